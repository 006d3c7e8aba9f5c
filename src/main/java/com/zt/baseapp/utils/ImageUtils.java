/*
 * Writes a bitmap to a file path and reports the outcome as a boolean instead of throwing.
 */
package com.zt.baseapp.utils;

import android.graphics.Bitmap;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public class ImageUtils {

    /**
     * Writes the bitmap to the path, creating its folder; false when there is no bitmap or the
     * write fails.
     */
    public static boolean saveBitmap(Bitmap bitmap, String path, Bitmap.CompressFormat format) {
        if (bitmap == null || bitmap.isRecycled()) {
            return false;
        }
        File file = new File(path);
        File parent = file.getParentFile();
        // If the folder cannot be made, opening the file throws an IOException, and the method
        // returns false.
        if (parent != null && !parent.isDirectory()) {
            parent.mkdirs();
        }
        try (OutputStream out = new FileOutputStream(file)) {
            // Quality 100 matters only for lossy formats. try-with-resources closes the stream on
            // every path.
            return bitmap.compress(format, 100, out);
        } catch (IOException e) {
            return false;
        }
    }
}
