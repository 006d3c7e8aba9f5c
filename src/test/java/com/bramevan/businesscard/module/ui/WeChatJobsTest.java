/*
 * Robolectric tests that drive the share, invite-code, card-code, code-purchase and recharge
 * screens against SERVER, the backend reached through TestSupport. The WeChat SDK answers "not
 * installed", so every WeChat step ends in the toast 未安装微信, and the tests then read what the app
 * handed over in RxParamManager. The tests check the share or pay entity there against the token
 * or the prepay id that the server recorded. Each test logs a user in before it opens a screen,
 * because the screens load that user's data as they start.
 */
package com.bramevan.businesscard.module.ui;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.more.RechargeActivity;
import com.bramevan.businesscard.module.ui.more.RechargeRecordActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zt.baseapp.thirdpart.bean.PayEntity;
import com.zt.baseapp.thirdpart.bean.RxParamManager;
import com.zt.baseapp.thirdpart.bean.ShareEntity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.net.URLEncoder;

import java.util.Collections;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static com.bramevan.businesscard.TestSupport.lastToast;
import static com.bramevan.businesscard.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

/** The jobs on the WeChat layer; the WeChat app is absent, so the SDK answers "not installed". */
@RunWith(RobolectricTestRunner.class)
public class WeChatJobsTest extends TestSupport {

    /**
     * Polls TestSupport.nextStartedActivity until it returns an Intent. The one-element array lets
     * the lambda hand that Intent out, since a lambda cannot assign a local variable.
     */
    private static Intent started() {
        Intent[] next = new Intent[1];
        waitFor(() -> (next[0] = TestSupport.nextStartedActivity()) != null);
        return next[0];
    }

    /**
     * Called between two clicks on the same screen, so that the second click falls outside the
     * throttle window and is not swallowed. An interrupt becomes an AssertionError, so the test
     * fails instead of going on without the wait.
     */
    private static void pause() {
        try {
            Thread.sleep(600); // the screens take one click per 500 ms
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
    }

    /** A fresh code of another user, as the owner would hand it out. */
    private static String inviteCode(String owner) {
        // SERVER.userId runs first so that the owner exists as a user; one code is then issued to
        // that owner and returned.
        SERVER.userId(owner);
        return SERVER.addInviteCodes(owner, 1).get(0);
    }

    private static void awaitToast(String text) {
        waitFor(() -> text.equals(lastToast()));
    }

    /**
     * setup() takes the activity through create, start and resume, so its views and first loads
     * are live when this returns.
     */
    private static <T extends Activity> T open(Class<T> cls) {
        return Robolectric.buildActivity(cls).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Depth-first search for a visible TextView whose text matches exactly. An invisible group
     * returns false before its children are searched, so text inside a hidden parent never counts.
     */
    private static boolean shows(View view, String text) {
        if (view.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (shows(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * With no invite code bound, share opens InputInviteCodeActivity; once a code is bound, share
     * opens ShareDialog instead. The friend button then reaches the WeChat SDK, and by then the
     * app has already stored the share entity.
     */
    @Test
    public void shareOpensInviteCodeUntilBoundThenHandsTheCardToWeChat() throws Exception {
        TestSupport.login("13800005001");
        // The name is set on the server before MainActivity opens, and the test waits until
        // tv_name shows it, because the share title is built from that name.
        SERVER.call("13800005001", "user/updateUser", "name=李雷");
        MainActivity main = open(MainActivity.class);
        waitFor(() -> "李雷".equals(text(main, R.id.tv_name)));

        main.findViewById(R.id.btn_share).performClick();
        assertEquals(InputInviteCodeActivity.class.getName(), started().getComponent().getClassName());

        // The code is bound straight on the server, with no screen, so the next click on share
        // takes the bound path.
        SERVER.call("13800005001", "user/bindingInviteCode", "code=" + inviteCode("13800005002"));
        // btn_share was clicked just before, so without this pause the second click would be
        // dropped.
        pause();
        main.findViewById(R.id.btn_share).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_friend).performClick();
        awaitToast("未安装微信");

        ShareEntity share = RxParamManager.getInstance().getShareEntity();
        assertEquals("李雷的名片，请惠存！", share.getTitle());
        // The link ends with the URL-encoded token and friendID=0; the token is encoded the same
        // way here so that the two strings can match.
        assertTrue(share.getWebpageUrl().endsWith("?token="
                + URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8") + "&friendID=0"));
    }

    /**
     * The six text boxes mirror the hidden input one character per box. For "12A", tvCode3 shows A
     * and is the selected box, and tvCode4 is empty and not selected. Submit is enabled only at
     * exactly six characters, so 3 and 7 characters both leave it off.
     */
    @Test
    public void inviteCodeFillsSixBoxesAndBindsAKnownCode() {
        TestSupport.login("13800005011");
        InputInviteCodeActivity screen = open(InputInviteCodeActivity.class);
        EditText input = screen.findViewById(R.id.etInviteCode);
        View submit = screen.findViewById(R.id.btnSubmit);
        input.setText("12A");
        assertEquals("A", text(screen, R.id.tvCode3));
        assertTrue(screen.findViewById(R.id.tvCode3).isSelected());
        assertEquals("", text(screen, R.id.tvCode4));
        assertFalse(screen.findViewById(R.id.tvCode4).isSelected());
        assertFalse(submit.isEnabled());
        input.setText("12A4567");
        assertFalse(submit.isEnabled());

        // The test takes 000000 to be a code that was never issued, so the server refuses it and
        // the screen stays open.
        input.setText("000000");
        assertTrue(submit.isEnabled());
        submit.performClick();
        awaitToast("邀请码不存在");
        assertFalse(screen.isFinishing());

        // Pause so that the second click on submit is not throttled.
        pause();
        input.setText(inviteCode("13800005012"));
        submit.performClick();
        waitFor(screen::isFinishing);
        assertEquals("绑定成功", lastToast());
        // After the bind, the server's checkInviteCode answers code 1 for this user.
        assertTrue(SERVER.call("13800005011", "user/checkInviteCode", "").contains("\"code\":1"));

        // On a fresh screen, tvBtnPhone leads to BuyCodeActivity.
        InputInviteCodeActivity again = open(InputInviteCodeActivity.class);
        again.findViewById(R.id.tvBtnPhone).performClick();
        assertEquals(BuyCodeActivity.class.getName(), started().getComponent().getClassName());
    }

    /**
     * Reads the QR bitmap into ARGB pixels, one int per pixel with a row stride equal to the
     * width, and decodes it with ZXing. The test then saves: the first save, without storage
     * permission, shows a dialog with the permission message. After the permissions are granted,
     * the save opens an AlertDialog, and its positive button writes the file.
     */
    @Test
    public void cardCodeShowsTheCardLinkAndSavesItWhenStorageIsAllowed() throws Exception {
        TestSupport.login("13800005021");
        CardCodeActivity screen = open(CardCodeActivity.class);
        ImageView qr = screen.findViewById(R.id.qr_image);
        waitFor(() -> qr.getDrawable() instanceof BitmapDrawable);
        Bitmap bitmap = ((BitmapDrawable) qr.getDrawable()).getBitmap();
        int[] pixels = new int[bitmap.getWidth() * bitmap.getHeight()];
        bitmap.getPixels(pixels, 0, bitmap.getWidth(), 0, 0, bitmap.getWidth(), bitmap.getHeight());
        String link = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(bitmap.getWidth(), bitmap.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText(); // the code has no quiet zone
        assertTrue(link.endsWith("?token=" + URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8")
                + "&friendID=0"));

        screen.findViewById(R.id.save_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() != null);
        // The message is searched in the dialog's decor view, because its layout ids are not known
        // here.
        assertTrue(shows(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "需要存储权限才能使用此功能，请到设置中开启"));

        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE);
        pause();
        screen.findViewById(R.id.save_btn).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The saved path is whatever follows the 已保存到 prefix in the toast.
        File saved = new File(lastToast().substring("已保存到".length()));
        assertTrue(lastToast().startsWith("已保存到"));
        assertTrue(saved.isFile() && saved.getName().endsWith(".jpg") && saved.length() > 0);
    }

    /**
     * The count stays within 1 to 100 and the price is 99 per code. Minus at 1 stays 1, 2 gives
     * ¥198, plus at 100 stays 100, and 99 gives ¥9801 (99 × 99).
     */
    @Test
    public void buyCodesKeepsTheCountInRangeAndOrdersThePayment() {
        TestSupport.login("13800005031");
        BuyCodeActivity screen = open(BuyCodeActivity.class);
        EditText count = screen.findViewById(R.id.count_edit);
        View minus = screen.findViewById(R.id.minus_button);
        View plus = screen.findViewById(R.id.plus_button);
        minus.performClick();
        assertEquals("1", count.getText().toString());
        pause();
        plus.performClick();
        assertEquals("2", count.getText().toString());
        assertEquals("¥198", text(screen, R.id.price_text));
        // setText skips the buttons, putting the count straight at the upper bound.
        count.setText("100");
        pause();
        plus.performClick();
        assertEquals("100", count.getText().toString());
        pause();
        minus.performClick();
        assertEquals("99", count.getText().toString());
        assertEquals("¥9801", text(screen, R.id.price_text));

        // Typing past 100 is refused with a toast rather than by the buttons.
        count.setText("101");
        assertEquals("单次最多购买100个", lastToast());
        count.setText("12");
        // Replacing both digits in one edit keeps "40" as typed.
        count.getText().replace(0, 2, "40");
        assertEquals("40", count.getText().toString());
        count.setText("x");
        assertEquals("请输入正整数", lastToast());
        // A count of 0 is refused on buy, and the null prepay id shows that no order reached the
        // server.
        count.setText("0");
        screen.findViewById(R.id.buy_button).performClick();
        assertEquals("请输入正整数", lastToast());
        assertEquals(null, SERVER.lastPrepayId("13800005031"));

        // A valid count of 3 orders payment. The pay entity carries the server's latest prepay id
        // and a sign.
        count.setText("3");
        pause();
        screen.findViewById(R.id.buy_button).performClick();
        awaitToast("未安装微信");
        PayEntity pay = RxParamManager.getInstance().getPayEntity();
        assertEquals(SERVER.lastPrepayId("13800005031"), pay.prepayId);
        assertNotNull(pay.sign);
    }

    /**
     * The records list is empty at first and shows 暂无数据. The recharge screen offers three amounts,
     * with the first one preselected. Choosing the third (20元) and confirming orders that amount.
     * Once twenty money logs of 5 are added and the order is marked paid, the list shows the paid
     * 20 in row 0.
     */
    @Test
    public void rechargeOrdersTheChosenAmountAndRecordsListThePaidOnes() {
        TestSupport.login("13800005041");
        RechargeRecordActivity records = open(RechargeRecordActivity.class);
        waitFor(() -> shows(records.getWindow().getDecorView(), "暂无数据"));

        RechargeActivity screen = open(RechargeActivity.class);
        RecyclerView amounts = screen.findViewById(R.id.recycler_view);
        assertEquals(3, amounts.getAdapter().getItemCount());
        assertTrue(amounts.getChildAt(0).isSelected());
        assertEquals("20元", ((TextView) amounts.getChildAt(2).findViewById(R.id.item_btn_money)).getText().toString());
        // Clicking another amount moves the selection: the third becomes selected and the first
        // loses it.
        amounts.getChildAt(2).performClick();
        waitFor(() -> amounts.getChildAt(2).isSelected() && !amounts.getChildAt(0).isSelected());
        screen.findViewById(R.id.btn_confirm).performClick();
        awaitToast("未安装微信");
        String prepayId = SERVER.lastPrepayId("13800005041");
        assertEquals(prepayId, RxParamManager.getInstance().getPayEntity().prepayId);

        for (int i = 0; i < 20; i++) {
            SERVER.addMoneyLog("13800005041", 5);
        }
        assertTrue(SERVER.markPaid(prepayId)); // WeChat's part: the order is paid
        RechargeRecordActivity list = open(RechargeRecordActivity.class);
        RecyclerView rows = list.findViewById(R.id.groupRecyclerView);
        waitFor(() -> rows.getChildCount() > 0);
        assertEquals("¥20.00", ((TextView) rows.getChildAt(0).findViewById(R.id.amount)).getText().toString());
        // The adapter holds 21 items at first. Scrolling to position 20 makes it grow to 22, which
        // the test waits for.
        assertEquals(21, rows.getAdapter().getItemCount());
        rows.scrollToPosition(20);
        waitFor(() -> rows.getAdapter().getItemCount() == 22);
    }
}
