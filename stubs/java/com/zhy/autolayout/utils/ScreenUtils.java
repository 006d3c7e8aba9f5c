// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers.
package com.zhy.autolayout.utils;

import android.content.Context;

public class ScreenUtils {

    /**
     * The system's status bar height in pixels, 0 when it defines none.
     */
    public static int getStatusBarHeight(Context context) {
        int id = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? context.getResources().getDimensionPixelSize(id) : 0;
    }
}
