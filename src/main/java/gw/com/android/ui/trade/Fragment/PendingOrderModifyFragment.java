/*
 * Drives the screen that modifies an existing pending order. setArguments selects the order and
 * its product, then initViews and initData fill the form from the stored order and from a price
 * range that TradeRangeCalculator computes. Price edits, tick updates and bus events go through a
 * Handler that recomputes the range, margin and validation. checkInput validates the form, builds
 * the request JSON and a summary in standardDetail, and rejects an order whose values have not
 * changed. sendOrder submits the request, and the asynchronous reply is matched by the sequence
 * number kept in orderMode.
 */
package gw.com.android.ui.trade.Fragment;

import android.annotation.SuppressLint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;

import app.advertise.MarginCalculator;
import app.common.AppLogger;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.trade.PendingOrderModifyActivity;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.android.ui.trade.TradeRangeModel;
import gw.com.android.ui.views.NumerOperationEdit;
import gw.com.android.ui.views.OrderBottomViewNew;
import gw.com.android.ui.views.SoftKeyBoardListener;
import gw.com.android.ui.views.TitleRangeView;

import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;
import www.com.library.util.NumberUtils;
import www.com.library.view.NumberInput;

public class PendingOrderModifyFragment extends GroupOrderFragment implements View.OnFocusChangeListener {
    /**
     * Holds the request type passed to reqOrder and to the sequence list. initViews sets it to 13.
     */
    private int reqType;
    TextView m_buypriceView = null;
    ScrollView modifyOrderScrollView;
    ViewGroup scrollView;
    TextView tradeBuyType;
    TextView dayTitle;

    private ItemDetail tickModel;

    /**
     * 交易对信息
     */
    TextView mPrdNameView;
    /**
     * 价格信息
     */
    TitleRangeView mPriceTitleView;
    /**
     * 限价、止损View
     */
    TextView morder_input_lot_left_text;
    /**
     * 手数
     */
    TextView m_lotEditView;
    /**
     * 价格
     */
    NumerOperationEdit m_priceEditView;
    OrderBottomViewNew mBottomview;


    /**
     * 委托编号
     */

    TextView orderIdtv;

    /**
     * margin计算
     */
    TextView marginInfo;

    TextView availMarginVal;
    /**
     * 确认
     */
    TextView m_ConfirmButton;

    private String subName;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            validateInput();
        }
    }

    /**
     * 订单
     */
    private ItemDetail orderModel;

    /**
     * Used as the log tag for every AppLogger and Logger call in this class.
     */
    private String TAG = PendingOrderModifyFragment.class.getSimpleName();

    private MarginCalculator marginCalc;
    private TradeRangeModel rangeModel;
    public String prdName;
    /**
     * Filled anew by each checkInput call with the fields of the modify request, then serialized
     * by sendOrder.
     */
    public JSONObject orderParams = new JSONObject();

    /**
     * Starts as the stored order's price, then follows the price input. Each fillRangeByInputPrice
     * call computes the range from this value.
     */
    public String orderPrice = "";
    private int positionId = 0;
    /**
     * Codes set by onFocusChange: 1 is the price input, 3 the profit input and 4 the loss input.
     * Nothing here sets 2, and leaving a field does not reset the code. onKeyboardHidden uses it
     * to choose which input to clamp.
     */
    private int focusedField = 0;//0:none 1:price
    /**
     * initData replaces this with the order's OrderType. Type 2 labels the price as a limit price
     * and type 4 as a stop price.
     */
    private int orderType = 2;

    @Override
    public void registerRxBus() {
        // Any bundle on bus key "13000" reloads margin levels through onNotify. The disposables
        // are passed to bindSubscription.
        Disposable marginRegister = RxBus.getInstance().register("13000", Bundle.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        if (bundle != null)
                            onNotify(bundle.getInt("iNotification"));
                    }
                });
        bindSubscription(marginRegister);

        // Bus keys "2001" and "6002" only redraw the margin line. registerLatest is used for both,
        // and nothing happens until setArguments has created marginCalc.
        Disposable positionListRegister = RxBus.getInstance().registerLatest("2001", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        if (marginCalc != null) {
                            refreshMargin();
                        }
                    }
                });
        bindSubscription(positionListRegister);


        Disposable accountRegister = RxBus.getInstance().registerLatest("6002", ItemDetail.class)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<ItemDetail>() {
                    @Override
                    public void accept(ItemDetail account) {

                        if (marginCalc != null) {
                            refreshMargin();
                        }
                    }
                });
        bindSubscription(accountRegister);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View v = super.onCreateView(inflater, container, savedInstanceState);
        // The Unbinder is kept so that onDestroy can release the bound views.
        unbinder = ButterKnife.bind(this, v);
        return v;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // positionId is the order id. It selects both the order and the "#id" label, and the tick
        // model comes from uiCode.
        if (bundle != null) {
            positionId = bundle.getInt("id");
            productCode = bundle.getInt("uiCode");
            orderModel = DataManager.instance().getOrderModel(positionId);
            tickModel = DataManager.instance().getTickModel(productCode);
            // This runs before the validity check because simplifyDetail is tested there. If the
            // order, the product code or the trade parameters are missing, the host activity is
            // closed and the fields after this point, including marginCalc, stay unset.
            loadTradeParams();
            if (orderModel == null || productCode == 0 || simplifyDetail == null) {
                Logger.info("改单mPositionModel对象为空，出现异常" + productCode);
                if (getActivity() != null) {
                    getActivity().finish();
                }
                return;
            }
            prdName = DataManager.instance().getPrdName(orderModel);
            subName = DataManager.instance().getSubName(orderModel);
            // The sub-name falls back to the product's tick model when the order has none.
            if (TextUtils.isEmpty(subName)) {
                subName = DataManager.instance().getSubName(tickModel);
            }
            marginCalc = new MarginCalculator(productCode);
            // A Direction of 1 is shown as buy and anything else as sell.
            marketType = orderModel.getInt("Direction");
            orderPrice = orderModel.getString("OrderPrice");
        }
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_order_modify_apply;
    }


    @Override
    protected void initViews() {
        super.initViews();
        // This repeats the check from setArguments, because the view can be built even after
        // setArguments bailed out.
        if (orderModel == null) {
            if (getActivity() != null) {
                getActivity().finish();
            }
            return;
        }
        // An ExpireType of 1 shows the daily expiry text and any other value shows the weekly one.
        if (1 == orderModel.getInt("ExpireType")) {
            dayTitle.setText(AppMain.getAppString(R.string.order_item_trade_expiry_day));
        } else {
            dayTitle.setText(AppMain.getAppString(R.string.order_item_trade_expiry_week));
        }
        // The price input is wired to priceWatcher for text changes and to this fragment for focus
        // changes.
        m_priceEditView.setLongClickable(false);
        m_priceEditView.setAfterTextChangedListener(priceWatcher);
        m_priceEditView.getNumericInput().setOnFocusChangeListener(this);
        m_ConfirmButton.setText(AppMain.getAppString(R.string.order_type_order_modity));
        setTitleText(AppMain.getAppString(R.string.order_type_order_modity));
        /**
         * 委托编号
         */
        orderIdtv.setText("#" + positionId);
        rangeModel = new TradeRangeModel();
        reqType = 13;
        m_ConfirmButton.setBackgroundResource(R.drawable.drawable_4280e6);
        if (marketType == 1) {
            tradeBuyType.setText(AppMain.getAppString(R.string.quote_title_buy_new));
            ThemeColors.setTextColorByDirection(1, tradeBuyType);
        } else {
            tradeBuyType.setText(AppMain.getAppString(R.string.quote_title_sell_new));
            ThemeColors.setTextColorByDirection(2, tradeBuyType);
        }
        if (getActivity() != null) {
            getActivity().getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }

    }

    @Override
    protected void initData() {
        if (orderModel == null) {
            return;
        }
        // The order of these steps matters. The range is filled from orderPrice before
        // setupPriceRange reads it, and the price text is formatted with the range's digits, so
        // fillRangeByInputPrice must run first.
        mPriceTitleView.setTitleView(R.string.order_title_price);
        mPriceTitleView.setTitleViewVisible(View.GONE);
        mPrdNameView.setText(AppUtils.getSymbolName(orderModel, false));

        if (TextUtils.isEmpty(DataManager.instance().getSubName(orderModel))) {
            mPrdNameView.setText(AppUtils.getSymbolName(tickModel, false));
        }
        m_lotEditView.setText(orderModel.getString("Volume"));
        orderType = orderModel.getInt("OrderType");
        if (orderType == 2) {
            morder_input_lot_left_text.setText(AppMain.getAppString(R.string.order_limit_price));
        } else if (orderType == 4) {
            morder_input_lot_left_text.setText(AppMain.getAppString(R.string.order_stop_price));
        }
        TradeRangeCalculator.fillRangeByInputPrice(tickModel, simplifyDetail, rangeModel, orderPrice, marketType, orderModel.getInt("OrderType"));
        updateBuyPrice();
        setupPriceRange(true);

        AppLogger.log(TAG, "GTSConst.JSON_KEY_ORDERPRICE=" + orderModel.getString("OrderPrice"));
        m_priceEditView.setText(NumberUtils.formatString(orderModel.getString("OrderPrice"), rangeModel.digits));
        // The pre-edit price, loss and profit are saved so that checkInput can detect an unchanged
        // order. Loss and profit are saved only when they parse to a value above zero.
        standardDetail.put("mPrePrice", orderModel.getString("OrderPrice"));
        if (orderModel.getString("StopLoss") != null && !orderModel.getString("StopLoss").isEmpty()) {
            if (NumberUtils.parseFloat(orderModel.getString("StopLoss")) > 0) {
                standardDetail.put("mPreLoss", orderModel.getString("StopLoss"));
            }
        }
        if (orderModel.getString("StopProfit") != null && !orderModel.getString("StopProfit").isEmpty()) {
            if (NumberUtils.parseFloat(orderModel.getString("StopProfit")) > 0) {
                standardDetail.put("mPreWin", orderModel.getString("StopProfit"));
            }
        }
        if (null != marginCalc) {
            marginCalc.loadMarginLevels(productCode);
            refreshMargin();
        }

        // The bottom view gets the range, the lot text and the trade parameters. Its error
        // callback goes back into validateInput, so stop-level edits refresh the shared error
        // state.
        mBottomview.setTradeData(rangeModel, m_lotEditView.getText().toString(), simplifyDetail, null, marketType);
        mBottomview.setFocusChange(this);
        mBottomview.setErrorCheckLisenter(new OrderBottomViewNew.ErrorCheckListener() {
            @Override
            public void onErrorCheck() {
                validateInput();
            }
        });
        // Besides saving the old stop values, this block writes them into the bottom view's
        // inputs, which must happen after setTradeData.
        if (orderModel.getString("StopLoss") != null && !orderModel.getString("StopLoss").isEmpty()) {
            if (NumberUtils.parseFloat(orderModel.getString("StopLoss")) > 0) {
                standardDetail.put("mPreLoss", orderModel.getString("StopLoss"));
                mBottomview.setLossValue(orderModel.getString("StopLoss"));
            }
        }
        if (orderModel.getString("StopProfit") != null && !orderModel.getString("StopProfit").isEmpty()) {
            if (NumberUtils.parseFloat(orderModel.getString("StopProfit")) > 0) {
                standardDetail.put("mPreWin", orderModel.getString("StopProfit"));
                mBottomview.setProfitValue(orderModel.getString("StopProfit"));
            }
        }
        bindKeyboardListener();
    }


    /**
     * This copies the computed range into the title text and the stepper limits. Any exception is
     * caught and logged, so the earlier limits stay in place.
     */
    public void setupPriceRange(boolean isFirst) {
        try {
            mPriceTitleView.setRangeTextWithPrefix(AppMain.getAppString(R.string
                            .order_create_pending_price_range), rangeModel.applyMinPrice,
                    rangeModel.applyMaxPrice);
            m_priceEditView.setMinSteps(rangeModel.minStep);
            m_priceEditView.setMin(NumberUtils.parseFloat(rangeModel.applyMinPrice));
            m_priceEditView.setMax(NumberUtils.parseFloat(rangeModel.applyMaxPrice));
            // The digit limits are 10, then 9 minus the digits, then the digits. For example, a
            // range with 5 digits passes 10, 4 and 5.
            m_priceEditView.setDigitLimits(10, 9 - rangeModel.digits,
                    rangeModel.digits);
            Logger.info(TAG, rangeModel.digits + "mRangeModel.defalutPrice=" + rangeModel.applyDefaultPrice);
            m_priceEditView.setDefalutValue(rangeModel.applyDefaultPrice);
            Logger.debug("OrderPrice Digits = " + rangeModel.digits);
            Logger.debug("OrderPrice pointToPrice = " + rangeModel.minStep);
            Logger.debug("OrderPrice minRangePrice = " + rangeModel.applyMinPrice);
            Logger.debug("OrderPrice setDefalutValue = " + rangeModel.applyDefaultPrice);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The bottom view is told about the focus change first, and validation is then rerun for
        // the whole form.
        mBottomview.onFocusChanged(v, hasFocus);
        validateInput();
        AppLogger.log(TAG, "onFocusChange=" + v.getId());
        if (v == m_priceEditView.getNumericInput()) {
            focusedField = 1;
        } else if (v == mBottomview.getWinInput()) {
            focusedField = 3;
        } else if (v == mBottomview.getLossInput()) {
            focusedField = 4;
        }
    }

    public void updateBuyPrice() {
        if (tickModel != null && null != m_buypriceView) {
            // setPriceView overwrites this text straight away. With a direction other than 1 the
            // view shows SellPrice instead of BuyPrice.
            m_buypriceView.setText(tickModel.getString("BuyPrice") + "");
            setPriceView(m_buypriceView, tickModel, marketType);
        }
    }

    /**
     * Direction 1 shows the buy price with its state and arrow colouring, and any other direction
     * shows the sell price.
     */
    public void setPriceView(TextView priceView, ItemDetail mItem, int direction) {
        if (direction == 1) {
            priceView.setText(mItem.getString("BuyPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("BuyPriceState"), mItem.getInt("BuyPriceArraw"), true);
        } else {
            priceView.setText(mItem.getString("SellPrice"));
            ThemeColors.getInstance().applyPriceColorWithArrow(priceView, mItem.getInt("SellPriceState"), mItem.getInt("SellPriceArraw"), true);
        }
    }


    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 6:
                    TradeRangeCalculator.fillRangeByInputPrice(tickModel, simplifyDetail, rangeModel, orderPrice, marketType, orderModel.getInt("OrderType"));
                    validateInput();
                    break;
                case 5002:
                    loadTradeParams();
                    mBottomview.setTradeModel(rangeModel, orderModel.getString("Volume"), simplifyDetail);
                    break;
                case 5006:
                    setupPriceRange(false);
                    updateBuyPrice();
                    refreshMargin();
                    validateInput();
                    mBottomview.setTradeModel(rangeModel, orderModel.getString("Volume"), simplifyDetail);
                    break;
                default:
                    break;
            }
        }
    };

    void tradeTime() {
        if (tickModel == null) {
            return;
        }
        // The host activity decides which chart screen opens. Both calls take the tick's CodeId
        // and Zone and the value 5.
        if (getActivity() instanceof PendingOrderModifyActivity) {
            ActivityManager.showChartActivity(mContext, tickModel.getInt("CodeId"), tickModel.getInt("Zone"), 5, null);
        } else {
            ActivityManager.linkDemoChartActivity(mContext, tickModel.getInt("CodeId"), tickModel.getInt("Zone"), 5, null, true);
        }
    }


    private final NumberInput.AfterTextChangedListener priceWatcher = new NumberInput.AfterTextChangedListener() {
        @Override
        public void onAfterTextChanged(EditText v, Editable s) {
            if (null != handler) {
                // Any queued 5006 is dropped before a new one is sent, so a burst of keystrokes
                // leads to one pending full refresh.
                handler.removeMessages(5006);
                handler.sendEmptyMessage(5006);
            }
            // Only edits to the price input update orderPrice and ask for a range recompute
            // through message 6.
            if (v == m_priceEditView.getNumericInput()) {
                orderPrice = m_priceEditView.getValueString();
                if (null != handler) {
                    handler.sendEmptyMessage(6);
                }
            }
            validateInput();
        }
    };

    /**
     * Returns true when there is an error, so callers read true as "invalid". The range check runs
     * first, and the bottom view's check runs only when the price is in range. An exception also
     * returns true. Errors reach the listener only while the fragment is visible.
     */
    private boolean validateInput() {
        try {
            final String rangeError = TradeRangeCalculator.calcApplyPrice(rangeModel.applyMinPrice, rangeModel.applyMaxPrice, m_priceEditView.getText());
            String error = "";
            if (!"".equals(rangeError)) {
                mPriceTitleView.dimTextColors();
                error = rangeError;
            } else {
                mPriceTitleView.setTextColorsGray();
            }
            if ("".equals(error)) {
                error = mBottomview.validateInput();
            }
            if (isVisible() && listener != null) {
                onErrorMessage(error);
                listener.onError(error);
            }
            return !"".equals(error) ? true : false;
        } catch (Exception e) {
            e.printStackTrace();
            return true;
        }
    }


    @Override
    public boolean checkInput() {
        // Focus is cleared on every input first, which fires onFocusChange and so the final
        // validation of whatever was being edited.
        mBottomview.clearFocus2();
        m_priceEditView.getNumericInput().clearFocus();
        if (validateInput()) {
            return false;
        }
        if (!TradeRangeCalculator.checkTradable(getActivity(),
                orderModel.getInt("Zone"), orderModel.getInt("TradeState"), true)) {
            return false;
        }
        try {
            // Each call takes a new sequence number from the shared counter and records it with
            // the request type. onOrderResult and onOrderFailNotify later match replies against
            // orderMode. The number is taken before the unchanged-order check below.
            orderMode = GTSDataListener.maxSeqListSize++;
            GTSDataListener.instance().addSeqList(orderMode + "", reqType + "");
            Logger.info("改单下单的seq == " + orderMode);
            orderParams.put("Id", orderModel.getInt("Id"));
            orderParams.put("CodeId", orderModel.getInt("CodeId"));
            orderParams.put("Direction", orderModel.getInt("Direction"));
            // The id, code, direction, volume, type and expiry come from the stored order, so only
            // the price and the stop levels can change.
            orderParams.put("Volume", orderModel.getString("Volume"));
            orderParams.put("OrderPrice", m_priceEditView.getText());
            orderParams.put("OrderType", orderModel.getInt("OrderType"));
            orderParams.put("ExpireType", orderModel.getInt("ExpireType"));
            orderParams.put("Range", simplifyDetail.getString("Range"));
            orderParams.put("UseDip", 0);
            orderParams.put("Seq", orderMode);
            Logger.info(TAG, "getLossPrice=" + mBottomview.getLossPrice());
            orderParams.put("StopLoss", mBottomview.getLossPrice());
            orderParams.put("StopProfit", mBottomview.getWinPrice());

            // A stop level that parses to zero is saved as an empty string. This is the value that
            // the unchanged-order comparison and the result screen both read.
            if (!NumberUtils.isZero(NumberUtils.parseFloat(orderParams.optString("StopLoss")))) {
                standardDetail.put("mLoss", orderParams.optString("StopLoss"));
            } else {
                standardDetail.put("mLoss", "");
            }
            if (!NumberUtils.isZero(NumberUtils.parseFloat(orderParams.optString("StopProfit")))) {
                standardDetail.put("mWin", orderParams.optString("StopProfit"));
            } else {
                standardDetail.put("mWin", "");
            }

            standardDetail.put("orderMode", BaseOrderFragment.OrderStyle.STANDARD.getId());
            standardDetail.put("Volume", orderModel.getString("Volume"));
            standardDetail.put("effective_date", dayTitle.getText().toString());
            standardDetail.put("delegate_type", morder_input_lot_left_text.getText().toString());
            standardDetail.put("mCurrentTag", "pending_modify_order");
            standardDetail.put("mSymbol", prdName);
            standardDetail.put("mPositionID", positionId);
            standardDetail.put("mPrdCode", productCode);
            standardDetail.put("mTradeDir", marketType);
            standardDetail.put("mType", orderModel.getInt("OrderType"));
            standardDetail.put("mPrice", orderParams.optString("OrderPrice"));
            standardDetail.put("StopLoss", mBottomview.getLossPrice());
            standardDetail.put("StopProfit", mBottomview.getWinPrice());
            standardDetail.put("Digits_", simplifyDetail.getInt("Digits_"));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // A request is rejected with error text "1029" when price, loss and profit all match their
        // saved values to Digits_ places. For example, with 4 digits, a saved "1.2345" equals an
        // entered "1.23450".
        if (NumberUtils.isEqual(NumberUtils.parseFloat(standardDetail.getString("mPrePrice")), NumberUtils.parseFloat(standardDetail.getString("mPrice")), simplifyDetail.getInt("Digits_"))
                && NumberUtils.isEqual(NumberUtils.parseFloat(standardDetail.getString("mPreLoss")), NumberUtils.parseFloat(standardDetail.getString("mLoss")), simplifyDetail.getInt("Digits_"))
                && NumberUtils.isEqual(NumberUtils.parseFloat(standardDetail.getString("mPreWin")), NumberUtils.parseFloat(standardDetail.getString("mWin")), simplifyDetail.getInt("Digits_"))) {
            String toast = ConfigUtil.instance().getErrorConfigObject().optString("1029");
            showToastPopWindow(toast);
            return false;
        }
        return true;
    }

    @Override
    public void sendOrder() {
        int ret = AppTerminal.instance()
                .reqOrder(reqType, orderParams.toString());
        // A non-zero return means the request was not sent, and the listener is told to cancel.
        // Code 97 shows error text "1016", and any other code shows "1068". A zero return waits
        // for the asynchronous result callbacks.
        if (ret != 0) {
            if (null != listener) {
                onAfterSubmit();
                listener.onCancel();
            }
            if (ret == 97) {
                MessageDialog.showMessage(getActivity(),
                        ConfigUtil.instance().mErrorConfigObject.optString
                                ("1016"));
            } else {
                MessageDialog.showMessage(getActivity(),
                        ConfigUtil.instance().mErrorConfigObject.optString
                                ("1068"));
            }
        }
    }

    @Override
    public void onTickUpdated(ItemDetail tickModel) {
        // Trade parameters are reloaded on every tick. The range, the queued 5006 refresh and the
        // margin are updated only for ticks of this product.
        loadTradeParams();
        if (tickModel != null) {
            try {
                if (productCode == tickModel.getInt("CodeId")) {
                    this.tickModel = tickModel;
                    if (rangeModel != null) {
                        TradeRangeCalculator.fillRangeByInputPrice(this.tickModel, simplifyDetail, rangeModel, orderPrice, marketType, orderModel.getInt("OrderType"));
                        if (null != handler) {
                            handler.removeMessages(5006);
                            handler.sendEmptyMessage(5006);
                        }
                    }
                    if (marginCalc != null) {
                        marginCalc.loadMarginLevels(productCode);
                        refreshMargin();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void onNotify(int mSwitch) {
        if (null != marginCalc) {
            marginCalc.loadMarginLevels(productCode);
            refreshMargin();
        }
    }

    private void refreshMargin() {
        // The fragment may be detached or have no root view when bus events arrive, and in those
        // cases nothing is drawn.
        if (!isAdded()) {
            return;
        }
        if (mRootView == null) {
            return;
        }
        // The lot view is looked up again from the root view. Its text must parse as a float, such
        // as "0.10", and that value feeds the margin amount together with MarginInitial_ and the
        // direction.
        m_lotEditView = (TextView) mRootView.findViewById(R.id.morder_input_lot);
        float inputLot = Float.parseFloat(m_lotEditView.getText().toString());
        if (null != simplifyDetail) {
            if (marginCalc != null) {
                if (availMarginVal != null) {
                    String marginInfoDetail = marginCalc.getMarginAmount(inputLot, NumberUtils.parseFloat(simplifyDetail.getString("MarginInitial_")), marketType);
                    availMarginVal.setText(getAvailableFunds());
                    marginInfo.setText(marginInfoDetail + "USDT");
                }
            }
        }
    }

    private String getAvailableFunds() {
        String available = "";
        available = DataManager.instance().mAccount.getString("Available");

        try {
            // Parsing normalizes the account's Available string, so "100.50" becomes "100.5USDT".
            // Text that does not parse keeps its raw form with the suffix.
            double availableValue = Double.valueOf(available);
            available = availableValue + "USDT";
        } catch (Throwable ttr) {
            available = available + "USDT";
        }
        return available;
    }


    @Override
    public void onSymbolNotify() {
        super.onSymbolNotify();
        loadTradeParams();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending messages are removed and the handler is set to null, so later priceWatcher or
        // onTickUpdated calls skip their posts. The views are then unbound.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        unbinder.unbind();
    }

    Unbinder unbinder;

    @Override
    public void onOrderResult(int notifyId, int orderId, ItemDetail orderModel) {
        // Only the reply whose notify id equals this request's sequence is handled. The server's
        // order fields replace the summary values, with zero stop levels shown as empty, before
        // the listener's onFinish is called.
        if (orderMode == notifyId) {
            Logger.info("改单  orderId == " + orderId);
            positionId = orderId;
            if (orderModel != null) {
                standardDetail.put("mOrderID", orderId);
                standardDetail.put("mSymbol", prdName);
                standardDetail.put("mSubName", subName);
                standardDetail.put("Commission", orderModel.getString("Commission"));
                standardDetail.put("mTime", DateFormatter.getInstance()
                        .formatDateTime(orderModel.getInt("Time")));

                standardDetail.put("mPrice", NumberUtils.formatString(orderModel.getString("OrderPrice"), simplifyDetail.getInt("Digits_")));
                standardDetail.put("Digits", simplifyDetail.getInt("Digits_"));
                if (!NumberUtils.isZero(NumberUtils.parseFloat(orderModel.getString("StopLoss")))) {
                    standardDetail.put("mLoss", orderModel.getString("StopLoss"));
                } else {
                    standardDetail.put("mLoss", "");
                }
                if (!NumberUtils.isZero(NumberUtils.parseFloat(orderModel.getString("StopProfit")))) {
                    standardDetail.put("mWin", orderModel.getString("StopProfit"));
                } else {
                    standardDetail.put("mWin", "");
                }
            }
            if (listener != null) {
                Logger.info("onFragmentOrderUpdate 改单 mStatusListener ");
                onDetailUpdated(standardDetail);
                listener.onFinish(standardDetail);
            }
        }
    }

    @Override
    public void onOrderFailNotify(int notifyId, int resultCode) {
        Logger.info("onOrderFailNotify 下单失败处理逻辑 notifyId = " + notifyId + ", resultCode = " + resultCode);
        if (orderMode == notifyId) {
            // A result code of 0 is ignored. Code 1 is reported as failCode 1016 and every other
            // code is passed through. The summary then goes to the listener through onSuccess.
            if (listener != null && resultCode != 0) {
                if (resultCode == 1) {
                    standardDetail.put("failCode", NumberUtils.parseInt("1016"));
                } else {
                    standardDetail.put("failCode", resultCode);
                }
                onDetailLoaded(standardDetail);
                listener.onSuccess(standardDetail);
            }
        }
    }

    /**
     * 键盘弹出，响应输入框输入位置
     */
    boolean keyboardScrolled;
    /**
     * This is the amount scrollView was shifted when the keyboard showed, and it is reversed when
     * the keyboard hides.
     */
    int keyboardOffset;

    /**
     * 监听软键盘是否存在
     */
    private void bindKeyboardListener() {
        SoftKeyBoardListener.attach(getActivity(), new SoftKeyBoardListener.OnSoftKeyBoardChangeListener() {
            @Override
            public void onKeyboardShown(int height) {
                keyboardOffset = calcScrollOffset(height);
                // A negative offset means the focused input is already above the keyboard, so no
                // scroll is done and keyboardScrolled stays false.
                if (keyboardOffset >= 0) {
                    Logger.info(TAG, "scrollH=" + keyboardOffset);
                    keyboardScrolled = true;
                    scrollView.scrollBy(0, keyboardOffset);
                }
            }

            @Override
            public void onKeyboardHidden(int height) {
                if (keyboardScrolled) {
                    scrollView.scrollBy(0, -keyboardOffset);
                    keyboardScrolled = false;
                    // After the inner view is shifted back, the outer ScrollView is moved by the
                    // same offset.
                    modifyOrderScrollView.smoothScrollBy(0, keyboardOffset);
                }
                try {
                    // The input last recorded as focused is clamped into its range. Loss is passed
                    // with its max price before its min price. Any exception is only logged.
                    switch (focusedField) {
                        case 0:
                            break;
                        case 1:
                            TradeRangeCalculator.clampInputValue(false, rangeModel.applyMinPrice, rangeModel.applyMaxPrice, m_priceEditView);
                            break;
                        case 2:
                            break;
                        case 3:
                            TradeRangeCalculator.clampInputValue(false, mBottomview.getTradeRangeModel().winMinPrice, mBottomview.getTradeRangeModel().winMaxPrice, mBottomview.mWinEditView);
                            break;
                        case 4:
                            TradeRangeCalculator.clampInputValue(false, mBottomview.getTradeRangeModel().lossMaxPrice, mBottomview.getTradeRangeModel().lossMinPrice, mBottomview.mLossEditView);
                            break;
                    }
                } catch (Exception ttt) {
                    Logger.info(TAG, "e=" + ttt.getMessage());
                }
            }
        });
    }

    /**
     * 计算输入框滚动的偏量
     *
     * @param keybroadH 键盘的高度
     */
    private int calcScrollOffset(int keybroadH) {
        try {
            if (mBottomview == null) {
                return -1;
            }
            // Only the bottom view's inputs are considered, not the price input. If more than one
            // reports focus, the last one in the array is used.
            EditText[] ets = mBottomview.getEditTexts();

            if (ets == null) {
                return -1;
            }
            if (ets.length < 1) {
                return -1;
            }
            EditText xet = null;
            for (int i = 0; i < ets.length; i++) {
                if (ets[i].hasFocus()) {
                    xet = ets[i];
                }
            }
            if (xet == null) {
                return -1;
            }
            if (!xet.hasFocus()) {
                return -1;
            }

            int[] location = new int[2];
            xet.getLocationOnScreen(location);

            Rect r = new Rect();
            xet.getGlobalVisibleRect(r);
            int x = r.left;
            int y = r.bottom;
            android.view.WindowManager wm = getActivity().getWindowManager();
            int heightPixels = wm.getDefaultDisplay().getHeight();
            Logger.error("kb-scroll", "x:" + x + "y:" + y + " heightPixels:" + heightPixels);
            Logger.error("kb-scroll", "y:" + y + " height:" + keybroadH);
            // The offset is computed from the space below the input. On a 1920 px screen, an input
            // whose visible bottom is at 1500 leaves h = 420. An 800 px keyboard then needs 800 −
            // 420 = 380, while a 400 px keyboard gives −1 because the input is not covered.
            int h = heightPixels - y;
            Logger.error("kb-scroll", "h:" + h);
            return h < keybroadH ? keybroadH - h : -1;
        } catch (Exception ex) {
            return -1;
        }
    }
}
