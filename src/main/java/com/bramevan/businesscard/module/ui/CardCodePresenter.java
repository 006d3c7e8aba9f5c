/*
 * Builds the card QR code for CardCodeActivity. The code is a URL with the URL-encoded user token,
 * drawn 618 scaled width units square with a logo in the middle. onCreate draws it right away with
 * the bundled card_logo and registers restartable 1, which load starts whenever a view is
 * attached. That task fetches user info, downloads the user's logo or falls back to card_logo, and
 * draws the code again. A null bitmap or any error falls back to card_logo too. Each drawing
 * stores the bitmap and a new timestamped file name, which the activity's save flow reads;
 * onDestroy recycles the bitmap.
 */
package com.bramevan.businesscard.module.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.text.TextUtils;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.util.ScanCodeUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class CardCodePresenter extends BasePresenter<CardCodeActivity> {

    /**
     * resources, apiService and saveDir are filled by AppManager injection in onCreate; saveDir is
     * the folder that getSavePath joins with fileName.
     */
    Resources resources;//注入资源文件

    ApiService apiService;

    File saveDir;

    private Bitmap qrBitmap;
    private String fileName;


    @Override
    protected void onTakeView(CardCodeActivity activity) {
        // Each view attach runs attachView, which restarts restartable 1, so the logo is fetched
        // again and the code redrawn every time the activity is taken.
        attachView(activity);
    }

    @Override
    protected void onCreate(Bundle savedState) {

        // Injection has to come before the first generateQrCode below, which decodes card_logo
        // through resources.
        super.onCreate(savedState);
        //声明依赖关系
        AppManager.getInstance().inject(this);
        //加载用户头像
        restartableFirst(1, this::loadUserLogo,
                this::onBitmapLoaded, this::onLoadError);

        //默认生成二维码
        generateQrCode(BitmapFactory.decodeResource(resources,
                R.mipmap.card_logo));


    }

    //加载用户头像
    final Observable loadUserLogo() {
        // Moves to the io scheduler so the logo decode or download happens off the thread that
        // delivers the user info.
        return UserManager.getInstance()
                .fetchUserInfo(0).observeOn(Schedulers.io())
                .flatMap(userInfo -> fetchLogo(userInfo));
    }

    private Observable fetchLogo(UserInfo userInfo) {
        return TextUtils.isEmpty(userInfo.mLogo) ?
                Observable.just(BitmapFactory.decodeResource(resources, R.mipmap.card_logo)) :
                FileManager.getInstance().downloadBitmap("http://mobile.cardhost.example/Vcard/" + userInfo.mLogo);
    }

    //返回的结果
    final void onBitmapLoaded(CardCodeActivity card, Bitmap bitmap) {
        //生成二维码
        generateQrCode(bitmap == null ?
                BitmapFactory.decodeResource(resources, R.mipmap.card_logo) : bitmap);


    }

    final void onLoadError(CardCodeActivity card, Throwable error) {
        //默认生成二维码
        generateQrCode(BitmapFactory.decodeResource(resources,
                R.mipmap.card_logo));
    }

    protected void attachView(CardCodeActivity activity) {
        super.onTakeView(activity);
        load();
    }


    public void load() {
        start(1);
    }

    //生成二维码
    public void generateQrCode(Bitmap logoBitmap) {
        // The name has a timestamp to the second, so two codes drawn within the same second share
        // one file name.
        fileName = "vcard" + TimeUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".jpg";
        //获取 token
        String token = "";
        try {
            // If encoding throws, token keeps its initial value and the URL is built with it
            // anyway.
            token = URLEncoder.encode(UserManager.getInstance().getToken(),
                    "UTF-8");
        } catch (UnsupportedEncodingException e) {

        }

        // doOnNext sits before deliverFirst, so qrBitmap is updated even when no view is attached;
        // deliverFirst then gives the view only the first bitmap, and errors go to
        // createErrorAction.
        add(ScanCodeUtil.createQrCode("http://mobile.cardhost.example/Vcard/WxApp/UI/Others/Look.html?token=" + token + "&friendID=0",
                AutoUtils.getPercentWidthSize(618),
                AutoUtils.getPercentWidthSize(618),
                logoBitmap)
                .doOnNext(this::setQrBitmap)
                .compose(deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((cardCodeActivity, qrImageBitmap) ->
                                showQrCode(cardCodeActivity, qrImageBitmap),
                        createErrorAction())));

    }

    final void setQrBitmap(Bitmap bitmap) {
        qrBitmap = bitmap;
    }


    static void showQrCode(CardCodeActivity activity, Bitmap bitmap) {

        activity.showBitmap(bitmap);

    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //释放大图片
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    /**
     * The result depends on the current fileName, so it changes after each generateQrCode call.
     */
    public String getSavePath() {
        return new File(saveDir, fileName).getAbsolutePath();
    }
}
