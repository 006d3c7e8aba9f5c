/*
 * Gson-mapped user statistics: member and friend counts, money and the available amount, the count
 * of unused codes, and a red-envelope total kept as a string.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class UserStatistic extends BaseInfo{
    @SerializedName("membersCount")
    public int mMembersCount;
    @SerializedName("money")
    public double mMoney;
    @SerializedName("availableAmount")
    public double mAvailableAmount;
    @SerializedName("redEvelopesTotal")
    public String mRedEvelopesTotal;
    @SerializedName("friendsCount")
    public int mFriendsCount;
    @SerializedName("notUsedCodeNum")
    public int mNotUsedCodeNum;

}
