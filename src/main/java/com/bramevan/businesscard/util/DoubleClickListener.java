/*
 * Tells single taps from double taps. The first tap fires onSingleClick at once and opens a 350 ms
 * window on a new thread. A second tap inside that window fires onDoubleClick, so a double tap
 * always fires the single-click handler first.
 */
package com.bramevan.businesscard.util;

import android.view.View;

public abstract class DoubleClickListener implements View.OnClickListener {
    /**
     * Marked volatile because the timer thread resets it while the UI thread reads it.
     */
    private volatile boolean canClick = true;

    @Override
    public void onClick(View v) {
        if (canClick) {
            canClick = false;
            new Thread() {
                public void run() {
                    try {
                        sleep(350);
                        if (!canClick) {
                            canClick = true;
                        }
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                };
            }.start();
            onSingleClick();
        } else {
            // Resetting the flag here makes a third quick tap count as a new single click.
            canClick = true;
            onDoubleClick();
        }
    }

    protected abstract void onDoubleClick();

    protected abstract void onSingleClick();
}
