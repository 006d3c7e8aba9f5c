/*
 * Shows the details of one RebateLog on a single screen. A caller builds launch arguments with
 * createArguments, onViewReady reads the log back from the intent under the same "data" key and
 * hands it to the presenter, and the presenter then calls showLog to fill the views. showLog
 * chooses between a remark section and a default section, tints the state label by the log's type,
 * and masks the login name before showing it.
 */
package com.bramevan.businesscard.module.ui.more;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.entity.RebateLog;
import com.bramevan.businesscard.util.NumberUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.TimeUtils;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfitDetailPresenter.class)
public class ProfitDetailActivity extends BaseActivity<ProfitDetailPresenter>{

    private TextView titleView;
    private TextView stateView;
    private TextView moneyView;
    private TextView datetimeView;
    private TextView memberNameView;

    private ViewGroup remarkLayout;
    private ViewGroup defaultLayout;

    private TextView remarkView;
    private TextView nameView;
    private TextView loginNameView;
    private TextView buyNumberView;
    private TextView amountView;
    private TextView totalMoneyView;

    /**
     * The key "data" must match the one read in onViewReady, and the log travels as a Serializable
     * extra.
     */
    public static Bundle createArguments(RebateLog rebateLog) {
        Bundle args = new Bundle();
        args.putSerializable("data", rebateLog);
        return args;
    }

    @Override
    public void onViewReady() {
        // The cast assumes the extra is a RebateLog; if there is no extra, null is handed to the
        // presenter and later to showLog.
        RebateLog rebateLog = (RebateLog) getIntent().getSerializableExtra("data");
        // The log must reach the presenter before it takes the view, because the presenter passes
        // its stored field straight to showLog at that point.
        getPresenter().setRebateLog(rebateLog);
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("详情")
                .setTitleColor(com.zt.baseapp.R.color.black)
                .setBackgroundColor(R.color.color_item)
                .setIconRes(R.drawable.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_detail;
    }

    /**
     * Every field is looked up here, and showLog writes to all of them without null checks, so
     * this must run before showLog.
     */
    @Override
    protected void initView() {
        titleView = findView(R.id.tv_title);
        stateView = findView(R.id.tv_state);
        moneyView = findView(R.id.tv_money);
        datetimeView = findView(R.id.tv_datetime);
        memberNameView = findView(R.id.tv_member_name);

        remarkLayout = findView(R.id.ll_remarks);
        defaultLayout = findView(R.id.ll_not_remarks);

        remarkView = findView(R.id.tv_remarks);
        nameView = findView(R.id.tv_name);
        loginNameView = findView(R.id.tv_login_name);
        buyNumberView = findView(R.id.tv_buy_number);
        amountView = findView(R.id.tv_amount);
        totalMoneyView = findView(R.id.tv_total_money);
    }

    @Override
    protected void initData() {

    }

    public void showLog(RebateLog log) {
        // Only type 2 with a non-empty remark shows the remark section; type 2 with a null or
        // empty remark falls back to the default section. Both layouts are set on every call, so
        // exactly one of them is visible.
        if (log.mType == 2 && !TextUtils.isEmpty(log.mRemark)) {
            remarkLayout.setVisibility(View.VISIBLE);
            defaultLayout.setVisibility(View.GONE);
            remarkView.setText(log.mRemark);
        } else {
            remarkLayout.setVisibility(View.GONE);
            defaultLayout.setVisibility(View.VISIBLE);
        }

        titleView.setText(log.mTitle);
        stateView.setText(log.mState);
        moneyView.setText(NumberUtils.formatDecimal(log.mMoney));
        // A null or empty date shows as blank; otherwise the value is parsed and rewritten as
        // year/month/day, two spaces, then hours:minutes:seconds.
        datetimeView.setText(TextUtils.isEmpty(log.mAppendDatetime) ? "" : TimeUtils.format(TimeUtils.parse(log.mAppendDatetime),"yyyy/MM/dd  HH:mm:ss"));
        // The member name is visible only when the cached user's mCompanyMembersType is 2 and the
        // log's type is -1; its text is set in every case.
        memberNameView.setVisibility(
                UserManager.getInstance().getCachedUserInfo().mCompanyMembersType == 2 &&
                        log.mType == -1 ? View.VISIBLE : View.GONE);
        memberNameView.setText(log.mMemberName);

        // Types 0, 1 and 2 each get their own text colour, and every other type, including -1,
        // gets the last one.
        stateView.setTextColor(log.mType == 0 ? Color.parseColor("#387FE9") :
                log.mType == 1 ? Color.parseColor("#FF7E2A") :
                        log.mType == 2 ? Color.parseColor("#F32844") :
                                Color.parseColor("#525252"));

        // mutate gives this label its own copy of the background drawable, so recolouring it does
        // not change other views that share the same drawable state; the cast requires the layout
        // to give the label a shape background.
        GradientDrawable gradientDrawable = (GradientDrawable) stateView.getBackground().mutate();
        // This uses the same type branches as the text colour, but the fallback colour is
        // different; the alpha below is applied to whichever colour is chosen.
        gradientDrawable.setColor(log.mType == 0 ? Color.parseColor("#387FE9") :
                log.mType == 1 ? Color.parseColor("#FF7E2A") :
                        log.mType == 2 ? Color.parseColor("#F32844") :
                                Color.parseColor("#FFFFFF"));
        gradientDrawable.setAlpha(0x1A);
        stateView.setBackground(gradientDrawable);

        nameView.setText(log.mName);
        loginNameView.setText(maskPhone(log.mLoginName));
        buyNumberView.setText(String.valueOf(log.mBuyNumber));
        amountView.setText(NumberUtils.formatDecimal(log.mAmount));
        // The total shows the same mMoney value as moneyView, formatted the same way.
        totalMoneyView.setText(NumberUtils.formatDecimal(log.mMoney));
    }

    @Override
    protected void bindListeners() {

    }

    /**
     * Keeps characters 0–2 and 7–10 and puts four stars in place of characters 3–6, for example
     * "12345678901" becomes "123****8901". A null input or one shorter than 11 characters throws
     * inside the try, and the method returns "". Characters after index 10 are dropped.
     */
    private String maskPhone(String str) {
        String result = "";
        try {
            result = str.substring(0,3) + "****" + str.substring(7,11);
        } catch (Exception e) {
            //ignore
        }
        return result;
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setColorRes(R.color.color_item)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

}
