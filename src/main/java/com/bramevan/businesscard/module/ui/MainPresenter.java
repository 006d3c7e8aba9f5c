/*
 * Fetches the server config list when MainActivity attaches and stores every entry as a JSON
 * code-to-value map under the SPHelp key "spConfig". onTakeView goes through attachActivity, which
 * attaches the view and starts restartable 1. That restartable runs loadConfigs: the request runs
 * on a new thread, results come back on the main thread, and empty lists are dropped. A non-empty
 * list reaches saveConfigs; an error is only logged.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.google.gson.Gson;
import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Config;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;

import java.util.HashMap;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MainPresenter extends BasePresenter<MainActivity> {
    private final int restartId = 1;

    @Inject
    ApiService apiService;

    @Override
    protected void onTakeView(MainActivity activity) {
        // Each time a view is taken, a new config request is started, so re-attaching the activity
        // fetches the config again.
        attachActivity(activity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // apiService must be injected before attachActivity can call start, because loadConfigs
        // uses it.
        AppManager.getInstance().inject(this);

        restartableFirst(restartId, new Func0<Observable<ListData<Config>>>() {
            @Override
            public Observable<ListData<Config>> call() {
                return loadConfigs();
            }
        }, new Action2<MainActivity, ListData<Config>>() {
            @Override
            public void call(MainActivity mainActivity, ListData<Config> data) {
                onConfigsLoaded(mainActivity, data);
            }
        }, new Action2<MainActivity, Throwable>() {
            @Override
            public void call(MainActivity activity, Throwable throwable) {
                onLoadError(activity, throwable);
            }
        });
    }

    final Observable<ListData<Config>> loadConfigs() {
        return apiService.getConfig()
                .compose(new ComposeData<ListData<Config>>())
                .subscribeOn(Schedulers.newThread())
                .observeOn(AndroidSchedulers.mainThread())
                .filter(new Func1<ListData<Config>, Boolean>() {
                    @Override
                    public Boolean call(ListData<Config> data) {
                        return isNonEmpty(data);
                    }
                });

    }

    static Boolean isNonEmpty(ListData<Config> data) {
        return !data.isEmptyList();
    }

    final void onConfigsLoaded(MainActivity activity, ListData<Config> data) {
        saveConfigs(data.mList);

    }

    static void onLoadError(MainActivity activity, Throwable throwable) {
        // Errors are only logged; the activity is not told, and nothing is saved.
        LogUtil.error(throwable.toString());
    }

    // Stores all config entries as a code-to-value JSON map
    private void saveConfigs(List<Config> configs) {
        HashMap<String, String> configMap = new HashMap<>();
        // A duplicate code keeps the last value: for (a,1), (b,2), (a,3) the map is a→3 and b→2. A
        // HashMap has no fixed key order, so the JSON key order can vary.
        for (Config config : configs) {
            configMap.put(config.mCode, config.mValue);
        }
        SPHelp.put("spConfig", new Gson().toJson(configMap));
    }


    protected void attachActivity(MainActivity activity) {
        // The override of onTakeView does not call super itself, so the view is attached here,
        // before start.
        super.onTakeView(activity);
        start(restartId);
    }


}
