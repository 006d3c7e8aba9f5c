/*
 * Shows the user's statistics: friend enterprises, unused registration codes, balance, current
 * bonus and member count. Each row opens its detail screen. The presenter loads the data on every
 * resume, on a pull-to-refresh, and when a RefreshEvent for the more page arrives. showStatistic
 * and showError both end a running refresh animation. Registration on the EventBus in onCreate is
 * paired with unregistering in onDestroy, so events can arrive before initView has run, which is
 * why refresh checks for a null frame.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RefreshEvent;
import com.bramevan.businesscard.model.entity.UserStatistic;
import com.bramevan.businesscard.module.ui.more.MemberManageActivity;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterpriseActivity;
import com.bramevan.businesscard.module.ui.more.MoreInviteCodeActivity;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodeActivity;
import com.bramevan.businesscard.module.ui.more.MoreProfitActivity;
import com.bramevan.businesscard.util.NumberUtils;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.utils.LaunchUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import nucleus.factory.RequiresPresenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

@RequiresPresenter(MainMorePresenter.class)
public class MainMoreFragment extends BaseFragment<MainMorePresenter> {

    private TextView tvTitle;
    private PtrFrameLayout ptrFrame;
    private TextView tvFriendEnterprise;
    private TextView tvNotUsedCode;
    private TextView tvAccountBalance;
    private TextView tvCurrentBonus;
    private TextView tvMemberCount;

    public static MainMoreFragment newInstance() {
        return new MainMoreFragment();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_more;
    }

    @Override
    protected void initView() {
        tvTitle = findView(R.id.tvTitle);
        ptrFrame = findView(R.id.ptrFrameLayout);
        tvFriendEnterprise = findView(R.id.tvFriendEnterprise);
        tvNotUsedCode = findView(R.id.tvNotUsedCode);
        tvAccountBalance = findView(R.id.tvAccountBalance);
        tvCurrentBonus = findView(R.id.tvCurrentBonus);
        tvMemberCount = findView(R.id.tvMemberCount);

        //4.4及以上为状态栏留出顶部间距
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Pushes the top bar below the status bar, because the host activity lays out in
            // full-screen mode.
            findView(R.id.llTopBar).setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }

        tvTitle.setText("更多设置");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on each resume, so returning from a detail screen shows current figures.
        getPresenter().refresh();
    }

    @Override
    protected void initData() {
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().refresh();
            }
        });
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent msg) {
        // autoRefresh(true) shows the pull animation and starts the handler's onRefreshBegin,
        // which asks the presenter to reload.
        if (msg.data == RefreshEvent.Page.MORE && ptrFrame != null) {
            ptrFrame.autoRefresh(true);
        }
    }

    @Override
    public void showError(Throwable e) {
        super.showError(e);
        // Ends the spinner on failure so the user can pull again.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
    }

    public void showStatistic(UserStatistic statistic) {
        // A load started from onResume runs without the spinner, hence the isRefreshing check
        // before completing it.
        if (ptrFrame.isRefreshing()) {
            ptrFrame.refreshComplete();
        }
        tvFriendEnterprise.setText("好友企业" + statistic.mFriendsCount + "家");
        tvNotUsedCode.setText("未使用注册码" + statistic.mNotUsedCodeNum + "个");
        tvAccountBalance.setText("账户余额" + NumberUtils.formatDecimal(statistic.mMoney) + "元");
        tvCurrentBonus.setText("当前分红" + NumberUtils.formatDecimal(statistic.mAvailableAmount) + "元");

        // The member-management row appears only when there is at least one member.
        findView(R.id.llMemberManage).setVisibility(statistic.mMembersCount > 0 ? View.VISIBLE : View.GONE);
        tvMemberCount.setText("企业成员" + statistic.mMembersCount + "人");
    }

    @Override
    protected void bindListeners() {
        throttledClicks(R.id.llFriendEnterprise)
                .subscribe(this::onFriendEnterpriseClick);

        throttledClicks(R.id.llInviteCode)
                .subscribe(this::onInviteCodeClick);

        throttledClicks(R.id.llMoveCode)
                .subscribe(this::onMoveCodeClick);

        // Clicks are dropped until the first statistic has arrived, because onProfitClick reads it
        // without a null check.
        throttledClicks(R.id.llProfit)
                .filter(this::isStatisticLoaded)
                .subscribe(this::onProfitClick);

        throttledClicks(R.id.llMemberManage)
                .subscribe(this::onMemberManageClick);
    }

    final void onFriendEnterpriseClick(Void v) {
        LaunchUtil.launch(getContext(), MoreFriendEnterpriseActivity.class);
    }

    final void onInviteCodeClick(Void v) {
        LaunchUtil.launch(getContext(), MoreInviteCodeActivity.class);
    }

    final void onMoveCodeClick(Void v) {
        LaunchUtil.launch(getContext(), MoreMoveCodeActivity.class);
    }

    private Boolean isStatisticLoaded(Void v) {
        return getPresenter().getStatistic() != null;
    }

    private void onProfitClick(Void v) {
        Context context = getContext();
        // For example, 3 members gives true and 0 gives false, which is passed to the profit
        // screen as its argument.
        boolean hasMembers = getPresenter().getStatistic().mMembersCount > 0;
        LaunchUtil.launch(context, MoreProfitActivity.class,
                MoreProfitActivity.buildArguments(hasMembers));
    }

    private void onMemberManageClick(Void v) {
        LaunchUtil.launch(getContext(), MemberManageActivity.class);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
