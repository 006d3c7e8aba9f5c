/*
 * Shows the user's recharge history as a paged list, with RechargeRecordPresenter supplying the
 * pages and BaseListActivity passing the records to the adapter built in createAdapter. Each row
 * shows the append time and the amount prefixed with ¥, and hides its divider when it is the last
 * row. This class sets only the title, layout, view stub, row binding and top padding, and leaves
 * the view, data and listener hooks empty.
 */
package com.bramevan.businesscard.module.ui.more;

import android.support.v7.widget.RecyclerView;
import android.view.ViewStub;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.RechargeRecord;
import com.bramevan.businesscard.util.NumberUtils;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(RechargeRecordPresenter.class)
public class RechargeRecordActivity extends BaseListActivity<RechargeRecord, RechargeRecordPresenter> {

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("充值记录");
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_recharge_record;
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
        // The stub is looked up in the layout from getLayoutId, so view_stub must be present in
        // activity_recharge_record.
        return findView(R.id.view_stub);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<RechargeRecord> models) {
        // The divider check in convert reads items at bind time, so it follows the list's current
        // size, not its size when the adapter was built.
        return new CommonAdapter<RechargeRecord>(this, R.layout.layout_recharge_record_item, models){
            @Override
            protected void convert(ViewHolder holder, RechargeRecord recordModel, int position) {
                holder.setText(R.id.appendTime, recordModel.mAppendTime);
                // The amount is passed through NumberUtils.formatDecimal, and the ¥ sign is added
                // in front of its result.
                holder.setText(R.id.amount, "¥" + NumberUtils.formatDecimal(recordModel.mMoney));
                // the last item has no bottom divider
                holder.setVisible(R.id.bottom_line, position != items.size() - 1);
            }
        };
    }

    @Override
    protected void onRecyclerViewReady(RecyclerView recyclerView) {
        // Only the top edge is padded, by AutoUtils.getPercentHeightSize(2), which leaves a gap
        // above the first row while the left, right and bottom padding stay zero.
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(2), 0, 0);
    }

}
