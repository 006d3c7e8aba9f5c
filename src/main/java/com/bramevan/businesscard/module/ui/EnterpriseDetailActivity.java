/*
 * Shows another user's card in read-only form, reusing the own-card layout with the send, download
 * and both edit buttons hidden. The friend id from the launching intent goes to
 * CardDetailPresenter, which loads the data and calls back through ICardDetailView.
 * refreshCardItems redraws the contact list bound to the presenter's items, and showUserInfo fills
 * the header and company fields. Pull-to-refresh asks the presenter to load again. Taps on the
 * company image or the profile row open a web page or the profile screen, and are ignored until
 * user info has been loaded.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import nucleus.factory.RequiresPresenter;

/**
 * 企业名片界面
 */
@RequiresPresenter(CardDetailPresenter.class)
public class EnterpriseDetailActivity extends BaseActivity<CardDetailPresenter>
        implements ICardDetailView {

    private PtrFrameLayout refreshLayout; //刷新
    private RecyclerView cardInfoView; //名片的联系方式
    private ImageView headImage; //头像
    private TextView userNameView; //姓名
    private RelativeLayout companyLayout; //所属企业
    private TextView companyView;
    private TextView jobView; //职务
    private TextView departmentView; //部门
    private TextView companyNameView; //企业名称
    private TextView locationView; //所属地区
    private TextView industryView; //所属行业
    private TextView profileView; //公司简介
    private ImageView profileImage; //公司简介图片


    /**
     * The key "friendId" must match the one read in onViewReady.
     */
    public static Bundle buildArguments(int friendId) {
        Bundle bundle = new Bundle();
        bundle.putInt("friendId", friendId);
        return bundle;
    }

    @Override
    public void onViewReady() {
        // A missing extra yields 0, which is passed on to the presenter unchanged.
        int friendId = getIntent().getIntExtra("friendId", 0);
        getPresenter().setFriendId(friendId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_mycard;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refreshLayout);

        cardInfoView = findView(R.id.rvCardInfo);
        headImage = findView(R.id.ivHeadImg);
        userNameView = findView(R.id.tvUserName);
        companyLayout = findView(R.id.rlCompany);
        companyView = findView(R.id.tvCompany);
        jobView = findView(R.id.tvJob);
        departmentView = findView(R.id.tvDepartment);
        companyNameView = findView(R.id.tvCompanyName);
        locationView = findView(R.id.tvLocation);
        industryView = findView(R.id.tvIndustry);
        profileView = findView(R.id.tvProfile);
        profileImage = findView(R.id.ivImage);

        findView(R.id.tvSend).setVisibility(View.GONE);
        findView(R.id.tvDownload).setVisibility(View.GONE);

        findView(R.id.ivEditCard).setVisibility(View.GONE);
        findView(R.id.ivEditCompany).setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        // Nested scrolling is off and auto-measure is on, so the list takes its full content
        // height inside the scrolling page instead of scrolling on its own.
        layoutManager.setAutoMeasureEnabled(true);
        cardInfoView.setHasFixedSize(true);
        cardInfoView.setNestedScrollingEnabled(false);
        cardInfoView.setLayoutManager(layoutManager);

    }

    @Override
    protected void initData() {

        // The adapter gets the presenter's item list once, here; later changes to the rows are
        // shown through notifyDataSetChanged in refreshCardItems.
        cardInfoView.setAdapter(new CommonAdapter<CardInfoItem>(this, R.layout.item_card_info, getPresenter().getCardItems()) {

            @Override
            protected void convert(ViewHolder holder, CardInfoItem item, int position) {
                holder.setText(R.id.tvName, item.mName);
                // Rows of type 2 show one of two fixed labels, chosen by whether a QR code URL is
                // present, instead of the value; TextUtils.isEmpty treats a null URL as empty.
                holder.setText(R.id.tvValue, item.mType == 2 ?
                        (TextUtils.isEmpty(item.mUrl) ? "未上传二维码" : "已上传二维码") :
                        item.mValue);
                // Hides the divider under the last row only: with three items, positions 0 and 1
                // show it and position 2 does not.
                holder.setVisible(R.id.divider, position != items.size() - 1);
            }
        });

    }

    @Override
    protected void bindListeners() {
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().startLoading();
            }
        });

        // The filter drops taps made before user info exists, because openLink dereferences it.
        throttledClicks(profileImage).filter(aVoid -> hasUserInfo(aVoid)).subscribe(this::openLink);

        throttledClicks(R.id.llCompanyProfile)
                .filter(aVoid -> hasCompanyProfile(aVoid))
                .subscribe(this::openCompanyProfile);
    }

    final Boolean hasUserInfo(Void aVoid) {
        return getPresenter().getUserInfo() != null;
    }

    private void openLink(Void aVoid) {
        LaunchUtil.launch(EnterpriseDetailActivity.this, SimpleWebActivity.class, SimpleWebActivity.buildArguments(new WebConfig(getPresenter().getUserInfo()
                .mLink, "", false)));
    }

    private Boolean hasCompanyProfile(Void v) {
        return getPresenter().getUserInfo() != null;
    }

    private void openCompanyProfile(Void v) {
        LaunchUtil.launch(EnterpriseDetailActivity.this, EnterpriseProfileActivity.class, EnterpriseProfileActivity.buildArguments(getPresenter().getUserInfo()));
    }

    @Override
    public void refreshCardItems() {
        // Called when the card rows arrive; the refresh header is closed only during a
        // pull-to-refresh, and the list is redrawn either way, including after the first load.
        if (refreshLayout.isRefreshing()) refreshLayout.refreshComplete();
        cardInfoView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLowBalanceReminder() {

    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        userNameView.setText(userInfo.mName);
        companyView.setText(userInfo.mCompanyName);
        // A background resource id of 0 clears the background, so the company strip is tinted only
        // when a company name exists.
        companyLayout.setBackgroundResource(TextUtils.isEmpty(userInfo.mCompanyName) ? 0 : R.drawable.bg_alpha30);
        jobView.setText(userInfo.mJob);
        departmentView.setText(userInfo.mDepartment);
        companyNameView.setText(userInfo.mCompanyName);
        // Empty or null parts become "", so a province with no city shows just the province name,
        // and both empty give an empty line rather than "null".
        locationView.setText((TextUtils.isEmpty(userInfo.mProvinceName) ? "" : userInfo.mProvinceName) + (TextUtils
                .isEmpty(userInfo.mCityName) ? "" : userInfo.mCityName));
        industryView.setText(userInfo.mIndustryName);
        profileView.setText(userInfo.mCompanyProfile);

        //加载和设置头像
        UiUtil.loadCircleImage(headImage, "http://mobile.example/Vcard/" + userInfo.mHeadImg, AutoUtils.getPercentWidthSize(167), R.drawable
                .ic_default_head, R.drawable.ic_default_head);

        UiUtil.loadImage(profileImage, "http://mobile.example/Vcard/" + userInfo.mProfileImg);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        // Requests a fullscreen layout with a transparent status bar color, so the card header can
        // extend under the status bar.
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setColorRes(R.color.transparent);
    }

}
