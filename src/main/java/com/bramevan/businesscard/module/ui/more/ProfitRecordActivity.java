/*
 * Lists RebateLog records in a paged RecyclerView fed by ProfitRecordPresenter. The base list
 * activity calls createAdapter with the loaded logs. For each row, convert fills in the title,
 * state, money, date and an optional member name, and tints the state label by the log's type, in
 * the same way as ProfitDetailActivity. Tapping a row opens ProfitDetailActivity only for logs of
 * type -1 or 2.
 */
package com.bramevan.businesscard.module.ui.more;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.entity.RebateLog;
import com.bramevan.businesscard.util.NumberUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.TimeUtils;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(ProfitRecordPresenter.class)
public class ProfitRecordActivity extends BaseListActivity<RebateLog,ProfitRecordPresenter>{

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("分红记录")
                .setTitleColor(com.zt.baseapp.R.color.black)
                .setBackgroundColor(R.color.color_item)
                .setIconRes(R.drawable.ic_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_profit_record;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {

    }

    @Override
    protected ViewStub createViewStub() {
        // The list is inflated from the ViewStub with id layout_list in activity_profit_record.
        return findView(R.id.layout_list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<RebateLog> rebateLogs) {
       // convert runs for every row that is bound, recycled rows included, so each view it touches
       // is set again every time to avoid showing an earlier row's values.
       return new CommonAdapter<RebateLog>(this, R.layout.item_profit_record, rebateLogs) {
            @Override
            protected void convert(ViewHolder holder, RebateLog rebateLog, int position) {
                holder.setText(R.id.tv_title, rebateLog.mTitle);
                holder.setText(R.id.tv_state,rebateLog.mState);
                holder.setText(R.id.tv_money, NumberUtils.formatDecimal(rebateLog.mMoney));
                holder.setText(R.id.tv_datetime, TextUtils.isEmpty(rebateLog.mAppendDatetime) ? "" : TimeUtils.format(TimeUtils.parse(rebateLog.mAppendDatetime),"yyyy/MM/dd  HH:mm:ss"));

                // The member name is visible only when the cached user's mCompanyMembersType is 2
                // and the row's type is -1.
                holder.setVisible(R.id.tv_member_name, UserManager.getInstance()
                        .getCachedUserInfo().mCompanyMembersType == 2&&rebateLog.mType == -1 );
                holder.setText(R.id.tv_member_name, rebateLog.mMemberName);

                TextView stateTextView = holder.getView(R.id.tv_state);
                stateTextView.setTextColor(rebateLog.mType == 0? Color.parseColor("#387FE9"):
                        rebateLog.mType == 1? Color.parseColor("#FF7E2A"):
                                rebateLog.mType == 2? Color.parseColor("#F32844"):
                                        Color.parseColor("#525252"));

                // mutate keeps the recolouring to this row's own copy of the background; without
                // it, rows that share the drawable state could all show the last tint that was
                // bound.
                GradientDrawable gradientDrawable = (GradientDrawable) stateTextView.getBackground().mutate();
                gradientDrawable.setColor(rebateLog.mType == 0? Color.parseColor("#387FE9"):
                        rebateLog.mType == 1?Color.parseColor("#FF7E2A"):
                                rebateLog.mType == 2? Color.parseColor("#F32844"):
                                        Color.parseColor("#FFFFFF"));
                gradientDrawable.setAlpha(0x1A);
                stateTextView.setBackground(gradientDrawable);
                // A new listener is set on each bind and replaces the previous one, so a recycled
                // row opens the log it now shows.
                holder.getConvertView().setOnClickListener(v -> {
                    openDetail(rebateLog, v);
                });
            }

            private void openDetail(RebateLog rebateLog, View view) {
                // For any other type, the tap does nothing.
                if(rebateLog.mType == -1 || rebateLog.mType == 2) {
                    LaunchUtil.launch(ProfitRecordActivity.this, ProfitDetailActivity.class, ProfitDetailActivity.createArguments(rebateLog));
                }
            }
        };
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setColorRes(R.color.color_item)
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }
}
