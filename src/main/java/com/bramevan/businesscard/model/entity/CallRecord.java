/*
 * Gson-mapped call log entry holding the start and end times, the duration, both parties and each
 * side's cost.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CallRecord extends BaseInfo{
    @SerializedName("callEndDatetime")
    public String mCallEndDatetime;
    @SerializedName("callStartDatetime")
    public String mCallStartDatetime;
    /**
     * All fields except the ID are kept as text, exactly as sent, so parse them before doing
     * arithmetic.
     */
    @SerializedName("callTime")
    public String mCallTime;
    @SerializedName("callee")
    public String mCallee;
    @SerializedName("calleeCost")
    public String mCalleeCost;
    @SerializedName("caller")
    public String mCaller;
    @SerializedName("callerCost")
    public String mCallerCost;
    @SerializedName("ID")
    public int mID;
}
