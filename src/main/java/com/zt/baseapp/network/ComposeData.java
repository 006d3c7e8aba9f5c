/*
 * Turns a stream of Response wrappers into a stream of their data, and fails the stream when a
 * response is not successful. The pipeline first waits on the network check, then subscribes to
 * the request on the io scheduler path. It then unwraps each response, maps any error to an
 * ErrorThrowable, applies the shared retry function and delivers results on the Android main
 * thread.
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
 * Data 类型数据预处理
 */
public class ComposeData<T> implements Observable.Transformer<Response<T>, T> {

    @Override
    public Observable<T> call(Observable<Response<T>> observable) {
        return composeResponse(observable);
    }

    public Observable<T> composeResponse(Observable<Response<T>> observable) {
        return ResponseHandle.observeNetworkState()
                //io线程进行处理
                .observeOn(Schedulers.io())
                .flatMap(o -> asObservable(observable, o))
                .flatMap(new ReadDataFunc<T>())
                .onErrorResumeNext(ResponseHandle.<T>createErrorHandler())
                .retryWhen(ResponseHandle.createRetryFunc())
                .observeOn(AndroidSchedulers.mainThread());
    }

    static <R> Observable<R> asObservable(Observable<R> observable, Object o) {
        return observable;
    }

    public static class ReadDataFunc<E> implements Func1<Response<E>, Observable<E>> {

        @Override
        public Observable<E> call(Response<E> response) {
            return readData(response);
        }

        public Observable<E> readData(Response<E> response) {
            Observable<E> eObservable = null;
            if (response.isSuccess()) {
                //data为BaseInfo类型时，写入成功提示信息
                if (response.data instanceof BaseInfo) {
                    ((BaseInfo) response.data).setSuccessHintMsg(response.message);
                }
                eObservable = Observable.just(response.data);
            } else {
                // A failed response becomes an error carrying its code and message, and the error
                // handler passes that error on unchanged.
                eObservable = Observable.error(new ErrorThrowable(response.code, response.message));
            }
            return eObservable;
        }
    }
}
