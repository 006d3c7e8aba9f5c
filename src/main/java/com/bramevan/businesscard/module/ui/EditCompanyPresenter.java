/*
 * Keeps one mutable UserInfo that the edit screen changes through field setters, and sends it to
 * the server on request. setUserInfo must run first, because every setter writes into that object.
 * A picture upload goes through FileManager and, on success, only writes the returned file URL
 * into the profile-image or logo field. Nothing is persisted until reload() starts restartable 1,
 * which calls UserManager.updateUserInfo with the current object and hands the Response to the
 * activity's onSaveResponse.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.ApiService;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.bramevan.businesscard.model.entity.Industry;
import com.bramevan.businesscard.model.entity.Province;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.utils.ToastUtil;

import java.io.File;

import javax.inject.Inject;

import rx.Observable;

public class EditCompanyPresenter extends BasePresenter<EditCompanyActivity> {

    @Inject
    ApiService apiService;

    private UserInfo userInfo;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppManager.getInstance().inject(this);

        // Registers the save as restartable id 1, the same id reload() starts, so the two must
        // change together; with nucleus first-only delivery, only the first emission of the save
        // reaches the activity, once a view is attached.
        restartFirst(1,
                this::saveUserInfo,
                (activity, response) -> showSaveResponse(activity, response));

    }

    final Observable<Response> saveUserInfo() {
        // Sends the object as it stands at call time, so any setter calls made before reload() are
        // included in the request.
        return UserManager.getInstance().updateUserInfo(userInfo);
    }

    private static void showSaveResponse(EditCompanyActivity activity, Response response){
        activity.onSaveResponse(response);
    }

    public void uploadProfileImage(String picturePath) {
        // The upload is not a restartable: deliverFirst hands the first result to the attached
        // view, and split routes success to onProfileImageUploaded and failure to the shared error
        // action.
        add(FileManager.getInstance()
                .uploadFile(new File(picturePath))
                .compose(deliverFirst())
                .subscribe(split(this::onProfileImageUploaded, createErrorAction())));
    }

    private void onLogoUploaded(EditCompanyActivity activity, FileEntity fileEntity) {

        activity.finishLoading();
        ToastUtil.show("上传完成");
        // Only changes the local object; the new logo URL reaches the server on the next reload().
        setLogo(fileEntity.mFileurl);

    }

    public void uploadLogo(String picturePath) {
        add(FileManager.getInstance()
                .uploadFile(new File(picturePath))
                .compose(deliverFirst())
                .subscribe(split(this::onLogoUploaded, createErrorAction())));
    }

    final void onProfileImageUploaded(EditCompanyActivity activity, FileEntity fileEntity) {
        activity.finishLoading();
        ToastUtil.show("上传完成");
        setProfileImg(fileEntity.mFileurl);
    }

    public void setUserInfo(UserInfo userInfo) {
        this.userInfo = userInfo;
    }

    public UserInfo getUserInfo() {
        return userInfo;
    }

    /**
     * Each setter from here on dereferences userInfo, so it throws NullPointerException if
     * setUserInfo was never called or was given null.
     */
    public void setIndustry(Industry industry) {
        userInfo.mIndustryName = industry.mName;
        userInfo.mIndustryID = industry.mID;
    }

    public void setProvince(Province province) {
        userInfo.mProvinceID = province.mId;
        userInfo.mProvinceName = province.mName;
    }

    public void setCity(City city) {
        userInfo.mCityID = city.mId;
        userInfo.mCityName = city.mName;
    }

    public void setCompanyName(String companyName) {
        userInfo.mCompanyName = companyName;
    }

    public void setDepartment(String department) {
        userInfo.mDepartment = department;
    }

    public void setJob(String job) {
        userInfo.mJob = job;
    }

    public void setCompanyProfile(String companyProfile) {
        userInfo.mCompanyProfile = companyProfile;
    }

    public void setLink(String link) {
        userInfo.mLink = link;
    }

    public void reload() {
        // Re-runs restartable 1, that is saveUserInfo, with the current contents of userInfo.
        start(1);
    }

    public void setProfileImg(String profileImg) {
        userInfo.mProfileImg = profileImg;
    }

    public void setLogo(String logo) {
        userInfo.mLogo = logo;
    }
}
