/*
 * Feeds a RecyclerView with a list of GTSSymbol quotes, drawing each row through QuoteItemView,
 * with an optional footer row as the last item. refreshSortData reloads the whole list from
 * GTSDataManager and switches the list, empty and title views. refreshVisibleItem pushes a
 * single-symbol update as a change payload, which the payload overload of onBindViewHolder redraws
 * through bindProductItem. The isBinding flag is shared by these paths, so neither refresh runs
 * while a bind is in progress. Tapping a row reads the GTSSymbol stored as the row's tag and opens
 * the chart screen.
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

import app.common.DeviceReporter;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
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
import www.com.library.util.UiUtils;
import www.com.library.view.EfficientRecyclerView;

/**
 * symbols holds the rows, zoneType selects where refreshSortData loads them from, and footerView
 * is only accepted for zone type "14".
 */
public class QuoteSelfListAdapter extends RecyclerView.Adapter {
    private LayoutInflater inflater;
    private ArrayList<GTSSymbol> symbols;
    private String zoneType;
    private View footerView;
    private BaseActivity activity;

    public QuoteSelfListAdapter(String zoneType, Context activity) {
        this.zoneType = zoneType;
        // The context is cast directly, so the adapter must be built with a BaseActivity or
        // construction throws ClassCastException.
        this.activity = (BaseActivity) activity;
        inflater = LayoutInflater.from(activity);
        symbols = new ArrayList<>();
    }

    //在没有绑定的情况下刷新可视区域内的报价
    public void refreshVisibleItem(int codeId, int firstVisibleItemPosition, int lastVisibleItemPosition) {
        Logger.info("QuoteSelfListAdapter", "自选的数据。刷新当前更新的产品报价" + codeId);
        Logger.info("QuoteSelfListAdapter", "first-last-Position = " + firstVisibleItemPosition + "--" + lastVisibleItemPosition);
        Logger.info("QuoteSelfListAdapter", "onBind = " + isBinding);
        if (!isBinding) {
            Logger.info("QuoteSelfListAdapter", "mList = " + symbols);
            Logger.info("QuoteSelfListAdapter", "mList DataCount = " + symbols.size());
            for (int i = 0; i < symbols.size(); i++) {
                GTSSymbol item = symbols.get(i);
                Logger.info("QuoteSelfListAdapter", "item is null = " + (item == null));
                Logger.info("QuoteSelfListAdapter", "item codeId = " + codeId);
                // Only the first symbol related to codeId is handled; the loop stops there whether
                // or not a redraw was sent.
                if (item != null && item.isRelated(codeId)) {
                    Logger.info("QuoteSelfListAdapter", "自选的数据。刷新当前更新的产品报价 可视区域刷新" + codeId + "===i=" + i + "firstVisibleItemPosition=" + firstVisibleItemPosition + "----lastVisibleItemPosition=" + lastVisibleItemPosition);
                    // A match outside the visible range is skipped, e.g. i = 12 with range 3..9
                    // sends nothing; it is redrawn when bound normally.
                    if (i >= firstVisibleItemPosition && i <= lastVisibleItemPosition) {
                        // Passing the symbol as payload routes the bind to the three-argument
                        // onBindViewHolder instead of a full rebind.
                        notifyItemChanged(i, item);
                    }
                    break;
                }
            }
        }
    }

    //刷新排序后的数据
    public void refreshSortData(int loadState, Handler mHttpHandler, LinearLayout mEmptyLayout, EfficientRecyclerView mListView, LinearLayout titleLayout) {
        if (!isBinding) {
            // Zone type "14" reads the dedicated self list; any other zone type reads the tick
            // list for that zone.
            if (zoneType.equals(String.valueOf(14))) {
                symbols = GTSDataManager.instance().getSelfTickList();
            } else {
                symbols = GTSDataManager.instance().getTickList(zoneType);
            }
            Logger.info("QuoteSelfListAdapter", "refreshSortData size = " + symbols.size());
            notifyDataSetChanged();
            //数据加载完成时按是否为空切换列表与空页面，未加载完成时全部隐藏
            if (DataManager.instance().getLoadDataState(zoneType)) {
                // getItemCount includes the footer, so with a footer an empty list counts 1 and
                // shows the empty page. Without a footer a single symbol also counts 1 and shows
                // it. Only zone type "14" ever shows the empty page.
                if (getItemCount() < 2 && zoneType.equals(String.valueOf(14))) {
                    mListView.setVisibility(View.GONE);
                    mEmptyLayout.setVisibility(View.VISIBLE);
                    titleLayout.setVisibility(View.GONE);
                } else {
                    mListView.setVisibility(View.VISIBLE);
                    mEmptyLayout.setVisibility(View.GONE);
                    titleLayout.setVisibility(View.VISIBLE);
                }
            } else {
                mListView.setVisibility(View.GONE);
                mEmptyLayout.setVisibility(View.GONE);
                titleLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public int getItemCount() {
        if (footerView != null) {
            // With a footer the count is one more than the symbols, e.g. 5 symbols give 6, but a
            // null list still counts 0.
            return symbols != null ? symbols.size() + 1 : 0;
        } else {
            return symbols != null ? symbols.size() : 0;
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Footer rows (type 1) are never bound here; they keep the view handed to setFooterView.
        if (getItemViewType(position) == 2) {
            GTSSymbol gtsSymbol = getSymbol(position);
            ItemDetail item = gtsSymbol.getItemDetail();
            QuoteItemViewViewHolder viewholder = (QuoteItemViewViewHolder) holder;
            if (item != null) {
                viewholder.itemView.setTag(gtsSymbol);
                // A buy or sell price of exactly "0.0" shows only the name and sub name; prices,
                // colours and position count are not drawn.
                if (item.getString("BuyPrice").equals("0.0") || item.getString("SellPrice").equals("0.0"))//报价为0.0时只显示名称
                {
                    resetItemView(viewholder);
                    viewholder.productItemView.setProductName(DataManager.instance().getPrdName(item));
                    viewholder.productItemView.setProductSubName(item.getString("SubSymbolName"));
                } else {
                    bindProductItem(viewholder, gtsSymbol);
                }
            } else {
                resetItemView(viewholder);
            }
        }
    }

    /**
     * Guards the refresh methods against changing the list or posting notifications while a row is
     * being bound.
     */
    private boolean isBinding = false;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        isBinding = true;
        // An empty payload list means a full rebind; otherwise the first payload is taken as the
        // GTSSymbol sent by refreshVisibleItem.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
            Logger.info("beck_onBindViewHolder========" + position);
        } else {
            Logger.info("beck_onBindViewHolder" + position);
            if (getItemViewType(position) == 2) {
                GTSSymbol item = (GTSSymbol) payloads.get(0);
                QuoteItemViewViewHolder viewholder = (QuoteItemViewViewHolder) holder;
                if (item != null) {
                    viewholder.itemView.setTag(item);
                    bindProductItem(viewholder, item);
                }
            }
        }
        isBinding = false;
    }

    @Override
    public int getItemViewType(int position) {
        // Every row is a product row (type 2) unless a footer is set, in which case only the last
        // position is type 1.
        if (footerView == null) {
            return 2;
        } else if (position == getItemCount() - 1) {
            // 最后一个item设置为footerView
            return 1;
        }
        return 2;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup convertView, int viewType) {
        // 进行判断显示类型，来创建返回不同的View
        if (footerView != null && viewType == 1) {
            // The footer view is wrapped in the same holder class; its constructor skips view
            // binding for it.
            return new QuoteItemViewViewHolder(footerView);
        } else {
            View v = inflater.inflate(R.layout.list_item_quote_1, convertView, false);
            return new QuoteItemViewViewHolder(v);

        }
    }

    public GTSSymbol getSymbol(int position) {
        // Positions outside the list, such as the footer position, return null.
        if (position >= 0 && position < symbols.size()) {
            return symbols != null ? (symbols.get(position) != null ? symbols.get(position) : null) : null;
        } else {
            return null;
        }
    }

    @Override
    public long getItemId(int i) {
        // The id is just the position, so it does not follow a symbol when the list is re-sorted.
        return i;
    }

    public class QuoteItemViewViewHolder extends RecyclerView.ViewHolder {
        public LinearLayout llProductItemView;
        public QuoteItemView productItemView;

        public QuoteItemViewViewHolder(View convertView) {
            super(convertView);
            //如果是尾部View就不进行绑定
            if (itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, convertView);
            // Returning true consumes the long press, so releasing it does not also fire the tap
            // handler.
            llProductItemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    return true;
                }
            });
        }

        void onProductClick(View view) {
            //是否快速点击
            if (UiUtils.isFastClick()) {
                return;
            }
            // Rows that were never bound with a symbol carry no GTSSymbol tag and ignore taps.
            if (!(itemView.getTag() instanceof GTSSymbol)) {
                return;
            }
            GTSSymbol gtsSymbol = (GTSSymbol) itemView.getTag();
            ItemDetail mTickModel = gtsSymbol.getItemDetail();
            if (mTickModel == null) {
                Logger.info("行情数据对象为空！！！");
                // With no detail object, the message for error key "1021" from the error config is
                // shown instead of opening the chart.
                showErrorDialog("1021");
                return;
            }
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKPRODUCT.getValue(), DeviceReporter.PageName.MARKET.getValue(), null, null);
            // The chart screen is opened with the row's CodeId and Zone values.
            ActivityManager.showChartActivity(activity, mTickModel.getInt("CodeId"), mTickModel.getInt("Zone"), 0, null);
        }
    }

    public void bindProductItem(QuoteItemViewViewHolder viewholder, GTSSymbol gtsSymbol) {
        ItemDetail mItem = gtsSymbol.getItemDetail();
        String[] leverags = gtsSymbol.getLeverags();
        //string默认为支持
        String leveragsStr = AppMain.getAppString(R.string.support_txt);
        //如果有杠杆，则组合得到string
        if (leverags.length > 0) {
            leveragsStr = AppMain.getAppString(R.string.support_txt) + TextUtils.join("/", leverags);
        }


        //获取品种名称
        String name;
        // The dot is escaped because split takes a regex; "ABC.X" splits into "ABC" and "X".
        String[] split = mItem.getString("SubSymbolName").split("\\.");
        if (DataManager.instance().getPrdName(mItem) != null && split.length > 1) {
            name = DataManager.instance().getPrdName(mItem).replace(split[1], "");
        } else {
            name = DataManager.instance().getPrdName(mItem);
        }


        viewholder.productItemView.setProductName(leveragsStr);


        Logger.info("beck_price", mItem.getString("SubSymbolName") + "=" + mItem.getString("BuyPrice"));
        // The sub name shows only the text before the first dot, or the whole SubSymbolName when
        // it has no dot.
        viewholder.productItemView.setProductSubName(split[0]);
        if (DeliveryManager.getInstance().isShowDeliveryAll(mItem, true)) {
            viewholder.productItemView.setBoolJiaoge(true);
        } else {
            viewholder.productItemView.setBoolJiaoge(false);

        }
        // Prices are written here only for account type 0, an empty or "0#0" or "#" ZoomRule, or
        // when the priceFontBig setting is off; otherwise this method leaves the price text as it
        // is. The price colours below are set in every case.
        if (GTConfig.instance().getAccountType() == 0 || mItem.getString("ZoomRule").equals("0#0") || mItem.getString("ZoomRule").equals("#") || mItem.getString("ZoomRule").equals("") || !GTConfig.instance().getBooleanValue("priceFontBig", false)) {
            viewholder.productItemView.setSellPrice(mItem.getString("SellPrice"));

        }
        viewholder.productItemView.setSellPriceColor(ThemeColors.getInstance().getTrendColorHex(mItem.getInt("SellPriceState")));
        if (GTConfig.instance().getAccountType() == 0 || mItem.getString("ZoomRule").equals("0#0") || mItem.getString("ZoomRule").equals("#") || mItem.getString("ZoomRule").equals("") || !GTConfig.instance().getBooleanValue("priceFontBig", false)) {
            viewholder.productItemView.setBuyPrice(mItem.getString("BuyPrice"));

        }
        viewholder.productItemView.setBuyPriceColor(ThemeColors.getInstance().getTrendColorHex(mItem.getInt("BuyPriceState")));
        // The position count for this CodeId comes from DataManager and is shown as plain text.
        int num = DataManager.instance().getPositionNum(mItem.getInt("CodeId"));
        viewholder.productItemView.setPositionNumber(num + "");
        // refresh is called last, after all the setters above.
        viewholder.productItemView.refresh();
    }

    private void resetItemView(QuoteItemViewViewHolder viewHolder) {
    }

    private void showErrorDialog(String key) {
        MessageDialog messageDialog = MessageDialog.createWithTitleAndContent(activity, "", ConfigUtil.instance().getErrorConfigObject().optString(key));
        messageDialog.show();
    }

    public View getFooterView() {
        return footerView;
    }

    public void setFooterView(View footerView) {
        // For any zone type other than "14" the call is ignored and no footer is shown.
        if (zoneType.equals(String.valueOf(14))) {
            this.footerView = footerView;
            // After the footer is stored, getItemCount already includes it, so the change notice
            // is sent for the footer's own position.
            notifyItemChanged(getItemCount() - 1);
        }
    }
}
