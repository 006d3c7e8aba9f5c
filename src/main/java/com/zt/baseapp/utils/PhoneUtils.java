/*
 * Turns a number into a tel: Uri and picks the call or dial action from the permission state at
 * the moment of the call.
 */
package com.zt.baseapp.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.support.v4.content.ContextCompat;

public class PhoneUtils {

    /**
     * Calls the number ("tel:" prefix optional); without the CALL_PHONE permission the dialer opens
     * with it instead.
     */
    public static void callPhone(Activity activity, String number) {
        // Both "123" and "tel:123" give the Uri tel:123.
        Uri uri = Uri.parse(number.startsWith("tel:") ? number : "tel:" + number);
        boolean canCall = ContextCompat.checkSelfPermission(activity, Manifest.permission.CALL_PHONE)
                == PackageManager.PERMISSION_GRANTED;
        // ACTION_CALL needs CALL_PHONE at runtime. ACTION_DIAL does not, since the user presses
        // call.
        activity.startActivity(new Intent(canCall ? Intent.ACTION_CALL : Intent.ACTION_DIAL, uri));
    }
}
