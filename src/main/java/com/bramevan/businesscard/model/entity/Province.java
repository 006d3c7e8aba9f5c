/*
 * Gson-mapped province with an ID and a name. mCities starts empty, so City objects can be added
 * without a null check.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class Province extends BaseInfo{
    @SerializedName("ID")
    public int mId;
    @SerializedName("name")
    public String mName;

    public List<City> mCities=new ArrayList<>();
}
