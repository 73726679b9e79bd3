/*
 * Shows a paged list of entrust records for a date range and a set of filter criteria. Rows are
 * fetched through KycApi.getEntrustRecord and drawn by HistoryCommissionAdapter inside an
 * XRecyclerView. The first load and pull-to-refresh go through onRefresh, which resets paging to
 * page 1, and reaching the end of the list goes through onLoadMore. Both call requestData, whose
 * callback routes to showData or showError. The criteria and date range are fields read by every
 * request, so the filter popup and setDateRange just store new values and refresh, and curPage
 * only moves forward after a full page of 10 rows.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.HistoryCssBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.history.adapter.HistoryCommissionAdapter;
import gw.com.android.ui.history.filter.RecordFilterPopup;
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

public class HistoryCommissionFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    private String logTag = "HistoryCommissionFragment";

    /**
     * Paging starts at page 1, and curPage returns here on every refresh; showError compares the
     * two to tell a first-page failure from a load-more failure.
     */
    private int firstPage = 1;
    private int curPage = firstPage;
    private int loadType = 1;//1：刷新，2：加载更多
    /**
     * Criteria are sent as they are on every request and stay empty until the filter popup
     * confirms values; they survive view recreation, while initData resets the dates to today.
     */
    private String orderIds = "";
    private String products = "";
    public String orderTypes = "";
    private String beginTime= "";
    private String endTime = "";
    private String directions = "";

    KycApi presenter;
    private LinearLayoutManager layoutManager;
    private HistoryCommissionAdapter adapter;
    private RecordFilterPopup filterPopup;
    TextView noDataView;
    XRecyclerView recyclerView;
    /**
     * Reassigned to each response's row list, so after the first response it no longer refers to
     * the list the adapter was built with.
     */
    private List<HistoryCssBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    Calendar calendar;
    private String todayText = "";//格式化后的当天日期

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is kept across calls, but initData and initView still run each time,
        // so the presenter, adapter and popup are rebuilt and the date range goes back to today.
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        initData();
        initView();
        return rootView;
    }

    public static HistoryCommissionFragment newInstance() {
        Bundle args = new Bundle();
        HistoryCommissionFragment fragment = new HistoryCommissionFragment();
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
        // Both ends default to today, so the first load asks for a single day's records.
        endTime = beginTime = todayText;
    }

    @Override
    protected void initView() {
        recyclerView = (XRecyclerView) rootView.findViewById(R.id.xrHistoryContent);
        noDataView = (TextView) rootView.findViewById(R.id.tvHistoryNoData);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new HistoryCommissionAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // The listener is set before the refresh request below so that the first load can reach
        // onRefresh.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshing(true);
        recyclerView.refresh();
        // The popup is built from the hosting HistoryActivity, so this is deferred until the view
        // has been attached; showFilter builds it directly if this has not run yet.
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
        // Paging state is reset before the connectivity check so an offline refresh fails through
        // the first-page branch of showError, hiding the list and showing the no-data text.
        curPage = firstPage;
        loadType = 1;
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        // Pull refresh is switched off while the request is in flight so a second refresh cannot
        // overlap it; the response callback switches it back on.
        recyclerView.setPullRefreshEnabled(false);
        requestData();
    }

    @Override
    public void onLoadMore() {
        // loadType is set before the check, but showError decides by curPage, so an offline
        // load-more after at least one full page only ends the load-more spinner and sets noMore.
        loadType = 2;
        if (!NetworkUtils.isTopActivityConnected()) {
            showError("");
            return;
        }
        requestData();
    }

    private void requestData(){
        // The fields are read when the call is made, so a refresh started by a filter change asks
        // for page 1 with the new criteria.
        presenter.getEntrustRecord(curPage,orderIds,products,orderTypes,beginTime,endTime,directions, new BaseHttpPresenter.ResponseCallback<HistoryCssBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<HistoryCssBean> httState) {
                try {
                    Logger.info(logTag, "httState=" + httState.result);
                    // Stopped before parsing so both spinners end even if reading the body throws
                    // below.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setPullRefreshEnabled(true);
                    // A failed call or a non-zero code ends through showError, as an offline load
                    // does.
                    if (httState.success) {
                        if (httState.code == 0) {
                            dataList = httState.resultObj.getData().getData();
                            ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.INVISIBLE);
                            showData(dataList);
                        } else {
                            showError("");
                        }
                    } else {
                        showError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(logTag, "e=" + e.getMessage());
                }

            }
        });
    }


    private void showData(List<HistoryCssBean.DataBeanX.DataBean> dataList){

        // Rows are appended only for a load-more into a list that already has rows; a refresh, or
        // a load-more into an empty list, replaces everything. Example: after a refresh shows 10
        // rows, a load-more returning 4 appends them for 14.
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

            // Checked after replaceData, so an empty response swaps the list for the no-data text
            // and a non-empty one brings the list back.
            if (adapter.getItemCount() < 1) {
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);

            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }

        // A page shorter than 10 rows is taken as the last one; a full page advances curPage.
        // Example: page 1 with 10 rows moves curPage to 2 and keeps loading on; page 2 with 3 rows
        // leaves curPage at 2 and sets noMore.
        if (dataList.size() < 10){
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);
        }else {
            recyclerView.setNoMore(false);
            curPage++;
        }
    }

    private void showError(String errorMessage) {
        // On page 1 the list is hidden and noMore cleared so loading can be tried again; on a
        // later page the rows already shown stay and further load-more is stopped.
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

        // A toast needs a non-empty message and the fragment still attached to its activity.
        if(isAdded() && !"".equals(errorMessage)){
            showToastPopWindow(errorMessage);
        }
    }




    /**
     * Stores the new range, scrolls to the top and reloads from page 1; recyclerView must already
     * be set by initView.
     */
    public void setDateRange(String beginTime, String endTime){
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    public void initFilter(){
        filterPopup  = new RecordFilterPopup(((HistoryActivity)getActivity()),1);

        // Confirming the popup stores its four criteria and refreshes from page 1, leaving the
        // date range unchanged.
        filterPopup.setCallback(new RecordFilterPopup.FilterCallback() {
            @Override
            public void onFilterConfirm( String orderIds, String orderTypes, String directions,String products) {
                Logger.info(logTag,"onConfirm="+products);
                HistoryCommissionFragment.this.orderIds = orderIds;
                HistoryCommissionFragment.this.products = products;
                HistoryCommissionFragment.this.orderTypes = orderTypes;
                HistoryCommissionFragment.this.directions = directions;
                onRefresh();
            }
        });
    }
    public void showFilter(View mTitleBar){
        // The popup is missing if the posted initFilter has not run yet or onDestroyView dropped
        // it, so it is built on demand here.
        if (filterPopup == null) {
            initFilter();
        }
        filterPopup.show(mTitleBar);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Dropping the reference makes the next view creation or showFilter build a new popup for
        // the current activity.
        if (filterPopup != null) {
            filterPopup = null;
        }
    }
}
