/*
 * Runs one platform action for each share(activity) call. The setters stage a method and an
 * entity, and share(activity) snapshots and clears them. It then attaches a fresh headless
 * TResultFragment and waits for that fragment's ready subject. Next it stores the values in the
 * RxParamManager singleton and asks the fragment to dispatch. The first Response on the fragment's
 * response subject is the result, delivered on the main thread, so the setters must be called
 * before the share(activity) they are meant for.
 */
package com.zt.baseapp.thirdpart;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.thirdpart.bean.RxParamManager;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.manager.TResultFragment;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.observers.Subscribers;

/**
 * Fluent entry to share, pay and log in through a platform: set the method and its data, then
 * share(activity) runs it and emits the one result (or the error) on the main thread. The setters
 * hold values for the next share(activity) only.
 */
public class RxShare {

    private static final RxShare INSTANCE = new RxShare();

    private EnumPlatform.Method method;
    private ShareEntity shareEntity;
    private PayEntity payEntity;

    private RxShare() {
    }

    public static RxShare getInstance() {
        return INSTANCE;
    }

    public RxShare setMethod(EnumPlatform.Method method) {
        this.method = method;
        return this;
    }

    public RxShare setShareEntity(ShareEntity shareEntity) {
        this.shareEntity = shareEntity;
        return this;
    }

    public RxShare setPayEntity(PayEntity payEntity) {
        this.payEntity = payEntity;
        return this;
    }

    /**
     * Adds a new TResultFragment to the activity in place of an earlier one, so every call has its
     * own response subject, and dispatches the action once the fragment is attached.
     */
    public Observable<Response> share(Activity activity) {
        // Snapshot, then clear, so that values staged for this call do not carry over into a later
        // call that sets only some of them.
        EnumPlatform.Method callMethod = method;
        ShareEntity callShareEntity = shareEntity;
        PayEntity callPayEntity = payEntity;
        method = null;
        shareEntity = null;
        payEntity = null;

        TResultFragment fragment = attachFragment(activity.getFragmentManager());
        // Waits for the first true from the ready subject and dispatches once. It keeps only the
        // first Response, and that also ends the subscription to the response subject.
        return fragment.getReadySubject()
                .filter(ready -> ready)
                .take(1)
                .flatMap(ready -> dispatch(fragment, callMethod, callShareEntity, callPayEntity))
                .take(1)
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static TResultFragment attachFragment(FragmentManager fragmentManager) {
        String tag = TResultFragment.class.getSimpleName();
        TResultFragment previous = (TResultFragment) fragmentManager.findFragmentByTag(tag);
        TResultFragment fragment = TResultFragment.newInstance();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        // Removing and adding in one transaction leaves at most one fragment under the tag.
        // commitAllowingStateLoss lets this run even after the activity has saved its state.
        if (previous != null) {
            transaction.remove(previous);
        }
        transaction.add(fragment, tag).commitAllowingStateLoss();
        return fragment;
    }

    /**
     * Subscribes to the fragment's responses before dispatching, so a failure reported at once is
     * not missed.
     */
    private static Observable<Response> dispatch(TResultFragment fragment, EnumPlatform.Method method,
                                                 ShareEntity shareEntity, PayEntity payEntity) {
        return Observable.unsafeCreate(subscriber -> {
            // A PublishSubject does not replay earlier items. Subscribing before dispatchAction
            // therefore lets a Response emitted during dispatch reach this subscriber.
            fragment.getResponseSubject().unsafeSubscribe(Subscribers.wrap(subscriber));
            // The action reads its parameters from the RxParamManager singleton, so they must be
            // set here, right before dispatchAction.
            RxParamManager params = RxParamManager.getInstance();
            params.setPlatformMethod(method);
            params.setShareEntity(shareEntity);
            params.setPayEntity(payEntity);
            fragment.dispatchAction();
        });
    }
}
