/*
 * Holds one page of list data (ordered items, a total count, offset, limit, a title and an info
 * record) and passes it between Android components as a Parcelable. Every add path goes through
 * addItem, which can skip items whose key field value is already present, and afterwards raises
 * total to at least the item count. Each removal lowers total by one. writeToParcel and the Parcel
 * constructor must keep the same field order: title, keyField, total, offset, limit, info, item
 * count, then each item.
 */
package app.pagedata;

import android.annotation.SuppressLint;
import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * 此类代表一个页面批次数据,即具有多个页面的数据对象
 * 包含键字段管理/自动总数等特性
 */
@SuppressLint("UseSparseArrays")
public class PageBatch implements Parcelable {
	/**
	 * Kept at least the list size after each add, insert or merge, but may be larger, e.g. 100
	 * when only 20 items of one page are held.
	 */
	public int total = 0;
	public int offset = 0;
	public int limit = 0;
	public String title = "";
	public ItemDetail info;
	private List<ItemDetail> pages;
	/**
	 * Item field used to detect duplicates; while empty the check is off and every item is added.
	 */
	private String keyField = "";

	public PageBatch() {
		pages = new ArrayList<>();
		info = new ItemDetail();
	}

	public PageBatch(Parcel in) {
		title = in.readString();
		keyField = in.readString();
		total = in.readInt();
		offset = in.readInt();
		limit = in.readInt();
		info = new ItemDetail(in);
		pages = new ArrayList<>();
		// Rebuilding through add rather than filling the list directly raises total to the item
		// count if the written total was lower.
		int itemCount = in.readInt();
		for (int i = 0; i < itemCount; i++) {
			ItemDetail item = new ItemDetail(in);
			add(item);
		}
	}

	/**
	 * 返回分页数据条目数
	 */
	public int size() {
		if (pages == null)
			return 0;
		return pages.size();
	}

	/**
	 * 添加指定的条目到分页数据中自动更新数量
	 */
	public boolean add(ItemDetail item) {
		if (item == null)
			return false;
		if (addItem(item, -1)) {
			if (total < pages.size())
				total = pages.size();
			return true;
		} else
			return false;
	}

	/**
	 * 插入一条记录在指定的位置
	 */
	public boolean insert(int position, ItemDetail item) {
		if (item == null)
			return false;
		// Positions are checked against total, not the list size, so with total 0 every insert
		// fails; with total 50 and 20 items, position 30 passes and addItem appends the item at
		// the end.
		if (position >= total)
			return false;
		if (addItem(item, position)) {
			if (total < pages.size())
				total = pages.size();
			return true;
		} else
			return false;
	}

	/**
	 * 调用实现添加条目记录,利用指定键字段跳过键重复的条目;条目为空时返回false
	 */
	private boolean addItem(ItemDetail item, int position) {
		if (item == null)
			return false;
		// 已经存在同键的页数据时不再添加
		if (keyField.length() > 0) {
			int maxCnt = pages.size();
			ItemDetail frontItem;
			String checkValue = item.getValue(keyField);
			String tempValue;
			for (int i = 0; i < maxCnt; i++) {
				frontItem = pages.get(i);
				tempValue = frontItem.getValue(keyField);
				if (tempValue.equals(checkValue))
					return true;
			}
		}
		// An out-of-range position, including the -1 passed by add and merge, appends.
		if (position < 0 || position >= pages.size())
			return pages.add(item);
		else {
			pages.add(position, item);
			return true;
		}
	}

	/**
	 * 重置清理所有数据项恢复初始
	 */
	public PageBatch reset() {
		pages.clear();
		info.clear();
		total = 0;
		offset = 0;
		limit = 0;
		title = "";
		return this;
	}

	/**
	 * 把指定的分页数据合并到当前可能包含的数据中[相同键字段的记录将被跳过]
	 */
	public boolean merge(PageBatch items) {
		if (items == null)
			return false;
		boolean res = true;
		// Paging fields come from the incoming batch; total is then raised if the merged list
		// outgrew it, e.g. incoming total 10 with 15 items held gives 15.
		this.total = items.total;
		this.offset = items.offset;
		this.limit = items.limit;
		Map<String, String> itemInfo = items.info.asMap();
		for (String key : itemInfo.keySet()) {
			String value = itemInfo.get(key);
			this.info.put(key, value);
		}
		for (int i = 0; i < items.size(); i++) {
			// addItem is evaluated before the && so every item is tried even after one has failed.
			res = addItem(items.get(i), -1) && res;
		}
		if (total < pages.size())
			total = pages.size();
		return res;
	}

	/**
	 * 删除指定位置的记录项目并返回它
	 */
	public ItemDetail removeAt(int index) {
		if (index < 0 || index >= pages.size())
			return null;
		ItemDetail item = pages.remove(index);
		if (item != null)
			total--;
		return item;
	}

	/**
	 * 删除指定的记录项目
	 */
	public boolean remove(ItemDetail item) {
		if (pages.remove(item)) {
			total--;
			return true;
		} else
			return false;
	}

	/**
	 * 通过索引[从零开始],获取条目记录
	 */
	public ItemDetail get(int index) {
		if (index < 0 || index >= pages.size())
			return null;
		return pages.get(index);
	}

	public ItemDetail getItem(int index) {
		return get(index);
	}

	public int getDataCount() {
		return size();
	}

	public PageBatch clearData() {
		return reset();
	}

	/**
	 * 返回分页数据中的所有条目项目
	 */
	public List<ItemDetail> getPages() {
		// setPages(List) accepts null, so the list is recreated here on demand.
		if (pages == null)
			pages = new ArrayList<>();
		return pages;
	}

	public void setPages(List<ItemDetail> dataList) {
		this.pages = dataList;
	}

	/**
	 * Takes the items of another batch in a list of this batch's own, so a reset here leaves the
	 * other batch whole. A null batch leaves an empty list.
	 */
	public void setPages(PageBatch batch) {
		setPages(batch == null ? new ArrayList<ItemDetail>() : new ArrayList<>(batch.getPages()));
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public boolean equals(Object o) {
		if (o == null)
			return false;
		if (!(o instanceof PageBatch))
			return false;
		PageBatch pO = (PageBatch) o;
		if (!pO.title.equals(title))
			return false;
		if (pO.total != total)
			return false;
		if (pO.offset != offset)
			return false;
		if (pO.limit != limit)
			return false;
		if (!pO.info.equals(info))
			return false;
		if (pO.pages.size() != pages.size())
			return false;
		int itemCount = size();
		for (int i = 0; i < itemCount; i++) {
			if (!pO.pages.get(i).equals(pages.get(i)))
				return false;
		}
		return true;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(title);
		dest.writeString(keyField);
		dest.writeInt(total);
		dest.writeInt(offset);
		dest.writeInt(limit);
		info.writeToParcel(dest, flags);
		int itemCount = size();
		dest.writeInt(itemCount);
		for (int i = 0; i < itemCount; i++) {
			get(i).writeToParcel(dest, flags);
		}
	}

	// Parcelable 序列化支持
	public static final Parcelable.Creator<PageBatch> CREATOR = new Creator<PageBatch>() {
		@Override
		public PageBatch createFromParcel(Parcel in) {
			return new PageBatch(in);
		}

		@Override
		public PageBatch[] newArray(int size) {
			return new PageBatch[size];
		}

	};
}
