/*
 * Lets the user save a car-moving QR code card. The save button works only once the presenter
 * holds a QR bitmap, and it asks for storage permissions first. It then asks the presenter whether
 * records exist. If they do, a confirmation dialog leads to saving. If not, a recharge dialog
 * offers either a save prompt or RechargeActivity. Saving composes the rendered QR view onto a
 * blank card drawable and writes a JPEG to the presenter's path.
 */
package com.bramevan.businesscard.module.ui.more;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.view.View;
import android.widget.ImageView;

import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.ui.CallRecordActivity;
import com.bramevan.businesscard.util.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.utils.CameraHelper;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

/**
 * The nucleus annotation names MoreMoveCodePresenter as the presenter class that getPresenter
 * returns.
 */
@RequiresPresenter(MoreMoveCodePresenter.class)
public class MoreMoveCodeActivity extends BaseActivity<MoreMoveCodePresenter> {

    /**
     * Assigned in initView, so setQrBitmap and saveCardImage must run after it; saving captures
     * what this view currently displays.
     */
    private ImageView qrImageView;

    @Override
    protected void configureTitleBar(TitleBarBuilder titleBuilder) {
        titleBuilder.setTitleBar(SimpleTitleBar.class)
                .setTitle("挪车二维码")
                .setRightText("充值")
                .setRightClickListener(this::onRechargeClick);
    }

    private void onRechargeClick(View view) {
        LaunchUtil.launch(this, RechargeActivity.class);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_more_move_code;
    }

    @Override
    protected void initView() {
        qrImageView = findView(R.id.qr_code_image_view);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // The filter runs before the permission request, so no permission prompt appears while the
        // presenter has no QR bitmap; ensure emits one Boolean per click, true only when both
        // storage permissions are granted.
        throttledClicks(R.id.img_save)
                .filter(this::hasQrBitmap)
                .compose(new RxPermissions(this)
                        .ensure(Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE))
                .subscribe(this::onStoragePermissionResult);
        throttledClicks(R.id.tv_call_record).subscribe(this::openCallRecords);
    }

    private Boolean hasQrBitmap(Void aVoid) {
        return getPresenter().getQrBitmap() != null;
    }

    private void onStoragePermissionResult(Boolean granted) {
        if (granted) {
            showLoading();
            // Loading shown just above is cleared in both the result and error handlers;
            // bindUntilEvent drops the subscription on DESTROY so neither handler runs on a
            // destroyed activity.
            getPresenter()
                    .queryHasRecords()
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(this::onRechargeStatusResult, this::onError);
        } else {
            DialogUtil.showSettingsDialog(this, "存储");
        }
    }

    private void onRechargeStatusResult(Boolean hasRecharged) {
        finishLoading();
        // Either branch can reach saveCardImage: here after confirmation, or through
        // showSaveDialog from the recharge dialog.
        if (hasRecharged) {
            DialogUtil.showDialog(this, "提示", "是否保存图片？", this::onSaveConfirmed);
        } else {
            showRechargeDialog();
        }
    }

    final void onSaveConfirmed() {
        saveCardImage();
    }

    private void onError(Throwable throwable) {
        finishLoading();
        showError(throwable);
    }

    private void openCallRecords(Void aVoid) {
        LaunchUtil.launch(this, CallRecordActivity.class);
    }

    private void showRechargeDialog() {
        // Two listeners are passed: showSaveDialog, which still leads on to a save prompt, and
        // openRecharge.
        DialogUtil.showDialog(this, "提示",
                "扫码挪车的功能需要充值后才能使用。",
                "稍后再说",
                "马上充值",
                this::showSaveDialog,
                this::openRecharge);
    }

    final void showSaveDialog() {
        DialogUtil.showDialog(this, "提示", "是否保存图片？", this::onSaveRetry);
    }

    final void onSaveRetry() {
        saveCardImage();
    }

    final void openRecharge() {
        LaunchUtil.launch(this, RechargeActivity.class);
    }

    private void saveCardImage() {
        Bitmap bitmapBlank = BitmapFactory.decodeResource(getResources(), R.drawable.card_id_blank);
        // Every size and offset goes through the same AutoUtils.getPercentWidthSize conversion, so
        // the 741 square QR placed at 220, 830 keeps its proportion to the 1179 by 1771 card.
        bitmapBlank = scaleBitmap(bitmapBlank, AutoUtils.getPercentWidthSize(1179), AutoUtils.getPercentWidthSize(1771));
        Bitmap bitmapQR = getViewBitmap(qrImageView);
        bitmapQR = scaleBitmap(bitmapQR, AutoUtils.getPercentWidthSize(741), AutoUtils.getPercentWidthSize(741));
        Bitmap bitmapResult = bitmapBlank;
        // Canvas needs a mutable bitmap, so an immutable result is first copied as ARGB_8888.
        if (!bitmapResult.isMutable()) {
            bitmapResult = bitmapResult.copy(Bitmap.Config.ARGB_8888, true);
        }
        Paint paint = new Paint();
        Canvas canvas = new Canvas(bitmapResult);
        canvas.drawBitmap(bitmapQR, AutoUtils.getPercentWidthSize(220), AutoUtils.getPercentWidthSize(830), paint);
        canvas.save(Canvas.ALL_SAVE_FLAG);
        canvas.restore();

        // The same presenter path is used for writing, the toast text and the file passed to
        // CameraHelper.scanFile.
        if (ImageUtils.saveBitmap(bitmapResult, getPresenter().getQrCodePath(), Bitmap.CompressFormat.JPEG)) {
            ToastUtil.show("已保存到" + getPresenter().getQrCodePath());
            CameraHelper.scanFile(this, new File(getPresenter().getQrCodePath()));
        } else {
            ToastUtil.show("保存失败");
        }
    }

    /**
     * The x and y factors are computed separately, so aspect ratio is not kept: a 500 by 800
     * source scaled to 741 by 741 uses 1.482 and 0.926; the final true enables filtering.
     */
    public Bitmap scaleBitmap(Bitmap bitmap, float width, float height) {
        float orginalWidth = bitmap.getWidth();
        float orginalHeigth = bitmap.getHeight();
        Matrix matrix = new Matrix();
        matrix.postScale(width / orginalWidth, height / orginalHeigth);
        bitmap = Bitmap.createBitmap(bitmap, 0, 0, (int) orginalWidth,
                (int) orginalHeigth, matrix, true);
        return bitmap;
    }

    /**
     * 获取指定View的Bitmap
     */
    private Bitmap getViewBitmap(View view) {
        // When getDrawingCache returns null the method returns null and leaves the cache enabled;
        // otherwise the cache is copied before being disabled, so the returned bitmap does not
        // depend on the view's cache.
        view.setDrawingCacheEnabled(true);
        view.buildDrawingCache(true);
        Bitmap bitmap = view.getDrawingCache();
        if (bitmap != null) {
            bitmap = Bitmap.createBitmap(bitmap);
            view.setDrawingCacheEnabled(false);
        }
        return bitmap;
    }

    /**
     * Writes into the view found in initView, so it fails if called before that.
     */
    public void setQrBitmap(Bitmap bitmap) {
        qrImageView.setImageBitmap(bitmap);
    }
}
