/*
 * Static access to the application context, plus the connectivity check that NetworkUtils uses.
 */
package com.zt.baseapp.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Holds the application context that the other utils use; the Application calls init once at
 * start-up.
 */
public class Utils {
    private static Context context;

    public static void init(Context context) {
        // Keeping the application context avoids holding an activity for the whole process.
        // getContext returns null before init.
        Utils.context = context.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }

    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Looks at the active network only; no network, or one that is not connected, gives false.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }
}
