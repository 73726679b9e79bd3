package www.com.library.util;

import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

/**
 * Class JsonUtils <br/>
 * This util class provide features handling of json object.
 */
public class JsonUtils {

	public static boolean isJson(String s) {
		if (s == null || s.length() < 1)
			return false;
		if ((s.startsWith("{") && s.endsWith("}")) || (s.startsWith("[") && s.endsWith("]")))
			return true;
		return false;
	}

	/**
	 * Fill and serialize a json data into item detail data structure, nested json
	 * objects are flattened into the same detail.
	 * @param detail - the target detail object.
	 * @param object - the json object.
	 */
	public static void fillDetails(ItemDetail detail, JSONObject object) {
		Iterator<String> keyIter = object.keys();
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			Object value = object.opt(key);
			if ( value instanceof  String) {
				detail.put(key, (String) value);
				continue;
			}
			if ( value instanceof  Integer) {
				detail.put(key, String.valueOf((Integer) value));
				continue;
			}
			if ( value instanceof  Long) {
				detail.put(key, String.valueOf((Long) value));
				continue;
			}
			if ( value instanceof  Boolean) {
				detail.put(key, ((Boolean) value) ? "1" : "0");
				continue;
			}
			if ( value instanceof  Double) {
				detail.put(key, String.valueOf((Double) value));
				continue;
			}
			/**
			 * Json object is data object node in js.
			 */
			if ( value instanceof  JSONObject) {
				fillDetails(detail, (JSONObject) value);
				continue;
			}
		}
	}

	/**
	 * Fill and serialize a json data into item detail data structure, this only 
	 * handling first layer of json object.
	 * @param detail - the target detail object.
	 * @param object - the json object.
	 */
	public static void fillDetailsFlat(ItemDetail detail, JSONObject object) {
		Iterator<String> keyIter = object.keys();
		while (keyIter.hasNext()) {
			String key = keyIter.next();
			Object value = object.opt(key);
			if ( value instanceof  String) {
				detail.put(key, (String) value);
				continue;
			}
			if ( value instanceof  Integer) {
				detail.put(key, String.valueOf((Integer) value));
				continue;
			}
			if ( value instanceof  Long) {
				detail.put(key, String.valueOf((Long) value));
				continue;
			}
			if ( value instanceof  Boolean) {
				detail.put(key, ((Boolean) value) ? "1" : "0");
				continue;
			}
			if ( value instanceof  Double) {
				detail.put(key, String.valueOf((Double) value));
				continue;
			}
			/**
			 * Json object is data object node in js.
			 */
			if ( value instanceof  JSONObject) {
				detail.put(key, object.optString(key));
				continue;
			}
		}
	}

	/**
	 * Fill and serialize a json data into PageBatch data structure.
	 * @param result - the target batch result instance.
	 * @param jsonObject - the json object. or json array.
	 */
	public static void fillResult(PageBatch result, Object jsonObject) {
		JSONArray   mlistJson   = null;
		if (jsonObject != null) {
			if (jsonObject instanceof JSONArray)
				mlistJson = (JSONArray) jsonObject;
			else if (jsonObject instanceof JSONObject) {
				mlistJson = new JSONArray();
				mlistJson.put(jsonObject);
			} else
				mlistJson = new JSONArray();
		}
		if (mlistJson != null) {
			int itemsLength = mlistJson.length();
			for (int idx = 0; idx < itemsLength; idx++) {
				Object value = mlistJson.opt(idx);
				if (value != null) {
					ItemDetail  item = new ItemDetail();
					if ( value instanceof  String)
						item.setValue((String)value);
					else if (value instanceof  Integer) {
						item.setValue(String.valueOf((Integer) value));
					}
					else if  ( value instanceof  Long) {
						item.setValue(String.valueOf((Long) value));
					}
					else if ( value instanceof  Boolean) {
						item.setValue(((Boolean) value) ? "1" : "0");
					}
					else if ( value instanceof  Double) {
						item.setValue(String.valueOf((Double) value));
					}
					else if (value instanceof JSONObject) {
						fillDetails(item, (JSONObject) value);
					}
					result.add(item);
				}
			}
		}
	}
}
