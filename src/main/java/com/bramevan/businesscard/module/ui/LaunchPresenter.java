/*
 * Splash-screen presenter that gets its dependencies from AppManager when created and reports the
 * login state held by UserManager.
 */
package com.bramevan.businesscard.module.ui;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.app.UserManager;
import com.zt.baseapp.module.base.BasePresenter;

public class LaunchPresenter extends BasePresenter<LaunchActivity> {

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
    }

    public boolean isLoggedIn() {
        return UserManager.getInstance().isLoggedIn();
    }
}
