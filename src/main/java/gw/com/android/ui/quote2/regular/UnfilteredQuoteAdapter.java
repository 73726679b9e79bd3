/*
 * Lists all of a zone's symbols without filtering. canShowItem accepts every item, and
 * filterVisibleSymbols returns the inherited sortedList as it is. Loading and display stay with
 * UsdxQuoteListAdapter2.
 */
package gw.com.android.ui.quote2.regular;

import android.content.Context;
import android.support.v7.widget.RecyclerView;

import app.pagedata.ItemDetail;

import gw.com.android.model.GTSSymbol;
import gw.com.android.ui.quote2.UsdxQuoteListAdapter2;

import java.util.ArrayList;

/**
 * 无限制行情列表
 */

public class UnfilteredQuoteAdapter extends UsdxQuoteListAdapter2 {

    public UnfilteredQuoteAdapter(String mZoneType, Context context, RecyclerView recyclerView) {
        super(mZoneType,context,recyclerView);
    }

    @Override
    protected boolean canShowItem(ItemDetail item) {
        return true;
    }

    @Override
    protected ArrayList<GTSSymbol> filterVisibleSymbols() {
        // Returns the field itself, not a copy.
        return sortedList;
    }
}
