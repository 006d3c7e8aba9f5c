/*
 * Turns image picking into an Observable of the selected list. create() hands the RxPickerManager
 * singleton a new PickerConfig, and setSelectionMode writes the mode there. pickFrom adds or
 * re-attaches the tag-based ResultHandlerFragment. When the fragment signals true, the picker
 * activity is started for result and the fragment's list is emitted as is. take(1) ends the stream
 * after the first result.
 */
package com.zt.baseapp.rxpicture;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.ui.ResultHandlerFragment;
import com.zt.baseapp.rxpicture.ui.RxPickerActivity;
import com.zt.baseapp.rxpicture.utils.PickerConfig;
import com.zt.baseapp.rxpicture.utils.RxPickerImageLoader;
import com.zt.baseapp.rxpicture.utils.RxPickerManager;

import java.util.List;

import rx.Observable;

public class RxPicker {

    /**
     * The RxPicker object holds no state itself; every create() passes a fresh PickerConfig to the
     * manager.
     */
    private RxPicker(PickerConfig config) {
        RxPickerManager.getInstance().setConfig(config);
    }

    /**
     * Static, so the loader is set on the manager apart from any RxPicker instance.
     */
    public static void setImageLoader(RxPickerImageLoader loader) {
        RxPickerManager.getInstance().setImageLoader(loader);
    }

    public static RxPicker create() {
        return new RxPicker(new PickerConfig());
    }

    public RxPicker setSelectionMode(boolean single) {
        // true maps to mode 1 and false to mode 2.
        RxPickerManager.getInstance().setMode(single ? 1 : 2);
        return this;
    }

    public Observable<List<ImageItem>> pickFrom(Activity activity) {
        return requestPick(activity.getFragmentManager());
    }

    private Observable<List<ImageItem>> requestPick(final FragmentManager fragmentManager) {
        ResultHandlerFragment fragment = (ResultHandlerFragment) fragmentManager
                .findFragmentByTag(ResultHandlerFragment.class.getSimpleName());
        // Same lookup as RxCamera and RxCrop: the handler is shared under its simple class name,
        // added if missing and attached again if detached.
        if (fragment == null) {
            fragment = ResultHandlerFragment.newInstance();
            fragmentManager.beginTransaction().add(fragment, fragment.getClass().getSimpleName()).commit();
        } else if (fragment.isDetached()) {
            fragmentManager.beginTransaction().attach(fragment).commit();
        }
        return observeResult(fragment);
    }

    // Launches the picker once the handler fragment reports true, then emits the selected images.
    private Observable<List<ImageItem>> observeResult(ResultHandlerFragment fragment) {
        return fragment.attachedObservable()
                .filter(RxPicker::identity)
                .flatMap(result -> startPicker(fragment, result))
                .take(1);
    }

    static Observable<List<ImageItem>> startPicker(ResultHandlerFragment fragment, Boolean result) {
        // Launches RxPickerActivity with a bare Intent and request code 256.
        fragment.startActivityForResult(new Intent(fragment.getActivity(), RxPickerActivity.class), 256);

        // Unlike the camera and crop launchers, this emits the whole list without reducing it to
        // its first element.
        return fragment.resultObservable();
    }

    /**
     * Filter predicate that lets only true attach signals start the picker.
     */
    static Boolean identity(Boolean result) {
        return result;
    }


}
