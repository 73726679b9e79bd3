/*
 * Shows one zone's quote list in a tab fragment and keeps it current. onCreate reads the zone and
 * a demo flag from the arguments, and onCreateView binds views onto the root built by the
 * superclass; initViews and initData then set up the list and the adapter. refreshViewData reloads
 * the whole sorted list unless the list is being scrolled or touched, while onSymbolNotify(int)
 * updates only rows in the visible range. Showing the fragment again resubscribes quotes before it
 * refreshes.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.views.ItemDivider;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.EfficientRecyclerView;
import www.com.library.view.LoadingProgress;
import www.com.library.view.TintImageTextView;

public class QuoteSeftFragment3 extends PushMsgTabFragment {
    private String TAG = "QuoteSeftFragment2";
    LoadingProgress mProgress;
    EfficientRecyclerView mListView;
    public QuoteSelfListAdapter3 adapter;
    public boolean needRefresh;
    protected String zoneType = String.valueOf(14);
    protected boolean demoPages = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "mZoneType" keeps the zone 14 default.
            zoneType = arguments.getString("mZoneType", zoneType);
            // A missing flag means false; the value goes to the adapter in createAdapter.
            demoPages = arguments.getBoolean("IS_DEMO_PAGES", false);
        }


    }

    /**
     * Public and static, so it is shared by all instances; nothing in this class sets it.
     */
    public static boolean firstOpen = false;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Binding reads mRootView, so the superclass call must set it first; the view that call
        // returns is ignored in favor of mRootView.
        super.onCreateView(inflater, container, savedInstanceState);
        unbinder= ButterKnife.bind(this, mRootView);
        return mRootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_quote_self3;
    }

    private LinearLayoutManager layoutManager;
    LinearLayout mEmptyLayout;    //没有数据显示的界面
    TintImageTextView mEmptyIcon;
    TextView mHotView;

    @Override
    protected void initViews() {
        // Fields are bound again from mRootView so they are available for the listeners below.
        ButterKnife.bind(this, mRootView);
        mProgress.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View e) {
                SensorsDataAutoTrackHelper.trackViewOnClick(e);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);

        // Unlike QuoteSeftFragment2, every zone uses the same two-argument divider.
        ItemDivider itemDivider = new ItemDivider(mContext, 1);
        itemDivider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider_1));
        mListView.addItemDecoration(itemDivider);

        mEmptyIcon.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View e) {
                SensorsDataAutoTrackHelper.trackViewOnClick(e);
                ActivityManager.showQuoteSelfAddActivity(getActivity());
            }
        });

        mHotView.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View e) {
                SensorsDataAutoTrackHelper.trackViewOnClick(e);
                RxBus.getInstance().post("REPLY_QUOTE_HOT",true);
            }
        });


    }

    /**
     * Protected so a subclass can return another adapter; it passes the zone and demoPages.
     */
    protected QuoteSelfListAdapter3 createAdapter() {
        return new QuoteSelfListAdapter3(zoneType, getActivity(),demoPages);
    }

    @Override
    protected void initData() {

        Logger.info(TAG, "start--initViewData");
        adapter = createAdapter();
        // The list starts GONE and is handed, together with the empty layout, to refreshSortedData
        // on the refresh below.
        mListView.setAdapter(adapter);
        mListView.setVisibility(View.GONE);

        // Null means there is no header; otherwise a tap on it opens showQuoteSelfAddActivity.
        View headerView = adapter.getHeaderView();
        if (headerView != null) {
            headerView.setOnClickListener(new View.OnClickListener() {
                @SensorsDataInstrumented
                public void onClick(View e) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(e);
                    ActivityManager.showQuoteSelfAddActivity(getActivity());
                }
            });
        }

        //刷新视图数据
        refreshViewData();
        Logger.info(TAG, "end--initViewData");
    }

    //刷新视图数据
    public void refreshViewData() {
        Logger.info("QuoteSeftFragment refreshViewData " + zoneType + (adapter == null) + (mEmptyLayout == null) + (mListView == null));
        // Returns early before initData has run, and after unbind has nulled the views.
        if (adapter == null || mEmptyLayout == null || mListView == null) {
            return;
        }
        if (!mListView.isScrolling && !mListView.isTouching) {
            // Each refresh makes a new Handler on the calling thread's looper.
            Handler handler = new Handler();
            adapter.refreshSortedData(GTConfig.instance().mSortType, handler, mEmptyLayout, mListView);
        }
    }

    @Override
    public void onSendQuote() {
        // Runs the subscription on the calling thread, with the codes looked up for zoneType.
        AppTerminal.instance().sendQuoteSubscribe(DataManager.instance().getQuoteSubscribeCodes(zoneType));
    }

    @Override
    public void onResume() {
        super.onResume();
        // A visible zone "14" fragment refreshes twice here.
        if(isVisible()) {
            refreshViewData();
        }
        if(firstOpen||zoneType.equals(String.valueOf(14))) {
            refreshViewData();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            // Becoming shown resubscribes quotes for zoneType and then reloads; hiding does
            // nothing.
            onSendQuote();
            refreshViewData();
        }
    }

    /**
     * 行情变化
     */
    @Override
    public void onSymbolNotify() {
        super.onSymbolNotify();
        refreshViewData();
    }

    /**
     * 行情变化
     */
    @Override
    public void onSymbolNotify(int codeId) {
        super.onSymbolNotify(codeId);
        // Skipped while the list is scrolled or touched. Otherwise refreshRelatedItem gets codeId
        // and the visible range, where -1 means no row is laid out.
        if ((mListView != null) && (!mListView.isScrolling && !mListView.isTouching)) {
            if (adapter != null) {
                if (layoutManager != null) {
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    adapter.refreshRelatedItem(codeId, firstItemPosition, lastItemPosition);
                }
            }
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Throws if this view's binding was already cleared, so each bind in onCreateView pairs
        // with exactly one onDestroyView.
        unbinder.unbind();
    }
}
