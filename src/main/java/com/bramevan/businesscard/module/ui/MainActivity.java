/*
 * Home screen with three tabs over a pager of three fragments: my card, more, and official. Page
 * changes from swipes and tab clicks both pass through selectTab, which keeps exactly one tab
 * highlighted. A double click on a tab also posts a RefreshEvent naming that page on the default
 * EventBus, and fragments subscribed there decide whether to reload. Back sends the user to the
 * launcher instead of closing the activity.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RefreshEvent;
import com.bramevan.businesscard.util.DoubleClickListener;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;

@RequiresPresenter(MainPresenter.class)
public class MainActivity extends BaseActivity<MainPresenter> {

    private ViewPager viewPager;
    private TextView tabMy;
    private TextView tabMore;
    private TextView tabOfficial;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initView() {
        viewPager = findView(R.id.viewPager);

        tabMy = findView(R.id.tab_main_my);
        tabMore = findView(R.id.tab_main_more);
        tabOfficial = findView(R.id.tab_main_official);
    }

    @Override
    protected void initData() {
        // The adapter returns these same instances, so positions 0, 1 and 2 match the indices used
        // by the tab listeners and selectTab.
        Fragment[] fragments = new Fragment[]{
                MainMyCardFragment.newInstance(),
                MainMoreFragment.newInstance(),
                MainOfficialFragment.newInstance()};
        viewPager.setAdapter(new FragmentPagerAdapter(getSupportFragmentManager()) {
            @Override
            public Fragment getItem(int position) {
                return fragments[position];
            }

            @Override
            public int getCount() {
                return fragments.length;
            }
        });

        // Highlights the first tab to match the page shown at start.
        setTabSelect(tabMy);
        viewPager.setCurrentItem(0);
    }

    @Override
    protected void bindListeners() {
        // Every page change, by swipe or by tab click, reaches selectTab with the new index.
        RxViewPager.pageSelections(viewPager)
                .subscribe(this::selectTab);

        tabMy.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onSingleClick() {
                viewPager.setCurrentItem(0);
            }

            @Override
            protected void onDoubleClick() {
                viewPager.setCurrentItem(0);
                // MainMoreFragment reacts only to Page.MORE; other pages depend on their own
                // subscribers.
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Page.CARD));
            }
        });

        tabMore.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onSingleClick() {
                viewPager.setCurrentItem(1);
            }

            @Override
            protected void onDoubleClick() {
                viewPager.setCurrentItem(1);
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Page.MORE));
            }
        });

        tabOfficial.setOnClickListener(new DoubleClickListener() {
            @Override
            protected void onSingleClick() {
                viewPager.setCurrentItem(2);
            }

            @Override
            protected void onDoubleClick() {
                viewPager.setCurrentItem(2);
                EventBus.getDefault().post(new RefreshEvent(RefreshEvent.Page.ZT));
            }
        });
    }

    private void selectTab(Integer tab) {
        // Any index other than 0 or 1 selects the official tab; for example 2 maps to tabOfficial.
        setTabSelect(tab == 0 ? tabMy : tab == 1 ? tabMore : tabOfficial);
        viewPager.setCurrentItem(tab);
    }

    /**
     * 修改tab选中状态
     */
    public void setTabSelect(View tab) {
        // All three are cleared first so only the given tab stays selected; the argument should be
        // one of these three views.
        tabMy.setSelected(false);
        tabMore.setSelected(false);
        tabOfficial.setSelected(false);
        tab.setSelected(true);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setColorRes(R.color.colorPrimary);
    }

    /**
     * BACK键返回时回到桌面，最小化App
     */
    @Override
    public void onBackPressed() {
        // Starting the launcher instead of calling super leaves this activity and its fragments
        // alive in the task.
        Intent home = new Intent(Intent.ACTION_MAIN);
        home.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        home.addCategory(Intent.CATEGORY_HOME);
        startActivity(home);
    }
}
