/*
 * Lets the user edit a business card. The intent carries a UserInfo and a list of CardInfoItem
 * that are handed to the presenter, and a RecyclerView renders the presenter's list through three
 * delegates chosen by each item's mName. Row edits are written straight into the shared
 * CardInfoItem objects, while department and job edits are forwarded to the presenter. Image
 * fields and the head picture go through a permission request, an image picker and an upload
 * before the result is stored and shown. initData and bindListeners use views found in initView,
 * so they depend on it running first.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.Constant;
import com.bramevan.businesscard.model.entity.CardInfoItem;
import com.bramevan.businesscard.model.entity.FileEntity;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.bramevan.businesscard.util.DialogUtil;
import com.zt.baseapp.module.base.BaseSoftActivity;
import com.zt.baseapp.module.listgroup.ItemViewDelegate;
import com.zt.baseapp.module.listgroup.adapter.MultiItemTypeAdapter;
import com.zt.baseapp.module.listgroup.utils.ViewHolder;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.UiUtil;

import java.util.ArrayList;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(EditCardPresenter.class)
public class EditCardActivity extends BaseSoftActivity<EditCardPresenter> {

    /**
     * Found in initView; used by initData, bindListeners, showUserInfo and refreshList.
     */
    private RecyclerView recyclerView;
    private ImageView headImageView;
    private EditText departmentEdit;
    private EditText jobEdit;

    /**
     * The keys must match the ones read in onViewReady, and the list travels as a Serializable,
     * which is why it is typed as ArrayList.
     */
    public static Bundle createArguments(UserInfo user, ArrayList<CardInfoItem> cards) {
        Bundle bundle = new Bundle();
        bundle.putSerializable("userInfo", user);
        bundle.putSerializable("cardInfo", cards);
        return bundle;
    }

    @Override
    public void onViewReady() {
        // Reads back the extras written by createArguments and gives the user before the card list
        // to the presenter.
        UserInfo user = (UserInfo) getIntent().getSerializableExtra("userInfo");
        ArrayList<CardInfoItem> cards = (ArrayList<CardInfoItem>) getIntent().getSerializableExtra("cardInfo");
        getPresenter().setUserInfo(user);
        getPresenter().loadCards(cards);
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("个人信息编辑")
                .setRightText("保存")
                .setRightClickListener(this::onSaveClicked);
    }

    /**
     * Save does no validation here and only calls the presenter's reload.
     */
    private void onSaveClicked(View v) {
        getPresenter().reload();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_card;
    }

    @Override
    protected void initView() {
        recyclerView = findView(R.id.recycler_view);
        headImageView = findView(R.id.head_img);
        departmentEdit = findView(R.id.department_edit);
        jobEdit = findView(R.id.job_edit);

        // Nested scrolling is turned off so the list scrolls with its enclosing layout instead of
        // on its own, and auto-measure lets it size to its rows.
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setSmoothScrollbarEnabled(true);
        layoutManager.setAutoMeasureEnabled(true);
        recyclerView.setHasFixedSize(true);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
    }

    @Override
    protected void initData() {
        // The adapter renders the list returned by getCardItems. Later adds and removes change
        // that list and are followed by notifyDataSetChanged in refreshList. The three
        // isForViewType checks exclude each other ("姓名", "微信", or neither), so each item matches
        // one delegate.
        MultiItemTypeAdapter<CardInfoItem> adapter = new MultiItemTypeAdapter<>(this, getPresenter().getCardItems());
        adapter.addItemViewDelegate(new ItemViewDelegate<CardInfoItem>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_edit_create_name;
            }

            @Override
            public boolean isForViewType(CardInfoItem item, int position) {
                return "姓名".equals(item.mName);
            }

            @Override
            public void convert(ViewHolder holder, CardInfoItem item, int position) {
                // The row is never recycled, so this EditText, whose text subscription captured
                // this item and lives until DESTROY, cannot be rebound to a different item and
                // overwrite its value.
                holder.setIsRecyclable(false);
                holder.setVisible(R.id.delete_btn, false);
                holder.setVisible(R.id.add_btn, false);
                holder.setText(R.id.name_text, item.mName);

                EditText editText = holder.getView(R.id.value_edit);
                editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                editText.setText(item.mValue);
                // textChanges emits the current text on subscribe, so mValue is immediately
                // rewritten with the value just set, then follows each keystroke.
                RxTextView.textChanges(editText)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> updateValue(item, s));
            }

            void updateValue(CardInfoItem item, CharSequence s) {
                item.mValue = s.toString();
            }
        }).addItemViewDelegate(new ItemViewDelegate<CardInfoItem>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_edit_create_wechat;
            }

            @Override
            public boolean isForViewType(CardInfoItem item, int position) {
                return "微信".equals(item.mName);
            }

            @Override
            public void convert(ViewHolder holder, CardInfoItem item, int position) {
                // The image and the add field depend on the same mUrl test, so exactly one of them
                // is shown: add field when no upload exists, image after one.
                holder.setVisible(R.id.delete_btn, item.mCanDelete);
                holder.setVisible(R.id.wechat_img, !TextUtils.isEmpty(item.mUrl));
                holder.setVisible(R.id.add_btn_field, TextUtils.isEmpty(item.mUrl));
                // The position captured here is the one at bind time. The new item is inserted at
                // position + 1, directly below this row.
                holder.setOnClickListener(R.id.add_btn, v -> addItemAfter(position, item, v));
                holder.setOnClickListener(R.id.delete_btn, v -> deleteItem(item, v));
                holder.setOnClickListener(R.id.add_btn_field, v -> onEmptyPhotoClicked(item, v));
                holder.setOnClickListener(R.id.wechat_img, v -> onPhotoClicked(item, v));
            }

            private void addItemAfter(int position, CardInfoItem item, View v) {
                getPresenter().getCardItems().add(position + 1, CardInfoItem.addCardInfoItem(item.mName));
                refreshList();
            }

            final void deleteItem(CardInfoItem item, View v) {
                getPresenter().removeItem(item);
                refreshList();
            }

            // Tapping the empty field and tapping the existing image take the same route:
            // permission, pick, upload, replacing mUrl.
            final void onEmptyPhotoClicked(CardInfoItem item, View v) {
                requestPhotoPermission(item);
            }

            private void onPhotoClicked(CardInfoItem item, View v) {
                requestPhotoPermission(item);
            }
        }).addItemViewDelegate(new ItemViewDelegate<CardInfoItem>() {
            @Override
            public int getItemLayoutId() {
                return R.layout.item_edit_create_name;
            }

            @Override
            public boolean isForViewType(CardInfoItem item, int position) {
                return !"姓名".equals(item.mName) && !"微信".equals(item.mName);
            }

            @Override
            public void convert(ViewHolder holder, CardInfoItem item, int position) {
                // Not recyclable, for the same reason as the name row: the text subscription below
                // is tied to this item.
                holder.setIsRecyclable(false);
                holder.setVisible(R.id.delete_btn, item.mCanDelete);
                // Hides the underline only on the last row; with 4 items, position 3 has none.
                holder.setVisible(R.id.value_underline, position != getPresenter().getCardItems().size() - 1);
                // Only the label is spaced out; item.mName stays "QQ".
                holder.setText(R.id.name_text, "QQ".equals(item.mName) ? "Q  Q" : item.mName);

                EditText editText = holder.getView(R.id.value_edit);
                // Only type 5 gets the 50-character cap in this delegate.
                if (item.mType == 5) {
                    editText.setFilters(new InputFilter[]{new InputFilter.LengthFilter(50)});
                }

                editText.setHint(item.getEditHint());
                editText.setText(item.mValue);
                // Item types 1 and 3 take digits, type 4 takes an e-mail address
                int inputType = EditorInfo.TYPE_CLASS_TEXT;
                if (item.mType == 1 || item.mType == 3) {
                    inputType = InputType.TYPE_CLASS_NUMBER;
                } else if (item.mType == 4) {
                    inputType = InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS;
                }
                editText.setInputType(inputType);
                RxTextView.textChanges(editText)
                        .compose(bindUntilEvent(ActivityEvent.DESTROY))
                        .subscribe(s -> updateValue(item, s));
                holder.setOnClickListener(R.id.add_btn, v -> addItemAfter(position, item, v));
                holder.setOnClickListener(R.id.delete_btn, v -> deleteItem(item, v));
            }

            void updateValue(CardInfoItem item, CharSequence s) {
                item.mValue = s.toString();
            }

            // Inserts a new item created from this item's mName right after the tapped row, then
            // redraws the whole list.
            private void addItemAfter(int position, CardInfoItem item, View v) {
                getPresenter().getCardItems().add(position + 1, CardInfoItem.addCardInfoItem(item.mName));
                refreshList();
            }

            private void deleteItem(CardInfoItem item, View v) {
                getPresenter().removeItem(item);
                refreshList();
            }
        });
        recyclerView.setAdapter(adapter);
    }

    /**
     * RxPermissions emits true only if every permission in Constant.PERMISSIONS is granted. The
     * chain is dropped on DESTROY, and the result is handled on the main thread.
     */
    private void requestPhotoPermission(CardInfoItem item) {
        new RxPermissions(this)
                .request(Constant.PERMISSIONS)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .observeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> onPhotoPermissionResult(item, result));
    }

    /**
     * When granted, the picked image path goes to uploadImage and picker errors are shown. When
     * denied, the settings dialog is shown instead.
     */
    private void onPhotoPermissionResult(CardInfoItem item, Boolean result) {
        if (result) {
            DialogUtil.pickImage(this)
                    .compose(bindUntilEvent(ActivityEvent.DESTROY))
                    .subscribe(url -> uploadImage(item, url),
                            this::showPickError);
        } else {
            DialogUtil.showSettingsDialog(this, "相机或存储");
        }
    }

    /**
     * Both the success and the error path call finishLoading, so the progress shown here is
     * dismissed either way.
     */
    private void uploadImage(CardInfoItem item, String url) {
        showProgress("上传中...");
        getPresenter()
                .uploadFile(url)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(file -> onImageUploaded(item, file), this::showUploadError);
    }

    private void onImageUploaded(CardInfoItem item, FileEntity file) {
        finishLoading();
        // Storing the URL on the shared item, then redrawing, switches the WeChat row from its add
        // field to the image.
        item.mUrl = file.mFileurl;
        refreshList();
    }

    private void showUploadError(Throwable throwable) {
        finishLoading();
        showError(throwable);
    }

    /**
     * No finishLoading here, because no progress is shown before the picker returns.
     */
    private void showPickError(Throwable throwable) {
        showError(throwable);
    }

    @Override
    protected void bindListeners() {
        // Opens EditActivity with request code 1. Its result is appended to the card list in
        // onActivityResult.
        throttledClicks(R.id.add_custom_field).subscribe(this::openCustomField);
        // skip(1) drops the value textChanges emits on subscribe, so only later changes reach the
        // presenter. Text set afterwards by showUserInfo is still forwarded.
        RxTextView.textChanges(departmentEdit)
                .skip(1)
                .subscribe(this::onDepartmentChanged);
        RxTextView.textChanges(jobEdit)
                .skip(1)
                .subscribe(this::onJobChanged);
        // ensure turns each throttled tap into a permission request whose Boolean result decides
        // between picking and the settings dialog.
        throttledClicks(headImageView)
                .compose(new RxPermissions(this).ensure(Constant.PERMISSIONS))
                .subscribe(this::onCameraPermission);
    }

    private void openCustomField(Void aVoid) {
        LaunchUtil.launchForResult(this, EditActivity.class,
                EditActivity.createArguments("自定义", "", "请输入自定义字段"),
                1);
    }

    private void onDepartmentChanged(CharSequence s) {
        getPresenter().setDepartment(s.toString());
    }

    private void onJobChanged(CharSequence s) {
        getPresenter().setJob(s.toString());
    }

    private void onCameraPermission(Boolean result) {
        // The picker runs on an io thread and delivers the chosen path on the main thread, where
        // the upload progress is shown.
        if (result) {
            DialogUtil.pickImage(this)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(this::uploadHeadImage);
        } else {
            DialogUtil.showSettingsDialog(this, "相机或存储");
        }
    }

    private void uploadHeadImage(String filepath) {
        showProgress("上传中...");
        getPresenter().uploadHeadImg(filepath);
    }

    /**
     * With a stored head image, it loads as a circle at size 180 with a default placeholder. With
     * none, it shows the add-photo prompt instead.
     */
    public void showUserInfo(UserInfo user) {
        if (!TextUtils.isEmpty(user.mHeadImg)) {
            UiUtil.loadCircleImage(headImageView, "http://mobile.example/Vcard/" + user.mHeadImg,
                    180, R.drawable.defaul_men, R.drawable.defaul_men);
        } else {
            headImageView.setImageResource(R.drawable.add_photo);
        }
        departmentEdit.setText(user.mDepartment);
        jobEdit.setText(user.mJob);
    }

    public void refreshList() {
        // The title view is made focusable and takes focus, and the keyboard is hidden, so no row
        // EditText holds focus while every row is rebuilt.
        getTitleBar().getTitleView().setFocusable(true);
        getTitleBar().getTitleView().setFocusableInTouchMode(true);
        getTitleBar().getTitleView().requestFocus();
        KeyboardUtils.hideSoftInput(this);
        recyclerView.getAdapter().notifyDataSetChanged();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Request code 1 pairs with openCustomField. A blank "data" extra adds nothing, and
        // otherwise a new item named by it is appended at the end of the list.
        if (requestCode == 1 && resultCode == RESULT_OK) {
            String name = data.getStringExtra("data");
            if (!TextUtils.isEmpty(name)) {
                getPresenter().getCardItems().add(getPresenter().getCardItems().size(), CardInfoItem.addCardInfoItem(name));
                refreshList();
            }
        }
    }
}
