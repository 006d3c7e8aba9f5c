/*
 * Presents a paged list of BudderEnterprise items for a MainFriendsEnterpriseFragment, plus two
 * side actions. fetchPage loads each page, stores the server's total in a field and strips the
 * list wrapper. loadShareEntity later reads that total when it builds share text from the first
 * user's profile and optional logo. updateEnterprise stores three values and starts restartable
 * request 1, whose requestUpdate reads them and whose result reaches the fragment through
 * deliverResponse.
 */
package com.bramevan.businesscard.module.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListPresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntityBuilder;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainFriendsEnterprisePresenter extends BaseListPresenter<BudderEnterprise,MainFriendsEnterpriseFragment> {
    /**
     * Set by the member injector during onCreate, so it is null before that; every request method
     * depends on it.
     */
    @Inject
    ApiService apiService;
    /**
     * Arguments for the next update call; only updateEnterprise writes them, just before start(1).
     */
    private int isShow;
    /**
     * Total from the most recently fetched page; it stays 0 until a page loads, and that value
     * then appears in the share description.
     */
    private int total;
    private int enterpriseId;
    private int isTop;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);//inject presenter

        // Id 1 ties this registration to start(1) in updateEnterprise; the factory takes no
        // arguments, so the update values travel through fields.
        restartableFirst(1, this::requestUpdate, MainFriendsEnterprisePresenter::deliverResponse);
    }

    final Observable requestUpdate() {
        return apiService.updateBudderEnterprise(enterpriseId, isShow, isTop)
                .compose(new ComposeResponseData<>());
    }

    /**
     * Nucleus passes in whichever fragment view is attached, so the presenter holds no fragment
     * reference here.
     */
    static void deliverResponse(MainFriendsEnterpriseFragment fragment, Response response) {
        fragment.onUpdateSuccess(response);
    }

    @Override
    public Observable<Response<List<BudderEnterprise>>> fetchPage(int pageIndex) {
        // doOnNext runs before map, so total is read from the wrapped ListData before extractList
        // throws the wrapper away; only the page index varies, 0 and 20 are fixed.
        return apiService.getBudderEnterprises(0,20,pageIndex)
                .compose(new ComposeResponseData<>())
                .doOnNext(this::updateTotal)
                .map(MainFriendsEnterprisePresenter::extractList);
    }

    final void updateTotal(Response response) {
        total = ((ListData<BudderEnterprise>) response.data).mTotal;
    }

    /**
     * Rebuilds the response with the same code and message but the bare list as data, the element
     * type this list presenter pages over.
     */
    static Response extractList(Response response) {
        Response<List<BudderEnterprise>> res = new Response<>(response.code, response.message);
        res.data = ((ListData<BudderEnterprise>) response.data).mList;
        return res;
    }

    /**
     * A failed check becomes false rather than an error; the call runs on an io thread and the
     * answer arrives on the main thread.
     */
    public Observable<Boolean> hasEnterprise() {
        return apiService.checkInviteCode()
                .map(MainFriendsEnterprisePresenter::isSuccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean isSuccess(Response res) {
        return res.isSuccess();
    }

    public Observable<ShareEntity> loadShareEntity() {
        // Mapping, null filtering and the logo download run on io threads and the ShareEntity is
        // observed on the main thread; a null first user ends the stream with no item.
        return apiService.getUser(0)
                .compose(new ComposeData<>())
                .observeOn(Schedulers.io())
                .map(MainFriendsEnterprisePresenter::firstUserInfo)
                .filter(MainFriendsEnterprisePresenter::isNotNull)
                .flatMap(this::loadLogo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static UserInfo firstUserInfo(ListData<UserInfo> listData) {
        return listData.mList.get(0);
    }

    private static Boolean isNotNull(UserInfo userinfo) {
        return userinfo != null;
    }

    @SuppressWarnings("unchecked")
    private Observable loadLogo(final UserInfo userinfo) {
        return (TextUtils.isEmpty(userinfo.mLogo) ? Observable.just(null) : FileManager.getInstance().downloadBitmap("http://mobile.cardapp.example/Vcard/" + userinfo.mLogo))
                .zipWith(Observable.just(userinfo), (logo, zipped) -> buildShareEntity(userinfo, logo, (UserInfo) zipped));
    }

    private ShareEntity buildShareEntity(final UserInfo userinfo, Object logo, UserInfo zipped) {
        // Empty company, department or job fields become empty strings, so the separators stay;
        // e.g. with only job X the first line is empty and the second reads "|X", followed by the
        // total line.
        String content = (TextUtils.isEmpty(userinfo.mCompanyName) ? "" : userinfo.mCompanyName) + "\r\n" +
                (TextUtils.isEmpty(userinfo.mDepartment) ? "" : userinfo.mDepartment) + "|" +
                (TextUtils.isEmpty(userinfo.mJob) ? "" : userinfo.mJob) + "\r\n" +
                "已有" + total + "家好友企业";
        String userToken = "";
        // The token is URL-encoded so it can sit in the query string; if encoding throws,
        // userToken stays empty.
        try {
            userToken = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        String url = "http://mobile.cardapp.example/Vcard/WxApp/UI/Others/Look.html?token=" + userToken + "&friendID=0";
        return new ShareEntityBuilder()
                .create()
                .setTitle(userinfo.mName + "的企业圈，欢迎加入！")
                .setWebpageUrl(url)
                .setBitmap(logo == null ? null : (Bitmap) logo)
                .setDescription(content)
                .build();
    }

    /**
     * Parameters arrive as id, isTop, isShow, but requestUpdate sends id, isShow, isTop; the
     * fields must be set before start(1) because the request reads them when it runs.
     */
    public void updateEnterprise(int enterpriseId, int isTop, int isShow) {
        this.enterpriseId = enterpriseId;
        this.isTop = isTop;
        this.isShow = isShow;
        start(1);
    }
}
