// Stand-in for RxPermissions 0.9 (com.tbruyelle.rxpermissions, RxJava 1), written from this
// project's callers: answers whether all the permissions are granted now, as the platform says.
package com.tbruyelle.rxpermissions;

import android.app.Activity;
import android.content.pm.PackageManager;
import android.support.v4.content.ContextCompat;

import rx.Observable;

public class RxPermissions {
    private final Activity activity;

    public RxPermissions(Activity activity) {
        this.activity = activity;
    }

    /**
     * Each item of the upstream becomes true when all the permissions are granted, else false.
     */
    public <T> Observable.Transformer<T, Boolean> ensure(String... permissions) {
        return upstream -> upstream.map(item -> allGranted(permissions));
    }

    /**
     * Only checks the current grants and never asks the user, where the library's request shows
     * the system permission prompt.
     */
    public Observable<Boolean> request(String... permissions) {
        return Observable.fromCallable(() -> allGranted(permissions));
    }

    private boolean allGranted(String... permissions) {
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }
        return true;
    }
}
