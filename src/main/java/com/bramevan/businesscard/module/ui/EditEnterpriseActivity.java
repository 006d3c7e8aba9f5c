/*
 * Edits a company profile carried in a serialized UserInfo that arrives in the launching Intent
 * under "data" and is handed to the presenter in onViewReady. showInfo fills the form from the
 * presenter's UserInfo, and bindListeners then streams every text field back into presenter
 * setters, so the presenter always holds the current form state. Save calls reload, and
 * onUpdateResult shows the response message and closes the screen. Logo and profile images are
 * picked through DialogUtil, uploaded by the presenter while a progress indicator shows, and
 * previewed at once from the local file. The title bar, the mask and the area parsing read the
 * presenter's UserInfo with no null check.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.Constant;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.module.ui.more.RedPacketSetActivity;
import com.bramevan.businesscard.util.DialogUtil;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.ClearEditText;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.rxpicture.widget.cropview.CropImageView;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.SoftKeyBoardListener;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

/**
 * 企业信息
 */
@RequiresPresenter(EditEnterprisePresenter.class)
public class EditEnterpriseActivity extends BaseActivity<EditEnterprisePresenter> {

    private ImageView logoImage;
    private TextView logoHint;
    private ClearEditText companyNameEdit;
    private EditText companyTelEdit;
    private EditText industryEdit;
    private EditText areaEdit;
    private EditText profileEdit;
    private ImageView profileImage;
    private ClearEditText linkEdit;
    private TextView wordCountText;
    /**
     * Shown over the form only when mCompanyMembersType is 1; its click listener only writes a log
     * line.
     */
    private View readOnlyMask;


    /**
     * The "data" key must match the one onViewReady reads back.
     */
    public static Bundle buildArguments(UserInfo data) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", data);
        return bundle;
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        // The save button is hidden under the same mCompanyMembersType == 1 condition that shows
        // readOnlyMask in initData.
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("企业信息")
                .setRightVisible(getPresenter().getUserInfo().mCompanyMembersType != 1)
                .setRightText("保存")
                .setRightClickListener(this::onSaveClicked);
    }

    /**
     * Reads no views: the change handlers in bindListeners have already pushed each field's text
     * to the presenter.
     */
    private void onSaveClicked(View v) {
        getPresenter().reload();
    }

    @Override
    public void onViewReady() {
        // A missing extra yields null here; showInfo returns early on null, but configureTitleBar
        // and initData would fail when they dereference it.
        UserInfo data = (UserInfo) getIntent().getSerializableExtra("data");
        getPresenter().setUserInfo(data);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_enterprise;
    }

    @Override
    protected void initView() {
        logoImage = findView(R.id.iv_logo);
        logoHint = findView(R.id.tv_hint);
        companyNameEdit = findView(R.id.et_company);
        companyTelEdit = findView(R.id.et_company_tel);
        industryEdit = findView(R.id.et_industry);
        areaEdit = findView(R.id.et_area);
        profileEdit = findView(R.id.et_profile);
        profileImage = findView(R.id.iv_profile);
        linkEdit = findView(R.id.et_link);
        wordCountText = findView(R.id.tv_word_count);

        readOnlyMask = findView(R.id.mask_read_only);
    }

    @Override
    protected void initData() {
        showInfo();

        readOnlyMask.setVisibility(getPresenter().getUserInfo().mCompanyMembersType == 1 ? View.VISIBLE : View.GONE);
        readOnlyMask.setOnClickListener(v -> onReadOnlyClicked(v));
    }

    private static void onReadOnlyClicked(View v) {
        LogUtil.log("不可编辑");
    }

    public void showInfo() {
        UserInfo data = getPresenter().getUserInfo();
        if (data == null) {
            return;
        }
        // With no logo the hint stays visible and logoImage is not loaded.
        if (!TextUtils.isEmpty(data.mLogo)) {
            logoHint.setVisibility(View.GONE);
            UiUtil.loadImageWithPlaceholder(logoImage, "http://mobile.cardmaker.example/Vcard/" + data.mLogo, R.mipmap.no_logo, R.mipmap.no_logo);
        } else {
            logoHint.setVisibility(View.VISIBLE);
        }
        companyNameEdit.setText(data.mCompanyName);
        companyTelEdit.setText(data.mCompanyTel);
        industryEdit.setText(data.mIndustryName);
        // Province and city are joined with no separator, and a null or empty part becomes "". For
        // example, "Zhejiang" and "Hangzhou" give "ZhejiangHangzhou", and onAreaChanged relies on
        // this shape.
        areaEdit.setText(new StringBuilder(TextUtils.isEmpty(data.mProvinceName) ? "" : data.mProvinceName)
                .append(TextUtils.isEmpty(data.mCityName) ? "" : data.mCityName).toString());
        profileEdit.setText(data.mCompanyProfile);
        UiUtil.loadImage(profileImage, "http://mobile.cardmaker.example/Vcard/" + data.mProfileImg);
        linkEdit.setText(data.mLink);

    }

    @Override
    protected void bindListeners() {
        // ensure turns each throttled tap into one Boolean: true once all CAMERA_PERMISSIONS are
        // granted, false otherwise. handlePermissionResult acts on it.
        throttledClicks(R.id.rl_logo)
                .compose(new RxPermissions(this).ensure(Constant.CAMERA_PERMISSIONS))
                .subscribe(granted -> handlePermissionResult(granted));

        // Tapping the profile image skips the permission check and opens a picker that crops to
        // 16:9.
        throttledClicks(profileImage)
                .subscribe(this::showCropDialog);

        throttledClicks(R.id.tv_red_pack)
                .subscribe(this::openRedPacketSet);

        // textChanges also emits the current text on subscribe, so each presenter field gets the
        // value showInfo set before any user edit. Each change is pushed to the presenter, so
        // reload sends the latest text.
        RxTextView.textChanges(profileEdit)
                .subscribe(text -> onProfileTextChanged(text));

        RxTextView.textChanges(companyNameEdit)
                .subscribe(text -> onCompanyNameChanged(text));

        RxTextView.textChanges(linkEdit)
                .subscribe(this::onLinkChanged);
        RxTextView.textChanges(industryEdit)
                .subscribe(this::onIndustryChanged);
        RxTextView.textChanges(areaEdit)
                .subscribe(this::onAreaChanged);
        RxTextView.textChanges(companyTelEdit)
                .subscribe(this::onTelChanged);

        throttledClicks(R.id.tv_identify)
                .subscribe(this::openEnterpriseIdentify);


        // 键盘弹起监听
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                if (linkEdit.isFocused()) {
                    // Offset is how much the keyboard overlaps the link field. With a 800 px
                    // keyboard, a 1900 px content view and a field bottom at 1500, the gap below
                    // the field is 400, so the view scrolls up 400. A negative result means the
                    // field is already above the keyboard, and nothing scrolls.
                    int offset = keyboardHeight - (getContentView().getHeight() - linkEdit.getBottom());
                    if (offset >= 0) {
                        getContentView().scrollTo(0, offset);
                    }
                }
            }

            @Override
            public void onKeyboardHidden(int keyboardHeight) {
                if (linkEdit.isFocused()) {
                    // Only undoes the scroll when the link field is focused, which is the same
                    // condition that set it.
                    getContentView().scrollTo(0, 0);
                }

            }
        });
    }

    private void handlePermissionResult(Boolean granted) {
        if (granted) {
            // bindUntilEvent(DESTROY) drops the picker subscription when the activity is
            // destroyed, so no late result reaches a dead screen.
            DialogUtil.pickImage(this)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(path -> uploadLogo(path));
        } else {
            DialogUtil.showSettingsDialog(this, "相机或存储");
        }
    }

    private void uploadLogo(String imagePath) {
        showProgress("上传中...");
        getPresenter().uploadLogo(imagePath);

        // The local file is previewed right after the upload starts, without waiting for it to
        // finish. The no-cache load keeps a reused path from showing a stale image.
        logoHint.setVisibility(View.GONE);
        UiUtil.loadImageNoCache(logoImage, imagePath);
    }

    private void showCropDialog(Void v) {
        DialogUtil.pickImage(this, CropImageView.CropMode.RATIO_16_9)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(path -> uploadProfileImage(path));
    }

    private void uploadProfileImage(String path) {
        showProgress("上传中...");
        getPresenter().uploadProfileImage(path);
        // The same upload-then-preview order as uploadLogo, but there is no hint view to hide.
        UiUtil.loadImageNoCache(profileImage, path);
    }

    private void openRedPacketSet(Void v) {
        LaunchUtil.launch(this, RedPacketSetActivity.class);
    }

    final void onProfileTextChanged(CharSequence s) {
        // The counter only displays the length, for example 37 characters show "37/200". Nothing
        // here stops text past 200.
        wordCountText.setText(s.length() + "/200");
        getPresenter().setCompanyProfile(s.toString());
    }

    final void onCompanyNameChanged(CharSequence s) {
        getPresenter().setCompanyName(s.toString());
    }

    private void onLinkChanged(CharSequence s) {
        getPresenter().setLink(s.toString());
    }

    private void onIndustryChanged(CharSequence s) {
        getPresenter().setIndustryName(s.toString());
    }

    private void onAreaChanged(CharSequence s) {
        // showInfo puts the province before the city; the city name is the text after it.
        String province = getPresenter().getUserInfo().mProvinceName;
        String area = s.toString();
        // For example, with province "Zhejiang" the text "ZhejiangHangzhou" sets city "Hangzhou".
        // If the user changes the prefix, the whole text becomes the city. The province itself is
        // never updated from this field.
        getPresenter().setCityName(!TextUtils.isEmpty(province) && area.startsWith(province)
                ? area.substring(province.length()) : area);
    }

    private void onTelChanged(CharSequence s) {
        getPresenter().setCompanyTel(s.toString());
    }

    private void openEnterpriseIdentify(Void v) {
        LaunchUtil.launch(this, EnterpriseIdentifyActivity.class);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only delegates to the base class. Image results come back through the DialogUtil
        // observables instead.
        super.onActivityResult(requestCode, resultCode, data);
    }

    public void onUpdateResult(Response data) {
        // The screen closes after the message is shown, whatever the response says.
        ToastUtil.show(data.message);
        finish();
    }
}
