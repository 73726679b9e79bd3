/*
 * Narrows the sortable quote list to symbols whose SubSymbolName contains the usdx text. The same
 * substring test runs both when the visible list is rebuilt and when a single item is checked, so
 * the two paths always agree. While binding, it also fills in a shortened product name on
 * WarpNewQuoteItemView2 rows.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import com.bt.kx.R;

import app.pagedata.ItemDetail;
import gw.com.android.model.DataManager;
import gw.com.android.model.GTSSymbol;

import java.util.ArrayList;

public class UsdxQuoteListAdapter2 extends QuoteSelfSortAdapter2 {
    public UsdxQuoteListAdapter2(String zoneType, Context context, RecyclerView attachedView) {
        super(zoneType, context, attachedView);
    }

    public UsdxQuoteListAdapter2(String mZoneType, Context context, RecyclerView recyclerView, String usdx) {
        super(mZoneType, context, recyclerView);
        this.usdx = usdx;
    }

    /**
     * The filter text matched against SubSymbolName. Only the four-argument constructor sets it.
     * An empty value makes every symbol match, because contains("") is true.
     */
    private String usdx;

    @Override
    protected ArrayList<GTSSymbol> filterVisibleSymbols() {
        ArrayList<GTSSymbol> list = new ArrayList<>();
        for (int i = 0; i < sortedList.size(); i++) {
            GTSSymbol gtsSymbol = sortedList.get(i);
            ItemDetail item = gtsSymbol.getItemDetail();
            String name = item.getString("SubSymbolName");
            if (name.contains(usdx)) {
                list.add(gtsSymbol);
            }
        }
        return list;
    }

    @Override
    protected boolean canShowItem(ItemDetail item) {
        String name = item.getString("SubSymbolName");
        if (name.contains(usdx)) {
            return true;
        }
        return false;
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.list_item_new_quote_2;
    }

    @Override
    protected void bindBlendFields(QuoteItemView2 productItemView, ItemDetail mItem) {
        if (productItemView instanceof WarpNewQuoteItemView2) {
            WarpNewQuoteItemView2 item = (WarpNewQuoteItemView2) productItemView;
            // Keeps the part before the first dot: a name "AB.CD" becomes "AB", and a name with no
            // dot stays whole.
            String prdName = DataManager.instance().getPrdName(mItem).split("\\.")[0];
            item.setPrdName(prdName);
        }
    }
}
