/*
 * A page of items that Gson fills from the list and total keys, built on BaseInfo.
 */
package com.zt.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class ListData<T> extends BaseInfo {

    @SerializedName(value = "list")
    public List<T> mList;

    @SerializedName(value = "total")
    public int mTotal;

    /**
     * A null list and a zero-size list both count as empty.
     */
    public boolean isEmptyList() {
        return (mList == null || mList.size() == 0);
    }
}
