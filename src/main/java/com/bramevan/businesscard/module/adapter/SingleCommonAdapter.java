/*
 * Adds single-choice tracking to CommonAdapter by remembering one selected position, which starts
 * at 0, so the first item counts as selected.
 */
package com.bramevan.businesscard.module.adapter;

import android.content.Context;

import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;

import java.util.List;

public abstract class SingleCommonAdapter<T> extends CommonAdapter<T> {
    private int selectedPosition = 0;

    public SingleCommonAdapter(Context context, int layoutId, List<T> data) {
        super(context, layoutId, data);
    }

    public boolean isSelected(int position) {
        return selectedPosition == position;
    }

    public void setSelectedPosition(int selectedPosition) {
        // Only stores the index; nothing here redraws the rows or checks the range.
        this.selectedPosition = selectedPosition;
    }

    public T getSelectedItem() {
        return items.get(selectedPosition);
    }
}
