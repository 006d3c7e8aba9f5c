/*
 * Wraps FileProvider.getUriForFile with an authority built from the app's package name.
 */
package com.zt.baseapp.rxpicture.utils;

import android.content.Context;
import android.net.Uri;
import android.support.v4.content.FileProvider;

import java.io.File;

/**
 * content:// URIs for the app's files, through the FileProvider declared as
 * "<package>.provider".
 */
public class ProviderUtil {

    public static Uri getUriForFile(Context context, File file) {
        // The file must lie in a folder that the provider's path configuration allows, or
        // FileProvider throws IllegalArgumentException.
        return FileProvider.getUriForFile(context, context.getPackageName() + ".provider", file);
    }
}
