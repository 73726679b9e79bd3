/*
 * Fills a RecyclerView with quote rows for one zone, plus a header view that, when set, takes the
 * last position. refreshSortedData loads the zone's symbol list on a pool thread and swaps it into
 * dataList on the handler's thread, then sets list and empty-layout visibility. refreshRelatedItem
 * sends a partial update for one visible symbol, and the payload onBindViewHolder rebinds it from
 * that GTSSymbol. Both skip their work while isBinding is set. Tapping a row stores its sub symbol
 * in the static selectedSubSymbol, posts RxBus events and redraws every row so the selected
 * background moves.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.ThreadPoolManager;
import www.com.library.util.UiUtils;
import www.com.library.view.EfficientRecyclerView;

/**
 * 入口为自选的列表adapter
 */
public class QuoteSelfListAdapter3 extends RecyclerView.Adapter {

    /**
     * True only during the payload onBindViewHolder; refreshRelatedItem and the posted swap in
     * refreshSortedData do nothing while it is set, so dataList is not replaced mid-bind.
     */
    boolean isBinding = false;
    //列表数据
    ArrayList<GTSSymbol> dataList;
    /**
     * Written on the pool thread in refreshSortedData and handed to the handler's thread through a
     * final local.
     */
    ArrayList<GTSSymbol> tickList;
    private LayoutInflater inflater;
    private BaseActivity activity;
    String zoneType = "";
    private View headerView;
    private boolean isDemo = false;
    /**
     * Static, so every adapter instance shares one selection; it holds the part of SubSymbolName
     * before the first dot.
     */
    public static String selectedSubSymbol;

    public QuoteSelfListAdapter3(String zoneType, Context context, boolean isDemo) {
        this.zoneType = zoneType;
        activity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        this.dataList = new ArrayList<>();
        this.isDemo = isDemo;
        Logger.info(zoneType + "-QuoteSelfListAdapter2   size = " + dataList.size());
    }

    /**
     * Stops at the first symbol related to relatedId, even when it is off screen. With first=3 and
     * last=8, a match at index 5 calls notifyItemChanged(5, item), while a match at 10 refreshes
     * nothing. Indexes equal adapter positions because the header sits after the symbols.
     */
    public void refreshRelatedItem(int relatedId, int firstVisibleItemPosition,
                                   int lastVisibleItemPosition) {
        if (isBinding) {
            return;
        }
        // find index
        for (int i = 0; i < dataList.size(); i++) {
            GTSSymbol item = dataList.get(i);
            if (item != null && item.isRelated(relatedId)) {
                if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                    notifyItemChanged(i, item);
                }
                break;
            }
        }
    }

    public void refreshSortedData(final int direction, final Handler handler, final LinearLayout mEmptyLayout, final EfficientRecyclerView mListView) {
        // A list fetched while a bind is running is dropped when the post runs, not retried, so
        // the adapter keeps its old data until the next call.
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                //根据区域分组数据
                if (zoneType.equals(String.valueOf(14))) {
                    tickList = GTSDataManager.instance().getSelfTickList();
                } else {
                    tickList = GTSDataManager.instance().getTickList(zoneType);
                }
                final ArrayList<GTSSymbol> finalMDataList = tickList;
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        if (!isBinding) {
                            dataList = finalMDataList;
                            Logger.info("--refreshSortData--" + "QuoteSelfListAdapter2" + "   size = " + dataList.size());
                            notifyDataSetChanged();
                            Logger.info("QuoteSeftFragment isLoading " + DataManager.instance().getLoadDataState(zoneType));
                            // When the zone's load state is false, both the list and the empty
                            // layout are hidden.
                            if (DataManager.instance().getLoadDataState(zoneType)) {
                                // For zone 14, only zero symbols shows the empty layout, whether
                                // or not a header is set.
                                if (dataList.isEmpty() && zoneType.equals(String.valueOf(14))) {
                                    mListView.setVisibility(View.GONE);
                                    mEmptyLayout.setVisibility(View.VISIBLE);
                                } else {
                                    mListView.setVisibility(View.VISIBLE);
                                    mEmptyLayout.setVisibility(View.GONE);
                                }
                            } else {
                                mListView.setVisibility(View.GONE);
                                mEmptyLayout.setVisibility(View.GONE);
                            }
                        }
                    }
                });
            }
        });
    }

    @Override
    public int getItemCount() {
        int itemCount = 0;
        if (headerView != null) {
            // The header adds one position at the end, and a null dataList gives 0 even when a
            // header is set.
            itemCount = dataList != null ? dataList.size() + 1 : 0;
        } else {
            itemCount = dataList != null ? dataList.size() : 0;
        }
        return itemCount;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Only type 2 symbol rows are bound; the header row keeps its own content.
        if (getItemViewType(position) == 2) {
            GTSSymbol gtsSymbol = getItem(position);
            ItemDetail item = gtsSymbol.getItemDetail();
            final QuoteItemViewHolder viewholder = (QuoteItemViewHolder) holder;
            if (item != null) {
                viewholder.itemView.setTag(item);
                // Prices are compared as the text "0.0", so such a symbol shows its name without
                // price binding.
                if (item.getString("BuyPrice").equals("0.0") || item.getString("SellPrice").equals("0.0")) {
                    resetItemView(viewholder);
                    viewholder.productItemView.setProductName(item.getString("SubSymbolName"));
                    viewholder.productItemView.setProductName(DataManager.instance().getPrdName(item));
                } else {
                    bindProductItem(viewholder, item);
                }
            } else {
                resetItemView(viewholder);
            }
        }
    }

    private void resetItemView(QuoteItemViewHolder viewHolder) {

    }

    /**
     * 更新选中背景
     */
    private void updateSelectedBackground(QuoteItemViewHolder viewholder, String item) {
        // Any row that doesn't match gets the normal drawable, which also clears the highlight on
        // a recycled view that was selected before.
        if (!TextUtils.isEmpty(selectedSubSymbol) && item.equals(selectedSubSymbol)) {
            viewholder.llProductItemView.setBackgroundResource(R.drawable.quote_select_press2);
        } else {
            viewholder.llProductItemView.setBackgroundResource(R.drawable.quote_select_press);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // A full bind with empty payloads also runs inside this flag.
        isBinding = true;

        Logger.info("QuoteListAdapter position == " + position + ", " + payloads.isEmpty() + " zoneType=" + zoneType);
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else if (getItemViewType(position) == 2) {
            // Only the first payload is read; it is the GTSSymbol that refreshRelatedItem passed
            // to notifyItemChanged.
            GTSSymbol gtsSymbol = (GTSSymbol) payloads.get(0);
            ItemDetail item = gtsSymbol.getItemDetail();
            final QuoteItemViewHolder viewholder = (QuoteItemViewHolder) holder;
            if (item != null) {
                viewholder.itemView.setTag(item);
                bindProductItem(viewholder, item);
            }
        }
        isBinding = false;
    }

    @Override
    public int getItemViewType(int position) {
        int type;
        if (headerView == null) {
            type = 2;
        } else {
            // With a header and 5 symbols the count is 6, so position 5 is the header (type 1) and
            // positions 0–4 are symbols.
            if (position == getItemCount() - 1) {
                type = 1;
            } else {
                type = 2;
            }
        }
        return type;
    }


    //重写此方法 用来控制显示不同
    protected int getLayoutResId() {
        return R.layout.list_item_quote_3;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The header holder wraps headerView itself, and the holder constructor then skips view
        // binding.
        if (headerView != null && viewType == 1) {
            return new QuoteItemViewHolder(headerView);
        }
        View itemView = inflater.inflate(getLayoutResId(), parent, false);

        return new QuoteItemViewHolder(itemView);
    }

    public GTSSymbol getItem(int position) {
        // Returns null for any position outside dataList, such as the header position, which
        // equals dataList.size().
        if (position < 0 || position >= dataList.size() || dataList == null || dataList.get(position) == null) {
            return null;
        }
        return dataList.get(position);

    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindProductItem(final QuoteItemViewHolder viewholder, ItemDetail mItem) {
        // Leverages and the delivery flag come from the symbol at viewholder.getAdapterPosition(). Names and prices
        // come from mItem.
        GTSSymbol item = getItem(viewholder.getAdapterPosition());
        ItemDetail itemDetail = item.getItemDetail();
        String[] leverags;
        leverags = item.getLeverags();
        String leveragsStr = AppMain.getAppString(R.string.support_txt);
        // With no leverages the label is only support_txt; {"100","200"} gives support_txt
        // followed by "100/200".
        if (leverags.length > 0) {
            leveragsStr = AppMain.getAppString(R.string.support_txt) + TextUtils.join("/", leverags);
        }

        // Splits on a literal dot, so "XAU.USD" gives split[0] "XAU", which becomes both the sub
        // name and the key matched against the selection.
        String[] split = mItem.getString("SubSymbolName").split("\\.");
        String prdName;

        if (DataManager.instance().getPrdName(mItem) != null && split.length > 1) {
            prdName = DataManager.instance().getPrdName(mItem).replace(split[1], "");
        } else {
            prdName = DataManager.instance().getPrdName(mItem);
        }

        updateSelectedBackground(viewholder, split[0]);
        viewholder.productItemView.setProductName(leveragsStr);

        viewholder.productItemView.setProductSubName(split[0]);
        boolean isDelivery;
        isDelivery = DeliveryManager.getInstance().isShowDeliveryAll(itemDetail, true);
        if (isDelivery) {
            viewholder.productItemView.setIsSupported(true);
        } else {
            viewholder.productItemView.setIsSupported(false);
        }


        // The sign of Percent picks the trend: "-0.5" gives -1, "+1.2" gives 1, and anything else,
        // such as "0.00", gives 0.
        int state = 0;
        if (mItem.getString("Percent").startsWith("-")) {
            state = -1;
        } else if (mItem.getString("Percent").startsWith("+")) {
            state = 1;
        }
        viewholder.productItemView.setRatePrice(mItem.getString("Percent") + "%");
        viewholder.productItemView.setRatePriceColor(ThemeColors.getInstance().getTrendColorHex(state));
        viewholder.productItemView.setAvgPrice(mItem.getString("CurPrice"));

        Logger.info("quote", "JSON_KEY_CURPRICE=" + mItem.getString("CurPrice"));
        // Open position count for the symbol's CodeId, shown as text.
        int num = DataManager.instance().getPositionNum(mItem.getInt("CodeId"));
        viewholder.productItemView.setPositionNumber(num + "");


        int riseOrDown = mItem.getInt("CurPriceBgState");
        Logger.info("quote", "JSON_KEY_CURPRICEBGSTATE=" + riseOrDown);
        viewholder.productItemView.setRaiseOrDown(ThemeColors.getInstance().getRiseOrDownState(riseOrDown));

        // Subclass hook, run after the base setters and before refresh so that its changes are
        // drawn too.
        onBindProductItem(viewholder.productItemView, mItem);

        viewholder.productItemView.refresh();
    }

    protected void onBindProductItem(QuoteItemView3 productItemView, ItemDetail mItem) {

    }

    private void showErrorDialog(String subCode) {
        // The message text is looked up in the error config by code, and the dialog has an empty
        // title.
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(activity, "", ConfigUtil.instance().getErrorConfigObject().optString(subCode));
        dialog.show();
    }

    public class QuoteItemViewHolder extends RecyclerView.ViewHolder {

        public QuoteItemView3 productItemView;
        public LinearLayout llProductItemView;

        public QuoteItemViewHolder(View convertView) {
            super(convertView);
            // For the header view no fields are bound, so productItemView and llProductItemView
            // stay null in that holder.
            if (itemView == headerView)
                return;
            ButterKnife.bind(this, convertView);
            // Returning true consumes the long press, so it goes no further.
            llProductItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        void onProductClick(View view) {
            // 快速重复点击时不处理
            if (UiUtils.isFastClick()) {
                return;
            }
            // The tag is the ItemDetail set during binding; when it is null, code "1021" selects
            // the error text.
            ItemDetail mTickModel = (ItemDetail) itemView.getTag();
            if (mTickModel == null) {
                Logger.info("行情数据对象为空！！！");
                showErrorDialog("1021");
                return;
            }
            // Stores the same before-the-dot part that updateSelectedBackground compares, so the
            // tapped row becomes highlighted.
            selectedSubSymbol = mTickModel.getString("SubSymbolName").split("\\.")[0];

            if (isDemo) {
                RxBus.getInstance().post("REPLY_STATUS_LEFT_MENU_OPEN_DEMO", false);
            } else {
                RxBus.getInstance().post("REPLY_STATUS_LEFT_MENU_OPEN", false);
            }
            // The selection event needs an available network, but the menu event and the highlight
            // change happen either way.
            if (NetworkUtils.isActivityNetworkAvailable()) {
                RxBus.getInstance().post("REPLY_SYMBOL_SELECTED", mTickModel);
            }
            // A full redraw is needed because both the old and the new selected rows change
            // background.
            notifyDataSetChanged();
        }
    }

    public View getHeaderView() {
        // While null, getItemCount and getItemViewType treat every position as a symbol row.
        return headerView;
    }
}
