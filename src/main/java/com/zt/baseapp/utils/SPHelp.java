/*
 * Reads and writes the app's default shared preferences by key. It goes through the context held
 * by Utils, so Utils must be initialised first.
 */
package com.zt.baseapp.utils;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * Shared preferences whose value type follows the default value (get) or the value (put).
 */
public class SPHelp {

    private static SharedPreferences prefs() {
        return PreferenceManager.getDefaultSharedPreferences(Utils.getContext());
    }

    public static Object get(String key, Object defaultValue) {
        SharedPreferences sp = prefs();
        // If the default's type differs from the stored value's type, SharedPreferences throws
        // ClassCastException.
        if (defaultValue instanceof Boolean) {
            return sp.getBoolean(key, (Boolean) defaultValue);
        } else if (defaultValue instanceof Integer) {
            return sp.getInt(key, (Integer) defaultValue);
        } else if (defaultValue instanceof Long) {
            return sp.getLong(key, (Long) defaultValue);
        } else if (defaultValue instanceof Float) {
            return sp.getFloat(key, (Float) defaultValue);
        }
        // Any other default, a Double included, is read as a String through toString. A null
        // default gives null for a missing key.
        return sp.getString(key, defaultValue == null ? null : defaultValue.toString());
    }

    public static void put(String key, Object value) {
        SharedPreferences.Editor editor = prefs().edit();
        if (value instanceof Boolean) {
            editor.putBoolean(key, (Boolean) value);
        } else if (value instanceof Integer) {
            editor.putInt(key, (Integer) value);
        } else if (value instanceof Long) {
            editor.putLong(key, (Long) value);
        } else if (value instanceof Float) {
            editor.putFloat(key, (Float) value);
        } else {
            // Any other value is stored as its toString text. A null value passed to putString
            // removes the key.
            editor.putString(key, value == null ? null : value.toString());
        }
        // apply writes to disk in the background, so put returns before the write has finished.
        editor.apply();
    }
}
