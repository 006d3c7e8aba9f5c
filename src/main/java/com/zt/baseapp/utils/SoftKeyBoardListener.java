/*
 * setListener attaches a layout listener to the activity's decor view. On each layout it compares
 * the visible frame height with the last recorded one. A jump of more than 200 px is reported as
 * the keyboard opening or closing.
 */
package com.zt.baseapp.utils;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;

/**
 * Tells when the soft keyboard opens or closes, from changes of the window's visible height.
 */
public class SoftKeyBoardListener {
    /** Smaller changes of the visible height are not taken for the keyboard. */
    private static final int MIN_KEYBOARD_HEIGHT = 200;

    private final View rootView;
    private final OnSoftKeyBoardChangeListener listener;
    private int visibleHeight;

    private SoftKeyBoardListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        this.rootView = activity.getWindow().getDecorView();
        this.listener = listener;
        // The view tree observer keeps the instance reachable, so setListener does not need to
        // hold on to it.
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(this::onLayout);
    }

    public static void setListener(Activity activity, OnSoftKeyBoardChangeListener listener) {
        new SoftKeyBoardListener(activity, listener);
    }

    private void onLayout() {
        Rect rect = new Rect();
        rootView.getWindowVisibleDisplayFrame(rect);
        int height = rect.height();
        // The first layout only records the height.
        if (visibleHeight == 0) {
            visibleHeight = height;
        } else if (visibleHeight - height > MIN_KEYBOARD_HEIGHT) {
            listener.onKeyboardShown(visibleHeight - height);
            visibleHeight = height;
        } else if (height - visibleHeight > MIN_KEYBOARD_HEIGHT) {
            listener.onKeyboardHidden(height - visibleHeight);
            visibleHeight = height;
        }
    }

    public interface OnSoftKeyBoardChangeListener {
        void onKeyboardShown(int height);

        void onKeyboardHidden(int height);
    }
}
