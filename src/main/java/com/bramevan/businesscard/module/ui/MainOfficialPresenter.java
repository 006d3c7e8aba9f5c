/*
 * Fetches the server config list and hands the website address from it to MainOfficialFragment.
 * onCreate injects apiService, then registers restartable 1 with loadConfigs as its source and
 * deliverConfigs and deliverError as its callbacks. reload starts that restartable, so each
 * fragment reload issues a new config request whose outcome reaches either loadPage or showError.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Config;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import javax.inject.Inject;

import rx.Observable;
import rx.functions.Action2;
import rx.functions.Func0;

public class MainOfficialPresenter extends BasePresenter<MainOfficialFragment> {
    /**
     * Ties the registration in onCreate to the start call in reload; the two must use the same id.
     */
    private final int restartId = 1;

    @Inject
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection has to come before any start, because loadConfigs reads apiService when the
        // restartable runs.
        AppManager.getInstance().inject(this);
        // Only the first result or error is delivered.
        restartableFirst(restartId, new Func0<Observable<ListData<Config>>>() {
            @Override
            public Observable<ListData<Config>> call() {
                return loadConfigs();
            }
        }, new Action2<MainOfficialFragment, ListData<Config>>() {
            @Override
            public void call(MainOfficialFragment mainOfficialFragment, ListData<Config> configListData) {
                deliverConfigs(mainOfficialFragment, configListData);
            }
        }, new Action2<MainOfficialFragment, Throwable>() {
            @Override
            public void call(MainOfficialFragment mainOfficialFragment, Throwable throwable) {
                deliverError(mainOfficialFragment, throwable);
            }
        });
    }

    final Observable<ListData<Config>> loadConfigs() {
        return apiService.getConfig()
                .compose(new ComposeData<ListData<Config>>());
    }

    static Boolean isNonEmpty(ListData<Config> data) {
        return !data.isEmptyList();
    }

    // Loads the website address entry from the server config
    private static void deliverConfigs(MainOfficialFragment fragment, ListData<Config> listData) {
        // The last entry with this code gives the address. With no match, or no entries, loadPage
        // gets "" and the fragment shows its empty view.
        String url = "";
        if (isNonEmpty(listData)) {
            for (Config config : listData.mList) {
                // Comparing from the literal means an entry with a null mCode is skipped instead
                // of throwing. For entries A, ZTWebsiteAddress=x, ZTWebsiteAddress=y, url ends as
                // y.
                if ("ZTWebsiteAddress".equals(config.mCode)) {
                    url = config.mValue;
                }
            }
        }
        fragment.loadPage(url);
    }

    private static void deliverError(MainOfficialFragment fragment, Throwable throwable) {
        fragment.showError(throwable);
    }

    /**
     * Each call starts the registered restartable again, running loadConfigs anew.
     */
    public void reload() {
        start(restartId);
    }
}
