/*
 * Robolectric tests of SMS-code login on LoginActivity against SERVER, with nobody logged in at
 * the start. The isReLogin extra decides the ending: a plain login opens MainActivity, while a
 * re-login only finishes the screen. After a plain login the account and the user are stored in
 * SPHelp, and a later LaunchActivity goes straight to MainActivity. Empty fields and a wrong code
 * are refused with toasts and nothing is stored.
 */
package com.bramevan.businesscard.module.ui.account;

import android.content.Intent;
import android.widget.Button;
import android.widget.EditText;

import com.bramevan.businesscard.R;
import com.bramevan.businesscard.TestSupport;
import com.bramevan.businesscard.app.UserManager;
import com.bramevan.businesscard.module.ui.LaunchActivity;
import com.bramevan.businesscard.module.ui.MainActivity;
import com.zt.baseapp.utils.SPHelp;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LoginTest extends TestSupport {

    @Before
    public void nobodyLoggedIn() {
        UserManager.getInstance().logout();
    }

    private LoginActivity open(boolean reLogin) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class)
                .putExtra("isReLogin", reLogin);
        return Robolectric.buildActivity(LoginActivity.class, intent).setup().get();
    }

    private static void type(LoginActivity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /**
     * Returns once the server holds a code for the phone and the get-code button has turned off.
     */
    private static void sendCode(LoginActivity activity, String phone) {
        type(activity, R.id.et_phone, phone);
        activity.findViewById(R.id.retrieve_password_get_code).performClick();
        TestSupport.waitFor(() -> TestSupport.SERVER.lastSmsCode(phone) != null
                && !activity.findViewById(R.id.retrieve_password_get_code).isEnabled());
    }

    @Test
    public void smsCodeLogsInOpensMainAndLaterLaunchSkipsLogin() {
        LoginActivity login = open(false);
        sendCode(login, "13900000001");
        Button getCode = login.findViewById(R.id.retrieve_password_get_code);
        // Once a code is sent, the button's text starts with (60).
        assertTrue(getCode.getText().toString().startsWith("(60)"));
        assertEquals("验证码已发送至您的手机", TestSupport.lastToast());

        type(login, R.id.et_code, TestSupport.SERVER.lastSmsCode("13900000001"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertTrue(TestSupport.started(MainActivity.class));
        assertEquals("13900000001", SPHelp.get("SPAccount", ""));
        assertFalse(((String) SPHelp.get("SPUser", "")).isEmpty());

        // The test sets SPGuide to false before LaunchActivity starts; with the stored user, the
        // launch screen then finishes and opens MainActivity.
        SPHelp.put("SPGuide", false);
        LaunchActivity splash = Robolectric.buildActivity(LaunchActivity.class).setup().get();
        TestSupport.waitFor(splash::isFinishing);
        assertTrue(TestSupport.started(MainActivity.class));
    }

    @Test
    public void emptyFieldsAndWrongCodeAreRefused() throws InterruptedException {
        LoginActivity login = open(false);
        // An empty phone is refused on the get-code click, and login with empty fields is refused
        // as well, with the toasts checked at once.
        type(login, R.id.et_phone, "");
        login.findViewById(R.id.retrieve_password_get_code).performClick();
        assertEquals("请您输入手机号码", TestSupport.lastToast());
        login.findViewById(R.id.btn_login).performClick();
        assertEquals("请输入用户名和短信验证码", TestSupport.lastToast());

        Thread.sleep(600); // clicks on one button pass at most once in 500 ms
        sendCode(login, "13900000002");
        // Picks a code certain to differ from the one sent: 111111 if the server sent 000000, else
        // 000000.
        String wrong = TestSupport.SERVER.lastSmsCode("13900000002").equals("000000") ? "111111" : "000000";
        type(login, R.id.et_code, wrong);
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(() -> "验证码错误".equals(TestSupport.lastToast()));
        assertFalse(login.isFinishing());
        // A refused code leaves SPUser empty, so nothing of a session was stored.
        assertEquals("", SPHelp.get("SPUser", ""));
    }

    /**
     * With isReLogin set, a correct code only finishes the screen and starts no activity.
     */
    @Test
    public void reLoginOnlyFinishes() {
        LoginActivity login = open(true);
        sendCode(login, "13900000003");
        type(login, R.id.et_code, TestSupport.SERVER.lastSmsCode("13900000003"));
        login.findViewById(R.id.btn_login).performClick();
        TestSupport.waitFor(login::isFinishing);
        assertNull(TestSupport.nextStartedActivity());
    }
}
