/*
 * Shows quote rows for one zone in a RecyclerView, reading that zone's sorted ticks from
 * GTSDataManager into symbols. refresh swaps in a fresh list and redraws everything.
 * refreshItemByCodeId redraws one row by passing its symbol as a payload. Both skip notifying
 * while bindingInProgress is set by the payload-aware bind. Rows whose buy or sell price is still
 * "0.0" get only the product name. Other rows get the name, change, percent and current price,
 * colored through ThemeColors. Tapping a row opens the chart screen for its symbol only when the
 * network and both connections are up.
 */
package gw.com.android.ui.quote2.regular;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bt.kx.R;

import app.common.DeviceReporter;
import app.common.ReconnectManager;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.app.ActivityManager;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.ui.dialog.MessageDialog;

import java.util.ArrayList;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.UiUtils;

/**
 * Quote list adapter for the home page.
 */
public class QuoteMakerListAdapter extends RecyclerView.Adapter {
    /**
     * TYPE_FOOTER applies only to the last position, and only when footerView is set.
     */
    private static final int TYPE_FOOTER = 1;
    private static final int TYPE_NORMAL = 2;

    private String logTag = "QuoteMakerListAdapter";
    private ArrayList<GTSSymbol> symbols;
    private LayoutInflater inflater;
    private String zoneType;
    private FragmentActivity activity;
    /**
     * True only while the three-argument onBindViewHolder runs, so refresh and refreshItemByCodeId
     * do not notify the adapter in the middle of a bind.
     */
    private boolean bindingInProgress = false;
    /**
     * Optional extra last row. When it is null the adapter has no footer position.
     */
    private android.view.View footerView;



    /**
     * The context is cast straight to FragmentActivity, which is later used to open the chart and
     * dialogs. For zone "14", symbols stays null until refresh runs, so getItemCount returns 0
     * until then.
     */
    public QuoteMakerListAdapter(String mZoneType, Context context) {
        this.zoneType = mZoneType;
        this.activity = (FragmentActivity) context;
        inflater = LayoutInflater.from(context);
        if (!mZoneType.equals("14")) {
            symbols = GTSDataManager.instance().getSortedTickList(mZoneType, 3);
        }
    }

    /**
     * Refresh the quotation list
     */
    public void refresh() {
        ArrayList<GTSSymbol> mTempList = GTSDataManager.instance().getSortedTickList(zoneType, 3);
        // An empty result keeps the previous list, so a momentarily empty source does not blank
        // the rows, yet the notify below still happens.
        if (mTempList.size() > 0) {
            symbols = mTempList;
        }
        if (!bindingInProgress) {
            Logger.error(logTag, zoneType);
            notifyDataSetChanged();
        }
    }

    public void refreshItemByCodeId(int codeId) {
        // Only the first row whose symbol reports isRelated for the code is redrawn, and symbols
        // without item detail are passed over.
        if (bindingInProgress || symbols.size() <= 0) {
            return;
        }
        GTSSymbol gtsSymbol;
        ItemDetail item;
        for (int i = 0; i < symbols.size(); i++) {
            gtsSymbol = symbols.get(i);
            item = gtsSymbol.getItemDetail();
            if (item == null) {
                continue;
            }
            if (gtsSymbol.isRelated(codeId)) {
                // The symbol as payload sends the bind down the partial path, which calls
                // bindItemDetail directly without the "0.0" price check.
                notifyItemChanged(i, gtsSymbol);
                break;
            }
        }
    }

    @Override
    public int getItemCount() {
        // With a footer the count is every symbol plus one. Without a footer it is fixed at 3
        // whenever symbols exists. For example, 10 symbols give 11 rows with a footer and 3
        // without.
        if (footerView != null) {
            return symbols != null ? symbols.size() + 1 : 0;
        }
        return symbols != null ? 3 : 0;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The footer view itself becomes the holder's item view, which is how QuoteItemView
        // recognizes it.
        if (TYPE_FOOTER == viewType && footerView != null) {
            return new QuoteItemView(footerView);
        } else {
            View v = inflater.inflate(R.layout.list_item_home_quote, parent, false);
            return new QuoteItemView(v);
        }
    }

    @Override
    public int getItemViewType(int position) {
        if (footerView == null) {
            return TYPE_NORMAL;
        }
        // The footer takes the last position, for example index 10 when getItemCount is 11.
        if (position == getItemCount() - 1) {
            return TYPE_FOOTER;
        }
        return TYPE_NORMAL;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (getItemViewType(position) == TYPE_NORMAL) {

            try {
                Logger.info(logTag, getItemCount() + "-TYPE_NORMAL " + position);
                if (getItemCount() <= position) {
                    return;
                }
                GTSSymbol item = getSymbol(position);
                QuoteItemView viewholder = (QuoteItemView) holder;
                if (item != null) {
                    viewholder.itemView.setTag(item);// set tag
                    // A price string of exactly "0.0" on either side is treated as no quote yet,
                    // so the row is reset and only the product name is written.
                    if (item.getItemDetail().getString("BuyPrice").equals("0.0") || item.getItemDetail().getString("SellPrice").equals("0.0")) { // no quote price available yet
                        resetItemView(viewholder);
                        viewholder.tvProductName.setText(DataManager.instance().getPrdName(item.getItemDetail()));

                    } else {
                        bindItemDetail(viewholder, item.getItemDetail());
                    }
                } else {
                    resetItemView(viewholder);
                }
            } catch (Exception e) {
                Logger.info("e=" + e.getMessage());
            }

        }
    }


    /**
     * Partial bind: applies the symbol passed as payload, or does a full bind when there is none.
     */
    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Marks a bind as running, so refresh calls arriving from data updates in the meantime
        // only swap the list without notifying.
        bindingInProgress = true;
        Logger.info(logTag, getItemCount() + "- position == " + position + ", " + payloads.isEmpty());
        // Position 2 hides its divider and every other position shows it. Position 2 is the third
        // and last row when the count is fixed at 3.
        if (holder!=null && position == 2){
           ((QuoteItemView)holder).dividerView.setVisibility(View.GONE);
        }else{
            ((QuoteItemView)holder).dividerView.setVisibility(View.VISIBLE);
        }
        // An empty payload list means a full rebind. Otherwise the first payload is the GTSSymbol
        // that refreshItemByCodeId sent.
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            if (getItemViewType(position) == TYPE_NORMAL) {
                GTSSymbol item = (GTSSymbol) payloads.get(0);
                QuoteItemView viewholder = (QuoteItemView) holder;
                if (item != null) {
                    viewholder.itemView.setTag(item);// Reset tag
                    bindItemDetail(viewholder, item.getItemDetail());
                }
            }
        }
        bindingInProgress = false;
    }

    /**
     * Returns null for a position outside the list or an empty slot, and the full bind then resets
     * that row.
     */
    public GTSSymbol getSymbol(int position) {
        if (position < 0 || position >= symbols.size()) {
            return null;
        }
        if (null== symbols || symbols.get(position) == null) {
            return null;
        }
        return symbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    public void bindItemDetail(QuoteItemView viewholder, ItemDetail mItem) {
        // The name is written only when it differs from the bound symbol's name, so price updates do not reset it.
        if (!viewholder.tvProductName.getText().toString().equals(DataManager.instance().getPrdName(mItem))){
            viewholder.tvProductName.setText(DataManager.instance().getPrdName(mItem));
        }
        // Color by the sign of the change
        int statu = 0;
        // statu is -1 for a value starting with "-", 1 for "+", otherwise 0. For example, "+0.25"
        // gives 1 and "0.00" gives 0, and the same rule is then applied to Rise.
        if (mItem.getString("Percent").startsWith("-")) {
            statu = -1;
        } else if (mItem.getString("Percent").startsWith("+")) {
            statu = 1;
        }
        viewholder.tvPercentView.setText(mItem.getString("Percent") + "%");
        ThemeColors.getInstance().applyPriceColor(viewholder.tvPercentView, statu);
        // Reset before evaluating Rise, so the Percent sign does not carry over when Rise has no
        // sign.
        statu = 0;
        if (mItem.getString("Rise").startsWith("-")) {
            statu = -1;
        } else if (mItem.getString("Rise").startsWith("+")) {
            statu = 1;
        }
        viewholder.tvRisePrice.setText(mItem.getString("Rise"));
        ThemeColors.getInstance().applyPriceColor(viewholder.tvRisePrice, statu);
        viewholder.tvNewPrice.setText(mItem.getString("CurPrice"));
        // The arrow and price styling come from the CurPriceState and CurPriceArraw values in the
        // item detail.
        ThemeColors.getInstance().applyBigArrow(viewholder.tvNewPrice, mItem.getInt("CurPriceState"), mItem.getInt("CurPriceArraw"), true);

    }


    /**
     * Holder for both quote rows and the footer. For the footer, the bound fields stay null.
     */
    public class QuoteItemView extends RecyclerView.ViewHolder {
        @BindView(R.id.rl_product)
        public RelativeLayout rlProduct;

        @BindView(R.id.percent_view)
        public TextView tvPercentView;

        @BindView(R.id.product_name)
        public TextView tvProductName;

        @BindView(R.id.new_price)
        public TextView tvNewPrice;

        @BindView(R.id.rise_view)
        public TextView tvRisePrice;

        @BindView(R.id.divider_view)
        public View dividerView;


        public QuoteItemView(View convertView) {
            super(convertView);
            // Binding is skipped for the footer view, so the row ids are never looked up in it.
            if (this.itemView == footerView) {
                return;
            }
            ButterKnife.bind(this, convertView);
        }

        @OnClick(R.id.ll_product_item)
        void onProductClick(View view) {
           // Rapid repeat taps are ignored, on top of the debouncing done by the click listener.
           if (UiUtils.isFastClick()) {
                return;
            }
            // Without network the tap is silently ignored.
            if (!NetworkUtils.isActivityNetworkAvailable()) {
                return;
            }
            // Check whether both connections are up
            if (ReconnectManager.getInstance().notificationConnected && ReconnectManager.getInstance().socketConnected) {
                // The symbol that onBindViewHolder stored as the row's tag identifies what was
                // tapped.
                GTSSymbol mTickModel = (GTSSymbol) itemView.getTag();

                if (mTickModel == null) {
                    Logger.info("\u884c\u60c5\u6570\u636e\u5bf9\u8c61\u4e3a\u7a7a\uff01\uff01\uff01");
                    // An untagged row shows the configured error text for id "1021" instead of
                    // opening anything.
                    showErrorDialog("1021");
                    return;
                }

                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKPRODUCT.getValue(), DeviceReporter.PageName.HOME.getValue(),
                        null, mTickModel.getItemDetail().getString("SubSymbolName"));

                // Opens the chart using the symbol's CodeId and Zone from its item detail.
                ActivityManager.showChartActivity(activity
                        , mTickModel.getItemDetail().getInt("CodeId")
                        , mTickModel.getItemDetail().getInt("Zone")
                        , 4, new PageBatch());

            } else {
                // With either connection down, the tap shows the reconnect dialog instead.
                ReconnectManager.getInstance().showReconnectDialog(activity);
            }
        }

    }

    private void resetItemView(QuoteItemView viewHolder) {
    }

    /**
     * The dialog text is looked up by id in the error config. optString gives an empty string when
     * the id is absent, so the dialog then has no content.
     */
    private void showErrorDialog(String errorId) {
        MessageDialog dialog = MessageDialog.createWithTitleAndContent(activity, "", ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

}
