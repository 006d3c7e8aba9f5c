/*
 * Supplies the location picker with provinces and, on demand, the cities of one province from
 * ApiService. onCreate injects apiService and registers a Nucleus restartable under id 1;
 * loadProvinces calls start(1) to run it. The result reaches onProvincesLoaded along with the
 * attached activity. The provinces list is refilled in place, and the activity's adapter holds the
 * same reference, so a notifyDataChanged call is all the view needs.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.Province;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

public class SelectLocationPresenter extends BasePresenter<SelectLocationActivity> {

    ApiService apiService;
    private List<Province> provinces = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);

        restartableFirst(1,
                this::fetchProvinces,
                this::onProvincesLoaded,
                createErrorAction());
    }

    Observable fetchProvinces() {
        return apiService.getProvinces()
                .compose(new ComposeData<>());
    }

    /**
     * An empty response keeps the existing provinces, yet the activity is still asked to redraw.
     */
    void onProvincesLoaded(SelectLocationActivity activity, ListData<Province> data) {
        if (!data.isEmptyList()) {
            provinces.clear();
            provinces.addAll(data.mList);
        }

        activity.notifyDataChanged();
    }

    /**
     * Calling this again restarts the same request rather than adding a second one.
     */
    public void loadProvinces() {
        start(1);
    }

    /**
     * Cities are not stored here; the activity copies them into the chosen Province's mCities.
     */
    public Observable<List<City>> fetchCities(int provinceId) {
        return apiService.getCities(provinceId)
                .compose(new ComposeData<>())
                .map(data -> data.mList);
    }

    /**
     * Returns the live list, which the activity also uses to look up clicked groups by position.
     */
    public List<Province> getProvinces() {
        return provinces;
    }
}
