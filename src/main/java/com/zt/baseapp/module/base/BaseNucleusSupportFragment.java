/*
 * Does for a support RxFragment what the activity base does: each fragment lifecycle callback is
 * passed on to a PresenterLifecycleDelegate built by reflection from the subclass. Presenter state
 * is kept under "presenter_state" in the fragment's bundle. The view is attached in onResume and
 * dropped in onPause.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;

import com.trello.rxlifecycle.components.support.RxFragment;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

public class BaseNucleusSupportFragment<P extends Presenter> extends RxFragment implements ViewWithPresenter<P> {
    private PresenterLifecycleDelegate<P> presenterDelegate = new PresenterLifecycleDelegate<>(
            ReflectionPresenterFactory.<P>fromViewClass(getClass()));
    @Override
    public PresenterFactory<P> getPresenterFactory() {
        return presenterDelegate.getPresenterFactory();
    }

    @Override
    public void setPresenterFactory(PresenterFactory<P> presenterFactory) {
        presenterDelegate.setPresenterFactory(presenterFactory);
    }

    @Override
    public P getPresenter() {
        return presenterDelegate.getPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A null bundle means a fresh fragment, so there is nothing to restore.
        if (savedInstanceState != null)
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle presenterBundle = presenterDelegate.onSaveInstanceState();
        outState.putBundle("presenter_state", presenterBundle);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Attaching on resume lets results that were cached while the fragment was paused reach it
        // now.
        presenterDelegate.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        presenterDelegate.onDropView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // A fragment cannot tell a rotation from a real removal by itself, so it asks the host
        // activity; this needs getActivity() to still return that host.
        presenterDelegate.onDestroy(!getActivity().isChangingConfigurations());
    }
}
