/*
 * Drives the app from its launch intent through up to five screens under Robolectric, printing
 * each screen's class name and visible texts. Each pass builds the activity named by the current
 * intent and may act on it. It then polls the application's started-activity queue for the next
 * intent. When the phone system property is set, the guide is left from its last page and the
 * login screen is filled with the SMS code the server recorded; without it the run only prints
 * what opens.
 */
package com.bramevan.businesscard;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import android.support.v4.view.ViewPager;

import com.bramevan.businesscard.module.ui.GuideActivity;
import com.bramevan.businesscard.module.ui.account.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/**
 * The README's start command: launches the app through its manifest and Application against the
 * stand-in server, follows each screen it opens and prints it (activity, visible texts). With
 * -Dphone=NUMBER it also leaves the guide and logs that phone in at the login screen, reading the
 * SMS code from the server as a phone would show it.
 * Not part of the test run (surefire runs *Test classes only).
 */
@RunWith(RobolectricTestRunner.class)
public class StartApp extends TestSupport {

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent intent = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        String phone = System.getProperty("phone");
        // Stops after five screens, or as soon as no further screen was started.
        for (int screens = 0; intent != null && screens < 5; screens++) {
            Activity activity = Robolectric.buildActivity(
                    Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class), intent)
                    .setup().get();
            print(activity);
            // Page 3 is the guide's last page, the one where the start button is shown.
            if (activity instanceof GuideActivity && phone != null) {
                ((ViewPager) activity.findViewById(R.id.viewPager)).setCurrentItem(3, false);
                activity.findViewById(R.id.btnStart).performClick();
            } else if (activity instanceof LoginActivity && phone != null) {
                logIn(activity, phone);
            }
            Intent[] next = new Intent[1];
            // Polls for up to three seconds for the next started activity, draining the main
            // looper on each pass so posted navigation can run. If none appears, intent becomes
            // null and the loop ends.
            long end = System.currentTimeMillis() + 3000;
            while (next[0] == null && System.currentTimeMillis() < end) {
                waitFor(() -> true);
                next[0] = Shadows.shadowOf(app).getNextStartedActivity();
                Thread.sleep(50);
            }
            intent = next[0];
        }
    }

    /**
     * Requests a code and waits until the server holds one for the phone, then types it in and
     * submits. It waits for the login screen to finish before printing the latest toast.
     */
    private static void logIn(Activity activity, String phone) {
        ((EditText) activity.findViewById(R.id.et_phone)).setText(phone);
        activity.findViewById(R.id.retrieve_password_get_code).performClick();
        waitFor(() -> SERVER.lastSmsCode(phone) != null);
        System.out.println("SMS to " + phone + ": " + SERVER.lastSmsCode(phone));
        ((EditText) activity.findViewById(R.id.et_code)).setText(SERVER.lastSmsCode(phone));
        activity.findViewById(R.id.btn_login).performClick();
        waitFor(activity::isFinishing);
        System.out.println("toast: " + lastToast());
    }

    private static void print(Activity activity) {
        waitFor(() -> true);
        System.out.println("== " + activity.getClass().getSimpleName());
        printTexts(activity.getWindow().getDecorView());
    }

    /**
     * Walks the view tree depth first and skips hidden views together with all their children. A
     * TextView prints its text, or its hint in parentheses when the text is empty, so an empty
     * field with hint Phone prints (Phone). A view with neither prints nothing.
     */
    private static void printTexts(View view) {
        if (!view.isShown()) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            String shown = text.getText().length() > 0 ? text.getText().toString()
                    : text.getHint() == null ? "" : "(" + text.getHint() + ")";
            if (!shown.isEmpty()) {
                System.out.println("   " + shown);
            }
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
