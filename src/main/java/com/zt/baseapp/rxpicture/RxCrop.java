/*
 * Turns image cropping into an Observable. The setters write the Uri and crop mode into the
 * RxCropManager singleton, not into this object. startFrom adds or re-attaches the tag-based
 * ResultHandlerFragment. When that fragment signals true, the crop activity is started with an
 * Intent carrying no extras, and the first item of the returned list is emitted. take(1) then
 * completes the stream.
 */
package com.zt.baseapp.rxpicture;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;
import android.net.Uri;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.ResultHandlerFragment;
import com.zt.baseapp.rxpicture.ui.RxCropActivity;
import com.zt.baseapp.rxpicture.utils.RxCropManager;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;

import java.util.List;

import rx.Observable;

public class RxCrop {

    public static RxCrop create() {
        return new RxCrop();
    }

    /**
     * Chained setter whose value goes to RxCropManager.getInstance() rather than to a field of
     * this RxCrop.
     */
    public RxCrop setUri(Uri uri) {
        RxCropManager.getInstance().setUri(uri);
        return this;
    }

    /**
     * Like setUri, this stores the mode in the manager and returns this RxCrop for chaining.
     */
    public RxCrop setCropMode(CropImageView.CropMode mode) {
        RxCropManager.getInstance().setCropMode(mode);
        return this;
    }

    public Observable<ImageItem> startFrom(Activity activity) {
        return requestCrop(activity.getFragmentManager());
    }

    private Observable<ImageItem> requestCrop(final FragmentManager fragmentManager) {
        ResultHandlerFragment fragment = (ResultHandlerFragment) fragmentManager
                .findFragmentByTag(ResultHandlerFragment.class.getSimpleName());
        // As in RxCamera, one handler per FragmentManager is found by the simple class name, and
        // it is added or re-attached as needed.
        if (fragment == null) {
            fragment = ResultHandlerFragment.newInstance();
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        } else if (fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commit();
        }
        return observeResult(fragment);
    }

    // Launches cropping once the handler fragment reports true, then emits the first cropped image.
    private Observable<ImageItem> observeResult(ResultHandlerFragment fragment) {
        return fragment.attachedObservable()
                .filter(RxCrop::identity)
                .flatMap(result -> startCrop(fragment, result))
                .take(1);
    }

    static Observable<ImageItem> startCrop(ResultHandlerFragment fragment, Boolean result) {
        // The Intent names only RxCropActivity, and the request code is 256.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RxCropActivity.class), 256);

        return fragment.resultObservable().map(RxCrop::firstItem);
    }

    private static ImageItem firstItem(List<ImageItem> list) {
        // Keeps only the first cropped item, so the list must hold at least one.
        return list.get(0);
    }

    /**
     * Filter predicate that passes only true attach signals.
     */
    private static Boolean identity(Boolean result) {
        return result;
    }


}
