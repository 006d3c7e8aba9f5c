/*
 * Shows a crop screen for the image named in the shared crop configuration and hands the cropped
 * file back to the caller. Setup reads the configuration from RxCropManager, closes the screen if
 * it or its source is missing, sets up the crop view and loads the source as a thumbnail. The
 * title bar's confirm button starts a chain that crops the image and saves it as a JPEG at a path
 * from the presenter, with that work subscribed on an io thread. Back on the main thread, the
 * chain returns the file as a one-item list under "MEDIA_RESULT" with RESULT_OK. The chain's
 * subscription is kept so onDestroy can cancel it.
 */
package com.zt.baseapp.rxpicture.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.view.View;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.rxpicture.bean.ImageItem;
import com.zt.baseapp.rxpicture.utils.CropConfig;
import com.zt.baseapp.rxpicture.utils.RxCropManager;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.ImageUtils;

import java.util.ArrayList;
import java.util.Arrays;

import nucleus.factory.RequiresPresenter;

import rx.Single;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(RxCropPresenter.class)
public class RxCropActivity extends BaseActivity<RxCropPresenter> {

    private CropConfig cropConfig;
    private CropImageView cropView;
    private Subscription subscription;

    @Override
    protected void configureTitleBar(TitleBarBuilder titleBarBuilder) {
       titleBarBuilder.setTitleBar(SimpleTitleBar.class).setTitle("裁剪").
               setRightText("确定").setRightClickListener(v -> {
           onConfirmClick(v);

       });
    }

    private void onConfirmClick(View view) {
        cropImage();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.rxpicker_activity_crop;
    }

    @Override
    protected void initView() {
        cropView = findView(R.id.cropImageView);
    }

    @Override
    protected void initData() {
        cropConfig = RxCropManager.getInstance().getCropConfig();
        // With no configuration or source there is nothing to load or crop, so the screen closes;
        // the return keeps the setup below from reading a null configuration.
        if (cropConfig == null || cropConfig.getSource() == null) {
            finish();
            return;
        }
        cropView.setCropMode(cropConfig.getCropMode());
        cropView.setGuideShowMode(cropConfig.getShowMode());
        // The handles use the same show mode as the guides, because the configuration has only
        // one.
        cropView.setHandleShowMode(cropConfig.getShowMode());
        cropView.load(cropConfig.getSource())
                .useThumbnail(true)
                .executeAsCompletable()
                .subscribe(RxCropActivity::doNothing, this::showLoadError);
    }

    private void showLoadError(Throwable throwable) {
        showError(throwable);
    }

    static void doNothing() {

    }



    @Override
    protected void bindListeners() {

    }

    /**
     * Each tap starts a new chain and stores it in subscription, replacing any earlier one.
     * doOnSubscribe sits below observeOn, so the loading indicator appears on the subscribing
     * thread, which is the click's main thread.
     */
    private Subscription cropImage() { //从Bitmap裁剪
        return subscription = cropView
                .crop(cropConfig.getSource())
                .executeAsSingle()
                .flatMap(this::saveBitmap)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(this::onCropStart)
                .doOnSuccess(this::onCropSaved)
                .subscribe(this::returnCroppedImage, this::onCropFailed);
    }

    /**
     * This runs inside flatMap and so on the io thread. If the file cannot be written, the chain
     * ends with an ErrorThrowable of code -1 and an empty message, which reaches onCropFailed.
     */
    private Single<String> saveBitmap(Bitmap bitmap) {
        String filePath = getPresenter().generateFilePath();
        boolean saved = ImageUtils.saveBitmap(bitmap, filePath, Bitmap.CompressFormat.JPEG);
        return saved ? Single.just(filePath) : Single.<String>error(new ErrorThrowable(-1, ""));
    }


    private void onCropStart() {
        showLoading();
    }



    /**
     * This only hides the loading indicator; the same path then goes on to returnCroppedImage.
     */
    private void onCropSaved(String filePath) {
        finishLoading();
    }

    private void returnCroppedImage(String filePath) {
        ImageItem imageItem = new ImageItem();
        imageItem.setPath(filePath);
        // The caller always gets a list holding exactly one item. An ArrayList matches the
        // Serializable overload of putExtra.
        setResultAndFinish(new ArrayList<>(Arrays.asList(imageItem)));
    }

    private void onCropFailed(Throwable e) {
        showError(e);
    }

    private void setResultAndFinish(ArrayList<ImageItem> images) {
        Intent intent = new Intent();
        intent.putExtra("MEDIA_RESULT", images);
        setResult(Activity.RESULT_OK, intent);
        finish();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancels an unfinished crop so its callbacks do not run against a destroyed activity.
        if (subscription != null && !subscription.isUnsubscribed()) {
            subscription.unsubscribe();
        }
    }
}
