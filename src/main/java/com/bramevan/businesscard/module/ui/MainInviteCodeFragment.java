/*
 * Shows the user's invite codes as a numbered list, with MainInviteCodePresenter supplying the
 * data through BaseListFragment. Each row shows whether its code has been used. Tapping an unused
 * code opens a ShareDialog, and picking a platform chains the presenter's shareInviteCode result
 * into RxShare. The result is then shown as a toast, or the error goes to the fragment's
 * showError.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;

@RequiresPresenter(MainInviteCodePresenter.class)
public class MainInviteCodeFragment extends BaseListFragment<InviteCode, MainInviteCodePresenter> {
    public static MainInviteCodeFragment newInstance() {
        return new MainInviteCodeFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_invitecode;
    }

    @Override
    protected void initView() {
        ((TextView)findView(R.id.tvTitle)).setText("邀请码");
        // On API 19 and above the toolbar gets top padding equal to the status bar height, so its
        // content sits below the status bar.
        if(android.os.Build.VERSION.SDK_INT >= 19){
            findView(R.id.rlToolbar).setPadding(0,
                    ScreenUtils.getStatusBarHeight(getActivity()),0,0);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
    }

    @Override
    protected ViewStub createViewStub() {
        return findView(R.id.listViewStub);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<InviteCode> data) {
        return new CommonAdapter<InviteCode>(getContext(),
                R.layout.item_invitecode, data) {
            @Override
            protected void convert(ViewHolder holder, final InviteCode item, int position) {
                // Numbering is 1-based from the adapter position, so the first row shows 1.
                holder.setText(R.id.tvNum, Integer.toString(position + 1));
                holder.setText(R.id.tvInviteCode, item.mCode);
                // mState 1 means used and any other value means unused; every state-dependent
                // property is set on both branches, so a recycled row keeps nothing from its
                // previous item.
                holder.setText(R.id.tvState, item.mState == 1 ? "已使用" : "未使用");
                holder.setTextColorRes(R.id.tvState, item.mState == 1 ? R.color.TextColor_9A9A9A : R.color.TextColor_FF7521);
                holder.setText(R.id.tvLoginName, item.mState == 1 ? item.mLoginName : "邀请注册");
                holder.setBackgroundRes(R.id.tvLoginName, item.mState == 1 ? 0 : R.drawable.shape_63a1f7_c144);
                holder.setTextColorRes(R.id.tvLoginName, item.mState == 1 ? R.color.TextColor_525252 : R.color.white);
                TextView tv = holder.getView(R.id.tvLoginName);
                tv.setGravity(item.mState == 1 ? Gravity.LEFT : Gravity.CENTER);
                // The listener is replaced on every bind so it captures this row's current item;
                // onCodeClick ignores taps on used codes.
                tv.setOnClickListener(v -> onCodeClick(item,v));
            }

            private void onCodeClick(final InviteCode item, View v){
                if (item.mState != 1) {
                    showShareDialog(item.mCode);
                }
            }

            private void showShareDialog(final String inviteCode) {
                new ShareDialog(MainInviteCodeFragment.this.getContext()) {

                    @Override
                    protected void onShare(EnumPlatform.Method method) {
                        // Sharing starts only after shareInviteCode emits an entity, and each
                        // emitted entity is shared with the chosen method.
                        MainInviteCodeFragment.this.getPresenter().shareInviteCode(inviteCode)
                                .flatMap(entity -> this.shareEntity(method, entity))
                                .subscribe(response -> showMessage(response), this::showError);
                    }

                    private Observable<Response> shareEntity(EnumPlatform.Method method, ShareEntity entity) {
                        return RxShare.getInstance()
                                .setMethod(method)
                                .setShareEntity(entity)
                                .share(MainInviteCodeFragment.this.getActivity());
                    }

                    // Qualified with MainInviteCodeFragment.this because an unqualified showError
                    // call here would resolve to this method and recurse.
                    private void showError(Throwable throwable) {
                        MainInviteCodeFragment.this.showError(throwable);
                    }

                    private void showMessage(Response res) {
                        // Toasts the message of the Response that RxShare emits.
                        ToastUtil.show(res.message);
                    }
                }.show();
            }
        };
    }
}
