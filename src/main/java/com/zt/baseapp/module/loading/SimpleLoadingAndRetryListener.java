/*
 * Base class whose callbacks are all empty or return defaults, so a subclass overrides only the
 * hooks it needs. The empty-layer layout id and onEmptyViewCreated work as a pair.
 */
package com.zt.baseapp.module.loading;

import android.support.annotation.LayoutRes;
import android.view.View;

/**
 * Callbacks of a LoadingAndRetryManager; override only what is needed.
 */
public class SimpleLoadingAndRetryListener {

    /**
     * The retry layer was tapped.
     */
    public void onRetry() {
    }

    /**
     * Layout of the empty layer; 0 keeps the default text.
     */
    @LayoutRes
    public int getEmptyLayoutId() {
        // Every subclass that does not override this gets 0.
        return 0;
    }

    /**
     * Called once, when the empty layer has been inflated from getEmptyLayoutId().
     */
    public void onEmptyViewCreated(View emptyView) {
    }
}
