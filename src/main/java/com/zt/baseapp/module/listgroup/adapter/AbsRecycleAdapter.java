/*
 * Common base for adapters that keep an OnLoadMoreListener their subclasses may call.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.support.v7.widget.RecyclerView;

/**
 * Base of the list adapters that can ask their owner for the next page.
 */
public abstract class AbsRecycleAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    /**
     * Asked for the next page when the end of the list comes into view.
     */
    public interface OnLoadMoreListener {
        void onLoadMore();
    }

    /**
     * Null until setOnLoadMoreListener runs, so callers check it before use.
     */
    protected OnLoadMoreListener onLoadMoreListener;

    public void setOnLoadMoreListener(OnLoadMoreListener listener) {
        this.onLoadMoreListener = listener;
    }
}
