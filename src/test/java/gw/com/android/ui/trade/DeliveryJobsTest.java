package gw.com.android.ui.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import app.news.socket.OrderbookSubscriber;
import app.pagedata.ItemDetail;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.net.websocket.beans.Tick;
import gw.com.android.net.websocket.beans.WsSubOrderbookReq;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.WebPageActivity;
import gw.com.android.ui.chart.ChartActivity;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.data.SpreadPriceAdjuster;
import gw.com.android.ui.dialog.CommonFixDialog;
import gw.com.android.ui.dialog.ConfirmDialog;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycActivity;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycJobsTest;
import gw.com.android.ui.positions.PositionJobsTest;
import gw.com.android.ui.views.layout.DepthViewChart;
import gw.com.jni.library.terminal.SubNameChecker;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import okhttp3.OkHttpClient;
import okhttp3.Request;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

/** Delivery of a position and the order-book socket, against the local server and the trading terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class DeliveryJobsTest extends AppTestSupport {
    static final int BTC = 3551284;

    static boolean shows(View v, String text) {
        if (v instanceof TextView && ((TextView) v).getText().toString().equals(text)) return true;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) if (shows(((ViewGroup) v).getChildAt(i), text)) return true;
        }
        return false;
    }

    /** A BTC/USDT buy of 0.5 lots, the order screen's JSON to the terminal, until it is a position. */
    static void buyBtc() throws Exception {
        JSONObject order = new JSONObject().put("CodeId", BTC).put("Direction", 1).put("Volume", "0.50").put("StopLoss", "")
                .put("StopProfit", "").put("ExpireType", 2).put("Range", "100").put("OrderType", 1).put("UseDip", 0).put("Seq", 1);
        assertEquals(0, AppTerminal.instance().reqOrder(10, order.toString()));
        await(() -> DataManager.instance().mPositionInfoList.size() > 0, 5000);
    }

    /**
     * Logged in, a BTC/USDT position opened (the order screen's JSON to the terminal); the screens the
     * position list opens for it (its delivery button needs a zone-6 product): the agreement, the
     * delivery screen, the Mobi wallet login it asks for, the cut order, and the delivery records; the
     * delivered position leaves the positions.
     */
    @Test
    public void deliveredPositionShowsInTheDeliveryRecords() throws Exception {
        MainActivity main = startAndLogin();
        buyBtc();
        int id = DataManager.instance().mPositionInfoList.get(0).getInt("Id");
        assertTrue(DeliveryManager.getInstance().isShowDeliveryByCode(BTC)); // the symbol settings loaded at the start

        ActivityManager.showDeliveryExplanationActivity(main, BTC, id);
        DeliveryExplanationActivity agreement = Robolectric.buildActivity(DeliveryExplanationActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Thread.sleep(600);
        agreement.findViewById(R.id.btn_custom_right).performClick();
        await(agreement::isFinishing, 5000);
        assertTrue(agreement.isFinishing());

        ActivityManager.showDeliveryActivity(main, BTC, id);
        DeliveryActivity delivery = Robolectric.buildActivity(DeliveryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        Intent walletIntent = next(delivery); // no Mobi wallet login yet
        assertEquals(WebPageActivity.class.getName(), walletIntent.getComponent().getClassName());
        WebPageActivity wallet = Robolectric.buildActivity(WebPageActivity.class, walletIntent).setup().get();
        idle(300);
        // the browser's part: load the wallet's page and run its call to the app's bridge
        ShadowWebView web = shadowOf(find(wallet.getWindow().getDecorView(), WebView.class));
        String page = new OkHttpClient().newCall(new Request.Builder().url(web.getLastLoadedUrl()).build()).execute().body().string();
        Matcher call = Pattern.compile("ResultByJsMobi\\(\"([^\"]*)\"\\)").matcher(page);
        assertTrue(call.find());
        Object bridge = web.getJavascriptInterface("isNative");
        bridge.getClass().getMethod("ResultByJsMobi", String.class).invoke(bridge, call.group(1));
        assertTrue(wallet.isFinishing());
        shadowOf(delivery).receiveResult(walletIntent, shadowOf(wallet).getResultCode(), shadowOf(wallet).getResultIntent());

        TextView partner = delivery.findViewById(R.id.tv_delivery_nick);
        await(() -> partner.getText().toString().equals("Partner A"), 5000);
        assertEquals("Partner A", partner.getText().toString());
        assertEquals("1200", ((TextView) delivery.findViewById(R.id.tv_delivery_transaction_value)).getText().toString());
        await(() -> false, 2000); // quotes arrive (the terminal ticks every second): the cut price
        delivery.findViewById(R.id.tv_delivery_sure).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof ConfirmDialog, 5000);
        Dialog done = ShadowDialog.getLatestDialog();
        assertTrue(shows(done.getWindow().getDecorView(), AppMain.getAppString(R.string.money_to_be_deposited)));
        assertTrue(shows(done.getWindow().getDecorView(), "The coins will be credited to your wallet within 24 hours.")); // the config's crediting time
        done.findViewById(R.id.action_btn_neg).performClick();

        Intent records = next(delivery);
        assertEquals(HistoryActivity.class.getName(), records.getComponent().getClassName());
        HistoryActivity history = Robolectric.buildActivity(HistoryActivity.class, records).setup().get();
        RecyclerView list = history.findViewById(R.id.xrHistoryContent);
        await(() -> shows(list, "#" + id), 5000);
        assertTrue(shows(list, "#" + id));
        assertTrue(shows(list, "BTC/USDT"));
        assertTrue(shows(list, AppMain.getAppString(R.string.delivery_success)));
        assertTrue(shows(list, "0.5"));
        await(() -> DataManager.instance().mPositionInfoList.size() == 0, 5000);
        assertEquals(0, DataManager.instance().mPositionInfoList.size()); // the delivered position is closed
    }

    /**
     * On a Chinese-language device, 13800000001 (personal details from China, no identity documents)
     * taps the delivery button of its BTC/USDT position: the server asks for the documents, and the
     * dialog's Confirm opens KYC.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void deliveryWithoutIdentityDocumentsOpensKyc() throws Exception {
        MainActivity main = startAndLogin();
        KycJobsTest.sendPersonalForm(); // the personal details from China, sent on the KYC form
        KycApi.fetchAccountInfo(main); // and read back
        await(KycApi::isChineseLang, 5000);
        buyBtc();
        TradingJobsTest.tradeTab(main);
        PositionJobsTest.positionsTab(main);
        laidOut(main.getWindow().getDecorView());
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        main.findViewById(R.id.jiaogei_btn).performClick();
        await(() -> ShadowDialog.getLatestDialog() instanceof CommonFixDialog, 5000);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_pos).performClick();
        Intent kyc = next(main);
        assertTrue(kyc != null && KycActivity.class.getName().equals(kyc.getComponent().getClassName()));
        AppTerminal.instance().reqOrder(30, new JSONObject().put("positionIds", new JSONArray().put(DataManager.instance().mPositionInfoList.get(0).getInt("Id"))).put("Seq", 2).toString());
        await(() -> DataManager.instance().mPositionInfoList.size() == 0, 5000); // closed again, as the class's other tests begin
    }

    /**
     * Logged in, the depth view's job as the chart screen's depth tab joins it: the symbol code of the chart's
     * product, the subscription through the app's socket, the "tickinfo" events its listener takes
     * (old and new book) into DepthViewChart.updateDepth.
     */
    @Test
    @SuppressWarnings("unchecked")
    public void orderBookSubscriptionFillsTheDepthView() throws Exception {
        startAndLogin();
        inFront();

        ItemDetail btc = DataManager.instance().getTickModel(BTC), spread = ChartActivity.loadTickModel(BTC);
        String symbol = SubNameChecker.check(GTSDataManager.instance().getGroupSymbolName(btc).replace("/", ""));
        assertEquals("BTCUSDT", symbol);
        DepthViewChart depth = new DepthViewChart(RuntimeEnvironment.getApplication());
        List<Tick> books = new ArrayList<>();
        List<List<String>> sent = new ArrayList<>();
        Disposable listener = RxBus.getInstance().register("tickinfo", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(b -> {
            Tick tick = (Tick) b.getSerializable("newtick");
            if (symbol.equals(tick.getSymbol())) {
                books.add(tick);
                sent.add(tick.getPriceAsk());
                SpreadPriceAdjuster.applySpread(spread, tick);
                depth.updateDepth(tick, (Tick) b.getSerializable("oldtick"));
            }
        });
        WsSubOrderbookReq req = new WsSubOrderbookReq();
        req.setAction("ws_sub_orderbook_req");
        req.setSymbols(new ArrayList<>(Collections.singletonList(symbol)));
        OrderbookSubscriber.subscribe(req);

        java.lang.reflect.Field itemsField = DepthViewChart.class.getDeclaredField("items");
        itemsField.setAccessible(true);
        List<DepthViewChart.ChartDepthValue> rows = (List<DepthViewChart.ChartDepthValue>) itemsField.get(depth);
        await(() -> books.size() >= 2 && !rows.isEmpty() && !"--".equals(rows.get(0).getLeft()), 12000);
        listener.dispose();
        Tick last = books.get(books.size() - 1);
        assertEquals(last, GTSDataManager.instance().getTickInfo());
        assertEquals(5, rows.size());
        assertEquals(last.getPriceAsk().get(0), rows.get(0).getLeft());
        assertTrue(Double.parseDouble(sent.get(sent.size() - 1).get(0)) > Double.parseDouble(last.getLastPrice()));
        assertEquals("2.50", rows.get(4).getRight());
        assertEquals(0.07f, rows.get(0).getPercentage(), 0.001f); // the share of the book's volume up to each level
        assertEquals(1f, rows.get(4).getPercentage(), 0.001f);
        shadowOf(Looper.getMainLooper()).idle();
    }
}
