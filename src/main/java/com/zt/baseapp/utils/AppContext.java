/*
 * Plain static slots with no checks; each one stays null until start-up code assigns it.
 */
package com.zt.baseapp.utils;

/**
 * App-wide values set at start-up: the device id sent at login and the version name sent in the
 * "ver" header.
 */
public class AppContext {
    public static String appId;
    public static String versionName;
}
