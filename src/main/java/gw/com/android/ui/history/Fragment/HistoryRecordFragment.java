/*
 * Shows a paged list of trade records for a date range and filter criteria. Rows are fetched
 * through KycApi.getTradeRecord and drawn by HistoryAdapter in an XRecyclerView. The first load
 * and pull-to-refresh go through onRefresh, which resets paging, and reaching the end goes through
 * onLoadMore. Both call requestData, whose callback hands the whole response to showData or ends
 * through showError. Besides the rows, a refresh writes the response's total volume into the
 * HistoryActivity header text. The filter criteria, including report types, and the date range are
 * fields shared by every request; the filter popup and setDateRange change them and then refresh.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.HistoryBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.history.adapter.HistoryAdapter;
import gw.com.android.ui.history.filter.RecordFilterPopup2;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.NetworkUtils;
import www.com.library.view.XRecyclerView;

/**
 * 交易记录
 */
public class HistoryRecordFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    private String logTag = "HistoryRecordFragment";

    private int firstPage = 1;
    /**
     * curPage goes back to firstPage on every refresh and rises by one only after a full page;
     * showError compares the two to choose its branch.
     */
    private int curPage = firstPage;
    private int loadType = 1;//1：刷新，2：加载更多
    /**
     * Criteria are sent with every request and stay empty until the popup confirms values; they
     * are kept across view recreation, while initData resets the dates to today.
     */
    private String orderIds = "";
    private String products = "";
    public String orderTypes = "";
    private String reportTypes = "";
    private String beginTime= "";
    private String endTime = "";
    private String directions = "";

    KycApi presenter;
    private LinearLayoutManager layoutManager;
    private HistoryAdapter adapter;
    private RecordFilterPopup2 filterPopup;
    TextView noDataView;
    XRecyclerView recyclerView;
    /**
     * Reassigned in showData to each response's rows, so it holds only the latest page.
     */
    private List<HistoryBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    Calendar calendar;
    private String todayText = "";//格式化后的当天日期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is reused, but initData and initView run on every call, rebuilding the
        // presenter, adapter and popup and resetting the range to today.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initData();
        initView();
        return rootView;
    }

    public static HistoryRecordFragment newInstance() {
        Bundle args = new Bundle();
        HistoryRecordFragment fragment = new HistoryRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void initData() {
        presenter = new KycApi( new KycHttpPresenter(this));
        calendar = Calendar.getInstance();
        todayText = CommonUtils.formatDate(calendar.getTime());
        // A fresh view starts on today's records only.
        endTime = beginTime = todayText;
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrHistoryContent);
        noDataView = (TextView) rootView.findViewById(R.id.tvHistoryNoData);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // The listener is set before the refresh request so the first load can reach onRefresh.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshing(true);
        recyclerView.refresh();
        // Building the popup needs the hosting HistoryActivity, so it waits until the view is
        // attached; showFilter covers the case where this has not run yet.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                initFilter();
            }
        });
    }

    @Override
    public void onRefresh() {
        Logger.info(logTag, "onRefresh");
        // Reset before the connectivity check so an offline refresh takes the first-page branch of
        // showError and shows the no-data text.
        curPage = firstPage;
        loadType = 1;
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        // Pull refresh stays off until the response callback, so two refreshes cannot overlap.
        recyclerView.setPullRefreshEnabled(false);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // Unlike onRefresh, loadType changes only when online; either way showError picks its
        // branch from curPage, not loadType.
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        loadType = 2;
        requestData();
    }

    private void requestData(){
        // All stored criteria, including reportTypes, are read at call time, so a refresh after a
        // filter change asks for page 1 with the new values.
        presenter.getTradeRecord(curPage,orderIds,products,orderTypes,reportTypes,beginTime,endTime, directions, new BaseHttpPresenter.ResponseCallback<HistoryBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<HistoryBean> httState) {
               try {
                   Logger.info(logTag, "httState=" + httState.result);
                   // Pull refresh is switched back on for any response before parsing, so it stays
                   // available even if reading the body throws; the spinners are ended in showData
                   // or showError.
                   recyclerView.setPullRefreshEnabled(true);

                   // Data is shown only when the call succeeds with code 0; otherwise, or when
                   // reading the response throws, the loading state is ended through showError.
                   if (httState.success) {
                       if (httState.code == 0) {
                          showData(httState);

                       } else {
                           showError("");
                       }
                   } else {
                       showError("");
                   }
                   
               } catch (Exception e) {
                   Logger.info(logTag,"e="+e.getMessage());
                   e.printStackTrace();
                   showError("");
               }
            }
        });
    }


    private void showData(BaseHttpPresenter.HttpState<HistoryBean> httState){
        // The whole HttpState is passed in so that the total volume can be read alongside the
        // rows.
        dataList = httState.resultObj.getData().getData();

        // Appends only for a load-more into a non-empty list; a refresh, or a load-more into an
        // empty list, replaces all rows. Example: 10 rows from a refresh plus a load-more page of
        // 6 gives 16.
        if (adapter.getItemCount() > 0 && loadType != 1) {
            adapter.addData(dataList);
            recyclerView.loadMoreComplete();
            if (dataList.size() < 10) {
                recyclerView.setNoMore(true);
            }
            Logger.info(logTag, "loadFinish onLoadMore end mCurPage = " + curPage);
        }else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceData(dataList);
            recyclerView.refreshComplete();

            // The header follows the list. An empty refresh hides it while keeping its space.
            // Otherwise it shows the total-volume label, the number from the response and the
            // unit, all from string resources. Load-more pages leave it as the last refresh set
            // it.
            if (adapter.getItemCount() < 1) {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.INVISIBLE);

            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryName.setText(getResources().getString(R.string.trade_all_lot) + httState.resultObj.getData().getTotalVolume()+getResources().getString(R.string.order_trade_lot_unit));
            }
        }

        // Fewer than 10 rows ends paging; a full page advances curPage. Example: page 1 with 10
        // rows makes curPage 2, and page 2 with 7 rows keeps it at 2 and sets noMore.
        if (dataList.size() < 10){
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);
        }else {
            recyclerView.setNoMore(false);
            curPage++;
        }
    }

    private void showError(String errorMessage) {
        // A page-1 failure hides the list and clears noMore so loading can be retried; a later
        // failure keeps the shown rows and stops further load-more.
        if (curPage == firstPage) {
            recyclerView.refreshComplete();
            recyclerView.setNoMore(false);
            recyclerView.setVisibility(View.GONE);
            noDataView.setVisibility(View.VISIBLE);
        } else {
            recyclerView.loadMoreComplete();
            recyclerView.setNoMore(true);
            Logger.info("onFail onLoadMore end mCurPage = " + curPage);
        }

        // A toast needs a non-empty message and the fragment still attached.
        if(isAdded() && !"".equals(errorMessage)){
            showToastPopWindow(errorMessage);
        }
    }




    /**
     * Stores the range, scrolls to the top and reloads from page 1; it relies on initView having
     * set recyclerView.
     */
    public void setDateRange(String beginTime, String endTime){
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    public void initFilter(){
        filterPopup  = new RecordFilterPopup2(((HistoryActivity)getActivity()),1);

        // Confirming stores all five criteria, including reportTypes, and refreshes from page 1
        // with the date range unchanged.
        filterPopup.setCallback(new RecordFilterPopup2.FilterCallback() {
            @Override
            public void onFilter( String orderIds, String orderTypes,String reportTypes, String directions,String products) {
                Logger.info(logTag,orderIds+"-onConfirm="+products);
                HistoryRecordFragment.this.orderIds = orderIds;
                HistoryRecordFragment.this.products = products;
                HistoryRecordFragment.this.orderTypes = orderTypes;
                HistoryRecordFragment.this.reportTypes = reportTypes;
                HistoryRecordFragment.this.directions = directions;
                onRefresh();
            }
        });
    }
    public void showFilter(View mTitleBar){
        // Built on demand when the posted initFilter has not run yet or onDestroyView dropped the
        // popup.
        if (filterPopup == null) {
            initFilter();
        }
        filterPopup.showAt(mTitleBar);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The next view creation or showFilter builds a new popup for the current activity.
        if (filterPopup != null) {
            filterPopup = null;
        }
    }
}
