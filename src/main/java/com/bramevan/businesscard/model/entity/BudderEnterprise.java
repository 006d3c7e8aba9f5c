/*
 * Gson-mapped enterprise entry with company, person and ordering fields. Renaming a Java field is
 * harmless, but each @SerializedName string must match the server's JSON key.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class BudderEnterprise extends BaseInfo{
    @SerializedName("appendDatetime")
    public String mAppendDatetime;
    @SerializedName("companyName")
    public String mCompanyName;
    @SerializedName("companyProfile")
    public String mCompanyProfile;
    @SerializedName("customerUserID")
    public int mCustomerUserId;
    @SerializedName("friendID")
    public int mFriendID;
    @SerializedName("headImg")
    public String mHeadImg;
    @SerializedName("ID")
    public int mID;
    @SerializedName("IDRank")
    public int mIDRank;
    @SerializedName("isShow")
    public int mIsShow;
    @SerializedName("isTop")
    public int mIsTop;
    @SerializedName("job")
    public String mJob;
    @SerializedName("name")
    public String mName;
    @SerializedName("sort")
    public int mSort;
    /**
     * Typed as Object, so Gson keeps whatever JSON type arrives here, possibly null. Callers must
     * check the type before casting.
     */
    @SerializedName("topDatetime")
    public Object mTopDatetime;
    @SerializedName("userID")
    public int mUserID;

}
