// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers: holds the
// design size (manifest meta-data design_width / design_height) and the screen size.
package com.zhy.autolayout.config;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.DisplayMetrics;

import com.zhy.autolayout.utils.ScreenUtils;

/**
 * The design size is read from the manifest once, and the screen size is read again on each call.
 */
public class AutoLayoutConifg {
    private static final AutoLayoutConifg INSTANCE = new AutoLayoutConifg();

    private boolean useDeviceSize;
    private Context context;
    private int designWidth;
    private int designHeight;

    public static AutoLayoutConifg getInstance() {
        return INSTANCE;
    }

    /**
     * The screen height then includes the status bar.
     */
    public AutoLayoutConifg useDeviceSize() {
        useDeviceSize = true;
        return this;
    }

    /**
     * Reads the design size once; the views call it too, so it is set before any size is asked.
     */
    public void init(Context context) {
        if (this.context != null) {
            return;
        }
        this.context = context.getApplicationContext();
        try {
            ApplicationInfo info = this.context.getPackageManager()
                    .getApplicationInfo(this.context.getPackageName(), PackageManager.GET_META_DATA);
            Bundle meta = info.metaData;
            // Missing keys give 0 from getInt, so sizes stay unscaled; AutoLayout's own config
            // fails when the manifest lacks the design size.
            if (meta != null) {
                designWidth = meta.getInt("design_width");
                designHeight = meta.getInt("design_height");
            }
        } catch (PackageManager.NameNotFoundException ignored) {
        }
    }

    /** Design width, or 0 when unknown (sizes then stay as given). */
    public int getDesignWidth() {
        return designWidth;
    }

    public int getDesignHeight() {
        return designHeight;
    }

    /**
     * The size is read on every call, so a rotation shows at once; AutoLayout's config keeps the
     * size it found at init.
     */
    public int getScreenWidth() {
        return context == null ? 0 : context.getResources().getDisplayMetrics().widthPixels;
    }

    public int getScreenHeight() {
        if (context == null) {
            return 0;
        }
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return useDeviceSize ? metrics.heightPixels : metrics.heightPixels - ScreenUtils.getStatusBarHeight(context);
    }
}
