/*
 * Mutable holder that RxCropManager fills in. The defaults are a square frame with guides and
 * handles shown.
 */
package com.zt.baseapp.rxpicture.utils;

import android.net.Uri;

import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;

/**
 * What RxCropActivity crops (source) and how (frame ratio, guide and handle display).
 */
public class CropConfig {

    /**
     * Null until set; nothing here checks it.
     */
    private Uri source;
    /**
     * Used when only a source has been set.
     */
    private CropImageView.CropMode cropMode = CropImageView.CropMode.SQUARE;
    /**
     * There is no setter, so this always stays SHOW_ALWAYS.
     */
    private CropImageView.ShowMode showMode = CropImageView.ShowMode.SHOW_ALWAYS;

    public Uri getSource() {
        return source;
    }

    public void setSource(Uri source) {
        this.source = source;
    }

    public CropImageView.CropMode getCropMode() {
        return cropMode;
    }

    public void setCropMode(CropImageView.CropMode cropMode) {
        this.cropMode = cropMode;
    }

    public CropImageView.ShowMode getShowMode() {
        return showMode;
    }
}
