/*
 * Wraps every content view set on the activity in a vertical LinearLayout and inserts the title
 * bar above it. The title bar and the system status bar both take the colour from
 * getStatusBarValue(), and the wrapper is handed to the AppCompat delegate.
 */
package com.zt.baseapp.module.base;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.utils.BarUtils;

import nucleus.presenter.Presenter;

/**
 * 将标题栏放在内容上方，并按状态栏配置设置颜色
 */
public abstract class BaseSoftActivity<P extends Presenter> extends BaseActivity<P> {
    @Override
    public void setContentView(View view) {


        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT
        );

        LinearLayout rvRoot = new LinearLayout(this);

        rvRoot.setOrientation(LinearLayout.VERTICAL);

        rvRoot.setLayoutParams(params);

        rvRoot.addView(view, params);

        // Index 0 puts the title bar above the content even though the content was added first.
        rvRoot.addView(getTitleBar().getTitleView(), 0, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                AutoUtils.getPercentHeightSize(140)
        ));

        getTitleBar().getTitleView().setBackgroundColor(
                this.getResources().getColor(getStatusBarValue().getColorRes()));

        getDelegate().setContentView(rvRoot);

        // Gives the system status bar the same colour as the title bar, so the two look like one
        // strip.
        BarUtils.setColor(this, getResources().getColor(getStatusBarValue().getColorRes()), 0);
    }
}
