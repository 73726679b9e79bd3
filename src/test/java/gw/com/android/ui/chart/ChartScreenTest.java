package gw.com.android.ui.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.pagedata.ItemDetail;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.data.CandleEntry;
import com.velvino.chart.data.LineData;
import com.velvino.chart.interfaces.datasets.EntryDataSet;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.GTTKDataModel;
import com.velvino.chart.output.utils.GTTNotifyModel;
import com.velvino.chart.output.utils.GTTTimeDataModel;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.net.websocket.beans.Tick;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.trade.OpenTradeFragment;
import gw.com.android.ui.views.layout.DepthViewChart;
import gw.com.jni.library.terminal.GTSTerminal;

import io.reactivex.disposables.Disposable;

import www.com.library.util.DateFormatter;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/**
 * The chart screen of BTC/USDT opened as the quote list opens it, drawn from the terminal
 * stand-in's K-line and time-sharing answers.
 */
@RunWith(RobolectricTestRunner.class)
public class ChartScreenTest extends AppTestSupport {
    static final int BTC = 3551284;
    static final int XAU = 3682356;

    /**
     * The splash and the main screen, then the chart type the user chose last (saved as
     * ChartActivity.selectChartType saves it) and the row's tap in the quote list.
     */
    static ActivityController<ChartActivity> openChart(int chartType) throws Exception {
        Intent next = mainFromSplash();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        idle(2000);
        ChartConfig.getInstance().init(AppMain.getApp(), GTConfig.instance().mCurName);
        ChartConfig.getInstance().setChartType(chartType);
        ChartConfig.getInstance().saveChartType();
        ItemDetail tick = DataManager.instance().getTickModel(BTC);
        ActivityManager.showChartActivity(main, tick.getInt("CodeId"), tick.getInt("Zone"), 0, null);
        return Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
    }

    static <T> T fragment(ChartActivity a, Class<T> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        return null;
    }

    @Test
    public void timeSharingChartDrawsTheTerminalsMinutesOfTheDay() throws Exception {
        // the minutes as the terminal answers them, read on its worker thread while it replies
        ArrayList<GTTTimeDataModel> minutes = new ArrayList<>();
        Disposable answer = RxBus.getInstance().register("10002", Bundle.class).subscribe(b -> {
            minutes.clear();
            GTSTerminal.instance().getUptrendDataList(BTC, 0, minutes);
        });
        ActivityController<ChartActivity> c = openChart(ChartConfig.CHART_TYPE_TIME);
        try {
            idle(3000);
            ChartTimeFragment time = fragment(c.get(), ChartTimeFragment.class);
            LineData data = time.mMyLineChart.getData();
            assertEquals(2, data.getDataSetCount());
            EntryDataSet<?> price = data.getDataSetByIndex(0);
            EntryDataSet<?> average = data.getDataSetByIndex(1);
            // the ticks since then come after the answered minutes
            assertTrue(price.getEntryCount() >= minutes.size());
            for (int i = 0; i < minutes.size(); i++) {
                assertEquals(minutes.get(i).mPrice, price.getEntryForIndex(i).getVal(), 0.01);
                assertEquals(minutes.get(i).mAvgPrice, average.getEntryForIndex(i).getVal(), 0.01);
            }
            // the x axis starts at the start of the day the terminal answered, in the product's zone
            assertEquals("00:00", time.mMyLineChart.getXAxis().getLabels().get(0));
        } finally {
            c.pause().stop().destroy();
            answer.dispose();
        }
    }

    /**
     * Logged in, the chart's buy button opens the order form on the chart's product: the system
     * hands its intent to the main screen below (by the main screen's launch mode), whose
     * onNewIntent reads it.
     */
    @Test
    public void chartBuyOpensTheOrderFormOnItsProduct() throws Exception {
        MainActivity main = startAndLogin();
        ChartConfig.getInstance().init(AppMain.getApp(), GTConfig.instance().mCurName);
        ChartConfig.getInstance().setChartType(ChartConfig.CHART_TYPE_TIME); // the K-line's info text stops on its hidden pattern
        ActivityManager.showChartActivity(main, XAU, 5, 0, null);
        ActivityController<ChartActivity> c = Robolectric.buildActivity(ChartActivity.class, shadowOf(main).getNextStartedActivity()).setup();
        idle(1000);
        Thread.sleep(600);
        c.get().findViewById(R.id.buy_price_layout).performClick();
        Intent order = shadowOf(c.get()).getNextStartedActivity();
        c.pause().stop().destroy(); // the chart finished itself
        assertEquals(MainActivity.class.getName(), order.getComponent().getClassName());
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK, main.getPackageManager().getActivityInfo(order.getComponent(), 0).launchMode);
        InstrumentationRegistry.getInstrumentation().callActivityOnNewIntent(main, order);
        idle(2000);
        OpenTradeFragment form = null;
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("trade").getChildFragmentManager().getFragments()) {
            if (f instanceof OpenTradeFragment) form = (OpenTradeFragment) f;
        }
        assertEquals("XAU/USD", text(form.rootView, R.id.proNameView));
        assertEquals(1, form.direction);
    }

    /**
     * The chart's symbol menu picks XAU/USD: the time chart draws XAU's minutes, not BTC's, and the
     * tick that follows lands on them.
     */
    @Test
    public void timeChartSwitchedToAnotherProductFollowsItsTicks() throws Exception {
        boolean[] ticked = {false};
        Disposable ticks = RxBus.getInstance().register("12002", Bundle.class).subscribe(b -> ticked[0] |= b.getInt("iNotification") == XAU);
        ActivityController<ChartActivity> c = openChart(ChartConfig.CHART_TYPE_TIME);
        try {
            idle(3000);
            ChartTimeFragment time = fragment(c.get(), ChartTimeFragment.class);
            RxBus.getInstance().post("REPLY_SYMBOL_SELECTED", DataManager.instance().getTickModel(XAU));
            idle(1000);
            await(() -> ticked[0]);
            // the chart's last minute follows the terminal's
            GTTTimeDataModel latest = new GTTTimeDataModel();
            EntryDataSet<?>[] price = {null};
            await(() -> {
                GTSTerminal.instance().getUptrendDataLatest(XAU, latest);
                price[0] = time.mMyLineChart.getData().getDataSetByIndex(0);
                return Math.abs(price[0].getEntryForIndex(price[0].getEntryCount() - 1).getVal() - latest.mPrice) < 0.01;
            });
            assertEquals(latest.mPrice, price[0].getEntryForIndex(price[0].getEntryCount() - 1).getVal(), 0.01);
            ArrayList<GTTTimeDataModel> minutes = new ArrayList<>();
            GTSTerminal.instance().getUptrendDataList(XAU, 0, minutes);
            assertEquals(minutes.get(0).mPrice, price[0].getEntryForIndex(0).getVal(), 0.01); // XAU's first minute, not BTC's
        } finally {
            c.pause().stop().destroy();
            ticks.dispose();
        }
    }

    /**
     * With the app in front, the bottom pager's depth page shows the local server's order book
     * (five levels a side) and its trades page the server's trades, over the order-book socket;
     * then those of the product the symbol menu picks.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void depthAndTradesPagesShowTheOrderBook() throws Exception {
        inFront();
        ActivityController<ChartActivity> c = openChart(ChartConfig.CHART_TYPE_TIME);
        try {
            idle(2000);
            ChartDepthFragment depth = fragment(c.get(), ChartDepthFragment.class);
            ChartVolumeFragment2 trades = fragment(c.get(), ChartVolumeFragment2.class);
            Field items = DepthViewChart.class.getDeclaredField("items");
            items.setAccessible(true);
            List<DepthViewChart.ChartDepthValue> asks = (List<DepthViewChart.ChartDepthValue>) items.get(depth.askDepthview);
            await(() -> !"--".equals(asks.get(0).getLeft()) && trades.linearList.getChildCount() > 1);
            assertEquals(5, asks.size());
            assertEquals(30000, Double.parseDouble(asks.get(0).getLeft()), 500); // the server's BTCUSDT book
            assertEquals("0.50", ((TextView) trades.linearList.getChildAt(1).findViewById(R.id.chart_volume_volume)).getText().toString());
            View row = laidOut(trades.linearList).getChildAt(1); // one line a trade: its time, then its price beside it
            assertTrue(row.findViewById(R.id.chart_volume_time).getTop() == row.findViewById(R.id.chart_volume_price).getTop() && row.findViewById(R.id.chart_volume_time).getRight() <= row.findViewById(R.id.chart_volume_price).getLeft());
            assertTrue(depth.askDepthview.getHeight() >= 5 * 24 * c.get().getResources().getDisplayMetrics().scaledDensity); // five rows of twice the 12sp text
            // the symbol menu picks XAU/USD: the server's XAUUSD book and trades
            RxBus.getInstance().post("REPLY_SYMBOL_SELECTED", DataManager.instance().getTickModel(XAU));
            idle(1000);
            await(() -> nearXau(asks.get(0).getLeft()) && nearXau(firstTrade(trades)));
            assertTrue(asks.get(0).getLeft(), nearXau(asks.get(0).getLeft()));
            assertTrue(firstTrade(trades), nearXau(firstTrade(trades)));
            // with the 20 trades it keeps, the page scrolls down to the oldest, the 20th row
            Tick deal = new Tick();
            deal.setSymbol(trades.getSubscribedSymbolCode());
            while (trades.linearList.getChildCount() < 21) trades.onTick(deal);
            View page = (View) laidOut(trades.linearList).getParent();
            while (page.canScrollVertically(1)) page.scrollBy(0, 50);
            assertTrue(trades.linearList.getChildAt(20).getBottom() <= page.getScrollY() + page.getHeight());
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** Under the trade volume list's header, a row shows its deal: direction, price, lot and time. */
    @Test
    public void tradeVolumeRowShowsItsDeal() throws Exception {
        MainActivity main = startAndLogin();
        ItemDetail deal = new ItemDetail();
        int time = (int) (System.currentTimeMillis() / 1000) + 3600; // the newest, so the first row
        deal.setInt("Direction", 1);
        deal.setString("OrderPrice", "30005.00");
        deal.setString("Volume", "2.00");
        deal.setInt("Time", time);
        DataManager.instance().addOneDealList(deal);
        RecyclerView list = new RecyclerView(main);
        list.setLayoutManager(new LinearLayoutManager(main));
        TradeVolumeAdapter adapter = new TradeVolumeAdapter(main, list);
        RecyclerView.ViewHolder row = adapter.onCreateViewHolder(list, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("Buy", text(row.itemView, R.id.tv_volume_direction));
        assertEquals("30005.00", text(row.itemView, R.id.tv_volume_price));
        assertEquals("2.00", text(row.itemView, R.id.tv_volume_num));
        assertEquals(DateFormatter.getInstance().formatTime((long) time), text(row.itemView, R.id.tv_volume_time));
    }

    /** A trade that arrives after the server's few trades shows at the top of the newest-first list. */
    @Test
    public void newTradeShowsAtTheTopOfTheTradesPage() throws Exception {
        inFront();
        ActivityController<ChartActivity> c = openChart(ChartConfig.CHART_TYPE_TIME);
        try {
            idle(2000);
            ChartVolumeFragment2 trades = fragment(c.get(), ChartVolumeFragment2.class);
            await(() -> trades.linearList.getChildCount() > 1);
            Tick deal = new Tick();
            deal.setSymbol(trades.getSubscribedSymbolCode());
            deal.setLastPrice("31234.5");
            trades.onTick(deal);
            assertEquals("31234.5", firstTrade(trades));
        } finally {
            c.pause().stop().destroy();
        }
    }

    /** The trades page's first row's price, "--" while it has none. */
    static String firstTrade(ChartVolumeFragment2 trades) {
        if (trades.linearList.getChildCount() < 2) return "--";
        return ((TextView) trades.linearList.getChildAt(1).findViewById(R.id.chart_volume_price)).getText().toString();
    }

    /** Whether the text is a price near XAU/USD's 1900, not "--". */
    static boolean nearXau(String price) {
        return !"--".equals(price) && Math.abs(Double.parseDouble(price) - 1900) < 50;
    }

    /**
     * The K-line chart the app opens with by default. Its first new tick after the bars (and the
     * info text DelayedUiUpdater sets) reach ChartKFragment.updateInfoText, where
     * NumberFormatter.format stops on its hidden pattern: the chart is read one main-thread task at
     * a time up to the one that draws the terminal's answer, while the terminal's worker waits on
     * that tick.
     */
    @Test
    public void kLineChartDrawsTheTerminalsBars() throws Exception {
        ArrayList<GTTKDataModel> bars = new ArrayList<>();
        Disposable answer = RxBus.getInstance().register("10001", Bundle.class).subscribe(b -> {
            GTTNotifyModel n = (GTTNotifyModel) b.getSerializable("GTTNotifyModel");
            GTSTerminal.instance().getKLineDataList(BTC, n.uiInterval, 0, Integer.MAX_VALUE, n.nShNum, bars);
        });
        CountDownLatch read = new CountDownLatch(1);
        Disposable tick = RxBus.getInstance().register("12001", Bundle.class).subscribe(b -> read.await());
        ActivityController<ChartActivity> c = openChart(ChartConfig.CHART_PERIOD_60_MINS);
        try {
            ChartKFragment k = null;
            for (int i = 0; i < 5000 && (k == null || k.mKChartView.getData() == null); i++) {
                shadowOf(Looper.getMainLooper()).runOneTask();
                Thread.sleep(2);
                k = fragment(c.get(), ChartKFragment.class);
            }
            EntryDataSet<?> candles = k.mKChartView.getData().getCandleData().getDataSetByIndex(0);
            assertEquals(400, bars.size());
            assertEquals(bars.size(), candles.getEntryCount());
            double low = Double.MAX_VALUE, high = 0;
            for (int i = 0; i < bars.size(); i++) {
                GTTKDataModel bar = bars.get(i);
                CandleEntry candle = (CandleEntry) candles.getEntryForIndex(i);
                assertEquals(bar.openPrice, candle.getOpen(), 0.01);
                assertEquals(bar.lastPrice, candle.getClose(), 0.01);
                assertEquals(bar.highPrice, candle.getHigh(), 0.01);
                assertEquals(bar.lowPrice, candle.getLow(), 0.01);
                low = Math.min(low, bar.lowPrice);
                high = Math.max(high, bar.highPrice);
            }
            // the bars' range with 10% of it as room above and below
            assertEquals(low - (high - low) / 10, k.mKChartView.getAxisLeft().getAxisMinimum(), 0.05);
            assertEquals(high + (high - low) / 10, k.mKChartView.getAxisLeft().getAxisMaximum(), 0.05);
        } finally {
            c.pause().stop().destroy();
            read.countDown();
            tick.dispose();
            answer.dispose();
        }
    }
}
