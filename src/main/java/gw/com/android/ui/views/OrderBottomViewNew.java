/*
 * Provides a stop-loss and take-profit input panel that works in either price mode or point mode,
 * sharing a TradeRangeModel, lot size and open price across its methods. Callers supply the model
 * through setTradeData or setTradeModel; refreshRange then recomputes expected loss and profit
 * through AppTerminal and pushes the model's limits, digit rules and defaults into both
 * NumerOperationEdit inputs and their TitleRangeView titles. Every text edit recalculates and
 * posts message code 5006 to messageHandler, whose handler notifies the error-check listener and
 * refreshes the titles again. Switching modes converts the entered values through
 * TradeRangeCalculator, and the getters convert back so callers can read either price or point
 * form.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bt.kx.R;

import app.common.DebouncedClickListener;

import gw.com.android.app.AppContances;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.dialog.CommonSwitchDialog;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.android.ui.trade.TradeRangeModel;

import app.pagedata.ItemDetail;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;
import www.com.library.view.NumberInput;
import www.com.library.view.TintImageView;

public class OrderBottomViewNew extends LinearLayout {

    /**
     * Only MARKET_ORDER_MODIFY changes behaviour: refreshRange then uses one shared label for both
     * titles instead of separate loss and win labels.
     */
    public enum FromType {
        COMMON,
        MARKET_ORDER_MODIFY,//行情单持仓单修改
    }

    private Context context;
    private LayoutInflater layoutInflater;
    /**
     * These package-private views are assigned by the generated ViewBinder during initView and set
     * to null again by its unbind.
     */
    TintImageView morderTypeSwitchPrice;
    TintImageView morderTypeSwitchPoint;
    TitleRangeView mOrderTitleLoss;
    TitleRangeView mOrderTitleWin;

    public NumerOperationEdit mLossEditView = null;
    public NumerOperationEdit mWinEditView = null;
    /**
     * Replaced only by a non-null argument to setTradeModel; until then it is the empty model
     * created in initView.
     */
    private TradeRangeModel tradeRangeModel;
    private String lots;
    private String openPrice;
    /**
     * Expected loss and win strings from the last profit calculation; they keep their previous
     * value when a calculation throws, is skipped, or returns JSON without the key.
     */
    private String expectLossText;
    private String expectWinText;
    /**
     * Rewritten by each recalculation: converted from points in point mode, copied from the inputs
     * in price mode.
     */
    private String stopLossValue;//角标
    private String stopProfitValue;
    View mLossLayout;
    View mWinLayout;
    View morder_input_loss_left_iv;
    View morder_input_win_left_iv;
    View morder_container_point;
    CommonSwitchDialog switchDialog;

    public void onViewClicked(View view) {
        // This refresh runs after orderTitleType changes, so the new mode's limits are active
        // before converted values are written. The 5006 message it posts is handled after this
        // method returns and redraws the titles with the converted values.
        switch (view.getId()) {
            case R.id.morder_title_expire_point:
                // Clicking the mode that is already active skips conversion but still runs the
                // focus, listener and icon updates below.
                if (isPointMode()) break;
                orderTitleType = AppContances.ORDER_TITLE_POINT;
                mLossEditView.setPointVisible(VISIBLE);
                mWinEditView.setPointVisible(VISIBLE);
                refreshRange(true);
                applyPointValues();
                break;
            case R.id.morder_title_expire_price:
                if (!isPointMode()) break;
                orderTitleType = AppContances.ORDER_TITLE_PRICE;
                mLossEditView.setPointVisible(GONE);
                mWinEditView.setPointVisible(GONE);
                refreshRange(true);
                applyPriceValues();
                break;
        }
        clearFocus2();
        if (clearFocusListener != null) {
            clearFocusListener.onClearFocus();
        }
        if (errorCheckListener != null) {
            errorCheckListener.onErrorCheck();
        }
        updateTypeSwitch();
    }

    /**
     * Shows the choose icon on the active mode and the no-choose icon on the other.
     */
    private void updateTypeSwitch() {
        if (orderTitleType == AppContances.ORDER_TITLE_POINT) {
            morderTypeSwitchPoint.setImageResource(R.mipmap.a_quote_choose);
            morderTypeSwitchPrice.setImageResource(R.mipmap.a_quote_nochoose);
        } else {
            morderTypeSwitchPoint.setImageResource(R.mipmap.a_quote_nochoose);
            morderTypeSwitchPrice.setImageResource(R.mipmap.a_quote_choose);
        }
    }

    /**
     * Both branches refresh stopLossValue, stopProfitValue and the expected texts from the current
     * input text, read in the units of the active mode.
     */
    private void recalculate() {
        if (isPointMode()) {
            getCalculatePointData();
        } else {
            getCalculatePriceData();
        }
    }

    /**
     * Passing true shows both input containers and false hides both, so they always share one
     * visibility.
     */
    public void setFoldView(boolean isFold) {
        if (isFold) {
            mLossLayout.setVisibility(VISIBLE);
            mWinLayout.setVisibility(VISIBLE);
        } else {
            mLossLayout.setVisibility(GONE);
            mWinLayout.setVisibility(GONE);
        }
    }

    /**
     * Reading the loss container alone is enough because setFoldView changes both containers
     * together.
     */
    public int getFoldViewVisibility() {
        return mLossLayout.getVisibility();
    }

    public void setTradeData(TradeRangeModel model, String lots, ItemDetail mSymbolModel, String openPrice, int mDirection) {
        // openPrice is stored before the model is applied so the recalculation inside
        // setTradeModel already uses it; setDirection then empties both inputs whether or not a
        // model was given.
        this.openPrice = openPrice;
        if (model != null) {
            setTradeModel(model, lots, mSymbolModel);
        }
        setDirection(mDirection);
    }

    public void setTradeModel(TradeRangeModel model, String lots, ItemDetail mSymbolModel) {
        // A null model is ignored and leaves lots and the current ranges untouched.
        if (model != null) {
            tradeRangeModel = model;
            this.lots = lots;
            refreshRange(false);
        }
    }

    private void refreshRange(boolean isFromButton) {
        // Recalculating first makes the expected loss and win strings current before they are
        // built into the titles.
        recalculate();
        String expectLossStr = "";
        // A negative result is rewritten with exactly one leading minus, so "-12.5" becomes
        // "-12.5USDT", while "3.2" becomes "3.2USDT".
        if (!TextUtils.isEmpty(expectLossText) && Double.parseDouble(expectLossText) < 0) {
            expectLossStr = "-" + expectLossText.replace("-", "") + "USDT";
        } else {
            expectLossStr = "" + expectLossText + "USDT";
        }
        String expectWinStr = "";
        if (!TextUtils.isEmpty(expectWinText) && Double.parseDouble(expectWinText) < 0) {
            expectWinStr = "-" + expectWinText.replace("-", "") + "USDT";
        } else {
            expectWinStr = "" + expectWinText + "USDT";
        }
        String lossStr = "";
        String winStr = "";
        if (fromType == FromType.MARKET_ORDER_MODIFY) {
            lossStr = context.getString(R.string.order_type_loss_and_win_key);
            winStr = context.getString(R.string.order_type_loss_and_win_key);
        } else {
            lossStr = context.getString(R.string.order_type_loss_key);
            winStr = context.getString(R.string.order_type_win_key);
        }
        if (isPointMode()) {
            mOrderTitleLoss.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_point_range), tradeRangeModel.pointMin, tradeRangeModel.pointMax + context.getString(R.string.order_type_modify_point) + lossStr + expectLossStr);
            mOrderTitleWin.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_point_range), tradeRangeModel.pointMin, tradeRangeModel.pointMax + context.getString(R.string.order_type_modify_point) + winStr + expectWinStr);
            // In point mode the inputs step by 1, and both loss and win are bounded by the same
            // pointMin and pointMax.
            mLossEditView.setMinSteps(1);
            mWinEditView.setMinSteps(1);
            mLossEditView.setMin(NumberUtils.parseDouble(tradeRangeModel.pointMin));
            mLossEditView.setMax(NumberUtils.parseDouble(tradeRangeModel.pointMax));
            mWinEditView.setMin(NumberUtils.parseDouble(tradeRangeModel.pointMin));
            mWinEditView.setMax(NumberUtils.parseDouble(tradeRangeModel.pointMax));
            if (tradeRangeModel.pointMax.contains(".")) {

                // Digit limits come from the written form of pointMax. For "100.5" the dot is at
                // index 3, so decimal = 5 - 3 - 1 = 1 and intlen = 5 - 1 - 1 = 3, giving limits
                // (5, 3, 1). For "500" the else branch gives (3, 3, 0).
                int decimal = tradeRangeModel.pointMax.length() - tradeRangeModel.pointMax.indexOf(".") - 1;
                int intlen = tradeRangeModel.pointMax.length() - decimal - 1;
                mLossEditView.setDigitLimits(tradeRangeModel.pointMax.length(), intlen, decimal);
                mWinEditView.setDigitLimits(tradeRangeModel.pointMax.length(), intlen, decimal);
            } else {
                mLossEditView.setDigitLimits(tradeRangeModel.pointMax.length(), tradeRangeModel.pointMax.length(), 0);
                mWinEditView.setDigitLimits(tradeRangeModel.pointMax.length(), tradeRangeModel.pointMax.length(), 0);
            }
            mLossEditView.setDefalutValue(tradeRangeModel.defaultLossPoint);
            mWinEditView.setDefalutValue(tradeRangeModel.defaultWinPoint);
        } else {
            // In price mode the loss title and the loss input bounds both take lossMaxPrice first
            // and lossMinPrice second, while the win side takes winMinPrice then winMaxPrice.
            mOrderTitleLoss.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_price_range), tradeRangeModel.lossMaxPrice + "", tradeRangeModel.lossMinPrice + lossStr + expectLossStr);
            mOrderTitleWin.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_price_range), tradeRangeModel.winMinPrice + "", tradeRangeModel.winMaxPrice + winStr + expectWinStr);
            mLossEditView.setMinSteps(tradeRangeModel.minStep);
            mWinEditView.setMinSteps(tradeRangeModel.minStep);
            mLossEditView.setMin(NumberUtils.parseFloat(tradeRangeModel.lossMaxPrice));
            mLossEditView.setMax(NumberUtils.parseFloat(tradeRangeModel.lossMinPrice));
            mWinEditView.setMin(NumberUtils.parseFloat(tradeRangeModel.winMinPrice));
            mWinEditView.setMax(NumberUtils.parseFloat(tradeRangeModel.winMaxPrice));
            // Price inputs allow ten characters with `digits` decimal places and 9 - digits
            // integer places; with digits = 2 that is (10, 7, 2).
            mLossEditView.setDigitLimits(10, 9 - tradeRangeModel.digits, tradeRangeModel.digits);
            mWinEditView.setDigitLimits(10, 9 - tradeRangeModel.digits, tradeRangeModel.digits);
            mLossEditView.setDefalutValue(tradeRangeModel.stopLossLimit);
            mWinEditView.setDefalutValue(tradeRangeModel.takeProfitLimit);
        }
        // Only mode switches post here. The handler calls refreshRange(false), which posts
        // nothing, so the refresh does not repeat, and removing first leaves at most one pending
        // 5006 message.
        if (isFromButton && messageHandler != null) {
            messageHandler.removeMessages(5006);
            messageHandler.sendEmptyMessage(5006);
        }
    }

    private void getCalculatePointData() {
        try {
            // Both point texts are turned into prices first, and the profit call receives those
            // converted prices as StopLoss and StopProfit.
            String lossStr = mLossEditView.getValueString();
            String winStr = mWinEditView.getValueString();
            stopLossValue = TradeRangeCalculator.lossPointToPrice(lossStr, tradeRangeModel);//点数转换成的角标值
            stopProfitValue = TradeRangeCalculator.winPointToPrice(winStr, tradeRangeModel);

            // The profit call is skipped while the loss input is hidden, so the expected texts
            // keep their previous values.
            if (mLossEditView.getVisibility() == VISIBLE) {
                calcParams.put("Direction", tradeRangeModel.tradeDir);
                // Long.parseLong throws on an empty or non-numeric codeId; the catch below then
                // leaves the expected texts unchanged.
                calcParams.put("CodeId", Long.parseLong(tradeRangeModel.codeId));
                // An empty openPrice falls back to the model's price, so an open price passed in
                // by the caller takes precedence.
                if (TextUtils.isEmpty(openPrice)) {
                    calcParams.put("OpenPrice", tradeRangeModel.price);
                } else {
                    calcParams.put("OpenPrice", openPrice);
                }
                calcParams.put("Volume", lots);
                calcParams.put("StopLoss", stopLossValue);
                calcParams.put("StopProfit", stopProfitValue);
                // The parameters go out as one JSON string and the reply is read as JSON with
                // optional expect_loss and expect_win keys; an empty reply sets both texts to
                // "0.0".
                String profit = AppTerminal.instance().CaclLimitExpectProfit(calcParams.toString());
                if (!TextUtils.isEmpty(profit)) {
                    JSONObject profitJson = new JSONObject(profit);
                    if (profitJson.has("expect_loss")) {
                        expectLossText = profitJson.getString("expect_loss");
                    }
                    if (profitJson.has("expect_win")) {
                        expectWinText = profitJson.getString("expect_win");
                    }
                } else {
                    expectLossText = "0.0";
                    expectWinText = "0.0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * One object is reused for every calculation, and put overwrites each of the six keys on every
     * call. As a field initializer it exists before initView attaches the text listeners that use
     * it.
     */
    private JSONObject calcParams = new JSONObject();

    private void getCalculatePriceData() {
        try {
            // In price mode the input text is sent unchanged as the stop values.
            stopLossValue = mLossEditView.getValueString();
            stopProfitValue = mWinEditView.getValueString();
            if (mLossEditView.getVisibility() == VISIBLE) {
                calcParams.put("Direction", tradeRangeModel.tradeDir);
                calcParams.put("CodeId", Long.parseLong(tradeRangeModel.codeId));
                if (TextUtils.isEmpty(openPrice)) {
                    calcParams.put("OpenPrice", tradeRangeModel.price);
                } else {
                    calcParams.put("OpenPrice", openPrice);
                }
                calcParams.put("Volume", lots);
                calcParams.put("StopLoss", stopLossValue);
                calcParams.put("StopProfit", stopProfitValue);
                Logger.debug("calculateLossAndWin", "getCalculatePriceData.before.mCalProfitJson=" + calcParams.toString());
                String profit = AppTerminal.instance().CaclLimitExpectProfit(calcParams.toString());
                Logger.debug("calculateLossAndWin", "getCalculatePriceData.after.profit=" + profit);
                if (!TextUtils.isEmpty(profit)) {
                    JSONObject profitJson = new JSONObject(profit);
                    if (profitJson.has("expect_loss")) {
                        expectLossText = profitJson.getString("expect_loss");
                    }
                    if (profitJson.has("expect_win")) {
                        expectWinText = profitJson.getString("expect_win");
                    }
                } else {
                    expectLossText = "0.0";
                    expectWinText = "0.0";
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passed to acceptDigit wherever an input is treated like an empty one: such an input is
     * cleared on a mode switch, returned unconverted by the price getters and skipped by
     * validation.
     */
    private int hideValue = 8;

    /**
     * Runs after switching to price mode, so each filled input still holds points and is rewritten
     * as the matching price; empty inputs stay empty.
     */
    private void applyPriceValues() {
        if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(hideValue)) {
            mLossEditView.setText("");
        } else {
            mLossEditView.setText(TradeRangeCalculator.lossPointToPrice(mLossEditView.getValueString(), tradeRangeModel) + "");
        }
        if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(hideValue)) {
            mWinEditView.setText("");
        } else {
            mWinEditView.setText(TradeRangeCalculator.winPointToPrice(mWinEditView.getValueString(), tradeRangeModel) + "");
        }
    }

    /**
     * The reverse of applyPriceValues: after switching to point mode, each filled input's price is
     * rewritten as points.
     */
    private void applyPointValues() {
        if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(hideValue)) {
            mLossEditView.setText("");
        } else {
            mLossEditView.setText(TradeRangeCalculator.lossPriceToPoint(mLossEditView.getValueString(), tradeRangeModel) + "");
        }
        if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(hideValue)) {
            mWinEditView.setText("");
        } else {
            mWinEditView.setText(TradeRangeCalculator.winPriceToPoint(mWinEditView.getValueString(), tradeRangeModel) + "");
        }
    }

    public void setTitleShow(boolean isShow) {
        if (isShow) {
            setViewVisible(morder_container_point, true);
        } else {
            setViewVisible(morder_container_point, false);
        }
    }

    /**
     * The value is written without conversion, so it must already be in the active mode's unit.
     */
    public void setLossValue(String defalutValue) {
        mLossEditView.setText(defalutValue);
    }

    public void setProfitValue(String defalutValue) {
        mWinEditView.setText(defalutValue);
    }


    /**
     * In point mode a filled input is converted to a price. Otherwise, including an empty point
     * input, the raw text is returned as is.
     */
    public String getLossPrice() {
        if (isPointMode()) {
            if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(hideValue)) {
            } else {
                return TradeRangeCalculator.lossPointToPrice(mLossEditView.getValueString(), tradeRangeModel) + "";
            }
        }
        return mLossEditView.getValueString();
    }

    /**
     * Unlike getLossPrice, this converts in price mode without an empty check, handing the raw
     * text to the calculator.
     */
    public String getLossPoint() {
        if (isPointMode()) {
            return mLossEditView.getValueString();
        }
        return TradeRangeCalculator.lossPriceToPoint(mLossEditView.getValueString(), tradeRangeModel);
    }

    /**
     * Mirrors getLossPrice for the profit input, converting with winPointToPrice.
     */
    public String getWinPrice() {
        if (isPointMode()) {
            if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(hideValue)) {
            } else {
                return TradeRangeCalculator.winPointToPrice(mWinEditView.getValueString(), tradeRangeModel) + "";
            }
        }
        return mWinEditView.getValueString();
    }

    /**
     * Mirrors getLossPoint for the profit input.
     */
    public String getWinPoint() {
        if (isPointMode()) {
            return mWinEditView.getValueString();
        }
        return TradeRangeCalculator.winPriceToPoint(mWinEditView.getValueString(), tradeRangeModel);
    }

    private void setViewVisible(View view, boolean visible) {
        view.setVisibility(visible ? VISIBLE : GONE);
    }

    /**
     * True only when orderTitleType holds the point constant; getPointType performs the same test.
     */
    public boolean isPointMode() {
        return orderTitleType == AppContances.ORDER_TITLE_POINT;
    }

    /**
     * 校验止损止盈输入，返回第一条错误信息
     */
    public String validateInput() {
        // Empty inputs count as valid and are grayed. The loss check runs first, so when both fail
        // the loss message is returned while the win title is still dimmed.
        String msg = "";
        if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(hideValue)) {
            mOrderTitleLoss.setTextColorsGray();
        } else {
            String err = getLossErrorMsg();
            if (!"".equals(err)) {
                msg = err;
                mOrderTitleLoss.dimTextColors();
            } else {
                mOrderTitleLoss.setTextColorsGray();
            }
        }
        if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(hideValue)) {
            mOrderTitleWin.setTextColorsGray();
        } else {
            String err = getWinErrorMsg();
            if (!"".equals(err)) {
                mOrderTitleWin.dimTextColors();
                if ("".equals(msg)) {
                    msg = err;
                }
            } else {
                mOrderTitleWin.setTextColorsGray();
            }
        }
        return msg;
    }

    /**
     * In point mode both sides use the same pointMin and pointMax range; in price mode the loss
     * side passes lossMaxPrice before lossMinPrice.
     */
    private String getLossErrorMsg() {
        if (isPointMode()) {
            return TradeRangeCalculator.calcLossPoint(tradeRangeModel.pointMin, tradeRangeModel.pointMax, mLossEditView.getValueString());
        }
        return TradeRangeCalculator.calcLossPrice(tradeRangeModel.lossMaxPrice, tradeRangeModel.lossMinPrice, mLossEditView.getValueString());
    }

    private String getWinErrorMsg() {
        if (isPointMode()) {
            return TradeRangeCalculator.calcWinPoint(tradeRangeModel.pointMin, tradeRangeModel.pointMax, mWinEditView.getValueString());
        }
        return TradeRangeCalculator.calcWinPrice(tradeRangeModel.winMinPrice, tradeRangeModel.winMaxPrice, mWinEditView.getValueString());
    }

    /**
     * Filled once in initView with the loss and win inner inputs, in that order.
     */
    private EditText[] editTexts;

    public EditText[] getEditTexts() {
        return editTexts;
    }

    /**
     * One listener is shared by both inner inputs, so it has to check which view it receives.
     */
    public void setFocusChange(OnFocusChangeListener mFocusChangListener) {
        mLossEditView.getNumericInput().setOnFocusChangeListener(mFocusChangListener);
        mWinEditView.getNumericInput().setOnFocusChangeListener(mFocusChangListener);
    }

    /**
     * Both inputs are emptied whenever the direction is set; the second argument is 1 for the loss
     * input and 2 for the profit input.
     */
    public void setDirection(int direction) {
        mLossEditView.setText("");
        mWinEditView.setText("");
        mLossEditView.setStepDirection(direction, 1);
        mWinEditView.setStepDirection(direction, 2);
    }

    public NumberInput getLossInput() {
        return mLossEditView.getNumericInput();
    }

    public NumberInput getWinInput() {
        return mWinEditView.getNumericInput();
    }

    /**
     * Only in point mode does the input that changed focus get its text rewritten from its own
     * getTextValue.
     */
    public void onFocusChanged(View view, boolean b) {
        if (view == getLossInput() && getPointType()) {
            getLossInput().setText(getLossInput().getTextValue());
        } else if (view == getWinInput() && getPointType()) {
            getWinInput().setText(getWinInput().getTextValue());
        }
    }

    public boolean getPointType() {
        return orderTitleType == AppContances.ORDER_TITLE_POINT;
    }

    /**
     * onViewClicked calls this before notifying its listeners, so focus is already gone when they
     * run.
     */
    public void clearFocus2() {
        getLossInput().clearFocus();
        getWinInput().clearFocus();
    }

    /**
     * Optional: every notification path checks it for null, so leaving it unset only skips the
     * callback.
     */
    public ErrorCheckListener errorCheckListener;

    public void setErrorCheckLisenter(ErrorCheckListener errorCheckLisenter) {
        this.errorCheckListener = errorCheckLisenter;
    }

    public ClearFocusListener clearFocusListener;

    public void setClearFocusLisenter(ClearFocusListener clearFocusLisenter) {
        this.clearFocusListener = clearFocusLisenter;
    }

    public interface ErrorCheckListener {
        void onErrorCheck();
    }

    public interface ClearFocusListener {
        void onClearFocus();
    }

    /**
     * Created without a Looper, so it posts to the looper of the thread that constructs the view;
     * 5006 is the only message code it handles.
     */
    public Handler messageHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 5006) {//延时算错误提示
                if (errorCheckListener != null) {
                    errorCheckListener.onErrorCheck();
                }
                refreshRange(false);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // The handler is nulled here, and every poster checks for null first. Messages therefore
        // stop once the view leaves the window, and a second detach finds it null.
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
        messageHandler = null;
    }

    /**
     * Starts in price mode, and only onViewClicked changes it.
     */
    private int orderTitleType = AppContances.ORDER_TITLE_PRICE;
    private FromType fromType = FromType.COMMON;

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    public TradeRangeModel getTradeRangeModel() {
        return tradeRangeModel;
    }

    /**
     * The type is used only when a new dialog is built, so while one exists later calls reshow it
     * with its original type. The dismiss listener drops the reference, so the next call builds a
     * fresh dialog.
     */
    public void showSwitchDialog(int type) {
        if (switchDialog == null) {
            switchDialog = new CommonSwitchDialog(context, type, "", new CommonSwitchDialog.SwitchActionListener() {
                @Override
                public void onPositive(boolean isboolean) {
                }

                @Override
                public void onNegative(boolean isboolean) {
                    switchDialog.dismiss();
                }
            });
        }
        switchDialog.show();
        switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (switchDialog != null) {
                    switchDialog.dismiss();
                    switchDialog = null;
                }
            }
        });
    }

    /**
     * All three constructors end in initView, so the layout and bindings exist by the time any
     * constructor returns.
     */
    public OrderBottomViewNew(Context context) {
        super(context);
        initView(context);
    }

    public OrderBottomViewNew(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public OrderBottomViewNew(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        this.context = context;
        layoutInflater = LayoutInflater.from(context);
        View view = layoutInflater.inflate(R.layout.order_bottom_view_new, null, false);
        addView(view);
        // Binding must come before every following line, all of which use fields the binder
        // assigns.
        ButterKnife.bind(this, view);
        mOrderTitleLoss.setTitleView(R.string.order_title_loss);
        mOrderTitleLoss.setTitleViewVisible(GONE);
        mOrderTitleWin.setTitleView(R.string.order_title_profit);
        mOrderTitleWin.setTitleViewVisible(GONE);
        editTexts = new EditText[]{mLossEditView.getNumericInput(), mWinEditView.getNumericInput()};
        mLossEditView.getNumericInput().setHint(R.string.order_title_empty);
        mWinEditView.getNumericInput().setHint(R.string.order_title_empty);
        // Each edit recomputes the expected values at once and replaces any pending 5006 message.
        // Several edits handled before the looper runs therefore produce one error check and one
        // title refresh.
        mLossEditView.setAfterTextChangedListener(new NumberInput.AfterTextChangedListener() {
            @Override
            public void onAfterTextChanged(EditText editText, Editable s) {
                String sourcelossStr = s.toString();
                if (sourcelossStr.length() >= 1) {
                    NumberUtils.parseDouble(sourcelossStr);
                }
                recalculate();
                if (messageHandler != null) {
                    messageHandler.removeMessages(5006);
                    messageHandler.sendEmptyMessage(5006);
                }
            }
        });
        mWinEditView.setAfterTextChangedListener(new NumberInput.AfterTextChangedListener() {
            @Override
            public void onAfterTextChanged(EditText editText, Editable s) {
                String sourceWinStr = s.toString();
                if (sourceWinStr.length() >= 1) {
                    NumberUtils.parseDouble(sourceWinStr);
                }
                recalculate();
                if (messageHandler != null) {
                    messageHandler.removeMessages(5006);
                    messageHandler.sendEmptyMessage(5006);
                }
            }
        });
        // An empty model keeps refreshRange and the calculators from meeting null before
        // setTradeModel supplies real data.
        tradeRangeModel = new TradeRangeModel();
        // The two left icons open the switch dialog with different type codes: 102 for loss and
        // 103 for profit.
        morder_input_loss_left_iv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick(View v) {
                showSwitchDialog(102);
            }
        });
        morder_input_win_left_iv.setOnClickListener(new DebouncedClickListener() {
            @Override
            protected void onViewClick(View v) {
                showSwitchDialog(103);
            }
        });
    }
}
