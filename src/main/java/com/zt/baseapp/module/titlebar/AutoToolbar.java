/*
 * Toolbar subclass that adds no behaviour of its own; it only forwards the code and XML
 * constructors.
 */
package com.zt.baseapp.module.titlebar;

import android.content.Context;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;

/**
 * Toolbar of the activity_base_titlebar_* layouts; the title view is added into it.
 */
public class AutoToolbar extends Toolbar {

    public AutoToolbar(Context context) {
        super(context);
    }

    /**
     * Inflation from a layout uses this constructor.
     */
    public AutoToolbar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
