/*
 * One contact field on a business card, filled by Gson or built by the two factories. Both
 * factories derive the type code from the name and differ only in the deletable flag.
 */
package com.bramevan.businesscard.model.entity;

import com.google.gson.annotations.SerializedName;
import com.zt.baseapp.model.BaseInfo;

public class CardInfoItem extends BaseInfo{

    @SerializedName("ID")
    public int mID;
    @SerializedName("userID")
    public int mUserID;
    @SerializedName("name")
    public String mName;
    @SerializedName("value")
    public String mValue;
    @SerializedName("type")
    public int mType;
    @SerializedName("url")
    public String mUrl;
    /**
     * True for any instance made by the constructor; newDefaultItem clears it to mark fixed
     * entries.
     */
    public boolean mCanDelete=true;

    /**
     * Exact match on "手机", "QQ" or "邮箱". Any other name, including "微信" or null, gets the generic
     * hint.
     */
    public String getEditHint(){
        if("手机".equals(mName)){
            return "请输入手机号";
        }else if("QQ".equals(mName)){
            return "请输入QQ";
        }else if("邮箱".equals(mName)){
            return "请输入邮箱";
        }
        return "请输入自定义内容";
    }

    public static CardInfoItem newDefaultItem(String name){
        CardInfoItem item=new CardInfoItem();
        item.mName=name;
        // Maps "手机" to 1, "微信" to 2, "QQ" to 3 and "邮箱" to 4, and every other name, null included,
        // to 5. Calling equals on the literal keeps null from throwing.
        item.mType="手机".equals(name)?1:
                ("微信".equals(name)?2:(
                        "QQ".equals(name)?3:(
                                "邮箱".equals(name)?4:5)));
        item.mCanDelete=false;
        return item;
    }
    public static CardInfoItem addCardInfoItem(String name){
        CardInfoItem item=new CardInfoItem();
        item.mName=name;
        item.mType="手机".equals(name)?1:
                ("微信".equals(name)?2:(
                        "QQ".equals(name)?3:(
                                "邮箱".equals(name)?4:5)));
        item.mCanDelete=true;
        return item;
    }

}
