/*
 * Swaps in the sortable QuoteSelfSortAdapter2 as the list adapter of QuoteSeftFragment2.
 */
package gw.com.android.ui.quote2;

public class WarpQuoteSeftFragment2 extends QuoteSeftFragment2 {

    @Override
    protected QuoteSelfListAdapter2 createAdapter() {
        return new QuoteSelfSortAdapter2(zoneType, getActivity(), mListView);
    }
}
