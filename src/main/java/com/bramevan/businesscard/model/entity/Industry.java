/*
 * Gson-mapped industry node with its ID, the parent's ID, a level and a sort order.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.ArrayList;
import java.util.List;

public class Industry extends BaseInfo{
    @SerializedName("ID")
    public int mID;
    @SerializedName("parentID")
    public int mParentID;
    @SerializedName("name")
    public String mName;
    @SerializedName("level")
    public int mLevel;
    @SerializedName("sort")
    public int mSort;

    /**
     * Initialised empty so child nodes can be appended without a null check.
     */
    public List<Industry> mChildren=new ArrayList<>();
}
