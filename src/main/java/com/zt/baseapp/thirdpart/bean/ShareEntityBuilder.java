/*
 * Chains setter calls onto one ShareEntity. create() must be called first, because each setter
 * writes into the entity that create() makes; calling create() again discards that entity and
 * starts a new one.
 */
package com.zt.baseapp.thirdpart.bean;

import android.graphics.Bitmap;

import java.io.Serializable;

public class ShareEntityBuilder implements Serializable {

    private ShareEntity shareEntity;

    public ShareEntityBuilder create() {
        shareEntity = new ShareEntity();
        return this;
    }

    /**
     * Returns the live entity rather than a copy, so setters called after build still change it.
     */
    public ShareEntity build() {
        return shareEntity;
    }

    public ShareEntityBuilder setTitle(String title) {
        shareEntity.setTitle(title);
        return this;
    }

    public ShareEntityBuilder setDescription(String description) {
        shareEntity.setDescription(description);
        return this;
    }

    public ShareEntityBuilder setWebpageUrl(String webpageUrl) {
        shareEntity.setWebpageUrl(webpageUrl);
        return this;
    }

    public ShareEntityBuilder setBitmap(Bitmap bitmap) {
        shareEntity.setBitmap(bitmap);
        return this;
    }

}
