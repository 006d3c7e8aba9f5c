/*
 * Contract for one row type in a list with several layouts.
 */
package com.zt.baseapp.module.listgroup;

import android.support.annotation.LayoutRes;

import com.zt.baseapp.module.listgroup.utils.ViewHolder;

/**
 * One row type of a MultiItemTypeAdapter: its layout, which items it takes, and how it binds them.
 */
public interface ItemViewDelegate<T> {

    @LayoutRes
    int getItemLayoutId();

    /**
     * When several delegates accept an item, the adapter uses the first one added.
     */
    boolean isForViewType(T item, int position);

    void convert(ViewHolder holder, T item, int position);
}
