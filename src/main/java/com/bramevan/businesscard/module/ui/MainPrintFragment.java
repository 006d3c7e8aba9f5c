/*
 * Shows a QR code produced by MainPrintPresenter and lets the user save the area around it as a
 * JPEG. initView finds the views and sets the title, and showBitmap receives the finished QR
 * image. Save clicks are throttled, ignored until the presenter holds a QR bitmap, confirmed by a
 * dialog, and then the layout is captured and written to the presenter's save path.
 */
package com.bramevan.businesscard.module.ui;

import android.graphics.Bitmap;
import android.os.Build;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.util.DialogUtil;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.module.base.BaseFragment;
import com.zt.baseapp.rxpicture.utils.CameraHelper;
import com.zt.baseapp.utils.ImageUtils;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(MainPrintPresenter.class)
public class MainPrintFragment extends BaseFragment<MainPrintPresenter> {
    private ImageView scanCodeView;
    private LinearLayout scanLayout;

    public static MainPrintFragment newInstance() {
        return new MainPrintFragment();
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_print;
    }

    @Override
    protected void initView() {
        scanCodeView = findView(R.id.ivScanCode);
        scanLayout = findView(R.id.llScan);
        ((TextView)findView(R.id.tvTitle)).setText("扫码挪车");
        // On API 19 and above, the toolbar is padded down by the status bar height so its content
        // sits below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            View v = findView(R.id.rlToolbar);
            v.setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }
    }

    @Override
    protected void initData() {

    }

    /**
     * The Void parameter only fits the click stream's filter signature. Until the presenter's QR
     * code has finished, the check is false.
     */
    private Boolean hasQrBitmap(Void v) {
        return getPresenter().getQrBitmap() != null;
    }

    @Override
    protected void bindListeners() {
        // Clicks that arrive before the QR bitmap exists are dropped silently, with no dialog or
        // toast.
        throttledClicks(R.id.btnSave).filter(v -> hasQrBitmap(v))
                .subscribe(v -> confirmSave(v));
    }

    private void confirmSave(Void v) {
        DialogUtil.showDialog(getActivity(),"提示", "是否保存图片？",
                new DialogUtil.OnButtonClickListener() {
                    @Override
                    public void onButtonClick() {
                        saveImage();
                    }
                });
    }

    final void saveImage() {
        // The capture covers the whole scanLayout, not just the QR image. On success, the saved
        // file is passed to CameraHelper.scanFile.
        if(ImageUtils.saveBitmap(captureView(scanLayout), getPresenter().getSavePath() , Bitmap.CompressFormat.JPEG)){
            ToastUtil.show("已保存到" + getPresenter().getSavePath());
           CameraHelper.scanFile(getActivity(), new File(getPresenter().getSavePath()));
        }else{
            ToastUtil.show("保存失败");
        }
    }

    /**
     * 截图
     */
    private Bitmap captureView(View v) {
        Bitmap bitmap = null;
        // The drawing cache is a bitmap owned by the view. It is copied with createBitmap before
        // the cache is disabled, so the returned image stays valid once the cache is released.
        v.setDrawingCacheEnabled(true);
        v.buildDrawingCache(true);
        bitmap = v.getDrawingCache();
        if (bitmap != null) {
            bitmap= Bitmap.createBitmap(bitmap);
            v.setDrawingCacheEnabled(false);
        }
        // The result is null if the view could not be drawn, for example when it has no size yet.
        // In that case the cache is left enabled.
        return bitmap;
    }

    public void showBitmap(Bitmap bitmap) {
        scanCodeView.setImageBitmap(bitmap);
    }
}
