/*
 * Shows a reminder dialog built from the dialog_attention_remind layout, whose single btn_yes
 * button closes it. showDialog creates and shows the dialog in one call and returns it, so the
 * caller keeps a handle to it.
 */
package com.bramevan.businesscard.module.ui.more;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public class AttentionRemindDialog extends BaseDialog {
    public static AttentionRemindDialog showDialog(Context context) {
        AttentionRemindDialog dialog = new AttentionRemindDialog(context);
        dialog.show();
        return dialog;
    }

    public AttentionRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_attention_remind, null);
    }

    @Override
    protected void initViews(View contentView) {
        Button button = contentView.findViewById(R.id.btn_yes);
        // The method reference passes the clicked View to dismissDialog, which ignores it and just
        // dismisses.
        button.setOnClickListener(this::dismissDialog);
    }

    private void dismissDialog(View v) {
        dismiss();
    }
}
