/*
 * Inflates a title bar view from the builder's ITitleBar and hands the inflated view back to that
 * ITitleBar to fill in. Call attach before getTitleView or findViewById, because titleView stays
 * null until then, and also when the builder holds no title bar. release clears the builder's
 * title bar and listeners and drops both references.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.annotation.IdRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

/**
 * 类描述：自定义标题栏骨架类，应该根据自身业务需要自定义符合你的titlebar
 */

public class BaseTitleBar {

    private TitleBarBuilder builder;

    private ViewGroup titleView;

    public void attach(Activity activity, TitleBarBuilder builder) {
        this.builder = builder;
        if (builder.titleBar != null) {
            inflateTitleView(activity);
        }
    }

    private void inflateTitleView(Activity activity) {
        LayoutInflater inflater = LayoutInflater.from(activity);
        // The view is inflated with a null parent, so its root gets no layout params from a
        // container, and the caller decides where to add it.
        titleView = (ViewGroup) inflater.inflate(builder.titleBar.getTitleLayout(), null);
        builder.titleBar.initTitleView(activity, titleView, builder);
    }

    public ViewGroup getTitleView() {
        return titleView;
    }


    public <V extends View> V findViewById(@IdRes int id) {
        return titleView.findViewById(id);
    }

    public void release() {
        builder.reset();
        builder = null;
        titleView = null;
    }
}
