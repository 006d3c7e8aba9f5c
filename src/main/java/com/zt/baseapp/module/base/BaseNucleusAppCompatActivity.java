/*
 * Ties a Nucleus presenter to an RxAppCompatActivity by passing each activity lifecycle callback
 * on to a PresenterLifecycleDelegate, whose factory is built by reflection from the concrete
 * subclass. The presenter's saved state lives in the activity bundle under "presenter_state": it
 * is restored in onCreate and written in onSaveInstanceState. The view is attached in onResume and
 * dropped in onPause, so results reach the activity only while it is in the foreground.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.trello.rxlifecycle.components.support.RxAppCompatActivity;

import nucleus.factory.PresenterFactory;
import nucleus.factory.ReflectionPresenterFactory;
import nucleus.presenter.Presenter;
import nucleus.view.PresenterLifecycleDelegate;
import nucleus.view.ViewWithPresenter;

/**
 * 基于RxAppCompatActivity对Presenter Delivery的封装
 */
public abstract class BaseNucleusAppCompatActivity<P extends Presenter> extends RxAppCompatActivity implements ViewWithPresenter<P> {
    /**
     * Built during field initialisation, where getClass() already returns the concrete subclass
     * that the reflection factory inspects.
     */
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
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only a recreated activity has a saved bundle; on a first launch the restore step is
        // skipped.
        if (savedInstanceState != null)
            presenterDelegate.onRestoreInstanceState(savedInstanceState.getBundle("presenter_state"));
    }

    @Override
    protected void onSaveInstanceState(final @NonNull Bundle outState) {
        super.onSaveInstanceState(outState);

        Bundle presenterBundle = presenterDelegate.onSaveInstanceState();
        outState.putBundle("presenter_state", presenterBundle);
    }

    @Override
    protected void onResume() {
        super.onResume();
        presenterDelegate.onResume(this);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Dropping the view on pause stops deliveries to a screen that is not visible; onResume
        // attaches it again.
        presenterDelegate.onDropView();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Passing false during a configuration change keeps the presenter alive so the recreated
        // activity can reattach to it; only a real finish destroys it.
        presenterDelegate.onDestroy(!isChangingConfigurations());
    }

}
