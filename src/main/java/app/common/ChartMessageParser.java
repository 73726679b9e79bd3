/*
 * Pulls the arrays stored under numeric keys of a message's "ch_msg" object into a PageBatch. The
 * message is first narrowed to that object, then each key is turned into an int and compared with
 * the wanted position.
 */
package app.common;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.pagedata.PageBatch;

import www.com.library.util.JsonUtils;

/**
 * 解析消息中的 ch_msg 数据
 */

public class ChartMessageParser {
    public static int parseIntOrMinusOne(String src) {
        if (src == null || src.length() <= 0) {
            return -1;
        }
        // Only plain digits pass, so "-3" or " 14" give -1; a digit string too large for an int
        // makes Integer.valueOf throw NumberFormatException.
        if (src.matches("[0-9]+")) {
            return Integer.valueOf(src);
        }

        return -1;
    }

    /**
     * "{"ch_msg":{"14":[{},{}]
     * }"}"
     *
     * @return 返回有值的数据
     */
    private static JSONObject extractChMsg(String mMessage) {
        if (!JsonUtils.isJson(mMessage)) {
            return null;
        }
        JSONObject object = null;
        try {
            object = new JSONObject(mMessage);
            if (!object.has("ch_msg")) {
                return null;
            }
            // Yields null when "ch_msg" is not an object; a parse failure also leaves null.
            object = object.optJSONObject("ch_msg");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object;
    }

    public static PageBatch parseItemsForPosition(String message, int position) {
        PageBatch itemResult = new PageBatch();

        //获取有关键字的数据
        JSONObject object = extractChMsg(message);
        if (object == null) {
            return itemResult;
        }
        Iterator<String> keys = object.keys();
        while (keys.hasNext()) {
            String tmpKey = keys.next();

            // Keys "14" and "014" both parse to 14, so both arrays fill the same result; a
            // position of -1 never matches.
            if (parseIntOrMinusOne(tmpKey) != -1 && parseIntOrMinusOne(tmpKey) == position) {
                JSONArray array = object.optJSONArray(tmpKey);
                if (array != null && array.length() > 0) {
                    JsonUtils.fillResult(itemResult, array);
                }
            }
        }
        return itemResult;
    }

}
