/*
 * Shows a paged list of profit-and-loss records for a date range and filter criteria. Rows are
 * fetched through KycApi.getProfitAndLossRecord and drawn by HistoryWinLossAdapter in an
 * XRecyclerView. onRefresh handles the first load and pull-to-refresh and resets paging to page 1,
 * while onLoadMore asks for the next page. Both call requestData, whose callback passes the whole
 * response to showData or ends through showError. On a non-empty refresh the HistoryActivity
 * header shows totals from the response: total profit in its name text, and trade volume plus swap
 * in its price text. The criteria and date range are shared fields; the popup and setDateRange
 * change them and refresh.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.HistoryWinlossBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.history.adapter.HistoryWinLossAdapter;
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

public class HistoryWinLossFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    private String logTag = "HistoryWinLossFragment";

    private int firstPage = 1;
    /**
     * curPage returns to firstPage on every refresh and grows by one only after a full page;
     * showError compares the two to choose its branch.
     */
    private int curPage = firstPage;
    private int loadType = 1;//1：刷新，2：加载更多
    /**
     * Criteria are sent with every request and stay empty until the popup confirms values; no
     * report types are kept because getProfitAndLossRecord takes none.
     */
    private String orderIds = "";
    private String products = "";
    public String orderTypes = "";
    private String beginTime= "";
    private String endTime = "";
    private String directions = "";

    KycApi presenter;
    private LinearLayoutManager layoutManager;
    private HistoryWinLossAdapter adapter;
    private RecordFilterPopup2 filterPopup;
    TextView noDataView;
    XRecyclerView recyclerView;
    /**
     * Reassigned in showData to each response's rows, so it only ever holds the latest page.
     */
    private List<HistoryWinlossBean.DataBeanX.DataBean> dataList = new ArrayList<>();

    Calendar calendar;
    private String todayText = "";//格式化后的当天日期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view is inflated once, but initData and initView run on every call, so the
        // presenter, adapter and popup are rebuilt and the dates reset to today.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initData();
        initView();
        return rootView;
    }

    public static HistoryWinLossFragment newInstance() {
        Bundle args = new Bundle();
        HistoryWinLossFragment fragment = new HistoryWinLossFragment();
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
        adapter = new HistoryWinLossAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // The listener is attached before the refresh request so the first load can reach
        // onRefresh.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshing(true);
        recyclerView.refresh();
        // The popup is built from the hosting HistoryActivity, so this waits until the view is
        // attached; showFilter builds it itself if this has not run yet.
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
        // Reset before the connectivity check so an offline refresh fails through the first-page
        // branch of showError and shows the no-data text.
        loadType = 1;
        curPage = firstPage;
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        // Pull refresh stays off until the response arrives, so two refreshes cannot overlap.
        recyclerView.setPullRefreshEnabled(false);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // loadType is set even when offline, but showError chooses its branch from curPage, so a
        // failed load-more after a full page only ends the spinner and sets noMore.
        loadType = 2;
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        requestData();
    }

    private void requestData(){
        // The criteria and dates are read at call time, so a refresh after a filter change asks
        // for page 1 with the new values.
        presenter.getProfitAndLossRecord(curPage,orderIds,products,orderTypes,beginTime,endTime,directions, new BaseHttpPresenter.ResponseCallback<HistoryWinlossBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<HistoryWinlossBean> httState) {

               try {
                   Logger.info(logTag, "httState=" + httState.result);
                   // Stopped before parsing so both spinners end even if reading the body throws
                   // below.
                   recyclerView.refreshComplete();
                   recyclerView.loadMoreComplete();
                   recyclerView.setPullRefreshEnabled(true);
                   // A failed call or non-zero code ends through showError, as an offline load
                   // does.
                   if (httState.success) {
                       if (httState.code == 0) {
                          showData(httState);

                       } else {
                           showError("");
                       }
                   } else {
                       showError("");
                   }
               }catch (Exception e){
                   e.printStackTrace();
                   Logger.info(logTag,"e="+e.getMessage());
               }
            }
        });
    }


    private void showData(BaseHttpPresenter.HttpState<HistoryWinlossBean> httState){
       // The whole HttpState is passed in so the totals can be read from the same response as the
       // rows.
       dataList = httState.resultObj.getData().getData();

        // Appends only for a load-more into a non-empty list; a refresh, or a load-more into an
        // empty list, replaces everything. Example: 10 rows from a refresh and a load-more page of
        // 2 give 12.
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
            Logger.info(logTag, "currentLoadingType == 1 ");

            // On an empty refresh the price line is removed and the name line hidden while keeping
            // its space, so no totals from an earlier response stay on screen.
            if (adapter.getItemCount() < 1) {
                ((HistoryActivity)getActivity()).tvhistoryPrice.setVisibility(View.GONE);
                ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.INVISIBLE);
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);



            } else {
                // A non-empty refresh fills both header lines. The name line is the profit label,
                // totalProfit and the unit. The price line is the volume label, a colon,
                // totalTradeVolume, two spaces, the swap label, a colon, totalSwap and the unit.
                // Load-more pages leave both as the last refresh set them.
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryName.setText(getResources().getString(R.string.all_winloss) + httState.resultObj.getData().getTotalProfit()+getResources().getString(R.string.usdt));
                ((HistoryActivity)getActivity()).tvhistoryPrice.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryPrice.setText(getResources().getString(R.string.closs_all_lot)+":"+httState.resultObj.getData().getTotalTradeVolume()+"  "+ getResources().getString(R.string.all_lixi)+":"+ httState.resultObj.getData().getTotalSwap()+getResources().getString(R.string.usdt));
            }
        }

        // Fewer than 10 rows ends paging; a full page advances curPage. Example: page 1 with 10
        // rows makes curPage 2, and page 2 with 5 rows keeps it at 2 and sets noMore.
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
        // failure keeps the rows shown and stops further load-more.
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
     * Stores the range, scrolls to the top and reloads from page 1; recyclerView must already be
     * set by initView.
     */
    public void setDateRange(String beginTime, String endTime){
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    public void initFilter(){
        filterPopup  = new RecordFilterPopup2(((HistoryActivity)getActivity()),2 );

        // Confirming stores orderIds, products, orderTypes and directions and refreshes from page
        // 1, leaving the date range unchanged.
        filterPopup.setCallback(new RecordFilterPopup2.FilterCallback() {
            @Override
            public void onFilter( String orderIds, String orderTypes,String reportTypes, String directions,String products) {

                Logger.info(logTag,"onConfirm="+products);
                HistoryWinLossFragment.this.orderIds = orderIds;
                HistoryWinLossFragment.this.products = products;
                HistoryWinLossFragment.this.orderTypes = orderTypes;
                HistoryWinLossFragment.this.directions = directions;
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
        // The next view creation or showFilter then builds a new popup for the current activity.
        if (filterPopup != null) {
            filterPopup = null;
        }
    }
}
