/*
 * Loads invite-code pages for one state through apiService, unwraps each page's list and
 * broadcasts its total on EventBus. It also builds a ShareEntity for one code from the current
 * user's profile, optional logo bitmap and session token. The fragment must call setState before
 * any fetch, since fetchPage and prepareItems both read it.
 */
package com.bramevan.businesscard.module.ui.more;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.model.event.InviteCodeEvent;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntityBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class InviteCodePagePresenter extends BaseListPresenter<InviteCode, InviteCodePageFragment> {
    /**
     * Set from the fragment's initState; sent to the API as the filter and tagged onto each
     * TotalCount event.
     */
    private int state;

    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injecting before super.onCreate ensures apiService is assigned before the base
        // presenter's creation logic runs.
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);
    }

    @Override
    public Observable<Response<List<InviteCode>>> fetchPage(int page) {
        // Pages are requested 20 items at a time for the current state, and ComposeResponseData
        // runs before prepareItems.
        return apiService
                .getInviteCodes(state, 20, page)
                .compose(new ComposeResponseData<>())
                .map(this::prepareItems);
    }

    // Unwraps the page list and publishes the total count for this state
    private Response prepareItems(Response response) {
        Response result = new Response(response.code, response.message);
        result.data = ((ListData) response.data).mList;
        // Posted on every page fetch. The state field lets each subscriber tell which list's total
        // arrived.
        EventBus.getDefault().post(new InviteCodeEvent(new InviteCodeEvent.TotalCount(state, ((ListData) response.data).mTotal)));
        return result;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getState() {
        return state;
    }

    public Observable<ShareEntity> shareInviteCode(String inviteCode) {
        // A null user is filtered out, in which case the stream completes with no entity. The work
        // is subscribed on the io scheduler and results return on the main thread.
        return UserManager.getInstance().fetchUserInfo(0)
                .filter(InviteCodePagePresenter::hasUserInfo)
                .flatMap(user -> loadShareLogo(inviteCode, user))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean hasUserInfo(UserInfo user) {
        return user != null;
    }

    static Observable loadShareLogo(String inviteCode, UserInfo user) {
        // An empty mLogo yields a null logo without a download. zipWith pairs the single logo
        // emission with the user so buildShareEntity gets both.
        return (TextUtils.isEmpty(user.mLogo)
                ? Observable.just(null)
                : FileManager.getInstance().downloadBitmap("http://app.example/Vcard/" + user.mLogo))
                .zipWith(Observable.just(user), (logo, zipped) -> buildShareEntity(user, inviteCode, logo, (UserInfo) zipped));
    }

    static ShareEntity buildShareEntity(UserInfo user, String inviteCode, Object logo, UserInfo zipped) {
        // Missing fields become empty but the separators stay: a user with only company "X" gives
        // "X\r\n|\r\n,|".
        String desc = (TextUtils.isEmpty(user.mCompanyName) ? "" : user.mCompanyName)
                + "\r\n" + (TextUtils.isEmpty(user.mDepartment) ? "" : user.mDepartment) + "|"
                + (TextUtils.isEmpty(user.mJob) ? "" : user.mJob) + "\r\n"
                + (TextUtils.isEmpty(user.mProvinceName) ? "" : user.mProvinceName) + ","
                + (TextUtils.isEmpty(user.mCityName) ? "" : user.mCityName) + "|"
                + (TextUtils.isEmpty(user.mIndustryName) ? "" : user.mIndustryName);

        String token = "";

        // UTF-8 is a charset every Java platform must support, so the catch should not run; the
        // token would stay "" if it did.
        try {
            token = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        String url = "http://app.example/Vcard/WxApp/UI/Others/Look.html?token=" + token + "&friendID=0&inviteCode=" + inviteCode;

        return new ShareEntityBuilder().create()
                .setTitle(user.mName + "的名片，请惠存！")
                .setWebpageUrl (url)
                .setBitmap(logo == null ? null : (Bitmap)logo)
                .setDescription(desc)
                .build();
    }
}
