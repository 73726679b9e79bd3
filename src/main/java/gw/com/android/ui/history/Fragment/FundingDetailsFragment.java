/*
 * Shows funding detail records as a paged, pull-to-refresh list fetched with
 * KycApi.getCreditRecord. Each request uses the current page, the order ids and types picked in a
 * FundingFilterPopup, and a date range that starts as today. Creating the view binds the list and
 * requests a refresh; onRefresh and onLoadMore call loadData, whose callback passes a success with
 * code 0 to handleResult and other responses to onLoadError. On a replaced page, handleResult also
 * writes the income and expenditure totals into two labels of the hosting HistoryActivity, or
 * hides those labels when no records came back. curPage and loadType are shared across these
 * calls: a refresh resets to page 1, and each full page of 10 advances it.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.FundingDetailsBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.history.adapter.FundingDetailsAdapter;
import gw.com.android.ui.history.filter.FundingFilterPopup;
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

public class FundingDetailsFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    XRecyclerView recyclerView;
    TextView noDataView;
    private FundingDetailsAdapter adapter;
    private String tag = "FundingDetailsFragment";
    private LinearLayoutManager layoutManager;

    private int firstPage = 1;
    /**
     * Pages start at 1; onLoadError uses this value to tell a failed first page from a failed
     * load-more.
     */
    private int curPage = firstPage;
    // 1: refresh, 2: load more
    private int loadType = 1;
    KycApi presenter;
    Calendar calendar;
    private String orderIds = "";
    public String orderTypes = "";
    private String beginTime = "";
    private String endTime = "";

    private List<FundingDetailsBean.DataBeanX.DataBean> dataList = new ArrayList<>();
    private String today = "";

    private FundingFilterPopup filterPopup;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is kept across view creations, but the init calls still rerun. So the
        // dates fall back to today, while the chosen order ids and types stay.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), null);
        }
        initLayoutView();
        initViewData();
        return mRootView;
    }

    public static FundingDetailsFragment newInstance() {
        Bundle args = new Bundle();
        FundingDetailsFragment fragment = new FundingDetailsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void initLayoutView() {
        presenter = new KycApi(new KycHttpPresenter(this));
        calendar = Calendar.getInstance();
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
        adapter = new FundingDetailsAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The listener is in place before the refresh is requested, so refresh and load-more
        // gestures reach this fragment.
        recyclerView.setRefreshing(true);
        recyclerView.refresh();

        // Building the popup is queued on the view to run after this setup; showFilter creates it
        // itself if it does not exist yet.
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
        // A refresh always restarts from page 1.
        curPage = firstPage;
        loadType = 1;

        // Without a connection, the error path runs with curPage at 1, so the empty view is shown.
        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        // Pull-to-refresh is kept off until the callback re-enables it, so a second refresh cannot
        // start while this request is pending.
        recyclerView.setPullRefreshEnabled(false);

        loadData();
    }

    @Override
    public void onLoadMore() {
        // The page is left alone, because handleResult advanced it after the last full page.
        loadType = 2;

        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        loadData();
    }

    protected void loadData() {
        presenter.getCreditRecord(curPage, orderIds, orderTypes, beginTime, endTime, new BaseHttpPresenter.ResponseCallback<FundingDetailsBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<FundingDetailsBean> httState) {
                try {
                    Logger.info(tag, "httState=" + httState.result);
                    // Only the refresh indicator is stopped here. A load-more footer is stopped
                    // later, in handleResult's append branch or in onLoadError.
                    recyclerView.refreshComplete();
                    recyclerView.setPullRefreshEnabled(true);
                    // Only success with code 0 counts as data. An exception thrown while handling
                    // it is logged, and nothing else runs.
                    if (httState.success && httState.code == 0) {
                        handleResult(httState);
                    } else {
                        onLoadError("");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info(tag, "e=" + e.getMessage());
                }
            }
        });

    }

    private void handleResult(BaseHttpPresenter.HttpState<FundingDetailsBean> httState) {
        // The field is repointed at this page's records, which is what the size check at the end
        // measures.
        dataList = httState.resultObj.getData().getData();

        // A load-more into a non-empty list appends. Everything else, including a load-more while
        // the adapter is empty, replaces the rows and updates the summary labels.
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
            // With no records, the name label is made INVISIBLE, keeping its space, and the price
            // label GONE. The labels change only in this replace branch, so a load-more leaves the
            // totals from the last replaced page.
            if (adapter.getItemCount() < 1) {// 无数据
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryName.setVisibility(View.INVISIBLE);
               ((HistoryActivity)getActivity()).tvhistoryPrice.setVisibility(View.GONE);
            } else {
                // Each label is built from a resource string, a colon, the total from the response
                // and the usdt string. For example, a total income of 250 gives the all_price_in
                // text, then ":250", then the usdt text.
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
                ((HistoryActivity) getActivity()).tvhistoryName.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryPrice.setVisibility(View.VISIBLE);
                ((HistoryActivity)getActivity()).tvhistoryName.setText(getResources().getString(R.string.all_price_in)+":"+httState.resultObj.getData().getTotalIncome()+getResources().getString(R.string.usdt));
                ((HistoryActivity)getActivity()).tvhistoryPrice.setTextSize(16);
                ((HistoryActivity)getActivity()).tvhistoryPrice.setText(getResources().getString(R.string.all_price_out)+":"+httState.resultObj.getData().getTotalExpenditure()+getResources().getString(R.string.usdt));
             }
        }
        // A page under 10 records is the last one and leaves curPage unchanged. Ten or more clears
        // the end flag and advances curPage, so after a full page 1 the next load-more asks for
        // page 2.
        if (dataList.size() < 10) {
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            curPage++;
        }

    }

    private void onLoadError(String errorMessage) {
        // After onRefresh, curPage is 1, so a failed refresh hides the list. A failed load-more
        // keeps the rows and stops further loading.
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
        // A toast needs a non-empty message and an attached fragment; every call here passes an
        // empty message, so none of them shows a toast.
        if (isAdded() && !"".equals(errorMessage)) {
            showToastPopWindow(errorMessage);
        }
    }

    /**
     * Only the dates change here; the popup's order ids and types stay, and the list goes back to
     * the top before page 1 is reloaded.
     */
    public void applyFilter(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    public void showFilterPopup() {
        // The popup is created but not shown. Its listener stores both filter values and reloads
        // from page 1, keeping the date range.
        filterPopup = new FundingFilterPopup((HistoryActivity) getActivity());
            filterPopup.setListener(new FundingFilterPopup.FundingFilterListener() {
                @Override
                public void onFilter(String orderIds, String orderTypes) {
                    FundingDetailsFragment.this.orderIds = orderIds;
                    FundingDetailsFragment.this.orderTypes = orderTypes;
                    onRefresh();
                }
            });
    }

    /**
     * Creates the popup when it is missing, for example after onDestroyView dropped it, then shows
     * it anchored to the given view.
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
        // Dropping the reference makes the next showFilter build a new popup.
        if (filterPopup != null)
            filterPopup = null;
    }
}
