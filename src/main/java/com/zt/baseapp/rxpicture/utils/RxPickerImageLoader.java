/*
 * Thumbnail hook; PickerFragment passes the cell size as both width and height.
 */
package com.zt.baseapp.rxpicture.utils;

import android.widget.ImageView;

/**
 * Draws a picker thumbnail; set once through RxPicker.setImageLoader.
 */
public interface RxPickerImageLoader {

    void display(ImageView imageView, String imgPath, int width, int height);
}
