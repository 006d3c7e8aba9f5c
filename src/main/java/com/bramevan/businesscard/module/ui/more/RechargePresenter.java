/*
 * Backs the recharge screen by offering three fixed top-up amounts and, for a chosen amount,
 * fetching payment parameters from the server and passing them to the attached activity to launch
 * payment. The apiService field is filled by injection in onCreate, so recharge must only run
 * after that. A successful result reaches the activity through startWxPay, and a failure goes to
 * the error action from the base class.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.RechargeModel;
import com.bramevan.businesscard.model.entity.WXPayParam;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.thirdpart.bean.PayEntityBuilder;

import java.util.Arrays;
import java.util.List;

public class RechargePresenter extends BasePresenter<RechargeActivity> {
    /**
     * Set by AppManager injection in onCreate and null until then.
     */
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppManager.getInstance().inject(this);
    }

    /**
     * Builds a new fixed-size list on each call, and each label is kept in step with its amount by
     * hand, so "10元" pairs with 10.0.
     */
    public List<RechargeModel> getRechargeOptions() {
        return Arrays.asList(new RechargeModel("5元", 5.0),
                new RechargeModel("10元", 10.0),
                new RechargeModel("20元", 20.0));
    }

    public void recharge(double money) {
        // deliverFirst ties the single result to the view that is attached, so startWxPay gets the
        // activity present when the response is delivered.
        add(apiService.rechargeMoney(money)
                .compose(new ComposeData<WXPayParam>())
                .compose(deliverFirst())
                .subscribe(split(RechargePresenter::startWxPay, createErrorAction())));
    }

    /**
     * Stops the loading indicator first, then copies the five server fields into a pay entity in
     * the order setPayParams takes them: prepay id, partner id, timestamp, sign, nonce.
     */
    static void startWxPay(RechargeActivity activity, WXPayParam wxPayParam) {
        activity.finishLoading();

        activity.pay(new PayEntityBuilder()
                .create()
                .setPayParams(wxPayParam.mPrepayid, wxPayParam.mPartnerid, wxPayParam.mTimestamp,
                        wxPayParam.mSign, wxPayParam.mNoncestr)
                .build());
    }

}
