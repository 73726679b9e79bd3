/*
 * Computes the opening margin for an order on one contract, in CNY or USDT, and formats it as
 * text. loadMarginLevels fills the tier table for codeId; formatMarginText and getMarginAmount
 * then refresh the shared exchangeRate and rateDigits fields and pick a path. Without margin
 * management, or with no tiers loaded, the result is a flat rate times quantity. Otherwise they
 * load the contract's positions into the position field and price the order as the tiered cost of
 * (held + new) minus the tiered cost of held. The CNY path also weights each side by an exchange
 * rate.
 */
package app.advertise;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.data.AppUtils;

import java.math.BigDecimal;

import org.json.JSONArray;
import org.json.JSONException;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;
import www.com.library.app.Logger;
import www.com.library.util.JsonUtils;
import www.com.library.util.NumberUtils;

/**
 * 开仓保证金计算类
 *
 */
public class MarginCalculator extends BasePresenter {
    public boolean marginEnabled = false; //所在商户站点是否支持保证金管理
    public boolean isCny = false; //用户资金账户指定货币是否为CNY
    public double exchangeRate = 0.0D; //实时汇率
    public int rateDigits = 0;     //汇率的小数位数

    /**
     * Contract whose tiers and positions are read; loadMarginLevels overwrites it, so both always
     * refer to the last loaded code.
     */
    private int codeId;
    public PageBatch marginLevels; //账户某合约对应的保证金层级
    private PageBatch position; //某合约持仓单

    /**
     * isCny is read only here, while marginEnabled is re-read on every loadMarginLevels call.
     */
    public MarginCalculator(int code) {
        codeId = code;
        marginLevels = new PageBatch();
        isCny = DataManager.instance().isCNY();
        loadMarginLevels(code);
    }

        /**
         * Tiers are only fetched when margin is enabled and the user is logged in; in every other
         * case the table is emptied, which sends later calculations down the flat path.
         */
        public void loadMarginLevels(int code){
        codeId = code;

        //是否支持保证金功能
        marginEnabled = DataManager.instance().hasMargin();

        //已登陆才能拉取保证金层级数据
        if (marginEnabled && AppUtils.isLoggedIn()) {
            String jsonStr2 = AppTerminal.instance().getMarginLevel(codeId);
            Logger.info("jsonStr2 == "+jsonStr2);

            JSONArray mArray2;
            try {
                // Text that is not JSON empties the table. A JSONException from the JSONArray
                // constructor is only printed, and the old tiers stay because reset runs after
                // parsing.
                if (JsonUtils.isJson(jsonStr2)) {
                    mArray2 = new JSONArray(jsonStr2);
                    //清空保证金层级数据
                    marginLevels.reset();
                    JsonUtils.fillResult(marginLevels, mArray2);
                } else {
                    marginLevels.reset();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        else{
            marginLevels.reset();
        }
    }

    /**
     * 计算最终加权保证金
     *
     * @param newLot
     *            委托成交数量
     * @param marginInit
     *            委托合约保证金百分比
     * @param mTradeDir
     *            委托交易方向
     * @return 返回保证金
     */
    public String formatMarginText(double newLot, float marginInit, final int mTradeDir) {
        //实时汇率
        ItemDetail item = DataManager.instance().getTickModel(3224113);
        // When the fixed tick model is missing, the last exchangeRate and rateDigits are kept; the
        // initial rate is 0.0.
        if (item != null) {
            rateDigits = item.getInt("Digits_");
            exchangeRate = NumberUtils.roundDouble(rateDigits, NumberUtils.parseDouble(item.getString("CurPrice")));
        }
        Logger.info("保证金 rate == " + exchangeRate + ", rateDigit =" + rateDigits +"isMargin="+marginEnabled);

        //当无保证金功能时，用户锁的保证金直接等于合约保证金乘以数量
        if (!marginEnabled) {
            return formatMargin(newLot,marginInit);
        }

        // With margin enabled but no tiers loaded, a zero rate is passed, so the shown margin is
        // 0.
        if (marginLevels.size() < 1) {
            return formatMargin(newLot,0);
        } else {
            // Positions are fetched fresh on each call and stored in the field, because
            // sumPositionMargin reads that field rather than taking a parameter.
            position = DataManager.instance().getPositionByCodeId(codeId);

            double lot = 0;
            // Direction 2 reads the sell-lot total; any other value reads the buy-lot total.
            if (mTradeDir == 2) {
                lot = NumberUtils.parseFloat((position.info.getString("position_total_sell_lots")));
            } else {
                lot = NumberUtils.parseFloat((position.info.getString("position_total_buy_lots")));
            }

            // 委托成交数量
            double newLot1 = NumberUtils.parseDouble(NumberUtils.formatFixedAlt(newLot));
            // 当前交易方向持仓数量
            double lot1 = NumberUtils.parseDouble(NumberUtils.formatFixedAlt(lot));

            // The CNY result weights old and new lots by their own rates; the USDT result is the
            // plain tier difference with no rate.
            if (isCny) {
                //保证金人民币结果
                double margin = calcWeightedMargin(lot1, newLot1, mTradeDir, exchangeRate);
                Logger.info("保证金人民币最终结果 getItemLevelLockMoneyCNY MarginInitial == " + margin);
                // 0.0001 is added before formatting to two decimals, e.g. 4500.0 becomes
                // 4500.0001.
                return NumberUtils.formatDouble((margin + ((double) 1 / (double) 10000)), 2) + AppMain.getAppString(R.string.CNH);
            } else {
                //保证金美元结果
                double margin = levelMarginDelta(lot1, newLot1);
                Logger.info("保证金美元最终结果 getItemLevelLockMoney MarginInitial == " + margin);
                return NumberUtils.formatDouble((margin + ((double) 1 / (double) 10000)), 2) + "USDT";
            }
        }
    }

    /**
     * Same flow as formatMarginText but returns only the number text, with no currency suffix and
     * no logging; its flat path uses formatMarginValue.
     */
    public String getMarginAmount(double newLot, float marginInit, final int mTradeDir) {
        ItemDetail item = DataManager.instance().getTickModel(3224113);
        if (item != null) {
            rateDigits = item.getInt("Digits_");
            exchangeRate = NumberUtils.roundDouble(rateDigits, NumberUtils.parseDouble(item.getString("CurPrice")));
        }

        //当无保证金功能时，用户锁的保证金直接等于合约保证金乘以数量
        if (!marginEnabled) {
            return formatMarginValue(newLot,marginInit);
        }

        if (marginLevels.size() < 1) {
            return formatMarginValue(newLot,0);
        } else {
            position = DataManager.instance().getPositionByCodeId(codeId);

            double lot = 0;
            if (mTradeDir == 2) {
                lot = NumberUtils.parseFloat((position.info.getString("position_total_sell_lots")));
            } else {
                lot = NumberUtils.parseFloat((position.info.getString("position_total_buy_lots")));
            }

            // 委托成交数量
            double newLot1 = NumberUtils.parseDouble(NumberUtils.formatFixedAlt(newLot));
            // 当前交易方向持仓数量
            double lot1 = NumberUtils.parseDouble(NumberUtils.formatFixedAlt(lot));

            if (isCny) {
                //保证金人民币结果
                double margin = calcWeightedMargin(lot1, newLot1, mTradeDir, exchangeRate);
                return NumberUtils.formatDouble((margin + ((double) 1 / (double) 10000)), 2);
            } else {
                //保证金美元结果
                double margin = levelMarginDelta(lot1, newLot1);
                return NumberUtils.formatDouble((margin + ((double) 1 / (double) 10000)), 2);
            }
        }
    }

    /**
     * marginEnabled为false或无保证金层级时，单合约保证金计算
     * @param newLot 开仓数量
     * @param marginInit 初始保证金
     * @return 保证金
     */
    private String formatMargin(double newLot,float marginInit){
        // Flat margin is rate times quantity; on CNY it is also multiplied by exchangeRate before
        // being placed into the string resource.
        double margin = marginInit * newLot;
        if (isCny) {
            return AppMain.getAppString(R.string.order_title_CNY, exchangeRate * margin);
        } else {
            return AppMain.getAppString(R.string.order_title_USD, margin);
        }
    }

    private String formatMarginValue(double newLot,float marginInit){
        double margin = marginInit * newLot;
        if (isCny) {
            // BigDecimal of the double, rounded half-up to two places, e.g. 2.5 × 4 = 10 gives
            // "10.00", and a rate of 7.1 on CNY gives "71.00".
            return new BigDecimal(exchangeRate * margin).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        } else {
            return new BigDecimal(margin).setScale(2, BigDecimal.ROUND_HALF_UP).toString();
        }
    }
    /**
     * 计算最后一次开仓保证金差额(委托数量+持仓数量)-持仓数量
     */
    private double levelMarginDelta(double lot, double newLot) {
        // Incremental tier cost. With tiers (max 10 at 100, max 50 at 200), lot 5 and newLot 25
        // give 5000 − 500 = 4500.
        return calcLevelLockMoney(lot + newLot) - calcLevelLockMoney(lot);
    }

    /**
     * 计算最后一次开仓保证金(委托+持仓)*加权保证金汇率-持仓*持仓加权保证金汇率
     */
    private double calcWeightedMargin(double lot, double newLot, int mTradeDir, double exchange_rate) {
        // Total tier cost times the blended open rate, minus the held tier cost times the
        // held-only rate, so only the new lots' share changes with the current rate.
        return calcLevelLockMoney(lot + newLot) * calcOpenRate(lot, newLot, mTradeDir, exchange_rate)
                - calcLevelLockMoney(lot) * calcPositionOpenRate(lot, mTradeDir);
    }

    /**
     * 当前方向所有持仓单+委托单的加权汇率,持仓为0则为委托单开仓实时汇率
     */
    private double calcOpenRate(double lot, double newLot, int mTradeDir, double exchange_rate) {
        double OpenRate = 0;
        // A zero total leaves the rate at 0 instead of dividing by zero.
        if ((lot + newLot) != 0) {
            // Volume-weighted rate: 2 held lots at 7.0 plus 1 new lot at 7.3 gives (14 + 7.3) / 3
            // = 7.1.
            OpenRate = (sumPositionMargin(mTradeDir) + exchange_rate * newLot) / (lot + newLot);
        }
        // With no holdings (equal to 0 at two decimals), the result is the current rate, so it is
        // rounded to the rate's digits.
        if (NumberUtils.isEqual(lot, 0, 2)) {
            OpenRate =  NumberUtils.roundDouble(rateDigits, OpenRate);
        }
        Logger.info("保证金加权汇率 getItemLevelOpenRate OpenRate == " + OpenRate);
        return OpenRate;
    }

    /**
     * 汇总某一方向的保证金汇率  用当前汇率计算的 用于计算保证金值  委托单加持仓单的保证金汇率之和需要用到
     */
    private double sumPositionMargin(int directionType) {
        double totalMarginRate = 0.0D;
        // Sums OpenMarginRate × Volume over rows whose Direction is 2 when directionType is 2, and
        // over rows with Direction 1 otherwise. Null rows are skipped, and an empty batch gives 0.
        if (position.size() > 0) {
            for (int i = 0; i < position.size(); i++) {
                ItemDetail mPositionInfo = position.get(i);
                if (directionType == 2) {
                    if (mPositionInfo != null) {
                        if (mPositionInfo.getInt("Direction") == 2) {
                            totalMarginRate += NumberUtils.parseDouble(mPositionInfo.getString("OpenMarginRate")) * NumberUtils.parseDouble(mPositionInfo.getString("Volume"));
                        }
                    }
                } else {
                    if (mPositionInfo != null) {
                        if (mPositionInfo.getInt("Direction") == 1) {
                            totalMarginRate += NumberUtils.parseDouble(mPositionInfo.getString("OpenMarginRate")) * NumberUtils.parseDouble(mPositionInfo.getString("Volume"));
                        }
                    }
                }
            }
        }
        return totalMarginRate;
    }

    /**
     * 持仓单加权汇率持仓为0则为0
     */
    private double calcPositionOpenRate(double lot, int mTradeDir) {
        double OpenRate = 0;
        if (lot != 0) {
            // Held-only weighted rate; 0 lots give 0, so the subtracted term in calcWeightedMargin
            // vanishes.
            OpenRate = sumPositionMargin(mTradeDir) / lot;
        }
        Logger.info("保证金持仓单加权汇率 getItemLevelOpenRateByTradeDir OpenRate == " + OpenRate);
        return OpenRate;
    }

    public double calcLevelLockMoney(double lot) {
        double LockMoney = 0.0D;

        int level = 1;
        // The tier index is 1 plus the number of tier maxima that lot exceeds, so the tiers are
        // treated as ascending by VolumesMax_. It is capped at the tier count, so volume beyond
        // every maximum is charged at the last tier. An empty table caps it to 0 and returns 0.
        for (int i = 0; i < marginLevels.size(); i++) {
            if (lot > NumberUtils.parseDouble(marginLevels.get(i).getString("VolumesMax_"))) {
                level++;
            }
        }
        level = level > marginLevels.size() ? marginLevels.size() : level;
        for (int i = 0; i < level; i++) {
            ItemDetail marginModel = marginLevels.get(i);
            // Worked case with tiers (10 at 100, 50 at 200, 100 at 300): lot 30 gives level 2 and
            // 10×100 + |30−10|×200 = 5000. Lot 200 caps at 3 and gives 1000 + 40×200 + 150×300 =
            // 54000.
            if (i == 0) {
                if (level == 1) {
                    LockMoney += NumberUtils.parseDouble(marginModel.getString("MarginInitial_")) * lot;
                } else {
                    LockMoney += NumberUtils.parseDouble(marginModel.getString("VolumesMax_"))
                            * NumberUtils.parseDouble(marginModel.getString("MarginInitial_"));
                }
            } else if (i >= level - 1) {
                // The top tier charges only the part of lot above the previous tier's maximum.
                LockMoney += Math.abs(lot - NumberUtils.parseDouble(marginLevels.get(i - 1).getString("VolumesMax_"))) *
                        NumberUtils.parseDouble(marginModel.getString("MarginInitial_"));
            } else {
                LockMoney += (NumberUtils.parseDouble(marginModel.getString("VolumesMax_")) - NumberUtils.parseDouble(marginLevels.get(i - 1)
                        .getString("VolumesMax_")))
                        * NumberUtils.parseDouble(marginModel.getString("MarginInitial_"));

            }
        }
        Logger.info("保证金层级计算结果 MarginInitial == " + LockMoney);
        return LockMoney;
    }
}
