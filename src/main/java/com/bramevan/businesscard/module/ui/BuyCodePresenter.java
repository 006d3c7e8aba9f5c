/*
 * Turns a purchase count into a WeChat payment. It asks apiService for pay parameters, then hands
 * them to the attached BuyCodeActivity. apiService is only set during onCreate by AppManager's
 * injection, so purchaseCodes depends on onCreate having run first.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.WXPayParam;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.thirdpart.bean.PayEntityBuilder;

public class BuyCodePresenter extends BasePresenter<BuyCodeActivity> {

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
    }

    public void purchaseCodes(int count) {
        // 网络请求
        add(apiService.buyInviterCode(count)
                .compose(new ComposeData<>())
                .compose(deliverFirst())
                .subscribe(split((activity, payParam) -> launchWxPay(activity, payParam), createErrorAction())));
    }

    /**
     * Ends the loading state started in submitOrder. It then passes prepay id, partner id,
     * timestamp, sign and nonce in that order to the pay entity builder.
     */
    static void launchWxPay(BuyCodeActivity view, WXPayParam data) {
        view.finishLoading();
        view.startWeChatPay(new PayEntityBuilder().create()
                .setPayParams(data.mPrepayid, data.mPartnerid, data.mTimestamp, data.mSign, data.mNoncestr)
                .build());
    }
}
