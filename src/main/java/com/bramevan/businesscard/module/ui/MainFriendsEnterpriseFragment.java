/*
 * Shows the user's friend enterprises as a list row by row, adding a toolbar and an invite button
 * on top of BaseListFragment, with network work delegated to MainFriendsEnterprisePresenter. Each
 * row shows an avatar, texts and a status icon, and has buttons that send a toggled pin or
 * visibility state through the presenter's updateEnterprise. onUpdateSuccess toasts the returned
 * message and requests the list again. The invite button first asks the presenter whether the user
 * already has an enterprise, then opens either a share dialog or the invite code screen.
 */
package com.bramevan.businesscard.module.ui;

import android.graphics.Rect;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.android.FragmentEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.zhy.autolayout.utils.AutoUtils;
import com.zhy.autolayout.utils.ScreenUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;

/**
 * The nucleus annotation tells the framework which presenter class to create for this fragment,
 * which getPresenter then returns.
 */
@RequiresPresenter(MainFriendsEnterprisePresenter.class)
public class MainFriendsEnterpriseFragment extends BaseListFragment<BudderEnterprise, MainFriendsEnterprisePresenter> {

    public static MainFriendsEnterpriseFragment newInstance() {
        return new MainFriendsEnterpriseFragment();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_friendsenterprise;
    }

    @Override
    protected void initView() {
        ((TextView) findView(R.id.tvTitle)).setText("好友企业");
        // On API 19 and above the toolbar is pushed down by the status bar height so its content
        // does not sit under the status bar; older versions get no padding.
        if (Build.VERSION.SDK_INT >= 19) {
            int statusHeight = ScreenUtils.getStatusBarHeight(getActivity());
            findView(R.id.rlToolbar).setPadding(0, statusHeight, 0, 0);
        }
    }

    @Override
    protected void initData() {
    }

    @Override
    protected void bindListeners() {
        // Each click that passes the throttle starts the enterprise check in onInviteClick.
        throttledClicks(R.id.tvInvite).subscribe(this::onInviteClick);
    }

    /**
     * 判断是否创建企业
     *
     * @param v 被点击的View
     */
    private void onInviteClick(Void v) {
        // Binding until DESTROY unsubscribes once the fragment is destroyed, so the result
        // callbacks do not run on a dead fragment.
        getPresenter().hasEnterprise()
                .compose(bindUntilEvent(FragmentEvent.DESTROY))
                .subscribe(this::onInviteCheckResult, this::onError);
    }

    /**
     * 根据是否已有企业,显示分享弹窗或打开输入邀请码页面
     *
     * @param hasEnterprise true表示有企业 false表示没有
     */
    private void onInviteCheckResult(Boolean hasEnterprise) {
        // A true result opens the share dialog, and a false result opens the invite code page
        // instead.
        if (hasEnterprise) {
            //表示已经有企业
            showShareDialog();
        } else {
            openInputInviteCode();
        }
    }

    private void onError(Throwable throwable) {
        showError(throwable);
    }

    /**
     * 分享弹窗
     */
    private void showShareDialog() {
        // The dialog calls onShare with the platform method the user picked.
        new ShareDialog(getContext()) {
            @Override
            protected void onShare(EnumPlatform.Method method) {
                // flatMap starts the share only after the share entity has been loaded, and its
                // Response message is toasted on success.
                getPresenter().loadShareEntity()
                        .flatMap(shareEntity -> shareEntity(method, shareEntity))
                        .subscribe(this::showShareSuccess, this::showError);
            }

            final Observable<Response> shareEntity(EnumPlatform.Method method, ShareEntity shareEntity) {
                return RxShare.getInstance()
                        .setMethod(method)
                        .setShareEntity(shareEntity)
                        .share(getActivity());

            }

            // A qualified call is needed because this inner method shadows the fragment's
            // showError; an unqualified call would call itself forever.
            private void showError(Throwable throwable) {
                MainFriendsEnterpriseFragment.this.showError(throwable);
            }

            void showShareSuccess(Response response) {
                ToastUtil.show(response.message);
            }
        }.show();
    }

    @Override
    protected void onRecyclerViewReady(RecyclerView recyclerView) {
        super.onRecyclerViewReady(recyclerView);
        // Every item gets a top gap of 43 units, scaled to the screen height by AutoUtils.
        recyclerView.addItemDecoration(new RecyclerView.ItemDecoration() {
            @Override
            public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
                super.getItemOffsets(outRect, view, parent, state);
                // Set after super so it replaces whatever offset the base decoration left in
                // outRect.
                outRect.top = AutoUtils.getPercentHeightSize(43);
            }
        });
    }

    @Override
    protected ViewStub createViewStub() {
        // Supplies this layout's ViewStub to the base list class.
        return findView(R.id.listViewStub);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<BudderEnterprise> data) {
        return new CommonAdapter<BudderEnterprise>(getContext(), R.layout.item_budderenterprise, data) {
            @Override
            protected void convert(ViewHolder viewHolder, BudderEnterprise budderEnterprise, int position) {
                // The avatar path is appended to a fixed base address, sized to 167 width units,
                // and the same default head drawable is passed for both fallback images.
                UiUtil.loadCircleImage((ImageView) viewHolder.getView(R.id.ivHeadImg), "http://mobile.example/Vcard/" + budderEnterprise.mHeadImg,
                        AutoUtils.getPercentWidthSize(167), R.drawable.ic_default_head, R.drawable.ic_default_head);
                viewHolder.setText(R.id.tvName, budderEnterprise.mName);
                viewHolder.setText(R.id.tvJob, budderEnterprise.mJob);
                viewHolder.setText(R.id.tvCompanyName, budderEnterprise.mCompanyName);
                // Hidden takes priority over pinned: mIsShow 0 with mIsTop 1 shows the hide icon,
                // while mIsShow 1 with mIsTop 0 leaves resource 0, so no icon.
                int statusIcon = 0;
                if (budderEnterprise.mIsShow == 0) {
                    //表示隐藏
                    statusIcon = R.drawable.ic_at_hide;
                } else if (budderEnterprise.mIsTop == 1) {
                    statusIcon = R.drawable.ic_at_top;
                }
                viewHolder.setImageResource(R.id.ivStatus, statusIcon);
                // An empty company name gets no background, so no empty shaded box is drawn.
                int nameBackground = TextUtils.isEmpty(budderEnterprise.mCompanyName) ? 0 : R.drawable.shape_f1f1f1_c144;
                viewHolder.setBackgroundRes(R.id.tvCompanyName, nameBackground);
                viewHolder.setText(R.id.tvProfile, budderEnterprise.mCompanyProfile);
                // Button labels name the action opposite to the current state, so a shown item
                // offers hide and a pinned item offers unpin.
                viewHolder.setText(R.id.tvIsShow, budderEnterprise.mIsShow == 1 ? "隐藏" : "显示");
                viewHolder.setText(R.id.tvIsTop, budderEnterprise.mIsTop == 1 ? "取消置顶" : "置顶");
                TextView tvProfile = viewHolder.getView(R.id.tvProfile);
                // An empty profile is centred horizontally; otherwise the text is left aligned.
                tvProfile.setGravity(TextUtils.isEmpty(budderEnterprise.mCompanyProfile) ? Gravity.CENTER_HORIZONTAL : Gravity.LEFT);
                // The listeners are set again on each bind, so a recycled row always acts on the
                // item it currently shows.
                viewHolder.setOnClickListener(R.id.tvIsTop, v -> onTopClick(budderEnterprise, v));
                viewHolder.setOnClickListener(R.id.tvIsShow, v -> onHideClick(budderEnterprise, v));
                viewHolder.getConvertView().setOnClickListener(v -> onItemClick(budderEnterprise, v));
            }

            /**
             * 置顶操作
             * @param budderEnterprise    显示对象
             * @param view 被点击View
             */
            final void onTopClick(BudderEnterprise budderEnterprise, View view) {
                // Flips only the pin flag and keeps visibility; for example mIsTop 1 with mIsShow
                // 1 sends (mID, 0, 1).
                getPresenter().updateEnterprise(budderEnterprise.mID, budderEnterprise.mIsTop == 1 ? 0 : 1, budderEnterprise.mIsShow);
            }

            /**
             * 隐藏操作
             * @param budderEnterprise    显示对象
             * @param view 被点击View
             */
            final void onHideClick(BudderEnterprise budderEnterprise, View view) {
                // Flips visibility and always sends pin 0, so hiding or showing also unpins; for
                // example mIsShow 1 sends (mID, 0, 0).
                getPresenter().updateEnterprise(budderEnterprise.mID, 0, budderEnterprise.mIsShow == 1 ? 0 : 1);
            }

            private void onItemClick(BudderEnterprise budderEnterprise, View view) {
                // The detail screen is keyed by mFriendID, not by the row's mID used for updates.
                LaunchUtil.launch(getActivity(), EnterpriseDetailActivity.class, EnterpriseDetailActivity.buildArguments(budderEnterprise.mFriendID));
            }
        };
    }

    /**
     * 显示返回信息并刷新列表
     *
     * @param response 返回信息
     */
    public void onUpdateSuccess(Response response) {
        // Shows the server's message before the list is reloaded.
        ToastUtil.show(response.message);
        // After a successful update the list is reloaded so the change shows.
        getPresenter().requestPage(true);
    }

    /**
     * 打开输入邀请码页面
     */
    public void openInputInviteCode() {
        // Opens the invite code screen with no arguments.
        LaunchUtil.launch(getActivity(), InputInviteCodeActivity.class);
    }
}
