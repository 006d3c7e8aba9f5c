/*
 * Password recovery, final step, reusing the sign-up password screen under a new title. Submit
 * calls validateAndLogin, and onPasswordReset returns to MainActivity with the clear-task flag.
 */
package com.bramevan.businesscard.module.ui.account;

import android.content.Intent;

import com.bramevan.businesscard.module.ui.MainActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class Forget3Activity extends RegisterStep2Activity {
    @Override
    protected void initData() {
        super.initData();
        titleView.setText("修改密码");
    }

    @Override
    protected void onSubmitClicked(Void v) {
        getPresenter().validateAndLogin();
    }

    @Override
    public void onPasswordReset() {
        ToastUtil.show("修改成功");
        LaunchUtil.launch(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }
}
