/*
 * Plain holder of the pick mode; it defaults to single.
 */
package com.zt.baseapp.rxpicture.utils;

/**
 * Settings of one pick: mode 1 takes a single image, 2 several.
 */
public class PickerConfig {

    private int mode = 1;

    public int getMode() {
        return mode;
    }

    /**
     * The value is not checked; PickerFragment treats only 2 as multiple.
     */
    public void setMode(int mode) {
        this.mode = mode;
    }
}
