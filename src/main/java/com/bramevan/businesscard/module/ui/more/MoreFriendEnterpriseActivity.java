/*
 * Shows a list of friend enterprises whose rows carry delete, pin, hide/show and detail actions,
 * with an invite action in the title bar. The row actions and the invite check go through the
 * presenter, and several of them show a loading state first. onActionResult and reload are public
 * entry points that both re-request the list, so changes made through the presenter can be
 * reflected on screen. The invite action asks the presenter whether an invite code exists, then
 * opens either a share dialog or the invite-code input screen.
 */
package com.bramevan.businesscard.module.ui.more;

import android.graphics.Paint;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageView;
import android.widget.TextView;

import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.model.entity.BudderEnterprise;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.InputInviteCodeActivity;
import com.bramevan.businesscard.util.DialogUtil;
import com.zhy.autolayout.utils.AutoUtils;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseListActivity;
import com.zt.baseapp.module.listgroup.adapter.CommonAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.thirdpart.RxShare;
import com.zt.baseapp.thirdpart.bean.EnumPlatform;
import com.zt.baseapp.thirdpart.bean.ShareEntity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.List;

import nucleus.factory.RequiresPresenter;
import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 更多好友企业
 */

@RequiresPresenter(MoreFriendEnterprisePresenter.class)
public class MoreFriendEnterpriseActivity extends BaseListActivity<BudderEnterprise, MoreFriendEnterprisePresenter> {

	/**
	 * Assigned in initView and read by bindListeners.
	 */
	private ImageView qrImage;

	@Override
	protected int getLayoutId() {
		return R.layout.activity_more_friend_enterprise;
	}

	@Override
	protected void configureTitleBar(TitleBarBuilder builder) {
		builder
			.setTitleBar(SimpleTitleBar.class)
			.setTitle("好友企业")
			.setRightText("邀请")
			.setRightClickListener(this::onInviteClicked);
	}

	//邀请：有邀请码时显示分享页面，否则去输入邀请码
	private void onInviteClicked(View view) {
		// Loading is cleared in handleInviteCheck or onLoadError; bindUntilEvent(DESTROY) ends the
		// stream when the activity is destroyed, so neither callback runs on a destroyed activity.
		showLoading();
		getPresenter().checkInviteCode()
			.compose(bindUntilEvent(ActivityEvent.DESTROY))
			.subscribe(this::handleInviteCheck, this::onLoadError);
	}

	private void handleInviteCheck(Boolean invited) {
		finishLoading();
		if (invited) {
			 showShareDialog();
		} else {
			openInviteCodeInput();
		}
	}

	private void onLoadError(Throwable e) {
		finishLoading();
		showError(e);
	}

	@Override
	protected void initView() {
		qrImage = findView(R.id.imageview_qr);
	}

	@Override
	protected void initData() {

	}

	@Override
	protected void bindListeners() {
		throttledClicks(qrImage)
			.subscribe();
	}

	//邀请码的分享页面
	private void showShareDialog() {
		// Anonymous ShareDialog whose onShare receives the platform method the user picked.
		ShareDialog dialog = new ShareDialog(this) {
			@Override
			protected void onShare(EnumPlatform.Method method) {
				// The share entity is fetched, delivered on the main thread because RxShare.share
				// is given this activity, then flatMapped into the share call, whose Response
				// message is toasted.
				showLoading();
				getPresenter().getShareEntity()
					.observeOn(AndroidSchedulers.mainThread())
					.flatMap(entity -> shareEntity(method, entity))
					.subscribe(this::showShareResult, this::showShareError);
			}

			Observable<Response> shareEntity(EnumPlatform.Method method, ShareEntity entity) {
				// Loading is cleared before the share UI appears, and cleared again in the result
				// and error handlers.
				finishLoading();
				return RxShare.getInstance()
					.setMethod(method)
					.setShareEntity(entity)
					.share(MoreFriendEnterpriseActivity.this);
			}

			private void showShareResult(Response response) {
				finishLoading();
				ToastUtil.show(response.message);
			}

			private void showShareError(Throwable e) {
				finishLoading();
				showError(e);
			}
		};
		dialog.show();
	}

	@Override
	protected ViewStub createViewStub() {
		return findView(R.id.viewstub);
	}

	@Override
	protected RecyclerView.Adapter createAdapter(List<BudderEnterprise> datas) {
		return new CommonAdapter<BudderEnterprise>(this, R.layout.layout_item_enterprise, datas) {

			@Override
			protected void convert(ViewHolder holder, BudderEnterprise item, int position) {
				// The head image is loaded as a circle sized to 167 design units scaled by screen
				// width, with the default head drawable as placeholder and error image.
				UiUtil.loadCircleImage(
					(ImageView) holder.getView(R.id.imageview_friend),
					"http://cards.example/Vcard/" + item.mHeadImg,
					AutoUtils.getPercentWidthSize(167),
					R.drawable.head_default,
					R.drawable.head_default
				);
				holder.setText(R.id.textview_name, item.mName);
				holder.setText(R.id.tv_name,item.mJob);
				holder.setText(R.id.textview_district, item.mCompanyName);
				// A hidden row (mIsShow 0) gets the hidden background whatever mIsTop is; a shown
				// row with mIsTop 1 gets the pinned background; otherwise 0 clears it. For
				// example, mIsShow 0 and mIsTop 1 gives the hidden background.
				holder.setBackgroundRes(R.id.textview_top,
					item.mIsShow == 0 ? R.drawable.proud_layer_bottomleft_yuan2 : item.mIsTop == 1 ? R.drawable.proud_layer_bottomleft_top_yuan : 0);
				// The company icon appears only when mCompanyName is non-empty.
				holder.setLeftDrawable(R.id.textview_district,TextUtils.isEmpty(item.mCompanyName)?0:R.drawable.tianchong);
				holder.setText(R.id.textview_detail, item.mCompanyProfile);
				holder.setText(R.id.textview_hide, item.mIsShow == 1 ? "隐藏" : "显示");
				holder.setText(R.id.textview_to_top, item.mIsTop == 1 ? "取消置顶" : "置顶");
				//删除线
				TextView tvHide = holder.getView(R.id.textview_hide);
				// The strike-through bit is set with OR or cleared with AND-NOT so other paint
				// flags survive. Both branches are needed because recycled views keep old flags.
				// It applies when mCustomerUserId equals mFriendID, which also picks dark blue
				// over gray.
				tvHide.setPaintFlags(item.mCustomerUserId == item.mFriendID ? tvHide.getPaintFlags() | Paint.STRIKE_THRU_TEXT_FLAG : tvHide.getPaintFlags() & ~Paint.STRIKE_THRU_TEXT_FLAG);
				tvHide.setTextColor(ContextCompat.getColor(MoreFriendEnterpriseActivity.this,(item.mCustomerUserId == item.mFriendID)?R.color.t_dark_blue:R.color.t_gray));
				TextView tv = holder.getView(R.id.textview_to_top);
				tv.getPaint().setFakeBoldText(true);
				// The profile text and the friend root view are shown in turn, never both.
				holder.setVisible(R.id.textview_detail, !TextUtils.isEmpty(item.mCompanyProfile));
				holder.setVisible(R.id.textview_friend_root, TextUtils.isEmpty(item.mCompanyProfile));
				// Listeners are rebound on every bind so a recycled row acts on its current item.
				holder.setOnClickListener(R.id.imageview_delete, v ->
					confirmDelete(item, v));
				holder.setOnClickListener(R.id.textview_to_top, v ->
					toggleTop(item, v));
				holder.setOnClickListener(R.id.textview_hide, v ->
					toggleShow(item, v));
				holder.getConvertView().setOnClickListener(v ->
					openDetail(item, v));
			}

      //删除按钮的onItemClick逻辑
			void confirmDelete(BudderEnterprise item, View v) {
				// Deletion runs only after the user confirms the dialog.
				DialogUtil.showDialog(MoreFriendEnterpriseActivity.this, "提示", "是否删除好友企业?", () -> deleteEnterprise(item));
			}

			private void deleteEnterprise(BudderEnterprise item) {
				showLoading();
				getPresenter().deleteEnterprise(item.mID);
			}

	    //置顶按钮的onItemClick逻辑
			void toggleTop(BudderEnterprise item, View v) {
				// Flips mIsTop, so 1 becomes 0 and any other value becomes 1, while mIsShow is
				// sent unchanged.
				getPresenter().updateEnterprise(item.mID, item.mIsTop == 1 ? 0 : 1, item.mIsShow);
			}

	   //显示、隐藏按钮的onItemClick逻辑
			void toggleShow(BudderEnterprise item, View v) {
				// Flips mIsShow and always sends 0 for top, so hiding or showing also unpins. For
				// example, mIsTop 1 and mIsShow 1 sends top 0 and show 0.
				getPresenter().updateEnterprise(item.mID, 0, item.mIsShow == 1 ? 0 : 1);
			}
      //ItemView的点击逻辑
			private void openDetail(BudderEnterprise item, View v) {
				// The detail screen is keyed by mFriendID, not by the row's mID.
				LaunchUtil.launch(MoreFriendEnterpriseActivity.this, EnterpriseDetailActivity.class,
					EnterpriseDetailActivity.buildArguments(item.mFriendID));
			}
		};
	}

	//操作结果提示并刷新列表
	public void onActionResult(Response response) {
		ToastUtil.show(response.message);
		// Toasts the message first, then re-requests the list with the same call reload uses.
		getPresenter().requestPage(true);
	}

	public void openInviteCodeInput() {
		LaunchUtil.launch(this, InputInviteCodeActivity.class);
	}

	public void reload() {
		getPresenter().requestPage(true);
	}

}
