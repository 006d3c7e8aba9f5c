/*
 * Wraps the connectivity check as an Observable that can start a chain. defer runs the check again
 * for each subscriber, not when the Observable is built.
 */
package com.zt.baseapp.utils;

import com.zt.baseapp.network.exception.NoNetworkException;

import rx.Observable;

public class NetworkUtils {

    /**
     * Emits once when the device is online at subscription, otherwise fails with NoNetworkException.
     */
    public static Observable<Boolean> checkNetwork() {
        return Observable.defer(() -> Utils.isNetworkAvailable(Utils.getContext())
                ? Observable.just(true)
                : Observable.<Boolean>error(new NoNetworkException()));
    }
}
