/*
 * Broadcast receiver that, on each broadcast it gets, creates a WeChat API handle and registers
 * this app with WeChat under the same literal ID as WXManager.WX_APP_ID.
 */
package com.zt.baseapp.thirdpart.manager;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class AppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // 将该app注册到微信
        IWXAPI api = WXAPIFactory.createWXAPI(context, "YOUR_WX_APP_ID");
        api.registerApp("YOUR_WX_APP_ID");
    }

}
