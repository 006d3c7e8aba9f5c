/*
 * Robolectric tests drive the account's extra screens against the shared SERVER fake from
 * TestSupport. Each test logs a user in, seeds data through SERVER calls, builds an activity, and
 * polls with waitFor until asynchronous loads finish. Only then does it assert on laid-out
 * RecyclerView rows, dialogs, toasts and started activities. The static helpers lay a list out so
 * its children exist, read row texts, and press the latest AlertDialog's buttons. They also drive
 * a WeChat share that stops at the no-app toast, after which the stored share entity can be read
 * from RxParamManager. Each test logs in with its own phone numbers.
 */
package com.bramevan.businesscard.module.ui;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.FileManager;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.dialog.ShareDialog;
import com.bramevan.businesscard.module.ui.more.EnterpriseDetailActivity;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterpriseActivity;
import com.bramevan.businesscard.module.ui.more.MoreInviteCodeActivity;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodeActivity;
import com.bramevan.businesscard.module.ui.more.RechargeActivity;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.DecodeHintType;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.zt.baseapp.thirdpart.bean.RxParamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.OutputStream;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.ArrayList;
import java.util.List;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static com.bramevan.businesscard.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/**
 * The runner executes the Android code on the JVM. TestSupport provides login, SERVER, waitFor,
 * lastToast and the started-activity checks used below.
 */
@RunWith(RobolectricTestRunner.class)
public class MoreScreensTest extends TestSupport {

    /** Lays the list out and returns its row views (the load-more footer included). */
    static List<View> rows(RecyclerView list) {
        // RecyclerView creates child views only during layout, so this fixed 1080x800 measure and
        // layout must run before getChildCount reports anything. Rows outside the 800-pixel
        // viewport are not attached, which is why tests scroll and call this again.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 800);
        // Children come in screen order, so after a scroll index 0 is the first visible row, not
        // adapter position 0.
        List<View> out = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            out.add(list.getChildAt(i));
        }
        return out;
    }

    /**
     * The cast fails if id names a view that is not a TextView, and findViewById returns null if
     * the row lacks id.
     */
    static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    static String rowText(RecyclerView list, int row, int id) {
        List<View> rows = rows(list);
        // Returns null instead of throwing while fewer rows are laid out, so waitFor predicates
        // built on equals keep polling during a load.
        return rows.size() > row ? text(rows.get(row), id) : null;
    }

    /** Visible texts under root. */
    static List<String> texts(View root) {
        List<String> out = new ArrayList<>();
        // An invisible or gone view hides its whole subtree. The walk is depth first, so texts
        // come out in child order.
        if (root.getVisibility() == View.VISIBLE) {
            if (root instanceof TextView) {
                out.add(((TextView) root).getText().toString());
            } else if (root instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) root).getChildAt(i)));
                }
            }
        }
        return out;
    }

    /**
     * which is a DialogInterface.BUTTON_* constant. The cast fails unless the latest dialog is an
     * AlertDialog.
     */
    static void tapDialogButton(int which) {
        Shadows.shadowOf(Looper.getMainLooper()).idle(); // the dialog binds its buttons once shown
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which).performClick();
    }

    /** Taps WeChat friends in the share dialog now showing; the SDK finds no WeChat app. */
    static void shareToWeChatFriends() {
        // The share dialog can appear after an asynchronous step, so wait until it is the latest
        // dialog.
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof ShareDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.share_wx_friend).performClick();
        // No WeChat app exists under Robolectric, so the tap ends in this toast. Callers then
        // inspect the share entity kept by RxParamManager.
        waitFor(() -> "未安装微信".equals(TestSupport.lastToast()));
    }

    static void bindInviteCode(String phone) {
        // The issuing user is registered before codes are created for it. Exactly one fresh code
        // is made, and phone binds it.
        SERVER.userId("13700000700");
        SERVER.call(phone, "user/bindingInviteCode", "code=" + SERVER.addInviteCodes("13700000700", 1).get(0));
    }

    static void friendOf(String owner, String phone, String name) {
        SERVER.userId(phone);
        // The company is the name plus a suffix, so the name 企业3 yields the company 企业3公司.
        SERVER.call(phone, "user/updateUser", "name=" + name + "&job=经理&companyName=" + name + "公司");
        SERVER.addFriendEnterprise(owner, phone);
    }

    @Test
    public void friendEnterprisesPageToggleDeleteAndOpen() {
        String me = "13800000701";
        TestSupport.login(me);
        // i runs from 0 to 20, so the phones run from 13900000710 to 13900000730. 企业19 therefore
        // belongs to 13900000729, which the final friendId check relies on.
        for (int i = 0; i < 21; i++) {
            friendOf(me, "139000007" + (10 + i), "企业" + i);
        }
        MoreFriendEnterpriseActivity screen = Robolectric.buildActivity(MoreFriendEnterpriseActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.groupRecyclerView);
        // The first page holds 20 entries, and the extra item is the load-more footer.
        waitFor(() -> list.getAdapter().getItemCount() == 20 + 1);
        // Row 0 is the last-seeded friend, 企业20.
        assertEquals("企业20", rowText(list, 0, R.id.textview_name));
        assertEquals("经理", rowText(list, 0, R.id.tv_name));
        assertEquals("企业20公司", rowText(list, 0, R.id.textview_district));
        // Scrolling to the footer and laying out again brings it on screen, which loads the second
        // page holding the single remaining entry.
        list.scrollToPosition(20);
        rows(list);
        waitFor(() -> list.getAdapter().getItemCount() == 21 + 1);

        list.scrollToPosition(0);
        // Row 1 is 企业19 here. Pinning moves it to row 0 and turns its button into the unpin label.
        rows(list).get(1).findViewById(R.id.textview_to_top).performClick();
        waitFor(() -> "企业19".equals(rowText(list, 0, R.id.textview_name)));
        assertEquals("取消置顶", rowText(list, 0, R.id.textview_to_top));
        // With pageSize=1 the server returns only its first entry, which must be marked isTop 1.
        assertTrue(SERVER.call(me, "user/getBudderEnterprise", "pageSize=1").contains("\"isTop\":1"));

        // The wait passes once row 1 offers 显示. The server's first two entries must then include
        // one with isShow 0.
        rows(list).get(0).findViewById(R.id.textview_hide).performClick();
        waitFor(() -> "显示".equals(rowText(list, 1, R.id.textview_hide)));
        assertTrue(SERVER.call(me, "user/getBudderEnterprise", "pageSize=2").contains("\"isShow\":0"));

        // Deleting needs the confirmation dialog's positive button. After the reload 企业19 heads
        // the list again and the server total falls from 21 to 20.
        rows(list).get(0).findViewById(R.id.imageview_delete).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "企业19".equals(rowText(list, 0, R.id.textview_name)));
        assertTrue(SERVER.call(me, "user/getBudderEnterprise", "").contains("\"total\":20"));
        // The delete flow must not have opened a share dialog.
        assertFalse(ShadowDialog.getLatestDialog() instanceof ShareDialog);

        // Tapping the row body opens the detail screen, passing the friend's user id as the int
        // extra friendId.
        rows(list).get(0).performClick();
        Intent opened = TestSupport.nextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SERVER.userId("13900000729"), opened.getIntExtra("friendId", 0));
    }

    @Test
    public void friendEnterpriseInvitationNeedsBoundCodeThenShares() throws Exception {
        String me = "13800000702";
        TestSupport.login(me);
        // A real 120x80 PNG is written to the cache dir because uploadFile takes a File. Its width
        // later shows that the logo became the share image.
        File png = new File(RuntimeEnvironment.getApplication().getCacheDir(), "logo.png");
        try (OutputStream out = new FileOutputStream(png)) {
            Bitmap.createBitmap(120, 80, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The one-element array lets the callback store the uploaded URL, and waitFor polls until
        // the asynchronous upload fills it.
        String[] logo = new String[1];
        FileManager.getInstance().uploadFile(png).subscribe(file -> logo[0] = file.mFileurl);
        waitFor(() -> logo[0] != null);
        SERVER.call(me, "user/updateUser", "logo=" + logo[0]);
        MoreFriendEnterpriseActivity screen = Robolectric.buildActivity(MoreFriendEnterpriseActivity.class).setup().get();
        // With no bound invite code, the right button sends the user to InputInviteCodeActivity
        // instead of sharing.
        screen.findViewById(R.id.tvRight).performClick();
        waitFor(() -> TestSupport.started(InputInviteCodeActivity.class));
        bindInviteCode(me);
        // After binding, the same button opens the share dialog.
        screen.findViewById(R.id.tvRight).performClick();
        shareToWeChatFriends();
        // The share link ends with the invitation share type, and its bitmap keeps the uploaded
        // logo's 120-pixel width.
        assertTrue(RxParamManager.getInstance().getShareEntity().getWebpageUrl().endsWith("shareType=invitation"));
        assertEquals(120, RxParamManager.getInstance().getShareEntity().getBitmap().getWidth());
    }

    @Test
    public void friendCardShowsRowsSharesAndRefreshes() throws Exception {
        String me = "13800000703";
        String pal = "13900000703";
        TestSupport.login(me);
        bindInviteCode(me);
        SERVER.userId(pal);
        SERVER.call(pal, "user/updateUser", "name=李四&companyName=友商&job=总监");
        // Two card items are stored as URL-encoded JSON: type 1 carries the phone number and type
        // 2 the value w.
        SERVER.call(pal, "user/amCardInfoItem", "data=" + URLEncoder.encode(
                "[{\"type\":1,\"name\":\"手机\",\"value\":\"13900000703\"},{\"type\":2,\"name\":\"微信\",\"value\":\"w\"}]", "UTF-8"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class)
                .putExtras(EnterpriseDetailActivity.buildArguments(SERVER.userId(pal)));
        EnterpriseDetailActivity card = Robolectric.buildActivity(EnterpriseDetailActivity.class, intent).setup().get();
        TextView name = card.findViewById(R.id.tv_name);
        RecyclerView list = card.findViewById(R.id.recycler_view);
        // Both the header name and the two item rows load asynchronously, so one wait covers them
        // together.
        waitFor(() -> "李四".equals(name.getText().toString()) && list.getAdapter().getItemCount() == 2);
        assertEquals("友商", ((TextView) card.findViewById(R.id.tv_company)).getText().toString());
        assertEquals("13900000703", rowText(list, 0, R.id.tv_value));
        // The type 2 row shows the no-QR placeholder text instead of its stored value w.
        assertEquals("未上传二维码", rowText(list, 1, R.id.tv_value));

        card.findViewById(R.id.tv_add_friend).performClick();
        shareToWeChatFriends();
        // The add-friend share link ends with the viewed user's id as friendID.
        assertTrue(RxParamManager.getInstance().getShareEntity().getWebpageUrl().endsWith("friendID=" + SERVER.userId(pal)));

        SERVER.call(pal, "user/updateUser", "name=李小四");
        PtrFrameLayout refresh = card.findViewById(R.id.refresh_layout);
        refresh.setDurationToCloseHeader(0); // the header's scroll animation ends at once: the test clock stands still
        // autoRefresh(true) starts a refresh as if pulled, which refetches the card and picks up
        // the new name.
        refresh.autoRefresh(true);
        waitFor(() -> "李小四".equals(name.getText().toString()));
    }

    static RecyclerView page(MoreInviteCodeActivity screen, int index) {
        Fragment page = screen.getSupportFragmentManager().getFragments().get(index);
        // Fragments are listed in the order they were added. The state argument must equal the
        // index, so 0 is the unused page and 1 the used page.
        assertEquals(index, page.getArguments().getInt("state"));
        return page.getView().findViewById(R.id.groupRecyclerView);
    }

    @Test
    public void inviteCodesPagesCountsShareAndBuy() {
        String me = "13800000704";
        TestSupport.login(me);
        List<String> codes = SERVER.addInviteCodes(me, 3);
        SERVER.userId("13900000704");
        // Another user binds the first code, leaving two codes unused and one used.
        SERVER.call("13900000704", "user/bindingInviteCode", "code=" + codes.get(0));
        MoreInviteCodeActivity screen = Robolectric.buildActivity(MoreInviteCodeActivity.class).setup().get();
        TextView unusedTab = screen.findViewById(R.id.invite_code_tab_unused);
        TextView usedTab = screen.findViewById(R.id.invite_code_tab_used);
        waitFor(() -> "未使用2".equals(unusedTab.getText().toString()) && "已使用1".equals(usedTab.getText().toString()));
        RecyclerView unused = page(screen, 0);
        RecyclerView used = page(screen, 1);
        assertEquals(codes.get(1), rowText(unused, 0, R.id.text_code));
        assertEquals(codes.get(0), rowText(used, 0, R.id.text_code));
        // The used row shows the binder's phone with its middle four digits masked.
        assertEquals("139****0704", rowText(used, 0, R.id.text_user));

        // Row 1 of the unused page holds the third code, and tapping its text_user opens the share
        // dialog.
        rows(unused).get(1).findViewById(R.id.text_user).performClick();
        shareToWeChatFriends();
        assertTrue(RxParamManager.getInstance().getShareEntity().getWebpageUrl().endsWith("inviteCode=" + codes.get(2)));

        ((View) unused.getParent().getParent().getParent()).findViewById(R.id.button_buy).performClick();
        assertTrue(TestSupport.started(BuyCodeActivity.class));

        // A user with no codes exercises the empty state, whose own buy link must also open
        // BuyCodeActivity.
        TestSupport.login("13800000714");
        MoreInviteCodeActivity empty = Robolectric.buildActivity(MoreInviteCodeActivity.class).setup().get();
        waitFor(() -> "未使用0".equals(((TextView) empty.findViewById(R.id.invite_code_tab_unused)).getText().toString()));
        // getRootView climbs to the window root, so buy_text is found wherever it sits in the
        // activity.
        View link = page(empty, 0).getRootView().findViewById(R.id.buy_text);
        link.performClick();
        assertTrue(TestSupport.started(BuyCodeActivity.class));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void moveCodeShowsTokenQrSavesAndLinks() throws Exception {
        String me = "13800000705";
        TestSupport.login(me);
        SERVER.addMoneyLog(me, 10);
        // Both storage permissions are granted before the screen starts, since the save step
        // writes a file.
        Shadows.shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MoreMoveCodeActivity screen = Robolectric.buildActivity(MoreMoveCodeActivity.class).setup().get();
        waitFor(() -> screen.getPresenter().getQrBitmap() != null);
        Bitmap qr = screen.getPresenter().getQrBitmap();
        int[] pixels = new int[qr.getWidth() * qr.getHeight()];
        // Pixels are copied row by row as ARGB. RGBLuminanceSource turns them into grey levels,
        // and HybridBinarizer thresholds them before QRCodeReader decodes.
        qr.getPixels(pixels, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
        String content = new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
                new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), pixels))),
                Collections.singletonMap(DecodeHintType.PURE_BARCODE, true)).getText(); // the code has no quiet zone
        // The decoded text must be a fixed page address with the current login token URL-encoded
        // as its token parameter.
        assertEquals("http://cards.example/Vcard/wxapp/ui/movecar.html?token="
                + URLEncoder.encode(UserManager.getInstance().getToken(), "UTF-8"), content);

        // Saving asks for confirmation. After the positive button, the toast names the presenter's
        // file path and that file must be non-empty.
        screen.findViewById(R.id.img_save).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AlertDialog);
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        String path = screen.getPresenter().getQrCodePath();
        assertEquals("已保存到" + path, TestSupport.lastToast());
        assertTrue(new File(path).length() > 0);

        // The right button leads to recharging, and the call-record link leads to
        // CallRecordActivity.
        screen.findViewById(R.id.tvRight).performClick();
        assertTrue(TestSupport.started(RechargeActivity.class));
        screen.findViewById(R.id.tv_call_record).performClick();
        assertTrue(TestSupport.started(CallRecordActivity.class));
    }

    @Test
    public void callRecordsShowBalanceAndDialBack() {
        String me = "13800000706";
        TestSupport.login(me);
        SERVER.setBalance(me, 10);
        // The first log is 75 seconds costing 1.5 with the user as caller, and the second is 30
        // seconds costing 0.5 with the user as callee.
        SERVER.addCallLog(me, me, "13900000001", 75, 1.5);
        SERVER.addCallLog(me, "13900000002", me, 30, 0.5);
        CallRecordActivity screen = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        RecyclerView list = screen.findViewById(R.id.groupRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        // The expected 8.00 equals the seeded balance of 10 less both fees.
        assertEquals("账户余额:8.00", ((TextView) screen.findViewById(R.id.balance_text)).getText().toString());
        List<View> rows = rows(list);
        // The later log is listed first. 30 seconds formats as 00:30 and 75 seconds as 01:15, with
        // fees shown to two decimals.
        assertEquals("被叫", text(rows.get(0), R.id.role_text));
        assertEquals("00:30", text(rows.get(0), R.id.duration_text));
        assertEquals("¥0.50", text(rows.get(0), R.id.fee_text));
        assertEquals("主叫", text(rows.get(1), R.id.role_text));
        assertEquals("01:15", text(rows.get(1), R.id.duration_text));
        assertEquals("¥1.50", text(rows.get(1), R.id.fee_text));
        // The log time must match the pattern yyyy-MM-dd HH:mm:ss.
        assertTrue(text(rows.get(1), R.id.log_time_text).matches("\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d"));

        // Row 1's call-back tap must open no dialog, checked by identity against the dialog
        // captured here. Row 0's tap asks for confirmation and then shows the calling toast.
        Dialog before = ShadowDialog.getLatestDialog();
        rows.get(1).findViewById(R.id.call_back_btn).performClick();
        assertTrue(ShadowDialog.getLatestDialog() == before);
        rows.get(0).findViewById(R.id.call_back_btn).performClick();
        tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(() -> "正在呼叫中...".equals(TestSupport.lastToast()));

        // A user with no call logs gets an empty-state text somewhere in the content view, found
        // by walking all visible texts.
        TestSupport.login("13800000716");
        CallRecordActivity empty = Robolectric.buildActivity(CallRecordActivity.class).setup().get();
        waitFor(() -> texts(empty.findViewById(android.R.id.content)).contains("暂无数据"));
    }
}
