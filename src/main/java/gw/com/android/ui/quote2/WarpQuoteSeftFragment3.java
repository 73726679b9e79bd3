/*
 * Builds a QuoteSeftFragment3 with the zone type and demo-pages flag in its arguments, and gives
 * its list a sortable adapter.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;

public class WarpQuoteSeftFragment3 extends QuoteSeftFragment3 {

    public static WarpQuoteSeftFragment3 newInstance(String mZoneType, boolean first, boolean pages) {
        // Sets the static firstOpen, which all QuoteSeftFragment3 instances share, before the new
        // fragment exists.
        QuoteSeftFragment3.firstOpen = first;
        WarpQuoteSeftFragment3 contentFragment = new WarpQuoteSeftFragment3();
        Bundle bundle = new Bundle();
        bundle.putString("mZoneType", mZoneType);
        bundle.putBoolean("IS_DEMO_PAGES", pages);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }


    @Override
    protected QuoteSelfListAdapter3 createAdapter() {
        return new QuoteSelfSortAdapter3(zoneType, getActivity(), demoPages);
    }
}
