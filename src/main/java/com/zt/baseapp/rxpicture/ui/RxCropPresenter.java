/*
 * Builds output paths for cropped images inside outputDir, which the app's injector fills in while
 * the presenter is created.
 */
package com.zt.baseapp.rxpicture.ui;

import android.os.Bundle;

import com.zt.baseapp.di.BaseAppManager;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.TimeUtils;

import java.io.File;

public class RxCropPresenter extends BasePresenter<RxCropActivity> {

    public File outputDir;
    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // This must run before generateFilePath is used. If outputDir is null, new File(null,
        // name) gives only the bare file name.
        BaseAppManager.getInstance().inject(this);
    }
    public String generateFilePath(){
        //生成文件路径
        String prefix = "scv";
        String format = "yyyyMMdd_HHmmss";
        String time = TimeUtils.formatCurrentTime(format);
        // Names change only once per second, so two crops in the same second get the same path.
        String fileName =  prefix+ time + ".jpeg";
        return new File(outputDir, fileName).getAbsolutePath();
    }
}
