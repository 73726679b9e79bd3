package com.bt.kx;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.ActivityManager.RunningTaskInfo;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import app.server.LocalServer;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;
import java.util.concurrent.Callable;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import gw.com.android.app.GTConfig;
import gw.com.android.ui.AdvertiseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WelcomeActivity;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;

/**
 * What the job tests share: the local server for the test class, the app's start as the launcher
 * runs it, and the main looper run until the app has done what it was asked.
 */
public abstract class AppTestSupport {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @AfterClass
    public static void stopServer() {
        LocalServer.stop();
    }

    /** Idles the main looper until the condition holds (OkHttp answers on its own threads). */
    public static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 100 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper until done holds, for at most about ms of real time (the terminal and the server answer on their own threads). */
    public static void await(BooleanSupplier done, int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100 && !done.getAsBoolean(); i++) {
            idle(100);
            Thread.sleep(80);
        }
    }

    /** The start as the launcher runs it: the splash sets the app up, then opens the main screen. */
    public static void startApp() throws InterruptedException {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> shadowOf(splash).getNextStartedActivity() != null, 10000); // after its GIF, so the clock runs
    }

    /** The screen the activity starts, once it has started one (null when it does not). */
    public static Intent started(Activity a) throws InterruptedException {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
    }

    /**
     * The device's task list with the app's screen on top, as a device has it while the app is in
     * front (Robolectric keeps none): the order-book socket runs only then.
     */
    public static void inFront() {
        RunningTaskInfo top = new RunningTaskInfo();
        top.topActivity = new ComponentName(RuntimeEnvironment.getApplication(), MainActivity.class);
        shadowOf((android.app.ActivityManager) RuntimeEnvironment.getApplication().getSystemService("activity")).setTasks(Collections.singletonList(top));
    }

    /** The main screen as the splash opens it, with the storage access it asks for allowed. */
    public static MainActivity openMain() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1)); // it finishes its set-up 500 ms later
        return main;
    }

    /** The main screen, with the access it asks for allowed, and its Me tab tapped. */
    public static MainActivity openMeTab() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3).performClick();
        return main;
    }

    /** The account logs in to the KYC server as the app does with a stored login. */
    public static void login(String user, String phone) throws InterruptedException {
        GTConfig.instance().saveLoginName(user, "abc123");
        GTConfig.instance().saveUserInfo(phone, "abc123");
        KycHttpPresenter.token = "";
        KycApi.setChineseType(0);
        KycHttpPresenter.refreshToken(null);
        await(() -> !KycHttpPresenter.getToken().isEmpty());
    }

    /** Runs the main looper for ms while the terminal's worker thread answers. */
    public static void idle(int ms) throws InterruptedException {
        for (int i = 0; i < ms / 100; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(20);
        }
    }

    public static Intent next(Activity a) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            idle(100);
            Intent n = shadowOf(a).getNextStartedActivity();
            if (n != null) return n;
        }
        return null;
    }

    /** The launcher's start: the splash, and its ad when one is ready, to the main screen's start. */
    public static Intent mainFromSplash() throws InterruptedException {
        return mainFromSplash(new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class));
    }

    /** The same start from the launch given (a push's, with its extras). */
    public static Intent mainFromSplash(Intent launch) throws InterruptedException {
        // the starts left from before (a login's return to the main screen) are no part of this one
        while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
        }
        Intent n = next(Robolectric.buildActivity(WelcomeActivity.class, launch).setup().get());
        if (n.getComponent().getClassName().equals(AdvertiseActivity.class.getName())) {
            n = next(Robolectric.buildActivity(AdvertiseActivity.class, n).setup().get()); // its countdown ends
        }
        return n;
    }

    /** Splash, main screen, Me tab, login button; types the phone and password and logs in. */
    public static MainActivity startAndLogin() throws Exception {
        return startAndLoginAs("13800000001");
    }

    /** The same login with another phone of the terminal's (password abc123). */
    public static MainActivity startAndLoginAs(String phone) throws Exception {
        Intent n = mainFromSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, n).setup().get();
        idle(2000);
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(3).performClick();
        idle(300);
        main.findViewById(R.id.rl_me_main_login).performClick();
        n = next(main);
        assertEquals(LoginActivity.class.getName(), n.getComponent().getClassName());
        ActivityController<LoginActivity> c = Robolectric.buildActivity(LoginActivity.class, n).setup();
        LoginActivity login = c.get();
        ((EditText) login.findViewById(R.id.loginnameEditText)).setText(phone);
        ((EditText) login.findViewById(R.id.password)).setText("abc123");
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        login.findViewById(R.id.button).performClick();
        idle(2000);
        assertEquals(true, login.isFinishing());
        assertEquals(1, shadowOf(login).getResultCode());
        next(login); // its return to the main screen (where 17), taken so that no stale start stays
        shadowOf(main).receiveResult(n, 1, shadowOf(login).getResultIntent());
        c.pause().stop().destroy();
        return main;
    }

    /** Reads the figures until two reads 50 ms apart agree: the terminal's thread updates them. */
    public static String[] stable(Callable<String> read) throws Exception {
        for (String a = read.call(), b; ; a = b) {
            Thread.sleep(50);
            if ((b = read.call()).equals(a)) return a.split(" ");
        }
    }

    public static double d(String s) {
        return Double.parseDouble(s);
    }

    public static String fmt(double v) {
        return String.format(Locale.US, "%.2f", v);
    }

    /** The first view of the type in v's tree. */
    public static <T extends View> T find(View v, Class<T> type) {
        if (type.isInstance(v)) return type.cast(v);
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            T t = find(((ViewGroup) v).getChildAt(i), type);
            if (t != null) return t;
        }
        return null;
    }

    /** Measures and lays the view out on a phone-wide screen, so a list holds the rows it shows. */
    public static <T extends View> T laidOut(T v) {
        v.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.AT_MOST));
        v.layout(0, 0, 1080, v.getMeasuredHeight());
        return v;
    }

    public static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The tests that each begin with the app started. */
    public abstract static class Started extends AppTestSupport {

        @Before
        public void appStarted() throws InterruptedException {
            startApp();
        }
    }
}
