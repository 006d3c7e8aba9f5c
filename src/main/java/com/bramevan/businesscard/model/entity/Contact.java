/*
 * Gson-mapped contact with the time it was added, a login name, a display name, and a level given
 * both as a code string and as a readable name.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Contact extends BaseInfo{
    @SerializedName("appendDatetime")
    public String mAppendDatetime;
    @SerializedName("loginName")
    public String mLoginName;
    @SerializedName("name")
    public String mName;
    @SerializedName("level")
    public String mLevel;
    @SerializedName("levelName")
    public String mLevelName;
}
