/*
 * Reuses the registration flow's second step as a change-password screen: it retitles the view,
 * routes submit clicks to the presenter's validateAndLogin, and opens the main screen once
 * onPasswordReset is called.
 */
package com.bramevan.businesscard.module.ui.account;

import android.content.Intent;

import com.bramevan.businesscard.module.ui.MainActivity;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class ForgetStep2Activity extends RegisterStep2Activity {

    @Override
    protected void initData() {
        // The parent's setup runs first, so the title set next is applied after it.
        super.initData();
        titleView.setText("修改密码");
    }

    @Override
    protected void onSubmitClicked(Void aVoid) {
        getPresenter().validateAndLogin();
    }

    @Override
    public void onPasswordReset() {
        ToastUtil.show("修改成功");
        LaunchUtil.launch(this, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TASK, null);
    }
}
