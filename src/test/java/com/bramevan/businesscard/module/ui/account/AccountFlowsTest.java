/*
 * Robolectric tests of registration and password reset through both the two-step screens and the
 * older multi-screen ones, against SERVER. SMS and image codes are read back from the server
 * rather than from a phone. Every flow chains the helpers in order: a first step, then nextScreen
 * for the Intent it started, then submit on the password screen, then waitForMain. Both
 * registration and reset end with the user logged in on MainActivity and a toast. Each test starts
 * logged out, so success can only come from the flow itself.
 */
package com.bramevan.businesscard.module.ui.account;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.widget.EditText;
import android.widget.ImageView;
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

    /**
     * UserManager is a shared singleton, so a login left over from another test would make
     * waitForMain's isLoggedIn check pass without the flow.
     */
    @Before
    public void nobodyLoggedIn() {
        UserManager.getInstance().logout();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Step 1: sends the code to the phone, types it and presses the button. */
    private static void stepOne(Class<? extends RegisterStep1Activity> cls, String phone) {
        // The class parameter lets the same helper drive RegisterStep1Activity and its subclass
        // ForgetStep1Activity, which share layout ids.
        RegisterStep1Activity step1 = Robolectric.buildActivity(cls).setup().get();
        type(step1, R.id.phone_edit_text, phone);
        step1.findViewById(R.id.get_code_button).performClick();
        // Waits until the server holds the code and the get-code button has turned off, which
        // shows the request went through.
        TestSupport.waitFor(() -> SERVER.lastSmsCode(phone) != null && !step1.findViewById(R.id.get_code_button).isEnabled());
        // The SMS code goes into password_edit_text, and register stays disabled until that field
        // has text.
        assertFalse(step1.findViewById(R.id.register_button).isEnabled());
        type(step1, R.id.password_edit_text, SERVER.lastSmsCode(phone));
        assertTrue(step1.findViewById(R.id.register_button).isEnabled());
        step1.findViewById(R.id.register_button).performClick();
    }

    /**
     * Polls until a started activity appears and returns its Intent, so the next screen can be
     * built from the real extras.
     */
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
        // The phone reaches step two in the "account" extra.
        assertEquals("13700000001", next.getStringExtra("account"));

        submit(Robolectric.buildActivity(RegisterStep2Activity.class, next).setup().get(), "secret1", "secret1");
        waitForMain();
        assertEquals("注册完成", TestSupport.lastToast());
    }

    @Test
    public void passwordResetChangesPasswordAndLogsIn() {
        // userId makes the phone a known user, which reset requires; for an unknown phone, step
        // one only toasts 用户不存在.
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

    /**
     * Registering an existing phone and resetting an unknown one both stop at step one with a
     * toast. Neither starts another activity.
     */
    @Test
    public void stepOneTellsExistingAndUnknownUsers() {
        SERVER.userId("13700000003");
        stepOne(RegisterStep1Activity.class, "13700000003");
        TestSupport.waitFor(() -> "用户已存在".equals(TestSupport.lastToast()));
        stepOne(ForgetStep1Activity.class, "13700000004");
        TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.lastToast()));
        assertNull(TestSupport.nextStartedActivity());
    }

    /**
     * The refusals come on the click itself, so no waitFor is needed. Five characters fall below
     * the 6 to 16 range, and two different passwords are refused. One intent is reused for two
     * fresh screens.
     */
    @Test
    public void stepTwoRefusesShortOrUnmatchedPasswords() {
        Intent intent = new Intent().putExtras(RegisterStep2Activity.buildArguments("13700000005"));
        submit(Robolectric.buildActivity(RegisterStep2Activity.class, intent).setup().get(), "12345", "12345");
        assertEquals("请输入6-16位的密码", TestSupport.lastToast());
        submit(Robolectric.buildActivity(RegisterStep2Activity.class, intent).setup().get(), "secret1", "secret2");
        assertEquals("两次密码输入不一致", TestSupport.lastToast());
    }

    /** The older first step: types the phone and presses Next. */
    private static void olderStepOne(Class<? extends Register1Activity> cls, String phone) {
        Register1Activity step1 = Robolectric.buildActivity(cls).setup().get();
        type(step1, R.id.edtAccount, phone);
        step1.findViewById(R.id.btnNext).performClick();
    }

    /** The older code step: types the image code the server drew, has the SMS sent, types it, Next. */
    private static Intent olderCodeStep(Register2Activity step2, String phone) {
        // Waits until the server has drawn an image code for this phone, then types the text the
        // server recorded for it.
        TestSupport.waitFor(() -> SERVER.lastImageCode(phone) != null);
        type(step2, R.id.edtImgCode, SERVER.lastImageCode(phone));
        step2.findViewById(R.id.btnSMS).performClick();
        // As in stepOne, the test waits for the stored SMS code and for btnSMS turning off.
        TestSupport.waitFor(() -> SERVER.lastSmsCode(phone) != null && !step2.findViewById(R.id.btnSMS).isEnabled());
        type(step2, R.id.edtSMSCode, SERVER.lastSmsCode(phone));
        step2.findViewById(R.id.btnNext).performClick();
        return nextScreen();
    }

    /**
     * Register1Activity refuses an existing phone and moves a new one on to Register2Activity. A
     * wrong image code is refused before any SMS is sent, so lastSmsCode stays null. The correct
     * codes then lead on to RegisterStep2Activity, the same password screen the newer flow uses.
     */
    @Test
    public void olderRegistrationScreensCheckImageAndSmsCodes() throws Exception {
        SERVER.userId("13700000011");
        olderStepOne(Register1Activity.class, "13700000011");
        TestSupport.waitFor(() -> "用户已存在".equals(TestSupport.lastToast()));
        olderStepOne(Register1Activity.class, "13700000012");
        Intent next = nextScreen();
        assertEquals(Register2Activity.class.getName(), next.getComponent().getClassName());

        Register2Activity step2 = Robolectric.buildActivity(Register2Activity.class, next).setup().get();
        ImageView image = step2.findViewById(R.id.ivImageCode);
        // Waits until the image view holds a drawable that is not a GradientDrawable, which the
        // test takes as the drawn image code.
        TestSupport.waitFor(() -> image.getDrawable() != null && !(image.getDrawable() instanceof GradientDrawable));
        type(step2, R.id.edtImgCode, "wrong");
        step2.findViewById(R.id.btnSMS).performClick();
        TestSupport.waitFor(() -> "图形验证码错误".equals(TestSupport.lastToast()));
        assertNull(SERVER.lastSmsCode("13700000012"));
        Thread.sleep(600); // one click per 500 ms
        next = olderCodeStep(step2, "13700000012");
        assertEquals(RegisterStep2Activity.class.getName(), next.getComponent().getClassName());
        assertEquals("13700000012", next.getStringExtra("account"));

        submit(Robolectric.buildActivity(RegisterStep2Activity.class, next).setup().get(), "secret1", "secret1");
        waitForMain();
        assertEquals("注册完成", TestSupport.lastToast());
    }

    @Test
    public void olderResetScreensChangePasswordAndLogIn() {
        // An unknown phone is refused first, with no screen started; a known phone then goes
        // through Forget2Activity's code step to Forget3Activity.
        olderStepOne(Forget1Activity.class, "13700000014");
        TestSupport.waitFor(() -> "用户不存在".equals(TestSupport.lastToast()));
        assertNull(TestSupport.nextStartedActivity());
        SERVER.userId("13700000013");
        olderStepOne(Forget1Activity.class, "13700000013");
        Intent next = nextScreen();
        assertEquals(Forget2Activity.class.getName(), next.getComponent().getClassName());

        next = olderCodeStep(Robolectric.buildActivity(Forget2Activity.class, next).setup().get(), "13700000013");
        assertEquals(Forget3Activity.class.getName(), next.getComponent().getClassName());
        submit(Robolectric.buildActivity(Forget3Activity.class, next).setup().get(), "newpass1", "newpass1");
        waitForMain();
        assertEquals("修改成功", TestSupport.lastToast());
        // A login with the new password as "code" gets code 1, so the reset reached the server and
        // not only the local session.
        assertTrue(SERVER.call("13700000013", "login/Login", "loginName=13700000013&code=newpass1").contains("\"code\":1"));
    }
}
