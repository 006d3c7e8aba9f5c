/*
 * Base activity that runs a presenter-backed screen through a fixed startup order. It registers
 * with the event bus, restores Icepick state, locks portrait and calls the hooks. It then attaches
 * the title bar, inflates the content and calls initView, initData and bindListeners.
 * setContentView is overridden to apply status bar handling around the title bar. The class also
 * offers throttled click streams tied to the activity's life, one lazily built progress dialog for
 * the loading calls, and toasts for errors. When a LogoutEvent is posted, it navigates to the
 * login route.
 */
package com.zt.baseapp.module.base;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.LayoutRes;
import android.view.LayoutInflater;
import android.view.View;

import com.chenenyu.router.Router;
import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.R;
import com.zt.baseapp.model.LogoutEvent;
import com.zt.baseapp.module.dialog.ProgressDialog;
import com.zt.baseapp.module.titlebar.BaseTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import icepick.Icepick;

import java.util.concurrent.TimeUnit;

import nucleus.presenter.Presenter;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;

public abstract class BaseActivity<P extends Presenter> extends BaseAutoLayoutActivity<P>
        implements IBaseView {

    /**
     * The root inflated from getLayoutId, before status bar wrapping; findView searches within it.
     */
    private View contentView;
    private ProgressDialog progressDialog;
    private BaseTitleBar titleBar;

    @LayoutRes
    protected abstract int getLayoutId();

    protected abstract void initView();

    protected abstract void initData();

    protected abstract void bindListeners();

    @Override protected void onCreate(Bundle savedInstanceState) {
        // Registered before super.onCreate so events can arrive during creation; onDestroy
        // unregisters it.
        EventBus.getDefault().register(this);
        super.onCreate(savedInstanceState);
        Icepick.restoreInstanceState(this, savedInstanceState);
        setPortraitOrientation();
        this.onViewReady();
        // Runs before the title bar and content exist, so overrides must not touch views.
        onPrepare(savedInstanceState);

        // configureTitleBar fills the builder before attach, so an override must set every title
        // option there.
        TitleBarBuilder builder = new TitleBarBuilder(this.getApplicationContext());
        configureTitleBar(builder);
        // attach titlebar
        titleBar = new BaseTitleBar();
        // Must be attached before setContentView, because the override reads
        // titleBar.getTitleView().
        titleBar.attach(this, builder);

        // Inflated with a null parent, so layout_ attributes on the layout's root tag are not
        // applied here.
        contentView = LayoutInflater.from(this).inflate(getLayoutId(), null);
        setContentView(contentView);
        initView();
        initData();
        bindListeners();
    }

    protected void onPrepare(Bundle savedInstanceState){}

    protected void setPortraitOrientation() {
        this.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
    }

    @Override
    public void setContentView(View view) {
        // Any call to this overload relies on titleBar being non-null, which holds only after
        // attach in onCreate.
        view = StatusBarCompat.applyStatusBar(this, view,
                titleBar.getTitleView(), getStatusBarValue());
        super.setContentView(view);
    }

    protected void configureTitleBar(TitleBarBuilder builder) {

    }

    public BaseTitleBar getTitleBar() {
        return this.titleBar;
    }

    /**
     * The id is looked up in contentView, so it must belong to the activity's own layout.
     */
    public Observable<Void> throttledClicks(@IdRes int id) {
        return throttledClicks(findView(id));
    }

    /**
     * throttleFirst passes the first click and drops others for 500 ms: taps at 0, 200 and 600 ms
     * emit at 0 and 600. The stream ends at DESTROY.
     */
    public Observable<Void> throttledClicks(View view) {
        return RxView
                .clicks(view)
                .throttleFirst(500, TimeUnit.MILLISECONDS)
                .compose(this.<Void>bindUntilEvent(ActivityEvent.DESTROY));
    }


    @Override
    public void showLoading() {
        showProgressDialog(getString(R.string.load_loading), false);
    }

    public void showProgress(String msg) {
        showProgressDialog(msg, false);
    }

    /**
     * The dialog is created once, with the first cancelable; each call shows its own msg.
     * Exceptions from show() are swallowed.
     */
    public void showProgressDialog(String msg, boolean cancelable) {
        if (progressDialog == null) {
            progressDialog = ProgressDialog.create(this, msg, cancelable);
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
    public void showError(Throwable e) {
        // The throwable is mapped to a display message through ErrorThrowable before the toast.
        ToastUtil.show(ErrorThrowable.fromThrowable(e).message);
    }

    @Override
    public void finishLoading() {
        // The dialog is kept, so the next showProgressDialog reuses it with a new message.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
    }

    protected View getContentView() {
        return contentView;
    }

    /**
     * By default the content sits below the title bar, with the primary color; subclasses override
     * this per screen.
     */
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.colorPrimary);
    }

    public void onViewReady() {
    }

    protected  <V extends View> V findView(@IdRes int resId) {
        return contentView.findViewById(resId);
    }


    @Override
    protected void onDestroy() {
        // Unregister, dismiss the dialog and release the title bar before the framework teardown.
        EventBus.getDefault().unregister(this);
        finishLoading();
        progressDialog = null;
        titleBar.release();
        titleBar = null;
        super.onDestroy();
    }

    /**
     * Delivered on the main thread to each registered activity, so every live subclass starts the
     * login route with isReLogin set to true.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void logout(LogoutEvent logoutEvent) {
        Router.build("main.login").with("isReLogin", true).go(this);
    }
}
