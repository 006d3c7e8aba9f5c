/*
 * Holds the phone and code typed on LoginActivity and runs two restartable requests, keyed LOGIN
 * and SEND_CODE, registered in onCreate. login and sendCode reject empty input with a toast before
 * starting the matching request. Results are delivered to the attached activity.
 */
package com.bramevan.businesscard.module.ui.account;

import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.LoginInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.ToastUtil;

import rx.Observable;

public class LoginPresenter extends BasePresenter<LoginActivity> {

    /**
     * These ids link each start call to the factory registered in onCreate.
     */
    private static final int LOGIN = 1;
    private static final int SEND_CODE = 2;
    ApiService apiService;

    private String phone;
    private String code;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Fills apiService, which sendCodeObservable needs, before any request can start.
        AppManager.getInstance().inject(this);
        // 登录
        restartFirst(LOGIN,
                () -> loginObservable(),
                (LoginActivity activity, LoginInfo loginInfo) -> deliverLoginInfo(activity, loginInfo));
        // 获取验证码
        restartableFirst(SEND_CODE,
                this::sendCodeObservable, LoginPresenter::deliverCodeSent, createErrorAction());

        // Seeds the phone that LoginActivity.initData reads.
        setPhone(UserManager.getInstance().getAccount());
    }

    final Observable loginObservable() {
        // The observable is built when the request starts, so it uses the phone and code current
        // at that moment.
        return UserManager.getInstance().login(phone,code);
    }

    private static void deliverLoginInfo(LoginActivity activity, LoginInfo loginInfo) {
        activity.onLoginSuccess(loginInfo);
    }

    final Observable sendCodeObservable() {
        return apiService.sendSms(phone)
                .compose(new ComposeResponseData<>());
    }

    private static void deliverCodeSent(LoginActivity activity, Response response) {
        ToastUtil.show("验证码已发送至您的手机");
        activity.startCountDown();
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getPhone() {
        return phone;
    }

    /**
     * 登录
     */
    public void login() {
        // isEmpty is true for both null and "", so fields the user never touched are caught as
        // well.
        if (TextUtils.isEmpty(phone) || TextUtils.isEmpty(code)) {
            ToastUtil.show("请输入用户名和短信验证码");
        } else {
            start(LOGIN);
        }
    }

    /**
     * 发送验证码
     */
    public void sendCode() {
        if (TextUtils.isEmpty(phone)) {
            ToastUtil.show("请您输入手机号码");
        } else {
            start(SEND_CODE);
        }
    }

    public void setCode(String code) {
        this.code = code;
    }
}
