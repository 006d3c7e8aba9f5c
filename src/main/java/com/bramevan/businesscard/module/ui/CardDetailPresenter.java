/*
 * Loads and shows one contact's business card: card items and user info for friendId are fetched
 * as two restartable requests, registered in onCreate and started once a view is attached. The
 * user info in turn starts a logo download and a low-balance check that may remind the user once a
 * day. The stored user info, logo bitmap and friendId are later reused to build a share entity.
 * setFriendId must be called before the view attaches, because bindView starts both requests at
 * once.
 */
package com.bramevan.businesscard.module.ui;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.thirdpart.bean.ShareEntityBuilder;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SPHelp;
import com.zt.baseapp.utils.TimeUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardDetailPresenter extends BasePresenter<ICardDetailView> {

    /**
     * The two ids tell the restartable requests apart. start() only runs a request whose id was
     * registered in onCreate.
     */
    private static final int REQUEST_LOAD_CARD = 1;

    private static final int REQUEST_LOAD_USER_INFO = 2;

    @Inject
    public ApiService api;

    /**
     * The same list instance is kept for the presenter's whole life and only refilled, so a caller
     * holding the result of getCardItems sees each refresh.
     */
    private ArrayList<CardInfoItem> cardItems = new ArrayList<>();

    private UserInfo userInfo;

    private int friendId;

    /**
     * Caches the downloaded logo so getShareEntity can skip a second download. It stays null when
     * the user has no logo or the download failed.
     */
    private Bitmap logoBitmap;

    @Override
    protected void onTakeView(ICardDetailView iCardDetailView) {
        bindView(iCardDetailView);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);

        // The card request casts its result to a ListData of card items. Its errors refresh the
        // view with whatever items are already held, then show the error.
        restartableFirst(REQUEST_LOAD_CARD, this::fetchCardDetail,
                         (view, list) -> showCardItems(view, ((ListData<CardInfoItem>) list)),
                         CardDetailPresenter::handleLoadError);
        restartableFirst(REQUEST_LOAD_USER_INFO, this::fetchUserInfo, this::showUserInfo, createErrorAction());
    }

    final Observable fetchCardDetail() {
        return api.getCardInfoItem(friendId).compose(new ComposeData<>());
    }

    private void showCardItems(ICardDetailView view, ListData<CardInfoItem> list) {
        if (list.isEmptyList()) {
            // An empty result gets three default items with fixed labels at positions 0 to 2, so
            // the view always has rows to edit.
            list.mList.add(0, CardInfoItem.newDefaultItem("手机"));
            list.mList.add(1, CardInfoItem.newDefaultItem("微信"));
            list.mList.add(2, CardInfoItem.newDefaultItem("邮箱"));
        }
        // Clearing and refilling in place, rather than replacing the list, keeps the shared
        // reference valid.
        cardItems.clear();
        cardItems.addAll(list.mList);
        view.refreshCardItems();
    }

    static void handleLoadError(ICardDetailView view, Throwable error) {
        view.refreshCardItems();
        view.showError(error);
    }

    final Observable fetchUserInfo() {
        return UserManager.getInstance().fetchUserInfo(friendId);
    }

    final void showUserInfo(ICardDetailView view, UserInfo userInfo) {
        // The user info must be stored before anything else, because getShareEntity reads it later
        // and emits nothing while it is null.
        this.userInfo = userInfo;
        loadLogo(userInfo);
        view.showUserInfo(userInfo);
        remindLowBalance(userInfo.mBalance);
    }

    private void remindLowBalance(double amount) {
        // Only a balance below 1 passes the filter, so 0.5 passes and 1.0 stops here. A passing
        // value triggers a fetch of the money logs, whose result or error is delivered to the
        // attached view. The subscription is registered with add() so it is tied to the presenter.
        add(Observable.just(amount)
                      .filter(value -> isBalanceLow(amount, value))
                      .flatMap((Double value) -> fetchFirstPage(value))
                      .compose(deliverFirst())
                      .subscribe(split(
                              (view, moneyLogList) -> remindBalanceOncePerDay(view, (ListData) moneyLogList),
                              (view, throwable) -> logLoadError(view, throwable))));
    }

    private static Boolean isBalanceLow(double amount, Double aDouble) {
        return amount < 1;
    }

    private Observable fetchFirstPage(Double aDouble) {
        return api.getMoneyLogs(20, 1).compose(new ComposeData<>());
    }

    // Shows the low-balance reminder at most once per calendar day.
    private static void remindBalanceOncePerDay(ICardDetailView view, ListData moneyLogList) {
        // No reminder is shown when the money log list is empty. Otherwise today's date string is
        // compared with the stored one: if yesterday's date is stored, today's is written and the
        // reminder shown, and a second call on the same day finds a match and does nothing.
        if (!moneyLogList.isEmptyList()) {
            String prevRemindDay = (String)SPHelp.get("SPBalanceRemind", "");
            if (!TextUtils.equals(TimeUtils.formatCurrentTime("yyyy-MM-dd"), prevRemindDay)) {
                // The date is saved before the reminder is shown.
                SPHelp.put("SPBalanceRemind", TimeUtils.formatCurrentTime("yyyy-MM-dd"));
                view.showLowBalanceReminder();
            }
        }
    }

    private static void logLoadError(ICardDetailView iCardDetailView, Throwable throwable) {
        LogUtil.error(throwable.toString());
    }

    private void loadLogo(UserInfo userInfo) {
        // An empty logo name clears any previous cached bitmap. Otherwise the bitmap is downloaded
        // on the io scheduler, and since no observeOn is applied, setLogoBitmap runs off the main
        // thread. A failed download is only logged and leaves the cache as it was.
        if (TextUtils.isEmpty(userInfo.mLogo)) {
            logoBitmap = null;
        }
        else {
            add(FileManager.getInstance().downloadBitmap("http://mobile.vendor.example/Vcard/" + userInfo.mLogo).subscribeOn(
                    Schedulers.io()).subscribe(bitmap -> setLogoBitmap(bitmap),
                                               throwable -> logError(throwable)));
        }
    }

    private void setLogoBitmap(Bitmap bitmap) {
        logoBitmap = bitmap;
    }

    private static void logError(Throwable throwable) {
        LogUtil.error(throwable.toString());
    }

    public void setFriendId(int id) {
        friendId = id;
    }

    protected void bindView(ICardDetailView iCardDetailView) {
        super.onTakeView(iCardDetailView);
        startLoading();
    }

    public void startLoading() {
        start(REQUEST_LOAD_CARD);
        start(REQUEST_LOAD_USER_INFO);
    }

    public Observable<Boolean> checkInvited() {
        // The invite check runs on the io scheduler and delivers its success flag on the main
        // thread.
        return api.checkInviteCode().map(response -> isResponseSuccess(response)).subscribeOn(
                Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static Boolean isResponseSuccess(Response response) {
        return response.isSuccess();
    }

    public ArrayList<CardInfoItem> getCardItems() {
        return cardItems;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    static Boolean hasUserInfo(UserInfo userInfo) {
        return userInfo != null;
    }

    public Observable<ShareEntity> getShareEntity() {
        // When the user info has not loaded yet, the filter drops the null and the observable
        // completes without emitting. Otherwise the cached logo is used, or it is downloaded, and
        // the share entity is built from the result.
        return Observable.just(userInfo).filter(info -> hasUserInfo(info))
                         .flatMap(info -> loadShareLogo(info)).map(
                        bitmap -> buildShareEntity(((Bitmap) bitmap))).subscribeOn(
                        Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    final Observable loadShareLogo(UserInfo info) {
        if (logoBitmap == null) {
            // A user without a logo yields a null bitmap, so the share entity is built with no
            // image.
            return TextUtils.isEmpty(info.mLogo)
                    ? Observable.just(null) : FileManager.getInstance().downloadBitmap(
                    "http://mobile.vendor.example/Vcard/" + info.mLogo);
        }
        else {
            return Observable.just(logoBitmap);
        }
    }

    private ShareEntity buildShareEntity(Bitmap bitmap) {
        // Missing fields become empty strings but their separators stay. For example, with only
        // company "A" and job "B" set, the description is "A\r\n|B\r\n,|".
        String description = (TextUtils.isEmpty(userInfo.mCompanyName) ? ""
                : userInfo.mCompanyName) + "\r\n" + (TextUtils.isEmpty(userInfo.mDepartment)
                ? "" : userInfo.mDepartment) + "|" + (TextUtils.isEmpty(userInfo.mJob) ? ""
                : userInfo.mJob) + "\r\n" + (TextUtils.isEmpty(userInfo.mProvinceName) ? ""
                : userInfo.mProvinceName) + "," + (TextUtils.isEmpty(userInfo.mCityName) ? ""
                : userInfo.mCityName) + "|" + (TextUtils.isEmpty(userInfo.mIndustryName) ? ""
                : userInfo.mIndustryName);
        String token = "";
        try {
            // The token is URL-encoded because it is placed in a query parameter next to friendId.
            token = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        }
        catch (UnsupportedEncodingException e) {
            // ignore
        }
        String webpageUrl = "http://mobile.vendor.example/Vcard/WxApp/UI/Others/Look.html?token="
                + token + "&friendID=" + friendId;
        return new ShareEntityBuilder().create().setTitle(userInfo.mName + "的名片，请惠存！")
                                       .setWebpageUrl(webpageUrl).setBitmap(bitmap).setDescription(
                        description).build();
    }

    public String getHelpVideoAddress() {
        return UserManager.getInstance().getConfig("HelpVideoAddress");
    }
}
