/*
 * Base fragment that builds its whole view inside onCreate. It restores Icepick state, runs
 * initState, inflates the layout from getLayoutId, then calls initView, initData and
 * bindListeners. onCreateView only hands back the stored root. Like the activity base, it offers
 * throttled clicks, one lazily created progress dialog for the loading calls, and toasts for
 * errors.
 */
package com.zt.baseapp.module.base;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.jakewharton.rxbinding.view.RxView;
import com.zt.baseapp.R;
import com.zt.baseapp.module.dialog.ProgressDialog;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.Icepick;

import java.util.concurrent.TimeUnit;

import nucleus.presenter.Presenter;

import rx.Observable;

public abstract class BaseFragment<P extends Presenter> extends BaseNucleusSupportFragment<P>
        implements IBaseView {

    private ProgressDialog progressDialog;

    /**
     * Inflated in onCreate and returned from onCreateView; subclasses can use it from initView
     * onward.
     */
    protected View rootView;

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        // Runs before inflation, so it can prepare fields that initView reads, but it must not
        // touch views.
        initState();
        // Needs an attached activity at this point; with a null parent, layout_ attributes on the
        // layout's root tag are not applied here.
        rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
        initView();
        initData();
        bindListeners();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The container argument is ignored; the view was built in onCreate.
        return rootView;
    }

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindListeners();

    @Override public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Called after super so the Icepick fields go into the same bundle that onCreate restores.
        Icepick.saveInstanceState(this, outState);
    }


    public Observable<Void> throttledClicks(@IdRes int id) {
        return throttledClicks(findView(id));
    }

    /**
     * The first click passes and others within 500 ms are dropped; bindToLifecycle ends the stream
     * at the lifecycle event matching the one in which it was subscribed.
     */
    public Observable<Void> throttledClicks(View view) {
        return RxView
                .clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindToLifecycle());
    }


    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.load_loading), false);
    }


    /**
     * The dialog is created once with the first cancelable; each call shows its own msg.
     * Exceptions from show() are swallowed.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            // The dialog is built on the host activity, so the fragment must be attached at this
            // point.
            progressDialog = ProgressDialog.create(getActivity(), msg, cancelable);
        } else {
            progressDialog.setMessage(msg);
        }

        if (!progressDialog.isShowing()) {
            try {
                progressDialog.show();
            } catch (Exception e) {
                //do nothing
            }
        }
    }

    @Override
    public void finishLoading() {
        // The dialog is kept, so a later showProgressDialog reuses it.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    @Override
    public void showError(Throwable e) {
        ToastUtil.show(ErrorThrowable.fromThrowable(e).message);
    }

    public void initState() {
    }

    protected  <V extends View> V findView(@IdRes int resId) {
        return rootView.findViewById(resId);
    }

    @Override public void onDestroy() {
        super.onDestroy();
    }
}
