/*
 * Runs the withdrawal screen: it reads the withdrawable balance from the launch intent into the
 * presenter, then uses it for the input hint, an input range filter and a "fill maximum" button. A
 * second button sends the entered amount. When the presenter's status is 0, the amount goes
 * straight to the presenter. When the status is non-zero, the screen first runs a WeChat login and
 * hands the returned authorization code to the presenter. The presenter reports back through
 * finishLoading and loginWeChat.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;
import android.text.InputFilter;
import android.text.TextUtils;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.businesscard.util.InputFilterMinMax;
import com.bramevan.businesscard.util.NumberUtils;
import com.zt.baseapp.R;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(WithdrawPresenter.class)
public class WithdrawActivity extends BaseActivity<WithdrawPresenter> {

    private EditText amountEdit;
    private TextView submitView;

    /**
     * Stores the balance under "money", the key onViewReady reads back.
     */
    public static Bundle createArguments(double money) {
        Bundle bundle = new Bundle();
        bundle.putDouble("money", money);
        return bundle;
    }

    @Override
    public void onViewReady() {
        // A missing extra gives 0, and canWithdraw then refuses every fill request.
        final double money = getIntent().getDoubleExtra("money", 0);
        getPresenter().setMoney(money);
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder
                .setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.colorPrimary)
                .setTitle("提现")
                .setTitleColor(R.color.black)
                .setIconRes(R.drawable.ic_back_black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_withdraw;
    }

    @Override
    protected void initView() {
        amountEdit = findView(R.id.edit_withdraw_amount);
        submitView = findView(R.id.bt_submit);

        amountEdit.setHint("可提现" + NumberUtils.formatDecimal(getPresenter().getMoney()) + "元");
        // The upper bound is the balance truncated to int, so a balance of 12.75 allows 0 to 12
        // and names 12 in the message.
        amountEdit.setFilters(new InputFilter[]{new InputFilterMinMax(0, (int) getPresenter().getMoney(), "金额不能小于0或大于" + (int) getPresenter().getMoney())});
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // The bt_submit view only fills in the maximum amount, and only when the balance is
        // non-zero. The bt_withdraw view sends the request.
        throttledClicks(submitView).filter(this::canWithdraw).subscribe(this::fillMaxAmount);
        throttledClicks(R.id.bt_withdraw).filter(this::isAmountNotEmpty).subscribe(this::submitWithdraw);
    }

    final Boolean canWithdraw(Void v) {
        if (getPresenter().getMoney() == 0) {
            ToastUtil.show("可提现金额为0");
            return false;
        }
        return true;
    }

    private void fillMaxAmount(Void v) {
        // Truncates like the filter, so 12.75 becomes "12". The selection then moves the cursor to
        // the end of that text.
        amountEdit.setText(String.valueOf((int) getPresenter().getMoney()));
        amountEdit.setSelection(amountEdit.getText().toString().length());
    }


    private Boolean isAmountNotEmpty(Void v) {
        return !TextUtils.isEmpty(amountEdit.getText());
    }

    private void submitWithdraw(Void v) {
        // The range filter and the emptiness check before this call are what keep parseInt to
        // whole numbers within the balance.
        int amount = Integer.parseInt(amountEdit.getText().toString());
        // Status 0 sends the amount without a union id. Any stored error code, -201 or -202, sends
        // every later attempt through WeChat login first.
        if (getPresenter().getStatus() == 0) {
            showLoading();
            getPresenter().requestWithdraw(amount, null);
        } else {
            loginWeChat(amount);
        }
    }

    /**
     * Public because the presenter calls it directly when a withdrawal fails with -201.
     */
    public void loginWeChat(int amount) {
        RxShare.getInstance().setMethod(EnumPlatform.Method.LOGIN_WX).share(this).subscribe(response -> {
            onWeChatLoginResponse(amount, response);
        }, this::handleError);
    }

    private void onWeChatLoginResponse(int amount, Response response) {
        // On success, response.message carries the login code that fetchWxToken exchanges for a
        // token. On failure, that message is only shown as a toast.
        if (response.isSuccess()) {
            showLoading();
            getPresenter().fetchWxToken(response.message, amount);
        } else {
            ToastUtil.show(response.message);
        }
    }

    private void handleError(Throwable e) {
        showError(e);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR).setColorRes(R.color.colorPrimary);
    }
}
