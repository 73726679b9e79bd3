/*
 * A quote list fragment that filters its symbols by a usdx string and shows an information banner
 * above them. newInstance stores the zone type and usdx in the arguments, onCreate reads usdx
 * back, and createAdapter passes it to UsdxQuoteListAdapter2.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;

public class WarpNewQuoteSeftFragment2 extends WarpQuoteSeftFragment2 {

    String usdx;
    public static WarpNewQuoteSeftFragment2 newInstance(String mZoneType, boolean first, String usdx) {
        // firstOpen is static, so this setting is shared by every QuoteSeftFragment2 instance, not
        // just the one created here.
        QuoteSeftFragment2.firstOpen = first;
        WarpNewQuoteSeftFragment2 contentFragment = new WarpNewQuoteSeftFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("mZoneType", mZoneType);
        bundle.putString("usdx", usdx);
        contentFragment.setArguments(bundle);
        return contentFragment;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_warp_new_quote_self2;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            // An instance made without newInstance keeps usdx null, and the adapter's contains
            // checks need a non-null value.
            usdx = getArguments().getString("usdx");
        }
    }

    TextView usdwText;
    View usdwLayout;

    @Override
    protected void initData() {
        super.initData();
        // Runs after super.initData(); the view binder must already have bound the banner views.
        usdwLayout.setVisibility(View.VISIBLE);
        String usdwInfo = ConfigUtil.instance().mConfigObject.optString("message_usdw_info");
        usdwText.setText(GTConfig.instance().getMultiRes(usdwInfo));
    }

    @Override
    protected QuoteSelfListAdapter2 createAdapter() {
        return new UsdxQuoteListAdapter2(zoneType, getActivity(), mListView, usdx);
    }
}
