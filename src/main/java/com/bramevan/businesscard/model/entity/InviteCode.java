/*
 * Gson-mapped invite code with its ID, the login name tied to it and an integer state.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class InviteCode extends BaseInfo{
    @SerializedName("code")
    public String mCode;
    @SerializedName("ID")
    public int mID;
    @SerializedName("loginName")
    public String mLoginName;
    @SerializedName("state")
    public int mState;
}
