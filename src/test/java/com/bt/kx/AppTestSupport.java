package com.bt.kx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.ViewGroup;

import app.server.LocalServer;

import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import gw.com.android.app.GTConfig;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WelcomeActivity;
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

    /** The start as the launcher runs it: the splash sets the app up, then opens the main screen. */
    public static void startApp() throws InterruptedException {
        WelcomeActivity splash = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        await(() -> shadowOf(splash).peekNextStartedActivity() != null);
    }

    /** The screen the activity starts, once it has started one (null when it does not). */
    public static Intent started(Activity a) throws InterruptedException {
        Intent[] next = {null};
        await(() -> (next[0] = shadowOf(a).getNextStartedActivity()) != null);
        return next[0];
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

    /** The tests that each begin with the app started. */
    public abstract static class Started extends AppTestSupport {

        @Before
        public void appStarted() throws InterruptedException {
            startApp();
        }
    }
}
