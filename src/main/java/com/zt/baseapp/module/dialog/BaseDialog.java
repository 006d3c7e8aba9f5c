/*
 * Base for centred dialogs. Subclasses inflate content in createContentView and bind it in
 * initViews, and onCreate calls both.
 */
package com.zt.baseapp.module.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

/**
 * Centred dialog. The content is built in onCreate, i.e. on the first show(), so fields set after
 * the constructor are already in place when createContentView and initViews run.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // This must come before setContentView, because the window feature cannot be requested
        // once content is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        View contentView = createContentView(LayoutInflater.from(getContext()));
        setContentView(contentView);
        getWindow().setGravity(Gravity.CENTER);
        // Called after setContentView, so the views passed in are already attached to the window.
        initViews(contentView);
    }

    protected abstract View createContentView(LayoutInflater inflater);

    protected abstract void initViews(View contentView);
}
