/*
 * Login screen that signs in with a phone number and an SMS code. Text changes push both fields
 * into LoginPresenter as the user types, and throttled button clicks ask the presenter to validate
 * and start the send-code or login request. The presenter calls back into startCountDown after a
 * code is sent and into onLoginSuccess after login. The reLogin flag, read in onViewReady, decides
 * whether a successful login also opens MainActivity or only closes this screen.
 */
package com.bramevan.businesscard.module.ui.account;

import android.widget.Button;
import android.widget.EditText;

import com.chenenyu.router.annotation.Route;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.trello.rxlifecycle.android.ActivityEvent;
import com.umeng.message.PushAgent;
import com.bramevan.businesscard.R;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.entity.LoginInfo;
import com.bramevan.businesscard.module.ui.MainActivity;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.LogUtil;
import com.zt.baseapp.utils.RxCountDown;
import com.zt.baseapp.utils.SoftKeyBoardListener;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

@Route("main.login")
@RequiresPresenter(LoginPresenter.class)
public class LoginActivity extends BaseActivity<LoginPresenter> {

    private EditText phoneEdit;
    private EditText codeEdit;
    private Button loginButton;
    protected Button getCodeButton;

    /**
     * Set from the isReLogin extra and false when the extra is absent. When true, a successful
     * login only finishes this screen.
     */
    private boolean reLogin;
    @Override
    public void onViewReady() {
        reLogin = getIntent().getBooleanExtra("isReLogin",false);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login;
    }

    @Override
    protected void initView() {
        phoneEdit = findView(R.id.et_phone);
        codeEdit = findView(R.id.et_code);
        loginButton = findView(R.id.btn_login);
        getCodeButton = findView(R.id.retrieve_password_get_code);
    }

    @Override
    protected void initData() {
        // The presenter seeds its phone from the stored account in onCreate, so a returning user
        // sees it pre-filled. Placing the selection at the text length puts the cursor at the end,
        // and a null phone gives length 0.
        phoneEdit.setText(getPresenter().getPhone());
        phoneEdit.setSelection(phoneEdit.getText().toString().length());
    }

    private void sendCode(Void aVoid) {
        getPresenter().sendCode();
    }

    @Override
    protected void bindListeners() {
        throttledClicks(getCodeButton).subscribe(aVoid -> sendCode(aVoid));
        // textChanges also emits the current text on subscribe, so the presenter receives the
        // pre-filled phone and an empty code straight away.
        RxTextView.textChanges(phoneEdit).subscribe(charSequence -> onPhoneChanged(charSequence));
        RxTextView.textChanges(codeEdit).subscribe(charSequence -> onCodeChanged(charSequence));
        throttledClicks(loginButton).subscribe(aVoid -> login(aVoid));

        // 软键盘弹出监听，滚动到登录按钮
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                // The amount the keyboard overlaps the login button. For example, with a keyboard
                // height of 800, a content height of 1920 and a button bottom of 1500, 800 - 420 =
                // 380, so the content scrolls up 380 and the button rests just above the keyboard.
                // A negative value means the button is already visible.
                int scrollHeight = height - (getContentView().getHeight() - loginButton.getBottom());
                if (scrollHeight >= 0) {
                    getContentView().scrollTo(0, scrollHeight);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Undoes any scroll applied when the keyboard was shown.
                getContentView().scrollTo(0, 0);
            }
        });
    }

    private void onPhoneChanged(CharSequence charSequence) {
        getPresenter().setPhone(charSequence.toString());
    }

    private void onCodeChanged(CharSequence charSequence) {
        getPresenter().setCode(charSequence.toString());
    }

    private void login(Void aVoid) {
        getPresenter().login();
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        // 沉浸式状态栏
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.FULLSCREEN)
                .setColorRes(R.color.transparent);
    }

    /**
     * The push alias uses UserManager's stored account, not the typed phone. The alias result is
     * only logged and does not block the toast or navigation.
     */
    public void onLoginSuccess(LoginInfo loginInfo) {

        // 以账号为别名注册推送
        PushAgent.getInstance(this).addAlias(UserManager.getInstance().getAccount(), "phone", (success, message) -> logPushResult(success, message));

        ToastUtil.show("登录成功");
        if(!reLogin) {
            LaunchUtil.launch(this, MainActivity.class);
        }
        // Runs in both cases, so this screen never stays on the back stack after a successful
        // login.
        finish();
    }

    static void logPushResult(boolean success, String message) {
        LogUtil.log(message);
    }

    /**
     * Moves focus to the code field for the incoming SMS. Each value the countdown emits disables
     * the button and shows that value in the label. Completion re-enables the button, and an error
     * goes to showError.
     */
    public void startCountDown() {
        codeEdit.setFocusableInTouchMode(true);
        codeEdit.requestFocus();
        RxCountDown.countDown(60)
                .compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> showCountDown(integer),
                        throwable -> onCountDownError(throwable),
                        () -> resetCodeButton());
    }

    private void showCountDown(Integer integer) {
        getCodeButton.setEnabled(false);
        // An emitted 42 renders as "(42)重新获取".
        getCodeButton.setText(new StringBuilder("(").append(integer).append(")重新获取"));
    }

    private void onCountDownError(Throwable throwable) {
        showError(throwable);
    }

    final void resetCodeButton() {
        getCodeButton.setEnabled(true);
        getCodeButton.setText("重新获取");
    }
}
