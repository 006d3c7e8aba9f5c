/*
 * Runs one WeChat login, share or pay request chosen through RxParamManager and relays its outcome
 * to callers through responseSubject. Callers wait for readySubject to emit true, which happens on
 * attach, and then call dispatchAction. That method builds a WXManager for the host activity and
 * subscribes to the subject the manager returns. Outcomes arrive two ways: as errors the manager
 * emits at once, and as Response events posted on the default EventBus, which onResult receives on
 * the main thread between onCreate and onDestroy.
 */
package com.zt.baseapp.thirdpart.manager;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.thirdpart.IAction;
import com.zt.baseapp.thirdpart.bean.RxParamManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * 结果回调Fragment
 */

public class TResultFragment extends Fragment {

    /**
     * Subscribe before calling dispatchAction. A PublishSubject passes values only to current
     * subscribers, and any onError ends it, so later responses are dropped.
     */
    PublishSubject<Response> responseSubject = PublishSubject.create();
    /**
     * A BehaviorSubject replays its latest value, so a caller that subscribes after attach still
     * receives true.
     */
    BehaviorSubject<Boolean> readySubject = BehaviorSubject.create();

    public static TResultFragment newInstance() {
        return new TResultFragment();
    }

    public PublishSubject<Response> getResponseSubject() {
        return responseSubject;
    }

    public BehaviorSubject<Boolean> getReadySubject() {
        return readySubject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void dispatchAction() {
        IAction iAction = null;
        // Only the WX platform maps to a manager. For any other platform iAction stays null,
        // nothing is sent and responseSubject stays silent. This line throws NullPointerException
        // if no method was set.
        switch (RxParamManager.getInstance().getPlatformMethod().getPlatform()) {
            case WX:
                iAction = new WXManager(getActivity());
                break;
        }
        if (iAction != null) {
            switch (RxParamManager.getInstance().getPlatformMethod()) {
                case LOGIN_WX:
                    iAction.login(RxParamManager.getInstance().getPlatformMethod())
                            .subscribe(e -> onLoginResponse(e), e -> onLoginError(e));
                    break;
                case SHARE_WX_TIMELINE:
                case SHARE_WX_FRIEND:
                case SHARE_WX_FAVORITE:
                    iAction.share(RxParamManager.getInstance().getPlatformMethod(), RxParamManager.getInstance().getShareEntity())
                            .subscribe(e -> onShareResponse(e), e -> onShareError(e));
                    break;
                case PAY_WX:
                    iAction.pay(RxParamManager.getInstance().getPlatformMethod(), RxParamManager.getInstance().getPayEntity())
                            .subscribe(e -> onPayResponse(e), e -> onPayError(e));
                    break;
            }
        }
    }

    private void onShareResponse(Response response) {
        responseSubject.onNext(response);
    }

    private void onShareError(Throwable throwable) {
        responseSubject.onError(throwable);
    }

    private void onPayResponse(Response response) {
        responseSubject.onNext(response);
    }

    private void onPayError(Throwable throwable) {
        responseSubject.onError(throwable);
    }

    private void onLoginResponse(Response response) {
        responseSubject.onNext(response);
    }

    private void onLoginError(Throwable throwable) {
        responseSubject.onError(throwable);
    }

    /**
     * Receives Response events posted on the default EventBus, delivered on the main thread, and
     * forwards them to callers.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Response response) {
        responseSubject.onNext(response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    /**
     * onAttach(Context) exists only from API 23. There the framework calls it, and it in turn
     * calls onAttach(Activity), so the version check below stops true from being emitted twice.
     * Older devices emit only from onAttach(Activity).
     */
    @TargetApi(Build.VERSION_CODES.M)
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        readySubject.onNext(true);
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            readySubject.onNext(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
