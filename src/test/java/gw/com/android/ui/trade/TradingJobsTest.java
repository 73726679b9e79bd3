package gw.com.android.ui.trade;

import static gw.com.android.ui.news.NewsJobsTest.shows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.positions.ScrollPendingFragment;
import gw.com.android.ui.trade.Activity.OrderSuccessActivity;
import gw.com.android.ui.trade.Fragment.MarketOrderCloseFragment;
import gw.com.android.ui.views.NumerOperationEdit;
import gw.com.android.ui.views.OrderBottomViewNew;


import org.json.JSONObject;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import com.bt.kx.AppTestSupport;
import com.bt.kx.R;

/** Trading jobs from the app's start, against the trading terminal stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TradingJobsTest extends AppTestSupport {

    @Test
    public void loginOpensTheRealAccountOfThePhone() throws Exception {
        startAndLogin();
        assertEquals("80000001", DataManager.instance().mAccount.getString("Name"));
        assertEquals("13800000001", DataManager.instance().mAccount.getString("PhoneNO"));
    }

    // ---- trading jobs; BTC/USDT: spread 1000 points, 500 below the price; 300 margin per lot; contract 1

    static final String BTC = "3551284";

    /** The trade tab's first page: the order form. */
    static OpenTradeFragment tradeTab(MainActivity main) throws Exception {
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(2).performClick();
        idle(2000);
        for (Fragment f : main.getSupportFragmentManager().findFragmentByTag("trade").getChildFragmentManager().getFragments()) {
            if (f instanceof OpenTradeFragment) return (OpenTradeFragment) f;
        }
        throw new AssertionError("no order form");
    }

    /** Picks the limit type in the form's order-type sheet. */
    static void chooseLimit(OpenTradeFragment form) throws Exception {
        Thread.sleep(600);
        form.rootView.findViewById(R.id.order_type_text).performClick();
        idle(300);
        Thread.sleep(600);
        laidOut((RecyclerView) ShadowDialog.getLatestDialog().findViewById(R.id.list_view)).getChildAt(1).findViewById(R.id.item_select_type).performClick(); // limit
        idle(300);
    }

    /** Taps the form's confirm button; the success screen names the position and its price. */
    static ItemDetail confirm(MainActivity main, OpenTradeFragment form) throws Exception {
        Thread.sleep(600);
        form.rootView.findViewById(R.id.btn_custom_confirm).performClick();
        Intent n = next(main);
        assertEquals(OrderSuccessActivity.class.getName(), n.getComponent().getClassName());
        return n.getParcelableExtra("item");
    }

    /** The account's figures and, last, its positions' profit and margin summed, as DataManager holds them. */
    static String account() {
        ItemDetail a = DataManager.instance().mAccount;
        double profit = 0, margin = 0;
        for (int i = 0; i < DataManager.instance().mPositionInfoList.size(); i++) {
            profit += d(DataManager.instance().mPositionInfoList.get(i).getString("Profit"));
            margin += d(DataManager.instance().mPositionInfoList.get(i).getString("Margin"));
        }
        return a.getString("Balance") + " " + a.getString("Profit") + " " + a.getString("Occupy") + " " + a.getString("Networth") + " "
                + a.getString("Available") + " " + fmt(profit) + " " + fmt(margin);
    }

    /** The history screen of this type (1 trades, 2 pending orders, 3 profit and loss) and its rows. */
    static RecyclerView history(MainActivity main, int type) throws Exception {
        ActivityManager.toHistoryActivity(main, type, false);
        HistoryActivity h = Robolectric.buildActivity(HistoryActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1500);
        return laidOut((RecyclerView) h.findViewById(R.id.xrHistoryContent));
    }

    /** The quote tab subscribes its list; the stand-in's price then moves and the app's quote models take it. */
    @Test
    public void quoteTabTakesTheMovingPrice() throws Exception {
        MainActivity main = startAndLogin();
        ItemDetail tick = DataManager.instance().mTickMap.get(BTC);
        String before = tick.getString("CurPrice");
        idle(1500);
        assertEquals(before, tick.getString("CurPrice")); // nothing subscribed yet
        ((ViewGroup) main.findViewById(R.id.bottom_tab)).getChildAt(1).performClick();
        for (int i = 0; i < 100 && before.equals(DataManager.instance().mTickMap.get(BTC).getString("CurPrice")); i++) {
            idle(100); // the list subscribes from its worker thread once it is shown
        }
        String[] q = stable(() -> {
            ItemDetail t = DataManager.instance().mTickMap.get(BTC); // the model the app holds now
            return t.getString("CurPrice") + " " + t.getString("BuyPrice") + " " + t.getString("SellPrice") + " "
                    + t.getString("Percent") + " " + GTSDataManager.instance().getGTSSymbol(t).getItemDetail().getString("CurPrice");
        });
        double price = d(q[0]);
        assertNotEquals(d(before), price, 0.001);
        assertEquals(fmt(price + 5), q[1]);
        assertEquals(fmt(price - 5), q[2]);
        assertEquals((price - 30000) / 300, d(q[3]), 0.006); // against the previous close
        assertEquals(q[0], q[4]); // the quote list's symbol holds the same tick
    }

    /**
     * The order form's market buy: the lot the form sends is "2" (the hidden lot pattern formats to
     * its digit count), which the terminal fills at its buy price; position and account figures follow.
     */
    @Test
    public void marketOrderBecomesPositionWithAccountFigures() throws Exception {
        MainActivity main = startAndLogin();
        OpenTradeFragment form = tradeTab(main);
        assertTrue(find(form.rootView.findViewById(R.id.rl_fragment_opentrade), NumerOperationEdit.class) != null && form.rootView.findViewById(R.id.ll_main_deep).findViewById(R.id.ask_depthview) != null); // the lot box in the form, the depth book beside it
        String balance = stable(TradingJobsTest::account)[0];
        ItemDetail done = confirm(main, form);
        assertEquals("2", form.orderJson.getString("Volume"));
        ItemDetail pos = DataManager.instance().mPositionInfoList.get(0);
        assertEquals(done.getString("mOrderID"), pos.getString("Id"));
        assertEquals(done.getString("mPrice"), pos.getString("OpenPrice"));
        assertEquals("2.00", pos.getString("Volume"));
        assertEquals("600.00", pos.getString("Margin"));
        String[] p = stable(() -> pos.getString("SellPrice") + " " + pos.getString("Profit"));
        assertEquals(fmt((d(p[0]) - d(pos.getString("OpenPrice"))) * 2), p[1]);
        String[] a = stable(TradingJobsTest::account); // balance, profit, margin, equity, free margin; summed profit and margin
        assertEquals(balance, a[0]); // no commission on BTC
        assertEquals(a[5], a[1]);
        assertEquals(a[6], a[2]);
        assertEquals(fmt(d(a[0]) + d(a[1])), a[3]);
        assertEquals(fmt(d(a[3]) - d(a[2])), a[4]);
    }

    /**
     * A limit buy from the order form becomes a pending order; moving its price (13, sent as
     * PendingOrderModifyFragment builds it: its no-change check reads the hidden number pattern)
     * changes it; the pending list's cancel removes it, and the pending-order history shows it.
     */
    @Test
    public void pendingOrderIsModifiedAndCancelled() throws Exception {
        MainActivity main = startAndLogin();
        OpenTradeFragment form = tradeTab(main);
        chooseLimit(form);
        assertEquals("Confirm order", text(form.rootView, R.id.btn_custom_confirm));
        assertEquals(form.getResources().getDrawable(R.mipmap.a_quote_choose).getConstantState(), ((ImageView) form.rootView.findViewById(R.id.morder_title_expire_weeks_check)).getDrawable().getConstantState()); // this week, the expiry sent
        String price = fmt(d(DataManager.instance().mTickMap.get(BTC).getString("BuyPrice")) - 1000);
        find(form.rootView.findViewById(R.id.order_price_edit_layout_viewstub), NumerOperationEdit.class).getEdittext().setText(price);
        int orders = DataManager.instance().mOrderInfoList.size();
        confirm(main, form);
        ItemDetail order = DataManager.instance().mOrderInfoList.get(0);
        assertEquals(price, order.getString("OrderPrice"));
        assertEquals(2, order.getInt("OrderType"));
        assertEquals("2.00", order.getString("Volume"));

        String moved = fmt(d(price) - 500);
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "13");
        JSONObject modify = new JSONObject().put("Id", order.getInt("Id")).put("CodeId", order.getInt("CodeId")).put("Direction", 1)
                .put("Volume", order.getString("Volume")).put("OrderPrice", moved).put("OrderType", 2).put("ExpireType", order.getInt("ExpireType"))
                .put("Range", "100").put("UseDip", 0).put("Seq", seq).put("StopLoss", "").put("StopProfit", "");
        assertEquals(0, AppTerminal.instance().reqOrder(13, modify.toString()));
        idle(500);
        assertEquals(moved, DataManager.instance().getOrderModel(order.getInt("Id")).getString("OrderPrice"));

        RecyclerView pending = laidOut(find(((ScrollPendingFragment) form.getFragmentManager().findFragmentById(R.id.pending_ll)).rootView, RecyclerView.class));
        Thread.sleep(600);
        pending.getChildAt(0).findViewById(R.id.cancel_btn).performClick();
        idle(300);
        ShadowDialog.getLatestDialog().findViewById(R.id.action_btn_pos).performClick();
        idle(1000);
        assertEquals(orders, DataManager.instance().mOrderInfoList.size());
        View row = history(main, 2).getChildAt(1);
        assertEquals("#" + order.getInt("Id"), text(row, R.id.tvItemOpenPendingId));
        assertEquals(moved, text(row, R.id.tvItemTradePrice));
        assertEquals(RuntimeEnvironment.getApplication().getString(R.string.un_auto), text(row, R.id.tvItemTradeType)); // cancelled by hand
        form.lossWinView.mLossEditView.setText(moved); // a stop-loss typed, the panel closed on it
        form.lossWinView.collapse();
        assertEquals("Set", text(form.rootView, R.id.tv_set_loss_win_title));
    }

    /** A pending order cancelled before its modify screen opens: the screen closes instead of crashing. */
    @Test
    public void modifyScreenOfAGonePendingOrderCloses() throws Exception {
        MainActivity main = startAndLogin();
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "11");
        String price = fmt(d(DataManager.instance().mTickMap.get(BTC).getString("BuyPrice")) - 1000);
        assertEquals(0, AppTerminal.instance().reqOrder(11, new JSONObject().put("CodeId", Integer.parseInt(BTC)).put("Direction", 1).put("Volume", "2")
                .put("OrderType", 2).put("ExpireType", 2).put("OrderPrice", price).put("Seq", seq).toString()));
        await(() -> DataManager.instance().mOrderInfoList.size() > 0);
        ItemDetail order = DataManager.instance().mOrderInfoList.get(0);
        AppTerminal.instance().reqOrderCancel(order.getInt("Id"), GTSDataListener.maxSeqListSize++);
        await(() -> DataManager.instance().mOrderInfoList.size() == 0);
        ActivityManager.showPendingOrderModifyActivity(main, order); // as the pending list's row still shown
        PendingOrderModifyActivity modify = Robolectric.buildActivity(PendingOrderModifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(500);
        assertTrue(modify.isFinishing());
    }

    /** The pending order's modify screen keeps a typed stop-loss when its selected price title is tapped again. */
    @Test
    public void pendingStopLossStaysWhenSelectedPriceIsTappedAgain() throws Exception {
        MainActivity main = startAndLogin();
        OpenTradeFragment form = tradeTab(main);
        chooseLimit(form);
        String price = fmt(d(DataManager.instance().mTickMap.get(BTC).getString("BuyPrice")) - 1000);
        find(form.rootView.findViewById(R.id.order_price_edit_layout_viewstub), NumerOperationEdit.class).getEdittext().setText(price);
        confirm(main, form);
        ActivityManager.showPendingOrderModifyActivity(main, DataManager.instance().mOrderInfoList.get(0));
        PendingOrderModifyActivity modify = Robolectric.buildActivity(PendingOrderModifyActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        OrderBottomViewNew stops = modify.findViewById(R.id.bottom_view);
        String loss = fmt(d(price) - 500);
        stops.mLossEditView.getEdittext().setText(loss);
        modify.findViewById(R.id.morder_title_expire_price).performClick(); // price mode is already selected
        idle(300);
        assertEquals(loss, stops.mLossEditView.getText());
    }

    /** A next page of profit and loss that the report server refuses ends the list under the ten rows shown: its foot reads "No more". */
    @Test
    public void refusedNextPageOfProfitAndLossEndsTheList() throws Exception {
        MainActivity main = startAndLogin();
        for (int i = 0; i < 10; i++) { // ten buys, all closed below: a full first page of today's closes
            int seq = GTSDataListener.maxSeqListSize++;
            GTSDataListener.instance().addSeqList("" + seq, "10");
            assertEquals(0, AppTerminal.instance().reqOrder(10, new JSONObject().put("CodeId", Integer.parseInt(BTC)).put("Direction", 1).put("Volume", "0.1").put("OrderType", 1).put("Seq", seq).toString()));
        }
        await(() -> DataManager.instance().mPositionInfoList.size() >= 10);
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "30");
        assertEquals(0, AppTerminal.instance().reqOrder(30, new JSONObject().put("Product_wp", "BTC/USDT").put("Direction", 2).put("Seq", seq).toString()));
        await(() -> DataManager.instance().mPositionInfoList.size() == 0);
        RecyclerView list = history(main, 3);
        assertEquals(12, list.getAdapter().getItemCount()); // the header, ten rows and the foot
        String token = KycHttpPresenter.token;
        KycHttpPresenter.token = "expired"; // the next page is answered "token expired"
        try {
            list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(300, View.MeasureSpec.EXACTLY));
            list.scrollToPosition(11);
            list.layout(0, 0, 1080, 300);
            View foot = list.getChildAt(list.getChildCount() - 1); // the list's foot, now in view
            list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE); // scrolled to the end
            String noMore = RuntimeEnvironment.getApplication().getString(R.string.listview_footer_hint_nomore);
            await(() -> shows(foot, noMore));
            assertTrue(shows(foot, noMore));
        } finally {
            KycHttpPresenter.token = token;
        }
    }

    /**
     * Stop-loss and take-profit on a position (14, sent as MarketOrderModifyFragment builds it: its
     * no-change check reads the hidden number pattern); the close screen closes it into history, which
     * the history screens read from the report server.
     */
    @Test
    public void stopsChangePositionAndCloseMakesHistory() throws Exception {
        MainActivity main = startAndLogin();
        confirm(main, tradeTab(main));
        ItemDetail pos = DataManager.instance().mPositionInfoList.get(0);
        double open = d(pos.getString("OpenPrice"));
        int seq = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seq, "14");
        JSONObject stops = new JSONObject().put("Id", pos.getInt("Id")).put("CodeId", pos.getInt("CodeId")).put("Direction", 1).put("ExpireType", 2)
                .put("OrderPrice", pos.getString("OpenPrice")).put("OrderType", 1).put("StopLoss", fmt(open - 1000)).put("StopProfit", fmt(open + 1000)).put("Seq", seq);
        assertEquals(0, AppTerminal.instance().reqOrder(14, stops.toString()));
        idle(500);
        assertEquals(fmt(open - 1000), pos.getString("StopLoss"));
        assertEquals(fmt(open + 1000), pos.getString("StopProfit"));

        int positions = DataManager.instance().mPositionInfoList.size();
        double balance = d(stable(TradingJobsTest::account)[0]);
        ActivityManager.showCloseOrderActivity(main, pos, 2);
        OrderCloseActivity close = Robolectric.buildActivity(OrderCloseActivity.class, shadowOf(main).getNextStartedActivity()).setup().get();
        idle(1000);
        assertEquals(pos.getString("Volume"), ((NumerOperationEdit) close.findViewById(R.id.morder_input_lot)).getText()); // the lot box: the position's volume
        Thread.sleep(600);
        String sell = stable(() -> pos.getString("SellPrice"))[0]; // a buy closes at the sell price, which its screen shows
        close.findViewById(R.id.btn_custom_confirm).performClick();
        MarketOrderCloseFragment form = (MarketOrderCloseFragment) close.getSupportFragmentManager().findFragmentByTag("MarketOrderCloseFragment");
        assertEquals(sell, form.orderParams.getString("OrderPrice"));
        idle(1500);
        assertEquals(positions - 1, DataManager.instance().mPositionInfoList.size());
        ItemDetail closed = DataManager.instance().mCloseList.get(0);
        double profit = (d(closed.getString("ClosePrice")) - open) * 2;
        assertEquals(fmt(profit), closed.getString("Profit"));
        assertEquals(fmt(balance + profit), stable(TradingJobsTest::account)[0]);

        View row = history(main, 3).getChildAt(1);
        assertEquals(closed.getString("ClosePrice"), text(row, R.id.tvItemClosePrice));
        assertEquals(pos.getString("OpenPrice"), text(row, R.id.tvItemOpenPrice));
        assertEquals(fmt(profit), text(row, R.id.tvItemWinLoss));
        RecyclerView trades = history(main, 1);
        assertEquals(closed.getString("ClosePrice"), text(trades.getChildAt(1), R.id.tvItemTradePrice)); // newest first: the close
        assertEquals(pos.getString("OpenPrice"), text(trades.getChildAt(2), R.id.tvItemTradePrice));
    }
}
