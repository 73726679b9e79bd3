package gw.com.android.ui.quote2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import androidx.test.platform.app.InstrumentationRegistry;

import app.common.ReconnectManager;
import app.pagedata.ItemDetail;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.GTTFormularContent;
import com.velvino.chart.output.utils.GTTIndexDataRequest;
import com.velvino.chart.output.utils.GTTKDataModel;
import com.velvino.chart.output.utils.GTTLineModel;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WelcomeActivity;
import gw.com.android.ui.bulletin.BulletinDetailActivity;
import gw.com.android.ui.chart.ChartActivity;
import gw.com.android.ui.chart.ChartDataController;
import gw.com.android.ui.chart.ChartPropertyFragment;
import gw.com.android.ui.chart.ChartSetActivity;
import gw.com.android.ui.quote2.addquote.QuoteAddSelfActivity;
import gw.com.android.ui.quote2.editquote.EditOptionalActivity;
import gw.com.android.ui.quote2.editquote.OptionalListAdapter;
import gw.com.android.ui.quote2.newquote.QuoteTabFragment2;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import io.reactivex.disposables.Disposable;

import www.com.library.util.RequestManager;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * Quote jobs from the app's start against the terminal stand-in: the self-selected list, the
 * bulletin a push opens, the chart's indicator settings and the contract's properties.
 */
@RunWith(RobolectricTestRunner.class)
public class QuoteJobsTest extends AppTestSupport {

    static final int BTC = 3551284, LTC = 3485748;

    static void tap(View v) throws InterruptedException {
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        v.performClick();
        idle(500);
    }

    /** The names the self-select page shows, in order. */
    static List<String> selfRows(QuoteSeftFragment2 page) {
        List<String> names = new ArrayList<>();
        RecyclerView list = laidOut(page.mListView);
        for (int i = 0; i < list.getChildCount(); i++) {
            View item = list.getChildAt(i).findViewById(R.id.product_item);
            if (item != null) names.add((String) item.getTag());
        }
        return names;
    }

    /** The row of the list whose text view id shows the name. */
    static View row(RecyclerView list, int id, String name) {
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) {
            View r = list.getChildAt(i);
            if (r.findViewById(id) != null && text(r, id).startsWith(name)) return r;
        }
        throw new AssertionError("no row " + name);
    }

    /**
     * Adds LTC/USDT from the add screen the self page's footer opens; on the edit screen moves it
     * to the top and deletes ETH/USDT. The self page shows each list, and the server gives the
     * saved list back at the next login.
     */
    @Test
    public void selfListTakesAddedMovedAndDeletedProducts() throws Exception {
        MainActivity main = startAndLogin();
        Instrumentation life = InstrumentationRegistry.getInstrumentation();
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
        idle(1500);
        QuoteTabFragment2 quoteTab = (QuoteTabFragment2) main.getSupportFragmentManager().findFragmentByTag("quote");
        PagerSlidingTabStripSqilt zones = quoteTab.getRootView().findViewById(R.id.tabs_self);
        zones.getTabsContainer().getChildAt(0).performClick();
        idle(1500);
        QuoteSeftFragment2 selfPage = (QuoteSeftFragment2) quoteTab.currentFragment;
        assertEquals("14", selfPage.zoneType);
        assertEquals(Arrays.asList("BTC/USDT", "ETH/USDT"), selfRows(selfPage)); // the account's list on the server

        tap(selfPage.adapter.getFooterView());
        Intent n = next(main);
        assertEquals(QuoteAddSelfActivity.class.getName(), n.getComponent().getClassName());
        life.callActivityOnPause(main);
        ActivityController<QuoteAddSelfActivity> add = Robolectric.buildActivity(QuoteAddSelfActivity.class, n).setup();
        idle(1000);
        RecyclerView products = null;
        for (Fragment f : add.get().getSupportFragmentManager().getFragments()) {
            View list = f.getView() == null ? null : f.getView().findViewById(R.id.lv_product_list);
            if (list instanceof RecyclerView) products = (RecyclerView) list;
        }
        row(products, R.id.product_sub_name, "XAU"); // a Metals & FX (zone 5) product is offered too
        tap(row(products, R.id.product_sub_name, "LTC").findViewById(R.id.add_view));
        add.pause().stop().destroy();
        life.callActivityOnResume(main);
        idle(1000);
        assertEquals(Arrays.asList("BTC/USDT", "ETH/USDT", "LTC/USDT"), selfRows(selfPage));

        tap(quoteTab.getRootView().findViewById(R.id.editBtn));
        n = next(main);
        assertEquals(EditOptionalActivity.class.getName(), n.getComponent().getClassName());
        life.callActivityOnPause(main);
        ActivityController<EditOptionalActivity> edit = Robolectric.buildActivity(EditOptionalActivity.class, n).setup();
        idle(500);
        RecyclerView rows = edit.get().findViewById(R.id.recyclerview);
        tap(row(rows, R.id.product_sub_name, "LTC").findViewById(R.id.to_top));
        assertEquals(Arrays.asList("LTC/USDT", "BTC/USDT", "ETH/USDT"), names(rows));
        tap(row(rows, R.id.product_sub_name, "ETH").findViewById(R.id.checkbox));
        tap(edit.get().findViewById(R.id.del_optional));
        assertEquals(Arrays.asList("BTC/USDT", "LTC/USDT"), names(rows)); // the list is built again in its BTC, ETH, LTC order
        edit.pause().stop().destroy();
        life.callActivityOnResume(main);
        idle(1000);
        assertEquals(Arrays.asList("BTC/USDT", "LTC/USDT"), selfRows(selfPage));

        // the next login (as the phone login sends it) answers with the list the server saved
        AppTerminal.instance().loginFun(2, GTConfig.instance().getAccountType(), "13800000001", "abc123");
        idle(2000);
        assertEquals(Arrays.asList(BTC, LTC), DataManager.instance().getSelfCodes());
        assertEquals(Arrays.asList("BTC/USDT", "LTC/USDT"), selfRows(selfPage));
    }

    /**
     * A guest whose language is not Chinese sees no delivery badge on a row drawn in the sub-name
     * layout, as in the split-name layout.
     */
    @Test
    public void subNameRowShowsNoDeliveryBadgeOutsideChineseKyc() throws Exception {
        startApp();
        String language = RequestManager.language;
        RequestManager.language = "en_US";
        try {
            final List<String> drawn = new ArrayList<>();
            Canvas canvas = new Canvas() {
                @Override
                public void drawText(String text, float x, float y, Paint paint) {
                    drawn.add(text);
                }
            };
            WarpNewBlendQuoteItemView2 row = new WarpNewBlendQuoteItemView2(RuntimeEnvironment.application);
            row.layout(0, 0, 1080, 150);
            row.setIsSupportJiaoGe(true);
            row.setProductName("Bitcoin");
            row.setProductSubName("BTCUSDTW");
            row.setPrdName("BTCUSDT");
            row.setSubName("BTCUSDTW"); // a USDTW sub name takes the sub-name layout
            row.onDraw(canvas);
            assertTrue(drawn.contains("BTCUSDT"));
            assertFalse(drawn.contains(AppMain.getAppString(R.string.delivery)));
        } finally {
            RequestManager.language = language;
        }
    }

    /**
     * On the edit screen a drag moves the first product below the second; its to-top button then
     * puts it back first, and that order is the one saved.
     */
    @Test
    public void toTopAfterADragMovesTheTappedProduct() throws Exception {
        MainActivity main = startAndLogin();
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
        idle(1500);
        QuoteTabFragment2 quoteTab = (QuoteTabFragment2) main.getSupportFragmentManager().findFragmentByTag("quote");
        ((PagerSlidingTabStripSqilt) quoteTab.getRootView().findViewById(R.id.tabs_self)).getTabsContainer().getChildAt(0).performClick();
        idle(1500);
        tap(quoteTab.getRootView().findViewById(R.id.editBtn));
        EditOptionalActivity edit = Robolectric.buildActivity(EditOptionalActivity.class, next(main)).setup().get();
        idle(500);
        RecyclerView rows = edit.findViewById(R.id.recyclerview);
        List<String> shown = names(rows); // the account's list, BTC/USDT first
        List<?> saved = GTSDataManager.instance().getSelfCodes();
        ((OptionalListAdapter) rows.getAdapter()).onItemMove(0, 1); // where the drag of the first row ends
        tap(row(rows, R.id.product_sub_name, shown.get(0)).findViewById(R.id.to_top));
        assertEquals(shown, names(rows));
        assertEquals(saved, GTSDataManager.instance().getSelfCodes());
    }

    /**
     * The quotes tab opens on its Crypto page, which lists the terminal's zone-6 products; its
     * zone strip reaches the Metals & FX page, which lists the zone-5 ones.
     */
    @Test
    public void quoteTabListsEachZonesProducts() throws Exception {
        MainActivity main = startAndLogin();
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
        idle(1500);
        QuoteTabFragment2 quoteTab = (QuoteTabFragment2) main.getSupportFragmentManager().findFragmentByTag("quote");
        QuoteSeftFragment2 first = (QuoteSeftFragment2) quoteTab.currentFragment;
        await(() -> first.mListView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, first.mListView.getVisibility());
        assertEquals("6", first.zoneType);
        assertEquals(Arrays.asList("BTC/USDT", "ETH/USDT", "LTC/USDT"), selfRows(first));

        PagerSlidingTabStripSqilt zones = quoteTab.getRootView().findViewById(R.id.tabs_self);
        assertEquals(View.VISIBLE, zones.getVisibility());
        zones.getTabsContainer().getChildAt(2).performClick();
        QuoteSeftFragment2 metals = (QuoteSeftFragment2) quoteTab.currentFragment;
        await(() -> metals.mListView.getVisibility() == View.VISIBLE);
        assertEquals(View.VISIBLE, metals.mListView.getVisibility());
        assertEquals("5", metals.zoneType);
        assertEquals(Arrays.asList("XAU/USD", "USD/CNH"), selfRows(metals));
    }

    static List<String> names(RecyclerView list) {
        List<String> names = new ArrayList<>();
        laidOut(list);
        for (int i = 0; i < list.getChildCount(); i++) names.add(text(list.getChildAt(i), R.id.product_sub_name));
        return names;
    }

    /**
     * A push about bulletin 2 launches the app as the push receivers build the launch (where 15;
     * they read the id through NumberUtils.parseInt, whose hidden pattern gives 0, so the id is
     * put here as a number); after the login the main screen opens the bulletin, which shows the
     * terminal's bulletin.
     */
    @Test
    public void pushedBulletinOpensWithTheTerminalsText() throws Exception {
        Intent launch = new Intent(RuntimeEnvironment.getApplication(), WelcomeActivity.class)
                .putExtra("where", 15).putExtra("mCurTag", "quote").putExtra("mDataId", 2).putExtra("type", "1").putExtra("language", "zh_CN");
        Intent n = mainFromSplash(launch);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, n).setup().get();
        n = next(main);
        assertEquals(BulletinDetailActivity.class.getName(), n.getComponent().getClassName());
        View b = Robolectric.buildActivity(BulletinDetailActivity.class, n).setup().get().getWindow().getDecorView();
        idle(1000);
        // terminal-data.json's bulletin 2, its time (seconds) in the terminal's zone
        SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        minute.setTimeZone(TimeZone.getTimeZone("GMT+" + AppTerminal.instance().getZoneType()));
        assertEquals("Margin", text(b, R.id.bulletin_title));
        assertEquals(minute.format(new Date(1700086400L * 1000)), text(b, R.id.bulletin_time));
        assertEquals("Margin per lot is shown on each product's page.", text(b, R.id.bulletin_content));
    }

    /**
     * The K-line's main-indicator settings screen (opened as ChartKFragment.showMainSetting opens
     * it) shows the terminal's MA parameters. Its save cannot be driven: the screen parses typed
     * values and its limits with NumberUtils.parseDouble (hidden pattern: 0), so the save is sent
     * as saveParams sends it. The screen then shows the saved value, and the chart's K-line
     * request answers with MA lines of the saved length.
     */
    @Test
    public void savedIndicatorParameterIsWhatTheChartComputes() throws Exception {
        MainActivity main = openMainFromStart();
        ChartConfig.getInstance().init(AppMain.getApp(), GTConfig.instance().mCurName);
        assertEquals(Arrays.asList(5, 10, 20, 60), params(main)); // N1..N4 of the terminal's MA

        GTTFormularContent ma = new GTTFormularContent();
        AppTerminal.instance().getFormularContent("MA", ma, 0);
        ma.mParamList.get(0).mDefaultVal = 7;
        AppTerminal.instance().asyncSaveFormularContent(ma, 0);
        assertEquals(Arrays.asList(7, 10, 20, 60), params(main));

        Bundle[] reply = {null};
        Disposable d = RxBus.getInstance().register("10001", Bundle.class).subscribe(r -> reply[0] = r);
        ChartDataController.getInstance().requestKData2(BTC, DataManager.instance().getTickModel(BTC).getInt("Zone"),
                ChartConfig.getInstance().getChartPeriodicity().getNativeKLineType(), 0);
        await(() -> reply[0] != null);
        d.dispose();
        ArrayList<GTTKDataModel> bars = (ArrayList<GTTKDataModel>) reply[0].getSerializable("mKLineList");
        List<GTTLineModel> lines = ((GTTIndexDataRequest) reply[0].getSerializable("mGttIndexDataRequest")).superIndic.mLineList;
        int[] lengths = {7, 10, 20, 60};
        for (int k = 0; k < lengths.length; k++) {
            GTTLineModel line = lines.get(k);
            assertEquals("MA" + lengths[k], line.mName);
            assertEquals(bars.size() - lengths[k] + 1, line.mLineData.mLines.size());
            double sum = 0;
            for (int i = bars.size() - lengths[k]; i < bars.size(); i++) sum += bars.get(i).lastPrice;
            assertEquals(sum / lengths[k], line.mLineData.mLines.get(line.mLineData.mLines.size() - 1), 1e-6);
        }
    }

    /** The names and bar positions of the parameter rows the settings screen shows for the main indicator. */
    static List<Integer> params(MainActivity main) {
        ActivityManager.showChartSetActivity(main, ChartConfig.getInstance().getMainKType());
        ActivityController<ChartSetActivity> c = Robolectric.buildActivity(ChartSetActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        LinearLayout rows = c.get().findViewById(R.id.parmas_right_list_view);
        List<Integer> values = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            assertEquals("N" + (i + 1), text(rows.getChildAt(i), R.id.index_param_name));
            values.add(((SeekBar) rows.getChildAt(i).findViewById(R.id.seek_bar)).getProgress());
        }
        c.pause().stop().destroy();
        return values;
    }

    static MainActivity openMainFromStart() throws Exception {
        Intent n = mainFromSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, n).setup().get();
        idle(2000);
        return main;
    }

    /** The rows of one section of the property page, as "name = value". */
    static List<String> section(View page, int id) {
        ViewGroup g = page.findViewById(id);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            rows.add(text(g.getChildAt(i), R.id.chart_property_01) + " = " + text(g.getChildAt(i), R.id.chart_property_001));
        }
        return rows;
    }

    /**
     * BTC/USDT's chart, opened on its time-sharing chart (the K-line chart stops at the hidden
     * NumberFormatter pattern); its contract page, the logged-in account's third bottom tab,
     * lists the product's rules from the terminal's data.
     */
    @Test
    public void propertyPageListsTheContractsRules() throws Exception {
        MainActivity main = startAndLogin();
        ChartConfig.getInstance().init(AppMain.getApp(), GTConfig.instance().mCurName);
        ChartConfig.getInstance().setChartType(ChartConfig.CHART_TYPE_TIME);
        ChartConfig.getInstance().saveChartType();
        ItemDetail tick = DataManager.instance().getTickModel(BTC);
        ActivityManager.showChartActivity(main, tick.getInt("CodeId"), tick.getInt("Zone"), 0, null);
        ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(3000);
        ChartPropertyFragment property = null;
        for (Fragment f : c.get().getSupportFragmentManager().getFragments()) {
            if (f instanceof ChartPropertyFragment) property = (ChartPropertyFragment) f;
        }
        idle(2500); // it loads 2 s after its views
        View page = property.getView();
        // BTC/USDT in terminal-data.json: contract 1, Type Crypto, 2 digits, 0.01 to 10.00 lots by 0.01, settles 06:00;
        // deliverable, so its delivery fee row follows (NumberUtils' hidden pattern reads the server's 0.001 as 0)
        assertEquals(Arrays.asList("Contract size = 1 BTC/ lots", "Currency = Crypto", "Decimal places = 2",
                "Lots per trade = 0.01 lots~10.00 lots", "Lot step = 0.01 lots", "Settlement time = Daily 06:00",
                "Delivery fee = 0.0%/0.0%"),
                section(page, R.id.chart_property_layout));
        // margin 300 a lot, hedged 50%, swaps -0.05 both ways, for its one leverage
        assertEquals(Arrays.asList("BTC/USDT.x100 = 300 per lot"), section(page, R.id.chart_property_bond_layout));
        assertEquals("50%", text(page, R.id.chart_property_lock_bond_text));
        assertEquals(Arrays.asList("BTC/USDT.x100 = -0.05%/-0.05%"), section(page, R.id.chart_property_overnight_layout));
        // the terminal's trading hours, every day 00:00-24:00
        List<String> days = new ArrayList<>();
        for (int day : new int[]{R.string.property_monday, R.string.property_tue, R.string.property_wed, R.string.property_thursday,
                R.string.property_friday, R.string.property_saturdays, R.string.property_sunday}) {
            days.add(AppMain.getAppString(day) + " = 00:00-24:00");
        }
        assertEquals(days, section(page, R.id.chart_property_deal_time_layout));
        c.pause().stop().destroy();
    }

    /** A reconnect whose 10 s run out after the user has closed the main screen still ends, so the next one can start. */
    @Test
    public void aReconnectTimingOutAfterTheMainScreenClosedEnds() throws Exception {
        MainActivity main = openMainFromStart();
        ReconnectManager reconnect = ReconnectManager.getInstance();
        reconnect.setSocketConnected(false); // the quote link is lost
        reconnect.startReconnect();
        assertTrue(reconnect.isReconnecting());
        main.finish();
        await(() -> !reconnect.isReconnecting(), 12000);
        assertFalse(reconnect.isReconnecting());
    }
}
