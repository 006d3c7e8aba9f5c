/*
 * Holds the account and passwords entered on the second registration screen, checks them, and runs
 * registration followed by an automatic login. Both network chains are registered under ids in
 * onCreate, so they must exist before validateAndRegister or validateAndLogin calls start. Each
 * id's result is passed, together with the current view, to a static callback that forwards it to
 * the activity.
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
import com.zt.baseapp.utils.MD5Tool;
import com.zt.baseapp.utils.ToastUtil;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RegisterStep2Presenter extends BasePresenter<RegisterStep2Activity> {
    /**
     * These ids tie the start calls to the chains registered in onCreate.
     */
    private static final int ACTION_REGISTER = 1;
    private static final int ACTION_LOGIN = 2;

    ApiService apiService;

    private String account;
    private String password;
    private String confirmPassword;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection runs before the chains are registered and before any of them can run, because
        // register and resetPassword use apiService.
        AppManager.getInstance().inject(this);

        restartFirst(ACTION_REGISTER, this::register,
                (activity, loginInfo) -> notifyRegisterSuccess(activity, loginInfo));

        restartFirst(ACTION_LOGIN, this::resetPassword,
                (activity, loginInfo) -> notifyPasswordReset(activity, loginInfo));
    }

    /**
     * The password is MD5-hashed before it is sent. Once ComposeResponseData has processed the
     * reply, flatMap logs in with the same account and the unhashed password, so the LoginInfo
     * emitted comes from the login call. The work runs on the IO scheduler and results arrive on
     * the main thread, ready for the activity callback.
     */
    final Observable<LoginInfo> register() {
        return apiService.registerUser(account, MD5Tool.md5(password))
                .compose(new ComposeResponseData<>())
                .flatMap(response -> loginAfterRegister(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<LoginInfo> loginAfterRegister(Response response) {
        return UserManager.getInstance().login(account, password);
    }

    static void notifyRegisterSuccess(RegisterStep2Activity activity, LoginInfo loginInfo) {
        activity.onRegisterSuccess();
    }

    /**
     * Built the same way as register, but it calls updatePassword.
     */
    final Observable<LoginInfo> resetPassword() {
        return apiService.updatePassword(account, MD5Tool.md5(password))
                .compose(new ComposeResponseData<>())
                .flatMap(response -> loginAfterReset(response))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private Observable<LoginInfo> loginAfterReset(Response response) {
        return UserManager.getInstance().login(account, password);
    }

    static void notifyPasswordReset(RegisterStep2Activity activity, LoginInfo loginInfo) {
        activity.onPasswordReset();
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setConfirmPassword(String confirmPassword) {
        this.confirmPassword = confirmPassword;
    }

    public void validateAndRegister() {
        // Lengths from 6 to 16 inclusive pass: a 5-character password shows the length toast, and
        // a 16-character one goes on to the match check. The length check comes first, so a short
        // password that also mismatches reports only the length error.
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show("请输入6-16位的密码");
        } else if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtil.show("两次密码输入不一致");
        } else {
            start(ACTION_REGISTER);
        }
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public void validateAndLogin() {
        if (password.length() < 6 || password.length() > 16) {
            ToastUtil.show("请输入6-16位的密码");
        } else if (!TextUtils.equals(password, confirmPassword)) {
            ToastUtil.show("两次密码输入不一致");
        } else {
            start(ACTION_LOGIN);
        }
    }
}
