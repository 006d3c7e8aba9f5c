/*
 * Plain holder filled by its constructor, pairing a drawable resource ID with a title, profile
 * text and a URL.
 */
package com.bramevan.businesscard.model.entity;

import android.support.annotation.DrawableRes;

import com.zt.baseapp.model.BaseInfo;

public class OfficialData extends BaseInfo {

    @DrawableRes
    public  int resId;
    public  String title;
    public  String profile;
    public  String url;

    public OfficialData(@DrawableRes int resId, String title, String profile,String url) {
        this.resId = resId;
        this.title = title;
        this.profile = profile;
        this.url=url;
    }
}
