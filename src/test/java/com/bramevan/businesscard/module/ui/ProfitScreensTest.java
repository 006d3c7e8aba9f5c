/*
 * Exercises the earnings screens: the overview, the customer list, records and their detail,
 * withdrawal, statistics and member bonus editing. Each screen is started directly and checked
 * against amounts seeded through SERVER. Small helpers build activities through the full
 * lifecycle, read texts by id, fetch a RecyclerView row once it is bound, and walk the statistics
 * screen's nested ViewPagers down to one page. Every expected sum can be traced from the seeds:
 * addRebate's amount times its count, less any withdrawal applied with user/WithdrawalsApply.
 * Logging in as a fresh number part-way through a test is how the empty states are reached.
 */
package com.bramevan.businesscard.module.ui;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.dialog.SingleRemindDialog;
import com.bramevan.businesscard.module.ui.more.AttentionRemindDialog;
import com.bramevan.businesscard.module.ui.more.CustomerListActivity;
import com.bramevan.businesscard.module.ui.more.MemberManageActivity;
import com.bramevan.businesscard.module.ui.more.MoreProfitActivity;
import com.bramevan.businesscard.module.ui.more.ProfitDetailActivity;
import com.bramevan.businesscard.module.ui.more.ProfitRecordActivity;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalActivity;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalFragment;
import com.bramevan.businesscard.module.ui.more.ProfitStatisticalPagerFragment;
import com.bramevan.businesscard.module.ui.more.WithdrawActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.time.DayOfWeek;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.temporal.TemporalAdjusters;
import java.util.Date;
import java.util.Locale;

import in.srain.cube.views.ptr.PtrFrameLayout;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static com.bramevan.businesscard.TestSupport.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ProfitScreensTest extends TestSupport {

    /**
     * A null extras bundle leaves the intent bare. Callers write (Bundle) null because a plain
     * null would match both open overloads.
     */
    private static <T extends Activity> T open(Class<T> cls, Bundle extras) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * Takes an intent captured from a click, so the screen receives exactly the extras the
     * clicking screen put in.
     */
    private static <T extends Activity> T open(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    private static String text(Activity activity, int id) {
        // Searches the whole decor view, so title-bar ids are found as well as content ones.
        return text(activity.getWindow().getDecorView(), id);
    }

    /** Row view at the adapter position, once the list holds more than that many rows. */
    private static View row(Activity activity, int position) {
        // The list is always groupRecyclerView, so only screens built on that id can use this
        // helper.
        RecyclerView list = activity.findViewById(R.id.groupRecyclerView);
        waitFor(() -> list.getAdapter().getItemCount() > position);
        // findViewHolderForAdapterPosition returns null for rows not laid out. The list is
        // therefore scrolled there first, and the holder is waited for.
        list.scrollToPosition(position);
        waitFor(() -> list.findViewHolderForAdapterPosition(position) != null);
        return list.findViewHolderForAdapterPosition(position).itemView;
    }

    private static boolean shows(View view, String text) {
        // isShown is true only when the view and every ancestor are visible, so a hidden view with
        // matching text does not count.
        if (view instanceof TextView && view.isShown() && text.equals(((TextView) view).getText().toString())) {
            return true;
        }
        // Depth-first over the children, stopping at the first match.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                if (shows(((ViewGroup) view).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    /** Fill colour of a record's state badge, which tells its type. */
    private static int badge(View row) {
        // The badge background must be a GradientDrawable. The default colour of its
        // ColorStateList is what the records test compares.
        return ((GradientDrawable) row.findViewById(R.id.tv_state).getBackground()).getColor().getDefaultColor();
    }

    private static String today() {
        // Same yyyy/MM/dd pattern and default locale as the rows' dates, so a record seeded during
        // the test formats identically.
        return new SimpleDateFormat("yyyy/MM/dd", Locale.getDefault()).format(new Date());
    }

    @Test
    public void overviewShowsAmountsOpensRowsAndRefreshes() {
        String me = "13700000801";
        TestSupport.login(me);
        // 10 times 3 gives a total of 30.00, and the withdrawal of 5 below leaves 25.00 available
        // and 5.00 used.
        SERVER.addRebate(me, 0, 10, 3, "13700000802");
        SERVER.setFollowed(me, true);
        SERVER.call(me, "user/WithdrawalsApply", "money=5&unionID=u801");

        // buildArguments(true) opens the variant that shows the statistics entry, while the false
        // variant at the end hides it.
        MoreProfitActivity profit = open(MoreProfitActivity.class, MoreProfitActivity.buildArguments(true));
        waitFor(() -> text(profit, R.id.total_profit).equals("30.00"));
        assertEquals("25.00", text(profit, R.id.available_amount));
        assertEquals("25.00", text(profit, R.id.usable_money));
        assertEquals("5.00", text(profit, R.id.used_money));
        assertEquals(View.VISIBLE, profit.findViewById(R.id.statistic_layout).getVisibility());

        profit.findViewById(R.id.customer_layout).performClick();
        assertTrue(TestSupport.started(CustomerListActivity.class));
        profit.findViewById(R.id.record_layout).performClick();
        assertTrue(TestSupport.started(ProfitRecordActivity.class));
        profit.findViewById(R.id.withdraw_layout).performClick();
        Intent withdraw = TestSupport.nextStartedActivity();
        assertEquals(WithdrawActivity.class.getName(), withdraw.getComponent().getClassName());
        // The withdrawal screen is handed the available 25.0 as its "money" extra.
        assertEquals(25.0, withdraw.getDoubleExtra("money", 0), 0);
        profit.findViewById(R.id.statistic_layout).performClick();
        assertTrue(TestSupport.started(ProfitStatisticalActivity.class));

        // A further rebate of 10 times 1 raises the total to 40.00, which appears only after the
        // refresh reloads.
        SERVER.addRebate(me, 1, 10, 1, "13700000803");
        PtrFrameLayout pull = profit.findViewById(R.id.refresh_layout);
        // the header scrolls by the clock, which idle() does not move: scroll at once
        pull.setDurationToClose(0);
        pull.setDurationToCloseHeader(0);
        // Starts the refresh directly instead of simulating a drag.
        pull.autoRefresh(true, 0);
        waitFor(() -> text(profit, R.id.total_profit).equals("40.00"));

        MoreProfitActivity member = open(MoreProfitActivity.class, MoreProfitActivity.buildArguments(false));
        assertEquals(View.GONE, member.findViewById(R.id.statistic_layout).getVisibility());
    }

    @Test
    public void customersArePagedAndMaskedAndAnEmptyListSaysSo() {
        String me = "13700000811";
        TestSupport.login(me);
        // Seeds 21 customers, with mobiles 13900000000 to 13900000020 and names Wang0 to Wang20.
        for (int i = 0; i < 21; i++) {
            SERVER.addCustomer(me, String.format(Locale.US, "139%08d", i), "Wang" + i, 1);
        }
        CustomerListActivity customers = open(CustomerListActivity.class, (Bundle) null);
        // The newest customer comes first: index "1", the name cut to its first letter plus "**",
        // and the mobile's middle four digits masked.
        View first = row(customers, 0);
        assertEquals("1", text(first, R.id.item_customer_tv_index));
        assertEquals("W**", text(first, R.id.item_customer_tv_name));
        assertEquals("139****0020", text(first, R.id.item_customer_tv_mobile));
        assertEquals(today(), text(first, R.id.item_customer_tv_datetime));
        // Position 20 is the 21st row, the first customer added, and row waits until the list has
        // grown that far.
        assertEquals("139****0000", text(row(customers, 20), R.id.item_customer_tv_mobile));

        TestSupport.login("13700000812");
        CustomerListActivity none = open(CustomerListActivity.class, (Bundle) null);
        // A user with no customers gets "暂无数据" instead of rows, and shows finds it anywhere
        // visible on the screen.
        waitFor(() -> shows(none.getWindow().getDecorView(), "暂无数据"));
    }

    @Test
    public void recordsListAmountsAndMemberOrRedPacketRowsOpenTheirDetail() {
        String me = "13700000821";
        TestSupport.login(me);
        SERVER.addMember(me, "13700000822", "Li");
        SERVER.addRebate(me, 0, 10, 1, "13700000823");
        SERVER.addRebate(me, 2, 8, 1, "13700000824");
        // Rows are listed newest first. This type -1 rebate of 5 times 2 becomes row 0, showing
        // 10.00 and Li's name. The type 2 rebate of 8 becomes row 1. The type 0 rebate, from a
        // number never added as a member, becomes row 2.
        SERVER.addRebate(me, -1, 5, 2, "13700000822");
        boolean[] cached = new boolean[1];
        // The records screen is opened only after UserManager has fetched the user info once.
        UserManager.getInstance().fetchUserInfo(0).subscribe(u -> cached[0] = true);
        waitFor(() -> cached[0]);

        ProfitRecordActivity records = open(ProfitRecordActivity.class, (Bundle) null);
        View member = row(records, 0);
        assertEquals("10.00", text(member, R.id.tv_money));
        // Date and time are separated by two spaces.
        assertTrue(text(member, R.id.tv_datetime).startsWith(today() + "  "));
        assertEquals(View.VISIBLE, member.findViewById(R.id.tv_member_name).getVisibility());
        assertEquals("Li", text(member, R.id.tv_member_name));
        assertEquals(Color.WHITE, badge(member));
        // Row 1's red-packet badge is filled #F32844, while the member row's badge is white.
        assertEquals(Color.parseColor("#F32844"), badge(row(records, 1)));
        row(records, 2).performClick();
        // Row 2 starts no detail screen at all.
        assertTrue(TestSupport.nextStartedActivity() == null);

        member.performClick();
        // Built from the intent the member row started. It shows Li's masked number, the count 2
        // and the unit amount 5.00, which together give the row's 10.00.
        ProfitDetailActivity detail = open(ProfitDetailActivity.class, TestSupport.nextStartedActivity());
        assertEquals("10.00", text(detail, R.id.tv_money));
        assertEquals("Li", text(detail, R.id.tv_name));
        assertEquals("137****0822", text(detail, R.id.tv_login_name));
        assertEquals("2", text(detail, R.id.tv_buy_number));
        assertEquals("5.00", text(detail, R.id.tv_amount));
        assertEquals(View.VISIBLE, detail.findViewById(R.id.ll_not_remarks).getVisibility());

        // The red-packet detail shows the remarks line "红包8.00元" in place of the member block.
        row(records, 1).performClick();
        ProfitDetailActivity red = open(ProfitDetailActivity.class, TestSupport.nextStartedActivity());
        assertEquals(View.VISIBLE, red.findViewById(R.id.ll_remarks).getVisibility());
        assertEquals("红包8.00元", text(red, R.id.tv_remarks));
    }

    @Test
    public void withdrawIsLimitedAndAppliedForWithSuccessShown() {
        String me = "13700000831";
        TestSupport.login(me);
        // 10 times 5 is 50, and the withdrawal of 1 leaves the 49 passed to createArguments.
        SERVER.addRebate(me, 0, 10, 5, "13700000832");
        SERVER.setFollowed(me, true);
        SERVER.call(me, "user/WithdrawalsApply", "money=1&unionID=u831");

        WithdrawActivity withdraw = open(WithdrawActivity.class, WithdrawActivity.createArguments(49));
        EditText amount = withdraw.findViewById(R.id.edit_withdraw_amount);
        // Typing more than the limit empties the field and toasts the allowed range, 0 to 49.
        amount.setText("50");
        assertEquals("", amount.getText().toString());
        assertEquals("金额不能小于0或大于49", TestSupport.lastToast());
        // bt_submit fills in the whole limit of 49.
        withdraw.findViewById(R.id.bt_submit).performClick();
        assertEquals("49", amount.getText().toString());

        amount.setText("20");
        // An amount of 20 leads to a SingleRemindDialog. Confirming it finishes the screen, and
        // the server's usableMoney drops from 49 to 29.0.
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof SingleRemindDialog);
        ShadowDialog.getLatestDialog().findViewById(R.id.confirm).performClick();
        assertTrue(withdraw.isFinishing());
        assertTrue(SERVER.call(me, "user/getRebate", "").contains("\"usableMoney\":29.0"));
    }

    @Test
    public void withdrawWithoutWeChatTriesSignInAndUnfollowedShowsReminder() {
        String me = "13700000841";
        TestSupport.login(me);
        // No WithdrawalsApply with a unionID has been made yet, so tapping withdraw tries WeChat
        // sign-in. That ends in "未安装微信", because this test installs no WeChat package.
        SERVER.addRebate(me, 0, 10, 5, "13700000842");

        WithdrawActivity withdraw = open(WithdrawActivity.class, WithdrawActivity.createArguments(50));
        ((EditText) withdraw.findViewById(R.id.edit_withdraw_amount)).setText("10");
        withdraw.findViewById(R.id.bt_withdraw).performClick();
        waitFor(() -> "未安装微信".equals(TestSupport.lastToast()));

        // Once a unionID is on record but setFollowed was never called for this user, withdrawing
        // shows AttentionRemindDialog and the follow-first toast.
        SERVER.call(me, "user/WithdrawalsApply", "money=1&unionID=u841");
        WithdrawActivity again = open(WithdrawActivity.class, WithdrawActivity.createArguments(50));
        ((EditText) again.findViewById(R.id.edit_withdraw_amount)).setText("10");
        again.findViewById(R.id.bt_withdraw).performClick();
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof AttentionRemindDialog);
        assertEquals("请先关注微信公众号", TestSupport.lastToast());
    }

    private static ProfitStatisticalPagerFragment page(ProfitStatisticalActivity activity, int kind, int period) {
        ((ViewPager) activity.findViewById(R.id.viewpager)).setCurrentItem(kind, false);
        waitFor(() -> true);
        ProfitStatisticalFragment tab = null;
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            // The tab is found by its "searchType" argument, so every fragment in that manager
            // must have arguments set.
            if (f.getArguments().getInt("searchType") == kind) {
                tab = (ProfitStatisticalFragment) f;
            }
        }
        ((ViewPager) tab.getView().findViewById(R.id.view_pager)).setCurrentItem(period - 1, false);
        waitFor(() -> true);
        for (Fragment f : tab.getChildFragmentManager().getFragments()) {
            if (f.getArguments().getInt("timeType") == period) {
                return (ProfitStatisticalPagerFragment) f;
            }
        }
        // Reached only when no child page carries the requested period.
        throw new AssertionError("no page " + kind + "/" + period);
    }

    @Test
    public void statisticsShowTotalsAndBarsForBothKindsAndEveryPeriod() {
        String me = "13700000851";
        TestSupport.login(me);
        SERVER.addMember(me, "13700000852", "Li");
        SERVER.addRebate(me, 0, 10, 2, "13700000853");
        // Monday of the current week, or today itself when today is a Monday.
        LocalDate monday = LocalDate.now().with(TemporalAdjusters.previousOrSame(DayOfWeek.MONDAY));
        // The later of that Monday and the first of this month, so the dated rebate falls inside
        // both the current week and the current month.
        LocalDate weekAndMonth = monday.isBefore(LocalDate.now().withDayOfMonth(1)) ? LocalDate.now().withDayOfMonth(1) : monday;
        // 5 times 2 on that day gives 10.00 of members' bonus. Added to the own 20.00 from 10
        // times 2, the total is 30.00 in all three periods.
        SERVER.addRebate(me, -1, 5, 2, "13700000852", millis(weekAndMonth));

        ProfitStatisticalActivity stats = open(ProfitStatisticalActivity.class, (Bundle) null);
        for (int period = 1; period <= 3; period++) {
            View p = page(stats, 0, period).getView();
            waitFor(() -> text(p, R.id.total_bonus_text).equals("30.00"));
            assertEquals("20.00", text(p, R.id.my_bonus_text));
            assertEquals("10.00", text(p, R.id.members_bonus_text));
        }
        RecyclerView mine = page(stats, 0, 1).getView().findViewById(R.id.my_list);
        waitFor(() -> mine.getChildCount() == 2);
        // The first bar row reads "20/0".
        assertEquals("20/0", text(mine.getChildAt(0), R.id.item_profit_value));
        // Bar widths are integer results: 800*20/70 is 228 and 800*10/70 is 114.
        assertEquals(800 * 20 / 70, mine.getChildAt(0).findViewById(R.id.first_progress).getLayoutParams().width);
        assertEquals(800 * 10 / 70, mine.getChildAt(1).findViewById(R.id.second_progress).getLayoutParams().width);

        // Kind 1, period 2 hides the summary and members blocks and lists the bare values 20 and
        // 10.
        View team = page(stats, 1, 2).getView();
        RecyclerView teamList = team.findViewById(R.id.my_list);
        waitFor(() -> teamList.getChildCount() == 2);
        assertEquals(View.GONE, team.findViewById(R.id.summary_layout).getVisibility());
        assertEquals(View.GONE, team.findViewById(R.id.members_list_layout).getVisibility());
        assertEquals("20", text(teamList.getChildAt(0), R.id.item_profit_value));
        assertEquals("10", text(teamList.getChildAt(1), R.id.item_profit_value));

        TestSupport.login("13700000854");
        // This rebate is dated one millisecond before this week's Monday begins, and period 3 for
        // this fresh user shows 0.00 and no rows.
        SERVER.addRebate("13700000854", 0, 10, 1, "13700000853", millis(monday) - 1);
        ProfitStatisticalActivity empty = open(ProfitStatisticalActivity.class, (Bundle) null);
        View none = page(empty, 0, 3).getView();
        waitFor(() -> text(none, R.id.total_bonus_text).equals("0.00"));
        assertEquals(0, ((RecyclerView) none.findViewById(R.id.my_list)).getAdapter().getItemCount());
    }

    private static long millis(LocalDate day) {
        // Start of the day in the default time zone, the same zone LocalDate.now() uses.
        return day.atStartOfDay(ZoneId.systemDefault()).toInstant().toEpochMilli();
    }

    @Test
    public void memberBonusEditedInEditActivityIsSavedAndShown() {
        String me = "13700000861";
        TestSupport.login(me);
        SERVER.addMember(me, "13700000862", "Zhang");
        SERVER.addMember(me, "13700000863", "Zhao");

        MemberManageActivity members = open(MemberManageActivity.class, (Bundle) null);
        View second = row(members, 1);
        // Rows are numbered from 1, and the member's login name is shown unmasked here.
        assertEquals("2", text(second, R.id.id));
        assertEquals("Zhao", text(second, R.id.name));
        assertEquals("13700000863", text(second, R.id.login_name));
        // A new member's bonus starts at "0".
        assertEquals("0", text(second, R.id.bonus));

        second.performClick();
        Intent editIntent = TestSupport.nextStartedActivity();
        EditActivity edit = open(EditActivity.class, editIntent);
        // EditActivity's title, input and button come from baseapp's dialog layout, hence the
        // com.zt.baseapp.R ids.
        assertEquals("修改奖励金额", text(edit, com.zt.baseapp.R.id.dialog_title_tv));
        ((EditText) edit.findViewById(com.zt.baseapp.R.id.dialog_input_et)).setText("88");
        edit.findViewById(com.zt.baseapp.R.id.dialog_posi_btn).performClick();
        assertTrue(edit.isFinishing());
        // The result is delivered by hand, because the two activities were built separately and
        // nothing routes EditActivity's result to MemberManageActivity.
        Shadows.shadowOf(members).receiveResult(editIntent, Activity.RESULT_OK, Shadows.shadowOf(edit).getResultIntent());

        waitFor(() -> text(row(members, 1), R.id.bonus).equals("88"));
        assertEquals("修改成功", TestSupport.lastToast());
        // The server stores the bonus as the string "88", not as a number.
        assertTrue(SERVER.call(me, "user/getCompanyMembers", "").contains("\"bonusAmount\":\"88\""));
    }
}
