/*
 * Shows a company profile built from a UserInfo passed in the launching Intent under the "user"
 * key. onViewReady hands that object to the presenter, which holds it; initData and the click
 * filter read it back from the presenter rather than from the Intent. initData fills the logo,
 * name, a location and industry line, the profile text and a profile image loaded from URLs built
 * from relative paths. A throttled tap on the profile image opens the company link in
 * SimpleWebActivity once user info is present.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EnterpriseProfilePresenter.class)
public class EnterpriseProfileActivity extends BaseActivity<EnterpriseProfilePresenter> {

  /**
   * The "user" key must match the one onViewReady reads, and UserInfo has to be Serializable to go
   * into the Bundle.
   */
  public static Bundle buildArguments(UserInfo userInfo) {
    Bundle bundle = new Bundle();
    bundle.putSerializable("user", userInfo);
    return bundle;
  }

  private ImageView ivLogo;
  private TextView  tvCompanyName;
  private TextView  tvCompanyInfo;
  private TextView  tvCompanyProfile;
  private ImageView ivProfileImage;

  @Override
  public void onViewReady() {
    // If the extra is missing this is null; the presenter then holds null, initData fills nothing
    // and image taps are dropped.
    UserInfo userInfo = (UserInfo) getIntent().getSerializableExtra("user");
    getPresenter().setUserInfo(userInfo);
  }

  @Override
  protected void configureTitleBar(TitleBarBuilder builder) {
    builder.setTitleBar(SimpleTitleBar.class).setTitle("企业简介");
  }

  @Override
  protected int getLayoutId() {
    return R.layout.activity_enterprise_profile;
  }

  @Override
  protected void initView() {
    ivLogo = findView(R.id.ivLogo);
    tvCompanyName = findView(R.id.tvCompanyName);
    tvCompanyInfo = findView(R.id.tvCompanyInfo);
    tvCompanyProfile = findView(R.id.tvCompanyProfile);
    ivProfileImage = findView(R.id.ivProfileImage);
  }

  @Override
  protected void initData() {
    UserInfo userInfo = getPresenter().getUserInfo();
    if (userInfo != null) {
      UiUtil.loadImage(ivLogo, "http://mobile.businesscard.example/Vcard/" + userInfo.mLogo);
      tvCompanyName.setText(userInfo.mCompanyName);
      // The comma follows the province only, and the bar always appears: province "A", city "B",
      // industry "C" gives "A,B   |   C"; no province gives "B   |   C"; no city gives "A,   |
      // C"; all empty gives "   |   ".
      StringBuilder stringBuilder = new StringBuilder(
          TextUtils.isEmpty(userInfo.mProvinceName) ? "" : userInfo.mProvinceName)
          .append(TextUtils.isEmpty(userInfo.mProvinceName) ? "" : ",")
          .append(TextUtils.isEmpty(userInfo.mCityName) ? "" : userInfo.mCityName)
          .append("   |   ")
          .append(TextUtils.isEmpty(userInfo.mIndustryName) ? "" : userInfo.mIndustryName);
      tvCompanyInfo.setText(stringBuilder.toString());
      tvCompanyProfile.setText(userInfo.mCompanyProfile);
      UiUtil.loadImage(ivProfileImage,
          "http://mobile.businesscard.example/Vcard/" + userInfo.mProfileImg);
    }
  }

  /**
   * Ignores the click value and only checks that the presenter has user info.
   */
  private Boolean isInfoLoaded(Void aVoid) {
    return getPresenter().getUserInfo() != null;
  }

  @Override
  protected void bindListeners() {
    // The filter guarantees openCompanyLink runs only while getUserInfo() is non-null, which is
    // why that method dereferences it without a check.
    throttledClicks(ivProfileImage).filter(this::isInfoLoaded).subscribe(this::openCompanyLink);
  }

  private void openCompanyLink(Void aVoid) {
    LaunchUtil.launch(this, SimpleWebActivity.class,
        SimpleWebActivity.buildArguments(
            new WebConfig(getPresenter().getUserInfo().mLink, "", false)));
  }
}
