/*
 * Drives screens that are started directly, by building their intents or hosting a fragment in a
 * bare activity, against the SERVER from TestSupport. Each test logs in as its own number, seeds
 * data with SERVER.call, opens the screen, waits with waitFor for the asynchronous load, then
 * checks both the views and what the server now holds. The picker steps reuse PickersTest.pick,
 * and EditingTest.returnResult hands their results back. The positions and request codes used here
 * must therefore match those helpers and the editor's own request codes.
 */
package com.bramevan.businesscard.module.ui;

import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.model.entity.UserInfo;
import com.zt.baseapp.thirdpart.bean.RxParamManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

import static com.bramevan.businesscard.module.ui.EditingTest.addToAlbum;
import static com.bramevan.businesscard.module.ui.EditingTest.grantPhotoPermissions;
import static com.bramevan.businesscard.module.ui.EditingTest.returnResult;
import static com.bramevan.businesscard.module.ui.EditingTest.served;
import static com.bramevan.businesscard.module.ui.EditingTest.shown;
import static com.bramevan.businesscard.module.ui.EditingTest.start;
import static com.bramevan.businesscard.module.ui.EditingTest.startedForResult;
import static com.bramevan.businesscard.module.ui.EditingTest.text;
import static com.bramevan.businesscard.module.ui.MoreScreensTest.friendOf;
import static com.bramevan.businesscard.module.ui.MoreScreensTest.rowText;
import static com.bramevan.businesscard.module.ui.MoreScreensTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The older screens that nothing in the app opens, started as a caller would start them. */
@RunWith(RobolectricTestRunner.class)
public class OlderScreensTest extends TestSupport {

    /** Hosts the fragment in a plain activity and returns its list. */
    static RecyclerView host(Fragment page) {
        // setup() takes the bare FragmentActivity through create, start and resume, so the
        // fragment added next joins a resumed host.
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // commitNow runs the transaction at once, which is why getView is already non-null on the
        // next line.
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        // The fragment's layout must contain groupRecyclerView, because both fragment tests read
        // their rows from that list.
        return page.getView().findViewById(R.id.groupRecyclerView);
    }

    @Test
    public void friendCardShowsThatFriendsRows() {
        String me = "13800001301";
        String pal = "13900001301";
        login(me);
        SERVER.call(me, "user/amCardInfoItem", "data=[{\"type\":1,\"name\":\"手机\",\"value\":\"13800001301\"}]");
        // The same userId lookup is repeated when the intent is built, so it has to return one
        // stable id per number.
        SERVER.userId(pal);
        SERVER.call(pal, "user/updateUser", "name=李四&companyName=友商&job=总监");
        SERVER.call(pal, "user/amCardInfoItem", "data=[{\"type\":1,\"name\":\"手机\",\"value\":\"13900001301\"},"
                + "{\"type\":2,\"name\":\"微信\",\"value\":\"w\"}]");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EnterpriseDetailActivity.class)
                .putExtras(EnterpriseDetailActivity.buildArguments(SERVER.userId(pal)));
        EnterpriseDetailActivity card = start(EnterpriseDetailActivity.class, intent);
        RecyclerView list = card.findViewById(R.id.rvCardInfo);
        // The wait covers both the header name and a row count of 2, one row per item pal saved,
        // before anything is asserted.
        waitFor(() -> "李四".equals(shown(card, R.id.tvUserName)) && list.getAdapter().getItemCount() == 2);
        assertEquals("友商", shown(card, R.id.tvCompany));
        assertEquals("13900001301", rowText(list, 0, R.id.tvValue));
        // The second row is pal's type-2 item, whose stored value is "w", yet it shows "未上传二维码"
        // rather than that value.
        assertEquals("未上传二维码", rowText(list, 1, R.id.tvValue));
    }

    @Test
    public void editCompanySavesFieldsPickedPlacesAndLogo() throws Exception {
        String me = "13800001302";
        login(me);
        grantPhotoPermissions();
        SERVER.call(me, "user/updateUser", "companyName=旧公司");
        // A one-element array lets the subscribe lambda hand the fetched UserInfo out, since a
        // lambda can only capture effectively final locals.
        UserInfo[] user = new UserInfo[1];
        UserManager.getInstance().fetchUserInfo(0).subscribe(info -> user[0] = info);
        waitFor(() -> user[0] != null);
        EditCompanyActivity edit = start(EditCompanyActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                EditCompanyActivity.class).putExtras(EditCompanyActivity.buildArguments(user[0])));
        assertEquals("旧公司", shown(edit, R.id.edtCompanyName));
        text(edit, R.id.edtCompanyName).setText("星河科技");
        text(edit, R.id.edtDepartment).setText("研发部");
        text(edit, R.id.edtJob).setText("总监");
        edit.findViewById(R.id.tvCity).performClick();
        // The city picker is asked for with request code 2 and the industry picker below with code
        // 1. The captured intent starts the picker, so returnResult can route its answer back
        // under the same code.
        Intent ask = startedForResult(edit, 2);
        SelectLocationActivity location = start(SelectLocationActivity.class, ask);
        // Group 2 child 1 and group 1 child 2 are the positions PickersTest checks as 广东省/深圳市 and
        // 机械制造. The editor then shows province and city joined as "广东省深圳市".
        PickersTest.pick(location, R.id.list, 2, 1);
        returnResult(edit, ask, location);
        edit.findViewById(R.id.tvIndustry).performClick();
        ask = startedForResult(edit, 1);
        SelectIndustryActivity industry = start(SelectIndustryActivity.class, ask);
        PickersTest.pick(industry, R.id.list_view, 1, 2);
        returnResult(edit, ask, industry);
        assertEquals("广东省深圳市", shown(edit, R.id.tvCity));
        assertEquals("机械制造", shown(edit, R.id.tvIndustry));
        // The album picture is 300x200, and the saved logo is checked below as 200x200.
        addToAlbum("logo.png", 300, 200);
        edit.findViewById(R.id.ivLogo).performClick();
        EditingTest.pick(edit, 0);
        // The logo upload must complete before saving, and the "上传完成" toast is the only sign the
        // test waits on.
        waitFor(() -> "上传完成".equals(lastToast()));

        edit.findViewById(R.id.tvRight).performClick();
        // Saving asks for confirmation first, and only the positive button leads to the editor
        // finishing with "保存成功".
        MoreScreensTest.tapDialogButton(DialogInterface.BUTTON_POSITIVE);
        waitFor(edit::isFinishing);
        assertEquals("保存成功", lastToast());
        String saved = SERVER.call(me, "user/getUser", "friendID=0");
        // Each field is matched as a raw JSON fragment of the getUser reply, so key names and
        // quoting must match the server exactly. Province and city come back as separate keys even
        // though the screen shows them joined.
        for (String held : new String[] {"\"companyName\":\"星河科技\"", "\"department\":\"研发部\"", "\"job\":\"总监\"",
                "\"provinceName\":\"广东省\"", "\"cityName\":\"深圳市\"", "\"industryName\":\"机械制造\""}) {
            assertTrue(saved, saved.contains(held));
        }
        // A 200x200 logo from a 300x200 source shows the stored logo is square, sized to the
        // shorter side.
        assertEquals("200x200", served(saved, "logo"));
    }

    @Test
    public void friendEnterprisesTopHideAndOpenTheOlderCard() {
        String me = "13800001303";
        login(me);
        friendOf(me, "13900001310", "企业甲");
        friendOf(me, "13900001311", "企业乙");
        RecyclerView list = host(new MainFriendsEnterpriseFragment());
        // Two friends plus one more adapter item, so the count is 3 even though only two
        // enterprises exist.
        waitFor(() -> list.getAdapter().getItemCount() == 2 + 1);
        // The enterprise added last, 企业乙, is listed first.
        assertEquals("企业乙", rowText(list, 0, R.id.tvName));
        assertEquals("企业甲公司", rowText(list, 1, R.id.tvCompanyName));

        // Pinning the second row moves 企业甲 to the top and relabels its button "取消置顶". The
        // pageSize=1 query then confirms the server's first entry carries isTop 1.
        rows(list).get(1).findViewById(R.id.tvIsTop).performClick();
        waitFor(() -> "企业甲".equals(rowText(list, 0, R.id.tvName)));
        assertEquals("取消置顶", rowText(list, 0, R.id.tvIsTop));
        assertTrue(SERVER.call(me, "user/getBudderEnterprise", "pageSize=1").contains("\"isTop\":1"));

        // Hiding the pinned first row sends it below 企业乙. The second row then offers "显示", and the
        // server's two-entry page holds an isShow of 0.
        rows(list).get(0).findViewById(R.id.tvIsShow).performClick();
        waitFor(() -> "显示".equals(rowText(list, 1, R.id.tvIsShow)));
        assertTrue(SERVER.call(me, "user/getBudderEnterprise", "pageSize=2").contains("\"isShow\":0"));

        // After the hide, the first row is 企业乙 again, which is why the opened card's friendId is
        // that number's id.
        rows(list).get(0).performClick();
        Intent opened = nextStartedActivity();
        assertEquals(EnterpriseDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(SERVER.userId("13900001311"), opened.getIntExtra("friendId", 0));
    }

    @Test
    public void inviteCodesListUnusedOnesAndShareOne() {
        String me = "13800001304";
        login(me);
        // Another user binds the first of the two codes, so only the second should remain listed
        // as unused.
        List<String> codes = SERVER.addInviteCodes(me, 2);
        SERVER.userId("13900001304");
        SERVER.call("13900001304", "user/bindingInviteCode", "code=" + codes.get(0));
        RecyclerView list = host(new MainInviteCodeFragment());
        // One unused code plus one more adapter item.
        waitFor(() -> list.getAdapter().getItemCount() == 1 + 1);
        assertEquals(codes.get(1), rowText(list, 0, R.id.tvInviteCode));
        assertEquals("未使用", rowText(list, 0, R.id.tvState));
        assertEquals("邀请注册", rowText(list, 0, R.id.tvLoginName));

        // Tapping the row's "邀请注册" text starts sharing, and the shared link must end with that
        // row's code.
        rows(list).get(0).findViewById(R.id.tvLoginName).performClick();
        MoreScreensTest.shareToWeChatFriends();
        assertTrue(RxParamManager.getInstance().getShareEntity().getWebpageUrl().endsWith("inviteCode=" + codes.get(1)));
    }
}
