/*
 * Builds the QR image for the fragment's scan screen and supplies the file path for saving it.
 * onCreate injects saveDir and resources, fixes the file name, and encodes a link holding the
 * session token into a QR code with the launcher icon. That code is made off the main thread and
 * then delivered to the fragment once a view is attached. The bitmap is also kept here for
 * getQrBitmap and is recycled in onDestroy.
 */
package com.bramevan.businesscard.module.ui;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.util.ScanCodeUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class MainPrintPresenter extends BasePresenter<MainPrintFragment> {
    /**
     * Injected base directory, which getSavePath combines with fileName.
     */
    File saveDir;

    Resources resources;

    private String fileName;
    private Bitmap qrBitmap;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
        // The name is fixed once per presenter as "vcard" plus yyyyMMdd_HHmmss plus ".jpg". Every
        // save from this presenter therefore writes to the same path.
        fileName = "vcard" + TimeUtils.formatCurrentTime("yyyyMMdd_HHmmss") + ".jpg";

        String theToken= "";
        try {
            theToken = URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8");
        } catch (UnsupportedEncodingException ignored) {
        }
        String url = "http://mobile.cardapp.example/Vcard/wxapp/ui/movecar.html?token=" + theToken;
        // The side is 618 run through AutoUtils.getPercentWidthSize. doOnNext stores the bitmap
        // before deliverFirst, so getQrBitmap is set even while no view is attached.
        ScanCodeUtil.createQrCode(url,
                AutoUtils.getPercentWidthSize(618), AutoUtils.getPercentWidthSize(618),
                BitmapFactory.decodeResource(resources, R.mipmap.ic_launcher))
                .doOnNext(bitmap -> setQrBitmap(bitmap))
                .compose(this.<Bitmap>deliverFirst())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(split((fragment, bitmap) -> showQrOnFragment(fragment, bitmap), createErrorAction()));
    }

    private void setQrBitmap(Bitmap bitmap) {
        qrBitmap = bitmap;
    }

    static void showQrOnFragment(MainPrintFragment fragment, Bitmap bitmap) {
        fragment.showBitmap(bitmap);
    }

    public Bitmap getQrBitmap() {
        return qrBitmap;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Recycling frees the pixels, and clearing the field makes getQrBitmap return null
        // afterwards.
        if (qrBitmap != null && !qrBitmap.isRecycled()) {
            qrBitmap.recycle();
            qrBitmap = null;
        }
    }

    public String getSavePath() {
        return new File(saveDir, fileName).getAbsolutePath();
    }
}
