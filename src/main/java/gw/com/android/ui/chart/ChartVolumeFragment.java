/*
 * Lists trade volume entries through TradeVolumeAdapter on top of SubFragment's list, grouped
 * under "volumeType".
 */
package gw.com.android.ui.chart;

import android.os.Bundle;
import android.view.View;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.ui.positions.SubFragment;

public class ChartVolumeFragment extends SubFragment {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The returned arguments are not used.
        getArguments();
    }

    @Override
    protected void initAdapter() {

        adapter = new TradeVolumeAdapter(getActivity(), mListView);
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.VISIBLE);
        groupName = "volumeType";
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
    }

    @Override
    public void createAdapter() {
        // Here createAdapter only sets the empty-view text; the adapter itself is built in
        // initAdapter.
        mEmptyView.setText(AppMain.getAppString(R.string.volume_no_date));
    }
}
