/*
 * Holds the phone number and runs the account-existence check for Register1Activity as a Nucleus
 * restartable request. setPhone must come before startCheck, because checkAccount reads the field
 * when the request is started. The first result goes to the view's onUserExists, and an error goes
 * to onCheckFailed.
 */
package com.bramevan.businesscard.module.ui.account;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.network.exception.ErrorThrowable;

import javax.inject.Inject;

import rx.Observable;

public class Register1Presenter extends BasePresenter<Register1Activity> {
    private final int requestId = 1;

    @Inject
    ApiService apiService;

    private String phone;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection has to come before the request is registered, because checkAccount
        // dereferences apiService.
        AppManager.getInstance().inject(this);

        // restartableFirst takes only the first emission and hands it to whichever view is
        // attached when it arrives.
        restartableFirst(requestId, this::checkAccount,
                Register1Presenter::notifySuccess,
                Register1Presenter::notifyError);
    }

    final Observable checkAccount() {
        return apiService.checkUser(phone)
                .compose(new ComposeResponseData<>());
    }

    private static void notifySuccess(Register1Activity activity, Response response) {
        activity.onUserExists();
    }

    private static void notifyError(Register1Activity activity, Throwable e) {
        activity.onCheckFailed(ErrorThrowable.fromThrowable(e));
    }

    public void startCheck() {
        // Each start runs checkAccount again, so the phone value at this moment is the one sent.
        start(requestId);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
}
