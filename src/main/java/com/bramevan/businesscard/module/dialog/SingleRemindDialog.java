/*
 * Shows a one-button reminder with a title and an optional message. The factories store both and
 * call show(), initViews copies them into the layout, and the confirm button dismisses before
 * notifying an optional listener.
 */
package com.bramevan.businesscard.module.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.zt.baseapp.module.dialog.BaseDialog;

public class SingleRemindDialog extends BaseDialog {

    private String title;
    private String message;

    private View.OnClickListener confirmListener;

    public static SingleRemindDialog createWithTitle(Context context, String title) {
        // Passes an empty message, which TextUtils.isEmpty treats as absent, so the message view
        // is not made visible.
        return createWithTitleAndMessage(context, "", title);
    }

    /**
     * The message argument comes before the title in this parameter list.
     */
    public static SingleRemindDialog createWithTitleAndMessage(Context context, String message, String title) {
        SingleRemindDialog dialog = new SingleRemindDialog(context);
        dialog.title = title;
        dialog.message = message;
        dialog.show();
        return dialog;
    }


    public SingleRemindDialog(Context context) {
        super(context);
    }

    @Override
    public View createContentView(LayoutInflater inflater) {
        return inflater.inflate(R.layout.dialog_single_remind, null);
    }

    @Override
    protected void initViews(View root) {
        TextView titleText = root.findViewById(R.id.title);
        TextView messageText = root.findViewById(R.id.message);
        Button confirmBtn = root.findViewById(R.id.confirm);

        titleText.setText(title);

        // The message view is only switched to visible here; for a null or empty message its
        // visibility stays as the layout sets it.
        if (!TextUtils.isEmpty(message)) {
            messageText.setVisibility(View.VISIBLE);
            messageText.setText(message);
        }

        confirmBtn.setOnClickListener(v -> onConfirm(v));
    }

    private void onConfirm(View v) {
        dismiss();
        if (confirmListener != null) {
            confirmListener.onClick(v);
        }
    }

    /**
     * The listener is read at click time, so it may be set after the dialog is shown.
     */
    public void setConfirmListener(View.OnClickListener confirmListener) {
        this.confirmListener = confirmListener;
    }


}
