/*
 * Builds the title/value rows shown on an instrument's property page. The constructor reads the
 * margin and CNY flags from DataManager and calls loadData. loadData copies the instrument's
 * property JSON from AppTerminal into contract and tradeTimes, and reads a rate tick into cnyRate.
 * buildPropertyList then turns those fields into a PageBatch of ItemDetail rows. When hasMargin is
 * set, it first calls loadMarginLevels, which fills marginLevels and derives marginModel and
 * multiTier. Every row it builds depends on state set during construction.
 */
package app.advertise;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.DeliveryManager;

import app.common.AppLogger;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;
import www.com.library.util.JsonUtils;
import www.com.library.util.NumberUtils;

public class PropertyPresenter extends BasePresenter {

    /**
     * Prefix passed to AppLogger in loadData.
     */
    private String tag = "PropertyPresenter";

    /**
     * uiCode keys every DataManager, AppTerminal and DeliveryManager lookup for the instrument;
     * zone picks the currency rows and the expiry row, and a zone of 3 makes loadData set noData.
     */
    private int uiCode, zone;
    /**
     * Flat fields parsed from the property JSON; buildPropertyList reads them by key, such as
     * ContractSize, Diff or MarginInitial_.
     */
    public  ItemDetail contract;
    private ItemDetail marginModel;
    /**
     * Per-day objects taken from the "TradeTime" key; stays null if the property string is not
     * JSON, which formatTradeTimes treats as empty.
     */
    public JSONArray tradeTimes;
    /**
     * One entry per margin tier returned by getMarginLevel; it is only refilled when the fetched
     * string is valid JSON.
     */
    public PageBatch      marginLevels;
    /**
     * Multiplier used by toCnyValue; it is 0 when the rate tick is absent, so every converted
     * value then formats as 0.00.
     */
    public double cnyRate  = 0;
    public boolean noData = false;//暂无数据
    public boolean hasMargin = false;//多级还是单级
    public boolean multiTier = false;//是否多级
    public boolean isCny = false;//是否cny

    /**
     * Loads data immediately, so a presenter is ready for buildPropertyList as soon as it is
     * constructed.
     */
    public PropertyPresenter(int uiCode, int zone) {
        this.uiCode = uiCode;
        this.zone = zone;
        contract = new ItemDetail();
        marginLevels = new PageBatch();
        hasMargin = DataManager.instance().hasMargin();
        isCny = DataManager.instance().isCNY();
        loadData();
    }

    private void loadData() {
        // The rate tick is looked up by a fixed code, and its CurPrice becomes cnyRate.
        ItemDetail rateTick = DataManager.instance().getTickModel(3224113);
        if (rateTick != null) {
            cnyRate = NumberUtils.parseDouble(rateTick.getString("CurPrice"));
        } else {
            cnyRate = 0;
        }

        ItemDetail tick = DataManager.instance().getTickModel(uiCode);

        // The property JSON is fetched only when the user is logged in, a tick exists for uiCode,
        // zone is not 3 and the tick's TradeState is not 3; otherwise the page shows no data.
        if(AppUtils.isLoggedIn() && tick != null && zone !=3 && tick.getInt("TradeState") != 3 ) {
            noData = false;
            AppLogger.log(tag, "mUiCode=" + uiCode);
            String jsonStr = AppTerminal.instance().getProtertyModel(uiCode);
            AppLogger.log(tag, "jsonStr=" + jsonStr);
            AppLogger.log(tag, "佣金="+AppTerminal.instance().getCommission(uiCode));
            try {
                if (JsonUtils.isJson(jsonStr)) {
                    JSONObject mArray = new JSONObject(jsonStr);
                    // The old fields are cleared before refilling so that keys from an earlier
                    // load do not linger.
                    contract.clear();
                    JsonUtils.fillDetails(contract, mArray);
                    // getJSONArray throws when TradeTime is missing; the catch below then leaves
                    // contract filled but tradeTimes unchanged.
                    tradeTimes = mArray.getJSONArray("TradeTime");
                }

            } catch (JSONException e) {
                e.printStackTrace();
            }
        }else{
            noData = true;
            // An empty array makes formatTradeTimes return "" rather than read null.
            tradeTimes = new JSONArray();
        }

    }

    /**
     * Rows are appended in display order: contract unit, currencies, digits, spread, volume range,
     * lot step, margins, swap, trading hours, settlement, optional expiry and delivery, and a
     * closing note row.
     */
    public PageBatch buildPropertyList() {

        PageBatch mListData = new PageBatch();
        ItemDetail item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_contract_unit));
        // Only the part of SubSymbolName before the first "/" is used as the unit. For example,
        // ContractSize "100" with "XAU/USD" gives "100 XAU/" followed by the lot unit string.
        String[] split = this.contract.getString("SubSymbolName").split("/");
        item.put("value", orEmpty(this.contract.getString("ContractSize")+" "+split[0]+"/"+AppMain.getAppString(R.string.order_trade_lot_unit)));
        mListData.add(item);


        // Zone 2 shows separate base and profit currency rows; every other zone shows a single row
        // from the Type field.
        if(zone == 2) {
            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_base_currency));
            item.put("value", orEmpty(this.contract.getString("BaseCurrency")));
            mListData.add(item);

            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_profit_currency));
            item.put("value", orEmpty(this.contract.getString("ProfitCurrency")));
            mListData.add(item);
        }else {
            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_currency_unit));
            item.put("value", orEmpty(this.contract.getString("Type")));
            mListData.add(item);
        }

        item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_double_sum));
        item.put("value", orEmpty(this.contract.getString("Digits_")));
        mListData.add(item);

        item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_spreads_rebate));
        String str = orEmpty(this.contract.getString("Diff"));
        Logger.debug("diff = "+str);
        // An empty Diff leaves the value blank. Otherwise, the spread-fix config forces value2;
        // without it, a non-zero diff such as "0.5" selects property_spreads_rebate_value and "0"
        // selects value2.
        if (str.length()>0) {
            if (ConfigUtil.instance().hasSpreadFixFunction()) {
                str = AppMain.getAppString(R.string.property_spreads_rebate_value2);
            } else {
                if (NumberUtils.parseFloat(str) != 0) {
                    str = AppMain.getAppString(R.string.property_spreads_rebate_value);
                } else {
                    str = AppMain.getAppString(R.string.property_spreads_rebate_value2);
                }
            }
        }
        item.put("value", str);
        mListData.add(item);

        item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_lots_single_transaction));
        // The value is blank when VolumesMin_ is empty; otherwise it is "min~max", each formatted
        // through property_lot. For example, min "0.01" and max "50" become the lot text for 0.01,
        // then "~", then the lot text for 50.
        item.put("value", localizeValue(this.contract.getString("VolumesMin_"), R.string.property_lot).length()<1?"":localizeValue(this.contract.getString("VolumesMin_"), R.string.property_lot)+"~" + localizeValue(this.contract.getString("VolumesMax_"), R.string.property_lot));
        mListData.add(item);

        item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_lot_difference));
        item.put("value", localizeValue(this.contract.getString("VolumesStep_"), R.string.property_lot));
        mListData.add(item);


        // The tiered branch reads marginModel, so loadMarginLevels must run first; it refetches
        // the tiers on every build.
        if(hasMargin) {
            loadMarginLevels();
            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_margin_over_city));
            if(isCny) {
                item.put("value", localizeValue(marginModel.getString("MarginInitial_"), this.multiTier ? R.string.property_margin_over_city_value_cny : R.string.property_margin_over_city_value_cny));
            }else {
                item.put("value", localizeValue(marginModel.getString("MarginInitial_"), this.multiTier? R.string.property_margin_over_city_value: R.string.property_margin_over_city_value));
            }
            // These two keys are only written by loadMarginLevels when there is more than one
            // tier; they carry the multi-line lot ranges and margins for the row.
            item.put("property_lots",marginModel.getString("property_lots"));
            item.put("property_margin",marginModel.getString("property_margin"));
            mListData.add(item);

            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_hedged_margin));
            if(marginModel.getString("MarginHedged") != null)
                if(marginModel.getString("MarginHedged").length() > 0) {
                    marginModel.put("MarginHedged", marginModel.getString("MarginHedged"));
                }
            // "%" is appended after the localized hedged-margin text.
            item.put("value", localizeValue(marginModel.getString("MarginHedged"), R.string.property_hedged_margin_value)+"%");
            mListData.add(item);
        }
        else {
            // Without tiered margin, the values come straight from contract with no CNY
            // conversion; only the string resource differs by isCny.
            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_margin_over_city));
            if(isCny) {
                item.put("value", localizeValue(this.contract.getString("MarginInitial_"),R.string.property_margin_over_city_value_cny));
            }else {
                item.put("value", localizeValue(this.contract.getString("MarginInitial_"),R.string.property_margin_over_city_value));
            }
            mListData.add(item);

            item = new ItemDetail();
            item.put("title", AppMain.getAppString(R.string.property_hedged_margin));
            if(this.contract.getString("MarginHedged")!=null)
                if(this.contract.getString("MarginHedged").length() > 0) {
                    contract.put("MarginHedged", contract.getString("MarginHedged"));
                }
            item.put("value", localizeValue(this.contract.getString("MarginHedged"),R.string.property_hedged_margin_value)+"%");
            mListData.add(item);
        }

        item = new ItemDetail();
        item.put("title", AppMain.getAppString(R.string.property_overnight_interest));
        // The swap is shown as "long%/short%": LongSwap_ "-2.5" and ShortSwap_ "1.2" give
        // "-2.5%/1.2%". An empty long swap leaves the whole value blank.
        str = orEmpty(this.contract.getString("LongSwap_"));
        if (str.length()>0) {
            str = str + "%/" + orEmpty(this.contract.getString("ShortSwap_"))+"%";
        }
        item.put("value", str);
        mListData.add(item);


        item = new ItemDetail();
        // The title is formatted with the zone name from DateFormatter, and the value has one
        // trade-time line per day.
        item.put("title", AppMain.getAppString(R.string.property_trading_hours, DateFormatter.getInstance().getZone()));
        item.put("value", formatTradeTimes(tradeTimes));
        mListData.add(item);

        ItemDetail item0 = new ItemDetail();
        item0.put("title", AppMain.getAppString(R.string.property_settlement_time));
        item0.put("value", localizeValue(this.contract.getString("SettlenTime"),R.string.property_settlement_time_value));
        mListData.add(item0);

        // The expiry row is considered only for zones 1, 2, 4, 5 and 6, and is added only when
        // ExpireTime is positive. An exception while reading or formatting it is printed, and the
        // list is still returned.
        if (zone == 4
                || zone == 5
                || zone == 6
                || zone == 1
                || zone == 2) {
            try {
                item0 = new ItemDetail();
                item0.put("title", AppMain.getAppString(R.string.property_expiry_time));

                if (this.contract.getInt("ExpireTime") > 0) {
                    item0.put("value", orEmpty(DateFormatter.getInstance().formatDateTime(this.contract.getInt("ExpireTime"))));
                    mListData.add(item0);
                }else {
                    item0.put("value","");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


        // The delivery rate row is added when DeliveryManager allows it for this contract; the buy
        // and sell commissions are joined as "buy%/sell%".
        if (DeliveryManager.getInstance().isShowDeliveryAll(contract,true)) {
            item0 = new ItemDetail();
            item0.put("title", AppMain.getAppString(R.string.property_delivery_rate));

            Double buy =  DeliveryManager.getInstance().getBuyCommission(uiCode);
            Double sell = DeliveryManager.getInstance().getSaleCommission(uiCode);
            item0.put("value", buy + "%/" + sell+"%");
            mListData.add(item0);
        }

        // The closing note row has a title and no value.
        item0 = new ItemDetail();
        item0.put("title", AppMain.getAppString(R.string.property_note_msg));
        mListData.add(item0);

        return mListData;
    }

    /**
     * Fetches the tiers only when data is available, then derives marginModel from whatever
     * marginLevels holds.
     */
    private void loadMarginLevels() {
        if(!noData) {
            String jsonStr2 = AppTerminal.instance().getMarginLevel(uiCode);
            Logger.info("jsonStr2 == " + jsonStr2);
            try {
                if (JsonUtils.isJson(jsonStr2)) {
                    JSONArray mArray2 = new JSONArray(jsonStr2);
                    marginLevels.reset();
                    JsonUtils.fillResult(marginLevels, mArray2);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }

        // A new marginModel is created on each call, so keys from a previous build never carry
        // over.
        marginModel = new ItemDetail();
        if(marginLevels.size() > 0) {
            // multiTier is true only with two or more tiers; a single tier keeps the simple margin
            // row.
            if(marginLevels.size()>1) {
                multiTier = true;
            }else {
                multiTier =false;
            }

            String marginLots = AppMain.getAppString(R.string.property_lots_range);
            String margin= AppMain.getAppString(R.string.property_margin_range);
            // Holiday margin lines start under the same header resource as the margin lines.
            String holidayMargin= AppMain.getAppString(R.string.property_margin_range);
            for (int i = 0; i < marginLevels.size(); i++) {
                ItemDetail item1 = marginLevels.get(i);
                // The first tier's initial and holiday margins, after CNY conversion, become the
                // summary values shown in the margin row.
                if(i==0) {
                    marginModel.put("MarginInitial_", toCnyValue(isCny,item1.getString("MarginInitial_")));
                    marginModel.put("HolidayMarginInitial",toCnyValue(isCny,item1.getString("HolidayMarginInitial")));
                }
                if(multiTier) {
                    if(i==marginLevels.size()-1) {
                        // The last tier reads "lots>min" and the others read "min<lots≤max". For
                        // example, tiers 0–10, 10–50 and 50+ give "0<lots≤10", "10<lots≤50" and
                        // "lots>50", each on a new line.
                        marginLots = marginLots + "\n" + AppMain.getAppString(R.string.property_lots) + ">" + item1.getString("VolumesMin_");
                    }else {
                        marginLots = marginLots + "\n" + item1.getString("VolumesMin_") +"<" + AppMain.getAppString(R.string.property_lots)+ "≤" + item1.getString("VolumesMax_");
                    }
                    margin = margin + "\n" + toCnyValue(isCny,item1.getString("MarginInitial_"));
                    holidayMargin = holidayMargin +"\n" + toCnyValue(isCny,item1.getString("HolidayMarginInitial"));
                }
                // This key is overwritten on every iteration, so the last tier's hedged margin is
                // the one kept.
                marginModel.put("MarginHedged", item1.getString("MarginHedged"));
            }

            if (multiTier) {
                marginModel.put("property_lots", marginLots);
                marginModel.put("property_margin", margin);
                marginModel.put("property_holidaymargin", holidayMargin);
            }

        }else if(!noData){
            marginModel.put("MarginInitial_", "0.00");
            marginModel.put("HolidayMarginInitial","0.00");
            marginModel.put("MarginHedged","0");
        }
    }

    /**
     * Uses the isCNY argument rather than the field. For CNY, "2.5" with cnyRate 7.1 gives 17.75,
     * formatted to two decimals as "17.75". Otherwise, the value is normalised through
     * parseDouble, so "5" becomes "5.0".
     */
    public String toCnyValue(boolean isCNY,String str) {

        if(isCNY) {
            double calCNY = NumberUtils.parseDouble(str) * cnyRate;
            Logger.info("calCNY = " + NumberUtils.parseDouble(str) +", " +calCNY);
            str = NumberUtils.formatDouble(calCNY,2);
        } else {
            str = String.valueOf(NumberUtils.parseDouble(str));

        }
        return str;

    }

    /**
     * Maps null to "" so that row values are never null.
     */
    private String orEmpty(String value) {
        return value != null && value.length() >= 1 ? value : "";
    }

    /**
     * Inserts value into the string resource strId; null or empty input gives "" instead of a
     * template with no value.
     */
    private String localizeValue(String value, int strId) {
        return value != null && value.length() >= 1 ? AppMain.getAppString(strId, value):"";
    }

    /**
     * Searches the object's serialized text for day names in order from Monday to Sunday, and the
     * first match wins. An object with no day name falls back to the Sunday label, and optString
     * gives "" for a missing key.
     */
    private String formatTradeDay(JSONObject json) {
        String week = "";

        if(json.toString().contains("Monday")) {
            week = AppMain.getAppString(R.string.property_monday)+":"+ json.optString("Monday");
        } else if(json.toString().contains("Tuesday")) {
            week = AppMain.getAppString(R.string.property_tue)+":"+ json.optString("Tuesday");
        } else if(json.toString().contains("Wednesday")) {
            week = AppMain.getAppString(R.string.property_wed)+":"+ json.optString("Wednesday");
        } else if(json.toString().contains("Thursday")) {
            week = AppMain.getAppString(R.string.property_thursday)+":"+ json.optString("Thursday");
        } else if(json.toString().contains("Friday")) {
            week = AppMain.getAppString(R.string.property_friday)+":"+ json.optString("Friday");
        } else if(json.toString().contains("Saturday")) {
            week = AppMain.getAppString(R.string.property_saturdays)+":"+ json.optString("Saturday");
        } else if(json.toString().contains("Sunday")) {
            week = AppMain.getAppString(R.string.property_sunday)+":"+ json.optString("Sunday");
        } else
            week = AppMain.getAppString(R.string.property_sunday)+":"+ json.optString("Sunday");

        return week;
    }

    /**
     * Joins the formatted day lines with "\n", skipping any entry whose line is empty.
     */
    private String formatTradeTimes(JSONArray array) {
        if(array == null || array.length()<1) return "";

        String times = "";
        for(int i=0;i<array.length();i++) {
            String value = formatTradeDay(array.optJSONObject(i));
            if(value.length()>0) {
                if(i==0){
                    times = value;
                }else{
                    times = times + "\n"+value;
                }
            }
        }

        return times;
    }

}
