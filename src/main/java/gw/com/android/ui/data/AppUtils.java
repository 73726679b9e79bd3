/*
 * Static helpers for the UI layer: a login check against the global config and account data,
 * user-agent building, price and symbol-name formatting, time-of-day offsets, ordering quote
 * symbols by zone, and a cache of pre-inflated views keyed by a string id. The methods share no
 * state of their own. The time helpers build on getCurrentGmtTime, and getCachedView reads what
 * cacheView stored under the same id.
 */
package gw.com.android.ui.data;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.ui.quote2.regular.RegularNewQuoteFragment;

import java.lang.ref.SoftReference;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.jni.library.terminal.SubNameChecker;

import www.com.library.app.Logger;
import www.com.library.app.SessionStore;

public class AppUtils {
    /**
     * Logged in means a non-zero account type plus a non-empty Name in the account record. A
     * non-zero type with no Name is logged as a guest and returns false.
     */
    public static boolean isLoggedIn() {
        if (GTConfig.instance().getAccountType() != 0) {
            if (!TextUtils.isEmpty(DataManager.instance().mAccount.getString("Name"))) {
                return true;
            }
            Logger.info("LoginPresenter","isLogin=ACC_TYPE_GUEST");
        }
        return false;
    }

    /**
     * Returns the system http.agent value followed by ", " and package/versionName. Any failure,
     * such as a cleared reference or a package-manager error, returns the empty string.
     */
    public static String getUserAgent(SoftReference<Context> softReference) {
        String agent = "";
        try {
            String ua = System.getProperty("http.agent");
            String packageName = softReference.get().getPackageName();
            PackageInfo packageInfo = softReference.get().getPackageManager().getPackageInfo(packageName, 0);
            agent = ua + ", " + packageName + "/" + packageInfo.versionName;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return agent;
    }
    /**
     * Moves every minus sign to a single leading one, so "12.5-" becomes "-12.5" and "--3" becomes
     * "-3". The "---" placeholder and strings without a dash come back unchanged.
     */
    public static String normalizePrice(String price) {

        String newPrice;
        if (price.equals("---")) {
            newPrice = price;
        } else {
            if (price.contains("-")) {
                newPrice = "-" + price.replace("-", "");
            } else {
                newPrice = "" + price;
            }
        }
        return newPrice;
    }


    /**
     * The returned Date is the device's current instant.
     */
    public static Date getCurrentGmtTime() {
        Calendar cd = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss 'GMT'", Locale.US);
        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));//只影响日志输出
        String str = sdf.format(cd.getTime());
        Logger.info("Utils","当前时间:" + str);
        return cd.getTime();
    }

    /**
     * Calendar.DAY_OF_WEEK runs 1 to 7, so Sunday maps to 0 and Saturday to 6.
     */
    public static int getWeekIndex() {
        Date date = getCurrentGmtTime();
        int weeks[] = {0, 1, 2, 3, 4, 5, 6};
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int week_index = cal.get(Calendar.DAY_OF_WEEK) - 1;
        week_index = week_index < 0 ? 0 : week_index;
        return weeks[week_index];
    }

    /**
     * 该值表示当前系统时间距离当天零点的分钟数再减去480
     */
    public static long getTimeOffsetFromDayStart() {

        Date date = getCurrentGmtTime();

        long now = date.getTime();
        Logger.info("Utils","now---" + now);
        // Formatting to yyyy-MM-dd and parsing back truncates now to midnight in the default time
        // zone.
        SimpleDateFormat sdfOne = new SimpleDateFormat("yyyy-MM-dd");// 设置日期格式
        // Stays 0 if parsing fails. Example: at 09:30 local time 570 minutes have passed, giving
        // 570 - 480 = 90, while 07:00 gives 420 - 480 = -60.
        long overTime = 0;
        try {
            Logger.info("距离当天凌晨  秒数--" + sdfOne.parse(sdfOne.format(now)).getTime());
            //当前时间距离当天零点的分钟数，减去480分钟
            overTime = ((now - sdfOne.parse(sdfOne.format(now)).getTime()) / 1000 / 60 - 480);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        Logger.info("Utils","date.getTime()---" + overTime);
        return overTime;
    }


    /**
     * With split set, only the text before the first dot is kept, so "XAU.USD" gives "XAU" and a
     * name without a dot is returned whole.
     */
    public static String getSymbolName(ItemDetail mTickModel, boolean split) {
        String name;
        String subName = DataManager.instance().getSubName(mTickModel);
        if (SubNameChecker.shouldUsePrdName(subName, mTickModel)) { //用prdName代替
            if (split) {
                name = DataManager.instance().getPrdName(mTickModel).split("\\.")[0];
            } else {
                name = DataManager.instance().getPrdName(mTickModel);
            }
        } else {
            if (split) {
                name = subName.split("\\.")[0];
            } else {
                name = subName;
            }
        }
        return name;
    }


    /**
     * Groups symbols by Zone and sorts each group by cryptoRank. It then joins the groups in the
     * order of the types from loadQuoteGroups and appends zone 6 at the end. Zones that are
     * neither listed nor 6 are dropped, and a non-numeric group type throws NumberFormatException.
     */
    public static ArrayList<GTSSymbol> sortByZone(ArrayList<GTSSymbol> list) {
        Map<Integer, ArrayList<GTSSymbol>> map = new HashMap<>();

        for (int i = 0; i < list.size(); i++) {
            GTSSymbol mItemModel = list.get(i);
            int zone = mItemModel.getItemDetail().getInt("Zone");
            ArrayList<GTSSymbol> typelist = map.get(zone);
            if (typelist == null) {
                typelist = new ArrayList<>();
                map.put(zone, typelist);

            }
            typelist.add(mItemModel);

        }


        //现将每个分区的产品排详细排序 再一起添加到列表(自动填充区也排序)
        for (Map.Entry<Integer, ArrayList<GTSSymbol>> entry : map.entrySet()) {

            ArrayList<GTSSymbol> zoneList = entry.getValue();
            Collections.sort(zoneList, new Comparator<GTSSymbol>() {
                @Override
                public int compare(GTSSymbol o1, GTSSymbol o2) {
                    ItemDetail data1 = o1.getItemDetail();
                    ItemDetail data2 = o2.getItemDetail();

                    // Items without detail compare as equal, and Collections.sort is stable, so
                    // they keep their input order.
                    if (data1 != null && data2 != null) {
                        String name1 = GTSDataManager.instance().getGroupSymbolName(data1);
                        String name2 = GTSDataManager.instance().getGroupSymbolName(data2);
                        Logger.info("排序一下" + name1 + "___" + name2);
                        return GTSDataManager.cryptoRank(name1) - GTSDataManager.cryptoRank(name2);
                    }
                    return 0;
                }
            });

        }
        ArrayList<GTSSymbol> dataList = new ArrayList<>();
        PageBatch dataItemResult = RegularNewQuoteFragment.loadQuoteGroups();
        for(int i=0;i<dataItemResult.size();i++){
            String zone = dataItemResult.get(i).getString("type");//当前分区
            ArrayList<GTSSymbol> data = map.get(Integer.parseInt(zone));//该分区下items
            if (data != null) {
                dataList.addAll(data);
            }
        }
        //添加自动填充区
        if (map.get(6) != null) {
            dataList.addAll(map.get(6));
        }
        return dataList;
    }


    /**
     * 将inflate出的View缓存起来
     */
    public static void cacheView(String id, int sourceId) {
        try {
            // Inflates only when nothing is stored under this id, so later calls keep the first
            // view. The view is inflated from the application context with no parent.
            Object object = SessionStore.getObject(id);
            if (object == null) {
                View view = LayoutInflater.from(AppMain.getApp()).inflate(sourceId, null);
                SessionStore.putObject(id, view);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 取出缓存的View组件
     */
    public static View getCachedView(String id) {
        try {
            // Returns null when nothing is stored, on any exception, or when the stored object is
            // not a View, because the ClassCastException is caught.
            Object object = SessionStore.popObject(id);
            if (object != null) {
                return (View) object;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }
}
