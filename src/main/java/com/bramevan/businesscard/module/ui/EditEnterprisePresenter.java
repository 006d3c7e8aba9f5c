/*
 * Holds the UserInfo being edited on the enterprise edit screen and lets the view change its
 * fields through setters. Logo and profile image uploads write their returned file URLs into that
 * same object, and reload starts restartable 1, which saves the object through UserManager.
 * setUserInfo must be called before any setter or upload callback, since they all write into the
 * stored userInfo. Save and upload results reach only an attached EditEnterpriseActivity.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import rx.Observable;

public class EditEnterprisePresenter extends BasePresenter<EditEnterpriseActivity> {

    ApiService apiService;
    private UserInfo userInfo;


    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        // Injection runs before the restartable is registered, so dependencies are set by the time
        // start(1) runs submitUserInfo.
        AppManager.getInstance().inject(this);
        // Restartable 1 saves the edited user info
        restartFirst(1, this::submitUserInfo, EditEnterprisePresenter::handleSaveResponse);
    }

    /**
     * The observable is built fresh on each start(1), so it sends whatever userInfo holds at that
     * moment, including URLs stored by earlier uploads.
     */
    final Observable submitUserInfo() {
        return UserManager.getInstance().updateUserInfo(userInfo);
    }

    private static void handleSaveResponse(EditEnterpriseActivity target, Response response) {
        target.onUpdateResult(response);
    }

    public void uploadLogo(String path) {
        // deliverFirst holds the first upload result until a view is attached. On success the
        // loading state ends, a toast is shown and the URL is stored as the logo, which reaches
        // the server only on the next reload.
        add(FileManager.getInstance().uploadFile(new File(path))
                .compose(this.<FileEntity>deliverFirst())
                .subscribe(split(this::onLogoUploaded, createErrorAction())));
    }


    private void onLogoUploaded(EditEnterpriseActivity target, FileEntity fileEntity) {
        target.finishLoading();
        ToastUtil.show("上传完成");
        setLogo(fileEntity.mFileurl);

    }

    public void uploadProfileImage(String path) {
        add(FileManager.getInstance().uploadFile(new File(path))
                .compose(this.<FileEntity>deliverFirst())
                .subscribe(split(this::onProfileImageUploaded, createErrorAction())));
    }

    /**
     * Same flow as onLogoUploaded, but the URL goes into the profile image field.
     */
    final void onProfileImageUploaded(EditEnterpriseActivity target, FileEntity fileEntity) {
        target.finishLoading();
        ToastUtil.show("上传完成");
        setProfileImg(fileEntity.mFileurl);

    }

    /**
     * The other setters change this object in place, so leaving it null makes each of them throw
     * NullPointerException.
     */
    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }


    public UserInfo getUserInfo() {
        return userInfo;
    }

    public void setIndustryName(String industryName) {
        this.userInfo.mIndustryName = industryName;

    }

    public void setCityName(String cityName) {
        this.userInfo.mCityName = cityName;

    }

    public void setCompanyName(String companyName) {
        this.userInfo.mCompanyName = companyName;

    }

    public void setCompanyProfile(String companyProfile) {
        this.userInfo.mCompanyProfile = companyProfile;

    }

    public void setLink(String link) {
        this.userInfo.mLink = link;

    }

    public void reload() {
        // Re-runs restartable 1, which sends the current userInfo and passes the Response to
        // onUpdateResult.
        this.start(1);
    }

    public void setProfileImg(String profileImg) {
        this.userInfo.mProfileImg = profileImg;

    }

    public void setLogo(String logo) {
        this.userInfo.mLogo = logo;

    }

    public void setCompanyTel(String companyTel) {
        this.userInfo.mCompanyTel = companyTel;
    }
}
