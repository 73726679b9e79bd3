/*
 * Appends fixed UTM tracking parameters to a URL, with the app's version name put into utm_medium.
 * The parameters come from a HashMap, so their order in the URL follows the map's iteration order,
 * and the values are appended without URL encoding.
 */
package gw.com.android.ui.kyc.format;

import app.common.ValueUtil;

import gw.com.android.app.AppMain;

import java.util.HashMap;

public class UtmUrlBuilder {

    private static HashMap<String, String> buildUtmParams() {
        String versionName = ValueUtil.getVersionName(AppMain.getApp());
        HashMap<String, String> map = new HashMap<>();
        map.put("utm_source", "SD2");
        map.put("utm_medium", "Android_" + versionName);
        map.put("utm_campaign", "360");
        map.put("utm_content", "360_27");
        map.put("utm_term", "360");
        return map;
    }

    public static String appendUtmParams(String url) {
        HashMap<String, String> map = buildUtmParams();
        StringBuilder stringBuilder = new StringBuilder();
        // An existing query string is kept, and the UTM parameters are added after it.
        stringBuilder.append(url);
        // A URL without '?' gets '?'. One with a query gets '&' unless it already ends in '?' or
        // '&'. For example, "a?b=1" becomes "a?b=1&utm_...".
        if (url.indexOf('?') < 0) {
            stringBuilder.append("?");
        } else if (!url.endsWith("?") && !url.endsWith("&")) {
            stringBuilder.append("&");
        }
        for (String key : map.keySet()) {
            stringBuilder.append(key + "=" + map.get(key));
            stringBuilder.append("&");
        }
        // Removes the '&' left after the last parameter.
        stringBuilder.deleteCharAt(stringBuilder.length() - 1);
        return stringBuilder.toString();
    }
}
