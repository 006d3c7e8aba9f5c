/*
 * Counts down once a second; for count 3 it emits 3, 2, 1, 0 over three seconds. Items arrive on
 * interval's default computation scheduler.
 */
package com.zt.baseapp.utils;

import java.util.concurrent.TimeUnit;

import rx.Observable;

public class RxCountDown {

    /**
     * Emits count, count - 1, ..., 0, the first at once and then one a second, and completes.
     */
    public static Observable<Integer> countDown(int count) {
        return Observable.interval(0, 1, TimeUnit.SECONDS)
                .take(count + 1)
                .map(tick -> count - tick.intValue());
    }
}
