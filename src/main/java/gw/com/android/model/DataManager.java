/*
 * Keeps the app's in-memory trading state in one lazily created shared object: the account, a map
 * of quote items keyed by their code id as text, the watch-list codes, and lists of positions,
 * pending orders, deals and closed records. The add methods parse a JSON string into ItemDetail
 * records. The update methods then patch matching records in place: they copy the price fields and
 * keep the previous color state whenever the new state is 0. The read methods filter the quote map
 * by Zone and TradeState and sort the result. The subscription methods gather codes from a zone or
 * the watch list, plus every position and order, and return null when the set equals the one they
 * returned last. Most collections are created by init and nulled by reset, so code must call
 * instance() again after a reset instead of keeping the old object.
 */
package gw.com.android.model;

import android.text.TextUtils;
import android.util.LongSparseArray;

import gw.com.android.app.GTConfig;
import gw.com.android.net.beans.DeliveryAbleBean;
import gw.com.android.terminal.AppTerminal;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.model.DataItemDetail;
import www.com.library.util.JsonUtils;
import www.com.library.util.NumberUtils;
import www.com.library.util.RequestManager;
import www.com.library.util.StringUtils;

/**
 * Most methods read and write these public fields directly, with no locking beyond the concurrent
 * collections and the few synchronized methods, so callers on different threads share the same
 * live records.
 */
public class DataManager {
    /**
     * These are the base names that getSortTickDigitalList puts first, in BTC, ETH, LTC order;
     * they are public and not final, so any change made elsewhere changes that grouping.
     */
    public static String mDefualtBTC = "BTC";
    public static String mDefualtETH = "ETH";
    public static String mDefualtLTC = "LTC";
    /**
     * Set on the first instance() call and cleared by reset(), which makes the next instance()
     * call build and init a fresh object.
     */
    private static DataManager instance = null;
    private String TAG = DataManager.class.getSimpleName();
    /**
     * The key is always "" + CodeId, the decimal text of the code, and every lookup here builds it
     * the same way; passing an Integer to get() would compile but never match.
     */
    public ConcurrentHashMap<String, ItemDetail> mTickMap; //品种数据映射<id,model> 快速查找品种数据

    /*账户信息*/
    public ItemDetail mAccount;
    /*自选品种*/
    public ArrayList<Integer> mSelfCode;

    public PageBatch mPositionInfoList;//持仓列表
    public PageBatch mOrderInfoList; // 委托单列表
    public PageBatch mDealInfoList;//成交列表
    public PageBatch mCloseList;//平仓列表

    public DeliveryAbleBean mDeliveryInfoList;
    /**
     * Holds the code set that the last subscription call returned; both subscription methods
     * compare their new set against it to skip repeats, and clearCodes empties it so the next call
     * returns its list again.
     */
    private List<Integer> mCodes;//订阅的品种
    /**
     * Counts open positions per CodeId text; addPositionList rebuilds it, addOnePositionList and
     * removePosition adjust it by one, and getPositionNum reads it.
     */
    private ConcurrentHashMap<String, Integer> mPositionNumMap; // 持仓数码表
    /**
     * Maps a tag to a loaded flag; getFilterQuoteType only checks whether a key is present, so a
     * tag stored as false still passes that filter.
     */
    private ConcurrentHashMap<String, Boolean> mLoadDataStateMap;
    /**
     * Orders by SubSymbolName ignoring case, and breaks ties with a case-sensitive compare, so
     * "BTC/USD" sorts before "btc/usd" because 'B' (66) comes before 'b' (98); it logs on every
     * comparison.
     */
    private static Comparator<ItemDetail> ALPHABETICAL_ORDER = new Comparator<ItemDetail>() {
        @Override
        public int compare(ItemDetail str1, ItemDetail str2) {
            Logger.info("str1.getString(GTSConst.JSON_KEY_SYMBOLNAMEGB)=" + str1.getString("SubSymbolName"));
            int res = String.CASE_INSENSITIVE_ORDER.compare(str1.getString("SubSymbolName"), str2.getString("SubSymbolName"));
            if (res == 0) {
                res = str1.getString("SubSymbolName").compareTo(str2.getString("SubSymbolName"));
            }
            return res;
        }
    };

    /**
     * The method is synchronized so two threads cannot both see null and each build an object;
     * init runs before the object is returned, so callers never get one with unset collections.
     */
    public static synchronized DataManager instance() {
        if (instance == null) {
            instance = new DataManager();
            instance.init();
        }

        return instance;
    }

    /**
     * Creates every collection that the other methods read, except mDeliveryInfoList and
     * positionIndex; the field initializer sets positionIndex instead.
     */
    private void init() {
        mLoadDataStateMap = new ConcurrentHashMap<>();
        mAccount = new ItemDetail();
        mTickMap = new ConcurrentHashMap<>();
        mPositionInfoList = new PageBatch();
        mOrderInfoList = new PageBatch();
        mDealInfoList = new PageBatch();
        mCloseList = new PageBatch();
        mCodes = new CopyOnWriteArrayList<>();
        mSelfCode = new ArrayList<>();
        mPositionNumMap = new ConcurrentHashMap<>();
    }

    /**
     * Clears each structure and then nulls it. Any method called later on this same object that
     * touches one of these fields meets null, so callers must fetch instance() again, which builds
     * new, empty state.
     */
    public void reset() {
        if (instance != null) {
            instance = null;
        }

        if (mLoadDataStateMap != null) {
            mLoadDataStateMap.clear();
            mLoadDataStateMap = null;
        }
        if (mAccount != null) {
            mAccount.clear();
            mAccount = null;
        }
        if (mTickMap != null) {
            mTickMap.clear();
            mTickMap = null;
        }
        if (mOrderInfoList != null) {
            mOrderInfoList.reset();
            mOrderInfoList = null;
        }

        if (mPositionInfoList != null) {
            mPositionInfoList.reset();
            mPositionInfoList = null;
        }
        if (mDealInfoList != null) {
            mDealInfoList.reset();
            mDealInfoList = null;
        }
        if (mCloseList != null) {
            mCloseList.reset();
            mCloseList = null;
        }
        if (mCodes != null) {
            mCodes.clear();
            mCodes = null;
        }

        if (mSelfCode != null) {
            mSelfCode.clear();
            mSelfCode = null;
        }
        if (mPositionNumMap != null) {
            mPositionNumMap.clear();
            mPositionNumMap = null;
        }
    }

    /**
     * Once this empties the remembered set, the next getQuoteSubscribeCodes or
     * getQuoteSubscribeCode call returns its list even when it equals the previous one.
     */
    public void clearCodes() {
        Logger.info("gw.com.android", "订阅产品: 清理code避免下次发送相同的产品");
        if (mCodes != null)
            mCodes.clear();
    }

    /**
     * A parse failure happens before the new account is put in place, so the previous account data
     * stays. The new one is filled apart and then replaces the old, so the screens that read it on
     * the main thread while the terminal's thread sets it never meet an emptied account (the
     * positions header showed "--"). The current name is filled only while it is the empty string.
     */
    public void setAccount(String jsonStr) {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            ItemDetail account = new ItemDetail();
            JsonUtils.fillDetails(account, mArray);
            mAccount = account;
            if ("".equals(GTConfig.instance().mCurName)) {
                GTConfig.instance().mCurName = mAccount.getString("Name");
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the value 1 turns the flag on; 0, 2 or any other number stores false.
     */
    public void updateMarginOff(int off) {
        mAccount.put("MarginONOFF", off == 1 ? true : false);
    }

    public boolean hasMargin() {
        return mAccount.getBoolean("MarginONOFF");

    }

    /**
     * The account counts as present only when it holds at least two entries, so a record with a
     * single key still reads as no account.
     */
    public boolean hasAccount() {
        if (mAccount.size() > 1)
            return true;
        else
            return false;
    }

    /**
     * Both subscription methods use this check to add one fixed extra code for accounts whose Type
     * is "CNY".
     */
    public boolean isCNY() {
        if (mAccount.getString("Type").equals("CNY"))
            return true;
        else
            return false;
    }

    /**
     * Keeps entries whose "type" is a key of the load-state map, whatever flag it holds, plus
     * every entry of type "14"; for example, with the map {"2": false} and types "2", "5", "14",
     * the result holds the "2" and "14" entries.
     */
    public PageBatch getFilterQuoteType(PageBatch tmp) {
        PageBatch result = new PageBatch();
        for (int i = 0; i < tmp.size(); i++) {
            String type = tmp.get(i).getString("type");
            if (mLoadDataStateMap.containsKey("" + type) ||
                    type.equals("14")) {
                result.add(tmp.get(i));
            }
        }
        return result;
    }

    /**
     * Replaces the whole quote map. The clear runs only after the outer array has parsed, so a
     * malformed string leaves the old map. A bad element partway through leaves only the items
     * read before it, because the loop stops at that element.
     */
    public void addAllTickList(String jsonStr) {
        try {
            JSONArray mArray = new JSONArray(jsonStr);
            mTickMap.clear();
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject object = mArray.getJSONObject(i);
                ItemDetail item = new ItemDetail();
                JsonUtils.fillDetails(item, object);
                Logger.info("QCMD_RES_PERTICK第一口行情报价name3 = " + item.getString("SymbolNameGB")
                        + ", sell = " + item.getString("SellPrice")
                        + ", " + item.getString("SellPriceState")
                        + ", buy = " + item.getString("BuyPrice")
                        + ", " + item.getString("BuyPriceState")
                        + ", " + item.getString("ZoomRule"));
                // A later element with the same CodeId overwrites an earlier one, so the map holds
                // one item per code.
                mTickMap.put("" + item.getInt("CodeId"), item);
            }
            Logger.info("gw.com.android", "addAllTickList = " + mTickMap.size());
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Rebuilds the watch-list codes from a pushed JSON array, in array order, and then refreshes
     * every quote's IsSelf flag. If an element fails to parse, the list keeps the codes read so
     * far and the flags are not refreshed.
     */
    public void addSelfTickList(String jsonStr) {
        try {
            JSONArray mArray = new JSONArray(jsonStr);
            mSelfCode.clear();

            for (int i = 0; i < mArray.length(); i++) {
                JSONObject object = mArray.getJSONObject(i);
                int codeID = object.getInt("CodeId");
                mSelfCode.add(codeID);

            }
            setSelfSelect();
            Logger.info("gw.com.android", "mSelfTickList 后台推送 " + mArray.length() + ", " + mSelfCode.toString());

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Does the same rebuild as the JSON overload, but from records produced by the watch-list edit
     * screen; each record must carry a CodeId.
     */
    public void addSelfTickList(PageBatch result) {
        mSelfCode.clear();
        for (int i = 0; i < result.size(); i++) {
            mSelfCode.add(result.get(i).getInt("CodeId"));
        }
        setSelfSelect();
        Logger.info("gw.com.android", "mSelfTickList 自选编辑 " + mSelfCode.size() + ", " + mSelfCode.toString());
    }

    /**
     * Sets IsSelf to 1 or 0 on every quote by scanning the whole watch list for each one, so the
     * cost grows as quotes times watch codes; quotes with no CodeId match on the watch list get 0,
     * even if they were 1 before.
     */
    private void setSelfSelect() {
        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null)
                continue;

            boolean isFind = false;
            for (int i = 0; i < mSelfCode.size(); i++) {
                if (item.getInt("CodeId") == mSelfCode.get(i)) {
                    isFind = true;
                    break;
                }
            }
            if (isFind) {
                item.put("IsSelf", 1);
            } else {
                item.put("IsSelf", 0);
            }
        }
    }

    /**
     * Compares the int argument against each boxed code by value, so equal codes match whatever
     * their Integer objects are.
     */
    public boolean isSelfPro(int codeId) {
        boolean isFind = false;
        for (int i = 0; i < mSelfCode.size(); i++) {
            if (codeId == mSelfCode.get(i)) {
                isFind = true;
                break;
            }
        }
        return isFind;
    }

    /**
     * Returns the quotes that can be traded and are not in Zone 3, in the map's iteration order,
     * with no sorting.
     */
    public PageBatch getAllTickList() {
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") == 0
                    || (item.getInt("Zone") == 3))
                continue;
            // 上架产品
            if ("maker".equals("btc")) {
                String codeId = item.getString("CodeId");
                String shieldPd = "3551284|3616820|3485748|3682356";
                if (item != null && !TextUtils.isEmpty(codeId) && shieldPd.contains(codeId)) {
                    mList.add(item);
                }

            } else {
                mList.add(item);
            }
        }
        return mList;
    }

    //根据板块
    public PageBatch getTickList(final String type) {
        // Returns the tradable quotes whose Zone text equals type; type "15" takes every zone.
        // TradeState 0 items are always skipped.
        Logger.info("gw.com.android", "getTickList type " + type);
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") == 0)
                continue;

            // The zone is compared as text, so type must be a plain decimal such as "2"; "02"
            // matches nothing.
            if (type.equals("" + item.getInt("Zone")) || type.equals("15")) {
                mList.add(item);
            }
        }
        // Each comparison passes o2 first, so the order is the reverse of
        // StringUtils.compareStrings. For type "2", names containing CNH come first, then names
        // containing USDT, then the rest, each group in that reversed order. For example,
        // "EUR/USD", "BTC/USDT" and "USD/CNH" come out as USD/CNH, BTC/USDT, EUR/USD.
        Collections.sort(mList.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    int res = 0;
                    if (type.equals("2")) {
                        if (o2.getString("SubSymbolName").contains("CNH")) {
                            if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = 1;
                            } else if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else if (o2.getString("SubSymbolName").contains("USDT")) {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = -1;
                            } else {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            }
                        }
                    } else {
                        res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                    }
                    return res;
                }
                return 0;
            }
        });
        return mList;
    }


    //根据板块
    public PageBatch getTickList(final String type, final String type1, final String type2) {
        // Accepts a quote whose Zone text equals any of the three arguments; there is no "15"
        // shortcut here. The CNH/USDT grouping depends only on the first argument being "2".
        Logger.info("gw.com.android", "getTickList type " + type);
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") == 0)
                continue;

            if (type.equals("" + item.getInt("Zone")) || type1.equals("" + item.getInt("Zone")) || type2.equals("" + item.getInt("Zone"))) {
                mList.add(item);
            }
        }
        Collections.sort(mList.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    int res = 0;
                    if (type.equals("2")) {
                        if (o2.getString("SubSymbolName").contains("CNH")) {
                            if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = 1;
                            } else if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else if (o2.getString("SubSymbolName").contains("USDT")) {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = -1;
                            } else {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            }
                        }
                    } else {
                        res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                    }
                    return res;
                }
                return 0;
            }
        });
        return mList;
    }

    /**
     * The first check drops state 0 and the inner check keeps only state 1, so any other
     * TradeState, which getTickList would keep, is left out here.
     */
    public PageBatch getTickListByTradeStatus(final String type) {
        Logger.info("gw.com.android", "getTickList type " + type);
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") == 0)
                continue;
            if (type.equals("" + item.getInt("Zone")) || type.equals("15")){
                    int tradeStatus=item.getInt("TradeState");
                    String name=item.getString("SubSymbolName");
                    Logger.info(TAG, "tradeStatus--"+tradeStatus);
                    if(tradeStatus==1){
                        mList.add(item);
                    }
            }

        }
        // Uses the same ordering as getTickList: reversed compareStrings, with CNH and then USDT
        // groups first when type is "2".
        Collections.sort(mList.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    int res = 0;
                    if (type.equals("2")) {
                        if (o2.getString("SubSymbolName").contains("CNH")) {
                            if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = 1;
                            } else if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else if (o2.getString("SubSymbolName").contains("USDT")) {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            } else {
                                res = 1;
                            }
                        } else {
                            if (o1.getString("SubSymbolName").contains("CNH")) {
                                res = -1;
                            } else if (o1.getString("SubSymbolName").contains("USDT")) {
                                res = -1;
                            } else {
                                res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                            }
                        }
                    } else {
                        res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                    }
                    return res;
                }
                return 0;
            }
        });
        return mList;
    }

    /**
     * Keeps every quote whose TradeState is exactly 1, in any zone, and sorts them all by reversed
     * compareStrings with no grouping.
     */
    public PageBatch getAllTradeTickList() {
        Logger.info("gw.com.android", "getAllTradeTickList type ");
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") != 1)
                continue;
            mList.add(item);
        }
        Collections.sort(mList.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    int res = StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));

                    return res;
                }
                return 0;
            }
        });
        return mList;
    }

    /**
     * Sorts the given batch in place and returns that same object. A null or empty batch and
     * sortType 0 come back untouched. Type 3 sorts by daily range, type 1 by Percent ascending and
     * type 2 by Percent descending. Any other type compares everything as equal, and since
     * Collections.sort is stable, the order stays as it was.
     */
    public PageBatch getSortTickList(PageBatch tmp, final int sortType) {
        if (tmp == null || tmp.size() <= 0) {
            return tmp;
        }
        Logger.info("排序类型 == " + sortType);
        if (sortType == 0) {
            return tmp;
        }
        Collections.sort(tmp.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    if (sortType == 3) {
                        // The range ratio is (High - Low) / Cur; for example, High 110, Low 90 and
                        // Cur 100 give 0.2, which sorts ahead of an item at 0.1.
                        float speed1 = (NumberUtils.parseFloat(o1.getString("HighPrice"))
                                - NumberUtils.parseFloat(o1.getString("LowPrice")))
                                / NumberUtils.parseFloat(o1.getString("CurPrice"));
                        float speed2 = (NumberUtils.parseFloat(o2.getString("HighPrice"))
                                - NumberUtils.parseFloat(o2.getString("LowPrice")))
                                / NumberUtils.parseFloat(o2.getString("CurPrice"));
                        // The arguments are swapped so the larger ratio comes first. A CurPrice
                        // that parses to 0 gives an infinite or NaN ratio, and Float.compare
                        // places those ahead of every finite value.
                        return Float.compare(speed2, speed1);
                    } else {
                        // Percent is parsed again for each test, up to three times per comparison.
                        // Equal values return 0 before the sortType checks, so ties keep their
                        // input order.
                        if (NumberUtils.parseFloat(o1.getString("Percent")) > NumberUtils.parseFloat(o2.getString("Percent"))) {
                            if (sortType == 1) {
                                return 1;
                            } else if (sortType == 2) {
                                return -1;
                            }
                            return 0;
                        } else if (NumberUtils.parseFloat(o1.getString("Percent")) == NumberUtils.parseFloat(o2.getString("Percent"))) {
                            return 0;
                        } else {
                            if (sortType == 1) {
                                return -1;
                            } else if (sortType == 2) {
                                return 1;
                            }
                            return 0;
                        }
                    }
                }
                return 0;
            }
        });
        return tmp;
    }


    /**
     * Sorts in place by the number made from all the digits in SymbolNameGB joined together; for
     * example, "A12B3" sorts as 123, and a name with no digits sorts as 0, ahead of every positive
     * number.
     */
    public static void getSort(List<ItemDetail> strings) {
        Collections.sort(strings, new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                return extractInt(o1.getString("SymbolNameGB")) - extractInt(o2.getString("SymbolNameGB"));
            }

            // Removing every non-digit joins digit runs that were apart, so "1/20" reads as 120,
            // not as two numbers.
            int extractInt(String s) {
                String num = s.replaceAll("\\D", "");
                // return 0 if no digits found
                return num.isEmpty() ? 0 : Integer.parseInt(num);
            }
        });
    }

    /**
     * Applies only to zone "6"; any other zone gets the input back unchanged. Items are bucketed
     * by the text before the first "/", into BTC, ETH, LTC and everything else, then joined into a
     * new batch in that bucket order. For example, "XRP/USD", "ETH/USD" and "BTC/USD" become BTC,
     * ETH, XRP.
     */
    public PageBatch getSortTickDigitalList(PageBatch tmp, String mZoneType) {
        if (!mZoneType.equals("6")) {
            return tmp;
        }
        PageBatch mList = new PageBatch();
        PageBatch mListBTC = new PageBatch();
        PageBatch mListETH = new PageBatch();
        PageBatch mListLTC = new PageBatch();
        PageBatch mListOther = new PageBatch();
        for (int i = 0; i < tmp.size(); i++) {
            String getSubName = tmp.getPages().get(i).getString("SubSymbolName");
            String getSubId = tmp.getPages().get(i).getString("CodeId");
            // As soon as one name has no "/", the whole input comes back unchanged, and the
            // buckets built so far are dropped.
            if (!getSubName.contains("/")) {
                return tmp;
            }
            String[] getSubNameArray = getSubName.split("/");
            if (getSubNameArray[0].equals(mDefualtBTC)) {
                mListBTC.add(tmp.getPages().get(i));
            } else if (getSubNameArray[0].equals(mDefualtETH)) {
                mListETH.add(tmp.getPages().get(i));
            } else if (getSubNameArray[0].equals(mDefualtLTC)) {
                mListLTC.add(tmp.getPages().get(i));
            } else {
                mListOther.add(tmp.getPages().get(i));
            }
        }
        Logger.info(TAG, "mListBTC=" + mListBTC.size());
        Logger.info(TAG, "mListETH=" + mListETH.size());
        Logger.info(TAG, "mListLTC=" + mListLTC.size());
        Logger.info(TAG, "mListOther=" + mListOther.size());
        // The named buckets are sorted by the digits in SymbolNameGB, while the rest go in
        // case-insensitive SubSymbolName order.
        Collections.sort(mListOther.getPages(), ALPHABETICAL_ORDER);
        getSort(mListBTC.getPages());
        getSort(mListETH.getPages());
        getSort(mListLTC.getPages());
        mList.merge(mListBTC);
        mList.merge(mListETH);
        mList.merge(mListLTC);
        mList.merge(mListOther);
        Logger.info(TAG, "mList=" + mList.size());
        return mList;

    }

    /*获取自选列表*/
    public PageBatch getSelfTickList() {
        // Returns the watch-list quotes in watch-list order, and as a side effect prunes the list.
        // Each code that is missing from the quote map, or whose TradeState is 0, is removed from
        // mSelfCode and passed to AppTerminal.delSelectStock.
        PageBatch mList = new PageBatch();
        ArrayList<Integer> mCode = new ArrayList<>();
        for (int i = 0; i < mSelfCode.size(); i++) {
            String code = mSelfCode.get(i).toString();
            ItemDetail item = mTickMap.get(code);
            if (item == null || item.getInt("TradeState") == 0) {
                mCode.add(i);
            } else {
                mList.add(item);
            }
        }

        if (mCode.size() > 0) {
            int uiCode;
            // 从后往前删除，避免下标偏移
            for (int i = mCode.size() - 1; i >= 0; i--) {
                int position = mCode.get(i);
                if (position >= 0 && position < mSelfCode.size()) {
                    uiCode = mSelfCode.get(position);
                    AppTerminal.instance().delSelectStock(uiCode);
                    // position is an int, so this calls ArrayList.remove by index, not remove of
                    // an equal Integer value.
                    mSelfCode.remove(position);
                }
            }
        }
        return mList;
    }

    /*处理自选数据*/
    public void dealSelfProduct(boolean isDelOriginalSelf) {
        // When asked, this first removes every current watch item, after getSelfTickList has
        // pruned the untradable ones. It then adds each zone "4" quote that is not already marked
        // IsSelf 1 and whose CodeId text appears in the fixed pipe-joined string.
        if (isDelOriginalSelf) {
            PageBatch dataItemResult = getSelfTickList();
            System.out.println("原自选数据条数：" + dataItemResult.size());
            if (dataItemResult.size() > 0) {
                // The double cast through the raw List only changes the static type; each element
                // is cast back to ItemDetail when it is read.
                List<DataItemDetail> dataItemDetailList = (List<DataItemDetail>) (List) dataItemResult.getPages();
                ItemDetail detail;
                for (int i = 0, num = dataItemDetailList.size(); i < num; i++) {
                    detail = (ItemDetail) dataItemDetailList.get(i);
                    // The loop walks the returned batch, not mSelfCode, so removing codes inside
                    // it does not shift the loop's indices.
                    this.removeSelfTick(detail);
                }
            }
        }

        //处理虚拟货币的自选
        PageBatch idealDataItemResult = getTickList(String.valueOf(4));
        System.out.println("虚拟货币板块数据条数：" + idealDataItemResult.size());
        if (idealDataItemResult.size() > 0) {
            ItemDetail detail;
            List<DataItemDetail> tmpList = (List<DataItemDetail>) (List) idealDataItemResult.getPages();
            for (int i = 0, num = tmpList.size(); i < num; i++) {
                detail = (ItemDetail) tmpList.get(i);

                String codeId = detail.getString("CodeId");
                String shieldPd = "3551284|3616820|3485748|3682356";
                // The match is String.contains over the whole pipe-joined text, not a split into
                // separate codes.
                if (detail != null && detail.getInt("IsSelf") != 1 && !TextUtils.isEmpty(codeId) && shieldPd.contains(codeId)) {
                    System.out.println("添加一条自选数据：" + codeId + " " + detail.getInt("IsSelf"));
                    this.addSelfTick(detail);
                }
            }
        }
    }


    /**
     * Patches only a quote already in the map and returns that same live object; an unknown code
     * or a null model returns null and changes nothing.
     */
    public ItemDetail updateTickList(int codeID, JSONObject model) {
        if (model == null) return null;
        if (mTickMap.containsKey("" + codeID)) {
            ItemDetail itemDetail = mTickMap.get("" + codeID);
            updateTickItem(itemDetail, model);
            return itemDetail;
        }
        return null;
    }

    /*更新品种数据，不存在时新建*/
    public ItemDetail updateSymbolList(int codeID, JSONObject model) {
        // Unlike updateTickList, an unknown code gets a new item filled from every field of the
        // model and stored under "" + codeID.
        if (model == null) return null;
        if (mTickMap.containsKey("" + codeID)) {
            ItemDetail itemDetail = mTickMap.get("" + codeID);
            updateTickItem(itemDetail, model);
            return itemDetail;
        } else {
            ItemDetail item = new ItemDetail();
            JsonUtils.fillDetails(item, model);
            mTickMap.put("" + codeID, item);
            return item;
        }
    }

    /**
     * For each state field, a non-zero new value replaces the old one and 0 keeps it. For current,
     * buy and sell prices, the arrow flag is 0 when a new state arrived and 1 when it did not.
     * CurPriceBgState is always copied, zero included. For example, state 2 gives state 2, arrow 0
     * and bg 2; a following 0 keeps state 2 and gives arrow 1 and bg 0.
     */
    public void updateTickItem(ItemDetail oldItem, JSONObject newItem) {
        if (newItem.optInt("CurPriceState") != 0) {
            oldItem.put("CurPriceState", newItem.optInt("CurPriceState"));
            oldItem.put("CurPriceArraw", 0); // 最新价箭头
        } else {
            oldItem.put("CurPriceArraw", 1);// 最新价箭头,不变之前的颜色，之前的箭头
        }
        oldItem.put("CurPriceBgState", newItem.optInt("CurPriceState"));// 最新价颜色
        if (newItem.optInt("OpenPriceState") != 0) {
            oldItem.put("OpenPriceState", newItem.optInt("OpenPriceState"));
        }
        if (newItem.optInt("CloseState") != 0) {
            oldItem.put("CloseState", newItem.optInt("CloseState"));
        }
        if (newItem.optInt("HighPriceState") != 0) {
            oldItem.put("HighPriceState", newItem.optInt("HighPriceState"));
        }
        if (newItem.optInt("LowPriceState") != 0) {
            oldItem.put("LowPriceState", newItem.optInt("LowPriceState"));
        }
        if (newItem.optInt("BuyPriceState") != 0) {
            oldItem.put("BuyPriceState", newItem.optInt("BuyPriceState"));
            oldItem.put("BuyPriceArraw", 0);
        } else {
            oldItem.put("BuyPriceArraw", 1);
        }
        if (newItem.optInt("SellPriceState") != 0) {
            oldItem.put("SellPriceState", newItem.optInt("SellPriceState"));
            oldItem.put("SellPriceArraw", 0);
        } else {
            oldItem.put("SellPriceArraw", 1);
        }
        // The price and text fields below are overwritten on every tick; a key missing from the
        // JSON becomes "" through optString, or 0 through optInt, rather than keeping its old
        // value.
        oldItem.put("CurPrice", newItem.optString("CurPrice"));
        oldItem.put("OpenPrice", newItem.optString("OpenPrice"));
        oldItem.put("ClosePrice", newItem.optString("ClosePrice"));
        oldItem.put("HighPrice", newItem.optString("HighPrice"));
        oldItem.put("LowPrice", newItem.optString("LowPrice"));
        oldItem.put("BuyPrice", newItem.optString("BuyPrice"));
        oldItem.put("SellPrice", newItem.optString("SellPrice"));
        oldItem.put("ZoomRule", newItem.optString("ZoomRule"));
        oldItem.put("Diff", newItem.optString("Diff"));
        oldItem.put("Rise", newItem.optString("Rise"));
        oldItem.put("Percent", newItem.optString("Percent"));
        oldItem.put("CurPrice_Map", newItem.optString("CurPrice_Map"));
        oldItem.put("Time", newItem.optInt("Time"));

        oldItem.put("asPosition", newItem.optInt("asPosition"));
        oldItem.put("StartTime", newItem.optInt("StartTime"));
        oldItem.put("Digits_", newItem.optInt("Digits_"));
        oldItem.put("TradeState", newItem.optInt("TradeState"));

        // A quote that stops trading loses its watch flag here, but its code stays in mSelfCode
        // until getSelfTickList prunes it.
        if (newItem.optInt("TradeState") == 0) {
            oldItem.put("IsSelf", 0);
        }
    }


    /**
     * Sets the flag only on a quote already in the map; an unknown code is ignored.
     */
    private void updateSelectTickList(int isSelect, int uiCode) {
        if (mTickMap.containsKey("" + uiCode)) {
            mTickMap.get("" + uiCode).put("IsSelf", isSelect);

        }
    }

    /**
     * Flags the quote and appends its code without any duplicate check, so two calls put the same
     * code in the list twice.
     */
    public void addSelfTick(ItemDetail model) {
        updateSelectTickList(1, model.getInt("CodeId"));
        mSelfCode.add(model.getInt("CodeId"));
    }

    /**
     * Clears the flag, then removes only the first matching code, comparing both as decimal text;
     * a duplicated code leaves one copy in the list.
     */
    public void removeSelfTick(ItemDetail model) {
        updateSelectTickList(0, model.getInt("CodeId"));
        for (int i = 0; i < mSelfCode.size(); i++) {
            String code = mSelfCode.get(i).toString();
            if (code.equals("" + model.getInt("CodeId"))) {
                mSelfCode.remove(i);
                break;
            }
        }
    }

    /**
     * Lists the tradable quotes of a zone, or all zones for "15", that are not already on the
     * watch list. It sorts by reversed compareStrings with no CNH or USDT grouping.
     */
    public PageBatch getFilterTickList(String type) {
        PageBatch mList = new PageBatch();

        for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
            String key = keys.next();
            ItemDetail item = mTickMap.get(key);
            if (item == null || item.getInt("TradeState") == 0 || item.getInt("IsSelf") == 1)
                continue;
            if (type.equals("" + item.getInt("Zone")) || type.equals("15")) {
                mList.add(item);
            }
        }
        Collections.sort(mList.getPages(), new Comparator<ItemDetail>() {
            @Override
            public int compare(ItemDetail o1, ItemDetail o2) {
                if (o1 != null && o2 != null) {
                    return StringUtils.compareStrings(o2.getString("SubSymbolName"), o1.getString("SubSymbolName"));
                }
                return 0;
            }
        });
        return mList;
    }

    /*获取交易的 model*/
    public ItemDetail getTradeTickModel(String type) {
        // Uses the zone list, sorted as in getTickList, and falls back to all zones when the zone
        // is empty. It returns the first item whose TradeState is 1, or null if there is none.
        PageBatch result = getTickList(type);
        if (result.size() < 1) {
            result = getTickList("15");
        }
        if (result.size() > 0) {
            for (ItemDetail item : result.getPages()) {
                if (item.getInt("TradeState") == 1) {
                    return item;
                }
            }
        }
        return null;

    }

    /*获取交易的 model*/
    public ItemDetail getTradeTickModel() {
        // Takes the first item of the all-tradable list, falling back to all zones, and returns
        // null when nothing has TradeState 1.
        PageBatch result = getAllTradeTickList();
        if (result.size() < 1) {
            result = getTickList("15");
        }
        if (result.size() > 0) {
            for (ItemDetail item : result.getPages()) {
                if (item.getInt("TradeState") == 1) {
                    return item;
                }
            }
        }
        return null;

    }

    /*获取品种 model*/
    public ItemDetail getTickModel(int uiCode) {
        // The key is "" + uiCode, as with every other quote lookup; an unknown code returns null.
        if (mTickMap.containsKey("" + uiCode)) {
            return mTickMap.get("" + uiCode);
        }
        return null;

    }


    /*获取需要订阅产品,HashSet 去重*/
    public synchronized ArrayList getQuoteSubscribeCodes(String type) {
        // Type "14" takes the tradable watch-list codes; any other type takes the tradable codes
        // of that zone, or all zones for "15". Both cases add every position code, every non-zero
        // CodeMiddle, every order code, and the fixed code for CNY accounts. It is synchronized
        // together with getQuoteSubscribeCode, so the two do not interleave their updates to
        // mCodes.
        HashSet<Integer> hashSet = new HashSet<>();
        if (type.equals("14"))
        {
            Logger.info("订阅产品：自选产品数量" + mSelfCode.size());
            for (int i = 0; i < mSelfCode.size(); i++) {
                String code = mSelfCode.get(i).toString();
                ItemDetail item = mTickMap.get(code);
                if (item == null || item.getInt("TradeState") == 0) {
                    continue;
                }
                hashSet.add(NumberUtils.parseInt(mSelfCode.get(i).toString()));
            }
        } else {
            for (Iterator<String> keys = mTickMap.keySet().iterator(); keys.hasNext(); ) {
                String key = keys.next();
                ItemDetail item = mTickMap.get(key);
                if (item == null || item.getInt("CodeId") == 0) {
                    continue;
                }
                if (type.equals("" + item.getInt("Zone")) || type.equals("15"))
                {
                    if (item != null && item.getInt("TradeState") != 0 && item.getInt("CodeId") != 0) {
                        hashSet.add(item.getInt("CodeId"));

                    }
                }
            }
        }

        PageBatch mList = mPositionInfoList;
        for (int j = 0; j < mList.size(); j++) {
            ItemDetail item = mList.get(j);
            if (item == null || item.getInt("CodeId") == 0) {
                continue;
            }
            hashSet.add(item.getInt("CodeId"));
            if (item.getInt("CodeMiddle") != 0) {
                hashSet.add(item.getInt("CodeMiddle"));
            }
        }
        mList = mOrderInfoList;
        for (int j = 0; j < mList.size(); j++) {
            ItemDetail item = mList.get(j);
            if (item == null || item.getInt("CodeId") == 0) {

                continue;
            }
            hashSet.add(item.getInt("CodeId"));
        }

        // 人民币账户直接订阅
        if (isCNY()) {
            hashSet.add(3224113);
        }

        // The list takes the HashSet's iteration order, not the order in which codes were added,
        // and each code appears once.
        ArrayList<Integer> codeList = new ArrayList<>();
        codeList.addAll(hashSet);
        // The two containsAll checks together test set equality while ignoring order. For example,
        // a last set of [1, 2] and a new set of {2, 1} return null, meaning nothing needs sending;
        // {1, 2, 3} is returned and stored. An empty new set after an empty last set also returns
        // null.
        if (codeList.containsAll(mCodes) && mCodes.containsAll(codeList)) {

            Logger.info("订阅产品：产品重复了,不发送订阅！！！");
            return null;
        } else {
            try {
                mCodes.clear();
                mCodes.addAll(codeList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return codeList;
    }

    /*获取需要订阅产品*/
    public synchronized ArrayList<Integer> getQuoteSubscribeCode(int code) {
        // Builds the same kind of set as getQuoteSubscribeCodes, but from one code instead of a
        // zone or watch list. A code of 0 adds nothing, and positions, orders and the CNY code are
        // still included.
        HashSet<Integer> hashSet = new HashSet<>();
        if (code != 0)
            hashSet.add(code);

        PageBatch mList = mPositionInfoList;
        for (int j = 0; j < mList.size(); j++) {
            ItemDetail item = mList.get(j);
            if (item == null || item.getInt("CodeId") == 0) {
                continue;
            }
            hashSet.add(item.getInt("CodeId"));
            if (item.getInt("CodeMiddle") != 0) {
                hashSet.add(item.getInt("CodeMiddle"));
            }

        }
        mList = mOrderInfoList;
        for (int j = 0; j < mList.size(); j++) {
            ItemDetail item = mList.get(j);
            if (item == null || item.getInt("CodeId") == 0) {
                continue;
            }
            hashSet.add(item.getInt("CodeId"));
        }

        // 人民币账户直接订阅
        if (isCNY()) {
            hashSet.add(3224113);
        }

        ArrayList<Integer> codeList = new ArrayList<>();
        codeList.addAll(hashSet);
        if (codeList.containsAll(mCodes) && mCodes.containsAll(codeList)) {

            Logger.info("订阅产品：产品重复了,不发送订阅！！！");
            return null;
        } else {
            try {
                mCodes.clear();
                mCodes.addAll(codeList);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return codeList;
    }

    /**
     * Overwrites the remembered set as given, with no duplicate removal, so the next subscription
     * call compares against exactly this list.
     */
    public void setQuoteCodes(ArrayList codeList) {
        mCodes.clear();
        mCodes.addAll(codeList);
    }

    /**
     * Returns the field itself, not a copy, so a caller's change alters the watch list without
     * updating any IsSelf flag.
     */
    public ArrayList<Integer> getSelfCodes() {
        return mSelfCode;
    }

    /**
     * The list and the counts are cleared before parsing, so unlike setAccount, a malformed string
     * leaves them empty. Counts are per CodeId; for example, positions on codes 5, 5 and 8 give
     * {"5": 2, "8": 1}. The index is rebuilt even when parsing fails.
     */
    public void addPositionList(String jsonStr) {
        try {
            mPositionInfoList.reset();
            mPositionNumMap.clear();
            JSONArray mArray = new JSONArray(jsonStr);
            JsonUtils.fillResult(mPositionInfoList, mArray);

            for (int i = 0; i < mPositionInfoList.size(); i++) {
                int code = mPositionInfoList.get(i).getInt("CodeId");
                Integer num = 0;
                if (mPositionNumMap.containsKey("" + code)) {
                    num = mPositionNumMap.get("" + code);
                }

                mPositionNumMap.put("" + code, (num + 1));
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
        updatePositionIndex();
    }

    /**
     * Maps each position's Id, not its CodeId, to its current index in mPositionInfoList; it is
     * fully rebuilt after every add or remove, because inserting at the front shifts every index.
     */
    LongSparseArray<Integer> positionIndex = new LongSparseArray<>(); // 快速索引表

    /**
     * Reads the "Id" field, so getPositionIndex must be given a position Id for a lookup to hit.
     */
    private synchronized void updatePositionIndex() {
        positionIndex.clear();
        for (int i = 0; i < mPositionInfoList.size(); i++) {
            int code = mPositionInfoList.get(i).getInt("Id");
            positionIndex.put(code, i);
        }
    }

    /**
     * LongSparseArray.get returns null for a missing key, which this turns into -1.
     */
    public int getPositionIndex(int codeId) {
        Integer integer = positionIndex.get(codeId);
        return (integer != null ? integer : -1);
    }

    /**
     * Patches each position whose Id matches an element of the array, stopping at the first match,
     * and returns the matched Ids once each in HashSet order. If an element has no Id, getInt
     * throws and the loop ends, returning only the Ids matched before it.
     */
    public ArrayList<Integer> updatePositionList(int code, String jsonStr)
    {
        HashSet<Integer> hashSet = new HashSet<>();

        try {
            JSONArray mArray = new JSONArray(jsonStr);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject model = mArray.getJSONObject(i);

                for (int j = 0; j < mPositionInfoList.size(); j++) {
                    if (model.getInt("Id") == mPositionInfoList.get(j).getInt("Id")) {
                        hashSet.add(model.getInt("Id"));
                        updatePositionItem(mPositionInfoList.get(j), model);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>(hashSet);
    }

    /**
     * optInt gives 0 for a missing Id, so such JSON can only match a position whose Id is 0; the
     * list order is unchanged, so the index needs no rebuild.
     */
    public void updateOnePosition(String jsonStr)
    {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            for (int j = 0; j < mPositionInfoList.size(); j++) {
                if (mArray.optInt("Id") == mPositionInfoList.get(j).getInt("Id")) {
                    updatePositionItem(mPositionInfoList.get(j), mArray);
                    Logger.info("updateOnePosition = " + mPositionInfoList.get(j).getInt("Id")
                            + ", " + mPositionInfoList.get(j).getString("OrderPrice")
                            + ", " + mPositionInfoList.get(j).getString("StopLoss")
                            + ", " + mPositionInfoList.get(j).getString("StopProfit"));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


    /**
     * Buy and sell states follow the same rule as updateTickItem: a non-zero value overwrites, and
     * the arrow flag shows whether a new state came. Every other listed field is overwritten, with
     * missing keys becoming "" or 0. Orders are patched through this method too.
     */
    private void updatePositionItem(ItemDetail oldItem, JSONObject newItem)
    {
        if (newItem.optInt("BuyPriceState") != 0) {
            oldItem.put("BuyPriceState", newItem.optInt("BuyPriceState"));
            oldItem.put("BuyPriceArraw", 0);
        } else {
            oldItem.put("BuyPriceArraw", 1);
        }
        if (newItem.optInt("SellPriceState") != 0) {
            oldItem.put("SellPriceState", newItem.optInt("SellPriceState"));
            oldItem.put("SellPriceArraw", 0);
        } else {
            oldItem.put("SellPriceArraw", 1);
        }

        oldItem.put("OpenPrice", newItem.optString("OpenPrice"));
        oldItem.put("BuyPrice", newItem.optString("BuyPrice"));
        oldItem.put("SellPrice", newItem.optString("SellPrice"));

        oldItem.put("ZoomRule", newItem.optString("ZoomRule"));
        oldItem.put("Interest", newItem.optString("Interest"));
        oldItem.put("Commission", newItem.optString("Commission"));
        oldItem.put("OrderPrice", newItem.optString("OrderPrice"));
        oldItem.put("StopLoss", newItem.optString("StopLoss"));
        oldItem.put("StopProfit", newItem.optString("StopProfit"));
        oldItem.put("Profit", newItem.optString("Profit"));
        oldItem.put("UseDip", newItem.optInt("UseDip"));
        oldItem.put("ExpireType", newItem.optInt("ExpireType"));
        oldItem.put("ProfitState", newItem.optInt("ProfitState"));
        oldItem.put("StopLossState", newItem.optInt("StopLossState"));
        oldItem.put("StopProfitState", newItem.optInt("StopProfitState"));
        oldItem.put("OrderPriceState", newItem.optInt("OrderPriceState"));

        oldItem.put("Time", newItem.optInt("Time"));
        oldItem.put("Pos_Update_Time", newItem.optInt("Pos_Update_Time"));

        oldItem.put("OrderType", newItem.optInt("OrderType"));
        oldItem.put("Direction", newItem.optInt("Direction"));
        oldItem.put("Volume", newItem.optString("Volume"));

        oldItem.put("TradeState", newItem.optInt("TradeState"));
        oldItem.put("Digits_", newItem.optInt("Digits_"));

    }

    /**
     * Puts the new position at the front and copies the quote's current buy and sell state and
     * arrow flags, so its colors start out matching the quote list. The per-code count goes up by
     * one.
     */
    public void addOnePositionList(String jsonStr) {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            ItemDetail item = new ItemDetail();
            JsonUtils.fillDetails(item, mArray);
            ItemDetail tick = mTickMap.get("" + item.getInt("CodeId"));
            if (tick != null) {
                item.put("BuyPriceState", tick.getInt("BuyPriceState"));
                item.put("SellPriceState", tick.getInt("SellPriceState"));
                item.put("BuyPriceArraw", tick.getInt("BuyPriceArraw"));
                item.put("SellPriceArraw", tick.getInt("SellPriceArraw"));
            }
            if (mPositionInfoList.size() > 0) {
                mPositionInfoList.insert(0, item);
            } else {
                mPositionInfoList.add(item);
            }

            int code = item.getInt("CodeId");
            Integer num = 0;
            if (mPositionNumMap.containsKey("" + code)) {
                num = mPositionNumMap.get("" + code);
            }

            mPositionNumMap.put("" + code, (num + 1));


        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The index must be rebuilt because the front insert moves every other position down by
        // one; for example, Ids 10 and 11 at 0 and 1 become 12 at 0, 10 at 1 and 11 at 2.
        updatePositionIndex();
    }

    /**
     * Removes only the first position with this Id. The count for its code drops by one but never
     * below 0, and it stays in the map as 0. If the Id is absent, nothing changes, but the index
     * is still rebuilt.
     */
    public void removePosition(int posId) {
        for (int j = 0; j < mPositionInfoList.size(); j++) {
            ItemDetail newItem = mPositionInfoList.get(j);
            if (newItem.getInt("Id") == posId) {
                Logger.info("removePosition id is " + posId);
                mPositionInfoList.removeAt(j);

                int code = newItem.getInt("CodeId");
                Integer num = 0;
                if (mPositionNumMap.containsKey("" + code)) {
                    num = mPositionNumMap.get("" + code);
                }

                if (num > 0)
                    num--;

                mPositionNumMap.put("" + code, num);
                break;
            }
        }
        updatePositionIndex();
    }

    /**
     * An unknown code gives 0.
     */
    public int getPositionNum(int code) {
        Integer num = 0;
        if (mPositionNumMap.containsKey("" + code)) {
            num = mPositionNumMap.get("" + code);
            if (num == null)
                num = 0;
        }
        return num;
    }

    /**
     * Searches from the end of the list, so if two positions share an Id, the one nearer the end
     * is returned; it logs every item it passes.
     */
    public ItemDetail getPositionModel(int id) {
        Logger.info("getPositionModel = " + id);
        if (mPositionInfoList == null || mPositionInfoList.size() == 0)
            return null;
        for (int j = mPositionInfoList.size() - 1; j >= 0; j--) {
            if (mPositionInfoList.get(j) != null) {
                Logger.info("getPositionModel = " + j+" ," + mPositionInfoList.get(j).getInt("Id"));
                if (id == mPositionInfoList.get(j).getInt("Id")) {

                    Logger.info("getPositionModel = " + mPositionInfoList.get(j).getInt("Id")
                            + ", " + mPositionInfoList.get(j).getString("OrderPrice")
                            + ", " + mPositionInfoList.get(j).getString("StopLoss")
                            + ", " + mPositionInfoList.get(j).getString("StopProfit"));

                    return mPositionInfoList.get(j);
                }
            }
        }
        return null;
    }

    /*
    返回合约数据
     */
    public PageBatch getPositionByCodeId(int codeId) {
        // Collects the positions on one code and stores totals as text in the batch's info.
        // Direction 1 counts as buy and any other value as sell. For example, a buy of 1.0 lot at
        // +20 and a sell of 0.5 lot at -5 give a total of 15, buy 1.0 and 20, and sell 0.5 and -5.
        PageBatch list = new PageBatch();
        if (mPositionInfoList == null) {
            return list;
        }
        for (int i = 0; i < mPositionInfoList.size(); i++) {
            ItemDetail item = mPositionInfoList.get(i);
            if (item != null && item.getInt("CodeId") == codeId) {
                list.add(mPositionInfoList.get(i));
            }
        }

        double positionTotalProfits = 0;
        double positionTotalBuyLots = 0;
        double positionTotalBuyProfits = 0;
        double positionTotalSellLots = 0;
        double positionTotalSellProfits = 0;
        for (int i = 0; i < list.size(); i++) {
            ItemDetail item = list.get(i);
            double lots = NumberUtils.parseDouble(item.getString("Volume"));
            double profit = NumberUtils.parseDouble(item.getString("Profit"));
            positionTotalProfits = positionTotalProfits + profit;
            if (item.getInt("Direction") == 1) { //买入，多单
                positionTotalBuyLots = positionTotalBuyLots + lots;
                positionTotalBuyProfits = positionTotalBuyProfits + profit;

            } else {
                positionTotalSellLots = positionTotalSellLots + lots;
                positionTotalSellProfits = positionTotalSellProfits + profit;
            }
        }
        list.info.put("position_total_profits", NumberUtils.doubleToString(positionTotalProfits));
        list.info.put("position_total_buy_lots", NumberUtils.doubleToString(positionTotalBuyLots));
        list.info.put("position_total_buy_profits", NumberUtils.doubleToString(positionTotalBuyProfits));
        list.info.put("position_total_sell_lots", NumberUtils.doubleToString(positionTotalSellLots));
        list.info.put("position_total_sell_profits", NumberUtils.doubleToString(positionTotalSellProfits));

        return list;
    }

    /**
     * The list is reset before parsing, so a malformed string leaves it empty.
     */
    public void addOrderList(String jsonStr) {
        try {
            mOrderInfoList.reset();
            JSONArray mArray = new JSONArray(jsonStr);
            JsonUtils.fillResult(mOrderInfoList, mArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the entries into a new batch and sorts that copy, so the given batch keeps its order;
     * a null batch gives null.
     */
    public PageBatch getSortOrderList(PageBatch tmp) {
        if (tmp == null) {
            return null;
        }
        PageBatch sortList = new PageBatch();
        sortList.merge(tmp);
        try {
            if (sortList.size() > 0) {
                // Newer Time comes first, and equal times put the larger Id first; for example,
                // (Time 100, Id 3), (100, 5) and (90, 9) come out as Id 5, Id 3, Id 9.
                Collections.sort(sortList.getPages(), new Comparator<ItemDetail>() {
                    @Override
                    public int compare(ItemDetail o1, ItemDetail o2) {
                        if (o1 != null && o2 != null) {
                            if (o1.getInt("Time") > o2.getInt("Time")) {
                                return -1;
                            } else if (o1.getInt("Time") == o2.getInt("Time")) {
                                if (o2.getInt("Id") > o1.getInt("Id")) {
                                    return 1;
                                } else if (o2.getInt("Id") == o1.getInt("Id")) {
                                    return 0;
                                } else {
                                    return -1;
                                }
                            } else {
                                return 1;
                            }
                        } else {
                            return 0;
                        }

                    }
                });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return sortList;
    }

    /**
     * Orders are patched with updatePositionItem, the same field rule as positions. An element
     * that fails to parse ends the loop, while the orders patched before it keep their changes.
     */
    public void updateOrderList(String jsonStr)//刷新
    {
        try {
            JSONArray mArray = new JSONArray(jsonStr);
            for (int i = 0; i < mArray.length(); i++) {
                JSONObject model = mArray.getJSONObject(i);

                for (int j = 0; j < mOrderInfoList.size(); j++) {

                    if (model.optInt("Id") == mOrderInfoList.get(j).getInt("Id")) {
                        updatePositionItem(mOrderInfoList.get(j), model);
                        break;
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Patches the first order whose Id matches; optInt makes a missing Id read as 0.
     */
    public void updateOneOrderList(String jsonStr)
    {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            for (int j = 0; j < mOrderInfoList.size(); j++) {
                if (mArray.optInt("Id") == mOrderInfoList.get(j).getInt("Id")) {
                    updatePositionItem(mOrderInfoList.get(j), mArray);
                    Logger.info("updateOneOrderList = " + mOrderInfoList.get(j).getInt("Id")
                            + ", " + mOrderInfoList.get(j).getString("OrderPrice")
                            + ", " + mOrderInfoList.get(j).getString("StopLoss")
                            + ", " + mOrderInfoList.get(j).getString("StopProfit"));
                    break;
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Searches from the front, unlike getPositionModel, so with duplicate Ids the earliest order
     * wins.
     */
    public ItemDetail getOrderModel(int id) {
        Logger.info("getOrderModel = " + id);
        for (int j = 0; j < mOrderInfoList.size(); j++) {
            Logger.info("getOrderModel = " + j+" ," + mOrderInfoList.get(j).getInt("Id"));
            if (id == mOrderInfoList.get(j).getInt("Id")) {

                Logger.info("getOrderModel = " + mOrderInfoList.get(j).getInt("Id")
                        + ", " + mOrderInfoList.get(j).getString("OrderPrice")
                        + ", " + mOrderInfoList.get(j).getString("StopLoss")
                        + ", " + mOrderInfoList.get(j).getString("StopProfit"));
                return mOrderInfoList.get(j);
            }
        }
        return null;
    }
    /**
     * Puts the new order at the front and copies the quote's buy and sell state and arrows. Orders
     * keep no count or index table, so nothing else needs updating.
     */
    public void addOneOrderList(String jsonStr) {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            ItemDetail item = new ItemDetail();
            JsonUtils.fillDetails(item, mArray);
            ItemDetail tick = mTickMap.get("" + item.getInt("CodeId"));
            if (tick != null) {
                item.put("BuyPriceState", tick.getInt("BuyPriceState"));
                item.put("SellPriceState", tick.getInt("SellPriceState"));
                item.put("BuyPriceArraw", tick.getInt("BuyPriceArraw"));
                item.put("SellPriceArraw", tick.getInt("SellPriceArraw"));
            }
            if (mOrderInfoList.size() > 0) {
                mOrderInfoList.insert(0, item);
            } else {
                mOrderInfoList.add(item);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Removes only the first order with this Id; an absent Id changes nothing.
     */
    public void removeOrder(int posId) {
        for (int j = 0; j < mOrderInfoList.size(); j++) {
            if (mOrderInfoList.get(j).getInt("Id") == posId) {
                Logger.info("removeOrder id is " + posId);
                mOrderInfoList.removeAt(j);
                break;
            }
        }
    }

    /**
     * The list is reset before parsing, so a malformed string leaves it empty.
     */
    public void addDealList(String jsonStr) {
        try {
            mDealInfoList.reset();
            JSONArray mArray = new JSONArray(jsonStr);
            JsonUtils.fillResult(mDealInfoList, mArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Takes a record that is already built, rather than JSON, and puts it at the front.
     */
    public void addOneDealList(ItemDetail item) {
        if (mDealInfoList.size() > 0) {
            mDealInfoList.insert(0, item);
        } else {
            mDealInfoList.add(item);
        }
    }

    /**
     * Returns the first deal with a matching Id, or null.
     */
    public ItemDetail getDealModel(int id) {
        for (int j = 0; j < mDealInfoList.size(); j++) {
            if (id == mDealInfoList.get(j).getInt("Id")) {
                return mDealInfoList.get(j);
            }
        }
        return null;
    }


    /**
     * The list is reset before parsing, so a malformed string leaves it empty.
     */
    public void addCloseList(String jsonStr) {
        try {
            mCloseList.reset();
            JSONArray mArray = new JSONArray(jsonStr);
            JsonUtils.fillResult(mCloseList, mArray);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Puts the parsed record at the front and returns it, or returns null when the string fails to
     * parse; in that case the list is unchanged.
     */
    public ItemDetail addOneCloseList(String jsonStr) {
        try {
            JSONObject mArray = new JSONObject(jsonStr);
            ItemDetail item = new ItemDetail();
            JsonUtils.fillDetails(item, mArray);
            if (mCloseList.size() > 0) {
                mCloseList.insert(0, item);
            } else {
                mCloseList.add(item);
            }
            return item;
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Returns the first closed record with a matching Id, or null, logging each one it passes.
     */
    public ItemDetail getCloseModel(int id) {
        Logger.info("getCloseModel = " + id);
        for (int j = 0; j < mCloseList.size(); j++) {
            Logger.info("getCloseModel = " + j+" ," + mCloseList.get(j).getInt("Id"));
            if (id == mCloseList.get(j).getInt("Id")) {

                Logger.info("getCloseModel = " + mCloseList.get(j).getInt("Id")
                        + ", " + mCloseList.get(j).getString("OrderPrice")
                        + ", " + mCloseList.get(j).getString("ClosePrice"));
                return mCloseList.get(j);
            }
        }
        return null;
    }

    /**
     * 获得品种名称前缀 CAD0100.OTC，要获得CAD0100
     */
    public String getPrefixPrdName(ItemDetail item) {
        // Works on the display name from getPrdName, after its replacements, and keeps the text
        // before the first "."; for example, "XAU.X" gives "XAU", and a name with no "." is
        // returned whole.
        if (item == null) {
            return "";
        }
        return instance().getPrdName(item).split("\\.")[0];
    }

    /**
     * 获得品种显示名称
     */
    public String getPrdName(ItemDetail item) {
        // Starts from SubSymbolName and swaps the "USDTW" and "USDTD" tokens for localized text.
        // Zone 1 then swaps any remaining "USDT" for the USDTW text, and zone 2 for the USDTD
        // text. For zh_CN and zh_TW the "/" is removed, and for other languages it becomes a
        // space. Other zones keep "/".
        if (item == null) {
            return "";
        }
        String SubSymbolName = item.getString("SubSymbolName");
        if (SubSymbolName != null) {
            String substring = SubSymbolName;
            String usdtw = GTConfig.instance().getMultiRes("USDTW");
            String usdtd = GTConfig.instance().getMultiRes("USDTD");
            // The longer tokens are replaced before the bare "USDT" below, so "USDTW" is never
            // turned into the USDT text followed by a stray "W".
            String prdName = substring.replace("USDTW", usdtw).replace("USDTD", usdtd);

            int zone = item.getInt("Zone");
            if (zone == 1) {
                if(RequestManager.language.equals("zh_CN")||RequestManager.language.equals("zh_TW")) {
                    return prdName.replace("USDT", usdtw).replace("/", "");
                }else{
                    return prdName.replace("USDT", usdtw).replace("/", " ");
                }

            } else if (zone == 2) {

                if(RequestManager.language.equals("zh_CN")||RequestManager.language.equals("zh_TW")) {
                    return prdName.replace("USDT", usdtd).replace("/", "");
                }else{
                    return prdName.replace("USDT", usdtd).replace("/", " ");
                }
            }else {
                return prdName;
            }

        }
        return "";
    }

    /**
     * Returns the raw SubSymbolName with no localization, or "" for a null item.
     */
    public String getSubName(ItemDetail item) {
        if (item == null) {
            return "";
        }
        return item.getString("SubSymbolName");
    }

    /**
     * ConcurrentHashMap rejects null keys and values, so tag must not be null.
     */
    public void setLoadDataState(String tag, boolean isLoaded) {
        mLoadDataStateMap.put(tag, isLoaded);
    }

    /**
     * An unknown tag gives false; a stored value can never be null in a ConcurrentHashMap, so the
     * unboxing on return cannot meet null.
     */
    public boolean getLoadDataState(String tag) {
        if (mLoadDataStateMap.containsKey(tag)) {
            return mLoadDataStateMap.get(tag);
        }
        return false;
    }

    /**
     * 获取订单 根据分组名称
     */
    public PageBatch getOrders(String groupName) {
        // Keeps the orders whose group symbol name, as found by GTSDataManager, equals groupName;
        // an empty groupName keeps every order.
        PageBatch mList = new PageBatch();

        List<DataItemDetail> dataList = (List<DataItemDetail>) (List) mOrderInfoList.getPages();
        for (int i = 0; i < dataList.size(); i++) {
            ItemDetail dataItemDetail = (ItemDetail) dataList.get(i);
            String groupSymbolName = GTSDataManager.instance().getGroupSymbolName(dataItemDetail);
            if (groupName.equals(groupSymbolName) || groupName.equals("")) {
                mList.add(dataItemDetail);
            }
        }
        return mList;
    }

    //转换持仓数组 返回 positionIds，  idstr id的json数组字符串 dataItemResult 指定品种、指定开仓方向的持仓数据列表
    public PageBatch transformationPositionItem(String prefixPrdName, int dir) {
        // Selects the positions whose display-name prefix equals prefixPrdName and whose Direction
        // equals dir, in list order. Their Ids go into the info entry "positionIds" as JSON array
        // text, such as "[10,12]", or "[]" when none match.
        PageBatch dataItemResult = new PageBatch();

        JSONArray array = new JSONArray();
        List<ItemDetail> mPositionInfoList2 = mPositionInfoList.getPages();

        for (ItemDetail item : mPositionInfoList2) {
            int orderId = item.getInt("Id");
            int codeId = item.getInt("CodeId");
            int direction = item.getInt("Direction");
            String itemPrdName = getPrefixPrdName(item);
            if (itemPrdName.equals(prefixPrdName) && (direction == dir)) {
                array.put(orderId);
                dataItemResult.add(item);
            }
        }

        dataItemResult.info.put("positionIds", array.toString());
        return dataItemResult;
    }
}
