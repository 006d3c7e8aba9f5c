/*
 * Toasts must be shown on the main thread. A call from another thread reposts itself to the main
 * looper and runs again there.
 */
package com.zt.baseapp.utils;

import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Short toasts through the application context, from any thread.
 */
public class ToastUtil {

    public static void show(String message) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(Utils.getContext(), message, Toast.LENGTH_SHORT).show();
        } else {
            new Handler(Looper.getMainLooper()).post(() -> show(message));
        }
    }
}
