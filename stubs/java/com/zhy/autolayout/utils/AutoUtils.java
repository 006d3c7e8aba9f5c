// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers: scales a
// size of the design (750 x 1334 in the manifest) to the screen.
package com.zhy.autolayout.utils;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoUtils {

    public static int getPercentWidthSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return scale(designSize, config.getScreenWidth(), config.getDesignWidth());
    }

    public static int getPercentHeightSize(int designSize) {
        AutoLayoutConifg config = AutoLayoutConifg.getInstance();
        return scale(designSize, config.getScreenHeight(), config.getDesignHeight());
    }

    /** 1:1 when the screen or the design size is unknown. */
    private static int scale(int designSize, int screen, int design) {
        if (screen <= 0 || design <= 0) {
            return designSize;
        }
        return (int) ((long) designSize * screen / design);
    }
}
