/*
 * Presenter that loads the user's rebate under query tag 1 and pushes it to MoreProfitActivity.
 * loadData starts the query whenever the activity asks. A successful result is cached in rebate,
 * which the activity checks before allowing a withdraw, and failures go to the shared error
 * action. bindView also applies the manager flag to the statistic entry on each view attach.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Rebate;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class MoreProfitPresenter extends BasePresenter<MoreProfitActivity> {

    @Inject
    ApiService apiService;

    /**
     * Null until the first successful load; after a failed reload it keeps the previous value.
     */
    private Rebate rebate;
    /**
     * Defaults to false; bindView reads it on each attach, so it takes effect on the next attach
     * after setManager.
     */
    private boolean isManager;

    @Override
    protected void onTakeView(MoreProfitActivity moreProfitActivity) {
        bindView(moreProfitActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
        final int TAG_QUERY_REBATE = 1;
        // Tag 1 must match the one loadData starts; errors go to createErrorAction and leave
        // rebate unchanged.
        restartableFirst(TAG_QUERY_REBATE,
                new Func0<Observable<Rebate>>() {
                    @Override
                    public Observable<Rebate> call() {
                        return loadRebate();
                    }
                },
                new Action2<MoreProfitActivity, Rebate>() {
                    @Override
                    public void call(MoreProfitActivity moreProfitActivity, Rebate rebate) {
                        applyRebate(moreProfitActivity, rebate);
                    }
                },
                createErrorAction()
        );
    }

    final Observable loadRebate() {
        return apiService.getRebate()
                .compose(new ComposeData<Rebate>());
    }

    final void applyRebate(MoreProfitActivity moreProfitActivity, Rebate rebate) {
        // Caching before showing lets the withdraw filter pass as soon as the amounts are visible.
        this.rebate = rebate;
        moreProfitActivity.showRebate(rebate);
    }

    protected void bindView(MoreProfitActivity moreProfitActivity) {
        super.onTakeView(moreProfitActivity);
        // statistics entry is shown only for managers
        moreProfitActivity.setStatisticVisible(isManager);
    }

    public Rebate getRebate() {
        return rebate;
    }

    public void loadData() {
        final int TAG_QUERY_REBATE = 1;
        start(TAG_QUERY_REBATE);
    }

    public void setManager(boolean manager) {
        isManager = manager;
    }
}
