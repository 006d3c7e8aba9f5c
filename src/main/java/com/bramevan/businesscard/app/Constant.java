/*
 * Holds the runtime permission sets to request. The full set adds read access to external storage,
 * while the camera set asks only for camera and write access.
 */
package com.bramevan.businesscard.app;

import android.Manifest;

/**
 * Permissions asked before taking or picking a photo.
 */
public class Constant {
    public static final String[] PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };

    public static final String[] CAMERA_PERMISSIONS = {
            Manifest.permission.CAMERA,
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
}
