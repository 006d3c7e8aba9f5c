/*
 * Holds how a screen treats its status bar: a LayoutMode that defaults to BELOW_TITLE_BAR and a
 * colour resource id, both read by StatusBarCompat and BaseSoftActivity.
 */
package com.zt.baseapp.module.base;

import android.support.annotation.ColorRes;

public class StatusBarValue {

    private LayoutMode layoutMode = LayoutMode.BELOW_TITLE_BAR;
    private int colorRes;

    public enum LayoutMode {
        FULLSCREEN, BELOW_STATE_BAR, BELOW_TITLE_BAR
    }

    /**
     * The setters return this so calls can be chained.
     */
    public StatusBarValue setLayoutMode(LayoutMode layoutMode) {
        this.layoutMode = layoutMode;
        return this;
    }

    public StatusBarValue setColorRes(@ColorRes int colorRes) {
        this.colorRes = colorRes;
        return this;
    }

    public LayoutMode getLayoutMode() {
        return layoutMode;
    }

    public int getColorRes() {
        return colorRes;
    }
}
