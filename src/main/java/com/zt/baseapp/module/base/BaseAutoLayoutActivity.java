/*
 * Replaces plain FrameLayout, LinearLayout and RelativeLayout tags with their AutoLayout versions
 * during inflation. While the static flag is still 0, it checks whether the theme requests a
 * translucent status bar; if so, it switches the AutoLayout config to the full device size. The
 * check runs before super.onCreate, ahead of the layout inflation done by subclasses.
 */
package com.zt.baseapp.module.base;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.View;

import com.zhy.autolayout.AutoFrameLayout;
import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zhy.autolayout.config.AutoLayoutConifg;

import nucleus.presenter.Presenter;

public abstract class BaseAutoLayoutActivity<P extends Presenter> extends BaseNucleusAppCompatActivity<P> {
    // 0 = not checked yet, 1 = translucent status bar, 2 = not translucent
    private static int translucentMode = 0;

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Must come before super.onCreate so the config is final before any subclass inflates a
        // layout.
        initAutoLayout(this);
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(String name, Context context, AttributeSet attrs) {
        View view = null;
        // Only exact, unqualified tag names match; qualified names and subclasses fall through to
        // super.
        if (name.equals("FrameLayout")) {
            view = new AutoFrameLayout(context, attrs);
        } else if (name.equals("LinearLayout")) {
            view = new AutoLinearLayout(context, attrs);
        } else if (name.equals("RelativeLayout")) {
            view = new AutoRelativeLayout(context, attrs);
        }
        return view == null ? super.onCreateView(name, context, attrs) : view;
    }

    public void initAutoLayout(Context context) {
        // The flag is static, so the first activity's theme decides for all later ones; a later
        // theme never changes it.
        if (translucentMode == 0) {
            boolean translucent = isTranslucentStatus(context);
            translucentMode = translucent ? 1 : 2;
            if (translucentMode == 1) {
                AutoLayoutConifg.getInstance().useDeviceSize();
            }
        }
    }

    private boolean isTranslucentStatus(Context context) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(new int[] {
                android.R.attr.windowTranslucentStatus
        });
        // Defaults to false when the theme does not define the attribute.
        boolean translucent = typedArray.getBoolean(0, false);
        typedArray.recycle();
        return translucent;
    }

    public boolean usesDeviceSize() {
        return translucentMode == 1;
    }


}
