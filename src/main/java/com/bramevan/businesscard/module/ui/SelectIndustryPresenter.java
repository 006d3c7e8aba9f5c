/*
 * Backs the industry picker screen with a list of top-level industries fetched from ApiService,
 * plus on-demand child-industry lookups. onCreate registers a Nucleus restartable under id 1, so
 * the parent-industry request runs again each time refresh() calls start(1). The result is
 * delivered to onIndustriesLoaded together with the attached activity. The single industries list
 * is refilled in place, so a view can keep the reference from getIndustries() and only needs to
 * redraw.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.Industry;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectIndustryPresenter extends BasePresenter<SelectIndustryActivity> {

    ApiService apiService;
    private List<Industry> industries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);

        // The id 1 here must match the one passed to start in refresh; the error action comes from
        // the base presenter.
        restartableFirst(1,
                this::fetchIndustries,
                this::onIndustriesLoaded,
                createErrorAction());
    }

    Observable fetchIndustries() {
        return apiService.getParentIndustries()
                .compose(new ComposeData<>());
    }

    /**
     * An empty response leaves the previously loaded industries in place, but the activity is
     * still told to refresh.
     */
    void onIndustriesLoaded(SelectIndustryActivity activity, ListData<Industry> data) {
        if (!data.isEmptyList()) {
            industries.clear();
            industries.addAll(data.mList);
        }

        activity.refreshList();
    }

    /**
     * Returns the live list rather than a copy, so later loads show up in whatever holds it.
     */
    public List<Industry> getIndustries() {
        return industries;
    }

    public void refresh() {
        start(1);
    }

    /**
     * Child industries are not cached here; each subscriber triggers its own request and gets the
     * unwrapped mList.
     */
    public Observable<List<Industry>> fetchIndustryPage(int parentId) {
        return apiService.getChildIndustries(parentId)
                .compose(new ComposeData<>())
                .map(data -> data.mList);
    }
}
