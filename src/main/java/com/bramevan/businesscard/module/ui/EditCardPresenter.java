/*
 * Backs the business-card edit screen. loadCards groups the given items into phone, WeChat, QQ,
 * email and other lists, puts a name row in front, and stores the result in cardItems for the
 * view. Saving runs the restartable request startCode through buildSaveRequest: the first row
 * becomes userInfo's name, the remaining and removed rows are filtered and checked, the user info
 * is updated, and then the rows are posted as JSON. setUserInfo must be called before loadCards,
 * showCard, the setters or a save, since all of them read userInfo. Head images upload separately
 * and are written back into userInfo.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Description: 编辑个人名片
 */
public class EditCardPresenter extends BasePresenter<EditCardActivity> {
    /**
     * ID under which restartFirst registers the save request and under which reload starts it.
     */
    private final int startCode = 1;

    /**
     * Rows shown in the edit list; combineItems puts the name row at index 0, and buildSaveRequest
     * reads it from there.
     */
    private ArrayList<CardInfoItem> cardItems = new ArrayList<>();
    /**
     * Rows the user removed, kept with mType -1 so the save request still includes them.
     */
    private ArrayList<CardInfoItem> deletedItems = new ArrayList<>();

    @Inject ApiService apiService;

    private UserInfo userInfo;

    @Override
    protected void onTakeView(EditCardActivity view) {
        showCard(view);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);

        // Registers the save pipeline; reload starts it, and its first result goes to
        // showResultAndFinish, which toasts the server message and closes the screen.
        restartFirst(startCode,
                this::saveCard,
                EditCardPresenter::showResultAndFinish);
    }

    final Observable saveCard() {
        return buildSaveRequest().compose(new ComposeResponseData<>());
    }

    private static void showResultAndFinish(EditCardActivity view, Response res) {
        ToastUtil.show(res.message);
        view.finish();
    }

    /**
     * onTakeView delegates here, so the base class gets the view before userInfo is shown.
     */
    protected void showCard(EditCardActivity view) {
        super.onTakeView(view);
        view.showUserInfo(userInfo);
    }

    /**
     * 向服务器发送更新请求
     */
    private Observable<Response> buildSaveRequest() {
        // Works on a copy so that dropping the name row leaves cardItems intact; removed rows
        // follow the visible ones, so index 0 is the name row.
        ArrayList<CardInfoItem> items = new ArrayList<>();
        items.addAll(cardItems);
        items.addAll(deletedItems);
        // The name row is not sent as a card item; its value goes into userInfo instead.
        userInfo.mName = items.get(0).mValue;
        items.remove(0);
        // Empty rows are dropped and each remaining row is checked, then the rows are collected;
        // one bad phone or email fails the chain before any request is sent. The user info is then
        // updated and the checked list is passed on to uploadCards.
        return Observable.from(items)
                .filter(EditCardPresenter::isFilled)
                .flatMap(EditCardPresenter::validateContact)
                .toList()
                .flatMap(checked -> UserManager.getInstance().updateUserInfo(userInfo)
                        .observeOn(Schedulers.io())
                        .map(response -> checked))
                .flatMap(this::uploadCards);
    }

    /**
     * Example: mID 5 with empty value and url gets mType -1 and is kept so it is sent as a
     * deletion; mID 0 with both empty is dropped; any row with a value or url is kept.
     */
    static Boolean isFilled(CardInfoItem item) {
        if (item.mID != 0 && TextUtils.isEmpty(item.mValue) && TextUtils.isEmpty(item.mUrl)) {  // A saved item that is now empty is marked for deletion
            item.mType = -1;
            return true;
        }
        return !(TextUtils.isEmpty(item.mValue) && TextUtils.isEmpty(item.mUrl));
    }

    /**
     * 校验手机、邮箱
     */
    static Observable<CardInfoItem> validateContact(CardInfoItem item) {
        // Rows marked -1 and empty values skip the format check, so clearing a phone or email
        // never fails validation.
        if (TextUtils.equals(item.mName, "手机") &&
                !TextUtils.isEmpty(item.mValue) &&
                item.mType != -1 &&
                !RegexUtils.isMobileNumber(item.mValue)) {
            return Observable.error(new ErrorThrowable(-1, "请输入正确的手机号码"));
        } else if (TextUtils.equals(item.mName, "邮箱") &&
                !TextUtils.isEmpty(item.mValue) &&
                item.mType != -1 &&
                !RegexUtils.isEmail(item.mValue)) {
            return Observable.error(new ErrorThrowable(-1, "请输入正确的邮箱"));
        } else {
            return Observable.just(item);
        }
    }

    /**
     * Upload card items
     */
    private Observable uploadCards(List<CardInfoItem> items) {
        // Logs the exact JSON payload before it is posted.
        LogUtil.log(new Gson().toJson(items));
        return apiService.saveCardInfoItem(new Gson().toJson(items));
    }

    public void reload() {
        start(startCode);
    }

    /**
     * Returns the live list, so edits made by the view change what a save sends.
     */
    public ArrayList<CardInfoItem> getCardItems() {
        return cardItems;
    }

    /**
     * 获取个人名片信息
     */
    public void loadCards(ArrayList<CardInfoItem> cards) {
        // The name row is built from userInfo and cannot be deleted.
        CardInfoItem item = new CardInfoItem();
        item.mName = "姓名";
        item.mValue = userInfo.mName;
        item.mCanDelete = false;
        // Each category stream ends in toList, so zip emits once and calls combineItems a single
        // time; the result reaches onCardsLoaded through deliverFirst once a view is attached.
        Observable.zip(
                Observable.just(item),
                Observable.from(cards)
                        .filter(EditCardPresenter::isPhone)
                        .toList()
                        .map(EditCardPresenter::defaultPhones),

                Observable.from(cards)
                        .filter(EditCardPresenter::isWechat)
                        .toList()
                        .map(EditCardPresenter::defaultWechats),

                Observable.from(cards)
                        .filter(EditCardPresenter::isQq)
                        .toList()
                        .map(EditCardPresenter::defaultQqs),

                Observable.from(cards)
                        .filter(EditCardPresenter::isEmail)
                        .toList()
                        .map(EditCardPresenter::defaultEmails),

                Observable.from(cards)
                        .filter(EditCardPresenter::isOtherItem)
                        .toList(),
                this::combineItems)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(EditCardPresenter::onCardsLoaded));
    }

    static Boolean isPhone(CardInfoItem cardItem) {
        return "手机".equals(cardItem.mName);
    }

    static List defaultPhones(List<CardInfoItem> items) {
        // An empty category becomes a one-element list, so combineItems' get(0) always finds a
        // row; Arrays.asList gives a fixed-size list.
        return items.size() == 0 ? Arrays.asList(CardInfoItem.newDefaultItem("手机")) : items;
    }

    static Boolean isWechat(CardInfoItem cardItem) {
        return "微信".equals(cardItem.mName);
    }

    static List defaultWechats(List<CardInfoItem> items) {
        return items.size() == 0 ? Arrays.asList(CardInfoItem.newDefaultItem("微信")) : items;
    }

    static Boolean isQq(CardInfoItem cardItem) {
        return "QQ".equals(cardItem.mName);
    }

    static List defaultQqs(List<CardInfoItem> items) {
        return items.size() == 0 ? Arrays.asList(CardInfoItem.newDefaultItem("QQ")) : items;
    }

    static Boolean isEmail(CardInfoItem cardItem) {
        return "邮箱".equals(cardItem.mName);
    }

    static List defaultEmails(List<CardInfoItem> items) {
        return items.size() == 0 ? Arrays.asList(CardInfoItem.newDefaultItem("邮箱")) : items;
    }

    /**
     * Keeps every row outside the four fixed categories, in input order.
     */
    private static Boolean isOtherItem(CardInfoItem cardItem) {
        return !"手机".equals(cardItem.mName) && !"微信".equals(cardItem.mName) && !"QQ".equals(cardItem.mName) && !"邮箱".equals(cardItem.mName);
    }

    /**
     * The first row of each fixed category is made undeletable, and an empty first phone is filled
     * with the account. Rows are appended to cardItems in the order name, phones, WeChat, QQ,
     * email, others.
     */
    final ArrayList combineItems(CardInfoItem nameItem,
                                 List<CardInfoItem> phones,
                                 List<CardInfoItem> wechats,
                                 List<CardInfoItem> qqs,
                                 List<CardInfoItem> emails,
                                 List<CardInfoItem> others) {
        phones.get(0).mCanDelete = false;
        if (TextUtils.isEmpty(phones.get(0).mValue))
            phones.get(0).mValue = UserManager.getInstance().getAccount();
        wechats.get(0).mCanDelete = false;
        qqs.get(0).mCanDelete = false;
        emails.get(0).mCanDelete = false;
        cardItems.add(nameItem);
        cardItems.addAll(phones);
        cardItems.addAll(wechats);
        cardItems.addAll(qqs);
        cardItems.addAll(emails);
        cardItems.addAll(others);
        return cardItems;
    }

    /**
     * The rows are already in cardItems, so only a list refresh is needed.
     */
    private static void onCardsLoaded(EditCardActivity view, ArrayList cardItems) {
        view.refreshList();
    }

    /**
     * Marked -1 and moved to deletedItems so the next save sends it.
     */
    public void removeItem(CardInfoItem item) {
        item.mType = -1;
        deletedItems.add(item);

        cardItems.remove(item);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    /**
     * Only builds the upload observable; the caller subscribes to it.
     */
    public Observable<FileEntity> uploadFile(String url) {
        return FileManager.getInstance().uploadFile(new File(url));
    }

    public void setDepartment(String department) {
        this.userInfo.mDepartment = department;
    }

    public void setJob(String job) {
        this.userInfo.mJob = job;
    }

    /**
     * The subscription is tracked by the base presenter; results are dropped while userInfo is
     * null, and errors go to createErrorAction.
     */
    public void uploadHeadImg(String url) {
        add(FileManager.getInstance().uploadFile(new File(url))
                .filter(this::hasUserInfo)
                .compose(deliverFirst())
                .subscribe(split(this::onHeadImgUploaded,
                                 createErrorAction())));
    }

    private Boolean hasUserInfo(FileEntity entity) {
        return userInfo != null;
    }

    /**
     * The new image URL lives only in userInfo until the next save sends it.
     */
    final void onHeadImgUploaded(EditCardActivity view, FileEntity entity) {
        this.userInfo.mHeadImg = entity.mFileurl;
        view.showUserInfo(this.userInfo);
        view.finishLoading();
        ToastUtil.show("已上传");
    }
}
