/*
 * Receives WeChat's callbacks. onCreate and onNewIntent both pass the intent to the SDK handle,
 * which calls back onReq or onResp. onResp turns the answer into a Response, posts it on EventBus
 * and closes the screen; every other path closes the screen as well.
 */
package com.zt.baseapp.thirdpart.manager;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;
import com.zt.baseapp.model.Response;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of the wxapi entry activities that WeChat opens with its answer. The answer is posted on
 * EventBus as a Response (code 1 = success, else WeChat's error code) for TResultFragment; a login
 * carries the auth code as its message, the others a text to show. Then the screen closes.
 */
public class WeChatActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI wxApi;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The handle is created for each screen with the app id from WXManager, and its last
        // argument asks the SDK to check the signature.
        wxApi = WXAPIFactory.createWXAPI(this, WXManager.WX_APP_ID, true);
        handleIntent(getIntent());
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the newest callback.
        setIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        // An intent that is not WeChat's leaves nothing to wait for.
        if (!wxApi.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests coming from WeChat are not served; the screen only closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        boolean ok = resp.errCode == BaseResp.ErrCode.ERR_OK;
        String message;
        // Only a successful login carries the auth code. A failed login gets a text, as the other
        // actions do.
        if (resp instanceof SendAuth.Resp && ok) {
            message = ((SendAuth.Resp) resp).code;
        } else {
            message = describe(resp, ok);
        }
        // Success always becomes code 1, and errors keep WeChat's own code. For example, a user
        // cancel posts ERR_USER_CANCEL together with the cancel text.
        EventBus.getDefault().post(new Response(ok ? 1 : resp.errCode, message));
        finish();
    }

    /**
     * Picks an action word from the response type. It then adds an ending from the result:
     * success, user cancel, auth denied, or any other failure.
     */
    private static String describe(BaseResp resp, boolean ok) {
        String action;
        if (resp instanceof PayResp) {
            action = "支付";
        } else if (resp instanceof SendMessageToWX.Resp) {
            action = "分享";
        } else if (resp instanceof SendAuth.Resp) {
            action = "授权";
        } else {
            action = "操作";
        }
        if (ok) {
            return action + "成功";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_USER_CANCEL) {
            return action + "已取消";
        } else if (resp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {
            return action + "被拒绝";
        }
        return action + "失败";
    }
}
