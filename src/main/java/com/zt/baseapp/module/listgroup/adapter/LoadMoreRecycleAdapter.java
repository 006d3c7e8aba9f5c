/*
 * Wraps another adapter and appends one footer row that drives paging through the
 * OnLoadMoreListener. Positions 0 to n-1 belong to the wrapped adapter and the footer sits at n,
 * so positions pass through unchanged. loadingMore keeps a page from being asked for twice.
 * footerState picks what the footer shows and whether binding it asks for more. The owner reports
 * a page's result by changing the data or by calling one of the state setters.
 */
package com.zt.baseapp.module.listgroup.adapter;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Wraps a list adapter and adds a footer row after its items (only when it has items and loading
 * more is enabled). The footer shows loading, no more data, or an error that retries on a tap.
 * Binding the footer while loading asks the listener for the next page once; the request counts as
 * finished at the next notifyDataSetChanged, or when setLoadingMore(false), showNoMoreData or
 * showLoadMoreError is called.
 */
public class LoadMoreRecycleAdapter extends AbsRecycleAdapter {

    /**
     * Integer.MAX_VALUE keeps the footer's view type clear of the wrapped adapter's types, such as
     * the small delegate indexes of MultiItemTypeAdapter.
     */
    private static final int TYPE_FOOTER = Integer.MAX_VALUE;

    private static final int STATE_LOADING = 0;
    private static final int STATE_NO_MORE = 1;
    private static final int STATE_ERROR = 2;

    private final RecyclerView.Adapter adapter;
    private final boolean loadMoreEnabled;
    private boolean loadingMore;
    private int footerState = STATE_LOADING;

    public LoadMoreRecycleAdapter(RecyclerView.Adapter adapter, boolean loadMoreEnabled) {
        this.adapter = adapter;
        this.loadMoreEnabled = loadMoreEnabled;
        // Changes the wrapped adapter reports are passed on whole, since the footer may come or go.
        adapter.registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Every fine-grained change becomes a full refresh, because positions shift when
                // the footer appears or disappears. For example, the first page turns an empty
                // list into items plus a footer. The full refresh also reaches the observer below
                // and clears loadingMore.
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeInserted(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeRemoved(int positionStart, int itemCount) {
                notifyDataSetChanged();
            }

            @Override
            public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
                notifyDataSetChanged();
            }
        });
        // A new data set ends the page request in flight.
        registerAdapterDataObserver(new RecyclerView.AdapterDataObserver() {
            @Override
            public void onChanged() {
                // Only onChanged is handled. notifyItemChanged from the footer state setters
                // reports a range change instead, so it leaves loadingMore as it was set.
                loadingMore = false;
            }
        });
    }

    /**
     * false also starts the footer over from loading (a refresh begins again at page 1); the
     * footer shows it at its next bind.
     */
    public void setLoadingMore(boolean loadingMore) {
        this.loadingMore = loadingMore;
        if (!loadingMore) {
            // Going back to loading lets the next footer bind request a page again.
            footerState = STATE_LOADING;
        }
    }

    public void showNoMoreData() {
        setFooterState(STATE_NO_MORE);
    }

    public void showLoadMoreError() {
        setFooterState(STATE_ERROR);
    }

    private void setFooterState(int state) {
        loadingMore = false;
        footerState = state;
        // With an empty wrapped list there is no footer row to redraw, but the state still applies
        // once items arrive.
        if (hasFooter()) {
            notifyItemChanged(getItemCount() - 1);
        }
    }

    private boolean hasFooter() {
        return loadMoreEnabled && adapter.getItemCount() > 0;
    }

    private boolean isFooter(int position) {
        // With 10 wrapped items, the footer is at position 10 and getItemCount is 11.
        return hasFooter() && position == adapter.getItemCount();
    }

    @Override
    public int getItemCount() {
        return adapter.getItemCount() + (hasFooter() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isFooter(position) ? TYPE_FOOTER : adapter.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (viewType == TYPE_FOOTER) {
            return new FooterHolder(parent.getContext());
        }
        return adapter.onCreateViewHolder(parent, viewType);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof FooterHolder) {
            bindFooter((FooterHolder) holder);
        } else {
            // position is passed on unchanged, because the footer always comes after every wrapped
            // item.
            adapter.onBindViewHolder(holder, position);
        }
    }

    private void bindFooter(FooterHolder footer) {
        footer.show(footerState);
        // Requests a page only while loading and idle. For example, after a page arrives, the data
        // change clears loadingMore, so if the footer is rebound while still on screen, the next
        // page is asked for at once.
        if (footerState == STATE_LOADING && !loadingMore) {
            requestMore();
        }
    }

    private void onFooterClick(View view) {
        // Only an error footer reacts to taps; taps on the loading or no-more footer are ignored.
        if (footerState == STATE_ERROR) {
            footerState = STATE_LOADING;
            notifyItemChanged(getItemCount() - 1);
            // requestMore sets loadingMore before the queued rebind of the footer happens, so that
            // bind does not ask a second time.
            requestMore();
        }
    }

    private void requestMore() {
        // Set even when there is no listener, so later binds stay quiet until a data change or a
        // state setter clears it.
        loadingMore = true;
        if (onLoadMoreListener != null) {
            onLoadMoreListener.onLoadMore();
        }
    }

    private class FooterHolder extends RecyclerView.ViewHolder {
        private final ProgressBar progressBar;
        private final TextView textView;

        FooterHolder(Context context) {
            super(new LinearLayout(context));
            LinearLayout root = (LinearLayout) itemView;
            int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12,
                    context.getResources().getDisplayMetrics());
            root.setOrientation(LinearLayout.HORIZONTAL);
            root.setGravity(Gravity.CENTER);
            root.setPadding(padding, padding, padding, padding);
            // RecyclerView layout params make the footer span the list's width.
            root.setLayoutParams(new RecyclerView.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));

            progressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
            root.addView(progressBar);
            textView = new TextView(context);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
            textView.setPadding(padding, 0, 0, 0);
            root.addView(textView);
            root.setOnClickListener(LoadMoreRecycleAdapter.this::onFooterClick);
        }

        void show(int state) {
            progressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
            if (state == STATE_LOADING) {
                textView.setText("正在加载...");
            } else if (state == STATE_NO_MORE) {
                textView.setText("没有更多数据了");
            } else {
                textView.setText("加载失败，点击重试");
            }
        }
    }
}
