/*
 * Gson-mapped definition of a card field: its ID, its display name and an integer type code.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardInfoDefItem extends BaseInfo{
    @SerializedName("ID")
    public int mID;
    @SerializedName("name")
    public String mName;
    @SerializedName("type")
    public int mType;

}
