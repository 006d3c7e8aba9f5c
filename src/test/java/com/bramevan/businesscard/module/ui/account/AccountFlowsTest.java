package com.bramevan.businesscard.module.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.ui.MainActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import static com.bramevan.businesscard.TestSupport.SERVER;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class AccountFlowsTest extends TestSupport {

    @Before
    public void nobodyLoggedIn() {
        UserManager.getInstance().logout();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Step 1: sends the code to the phone, types it and presses the button. */
    private static void stepOne(Class<? extends RegisterStep1Activity> cls, String phone) {
        RegisterStep1Activity step1 = Robolectric.buildActivity(cls).setup().get();
        type(step1, R.id.phone_edit_text, phone);
        step1.findViewById(R.id.get_code_button).performClick();
        TestSupport.waitFor(() -> SERVER.lastSmsCode(phone) != null && !step1.findViewById(R.id.get_code_button).isEnabled());
        assertFalse(step1.findViewById(R.id.register_button).isEnabled());
        type(step1, R.id.password_edit_text, SERVER.lastSmsCode(phone));
        assertTrue(step1.findViewById(R.id.register_button).isEnabled());
        step1.findViewById(R.id.register_button).performClick();
    }

    private static Intent nextScreen() {
        Intent[] next = new Intent[1];
        TestSupport.waitFor(() -> (next[0] = TestSupport.nextStartedActivity()) != null);
        return next[0];
    }

    private static void submit(RegisterStep2Activity step2, String password, String confirm) {
        type(step2, R.id.et_register_psw, password);
        type(step2, R.id.et_register_confirm, confirm);
        step2.findViewById(R.id.btn_done).performClick();
    }

    private static void waitForMain() {
        TestSupport.waitFor(() -> TestSupport.started(MainActivity.class));
        assertTrue(UserManager.getInstance().isLoggedIn());
    }

    @Test
    public void registrationCreatesUserLogsInAndOpensMain() {
        stepOne(RegisterStep1Activity.class, "13700000001");
        Intent next = nextScreen();
        assertEquals(RegisterStep2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000001", next.getStringExtra("account"));

        submit(Robolectric.buildActivity(RegisterStep2Activity.class, next).setup().get(), "secret1", "secret1");
        waitForMain();
        assertEquals("注册完成", TestSupport.lastToast());
    }

    @Test
    public void passwordResetChangesPasswordAndLogsIn() {
        SERVER.userId("13700000002");
        stepOne(ForgetStep1Activity.class, "13700000002");
        Intent next = nextScreen();
        assertEquals(ForgetStep2Activity.class.getName(), next.getComponent().getClassName());

        ForgetStep2Activity step2 = Robolectric.buildActivity(ForgetStep2Activity.class, next).setup().get();
        assertEquals("修改密码", ((TextView) step2.findViewById(R.id.tv_title)).getText().toString());
        submit(step2, "newpass1", "newpass1");
        waitForMain();
        assertEquals("修改成功", TestSupport.lastToast());
    }

    @Test
    public void stepOneTellsExistingAndUnknownUsers() {
        SERVER.userId("13700000003");
        stepOne(RegisterStep1Activity.class, "13700000003");
        TestSupport.waitFor(() -> "用户已存在".equals(TestSupport.lastToast()));
        stepOne(ForgetStep1Activity.class, "13700000004");
        TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.lastToast()));
        assertNull(TestSupport.nextStartedActivity());
    }

    @Test
    public void stepTwoRefusesShortOrUnmatchedPasswords() {
        Intent intent = new Intent().putExtras(RegisterStep2Activity.buildArguments("13700000005"));
        submit(Robolectric.buildActivity(RegisterStep2Activity.class, intent).setup().get(), "12345", "12345");
        assertEquals("请输入6-16位的密码", TestSupport.lastToast());
        submit(Robolectric.buildActivity(RegisterStep2Activity.class, intent).setup().get(), "secret1", "secret2");
        assertEquals("两次密码输入不一致", TestSupport.lastToast());
    }
}
