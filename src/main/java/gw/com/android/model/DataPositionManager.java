/*
 * Keeps one shared list of summed positions, filled from a JSON array and then patched in place by
 * later JSON arrays whose rows are matched on CodeId and Direction. addSumPositionList replaces
 * the whole list, updateSumPositionList copies fields into matching rows through
 * updateSumPositionItem and reports which codes changed, and getSumPositionItem finds one row by
 * product-name prefix and direction. The list is created with the manager and set to null by
 * reset, so a reference kept from before reset no longer has a list to use.
 */
package gw.com.android.model;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import java.util.ArrayList;
import java.util.HashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.util.JsonUtils;

public class DataPositionManager {

	/**
	 * sum_positionInfo	汇总持仓列表
	 */
	public PageBatch mSumPositionInfoList;

	private static DataPositionManager instance = null;

	private DataPositionManager() {
		mSumPositionInfoList = new PageBatch();
	};

	/**
	 * Builds the single instance on the first call; later calls return the same object until reset
	 * clears it.
	 */
	public static synchronized DataPositionManager instance() {
		if (instance == null) {
			synchronized (DataPositionManager.class) {
				if (instance == null) {
					instance = new DataPositionManager();
				}
			}
		}
		return instance;
	}

	/**
	 * After this, the old object's list is null, so any call to its other methods throws
	 * NullPointerException; callers must fetch instance() again, which builds a fresh manager with
	 * an empty list.
	 */
	public void reset() {
		if (instance != null) {
			instance = null;
		}
		if (mSumPositionInfoList != null) {
			mSumPositionInfoList.reset();
			mSumPositionInfoList = null;
		}
	}

	/**
	 * 添加汇总持仓列表
	 *
	 * @param jsonStr
	 */
	public void addSumPositionList(String jsonStr) {
		try {
			// The list is emptied before parsing, so a malformed string leaves it empty, not
			// holding old rows; the JSONException is only printed.
			mSumPositionInfoList.reset();
			JSONArray mArray = new JSONArray(jsonStr);
			JsonUtils.fillResult(mSumPositionInfoList, mArray);
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * jsonStr形式 更新汇总持仓列表
	 *
	 * @param code
	 * @param jsonStr
	 * @return
	 */
	public ArrayList<Integer> updateSumPositionList(int code, String jsonStr) {
		// The passed code is always in the result even when no row matched, and the set drops
		// repeats, so the order of the returned list is not fixed. Example: code 5 with one update
		// for CodeId 7 that matches a row gives 5 and 7.
		HashSet<Integer> hashSet = new HashSet();
		hashSet.add(code);
		try {
			JSONArray mArray = new JSONArray(jsonStr);
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject model = mArray.getJSONObject(i);
				for (ItemDetail item : mSumPositionInfoList.getPages()) {
					// Only the first row with the same CodeId and Direction is updated, and
					// updates with no matching row are dropped rather than added. A row without
					// CodeId or Direction makes getInt throw, which stops the loop; rows already
					// updated keep their changes.
					if (model.getInt("CodeId") == item.getInt("CodeId") && model.getInt("Direction") == item.getInt("Direction")) {
						hashSet.add(model.getInt("CodeId"));
						updateSumPositionItem(item, model);
						break;
					}
				}
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		ArrayList<Integer> codeList = new ArrayList<Integer>();
		codeList.addAll(hashSet);
		return codeList;
	}

	/**
	 * 更新汇总
	 *
	 * @param oldItem
	 * @param newItem
	 */
	private void updateSumPositionItem(ItemDetail oldItem, JSONObject newItem) {
		// A state of 0, which optInt also returns when the key is missing, keeps the old state and
		// sets the arrow flag to 1; a nonzero state is copied and the flag set to 0.
		if (newItem.optInt("BuyPriceState") != 0) {
			oldItem.setInt("BuyPriceState", newItem.optInt("BuyPriceState"));
			oldItem.setInt("BuyPriceArraw", 0);
		} else {
			oldItem.setInt("BuyPriceArraw", 1);
		}
		if (newItem.optInt("SellPriceState") != 0) {
			oldItem.setInt("SellPriceState", newItem.optInt("SellPriceState"));
			oldItem.setInt("SellPriceArraw", 0);
		} else {
			oldItem.setInt("SellPriceArraw", 1);
		}
		// optString gives an empty string and optInt gives 0 for missing keys, so a field absent
		// from the update overwrites the old value instead of keeping it.
		oldItem.setString("OpenPrice", newItem.optString("OpenPrice"));
		oldItem.setString("BuyPrice", newItem.optString("BuyPrice"));
		oldItem.setString("SellPrice", newItem.optString("SellPrice"));
		oldItem.setString("ZoomRule", newItem.optString("ZoomRule"));
		oldItem.setString("Interest", newItem.optString("Interest"));
		oldItem.setString("Commission", newItem.optString("Commission"));
		oldItem.setString("OrderPrice", newItem.optString("OrderPrice"));
		oldItem.setString("StopLoss", newItem.optString("StopLoss"));
		oldItem.setString("StopProfit", newItem.optString("StopProfit"));
		oldItem.setString("Profit", newItem.optString("Profit"));
		oldItem.setInt("UseDip", newItem.optInt("UseDip"));
		oldItem.setInt("ExpireType", newItem.optInt("ExpireType"));
		oldItem.setInt("ProfitState", newItem.optInt("ProfitState"));
		oldItem.setInt("StopLossState", newItem.optInt("StopLossState"));
		oldItem.setInt("StopProfitState", newItem.optInt("StopProfitState"));
		oldItem.setInt("OrderPriceState", newItem.optInt("OrderPriceState"));
		oldItem.setInt("Time", newItem.optInt("Time"));
		oldItem.setInt("Pos_Update_Time", newItem.optInt("Pos_Update_Time"));
		oldItem.setInt("OrderType", newItem.optInt("OrderType"));
		oldItem.setInt("Direction", newItem.optInt("Direction"));
		oldItem.setString("Volume", newItem.optString("Volume"));
		oldItem.setInt("TradeState", newItem.optInt("TradeState"));
		oldItem.setInt("Digits_", newItem.optInt("Digits_"));
		oldItem.setString("Pos_YKL", newItem.optString("Pos_YKL"));
		oldItem.setInt("Pos_Count", newItem.optInt("Pos_Count"));
	}

	/**
	 * [获取一个汇总] 按商品名前缀和方向查找
	 *
	 * @param prefixPrdName
	 *            商品名前缀
	 * @param dir
	 *            方向
	 * @return 找不到时返回null
	 */
	public ItemDetail getSumPositionItem(String prefixPrdName, int dir) {
		// Returns the first row whose prefix name and direction both match; prefixPrdName must not
		// be null, since equals is called on it.
		for (ItemDetail item : mSumPositionInfoList.getPages()) {
			if (prefixPrdName.equals(DataManager.instance().getPrefixPrdName(item)) && dir == item.getInt("Direction"))
				return item;
		}
		return null;
	}
}
