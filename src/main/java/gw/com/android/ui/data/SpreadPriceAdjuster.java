/*
 * Shifts a tick's ask and bid price lists in place by the symbol's spread settings, for logged-in
 * users only.
 */
package gw.com.android.ui.data;

import gw.com.android.net.websocket.beans.Tick;

import java.util.ArrayList;
import java.util.List;

import app.pagedata.ItemDetail;

import www.com.library.util.NumberUtils;

public class SpreadPriceAdjuster {

    public static void applySpread(ItemDetail mSymbolModel, Tick tickInfo) {


        if (mSymbolModel == null)
            return;

        if (!AppUtils.isLoggedIn())
            return;//未登录

        try{
            double spread = mSymbolModel.getDouble("Spread");
            double spreadBalance = mSymbolModel.getDouble("SpreadBalance");
            int digits = mSymbolModel.getInt("Digits_");
            if(digits == 0)
                return;

            // Example: Digits_ 2, Spread 30 and SpreadBalance 10 add 0.20 to every ask and
            // subtract 0.10 from every bid, so an ask of 1850.00 becomes 1850.2 before formatting
            // to two digits. Digits_ 0 leaves the prices untouched.
            double _pow =  Math.pow(10, digits);
            double buyPrice = (spread - spreadBalance) / _pow;//点差换成小数形式，Spread和SpreadBalance是一减一加的关系
            double salPrice = spreadBalance / _pow;
            if(buyPrice == 0 && salPrice == 0) return;//没有点差不影响最新价
            List<String> priceAsk = tickInfo.getPriceAsk();
            priceAsk = adjustPrices(priceAsk, buyPrice, digits);
            // Asks are stored before bids are computed, so an exception in the bid step leaves
            // adjusted asks next to the original bids.
            tickInfo.setPriceAsk(priceAsk);//买入价

            List<String> priceBid = tickInfo.getPriceBid();
            priceBid = adjustPrices(priceBid, -salPrice, digits);
            tickInfo.setPriceBid(priceBid);//卖出价

        }catch (Exception e){
            e.printStackTrace();
        }


    }

    /**
     * Builds a new list in the same order, with each price parsed, offset and formatted to the
     * given digits.
     */
    private static List<String> adjustPrices(List<String> priceAsk, double buyPrice, int digits) {
        List<String> data = new ArrayList<>(priceAsk.size());
        for (int i = 0; i < priceAsk.size(); i++) {
            String price = priceAsk.get(i);
            double priceD = Double.parseDouble(price);
            priceD = priceD + buyPrice;
            price = NumberUtils.formatWithDigits(digits,priceD);
            data.add(price);
        }
        return data;
    }
}
