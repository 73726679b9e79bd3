/*
 * Builds and shows a dropdown menu of extra trade functions as a popup holding a vertical
 * RecyclerView. The inner adapter draws one row per entry of the PageBatch, taking its text from
 * the "title" key and its icon from the "value" key. showPopup anchors the popup near a parent
 * view and dims the activity behind it. Tapping a row dismisses the popup and passes the row
 * position to the ItemClickListener given at construction; recyclerView, adapter, popupWindow and
 * itemClickListener are fields inherited from BasePopWindow.
 */
package gw.com.android.ui.trade;

import android.app.Activity;
import android.os.Build;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.pagedata.PageBatch;
import app.popup.BasePopWindow;
import gw.com.android.ui.quote2.DensityUtil;
import www.com.library.util.UiUtils;
import www.com.library.view.ItemClickListener;

/**
 * 更多功能下拉弹窗
 */
public class TradeMoreFuncPopup extends BasePopWindow {
    /**
     * Host activity, used to inflate rows, convert dp offsets, check whether it is finishing and
     * dim its background.
     */
    private Activity activity;
    /**
     * Menu entries read by the adapter; a null batch counts as zero rows, so showPopup returns
     * without showing anything.
     */
    private PageBatch itemData;

    public TradeMoreFuncPopup(Activity activity, View parent, PageBatch mItemData,
                              ItemClickListener callback) {
        // Both fields are set before init runs, because initContentView reads activity and the
        // adapter reads itemData.
        this.activity = activity;
        this.itemData = mItemData;
        init(activity, parent, R.layout.more_func_pop, callback, WindowManager.LayoutParams.WRAP_CONTENT,
                WindowManager.LayoutParams.WRAP_CONTENT);
    }

    @Override
    public void initContentView(View parentView) {
        // Wires the list: a linear vertical layout, a custom drawable as the divider between rows,
        // and a fresh SelectHistoryAdapter stored in the inherited adapter field.
        recyclerView = (RecyclerView) parentView.findViewById(R.id.pop_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(activity);
        recyclerView.setLayoutManager(layoutManager);
        DividerItemDecoration mDecoration = new DividerItemDecoration(activity,
                DividerItemDecoration.VERTICAL);
        mDecoration.setDrawable(ContextCompat.getDrawable(activity,
                R.drawable.custom_divider_zone));
        recyclerView.addItemDecoration(mDecoration);
        adapter = new SelectHistoryAdapter(activity);
        recyclerView.setAdapter(adapter);
    }

    public void showPopup(View parent) {
        // Does nothing if the popup is already open or the menu has no entries.
        if (isShowing() || adapter.getItemCount() < 1) {
            return;
        }

        if (!activity.isFinishing()) {
            if (parent != null) {
                // The four-argument showAsDropDown with a gravity exists only from API 19; it
                // places the popup 116dp left of and 14dp below the parent anchor.
                if (Build.VERSION.SDK_INT >= 19) {
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                        popupWindow.showAsDropDown(parent, DensityUtil.dip2px
                                (activity, -116.0F), DensityUtil.dip2px(activity, 14.0F), Gravity.BOTTOM);
                } else {
                    // Before API 19 the same spot is worked out by hand in screen pixels, for
                    // example at 2x density with the parent at (500, 100) and 80px tall: x = 500 -
                    // 232 = 268 and y = 100 + 80 + 28 = 208.
                    int[] location = new int[2];
                    parent.getLocationOnScreen(location);
                    popupWindow.showAtLocation(parent, Gravity.NO_GRAVITY, location[0]
                            + DensityUtil.dip2px(activity, -116.0F),
                            location[1] + parent.getHeight() + DensityUtil.dip2px(activity, 14.0F));
                }
            }
        }

        // Dims the activity window to 80% alpha while the popup is up.
        setBackgroundAlpha(activity, 0.8f);
    }
    /**
     * Adapter backed by the outer itemData; each row shows a title and an icon chosen from the
     * entry's "value" key.
     */
    public class SelectHistoryAdapter extends RecyclerView.Adapter {

        private LayoutInflater inflater;

        public SelectHistoryAdapter(Activity activity) {
            inflater = LayoutInflater.from(activity);
        }

        /**
         * Returns the entry's "title", or null when the position is outside the batch.
         */
        public String getTitle(int position) {

            if (position >= 0 && position < itemData.size()) {

                return itemData.get(position).getString("title");

            } else {
                return null;
            }

        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(
                ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.list_item_select_hostory, parent,
                    false);
            return new HistoryViewHolder(itemView);
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            HistoryViewHolder viewHold = (HistoryViewHolder) holder;
            if (viewHold.typeText != null) {
                String mValue = getTitle(position);
                viewHold.typeText.setText(mValue);
                // The position is stored as a tag so the click handler can read it back from the
                // tapped layout.
                viewHold.typeText.setTag(position);
                viewHold.itemLayout.setTag(position);
                String value = itemData.get(position).getString("value");
                // Maps the fixed value keys to icons; any other value leaves the ImageView's
                // current image unchanged.
                if(value.equals("tradeRecord")){
                    viewHold.icon.setImageResource(R.mipmap.insurance);
                }else if(value.equals("entrustRecord")){
                    viewHold.icon.setImageResource(R.mipmap.charity);
                }else if(value.equals("profitAndLossRecord")){
                    viewHold.icon.setImageResource(R.mipmap.ziyuanldpi);
                }else if(value.equals("creditRecord")){
                    viewHold.icon.setImageResource(R.mipmap.fenzu);
                }else if(value.equals("deliveryRecord")){
                    viewHold.icon.setImageResource(R.mipmap.check);
                }


            }

        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public int getItemCount() {
            // A null batch reports zero rows, and showPopup relies on that to skip showing.
            if (itemData != null) {
                return itemData.size();
            } else {
                return 0;
            }
        }


        /**
         * Holds one row's views; the whole row layout is the click target.
         */
        public class HistoryViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {

            public TextView typeText;
            public ImageView icon;
            public LinearLayout itemLayout;

            public HistoryViewHolder(View itemView) {
                super(itemView);
                typeText = (TextView) itemView.findViewById(R.id.item_select_type);
                icon = (ImageView) itemView.findViewById(R.id.item_select_img);
                itemLayout = (LinearLayout) itemView.findViewById(R.id.item_select_lay);
                itemLayout.setOnClickListener(this);
            }

            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Ignores taps that come too quickly after the previous one.
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (itemClickListener != null) {
                    int position = (int) v.getTag();
                    // The popup is dismissed and made unfocusable before the callback runs, so the
                    // listener gets control after the menu has closed; the second argument is
                    // always null.
                    dismiss();
                    popupWindow.setFocusable(false);
                    popupWindow.update();
                    itemClickListener.onItemClick(position, null);
                }
            }
        }


    }

}
