/*
 * Shows a share sheet with WeChat friend and WeChat timeline buttons plus cancel. Each share
 * button passes its platform method to the onShare hook and then dismisses, while cancel only
 * dismisses.
 */
package com.bramevan.businesscard.module.dialog;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.dialog.BaseAnimDialog;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;

public class ShareDialog extends BaseAnimDialog {

    public ShareDialog(Context context) {
        super(context);
    }

    @Override
    protected View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_share, null);
    }

    final void onCancelClick(final View view) {
        dismiss();
    }

    @Override protected void initContentView(View root) {
        // Cancel closes the dialog without calling onShare.
        root.findViewById(R.id.cancel_button).setOnClickListener(v -> onCancelClick(v));

        // 微信好友
        root.findViewById(R.id.share_wx_friend).setOnClickListener(v -> onWechatFriendClick(v));
        // 微信朋友圈
        root.findViewById(R.id.share_wx_timeline).setOnClickListener(v -> onWechatTimelineClick(v));
    }

    final void onWechatFriendClick(final View view) {
        onShare(EnumPlatform.Method.SHARE_WX_FRIEND);
        dismiss();
    }

    final void onWechatTimelineClick(final View view) {
        onShare(EnumPlatform.Method.SHARE_WX_TIMELINE);
        dismiss();
    }

    /**
     * Empty by default; an overriding subclass does the actual sharing, and it runs before
     * dismiss().
     */
    protected void onShare(EnumPlatform.Method method) {
        // 用于外部调用
    }
}
