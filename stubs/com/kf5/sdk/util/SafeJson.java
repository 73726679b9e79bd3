// Stands in for the KF5 help-desk SDK's SafeJson: JSON reads that give null or -1 instead of
// throwing.
package com.kf5.sdk.util;

import org.json.JSONException;
import org.json.JSONObject;

public class SafeJson {

    /** The parsed object, or null when the text is not a JSON object. */
    public static JSONObject parseObj(String json) {
        try {
            return new JSONObject(json);
        } catch (JSONException | NullPointerException e) {
            return null;
        }
    }

    /** The int under key, or -1 when the object or the key is missing. */
    public static int safeInt(JSONObject object, String key) {
        if (object == null || !object.has(key)) {
            return -1;
        }
        return object.optInt(key, -1);
    }

    /** The object under key, or null. */
    public static JSONObject safeObject(JSONObject object, String key) {
        if (object == null) {
            return null;
        }
        return object.optJSONObject(key);
    }
}
