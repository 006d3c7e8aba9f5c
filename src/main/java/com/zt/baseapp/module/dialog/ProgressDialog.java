/*
 * Builds a spinner and a text view in code, with no layout file. create is the only way to get a
 * dialog, and it sets the message and the Back behaviour and turns off closing by an outside tap.
 */
package com.zt.baseapp.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Modal loading dialog: a spinner beside a message. Touching outside never closes it; Back closes
 * it only when it was created cancelable.
 */
public class ProgressDialog extends Dialog {

    private final TextView messageView;

    private ProgressDialog(Context context) {
        super(context);
        // Requested before the setContentView call at the end of this constructor, as the window
        // requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        // 20 dp in pixels. On a screen of density 2 this is 40 px, used both for the padding and
        // for the text's left margin.
        int padding = dp(context, 20);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        root.setPadding(padding, padding, padding, padding);

        ProgressBar progressBar = new ProgressBar(context);
        progressBar.setIndeterminate(true);
        root.addView(progressBar, new LinearLayout.LayoutParams(dp(context, 36), dp(context, 36)));

        messageView = new TextView(context);
        messageView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        LinearLayout.LayoutParams textParams = new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        textParams.leftMargin = padding;
        root.addView(messageView, textParams);

        setContentView(root);
    }

    public static ProgressDialog create(Context context, String message, boolean cancelable) {
        ProgressDialog dialog = new ProgressDialog(context);
        // Called after construction, because messageView only exists once the constructor has run.
        // A null or empty message leaves just the spinner.
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.setCanceledOnTouchOutside(false);
        return dialog;
    }

    /**
     * Replaces the text, also while the dialog is showing; an empty message hides the text.
     */
    public void setMessage(String message) {
        messageView.setText(message);
        messageView.setVisibility(TextUtils.isEmpty(message) ? View.GONE : View.VISIBLE);
    }

    private static int dp(Context context, float value) {
        // applyDimension multiplies by the screen density and the cast truncates. So 36 dp at
        // density 1.5 gives 54, and 15 dp at density 1.5 gives 22.
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, value,
                context.getResources().getDisplayMetrics());
    }
}
