/*
 * Drives the second registration screen by forwarding each typed code and button click to
 * Register2Presenter, which holds the values and runs the network calls, and by rendering what the
 * presenter hands back. The account arrives as an intent extra in onViewReady and is stored on the
 * presenter, which later supplies it for the label and for the next screen. Results come back
 * through showImageCode, onSmsSent and openPasswordStep, and onSmsSent starts a countdown that
 * keeps the SMS button disabled until the countdown completes.
 */
package com.bramevan.businesscard.module.ui.account;

import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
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

import java.io.IOException;

import nucleus.factory.RequiresPresenter;

import okhttp3.ResponseBody;

import rx.Observable;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Second registration screen: the user types the image code, requests an SMS code, then submits it
 * to move on to RegisterStep2Activity.
 */
@RequiresPresenter(Register2Presenter.class)
public class Register2Activity extends BaseActivity<Register2Presenter> {

    /**
     * These fields are filled by initView from the layout, and every later method that touches
     * them assumes initView has already run.
     */
    protected TextView accountText;
    protected EditText imageCodeInput;
    protected ImageView imageCodeView;
    protected EditText smsCodeInput;
    protected Button smsButton;
    protected Button nextButton;

    /**
     * The "account" key must match the one onViewReady reads back from the intent extras.
     */
    public static Bundle createArguments(String account) {
        Bundle bundle = new Bundle();
        bundle.putString("account", account);
        return bundle;
    }

    /**
     * Stores the account on the presenter, where getAccount later returns it for the label and for
     * RegisterStep2Activity's arguments; if the extra is missing, null is stored.
     */
    @Override
    public void onViewReady() {
        String account = getIntent().getStringExtra("account");
        getPresenter().setAccount(account);
    }

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.white)
                .setIconRes(R.drawable.ic_back_black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register2;
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.white);
    }

    @Override
    protected void initView() {
        accountText = findView(R.id.tvAccount);
        imageCodeInput = findView(R.id.edtImgCode);
        imageCodeView = findView(R.id.ivImageCode);
        smsCodeInput = findView(R.id.edtSMSCode);
        smsButton = findView(R.id.btnSMS);
        nextButton = findView(R.id.btnNext);
    }

    /**
     * Starting the presenter's image request here makes the result arrive later in showImageCode
     * rather than as a return value.
     */
    @Override
    protected void initData() {
        accountText.setText(getPresenter().getAccount());
        getPresenter().refreshImageCode();
    }

    @Override
    protected void bindListeners() {
        // Each click and each text change is forwarded to the presenter, so the presenter holds
        // the latest typed values at the moment a request is started.
        throttledClicks(smsButton).subscribe(aVoid -> onSmsButtonClick(aVoid));
        throttledClicks(nextButton).subscribe(aVoid -> onNextButtonClick(aVoid));
        RxTextView.textChanges(imageCodeInput).subscribe(this::onImageCodeChanged);
        RxTextView.textChanges(smsCodeInput).subscribe(this::onSmsCodeChanged);

        // combineLatest emits only after both fields have emitted, then again on every change; for
        // example image code "ab" with an empty SMS field gives false and disables the next
        // button, and typing one SMS digit turns it true.
        Observable.combineLatest(RxTextView.textChanges(imageCodeInput), RxTextView.textChanges(smsCodeInput),
                        Register2Activity::bothNotEmpty)
                .compose(this.<Boolean>bindUntilEvent(ActivityEvent.DESTROY))
                .subscribe(this::setNextEnabled);

        // Scroll the content up so the next button stays visible above the soft keyboard
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                // Distance from the button's bottom edge to the bottom of the content; with
                // content height 1000 and button bottom 900 this is 100, so a 400-pixel keyboard
                // scrolls by 300, while a 50-pixel keyboard gives -50 and no scroll.
                int nextBottom = getContentView().getHeight() - nextButton.getBottom();
                int translate = height - nextBottom;
                if (translate >= 0) {
                    getContentView().scrollTo(0, translate);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                // Scrolling back to the origin undoes whatever offset onKeyboardShown applied.
                getContentView().scrollTo(0, 0);
            }
        });
    }

    /**
     * Runs the SMS-code check registered in the presenter; on success the presenter calls
     * openPasswordStep.
     */
    private void onNextButtonClick(Void aVoid) {
        getPresenter().submitSmsCode();

    }

    private void onSmsButtonClick(Void aVoid) {
        getPresenter().verifyImageCodeAndSendSms();
    }

    private void onSmsCodeChanged(CharSequence s) {
        getPresenter().setSmsCode(s.toString());
    }

    private void onImageCodeChanged(CharSequence s) {
        getPresenter().setImageCode(s.toString());
    }

    /**
     * Static with this signature so it can be passed as the combineLatest combiner; null or
     * zero-length text in either field yields false.
     */
    static Boolean bothNotEmpty(CharSequence imageCode, CharSequence smsCode) {
        return !TextUtils.isEmpty(imageCode) && !TextUtils.isEmpty(smsCode);
    }

    private void setNextEnabled(Boolean aBoolean) {
        nextButton.setEnabled(aBoolean);
    }

    /**
     * Receives the SMS-code check's response, shows its message, then opens RegisterStep2Activity
     * with the account held by the presenter.
     */
    public void openPasswordStep(Response response) {
        ToastUtil.show(response.message);
        LaunchUtil.launch(this, RegisterStep2Activity.class, RegisterStep2Activity.buildArguments(getPresenter().getAccount()));
    }

    /**
     * body.bytes() reads the whole body into memory. If it throws IOException, the view keeps
     * whatever image it showed before and the error is shown.
     */
    public void showImageCode(ResponseBody body) {
        try {
            Glide
                    .with(this)
                    .load(body.bytes())
                    .into(imageCodeView);
        } catch (IOException e) {
            showError(e);
        }
    }

    /**
     * Receives the send-SMS response after the image-code check passed; the countdown keeps the
     * button blocked against repeat sends while it runs.
     */
    public void onSmsSent(Response response) {
        ToastUtil.show(response.message);
        startCountDown();
    }

    private void startCountDown() {
        // bindUntilEvent ends the countdown when the activity is destroyed, and observeOn delivers
        // every tick on the main thread because the handlers change views.
        RxCountDown.countDown(60).compose(bindUntilEvent(ActivityEvent.DESTROY))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::updateCountDown, this::onCountDownError, this::resetSmsButton);

    }

    /**
     * Runs on every tick, keeping the button disabled and showing the received value in
     * parentheses before the label.
     */
    private void updateCountDown(Integer sec) {
        smsButton.setEnabled(false);
        smsButton.setText(new StringBuilder("(").append(sec).append(")重新获取"));
    }

    private void onCountDownError(Throwable e) {
        showError(e);
    }

    /**
     * Completion handler of the countdown: re-enables the button so a new code can be requested.
     */
    final void resetSmsButton() {
        smsButton.setEnabled(true);
        smsButton.setText("重新获取");
    }
}
