/*
 * Contract for a title-bar variant: it names a layout, and later fills in the view inflated from
 * it.
 */
package com.zt.baseapp.module.titlebar;

import android.app.Activity;
import android.support.annotation.LayoutRes;
import android.view.ViewGroup;

/**
 * Title-bar strategy: TitleBarBuilder creates it by reflection (public no-arg constructor),
 * BaseTitleBar inflates getTitleLayout() and hands the view to initTitleView.
 */
public interface ITitleBar {

    @LayoutRes
    int getTitleLayout();

    /**
     * Receives the activity and builder along with the inflated root of getTitleLayout().
     */
    void initTitleView(Activity activity, ViewGroup titleView, TitleBarBuilder builder);
}
