/*
 * Shows one contact's enterprise card. The friend id comes from the launching intent and goes to
 * CardDetailPresenter, and the presenter's data comes back through the ICardDetailView callbacks
 * showUserInfo and refreshCardItems. Pull-to-refresh asks the presenter to load again. Taps on the
 * head image, profile image and profile row are dropped until the presenter holds a UserInfo. The
 * action button checks the invite status, then opens either a share dialog or the invite-code
 * screen. initView must run before initData and bindListeners, because both use the views it looks
 * up.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.CardDetailPresenter;
import com.bramevan.businesscard.module.ui.EnterpriseProfileActivity;
import com.bramevan.businesscard.module.ui.ICardDetailView;
import com.bramevan.businesscard.module.ui.InputInviteCodeActivity;
import com.bramevan.businesscard.module.ui.LargeImageDialog;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.R;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

import java.util.ArrayList;
import java.util.Arrays;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Nucleus creates a CardDetailPresenter for this activity, and getPresenter returns that instance.
 */
@RequiresPresenter(CardDetailPresenter.class)
public class EnterpriseDetailActivity  extends BaseActivity<CardDetailPresenter>  implements ICardDetailView {
    private PtrFrameLayout refreshLayout;
    private RecyclerView   recyclerView;

    private ImageView headImage;

    private TextView nameText;
    private TextView companyText;
    private TextView jobText;
    private TextView departmentText;
    private TextView companyNameText;
    private TextView locationText;
    private TextView industryText;
    private TextView profileText;
    private ImageView profileImage;

    private TextView actionText;

    /**
     * The key written here must match the key onViewReady reads, so callers should launch this
     * activity with these extras.
     */
    public static Bundle buildArguments(int friendId) {
        Bundle bundle = new Bundle();
        bundle.putInt("friendId", friendId);
        return bundle;
    }

    @Override
    public void onViewReady() {
        // If the extra is missing, the id is 0, and that 0 is passed to the presenter unchanged.
        int friendId = getIntent().getIntExtra("friendId", 0);
        getPresenter().setFriendId(friendId);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_detail;
    }

    @Override
    protected void initView() {
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recycler_view);

        headImage = findView(R.id.iv_head);

        nameText = findView(R.id.tv_name);
        companyText = findView(R.id.tv_company);
        jobText = findView(R.id.tv_job);
        departmentText = findView(R.id.tv_department);
        companyNameText = findView(R.id.tv_company_name);
        locationText = findView(R.id.tv_location);
        industryText = findView(R.id.tv_industry);
        profileText = findView(R.id.tv_profile);
        profileImage = findView(R.id.iv_profile_image);

        actionText = findView(R.id.tv_add_friend);

        // getStatusBarValue makes the status bar fullscreen and transparent, so from KitKat on the
        // content is drawn beneath it. The top padding of one status-bar height keeps the header
        // from sliding under it.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            View layoutTopMain = findView(R.id.layout_top_main);
            layoutTopMain.setPadding(0, ScreenUtils.getStatusBarHeight(this), 0, 0);
        }

        // These sections stay hidden for good. showUserInfo still fills their text views, but
        // nothing shows them again.
        findView(R.id.ll_profile_image).setVisibility(View.GONE);
        findView(R.id.layout_name).setVisibility(View.GONE);
        findView(R.id.layout_location).setVisibility(View.GONE);
        findView(R.id.layout_industry).setVisibility(View.GONE);

        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        // Auto-measure lets the list size itself to its rows. With nested scrolling off, the list
        // does not handle scroll gestures on its own.
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    protected void initData() {
        // The adapter is bound to the presenter's own card item list, so refreshCardItems only has
        // to call notifyDataSetChanged once the presenter has refilled that list in place. Handing
        // it a copy would leave the rows stale.
        CommonAdapter<CardInfoItem> commonAdapter =
                new CommonAdapter<CardInfoItem>(this, R.layout.item_card_detail_info_item,
                                                getPresenter().getCardItems()) {
                    @Override
                    protected void convert(ViewHolder holder, CardInfoItem cardInfoItem, int i) {
                        holder.setText(R.id.tv_label, cardInfoItem.mName);
                        // Rows of type 2 show one of two fixed status strings instead of mValue.
                        // The choice depends only on whether mUrl is empty.
                        holder.setText(R.id.tv_value, cardInfoItem.mType == 2 ?
                                (TextUtils.isEmpty(cardInfoItem.mUrl) ? "未上传二维码" : "已上传二维码") :
                                cardInfoItem.mValue);
                        // hide the divider under the last row
                        holder.setVisible(R.id.bottom_line, i != items.size() - 1);
                    }
                };
        recyclerView.setAdapter(commonAdapter);
    }

    @Override
    protected void bindListeners() {
        // startLoading starts the reload. The spinner stops only when refreshCardItems is called
        // back.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().startLoading();
            }
        });

        // Each click handler below reads fields of getUserInfo(). The filter drops taps made
        // before the presenter has a UserInfo, so those reads never hit null.
        throttledClicks(profileImage)
                .filter(this::hasCardData)
                .subscribe(this::openWebPage);

        throttledClicks(headImage)
                .filter(this::canShowHeadImage)
                .subscribe(this::showLargeHeadImage);

        throttledClicks(R.id.layout_profile)
                .filter(this::isProfileAvailable)
                .subscribe(this::openProfile);

        throttledClicks(R.id.tv_add_friend).subscribe(this::checkInviteStatus);
    }

    /**
     * Returns a boxed Boolean so it can serve as an Rx filter predicate. canShowHeadImage and
     * isProfileAvailable apply the same test.
     */
    final Boolean hasCardData(Void notUsed) {
        return getPresenter().getUserInfo() != null;
    }

    /**
     * Opens the card's mLink in the in-app web page, with an empty second argument and false as
     * the flag.
     */
    final void openWebPage(Void notUsed) {
        LaunchUtil.launch(this, SimpleWebActivity.class,
                     SimpleWebActivity.buildArguments(new WebConfig(getPresenter().getUserInfo().mLink, "",
                                                       false)));
    }

    final Boolean canShowHeadImage(Void notUsed) {
        return getPresenter().getUserInfo() != null;
    }

    final void showLargeHeadImage(Void notUsed) {
        // The full image address is mHeadImg with the same base prefix that showUserInfo uses. The
        // dialog takes an ArrayList, which here holds just this one address.
        String url = "http://mobile.example/Vcard/" + getPresenter().getUserInfo().mHeadImg;
        LargeImageDialog.show(this, new ArrayList<>(Arrays.asList(url)));
    }

    private Boolean isProfileAvailable(Void notUsed) {
        return getPresenter().getUserInfo() != null;
    }

    private void openProfile(Void notUsed) {
        LaunchUtil.launch(this, EnterpriseProfileActivity.class,
                     EnterpriseProfileActivity.buildArguments(getPresenter().getUserInfo()));
    }

    private void checkInviteStatus(Void notUsed) {
        // A loading indicator goes up before the request. Both the success and the error handler
        // call finishLoading. bindUntilEvent(DESTROY) unsubscribes once the activity is destroyed,
        // so a late result never reaches its views.
        showLoading();
        getPresenter().checkInvited().compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::handleInviteCheck, this::handleLoadError);
    }

    private void handleInviteCheck(Boolean isInvited) {
        finishLoading();
        // An invited user goes on to sharing. Anyone else is sent to enter an invite code, with no
        // result expected back.
        if (isInvited) {
            showShareDialog();
        } else {
            LaunchUtil.launch(this, InputInviteCodeActivity.class);
        }
    }

    private void handleLoadError(Throwable throwable) {
        finishLoading();
        showError(throwable);
    }

    public void showShareDialog() {
        // An anonymous ShareDialog subclass. The share platform comes from the user's choice in
        // the dialog.
        new ShareDialog(this) {
            @Override
            protected void onShare(EnumPlatform.Method method) {
                showLoading();
                // The share entity is handed to the main thread before flatMap, because
                // requestShare hides the loading indicator and starts sharing through the
                // activity.
                getPresenter().getShareEntity()
                        .observeOn(AndroidSchedulers.mainThread())
                        .flatMap(shareEntity -> requestShare(method, shareEntity))
                        .subscribe(this::showShareResult, this::onShareError);
            }

            final Observable<Response> requestShare(EnumPlatform.Method method,
                                                    ShareEntity shareEntity) {
                // The indicator is hidden as soon as the entity arrives, before the share flow
                // itself begins. The result handlers call finishLoading again when the share
                // finishes.
                finishLoading();
                return RxShare.getInstance().setMethod(method).setShareEntity(shareEntity).share(EnterpriseDetailActivity.this);
            }

            private void showShareResult(Response result) {
                finishLoading();
                // The share outcome appears as a toast of the Response message, for success and
                // failure messages alike.
                ToastUtil.show(result.message);
            }

            private void onShareError(Throwable throwable) {
                finishLoading();
                showError(throwable);
            }
        }.show();
    }

    @Override
    public void refreshCardItems() {
        // This callback can also follow a load that pull-to-refresh did not start. So the refresh
        // header is completed only while it is actually refreshing.
        if (refreshLayout.isRefreshing())
            refreshLayout.refreshComplete();

        // The adapter holds the presenter's list, so a full notify is enough to redraw every row.
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showLowBalanceReminder() {

    }

    @Override
    public StatusBarValue getStatusBarValue() {
        // The transparent fullscreen status bar here is the reason for the top padding applied in
        // initView.
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setColorRes(R.color.transparent);
    }

    @Override
    public void showUserInfo(UserInfo info) {
        nameText.setText(info.mName);
        // companyText and companyNameText both show mCompanyName. They are two places for the same
        // value.
        companyText.setText(info.mCompanyName);
        jobText.setText(info.mJob);
        departmentText.setText(info.mDepartment);
        companyNameText.setText(info.mCompanyName);
        // Province and city are joined with no separator, and an empty or null part counts as "".
        // For example, province "Zhejiang" with a null city gives "Zhejiang".
        locationText.setText((TextUtils.isEmpty(info.mProvinceName) ? "" : info.mProvinceName) +
                             (TextUtils.isEmpty(info.mCityName) ? "" : info.mCityName));
        industryText.setText(info.mIndustryName);
        profileText.setText(info.mCompanyProfile);

        // The round head image is sized from 167 design units, scaled to the screen width by
        // AutoUtils. The default card icon is used both as the placeholder and on error.
        UiUtil.loadCircleImage(headImage, "http://mobile.example/Vcard/" + info.mHeadImg,
                               AutoUtils.getPercentWidthSize(167), R.mipmap.icon_card_default, R.mipmap.icon_card_default);
        // The profile image uses the same base prefix as the head image, with mProfileImg
        // appended.
        UiUtil.loadImage(profileImage, "http://mobile.example/Vcard/" + info.mProfileImg);
    }
}
