/*
 * Attachment is published on a replaying subject, so callers can wait for it before starting a
 * screen. Each start swaps in a fresh PublishSubject, which onActivityResult then feeds and
 * completes. Callers must call resultObservable() after starting the request, since a subscription
 * taken earlier stays on the previous subject. They must also subscribe before the result arrives.
 * Only results for REQUEST_CODE are handled.
 */
package com.zt.baseapp.rxpicture.ui;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import com.zt.baseapp.rxpicture.bean.ImageItem;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.subjects.BehaviorSubject;
import rx.subjects.PublishSubject;

/**
 * Headless fragment that starts the picker, camera and crop screens and turns their result into
 * an Observable. It is kept across picks, so each request gets its own result stream.
 */
public class ResultHandlerFragment extends Fragment {

    /**
     * Results with any other code are ignored, so screens must be started with this value.
     */
    private static final int REQUEST_CODE = 256;

    /**
     * BehaviorSubject replays its latest value, so a subscriber that arrives after onAttach still
     * gets true.
     */
    private final BehaviorSubject<Boolean> attachedSubject = BehaviorSubject.create();
    /**
     * Replaced on every start; a PublishSubject does not replay, so a late subscriber misses the
     * list.
     */
    private PublishSubject<List<ImageItem>> resultSubject = PublishSubject.create();

    public static ResultHandlerFragment newInstance() {
        return new ResultHandlerFragment();
    }

    /**
     * Called on every API level (from API 23 through onAttach(Context)).
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        attachedSubject.onNext(true);
    }

    /**
     * Emits true once the fragment is attached, also to later subscribers.
     */
    public Observable<Boolean> attachedObservable() {
        return attachedSubject.asObservable();
    }

    /**
     * The result of the last request started through this fragment: the "MEDIA_RESULT" list, then
     * completion; a cancelled screen only completes.
     */
    public Observable<List<ImageItem>> resultObservable() {
        return resultSubject.asObservable();
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        // A new subject is created before starting, so the previous request's completed subject is
        // never reused.
        resultSubject = PublishSubject.create();
        super.startActivityForResult(intent, requestCode);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // Both signals go to the subject of the request that has just finished.
        PublishSubject<List<ImageItem>> subject = resultSubject;
        if (resultCode == Activity.RESULT_OK && data != null
                && data.getSerializableExtra("MEDIA_RESULT") != null) {
            subject.onNext((ArrayList<ImageItem>) data.getSerializableExtra("MEDIA_RESULT"));
        }
        // Completes in every case, so a subscriber always terminates, with or without an item.
        subject.onCompleted();
    }
}
