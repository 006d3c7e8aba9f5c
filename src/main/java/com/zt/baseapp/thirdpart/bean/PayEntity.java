/*
 * Plain holder of string fields for one payment request. WXManager.pay passes it to PayHelper to
 * fill a WeChat PayReq, and sends that request only when prepayId or sign is non-empty. Price is
 * kept as a string.
 */
package com.zt.baseapp.thirdpart.bean;

import com.zt.baseapp.model.BaseInfo;

public class PayEntity extends BaseInfo {

    /**
     * 预支付交易会话ID
     */
    public String prepayId;

    /**
     * 商家向财付通申请的商家id
     */
    public String partnerId;

    /**
     * 随机串，防重发
     */
    public String noncestr;

    /**
     * 时间戳，防重发
     */
    public String timestamp;

    /**
     * 商家根据财付通文档填写的数据和签名
     */
    public String sign;

    /**
     * 商家订单id
     */
    public String orderId;

    /**
     * 商品名称
     */
    public String subject;

    /**
     * 商品详情
     */
    public String body;

    /**
     * 支付价格
     */
    public String price;

    /**
     * 用户支付结果异步通知地址
     */
    public String notifyUrl;

}
