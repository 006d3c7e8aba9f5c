/*
 * Screen that shows four rebate amounts with pull-to-refresh. Both onResume and a pull call the
 * presenter's loadData, and the presenter answers with showRebate. The isManager flag from
 * buildArguments is read in onViewReady and passed to the presenter, which uses it to show or hide
 * the statistic entry. Each row opens another screen through a throttled click stream, and the
 * withdraw row acts only after a rebate has been loaded.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.Rebate;
import com.bramevan.businesscard.util.NumberUtils;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import nucleus.factory.RequiresPresenter;

import rx.functions.Action1;
import rx.functions.Func1;

@RequiresPresenter(MoreProfitPresenter.class)
public class MoreProfitActivity extends BaseActivity<MoreProfitPresenter> {
    private PtrFrameLayout refreshLayout;
    private TextView availableAmountView;
    private TextView usableMoneyView;
    private TextView usedMoneyView;
    private TextView totalProfitView;

    /**
     * The "isManager" key must match the one read in onViewReady; when the extra is missing it
     * defaults to false, which hides statistics.
     */
    public static Bundle buildArguments(boolean isManager) {
        Bundle arguments = new Bundle();
        arguments.putBoolean("isManager", isManager);
        return arguments;
    }

    @Override
    public void onViewReady() {
        boolean isManager = getIntent().getBooleanExtra("isManager", false);
        getPresenter().setManager(isManager);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_profit;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refresh_layout);
        availableAmountView = findView(R.id.available_amount);
        usableMoneyView = findView(R.id.usable_money);
        usedMoneyView = findView(R.id.used_money);
        totalProfitView = findView(R.id.total_profit);

        // The FULLSCREEN mode from getStatusBarValue lets content draw under the status bar, so
        // from KitKat on the toolbar is padded down by the bar's height.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);
            View toolbarLayout = findView(R.id.toolbar_layout);
            toolbarLayout.setPadding(0, statusBarHeight, 0, 0);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Sync data
        getPresenter().loadData();
    }

    @Override
    protected void initData() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().loadData();
            }
        });
    }

    public void showRebate(Rebate rebate) {
        // Loads from onResume also end here, so the refresh indicator is closed only when a pull
        // actually started it.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        availableAmountView.setText(NumberUtils.formatDecimal(rebate.mAvailableAmount));
        usableMoneyView.setText(NumberUtils.formatDecimal(rebate.mUsableMoney));
        usedMoneyView.setText(NumberUtils.formatDecimal(rebate.mUsedMoney));
        totalProfitView.setText(NumberUtils.formatDecimal(rebate.mTotalProfit));
    }

    final void onBackClicked(Void event) {
        finish();
    }

    @Override
    protected void bindListeners() {
        throttledClicks(R.id.action_back).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onBackClicked(aVoid);
            }
        });
        throttledClicks(R.id.customer_layout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onCustomerClicked(aVoid);
            }
        });
        throttledClicks(R.id.record_layout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onProfitRecordClicked(aVoid);
            }
        });
        // The filter drops taps until the presenter holds a rebate, so onWithdrawClicked never
        // reads a null rebate.
        throttledClicks(R.id.withdraw_layout)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return hasRebateData(aVoid);
                    }
                })
                .subscribe(new Action1<Void>() {
                    @Override
                    public void call(Void aVoid) {
                        onWithdrawClicked(aVoid);
                    }
                });
        throttledClicks(R.id.statistic_layout).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                onStatisticClicked(aVoid);
            }
        });
    }

    final void onCustomerClicked(Void aVoid) {
        LaunchUtil.launch(this, CustomerListActivity.class);
    }

    final void onProfitRecordClicked(Void aVoid) {
        LaunchUtil.launch(this, ProfitRecordActivity.class);
    }

    private Boolean hasRebateData(Void aVoid) {
        return getPresenter().getRebate() != null;
    }

    private void onWithdrawClicked(Void aVoid) {
        Rebate rebate = getPresenter().getRebate();
        // The usable amount, not the available or total one, is what the withdraw screen receives.
        Bundle args = WithdrawActivity.createArguments(rebate.mUsableMoney);
        LaunchUtil.launch(this, WithdrawActivity.class, args);
    }

    private void onStatisticClicked(Void aVoid) {
        LaunchUtil.launch(this, ProfitStatisticalActivity.class);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }

    public void setStatisticVisible(boolean isVisible) {
        final View statisticLayout = findView(R.id.statistic_layout);
        // GONE rather than INVISIBLE, so the layout reclaims the row's space for non-managers.
        statisticLayout.setVisibility(isVisible? View.VISIBLE : View.GONE);
    }
}
