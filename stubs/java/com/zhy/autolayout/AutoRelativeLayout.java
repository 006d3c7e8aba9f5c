// Stand-in for AutoLayout (com.zhy:autolayout), written from this project's callers: a plain
// RelativeLayout; sizes are scaled in code through AutoUtils.
package com.zhy.autolayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zhy.autolayout.config.AutoLayoutConifg;

public class AutoRelativeLayout extends RelativeLayout {

    public AutoRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        AutoLayoutConifg.getInstance().init(context);
    }
}
