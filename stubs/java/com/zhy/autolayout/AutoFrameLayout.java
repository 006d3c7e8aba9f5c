// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers: a plain
// FrameLayout; sizes are scaled in code through AutoUtils.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoFrameLayout extends FrameLayout {

    public AutoFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoLayoutConifg.getInstance().init(context);
    }
}
