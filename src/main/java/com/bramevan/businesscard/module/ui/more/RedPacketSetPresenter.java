/*
 * Loads and saves the red packet value for RedPacketSetActivity. onCreate injects apiService and
 * registers restartable 1, which fetches the stored value and shows it, and onTakeView starts that
 * restartable whenever a view is attached. submitRedPacket sends the edited value, and on success
 * it closes the activity, while failures go to the base error action.
 */
package com.bramevan.businesscard.module.ui.more;

import android.os.Bundle;

import com.bramevan.businesscard.app.AppManager;
import com.bramevan.businesscard.model.ApiService;
import com.zt.baseapp.model.Response;
import com.zt.baseapp.module.base.BasePresenter;
import com.zt.baseapp.network.ComposeData;
import com.zt.baseapp.network.ComposeResponseData;

import rx.Observable;

public class RedPacketSetPresenter extends BasePresenter<RedPacketSetActivity> {
    ApiService apiService;

    @Override
    protected void onCreate(Bundle savedState) {
        super.onCreate(savedState);

        AppManager.getInstance().inject(this);

        // Id 1 links this restartable to start(1) in onTakeView, and showText receives the first
        // value it delivers.
        restartFirst(1, this::loadData, RedPacketSetPresenter::showText);
    }

    final Observable loadData() {
        return apiService.getRedEnvelopesAddr()
                .compose(new ComposeData<String>());
    }

    private static void showText(RedPacketSetActivity activity, String s) {
        activity.showAmount(s);
    }

    @Override
    protected void onTakeView(RedPacketSetActivity activity) {
        super.onTakeView(activity);

        // Called on every attach, so each attached view triggers a new load of the stored value.
        start(1);
    }

    public void submitRedPacket(String amount) {
        add(apiService.updateRedEnvelopesAddr(amount).compose(new ComposeResponseData<>())
                .compose(deliverFirst())
                .subscribe(split(RedPacketSetPresenter::onSaveSuccess, createErrorAction())));
    }

    /**
     * The response body is not read, because a successful save only ends loading and closes the
     * screen.
     */
    private static void onSaveSuccess(RedPacketSetActivity activity, Response response) {
        activity.finishLoading();

        activity.finish();
    }

}
