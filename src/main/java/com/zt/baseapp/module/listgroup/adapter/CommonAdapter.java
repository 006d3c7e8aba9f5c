/*
 * Base adapter for a list with one row layout. Subclasses fill a row in convert, and an optional
 * item click listener receives the row's live position.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.content.Context;
import android.support.annotation.LayoutRes;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;

import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.List;

/**
 * Adapter with one row layout. It shows the list it was given (the same object, so changes the
 * owner makes to it show after a notify).
 */
public abstract class CommonAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    /**
     * Called with the row's current position in the RecyclerView.
     */
    public interface OnItemClickListener {
        void onItemClick(View view, RecyclerView.ViewHolder holder, int position);
    }

    protected Context mContext;
    protected List<T> items;
    private final int mLayoutId;
    private OnItemClickListener onItemClickListener;

    public CommonAdapter(Context context, @LayoutRes int layoutId, List<T> items) {
        this.mContext = context;
        this.mLayoutId = layoutId;
        this.items = items;
    }

    protected abstract void convert(ViewHolder holder, T item, int position);

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Every row inflates the same layout, so viewType is ignored.
        return ViewHolder.createViewHolder(mContext, parent, mLayoutId);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // position is the one at bind time, and it can go stale after inserts or removals that are
        // not followed by a rebind.
        convert(holder, items.get(position), position);
        // Attached after convert, which may set the listener; rows keep their own click handlers
        // while no item listener is set.
        if (onItemClickListener != null) {
            holder.getConvertView().setOnClickListener(v -> onRowClick(v, holder));
        }
    }

    private void onRowClick(View view, ViewHolder holder) {
        // Read at click time, so a click after items have moved still reports the right row.
        // NO_POSITION means the row is being removed, and the click is dropped.
        int position = holder.getAdapterPosition();
        // The listener is checked again because a handler attached earlier stays on a recycled row
        // after the listener is cleared.
        if (onItemClickListener != null && position != RecyclerView.NO_POSITION) {
            onItemClickListener.onItemClick(view, holder, position);
        }
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }
}
