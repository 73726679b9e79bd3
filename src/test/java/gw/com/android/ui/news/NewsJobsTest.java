package gw.com.android.ui.news;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.ui.MainActivity;

/** News, flash news, the order book and web pages against the local server, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class NewsJobsTest extends AppTestSupport.Started {

    /** Whether a TextView under root shows text (within its own). */
    public static boolean shows(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return true;
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (shows(((ViewGroup) root).getChildAt(i), text)) return true;
            }
        }
        return false;
    }

    static boolean shows(Activity a, String text) {
        return shows(a.getWindow().getDecorView(), text);
    }

    @Test
    public void strategyListShowsTheServersNewsOfItsType() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class).putExtra("cateId", "1");
        StrategyListActivity a = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        // the app asks in its language (en_US here): of type 1 the server holds one English item
        await(() -> shows(a, "BTC range trade"));
        assertTrue(shows(a, "BTC range trade"));
        assertFalse(shows(a, "BTC holds above 30000"));
        assertFalse(shows(a, "Weekly strategy: BTC"));
    }

    @Test
    public void flashNewsOpenedOfflineShowsTheRetryThatLoadsThem() throws Exception {
        MainActivity main = openMain();
        ConnectivityManager cm = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        FlashNewsFragment flash = FlashNewsFragment.newInstance();
        main.getSupportFragmentManager().beginTransaction().add(android.R.id.content, flash).commitNow();
        flash.setUserVisibleHint(true); // as the quote tabs' pager shows it
        idle(1000); // its first load starts 500 ms after the page shows
        View retry = flash.getView().findViewById(R.id.error_layout);
        assertTrue(retry.isShown());

        shadowOf(cm).setActiveNetworkInfo(online);
        retry.performClick();
        await(() -> shows(flash.getView(), "ETH gas falls"));
        assertTrue(shows(flash.getView(), "ETH gas falls"));
        assertFalse(retry.isShown());
    }
}
