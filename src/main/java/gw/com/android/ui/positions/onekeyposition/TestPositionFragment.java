/*
 * Lazy-loading fragment that only supplies the fragment_test_position layout, and its view and
 * data hooks do nothing.
 */
package gw.com.android.ui.positions.onekeyposition;

import com.bt.kx.R;

import gw.com.android.ui.quote2.quote.BaseLazyFragment;

public class TestPositionFragment extends BaseLazyFragment {


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_test_position;
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void loadData() {

    }




}
