/*
 * Gson-mapped configuration entry: a code string paired with a value string, plus its ID.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Config extends BaseInfo{

    @SerializedName("ID")
    public int mID;
    @SerializedName("code")
    public String mCode;
    @SerializedName("value")
    public String mValue;

}
