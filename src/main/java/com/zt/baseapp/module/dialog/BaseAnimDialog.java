/*
 * Base for bottom-sheet style dialogs. Subclasses inflate the content in createContentView and
 * bind it in initContentView, and onCreate calls both.
 */
package com.zt.baseapp.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

/**
 * Dialog that slides up at the bottom of the screen over the full width. The content is built in
 * onCreate (first show()), after the subclass has set its fields.
 */
public abstract class BaseAnimDialog extends Dialog {

    protected Context mContext;

    public BaseAnimDialog(Context context) {
        super(context);
        mContext = context;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because requesting a window feature after content
        // is added throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView(LayoutInflater.from(mContext));
        setContentView(contentView);

        Window window = getWindow();
        // A plain background keeps the window free of the theme's insets, so it spans the screen.
        window.setBackgroundDrawable(new ColorDrawable(Color.WHITE));
        window.setGravity(Gravity.BOTTOM);
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Uses the platform input-method animation, which slides the window in from the bottom
        // edge and back out.
        window.setWindowAnimations(android.R.style.Animation_InputMethod);
        setCanceledOnTouchOutside(true);

        // Runs last, so subclasses bind their views on a window that already has its size, gravity
        // and animation.
        initContentView(contentView);
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void initContentView(View contentView);
}
