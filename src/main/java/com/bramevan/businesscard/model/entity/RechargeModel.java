/*
 * Recharge option set by its constructor: a description and a money amount as double.
 */
package com.bramevan.businesscard.model.entity;

import com.zt.baseapp.model.BaseInfo;

public class RechargeModel extends BaseInfo{
    public String mDes;
    public double mMoney;

    public RechargeModel(String des, double money) {
        mDes = des;
        mMoney = money;
    }
}
