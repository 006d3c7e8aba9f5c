/*
 * Second step of registration: collects a password and its confirmation for the account passed in
 * from the previous step, and hands them to RegisterStep2Presenter, which validates them and makes
 * the network calls. Text-change streams push every edit into the presenter and enable or disable
 * the submit button. A submit click asks the presenter to validate, and the presenter later calls
 * onRegisterSuccess on the main thread once registration and login have finished.
 */
package com.bramevan.businesscard.module.ui.account;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.module.ui.MainActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.SoftKeyBoardListener;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;

@RequiresPresenter(RegisterStep2Presenter.class)
public class RegisterStep2Activity extends BaseActivity<RegisterStep2Presenter> {
    protected TextView titleView;
    protected EditText passwordInput;
    protected EditText confirmInput;
    protected Button submitButton;

    /**
     * The "account" key must match the extra read in onViewReady; callers put this bundle into the
     * intent that launches this screen.
     */
    public static Bundle buildArguments(String account) {
        Bundle args = new Bundle();
        args.putString("account", account);
        return args;
    }

    @Override
    public void onViewReady() {
        // The account comes only from the intent, so a launch without buildArguments leaves the
        // presenter's account null.
        String account = getIntent().getStringExtra("account");
        getPresenter().setAccount(account);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register_step2;
    }

    @Override
    protected void initView() {
        titleView = findView(R.id.tv_title);
        passwordInput = findView(R.id.et_register_psw);
        confirmInput = findView(R.id.et_register_confirm);
        submitButton = findView(R.id.btn_done);
    }

    @Override
    protected void initData() {
        titleView.setText("完成注册");
    }

    @Override
    protected void bindListeners() {
        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // presenter's password and confirmation hold strings, possibly empty, before any click can
        // reach validateAndRegister.
        RxTextView.textChanges(passwordInput)
                  .compose(bindUntilEvent(ActivityEvent.DESTROY))
                  .subscribe(text -> onPasswordChanged(text));

        RxTextView.textChanges(confirmInput)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(text -> onConfirmChanged(text));

        // The button is enabled only while both fields are non-empty, and since both streams emit
        // their initial empty text, the first combined value disables it. Length and match checks
        // are left to the presenter.
        Observable.combineLatest(RxTextView.textChanges(passwordInput),
                                RxTextView.textChanges(confirmInput),
                                (psw, confirm) -> isInputFilled(psw, confirm))
                  .compose(bindUntilEvent(ActivityEvent.DESTROY))
                  .subscribe(isFilled -> setSubmitEnabled(isFilled));

        // A click only asks the presenter to validate, and the request itself is started there.
        throttledClicks(submitButton).subscribe(v -> onSubmitClicked(v));

        // Scroll the content up so the submit button stays above the soft keyboard
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int keyboardHeight) {
                // over is how far the keyboard would cover the button. With content height 1800,
                // button bottom 1500 and keyboard 700, the space below the button is 300, so over
                // is 400 and the content scrolls up 400. A 200-pixel keyboard gives -100, so there
                // is no scroll.
                int over = keyboardHeight - (getContentView().getHeight() - submitButton.getBottom());
                if(over >= 0) {
                    getContentView().scrollTo(0, over);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Undoes the offset applied in onKeyboardShown.
                getContentView().scrollTo(0, 0);
            }
        });
    }

    private void onPasswordChanged(CharSequence text) {
        getPresenter().setPassword(text.toString());
    }

    private void onConfirmChanged(CharSequence text) {
        getPresenter().setConfirmPassword(text.toString());
    }

    /**
     * TextUtils.isEmpty treats null and zero-length text alike, so either one gives false.
     */
    static Boolean isInputFilled(CharSequence psw, CharSequence confirm) {
        return !TextUtils.isEmpty(psw) && !TextUtils.isEmpty(confirm);
    }

    private void setSubmitEnabled(Boolean isFilled) {
        submitButton.setEnabled(isFilled);
    }

    protected void onSubmitClicked(Void v) {
        getPresenter().validateAndRegister();
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.title_bar_green);
    }

    /**
     * Clearing the task means Back from MainActivity does not return to the registration screens.
     */
    public void onRegisterSuccess() {
        ToastUtil.show("注册完成");
        LaunchUtil.launch(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }

    public void onPasswordReset() {

    }

    /**
     * super is not called, so Back never just finishes this screen. It returns to LoginActivity,
     * and FLAG_ACTIVITY_CLEAR_TOP removes the activities above an existing instance of it.
     */
    @Override
    public void onBackPressed() {
        LaunchUtil.launch(this, LoginActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
    }
}
