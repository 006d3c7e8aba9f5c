/*
 * Resolves storage folders, falling back to the app's internal files when external storage is not
 * available.
 */
package com.zt.baseapp.utils;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class FileUtils {

    /**
     * Shared external storage, where saved pictures are seen by the gallery; the app's own files
     * folder when it is not mounted.
     */
    public static File getExteriorDirectory(Context context) {
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory();
        }
        return context.getFilesDir();
    }

    /**
     * The named folder in the app's external files folder, or in its internal one when there is
     * none; "" names that folder itself.
     */
    public static File getDirectory(Context context, String name) {
        // getExternalFilesDir returns null when shared storage is unavailable, so the base
        // switches to internal files. The folder itself is not created here.
        File base = context.getExternalFilesDir(null);
        return new File(base != null ? base : context.getFilesDir(), name);
    }

    /**
     * Wraps the path only; nothing is checked or created.
     */
    public static File getFile(String path) {
        return new File(path);
    }
}
