/*
 * Singleton that lazily creates one CropConfig and writes into it, so setUri and setCropMode can
 * be called in either order.
 */
package com.zt.baseapp.rxpicture.utils;

import android.net.Uri;

import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;

/**
 * Shared crop settings; they stay until overwritten.
 */
public class RxCropManager {

    /**
     * Created eagerly; every caller shares this instance and its config.
     */
    private static final RxCropManager INSTANCE = new RxCropManager();

    private CropConfig cropConfig;

    private RxCropManager() {
    }

    public static RxCropManager getInstance() {
        return INSTANCE;
    }

    public void setUri(Uri uri) {
        config().setSource(uri);
    }

    public void setCropMode(CropImageView.CropMode mode) {
        config().setCropMode(mode);
    }

    /**
     * Null until a source or mode was set.
     */
    public CropConfig getCropConfig() {
        return cropConfig;
    }

    /**
     * Creates the config on the first write only, which is why getCropConfig can still return
     * null.
     */
    private CropConfig config() {
        if (cropConfig == null) {
            cropConfig = new CropConfig();
        }
        return cropConfig;
    }
}
