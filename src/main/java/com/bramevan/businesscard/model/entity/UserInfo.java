/*
 * Gson-mapped user profile. It combines the balance, member type, personal and company details,
 * location and industry as IDs and names, and image and link URLs.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UserInfo extends BaseInfo{

    @SerializedName("balance")
    public double mBalance;
    @SerializedName("companyMembersType")
    public int mCompanyMembersType;
    @SerializedName("detail")
    public String mDetail;
    @SerializedName("name")
    public String mName;
    @SerializedName("department")
    public String mDepartment;
    @SerializedName("companyProfile")
    public String mCompanyProfile;
    @SerializedName("companyTel")
    public String mCompanyTel;
    @SerializedName("profileImg")
    public String mProfileImg;
    /**
     * This is an int, so when the key is absent from the JSON it stays 0, which cannot be told
     * apart from a zero that was sent.
     */
    @SerializedName("inviterID")
    public int mInviterID;
    @SerializedName("headImg")
    public String mHeadImg;
    @SerializedName("cityName")
    public String mCityName;
    @SerializedName("provinceName")
    public String mProvinceName;
    @SerializedName("logo")
    public String mLogo;
    @SerializedName("link")
    public String mLink;
    @SerializedName("job")
    public String mJob;
    @SerializedName("industryName")
    public String mIndustryName;
    /**
     * Industry, province and city each arrive as an int ID and a name string. Gson fills each one
     * on its own, so nothing here keeps a pair consistent.
     */
    @SerializedName("industryID")
    public int mIndustryID;
    @SerializedName("provinceID")
    public int mProvinceID;
    @SerializedName("cityID")
    public int mCityID;
    @SerializedName("ID")
    public int mID;
    @SerializedName("companyName")
    public String mCompanyName;
}
