/*
 * Fragment that inflates its layout and, only when the isLoadData argument is true, runs view
 * setup, RxBus registration and data init in that order; view setup and the lazy-load hook only
 * write log lines.
 */
package gw.com.android.ui.trade.opentrade;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.bt.kx.R;

import www.com.library.app.Logger;

public class TestOpenTradeFragment extends BaseOpenTradeFragment {
    private boolean loadData = false;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), null);
        // getArguments() must be non-null here; a missing isLoadData key reads as false, so the
        // inflated view is returned with no setup, registration or data init.
        loadData = getArguments().getBoolean("isLoadData");
        if (loadData) {
            initLayoutView();
            registerRxBus();
            initData();
        }

        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_open_trade;
    }

    @Override
    protected void initLayoutView() {
        Logger.error("vic-zgt", "TestOpenTradeFragment initLayoutView");
    }

    @Override
    protected void initData() {
    }


    @Override
    protected void tryLoad() {
        Logger.error("vic-zgt", "onLazyLoad");
    }


}
