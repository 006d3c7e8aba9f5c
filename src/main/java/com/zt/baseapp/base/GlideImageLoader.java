/*
 * Lets the picker show images through Glide: the image at the path is center-cropped to the given
 * width and height, and default_image is shown when loading fails.
 */
package com.zt.baseapp.base;

import android.widget.ImageView;

import com.bumptech.glide.Glide;
import com.zt.baseapp.R;
import com.zt.baseapp.rxpicture.utils.RxPickerImageLoader;

public class GlideImageLoader implements RxPickerImageLoader {
    @Override
    public void display(ImageView imageView, String imgPath, int width, int height) {
        Glide.with(imageView.getContext())
                .load(imgPath)
                .error(R.drawable.default_image)
                .centerCrop()
                .override(width, height)
                .into(imageView);
    }
}
