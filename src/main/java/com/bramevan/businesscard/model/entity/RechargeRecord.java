/*
 * Gson-mapped record with an amount, a timestamp string and an ID. The field mAppendTime reads the
 * JSON key appendDatetime.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

/**
 * APP端充值记录
 */
public class RechargeRecord extends BaseInfo{

    @SerializedName("money")
    public double mMoney;
    @SerializedName("appendDatetime")
    public String mAppendTime;
    @SerializedName("ID")
    public int mID;
}
