/*
 * Holds the tradable quote symbols as GTSSymbol objects, stored both in a map keyed "name_zone"
 * and in an ordered list, plus a self-selected subset rebuilt from a list of selected keys.
 * addAllTickList replaces all symbols and then calls updateSelfList, which rebuilds the self list
 * and sorts both lists by cryptoRank; the add, remove and delete methods edit the key list and
 * rebuild in the same way. Readers filter by zone and can sort a copy by the Percent field. A fair
 * ReentrantLock guards the rebuilds, some methods also synchronize on the instance, and a small
 * cache keeps the latest WebSocket objects by action name.
 */
package gw.com.android.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import app.common.ValueUtil;

import gw.com.android.app.GTConfig;
import gw.com.android.net.websocket.beans.Tick;
import gw.com.android.ui.quote2.RegularQuoteFragment;

import app.pagedata.ItemDetail;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;
import www.com.library.util.JsonUtils;

public class GTSDataManager {
	private String TAG = "DataManager";

	private static GTSDataManager instance = new GTSDataManager();

	/**
	 * 所有品种 key:名称_zone
	 */
	private Map<String, GTSSymbol> mTickGTSSymbolMap = new ConcurrentHashMap<>();

	/**
	 * 所有tick渲染列表
	 */
	private List<GTSSymbol> mTickGTSSymbolArr = new ArrayList<>();

	/**
	 * 自选列表
	 */
	private Map<String, GTSSymbol> mSelfGTSSymbolMap = new ConcurrentHashMap<>();

	/**
	 * 自选列表Arr
	 */
	private ArrayList<GTSSymbol> mSelfGTSSymbolArr = new ArrayList<>();

	/**
	 * Fair and reentrant, so updateSelfList can take it again while addSelfTickList or
	 * addAllTickList already hold it.
	 */
	ReentrantLock reentrantLock = new ReentrantLock(true);
	/**
	 * Keys in the order they were received or added; a key with no loaded symbol is skipped when
	 * the self list is built, but it still counts for isSelected.
	 */
	private ArrayList<String> selOptionalSymbols = new ArrayList<>();

	public static GTSDataManager instance() {
		return instance;
	}

	/**
	 * 添加自选列表
	 *
	 * @param jsonStr
	 */
	public void addSelfTickList(String jsonStr) {
		reentrantLock.lock();
		Logger.error("dev-tag", "mSelfTickList 后台推送 " + jsonStr);
		try {
			JSONArray mArray = new JSONArray(jsonStr);
			// Cleared only after the outer array parses; if a later element fails, the key list
			// stays partly filled and the self list is not rebuilt.
			selOptionalSymbols.clear();
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject object = mArray.getJSONObject(i);
				String key = getGroupSymbolName(object);
				selOptionalSymbols.add(key);
			}

			updateSelfList();
		} catch (JSONException e) {
			Logger.info("error111", "error111 " + e.getMessage());
		} finally {
			reentrantLock.unlock();
		}
	}

	/**
	 * 获取自选列表
	 *
	 * @return
	 */
	public ArrayList<GTSSymbol> getSelfTickList() {
		// Returns the live list; updateSelfList swaps in a new list object, so a reference held
		// from before a rebuild no longer changes.
		return mSelfGTSSymbolArr;
	}

	/**
	 * 获取自选列表
	 *
	 * @param sortType 0:默认排序 1:正序 2逆序
	 * @return
	 */
	public ArrayList<GTSSymbol> getSortedSelfTickList(int sortType) {
		// 0 returns the live list; other values sort a copy by Percent. 1 is ascending and 2
		// descending, and any other value makes every comparison equal, so the stable sort keeps
		// the original order. Example: Percent "1.5" and "-0.3" with sortType 1 puts -0.3 first.
		if (sortType == 0) {
			return mSelfGTSSymbolArr;
		}
		reentrantLock.lock();
		ArrayList<GTSSymbol> tmpGTSArr = new ArrayList<>(mSelfGTSSymbolArr);
		Collections.sort(tmpGTSArr, new Comparator<GTSSymbol>() {
			@Override
			public int compare(GTSSymbol g1, GTSSymbol g2) {
				ItemDetail o1 = g1.getItemDetail();
				ItemDetail o2 = g2.getItemDetail();
				// A symbol without item detail compares equal to everything, so it stays near its
				// original position.
				if (o1 != null && o2 != null) {
					if (NumberUtils.parseFloat(o1.getString("Percent")) > NumberUtils.parseFloat(o2.getString("Percent"))) {
						if(sortType==1){
							return 1;
						}else if(sortType==2){
							return -1;
						}
						return 0;
					} else if (NumberUtils.parseFloat(o1.getString("Percent")) == NumberUtils.parseFloat(o2.getString("Percent"))) {
						return 0;
					} else {
						if(sortType==1){
							return -1;
						}else if(sortType==2){
							return 1;
						}
						return 0;
					}
				} else {
					return 0;
				}
			}
		});
		reentrantLock.unlock();
		return tmpGTSArr;
	}

	/**
	 * 获取自选列表
	 *
	 * @return
	 */
	public ArrayList<GTSSymbol> getSelfTickArr() {
		return mSelfGTSSymbolArr;
	}

	/**
	 * Expects a full "name_zone" key, as built by getSymbolKey.
	 */
	public GTSSymbol getGTSSymbol(String subName) {
		return mTickGTSSymbolMap.get(subName);
	}

	public GTSSymbol getGTSSymbol(ItemDetail tickModel) {
		String key = getGroupSymbolKey(tickModel);
		return mTickGTSSymbolMap.get(key);
	}

	public GTSSymbol getGTSSymbol2(String key){
		return mTickGTSSymbolMap.get(key);
	}

	// 是否选中
	public boolean isSelected(ItemDetail mTickModel) {
		// Checks the selected keys, not the built self list, so this is true even when the symbol
		// is not currently loaded.
		String sameName = getGroupSymbolKey(mTickModel);
		return selOptionalSymbols.contains(sameName);
	}


	/**
	 * 根据选中的key重建自选列表, 并对自选与全部列表排序
	 */
	private void updateSelfList() {
		reentrantLock.lock();
		try {
		// New objects are built on every rebuild rather than clearing the old ones in place.
		mSelfGTSSymbolArr = new ArrayList<>();
		mSelfGTSSymbolMap = new ArrayMap<>();
		for (int i = 0; i < selOptionalSymbols.size(); i++) {
			String subName = selOptionalSymbols.get(i);
			GTSSymbol gtsSymbol = getGTSSymbol(subName);
			Logger.info("dev_self1", "mSelfTickList 后台推送 " + subName);
			if (getGTSSymbol(subName) != null) {
				Logger.info("dev_self1", "mSelfTickList 后台推送 not null" + subName);
				// Repeated keys in the selected list give only one entry in the self list.
				if (mSelfGTSSymbolMap.get(subName) == null) {
					mSelfGTSSymbolMap.put(subName, gtsSymbol);
					mSelfGTSSymbolArr.add(gtsSymbol);
				}
			}
		}

		if (mSelfGTSSymbolArr.size() > 0) {
			// cryptoRank is applied to the name without zone, so BTC names come first, then ETH,
			// then LTC, then the rest; the sort is stable, so ties keep the order of the selected
			// keys.
			Collections.sort(mSelfGTSSymbolArr, new Comparator<GTSSymbol>() {
				@Override
				public int compare(GTSSymbol g1, GTSSymbol g2) {
					ItemDetail o1 = g1.getItemDetail();
					ItemDetail o2 = g2.getItemDetail();
					if (o1 != null && o2 != null) {
						//前面已经判断o1是否为null ,所以后面原来的o1不会为null
						String groupSymbolName1 = getGroupSymbolName(o1);
						String groupSymbolName2 = getGroupSymbolName(o2);
						Logger.info("排序一下" + groupSymbolName1 + "___" + groupSymbolName2);
						return cryptoRank(groupSymbolName1) - cryptoRank(groupSymbolName2);
					} else {
						return 0;
					}
				}
			});
		}
		Logger.info("排序一下" + mTickGTSSymbolArr.size());
		if (mTickGTSSymbolArr.size() > 0) {
			Logger.info("排序一下" + mTickGTSSymbolArr.size());
			// The full list is also sorted in place, which changes the order seen by getTickList
			// and firstSymbol.
			Collections.sort(mTickGTSSymbolArr, new Comparator<GTSSymbol>() {
				@Override
				public int compare(GTSSymbol g1, GTSSymbol g2) {
					ItemDetail o1 = g1.getItemDetail();
					ItemDetail o2 = g2.getItemDetail();
					if (o1 != null && o2 != null) {
						//前面已经判断o1是否为null ,所以后面原来的o1不会为null
						String groupSymbolName1 = getGroupSymbolName(o1);
						String groupSymbolName2 = getGroupSymbolName(o2);
						Logger.info("排序一下" + groupSymbolName1 + "___" + groupSymbolName2);
						return cryptoRank(groupSymbolName1) - cryptoRank(groupSymbolName2);
					} else {
						return 0;
					}
				}
			});
		}
		Logger.info("end");
		} finally {
			reentrantLock.unlock();
		}
	}

	/**
	 * Checks run in order, so a name containing both BTC and ETH ranks 0. Example: "ETHUSD" gives
	 * 1 and "XAUUSD" gives 3. name must not be null.
	 */
	public static int cryptoRank(String name) {
		if (name.contains("BTC")) {
			return 0;
		} else if (name.contains("ETH")) {
			return 1;
		} else if (name.contains("LTC")) {
			return 2;
		}
		return 3;
	}


	/**
	 * 添加所有tick列表
	 *
	 * @param jsonStr
	 */
	public synchronized void addAllTickList(String jsonStr) {
		reentrantLock.lock();
		try {
		Logger.info("dev_id=id", "" + Thread.currentThread().getId());
		try {
			JSONArray mArray = new JSONArray(jsonStr);
			// Map and list are emptied only after the outer array parses; symbols with TradeState
			// 0 are then dropped by updateMap, though enableByName is still called with their
			// names.
			mTickGTSSymbolMap.clear();
			mTickGTSSymbolArr.clear();
			for (int i = 0; i < mArray.length(); i++) {
				JSONObject object = mArray.getJSONObject(i);
				ItemDetail item = new ItemDetail();
				JsonUtils.fillDetails(item, object);
				updateMap(mTickGTSSymbolMap, mTickGTSSymbolArr, item);
				String name = item.getString("SubSymbolName");
				RegularQuoteFragment.enableByName(name);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// Runs even when an element failed to parse, so the self list reflects whatever symbols
		// were loaded before the failure.
		updateSelfList();
		} finally {
			reentrantLock.unlock();
		}
	}

	/**
	 * 把单个品种写入map和列表
	 *
	 * @param itemDetail
	 */
	private synchronized void updateMap(Map<String, GTSSymbol> mTickGTSSymbolMap, List<GTSSymbol> mTickGTSSymbolArr, ItemDetail itemDetail) {
		// The parameters hide the fields of the same names, so this writes to whichever map and
		// list are passed in.
		if (itemDetail == null) {
			return;
		}
		//不为0可交易
		if (itemDetail.getInt("TradeState") == 0) {
			return;
		}
		// An existing symbol is reused and keeps its place in the list; only new keys are appended
		// at the end.
		String symbolSubName = getGroupSymbolKey(itemDetail);
		GTSSymbol gtsSymbol = mTickGTSSymbolMap.get(symbolSubName);
		int zone = itemDetail.getInt("Zone");
		if (gtsSymbol == null) {
			gtsSymbol = new GTSSymbol(zone);
			mTickGTSSymbolMap.put(symbolSubName, gtsSymbol);
			mTickGTSSymbolArr.add(gtsSymbol);
		}
		// update
		gtsSymbol.setItemDetail(itemDetail);

		long symbolId = itemDetail.getInt("CodeId");
		gtsSymbol.setSymbolIdToLever(symbolId, itemDetail);
	}

	/**
	 * 根据类型获取tick列表
	 *
	 * @param type
	 * @return
	 */
	public synchronized ArrayList<GTSSymbol> getTickList(String type) {
		Logger.info("gw.com.android", "getTickList type " + type);
		return getGTSSymbolByZone(mTickGTSSymbolArr, type);
	}

	private synchronized ArrayList<GTSSymbol> getGTSSymbolByZone(List<GTSSymbol> list, String zone) {
		// Zone 14 returns a copy of the whole list. Otherwise the loop runs backwards and inserts
		// at the front, which keeps the original order. Example: zones [1, 2, 1] with type "1"
		// gives the first and third symbols, in that order.
		int zoneType = ValueUtil.parseIntWithUnit(zone);
		// 14 时返回全部
		if (zoneType == 14) {
			return new ArrayList<>(list);
		} else {
			ArrayList<GTSSymbol> tmpArray = new ArrayList<>();
			for (int i = list.size() - 1; i >= 0; i--) {
				GTSSymbol gtsSymbol = list.get(i);
				if (gtsSymbol != null && gtsSymbol.getZone() == zoneType) {
					tmpArray.add(0, gtsSymbol);
				}
			}
			return tmpArray;
		}
	}


	/**
	 * 根据类型获取tick列表
	 *
	 * @param type
	 * @param sortType 0:默认排序 1:正序 2逆序
	 * @return
	 */
	public synchronized ArrayList<GTSSymbol> getSortedTickList(String type, int sortType) {
		Logger.info("gw.com.android", "getTickList type " + type);
		if (sortType == 0) {
			return getGTSSymbolByZone(mTickGTSSymbolArr, type);
		}
		reentrantLock.lock();
		ArrayList<GTSSymbol> tmpGTSArr = getGTSSymbolByZone(mTickGTSSymbolArr, type);
		Collections.sort(tmpGTSArr, new Comparator<GTSSymbol>() {
			@Override
			public int compare(GTSSymbol g1, GTSSymbol g2) {
				ItemDetail o1 = g1.getItemDetail();
				ItemDetail o2 = g2.getItemDetail();
				if (o1 != null && o2 != null) {
					if (NumberUtils.parseFloat(o1.getString("Percent")) > NumberUtils.parseFloat(o2.getString("Percent"))) {
						if(sortType==1){
							return 1;
						}else if(sortType==2){
							return -1;
						}
						return 0;
					} else if (NumberUtils.parseFloat(o1.getString("Percent")) == NumberUtils.parseFloat(o2.getString("Percent"))) {
						return 0;
					} else {
						if(sortType==1){
							return -1;
						}else if(sortType==2){
							return 1; 
						}
						return 0;
					}
				} else {
					return 0;
				}
			}
		});
		reentrantLock.unlock();
		return tmpGTSArr;
	}

	/**
	 * 默认交易品种, 没有则取第一个
	 *
	 * @return
	 */
	public GTSSymbol firstSymbol() {
		// Uses the configured default key if that symbol is loaded, otherwise the first symbol in
		// the current list, which is sorted by cryptoRank after each rebuild; returns null when
		// nothing is loaded.
		String defaultTradeGroupSymbol = GTConfig.instance().getDefaultTradeGroupSymbol();
		if (mTickGTSSymbolMap.get(defaultTradeGroupSymbol) != null) {
			return mTickGTSSymbolMap.get(defaultTradeGroupSymbol);
		} else if (mTickGTSSymbolArr.size() > 0) {
			return mTickGTSSymbolArr.get(0);
		} else {
			return null;
		}
	}

	/**
	 * 更新某个tick
	 *
	 * @param model
	 */
	public void updateTick(JSONObject model) {

		// The key is built from the JSON object, and the symbol's item detail is replaced as a
		// whole; unknown keys are ignored, TradeState is not checked and the lists are not
		// re-sorted.
		String sameName = getGroupSymbolName(model);

		GTSSymbol gtsSymbol = mTickGTSSymbolMap.get(sameName);
		ItemDetail item = new ItemDetail();
		JsonUtils.fillDetails(item, model);
		if (gtsSymbol != null) {
			//设置
			gtsSymbol.setItemDetail(item);
		}
	}


	/**
	 * 用单个json品种更新品种map和列表
	 *
	 * @param model
	 */
	public void updateSymbolList(JSONObject model) {
		// Goes through updateMap, so a new tradable symbol is appended to the map and list, but
		// the self list is not rebuilt.
		if (model == null) {
			return;
		}
		ItemDetail item = new ItemDetail();
		JsonUtils.fillDetails(item, model);

		updateMap(mTickGTSSymbolMap, mTickGTSSymbolArr, item);
	}

	/**
	 * 获取prdname
	 *
	 * @param item
	 * @return
	 */
	public String getPrdName(ItemDetail item) {
		if (item == null) {
			return "";
		} else {
			return item.getString("SymbolNameGB");
		}
	}

	/**
	 * 获取subName
	 *
	 * @param item
	 * @return
	 */
	private String getSubName(ItemDetail item) {
		if (item == null) {
			return "";
		} else {
			return item.getString("SubSymbolName");
		}
	}


	/**
	 * 获取 名称_zone 形式的key
	 *
	 * @param item
	 */
	public String getGroupSymbolKey(ItemDetail item) {
		// Keeps the part of SubSymbolName before the first dot. Example: "BTCUSD.x" with Zone 3
		// gives "BTCUSD_3". An empty name gives "_3", since splitting an empty string yields one
		// empty piece, while a name of only dots yields no pieces and returns "".
		if (item == null) {
			return "";
		} else {
			String subName = item.getString("SubSymbolName");
			int zone = item.getInt("Zone");
			if (TextUtils.isEmpty(subName)) {
				subName = "";
			}
			Logger.error("dev-tag", subName);
			String[] split = subName.split("\\.");
			if (split.length > 0) {
				return getSymbolKey(split[0], String.valueOf(zone));
			} else {
				return "";
			}
		}
	}

	public String getSymbolKey(String subName, String zone) {
		return subName + "_" + zone;
	}

	/**
	 * 获取 名称_zone 形式的key
	 *
	 * @param item
	 * @return
	 */
	private String getGroupSymbolName(JSONObject item) {
		if (item == null) {
			return "";
		} else {
			// optString turns Zone 3 into "3", giving the same key as the ItemDetail version; a
			// missing SubSymbolName is read as an empty string.
			String subName = item.optString("SubSymbolName");
			String zoneType = item.optString("Zone");
			String[] split = subName.split("\\.");
			if (split.length > 0) {
				return getSymbolKey(split[0], String.valueOf(zoneType));
			} else {
				return "";
			}
		}
	}

	/**
	 * 删除mSelfTickList
	 *
	 * @param selectedArr
	 */
	public void delSelfTickList(ArrayMap<String, GTSSymbol> selectedArr) {
		// List remove takes out only the first copy of each key.
		for (int i = 0; i < selectedArr.size(); i++) {
			GTSSymbol symbol = selectedArr.valueAt(i);
			String sameName = getGroupSymbolKey(symbol.getItemDetail());
			selOptionalSymbols.remove(sameName);
		}
		updateSelfList();
	}

	public void addSelfTick(ItemDetail mTickModel) {
		String sameName = getGroupSymbolKey(mTickModel);
		// Adds the key even if it is already present; repeats collapse in the self list but stay
		// here, so one removeSelfTick afterward still leaves the symbol selected.
		selOptionalSymbols.add(sameName);
		updateSelfList();
	}

	public void removeSelfTick(ItemDetail mTickModel) {
		String sameName = getGroupSymbolKey(mTickModel);
		selOptionalSymbols.remove(sameName);
		updateSelfList();
	}


	/**
	 * 自选品种的CodeId列表
	 *
	 * @return
	 */
	public ArrayList getSelfCodes() {
		// Codes come out in the self list's sorted order, one per selected symbol.
		ArrayList<Integer> mSelfCode = new ArrayList<>();
		for (int i = 0; i < mSelfGTSSymbolArr.size(); i++) {
			GTSSymbol symbol = mSelfGTSSymbolArr.get(i);
			int symbolId = symbol.getItemDetail().getInt("CodeId");
			mSelfCode.add(symbolId);
		}
		return mSelfCode;
	}


	/**
	 * WebSocket数据缓存
	 */
	private final Map<String, Object> cacheWSMap = new ConcurrentHashMap<>();
	/**
	 * cacheWSMap is also held by a final field, so this first map stays reachable while the
	 * manager exists.
	 */
	private WeakReference<Map<String, Object>> cacheWSData = new WeakReference<>(cacheWSMap);

	/**
	 * 缓存WebSocket数据
	 */
	public void updateCacheWSData(String action, Object obj) {
		if (cacheWSData == null || cacheWSData.get() == null) {
			// The replacement map is held only through the weak reference, so it can be collected
			// and its entries lost.
			cacheWSData = new WeakReference<>(new ConcurrentHashMap());
			cacheWSData.get().put(action, obj);
		} else {
			cacheWSData.get().put(action, obj);
		}
	}

	/**
	 * 读取指定类型的WebSocket缓存数据
	 */
	public <T> T getWSCacheData(String action, Class<T> clazz) {
		if (cacheWSData == null || cacheWSData.get() == null) {
			return null;
		} else {
			Object obj = cacheWSData.get().get(action);
			if (obj == null) {
				return null;
			} else if (clazz == null) {
				return null;
			} else if (obj.getClass().equals(clazz)) {
				return (T) obj;
			} else {
				return null;
			}
		}
	}

	/**
	 * 读取缓存的tickinfo
	 */
	public Tick getTickInfo() {
		if (cacheWSData == null || cacheWSData.get() == null) {
			return null;
		} else {
			// Reads the "tickinfo" entry; unlike getWSCacheData, instanceof also accepts
			// subclasses of Tick.
			Object obj = cacheWSData.get().get("tickinfo");
			if (obj == null) {
				return null;
			} else if (obj instanceof Tick) {
				return (Tick) obj;
			} else {
				return null;
			}
		}
	}

	/**
	 * Returns the name without the zone. Example: "BTCUSD.x" gives "BTCUSD", which is the value
	 * cryptoRank is given when sorting.
	 */
	public String getGroupSymbolName(ItemDetail item) {
		if (item == null) {
			return "";
		} else {
			String subName = getSubName(item);
			Logger.error("dev-tag", subName);
			String[] split = subName.split("\\.");
			if (split.length > 0) {
				Logger.debug("dev_subname____===", split[0]);
				return split[0];
			} else {
				return "";
			}
		}
	}


	/**
	 * 所有的zone
	 * @return
	 */
	public Set<String> getZones() {
		HashSet<String> set = new HashSet<String>();
		for (Map.Entry<String, GTSSymbol> entry : mTickGTSSymbolMap.entrySet()) {
			String key = entry.getKey();
			if(!TextUtils.isEmpty(key) && key.contains("_")){
				// Takes the piece after the first underscore. Example: "BTCUSD_3" gives "3", but a
				// name containing an underscore, such as "A_B_3", gives "B".
				String[] s = key.split("_");
				if(s.length > 1){
					String zone = s[1];
					set.add(zone);
				}
			}
		}
		return set;
	}
}
