/*
 * Shared base for the app's Robolectric tests. A single ApiServer starts when the class loads, and
 * system properties point the app's API base URL and its HTTP proxy at that server. Before every
 * test the properties are set again and the UserManager is logged out. Tests drive the UI on the
 * main looper and use waitFor to let background network work finish. Helpers log a phone in and
 * read started activities and toasts.
 */
package com.bramevan.businesscard;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.bramevan.businesscard.app.UserManager;

import org.robolectric.Shadows;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import org.junit.Before;
import org.junit.BeforeClass;

import java.util.function.BooleanSupplier;

import cardserver.ApiServer;
import rx.schedulers.Schedulers;

import static org.junit.Assert.fail;

/**
 * Base of the app's tests: starts the stand-in server once, before the first Application of the
 * run builds its network objects, points the app and its fixed hosts at it, and waits on the main
 * looper while requests run on other threads.
 */
public abstract class TestSupport {
    public static final ApiServer SERVER = new ApiServer();

    static {
        // Starting in the static initializer makes the server live before any test method or
        // Application exists. A failed start becomes a class initialization error, so no test of
        // the class runs.
        try {
            SERVER.start();
        } catch (java.io.IOException e) {
            throw new ExceptionInInitializerError(e);
        }
        pointAtServer();
    }

    /**
     * The app's API and, as its HTTP proxy, the fixed hosts that the app builds image and page
     * addresses on; loopback stays direct (Java's default http.nonProxyHosts).
     */
    private static void pointAtServer() {
        System.setProperty("api.baseUrl", SERVER.baseUrl());
        System.setProperty("http.proxyHost", "127.0.0.1");
        // The proxy port is the server's own port, taken from the port part of its base URL.
        System.setProperty("http.proxyPort", String.valueOf(java.net.URI.create(SERVER.baseUrl()).getPort()));
    }

    /** Runs before any Application of the class is created, so the app sees the server's URL. */
    @BeforeClass
    public static void startServer() {
    }

    /**
     * Tests of another Robolectric sandbox (another graphics mode) have a server of their own, so
     * the app's addresses are set again for each test, before anything asks for the network objects.
     * The app keeps the login in a process-wide UserManager as well as in preferences, which are
     * new for each test: every test starts logged out.
     */
    @Before
    public void pointAtServerLoggedOut() {
        pointAtServer();
        UserManager.getInstance().logout();
    }

    /** Runs the main looper until the condition holds, for at most twenty seconds. */
    public static void waitFor(BooleanSupplier condition) {
        // Each pass idles the main looper first and only then tests the condition, so waitFor(()
        // -> true) just drains pending main-thread work once. The 20 ms sleep gives background
        // threads time to post results. On timeout the failure message carries the latest toast.
        long end = System.currentTimeMillis() + 20000;
        while (System.currentTimeMillis() < end) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        fail("condition not met in time; last toast: " + lastToast());
    }

    /** Logs the phone in through the app's own UserManager with the code the server issued. */
    public static void login(String phone) {
        UserManager users = UserManager.getInstance();
        // Logs out first, so the login always runs for the given phone. The SMS request runs on
        // the io scheduler, and the login call follows it, reading the code the server recorded
        // for that send.
        users.logout();
        boolean[] done = new boolean[1];
        users.apiService.sendSms(phone).subscribeOn(Schedulers.io())
                .flatMap(response -> users.login(phone, SERVER.lastSmsCode(phone)))
                .subscribe(info -> done[0] = true, e -> fail(e.toString()));
        waitFor(() -> done[0]);
    }

    public static Intent nextStartedActivity() {
        return Shadows.shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
    }

    public static boolean started(Class<? extends Activity> cls) {
        // Takes the next intent off the started-activity queue, so each call consumes one, even
        // one naming another class.
        Intent intent = nextStartedActivity();
        return intent != null && intent.getComponent().getClassName().equals(cls.getName());
    }

    public static String lastToast() {
        return ShadowToast.getTextOfLatestToast();
    }
}
