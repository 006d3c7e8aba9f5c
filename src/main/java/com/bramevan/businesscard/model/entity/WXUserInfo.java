/*
 * Gson-mapped WeChat user profile: openid, unionid, nickname, a sex code, region names, an avatar
 * URL and a privilege list.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class WXUserInfo extends BaseInfo{

    @SerializedName("openid")
    public String mOpenid;
    @SerializedName("nickname")
    public String mNickname;
    @SerializedName("sex")
    public int mSex;
    @SerializedName("province")
    public String mProvince;
    @SerializedName("city")
    public String mCity;
    @SerializedName("country")
    public String mCountry;
    @SerializedName("headimgurl")
    public String mHeadimgurl;
    @SerializedName("unionid")
    public String mUnionid;
    /**
     * Has no initializer, so it is null, not empty, when the JSON has no privilege key.
     */
    @SerializedName("privilege")
    public List<String> mPrivilege;
}
