/*
 * Lets the user pick an industry from a two-level expandable list and returns the chosen child to
 * the caller. initData asks the presenter to refresh the top level and builds the adapter on the
 * presenter's industry list. refreshList is how later presenter updates reach the screen. Tapping
 * a collapsed group fetches that group's children, stores them in the group's Industry, and
 * expands it. Tapping a child returns it with RESULT_OK and closes the activity.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.Industry;
import com.bramevan.businesscard.module.adapter.SelectIndustryAdapter;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;

@RequiresPresenter(SelectIndustryPresenter.class)
public class SelectIndustryActivity extends BaseActivity<SelectIndustryPresenter> {
    private ExpandableListView listView;
    private SelectIndustryAdapter adapter;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        super.configureTitleBar(builder);
        builder.setTitleBar(SimpleTitleBar.class).setTitle("选择行业");

    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_select_industry;
    }

    @Override
    protected void initView() {
        listView = findView(R.id.list_view);
    }

    @Override
    protected void initData() {
        getPresenter().refresh();
        // The adapter is given the same list that onGroupClicked and onChildClicked index into, so
        // positions from the list view map straight to presenter entries.
        adapter = new SelectIndustryAdapter(getPresenter().getIndustries());
        listView.setAdapter(adapter);
    }

    @Override
    protected void bindListeners() {
        listView.setOnGroupClickListener(new ExpandableListView.OnGroupClickListener() {
            @Override
            public boolean onGroupClick(ExpandableListView parent, View v, int groupPosition, long id) {
                return onGroupClicked(parent, v, groupPosition, id);
            }
        });

        listView.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {
            @Override
            public boolean onChildClick(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
                return onChildClicked(parent, v, groupPosition, childPosition, id);
            }
        });
    }


    // Loads the children of a collapsed group before expanding it
    private boolean onGroupClicked(final ExpandableListView parent, View v, final int groupPosition, long id) {
        // An already expanded group sends no request. Returning false leaves the click to
        // ExpandableListView's own expand or collapse handling.
        if (!parent.isGroupExpanded(groupPosition)) {
            final Industry industry = getPresenter().getIndustries().get(groupPosition);
            getPresenter().fetchIndustryPage(industry.mID)
                    .compose(this.<List<Industry>>bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(new Action1<List<Industry>>() {
                        @Override
                        public void call(List<Industry> industries) {
                            onChildrenLoaded(industry, parent, groupPosition, industries);
                        }
                    }, new Action1<Throwable>() {
                        @Override
                        public void call(Throwable throwable) {
                            onLoadError(throwable);
                        }
                    });
        }
        return false;
    }

    private void onChildrenLoaded(Industry industry, ExpandableListView parent, int groupPosition, List<Industry> children) {
        // clear before addAll replaces the children rather than appending to them, so expanding a
        // group twice does not duplicate entries. A null list leaves the old children in place,
        // and the group is still refreshed and expanded.
        if (children != null) {
            industry.mChildren.clear();
            industry.mChildren.addAll(children);
        }
        adapter.notifyDataSetChanged();
        parent.expandGroup(groupPosition);
    }

    private void onLoadError(Throwable throwable) {
        showError(throwable);
    }

    final boolean onChildClicked(ExpandableListView parent, View v, int groupPosition, int childPosition, long id) {
        // Both positions come from the list view and index the presenter's list, so the group's
        // mChildren must still match what the adapter showed.
        Industry industry = getPresenter().getIndustries().get(groupPosition).mChildren.get(childPosition);
        // The caller reads the chosen Industry from the "data" extra.
        setResult(RESULT_OK, new Intent().putExtra("data", industry));
        finish();
        return false;
    }

    /**
     * The presenter calls this after changing the industry list the adapter holds, so the list
     * view redraws.
     */
    public void refreshList() {
        adapter.notifyDataSetChanged();
    }


}
