/*
 * Extends Nucleus's RxPresenter with Icepick state saving and with helpers that wrap a restartable
 * request in loading and error handling. restartFirst registers a restartable whose factory comes
 * from wrapRequest. That factory waits for the first attached view, calls showLoading and then
 * subscribes to the caller's observable. wrapOnNext and createErrorAction wrap the result and
 * error callbacks so that finishLoading runs after each of them. Fields marked @State in
 * subclasses are saved in onSave and restored in onCreate.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;

import icepick.Icepick;

import nucleus.presenter.RxPresenter;
import nucleus.presenter.delivery.Delivery;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.schedulers.Schedulers;

/**
 * 在RxPresenter中对Delivery封装
 *
 * @param <ViewType> 表现层的实体
 */
public class BasePresenter<ViewType extends IBaseView> extends RxPresenter<ViewType> {
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Restoring right after super means @State fields, such as a list's page number, are back
        // before a subclass registers its restartables in its own onCreate.
        Icepick.restoreInstanceState(this, savedState);
    }

    @Override
    protected void onSave(Bundle state) {
        super.onSave(state);
        Icepick.saveInstanceState(this, state);
    }

    /**
     * restartableFirst delivers only the first emission; the request still runs only after
     * start(restartableId) is called.
     */
    public <T> void restartFirst(int restartableId, rx.functions.Func0<Observable<T>> observableFactory,
                                 rx.functions.Action2<ViewType,T> onNext){
        super.restartableFirst(restartableId, wrapRequest(observableFactory), wrapOnNext(onNext), createErrorAction());
    }

    /**
     * Waits for the first view delivery, shows loading, then subscribes to the observable built by
     * the factory; results arrive on the main thread.
     */
    public <T> Func0<Observable<T>> wrapRequest(Func0<Observable<T>> observableFactory) {
        // deliverFirst takes only the first view, so each start fires the request once. The first
        // observeOn means the factory and showLoading are called on the main thread.
        return () -> view()
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .flatMap(delivery -> invokeDelivered(observableFactory, delivery))
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static <T, V extends IBaseView> Observable<T> invokeDelivered(Func0<Observable<T>> observableFactory,
                                                                          Delivery<V, V> delivery) {
        // Show the loading dialog once the view is delivered
        delivery.split(BasePresenter::showLoadingDialog, null);
        // split calls showLoadingDialog only for a delivery that carries a view, and the factory
        // is called after it, so loading shows before the request is made.
        return observableFactory.call();
    }

    private static void showLoadingDialog(IBaseView view, IBaseView deliveredView) {
        view.showLoading();
    }

    public <T> Action2<ViewType, T> wrapOnNext(Action2<ViewType, T> onNext) {
        return (view, value) -> callAndFinish(onNext, view, value);
    }

    /**
     * finishLoading comes after onNext, so any UI that onNext builds is in place before loading
     * ends; if onNext throws, finishLoading is not reached.
     */
    private static <V extends IBaseView, T> void callAndFinish(Action2<V, T> onNext, V v, T value) {
        // Call onNext
        onNext.call(v, value);
        // Stop loading after onNext is finished
        v.finishLoading();
    }

    public Action2<ViewType, Throwable> createErrorAction() {
        return (view, error) -> showErrorAndFinish(view, error);
    }

    /**
     * The error path also calls finishLoading, so the indicator is cleared whether the request
     * succeeds or fails.
     */
    private static void showErrorAndFinish(IBaseView v, Throwable error) {
        // Call onError
        v.showError(error);
        // Stop loading after onError is finished
        v.finishLoading();
    }
}
