package gw.com.jni.library.terminal;

import app.pagedata.ItemDetail;

/**
 * Stands in for the symbol-name rules of the native trading terminal and its server. A symbol is
 * "special" when it is a contract of zone 1 or 2, or its sub name carries the USDTW/USDTD suffix;
 * its shown name then comes from the product name (DataManager.getPrdName), not the sub name.
 */
public class SubNameChecker {

    /** RxBus event keys, posted as strings. */
    public static final int MESSAGE_SERVER_CHANGE = 20016;
    public static final int SWITCH_TAB_ID = 20017;

    public static boolean check(String subName, ItemDetail item) {
        if (subName != null && (subName.contains("USDTW") || subName.contains("USDTD"))) {
            return true;
        }
        return item != null && (item.getInt("Zone") == 1 || item.getInt("Zone") == 2);
    }

    public static boolean isValid(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean isInvalid(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean isSpecialName(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean isSpecialSymbol(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean isSwitchable(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean matches(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean matchesSubName(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean shouldUsePrdName(String subName, ItemDetail item) {
        return check(subName, item);
    }

    public static boolean shouldUseProductName(String subName, ItemDetail item) {
        return check(subName, item);
    }

    /**
     * The market-data symbol code of a name without "/": the text before the first dot, cut just
     * after "USDT" when it holds it. "BTCUSDTW.P" gives "BTCUSDT".
     */
    public static String check(String name) {
        String code = name.split("\\.")[0];
        int i = code.indexOf("USDT");
        if (i >= 0) {
            code = code.substring(0, i + 4);
        }
        return code;
    }

    public static String toSubName(String name) {
        return check(name);
    }

    public static String toSymbolCode(String name) {
        return check(name);
    }
}
