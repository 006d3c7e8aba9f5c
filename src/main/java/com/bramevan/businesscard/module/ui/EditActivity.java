/*
 * Edits one text value. A caller builds the extras with createArguments; onViewReady reads them,
 * initView finds the widgets, and initData fills them. Confirm returns the typed text under "data"
 * with RESULT_OK. Cancel finishes without setting a result, so the caller gets Android's default
 * cancelled result.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.TextView;

import com.zt.baseapp.R;
import com.zt.baseapp.module.base.BaseActivity;

import nucleus.presenter.Presenter;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.KeyboardUtils;

public class EditActivity extends BaseActivity<Presenter> {

    private TextView titleView;

    private EditText inputView;

    private String title;

    private String content;

    private String hint;

    private int inputType;

    /**
     * The extra keys here must match the ones onViewReady reads.
     */
    public static Bundle createArguments(String title, String content, String hint,
                                         int inputType) {
        Bundle args = new Bundle();
        args.putString("title", title);
        args.putString("content", content);
        args.putString("hint", hint);
        args.putInt("inputType", inputType);
        return args;
    }

    public static Bundle createArguments(String title, String content, String hint) {
        return createArguments(title, content, hint, EditorInfo.TYPE_CLASS_TEXT);
    }

    @Override
    public void onViewReady() {
        title = getIntent().getStringExtra("title");
        content = getIntent().getStringExtra("content");
        hint = getIntent().getStringExtra("hint");
        // When no input type is passed, plain text is used.
        inputType = getIntent().getIntExtra("inputType", EditorInfo.TYPE_CLASS_TEXT);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_edit_dialog;
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.dialog_title_tv);
        inputView = findView(R.id.dialog_input_et);
    }

    @Override
    protected void initData() {
        // initData needs the views from initView and the values from onViewReady, so both must
        // have run first.
        titleView.setText(title);
        inputView.setInputType(inputType);
        inputView.setHint(hint);
        inputView.setText(content);
        // The cursor is placed after the existing text. A null content leaves the field empty with
        // the cursor at 0.
        inputView.setSelection(inputView.getText().length());
    }

    private void onCancelClicked(Object o) {
        finish();
    }

    @Override
    protected void bindListeners() {
        throttledClicks(R.id.dialog_neg_btn).subscribe(o -> onCancelClicked(o));
        throttledClicks(R.id.dialog_posi_btn).subscribe(o -> onConfirmClicked(o));
    }

    private void onConfirmClicked(Object o) {
        setResult(Activity.RESULT_OK,
                  new Intent().putExtra("data", inputView.getText().toString()));
        finish();
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN).setColorRes(
                R.color.transparent);
    }

    @Override
    public void finish() {
        super.finish();
        // The soft keyboard is hidden and the exit animation turned off on every finish, whether
        // from confirm or cancel.
        KeyboardUtils.hideSoftInput(this);
        overridePendingTransition(0, 0);
    }
}
