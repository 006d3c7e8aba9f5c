/*
 * Shows one list of invite codes for a single integer state, passed in through newInstance and
 * handed to the presenter in initState; the presenter then fetches pages for that state. State 0
 * gets extra buy entry points: a floating button_buy, a custom empty view with its own buy link,
 * and extra bottom padding on the list. Each row shows a code and, unless its mState is 1, lets
 * the user share it. Sharing opens a ShareDialog, asks the presenter for a ShareEntity, then hands
 * that to RxShare, with loading shown and cleared around the work.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.InviteCode;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.BuyCodeActivity;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListFragment;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.loading.LoadingAndRetryManager;
import com.zt.baseapp.module.loading.SimpleLoadingAndRetryListener;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

@RequiresPresenter(InviteCodePagePresenter.class)
public class InviteCodePageFragment extends BaseListFragment<InviteCode, InviteCodePagePresenter> {

    /**
     * The bundle is the only way state reaches the presenter, so create the fragment here: with
     * the plain constructor getArguments() returns null and initState fails.
     */
    public static InviteCodePageFragment newInstance(int state) {
        Bundle args = new Bundle();
        args.putInt("state", state);
        InviteCodePageFragment fragment = new InviteCodePageFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void initState() {
        // A missing "state" key falls back to 0, which selects the buy-enabled layout.
        int state = getArguments().getInt("state", 0);
        getPresenter().setState(state);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_invite_code_page;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected LoadingAndRetryManager createLoadingManager(View v) {
        // Any state other than 0 keeps the base empty and retry views. The custom layout's
        // buy_text opens BuyCodeActivity, the same screen button_buy opens.
        if (getPresenter().getState() != 0) return super.createLoadingManager(v);

        // Unused codes page: empty view offers a link to buy codes
        return LoadingAndRetryManager.generate(v, new SimpleLoadingAndRetryListener() {
            @Override
            public int getEmptyLayoutId() {
                return R.layout.empty_invite_code;
            }

            @Override
            public void onEmptyViewCreated(View empty) {
                empty.findViewById(R.id.buy_text).setOnClickListener(v -> onBuyButtonClick(v));
            }

            void onBuyButtonClick(View v) {
                LaunchUtil.launch(getContext(), BuyCodeActivity.class);
            }

            @Override
            public void onRetry() {
                loadData(true);
            }
        });
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // Buy clicks pass through throttledClicks before reaching onBuyClick.
        throttledClicks(R.id.button_buy).subscribe(this::onBuyClick);
    }

    private void onBuyClick(Void v) {
        LaunchUtil.launch(getContext(), BuyCodeActivity.class);
    }

    @Override
    public void showEmpty() {
        super.showEmpty();
        // Hiding button_buy on empty leaves the empty layout's own buy link as the only buy entry
        // on state 0.
        findView(R.id.button_buy).setVisibility(View.GONE);
    }

    @Override
    public void hideLoadingView() {
        super.hideLoadingView();
        // Only state 0 shows button_buy. Its bottom padding of 180 percent-height units lets the
        // last rows scroll clear of the button, while other states get none; the top padding of 2
        // repeats onRecyclerViewReady's value.
        findView(R.id.button_buy).setVisibility(getPresenter().getState() != 0 ? View.GONE : View.VISIBLE);
        getRecyclerView().setPadding(0, AutoUtils.getPercentHeightSize(2), 0, getPresenter().getState() != 0 ? 0 : AutoUtils.getPercentHeightSize(180));
    }

    @Override
    protected ViewStub createViewStub(){
        return findView(R.id.view_stub);
    }

    @Override
    protected RecyclerView.Adapter createAdapter(List<InviteCode> objects) {
        return new CommonAdapter<InviteCode>(getContext(), R.layout.item_invite_code, objects) {
            @Override
            protected void convert(ViewHolder holder, InviteCode invite, int position) {
                // The index is 1-based, so position 0 displays "1".
                holder.setText(R.id.text_index, Integer.toString(position + 1));
                holder.setText(R.id.text_code, invite.mCode);
                // Every style below branches on mState == 1. Those rows show the masked login
                // name, left-aligned, with no background. Any other value shows an invite label
                // centred on btn_invite in white, which is the tappable share control.
                holder.setText(R.id.text_state, invite.mState == 1 ? "已使用" : "未使用");
                holder.setTextColorRes(R.id.text_state, invite.mState == 1 ? R.color.orange_ff9e00 : R.color.pink_ff427f);
                holder.setText(R.id.text_user, invite.mState == 1 ? maskPhone(invite.mLoginName) : "邀请注册");
                holder.setBackgroundRes(R.id.text_user, invite.mState == 1 ? 0: R.drawable.btn_invite);
                holder.setTextColorRes(R.id.text_user, invite.mState == 1 ? R.color.orange_ff9800 : R.color.white);
                TextView userText = holder.getView(R.id.text_user);
                userText.setGravity(invite.mState == 1 ? Gravity.LEFT : Gravity.CENTER);
                // The listener is reattached on each bind because holders are reused; onCodeClick
                // ignores mState 1 rows.
                userText.setOnClickListener(v -> onCodeClick(invite, v));
            }

            private void onCodeClick(InviteCode invite, View v) {
                if (invite.mState == 1) return;

                showShareDialog(invite.mCode);
            }

            // Keeps the first 3 and last 4 digits of an 11-digit phone number
            private String maskPhone(String phone) {
                String tip = "***********";

                try {
                    // For example "12345678901" becomes "123****8901". A null or shorter-than-11
                    // input makes substring throw, which is swallowed, so the eleven asterisks
                    // stand. A longer input keeps only characters 0–2 and 7–10.
                    tip = phone.substring(0,3) + "****" + phone.substring(7,11);
                } catch (Exception e) {

                }

                return tip;
            }

            private void showShareDialog(String inviteCode) {
                new ShareDialog(getContext()) {
                    @Override
                    protected void onShare(EnumPlatform.Method method) {
                        // Loading shows while the presenter builds the ShareEntity off the main
                        // thread; flatMap passes it to shareTo, and the share's Response is
                        // toasted. An error from either step clears loading and goes to showError.
                        showLoading();
                        getPresenter().shareInviteCode(inviteCode)
                                .observeOn(AndroidSchedulers.mainThread())
                                .flatMap(o -> shareTo(method, o))
                                .subscribe(res -> handleResult((Response) res), t -> handleError((Throwable) t));
                    }

                    Observable shareTo(EnumPlatform.Method method, ShareEntity entity) {
                        // Loading is cleared before the platform share UI appears; handleResult
                        // and handleError clear it again once the share finishes.
                        finishLoading();
                        return RxShare.getInstance()
                                .setMethod(method)
                                .setShareEntity(entity)
                                .share(getActivity());
                    }

                    private void handleResult(Response response) {
                        finishLoading();
                        ToastUtil.show(response.message);
                    }

                    private void handleError(Throwable t) {
                        finishLoading();
                        showError(t);
                    }
                }.show();
            }
        };
    }

    @Override
    protected void onRecyclerViewReady(RecyclerView recyclerView) {
        // With clipToPadding off, rows scroll through the padded area, so the padding adds scroll
        // room instead of a fixed blank band.
        recyclerView.setClipToPadding(false);
        recyclerView.setPadding(0, AutoUtils.getPercentHeightSize(2), 0, 0);
    }
}
