/*
 * Unit lengths for time spans. Dividing milliseconds by millis gives whole units; for example,
 * 150000 ms is 2 MIN.
 */
package com.zt.baseapp.utils;

public class ConstUtils {

    /**
     * Time units with their length in milliseconds.
     */
    public enum TimeUnit {
        MSEC(1L), MIN(60 * 1000L);

        public final long millis;

        TimeUnit(long millis) {
            this.millis = millis;
        }
    }
}
