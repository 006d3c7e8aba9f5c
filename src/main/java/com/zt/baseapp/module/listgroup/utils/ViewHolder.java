/*
 * Holder for inflated rows, with chainable setters that look up views by id through a per-holder
 * cache. Each findViewById then runs only once per row.
 */
package com.zt.baseapp.module.listgroup.utils;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Row holder that finds each child view once and keeps it by id.
 */
public class ViewHolder extends RecyclerView.ViewHolder {

    /**
     * Keyed by view id. It lives as long as the holder, which RecyclerView reuses for other items
     * with the same layout.
     */
    private final SparseArray<View> views = new SparseArray<>();
    private final View convertView;

    public ViewHolder(View itemView) {
        super(itemView);
        convertView = itemView;
    }

    public static ViewHolder createViewHolder(Context context, ViewGroup parent, @LayoutRes int layoutId) {
        // attachToRoot is false, so the parent only supplies layout params, since RecyclerView
        // adds the row itself.
        return new ViewHolder(LayoutInflater.from(context).inflate(layoutId, parent, false));
    }

    @SuppressWarnings("unchecked")
    public <V extends View> V getView(@IdRes int viewId) {
        View view = views.get(viewId);
        // A missing id caches null, so it is searched again on every call, and the setters then
        // fail with a NullPointerException.
        if (view == null) {
            view = convertView.findViewById(viewId);
            views.put(viewId, view);
        }
        // The cast is unchecked, so it only fails where the caller assigns to a mismatched view
        // type, with a ClassCastException.
        return (V) view;
    }

    public View getConvertView() {
        return convertView;
    }

    public ViewHolder setText(@IdRes int viewId, CharSequence text) {
        TextView view = getView(viewId);
        view.setText(text);
        return this;
    }

    /**
     * Hidden views are GONE, so they take no room.
     */
    public ViewHolder setVisible(@IdRes int viewId, boolean visible) {
        getView(viewId).setVisibility(visible ? View.VISIBLE : View.GONE);
        return this;
    }

    public ViewHolder setOnClickListener(@IdRes int viewId, View.OnClickListener listener) {
        getView(viewId).setOnClickListener(listener);
        return this;
    }

    /**
     * 0 removes the background.
     */
    public ViewHolder setBackgroundRes(@IdRes int viewId, @DrawableRes int backgroundRes) {
        getView(viewId).setBackgroundResource(backgroundRes);
        return this;
    }

    /**
     * Takes a colour resource; 0 leaves the colour as it is.
     */
    public ViewHolder setTextColorRes(@IdRes int viewId, int colorRes) {
        if (colorRes != 0) {
            // colorRes must be a colour resource id, which getColor resolves to an ARGB value for
            // the row's context.
            TextView view = getView(viewId);
            view.setTextColor(ContextCompat.getColor(convertView.getContext(), colorRes));
        }
        return this;
    }

    /**
     * 0 removes the image.
     */
    public ViewHolder setImageResource(@IdRes int viewId, @DrawableRes int imageRes) {
        ImageView view = getView(viewId);
        view.setImageResource(imageRes);
        return this;
    }

    /**
     * Sets the drawable left of the text and keeps the other three; 0 removes it.
     */
    public ViewHolder setLeftDrawable(@IdRes int viewId, @DrawableRes int drawableRes) {
        TextView view = getView(viewId);
        // getCompoundDrawables returns left, top, right and bottom in that order, so slots 1 to 3
        // are passed back unchanged.
        Drawable left = drawableRes == 0 ? null : ContextCompat.getDrawable(view.getContext(), drawableRes);
        Drawable[] drawables = view.getCompoundDrawables();
        // The intrinsic-bounds variant sizes all four drawables to their natural size, so the kept
        // drawables also get their bounds reset.
        view.setCompoundDrawablesWithIntrinsicBounds(left, drawables[1], drawables[2], drawables[3]);
        return this;
    }
}
