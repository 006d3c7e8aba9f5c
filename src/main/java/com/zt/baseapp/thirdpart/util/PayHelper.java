/*
 * Copies the server's pay order into a WeChat PayReq and adds the app id from WXManager, so the
 * request can be sent through the SDK.
 */
package com.zt.baseapp.thirdpart.util;

import com.tencent.mm.opensdk.modelpay.PayReq;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.thirdpart.manager.WXManager;

/**
 * Builds WeChat pay requests from the server's pay order.
 */
public class PayHelper {

    private static final PayHelper INSTANCE = new PayHelper();

    private PayHelper() {
    }

    public static PayHelper getInstance() {
        return INSTANCE;
    }

    /**
     * Fills the request passed in and returns that same object for chaining. Every field except
     * appId and packageValue comes from the pay entity unchanged.
     */
    public PayReq fillPayReq(PayReq req, PayEntity payEntity) {
        req.appId = WXManager.WX_APP_ID;
        req.partnerId = payEntity.partnerId;
        req.prepayId = payEntity.prepayId;
        req.nonceStr = payEntity.noncestr;
        req.timeStamp = payEntity.timestamp;
        req.packageValue = "Sign=WXPay";
        req.sign = payEntity.sign;
        return req;
    }
}
