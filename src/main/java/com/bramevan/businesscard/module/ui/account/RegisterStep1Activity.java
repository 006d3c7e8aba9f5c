/*
 * Collects a phone number and password for the first registration step and copies each edit into
 * RegisterStep1Presenter, so the presenter holds the latest input. The code button asks the
 * presenter to send an SMS, and the presenter answers through onCodeSent, which runs a 60-step
 * countdown on that button. The register button is enabled only when both fields are non-empty and
 * runs the presenter's registration chain. A successful result shows a toast and keeps the user
 * here, while an error opens RegisterStep2Activity with the phone.
 */
package com.bramevan.businesscard.module.ui.account;

import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.bramevan.businesscard.R;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RxCountDown;
import com.zt.baseapp.utils.SoftKeyBoardListener;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@RequiresPresenter(RegisterStep1Presenter.class)
public class RegisterStep1Activity extends BaseActivity<RegisterStep1Presenter> {
    /**
     * These are looked up in initView and stay null until it has run; bindListeners and the
     * countdown rely on them.
     */
    protected EditText phoneEditText;
    protected EditText passwordEditText;
    protected Button getCodeButton;
    protected Button registerButton;


    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.white)
                .setIconRes(R.drawable.back);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.register_step1_activity;
    }

    @Override
    protected void initView() {
        phoneEditText = findView(R.id.phone_edit_text);
        passwordEditText = findView(R.id.password_edit_text);
        getCodeButton = findView(R.id.get_code_button);
        registerButton = findView(R.id.register_button);

    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        throttledClicks(getCodeButton).subscribe(this::onGetCodeClicked);
        throttledClicks(registerButton).subscribe(this::onRegisterClicked);

        // RxBinding emits the current text on subscription, so the presenter gets the initial
        // field values before any typing.
        RxTextView.textChanges(phoneEditText).subscribe(this::onPhoneChanged);
        RxTextView.textChanges(passwordEditText).subscribe(this::onPasswordChanged);

        // Both streams emit at once on subscription, so the register button is disabled from the
        // start while either field is empty.
        Observable.combineLatest(RxTextView.textChanges(phoneEditText),
                RxTextView.textChanges(passwordEditText),
                RegisterStep1Activity::isInputValid)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::setRegisterEnabled);

        // Scroll the content up so the register button stays above the soft keyboard
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int softKeyBoardHeight) {
                int registerButtonBottom = registerButton.getBottom();


                // The space below the button is subtracted from the keyboard height. With content
                // height 1800, button bottom 1500 and keyboard 800, this gives 800 - 300 = 500,
                // which lifts the button's bottom to the keyboard's top edge. A keyboard of 200
                // gives -100, and nothing scrolls.
                int switchKeyBoardHeight = softKeyBoardHeight - (getContentView().getHeight() - registerButtonBottom);
                if (switchKeyBoardHeight >= 0) {
                    getContentView().scrollTo(0, switchKeyBoardHeight);
                }
            }

            @Override
            public void onKeyboardHidden(int softKeyBoardHeight) {
                getContentView().scrollTo(0, 0);
            }
        });
    }

//点击事件===============================================
    private void onGetCodeClicked(Void aVoid) {

        // A sent code comes back through onCodeSent.
        getPresenter().checkAndStartRegister();
    }

    /**
     * Whichever of the two handlers runs clears the loading indicator.
     */
    protected void onRegisterClicked(Void aVoid) {
        showLoading();
        getPresenter()
                .createRegisterObservable()
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(
                        this::onUserExists,
                        this::onRegisterFailed
                );
    }

    private void onUserExists(Response response) {
        finishLoading();
        ToastUtil.show("用户已存在");
    }


    /**
     * Any error from the chain moves on to the second step with the phone the presenter currently
     * holds.
     */
    private void onRegisterFailed(Throwable throwable) {
        finishLoading();
        LaunchUtil.launch(this, RegisterStep2Activity.class,
                RegisterStep2Activity.buildArguments(getPresenter().getPhone()));
    }

    private void onPhoneChanged(CharSequence charSequence) {
        getPresenter().setPhone(charSequence.toString());
    }

    private void onPasswordChanged(CharSequence charSequence) {
        getPresenter().setPassword(charSequence.toString());
    }


    static Boolean isInputValid(CharSequence phone, CharSequence password) {
        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(password);
    }

    private void setRegisterEnabled(Boolean enabled) {
        registerButton.setEnabled(enabled);
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.white);
    }


    /**
     * The presenter calls this after the SMS request succeeds; it shows the server's message and
     * then locks the button.
     */
    public void onCodeSent(Response response) {
        ToastUtil.show(response.message);
        startCountDown();

    }

    /**
     * Each tick is observed on the main thread so the button can be updated, and completion calls
     * resetGetCodeButton.
     */
    private void startCountDown() {
        RxCountDown.countDown(60)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::showCountDown, this::onCountDownError, this::resetGetCodeButton);
    }

    /**
     * The button is disabled again on every tick, which keeps it locked until completion.
     */
    private void showCountDown(Integer number) {
        getCodeButton.setEnabled(false);
        getCodeButton.setText(""+'('+number+')'+"重新获取");
    }

    private void onCountDownError(Throwable throwable) {

        showError(throwable);
    }

    /**
     * This runs only on normal completion; an error goes to onCountDownError and leaves the button
     * disabled with its last text.
     */
    final void resetGetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }
}
