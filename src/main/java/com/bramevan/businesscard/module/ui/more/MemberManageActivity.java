/*
 * Shows the company's members in a paged list and lets the user change one member's bonus amount.
 * Tapping a row saves its index in selectedPosition and opens EditActivity with request code 1.
 * When a numeric result comes back, onActivityResult asks the presenter to send the new amount for
 * that member's mID. On success the presenter calls updateBonusAmount, which writes the value into
 * the presenter's items at the same index and redraws that row. selectedPosition and the
 * presenter's items list are the state both sides share, so the saved index must still point at
 * the edited member when the reply arrives.
 */
package com.bramevan.businesscard.module.ui.more;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.text.InputType;
import android.view.View;
import android.view.ViewStub;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.CompanyMember;
import com.bramevan.businesscard.module.ui.EditActivity;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MemberManagePresenter.class)
public class MemberManageActivity extends BaseListActivity<CompanyMember,MemberManagePresenter>{

    /**
     * Index into the presenter's items of the row being edited. A tap sets it, and both the result
     * handler and updateBonusAmount read it.
     */
    int selectedPosition = 0;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class).setTitle("企业成员").setBackgroundColor(R.color.colorPrimary);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_member_manage;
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
        // The list is inflated into the ViewStub with id layout_list in this layout.
        return findView(R.id.layout_list);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<CompanyMember> items) {
        // Each row shows a one-based row number, the name, the login name and the bonus string,
        // and every row opens the bonus editor when clicked.
        return new CommonAdapter<CompanyMember>(this,R.layout.adapter_member_item,items) {
            @Override
            protected void convert(ViewHolder holder, CompanyMember item, int position) {
                // 条目，姓名，登录名,奖励金
                holder.setText(R.id.id,String.valueOf(position+1));
                holder.setText(R.id.name,item.mName);
                holder.setText(R.id.login_name,item.mLoginName);
                holder.setText(R.id.bonus,item.mBonusAmount);
                // 设置点击监听器
                holder.getConvertView().setOnClickListener(v -> openBonusEditor(position,item, v));
            }

            // Saves the position first so the later result can be matched to this member. Request
            // code 1 is the one onActivityResult checks for. The editor starts with the current
            // amount and a numeric keyboard.
            private void openBonusEditor(int position, CompanyMember item, View v) {
                // 记录位置
                MemberManageActivity.this.selectedPosition = position;
                LaunchUtil.launchForResult(MemberManageActivity.this, EditActivity.class,
                        EditActivity.createArguments("修改奖励金额", item.mBonusAmount, "请输入奖励金额",
                                InputType.TYPE_CLASS_NUMBER), 1);
            }
        };
    }

    /**
     * Called only after the server accepts the change, so the list never shows an amount that was
     * refused. The int becomes the stored string, so 50 becomes "50", and only that one row is
     * redrawn.
     */
    public void updateBonusAmount(int amount){
        CompanyMember c= getPresenter().items.get(selectedPosition);
        // 修改奖励金额
        c.mBonusAmount = String.valueOf(amount);
        getPresenter().items.set(selectedPosition,c);
        getRecyclerView().getAdapter().notifyItemChanged(selectedPosition);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return  new StatusBarValue()
                // 设置颜色
                .setColorRes(R.color.colorPrimary)
                // 布局模式
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled editor or any other request code changes nothing.
        if(requestCode==1&&resultCode==RESULT_OK){
            // 获取编辑之后的数值
            String rs = data.getStringExtra("data");
            // Text such as "12a", an empty string or one too big for an int makes parseInt throw.
            // The toast is then shown and no request is sent.
            try {
                int amount = Integer.parseInt(rs);
                // Only the member's mID and the amount go to the server. The local list stays
                // unchanged until the success callback.
                getPresenter().updateBonus(amount,getPresenter().items.get(selectedPosition).mID);
            }catch (Exception e){
                ToastUtil.show("金额格式有误");
            }
        }
    }
}
