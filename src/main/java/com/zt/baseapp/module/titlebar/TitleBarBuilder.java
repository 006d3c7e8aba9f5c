/*
 * Collects a title bar implementation and its display settings through chained setters, each of
 * which returns this. BaseTitleBar.attach passes the builder to the ITitleBar, which reads the
 * protected fields directly. For colors and icon, zero means unset, but a zero visibility equals
 * View.VISIBLE, so the left icon shows by default. reset clears only the title bar and the three
 * listeners; texts, colors and visibilities keep their values.
 */
package com.zt.baseapp.module.titlebar;

import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.view.View;

/**
 * 类描述：titlebar的数据提供类，内部持有ITitleBar实例，对外提供具体数据设置方法
 */

public class TitleBarBuilder {

    private Context context;

    protected ITitleBar titleBar;


    /**
     * 容器的背景颜色
     */
    protected int backgroundColor;

    /**
     * title字体颜色
     */
    protected int titleColor;

    /**
     * 左侧图片资源
     */
    protected int iconRes;

    /**
     * 左侧图片可见性
     */
    protected int leftVisibility;


    /**
     * 标题内容
     */
    protected String title = "";

    protected String rightText = "";

    /**
     * 为0时title的点击事件才生效
     */
    protected int titleClickGuard;


    /**
     * title的点击事件
     */
    protected View.OnClickListener titleClickListener;

    /**
     * 左侧点击事件
     */
    protected View.OnClickListener leftClickListener;

    /**
     * 右侧点击事件
     */
    protected View.OnClickListener rightClickListener;

    /**
     * 右侧View可见性
     */
    protected int rightVisibility;

    public TitleBarBuilder(Context context) {
        this.context = context;
    }

    /**
     * Creates the instance by reflection through the class's no-arg constructor. On any failure
     * the stack trace is printed and titleBar keeps its earlier value (null if none), so
     * BaseTitleBar.attach then inflates nothing.
     */
    public <T extends ITitleBar> TitleBarBuilder setTitleBar(Class<T> cls) {
        try {
            titleBar = (ITitleBar) Class.forName(cls.getName()).newInstance();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return this;
    }


    public TitleBarBuilder setTitle(String title) {
        this.title = title;
        return this;
    }

    public TitleBarBuilder setRightText(String rightText) {
        this.rightText = rightText;
        return this;
    }

    public TitleBarBuilder setIconRes(@DrawableRes int iconRes) {
        this.iconRes = iconRes;
        return this;
    }

    public TitleBarBuilder setRightVisible(boolean isVisible) {
        // False gives INVISIBLE, not GONE, so the hidden right view still takes up its space.
        this.rightVisibility = isVisible ? View.VISIBLE : View.INVISIBLE;
        return this;
    }

    /**
     * Like setBackgroundColor, this takes a color resource id, because SimpleTitleBar resolves it
     * with ContextCompat.getColor. Zero leaves the layout's own color.
     */
    public TitleBarBuilder setTitleColor(int titleColor) {
        this.titleColor = titleColor;
        return this;
    }


    public TitleBarBuilder setBackgroundColor(@ColorRes int backgroundColor) {
        this.backgroundColor = backgroundColor;
        return this;
    }


    public TitleBarBuilder setLeftClickListener(View.OnClickListener leftClickListener) {
        this.leftClickListener = leftClickListener;
        return this;
    }

    public TitleBarBuilder setRightClickListener(View.OnClickListener rightClickListener) {
        this.rightClickListener = rightClickListener;
        return this;
    }

    public void reset() {
        titleBar = null;
        titleClickListener = null;
        leftClickListener = null;
        rightClickListener = null;
    }

}
