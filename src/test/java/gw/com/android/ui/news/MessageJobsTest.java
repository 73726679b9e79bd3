/*
 * Runs the message centre, a config web page and the flash news tab against the local server.
 * Before each test, `readerToken` stores account 80000001's login and obtains a fresh KYC token
 * for it. `unread` reads a message type's badge, and `idle` advances the main looper's clock.
 * `html` fetches a page outside the app. The flash news test stores an edited config where a
 * downloaded config is kept. It reloads it and restores the bundled config in a `finally` block,
 * so later tests see the normal tabs.
 */
package gw.com.android.ui.news;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import app.common.ConfigStore;
import app.server.LocalServer;

import java.io.InputStream;
import java.time.Duration;
import java.util.List;
import java.util.Locale;
import java.util.Scanner;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WebPageActivity;
import gw.com.android.ui.WelcomeActivity;
import gw.com.android.ui.bulletin.NewListActivity;
import gw.com.android.ui.bulletin.NewsActivity;
import gw.com.android.ui.chart.ChartActivity;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.views.layout.DepthViewChart;

import okhttp3.OkHttpClient;
import okhttp3.Request;

/** Push messages, flash news, the order book and web pages against the local server, through their screens. */
@RunWith(RobolectricTestRunner.class)
public class MessageJobsTest extends AppTestSupport.Started {

    /** The KYC server's token of account 80000001 (the message centre's reader). */
    @Before
    public void readerToken() throws InterruptedException {
        GTConfig.instance().saveUserInfo("13800000001", "abc123");
        // The token is cleared first, so the wait below sees the newly fetched token and not one
        // left over from another test.
        KycHttpPresenter.token = "";
        KycHttpPresenter.refreshToken(null);
        // The wait ends only once the refresh has stored a non-empty token.
        await(() -> !KycHttpPresenter.getToken().isEmpty());
    }

    static void idle(long ms) {
        // `idleFor` moves Robolectric's clock forward and runs the tasks due in that span, so
        // delayed posts fire.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(ms));
    }

    /** The unread badge of a message type's row ("" when hidden). */
    static String unread(ViewGroup types, int row) {
        android.widget.TextView badge = types.getChildAt(row).findViewById(R.id.itemNewsCountTxt);
        // A hidden badge reads as "", which lets a test compare every row with the same call.
        return badge.getVisibility() == View.VISIBLE ? badge.getText().toString() : "";
    }

    static String html(String url) throws Exception {
        // Robolectric's WebView only records the URL it was given, so the page is fetched directly
        // to check its content.
        return new OkHttpClient().newCall(new Request.Builder().url(url).build()).execute().body().string();
    }

    @Test
    public void pushListAndMarkAllReadClearTheUnreadCount() throws Exception {
        NewsActivity news = Robolectric.buildActivity(NewsActivity.class).setup().get();
        ViewGroup types = news.findViewById(R.id.newsRecycleView);
        // Both type rows must be on screen before their badges are read.
        await(() -> shows(types, "System upgrade") && shows(types, "Deposit bonus"));
        assertEquals("1", unread(types, 0)); // the one system message is unread
        assertFalse(unread(types, 1).isEmpty());

        types.getChildAt(0).performClick();
        Intent list = shadowOf(news).getNextStartedActivity();
        // The first row is the system type, and its list screen gets that type through `typeCode`.
        assertEquals("system", list.getStringExtra("typeCode"));
        NewListActivity system = Robolectric.buildActivity(NewListActivity.class, list).setup().get();
        await(() -> shows(system.getWindow().getDecorView(), "Trading pauses Sunday 02:00."));
        // The list holds only the chosen type's messages, so the deposit message does not appear.
        assertFalse(shows(system.getWindow().getDecorView(), "Bonus on first deposit."));
        // The list screen is closed before marking read, so only the message centre's rows are
        // checked after.
        system.finish();

        // The title bar's right button marks every message read.
        news.findViewById(R.id.title_right_btn).performClick();
        // The test waits for the first badge to hide, then checks that both rows are cleared.
        await(() -> unread(types, 0).isEmpty());
        assertTrue(shows(types, "System upgrade"));
        assertEquals("", unread(types, 0));
        assertEquals("", unread(types, 1));
    }

    @Test
    public void webPageOfTheConfigIsLoadedFromTheServer() throws Exception {
        // The config item is built by hand with only the key, title and type the page needs.
        app.pagedata.ItemDetail about = new app.pagedata.ItemDetail();
        about.put("key", "aboutUs");
        about.put("title", "About us");
        about.put("type", "url");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebPageActivity.class)
                .putExtra("mItem", about).putExtra("mTitle", "").putExtra("left_title", "Back").putExtra("isShowTitle", true);
        WebPageActivity page = Robolectric.buildActivity(WebPageActivity.class, intent).setup().get();
        // Half a second of looper time lets the page's posted load run.
        idle(500);
        WebView web = find(page.getWindow().getDecorView(), WebView.class);
        String url = shadowOf(web).getLastLoadedUrl();
        // the config's address, its language filled in, and the app's own query added
        assertTrue(url, url.startsWith(ConfigUtil.instance().getUrlPath("aboutUs").replace("@language@", "en-us")));
        assertTrue(url.startsWith(LocalServer.start().url() + "/page/aboutUs"));
        // The local server's page is checked to carry the key as its title.
        assertTrue(html(url).contains("<title>aboutUs</title>"));
    }

    @Test
    public void flashNewsTabListsTheServersFlash() throws Exception {
        // the market-info edition of the config (stored as a downloaded one): its third tab is the flash news
        AppMain app = AppMain.getApp();
        InputStream in = app.getAssets().open("config/app_config.json");
        // The `\A` delimiter matches only at the start of input, so the whole asset is read as one
        // token.
        String config = new Scanner(in, "UTF-8").useDelimiter("\\A").next();
        // The config file name plus the version code is the name under which a downloaded config
        // is stored.
        String stored = ConfigUtil.instance().mFileName + www.com.library.util.DisplayUtil.getInstance().getVersionCode(app);
        // The first edit switches to the market-info edition. The second renames the tab titled
        // "trade" to the flash news tab. If a pattern finds no match, the config is left unchanged
        // and the test fails at the news check.
        ConfigStore.save(stored, config.replaceFirst("\"isMarketInfo\"\\s*:\\s*false", "\"isMarketInfo\": true")
                .replaceFirst("\\{\"title\": \"trade\", \"des\": \"Trade\"", "{\"title\": \"flash_news_maker\", \"des\": \"News\""));
        // The config is reloaded so the edited copy takes effect before the main screen opens.
        ConfigUtil.instance().initConfig();
        try {
            MainActivity main = openMain();
            ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2).performClick();
            View root = main.getWindow().getDecorView();
            // Each poll advances the looper 100 ms, so posted list updates run while the test
            // waits.
            await(() -> { idle(100L); return shows(root, "BTC +1.2% in one hour"); });
            assertTrue(shows(root, "ETH gas falls"));
            assertFalse(shows(root, "Calendar: CPI")); // another seed
        } finally {
            app.deleteFile(stored);
            // Deleting the stored copy and reloading puts the bundled config back for later tests.
            ConfigUtil.instance().initConfig();
        }
    }

}
