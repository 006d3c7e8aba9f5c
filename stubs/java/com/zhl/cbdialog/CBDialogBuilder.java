// Stand-in for CBDialog (com.zhl.cbdialog), written from this project's callers: a plain
// AlertDialog with title, message, a confirm button and an optional cancel button.
package com.zhl.cbdialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.widget.Button;

/**
 * Collects settings through chained setters, then builds a platform AlertDialog from them in
 * create. The title, message, button texts, cancel button and outside-touch flag carry over, while
 * the icon and animation settings are dropped.
 */
public class CBDialogBuilder {
    /** The plain show/hide animation (animations are not drawn by this stand-in). */
    public static final int DIALOG_ANIM_NORMAL = 0;

    public static final int BUTTON_CONFIRM = 0;
    public static final int BUTTON_CANCEL = 1;

    private final Context context;
    private boolean touchOutSideCancelable;
    private boolean showCancelButton;
    private String title;
    private String message;
    private String confirmText = "确定";
    private String cancelText = "取消";
    private boolean dismissOnClick = true;
    private onDialogbtnClickListener listener;

    public CBDialogBuilder(Context context) {
        this.context = context;
    }

    public CBDialogBuilder setTouchOutSideCancelable(boolean cancelable) {
        touchOutSideCancelable = cancelable;
        return this;
    }

    public CBDialogBuilder showCancelButton(boolean show) {
        showCancelButton = show;
        return this;
    }

    public CBDialogBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public CBDialogBuilder setMessage(String message) {
        this.message = message;
        return this;
    }

    public CBDialogBuilder setConfirmButtonText(String text) {
        confirmText = text;
        return this;
    }

    public CBDialogBuilder setCancelButtonText(String text) {
        cancelText = text;
        return this;
    }

    /** This stand-in draws no icon. */
    public CBDialogBuilder showIcon(boolean show) {
        return this;
    }

    /** This stand-in draws no animation. */
    public CBDialogBuilder setDialogAnimation(int animation) {
        return this;
    }

    /**
     * The listener hears which button was tapped (BUTTON_CONFIRM or BUTTON_CANCEL); with dismiss
     * the dialog then closes.
     */
    public CBDialogBuilder setButtonClickListener(boolean dismiss, onDialogbtnClickListener listener) {
        dismissOnClick = dismiss;
        this.listener = listener;
        return this;
    }

    public Dialog create() {
        AlertDialog.Builder builder = new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(confirmText, null);
        if (showCancelButton) {
            builder.setNegativeButton(cancelText, null);
        }
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(touchOutSideCancelable);
        // The buttons exist only once the dialog is shown. Replacing their click handlers skips
        // AlertDialog's own automatic dismissal, so the dialog stays open when dismissOnClick is
        // false.
        dialog.setOnShowListener(d -> {
            bind(dialog, dialog.getButton(DialogInterface.BUTTON_POSITIVE), BUTTON_CONFIRM);
            bind(dialog, dialog.getButton(DialogInterface.BUTTON_NEGATIVE), BUTTON_CANCEL);
        });
        return dialog;
    }

    private void bind(Dialog dialog, Button button, int which) {
        if (button == null) {
            return;
        }
        button.setOnClickListener(v -> {
            if (listener != null) {
                listener.onDialogbtnClick(context, dialog, which);
            }
            if (dismissOnClick) {
                dialog.dismiss();
            }
        });
    }

    public interface onDialogbtnClickListener {
        void onDialogbtnClick(Context context, Dialog dialog, int whichBtn);
    }
}
