/*
 * Groups the related symbol ids of one product with their leverage details. setSymbolIdToLever
 * records each id and, when the detail's SubSymbolName yields a leverage label, files the detail
 * under that label. getLeverags returns the labels ordered by their number, largest first, and
 * getLeverToDataItemDetail maps a chosen label back to its detail. isRelated tests whether an id
 * was recorded here.
 */
package gw.com.android.model;

import android.support.v4.util.ArrayMap;
import android.text.TextUtils;

import app.pagedata.ItemDetail;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import www.com.library.app.Logger;

/**
 * 品种
 */
public class GTSSymbol {
	
	/**
	 * 杠杠列表 key:symbolid
	 */
	private HashMap<String, Long> leverMap = new HashMap<String, Long>();
	
	/**
	 * Set only by the constructor; there is no setter.
	 */
	private int mZone;
	
	/**
	 * 项目详情信息---对应杠杆 倍数
	 */
	private ItemDetail itemDetail = new ItemDetail();
	
	/**
	 * 相关的杠杆 map --- 对应详情
	 */
	private ArrayMap<String, ItemDetail> leverags = new ArrayMap<String, ItemDetail>();

	public GTSSymbol(int zone) {
		this.mZone = zone;
	}
	
	public int getZone() {
		return mZone;
	}

	public ArrayMap<String, ItemDetail> getLeveragsMap(){
		return leverags;
	}
	
	public String[] getLeverags(){
	    Object[] keys = leverags.keySet().toArray();
	    ArrayList<String> sortData = new ArrayList<String>();
	    for (Object string : keys) {
	        sortData.add(string.toString());
        }
	    
	    Collections.sort(sortData, new Comparator<String>() {
	    	@Override 
            public int compare(String arg0, String arg1) { 
                int arg0Lever = 0,arg1Lever = 0;
                try{
                    // Labels are compared by their number once every "x" is stripped, largest
                    // first: "x50", "x200", "x100" sort to "x200", "x100", "x50". If either label
                    // is not a whole number after stripping, the pair counts as equal.
                    String left = arg0.replace("x", "");
                    String right = arg1.replace("x", "");
                    arg0Lever = Integer.valueOf(left);
                    arg1Lever = Integer.valueOf(right);
                }catch(Exception e){
                    e.printStackTrace();
                    return 0;
                }
                
                if(arg0Lever > arg1Lever){
                    return -1;
                }else if(arg0Lever < arg1Lever){
                    return 1;
                }else{
                    return 0;
                } 
            } 
        }); 
	    
        return sortData.toArray(new String[0]);
	}
	
	
	public ItemDetail getLeverToDataItemDetail(String lever){
		return leverags.get(lever);
	}
	
	/**
	 * 根据杠杆换取品种id
	 */
	public long getSymbolIdByleverage(String leverage){
		
		// A missing key yields 0 instead of unboxing null, which would throw.
		return leverMap.get(leverage) == null ? 0 : leverMap.get(leverage);
	}

	/**
	 * 是否为相同的品种
	 */
	public boolean isRelated(long symbolId) {
		// The long autoboxes to Long, so this matches by value against every id stored by
		// setSymbolIdToLever.
		return leverMap.containsValue(symbolId);
	}
	
	/**
	 * 保存杠杆
	 */
	public void setSymbolIdToLever(long uiCode, ItemDetail itemDetail) {
		// The id's decimal text is the key and the id itself the value, e.g. 12 is stored under
		// "12".
		leverMap.put(uiCode+"", uiCode);
		
		String key = getLever(itemDetail);
		// A detail whose name yields no label is not added to leverags, though its id is still
		// recorded above. A later detail with the same label replaces the earlier one.
		if(key.length() > 0){
			leverags.put(key, itemDetail);
		}
		
		Logger.info("beck_uicode=====", "id="+uiCode +"==="+key + " size ="+ leverags.size());
		
	}

	public ItemDetail getItemDetail() {
		return itemDetail;
	}

	public void setItemDetail(ItemDetail itemDetail) {
		this.itemDetail = itemDetail;
	}
	
	
	
	public String getLever(ItemDetail itemDetail){
		
		if(itemDetail == null){
			return "";
		}
		
		String lever = itemDetail.getString("SubSymbolName");
		if(TextUtils.isEmpty(lever)){
			lever = "";
		}
		
		// The dot is escaped because split takes a regex. Only a name with exactly one dot yields
		// a label: "a.b" gives "b", while "ab" or "a.b.c" give "".
		String[] leverString = lever.split("\\.");
		if(leverString.length == 2){//1.CD_CNAPI100(EUR)x100
			return leverString[1];
		}

		return "";
	}
}
