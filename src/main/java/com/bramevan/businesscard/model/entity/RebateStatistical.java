/*
 * Gson-mapped rebate statistics: a total count, three bonus sums and two lists of per-name rows.
 * The rows' compareTo orders them by total bonus.
 */
package com.bramevan.businesscard.model.entity;

import android.support.annotation.NonNull;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

import java.util.List;

/**
 * APP端返利
 */
public class RebateStatistical extends BaseInfo{

    @SerializedName("total")
    public int mTotal;
    @SerializedName("myBonus")
    public double mMyBonus;
    @SerializedName("membersBonus")
    public double mMembersBonus;
    @SerializedName("totalBonus")
    public double mTotalBonus;
    /**
     * Has no initializer, so it stays null when the JSON omits the key.
     */
    @SerializedName("list")
    public List<ListBean> mList;
    @SerializedName("list1")
    public List<ListBean> mList1;


    public static class ListBean extends BaseInfo implements Comparable<ListBean>{

        @SerializedName("name")
        public String mName;
        @SerializedName("myBonus")
        public double mMyBonus;
        @SerializedName("membersBonus")
        public double mMembersBonus;
        @SerializedName("totalBonus")
        public double mTotalBonus;
        @SerializedName("membersType")
        public int mMembersType;

        /**
         * Ascending by mTotalBonus: 3.5 against 7.0 gives -1, and equal values give 0. NaN on
         * either side is neither less nor equal, so the result is 1 in both directions.
         */
        @Override
        public int compareTo(@NonNull ListBean another) {
            return mTotalBonus<another.mTotalBonus?-1:(mTotalBonus==another.mTotalBonus?0:1) ;
        }
    }
}
