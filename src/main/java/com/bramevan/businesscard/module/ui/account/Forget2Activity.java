/*
 * Password recovery, step two, reusing the sign-up verification screen; on success it shows the
 * server message and opens Forget3Activity.
 */
package com.bramevan.businesscard.module.ui.account;

import com.zt.baseapp.model.Response;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

public class Forget2Activity extends Register2Activity {

    @Override
    public void openPasswordStep(Response response) {
        ToastUtil.show(response.message);
        LaunchUtil.launch(this, Forget3Activity.class, Forget3Activity.buildArguments(getPresenter().getAccount()));
    }
}
