/*
 * Lets the user pick a city, grouped by province, and returns both to the caller as the activity
 * result. The presenter's province list backs the adapter and is filled by loadProvinces, which
 * then calls notifyDataChanged. Cities are fetched lazily: clicking a collapsed province requests
 * its cities, stores them in that Province, and expands the group. Clicking a city sets RESULT_OK
 * with "province" and "city" extras and finishes.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.Province;
import com.bramevan.businesscard.module.adapter.SelectLocationAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(SelectLocationPresenter.class)
public class SelectLocationActivity extends BaseActivity<SelectLocationPresenter> {

    private ExpandableListView listView;
    private SelectLocationAdapter adapter;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        super.configureTitleBar(builder);
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("选择城市");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_location;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.list);
    }

    @Override
    protected void initData() {
        // The adapter wraps the presenter's own list instance, so filling that list and calling
        // notifyDataChanged is enough to show provinces.
        adapter = new SelectLocationAdapter(getPresenter().getProvinces());
        listView.setAdapter(adapter);

        // Starts the province request only after the adapter exists, because the load callback
        // calls notifyDataChanged on it.
        getPresenter().loadProvinces();
    }

    @Override
    protected void bindListeners() {
        listView.setOnGroupClickListener(this::onGroupClicked);
        listView.setOnChildClickListener(this::onCityClicked);
    }

    /**
     * Cities are re-fetched every time a collapsed province is opened; clicking an expanded group
     * skips the request.
     */
    private boolean onGroupClicked(ExpandableListView parent, View v, int groupPosition, long id) {
        if (!parent.isGroupExpanded(groupPosition)) {
            final Province province = getPresenter().getProvinces().get(groupPosition);

            getPresenter().fetchCities(province.mId)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(list -> onCitiesLoaded(province, parent, groupPosition, list),
                            this::onLoadError);
        }
        // Returning false lets ExpandableListView do its default expand or collapse toggle as
        // well.
        return false;
    }

    /**
     * A null list keeps the province's previous cities; otherwise they are replaced in place
     * before the group is redrawn and expanded with animation.
     */
    private void onCitiesLoaded(Province province, ExpandableListView parent, int groupPosition, List<City> list) {
        if (list != null) {
            province.mCities.clear();
            province.mCities.addAll(list);
        }

        adapter.notifyDataSetChanged();
        parent.expandGroup(groupPosition, true);
    }

    private void onLoadError(Throwable throwable) {
        showError(throwable);
    }

    /**
     * Positions index directly into the presenter's list and the province's mCities, so the
     * adapter's groups and children must follow the same order.
     */
    boolean onCityClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        final Province province = getPresenter().getProvinces().get(groupPosition);
        final City city = province.mCities.get(childPosition);

        // Callers read the selection back under the keys "province" and "city".
        setResult(RESULT_OK,
                new Intent()
                        .putExtra("province", province)
                        .putExtra("city", city));
        finish();
        return false;
    }

    public void notifyDataChanged() {
        adapter.notifyDataSetChanged();
    }
}
