/*
 * Holds the balance and the last withdrawal error code for WithdrawActivity, and sends withdrawal
 * requests through the injected ApiService. The direct path sends only the amount. The WeChat path
 * exchanges a login code for a token, then sends the amount with the encrypted union id. Both
 * paths end in requestWithdraw. Its success or failure decides the next status, which the activity
 * reads on the next submit.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;
import android.view.View;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.WXToken;
import com.bramevan.businesscard.module.dialog.SingleRemindDialog;
import com.bramevan.businesscard.util.AESOperator;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.ToastUtil;

import javax.inject.Inject;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class WithdrawPresenter extends BasePresenter<WithdrawActivity> {

    /**
     * Filled in onCreate through AppManager, so it is null before onCreate runs.
     */
    @Inject
    ApiService apiService;
    private double money;
    // error code of the last withdrawal attempt, 0 if none
    private int status;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
    }

    public void setMoney(double money) {
        this.money = money;
    }

    public double getMoney() {
        return money;
    }

    public void fetchWxToken(String code, int amount) {
        // The token call runs on the io scheduler and its result arrives on the main thread, where
        // success continues straight into requestWithdraw.
        add(apiService.getWxAccessToken("YOUR_WX_APP_ID",
                "YOUR_WX_APP_SECRET", code, "authorization_code")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(t -> handleWxToken(amount, t), this::handleTokenError));
    }

    private void handleWxToken(int amount, WXToken wxToken) {
        requestWithdraw(amount, wxToken.mUnionid);
    }

    private void handleTokenError(Throwable e) {
        createErrorAction().call(getView(), e);
    }

    public void requestWithdraw(int amount, String unionId) {
        String encryptedUnionId = null;
        // If encryption throws, encryptedUnionId stays null and the request is still sent.
        try {
            encryptedUnionId = AESOperator.getInstance().encrypt(unionId);
        } catch (Exception e) {

        }
        add(apiService.applyWithdrawal(amount, encryptedUnionId)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split((activity, response) -> {
                    // Resetting status sends the next submit through the direct path again.
                    status=0;
                    activity.finishLoading();
                    SingleRemindDialog
                            .createWithTitle(activity, "提现申请成功，奖励将发放到微信零钱，请注意查收")
                            .setConfirmListener(v -> onCloseClick(activity, v));
                }, (activity, throwable) -> {
                    onWithdrawError(amount, activity, throwable);
                })));
    }

    static void onCloseClick(WithdrawActivity activity, View v) {
        activity.finish();
    }

    private void onWithdrawError(int amount, WithdrawActivity activity, Throwable e) {
        activity.finishLoading();
        ErrorThrowable errorThrowable = ErrorThrowable.fromThrowable(e);
        ToastUtil.show(errorThrowable.message);
        // -201 stores the code and starts a WeChat login at once with the same amount. -202 stores
        // the code and shows a dialog. Any other failure clears the status.
        if (errorThrowable.code == -201) {
            status = errorThrowable.code;
            activity.loginWeChat(amount);
        } else if (errorThrowable.code == -202) {
            status = errorThrowable.code;
            AttentionRemindDialog.showDialog(activity);
        } else {
            status = 0;
        }
    }

    public int getStatus() {
        return status;
    }
}
