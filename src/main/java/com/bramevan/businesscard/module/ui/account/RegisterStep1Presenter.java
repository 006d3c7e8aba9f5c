/*
 * Holds the phone and password that the activity pushes in on each edit and turns them into calls
 * on the injected ApiService. Sending the SMS code is a Nucleus restartable registered in onCreate
 * under restartId and triggered by checkAndStartRegister, and its first result reaches the
 * activity's onCodeSent. Registration is a plain observable that the activity subscribes to
 * itself.
 */
package com.bramevan.businesscard.module.ui.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import javax.inject.Inject;

import rx.Observable;

public class RegisterStep1Presenter extends BasePresenter<RegisterStep1Activity> {

    private final int restartId = 1;
    private String phone;
    private String password;

    @Inject
     ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
        // This must be registered here, after injection and before start(restartId) is called; the
        // factory reads phone only when it is started.
        restartableFirst(restartId,
                this::createSendCodeObservable,
                RegisterStep1Presenter::notifyCodeSent,
                createErrorAction());
    }

    final Observable createSendCodeObservable() {
        return apiService.sendSms(phone)
                .compose(new ComposeResponseData<>());
    }

    static void notifyCodeSent(RegisterStep1Activity activity, Response response) {
        activity.onCodeSent(response);
    }

    /**
     * An empty or null phone only shows a toast and sends nothing.
     */
    public void checkAndStartRegister() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请您输入手机号码");
        } else {
            start(restartId);
        }
    }

    public Observable<Response> createRegisterObservable() {
        // The user check runs only after registration succeeds, and ComposeResponseData is applied
        // to the check's response, not to the registration response.
        return apiService.registerUser(phone, password)
                .flatMap(this::createCheckUserObservable)
                .compose(new ComposeResponseData<>());
    }

    private Observable createCheckUserObservable(Response response) {
        return apiService.checkUser(phone);
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }
    public String getPhone(){
        return phone;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
