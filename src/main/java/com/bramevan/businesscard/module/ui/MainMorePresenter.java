/*
 * Loads the user's statistics through the injected ApiService and hands each result to
 * MainMoreFragment. The REFRESH task is registered once in onCreate, and refresh restarts it, so
 * each call issues a new request. Nucleus delivers the result when a view is attached; the errors
 * go through the base error action. The last result is kept so the fragment can read it later.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.UserStatistic;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import rx.Observable;

public class MainMorePresenter extends BasePresenter<MainMoreFragment> {

    private static final int REFRESH = 1;

    ApiService apiService;

    private UserStatistic statistic;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // apiService must be injected before any REFRESH run, because the observable factory uses
        // it.
        AppManager.getInstance().inject(this);

        restartableFirst(REFRESH,
                this::createStatisticObservable,
                this::deliverStatistic,
                createErrorAction());
    }

    final Observable<UserStatistic> createStatisticObservable() {
        return apiService.getUserStatisticsAndMoney()
                .compose(new ComposeData<>());
    }

    final void deliverStatistic(MainMoreFragment target, UserStatistic s) {
        // Stays null until the first successful load; MainMoreFragment filters profit clicks on
        // this.
        this.statistic = s;
        target.showStatistic(s);
    }

    public void refresh() {
        start(REFRESH);
    }

    public UserStatistic getStatistic() {
        return statistic;
    }
}
