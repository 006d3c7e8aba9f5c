/*
 * Gson-mapped rebate summary of the available amount, usable money, used money and total profit,
 * all held as double.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class Rebate extends BaseInfo{
    @SerializedName("availableAmount")
    public double mAvailableAmount;
    @SerializedName("usableMoney")
    public double mUsableMoney;
    @SerializedName("usedMoney")
    public double mUsedMoney;
    @SerializedName("totalProfit")
    public double mTotalProfit;
}
