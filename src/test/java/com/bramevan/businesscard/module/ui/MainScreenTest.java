/*
 * Drives MainActivity and its card, official-site and more tabs against the test server, along
 * with the paged recharge and invite-code lists. Tests seed the server, then wait with await.
 * await steps the main looper one task at a time and advances the system clock, so scroller
 * animations and delayed posts complete. Views are found by their text through shows and
 * clickText, and pulls are simulated with raw touch events. Server configuration changed in a test
 * is restored, because all tests of the class share one server.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.model.entity.RefreshEvent;
import com.bramevan.businesscard.module.ui.account.LoginActivity;
import com.bramevan.businesscard.module.ui.more.MemberManageActivity;
import com.bramevan.businesscard.module.ui.more.MoreFriendEnterpriseActivity;
import com.bramevan.businesscard.module.ui.more.MoreInviteCodeActivity;
import com.bramevan.businesscard.module.ui.more.MoreMoveCodeActivity;
import com.bramevan.businesscard.module.ui.more.MoreProfitActivity;
import com.bramevan.businesscard.module.ui.more.RechargeActivity;
import com.bramevan.businesscard.module.ui.more.RechargeRecordActivity;
import com.bramevan.businesscard.module.web.SimpleWebActivity;
import com.bramevan.businesscard.module.web.WebConfig;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import java.time.Duration;
import java.util.List;
import java.util.function.BooleanSupplier;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The main screen and its three tabs, run through MainActivity as the app opens it. */
@RunWith(RobolectricTestRunner.class)
public class MainScreenTest extends TestSupport {

    private static MainActivity openMain(String phone) {
        // Unlike EditingTest.openMain, this returns without waiting for the card to load.
        login(phone);
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Like waitFor, but runs the main looper one message at a time while its clock
     * moves on: the pull layouts animate by posting themselves until their scroller's time is up.
     */
    static void await(BooleanSupplier condition) throws InterruptedException {
        // The condition is checked before each pass. Each pass moves the clock 16 ms, about one
        // frame, then runs a single task, or sleeps 5 ms when the looper is idle so network
        // threads can post. After twenty seconds of wall time the test fails.
        long end = System.currentTimeMillis() + 20000;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        while (!condition.getAsBoolean()) {
            assertTrue("condition not met in time", System.currentTimeMillis() < end);
            ShadowSystemClock.advanceBy(Duration.ofMillis(16));
            if (looper.isIdle()) {
                Thread.sleep(5);
            } else {
                looper.runOneTask();
            }
        }
    }

    /** True when a shown TextView under root holds text. */
    static boolean shows(View root, String text) {
        // Matches by substring and only on shown views, and stops at the first match.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            return true;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Drags a finger down the pull-to-refresh layout. */
    static void pull(View ptr) {
        // All events share one timestamp: a press at y 10, forty moves in 20-pixel steps to y 800,
        // and a release there.
        long t = SystemClock.uptimeMillis();
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 50, 10, 0));
        for (int y = 20; y <= 800; y += 20) {
            ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 50, y, 0));
        }
        ptr.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 50, 800, 0));
    }

    private static void idle(long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        // Keeps stepping the looper and clock until the wall-clock time has passed.
        await(() -> System.currentTimeMillis() > end);
    }

    /** Clicks the shown TextView under root that holds text. */
    static void clickText(View root, String text) {
        // Every shown TextView that matches is clicked, not only the first.
        if (root instanceof TextView && root.isShown() && ((TextView) root).getText().toString().contains(text)) {
            root.performClick();
        } else if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                clickText(((ViewGroup) root).getChildAt(i), text);
            }
        }
    }

    private static void confirm(AlertDialog dialog) {
        // Runs pending main-thread work before clicking the positive button.
        shadowOf(Looper.getMainLooper()).idle();
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
    }

    @Test
    public void myCardShowsServerCardAndRefreshesOnPullAndDoubleTap() throws InterruptedException {
        String phone = "13800000401";
        MainActivity main = openMain(phone);
        SERVER.call(phone, "user/updateUser", "name=张三&companyName=示例公司");
        RecyclerView rows = main.findViewById(R.id.recyclerview);
        // No rows on the server: the three default rows.
        await(() -> shows(rows, "手机") && shows(rows, "微信") && shows(rows, "邮箱"));
        assertEquals(3, rows.getAdapter().getItemCount());

        SERVER.call(phone, "user/amCardInfoItem", "data=[{\"type\":1,\"name\":\"手机\",\"value\":\"" + phone + "\"},"
                + "{\"type\":3,\"name\":\"QQ\",\"value\":\"10001\"}]");
        PtrFrameLayout ptr = main.findViewById(R.id.refresh_layout);
        pull(ptr);
        // The QQ row shows its title with two spaces inside, and the default WeChat row is gone.
        // The wait also needs refreshing to have stopped.
        await(() -> shows(rows, phone) && shows(rows, "Q  Q") && !shows(rows, "微信") && !ptr.isRefreshing());
        assertTrue(shows(main.findViewById(R.id.tv_name), "张三"));
        assertTrue(shows(main.findViewById(R.id.tv_company), "示例公司"));

        // One tap only switches the page; a double tap also scrolls up and reloads the card.
        SERVER.call(phone, "user/updateUser", "name=李四");
        ViewPager pager = main.findViewById(R.id.viewPager);
        // A first tap from page 1 only switches back to page 0. The name must still be the old one
        // 400 ms later, which shows no reload happened.
        pager.setCurrentItem(1);
        View tab = main.findViewById(R.id.tab_main_my);
        tab.performClick();
        assertEquals(0, pager.getCurrentItem());
        assertTrue(tab.isSelected());
        idle(400);
        assertTrue(shows(main.findViewById(R.id.tv_name), "张三"));
        NestedScrollView scroll = main.findViewById(R.id.scrollview);
        scroll.scrollTo(0, 100);
        assertEquals(100, scroll.getScrollY());
        // Two quick taps on the selected tab scroll the card back to the top and reload it,
        // bringing in the new name.
        tab.performClick();
        tab.performClick();
        await(() -> scroll.getScrollY() == 0 && shows(main.findViewById(R.id.tv_name), "李四"));
    }

    @Test
    public void headTapShowsLargeImageAndLongPressLogsOut() throws InterruptedException {
        String phone = "13800000402";
        login(phone);
        SERVER.call(phone, "user/updateUser", "name=赵六&headImg=head.png");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(main.findViewById(R.id.tv_name), "赵六"));
        View head = main.findViewById(R.id.iv_head);
        head.performClick();
        assertTrue(ShadowDialog.getLatestDialog() instanceof LargeImageDialog);
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        // A long press asks to log out. Confirming finishes the main screen, starts login with
        // CLEAR_TOP and clears the stored user. The user is read with default x, so a missing key
        // would fail.
        head.performLongClick();
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否退出帐号？", shadowOf(ask).getMessage().toString());
        confirm(ask);
        assertTrue(main.isFinishing());
        Intent login = nextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        assertTrue((login.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertEquals("", SPHelp.get("SPUser", "x"));
    }

    @Test
    public void lowBalanceRemindsOnceADayAndRechargeReloadsCard() throws InterruptedException {
        String phone = "13800000403";
        login(phone);
        // A single money log of 0.5 makes the low-balance reminder appear when the main screen
        // opens.
        SERVER.addMoneyLog(phone, 0.5);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
        AlertDialog remind = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(shadowOf(remind).getMessage().toString().contains("余额不足"));
        // Confirming opens RechargeActivity for a result, and a RESULT_OK from it reloads the
        // card, as the new name shows.
        confirm(remind);
        ShadowActivity.IntentForResult recharge = shadowOf(main).getNextStartedActivityForResult();
        assertEquals(RechargeActivity.class.getName(), recharge.intent.getComponent().getClassName());

        SERVER.call(phone, "user/updateUser", "name=王五");
        shadowOf(main).receiveResult(recharge.intent, Activity.RESULT_OK, null);
        await(() -> shows(main.findViewById(R.id.tv_name), "王五"));

        // The same day, a new start does not remind again.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> shows(again.findViewById(R.id.tv_name), "王五"));
        // After 500 ms the latest dialog is still the first reminder, so no second one was made.
        idle(500);
        assertSame(remind, ShadowAlertDialog.getLatestAlertDialog());
    }

    @Test
    public void moreTabShowsStatisticsRefreshedOnResumePullAndDoubleTap() throws InterruptedException {
        String phone = "13800000404";
        login(phone);
        SERVER.setBalance(phone, 12.5);
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = controller.get();
        View more = main.findViewById(R.id.tab_main_more);
        more.performClick();
        await(() -> shows(main.findViewById(R.id.tvFriendEnterprise), "好友企业0家"));
        assertTrue(shows(main.findViewById(R.id.tvAccountBalance), "12.5"));
        // With no members the member-management row is hidden.
        assertEquals(View.GONE, main.findViewById(R.id.llMemberManage).getVisibility());

        SERVER.userId("13800000405");
        SERVER.addFriendEnterprise(phone, "13800000405");
        // A pause and resume reloads the statistics, bringing the new friend-enterprise count.
        controller.pause().resume();
        await(() -> shows(main.findViewById(R.id.tvFriendEnterprise), "好友企业1家"));

        SERVER.addMember(phone, "13800000406", "成员甲");
        // A pull on the tab's own layout reloads the members; with one member, the management row
        // appears.
        pull(main.findViewById(R.id.ptrFrameLayout));
        await(() -> shows(main.findViewById(R.id.tvMemberCount), "企业成员1人"));
        assertEquals(View.VISIBLE, main.findViewById(R.id.llMemberManage).getVisibility());

        idle(400);
        SERVER.setBalance(phone, 3);
        // A double tap on the selected tab reloads the balance as well.
        more.performClick();
        more.performClick();
        await(() -> shows(main.findViewById(R.id.tvAccountBalance), "账户余额3"));
    }

    @Test
    public void moreRowsOpenTheirScreens() throws InterruptedException {
        String phone = "13800000407";
        login(phone);
        SERVER.addMember(phone, "13800000408", "成员乙");
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        await(() -> main.findViewById(R.id.llMemberManage).getVisibility() == View.VISIBLE);
        main.findViewById(R.id.llFriendEnterprise).performClick();
        assertTrue(started(MoreFriendEnterpriseActivity.class));
        main.findViewById(R.id.llInviteCode).performClick();
        assertTrue(started(MoreInviteCodeActivity.class));
        main.findViewById(R.id.llMoveCode).performClick();
        assertTrue(started(MoreMoveCodeActivity.class));
        main.findViewById(R.id.llMemberManage).performClick();
        assertTrue(started(MemberManageActivity.class));
        main.findViewById(R.id.llProfit).performClick();
        Intent profit = nextStartedActivity();
        assertEquals(MoreProfitActivity.class.getName(), profit.getComponent().getClassName());
        // The user has a member, so the profit screen is opened with isManager true.
        assertTrue(profit.getBooleanExtra("isManager", false));
    }

    /** Opens the official tab and waits until it loads the site that the config names. */
    private static WebView openOfficialSite(MainActivity main) throws InterruptedException {
        main.findViewById(R.id.tab_main_official).performClick();
        WebView web = main.findViewById(R.id.web_view);
        // The site address is the server's site/index.html, which the config is expected to name.
        String site = SERVER.baseUrl().replace("webAPI/", "site/index.html");
        await(() -> site.equals(shadowOf(web).getLastLoadedUrl()));
        return web;
    }

    private static MainOfficialFragment official(MainActivity main) {
        ViewPager pager = main.findViewById(R.id.viewPager);
        // The official tab is item 2 of the pager adapter.
        return (MainOfficialFragment) ((FragmentPagerAdapter) pager.getAdapter()).getItem(2);
    }

    @Test
    public void officialTabLoadsConfiguredSiteAndHandlesLinks() throws InterruptedException {
        MainActivity main = openMain("13800000409");
        WebView web = openOfficialSite(main);
        // The web view stays hidden until the chrome client reports 100 percent progress.
        assertFalse(web.isShown());
        shadowOf(web).getWebChromeClient().onProgressChanged(web, 100);
        assertTrue(web.isShown());

        // The app handles a tel: link itself: it asks with the link as message and, on confirm,
        // starts a dial intent.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "tel:4008001234"));
        AlertDialog call = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("tel:4008001234", shadowOf(call).getMessage().toString());
        confirm(call);
        Intent dial = nextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:4008001234", dial.getDataString());

        String help = SERVER.baseUrl().replace("webAPI/", "site/help.html");
        // A link to a page of the site opens SimpleWebActivity with that address in its config.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, help);
        Intent page = nextStartedActivity();
        assertEquals(SimpleWebActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(help, ((WebConfig) page.getSerializableExtra("config")).url);
    }

    @Test
    public void officialTabWithoutNetworkOffersRetryAndWithoutAddressShowsEmpty() throws InterruptedException {
        MainActivity main = openMain("13800000410");
        WebView web = openOfficialSite(main);
        String site = shadowOf(web).getLastLoadedUrl();
        View tab = official(main).getView();
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With no active network, loadPage shows the retry message and keeps the web view hidden.
        // The blank load first replaces the last loaded URL, so the later reload can be seen.
        shadowOf(cm).setActiveNetworkInfo(null);
        web.loadUrl("about:blank");
        official(main).loadPage(site);
        assertTrue(shows(tab, "网络暂不可用"));
        assertFalse(web.isShown());

        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, clicking the message loads the site again.
        clickText(tab, "网络暂不可用");
        await(() -> site.equals(shadowOf(web).getLastLoadedUrl()));

        // An empty address shows the empty view.
        official(main).loadPage("");
        assertTrue(shows(tab, "暂无数据"));

        // A config without the site's address, and an empty one, reach the same empty view.
        String help = SERVER.baseUrl().replace("webAPI/", "site/help.html");
        try {
            // Each config entry in turn is removed and the tab refreshed. The empty view is not
            // shown at once, only after the reload answers.
            for (String code : new String[] {"ZTWebsiteAddress", "HelpVideoAddress"}) {
                SERVER.setConfig(code, null);
                official(main).refresh(new RefreshEvent(RefreshEvent.Page.ZT));
                assertFalse(shows(tab, "暂无数据"));
                await(() -> shows(tab, "暂无数据"));
            }
        } finally {
            // Both entries are restored because the server is shared by all tests of the class.
            SERVER.setConfig("HelpVideoAddress", help);
            SERVER.setConfig("ZTWebsiteAddress", site);
        }
    }

    @Test
    public void listsEndWithNoMoreDataAfterAnEmptyLaterPage() throws InterruptedException {
        String phone = "13800000411";
        login(phone);
        // One record and two codes fit on the first page, so the next page comes back empty and
        // both lists show their end footer.
        SERVER.addMoneyLog(phone, 5);
        List<String> made = SERVER.addInviteCodes(phone, 2);
        View records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get().getWindow().getDecorView();
        await(() -> shows(records, "没有更多数据了"));
        assertTrue(shows(records, "5.00"));
        View codes = Robolectric.buildActivity(MoreInviteCodeActivity.class).setup().get().getWindow().getDecorView();
        await(() -> shows(codes, "没有更多数据了"));
        assertTrue(shows(codes, made.get(1)));
    }

    @Test
    public void aLaterPageThatFailedLoadsOnRetry() throws InterruptedException {
        String phone = "13800000412";
        login(phone);
        for (int i = 1; i <= 25; i++) {
            SERVER.addMoneyLog(phone, i);
        }
        RechargeRecordActivity records = Robolectric.buildActivity(RechargeRecordActivity.class).setup().get();
        RecyclerView list = records.findViewById(R.id.groupRecyclerView);
        // 25 records with a count of 21 match a first page of 20 rows plus one footer row.
        await(() -> list.getAdapter().getItemCount() == 21);
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo network = cm.getActiveNetworkInfo();
        // With the network off, scrolling to the footer requests the next page, which fails and
        // shows the retry text.
        shadowOf(cm).setActiveNetworkInfo(null);
        list.scrollToPosition(20);
        await(() -> shows(list, "加载失败，点击重试"));
        shadowOf(cm).setActiveNetworkInfo(network);
        // With the network back, clicking the footer loads the remaining five records: 25 rows
        // plus the footer makes 26.
        list.getLayoutManager().findViewByPosition(20).performClick();
        await(() -> list.getAdapter().getItemCount() == 26);
    }
}
