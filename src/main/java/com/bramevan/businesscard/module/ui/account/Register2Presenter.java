/*
 * Holds the account and the typed codes for Register2Activity and runs the screen's three server
 * requests, each registered in onCreate under an id and launched later by start with that id. The
 * activity pushes text into the setters as it changes, so a request reads the field values current
 * when it is started. Each result goes to the matching activity method: the image to
 * showImageCode, the send-SMS response to onSmsSent and the SMS-code check to openPasswordStep.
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
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class Register2Presenter extends BasePresenter<Register2Activity> {

    @Inject
    ApiService apiService;

    private String account;
    private String smsCode;
    private String imageCode;

    /**
     * Each id links a start call to the request registered under it in onCreate, so the three
     * values must stay distinct.
     */
    private final int imageCodeCheckRequestId = 1;
    private final int smsRequestId = 2;
    private final int imageRequestId = 3;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection has to precede any request, because every request factory below reads
        // apiService.
        AppManager.getInstance().inject(this);
        restartableFirst(imageRequestId, this::fetchImageCode, Register2Activity::showImageCode, createErrorAction());

        restartableFirst(imageCodeCheckRequestId, this::verifyImageCode, Register2Activity::onSmsSent, createErrorAction());

        restartFirst(smsRequestId, this::verifySmsCode, Register2Activity::openPasswordStep);
    }

    final Observable fetchImageCode() {
        // Uses the account set by the activity; the second argument is passed through unchanged.
        return apiService.getImageCode(account, "1")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * flatMap sends the SMS only after the image-code check emits. An error in the check skips the
     * send and goes to the error action.
     */
    final Observable verifyImageCode() {
        return apiService.checkImageCode(account, imageCode)
                .compose(new ComposeResponseData<>())
                .flatMap(this::requestSms);
    }

    /**
     * The check's response itself is unused; reaching this method is what lets the SMS be sent.
     */
    private Observable requestSms(Response response) {
        return apiService.sendSms(account)
                .compose(new ComposeResponseData<>());
    }

    final Observable verifySmsCode() {
        return apiService.checkSms(account, smsCode)
                .compose(new ComposeResponseData<>());
    }

    public void verifyImageCodeAndSendSms() {
        // A null or empty image code only shows a prompt and starts no request.
        if (TextUtils.isEmpty(imageCode)) {
            ToastUtil.show("请输入验证码");
        } else {
            start(imageCodeCheckRequestId);
        }
    }

    /**
     * Nothing is checked here; the activity keeps the next button disabled until both codes are
     * non-empty.
     */
    public void submitSmsCode() {
        start(smsRequestId);
    }

    public void refreshImageCode() {
        start(imageRequestId);
    }

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public void setSmsCode(String s) {
        smsCode = s;
    }

    public void setImageCode(String s) {
        imageCode = s;
    }
}
