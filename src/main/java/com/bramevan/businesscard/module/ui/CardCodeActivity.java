/*
 * Shows the card QR code that CardCodePresenter builds and pushes in through showBitmap, and lets
 * the user save it. Clicks on the save button are throttled and ignored until the presenter holds
 * a bitmap. The user is then asked for storage read and write permission. If both are granted, a
 * dialog asks for confirmation, and the bitmap is written as a JPEG to the presenter's save path
 * and handed to the media scanner. If permission is refused, a settings dialog naming storage is
 * shown instead.
 */
package com.bramevan.businesscard.module.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.util.DialogUtil;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.utils.CameraHelper;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(CardCodePresenter.class)
public class CardCodeActivity extends BaseActivity<CardCodePresenter> {


    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.title_bar_green)
                .setIconRes(R.drawable.ic_title_back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_card_code;
    }

    private ImageView qrImageView;

    @Override
    protected void initView() {

        // showBitmap writes into this field, so the bitmap can only be shown after initView has
        // run.
        qrImageView = findView(R.id.qr_image);
    }

    @Override
    protected void initData() {

    }

    /**
     * Filter for save clicks: the Void click value is unused, and a click passes only while the
     * presenter's qrBitmap is non-null, which stops being true after the presenter recycles and
     * clears it in onDestroy.
     */
    private Boolean hasBitmap(Void aVoid) {
        return getPresenter().getQrBitmap() != null;
    }

    @Override
    protected void bindListeners() {

        throttledClicks(R.id.save_btn)
                .filter(this::hasBitmap)
                .compose(new RxPermissions(this).ensure(Manifest.permission.WRITE_EXTERNAL_STORAGE
                        , Manifest.permission.READ_EXTERNAL_STORAGE))
                .subscribe(this::promptSave);
    }

    //提示是否保存图片
    private void promptSave(Boolean granted) {
        if (granted) {
            DialogUtil.showDialog(this, "提示", "是否保存图片？", () -> {
                saveImage();
            });
        } else {
            DialogUtil.showSettingsDialog(this,"存储");
        }

    }

    //保存图片
    final void saveImage() {
        // getSavePath is read three times and rebuilds the path each time from the presenter's
        // current fileName, which every generateQrCode call renews; the toast and the scan match
        // the written file only if no new code was generated in between.
        if (ImageUtils.saveBitmap(getPresenter().getQrBitmap(), getPresenter().getSavePath(), Bitmap.CompressFormat.JPEG)) {
            ToastUtil.show("已保存到" + getPresenter().getSavePath());
            CameraHelper.scanFile(this, new File(getPresenter().getSavePath()));
        } else {
            ToastUtil.show("保存失败");
        }
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.title_bar_green);
    }


    public void showBitmap(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
    }
}
