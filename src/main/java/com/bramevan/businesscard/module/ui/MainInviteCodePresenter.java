/*
 * Presents the paged invite-code list and builds the share card for one invite code. fetchPage
 * turns each list response into the plain list form the base list presenter expects.
 * shareInviteCode loads the first user record, downloads that user's logo when there is one, and
 * pairs it with the user to build a ShareEntity whose link carries the session token and the
 * invite code. apiService is set by injection in onCreate and must be in place before either
 * request starts.
 */
package com.bramevan.businesscard.module.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntityBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainInviteCodePresenter extends BaseListPresenter<InviteCode, MainInviteCodeFragment> {

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection fills apiService, which both fetchPage and shareInviteCode call, so it must
        // run before any page is requested.
        AppManager.getInstance().inject(this);
    }

    @Override
    public Observable<Response<List<InviteCode>>> fetchPage(int page) {
        // The fixed arguments 0 and 20 are sent with every page request, and only the page number
        // changes.
        return apiService.getInviteCodes(0, 20, page).map(MainInviteCodePresenter::unwrapList);
    }

    /**
     * Copies code and message and takes the inner mList. If data is null, the dereference throws
     * inside map, and the stream ends with an error.
     */
    private static Response unwrapList(Response<ListData<InviteCode>> responseData) {
        Response<List<InviteCode>> r = new Response<>(responseData.code, responseData.message);
        r.data = responseData.data.mList;
        return r;
    }

    /**
     * The chain runs as follows: fetch the user, unwrap it, take the first entry, drop it if null,
     * then fetch the logo and build the entity. The result is delivered on the main thread. If the
     * user is null, the filter stops it and the observable completes with no ShareEntity.
     */
    public Observable<ShareEntity> shareInviteCode(final String code) {
        return apiService.getUser(0)
                .compose(new ComposeData<>())
                .observeOn(Schedulers.io())
                .map(MainInviteCodePresenter::getFirstUser)
                .filter(MainInviteCodePresenter::isValidUser)
                .flatMap((UserInfo user) -> fetchLogo(code, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static UserInfo getFirstUser(ListData<UserInfo> userListRes) {
        // An empty list throws IndexOutOfBoundsException here, and the stream ends with an error.
        return userListRes.mList.get(0);
    }

    private static Boolean isValidUser(UserInfo userInfo) {
        return userInfo != null;
    }

    static Observable fetchLogo(String code, final UserInfo user) {
        Observable<Bitmap> ob;
        // With no logo, a single null is emitted so that the zip below still fires once and the
        // entity is built without an image.
        if (TextUtils.isEmpty(user.mLogo)) {
            ob = Observable.just(null);
        } else {
            ob = FileManager.getInstance().downloadBitmap("http://mobile.cardapp.example/Vcard/" + user.mLogo);
        }
        // Zipping with a one-item stream pairs the downloaded bitmap with the user and emits
        // exactly one ShareEntity.
        return ob.zipWith(Observable.just(user), (img, u) -> buildShareEntity(user, code, img, u));
    }

    static ShareEntity buildShareEntity(final UserInfo user, String code, Object img, UserInfo u) {
        // 组装描述内容
        StringBuilder desc = new StringBuilder("");
        // Missing fields become empty but their separators stay. For example, company "A" and job
        // "B" with the rest empty gives "A\r\n|B\r\n,|".
        desc.append(TextUtils.isEmpty(user.mCompanyName) ? "" : user.mCompanyName)
                .append("\r\n")
                .append(TextUtils.isEmpty(user.mDepartment) ? "" : user.mDepartment)
                .append("|")
                .append(TextUtils.isEmpty(user.mJob) ? "" : user.mJob)
                .append("\r\n")
                .append(TextUtils.isEmpty(user.mProvinceName) ? "" : user.mProvinceName)
                .append(",")
                .append(TextUtils.isEmpty(user.mCityName) ? "" : user.mCityName)
                .append("|")
                .append(TextUtils.isEmpty(user.mIndustryName) ? "" : user.mIndustryName);

        String theToken = "";
        try {
            // UTF-8 is always supported in Java, so the empty default is kept only to satisfy the
            // checked exception.
            theToken = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        String url = "http://mobile.cardapp.example/Vcard/WxApp/UI/Others/Look.html?token="
                + theToken + "&friendID=0&inviteCode=" + code;

        return new ShareEntityBuilder()
                .create().setTitle(user.mName + "的名片，请惠存！")
                .setWebpageUrl(url)
                .setBitmap(img == null ? null : (Bitmap) img)
                .setDescription(desc.toString())
                .build();
    }
}
