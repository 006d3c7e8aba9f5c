// Stand-in for Umeng push (com.umeng.umsdk:push), written from this project's callers: there is
// no push service here, so an alias is kept for this process and reported as set.
package com.umeng.message;

import android.content.Context;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

/**
 * The callback always succeeds, at once, on the caller's thread; Umeng answers later, over the
 * network.
 */
public class PushAgent {
    private static PushAgent instance;

    /** Alias type to alias. */
    private final Map<String, String> aliases = new HashMap<>();

    private PushAgent() {
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null) {
            instance = new PushAgent();
        }
        return instance;
    }

    public void addAlias(String alias, String aliasType, UTrack.ICallBack callback) {
        synchronized (aliases) {
            aliases.put(aliasType, alias);
        }
        Log.d("PushAgent", "alias " + aliasType + " = " + alias);
        if (callback != null) {
            callback.onMessage(true, "alias " + aliasType + " set");
        }
    }
}
