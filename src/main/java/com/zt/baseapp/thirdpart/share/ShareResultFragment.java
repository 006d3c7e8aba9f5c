/*
 * A fragment that runs the pending share and passes its outcome on through resultSubject. share()
 * reads the platform and entity from RxShareManager, uses WXManager for both WeChat methods, and
 * sends provider errors into resultSubject. Response events arrive on the default EventBus and are
 * pushed in by onResult, but only between registration in onCreate and unregistration in
 * onDestroy. attachSubject emits true on attach.
 */
package com.zt.baseapp.thirdpart.share;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.Fragment;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.thirdpart.bean.RxShareManager;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

public class ShareResultFragment extends Fragment {
    PublishSubject<Response> resultSubject;
    /**
     * A BehaviorSubject replays its latest value, so a subscriber that arrives after attach still
     * receives true.
     */
    BehaviorSubject<Boolean> attachSubject;

    public ShareResultFragment() {
        resultSubject = PublishSubject.create();
        attachSubject = BehaviorSubject.create();
    }

    public static ShareResultFragment newInstance() {
        return new ShareResultFragment();
    }

    public PublishSubject<Response> getResultSubject() {
        return resultSubject;
    }

    public BehaviorSubject<Boolean> getAttachSubject() {
        return attachSubject;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    public void share() {
        IAction manager = null;
        // Switching on a null enum throws NullPointerException, so setPlatform must be called
        // before share().
        switch (RxShareManager.getInstance().getPlatform()) {
            case SHARE_WX_FRIEND:
            case SHARE_WX_TIMELINE:
                manager = new WXManager(getActivity());
                break;
            default:
                break;
        }

        // For any other platform the manager stays null, so nothing is sent and resultSubject
        // emits nothing.
        if (null != manager) {
            manager.share(RxShareManager.getInstance().getPlatform(), RxShareManager.getInstance().getShareEntity())
                      .subscribe(ShareResultFragment::handleResponse, this::handleError);
        }
    }


    final void handleError(Throwable error) {
        // onError ends resultSubject, and any Response that arrives later through onResult reaches
        // no one.
        resultSubject.onError(error);
    }

    static void handleResponse(Response response) {
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onResult(Response response) {
        resultSubject.onNext(response);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    @TargetApi(Build.VERSION_CODES.M)
    public void onAttach(Context context) {
        super.onAttach(context);
        attachSubject.onNext(true);
    }

    /**
     * 低于 API 23 时只会回调此方法
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // On API 23 and up, super.onAttach(Context) also calls this method, so this guard stops a
        // second true from being emitted.
        if (Build.VERSION.SDK_INT < 23) {
            attachSubject.onNext(true);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
