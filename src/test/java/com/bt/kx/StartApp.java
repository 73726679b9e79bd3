package com.bt.kx;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import app.server.LocalServer;

import gw.com.android.ui.AdvertiseActivity;
import gw.com.android.ui.WelcomeActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

/**
 * Starts the app as Android would (AppMain from the manifest, then the launcher) against the local
 * server, follows the splash (and its ad) to the screen it opens, waits until the home shows what
 * the server sent, and leaves target/start-*.png of each.
 * Run: mvn -B test -Dtest=StartApp
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class StartApp {

    @Test
    public void start() throws Exception {
        LocalServer.start();
        try {
            Activity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
            shot(welcome, "target/start-welcome.png");
            Intent next = AppTestSupport.next(welcome);
            if (next.getComponent().getClassName().equals(AdvertiseActivity.class.getName())) {
                // the splash ad, when the server's was ready in time: it counts down to the main screen
                Activity ad = Robolectric.buildActivity(AdvertiseActivity.class, next).setup().get();
                shot(ad, "target/start-advertise.png");
                next = AppTestSupport.next(ad);
            }
            // the user allows the storage access the main screen asks for
            shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
            Class<? extends Activity> cls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            Activity main = Robolectric.buildActivity(cls, next).setup().get();
            // the guest login 1 s after the start, then the server's ads (banner and notice) on the home tab
            View banner = main.findViewById(R.id.home_banner), notice = main.findViewById(R.id.home_notice_view);
            until(() -> banner.isShown() && notice.isShown() && ((ImageView) banner.findViewById(R.id.banner_image_click)).getDrawable() != null);
            shot(main, "target/start-main.png");
            System.out.println("Started " + cls.getName());
        } finally {
            LocalServer.stop();
        }
    }

    /** Runs the main looper and its clock until done holds, waiting in real time for the replies of the server's threads. */
    private static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 200 && !done.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void shot(Activity a, String file) throws Exception {
        View root = a.getWindow().getDecorView();
        root.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, 480, 800);
        Bitmap b = Bitmap.createBitmap(480, 800, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(b));
        new File(file).getParentFile().mkdirs();
        try (FileOutputStream o = new FileOutputStream(file)) {
            b.compress(Bitmap.CompressFormat.PNG, 100, o);
        }
    }
}
