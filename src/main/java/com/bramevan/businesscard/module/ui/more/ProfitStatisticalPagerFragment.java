/*
 * Shows one page of profit statistics. The page's search type and time type go from the arguments
 * into ProfitStatisticalPresenter, which fetches a RebateStatistical and hands it back through
 * showSummary and showLists. The summary block is visible only for search type 0. The first list
 * is always filled, while the members list appears only when mList1 has entries. Each row draws
 * horizontal bars whose pixel width is the bonus value times 800 divided by the maximum the
 * presenter passes in.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RebateStatistical;
import com.bramevan.businesscard.util.NumberUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfitStatisticalPresenter.class)
public class ProfitStatisticalPagerFragment extends BaseFragment<ProfitStatisticalPresenter> {

    private LinearLayout summaryLayout;
    private TextView totalBonusText;
    private TextView myBonusText;
    private TextView membersBonusText;
    private RecyclerView myList;
    private LinearLayout membersListLayout;
    private RecyclerView membersList;

    /**
     * Stored as "searchType" and "timeType". initState reads both, defaulting to 0.
     */
    public static ProfitStatisticalPagerFragment newInstance(int searchType, int timeType) {
        ProfitStatisticalPagerFragment fragment = new ProfitStatisticalPagerFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("searchType", searchType);
        bundle.putInt("timeType", timeType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void initState() {
        // The presenter's fetchStatistical reads these fields when the request runs, so they have
        // to be set before the presenter starts its request in onTakeView.
        int searchType = getArguments().getInt("searchType", 0);
        int timeType = getArguments().getInt("timeType", 0);
        getPresenter().setSearchType(searchType);
        getPresenter().setTimeType(timeType);

    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_statistical_pager;
    }

    @Override
    protected void initView() {
        summaryLayout = findView(R.id.summary_layout);
        totalBonusText = findView(R.id.total_bonus_text);
        myBonusText = findView(R.id.my_bonus_text);
        membersBonusText = findView(R.id.members_bonus_text);
        myList = findView(R.id.my_list);
        membersListLayout = findView(R.id.members_list_layout);
        membersList = findView(R.id.members_list);
    }

    @Override
    protected void initData() {
        // The searchType comes back from the presenter, where initState has just stored it, so
        // only search type 0 shows the summary.
        summaryLayout.setVisibility(getPresenter().getSearchType() == 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Fills the three totals from a single RebateStatistical, each formatted by
     * NumberUtils.formatDecimal.
     */
    public void showSummary(RebateStatistical statistical) {
        totalBonusText.setText(NumberUtils.formatDecimal(statistical.mTotalBonus));
        myBonusText.setText(NumberUtils.formatDecimal(statistical.mMyBonus));
        membersBonusText.setText(NumberUtils.formatDecimal(statistical.mMembersBonus));
    }

    /**
     * Every call builds new layout managers and adapters, replacing any earlier ones. The max
     * value is the bar scale supplied by the presenter, which is the largest mTotalBonus plus 50.
     */
    public void showLists(RebateStatistical data, double max) {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);

        // Nested scrolling is turned off so that the enclosing scroll container, not the list,
        // handles scrolling. Auto-measure lets the list size itself to its content.
        myList.setHasFixedSize(true);
        myList.setNestedScrollingEnabled(false);
        myList.setLayoutManager(layoutManager);
        myList.setItemAnimator(new DefaultItemAnimator());

        RecyclerView.Adapter myAdapter = createAdapter(data.mList, max);
        myList.setAdapter(myAdapter);

        //显示 "团队及成员"
        if (data.mList1 != null && data.mList1.size() > 0) {
            // The layout and the list are shown together here and hidden together in the else
            // branch, so no empty header is left behind.
            membersListLayout.setVisibility(View.VISIBLE);
            membersList.setVisibility(View.VISIBLE);

            LinearLayoutManager membersLayoutManager = new LinearLayoutManager(getContext());
            membersLayoutManager.setSmoothScrollbarEnabled(true);
            membersLayoutManager.setAutoMeasureEnabled(true);

            membersList.setHasFixedSize(true);
            membersList.setNestedScrollingEnabled(false);
            membersList.setLayoutManager(membersLayoutManager);
            membersList.setItemAnimator(new DefaultItemAnimator());

            // Both lists share the same max, so their bars are drawn to one common scale.
            RecyclerView.Adapter membersAdapter = createAdapter(data.mList1,max);
            membersList.setAdapter(membersAdapter);
        } else {
            //不显示
            membersListLayout.setVisibility(View.GONE);
            membersList.setVisibility(View.GONE);
        }
    }

    /**
     * 创建 adapter
     */
    private RecyclerView.Adapter createAdapter(List<RebateStatistical.ListBean> listBeen, double maxValue) {
        // The row layout follows the search type. Search type 0 uses the two-bar layout, and every
        // other type uses the single-bar members layout.
        final int itemId = getPresenter().getSearchType() == 0 ? R.layout.item_profit_statistical_my_children :
                R.layout.item_profit_statistical_members;
        return new CommonAdapter<RebateStatistical.ListBean>(getContext(), itemId, listBeen) {

            // The pixel width per bonus unit is cached per adapter, and 0 means it has not been
            // computed yet. For example, a max of 400 gives 800 / 400 = 2.0, so a bonus of 150
            // draws a 300-pixel bar.
            double rate;

            @Override
            protected void convert(ViewHolder holder, RebateStatistical.ListBean item, int position) {
                holder.setText(R.id.rs_item_name, item.mName);
                // maxValue is fixed for the life of the adapter, so the rate only needs to be
                // computed on the first bind.
                if (rate == 0) {
                    rate = 800d / maxValue;
                }

                RelativeLayout firstProgress = holder.getView(R.id.first_progress);
                RelativeLayout secondProgress = holder.getView(R.id.second_progress);

                // Search type 0 sets two bars and a "my/members" label with both values truncated
                // to int; for example, 12.7 and 3.2 show as "12/3". Other types use one bar, which
                // shows mMyBonus when mMembersType is 2 and mMembersBonus otherwise.
                if (getPresenter().getSearchType() == 0) {
                    setBarWidth(firstProgress, item.mMyBonus);
                    setBarWidth(secondProgress, item.mMembersBonus);

                    holder.setText(R.id.item_profit_value, String.valueOf((int) item.mMyBonus) + "/" + String.valueOf((int) item.mMembersBonus));
                } else {
                    setBarWidth(firstProgress,  item.mMembersType==2? item.mMyBonus: item.mMembersBonus);

                    holder.setText(R.id.item_profit_value,  String.valueOf((int) (item.mMembersType==2? item.mMyBonus: item.mMembersBonus)));
                }
            }

            public void setBarWidth(RelativeLayout relativeLayout, double value) {
                ViewGroup.LayoutParams lp = relativeLayout.getLayoutParams();
                // The cast truncates, so a width of 533.3 becomes 533 pixels.
                lp.width = (int) (rate * value);
                // The params are set again so that the view lays itself out with the new width.
                relativeLayout.setLayoutParams(lp);
            }
        };
    }
}
