/*
 * Resolves the app's storage directories. The exterior directory comes straight from FileUtils,
 * while the root directory and its cache and network subfolders are created with mkdirs when the
 * path is missing or is not a directory.
 */
package com.zt.baseapp.di.module;

import android.content.Context;

import com.zt.baseapp.utils.FileUtils;

import java.io.File;

public class FileModule {

    public File getExteriorFile(Context context) {
        return FileUtils.getExteriorDirectory(context);
    }

    public File getRootFile(Context context) {
        File file = FileUtils.getDirectory(context, "");
        if (!file.exists() || !file.isDirectory()) {
            file.mkdirs();
        }
        return file;
    }

    public File getCacheFile(File rootFile) {
        // Subfolders are resolved relative to the given root, so both cache and network sit under
        // whatever getRootFile returned.
        File dir = new File(rootFile, "cache");
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;
    }

    public File getNetworkFile(File rootFile) {
        File dir = new File(rootFile, "network");
        if (!dir.exists() || !dir.isDirectory()) {
            dir.mkdirs();
        }
        return dir;

    }
}
