/*
 * Abstract base for open-trade fragments: the static factory hands construction to
 * OpenTradeFragment.create, and refresh is an empty hook that subclasses may override.
 */
package gw.com.android.ui.trade.opentrade;

import gw.com.android.ui.quote2.quote.BaseLazyFragment;
import gw.com.android.ui.trade.OpenTradeFragment;

public abstract class BaseOpenTradeFragment extends BaseLazyFragment {
    public static BaseOpenTradeFragment create(boolean isDemoPages, boolean isLoadData) {
        return OpenTradeFragment.create(isDemoPages, isLoadData);
    }

    public void refresh() {

    }
}
