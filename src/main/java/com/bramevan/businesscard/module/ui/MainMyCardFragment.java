/*
 * Shows the logged-in user's card: the profile fields, the head and profile images, and a list of
 * card items, all taken from CardDetailPresenter. The presenter reports back through the
 * ICardDetailView calls showUserInfo, refreshCardItems and showLowBalanceReminder. A
 * pull-to-refresh, a CARD RefreshEvent from EventBus, or a successful return from recharge all
 * restart loading through startLoading. Button clicks are throttled Rx streams. Sharing and the
 * card code page first pass an invite-code check, and the edit and detail actions are filtered
 * until user info has loaded.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.trello.rxlifecycle.android.FragmentEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.RefreshEvent;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.account.LoginActivity;
import com.bramevan.businesscard.module.ui.more.RechargeActivity;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.bramevan.businesscard.util.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseFragment;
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

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * “我的名片”界面
 */
@RequiresPresenter(CardDetailPresenter.class)
public class MainMyCardFragment extends BaseFragment<CardDetailPresenter> implements ICardDetailView {

    /**
     * Prefix joined to the relative paths mHeadImg and mProfileImg to build image addresses, for
     * example a head image "a.jpg" becomes this prefix followed by "a.jpg".
     */
    private static final String ENTERPRISE_HOST = "http://mobile.example/Vcard/";

    /**
     * Takes no arguments, because all displayed data comes from the presenter.
     */
    public static MainMyCardFragment newInstance() {
        return new MainMyCardFragment();
    }

    /**
     * The view fields stay null until initView runs, which is why refresh() checks scrollView and
     * refreshLayout before using them.
     */
    private PtrFrameLayout refreshLayout;
    private RecyclerView recyclerView;
    private ImageView headImage;
    private TextView nameText;
    private TextView companyText;
    private TextView jobText;
    private TextView departmentText;
    private TextView titleCompanyText;
    private TextView locationText;
    private TextView industryText;
    private TextView profileText;
    private ImageView profileImage;
    private NestedScrollView scrollView;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with the unregister in onDestroy; in between, any posted RefreshEvent reaches
        // refresh() on the main thread, possibly before the views exist.
        EventBus.getDefault().register(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_my_card;
    }

    @Override
    protected void initView() {
        scrollView = findView(R.id.scrollview);
        refreshLayout = findView(R.id.refresh_layout);
        recyclerView = findView(R.id.recyclerview);
        headImage = findView(R.id.iv_head);
        nameText = findView(R.id.tv_name);
        companyText = findView(R.id.tv_company);
        jobText = findView(R.id.tv_job);
        departmentText = findView(R.id.tv_department);
        titleCompanyText = findView(R.id.tv_company_title);
        locationText = findView(R.id.tv_location);
        industryText = findView(R.id.tv_industry);
        profileText = findView(R.id.tv_profile);
        profileImage = findView(R.id.iv_profile);

        // From API 19 on, the card display area is padded at the top by the status bar height, so
        // its content starts below the status bar.
        if (Build.VERSION.SDK_INT >= 19) {
            //noinspection ResourceType
            findView(R.id.card_display).setPadding(0, ScreenUtils.getStatusBarHeight(getActivity()), 0, 0);
        }


        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getContext());
        linearLayoutManager.setSmoothScrollbarEnabled(true);
        // Auto-measure, with nested scrolling off on the RecyclerView, lets the list lay out all
        // its rows inside the NestedScrollView and scroll together with the rest of the page.
        linearLayoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(linearLayoutManager);
    }

    @Override
    protected void initData() {
        // The adapter is built once on the list returned by getCardItems(); refreshCardItems later
        // only calls notifyDataSetChanged and never sets a new adapter.
        recyclerView.setAdapter(new CommonAdapter<CardInfoItem>(getContext(), R.layout.item_cardinfo, getPresenter().getCardItems()) {
            @Override
            protected void convert(ViewHolder holder, CardInfoItem item, int position) {
                // A title of exactly "QQ" is shown spaced out as "Q  Q"; every other name is shown
                // as is.
                holder.setText(R.id.tv_title, "QQ".equals(item.mName) ? "Q  Q" : item.mName);
                // Type 2 items show a fixed uploaded label when mUrl is non-empty and an empty
                // text otherwise, so the hint shows instead; all other types show mValue.
                String value = item.mType == 2 ? TextUtils.isEmpty(item.mUrl) ? "" : "已上传二维码" : item.mValue;
                // The hint depends on mType: 1 phone, 2 upload QR code, 3 QQ, 4 email, and any
                // other type gets an empty hint.
                holder.setText(R.id.et_content, value);

                ((TextView) holder.getView(R.id.et_content)).setHint(
                    item.mType == 1 ? "请输入手机号" : item.mType == 2 ? "请上传二维码" : item.mType == 3 ? "QQ" : item.mType == 4 ? "请输入邮箱" : "");

                // Hides the divider only on the last row, so with 4 items the row at position 3
                // has none.
                holder.setVisible(R.id.item_divider, position != items.size() - 1);
            }
        });
    }

    /**
     * The long-click exit stream is bound until DESTROY. The filter steps drop clicks while
     * presenter data is missing, so editCard, editEnterprise, showHeadImage and openProfile can
     * dereference getUserInfo() without a null check.
     */
    @Override
    protected void bindListeners() {
        // A pull only starts presenter loading; the refresh indicator is closed later in
        // refreshCardItems.
        refreshLayout.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                getPresenter().startLoading();
            }
        });

        //分享
        throttledClicks(R.id.btn_share).subscribe(this::shareCard);

        //二维码
        throttledClicks(R.id.btn_card_code).subscribe(this::generateCardCode);

        //退出
        RxView.longClicks(headImage).compose(this.bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(this::confirmExit);

        //编辑
        throttledClicks(R.id.btn_settings)
            .filter(this::hasEnterpriseInfo)
            .filter(this::hasCardItems)
            .subscribe(this::editCard);

        //编辑公司
        throttledClicks(R.id.iv_location)
            .filter(this::hasCardData)
            .subscribe(this::editEnterprise);

        //头像
        throttledClicks(headImage)
            .filter(this::hasEnterpriseData)
            .subscribe(this::showHeadImage);

        //公司简介
        throttledClicks(R.id.ll_profile)
            .filter(this::hasHeadImage)
            .subscribe(this::openProfile);

        //网页
        throttledClicks(R.id.tv_website)
            .subscribe(this::openWebsite);
    }

    /**
     * Once an invite code is bound the share dialog opens; otherwise the user is sent to enter
     * one. Loading ends in both the result and the error path.
     */
    final void shareCard(Void nil) {
        // Loading is shown before the asynchronous check, and each of the two callbacks below
        // closes it.
        showLoading();
        // bindUntilEvent(DESTROY) drops the result if the fragment is destroyed before the check
        // answers.
        getPresenter().checkInvited()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(this::onShareResult, this::onShareError);
    }

    /**
     * True opens the share dialog; false sends the user to enter an invite code.
     */
    private void onShareResult(Boolean invited) {
        finishLoading();
        if (invited) {
            showShareDialog();
        } else {
            openInviteCode();
        }
    }

    private void onShareError(Throwable e) {
        finishLoading();
        showError(e);
    }

    /**
     * Same invite-code check as sharing; a bound code opens the card code page, otherwise the
     * invite code page.
     */
    final void generateCardCode(Void nil) {
        showLoading();
        getPresenter().checkInvited()
            .compose(bindUntilEvent(FragmentEvent.DESTROY))
            .subscribe(this::onCardCodeResult, this::onCardCodeError);
    }

    /**
     * True opens CardCodeActivity; false opens the invite code page, the same as for sharing.
     */
    private void onCardCodeResult(Boolean invited) {
        finishLoading();
        if (invited) {
            LaunchUtil.launch(getActivity(), CardCodeActivity.class);
        } else {
            openInviteCode();
        }
    }

    private void onCardCodeError(Throwable e) {
        finishLoading();
        showError(e);
    }

    final void confirmExit(Void nil) {
        // The logout runs only when the dialog is confirmed.
        DialogUtil.showDialog(getContext(), "提示", "是否退出帐号？", this::logout);
    }

    final void logout() {
        // The user is logged out first, then the hosting activity is finished, and LoginActivity
        // is started with CLEAR_TOP.
        UserManager.getInstance().logout();
        getActivity().finish();
        LaunchUtil.launch(getContext(), LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }

    /**
     * This filter and the ones below for the location, head image and profile clicks all pass only
     * when getUserInfo() is non-null.
     */
    final Boolean hasEnterpriseInfo(Void nil) {
        return getPresenter().getUserInfo() != null;
    }

    final Boolean hasCardItems(Void nil) {
        // Only null is rejected, so an empty item list still opens the editor.
        return getPresenter().getCardItems() != null;
    }

    final void editCard(Void nil) {
        LaunchUtil.launch(
            getContext(),
            EditCardActivity.class,
            EditCardActivity.createArguments(getPresenter().getUserInfo(), getPresenter().getCardItems()));
    }

    final Boolean hasCardData(Void nil) {
        return getPresenter().getUserInfo() != null;
    }

    final void editEnterprise(Void nil) {
        LaunchUtil.launch(
            getContext(),
            EditEnterpriseActivity.class,
            EditEnterpriseActivity.buildArguments(getPresenter().getUserInfo()));
    }

    final Boolean hasEnterpriseData(Void nil) {
        return getPresenter().getUserInfo() != null;
    }

    final void showHeadImage(Void nil) {
        // Passes a one-element list holding the full head image address.
        LargeImageDialog.show(getContext(), new ArrayList<>(Arrays.asList(ENTERPRISE_HOST + getPresenter().getUserInfo().mHeadImg)));
    }

    private Boolean hasHeadImage(Void nil) {
        return getPresenter().getUserInfo() != null;
    }

    private void openProfile(Void nil) {
        // TextUtils.isEmpty treats both null and "" as empty; with no link, the native profile
        // page opens, otherwise the link opens in the web page.
        if (TextUtils.isEmpty(getPresenter().getUserInfo().mLink)) {
            LaunchUtil.launch(
                getActivity(),
                EnterpriseProfileActivity.class,
                EnterpriseProfileActivity.buildArguments(getPresenter().getUserInfo()));
        } else {
            WebConfig config = new WebConfig(getPresenter().getUserInfo().mLink, "", false);
            LaunchUtil.launch(getActivity(), SimpleWebActivity.class, SimpleWebActivity.buildArguments(config));
        }
    }

    private void openWebsite(Void nil) {
        // The page address comes from the presenter's help video address, not from user info.
        WebConfig config = new WebConfig(getPresenter().getHelpVideoAddress(), "", false);
        LaunchUtil.launch(getContext(), SimpleWebActivity.class, SimpleWebActivity.buildArguments(config));
    }


    public void showShareDialog() {
        // Per platform: fetch the share entity, switch to the main thread, then share through
        // RxShare with this activity.
        ShareDialog dialog = new ShareDialog(getContext()) {
            @Override
            protected void onShare(EnumPlatform.Method method) {
                showLoading();
                getPresenter().getShareEntity()
                    .observeOn(AndroidSchedulers.mainThread())
                    .flatMap((ShareEntity shareEntity) -> this.shareWith(method, shareEntity))
                    .subscribe(this::handleShareResponse, this::handleShareError);
            }

            final Observable<Response> shareWith(EnumPlatform.Method method, ShareEntity shareEntity) {
                // Loading ends as soon as the platform share starts, and the result or error
                // handler ends it again.
                finishLoading();
                return RxShare.getInstance().setMethod(method).setShareEntity(shareEntity).share(getActivity());
            }

            private void handleShareResponse(Response response) {
                finishLoading();
                // The response message is shown as given, whether the share succeeded or not.
                ToastUtil.show(response.message);
            }

            private void handleShareError(Throwable e) {
                finishLoading();
                showError(e);
            }
        };
        dialog.show();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(RefreshEvent event) {
        // Acts only on CARD events and only once the views exist. Scrolling to the top first makes
        // the refresh header visible, and autoRefresh(true) starts the same refresh handler as a
        // manual pull.
        if (event.data == RefreshEvent.Page.CARD && scrollView != null && refreshLayout != null) {
            scrollView.scrollTo(0, 0);
            refreshLayout.autoRefresh(true);
        }
    }

    @Override
    public void refreshCardItems() {
        // Loading can also start without a pull (after recharge), so refreshComplete is called
        // only while the indicator is active.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.refreshComplete();
        }
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    public void showUserInfo(UserInfo userInfo) {
        nameText.setText(userInfo.mName);
        companyText.setText(userInfo.mCompanyName);
        jobText.setText(userInfo.mJob);
        departmentText.setText(userInfo.mDepartment);
        titleCompanyText.setText(userInfo.mCompanyName);
        // Province and city are joined with no separator, and a null or empty part becomes "", for
        // example province "A" with no city gives "A".
        locationText.setText(
            (TextUtils.isEmpty(userInfo.mProvinceName) ? "" : userInfo.mProvinceName) +
            (TextUtils.isEmpty(userInfo.mCityName) ? "" : userInfo.mCityName));
        industryText.setText(userInfo.mIndustryName);
        profileText.setText(userInfo.mCompanyProfile);

        // The size is AutoUtils' percent width of 167 design units, and the default avatar is
        // passed for both image arguments.
        UiUtil.loadCircleImage(headImage, ENTERPRISE_HOST + userInfo.mHeadImg, AutoUtils.getPercentWidthSize(167),
            R.mipmap.ic_default_avatar, R.mipmap.ic_default_avatar);

        UiUtil.loadImage(profileImage, ENTERPRISE_HOST + userInfo.mProfileImg);
    }

    @Override
    public void showLowBalanceReminder() {
        // Recharge opens only if the dialog is confirmed.
        DialogUtil.showDialog(getContext(), "提示", "您的挪车账户余额不足，可能会影响挪车电话的呼入，请及时充值。", this::openRecharge);
    }

    final void openRecharge() {
        // Request code 1 is the one onActivityResult checks to reload the card.
        startActivityForResult(new Intent(getContext(), RechargeActivity.class), 1);
    }

    public void openInviteCode() {
        LaunchUtil.launch(getActivity(), InputInviteCodeActivity.class);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A reload happens only after a successful recharge; a cancelled recharge leaves the card
        // as it is.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK) {
            getPresenter().startLoading();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters from EventBus so that no further refresh events reach this destroyed
        // fragment.
        EventBus.getDefault().unregister(this);
    }
}
