/*
 * Builds a PayEntity by chained calls. create() must come first, because setPayParams writes into
 * the entity that create() makes and would throw NullPointerException without it.
 */
package com.zt.baseapp.thirdpart.bean;

import java.io.Serializable;

public class PayEntityBuilder implements Serializable {

    private PayEntity payEntity;

    public PayEntityBuilder create() {
        payEntity = new PayEntity();
        return this;
    }

    /**
     * Returns the same entity the builder holds, not a copy, so fields set later still change it.
     */
    public PayEntity build() {
        return payEntity;
    }

    public PayEntityBuilder setPayParams(String prepayId, String partnerId,
                                         String timestamp, String sign, String noncestr) {
        payEntity.prepayId = prepayId;
        payEntity.partnerId = partnerId;
        payEntity.timestamp = timestamp;
        payEntity.sign = sign;
        payEntity.noncestr = noncestr;
        return this;
    }
}
