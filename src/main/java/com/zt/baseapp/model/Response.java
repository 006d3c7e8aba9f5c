/*
 * Generic API envelope that Gson fills from the code, msg and data keys.
 */
package com.zt.baseapp.model;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class Response<T> implements Serializable {

    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "msg")
    public String message;

    @SerializedName(value = "data")
    public T data;

    public Response(int code, String message) {
        this.code = code;
        this.message = message;
    }

    /**
     * Only code 1 counts as success; for example, code 0 or 200 reports failure.
     */
    public boolean isSuccess() {
        return code == 1;
    }

    /**
     * Empty means null data or a data List with no items; any other type is empty only when it is
     * null.
     */
    public boolean isEmpty() {
        return (data == null ||
                (data instanceof List && ((List) data).size() == 0));
    }
}
