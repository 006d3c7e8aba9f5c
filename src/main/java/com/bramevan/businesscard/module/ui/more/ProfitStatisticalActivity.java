/*
 * Shows two ProfitStatisticalFragment pages, built with arguments 0 and 1, in a ViewPager with two
 * text tabs kept in step. Tapping a tab sets the pager's current item, and page-selection events
 * from RxViewPager mark the matching tab as selected, so swiping and tapping both update the tabs.
 * initView must run before initData and bindListeners, since both use the views it looks up.
 */
package com.bramevan.businesscard.module.ui.more;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

public class ProfitStatisticalActivity extends BaseActivity{

    private ViewPager viewPager;
    private TextView firstTab;
    private TextView secondTab;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("分红统计")
                .setBackgroundColor(R.color.bg_main_color);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_statistical;
    }

    @Override
    protected void initView() {
        viewPager = (ViewPager)findView(R.id.viewpager);
        firstTab = (TextView)findView(R.id.tv_first);
        secondTab = (TextView)findView(R.id.tv_second);
    }

    @Override
    protected void initData() {
        // Both fragments are created up front, and getItem returns these same instances; pager
        // positions 0 and 1 match firstTab and secondTab.
        Fragment[] fs = {ProfitStatisticalFragment.newInstance(0), ProfitStatisticalFragment.newInstance(1)};

        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public int getCount() {
                return fs.length;
            }
            @Override
            public Fragment getItem(int position) {
                return fs[position];
            }
        });
        viewPager.setCurrentItem(0);
    }


    private void selectFirstPage(Object click) {
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void bindListeners() {
        throttledClicks(firstTab).subscribe(click -> selectFirstPage(click));
        throttledClicks(secondTab).subscribe(click -> selectSecondPage(click));
        // Each selected page position goes to updateTabs, so the tab state follows swipes as well
        // as tab clicks.
        RxViewPager.pageSelections(viewPager).subscribe(position -> updateTabs(position));
    }


    private void selectSecondPage(Object click) {
        viewPager.setCurrentItem(1);
    }




    /**
     * Position 0 selects only firstTab and position 1 only secondTab; any other value leaves both
     * unselected.
     */
    private void updateTabs(Integer selectedPostion) {
        firstTab.setSelected(selectedPostion == 0);
        secondTab.setSelected(selectedPostion == 1);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setColorRes(R.color.bg_main_color)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }
}
