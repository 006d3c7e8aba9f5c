/*
 * Colors the status bar on Android 5.0 and later; earlier versions are left unchanged.
 */
package com.zt.baseapp.utils;

import android.app.Activity;
import android.graphics.Color;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class BarUtils {

    /**
     * Paints the status bar in the color, darkened by alpha (0 = the color itself, 255 = black).
     */
    public static void setColor(Activity activity, int color, int alpha) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            return;
        }
        // keep is the share of each channel that is left. For example, alpha 51 gives keep 0.8, so
        // red 200 becomes 160, with the 0.5 rounding to nearest.
        float keep = 1 - alpha / 255f;
        int shaded = Color.argb(255, (int) (Color.red(color) * keep + 0.5f),
                (int) (Color.green(color) * keep + 0.5f), (int) (Color.blue(color) * keep + 0.5f));
        Window window = activity.getWindow();
        // The translucent flag must be cleared and the bar-background flag set, or
        // setStatusBarColor has no visible effect.
        window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
        window.setStatusBarColor(shaded);
    }
}
