/*
 * Shows the account balance and a list of call records supplied through CallRecordPresenter and
 * BaseListActivity. Each row shows the end time, the role, a formatted duration and the fee. A
 * record counts as incoming when its caller differs from the presenter's account. Incoming calls
 * that ended less than 60 minutes ago get a green callback icon and a redial confirmation dialog.
 * A successful return from RechargeActivity reloads the data.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.CallRecord;
import com.bramevan.businesscard.module.ui.more.RechargeActivity;
import com.bramevan.businesscard.util.DialogUtil;
import com.bramevan.businesscard.util.NumberUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.ConstUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

/**
 * 通话记录列表界面
 */
@RequiresPresenter(CallRecordPresenter.class)
public class CallRecordActivity extends BaseListActivity<CallRecord, CallRecordPresenter> {

    private TextView balanceText;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_call_record;
    }

    @Override
    protected void initView() {
        balanceText = findView(R.id.balance_text);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("通话记录");
    }

    /**
     * Prefixes the given text with the balance label. The text is shown as passed, with no
     * formatting.
     */
    public void setBalance(String balance) {
        balanceText.setText("账户余额:" + balance);
    }

    private void startRecharge(Void v) {
        // Request code 1 must match the check in onActivityResult, or the reload after recharging
        // will not happen.
        LaunchUtil.launchForResult(this, RechargeActivity.class, null, 1);
    }

    @Override
    protected void bindListeners() {
        throttledClicks(R.id.recharge_button).subscribe(this::startRecharge);
    }

    @Override
    protected ViewStub createViewStub() {
        return findView(R.id.role_list_stub);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<CallRecord> data) {
        return new CommonAdapter<CallRecord>(this, R.layout.layout_item_call_record, data) {
            @Override
            protected void convert(ViewHolder holder, CallRecord item, int position) {
                holder.setText(R.id.log_time_text, item.mCallEndDatetime);
                // A record counts as outgoing when mCaller equals getPresenter().getAccount().
                // The role, fee and callback rules below all use this comparison.
                holder.setText(R.id.role_text, TextUtils.equals(item.mCaller, getPresenter().getAccount())
                        ? "主叫" : "被叫");
                // An empty mCallTime is treated as 0 seconds. Long.parseLong throws on any other
                // non-numeric text.
                holder.setText(R.id.duration_text, formatDuration(Long.parseLong(TextUtils.isEmpty(item.mCallTime)
                        ? "0" : item.mCallTime)));
                // The fee shown is the caller cost for outgoing records and the callee cost for
                // incoming ones.
                holder.setText(R.id.fee_text, "¥" + NumberUtils.formatAmount(TextUtils.equals(item.mCaller, getPresenter()
                        .getAccount()) ? item.mCallerCost : item.mCalleeCost));
                // Hides the divider only on the last row.
                holder.setVisible(R.id.divider, position != items.size() - 1);

                ImageView imageView = holder.getView(R.id.call_back_btn);
                // Wrapping the drawable lets the tint list apply to it. The green-or-gray choice
                // uses the same incoming-and-under-60-minutes rule as showCallBackDialog.
                Drawable drawable = DrawableCompat.wrap(getResources().getDrawable(R.drawable.btn_call));
                DrawableCompat.setTintList(drawable, getResources().getColorStateList(!TextUtils.equals
                        (item.mCaller, getPresenter().getAccount())
                        && TimeUtils.elapsedSince(item.mCallEndDatetime, ConstUtils.TimeUnit.MIN) < 60
                        ? R.color.holo_green_dark : R.color.darkgray));
                imageView.setImageDrawable(drawable);
                // Every row gets a click listener, but the dialog appears only when the redial
                // rule holds. Otherwise the click does nothing.
                holder.setOnClickListener(R.id.call_back_btn, v -> showCallBackDialog(item, v));
            }

            private void showCallBackDialog(CallRecord item, View v) {
                // 仅对60分钟内的被叫记录提供回拨
                boolean enable = !TextUtils.equals(item.mCaller, getPresenter().getAccount())
                        && TimeUtils.elapsedSince(item.mCallEndDatetime, ConstUtils.TimeUnit.MIN) < 60;
                if (enable) {
                    DialogUtil.showDialog(CallRecordActivity.this, "提示",
                            "是否回拨？", () -> redial(item));
                }
            }

            private void redial(CallRecord item) {
                // Redials by the record's id, not by a phone number.
                getPresenter().dial(item.mID);
            }
        };
    }

    /**
     * Formats seconds as mm:ss under an hour and hh:mm:ss from an hour up, zero-padding each part
     * to two digits. Examples: 0 gives "00:00", 7 gives "00:07", 125 gives "02:05", and 3725 gives
     * "01:02:05". Durations of 100 hours or more show three hour digits.
     */
    public String formatDuration(long duration) {
        String format;
        if (duration == 0) {
            format = "00:00";
        } else if (duration < 60) {
            format = "00:" + (duration < 10 ? "0" + duration : duration);
        } else if (duration < 3600) {
            long seconds = duration % 60;
            long minutes = duration / 60;
            format = (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                    + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        } else {
            long hour = duration / 3600;
            long minutes = (duration % 3600) / 60;
            long seconds = (duration % 3600) % 60;
            format = (hour < 10 ? "0" + hour : String.valueOf(hour)) + ":"
                    + (minutes < 10 ? "0" + minutes : String.valueOf(minutes)) + ":"
                    + (seconds < 10 ? "0" + seconds : String.valueOf(seconds));
        }
        return format;
    }

    @Override
    protected void onRecyclerViewReady(RecyclerView recyclerView) {
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(2), 0, 0);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Reloads only when the recharge screen reports RESULT_OK. A cancelled recharge leaves the
        // list and balance as they were.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            loadData(false);
        }
    }
}
