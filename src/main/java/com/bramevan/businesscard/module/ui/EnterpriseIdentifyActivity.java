/*
 * Screen for viewing and changing the enterprise identify code. When the view is attached, the
 * presenter loads the current code and calls setFormattedText, which shows it in groups of four.
 * The submit button asks the presenter for a default code and shows it the same way. The title-bar
 * save action hides the keyboard and shows a confirmation dialog whose action sends the code with
 * its spaces removed. The field is made unfocusable whenever the keyboard hides, so only a click
 * on it, through showKeyboard, brings editing back.
 */
package com.bramevan.businesscard.module.ui;

import android.view.View;
import android.widget.Button;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.util.DialogUtil;
import com.zt.baseapp.module.ClearEditText;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.SoftKeyBoardListener;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(EnterpriseIdentifyPresenter.class)
public class EnterpriseIdentifyActivity extends BaseActivity<EnterpriseIdentifyPresenter> {

    private ClearEditText codeEdit;
    private Button submitButton;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setTitle("企业识别码")
                .setRightText("保存").setRightClickListener(this::showSaveConfirmDialog);
    }

    private void showSaveConfirmDialog(View view) {
        hideKeyboard();
        // The message text depends on whether the cached user's mCompanyMembersType equals 2; the
        // lambda passed last is the action that leads to submitCode.
        DialogUtil.showDialog(this, "",
                UserManager.getInstance().getCachedUserInfo().mCompanyMembersType == 2 ? "你当前为企业管理员，你修改企业识别码后，你的企业会解散" : "企业识别码修改后，当前的企业信息会更新为新的企业信息",
                () -> submitCode());


    }

    final void submitCode() {
        showLoading();
        // All spaces are removed, so the grouped display "ABCD  EFGH" is sent as "ABCDEFGH".
        getPresenter().submitIdentifyCode(codeEdit.getText().toString().replaceAll(" ", ""));
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_enterprise_identify;
    }

    @Override
    protected void initView() {
        codeEdit = findView(R.id.codeEdit);
        submitButton = findView(R.id.submitButton);
    }

    @Override
    protected void initData() {

    }
    @Override
    protected void bindListeners() {
        // Gaining focus shows the plain code for editing; losing focus strips the spaces before
        // regrouping, so repeated focus changes never pile up extra spacing.
        codeEdit.setOnCustomFocusChangeListener((v, hasFocus) -> {
            if (hasFocus) {
                codeEdit.setText(codeEdit.getText().toString().replaceAll(" ", ""));
            } else {
                // Show the code in groups of four characters
                StringBuilder stringBuilder = new StringBuilder();
                codeEdit.setText(codeEdit.getText().toString().replaceAll(" ", ""));
                for (int i = 0; i < codeEdit.getText().toString().length(); i++) {
                    stringBuilder.append(codeEdit.getText().toString().charAt(i));
                    // For "ABCDEFGHIJ", indices 3 and 7 each add two spaces, giving "ABCD  EFGH
                    // IJ"; a length that is a multiple of four ends with trailing spaces.
                    if ((i + 1) % 4 == 0) {
                        stringBuilder.append("  ");
                    }
                }
                codeEdit.setText(stringBuilder.toString());
            }

        });
        throttledClicks(codeEdit).subscribe(this::showKeyboard);
        throttledClicks(getContentView()).subscribe(this::onContentClicked);
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {

            }

            @Override
            public void onKeyboardHidden(int height) {
                // With the keyboard gone, the field stops taking focus until it is clicked again
                // and showKeyboard makes it focusable.
                codeEdit.setFocusable(false);
            }
        });
        throttledClicks(submitButton).subscribe(this::onSubmitClicked);
    }

    private void showKeyboard(Void aVoid) {

        // Focusability has to be restored before requestFocus, which does not give focus to a view
        // that is not focusable.
        codeEdit.setFocusable(true);
        codeEdit.setFocusableInTouchMode(true);
        codeEdit.requestFocus();
        codeEdit.findFocus();
        KeyboardUtils.showSoftInput(this, codeEdit);
    }

    private void onContentClicked(Void aVoid) {
        hideKeyboard();
    }

    private void onSubmitClicked(Void aVoid) {
        // The submit button does not send the entered code; it starts restartable 2, which fetches
        // a default code and fills the field with it.
        getPresenter().loadDefaultIdentifyCode();
    }

    private void hideKeyboard() {
        codeEdit.setFocusable(false);
        KeyboardUtils.hideSoftInput(this, codeEdit);
    }

    public void setFormattedText(String identifyCode) {
        codeEdit.setText(identifyCode);
        // The cursor is moved to the end of the raw text first; the setText calls that follow
        // replace the text with its grouped form.
        codeEdit.setSelection(codeEdit.getText().length());
        // Show the code in groups of four characters
        StringBuilder stringBuilder = new StringBuilder();
        codeEdit.setText(codeEdit.getText().toString().replaceAll(" ", ""));
        for (int i = 0; i < codeEdit.getText().toString().length(); i++) {
            stringBuilder.append(codeEdit.getText().toString().charAt(i));
            if ((i + 1) % 4 == 0) {
                stringBuilder.append("  ");
            }
        }
        codeEdit.setText(stringBuilder.toString());
    }

}
