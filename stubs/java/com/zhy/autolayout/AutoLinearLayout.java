// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers: a plain
// LinearLayout; sizes are scaled in code through AutoUtils.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoLinearLayout extends LinearLayout {

    public AutoLinearLayout(Context context) {
        this(context, null);
    }

    public AutoLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoLayoutConifg.getInstance().init(context);
    }
}
