/*
 * Shows recent ticks of one symbol as a list, newest first, with direction arrows. pendingList
 * keeps ticks oldest first, capped at 50. Each refresh appends a tick, recomputes arrows by
 * comparing every price with the one before it, then rebuilds tickList from pendingList and
 * reverses tickList for the adapter. uiCode picks the symbol, and refreshes whose "CodeId" differs
 * are ignored. priceFormatter, built from "Digits_", sets rounding and display, and rows show no
 * text until it exists.
 */
package gw.com.android.ui.chart;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;

import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.model.DataManager;

import java.util.Collections;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.DateFormatter;
import www.com.library.util.NumberFormatter;
import www.com.library.util.NumberUtils;

public class ChartDetailFragment extends PushMsgTabFragment {
	/**
	 * Symbol code compared against each model's "CodeId". It comes from the "uiCode" argument
	 * (default 0), setUiCode or updateUiCode.
	 */
	private int uiCode;
	LinearLayout mRoot;
	RecyclerView mListView;
	/**
	 * The newest-first copy that DataAdapter reads. It is rebuilt in full from pendingList on each
	 * update.
	 */
	private PageBatch tickList;
	/**
	 * Oldest-first window of at most 50 ticks. onRefreshPrice accepts ticks only once initViewData
	 * has put at least one tick here.
	 */
	private PageBatch pendingList;
	private DataAdapter adapter;
	private NumberFormatter priceFormatter;
	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chart_detail;
	}

	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		uiCode = getArguments().getInt("uiCode", 0);
		int zoneType = getArguments().getInt("zoneType", 14);
	}

	@Override
	protected void initLayoutView() {
		ButterKnife.bind(this, mRootView);
		// The lists and the adapter exist only after this runs. setUiCode uses a non-null adapter
		// as the sign that it has.
		mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
		tickList = new PageBatch();
		pendingList = new PageBatch();
		adapter = new DataAdapter(getActivity());
		mListView.setAdapter(adapter);
	}

	@Override
	protected void initViewData() {
		// Appends the symbol's current tick to both lists without clearing them. Each call,
		// including those from onHiddenChanged and updateUiCode, adds another entry. The same
		// ItemDetail object goes into both lists.
		ItemDetail model = DataManager.instance().getTickModel(uiCode);


		if (model != null) {
			priceFormatter = new NumberFormatter(model.getInt("Digits_"));
				ItemDetail curTick = new ItemDetail();
				// Copies only price, time and state, and forces the arrow flag to 1.
				copyPriceFields(curTick, model);
				pendingList.add(curTick);
				tickList.add(curTick);

		}
		adapter.notifyDataSetChanged();

		FragmentActivity ft = getActivity();
		if(ft instanceof ChartActivity){
			// Night mode is applied only when the host is a ChartActivity.
			setNightMode(((ChartActivity)ft).isNightMode());
		}

	}

	@Override
	public void onHiddenChanged(boolean hidden) {
		super.onHiddenChanged(hidden);
		// Showing the fragment again reruns initViewData, which appends the current tick once
		// more.
		if(!hidden)
			initViewData();

	}

	private void copyPriceFields(ItemDetail curTick, ItemDetail model) {
		curTick.put("CurPrice_Map", model.getString("CurPrice_Map"));
		curTick.put("Time", model.getInt("Time"));
		// 1 is the value updateArrows gives the first tick and any unchanged price, and 0 marks a
		// move.
		curTick.put("CurPriceArraw", 1);

		curTick.put("CurPriceState", model.getInt("CurPriceState"));
	}

	/**
	 * Adds no tick. It refreshes the formatter from the model, recomputes arrows and rebuilds
	 * tickList from pendingList.
	 */
	public void loadInitialTicks(ItemDetail model) {
		//判空
		if(model!=null){
			priceFormatter = new NumberFormatter(model.getInt("Digits_"));
			updateArrows(pendingList);
			tickList.reset();
			tickList.merge(pendingList);
			// Only tickList is reversed, so pendingList stays oldest first, the order that
			// updateArrows and the 50-tick cap depend on.
			Collections.reverse(tickList.getPages());

			adapter.notifyDataSetChanged();
		}
	}

	public void updateDigits(ItemDetail model){
		if(model!=null)
			priceFormatter = new NumberFormatter(model.getInt("Digits_"));
	}

	public void onRefreshPrice(ItemDetail model) {
		if(pendingList == null || model == null){
			return;
		}

		Logger.info("QCMD_RES_PERTICK onRefreshPrice 111== " + DateFormatter.getInstance().formatTime(model.getInt("Time"))
				+ (model.getInt("CodeId") == uiCode) + ", " + (pendingList.size() > 0));

		// Needs a seeded pendingList, a created adapter and a tick for the current uiCode. The
		// null check on model repeats the early return above.
		if (pendingList.size() > 0 && model != null && adapter != null && model.getInt("CodeId") == uiCode) {
			Logger.info("QCMD_RES_PERTICK onRefreshPrice222 == " + (model.getString("CurPrice_Map")));

			ItemDetail curTick = new ItemDetail();
			copyPriceFields(curTick, model);
			pendingList.add(curTick);
			// The cap drops the oldest tick: after the 51st add the size is 51, index 0 is
			// removed, and 50 remain.
			if (pendingList.size() > 50){
				pendingList.removeAt(0);
			}

			// Arrows are recomputed over the whole window because, after a removal, a different
			// tick becomes index 0 and must get arrow 1.
			updateArrows(pendingList);
			tickList.reset();
			tickList.merge(pendingList);
			Collections.reverse(tickList.getPages());
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Needs priceFormatter to be set. Index 0 gets arrow 1 and keeps its own state. Every other
	 * tick is compared with the one before it: for example, 1.20 followed by 1.25 gives state 1
	 * and arrow 0, and 1.25 followed by 1.20 gives state -1 and arrow 0.
	 */
	private void updateArrows(PageBatch result) {
		// compare each tick's price with the previous tick
		for (int j = 0; j < result.size(); j++) {
			ItemDetail item = result.get(j);
			if (j == 0) {
				item.put("CurPriceArraw", 1);
			} else {
				ItemDetail preItem = result.get(j - 1);
				// Both prices go through roundFloat with the same digits before the
				// comparison.
				float curPrice = NumberUtils.roundFloat(priceFormatter.decimalPlaces,NumberUtils.parseFloat(item.getString("CurPrice_Map")));
				float prePrice = NumberUtils.roundFloat(priceFormatter.decimalPlaces,NumberUtils.parseFloat(preItem.getString("CurPrice_Map")));

				if (curPrice > prePrice) {
					item.put("CurPriceState", 1);
					item.put("CurPriceArraw", 0);
				} else if (curPrice < prePrice) {
					item.put("CurPriceState", -1);
					item.put("CurPriceArraw", 0);
				} else {
					// An equal price inherits the previous state, so a run of unchanged ticks
					// keeps the last direction's color, shown with arrow 1.
					item.put("CurPriceState", preItem.getInt("CurPriceState"));
					item.put("CurPriceArraw", 1);
				}
			}
		}
	}

	/**
	 * Emptying pendingList also stops onRefreshPrice from accepting ticks until initViewData seeds
	 * it again. The adapter is not notified here.
	 */
	public void clearTicks() {
		if (pendingList != null)
			pendingList.reset();
		if (tickList != null)
			tickList.reset();
	}

	/**
	 * Points the list at another symbol and, once the list exists, shows its current tick.
	 * zoneType is not used by this list.
	 */
	public void setUiCode(int uiCode, int zoneType) {
		this.uiCode = uiCode;
		// A non-null adapter means initLayoutView has created the lists that initViewData appends
		// to.
		if (adapter != null) {
			initViewData();
		}
	}

	public void setNightMode(boolean b) {
		// Needs mRoot to be bound already.
		if (b) {
			// 如果黑夜
			mRoot.setBackgroundColor(getResources().getColor(R.color.color_i));
		} else {
			// 如果白天
			mRoot.setBackgroundColor(getResources().getColor(R.color.color_f));
		}
		if (adapter != null)
			adapter.setNightMode(b);
	}

	/**
	 * Unlike setUiCode, this calls initViewData without checking the adapter, so initLayoutView
	 * must already have run.
	 */
	public void updateUiCode(int mUiCode, int mZoneType) {
		uiCode = mUiCode;
		initViewData();
	}

	/**
	 * Reads the enclosing fragment's tickList and priceFormatter directly, so each rebuild of
	 * tickList shows after a notify.
	 */
	public class DataAdapter extends RecyclerView.Adapter {
		private boolean nightMode = false;
		private LayoutInflater inflater;

		public DataAdapter(Activity act) {
			this.inflater = LayoutInflater.from(act);
		}

		public void setNightMode(boolean b) {
			this.nightMode = b;
			notifyDataSetChanged();
		}

		public ItemDetail getItem(int index) {
			// An out-of-range index gives null, and onBindViewHolder then leaves that row's text
			// as it was.
			if (index >= 0 && index < tickList.size()) {
				return tickList.get(index);
			}
			return null;
		}
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(android.view.ViewGroup viewGroup, int i) {
			View view = inflater.inflate(R.layout.list_item_chart_detail, viewGroup, false);
			return new ItemView(view);
		}

		@Override
    public void onBindViewHolder(RecyclerView.ViewHolder viewHolder, int i) {
			ItemView itemViewHold = (ItemView) viewHolder;
			// 如果是偶数
			if (i % 2 == 0) {
				if (nightMode) {
					// 如果黑夜
					itemViewHold.itemView
							.setBackgroundColor(getResources()
									.getColor(R.color.color_night_bg_d));
				} else {
					itemViewHold.itemView.setBackgroundColor(ThemeColors.getInstance().listEvenBgColor);
					// 如果白天
				}
			} else {
				// 如果为基数
				if (nightMode) {
					itemViewHold.itemView.setBackgroundColor(getResources()
							.getColor(R.color.color_night_bg));
				} else {
					// 如果白天
					itemViewHold.itemView.setBackgroundColor(ThemeColors.getInstance().listOddBgColor);
				}
			}

			ItemDetail item = getItem(i);
			// Rows get no text until a formatter exists, which initViewData, loadInitialTicks or
			// updateDigits creates.
			if (item != null && priceFormatter != null) {
				// The stored price string is parsed and rounded to the formatter's decimal places
				// before it is formatted. Its color and arrow come from "CurPriceState" and
				// "CurPriceArraw".
				float price = NumberUtils.roundFloat(priceFormatter.decimalPlaces, NumberUtils.parseFloat(item.getString("CurPrice_Map")));
				itemViewHold.mView.setText(DateFormatter.getInstance()
						.formatTime(item.getInt("Time")));
				itemViewHold.mPriceView.setText(priceFormatter.format(price));
				ThemeColors.getInstance().applyPriceColorWithArrow(itemViewHold.mPriceView,item.getInt("CurPriceState")
						, item.getInt("CurPriceArraw"), true);

			}
		}

		@Override
		public long getItemId(int position) {
			// The id is just the position, so a given tick's id changes each time a new tick is
			// put first.
			return position;
		}

		@Override
		public int getItemCount() {
			// 0 before initLayoutView has created the lists.
			return tickList != null ? tickList.size() : 0;
		}

		class ItemView extends RecyclerView.ViewHolder {

			TextView mView;
			TextView mPriceView;

			public ItemView(View itemView) {
				super(itemView);
				// The row's two text views are bound here, and no Unbinder is kept for them.
				ButterKnife.bind(this, itemView);
			}
		}
	}
}
