/*
 * Shows deposit records as a paged, pull-to-refresh list fetched with KycApi.getCoinDepositRecord
 * for the current page and a date range that starts as today. Creating the view builds the API,
 * binds the list and requests a refresh. onRefresh and onLoadMore call loadData, whose callback
 * hands a response with success and code 0 to handleResult and other responses to onLoadError.
 * curPage and loadType are the shared state: a refresh resets the page to 1, and only a page of at
 * least 10 records advances it for the next load-more. applyFilter is the only way the dates
 * change, and it restarts from page 1.
 */
package gw.com.android.ui.history.Fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.net.beans.DepositBean;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.history.adapter.DepositRecordAdapter;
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

public class DepositRecordFragment extends PushMsgTabFragment implements XRecyclerView.LoadingListener {
    XRecyclerView recyclerView;
    TextView noDataView;
    private DepositRecordAdapter adapter;
    private String tag = "DepositRecordFragment";
    private LinearLayoutManager layoutManager;

    private int firstPage = 1;
    /**
     * Pages start at 1; onLoadError compares curPage with firstPage to tell a failed first page
     * from a failed load-more.
     */
    private int curPage = firstPage;
    // 1: refresh, 2: load more
    private int loadType = 1;

    KycApi presenter;
    Calendar calendar;

    private String beginTime = "";
    private String endTime = "";

    private List<DepositBean.DataBean.RecordListBean> dataList = new ArrayList<>();
    private String today = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflation happens once per fragment instance, but the init calls below run on every view
        // creation. So a date range set through applyFilter goes back to today whenever the view
        // is rebuilt.
        if (mRootView == null) {
            mRootView = inflater.inflate(getLayoutId(), null);
        }
        initLayoutView();
        initViewData();
        return mRootView;
    }

    public static DepositRecordFragment newInstance() {
        Bundle args = new Bundle();
        DepositRecordFragment fragment = new DepositRecordFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_history_record;
    }

    @Override
    protected void initLayoutView() {
        Logger.info(tag, "initLayoutView");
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
        adapter = new DepositRecordAdapter(getActivity(), dataList);
        recyclerView.setAdapter(adapter);
        recyclerView.setLoadingListener(this);
        // The listener is set before the refresh is requested, so the refresh and later load-more
        // gestures reach this fragment.
        recyclerView.setRefreshing(true);
        recyclerView.refresh();

    }

    @Override
    public void onRefresh() {
        Logger.info(tag, "onRefresh");
        // A refresh always starts again at page 1.
        curPage = firstPage;
        loadType = 1;

        // With no connection, onLoadError runs while curPage is 1, which hides the list and shows
        // the empty view.
        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        // Pull-to-refresh stays disabled until the response arrives, so a second refresh cannot
        // overlap this one; loadData's callback re-enables it.
        recyclerView.setPullRefreshEnabled(false);

        loadData();
    }

    @Override
    public void onLoadMore() {
        // curPage is not touched here, because handleResult already advanced it after the last
        // full page.
        loadType = 2;

        if (!NetworkUtils.isTopActivityConnected()) {
            onLoadError("");
            return;
        }

        loadData();
    }

    protected void loadData() {
        // The second argument is the constant "0" for every request; only the page and the dates
        // vary.
        presenter.getCoinDepositRecord(curPage, "0", beginTime, endTime, new BaseHttpPresenter.ResponseCallback<DepositBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<DepositBean> httState) {
                try {
                    Logger.info(tag, "httState=" + httState.result);
                    // Both indicators are stopped for any response, so neither a refresh spinner
                    // nor a load-more spinner is left running, whichever one started the request.
                    recyclerView.refreshComplete();
                    recyclerView.loadMoreComplete();
                    recyclerView.setPullRefreshEnabled(true);
                    // Anything other than success with code 0 goes to onLoadError and leaves the
                    // page counter unchanged. Exceptions are only logged.
                    if (httState.success) {
                        if (httState.code == 0) {
                            handleResult(httState);
                        } else {
                            onLoadError("");
                        }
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

    private void handleResult(BaseHttpPresenter.HttpState<DepositBean> httState) {
        // The field is repointed at this page's records, so the size check below measures this
        // page, not the whole list.
        dataList = httState.resultObj.getData().getRecordList();

        // Rows are appended only for a load-more into a list that already has rows; otherwise the
        // adapter's contents are replaced.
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
            Logger.info(tag, "currentLoadingType == 1 ");
            // When a replace leaves the adapter empty, the list is hidden and the no-data text is
            // shown instead.
            if (adapter.getItemCount() < 1) {// 无数据
                recyclerView.setVisibility(View.GONE);
                noDataView.setVisibility(View.VISIBLE);
            } else {
                recyclerView.setVisibility(View.VISIBLE);
                noDataView.setVisibility(View.GONE);
            }
        }
        // Fewer than 10 records marks the last page and keeps curPage. Ten or more clears the end
        // flag and moves curPage on, for example from 3 to 4 after a full third page.
        if (dataList.size() < 10) {
            recyclerView.setNoMore(true);
            recyclerView.setNoMore(true);
        } else {
            recyclerView.setNoMore(false);
            curPage++;
        }
    }

    private void onLoadError(String errorMessage) {
        // A refresh failure always lands in the first branch, because onRefresh set curPage to 1.
        // A load-more failure keeps the loaded rows and stops further loading.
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
        // The toast needs a non-empty message and an attached fragment; every call in this class
        // passes an empty message.
        if (isAdded() && !"".equals(errorMessage)) {
            showToastPopWindow(errorMessage);
        }
    }

    /**
     * Stores the new date range, scrolls back to the top and reloads from page 1.
     */
    public void applyFilter(String beginTime, String endTime) {
        this.beginTime = beginTime;
        this.endTime = endTime;
        recyclerView.scrollToItem(0);
        onRefresh();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
