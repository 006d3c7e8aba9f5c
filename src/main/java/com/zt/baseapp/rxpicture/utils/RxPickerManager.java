/*
 * Process-wide singleton; PickerFragment reads the mode and the loader from it each time it builds
 * its view.
 */
package com.zt.baseapp.rxpicture.utils;

/**
 * Shared picker settings: the image loader for every pick and the config of the current one.
 */
public class RxPickerManager {

    private static final RxPickerManager INSTANCE = new RxPickerManager();

    /**
     * Starts in single mode; setConfig replaces the whole object, while setMode writes into the
     * current one.
     */
    private PickerConfig config = new PickerConfig();
    private RxPickerImageLoader imageLoader;

    private RxPickerManager() {
    }

    public static RxPickerManager getInstance() {
        return INSTANCE;
    }

    /**
     * The config must not be null, because setMode and getMode call it directly.
     */
    public void setConfig(PickerConfig config) {
        this.config = config;
    }

    public void setImageLoader(RxPickerImageLoader imageLoader) {
        this.imageLoader = imageLoader;
    }

    public RxPickerImageLoader getImageLoader() {
        return imageLoader;
    }

    /**
     * 1 = single image, 2 = several.
     */
    public void setMode(int mode) {
        config.setMode(mode);
    }

    public int getMode() {
        return config.getMode();
    }
}
