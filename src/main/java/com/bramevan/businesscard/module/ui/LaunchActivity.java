/*
 * Splash screen that waits one second and then opens the guide, the main screen or the login
 * screen before closing itself. The guide flag is read from stored preferences; when it is false,
 * the choice between main and login comes from the presenter's login state.
 */
package com.bramevan.businesscard.module.ui;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.ui.account.LoginActivity;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SPHelp;

import java.util.concurrent.TimeUnit;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(LaunchPresenter.class)
public class LaunchActivity extends BaseActivity<LaunchPresenter> {

    @Override
    protected int getLayoutId() {
        return R.layout.activity_launch;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void initData() {
        //判断是否为第一次打开起动页
        boolean hasGuide = (Boolean) SPHelp.get("SPGuide", true);

        // Holds the splash for 1000 ms off the main thread, then navigates on the main thread,
        // unless the splash was closed first.
        Observable.just(hasGuide)
                .delay(1000, TimeUnit.MILLISECONDS)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::navigateNext);
    }

    /**
     * Called on the main thread because of observeOn, since it starts activities.
     */
    private void navigateNext(Boolean hasGuide) {
        if (hasGuide)
            LaunchUtil.launch(this, GuideActivity.class);
        else
            LaunchUtil.launch(this, getPresenter().isLoggedIn() ? MainActivity.class : LoginActivity.class);
        // Removing the splash means pressing back on the next screen does not return here.
        finish();
    }

    @Override
    protected void bindListeners() {

    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN);
    }
}
