/*
 * Phone entry for sign-up. Each edit is checked and stored in Register1Presenter, and the next
 * button is enabled only while the text is a valid mobile number. Tapping next starts the
 * presenter's account check. The presenter answers with onUserExists on success or onCheckFailed
 * on error. Here success means the number is taken, and an error opens Register2Activity.
 * Subclasses such as Forget1Activity override both callbacks to reverse that meaning.
 */
package com.bramevan.businesscard.module.ui.account;

import android.widget.Button;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.bramevan.businesscard.R;
import com.zt.baseapp.module.ClearEditText;
import com.zt.baseapp.module.base.BaseActivity;
import com.zt.baseapp.module.base.StatusBarValue;
import com.zt.baseapp.module.titlebar.SimpleTitleBar;
import com.zt.baseapp.module.titlebar.TitleBarBuilder;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.RegexUtils;
import com.zt.baseapp.utils.SoftKeyBoardListener;
import com.zt.baseapp.utils.ToastUtil;

import nucleus.factory.RequiresPresenter;

@RequiresPresenter(Register1Presenter.class)
public class Register1Activity extends BaseActivity<Register1Presenter> {
     /**
      * Protected so recovery subclasses can read the typed number when they launch their next
      * step.
      */
     protected ClearEditText accountInput;
     protected Button nextButton;

    @Override
    protected void configureTitleBar(TitleBarBuilder builder) {
        builder.setTitleBar(SimpleTitleBar.class)
                .setBackgroundColor(R.color.white)
                .setIconRes(R.drawable.ic_back_black);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_register1;
    }

    @Override
    protected void initView() {
        accountInput = findView(R.id.edtAccount);
        nextButton = findView(R.id.btnNext);
    }

    @Override
    protected void initData() {

    }

    @Override
    protected void bindListeners() {
        // RxBinding also emits the current text on subscribe, so the button's enabled state is set
        // as soon as listeners are bound.
        RxTextView.textChanges(accountInput)
                .subscribe(text -> checkPhone(text));
        // Scroll the content up so the next button stays visible above the soft keyboard
        SoftKeyBoardListener.setListener(this, new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
                                      @Override
                                      public void onKeyboardShown(int height) {
                                          // The overlap is the keyboard height minus the space
                                          // below the button. With a keyboard of 800, content of
                                          // 1920 and button bottom at 1300, the space is 620 and
                                          // distance is 180, so the content scrolls up 180 px.
                                          int distance = height - (getContentView().getHeight() - nextButton.getBottom());
                                          // A negative distance means the keyboard does not reach
                                          // the button, so no scroll is needed.
                                          if (distance >= 0) {
                                              getContentView().scrollTo(0, distance);
                                          }
                                      }

                                      @Override
                                      public void onKeyboardHidden(int height) {
                                          // Restores the unscrolled layout whatever the hidden
                                          // keyboard's height was.
                                          getContentView().scrollTo(0, 0);
                                      }
                                  }
        );
        throttledClicks(nextButton).subscribe(v -> startRequest(v));
    }

    private void checkPhone(CharSequence text) {
        // The warning appears only at exactly 11 characters, so shorter text being typed is not
        // flagged.
        if (text.length() == 11 && !RegexUtils.isMobileNumber(text.toString())) {
            ToastUtil.show("请输入正确的手机号码");
        }
        // The presenter keeps the latest text even when invalid; only the disabled button stops a
        // check from running on it.
        getPresenter().setPhone(text.toString());
        nextButton.setEnabled(RegexUtils.isMobileNumber(text.toString()));
    }

    private void startRequest(Void ignored) {
        getPresenter().startCheck();
    }

    @Override
    public StatusBarValue getStatusBarValue() {
        return new StatusBarValue()
                .setLayoutMode(StatusBarValue.LayoutMode.BELOW_TITLE_BAR)
                .setColorRes(R.color.white);
    }


    public void onUserExists() {
        ToastUtil.show("用户已存在");
    }

    /**
     * This screen treats any check error as the number being free and carries the typed text into
     * Register2Activity.
     */
    public void onCheckFailed(ErrorThrowable e) {
        LaunchUtil.launch(this, Register2Activity.class, Register2Activity.createArguments(accountInput.getText().toString()));
    }
}
