/*
 * Screen for editing the company fields of a UserInfo. The object arrives as the "data" extra, is
 * stored in the presenter in onViewReady, and showCompanyInfo fills every view from the
 * presenter's copy, so it shows nothing while that copy is null. Each text field pushes its
 * content to the presenter as it changes. Industry (request 1) and location (request 2) results
 * are stored in the presenter and the whole form is redrawn. Picked images are uploaded through
 * the presenter and previewed locally, and saving happens only after a confirmation dialog.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.City;
import com.bramevan.businesscard.model.entity.Industry;
import com.bramevan.businesscard.model.entity.Province;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.util.DialogUtil;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.ClearEditText;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

/**
 * The nucleus factory reads this annotation to create the EditCompanyPresenter that getPresenter
 * returns.
 */
@RequiresPresenter(EditCompanyPresenter.class)
public class EditCompanyActivity extends BaseSoftActivity<EditCompanyPresenter> {

    private LinearLayout contentLayout;
    private ImageView logoImage;
    private ClearEditText companyNameEdit;
    private TextView detailText;
    private ClearEditText departmentEdit;
    private ClearEditText jobEdit;
    private TextView industryText;
    private TextView cityText;
    private EditText profileEdit;
    private ImageView profileImage;
    private ClearEditText linkEdit;
    private ScrollView scrollView;

    /**
     * The key "data" must match the one onViewReady reads back.
     */
    public static Bundle buildArguments(UserInfo userInfo) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", userInfo);
        return bundle;
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("公司信息")
                .setRightText("保存")
                .setRightClickListener(view -> showSaveConfirm(view));
    }

    private void showSaveConfirm(View view) {
        // saveCompany runs only when the dialog is confirmed.
        DialogUtil.showDialog(this, "提示", "是否保存", () -> saveCompany());
    }

    final void saveCompany() {
        // Saving is handed to the presenter's reload call; onSaveResponse is this screen's handler
        // for a save reply.
        getPresenter().reload();
    }

    @Override
    public void onViewReady() {
        // If the extra is missing, the cast yields null and showCompanyInfo then leaves every view
        // empty.
        UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("data");
        getPresenter().setUserInfo(userInfo);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_company;
    }

    @Override
    protected void initView() {
        scrollView = findView(R.id.sv);
        logoImage = findView(R.id.ivLogo);
        contentLayout = findView(R.id.llContent);
        companyNameEdit = findView(R.id.edtCompanyName);
        detailText = findView(R.id.tvDetail);
        departmentEdit = findView(R.id.edtDepartment);
        jobEdit = findView(R.id.edtJob);
        industryText = findView(R.id.tvIndustry);
        cityText = findView(R.id.tvCity);
        profileEdit = findView(R.id.edtProfile);
        profileImage = findView(R.id.ivProfileImage);
        linkEdit = findView(R.id.edtLink);

    }

    @Override
    protected void initData() {
        showCompanyInfo();
    }

    public void showCompanyInfo() {
        UserInfo info = getPresenter().getUserInfo();
        if (info != null) {
            // Builds the logo URL by prefixing the stored file name; addpic serves both as the
            // placeholder and as the error image.
            UiUtil.loadImageWithPlaceholder(logoImage, "http://mobile.example/Vcard/" + info.mLogo, R.drawable.addpic, R.drawable.addpic);
            companyNameEdit.setText(info.mCompanyName);
            //put cursor to the end of text
            companyNameEdit.setSelection(companyNameEdit.getText().toString().length());
            // With province "A", city "B" and industry "C", this gives "A,B   |   C". An empty
            // province drops both the name and its comma, but the bar separator is always added.
            String detail = new StringBuilder(TextUtils.isEmpty(info.mProvinceName) ? "" : info.mProvinceName)
                    .append(TextUtils.isEmpty(info.mProvinceName) ? "" : ",")
                    .append(TextUtils.isEmpty(info.mCityName) ? "" : info.mCityName)
                    .append("   |   ")
                    .append(TextUtils.isEmpty(info.mIndustryName) ? "" : info.mIndustryName).toString();
            detailText.setText(detail);
            departmentEdit.setText(info.mDepartment);
            jobEdit.setText(info.mJob);
            industryText.setText(info.mIndustryName);
            // Province and city are joined with no separator here: "A" and "B" become "AB".
            cityText.setText(new StringBuilder(TextUtils.isEmpty(info.mProvinceName) ? "" : info.mProvinceName)
                    .append(TextUtils.isEmpty(info.mCityName) ? "" : info.mCityName).toString());
            profileEdit.setText(info.mCompanyProfile);
            UiUtil.loadImage(profileImage, "http://mobile.example/Vcard/" + info.mProfileImg);
            linkEdit.setText(info.mLink);
        }
    }

    @Override
    protected void bindListeners() {
        // Industry and city clicks open selection screens, whose results come back through
        // onActivityResult under codes 1 and 2.
        throttledClicks(industryText).subscribe(this::gotoSelectIndustry);
        throttledClicks(cityText).subscribe(this::gotoSelectLocation);
        throttledClicks(logoImage).subscribe(this::pickLogo);
        throttledClicks(profileImage).subscribe(this::pickProfileImage);

        // RxBinding emits the current text on subscribe and on every change, including setText
        // calls from showCompanyInfo, so the presenter keeps what the fields show.
        RxTextView.textChanges(companyNameEdit).subscribe(this::onCompanyNameChanged);
        RxTextView.textChanges(departmentEdit).subscribe(this::onDepartmentChanged);
        RxTextView.textChanges(jobEdit).subscribe(this::onJobChanged);
        RxTextView.textChanges(profileEdit).subscribe(this::onProfileChanged);
        RxTextView.textChanges(linkEdit).subscribe(this::onLinkChanged);
    }

    private void gotoSelectIndustry(Void v) {
        // Request code 1 must match the industry branch in onActivityResult.
        LaunchUtil.launchForResult(this, SelectIndustryActivity.class, null, 1);
    }

    private void gotoSelectLocation(Void v) {
        // Request code 2 must match the location branch in onActivityResult.
        LaunchUtil.launchForResult(this, SelectLocationActivity.class, null, 2);
    }

    private void pickLogo(Void v) {
        // Binding until DESTROY stops a picked image from reaching this activity after it is
        // destroyed.
        DialogUtil.pickImage(this)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::uploadLogo);
    }

    private void uploadLogo(String logoPath) {
        showProgress("上传中...");
        getPresenter().uploadLogo(logoPath);
        // The upload is started before the preview is shown; the local file is loaded without
        // cache so a new image at a reused path is not shown stale.
        UiUtil.loadImageNoCache(logoImage, logoPath);
    }

    private void pickProfileImage(Void v) {
        // The profile image is cropped to 16:9, while the logo uses the picker's default crop
        // mode.
        DialogUtil.pickImage(this, CropImageView.CropMode.RATIO_16_9)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::uploadProfileImage);
    }

    private void uploadProfileImage(String imagePath) {
        showProgress("上传中...");
        getPresenter().uploadProfileImage(imagePath);
        UiUtil.loadImageNoCache(profileImage, imagePath);
    }

    final void onCompanyNameChanged(CharSequence content) {
        getPresenter().setCompanyName(content.toString());
    }

    private void onDepartmentChanged(CharSequence content) {
        getPresenter().setDepartment(content.toString());
    }

    private void onJobChanged(CharSequence content) {
        getPresenter().setJob(content.toString());
    }

    private void onProfileChanged(CharSequence content) {
        getPresenter().setCompanyProfile(content.toString());
    }

    private void onLinkChanged(CharSequence content) {
        getPresenter().setLink(content.toString());
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Both branches need RESULT_OK, so a cancelled picker leaves the stored values unchanged.
        // Industry is read from the "data" key, while location uses separate "province" and "city"
        // keys.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            Industry industry = (Industry) data.getSerializableExtra("data");
            getPresenter().setIndustry(industry);
            // Redrawing calls setText on the edit fields, which re-emits their current text to the
            // presenter.
            showCompanyInfo();
        }
        if (requestCode == 2 && resultCode == RESULT_OK) {
            Province province = (Province) data.getSerializableExtra("province");
            City city = (City) data.getSerializableExtra("city");
            getPresenter().setProvince(province);
            getPresenter().setCity(city);
            showCompanyInfo();
        }
    }


    /**
     * Shows the server message and then closes the screen, whatever the response contains.
     */
    public void onSaveResponse(Response response) {
        ToastUtil.show(response.message);
        finish();
    }
}
