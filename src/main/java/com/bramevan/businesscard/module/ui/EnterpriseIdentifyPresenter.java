/*
 * Presenter for EnterpriseIdentifyActivity built on Nucleus restartables. Id 1 fetches the current
 * company code and id 2 fetches a default code; both are unwrapped by ComposeData and passed to
 * setFormattedText. Submitting uses a one-off subscription whose success handler shows the
 * response message, returns to MainActivity and closes the screen.
 */
package com.bramevan.businesscard.module.ui;

import android.content.Intent;
import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.network.ComposeResponseData;
import com.zt.baseapp.utils.LaunchUtil;
import com.zt.baseapp.utils.ToastUtil;

import rx.Observable;

public class EnterpriseIdentifyPresenter extends BasePresenter<EnterpriseIdentifyActivity> {


    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);
        AppManager.getInstance().inject(this);
        // Both restartables must be registered here before start(1) or start(2) can run them;
        // restartFirst hands only the first result to the view.
        restartFirst(1, this::loadIdentifyCode, EnterpriseIdentifyPresenter::showIdentifyCode);
        restartFirst(2, this::fetchDefaultIdentifyCode, EnterpriseIdentifyPresenter::showDefaultIdentifyCode);
    }

    final Observable loadIdentifyCode() {
        return apiService.getCompanyIDCode()
                .compose(new ComposeData<>());
    }

    static void showIdentifyCode(EnterpriseIdentifyActivity target, String code) {
        target.setFormattedText(code);
    }

    final Observable fetchDefaultIdentifyCode() {
        return apiService.getCompanyIDCodeDefaults()
                .compose(new ComposeData<>());
    }

    static void showDefaultIdentifyCode(EnterpriseIdentifyActivity target, String code) {
        target.setFormattedText(code);
    }

    // Loads the current code as soon as the view is attached
    @Override
    protected void onTakeView(EnterpriseIdentifyActivity activity) {
        super.onTakeView(activity);
        // Runs on every attach, so the code is fetched again each time a view is taken, for
        // example after the activity is recreated.
        start(1);
    }

    public void loadDefaultIdentifyCode() {
        start(2);
    }

    public void submitIdentifyCode(String code) {
        add(apiService.updateCompanyIDCode(code)
                .compose(new ComposeResponseData<>())
                .compose(this.<Response>deliverFirst())
                .subscribe(split(EnterpriseIdentifyPresenter::onSubmitSuccess, createErrorAction())));

    }

    static void onSubmitSuccess(EnterpriseIdentifyActivity target, Response result) {
        target.finishLoading();
        ToastUtil.show(result.message);
        // FLAG_ACTIVITY_CLEAR_TOP removes activities stacked above an existing MainActivity, and
        // finish() closes this screen in any case.
        LaunchUtil.launch(target, MainActivity.class, Intent.FLAG_ACTIVITY_CLEAR_TOP, null);
        target.finish();

    }
}
