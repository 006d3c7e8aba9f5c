/*
 * Sets or clears the light-status-bar flag on the decor view, which makes status bar icons dark.
 * Returns false below Android 6.0, where the flag does not exist.
 */
package com.zt.baseapp.utils.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;

/**
 * Dark status bar icons through the platform flag of Android 6.0 and later.
 */
public class AndroidMHelper {

    public boolean setDarkStatusBarIcon(Activity activity, boolean dark) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return false;
        }
        View decor = activity.getWindow().getDecorView();
        int flags = decor.getSystemUiVisibility();
        // Only that bit changes; all other system UI flags are kept.
        decor.setSystemUiVisibility(dark ? flags | View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR
                : flags & ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR);
        return true;
    }
}
