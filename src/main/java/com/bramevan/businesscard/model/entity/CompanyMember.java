/*
 * Gson-mapped company member with a login name, a display name, an integer member type and a bonus
 * amount kept as a string.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CompanyMember extends BaseInfo{
    @SerializedName("bonusAmount")
    public String mBonusAmount;
    @SerializedName("companyMembersType")
    public int mCompanyMembersType;
    @SerializedName("ID")
    public int mID;
    @SerializedName("loginName")
    public String mLoginName;
    @SerializedName("name")
    public String mName;
}
