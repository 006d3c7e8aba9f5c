/*
 * Gson-mapped page of results holding a total count and the items; isEmptyList treats a missing
 * (null) list the same as one with no elements.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

public class ListData<T> extends BaseInfo {
    @SerializedName("total")
    public int mTotal;

    @SerializedName("list")
    public List<T> mList;

    public boolean isEmptyList() {
        return mList == null || mList.size() == 0;
    }
}
