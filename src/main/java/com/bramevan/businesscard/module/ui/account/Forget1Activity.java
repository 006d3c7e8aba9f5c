/*
 * Password recovery, step one, reusing the sign-up phone screen with a new title. The meaning of
 * the presenter's result is reversed here. Register1Presenter calls back through its
 * Register1Activity view type, so these overrides run. An existing account moves on to
 * Forget2Activity with the typed number, and a failed check only shows the error message.
 */
package com.bramevan.businesscard.module.ui.account;

import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.zt.baseapp.network.exception.ErrorThrowable;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class Forget1Activity extends Register1Activity {

    @Override
    protected void initView() {
        super.initView();
        ((TextView) findView(R.id.tvTitle)).setText("忘记密码");
    }

    @Override
    protected void bindListeners() {
        super.bindListeners();
        throttledClicks(nextButton).subscribe(v -> startRequest(v));
    }

    private void startRequest(Void v) {
        getPresenter().startCheck();
    }

    @Override
    public void onUserExists() {
        LaunchUtil.launch(this, Forget2Activity.class, Forget2Activity.createArguments(accountInput.getText().toString()));
    }

    @Override
    public void onCheckFailed(ErrorThrowable e) {
        ToastUtil.show(e.message);
    }
}
