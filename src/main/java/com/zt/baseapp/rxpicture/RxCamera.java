/*
 * Turns camera capture into an Observable. A ResultHandlerFragment is looked up by tag in the
 * activity's FragmentManager, or added without a container. When it signals true, the camera
 * activity is started for result, and the first image of the list it returns is emitted. The
 * stream completes after that one image.
 */
package com.zt.baseapp.rxpicture;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.ResultHandlerFragment;
import com.zt.baseapp.rxpicture.ui.RxCameraActivity;

import java.util.List;

import rx.Observable;

public class RxCamera {

    public static RxCamera create() {
        return new RxCamera();
    }

    public Observable<ImageItem> openCamera(Activity activity) {
        return requestImage(activity.getFragmentManager());
    }

    /**
     * The tag is the handler class's simple name, which RxCrop and RxPicker also use, so all three
     * share one handler fragment per FragmentManager.
     */
    private Observable<ImageItem> requestImage(final FragmentManager fragmentManager) {
        ResultHandlerFragment fragment = (ResultHandlerFragment) fragmentManager
                .findFragmentByTag(ResultHandlerFragment.class.getSimpleName());
        if (fragment == null) {
            fragment = ResultHandlerFragment.newInstance();
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        } else if (fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commit();
        }
        return observeResult(fragment);
    }

    // Launches the camera once the handler fragment reports true, then emits the first captured image.
    private Observable<ImageItem> observeResult(ResultHandlerFragment fragment) {
        return fragment.attachedObservable()
                .filter(RxCamera::identity)
                .flatMap(result -> startCamera(fragment, result))
                .take(1);
    }

    static Observable<ImageItem> startCamera(ResultHandlerFragment fragment, Boolean result) {
        // Request code 256 is also used by RxCrop and RxPicker.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RxCameraActivity.class), 256);

        // Each list the fragment reports is reduced to its first element.
        return fragment.resultObservable().map(RxCamera::firstItem);
    }

    /**
     * Precondition: the list is not empty, or get(0) has no element to return.
     */
    private static ImageItem firstItem(List<ImageItem> list) {
        return list.get(0);
    }

    /**
     * Serves as the filter predicate, so only true attach signals reach startCamera.
     */
    private static Boolean identity(Boolean result) {
        return result;
    }
}
