/*
 * Builds a square QR code that links to a page carrying the signed-in user's URL-encoded token,
 * with a logo image drawn in its centre. On creation it renders the code right away with the
 * placeholder avatar. It also registers a query under tag 1, which loadData starts each time a
 * view attaches. That query fetches the user info, downloads the logo (or falls back to the
 * placeholder) and renders the code again. The newest bitmap is kept in qrBitmap and recycled on
 * destroy, and queryHasRecords separately reports whether the money-log list has any entries.
 */
package com.bramevan.businesscard.module.ui.more;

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
import com.bramevan.businesscard.model.entity.RechargeRecord;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.util.ScanCodeUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.ListData;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import javax.inject.Inject;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Action2;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public class MoreMoveCodePresenter extends BasePresenter<MoreMoveCodeActivity> {
    @Inject
    Resources resources;
    @Inject
    File saveDir;

    @Inject
    ApiService apiService;

    /**
     * Reassigned on every generateQrCode call, which onCreate already makes, so getQrCodePath has
     * a name once the presenter exists; it has second resolution, so two generations in the same
     * second share one name.
     */
    private String fileName;

    private Bitmap qrBitmap;

    @Override
    protected void onTakeView(MoreMoveCodeActivity moreMoveCodeActivity) {
        bindView(moreMoveCodeActivity);
    }

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);

        // The tag must equal the one loadData passes to start, or the query would never run.
        final int TAG_QUERY_LOGO = 1;
        restartableFirst(TAG_QUERY_LOGO,
                new Func0<Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call() {
                        return loadLogo();
                    }
                },
                new Action2<MoreMoveCodeActivity, Bitmap>() {
                    @Override
                    public void call(MoreMoveCodeActivity moreMoveCodeActivity, Bitmap logoBitmap) {
                        onLogoLoaded(moreMoveCodeActivity, logoBitmap);
                    }
                },
                new Action2<MoreMoveCodeActivity, Throwable>() {
                    @Override
                    public void call(MoreMoveCodeActivity moreMoveCodeActivity, Throwable throwable) {
                        onLoadError(moreMoveCodeActivity, throwable);
                    }
                }
        );
        // Rendering with the placeholder first means a code appears before the user info and logo
        // arrive.
        Bitmap defaultLogoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.avatar_placeholder);
        generateQrCode(defaultLogoBitmap);

    }

    /**
     * observeOn moves the flatMap, and so the logo download or decode, onto the io scheduler
     * instead of the thread fetchUserInfo emits on.
     */
    final Observable loadLogo() {
        return UserManager.getInstance().fetchUserInfo(0)
                .observeOn(Schedulers.io())
                .flatMap(new Func1<UserInfo, Observable<Bitmap>>() {
                    @Override
                    public Observable<Bitmap> call(UserInfo userInfo) {
                        return loadLogoBitmap(userInfo);
                    }
                });
    }

    private Observable<Bitmap> loadLogoBitmap(UserInfo userInfo) {
        String logoUrl = userInfo.mLogo;
        // A null or empty logo path yields the bundled placeholder; otherwise the relative path is
        // appended to a fixed base address and downloaded.
        if (TextUtils.isEmpty(logoUrl)) {
            return Observable.just(BitmapFactory.decodeResource(resources, R.mipmap.avatar_placeholder));
        } else {
            return FileManager.getInstance().downloadBitmap("http://cards.example/Vcard/" + logoUrl);
        }
    }

    final void onLogoLoaded(MoreMoveCodeActivity moreMoveCodeActivity, Bitmap logoBitmap) {
        // A download that emits null still produces a code, with the placeholder in the middle.
        if (logoBitmap == null) {
            logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.avatar_placeholder);
        }
        generateQrCode(logoBitmap);
    }

    /**
     * Any failure in the user fetch or the download is not shown to the user; it just produces a
     * code with the placeholder logo.
     */
    final void onLoadError(MoreMoveCodeActivity moreMoveCodeActivity, Throwable error) {
        Bitmap logoBitmap = BitmapFactory.decodeResource(resources, R.mipmap.avatar_placeholder);
        generateQrCode(logoBitmap);
    }

    /**
     * super.onTakeView must run before loadData so the restarted query has a view to deliver to.
     */
    protected void bindView(MoreMoveCodeActivity moreMoveCodeActivity) {
        super.onTakeView(moreMoveCodeActivity);
        loadData();
    }

    public void loadData() {
        final int TAG_QUERY_LOGO = 1;
        start(TAG_QUERY_LOGO);

    }

    public void generateQrCode(Bitmap bitmap) {
        fileName = "vcard" + TimeUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".jpg";
        // QR code linking to the move-car page with the user's token, logo drawn in the middle
        String token = "";
        // Encoding keeps characters such as & or = in the token from breaking the query string; if
        // encoding throws, token stays empty and the link ends in "token=".
        try {
            token = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // urlencode error
        }
        String qrCodeContent = "http://cards.example/Vcard/wxapp/ui/movecar.html?token=" + token;
        // Width and height use the same screen-scaled size, so the code is square.
        ScanCodeUtil.createQrCode(qrCodeContent,
                AutoUtils.getPercentWidthSize(618),
                AutoUtils.getPercentWidthSize(618),
                bitmap)
                .doOnNext(new Action1<Bitmap>() {
                    @Override
                    public void call(Bitmap bitmap) {
                        setQrBitmap(bitmap);
                    }
                })
                .compose(this.<Bitmap>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split(
                        new Action2<MoreMoveCodeActivity, Bitmap>() {
                            @Override
                            public void call(MoreMoveCodeActivity activity, Bitmap bitmap) {
                                showQrCode(activity, bitmap);
                            }
                        },
                        createErrorAction())
                );
    }

    private void setQrBitmap(Bitmap qrBitmap) {
        this.qrBitmap = qrBitmap;
    }

    static void showQrCode(MoreMoveCodeActivity activity, Bitmap qrCode) {
        activity.setQrBitmap(qrCode);
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The isRecycled check avoids recycling twice, and nulling the field makes later
        // getQrBitmap calls return null instead of a dead bitmap.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    public String getQrCodePath() {
        return new File(saveDir, fileName).getAbsolutePath();
    }

    /**
     * Maps the money-log response to true when its list has at least one entry; the caller
     * subscribes and picks the threads.
     */
    public Observable<Boolean> queryHasRecords() {
        return apiService.getMoneyLogs(20, 1)
                .compose(new ComposeData<ListData<RechargeRecord>>())
                .map(new Func1<ListData, Boolean>() {
                    @Override
                    public Boolean call(ListData records) {
                        return isListNotEmpty(records);
                    }
                });
    }

    private static Boolean isListNotEmpty(ListData records) {
        return !records.isEmptyList();
    }
}
