/*
 * Switches the status bar icons dark or light by reading MIUI's dark-mode extra flag through
 * reflection and passing it to the window's setExtraFlags. Any lookup or call failure, as on
 * systems without that class, returns false.
 */
package com.zt.baseapp.utils.statusbar;

import android.app.Activity;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

/**
 * Dark status bar icons through MIUI's window extra flag; false on other systems.
 */
public class MIUIHelper {

    public boolean setDarkStatusBarIcon(Activity activity, boolean dark) {
        Window window = activity.getWindow();
        try {
            Class<?> params = Class.forName("android.view.MiuiWindowManager$LayoutParams");
            Field field = params.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
            int flag = field.getInt(params);
            Method setExtraFlags = window.getClass().getMethod("setExtraFlags", int.class, int.class);
            // The flag is also the mask, so only that bit changes: dark sets it and light writes 0
            // into it.
            setExtraFlags.invoke(window, dark ? flag : 0, flag);
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
