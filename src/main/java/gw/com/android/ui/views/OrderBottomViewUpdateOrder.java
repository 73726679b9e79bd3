/*
 * A LinearLayout panel for entering an order's stop-loss and take-profit, either as points or as
 * prices, with the active mode held in orderTitleType. Clicking a mode title converts both
 * editors' text through TradeRangeCalculator. refreshRangeAndInputs then recomputes the expected
 * loss and win through AppTerminal's CaclLimitExpectProfit, rewrites the range titles, bounds,
 * step and digit limits for the mode, and posts a message on handler. The getters return loss and
 * win as price or as point whatever the current mode. tradeRange, calcParams, context, volume and
 * openPrice are read along these paths.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.AppContances;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.trade.TradeRangeCalculator;
import gw.com.android.ui.trade.TradeRangeModel;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;
import www.com.library.view.NumberInput;
import www.com.library.view.TintImageView;

public class OrderBottomViewUpdateOrder extends LinearLayout {

    private Context context;
    /**
     * Public so an owner can install it. When non-null, refreshRangeAndInputs posts message 5006
     * on it, and onDetachedFromWindow clears and drops it.
     */
    public Handler handler;
    // 报价
    TextView mPricView;
    // 止损
    TitleRangeView mOrderTitleLoss;
    // 止盈
    TitleRangeView mOrderTitleWin;


    /**
     * Public editors holding the current stop-loss and take-profit text, in points or in prices
     * depending on orderTitleType.
     */
    public NumericDownUpEdit mLossEditView;
    public NumericDownUpEdit mWinEditView;
    // 展开收缩
    TintImageView mArrow;
    // 止损
    View mLossLayout;
    // 止盈
    View mWinLayout;

    View morder_input_loss_left_iv;
    View morder_input_win_left_iv;
    View morder_container_point;

    LinearLayout llMorderTitleExpire;
    TintImageView morderTypeSwitchPrice;
    TintImageView morderTypeSwitchPoint;

    /**
     * Chooses the label keys for the range titles; MARKET_ORDER_MODIFY gives both titles the same
     * key.
     */
    private FromType fromType;
    /**
     * Compared only against AppContances.ORDER_TITLE_POINT, so any other value, including the
     * default 0 if that differs from the point constant, counts as price mode.
     */
    private int orderTitleType;
    private TradeRangeModel tradeRange;
    /**
     * Passed to acceptDigit when deciding whether an editor's text is cleared or returned instead
     * of converted.
     */
    private int editState;
    /**
     * lossValue and winValue hold stop-loss and take-profit as prices; they are sent as StopLoss
     * and StopProfit in the expected-profit request.
     */
    private String lossValue;
    private String winValue;
    /**
     * Strings taken from the expected-profit result and formatted into the range titles. They keep
     * their previous values when a calculation is skipped or fails.
     */
    private String expectLoss;
    private String expectWin;
    /**
     * One request object reused for every calculation; each call overwrites the same keys before
     * serializing it.
     */
    private JSONObject calcParams;
    private String volume;  // 数量,要算手数的
    /**
     * When empty, tradeRange.price is sent as OpenPrice instead.
     */
    private String openPrice;  // 挂单价

    public void setFromType(FromType fromType) {
        this.fromType = fromType;
    }

    /** 计算止损、止盈、预期盈亏  */
    private void updateCalculatedData() {
        // Point mode first converts the editor text to prices; price mode sends the text directly.
        if (isPointMode()) {
            getCalculatePointData();
        } else {
            getCalculatePriceData();
        }
    }



    void onFoldView(View v) {
        long now = System.currentTimeMillis();
        // Any visibility other than GONE, including INVISIBLE, counts as shown, so a click in that
        // state folds the panel.
        setFoldView(mLossLayout.getVisibility() == View.GONE);
        long costTime = System.currentTimeMillis() - now;
        Logger.debug("OrderBottomView","OrderBottomView.onFoldView.costTime="+costTime);
    }

    public void onViewClicked(View view) {
        // The conversions below assume the text is still in the mode being left.
        switch (view.getId()) {
            case R.id.morder_title_expire_point:
                // Clicking the mode that is already active leaves the text alone, but the refresh
                // below still runs.
                if (isPointMode()) break;
                orderTitleType = AppContances.ORDER_TITLE_POINT;
                mLossEditView.setPointVisible(View.VISIBLE);
                mWinEditView.setPointVisible(View.VISIBLE);
                convertToPoint();
                break;

            case R.id.morder_title_expire_price:
                if (!isPointMode()) break;
                orderTitleType = AppContances.ORDER_TITLE_PRICE;
                mLossEditView.setPointVisible(View.GONE);
                mWinEditView.setPointVisible(View.GONE);
                convertToPrice();
                break;

        }
        // Runs after orderTitleType changes, so the ranges and expected values match the new mode.
        refreshRangeAndInputs(true);

        // 清除输入框光标
        clearInputFocus();
        // Listeners run after the refresh and the focus clearing, so they see the new ranges and
        // values.
        if (clearFocusListener != null) clearFocusListener.onClearFocus();
        if (errorCheckListener != null) errorCheckListener.onErrorCheck();
        // 更新TITLE显示
        updateSwitchIcons();
    }

    /**
     * Marks the selected mode's icon as chosen and the other as not chosen.
     */
    private void updateSwitchIcons() {
        if(orderTitleType == AppContances.ORDER_TITLE_POINT){
            morderTypeSwitchPoint.setImageResource(R.mipmap.a_quote_choose);
            morderTypeSwitchPrice.setImageResource(R.mipmap.a_quote_nochoose);
        }else{
            morderTypeSwitchPoint.setImageResource(R.mipmap.a_quote_nochoose);
            morderTypeSwitchPrice.setImageResource(R.mipmap.a_quote_choose);
        }
    }

    /**
     * 设置展开或收缩止损、止盈部分
     */
    public void setFoldView(boolean show) {
        // The arrow is made visible on both paths, so folding never hides it.
        mArrow.setVisibility(View.VISIBLE);
        if (show) {
            mLossLayout.setVisibility(View.VISIBLE);
            mWinLayout.setVisibility(View.VISIBLE);
            llMorderTitleExpire.setVisibility(View.VISIBLE);
            mArrow.setImageResource(R.mipmap.a_small_developup);
        } else {
            mLossLayout.setVisibility(View.GONE);
            mWinLayout.setVisibility(View.GONE);
            llMorderTitleExpire.setVisibility(GONE);
            mArrow.setImageResource(R.mipmap.a_small_developdown);
        }
    }

    /**
     * Reports the loss layout's visibility; setFoldView always sets the win layout to the same
     * value.
     */
    public int getFoldViewVisibility(){
        return mLossLayout.getVisibility();
    }

    /**
     * 更新止损、止盈范围及预期盈亏显示
     */
    private void refreshRangeAndInputs(boolean triggerCallback) {

        // Runs first so expectLoss and expectWin are current when the titles are built.
        updateCalculatedData();
        String lossPrice = "";
        String winPrice = "";
        // A negative expected value moves its sign before the dollar: "-12.5" becomes "-$12.5",
        // while "3" becomes "$3". An empty or null value skips the parse and is concatenated as it
        // is. Non-numeric text makes parseDouble throw out of this method.
        if(!TextUtils.isEmpty(expectLoss) && Double.parseDouble(expectLoss) < 0){
            lossPrice = "-$"+expectLoss.replace("-","");
        }else{
            lossPrice = "$"+expectLoss;
        }
        if(!TextUtils.isEmpty(expectWin) && Double.parseDouble(expectWin) < 0){
            winPrice = "-$"+expectWin.replace("-","");
        }else{
            winPrice = "$"+expectWin;
        }

        String lossKeyName;
        String winKeyName;
        // In a market-order modify both titles use the same combined key; otherwise the loss and
        // win keys differ.
        if (fromType == FromType.MARKET_ORDER_MODIFY) {
            lossKeyName =context.getString(R.string.order_type_loss_and_win_key);
            winKeyName = context.getString(R.string.order_type_loss_and_win_key);
        }else{
            lossKeyName = context.getString(R.string.order_type_loss_key);
            winKeyName = context.getString(R.string.order_type_win_key);
        }
        //根据设置的标题显示切换点差与行情显示
        if (isPointMode()) {
            // The max argument carries pointMax followed by the point unit, the key name and the
            // formatted expected value.
            mOrderTitleLoss
                    .setRangeTextWithPrefix(context.getString(R.string.order_type_modify_point_range), tradeRange.pointMin, tradeRange.pointMax + context.getString(R.string.order_type_modify_point)+lossKeyName+lossPrice);
            mOrderTitleWin
                    .setRangeTextWithPrefix(context.getString(R.string.order_type_modify_point_range), tradeRange.pointMin, tradeRange.pointMax + context.getString(R.string.order_type_modify_point)+winKeyName+winPrice);

            // Points move in whole steps, and both editors share the same point range as their
            // bounds.
            mLossEditView.setMinSteps(1d);
            mWinEditView.setMinSteps(1d);
            mLossEditView.setMin(NumberUtils.parseDouble(tradeRange.pointMin));
            mLossEditView.setMax(NumberUtils.parseDouble(tradeRange.pointMax));
            mWinEditView.setMin(NumberUtils.parseDouble(tradeRange.pointMin));
            mWinEditView.setMax(NumberUtils.parseDouble(tradeRange.pointMax));
            // The digit limits follow pointMax's text. For "123.45", decimalLength = 6 - 3 - 1 = 2
            // and the integer limit = 6 - 2 - 1 = 3, giving (6, 3, 2). For "500" the limits are
            // (3, 3, 0).
            if(tradeRange.pointMax.contains(".")){
                int decimalLength = tradeRange.pointMax.length() - tradeRange.pointMax.indexOf(".") -1;
                int decimalLengthPrice = tradeRange.pointMax.length() - decimalLength -1;
                mLossEditView.setDigitLimits(tradeRange.pointMax.length(),decimalLengthPrice,decimalLength);
                mWinEditView.setDigitLimits(tradeRange.pointMax.length(),decimalLengthPrice,decimalLength);
            }else{
                mLossEditView.setDigitLimits(tradeRange.pointMax.length(),tradeRange.pointMax.length(),0);
                mWinEditView.setDigitLimits(tradeRange.pointMax.length(),tradeRange.pointMax.length(),0);
            }

            // Defaults are reset on every refresh, in both modes, from that mode's fields in
            // tradeRange.
            mLossEditView.setDefalutValue(tradeRange.defaultLossPoint);
            mWinEditView.setDefalutValue(tradeRange.defaultWinPoint);
        } else {
            // The loss title lists lossMaxPrice before lossMinPrice. The editor below uses
            // lossMaxPrice as its minimum and lossMinPrice as its maximum, so the title and bounds
            // agree. The win side uses winMinPrice and then winMaxPrice.
            mOrderTitleLoss.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_price_range),
                    "$"+tradeRange.lossMaxPrice, "$" + tradeRange.lossMinPrice + lossKeyName+lossPrice);
            mOrderTitleWin.setRangeTextWithPrefix(context.getString(R.string.order_type_modify_price_range),
                    "$"+tradeRange.winMinPrice, "$" + tradeRange.winMaxPrice + winKeyName+winPrice);

            mLossEditView.setMinSteps(tradeRange.minStep);
            mWinEditView.setMinSteps(tradeRange.minStep);
            mLossEditView.setMin(NumberUtils.parseFloat(tradeRange.lossMaxPrice));
            mLossEditView.setMax(NumberUtils.parseFloat(tradeRange.lossMinPrice));
            mWinEditView.setMin(NumberUtils.parseFloat(tradeRange.winMinPrice));
            mWinEditView.setMax(NumberUtils.parseFloat(tradeRange.winMaxPrice));
            // Allows ten characters in all, with tradeRange.digits after the point and 9 - digits
            // before it; for example, digits 2 gives (10, 7, 2).
            mLossEditView.setDigitLimits(10, 9 - tradeRange.digits, tradeRange.digits);
            mWinEditView.setDigitLimits(10, 9 - tradeRange.digits, tradeRange.digits);
            mLossEditView.setDefalutValue(tradeRange.stopLossLimit);
            mWinEditView.setDefalutValue(tradeRange.takeProfitLimit);
        }

        // 触发错误检查消息
        if (triggerCallback) {
            if (handler != null) {
                handler.removeMessages(5006);
                handler.sendEmptyMessage(5006);
            }
        }
    }

    /**
     * Converts both point entries to prices and stores them in lossValue and winValue before
     * building the request.
     */
    private void getCalculatePointData(){
        try {
            String lossPoint = mLossEditView.getValueString();
            String winPoint = mWinEditView.getValueString();
            lossValue = TradeRangeCalculator.lossPointToPrice(lossPoint,tradeRange);
            winValue = TradeRangeCalculator.winPointToPrice(winPoint,tradeRange);
            // The calculation runs only while the loss editor is visible; otherwise expectLoss and
            // expectWin keep what they held.
            if (mLossEditView.getVisibility() == VISIBLE) {
                calcParams.put("Direction", tradeRange.tradeDir);
                // parseLong throws on a non-numeric codeId. The catch then leaves the expected
                // values unchanged, though lossValue and winValue already hold the new prices.
                calcParams.put("CodeId", Long.parseLong(tradeRange.codeId));
                if(TextUtils.isEmpty(openPrice)){
                    calcParams.put("OpenPrice", tradeRange.price);// 开仓价
                }else{
                    calcParams.put("OpenPrice", openPrice);// 挂单价
                }
                calcParams.put("Volume", volume);
                calcParams.put("StopLoss", lossValue);// 止损
                calcParams.put("StopProfit",winValue);// 止盈
                // The result is read as JSON. A missing key leaves the matching expected value as
                // it was, and an empty result resets both values to "0.0".
                String profit = AppTerminal.instance().CaclLimitExpectProfit(calcParams.toString());
                if (!TextUtils.isEmpty(profit)) {
                    JSONObject jsonObject = new JSONObject(profit);
                    if(jsonObject.has("expect_loss")){
                        expectLoss=jsonObject.getString("expect_loss");
                    }
                    if(jsonObject.has("expect_win")){
                        expectWin=jsonObject.getString("expect_win");
                    }
                } else {
                    expectLoss="0.0";
                    expectWin="0.0";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 按价格计算预期盈亏
     */
    private void getCalculatePriceData() {
        try {
            // In price mode the editor text is already the price, so it is sent unchanged.
            lossValue = mLossEditView.getValueString();
            winValue = mWinEditView.getValueString();
            // Builds the same request and handles the result as getCalculatePointData does, with
            // debug logging of the request and the reply.
            if (mLossEditView.getVisibility() == VISIBLE) {
                calcParams.put("Direction", tradeRange.tradeDir);
                calcParams.put("CodeId", Long.parseLong(tradeRange.codeId));
                if(TextUtils.isEmpty(openPrice)){
                    calcParams.put("OpenPrice", tradeRange.price);// 开仓价
                }else{
                    calcParams.put("OpenPrice", openPrice);// 挂单价
                }
                calcParams.put("Volume", volume);
                calcParams.put("StopLoss", lossValue);// 止损
                calcParams.put("StopProfit",winValue);// 止盈
                Logger.debug("calculateLossAndWin","getCalculatePriceData.before.mCalProfitJson="+calcParams.toString());
                String profit = AppTerminal.instance().CaclLimitExpectProfit(calcParams.toString());
                Logger.debug("calculateLossAndWin","getCalculatePriceData.after.profit="+profit);
                if (!TextUtils.isEmpty(profit)) {
                    JSONObject jsonObject = new JSONObject(profit);
                    if(jsonObject.has("expect_loss")){
                        expectLoss=jsonObject.getString("expect_loss");
                    }
                    if(jsonObject.has("expect_win")){
                        expectWin=jsonObject.getString("expect_win");
                    }
                } else {
                    expectLoss="0.0";
                    expectWin="0.0";
                }

            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }



    /**
     * 切换成行情显示
     */
    private void convertToPrice() {
        // An editor whose text is empty, or for which acceptDigit(editState) is true, is cleared.
        // Otherwise its text is read as points and replaced with the converted price.
        if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(editState)) {
            mLossEditView.setText("");
        } else {
            mLossEditView.setText(
                    TradeRangeCalculator.lossPointToPrice(mLossEditView.getValueString(), tradeRange) + "");
        }

        if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(editState)) {
            mWinEditView.setText("");
        } else {
            mWinEditView.setText(
                    TradeRangeCalculator.winPointToPrice(mWinEditView.getValueString(), tradeRange) + "");
        }
    }

    /**
     * 切换成点差显示
     */
    private void convertToPoint() {
        // Same rule in the other direction: empty or acceptDigit text is cleared, and any other
        // text is read as a price and replaced with points.
        if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(editState)) {
            mLossEditView.setText("");
        } else {
            mLossEditView.setText(
                    TradeRangeCalculator.lossPriceToPoint(mLossEditView.getValueString(), tradeRange) + "");
        }

        if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(editState)) {
            mWinEditView.setText("");
        } else {
            mWinEditView.setText(
                    TradeRangeCalculator.winPriceToPoint(mWinEditView.getValueString(), tradeRange) + "");
        }
    }

    /**
     * Sets morder_container_point to VISIBLE or GONE.
     */
    public void setTitleShow(boolean isShow) {
        if (isShow) {
            setViewShown(morder_container_point, true);
        } else {
            setViewShown(morder_container_point, false);
        }
    }

    /**
     * Writes raw text without recalculating; the getters below read it in the current mode's
     * units.
     */
    public void setLossValue(String value) {
        mLossEditView.setText(value);
    }

    public void setProfitValue(String value) {
        mWinEditView.setText(value);
    }

    /* 获取当前显示的止损或盈利的值 */
    public String getLossPrice() {
        // In point mode, text that is empty or passes acceptDigit(editState) is returned
        // unconverted. Price mode always returns the text as it is.
        if (isPointMode()) {
            // 点差转化为金额
            if (mLossEditView.isTextEmpty() || mLossEditView.acceptDigit(editState)) {
                return mLossEditView.getValueString();
            } else {
                return TradeRangeCalculator.lossPointToPrice(mLossEditView.getValueString(), tradeRange) + "";
            }
        } else {
            return mLossEditView.getValueString();
        }
    }

    /**
     * Price mode converts through lossPriceToPoint with no empty-text check, unlike getLossPrice.
     */
    public String getLossPoint() {
        if (isPointMode()) {
            return mLossEditView.getValueString();
        } else {
            return TradeRangeCalculator.lossPriceToPoint(mLossEditView.getValueString(), tradeRange);
        }
    }

    /**
     * Mirrors getLossPrice for the take-profit editor.
     */
    public String getWinPrice() {
        if (isPointMode()) {
            // 点差转化为金额
            if (mWinEditView.isTextEmpty() || mWinEditView.acceptDigit(editState)) {
                return mWinEditView.getValueString();
            } else {
                return TradeRangeCalculator.winPointToPrice(mWinEditView.getValueString(), tradeRange) + "";
            }
        } else {
            return mWinEditView.getValueString();
        }
    }

    public String getWinPoint() {
        if (isPointMode()) {
            return mWinEditView.getValueString();
        } else {
            return TradeRangeCalculator.winPriceToPoint(mWinEditView.getValueString(), tradeRange);
        }
    }



    private void setViewShown(View v, boolean isShown) {
        v.setVisibility(isShown ? View.VISIBLE : View.GONE);
    }

    public boolean isPointMode() {
        return orderTitleType == AppContances.ORDER_TITLE_POINT;
    }

    /*检查止损数值合法性*/
    private String getLossErrorMsg() {

        // Checks the range in the current mode's units. The price branch passes lossMaxPrice and
        // lossMinPrice in the same order used for the editor bounds.
        if (isPointMode()) {
            return TradeRangeCalculator.calcLossPoint(tradeRange.pointMin, tradeRange.pointMax,
                    mLossEditView.getValueString());
        } else {
            return TradeRangeCalculator.calcLossPrice(tradeRange.lossMaxPrice, tradeRange.lossMinPrice,
                    mLossEditView.getValueString());
        }
    }

    /*检查盈利数值合法性*/
    private String getWinErrorMsg() {
        if (isPointMode()) {
            return TradeRangeCalculator.calcWinPoint(tradeRange.pointMin, tradeRange.pointMax,
                    mWinEditView.getValueString());
        } else {
            return TradeRangeCalculator.calcWinPrice(tradeRange.winMinPrice, tradeRange.winMaxPrice,
                    mWinEditView.getValueString());
        }
    }

    /**
     * One listener is shared by both editors' inner inputs, so it has to tell them apart by the
     * view it receives.
     */
    public void setFocusChange(View.OnFocusChangeListener listener) {
        mLossEditView.getNumericInput().setOnFocusChangeListener(listener);
        mWinEditView.getNumericInput().setOnFocusChangeListener(listener);
    }

    public NumberInput getLossInput() {
        return mLossEditView.getNumericInput();
    }

    public NumberInput getWinInput() {
        return mWinEditView.getNumericInput();
    }

    /**
     * Returns the same value as isPointMode.
     */
    public boolean getPointType() {
        return orderTitleType == AppContances.ORDER_TITLE_POINT;
    }

    public TradeRangeModel getTradeRangeModel() {
        return tradeRange;
    }

    /**
     * 清空输入框光标
     */
    public void clearInputFocus() {
        // onViewClicked calls this before the listeners, so neither input has focus when they run.
        getLossInput().clearFocus();
        getWinInput().clearFocus();
    }

    public interface ErrorCheckListener {
        void onErrorCheck();
    }

    public interface ClearFocusListener {
        void onClearFocus();
    }

    /**
     * Optional; onViewClicked calls each listener only when it is non-null, after the refresh.
     */
    public ErrorCheckListener errorCheckListener;
    public ClearFocusListener clearFocusListener;

    public void setErrorCheckLisenter(ErrorCheckListener lisenter) {
        errorCheckListener = lisenter;
    }

    public void setClearFocusLisenter(ClearFocusListener lisenter) {
        clearFocusListener = lisenter;
    }

    public enum FromType {
        COMMON, /* 普通的止损止盈逻辑 */
        MARKET_ORDER_MODIFY /* 市价单修改中切换进来的止损止盈逻辑 */
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (handler != null) {
            // A null token removes every pending callback and message, including any queued 5006.
            // Nulling the field then makes later refreshes skip posting.
            handler.removeCallbacksAndMessages(null);
        }
        handler = null;
    }

    protected OrderBottomViewUpdateOrder() {
        super(null);
    }


}
