/*
 * Shows delivery records as a paged, pull-to-refresh list fetched from KycApi.getDeliveryRecord,
 * using the current page, the filter values chosen in a RecordFilterPopup and a date range that
 * starts as today. Creating the view sets up the API and the dates, binds the list and asks for a
 * refresh. onRefresh and onLoadMore both go through loadData, whose callback passes a good
 * response to handleResult and anything else to onLoadError. curPage and loadType are shared by
 * these steps: a refresh resets the page to 1, and only a page of at least 10 records advances it,
 * so the next load-more asks for the following page. Filter changes from the popup or from
 * applyFilter store the new values and restart from page 1.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.DeliveryBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.history.adapter.DeliveryRecordAdapter;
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

public class DeliveryRecordFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    XRecyclerView recyclerView;
    TextView noDataView;
    private DeliveryRecordAdapter adapter;
    private String tag = "HistoryRecordFragment";
    private LinearLayoutManager layoutManager;

    /**
     * Pages are counted from 1; onLoadError compares curPage with this value to tell a failed
     * first page from a failed load-more.
     */
    private int firstPage = 1;
    private int curPage = firstPage;
    // 1: refresh, 2: load more
    private int loadType = 1;

    public String orderType = "";
    KycApi presenter;
    Calendar calendar;

    private String beginTime = "";
    private String endTime = "";

    private String orderIds = "";
    private String directions = "";
    private String products = "";

    private List<DeliveryBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private String today = "";

    private RecordFilterPopup filterPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated once and kept, but the two init calls below run each time the
        // view is created. So the API object, the adapter and the date range (reset to today) are
        // rebuilt, while the order, type, direction and product filters keep their earlier values.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), null);
        }
        initLayoutView();
        initViewData();
        return mRootView;
    }

    public static DeliveryRecordFragment newInstance() {
        Bundle args = new Bundle();
        DeliveryRecordFragment fragment = new DeliveryRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void initLayoutView() {
        // The presenter is bound to this fragment; every request made in loadData goes through it.
        presenter = new KycApi(new KycHttpPresenter(this));
        calendar = Calendar.getInstance();
        // Both ends of the date range start on the same day, so requests cover only today until
        // applyFilter changes them.
        today = CommonUtils.formatDate(calendar.getTime());
        beginTime = today;
        endTime = today;
    }

    @Override
    protected void initViewData() {
        recyclerView = (XRecyclerView) mRootView.findViewById(R.id.xrHistoryContent);
        noDataView = (TextView) mRootView.findViewById(R.id.tvHistoryNoData);
        layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        adapter = new DeliveryRecordAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        // The loading listener is registered before the refresh is requested, so pull and
        // load-more gestures reach onRefresh and onLoadMore.
        recyclerView.setLoadingListener(this);
        recyclerView.setRefreshing(true);
        recyclerView.refresh();

        // The popup is built later from the view's message queue, after this setup returns;
        // showFilter still creates it itself if it is missing.
        recyclerView.post(new Runnable() {
            @Override
            public void run() {
                showFilterPopup();
            }
        });

    }

    @Override
    public void onRefresh() {
        Logger.info(tag, "onRefresh");
        // A refresh always restarts from page 1, whatever page load-more had reached.
        curPage = firstPage;
        loadType = 1;

        // Without a connection onLoadError runs with curPage already at 1, so the list is hidden
        // and the empty view is shown.
        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        // Pull-to-refresh stays off until the response arrives, which stops a second refresh from
        // starting while one is in flight; the callback turns it back on.
        recyclerView.setPullRefreshEnabled(false);

        loadData();
    }

    @Override
    public void onLoadMore() {
        // Load-more keeps curPage as handleResult left it, which already points at the next page
        // after a full page arrived.
        loadType = 2;

        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        loadData();
    }

    protected void loadData() {
        presenter.getDeliveryRecord(curPage, orderIds, products, orderType, beginTime, endTime, directions, new BaseHttpPresenter.ResponseCallback<DeliveryBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<DeliveryBean> httState) {
                try {
                    Logger.info(tag, "httState=" + httState.result);
                    // The pull indicator is stopped and pull-to-refresh is re-enabled for every
                    // response, before its result is checked.
                    recyclerView.refreshComplete();
                    recyclerView.setPullRefreshEnabled(true);
                    // Only success with code 0 is treated as data, and the activity's name label
                    // is hidden first. Any exception thrown in this block, such as from a null
                    // result object or an activity that is not a HistoryActivity, is caught below
                    // and also ends in onLoadError.
                    if (httState.success && httState.code == 0) {
                               ((HistoryActivity) getActivity()).tvhistoryName.setVisibility(View.INVISIBLE);
                        handleResult(httState);
                    } else {
                        onLoadError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(tag, "e=" + e.getMessage());
                    onLoadError("");
                }
            }
        });

    }

    private void handleResult(BaseHttpPresenter.HttpState<DeliveryBean> httState) {
        // The field now refers to this page's records only, and the size check at the end measures
        // that list.
        dataList = httState.resultObj.getData().getData();

        // Rows are appended only for a load-more into a non-empty list. A refresh, or a load-more
        // while the adapter is empty, replaces the contents instead.
        if (adapter.getItemCount() > 0 && loadType != 1) {
            adapter.addData(dataList);
            recyclerView.loadMoreComplete();
            if (dataList.size() < 10) {
                recyclerView.setNoMore(true);
            }
            Logger.info(tag, "loadFinish onLoadMore end mCurPage = " + curPage);
        } else {
            recyclerView.setVisibility(View.VISIBLE);
            adapter.replaceData(dataList);
            recyclerView.refreshComplete();
            if (adapter.getItemCount() < 1) {// 无数据
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        // Ten is the full page size. A page of 10 or more moves curPage on (page 1 with 10 records
        // makes the next load-more ask for page 2). A shorter page, such as 7 records, marks the
        // end and leaves curPage unchanged.
        if (dataList.size() < 10) {
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            curPage++;
        }
    }

    private void onLoadError(String errorMessage) {
        // After onRefresh, curPage is always 1 here, so a failed refresh shows the empty view. A
        // failed load-more keeps the rows already loaded but stops further loading.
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
        // A toast appears only for a non-empty message while the fragment is attached; every call
        // in this class passes an empty one.
        if (isAdded() && !"".equals(errorMessage)) {
            showToastPopWindow(errorMessage);
        }
    }

    /**
     * Only the dates change here; the popup's order, type, direction and product values are kept,
     * and the list returns to the top before page 1 is reloaded.
     */
    public void applyFilter(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    public void showFilterPopup() {
        Logger.info(tag, "createFilterPopup");
        // The popup is created but not shown. Its confirm callback stores all four filter values
        // and reloads from page 1, leaving the date range as it is.
        filterPopup = new RecordFilterPopup((HistoryActivity) getActivity(), 2);
        filterPopup.setCallback(new RecordFilterPopup.FilterCallback() {
            @Override
            public void onFilterConfirm(String orderIds, String orderTypes, String directions, String products) {
                Logger.info(tag, "onConfirm=" + products);
                DeliveryRecordFragment.this.orderIds = orderIds;
                DeliveryRecordFragment.this.products = products;
                DeliveryRecordFragment.this.orderType = orderTypes;
                DeliveryRecordFragment.this.directions = directions;
                onRefresh();
            }
        });
    }

    /**
     * Also handles a missing popup, for example after onDestroyView cleared it, by creating one
     * before showing it anchored to the given view.
     */
    public void showFilter(View mTitleBar) {
        if (filterPopup == null) {
            showFilterPopup();
        }
        filterPopup.show(mTitleBar);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Clearing the reference makes the next showFilter build a fresh popup.
        if (filterPopup != null)
            filterPopup = null;
        Logger.info(tag, "onDestroyView");
    }
}
