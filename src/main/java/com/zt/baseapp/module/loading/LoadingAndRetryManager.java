/*
 * Manages four exclusive states over one content view: content, loading, retry and empty. generate
 * wraps the view at once. The three layers are built lazily on first use and stacked above the
 * content, and every show call goes through one method that sets all visibilities together. The
 * listener supplies the empty layout and receives both the retry tap and the created empty view.
 */
package com.zt.baseapp.module.loading;

import android.content.Context;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Puts a FrameLayout in the place of a view (same parent, index and layout params) holding that
 * view plus a loading, a retry and an empty layer, and shows one of the four at a time. The
 * content stays laid out (INVISIBLE) while a layer covers it.
 */
public class LoadingAndRetryManager {

    private final FrameLayout container;
    private final View contentView;
    private final SimpleLoadingAndRetryListener listener;

    private View loadingView;
    private TextView retryView;
    private View emptyView;

    private LoadingAndRetryManager(View contentView, SimpleLoadingAndRetryListener listener) {
        this.contentView = contentView;
        this.listener = listener;
        Context context = contentView.getContext();
        container = new FrameLayout(context);

        // When the content has no parent, nothing is replaced and the container is not attached to
        // any parent here.
        ViewGroup parent = (ViewGroup) contentView.getParent();
        if (parent != null) {
            int index = parent.indexOfChild(contentView);
            ViewGroup.LayoutParams params = contentView.getLayoutParams();
            // The content is removed before being added to the container, because a view can have
            // only one parent and addView would throw otherwise.
            parent.removeViewAt(index);
            // Uses the same index and params, so the container takes the content's exact slot in
            // the parent's layout.
            parent.addView(container, index, params);
        }
        container.addView(contentView, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public static LoadingAndRetryManager generate(View contentView, SimpleLoadingAndRetryListener listener) {
        return new LoadingAndRetryManager(contentView, listener);
    }

    public void showLoading() {
        if (loadingView == null) {
            FrameLayout layer = new FrameLayout(container.getContext());
            layer.addView(new ProgressBar(container.getContext()), new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.CENTER));
            // Swallows taps so the covered content cannot be used while loading.
            layer.setClickable(true);
            // Layers are added after the content, and a FrameLayout draws later children on top,
            // so every layer covers the content.
            loadingView = addLayer(layer);
        }
        show(loadingView);
    }

    /**
     * Shows msg (or a default text) with a hint to tap; a tap calls the listener's onRetry.
     */
    public void showRetry(int code, String msg) {
        if (retryView == null) {
            retryView = createText();
            // listener is dereferenced on each tap, so a manager built with a null listener fails
            // here.
            retryView.setOnClickListener(v -> listener.onRetry());
            addLayer(retryView);
        }
        // The text is reset on every call, so a reused retry layer shows the latest message. For
        // example, msg "Timeout" gives Timeout, then a newline, then the tap hint.
        retryView.setText((TextUtils.isEmpty(msg) ? "加载失败" : msg) + "\n点击重试");
        show(retryView);
    }

    public void showEmpty() {
        if (emptyView == null) {
            int layoutId = listener.getEmptyLayoutId();
            // 0 means there is no custom empty layout, and the default text layer is used.
            if (layoutId != 0) {
                // Keeps the layout params of the empty layout's root.
                emptyView = LayoutInflater.from(container.getContext())
                        .inflate(layoutId, container, false);
                container.addView(emptyView);
                // Called once, right after inflation, so the owner can bind the empty layout
                // before it is first shown.
                listener.onEmptyViewCreated(emptyView);
            } else {
                TextView text = createText();
                text.setText("暂无数据");
                emptyView = addLayer(text);
            }
        }
        show(emptyView);
    }

    public void showContent() {
        show(contentView);
    }

    private TextView createText() {
        TextView text = new TextView(container.getContext());
        text.setGravity(Gravity.CENTER);
        text.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        return text;
    }

    private View addLayer(View layer) {
        container.addView(layer, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        return layer;
    }

    private void show(View target) {
        // Layers go GONE but the content only goes INVISIBLE. For example, showLoading followed by
        // showContent leaves the loading layer GONE and the content VISIBLE.
        contentView.setVisibility(target == contentView ? View.VISIBLE : View.INVISIBLE);
        setLayer(loadingView, target);
        setLayer(retryView, target);
        setLayer(emptyView, target);
    }

    private static void setLayer(View layer, View target) {
        if (layer != null) {
            layer.setVisibility(layer == target ? View.VISIBLE : View.GONE);
        }
    }
}
