/*
 * Collects a six-character invite code typed into an EditText and mirrors each character into one
 * of six TextView boxes. Submit is enabled only at exactly six characters, and pressing it passes
 * the text to the presenter, which sends it. Tapping the root layout hides the keyboard. A phone
 * button asks for CALL_PHONE and then opens BuyCodeActivity and closes this screen whatever the
 * answer; every finish skips the exit animation.
 */
package com.bramevan.businesscard.module.ui;

import android.Manifest;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.tbruyelle.rxpermissions.RxPermissions;
import com.bramevan.businesscard.R;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.KeyboardUtils;
import com.zt.baseapp.utils.LaunchUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(InputInviteCodePresenter.class)
public class InputInviteCodeActivity extends BaseActivity<InputInviteCodePresenter> {

  private LinearLayout rootLayout;
  private EditText     etInviteCode;
  private TextView     tvCode1;
  private TextView     tvCode2;
  private TextView     tvCode3;
  private TextView     tvCode4;
  private TextView     tvCode5;
  private TextView     tvCode6;
  private Button       btnSubmit;

  @Override
  protected int getLayoutId() {
    return R.layout.activity_input_invite_code;
  }

  @Override
  protected void initView() {
    rootLayout = findView(R.id.rootLayout);
    etInviteCode = findView(R.id.etInviteCode);

    tvCode1 = findView(R.id.tvCode1);
    tvCode2 = findView(R.id.tvCode2);
    tvCode3 = findView(R.id.tvCode3);
    tvCode4 = findView(R.id.tvCode4);
    tvCode5 = findView(R.id.tvCode5);
    tvCode6 = findView(R.id.tvCode6);

    btnSubmit = findView(R.id.btnSubmit);
  }

  @Override
  protected void initData() {
    KeyboardUtils.hideSoftInput(this, etInviteCode);
  }

  private void hideKeyboard(Void v) {
    KeyboardUtils.hideSoftInput(this, etInviteCode);
  }

  @Override
  protected void bindListeners() {
    throttledClicks(rootLayout).subscribe(this::hideKeyboard);
    // RxBinding emits the current text when subscribing, so the boxes and the submit button get
    // their state at once, not only after the first keystroke.
    RxTextView.textChanges(etInviteCode).subscribe(this::onInputChanged);
    throttledClicks(btnSubmit).subscribe(this::submitCode);
    // ensure turns each throttled click into a permission request and emits whether CALL_PHONE was
    // granted.
    throttledClicks(R.id.tvBtnPhone)
        .compose(new RxPermissions(this).ensure(Manifest.permission.CALL_PHONE))
        .subscribe(this::onCallPermissionResult);
  }

  private void onInputChanged(CharSequence inputCode) {
    String code = inputCode.toString();
    int length = code.length();
    // Only a length of exactly six enables submit: "12345" leaves it disabled with boxes 1 to 5
    // selected, and a seventh character would disable it again while the boxes keep showing the
    // first six.
    btnSubmit.setEnabled(length == 6);
    updateCodeDisplay(length, code);
  }

  private void submitCode(Void aVoid) {
    getPresenter().submitInviteCode(etInviteCode.getText().toString());
  }

  /**
   * The grant result is not read; BuyCodeActivity opens and this screen closes either way.
   */
  private void onCallPermissionResult(Boolean granted) {
    LaunchUtil.launch(this, BuyCodeActivity.class);
    finish();
  }

  @Override
  public StatusBarValue getStatusBarValue() {
    return new StatusBarValue().setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
        .setColorRes(
            com.zt.baseapp.R.color.transparent);
  }

  /**
   * Box n is selected and shows character n-1 once the length is at least n; each substring is
   * guarded by that check, so a shorter code never goes out of bounds.
   */
  private void updateCodeDisplay(int length, String code) {
    tvCode1.setSelected(length >= 1);
    tvCode2.setSelected(length >= 2);
    tvCode3.setSelected(length >= 3);
    tvCode4.setSelected(length >= 4);
    tvCode5.setSelected(length >= 5);
    tvCode6.setSelected(length >= 6);

    tvCode1.setText(length >= 1 ? code.substring(0, 1) : "");
    tvCode2.setText(length >= 2 ? code.substring(1, 2) : "");
    tvCode3.setText(length >= 3 ? code.substring(2, 3) : "");
    tvCode4.setText(length >= 4 ? code.substring(3, 4) : "");
    tvCode5.setText(length >= 5 ? code.substring(4, 5) : "");
    tvCode6.setText(length >= 6 ? code.substring(5, 6) : "");
  }

  @Override
  public void finish() {
    super.finish();
    // Turns off the exit animation for every finish, including the one the presenter calls after a
    // successful submit.
    overridePendingTransition(0, 0);
  }
}
