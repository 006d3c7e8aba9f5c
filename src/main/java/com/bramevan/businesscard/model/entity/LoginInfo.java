/*
 * Gson-mapped login result that holds only the token string.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class LoginInfo extends BaseInfo{
    @SerializedName("token")
    public String mToken;

}
