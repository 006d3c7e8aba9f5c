/*
 * Lets the user pick a recharge amount from a three-column grid of options supplied by
 * RechargePresenter, with one option selected at a time. Confirming shows the loading state and
 * passes the selected option's mMoney to the presenter's recharge. pay(PayEntity) starts a payment
 * through RxShare with the PAY_WX method. On success the activity sets RESULT_OK and clears the
 * "SPBalanceRemind" preference. The response message is shown in both cases, and errors go to
 * showError.
 */
package com.bramevan.businesscard.module.ui.more;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RechargeModel;
import com.bramevan.businesscard.module.adapter.SingleCommonAdapter;
import com.bramevan.businesscard.module.widge.GridSpacingItemDecoration;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RechargePresenter.class)
public class RechargeActivity extends BaseActivity<RechargePresenter> {
    private RecyclerView recyclerView;

    private SingleCommonAdapter<RechargeModel> rechargeAdapter;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        // The title bar's right-hand text opens RechargeRecordActivity.
        builder.setTitleBar(SimpleTitleBar.class).
                setTitle("账户充值").setRightText("充值记录").setRightClickListener(this::openRecordActivity);
    }

    private void openRecordActivity(View view) {
        LaunchUtil.launch(this, RechargeRecordActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recycler_view);
        // The span count of 3 must match the 3 passed to GridSpacingItemDecoration, so that the
        // spacing lines up with the columns.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 3));
        // The spacing of 43 is scaled by AutoUtils.getPercentWidthSize, so the gap follows the
        // screen width.
        int spacing = AutoUtils.getPercentWidthSize(43);
        recyclerView.addItemDecoration(new GridSpacingItemDecoration(3, spacing, false));
    }

    @Override
    protected void initData() {
        // The adapter is kept in a field because onRechargeClicked reads its selected item.
        recyclerView.setAdapter(rechargeAdapter = new SingleCommonAdapter<RechargeModel>(this, R.layout.item_recharge_money,
                getPresenter().getRechargeOptions()) {

            @Override
            protected void convert(ViewHolder holder, RechargeModel item, int position) {
                // The row's selected state comes from the adapter's stored selected position, so
                // rebinding redraws the highlight correctly.
                holder.getConvertView().setSelected(isSelected(position));
                holder.setText(R.id.item_btn_money, item.mDes);
                // The item click listener is re-registered on every bind, always with the same
                // handler.
                setOnItemClickListener(this::onItemClick);
            }

            private void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // The whole data set is refreshed so that the previously selected row also rebinds
                // and loses its highlight.
                setSelectedPosition(position);
                notifyDataSetChanged();
            }
        });

        throttledClicks(R.id.btn_confirm).subscribe(this::onRechargeClicked);
    }

    private void onRechargeClicked(Void v) {
        // The loading state is shown before the request is made.
        showLoading();
        getPresenter().recharge(rechargeAdapter.getSelectedItem().mMoney);
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Receives the payment parameters as a PayEntity and starts the PAY_WX flow through RxShare.
     * Success and failure are routed to the two handlers below.
     */
    public void pay(PayEntity entity) {
        RxShare.getInstance().setMethod(EnumPlatform.Method.PAY_WX).setPayEntity(entity).share(this)
                .subscribe(this::handlePayResponse, t -> handlePayError(t));
    }

    private void handlePayResponse(Response response) {
        if(response.isSuccess()) {
            // RESULT_OK is returned only for a successful payment, so a caller that started this
            // screen for a result can tell whether the payment succeeded.
            setResult(RESULT_OK);

            // Overwrites the stored "SPBalanceRemind" value with an empty string.
            SPHelp.put("SPBalanceRemind", "");
        }

        // The response message is shown whether or not the payment succeeded.
        ToastUtil.show(response.message);
    }

    private void handlePayError(Throwable t) {
        // Errors thrown by the payment stream go to the base activity's showError.
        showError(t);
    }
}
