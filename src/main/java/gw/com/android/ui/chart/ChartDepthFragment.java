/*
 * Shows order-book depth for one symbol in two depth charts. newInstance puts the item into the
 * arguments, initLayoutView reads its digit count, and initViewData reads night mode and then
 * calls requestOrderBook. requestOrderBook finds the symbol name from the host ChartActivity and
 * subscribes to its order book. registerRxBus listens for "tickinfo" bundles, which are forwarded
 * to onTickUpdate while the fragment is visible. It also listens for "REPLY_SYMBOL_SELECTED",
 * which switches the symbol and subscribes again. groupSymbol is the shared state: ticks are
 * ignored while it is null and are drawn only when they match it.
 */
package gw.com.android.ui.chart;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.output.utils.ChartConfig;

import app.news.socket.OrderbookSubscriber;
import app.pagedata.ItemDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.model.GTSDataManager;
import gw.com.android.net.websocket.beans.Tick;
import gw.com.android.net.websocket.beans.WsSubOrderbookReq;
import gw.com.android.ui.data.SpreadPriceAdjuster;
import gw.com.android.ui.views.layout.DepthViewChart;
import gw.com.android.ui.views.layout.DepthViewChart2;
import gw.com.jni.library.terminal.SubNameChecker;

import java.util.ArrayList;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;

public class ChartDepthFragment  extends PushMsgTabFragment {
    TextView chartDeptBidNo;
    TextView chartDeptBidNum;
    TextView chartDeptBidPrice;
    TextView chartDeptAskUnm;
    TextView chartDeptAskNo;
    LinearLayout chartVolumeLy;
    DepthViewChart askDepthview;
    DepthViewChart2 bigDepthview;

    /**
     * Decimal places from the item's "Digits_". It is set in initLayoutView and again when a
     * symbol is selected, and keeps its old value if no item loads.
     */
    int digits;
    /**
     * Passed with each matching tick to SpreadPriceAdjuster.applySpread. It stays null when
     * newInstance got no item.
     */
    ItemDetail spreadItem = null;
    Unbinder unbinder;
    /**
     * Null until requestOrderBook or a symbol selection sets it. requestOrderBook stores it with
     * slashes removed and checked, while the selection handler stores the raw name.
     */
    private String groupSymbol;

    /**
     * A null item leaves the Bundle empty, and the isEmpty check in initLayoutView then skips
     * reading it.
     */
    public static ChartDepthFragment newInstance(ItemDetail item) {
        ChartDepthFragment fragment= new ChartDepthFragment();
        Bundle args = new Bundle();
        if (item != null) {
            args.putParcelable("spreadItem",item);
        }
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart_dept;
    }

    @Override
    protected void initLayoutView() {
        ButterKnife.bind(this, mRootView);
        // Relies on arguments existing, which newInstance always sets, even when they are empty.
        if (!getArguments().isEmpty()) {
            spreadItem = getArguments().getParcelable("spreadItem");
            if (spreadItem != null) {
                digits = spreadItem.getInt("Digits_");
            }
        }
    }

    private boolean isNight;
    @Override
    protected void initViewData() {
        // Read once per initViewData, and every later tick applies this value to both charts.
        isNight = ChartConfig.getInstance().isNight();
        requestOrderBook();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void requestOrderBook() {
        // The charts are cleared before any early return, so a failed lookup leaves them empty
        // instead of showing the previous symbol.
        askDepthview.reset();
        bigDepthview.reset();
        // getActivity is null while the fragment is detached, and the cast assumes the host is a
        // ChartActivity.
        ChartActivity chartActivity = ((ChartActivity) getActivity());
        if (chartActivity == null) {
            return;
        }
        if (chartActivity.getTickModel2() == null) {
            return;
        }
        groupSymbol = GTSDataManager.instance().getGroupSymbolName(chartActivity.getTickModel2());
        if (groupSymbol == null || groupSymbol.equals("")) {
            return;
        }
        WsSubOrderbookReq wsSubOrderbookReq = new WsSubOrderbookReq();
        wsSubOrderbookReq.setAction("ws_sub_orderbook_req");
        ArrayList<String> symbols = new ArrayList<>();
        // Slashes are stripped before the check, so a name like "EUR/USD" is passed as "EURUSD".
        // The converted name is what groupSymbol keeps.
        groupSymbol = SubNameChecker.check(groupSymbol.replace("/", ""));
        symbols.add(groupSymbol);
        wsSubOrderbookReq.setSymbols(symbols);
        OrderbookSubscriber.subscribe(wsSubOrderbookReq);

    }

    /**
     * Builds the same request as requestOrderBook for the given name, but does not store the
     * converted name in groupSymbol. replaceAll with "/" removes every slash, the same as replace.
     */
    private void subscribeOrderBook(String mSubName){
        WsSubOrderbookReq wsSubOrderbookReq = new WsSubOrderbookReq();
        wsSubOrderbookReq.setAction("ws_sub_orderbook_req");
        ArrayList<String> symbols = new ArrayList<>();
        mSubName=SubNameChecker.check(mSubName.replaceAll("/",""));
        symbols.add(mSubName);
        wsSubOrderbookReq.setSymbols(symbols);
        OrderbookSubscriber.subscribe(wsSubOrderbookReq);

    }

    @Override
    public void registerRxBus() {
        // Bundles arrive on the main thread. The new and old ticks are read from "newtick" and
        // "oldtick", which onTickUpdate takes in that order.
        Disposable orderBookRegister = RxBus.getInstance().register("tickinfo",Bundle.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        if (isVisibleFragment()) {
                            if (groupSymbol == null)
                                return;
                            Tick oldtick = (Tick) bundle.getSerializable("oldtick");
                            Tick newtick = (Tick) bundle.getSerializable("newtick");
                            onTickUpdate(newtick,oldtick);
                            Logger.info("ChartDepthFragment", "下发新的数据");
                        }

                    }
                });
        bindSubscription(orderBookRegister);

        // On a selection this switches groupSymbol to the raw group name, reloads spreadItem by
        // "CodeId", clears both charts and subscribes for the new name. Any exception is printed
        // and swallowed, so a failure partway can leave groupSymbol changed without a new
        // subscription.
        Disposable selectedRegister = RxBus.getInstance().register("REPLY_SYMBOL_SELECTED", ItemDetail.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItemDetail>() {
                    @Override
                    public void accept(ItemDetail model) {
                        if (model != null) {
                            try {
                                groupSymbol=GTSDataManager.instance().getGroupSymbolName(model);
                                // If no tick model loads for this CodeId, digits keeps its
                                // previous value.
                                spreadItem = ChartActivity.loadTickModel(
                                        model.getInt("CodeId"));
                                if (spreadItem != null) {
                                    digits = spreadItem.getInt("Digits_");
                                }
                                askDepthview.reset();
                                bigDepthview.reset();

                                subscribeOrderBook(groupSymbol);
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                });
        bindSubscription(selectedRegister);
    }


    /**
     * Ignores null ticks and ticks for other symbols. groupSymbol is normalized again here because
     * the selection path stores it with slashes. A matching tick goes to applySpread with
     * spreadItem, then night mode is applied, and then both charts receive the new and old ticks.
     */
    void onTickUpdate(Tick tickInfo, Tick oldtick) {
        if (groupSymbol == null) {
            return;
        }
        if (tickInfo != null

                ) {
            if (SubNameChecker.check(groupSymbol.replace("/", "")).equals(tickInfo.getSymbol())) {

                SpreadPriceAdjuster.applySpread(spreadItem, tickInfo);

                // Night mode is pushed on every tick, so the charts follow isNight even after a
                // reset.
                askDepthview.setNightMode(isNight);
                bigDepthview.setNightMode(isNight);

                askDepthview.updateDepth(tickInfo,oldtick);
                bigDepthview.updateDepth(tickInfo,oldtick);
            }
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater,container,savedInstanceState);
        // Only this binding's Unbinder is kept, and onDestroyView releases it. The bind in
        // initLayoutView keeps none.
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

}
