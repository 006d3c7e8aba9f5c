/*
 * A pull-to-refresh container that adds a StoreHouseHeader as its header view and sets the pull
 * feel and timing while it is being built. Each constructor calls initStyle, so a view inflated
 * from XML and one built in code get the same header and settings. The header color comes from the
 * loading_color attribute, and falls back to colorPrimary when that attribute is absent.
 */
package com.zt.baseapp.module.listgroup.header;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;

import com.zt.baseapp.R;
import com.zt.baseapp.utils.SizeUtils;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.header.StoreHouseHeader;

public class ZTRefreshLayoutHeader extends PtrFrameLayout{
    public ZTRefreshLayoutHeader(Context context) {
        super(context);
        initStyle(context,null);
    }

    public ZTRefreshLayoutHeader(Context context, AttributeSet attrs) {
        super(context, attrs);
        initStyle(context,attrs);
    }

    public ZTRefreshLayoutHeader(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initStyle(context,attrs);
    }

    private void initStyle(Context context, AttributeSet attrs)
    {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.ZTRefreshLayoutHeader);
        //用于设置加载动画的颜色
        int loadingColor = typedArray.getColor(R.styleable.ZTRefreshLayoutHeader_loading_color,
                ContextCompat.getColor(getContext(), R.color.colorPrimary));
        // recycle hands the array back to the framework, so the color is read into a local before
        // this call.
        typedArray.recycle();

        StoreHouseHeader storeHouseHeader = new StoreHouseHeader(getContext());
        storeHouseHeader.setPadding(0, SizeUtils.dp2px(getContext(), 15), 0, 0);
        //设置加载动画的主色值
        storeHouseHeader.setTextColor(loadingColor);
        //设置下拉刷新动画显示的文字
        storeHouseHeader.initWithString("demo");

        setHeaderView(storeHouseHeader);
        // The header is also registered as a UI handler, because the pull and refresh callbacks
        // are what drive its animation.
        addPtrUIHandler(storeHouseHeader);

        setDurationToClose(200);
        setDurationToCloseHeader(500);
        setKeepHeaderWhenRefresh(true);
        // With this on, a refresh starts as soon as the pull passes the threshold, not on release.
        // At a ratio of 1.2, a 100px header starts refreshing after a 120px pull.
        setPullToRefresh(true);
        setRatioOfHeaderHeightToRefresh(1.2f);
        setResistance(1.7f);
    }


}
