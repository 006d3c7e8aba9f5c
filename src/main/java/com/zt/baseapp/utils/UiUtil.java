/*
 * Loads images into ImageViews with Glide, bound to the view's context. It has variants for
 * placeholders, uncached local files and circular crops.
 */
package com.zt.baseapp.utils;

import android.graphics.Bitmap;
import android.support.v4.graphics.drawable.RoundedBitmapDrawable;
import android.support.v4.graphics.drawable.RoundedBitmapDrawableFactory;
import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.target.BitmapImageViewTarget;

/**
 * Image loading through Glide.
 */
public class UiUtil {

    /**
     * Loads a URL, file path, Uri or resource id.
     */
    public static void loadImage(ImageView imageView, Object model) {
        // Glide ties the request to the lifecycle of the view's context, and a new load into the
        // same view cancels the earlier one.
        Glide.with(imageView.getContext()).load(model).into(imageView);
    }

    public static void loadImageWithPlaceholder(ImageView imageView, String url, int placeholder, int error) {
        // placeholder shows while loading and error shows when the load fails; both are drawable
        // resource ids.
        Glide.with(imageView.getContext()).load(url).placeholder(placeholder).error(error).into(imageView);
    }

    /**
     * A local file that may have been rewritten under the same path, so neither cache is used.
     */
    public static void loadImageNoCache(ImageView imageView, String path) {
        Glide.with(imageView.getContext()).load(path)
                .skipMemoryCache(true)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(imageView);
    }

    /**
     * Loads a square of size pixels and shows it as a circle.
     */
    public static void loadCircleImage(ImageView imageView, String url, int size, int placeholder, int error) {
        // asBitmap hands the target a Bitmap for RoundedBitmapDrawable. centerCrop with
        // override(size, size) makes the image square first, so the circle does not become an
        // ellipse.
        Glide.with(imageView.getContext()).load(url).asBitmap()
                .placeholder(placeholder)
                .error(error)
                .centerCrop()
                .override(size, size)
                .into(new BitmapImageViewTarget(imageView) {
                    @Override
                    protected void setResource(Bitmap resource) {
                        RoundedBitmapDrawable circle =
                                RoundedBitmapDrawableFactory.create(imageView.getResources(), resource);
                        circle.setCircular(true);
                        imageView.setImageDrawable(circle);
                    }
                });
    }
}
