/*
 * Shows three pages of profit statistics in a ViewPager, all for the search type given to
 * newInstance and each for one time type (1, 2, 3), with three text tabs above them. The search
 * type travels through the fragment arguments: initState reads it into a field, and initData then
 * uses that field to build the pages. Tab clicks and page swipes both go through the pager. A tab
 * click sets the current item, and every page selection then updates the tabs, so the highlighted
 * tab always follows the pager.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseFragment;

public class ProfitStatisticalFragment extends BaseFragment {

    /**
     * The type is stored under "searchType" in the arguments so that it survives fragment
     * re-creation; initState reads it back, defaulting to 0.
     */
    public static ProfitStatisticalFragment newInstance(int type){
        ProfitStatisticalFragment fragment = new ProfitStatisticalFragment();

        Bundle bundle = new Bundle();
        bundle.putInt("searchType",type);
        fragment.setArguments(bundle);
        return fragment;
    }

    private TextView searchTypeTabAll;
    private TextView searchTypeTabSecond;
    private TextView searchTypeTabThird;
    private ViewPager viewPager;

    private int searchType;

    @Override
    public void initState(){
        // Needs the fragment to have been built through newInstance, because getArguments() is
        // null when no arguments were set. The value must be read here before initData builds the
        // pages.
        searchType = getArguments().getInt("searchType",0);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_profit_statistical;
    }

    @Override
    protected void initView() {
        searchTypeTabAll = (TextView) findView(R.id.search_type_tab_all);
        searchTypeTabSecond = (TextView) findView(R.id.search_type_tab_second);
        searchTypeTabThird = (TextView) findView(R.id.search_type_tab_third);
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    protected void initData() {
        // Page index i shows time type i + 1, so tab 0 maps to time type 1. The pages are created
        // once, and the anonymous adapter below captures the array.
        final Fragment[] pages = new Fragment[] {
                ProfitStatisticalPagerFragment.newInstance(searchType, 1),
                ProfitStatisticalPagerFragment.newInstance(searchType ,2),
                ProfitStatisticalPagerFragment.newInstance(searchType, 3)
        };
        // The child fragment manager is used because the pages are nested inside this fragment.
        viewPager.setAdapter(new FragmentPagerAdapter(getChildFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                // Position stays within 0..2 because getCount reports the array length of 3.
                return pages[position];
            }

            @Override
            public int getCount() {
                return pages.length;
            }
        });
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void bindListeners() {
        throttledClicks(searchTypeTabAll).subscribe(this::onFirstTabClicked);
        throttledClicks(searchTypeTabSecond).subscribe(this::onSecondTabClicked);
        throttledClicks(searchTypeTabThird).subscribe(this::onThirdTabClicked);
        // RxBinding's pageSelections also emits the current item on subscribe, so the first tab is
        // highlighted without a swipe.
        RxViewPager.pageSelections(viewPager).subscribe(this::updateTabSelection);
    }

    /**
     * The three handlers map tabs to pager positions 0, 1 and 2; the tab highlight then follows
     * from the pageSelections subscription.
     */
    private void onFirstTabClicked(Object o) {
        viewPager.setCurrentItem(0);
    }

    private void onSecondTabClicked(Object o) {
        viewPager.setCurrentItem(1);
    }

    private void onThirdTabClicked(Object o) {
        viewPager.setCurrentItem(2);
    }

    /**
     * For positions 0 to 2 exactly one tab is selected. Any other position would leave all three
     * tabs unselected.
     */
    private void updateTabSelection(Integer position) {
        searchTypeTabAll.setSelected(position == 0);
        searchTypeTabSecond.setSelected(position == 1);
        searchTypeTabThird.setSelected(position == 2);
    }

}
