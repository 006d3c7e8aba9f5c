/*
 * Gson-mapped rebate log entry combining amounts, a purchase count, the member and level involved,
 * a remark, a title, a state string and an integer type.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class RebateLog extends BaseInfo{
    /**
     * Both mAmount and mMoney are doubles, so sums built from them can show rounding error.
     */
    @SerializedName("amount")
    public double mAmount;
    @SerializedName("appendDatetime")
    public String mAppendDatetime;
    @SerializedName("buyNumber")
    public int mBuyNumber;
    @SerializedName("level")
    public String mLevel;
    @SerializedName("levelName")
    public String mLevelName;
    @SerializedName("loginName")
    public String mLoginName;
    @SerializedName("memberName")
    public String mMemberName;
    @SerializedName("money")
    public double mMoney;
    @SerializedName("name")
    public String mName;
    @SerializedName("remark")
    public String mRemark;
    @SerializedName("state")
    public String mState;
    @SerializedName("title")
    public String mTitle;
    @SerializedName("type")
    public int mType;
}
