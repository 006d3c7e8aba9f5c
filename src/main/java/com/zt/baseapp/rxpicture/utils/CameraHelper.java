/*
 * Static helper that hands a written file to the media scanner.
 */
package com.zt.baseapp.rxpicture.utils;

import android.content.Context;
import android.media.MediaScannerConnection;

import java.io.File;

/**
 * Media helpers for saved pictures.
 */
public class CameraHelper {

    /**
     * Asks the media scanner to add the file, so galleries show it.
     */
    public static void scanFile(Context context, File file) {
        // Uses the application context, and the null callback means no one is told when the scan
        // ends.
        MediaScannerConnection.scanFile(context.getApplicationContext(),
                new String[]{file.getAbsolutePath()}, null, null);
    }
}
