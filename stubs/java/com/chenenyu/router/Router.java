// Stand-in for Router (com.chenenyu.router), written from this project's callers: finds the
// declared activity whose @Route names the path and starts it with the extras.
package com.chenenyu.router;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Parcelable;
import android.util.Log;

import com.chenenyu.router.annotation.Route;

import java.io.Serializable;
import java.util.Arrays;

public class Router {
    private final String path;
    private final Bundle extras = new Bundle();

    private Router(String path) {
        this.path = path;
    }

    public static Router build(String path) {
        return new Router(path);
    }

    /**
     * Only these six kinds of value reach the extras. Any other type, such as a Double, a
     * CharSequence or an array, is dropped silently here, while the library's with also accepts
     * those.
     */
    public Router with(String key, Object value) {
        if (value instanceof Boolean) {
            extras.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            extras.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            extras.putLong(key, (Long) value);
        } else if (value instanceof String) {
            extras.putString(key, (String) value);
        } else if (value instanceof Parcelable) {
            extras.putParcelable(key, (Parcelable) value);
        } else if (value instanceof Serializable) {
            extras.putSerializable(key, (Serializable) value);
        }
        return this;
    }

    public void go(Context context) {
        Class<?> target = findActivity(context);
        if (target == null) {
            Log.w("Router", "No activity for route " + path);
            return;
        }
        Intent intent = new Intent(context, target).putExtras(extras);
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    private Class<?> findActivity(Context context) {
        PackageInfo info;
        try {
            info = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_ACTIVITIES);
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
        if (info.activities == null) {
            return null;
        }
        for (ActivityInfo activity : info.activities) {
            try {
                Class<?> cls = Class.forName(activity.name, false, context.getClassLoader());
                Route route = cls.getAnnotation(Route.class);
                if (route != null && Arrays.asList(route.value()).contains(path)) {
                    return cls;
                }
            } catch (ClassNotFoundException | LinkageError ignored) {
            }
        }
        return null;
    }
}
