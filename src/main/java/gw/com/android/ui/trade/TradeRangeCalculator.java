/*
 * Validates trade input and converts between stop-loss/take-profit prices and point counts.
 * checkTradable gates an order on network and socket state and on the product's tradable code,
 * showing a configured error message in a dialog when it blocks. The fill methods write allowed
 * price ranges into a TradeRangeModel from a tick and a symbol, treating the symbol's MinPrice and
 * MaxPrice as offsets from a base price. Afterward the point/price converters read that model's
 * tradeDir, price, digits, pointValue, pointSize and pointDigits. The lot and price checks return
 * an error text from the error config, or an empty string when the value passes.
 */
package gw.com.android.ui.trade;

import android.app.Activity;
import android.text.TextUtils;

import app.common.AppLogger;
import app.common.ReconnectManager;

import app.pagedata.ItemDetail;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.views.NumerOperationEdit;

import java.math.BigDecimal;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.NumberUtils;

/**
 * 交易校验及止损止盈范围、点数与价格换算
 */
public class TradeRangeCalculator {

    /**
     * Same as the five-argument form with the network and socket check turned on.
     */
    public static boolean checkTradable(Activity activity, int zoneType, int Tradable ,boolean isOpenOrder){
       return checkTradable(activity,zoneType,Tradable,isOpenOrder ,true);
    }
    public static boolean checkTradable(Activity activity, int zoneType, int Tradable ,boolean isOpenOrder, boolean checkNetWork)  {
        if (null == activity) {
            // A null activity is replaced by the top activity of the stack, which then hosts any
            // dialog.
            activity = ActivityStack.getInstance().getTopActivity();
        }
        String errMsg = null;

        if (checkNetWork) {
            // Without network the check fails silently; when either the notification or the socket
            // connection is down, it shows the reconnect dialog instead of an error message.
            if (!NetworkUtils.isActivityNetworkAvailable()) {
            return false;
            }

            if (!(ReconnectManager.getInstance().notificationConnected &&
                    ReconnectManager.getInstance().socketConnected)) {
                ReconnectManager.getInstance().showReconnectDialog(activity);
                return false;
            }
        }

        // Zone type 3 always blocks with error 1018, whatever the tradable code.
        if (zoneType == 3 ){
            errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1018");
        }else {
            // Tradable 1 passes. Codes 0, 2, 3 and 4 map to errors 1016 to 1019, and 5 maps to
            // 1020 only when opening an order; other codes, and 5 on a close, pass.
            if (Tradable != 1) {
                if (Tradable == 0) {
                    errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1016");
                } else if (Tradable == 2) {
                    errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1017");
                } else if (Tradable == 3) {
                    errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1018");
                } else if (Tradable == 4) {
                    errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1019");
                } else if (isOpenOrder && Tradable == 5) {
                    errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1020");
                }
            }
        }

        // Only a null message lets the trade through; any text found in config is shown in a
        // dialog and blocks the trade.
        if (null == errMsg) {
            return true;
        }

        MessageDialog mMsgDlg = MessageDialog.createWithTitleAndContent(activity, "", errMsg);
        mMsgDlg.show();
        return false;
    }

    /**
     * Returns an empty string when the lot is valid, error 1023 when it is malformed, zero or
     * outside [minLot, maxLot], and error 1053 with the step filled in when it is not a multiple
     * of stepLot.
     */
    public static String checkLot(String minLot, String maxLot, String stepLot,String lot){
        String errorMessage = "";

        // A lot equal to the minimum or maximum to two decimals is accepted at once, skipping the
        // format and step checks.
        if (NumberUtils.isEqual(NumberUtils.parseFloat(lot),NumberUtils.parseFloat(minLot),2) || NumberUtils.isEqual(NumberUtils.parseFloat(lot),NumberUtils.parseFloat(maxLot),2)){
            return errorMessage;
        }else {

            // Catches an empty lot or one with nothing before the decimal point, for example ".5",
            // whose first split part is empty.
            if (lot.isEmpty() || lot.indexOf(".") != -1) {
                String[] temp = lot.split("\\.");
                if (temp == null || temp.length == 0 || "".equals(temp[0])) {
                    return ConfigUtil.instance().getErrorConfigObject().optString("1023");
                }
            }

            float curLot = NumberUtils.parseFloat(lot);
            // Zero and out-of-range lots fail with the same 1023 message as malformed ones.
            if (NumberUtils.isEqual(curLot,0,2) || NumberUtils.isLess(curLot,NumberUtils.parseFloat(minLot),2) ||NumberUtils.isGreater(curLot,NumberUtils.parseFloat(maxLot), 2)) {
                return ConfigUtil.instance().getErrorConfigObject().optString("1023");
            }

            // Both values are scaled to hundredths before the modulo. For example, lot 0.35 with
            // step 0.1 gives 35 % 10 = 5, which is an error, while lot 0.30 gives 30 % 10 = 0,
            // which passes.
            float mtempLot = Float.valueOf(NumberUtils.roundFloat(2,curLot * 100));
            float mUnitLot = Float.valueOf(NumberUtils.roundFloat(2,NumberUtils.parseFloat(stepLot)* 100));
            int mModel = (int) (mtempLot % mUnitLot);
            if (!NumberUtils.isEqual(mModel,0,2)) {
                errorMessage = ConfigUtil.instance().getErrorConfigObject().optString("1053").replace("%s",stepLot);
            }

            return errorMessage;
        }

    }

    /**
     * Each of these five wrappers checks a value against its own bounds and reports a different
     * error id; all of them let an empty input pass.
     */
    public static String calcLossPoint(String minLossPoint, String maxLossPoint, String lossPoint ){
        return checkPriceByError(minLossPoint,maxLossPoint,lossPoint,"1026");
    }

    public static String calcWinPoint(String minWinPoint, String maxWinPoint, String winPoint ){
        return checkPriceByError(minWinPoint,maxWinPoint,winPoint,"1028");
    }

    public static String calcLossPrice(String minLossPrice, String maxLossPrice, String lossPrice ){
        return checkPriceByError(minLossPrice,maxLossPrice,lossPrice ,"1025");
    }

    public static String calcWinPrice(String minWinPrice, String maxWinPrice, String winPrice ){
        return checkPriceByError(minWinPrice,maxWinPrice,winPrice ,"1027");
    }

    public static String calcApplyPrice(String minApplyPrice, String maxApplyPrice, String applyPrice ){
        return checkPriceByError(minApplyPrice,maxApplyPrice,applyPrice ,"1024");
    }

    private static String checkPriceByError(String minPrice, String maxPrice, String mPrice ,String errorId){
        return checkPriceRange(minPrice,maxPrice,mPrice,errorId,false);
    }

    /**
     * The range test is strict, so values equal to a bound pass. An empty value passes unless
     * needVerifyNull is set, and any exception is printed, leaving the result empty, which means
     * it passes.
     */
    private static String checkPriceRange(String minPrice, String maxPrice, String mPrice, String errorId, boolean needVerifyNull) {
        String errorMessage = "";

        try {
            if (TextUtils.isEmpty(mPrice)) {
                if (!needVerifyNull) {
                    errorMessage = "";
                } else {
                    errorMessage =  ConfigUtil.instance().getErrorConfigObject().optString(errorId);
                }
            } else if (NumberUtils.parseFloat(mPrice) < NumberUtils.parseFloat(minPrice)) {
                errorMessage = ConfigUtil.instance().getErrorConfigObject().optString(errorId);
            } else if (NumberUtils.parseFloat(mPrice) > NumberUtils.parseFloat(maxPrice)) {
                errorMessage = ConfigUtil.instance().getErrorConfigObject().optString(errorId);
            }
        }catch (Exception e){
            e.printStackTrace();
        }

        return errorMessage;
    }

    /**
     * Fills the ranges for a market order from the tick's BuyPrice in the buy direction (1) and
     * its SellPrice otherwise. MinPrice and MaxPrice are distances from that price. For example,
     * buying at 1.2000 with offsets 0.0010 and 0.0500 gives stop-loss prices 1.1500 to 1.1990 and
     * take-profit prices 1.2010 to 1.2500.
     */
    public static void fillRangeByBuyPrice(ItemDetail mTickModel, ItemDetail mSymbolModel,
                                           TradeRangeModel mRangeModel, int mTradeDir) {
        if ((mTickModel == null) || (mSymbolModel == null))
            return;
        mRangeModel.tradeDir = mTradeDir;
        mRangeModel.codeId = mTickModel.getString("CodeId");
        mRangeModel.setSymbol(mSymbolModel);
        double minPrice = NumberUtils.parseDouble(mSymbolModel.getString("MinPrice"));
        double maxPrice = NumberUtils.parseDouble(mSymbolModel.getString("MaxPrice"));
        if (mTradeDir == 1) {// 买
            mRangeModel.price = mTickModel.getString("BuyPrice");
            mRangeModel.lossMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.lossMinPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.winMinPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.winMaxPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            // In both directions the limits are the stop-loss and take-profit prices nearest the
            // base price, one MinPrice away from it.
            mRangeModel.stopLossLimit = mRangeModel.lossMinPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMinPrice;
        } else { // 卖
            mRangeModel.price = mTickModel.getString("SellPrice");
            mRangeModel.lossMaxPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.lossMinPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.winMinPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.winMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.stopLossLimit = mRangeModel.lossMaxPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMaxPrice;
        }
    }

    /**
     * Same ranges as fillRangeByBuyPrice, but the tick sides are swapped: buy uses SellPrice and
     * sell uses BuyPrice.
     */
    public static void fillRangeBySellPrice(ItemDetail mTickModel, ItemDetail mSymbolModel,
                                            TradeRangeModel mRangeModel, int mTradeDir) {
        if ((mTickModel == null) || (mSymbolModel == null))
            return;

        mRangeModel.tradeDir = mTradeDir;
        mRangeModel.codeId = mTickModel.getString("CodeId");
        mRangeModel.setSymbol(mSymbolModel);
        double minPrice = NumberUtils.parseDouble(mSymbolModel.getString("MinPrice"));
        double maxPrice = NumberUtils.parseDouble(mSymbolModel.getString("MaxPrice"));
        if (mTradeDir == 1) {
            mRangeModel.price = mTickModel.getString("SellPrice");
            mRangeModel.lossMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.lossMinPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.winMinPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.winMaxPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.stopLossLimit = mRangeModel.lossMinPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMinPrice;
        } else {
            mRangeModel.price = mTickModel.getString("BuyPrice");
            mRangeModel.lossMaxPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.lossMinPrice = addAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.winMinPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), maxPrice, mRangeModel.digits);
            mRangeModel.winMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mRangeModel.price), minPrice, mRangeModel.digits);
            mRangeModel.stopLossLimit = mRangeModel.lossMaxPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMaxPrice;
        }
    }

    /**
     * Used for pending orders: the allowed entry range comes from the live tick price, while the
     * stop-loss and take-profit ranges are built around the price the user typed.
     */
    public static void fillRangeByInputPrice(ItemDetail mTickModel, ItemDetail mSymbolModel,
                                             TradeRangeModel mRangeModel, String inputPrice, int mTradeDir,int priceType) {
        if ((mTickModel == null) || (mSymbolModel == null))
            return;

        // The message logs that the pending-order stop-loss/take-profit range is being computed
        // from the entered value.
        Logger.info("jordan","市价挂单根据值计算挂单界面止损止盈范围值");

        mRangeModel.tradeDir = mTradeDir;
        mRangeModel.price = inputPrice;
        mRangeModel.codeId = mTickModel.getString("CodeId");
        mRangeModel.setSymbol(mSymbolModel);
        double curPrice = NumberUtils.parseDouble(inputPrice);
        double minPrice = NumberUtils.parseDouble(mSymbolModel.getString("MinPrice"));
        double maxPrice = NumberUtils.parseDouble(mSymbolModel.getString("MaxPrice"));

        if (mTradeDir == 1) {//买
            String mPrice = mTickModel.getString("BuyPrice");
            // priceType 2 is a stop order and any other value a limit order. For a buy, the stop
            // range lies MinPrice to MaxPrice below BuyPrice and the limit range the same distance
            // above it; each default entry is the end nearest the tick.
            if ( priceType == 2) {
                //stop 单 1) 要低于行情区域第一档的“买价” --maxPrice
                mRangeModel.applyMinPrice = subtractAndFormat(NumberUtils.parseDouble(mPrice),maxPrice,mRangeModel.digits);//applyMinPrice
                mRangeModel.applyMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mPrice),minPrice,mRangeModel.digits);//applyMaxPrice
                mRangeModel.applyDefaultPrice = mRangeModel.applyMaxPrice;
            } else {
                //limit 单 --minPrice
                mRangeModel.applyMinPrice = addAndFormat(NumberUtils.parseDouble(mPrice),minPrice,mRangeModel.digits);//applyMinPrice
                mRangeModel.applyMaxPrice = addAndFormat(NumberUtils.parseDouble(mPrice),maxPrice,mRangeModel.digits);//applyMaxPrice
                mRangeModel.applyDefaultPrice = mRangeModel.applyMinPrice;
            }
            // From the entered price, stop-loss lies below and take-profit above for a buy, with
            // the same offset rules as the market-order fill.
            mRangeModel.lossMaxPrice = subtractAndFormat(curPrice,maxPrice,mRangeModel.digits);
            mRangeModel.lossMinPrice = subtractAndFormat(curPrice,minPrice,mRangeModel.digits);
            mRangeModel.winMinPrice = addAndFormat(curPrice, minPrice,mRangeModel.digits);
            mRangeModel.winMaxPrice =  addAndFormat(curPrice, maxPrice,mRangeModel.digits);
            mRangeModel.stopLossLimit = mRangeModel.lossMinPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMinPrice;
        } else {// 卖
            String mPrice = mTickModel.getString("SellPrice");
            // For a sell, the stop entry range lies above SellPrice and the limit range below it,
            // mirroring the buy case; the default is again the end nearest the tick.
            if ( priceType == 2){
                //stop 单 1) 要高于行情区域第一档的“卖价” --minPrice
                mRangeModel.applyMinPrice = addAndFormat(NumberUtils.parseDouble(mPrice),minPrice,mRangeModel.digits);//applyMinPrice
                mRangeModel.applyMaxPrice = addAndFormat(NumberUtils.parseDouble(mPrice),maxPrice,mRangeModel.digits);//applyMaxPrice
                mRangeModel.applyDefaultPrice = mRangeModel.applyMinPrice;
            }else{
                //limit 单
                mRangeModel.applyMinPrice = subtractAndFormat(NumberUtils.parseDouble(mPrice),maxPrice,mRangeModel.digits);//applyMinPrice
                mRangeModel.applyMaxPrice = subtractAndFormat(NumberUtils.parseDouble(mPrice),minPrice,mRangeModel.digits);//applyMaxPrice
                mRangeModel.applyDefaultPrice = mRangeModel.applyMaxPrice;
            }
            // For a sell the stop-loss range lies above the entered price and take-profit below,
            // and each limit is the price one MinPrice away.
            mRangeModel.lossMaxPrice = addAndFormat(curPrice, minPrice,mRangeModel.digits);
            mRangeModel.lossMinPrice = addAndFormat(curPrice, maxPrice,mRangeModel.digits);
            mRangeModel.winMinPrice = subtractAndFormat(curPrice,maxPrice,mRangeModel.digits);
            mRangeModel.winMaxPrice = subtractAndFormat(curPrice,minPrice,mRangeModel.digits);
            mRangeModel.stopLossLimit = mRangeModel.lossMaxPrice;
            mRangeModel.takeProfitLimit = mRangeModel.winMaxPrice;
        }

    }
    /**
     * Adds or subtracts two prices through NumberUtils, then formats the result to the symbol's
     * decimal places.
     */
    private static String addAndFormat(double curPrice, double plusPrice ,int digit){
        return NumberUtils.formatDouble(NumberUtils.add(curPrice,plusPrice),digit);
    }

    private static String subtractAndFormat(double curPrice, double reducePrice ,int digit){
        return NumberUtils.formatDouble(NumberUtils.subtract(curPrice,reducePrice),digit);
    }

    /**
     * These two-argument overloads use the model's current price as the base.
     */
    public static String lossPointToPrice(String curPoint, TradeRangeModel mRangeModel) {
        return lossPointToPrice(curPoint,mRangeModel,mRangeModel.price);
    }

    /**
     * Turns a stop-loss distance in points into a price: the base minus pointValue times points
     * for a buy, plus it for a sell. For example, pointValue 0.0001, 4 digits, base 1.2000 and 50
     * points give 1.1950 for a buy and 1.2050 for a sell. The offset is rounded before it is
     * applied.
     */
    public static String lossPointToPrice(String curPoint, TradeRangeModel mRangeModel, String calculatePrice) {
        if (TextUtils.isEmpty(curPoint)) {
            return "";
        }
        try {
            // A zero point count returns "0" rather than the base price; text that is not a number
            // makes BigDecimal throw, which the catch turns into "0".
            if(new BigDecimal(curPoint).compareTo(new BigDecimal(0)) == 0){
                return "0";
            }
            double mCurPoint = NumberUtils.parseDouble(curPoint);
            double mSysPrice = NumberUtils.parseDouble(calculatePrice);
            double mPrice;

            if (mRangeModel.tradeDir == 1) {
                mPrice = NumberUtils.roundDouble(mRangeModel.digits, mSysPrice -
                        NumberUtils.roundDouble(mRangeModel.digits, mRangeModel.pointValue * mCurPoint));
            } else {
                mPrice = NumberUtils.roundDouble(mRangeModel.digits,
                        NumberUtils.roundDouble(mRangeModel.digits, mRangeModel.pointValue * mCurPoint) + mSysPrice);
            }

            Logger.info("止损点转换成价格 mCurPoint = " + mCurPoint + ", mSysPrice = " + mSysPrice + ", mPrice " + mPrice + ", " + mRangeModel.digits);
            return NumberUtils.formatDouble(mPrice, mRangeModel.digits);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String winPointToPrice(String curPoint, TradeRangeModel mRangeModel) {
        return winPointToPrice(curPoint,mRangeModel,mRangeModel.price);
    }

    /**
     * Mirror of lossPointToPrice: take-profit adds the offset for a buy and subtracts it for a
     * sell; empty gives "", and zero or unparseable input gives "0".
     */
    public static String winPointToPrice(String curPoint, TradeRangeModel mRangeModel, String calculatePrice) {
        if (TextUtils.isEmpty(curPoint)) {
            return "";
        }
        try {
            if(new BigDecimal(curPoint).compareTo(new BigDecimal(0)) == 0){
                return "0";
            }
            double mCurPoint = NumberUtils.parseDouble(curPoint);
            double mSysPrice = NumberUtils.parseDouble(calculatePrice);
            double mPrice;

            if (mRangeModel.tradeDir == 1) {
                mPrice = NumberUtils.roundDouble(mRangeModel.digits,
                        NumberUtils.roundDouble(mRangeModel.digits, mRangeModel.pointValue * mCurPoint) + mSysPrice);
            } else {
                mPrice = NumberUtils.roundDouble(mRangeModel.digits, mSysPrice -
                        NumberUtils.roundDouble(mRangeModel.digits, mRangeModel.pointValue * mCurPoint));
            }
            Logger.info("止盈点转换成价格 mCurPoint = " + mCurPoint + ", mSysPrice = " + mSysPrice + ", mPrice " + mPrice + ", " + mRangeModel.digits);
            return NumberUtils.formatDouble(mPrice, mRangeModel.digits);
        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String lossPriceToPoint(String curPrice, TradeRangeModel mRangeModel) {
        return lossPriceToPoint(curPrice,mRangeModel,mRangeModel.price);
    }

    /**
     * Turns a stop-loss price into points by scaling both prices by pointSize, rounding each, and
     * subtracting so that a loss on the right side comes out positive. For example, pointSize
     * 10000 with digits 4 and pointDigits 4 gives 0 decimals, and base 1.2000 with stop 1.1950
     * gives 12000 - 11950 = 50.
     */
    public static String lossPriceToPoint(String curPrice, TradeRangeModel mRangeModel, String calculatePrice) {
        if (TextUtils.isEmpty(curPrice)) {
            return "";
        }
        try {
            if(new BigDecimal(curPrice).compareTo(new BigDecimal(0)) == 0){
                return "0";
            }
            double mCurPrice = NumberUtils.parseDouble(curPrice);
            double mSysPrice = NumberUtils.parseDouble(calculatePrice);
            // The point count keeps digits minus pointDigits decimals.
            int digit = mRangeModel.digits - mRangeModel.pointDigits;
            double mPoint;

            if (mRangeModel.tradeDir == 1) {
                mPoint = NumberUtils.roundDouble(digit, mRangeModel.pointSize * mSysPrice) -
                        NumberUtils.roundDouble(digit, mRangeModel.pointSize * mCurPrice);
            } else {
                mPoint = NumberUtils.roundDouble(digit, mRangeModel.pointSize * mCurPrice) -
                        NumberUtils.roundDouble(digit, mRangeModel.pointSize * mSysPrice);
            }
            Logger.info("止损价格转换成点数 curPrice = " + curPrice + ", mSysPrice = " + mSysPrice + ", mPoint " + mPoint + ", " + (mRangeModel.digits - mRangeModel.pointDigits));
            return NumberUtils.formatDouble(mPoint, mRangeModel.digits - mRangeModel.pointDigits);

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    public static String winPriceToPoint(String curPrice, TradeRangeModel mRangeModel) {
        return winPriceToPoint(curPrice,mRangeModel,mRangeModel.price);
    }

    /**
     * Mirror of lossPriceToPoint: for a buy the target price minus the base gives the points, and
     * for a sell the base minus the target.
     */
    public static String winPriceToPoint(String curPrice, TradeRangeModel mRangeModel, String calculatePrice) {
        if (TextUtils.isEmpty(curPrice)) {
            return "";
        }
        try {
            if(new BigDecimal(curPrice).compareTo(new BigDecimal(0)) == 0){
                return "0";
            }
            double mCurPrice = NumberUtils.parseDouble(curPrice);
            double mSysPrice = NumberUtils.parseDouble(calculatePrice);
            int digit = mRangeModel.digits - mRangeModel.pointDigits;
            double mPoint;

            if (mRangeModel.tradeDir == 1) {
                mPoint = NumberUtils.roundDouble(digit, mRangeModel.pointSize * mCurPrice)
                        - NumberUtils.roundDouble(digit, mRangeModel.pointSize * mSysPrice);
            } else {
                mPoint = NumberUtils.roundDouble(digit, mRangeModel.pointSize * mSysPrice) -
                        NumberUtils.roundDouble(digit, mRangeModel.pointSize * mCurPrice);
            }
            Logger.info("止盈价格转换成点数 curPrice = " + curPrice + ", mSysPrice = " + mSysPrice + ", mPoint " + mPoint + ", " + (mRangeModel.digits - mRangeModel.pointDigits));
            return NumberUtils.formatDouble(mPoint, mRangeModel.digits - mRangeModel.pointDigits);

        } catch (Exception e) {
            e.printStackTrace();
            return "0";
        }
    }

    /**
     * Pulls the edit field back into [min, max] by replacing its text with the bound it crossed.
     * Lots are read through getValueString and other values through getText.
     */
    public static void clampInputValue(boolean isLot, String min, String max, NumerOperationEdit mSure) {
        AppLogger.log("getCurrentMaxOrMinValue",isLot + "-min=" + min + "-max=" + max + "-mSure=" + mSure.getValueString());
        if (isLot){
            if (NumberUtils.parseFloat(mSure.getValueString()) > NumberUtils.parseFloat(max)){
                mSure.setText(max);
            } else if (NumberUtils.parseFloat(mSure.getValueString()) < NumberUtils.parseFloat(min)){
                mSure.setText(min);
            }
        }else {
            // A non-lot field that is empty stays empty instead of being clamped to min.
            if (mSure.getText().equals("") || mSure.getText().equals(null)){
                mSure.setText("");
            }else if(NumberUtils.parseFloat(mSure.getText()) > NumberUtils.parseFloat(max)){
                mSure.setText(max);
            } else if(NumberUtils.parseFloat(mSure.getText()) < NumberUtils.parseFloat(min)){
                mSure.setText(min);
            }
        }
    }

}
