/*
 * Runs the home and Me screens under Robolectric against the local server: the home chart compared
 * with its own subscription to the order-book socket, the banner, the account-level page's deposit
 * link, coin addresses, push switches, collected news, task rewards and the demo-trading exit.
 * Helpers search the view tree for text (withText) and the fragment tree for a type (fragment),
 * read LineView's internal buffer by reflection, and take the socket's snapshot with OkHttp. The
 * tests check results both on screens and in LocalServer's stored JSON for account 80000002.
 */
package gw.com.android.ui.home;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.Switch;
import android.widget.TextView;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import app.pagedata.ItemDetail;
import app.server.LocalServer;

import gw.com.android.app.GTConfig;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WebPageActivity;
import gw.com.android.ui.coin.otc.CoinSellActivity;
import gw.com.android.ui.coin.otc.CoinAddressManagerActivity;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.me.CollectionActivity;
import gw.com.android.ui.news.NewsDetailActivity;
import gw.com.android.ui.news.StrategyListActivity;
import gw.com.android.ui.push.PushManagerActivity;
import gw.com.android.ui.task.TaskRewardActivity;
import gw.com.android.ui.views.line.LineView;
import gw.com.jni.library.terminal.GTSTerminal;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import androidx.test.platform.app.InstrumentationRegistry;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * The home tab's price line on the order-book socket and its banner, and the Me and coin screens that no other test drives:
 * coin addresses, push settings, collected news, task rewards.
 */
@RunWith(RobolectricTestRunner.class)
public class HomeAndMeJobsTest extends AppTestSupport {

    /** Runs the main looper in real time until the condition holds or ms have passed. */
    static boolean waitFor(BooleanSupplier done, int ms) throws InterruptedException {
        // Each round idles 100 ms but the budget is counted as ms/120 rounds, so 12000 ms gives
        // 100 rounds, about 10 s of idling plus checks; the return reports the condition however
        // the loop ended.
        for (int i = 0; i < ms / 120 && !done.getAsBoolean(); i++) idle(100);
        return done.getAsBoolean();
    }

    /**
     * Depth-first, parent before children: returns the first TextView whose text contains text, or
     * null; views that are neither TextView nor ViewGroup end their branch.
     */
    static View withText(View root, String text) {
        if (root instanceof TextView && ((TextView) root).getText().toString().contains(text)) return root;
        for (int i = 0; root instanceof ViewGroup && i < ((ViewGroup) root).getChildCount(); i++) {
            View v = withText(((ViewGroup) root).getChildAt(i), text);
            if (v != null) return v;
        }
        return null;
    }

    /**
     * Depth-first over each fragment and then its child fragments, returning the first of type
     * whose "type" argument equals typeArg; a null typeArg matches any instance.
     */
    static <T extends Fragment> T fragment(List<Fragment> fragments, Class<T> type, String typeArg) {
        for (Fragment f : fragments) {
            if (type.isInstance(f) && (typeArg == null || typeArg.equals(f.getArguments().getString("type")))) return type.cast(f);
            T in = fragment(f.getChildFragmentManager().getFragments(), type, typeArg);
            if (in != null) return in;
        }
        return null;
    }

    /** The last prices of symbol as the order-book socket sends them to a new subscriber. */
    static List<Float> serverLine(String symbol) throws Exception {
        // Completed by the first message holding activeTickSnap; later calls to complete have no
        // effect.
        CompletableFuture<String> snap = new CompletableFuture<>();
        WebSocket ws = new OkHttpClient().newWebSocket(new Request.Builder().url(LocalServer.start().url() + "/ws").build(), new WebSocketListener() {
            @Override
            public void onOpen(WebSocket w, Response r) {
                // Subscribes as soon as the socket opens, so the snapshot is the reply that
                // follows.
                w.send("{\"action\":\"ws_sub_ackline_req\",\"symbols\":[\"" + symbol + "\"]}");
            }

            @Override
            public void onMessage(WebSocket w, String text) {
                if (text.contains("activeTickSnap")) snap.complete(text);
            }
        });
        // Waits at most 10 s; a TimeoutException fails the test if no snapshot comes.
        JsonObject m = JsonParser.parseString(snap.get(10, TimeUnit.SECONDS)).getAsJsonObject();
        // 1000 is the normal closure code.
        ws.close(1000, null);
        List<Float> out = new ArrayList<>();
        // lastPrice of each tick in the order sent, parsed from its string form into a float.
        for (JsonElement t : m.getAsJsonArray("ticks")) out.add(Float.parseFloat(t.getAsJsonObject().get("lastPrice").getAsString()));
        return out;
    }

    /**
     * Reads LineView's private dataBuffer by reflection and calls its getValue(int) for each index
     * below getDataSize, so the buffer's type never has to be named.
     */
    static List<Float> line(LineView v) throws Exception {
        java.lang.reflect.Field f = LineView.class.getDeclaredField("dataBuffer");
        f.setAccessible(true);
        Object buffer = f.get(v);
        List<Float> out = new ArrayList<>();
        for (int i = 0; i < v.getDataSize(); i++) out.add((Float) buffer.getClass().getMethod("getValue", int.class).invoke(buffer, i));
        return out;
    }

    @Test
    public void homeChartLineHoldsThePricesTheSocketSent() throws Exception {
        inFront();
        Intent home = mainFromSplash();
        // Storage permission granted before the main screen is built.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        idle(1500); // the chart pager is attached 1 s after the home chart starts
        // The BTC/USDT chart sits among child fragments, hence the recursive search by its type
        // argument.
        LineChartFragment btc = fragment(main.getSupportFragmentManager().getFragments(), LineChartFragment.class, "BTC/USDT");
        assertNotNull(btc);
        assertEquals("BTC/USDT", HomeChartFragment.currentType);
        // At least two points before comparing with the socket.
        assertTrue(waitFor(() -> btc.lineView.getDataSize() > 1, 12000));

        // the line holds the socket's last prices of BTCUSDT (a 5 s price step may fall between the two reads)
        List<Float> shown = null, sent = null;
        // Up to three tries: read the line, then the socket, and stop when they agree; between
        // tries the looper idles 500 ms.
        for (int i = 0; i < 3; i++) {
            shown = line(btc.lineView);
            sent = serverLine("BTCUSDT");
            // With 30 prices sent and 20 shown, compares sent[10..30] with the line; Math.max
            // keeps the start at 0 if the line is longer.
            if (shown.equals(sent.subList(Math.max(0, sent.size() - shown.size()), sent.size()))) break;
            idle(500);
        }
        // Asserts the last pair read, so both lists appear in the failure if no try matched.
        assertEquals(sent.subList(sent.size() - shown.size(), sent.size()), shown);
        // The line holds as many points as its capacity.
        assertEquals(btc.lineView.getDataMaxSize(), shown.size());
    }

    @Test
    public void bannerTapOpensItsPage() throws Exception {
        Intent home = mainFromSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, home).setup().get();
        HomeFragment3 homeTab = fragment(main.getSupportFragmentManager().getFragments(), HomeFragment3.class, null);
        ViewPager pager = find(homeTab.bannerView, ViewPager.class);
        assertTrue(waitFor(() -> homeTab.bannerView.isShown() && pager.getChildCount() > 0, 15000)); // the server's banners
        assertEquals(4, pager.getAdapter().getCount()); // two, each end repeated
        pager.setCurrentItem(2, false); // the second banner
        idle(300);
        // The page whose left edge equals the pager's scroll offset is the one in view; only that
        // one is clicked.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).getLeft() == pager.getScrollX()) pager.getChildAt(i).performClick();
        }
        // The intent the banner tap started from main.
        Intent page = started(main);
        assertEquals(WebPageActivity.class.getName(), page.getComponent().getClassName());
        ItemDetail item = page.getParcelableExtra("mItem");
        assertEquals("Trade ETH", item.getString("title"));
        // The banner's item points at the local server's recommended page.
        assertEquals(LocalServer.start().url() + "/page/recommended", item.getString("url"));
    }

    @Test
    public void accountLevelPagesDepositLinkOpensTheDepositPage() throws Exception {
        MainActivity main = startAndLogin(); // a real account
        // The grade icon starts the account level page.
        main.findViewById(R.id.iv_me_grade).performClick();
        WebPageActivity level = Robolectric.buildActivity(WebPageActivity.class, started(main)).setup().get();
        WebView web = find(level.getWindow().getDecorView(), WebView.class);
        // The page's client takes the godeposit link itself and starts a further WebPageActivity
        // from level.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, "https://godeposit"));
        WebPageActivity deposit = Robolectric.buildActivity(WebPageActivity.class, started(level)).setup().get();
        // The deposit page loads the server's deposit path with a query string.
        assertTrue(shadowOf(find(deposit.getWindow().getDecorView(), WebView.class)).getLastLoadedUrl().startsWith(LocalServer.start().url() + "/page/deposit?"));
    }

    @Test
    public void coinAddressIsAddedListedAndDeleted() throws Exception {
        // Adds an address from the withdraw form, sees it listed, adds a second one as default,
        // makes the first the default again from its menu, then deletes both.
        startApp();
        login("80000002", "13800000002");
        CoinSellActivity sell = Robolectric.buildActivity(CoinSellActivity.class).setup().get();
        TextView balance = sell.findViewById(R.id.remainingTxt);
        await(() -> balance.getText().length() > 0);
        sell.findViewById(R.id.addCoinAddressTxt).performClick(); // "add address" of the withdraw form
        Intent open = started(sell);
        assertEquals(CoinAddressManagerActivity.class.getName(), open.getComponent().getClassName());

        CoinAddressManagerActivity manager = Robolectric.buildActivity(CoinAddressManagerActivity.class, open).setup().get();
        idle(300);
        // No addresses yet, so the empty layout is visible.
        assertEquals(View.VISIBLE, manager.findViewById(R.id.emptyLayout).getVisibility());
        manager.findViewById(R.id.addAddressTxt).performClick();
        idle(300);
        String wallet = "0x52908400098527886E0F7030069857D2E4169EE7";
        ((TextView) manager.findViewById(R.id.addressEditText)).setText(wallet);
        ((TextView) manager.findViewById(R.id.remarksEditText)).setText("Cold wallet");
        ((ProgressButton) manager.findViewById(R.id.progressButton)).getButton().performClick();
        // The server's live array for the account; the awaits below watch its size change.
        JsonArray addresses = LocalServer.start().stored("80000002", "addresses");
        await(() -> addresses.size() == 1);
        JsonObject added = addresses.get(0).getAsJsonObject();
        assertEquals(wallet, added.get("address").getAsString());
        assertEquals("USDT_ERC20", added.get("chainType").getAsString()); // the ERC20 tab comes first
        assertEquals("Cold wallet", added.get("remark").getAsString());
        assertFalse(added.get("isDefault").getAsBoolean());

        // back on the list: the server's address is shown
        RecyclerView list = manager.findViewById(R.id.recycleView);
        await(() -> list != null && shows(list, wallet));
        assertTrue(shows(list, wallet) && shows(list, "Cold wallet") && shows(list, "ERC20"));

        // a second address, added as the default; the first one's Edit menu makes the first the default
        manager.findViewById(R.id.addAddressTxt).performClick();
        idle(300);
        String other = "0x8617E340B3D01FA5F11F306F4090FD50E238070D";
        ((TextView) manager.findViewById(R.id.addressEditText)).setText(other);
        ((TextView) manager.findViewById(R.id.remarksEditText)).setText("Hot wallet");
        // Ticks the default mark for the second address before saving it.
        manager.findViewById(R.id.setDefaultImg).performClick();
        ((ProgressButton) manager.findViewById(R.id.progressButton)).getButton().performClick();
        await(() -> manager.findViewById(R.id.recycleView) != null && shows(manager.findViewById(R.id.recycleView), other));
        RecyclerView two = manager.findViewById(R.id.recycleView);
        // findContainingItemView climbs from the view holding the first wallet to its row; the
        // row's menu icon opens a dialog with default and delete actions.
        two.findContainingItemView(withText(two, wallet)).findViewById(R.id.menuCoinImg).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.setDefaultTxt).performClick();
        await(() -> isDefault(two, wallet));
        assertTrue(isDefault(two, wallet));
        assertFalse(isDefault(two, other));

        // n is the count left after each deletion: 1 after the first pass, 0 after the second; the
        // first child row is deleted each time.
        for (int n = 1; n >= 0; n--) { // each row's menu deletes it
            two.getChildAt(0).findViewById(R.id.menuCoinImg).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.deleteTxt).performClick();
            // Copied because the lambda needs an effectively final value.
            int left = n;
            await(() -> addresses.size() == left && two.getChildCount() == left);
        }
        await(() -> manager.findViewById(R.id.emptyLayout).getVisibility() == View.VISIBLE);
        assertEquals(0, addresses.size());
        assertEquals(View.VISIBLE, manager.findViewById(R.id.emptyLayout).getVisibility());
    }

    /** The address's row shows the "default" mark. */
    static boolean isDefault(RecyclerView list, String address) {
        // Finds the row holding the address text and reports whether its default label is visible.
        return list.findContainingItemView(withText(list, address)).findViewById(R.id.defaultTxt).getVisibility() == View.VISIBLE;
    }

    static Switch pushSwitch(PushManagerActivity a, String typeName) {
        View row = withText(a.findViewById(R.id.pushManagerRecyclerView), typeName);
        // The switch is found inside the label's parent, the row holding both.
        return ((View) row.getParent()).findViewById(R.id.pushManagerSwitchBtn);
    }

    @Test
    public void pushSwitchIsSentAndReadBack() throws Exception {
        MainActivity main = startAndLogin();

        // Me menu rows are found by tag; the tap goes to the row's item_layout.
        main.getWindow().getDecorView().findViewWithTag("pushManager").findViewById(R.id.item_layout).performClick();
        Intent push = started(main);
        assertEquals(PushManagerActivity.class.getName(), push.getComponent().getClassName());
        PushManagerActivity a = Robolectric.buildActivity(PushManagerActivity.class, push).setup().get();
        await(() -> withText(a.findViewById(R.id.pushManagerRecyclerView), "Activity") != null);
        Switch activity = pushSwitch(a, "Activity");
        assertTrue(activity.isChecked()); // types are on until switched off
        activity.performClick();
        // Time for the switch change to go out before the screen is opened again.
        idle(500);
        // A fresh screen from the same intent reads the settings anew rather than reusing the old
        // screen's state.
        PushManagerActivity again = Robolectric.buildActivity(PushManagerActivity.class, push).setup().get();
        await(() -> withText(again.findViewById(R.id.pushManagerRecyclerView), "Activity") != null);
        assertFalse(pushSwitch(again, "Activity").isChecked());
        // Switching off one type leaves the others on.
        assertTrue(pushSwitch(again, "System").isChecked());
    }

    /** The strategy list's row with the title opened, and its detail screen's collect button tapped. */
    static void collect(String title) throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), StrategyListActivity.class).putExtra("cateId", "1");
        StrategyListActivity strategies = Robolectric.buildActivity(StrategyListActivity.class, intent).setup().get();
        await(() -> shows(strategies.getWindow().getDecorView(), title));
        View row = withText(strategies.getWindow().getDecorView(), title);
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        row.findViewById(R.id.item_layout).performClick();
        Intent detail = started(strategies);
        assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
        NewsDetailActivity news = Robolectric.buildActivity(NewsDetailActivity.class, detail).setup().get();
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        // the title bar's collect button, shown for an item passed in; its handler stores the item
        assertTrue(news.findViewById(R.id.title_right_btn2).isShown());
        news.findViewById(R.id.title_right_btn2).performClick();
        // After the tap the terminal's stored news info contains the title.
        assertTrue(AppTerminal.instance().getNewsInfo().contains(title));
    }

    /** The collection list as the Me menu's row opens it. */
    static CollectionActivity collection(MainActivity main) throws Exception {
        View menu = main.getWindow().getDecorView().findViewWithTag("collection");
        // The collection row's item_layout takes the tap, which starts the collection screen.
        menu.findViewById(R.id.item_layout).performClick();
        Intent open = started(main);
        assertEquals(CollectionActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(CollectionActivity.class, open).setup().get();
    }

    @Test
    public void collectedNewsIsListedInTheMeMenu() throws Exception {
        MainActivity main = startAndLogin();
        // Every row of the Me menu must show a loaded icon drawable.
        ViewGroup menu = main.getSupportFragmentManager().findFragmentByTag("mySelf").getView().findViewById(R.id.linearLayout);
        for (int i = 0; i < menu.getChildCount(); i++) assertNotNull(((ImageView) menu.getChildAt(i).findViewById(R.id.item_icon)).getDrawable());
        collect("BTC range trade");
        CollectionActivity collection = collection(main);
        await(() -> shows(collection.getWindow().getDecorView(), "BTC range trade"));
        assertTrue(shows(collection.getWindow().getDecorView(), "BTC range trade"));
    }

    @Test
    public void removingOneOfTwoFavouritesLeavesTheOther() throws Exception {
        MainActivity main = startAndLogin();
        String language = GTConfig.instance().getLanguage();
        GTConfig.instance().saveLanguage("zh_CN"); // the strategy list then holds two news items
        collect("BTC holds above 30000");
        collect("ETH upgrade scheduled");
        // Language restored once both items are collected, before the collection is opened.
        GTConfig.instance().saveLanguage(language);
        CollectionActivity collection = collection(main);
        View list = laidOut(collection.findViewById(R.id.list_view));
        // Laid out again inside the wait so newly bound rows can be found.
        await(() -> shows(laidOut(list), "ETH upgrade scheduled"));
        View row = withText(list, "ETH upgrade scheduled");
        while (!(row.getParent() instanceof RecyclerView)) row = (View) row.getParent();
        // The row's delete control removes this favourite.
        row.findViewById(R.id.tv_collection_delete).performClick();
        // Idles for the delete to apply, then lays out again so the removed row leaves the view
        // tree.
        idle(500);
        laidOut(list);
        assertFalse(shows(list, "ETH upgrade scheduled"));
        assertTrue(shows(list, "BTC holds above 30000"));
    }

    /** The task rewards list, with no record under the account, shows its empty text in place of the list once the terminal answers. */
    @Test
    public void taskRewardsWithoutRecordsShowTheEmptyText() throws Exception {
        startAndLogin();
        TaskRewardActivity rewards;
        synchronized (GTSTerminal.instance()) { // the terminal answers after the screen is drawn
            rewards = Robolectric.buildActivity(TaskRewardActivity.class).setup().get();
            idle(500);
        }
        // The list hides itself and the empty title shows once the terminal has answered with no
        // records.
        await(() -> rewards.findViewById(R.id.list_view).getVisibility() == View.GONE);
        assertEquals(View.GONE, rewards.findViewById(R.id.list_view).getVisibility());
        assertEquals(View.VISIBLE, rewards.findViewById(R.id.empty_title).getVisibility());
    }

    /** Leaving demo trading (the exit button's intent to the main screen) brings back the home tab. */
    @Test
    public void leavingDemoTradingShowsTheHomeTab() throws Exception {
        MainActivity main = startAndLogin();
        // Moves off the home tab first, so the check can see home come back.
        main.switchTab("quote", "");
        idle(500);
        // Delivers the exit intent to the running activity through onNewIntent, with mCurTag set
        // to demoTrade.
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, new Intent(main, MainActivity.class).putExtra("mCurTag", "demoTrade"));
        idle(500);
        // The home fragment's container is visible again.
        assertEquals(View.VISIBLE, ((View) main.getSupportFragmentManager().findFragmentByTag("home").getView().getParent()).getVisibility());
    }
}
