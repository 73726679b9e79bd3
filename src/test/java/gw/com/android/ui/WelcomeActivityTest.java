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

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import pl.droidsonroids.gif.GifDrawable;

/** The launcher as Android starts it: AppMain, the splash, then the main screen and its tabs. */
@RunWith(RobolectricTestRunner.class)
public class WelcomeActivityTest extends AppTestSupport {

    /** Runs the main looper (and its clock) until the activity starts another one. */
    static Intent nextStarted(android.app.Activity a) throws InterruptedException {
        for (int i = 0; i < 200; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            Intent next = shadowOf(a).getNextStartedActivity();
            if (next != null) return next;
            Thread.sleep(50);
        }
        return null;
    }

    @Test
    public void splashOpensMainAndEveryTab() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        Intent next = nextStarted(welcome);
        assertNotNull(next);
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

    @Test
    public void splashShowsItsGifThenOpensMain() throws Exception {
        WelcomeActivity welcome = Robolectric.buildActivity(WelcomeActivity.class).setup().get();
        ImageView gifImage = welcome.findViewById(R.id.gifImage);
        assertEquals(View.VISIBLE, gifImage.getVisibility());
        assertTrue(gifImage.getDrawable() instanceof GifDrawable);
        assertEquals(MainActivity.class.getName(), nextStarted(welcome).getComponent().getClassName());
    }
}
