/*
 * Lets the user pick how many codes to buy, shows the price at 99 per code, and submits the count
 * to BuyCodePresenter. Each handler re-reads the count from countEdit, and any text that does not
 * parse counts as 0. The buttons keep the count between 1 and 100, and the input filter is given
 * bounds 0 and 100. After submitOrder, the presenter calls back into startWeChatPay. The payment
 * result then reaches handleBuyResult or handleError.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.text.InputFilter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.ui.more.MoreInviteCodeActivity;
import com.bramevan.businesscard.util.InputFilterMinMax;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 购买注册码界面
 */
@RequiresPresenter(BuyCodePresenter.class)
public class BuyCodeActivity extends BaseActivity<BuyCodePresenter> {

    private ImageView minusButton, plusButton;
    private EditText countEdit;
    private TextView priceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_buy_code;
    }

    @Override
    protected void initView() {
        minusButton = findView(R.id.minus_button);
        plusButton = findView(R.id.plus_button);
        countEdit = findView(R.id.count_edit);
        priceText = findView(R.id.price_text);
    }

    @Override
    protected void initData() {
        // Puts the cursor after any text already in the field, so typing appends to it.
        countEdit.setSelection(countEdit.getText().toString().length());
        countEdit.setFilters(new InputFilter[]{new InputFilterMinMax(0, 100, "单次最多购买100个")});
    }

    @Override
    protected void bindListeners() {
        throttledClicks(minusButton).subscribe(this::decreaseCount);
        throttledClicks(plusButton).subscribe(this::increaseCount);
        throttledClicks(R.id.buy_button).subscribe(this::submitOrder);
        // Fires on every text change, including the setText calls made by the plus and minus
        // handlers, so the price always follows the field.
        RxTextView.textChanges(countEdit).subscribe(this::updatePrice);
    }

    /**
     * The count never drops below 1. When the field holds "1", or text that does not parse (read
     * as 0), nothing changes. Example: "5" becomes "4" and the price becomes ¥396.
     */
    private void decreaseCount(Void v) {
        int count;
        try {
            count = Integer.parseInt(countEdit.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        if (count > 1) {
            --count;
            countEdit.setText(String.valueOf(count));
            countEdit.setSelection(countEdit.getText().toString().length());
            priceText.setText("¥" + count * 99);
        }
    }

    /**
     * The count is capped at 100, but the field is always rewritten. An empty field becomes "1" at
     * ¥99, and "100" is written back unchanged.
     */
    private void increaseCount(Void v) {
        int count;
        try {
            count = Integer.parseInt(countEdit.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        if (count < 100) {
            ++count;
        }
        countEdit.setText(String.valueOf(count));
        countEdit.setSelection(countEdit.getText().toString().length());
        priceText.setText("¥" + count * 99);
    }

    /**
     * An empty or non-numeric field gives 0, shows a toast asking for a positive integer, and
     * sends nothing. The loading shown here is ended by the presenter's launchWxPay once pay
     * parameters arrive.
     */
    private void submitOrder(Void v) {
        int count;
        try {
            count = Integer.parseInt(countEdit.getText().toString());
        } catch (Exception e) {
            count = 0;
        }
        if (count == 0) {
            ToastUtil.show("请输入正整数");
            return;
        }
        showLoading();
        getPresenter().purchaseCodes(count);
    }

    /**
     * Example: "3" gives ¥297, and blank text gives ¥0.
     */
    private void updatePrice(CharSequence charSequence) {
        int count;
        try {
            count = Integer.parseInt(charSequence.toString());
        } catch (Exception e) {
            count = 0;
        }
        priceText.setText("¥" + count * 99);
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("购买注册码")
                .setBackgroundColor(R.color.white)
                .setTitleColor(R.color.black)
                .setIconRes(R.drawable.back2);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.white);
    }

    /**
     * Called by the presenter with the prepared pay parameters. The payment outcome goes to
     * handleBuyResult, and any error goes to handleError.
     */
    public void startWeChatPay(PayEntity payEntity) {
        RxShare.getInstance().setMethod(EnumPlatform.Method.PAY_WX)
                .setPayEntity(payEntity)
                .share(this)
                .subscribe(this::handleBuyResult, this::handleError);
    }

    /**
     * On success, opens MoreInviteCodeActivity with FLAG_ACTIVITY_CLEAR_TOP and closes this
     * screen. The response message is toasted whether or not the purchase succeeded.
     */
    private void handleBuyResult(Response response) {
        if (response.isSuccess()) {
            LaunchUtil.launch(this, MoreInviteCodeActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
            finish();
        }
        ToastUtil.show(response.message);
    }

    private void handleError(Throwable throwable) {
        showError(throwable);
    }
}
