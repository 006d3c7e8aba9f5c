/*
 * Gson-mapped file reference: an integer type ID and the file's URL.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class FileEntity extends BaseInfo{
    @SerializedName("typeid")
    public int mTypeid;
    @SerializedName("fileurl")
    public String mFileurl;

}
