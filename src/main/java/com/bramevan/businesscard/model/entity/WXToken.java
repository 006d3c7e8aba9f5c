/*
 * Gson-mapped WeChat OAuth token response. The annotations use the API's snake_case keys, such as
 * access_token.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class WXToken extends BaseInfo{

    @SerializedName("access_token")
    public String mAccessToken;
    /**
     * This is an int, so a missing expires_in key leaves 0.
     */
    @SerializedName("expires_in")
    public int mExpiresIn;
    @SerializedName("refresh_token")
    public String mRefreshToken;
    @SerializedName("openid")
    public String mOpenid;
    @SerializedName("scope")
    public String mScope;
    @SerializedName("unionid")
    public String mUnionid;
}
