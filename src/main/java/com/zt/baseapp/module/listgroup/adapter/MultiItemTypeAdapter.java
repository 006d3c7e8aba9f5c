/*
 * Routes each row to an ItemViewDelegate. getItemViewType picks the delegate, onCreateViewHolder
 * inflates its layout, and onBindViewHolder has it fill the row.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;

import java.util.ArrayList;
import java.util.List;

/**
 * Adapter whose rows each take the first added delegate that accepts the item; the view type is
 * that delegate's index. Shows the list it was given (the same object).
 */
public class MultiItemTypeAdapter<T> extends RecyclerView.Adapter<ViewHolder> {

    private final Context mContext;
    private final List<T> items;
    private final List<ItemViewDelegate<T>> delegates = new ArrayList<>();

    public MultiItemTypeAdapter(Context context, List<T> items) {
        this.mContext = context;
        this.items = items;
    }

    /**
     * All delegates must be added before the list first lays out and must never be reordered,
     * because the view types already handed to RecyclerView are indexes into this list.
     */
    public MultiItemTypeAdapter<T> addItemViewDelegate(ItemViewDelegate<T> delegate) {
        delegates.add(delegate);
        return this;
    }

    @Override
    public int getItemViewType(int position) {
        T item = items.get(position);
        for (int i = 0; i < delegates.size(); i++) {
            // For example, with delegates A and B that both accept an item, the type is 0 and A's
            // layout is used.
            if (delegates.get(i).isForViewType(item, position)) {
                return i;
            }
        }
        // An item that no delegate accepts stops the layout with this exception.
        throw new IllegalArgumentException("No ItemViewDelegate for the item at position " + position);
    }

    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return ViewHolder.createViewHolder(mContext, parent, delegates.get(viewType).getItemLayoutId());
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // Uses the holder's own view type instead of asking the delegates again, so the delegate
        // that created the row also binds it.
        delegates.get(holder.getItemViewType()).convert(holder, items.get(position), position);
    }

    @Override
    public int getItemCount() {
        return items == null ? 0 : items.size();
    }
}
