/*
 * Province subtype that adds the ID of the province the city belongs to.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;

public class City extends Province{
    @SerializedName("provinceID")
    public int mProvinceID;
}
