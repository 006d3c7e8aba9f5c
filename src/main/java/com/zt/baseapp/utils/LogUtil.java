/*
 * Writes debug and error lines under one tag. String.valueOf logs a null message as the text null.
 */
package com.zt.baseapp.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "LogUtil";

    public static void log(String message) {
        Log.d(TAG, String.valueOf(message));
    }

    public static void error(String message) {
        Log.e(TAG, String.valueOf(message));
    }
}
