/*
 * Hosts two InviteCodePageFragment pages, type 0 and type 1, in a ViewPager under two tab labels.
 * Tapping a label switches the page, and any page change re-highlights the matching label.
 * InviteCodeEvent posts fill in each label's count.
 */
package com.bramevan.businesscard.module.ui.more;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.jakewharton.rxbinding.support.v4.view.RxViewPager;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.event.InviteCodeEvent;
import com.zt.baseapp.module.base.BaseActivity;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MoreInviteCodeActivity extends BaseActivity {

    private ViewPager viewPager;

    private TextView usedCountView, unusedCountView;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_invite_code;
    }

    @Override
    protected void initView() {
        unusedCountView = (TextView) findView(R.id.invite_code_tab_unused);
        usedCountView = (TextView) findView(R.id.invite_code_tab_used);
        viewPager = (ViewPager) findView(R.id.view_pager);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A new intent rebuilds the adapter with fresh fragments, so both pages start over rather
        // than keeping their old state.
        initData();
    }

    @Override
    protected void initData() {
        // The anonymous adapter captures this array, so getItem returns these two instances
        // instead of creating pages; position 0 is the unused tab and position 1 the used tab.
        final Fragment[] fragments = new Fragment[2];
        fragments[0] = InviteCodePageFragment.newInstance(0);
        fragments[1] = InviteCodePageFragment.newInstance(1);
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

    }

    @Override
    protected void bindListeners() {
        // Selection index 0 highlights the unused label and index 1 the used label, keeping the
        // labels in step with swipes as well as taps.
        RxViewPager.pageSelections(viewPager).subscribe(this::updateTabSelection);

        // Each tab tap only moves the pager; the resulting page selection then updates the
        // highlight through the stream above.
        throttledClicks(R.id.invite_code_tab_unused)
                .subscribe(this::showUnusedPage);

        throttledClicks(R.id.invite_code_tab_used)
                .subscribe(this::showUsedPage);

        throttledClicks(R.id.back)
                .subscribe(this::onBackClicked);
    }

    private void updateTabSelection(Integer index) {
        unusedCountView.setSelected(index == 0);
        usedCountView.setSelected(index == 1);
    }

    private void showUnusedPage(Object unused) {
        viewPager.setCurrentItem(0);
    }

    private void showUsedPage(Object unused) {
        viewPager.setCurrentItem(1);
    }

    private void onBackClicked(Object unused) {
        finish();
    }

    // Type 0 updates the unused tab, type 1 the used tab
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void setTotalCount(InviteCodeEvent event) {
        InviteCodeEvent.TotalCount tc = event.data;
        // Each label is its fixed prefix followed by totalCount, so a state 1 event with
        // totalCount 4 sets the used label to that prefix plus 4; any other state changes nothing.
        if (tc.state == 0) {
            unusedCountView.setText("未使用" + tc.totalCount);
        } else if (tc.state == 1) {
            usedCountView.setText("已使用" + tc.totalCount);
        }
    }

}
