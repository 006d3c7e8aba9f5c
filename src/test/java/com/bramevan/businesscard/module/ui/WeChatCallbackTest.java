/*
 * Checks that WeChat's payment and sign-in replies reach the screen waiting for them. Before each
 * test, a package named com.tencent.mm carrying WECHAT_CERT is installed, so the SDK treats WeChat
 * as present. A screen then sends its request, and answer delivers a reply through MMessageActV2
 * to the app's entry activity, which must finish itself once it has handled the reply. The tests
 * then check how the waiting screen reacts: after payment it finishes, toasts and opens the invite
 * codes; after a refused sign-in it only toasts.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.widget.EditText;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.module.ui.more.MoreInviteCodeActivity;
import com.bramevan.businesscard.module.ui.more.WithdrawActivity;
import com.bramevan.businesscard.wxapi.WXEntryActivity;
import com.bramevan.businesscard.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.modelpay.PayResp;
import com.zt.baseapp.thirdpart.bean.RxParamManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static com.bramevan.businesscard.TestSupport.lastToast;
import static com.bramevan.businesscard.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * WeChat's answers reach the screen that waits for them. The device here has WeChat installed (a
 * package signed with the certificate that the SDK checks), so the screens send their requests and
 * wait; WeChat's answer is then sent the way WeChat sends it, through the SDK's message channel.
 */
@RunWith(RobolectricTestRunner.class)
public class WeChatCallbackTest extends TestSupport {

    /**
     * A hex-encoded certificate handed unchanged to Signature(String). It must stay exactly as
     * written for the SDK's check to accept the package.
     */
    private static final String WECHAT_CERT = "308202eb30820254a00302010202044d36f7a4300d06092a864886f70d01010505003081b9310b300906035504061302"
            + "383631123010060355040813094775616e67646f6e673111300f060355040713085368656e7a68656e31353033060355"
            + "040a132c54656e63656e7420546563686e6f6c6f6779285368656e7a68656e2920436f6d70616e79204c696d69746564"
            + "313a3038060355040b133154656e63656e74204775616e677a686f7520526573656172636820616e6420446576656c6f"
            + "706d656e742043656e7465723110300e0603550403130754656e63656e74301e170d3131303131393134333933325a17"
            + "0d3431303131313134333933325a3081b9310b300906035504061302383631123010060355040813094775616e67646f"
            + "6e673111300f060355040713085368656e7a68656e31353033060355040a132c54656e63656e7420546563686e6f6c6f"
            + "6779285368656e7a68656e2920436f6d70616e79204c696d69746564313a3038060355040b133154656e63656e742047"
            + "75616e677a686f7520526573656172636820616e6420446576656c6f706d656e742043656e7465723110300e06035504"
            + "03130754656e63656e7430819f300d06092a864886f70d010101050003818d0030818902818100c05f34b231b083fb13"
            + "23670bfbe7bdab40c0c0a6efc87ef2072a1ff0d60cc67c8edb0d0847f210bea6cbfaa241be70c86daf56be08b723c859"
            + "e52428a064555d80db448cdcacc1aea2501eba06f8bad12a4fa49d85cacd7abeb68945a5cb5e061629b52e3254c37355"
            + "0ee4e40cb7c8ae6f7a8151ccd8df582d446f39ae0c5e930203010001300d06092a864886f70d0101050500038181009c"
            + "8d9d7f2f908c42081b4c764c377109a8b2c70582422125ce545842d5f520aea69550b6bd8bfd94e987b75a3077eb04ad"
            + "341f481aac266e89d3864456e69fba13df018acdc168b9a19dfd7ad9d9cc6f6ace57c746515f71234df3a053e33ba93e"
            + "ce5cd0fc15f3e389a3f365588a9fcb439e069d3629cd7732a13fff7b891499";

    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void weChatInstalled() {
        // A PackageInfo holding only the name and signatures is enough for installPackage.
        PackageInfo weChat = new PackageInfo();
        weChat.packageName = "com.tencent.mm";
        weChat.signatures = new Signature[]{new Signature(WECHAT_CERT)};
        Shadows.shadowOf(app.getPackageManager()).installPackage(weChat);
    }

    /** Opens the app's entry screen with resp, as WeChat does once the user has answered. */
    private void answer(Class<?> entry, BaseResp resp) {
        Bundle bundle = new Bundle();
        // toBundle writes the reply's fields into the bundle, and the token key and value mark it
        // as a message, as the SDK's receiving side expects.
        resp.toBundle(bundle);
        bundle.putString(ConstantsAPI.Token.WX_TOKEN_KEY, ConstantsAPI.Token.WX_TOKEN_VALUE_MSG);
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.targetClassName = entry.getName();
        args.bundle = bundle;
        // send returns true once it has started the target activity. Robolectric only records that
        // start, so the intent has to be taken back from the started-activity queue.
        assertTrue(MMessageActV2.send(app, args));
        Intent intent;
        // Other activities may have been started earlier in the test, so the queue is drained
        // until the entry activity's intent comes up.
        do {
            intent = TestSupport.nextStartedActivity();
        } while (!entry.getName().equals(intent.getComponent().getClassName()));
        // The entry activity is built with that intent and must have finished itself by the end of
        // setup.
        assertTrue(Robolectric.buildActivity(entry.asSubclass(android.app.Activity.class), intent)
                .setup().get().isFinishing());
    }

    @Test
    public void paidCodesOpenTheInviteCodes() {
        TestSupport.login("13800005101");
        BuyCodeActivity buy = Robolectric.buildActivity(BuyCodeActivity.class).setup().get();
        ((EditText) buy.findViewById(R.id.count_edit)).setText("2");
        buy.findViewById(R.id.buy_button).performClick();
        // Tapping buy with a count of 2 places the order, and the pay request is ready once
        // RxParamManager holds a pay entity.
        waitFor(() -> RxParamManager.getInstance().getPayEntity() != null);
        assertEquals(SERVER.lastPrepayId("13800005101"), RxParamManager.getInstance().getPayEntity().prepayId);
        // The buy screen stays open while it waits for WeChat's answer.
        assertFalse(buy.isFinishing());

        PayResp paid = new PayResp();
        paid.errCode = BaseResp.ErrCode.ERR_OK;
        // The reply names the same prepayId the server issued for this order.
        paid.prepayId = SERVER.lastPrepayId("13800005101");
        answer(WXPayEntryActivity.class, paid);
        waitFor(buy::isFinishing);
        assertEquals("支付成功", lastToast());
        Intent next;
        // Drains started activities until the invite-code screen comes up, and that screen must be
        // opened with FLAG_ACTIVITY_CLEAR_TOP.
        do {
            next = TestSupport.nextStartedActivity();
        } while (!MoreInviteCodeActivity.class.getName().equals(next.getComponent().getClassName()));
        assertTrue((next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }

    @Test
    public void refusedSignInReachesTheWithdrawScreen() {
        TestSupport.login("13800005111");
        WithdrawActivity withdraw = Robolectric.buildActivity(WithdrawActivity.class,
                new Intent(app, WithdrawActivity.class).putExtras(WithdrawActivity.createArguments(50))).setup().get();
        withdraw.loginWeChat(10);
        // The reply is only handled once the fragment tagged "TResultFragment" exists in the
        // framework fragment manager, so the test waits for it before answering.
        waitFor(() -> withdraw.getFragmentManager().findFragmentByTag("TResultFragment") != null);

        SendAuth.Resp refused = new SendAuth.Resp();
        refused.errCode = BaseResp.ErrCode.ERR_USER_CANCEL;
        // ERR_USER_CANCEL makes the withdrawal screen toast "授权已取消" and stay open.
        answer(WXEntryActivity.class, refused);
        waitFor(() -> "授权已取消".equals(lastToast()));
        assertFalse(withdraw.isFinishing());
    }
}
