/*
 * Lists the quote symbols of one zone so the user can add each to, or remove it from, the
 * self-selected list. loadSelfTicks fetches and sorts the zone's tick list on a pool thread, then
 * posts it through the caller's Handler; there the symbols field is replaced, the adapter
 * notified, and either the list or the empty layout shown. Each row shows the symbol's sub-name
 * split on the slash and an add or chosen icon. Tapping the row opens the chart; tapping the icon
 * toggles the symbol in GTSDataManager and DataManager, posts it on RxBus and saves the self
 * codes. isBinding suppresses full refreshes while a bind is running.
 */
package gw.com.android.ui.quote2.addquote;

import android.content.Context;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import app.common.DeviceReporter;
import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.jni.library.terminal.SubNameChecker;

import java.util.ArrayList;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.ThreadPoolManager;
import www.com.library.util.UiUtils;
import www.com.library.view.EfficientRecyclerView;
import www.com.library.view.TintImageView;
import www.com.library.view.TintLinearLayout;

/**
 * 用于向自选列表添加商品的 列表
 */

public class QuoteAddSelfAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Rows currently shown; ListRefreshTask replaces the whole list rather than changing it in
     * place.
     */
    ArrayList<GTSSymbol> symbols;
    private LayoutInflater inflater;
    private BaseActivity ownerActivity;
    String zoneType;
    /**
     * Zone tick list sorted by zone, written on the pool thread before it is handed to the
     * handler.
     */
    ArrayList<GTSSymbol> tickList;
    /**
     * Set only for the duration of the payload onBindViewHolder; ListRefreshTask and
     * refreshByCodeId skip notifying the adapter while it is true.
     */
    boolean isBinding = false;

    public QuoteAddSelfAdapter(String mZoneType, Context context) {
        zoneType = mZoneType;
        // The context must be a BaseActivity or this cast throws; the activity is used for toasts,
        // dialogs and opening the chart.
        ownerActivity = (BaseActivity) context;
        inflater = LayoutInflater.from(context);
        symbols = new ArrayList<GTSSymbol>();
        Logger.info("QuoteSelfAddListAdapter   size = " + symbols.size());
    }

    /**
     * Returns at once; rows appear only after the handler runs ListRefreshTask, so the handler
     * must belong to the thread that owns the list and empty views.
     */
    public void loadSelfTicks(int sortType, Handler handler, EfficientRecyclerView mListView,
                              View mEmptyLayout ) {
        ThreadPoolManager.getInstance().execute(new TickListLoader(this, handler, mListView, mEmptyLayout));
    }

    // 在后台线程加载并排序行情列表，再交给主线程刷新
    class TickListLoader implements Runnable {
        final QuoteAddSelfAdapter owner;
        final Handler handler;
        final EfficientRecyclerView mListView;
        final View mEmptyLayout;

        TickListLoader(QuoteAddSelfAdapter owner, Handler handler, EfficientRecyclerView mListView,
                       View mEmptyLayout) {
            this.owner = owner;
            this.handler = handler;
            this.mListView = mListView;
            this.mEmptyLayout = mEmptyLayout;
        }

        @Override
        public void run() {
            // Only the fetch and sort run on the pool thread; no view or adapter call is made
            // here.
            owner.tickList = GTSDataManager.instance().getTickList(owner.zoneType);
            owner.tickList = AppUtils.sortByZone(owner.tickList);
            ArrayList<GTSSymbol> finalMTList = owner.tickList;
            handler.post(new ListRefreshTask(finalMTList));
        }

        // 在主线程上刷新列表并切换列表与空布局的显示
        class ListRefreshTask implements Runnable {
            final ArrayList mTList;

            ListRefreshTask(ArrayList mtList) {
                mTList = mtList;
            }

            @Override
            public void run() {
                owner.symbols = mTList;
                // During a payload bind the new data is stored without notifyDataSetChanged, but
                // the visibility switch below still runs.
                if(!owner.isBinding) {
                    Logger.info("QuoteSelfAddListAdapter   size = " + owner.symbols.size());
                    owner.refresh();
                }
                if (mListView != null) {
                    // Counts the new symbols, so an empty zone hides the list and shows
                    // mEmptyLayout; mEmptyLayout must be non-null whenever mListView is.
                    if (owner.getItemCount() < 1) {
                        mListView.setVisibility(View.GONE);
                        mEmptyLayout.setVisibility(View.VISIBLE);
                    } else {
                        mListView.setVisibility(View.VISIBLE);
                        mEmptyLayout.setVisibility(View.GONE);
                    }
                }
            }
        }
    }

    /**
     * Notifies only the first row whose symbol is related to codeId, passing the symbol as payload
     * so the partial bind runs; if rows 2 and 5 both match, only row 2 is updated. Null rows are
     * skipped, and nothing happens while isBinding is set.
     */
    public void refreshByCodeId(int codeId) {
        if (!isBinding) {
            for (int i = 0; i < symbols.size(); i++) {
                GTSSymbol item = symbols.get(i);
                if (item != null) {
                    if (item.isRelated(codeId)) {
                        notifyItemChanged(i, item);
                        return;
                    }
                }
            }
        }
    }

    @Override
    public int getItemCount() {
        return symbols == null ? 0 : symbols.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        GTSSymbol gtsSymbol = getItem(position);
        ItemDetail item = gtsSymbol.getItemDetail();

        QuoteItemView viewholder = (QuoteItemView)holder;
        if (item != null) {
            viewholder.itemView.setTag(item);
            // A buy or sell price equal to the string 0.0 marks a symbol without quotes: the
            // placeholder hides the add icon, yet the name is still filled in, so EUR/USD.x shows
            // EUR and /USD.
            if (item.getString("BuyPrice").equals("0.0") ||
                    item.getString("SellPrice").equals("0.0")) {
                showPlaceholder(viewholder);
                String[] subName = item.getString("SubSymbolName").split("\\.")[0].split("/");
                viewholder.tvProductSubName.setText(subName[0]);
                if (subName.length > 1) {
                    viewholder.tvProductSubName2.setText("/" + subName[1]);
                } else {
                    viewholder.tvProductSubName2.setText("");
                }
                viewholder.tvProductSubName2.setVisibility(View.VISIBLE);
            } else {
                bindProductView(viewholder, item);
            }
        } else {
            showPlaceholder(viewholder);
        }
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position, List payloads) {
        // Brackets the whole bind, so refresh requests arriving meanwhile do not trigger
        // notifyDataSetChanged.
        isBinding = true;
        if (payloads.isEmpty()) {
            onBindViewHolder(holder, position);
        } else {
            // Only the first payload is read; it is the GTSSymbol sent by refreshByCodeId, and the
            // row is redrawn through bindProductView without the zero-price check.
            GTSSymbol gtsSymbol = (GTSSymbol) payloads.get(0);
            ItemDetail item = gtsSymbol.getItemDetail();
            QuoteItemView viewholder = (QuoteItemView) holder;
            if (item != null) {
                viewholder.itemView.setTag(item);
                bindProductView(viewholder, item);
            }
        }
        isBinding = false;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup convertView, int viewType) {
        // Every row uses the same layout, so viewType is ignored.
        int resLayoutID = R.layout.list_item_quote_self_add_new;
        View v = inflater.inflate(resLayoutID, convertView, false);
        return new QuoteItemView(v);
    }

    public class QuoteItemView extends RecyclerView.ViewHolder {

        public TintLinearLayout productItemView;
        public TintImageView tvProductAdd;
        public TextView tvProductSubName;
        public TextView tvProductSubName2;

        public QuoteItemView(View convertView) {
            super(convertView);
            // Fills the four view fields and attaches the row and add-icon click listeners.
            ButterKnife.bind(this, convertView);
        }

        void onProductClick(View v) {
            if (!UiUtils.isFastClick()) {
                ItemDetail mTickModel = (ItemDetail) itemView.getTag();
                // The tag is set only when a row binds a non-null ItemDetail, so it can be null
                // here; the error dialog for id 1021 is then shown instead of the chart.
                if (mTickModel == null) {
                    Logger.info("\u884c\u60c5\u6570\u636e\u5bf9\u8c61\u4e3a\u7a7a\uff01\uff01\uff01");
                    showErrorDialog("1021");
                    return;
                }
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKPRODUCT.getValue(), DeviceReporter.PageName.MARKET.getValue(), null, null);
                ActivityManager.showChartActivity(ownerActivity, mTickModel.getInt("CodeId"), mTickModel.getInt("Zone"), 0, null);
            }
        }

        void onProductAddClick(View v) {
            // Without an active network the tap does nothing: no toast and no change to the
            // selection.
            if (!NetworkUtils.isActivityNetworkAvailable())
                return;

            ItemDetail mTickModel = (ItemDetail) itemView.getTag();
            if (mTickModel != null) {
                // A symbol not yet selected is added to both managers and marked IsSelf 1;
                // otherwise it is removed and marked 0. The steps match toggleSelfTick, plus a
                // full refresh so each row's icon is redrawn.
                if (!GTSDataManager.instance().isSelected(mTickModel)) {
                    ownerActivity.showToast(AppMain.getAppString(
                            R.string.quote_menu_self_add_suc));
                    GTSDataManager.instance().addSelfTick(mTickModel);
                    DataManager.instance().addSelfTick(mTickModel);
                    mTickModel.setInt("IsSelf", 1);
                } else {
                    ownerActivity.showToast(AppMain.getAppString(
                            R.string.quote_menu_self_cancel_suc));
                    GTSDataManager.instance().removeSelfTick(mTickModel);
                    DataManager.instance().removeSelfTick(mTickModel);
                    mTickModel.setInt("IsSelf", 0);
                }
                RxBus.getInstance().post("REPLY_QUOTE_SELF", mTickModel);
                // Saves the whole current set of self codes after every toggle.
                AppTerminal.instance().saveCustomer(GTSDataManager.instance().getSelfCodes());
                refresh();
            }
        }
    }

    /**
     * Returns null for an out-of-range position or a null entry instead of throwing.
     */
    public GTSSymbol getItem(int position) {
        if (position < 0
                || position >= symbols.size()
                || symbols == null
                || symbols.get(position) == null) {
            return null;
        }
        return symbols.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are positions, so an id follows the slot, not the symbol, when the list changes.
        return position;
    }

    public void bindProductView(QuoteItemView viewholder,
                                ItemDetail mItem) {
        // Only the text before the first dot is used for display.
        String subName = mItem.getString("SubSymbolName").split("\\.")[0];
        // Special symbols show the single name from AppUtils.getSymbolName and hide the second
        // label; others show the parts around the slash, so XAU/USD becomes XAU and /USD.
        if (SubNameChecker.isSpecialSymbol(
                subName, mItem)) {
            viewholder.tvProductSubName2.setVisibility(View.GONE);
            String prdName = AppUtils.getSymbolName(mItem, true);
            viewholder.tvProductSubName.setText(prdName);
        } else {
            String[] subNames = subName.split("/");
            viewholder.tvProductSubName2.setVisibility(View.VISIBLE);
            viewholder.tvProductSubName.setText(subNames[0]);

            if (subNames.length > 1) {
                viewholder.tvProductSubName2.setText("/"+subNames[1]);
            }
        }

        viewholder.tvProductAdd.setVisibility(View.VISIBLE);
        // The icon reflects current membership in GTSDataManager, which is why a toggle followed
        // by refresh switches it.
        if (GTSDataManager.instance().isSelected(mItem)) {
            viewholder.tvProductAdd.setImageResource(R.mipmap.a_quote_editchoose2);
        } else {
            viewholder.tvProductAdd.setImageResource(R.mipmap.a_quote_editadd2);
        }
    }

    /**
     * Used for rows without an ItemDetail or without prices; hiding the add icon keeps such rows
     * from being toggled.
     */
    private void showPlaceholder(QuoteItemView viewHolder) {
        viewHolder.tvProductSubName.setText("--");
        viewHolder.tvProductSubName2.setVisibility(View.GONE);
        viewHolder.tvProductAdd.setVisibility(View.GONE);
    }

    private void showErrorDialog(String errorId) {
        MessageDialog dialog = MessageDialog
                .createWithTitleAndContent(ownerActivity, "",
                        ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    public void refresh(){
        notifyDataSetChanged();
    }

    /**
     * Same toggle as the add icon, for callers outside a row; it refreshes no adapter, so callers
     * must redraw their own lists. A null model does nothing.
     */
    public static void toggleSelfTick(BaseActivity mOwnerAct, ItemDetail mTickModel) {
        if (mTickModel != null) {
            if (!GTSDataManager.instance().isSelected(mTickModel)) {
                mOwnerAct.showToast(AppMain.getAppString(
                        R.string.quote_menu_self_add_suc));
                GTSDataManager.instance().addSelfTick(mTickModel);
                DataManager.instance().addSelfTick(mTickModel);
                mTickModel.setInt("IsSelf", 1);
            } else {
                mOwnerAct.showToast(AppMain.getAppString(
                        R.string.quote_menu_self_cancel_suc));
                GTSDataManager.instance().removeSelfTick(mTickModel);
                DataManager.instance().removeSelfTick(mTickModel);
                mTickModel.setInt("IsSelf", 0);
            }
            RxBus.getInstance().post("REPLY_QUOTE_SELF", mTickModel);
            AppTerminal.instance().saveCustomer(GTSDataManager.instance().getSelfCodes());
        }
    }
}
