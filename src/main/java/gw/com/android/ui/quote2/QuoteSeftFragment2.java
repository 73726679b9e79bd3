/*
 * Shows a recycler list of quotes for one zone, sorted by a shared sort mode, and keeps it current
 * from quote notifications. The zone comes from the "mZoneType" argument, and views are bound in
 * onCreateView. onLazyLoad builds the list in initViews, and initData then creates the adapter,
 * attaches the footer and loads data. refreshViewData reloads the whole sorted list through the
 * adapter, while onSymbolNotify(int) updates only the visible rows for one code; both skip work
 * while the list is scrolled or touched. Clicking the percent header cycles mSortType, which lives
 * in the GTConfig singleton rather than in this fragment.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import app.common.DeviceReporter;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigMenuDeal;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.quote2.quote.BaseLazyFragment;
import gw.com.android.ui.views.ItemDivider;
import gw.com.android.ui.views.layout.NetLayout;

import www.com.library.app.Logger;
import www.com.library.util.ThreadPoolManager;
import www.com.library.util.UiUtils;
import www.com.library.view.EfficientRecyclerView;
import www.com.library.view.LoadingProgress;

public class QuoteSeftFragment2 extends BaseLazyFragment {
    private String TAG = "QuoteSeftFragment2";
    LoadingProgress mProgress;
    TextView mPrecentView;
    public EfficientRecyclerView mListView;
    public QuoteSelfListAdapter2 adapter;
    public LinearLayout mEmptyLayout;
    LinearLayout mEmptyIcon;
    /**
     * The zone id is kept as a string; "14" is the default, and it also selects the zone-specific
     * divider and the extra refresh in onResume.
     */
    public String zoneType = String.valueOf(14);
    LinearLayout titleLayout;
    TextView mHotView;
    /**
     * Created in initViews and passed to the adapter on each refresh; a message with what == 1
     * hides the loading animation.
     */
    Handler handler;
    public boolean needRefresh;

    /**
     * firstOpen is static, so the flag from the latest newInstance call applies to every instance,
     * including ones already created.
     */
    public static QuoteSeftFragment2 newInstance(String mZoneType,boolean isFirst) {
        firstOpen=isFirst;
        QuoteSeftFragment2 quoteSelfListFragment = new QuoteSeftFragment2();
        Bundle bundle = new Bundle();
        bundle.putString("mZoneType", mZoneType);
        quoteSelfListFragment.setArguments(bundle);
        return quoteSelfListFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            // A missing "mZoneType" keeps the zone 14 default.
            zoneType = arguments.getString("mZoneType", zoneType);
        }


        Logger.info(TAG, "QuoteSeftFragment2-mZoneType-" + zoneType);
    }

    protected static boolean firstOpen = false;
    /**
     * Starts true so that isReadyToRefresh can pass before the first onResume; onPause clears it.
     */
    boolean resumed=true;

    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view outlives a destroyed view hierarchy and is reused on re-creation. The
        // binding is redone each time because onDestroyView unbinds, which nulls the fields.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), null);
        }
        unbinder= ButterKnife.bind(this, mRootView);
        return mRootView;
    }

    @Override
    protected void onLazyLoad() {
        // Order matters: initViews creates the handler and the layout manager, and the refresh
        // inside initData passes that handler to the adapter and reads the list's scroll state.
        initViews();
        registerRxBus();
        initData();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_quote_self2;
    }

    private LinearLayoutManager layoutManager;
    TextView tvFgQuoteSelf2Name;
    NetLayout animQuote;

    @Override
    protected void initViews() {
        // A plain Handler() attaches to the looper of the thread running initViews, so messages
        // sent to it are handled on that thread.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                if (msg.what == 1) {
                    hideAnimQuote();
                }
            }
        };
        // Re-binds the fields from mRootView so they are set before the listeners below are
        // attached.
        ButterKnife.bind(this, mRootView);
        mProgress.setOnClickListener(new View.OnClickListener() {
            @SensorsDataInstrumented
            public void onClick(View e) {
                SensorsDataAutoTrackHelper.trackViewOnClick(e);
            }
        });

        layoutManager = new LinearLayoutManager(getActivity());
        mListView.setLayoutManager(layoutManager);

        ItemDivider itemDivider;
        // Zone "14" gets the ItemDivider variant that also takes the zone id; both variants use
        // the same drawable.
        if (zoneType.equals(String.valueOf(14))) {
            itemDivider = new ItemDivider(mContext, 1,zoneType);
            itemDivider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider_1));
        } else {
            itemDivider = new ItemDivider(mContext, 1);
            itemDivider.setDrawable(ContextCompat.getDrawable(mContext, R.drawable.custom_divider_1));
        }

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
                // Posts "REPLY_QUOTE_HOT" with the value true on the RxBus, for whichever
                // subscriber listens to that key.
                RxBus.getInstance().post("REPLY_QUOTE_HOT",true);
            }
        });


    }

    /**
     * Protected so a subclass can supply a different adapter; it takes mListView, so call it only
     * after binding.
     */
    protected QuoteSelfListAdapter2 createAdapter() {
        return new QuoteSelfListAdapter2(zoneType, getActivity(), mListView);
    }

    @Override
    public void registerRxBus() {
    }

    @Override
    protected void initData() {

        Logger.info(TAG, "start--initViewData");
        // The adapter must exist before addFooterView runs, because that method does nothing when
        // adapter is null.
        adapter = createAdapter();
        adapter.setSelfFragment(this);
        mListView.setAdapter(adapter);
        // The list starts GONE and is handed, together with the empty layout, to loadSortedData on
        // the refresh below.
        mListView.setVisibility(View.GONE);

        addFooterView(mListView);
        // The result is null when no footer was set; otherwise a tap on it opens
        // showQuoteSelfAddActivity.
        View headerView = adapter.getFooterView();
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
        updatePercentIcon();
        Logger.info(TAG, "end--initViewData");
    }

    private void addFooterView(RecyclerView mRecyclerView) {
        // Inflating against the RecyclerView with attachToRoot false gives the footer that
        // parent's layout params without adding it as a child.
        View footView = LayoutInflater.from(getActivity()).inflate(R.layout.list_footview_quote_item, mRecyclerView, false);
        if (adapter != null) {
            //给recycleview添加FootView
            adapter.setFooterView(footView);
        }
    }

    /**
     * Maps mSortType to the header icon: 0 is neutral, 2 is down and 1 is up. Any other value sets
     * the text but leaves the previous icon in place.
     */
    private void updatePercentIcon() {
        Logger.info(TAG, "mZoneType=" + zoneType);
        mPrecentView.setText(GTConfig.instance().getMultiRes("quote_title_percent"));
        if (GTConfig.instance().mSortType == 0) {
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortstay, 0);
        } else if (GTConfig.instance().mSortType == 2) {
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortdown, 0);
        } else if (GTConfig.instance().mSortType == 1) {
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortup, 0);
        }
    }

    //刷新视图数据
    public void refreshViewData() {
        Logger.info(TAG, "refreshViewData " + zoneType + (adapter == null) + (mEmptyLayout == null) + (mListView == null));
        // Returns early until initData has created the adapter, and whenever the bound views are
        // null, for example after unbind.
        if (adapter == null || mEmptyLayout == null || mListView == null) {
            return;
        }
        // A full reload is skipped while the user scrolls or touches the list, but the title below
        // is still set.
        if (!mListView.isScrolling && !mListView.isTouching) {
            adapter.loadSortedData(GTConfig.instance().mSortType, handler, mEmptyLayout, mListView, titleLayout);
        }
        // Every branch sets the same "quote_title_product" text, so neither the menu flag nor the
        // account type changes the title.
        if (new ConfigMenuDeal().isShowBTCCGlobal()) {
            if (GTConfig.instance().getAccountType() == 0) {
                tvFgQuoteSelf2Name.setText(GTConfig.instance().getMultiRes("quote_title_product"));
            } else {
                tvFgQuoteSelf2Name.setText(GTConfig.instance().getMultiRes("quote_title_product"));
            }
        } else {
            tvFgQuoteSelf2Name.setText(GTConfig.instance().getMultiRes("quote_title_product"));
        }
    }

    /**
     * Cycles the sort mode 0 to 2 to 1 and back to 0. For example, from 2 the mode becomes 1, the
     * up icon shows and event value "1" is reported; from 0 the reported value is "2", and from 1
     * it is "3".
     */
    void onPercentClick(View e) {
        if (UiUtils.isFastClick()) {
            return;
        }
        // With fewer than two adapter items, or before initData has run, the click changes
        // nothing, not even the sort mode.
        if (adapter == null || adapter.getItemCount() < 2) {
            return;
        }
        //点击涨幅
        if (GTConfig.instance().mSortType == 0) {
            GTConfig.instance().mSortType = 2;
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortdown, 0);
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCHANGESORT.getValue(), DeviceReporter.PageName.MARKET.getValue(), null, "2");
        } else if (GTConfig.instance().mSortType == 2) {
            GTConfig.instance().mSortType = 1;
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortup, 0);
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCHANGESORT.getValue(), DeviceReporter.PageName.MARKET.getValue(), null, "1");
        } else if (GTConfig.instance().mSortType == 1) {
            GTConfig.instance().mSortType = 0;
            mPrecentView.setCompoundDrawablesWithIntrinsicBounds(0, 0, R.mipmap.a_quote_sortstay, 0);
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCHANGESORT.getValue(), DeviceReporter.PageName.MARKET.getValue(), null, "3");
        }
        Logger.info("排序类型点击 == " + GTConfig.instance().mSortType);
        if (adapter != null) {
            // A fresh Handler with no handleMessage override is passed here, so a what == 1
            // message sent to it on this path does not hide animQuote.
            Handler handler = new Handler();
            adapter.loadSortedData(GTConfig.instance().mSortType, handler, mEmptyLayout, mListView, titleLayout);
        }
    }

    /**
     * The subscription runs on a pool thread, and the code list for zoneType is looked up when
     * that task runs.
     */
    @Override
    public void onSendQuote() {
        // 订阅行情
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                AppTerminal.instance().sendQuoteSubscribe(DataManager.instance().getQuoteSubscribeCodes(zoneType));
            }
        });
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed=true;
        // When both conditions hold, for example for a visible zone "14" fragment, refreshViewData
        // runs twice in a row.
        if(isVisible()) {
            refreshViewData();
        }
        if(firstOpen||zoneType.equals(String.valueOf(14))) {
            refreshViewData();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed=false;
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Refreshes only when the fragment becomes shown; hiding it does no work.
        if (!hidden) {
            refreshViewData();
        }
    }

    /**
     * 行情变化
     */
    @Override
    public void onSymbolNotify() {
        super.onSymbolNotify();
        // A quote change hides the loading animation first and then reloads the full sorted list.
        hideAnimQuote();
        refreshViewData();
    }

    /**
     * True only while the fragment is resumed and visible. Inside MainActivity it also requires
     * tab position 1; any other host activity needs just the first two conditions.
     */
    public boolean isReadyToRefresh() {
        if(!resumed){
            return false;
        }
        if(this.isVisibleFragment()) {
            if (getActivity() instanceof MainActivity) {
                MainActivity mainActivity = (MainActivity) getActivity();
                if (mainActivity.getTabPosition() == 1) {
                    return true;
                }
            }else{
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSymbolNotify(int codeId) {
        super.onSymbolNotify(codeId);
        Logger.info(TAG, hashCode() + ">>>>beck_vi==2==" + isVisibleFragment());
        // Same K0/L0 guard as refreshViewData. The adapter receives codeId together with the
        // findFirstVisibleItemPosition() and findLastVisibleItemPosition() positions from the
        // layout manager.
        if (mListView != null && (!mListView.isScrolling && !mListView.isTouching)) {
            if (adapter != null) {
                if (layoutManager != null) {
                    // Both positions are RecyclerView.NO_POSITION (-1) when no row is laid out.
                    int firstItemPosition = layoutManager.findFirstVisibleItemPosition();
                    int lastItemPosition = layoutManager.findLastVisibleItemPosition();
                    adapter.refreshItemByCode(codeId, firstItemPosition, lastItemPosition);
                }
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Needs the adapter that initData creates; a hint that arrives before then is not replayed
        // later.
        if (isVisibleToUser && adapter!=null&& mRootView!=null){
            // onFragmentVisible runs 100 ms later on the root view's thread, and it still runs if
            // the fragment has been hidden by then.
            mRootView.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.onFragmentVisible();
                }
            }, 100);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // unbind throws IllegalStateException if it is called again on the same binding, so each
        // bind in onCreateView pairs with exactly one onDestroyView.
        unbinder.unbind();
    }

    private void hideAnimQuote() {
        // The field is null after unbind, so late messages or notifications do nothing here.
        if (animQuote != null && animQuote.getVisibility() == View.VISIBLE) {
            animQuote.setVisibility(View.GONE);
        }
    }
}
