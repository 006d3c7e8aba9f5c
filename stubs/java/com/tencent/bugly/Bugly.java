// Stand-in for Bugly (com.tencent.bugly:crashreport_upgrade), written from this project's
// callers: a remote crash-report service, not reached from here; init only logs.
package com.tencent.bugly;

import android.content.Context;
import android.util.Log;

public class Bugly {

    /**
     * Logs only; the library's init starts crash reporting.
     */
    public static void init(Context context, String appId, boolean debug) {
        Log.i("Bugly", "init " + appId + " (stand-in, nothing is reported)");
    }
}
