/*
 * Builds the root view for an activity out of the content view, an optional title bar view and a
 * coloured view the height of the system status bar, arranged by the StatusBarValue layout mode.
 * On KitKat or newer, when usesDeviceSize() is true, a status bar view is drawn into the layout.
 * Otherwise only the title bar is arranged, using the activity_base layouts. createStatusBarView
 * also asks for dark status bar icons when the chosen colour is white or transparent.
 * getStatusBarHeight sizes every status bar view.
 */
package com.zt.baseapp.module.base;

import android.content.Context;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.zhy.autolayout.AutoLinearLayout;
import com.zhy.autolayout.AutoRelativeLayout;
import com.zt.baseapp.R;
import com.zt.baseapp.module.titlebar.AutoToolbar;
import com.zt.baseapp.utils.statusbar.AndroidMHelper;
import com.zt.baseapp.utils.statusbar.FlymeHelper;
import com.zt.baseapp.utils.statusbar.MIUIHelper;

public class StatusBarCompat {
    /**
     * Returns the view to use as content; with no title bar, the content can come back unchanged,
     * and that can be null.
     */
    public static View applyStatusBar(BaseAutoLayoutActivity baseAutoLayoutActivity,
                                      View contentView, View titleBarView, StatusBarValue statusBarValue) {

        // A status bar view is built only when usesDeviceSize() is true and the API level is 19 or
        // higher.
        if (baseAutoLayoutActivity.usesDeviceSize() && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {

            if (titleBarView == null) {
                // Without a title bar, every mode except FULLSCREEN stacks a status-bar-high strip
                // above the content; FULLSCREEN returns the content as it is.
                if (statusBarValue.getLayoutMode() != StatusBarValue.LayoutMode.FULLSCREEN) {
                    AutoLinearLayout rvRoot = new AutoLinearLayout(baseAutoLayoutActivity);

                    rvRoot.setOrientation(AutoLinearLayout.VERTICAL);

                    ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.MATCH_PARENT,
                            ViewGroup.LayoutParams.MATCH_PARENT
                    );

                    rvRoot.setLayoutParams(params);

                    // The strip's height comes from getStatusBarHeight and is 0 if the platform
                    // dimension is not found.
                    rvRoot.addView(createStatusBarView(baseAutoLayoutActivity, statusBarValue),
                            new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(baseAutoLayoutActivity)));

                    if (contentView != null) {
                        rvRoot.addView(contentView,
                                new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }

                    return rvRoot;
                } else {
                    return contentView;
                }
            } else {
                return buildStatusBarLayout(baseAutoLayoutActivity, contentView, titleBarView, statusBarValue);
            }
        } else {
            // No status bar view on this path: BELOW_TITLE_BAR stacks the toolbar above the
            // content, and the other two modes lay the toolbar over the content.
            View rvRoot = contentView;
            if (titleBarView != null) {
                if (statusBarValue.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_TITLE_BAR) {
                    rvRoot = createToolbarLayout(baseAutoLayoutActivity, titleBarView, contentView);
                } else {
                    rvRoot = (AutoRelativeLayout) LayoutInflater.from(baseAutoLayoutActivity)
                            .inflate(R.layout.activity_base_titlebar_no_statebar, null);

                    addToToolbar(titleBarView, (RelativeLayout) rvRoot);

                    // Putting the content at index 0 of the RelativeLayout draws it beneath the
                    // inflated toolbar.
                    if (contentView != null) {
                        ((RelativeLayout) rvRoot).addView(contentView, 0,
                                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
                    }
                }
            }
            return rvRoot;
        }
    }

    private static void addToToolbar(View titleBarView, RelativeLayout rvRoot) {
        // The inflated layout must contain an AutoToolbar with id toolbar; the title bar fills it.
        Toolbar toolbar = ((AutoToolbar) rvRoot.findViewById(R.id.toolbar));

        toolbar.addView(titleBarView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );
    }

    private static View buildStatusBarLayout(BaseAutoLayoutActivity baseAutoLayoutActivity,
                                             View contentView, View titleBarView, StatusBarValue statusBarValue) {

        ViewGroup rvRoot = null;
        // FULLSCREEN: the content fills the RelativeLayout at index 0, behind the title area, and
        // the status bar strip goes first in llTitle.
        if (statusBarValue.getLayoutMode() == StatusBarValue.LayoutMode.FULLSCREEN) {
            rvRoot = (AutoRelativeLayout) LayoutInflater.from(baseAutoLayoutActivity)
                    .inflate(R.layout.activity_base_titlebar_fullscreen, null);

            if (contentView != null) {
                rvRoot.addView(contentView, 0,
                        new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            }

            LinearLayout llTitle = rvRoot.findViewById(R.id.llTitle);

            llTitle.addView(createStatusBarView(baseAutoLayoutActivity, statusBarValue), 0
                    ,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(baseAutoLayoutActivity)));

            addToToolbar(titleBarView, (RelativeLayout) rvRoot);
        }
        else if (statusBarValue.getLayoutMode() == StatusBarValue.LayoutMode.BELOW_STATE_BAR) {
            rvRoot = (RelativeLayout) LayoutInflater.from(baseAutoLayoutActivity)
                    .inflate(R.layout.activity_base_titlebar_below_statebar, null);

            // The BELOW rule starts the content under llStateBar instead of behind it.
            RelativeLayout.LayoutParams lp  = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            lp.addRule(RelativeLayout.BELOW, R.id.llStateBar);

            if (contentView != null) {
                // Index 1 requires the inflated layout to already hold at least one child.
                rvRoot.addView(contentView,1, lp);
            }

            ViewGroup llStateBar = rvRoot.findViewById(R.id.llStateBar);

            llStateBar.addView(createStatusBarView(baseAutoLayoutActivity, statusBarValue), 0
                    ,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(baseAutoLayoutActivity)));

            addToToolbar(titleBarView, (RelativeLayout) rvRoot);
        }
        else {
            // BELOW_TITLE_BAR: the order is status bar strip first, then the layout's own children
            // including the toolbar, then the content.
            rvRoot = createToolbarLayout(baseAutoLayoutActivity, titleBarView, contentView);

            rvRoot.addView(createStatusBarView(baseAutoLayoutActivity, statusBarValue), 0
                    ,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, getStatusBarHeight(baseAutoLayoutActivity)));
        }

        return rvRoot;
    }

    private static View createStatusBarView(BaseAutoLayoutActivity baseAutoLayoutActivity, StatusBarValue statusBarValue) {
        View statusBarView = new View(baseAutoLayoutActivity);
        statusBarView.setBackgroundColor(
                baseAutoLayoutActivity.getResources().getColor(statusBarValue.getColorRes()));

        // 改变状态栏文字字体颜色 start
        int whiteColor = ContextCompat.getColor(baseAutoLayoutActivity, R.color.white);
        int transparent = ContextCompat.getColor(baseAutoLayoutActivity, android.R.color.transparent);

        int colorValue = ContextCompat.getColor(baseAutoLayoutActivity, statusBarValue.getColorRes());
        // The check compares resolved colour values, so any resource that resolves to white or
        // transparent asks for dark icons; other colours never switch them back.
        if ((colorValue == whiteColor || colorValue == transparent) && Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            new MIUIHelper().setDarkStatusBarIcon(baseAutoLayoutActivity, true);
            new FlymeHelper().setDarkStatusBarIcon(baseAutoLayoutActivity, true);
            new AndroidMHelper().setDarkStatusBarIcon(baseAutoLayoutActivity, true);
        }
        // 改变状态栏文字字体颜色 end

        return statusBarView;
    }

    private static LinearLayout createToolbarLayout(BaseAutoLayoutActivity baseAutoLayoutActivity, View titleBarView, View contentView) {
        // activity_base must inflate to a LinearLayout with a Toolbar of id toolbar; the content
        // is appended after its existing children.
        LinearLayout rvRoot = (LinearLayout) LayoutInflater.from(baseAutoLayoutActivity)
                .inflate(R.layout.activity_base, null);

        ((Toolbar) rvRoot.findViewById(R.id.toolbar)).addView(titleBarView,
                new ViewGroup.LayoutParams(
                        ViewGroup.LayoutParams.MATCH_PARENT,
                        ViewGroup.LayoutParams.MATCH_PARENT
                )
        );

        if (contentView != null) {
            rvRoot.addView(contentView,
                    new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return rvRoot;
    }

    public static int getStatusBarHeight(Context context) {
        int result = 0;
        // getIdentifier returns 0 when the platform has no status_bar_height dimension, so the
        // height falls back to 0 and the status bar strips collapse.
        int resourceId = context.getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = context.getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }
}
