/*
 * ListData of CallRecord entries, plus the balance sent in the same response.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.ListData;

public class CallRecordResponse extends ListData<CallRecord>{
    @SerializedName("balance")
    public double mBalance;
}
