/*
 * Runs the same pipeline as ComposeData but emits the whole Response instead of its data, so
 * callers still see the code and message. A successful response passes on after a BaseInfo payload
 * receives the response message as its success hint. A failed one becomes an ErrorThrowable with
 * the response's code and message. ResponseHandle normalizes errors and supplies the retry
 * function, and results arrive on the main thread.
 */
package com.zt.baseapp.network;

import com.zt.baseapp.model.BaseInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.network.exception.ErrorThrowable;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理Response类型数据
 */
public class ComposeResponseData<T extends Response> implements Observable.Transformer<T, T> {


    @Override
    public Observable<T> call(Observable<T> observable) {
        return composeResponse(observable);
    }

    public Observable<T> composeResponse(Observable<T> observable) {
        return ResponseHandle.observeNetworkState()
                //io线程进行处理
                .observeOn(Schedulers.io())
                .flatMap(o -> asObservable(observable, o))
                .flatMap(new ReadListDataFunc<T>())
                .onErrorResumeNext(ResponseHandle.<T>createErrorHandler())
                .retryWhen(ResponseHandle.createRetryFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static <R> Observable<R> asObservable(Observable<R> observable, Object o) {
        return observable;
    }

    public static class ReadListDataFunc<E extends Response> implements Func1<E, Observable<E>> {


        @Override
        public Observable<E> call(E response) {
            return readListData(response);
        }

        public Observable<E> readListData(E response) {
            Observable<E> eObservable = null;
            if (response.isSuccess()) {
                //data为BaseInfo类型
                if (response.data instanceof BaseInfo) {
                    ((BaseInfo) response.data).setSuccessHintMsg(response.message);
                }
                // The response object itself is emitted, so the hint set above is visible through
                // response.data.
                eObservable = Observable.just(response);
            } else {
                eObservable = Observable.error(new ErrorThrowable(response.code, response.message));
            }
            return eObservable;
        }
    }
}
