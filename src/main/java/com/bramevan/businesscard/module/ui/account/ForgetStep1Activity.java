/*
 * Reuses the registration flow's first step for password recovery. A successful result from the
 * presenter's register observable is read as the account existing, so the flow moves on to step
 * two with the phone number. Any error is shown as "user does not exist".
 */
package com.bramevan.businesscard.module.ui.account;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class ForgetStep1Activity extends RegisterStep1Activity {

    @Override
    protected void onRegisterClicked(Void aVoid) {
        showLoading();
        // The loading indicator shown above is closed in both callbacks. The stream is cut off at
        // DESTROY, so neither callback touches a destroyed activity.
        getPresenter().createRegisterObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(response -> onUserExists(response),
                        throwable -> onUserNotFound(throwable));
    }

    private void onUserExists(Response response) {
        finishLoading();
        LaunchUtil.launch(this, ForgetStep2Activity.class, ForgetStep2Activity.buildArguments(getPresenter().getPhone()));
    }

    private void onUserNotFound(Throwable throwable) {
        finishLoading();
        ToastUtil.show("用户不存在");
    }
}
