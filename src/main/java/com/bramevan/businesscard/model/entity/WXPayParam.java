/*
 * Gson-mapped WeChat Pay parameters, all of them strings, the timestamp included.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WXPayParam extends BaseInfo{

    @SerializedName("appid")
    public String mAppid;
    @SerializedName("noncestr")
    public String mNoncestr;
    /**
     * package is a reserved Java word, so the field takes another name while the annotation keeps
     * the JSON key.
     */
    @SerializedName("package")
    public String mPackageX;
    @SerializedName("partnerid")
    public String mPartnerid;
    @SerializedName("prepayid")
    public String mPrepayid;
    @SerializedName("sign")
    public String mSign;
    @SerializedName("timestamp")
    public String mTimestamp;
}
