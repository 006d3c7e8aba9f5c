// Stand-in for Bugly Beta (com.tencent.bugly:crashreport_upgrade), written from this project's
// callers: remote upgrades and hot patches are not served here; installTinker only logs.
package com.tencent.bugly.beta;

import android.util.Log;

public class Beta {

    /**
     * Logs only; the library installs Tinker hot patching.
     */
    public static void installTinker(Object applicationLike) {
        Log.i("Beta", "installTinker " + applicationLike.getClass().getName() + " (stand-in, no patches)");
    }
}
