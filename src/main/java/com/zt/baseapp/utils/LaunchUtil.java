/*
 * Builds explicit intents for an activity class and attaches the optional extras bundle. The short
 * overloads pass no flags.
 */
package com.zt.baseapp.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

/**
 * Starts activities; the target reads the bundle through getIntent().getExtras().
 */
public class LaunchUtil {

    public static void launch(Context context, Class<? extends Activity> cls) {
        launch(context, cls, 0, null);
    }

    public static void launch(Context context, Class<? extends Activity> cls, Bundle extras) {
        launch(context, cls, 0, extras);
    }

    /**
     * A context that is no Activity, and CLEAR_TASK, need NEW_TASK as well.
     */
    public static void launch(Context context, Class<? extends Activity> cls, int flags, Bundle extras) {
        // For example, CLEAR_TASK passed from an Activity ends up as CLEAR_TASK | NEW_TASK, and 0
        // passed from the application context ends up as NEW_TASK.
        if (!(context instanceof Activity) || (flags & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0) {
            flags |= Intent.FLAG_ACTIVITY_NEW_TASK;
        }
        context.startActivity(createIntent(context, cls, extras).addFlags(flags));
    }

    public static void launchForResult(Activity activity, Class<? extends Activity> cls, Bundle extras, int requestCode) {
        // No flags are added here, so the result comes back to the calling activity's
        // onActivityResult together with requestCode.
        activity.startActivityForResult(createIntent(activity, cls, extras), requestCode);
    }

    private static Intent createIntent(Context context, Class<? extends Activity> cls, Bundle extras) {
        Intent intent = new Intent(context, cls);
        // A null bundle leaves the intent without extras.
        if (extras != null) {
            intent.putExtras(extras);
        }
        return intent;
    }
}
