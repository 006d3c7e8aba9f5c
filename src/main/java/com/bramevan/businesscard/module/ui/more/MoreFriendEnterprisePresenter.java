/*
 * Drives the friend-enterprise list screen. fetchPage loads pages from ApiService, unwraps each
 * ListData into a plain list and records the server's total along the way. updateEnterprise and
 * deleteEnterprise send edits for one enterprise and report back to MoreFriendEnterpriseActivity.
 * getShareEntity builds an invitation share from the current user, an optional logo bitmap and the
 * last recorded total. checkInviteCode reduces a server check to a boolean, and both of these work
 * on the io scheduler and deliver on the main thread.
 */
package com.bramevan.businesscard.module.ui.more;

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
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntityBuilder;
import com.zt.baseapp.utils.ToastUtil;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MoreFriendEnterprisePresenter extends BaseListPresenter<BudderEnterprise, MoreFriendEnterpriseActivity> {

    /**
     * total comes from the latest fetched page and feeds the share text; the other three hold the
     * arguments of the pending update, which requestUpdate reads when restartable 1 runs.
     */
    private int total, enterpriseId, isTop, isShow;

    @Inject
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        // Injection runs before super.onCreate and the restartable registration, so apiService is
        // set before any request can be built from it.
        AppManager.getInstance().inject(this);
        super.onCreate(savedState);
        // Restartable 1 sends the update built from the stored fields, passes the result to
        // showUpdateResult and passes errors to the shared error action.
        restartableFirst(1,
                this::requestUpdate,
                MoreFriendEnterprisePresenter::showUpdateResult,
                createErrorAction()
        );
    }

    final Observable requestUpdate() {
        return apiService.updateBudderEnterprise(enterpriseId, isShow, isTop).compose(new ComposeResponseData<>());
    }

    static void showUpdateResult(MoreFriendEnterpriseActivity activity, Response response) {
        activity.onActionResult(response);
    }

    @Override
    public Observable<Response<List<BudderEnterprise>>> fetchPage(int pageIndex) {
        // Each page response updates total as a side effect and is then turned into a response
        // holding just the list, keeping the server's code and message.
        return apiService.getBudderEnterprises(0, 20, pageIndex)
                .compose(new ComposeResponseData<>())
                .doOnNext(this::updateTotal)
                .map(MoreFriendEnterprisePresenter::toListResponse);
    }

    final void updateTotal(Response<ListData<BudderEnterprise>> response) {
        total = response.data.mTotal;
    }

    static Response<List<BudderEnterprise>> toListResponse(Response<ListData<BudderEnterprise>> response) {
        Response<List<BudderEnterprise>> r = new Response<>(response.code, response.message);
        r.data = response.data.mList;
        return r;
    }

    public Observable<Boolean> checkInviteCode() {
        return apiService.checkInviteCode()
                .map(MoreFriendEnterprisePresenter::isSuccess)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean isSuccess(Response response) {
        return response.isSuccess();
    }

    public Observable<ShareEntity> getShareEntity() {
        return UserManager.getInstance()
                .fetchUserInfo(0)
                .filter(MoreFriendEnterprisePresenter::hasUserInfo)
                .flatMap(this::loadShareLogo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean hasUserInfo(UserInfo user) {
        return user != null;
    }

    private Observable loadShareLogo(UserInfo user) {
        String logoUrl = "http://mobile.cardapp.example/Vcard/" + user.mLogo;

        // Without a logo the share entity is built with a null bitmap
        return (TextUtils.isEmpty(user.mLogo) ? Observable.just(null) : FileManager.getInstance().downloadBitmap(logoUrl))
                .zipWith(Observable.just(user), (bitmap, zipped) -> buildShareEntity(user, bitmap, (UserInfo) zipped));

    }

    /**
     * user and u are the same object, since loadShareLogo zips the user with itself, and logo is
     * either null or the downloaded bitmap. The description has company, then department and job
     * joined by a bar, then the total, each on its own line, with missing parts left empty. total
     * is still 0 if no page has been fetched yet.
     */
    private ShareEntity buildShareEntity(UserInfo user, Object logo, UserInfo u) {
        String description =
                (TextUtils.isEmpty(user.mCompanyName) ? "" : user.mCompanyName) + "\r\n" +
                        (TextUtils.isEmpty(user.mDepartment) ? "" : user.mDepartment) + "|" +
                        (TextUtils.isEmpty(user.mJob) ? "" : user.mJob) +
                        "\r\n" +
                        "已有" + total + "家好友企业";

        String token = "";
        try {
            // Encoding keeps characters such as + or & in the token from splitting the query
            // string. Java requires UTF-8 support, so the empty fallback is not reached in
            // practice.
            token = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {

        }

        final String FRIEND_QUAN_URL = "http://mobile.cardapp.example/Vcard/WxApp/UI/Others/Look.html?token="
                + token + "&friendID=0" + "&shareType=invitation";

        return new ShareEntityBuilder()
                .create()
                .setTitle(user.mName + "的企业圈，欢迎加入！")
                .setWebpageUrl(FRIEND_QUAN_URL)
                .setBitmap(logo == null ? null : (Bitmap) logo)
                .setDescription(description)
                .build();

    }

    /**
     * The fields are set before start(1) because requestUpdate reads them, not these arguments,
     * when restartable 1 runs.
     */
    public void updateEnterprise(int enterpriseId, int isTop, int isShow) {
        this.enterpriseId = enterpriseId;
        this.isTop = isTop;
        this.isShow = isShow;
        start(1);
    }

    public void deleteEnterprise(int enterpriseSystemID) {
        add(apiService.deleteBudderEnterprise(enterpriseSystemID)
                .compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split(MoreFriendEnterprisePresenter::showDeleteResult, createErrorAction()))
        );
    }

    /**
     * After a delete, the loading state is ended, the list reloads and the server's message is
     * shown as a toast.
     */
    static void showDeleteResult(MoreFriendEnterpriseActivity activity, Response response) {
        activity.finishLoading();
        activity.reload();
        ToastUtil.show(response.message);
    }
}
