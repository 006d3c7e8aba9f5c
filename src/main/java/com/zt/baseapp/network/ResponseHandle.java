/*
 * Shared pieces of the ComposeData and ComposeResponseData pipelines: a network check that gates
 * each request, an error handler that turns any throwable into an ErrorThrowable, and the retry
 * function. Retry behavior comes from an optional static IRetryListener. Without one, errors pass
 * straight through and nothing is retried.
 */
package com.zt.baseapp.network;

import com.google.gson.JsonParseException;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.network.exception.NoNetworkException;
import com.zt.baseapp.utils.NetworkUtils;

import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

import rx.Observable;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理错误信息和网络处理
 */
public class ResponseHandle {


    /**
     * 网络监听
     */
    public static Observable<? extends Object> observeNetworkState() {
        // Subscribed on the io scheduler, so the check itself runs off the calling thread.
        return NetworkUtils.checkNetwork()
                .subscribeOn(Schedulers.io());
    }


    /**
     * 创建异常处理，将错误转成自定义的错误异常
     */
    public static <T> Func1<Throwable, Observable<? extends T>> createErrorHandler() {
        return throwable -> toErrorObservable(throwable);
    }

    /**
     * 将错误转换成RxJava.Observable
     */
    private static Observable toErrorObservable(Throwable throwable) {
        Observable error = null;
        // ConnectException is a subclass of SocketException, and both map to the same code. An
        // ErrorThrowable from a failed response passes through unchanged. Anything not matched is
        // wrapped with its toString as the message.
        if (throwable instanceof UnknownHostException) {
            error = Observable.error(new ErrorThrowable(65792, "网络配置错误"));
        } else if (throwable instanceof JsonParseException) {
            error = Observable.error(new ErrorThrowable(65792, "解析错误"));
        } else if (throwable instanceof SocketTimeoutException
                || throwable instanceof ConnectException
                || throwable instanceof SocketException) {
            error = Observable.error(new ErrorThrowable(65794, "连接错误"));
        } else if (throwable instanceof NoNetworkException) {
            error = Observable.error(new ErrorThrowable(65793, "请打开网络设置"));
        } else if (throwable instanceof ErrorThrowable) {
            error = Observable.error(throwable);
        } else {
            error = Observable.error(new ErrorThrowable(65792, throwable.toString()));
        }
        return error;
    }

    public static Func1<Observable<? extends Throwable>, Observable<?>> createRetryFunc() {
        // The listener is read on each call, so setRetryListener affects only pipelines composed
        // after it.
        return retryListener == null ? observable -> passThrough(observable)
                : retryListener.createRetryFunc();
    }

    /**
     * Without a retry listener every error ends the request: each error notification is passed on
     * as an error, so nothing is resubscribed.
     */
    private static Observable passThrough(Observable<? extends Throwable> observable) {
        return observable.flatMap(Observable::error);
    }

    /**
     * retry接口
     */
    private static IRetryListener retryListener;

    public interface IRetryListener {

        Func1<Observable<? extends Throwable>, Observable<?>> createRetryFunc();
    }

    /**
     * Passing null restores the pass-through behavior for pipelines composed afterwards.
     */
    public static void setRetryListener(IRetryListener retryListener) {
        ResponseHandle.retryListener = retryListener;
    }
}
