package gw.com.android.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.concurrent.ThreadPoolExecutor;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import app.advertise.AdvertisePresenter;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import pl.droidsonroids.gif.GifDrawable;

import www.com.library.util.ThreadPoolManager;

/** The launcher as Android starts it: AppMain, the splash, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    /**
     * These tests end soon after the splash starts its work on the app's thread pool (its config,
     * the ad's download and cache clean-up), and Robolectric sets up a new app for the next test:
     * that work ends first, as it would touch an app that is not yet attached.
     */
    @After
    public void splashWorkEnds() throws InterruptedException {
        ThreadPoolExecutor pool = ReflectionHelpers.getField(ThreadPoolManager.getInstance(), "executor");
        await(() -> pool.getActiveCount() == 0 && pool.getQueue().isEmpty(), 10000);
    }

    @Test
    public void splashOpensMainAndEveryTab() throws Exception {
        Intent next = mainFromSplash();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());

        // the user allows the storage access that MainActivity asks for before it builds its tabs
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        int[] layouts = {R.id.homeLayout, R.id.quoteLayout, R.id.tradeLayout, R.id.meLayout};
        assertEquals(View.VISIBLE, main.findViewById(R.id.homeLayout).getVisibility());
        assertNotNull(main.getSupportFragmentManager().findFragmentByTag("home"));
        String[] keys = {"home", "quote", "trade", "mySelf"};
        ViewGroup tabs = main.findViewById(R.id.bottom_tab);
        assertEquals(4, tabs.getChildCount());
        for (int i : new int[] {1, 2, 3, 0}) {
            tabs.getChildAt(i).performClick();
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(i, main.getTabPosition());
            assertEquals(View.VISIBLE, main.findViewById(layouts[i]).getVisibility());
            assertNotNull(main.getSupportFragmentManager().findFragmentByTag(keys[i]));
        }
    }

    /**
     * The splash ad (the server's position-10 ad, which the splash fetches): the next start from
     * the launcher shows it, and its countdown opens the main screen.
     */
    @Test
    public void splashAdCountsDownToTheMainScreen() throws Exception {
        mainFromSplash(); // the first start fetches the ad (and shows it when it is ready in time)
        await(AdvertisePresenter.getInstance()::isShown);
        Intent ad = next(Robolectric.buildActivity(WelcomeActivity.class).setup().get());
        assertEquals(AdvertiseActivity.class.getName(), ad.getComponent().getClassName());
        AdvertiseActivity a = Robolectric.buildActivity(AdvertiseActivity.class, ad).setup().get();
        assertEquals(MainActivity.class.getName(), next(a).getComponent().getClassName());
    }

    /** The splash's GIF (the code's GifDrawable branch: its speed and end listener). */
    @Test
    public void splashShowsItsGif() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView gifImage = welcome.findViewById(R.id.gifImage);
        assertEquals(View.VISIBLE, gifImage.getVisibility());
        assertTrue(gifImage.getDrawable() instanceof GifDrawable);
    }
}
