package gw.com.android.ui.positions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.test.platform.app.InstrumentationRegistry;

import app.pagedata.ItemDetail;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.positions.closing.OnKeyCloseActivity;
import gw.com.android.ui.positions.onekeyposition.ByOrderPositionFragment;
import gw.com.android.ui.positions.onekeyposition.ByProductPositionFragment;
import gw.com.android.ui.positions.onekeyposition.NewPositionFragment;
import gw.com.android.ui.positions.onekeyposition.OnKeyPositionActivity;
import gw.com.android.ui.trade.DeliveryExplanationActivity;
import gw.com.android.ui.trade.OpenTradeFragment;
import gw.com.android.ui.trade.OrderCloseActivity;
import gw.com.android.ui.trade.Activity.OrderSuccessActivity;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;


import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

/** The position list's jobs from the app's start, against the trading terminal stand-in and the local server. */
@RunWith(RobolectricTestRunner.class)
public class PositionJobsTest extends AppTestSupport {

    // BTC/USDT: spread 1000 points, 500 below the price; 300 margin per lot; contract 1; no commission
    static final int BTC = 3551284;

    static <T> T fragment(Fragment parent, Class<T> type) {
        for (Fragment f : parent.getChildFragmentManager().getFragments()) {
            if (type.isInstance(f)) return type.cast(f);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    static void tap(View v) throws InterruptedException {
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        v.performClick();
    }

    /** The trade tab's first page, the order form. */
    static OpenTradeFragment tradeTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2).performClick();
        idle(2000);
        return fragment(main.getSupportFragmentManager().findFragmentByTag("trade"), OpenTradeFragment.class);
    }

    /** The form's market buy, as the order screen sends it ("2" lots: the hidden lot pattern's digit count). */
    static ItemDetail marketBuy(MainActivity main, OpenTradeFragment form) throws Exception {
        tap(form.rootView.findViewById(R.id.btn_custom_confirm));
        Intent n = next(main);
        assertEquals(OrderSuccessActivity.class.getName(), n.getComponent().getClassName());
        return n.getParcelableExtra("item");
    }

    /** The order form's order sent again to the terminal (10) under a sequence of its own, for the given product. */
    static void orderAgain(OpenTradeFragment form, int codeId) throws Exception {
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "10");
        assertEquals(0, AppTerminal.instance().reqOrder(10, new JSONObject(form.orderJson.toString()).put("CodeId", codeId).put("Seq", seq).toString()));
        idle(1000);
    }

    /** The trade tab's second page, the position list (its by-order list shows first). */
    public static NewPositionFragment positionsTab(MainActivity main) throws Exception {
        Fragment trade = main.getSupportFragmentManager().findFragmentByTag("trade");
        find(trade.getView(), PagerSlidingTabStripSqilt.class).getTabsContainer().getChildAt(1).performClick();
        idle(1500);
        return fragment(trade, NewPositionFragment.class);
    }

    static RecyclerView list(Fragment f) {
        return laidOut(find(f.getView(), RecyclerView.class));
    }

    /** The position page's header follows the account's equity as the prices move, never showing "--". */
    @Test
    public void positionsHeaderFollowsTheAccountsEquity() throws Exception {
        MainActivity main = startAndLogin();
        marketBuy(main, tradeTab(main));
        AccountInfoView2 header = find(positionsTab(main).getView(), AccountInfoView2.class);
        await(() -> !"--".equals(header.equityText)); // its first refresh, once the positions are loaded
        Set<String> shown = new HashSet<>();
        await(() -> shown.add(header.equityText) && shown.size() > 2);
        assertFalse(shown.toString(), shown.contains("--"));
        assertTrue(shown.size() > 2);
    }

    /** The position tab's by-order and by-product lists, once loaded, show no loading spinner over them. */
    @Test
    public void positionListsShowNoSpinnerOnceLoaded() throws Exception {
        MainActivity main = startAndLogin();
        tradeTab(main);
        NewPositionFragment positions = positionsTab(main);
        assertEquals(View.GONE, fragment(positions, ByOrderPositionFragment.class).getView().findViewById(R.id.loading_progress_view).getVisibility());
        tap(positions.getView().findViewById(R.id.byProductTxt));
        idle(1000);
        assertEquals(View.GONE, fragment(positions, ByProductPositionFragment.class).getView().findViewById(R.id.loading_progress_view).getVisibility());
    }

    /**
     * Two market buys from the order form; the position list by product shows them as one row; its
     * one-key button opens the one-key screen for BTC buys, whose button opens the one-key close,
     * which sends them to the terminal as one close (30): both positions close and the balance takes
     * their profits.
     */
    @Test
    public void oneKeyCloseClosesTheProductsPositions() throws Exception {
        MainActivity main = startAndLogin();
        OpenTradeFragment form = tradeTab(main);
        int before = DataManager.instance().mPositionInfoList.size(); // the terminal keeps the account's positions of earlier tests: BTC buys too
        marketBuy(main, form);
        orderAgain(form, BTC); // the same order again
        int k = DataManager.instance().mPositionInfoList.size();
        assertEquals(before + 2, k);

        NewPositionFragment positions = positionsTab(main);
        tap(positions.getView().findViewById(R.id.byProductTxt));
        idle(1000);
        RecyclerView byProduct = list(fragment(positions, ByProductPositionFragment.class));
        assertEquals(1, byProduct.getAdapter().getItemCount()); // BTC/USDT buys
        View row = byProduct.getChildAt(0);
        assertEquals("" + k, text(row, R.id.tradeNumTxt));
        assertEquals(fmt(2 * k), text(row, R.id.trade_buy_type_num));
        tap(row.findViewById(R.id.oneKeyCloseTxt));
        Intent n = next(main);
        assertEquals(OnKeyPositionActivity.class.getName(), n.getComponent().getClassName());

        assertEquals("BTC/USDT", n.getStringExtra("prefixPrdName"));
        orderAgain(form, 3682356); // an XAU/USD buy, which the BTC buys' one-key screen does not list
        ActivityController<OnKeyPositionActivity> onKey = Robolectric.buildActivity(OnKeyPositionActivity.class, n).setup();
        idle(1000);
        assertEquals(k, find(onKey.get().findViewById(R.id.contentFragment), RecyclerView.class).getAdapter().getItemCount());
        Thread.sleep(600); // the app drops taps that follow one another within 500 ms
        onKey.get().findViewById(R.id.oneKeySubmit).performClick();
        n = next(onKey.get());
        onKey.pause().stop().destroy();
        assertEquals(OnKeyCloseActivity.class.getName(), n.getComponent().getClassName());

        double balance = d(stable(() -> DataManager.instance().mAccount.getString("Balance"))[0]);
        OnKeyCloseActivity close = Robolectric.buildActivity(OnKeyCloseActivity.class, n).setup().get();
        idle(1500);
        assertEquals(1, DataManager.instance().mPositionInfoList.size()); // the XAU/USD buy
        double profit = 0;
        RecyclerView closed = laidOut(find(close.findViewById(R.id.contentFragment), RecyclerView.class));
        for (int i = 0; i < k; i++) {
            ItemDetail c = DataManager.instance().mCloseList.get(i);
            assertEquals(fmt((d(c.getString("ClosePrice")) - d(c.getString("OpenPrice"))) * 2), c.getString("Profit"));
            profit += d(c.getString("Profit"));
            for (int j = 0; j < closed.getChildCount(); j++) { // the rows of the closed positions: done, with their profit
                View r = closed.getChildAt(j);
                if (text(r, R.id.trade_order_id).equals("#" + c.getInt("OpenId"))) {
                    assertEquals(AppMain.getAppString(R.string.successful), text(r, R.id.trade_status));
                    assertEquals(c.getString("Profit"), text(r, R.id.trade_profit));
                }
            }
        }
        assertEquals(fmt(balance + profit), stable(() -> DataManager.instance().mAccount.getString("Balance"))[0]);
    }

    /**
     * A market buy from the order form and a limit buy 1000 below the buy price (11, the form's JSON with
     * the limit's type and price); the by-order position row opens the position's detail, and the form's
     * pending-list button the pending list: each shows its figures.
     */
    @Test
    public void positionDetailAndPendingListShowTheirFigures() throws Exception {
        MainActivity main = startAndLogin();
        OpenTradeFragment form = tradeTab(main);
        ItemDetail done = marketBuy(main, form);
        String price = fmt(d(DataManager.instance().getTickModel(BTC).getString("BuyPrice")) - 1000);
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "11");
        JSONObject limit = new JSONObject(form.orderJson.toString()).put("OrderType", 2).put("OrderPrice", price).put("ExpireType", 2).put("Seq", seq);
        assertEquals(0, AppTerminal.instance().reqOrder(11, limit.toString()));
        idle(1000);
        ItemDetail order = DataManager.instance().mOrderInfoList.get(0);

        RecyclerView byOrder = list(fragment(positionsTab(main), ByOrderPositionFragment.class));
        tap(byOrder.getChildAt(0).findViewById(R.id.rl_content));
        Intent n = next(main);
        assertEquals(PositionDetailActivity.class.getName(), n.getComponent().getClassName());
        PositionDetailActivity detail = Robolectric.buildActivity(PositionDetailActivity.class, n).setup().get();
        View v = detail.getWindow().getDecorView();
        for (int i = 0; i < 50 && text(v, R.id.trade_order_id).isEmpty(); i++) idle(100); // it draws on the position's next price update (2005)
        ItemDetail pos = DataManager.instance().mPositionInfoList.get(0);
        assertEquals("#" + done.getString("mOrderID"), text(v, R.id.trade_order_id));
        assertEquals(pos.getString("OpenPrice"), text(v, R.id.trade_open_price));
        assertEquals("2.00", text(v, R.id.lot_tv));
        assertEquals("0.00", text(v, R.id.trade_commission_tv));
        assertEquals(AppMain.getAppString(R.string.order_result_title_not_set), text(v, R.id.trade_open_loss));
        String[] shown = stable(() -> text(v, R.id.trade_close_price) + " " + text(v, R.id.takeprofit_tv));
        assertEquals(fmt((d(shown[0]) - d(pos.getString("OpenPrice"))) * 2), shown[1]); // sell price less open price, 2 lots
        tap(detail.findViewById(R.id.close_btn)); // its close screen: the lot field shows no login prompt to a logged-in user
        OrderCloseActivity close = Robolectric.buildActivity(OrderCloseActivity.class, next(detail)).setup().get();
        idle(1000);
        assertEquals(View.GONE, close.findViewById(R.id.tv_no_login).getVisibility());
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main); // back on the list: it shows a position opened now
        InstrumentationRegistry.getInstrumentation().callActivityOnResume(main);
        orderAgain(form, BTC);
        assertEquals("#" + DataManager.instance().mPositionInfoList.get(0).getInt("Id"), text(laidOut(byOrder).getChildAt(0), R.id.trade_time));

        tap(form.rootView.findViewById(R.id.link_pending_list_btn));
        n = next(main);
        assertEquals(PendingListActivity.class.getName(), n.getComponent().getClassName());
        PendingListActivity pending = Robolectric.buildActivity(PendingListActivity.class, n).setup().get();
        idle(1000);
        RecyclerView rows = laidOut(find(pending.findViewById(R.id.contentFragment), RecyclerView.class));
        View row = rows.getChildAt(0);
        assertEquals("#" + order.getInt("Id"), text(row, R.id.trade_order_id));
        assertEquals(price, text(row, R.id.trade_open_price));
        assertEquals("2.00", text(row, R.id.trade_buy_type_num));
        assertEquals(AppMain.getAppString(R.string.order_limit_price), text(row, R.id.trade_type));
    }

    /** A BTC/USDT buy with a stop loss 1000 below the sell price: its detail shows the stop loss in the theme's gdpage lip blue (styles.xml), not transparent. */
    @Test
    public void positionDetailShowsTheStopLossInItsColour() throws Exception {
        MainActivity main = startAndLogin();
        String loss = fmt(d(DataManager.instance().getTickModel(BTC).getString("SellPrice")) - 1000);
        JSONObject order = new JSONObject().put("CodeId", BTC).put("Direction", 1).put("Volume", "0.50").put("StopLoss", loss)
                .put("StopProfit", "").put("ExpireType", 2).put("Range", "100").put("OrderType", 1).put("UseDip", 0).put("Seq", 1);
        int n = DataManager.instance().mPositionInfoList.size();
        assertEquals(0, AppTerminal.instance().reqOrder(10, order.toString()));
        await(() -> DataManager.instance().mPositionInfoList.size() == n + 1, 5000);
        tradeTab(main);
        tap(list(fragment(positionsTab(main), ByOrderPositionFragment.class)).getChildAt(0).findViewById(R.id.rl_content));
        View v = Robolectric.buildActivity(PositionDetailActivity.class, next(main)).setup().get().getWindow().getDecorView();
        for (int i = 0; i < 50 && text(v, R.id.trade_order_id).isEmpty(); i++) idle(100);
        Spanned shown = (Spanned) ((TextView) v.findViewById(R.id.trade_open_loss)).getText();
        assertEquals(loss, shown.toString());
        assertEquals(0xFF4D8CF5, shown.getSpans(0, shown.length(), ForegroundColorSpan.class)[0].getForegroundColor());
        AppTerminal.instance().reqOrder(30, new JSONObject().put("positionIds", new JSONArray().put(DataManager.instance().mPositionInfoList.get(0).getInt("Id"))).put("Seq", 2).toString());
        await(() -> DataManager.instance().mPositionInfoList.size() == n, 5000); // closed again, as the class's other tests begin
    }

    /**
     * On a Chinese-language device, the real account of 13800000002 (Chinese KYC on the local server)
     * buys BTC/USDT (zone 6, delivery setting status 0): its by-order position row shows the delivery
     * button, which asks the server for the account's delivery settings and, the agreement not yet
     * signed, opens the agreement.
     */
    @Test
    @Config(qualifiers = "zh-rCN")
    public void deliveryButtonOfAZone6PositionOpensTheAgreement() throws Exception {
        MainActivity main = startAndLoginAs("13800000002");
        idle(1000);
        assertEquals("80000002", DataManager.instance().mAccount.getString("Name"));
        marketBuy(main, tradeTab(main));
        ItemDetail pos = DataManager.instance().mPositionInfoList.get(0);
        assertEquals(6, pos.getInt("Zone"));

        View row = list(fragment(positionsTab(main), ByOrderPositionFragment.class)).getChildAt(0);
        View deliver = row.findViewById(R.id.jiaogei_btn);
        assertEquals(View.VISIBLE, deliver.getVisibility());
        tap(deliver);
        Intent n = next(main);
        assertEquals(DeliveryExplanationActivity.class.getName(), n.getComponent().getClassName());
        assertEquals(BTC, n.getIntExtra("mUiCode", 0));
        assertEquals(pos.getInt("Id"), n.getIntExtra("positionId", 0));
    }
}
