package www.com.library.app;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import app.pagedata.ItemDetail;

import gw.com.android.ui.BaseActivity;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Base of the app's fragments (tab pages that receive quote and account pushes). onCreateView
 * inflates getLayoutId() into mRootView (also rootView) and calls the view hooks, registerRxBus,
 * and then the data hooks, in the order written there. Subscriptions given to bindSubscription
 * are disposed in onDestroy.
 */
public abstract class PushMsgTabFragment extends Fragment {

    public View mRootView;
    public View rootView;
    /** The host activity, as a context (the pages pass it where an Activity is wanted). */
    public FragmentActivity mContext;
    public FragmentActivity context;
    public FragmentActivity mActivity;
    public FragmentActivity activity;
    /** The fragment's child fragment manager, for the pages it holds; set in onAttach. */
    public FragmentManager mFragmentManager;
    /** The transaction a page last began on mFragmentManager. */
    public FragmentTransaction mFragmentTransaction;

    private final CompositeDisposable mCompositeDisposable = new CompositeDisposable();

    public PushMsgTabFragment() {
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof FragmentActivity) {
            mActivity = (FragmentActivity) context;
            activity = mActivity;
            mContext = mActivity;
            this.context = mActivity;
        }
        mFragmentManager = getChildFragmentManager();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mRootView = inflater.inflate(getLayoutId(), container, false);
        rootView = mRootView;
        bindViews();
        initPresenter();
        initViews();
        initView();
        setupAdapter();
        onInitViews();
        initChartViews();
        init();
        initLayoutView();
        initAdapter();
        registerRxBus();
        initData();
        initViewData();
        showPositionData();
        initVolumeList();
        bindData();
        loadContent();
        postLoadData();
        showExistingImages();
        loadData();
        return mRootView;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mCompositeDisposable.clear();
    }

    /** Layout of the fragment. */
    protected int getLayoutId() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return getLayout();
    }

    protected int getLayout() {
        return 0;
    }

    protected void initPresenter() {
    }

    protected void onInitViews() {
    }

    protected void initChartViews() {
    }

    protected void bindViews() {
    }

    protected void init() {
    }

    protected void initAdapter() {
    }

    protected void initVolumeList() {
    }

    protected void bindData() {
    }

    protected void loadContent() {
    }

    protected void postLoadData() {
    }

    protected void showExistingImages() {
    }

    protected void loadData() {
    }

    /** Makes the page's list adapter; runs right after the views are bound (initViews, initView). */
    protected void setupAdapter() {
    }

    protected void lazyLoad() {
    }

    protected void onLazyLoad() {
    }

    private boolean lazyLoadPending = true;

    /** Runs onLazyLoad once, when the page is first meant to be seen with its view made. */
    protected void tryLoad() {
        if (lazyLoadPending && rootView != null && getUserVisibleHint()) {
            lazyLoadPending = false;
            onLazyLoad();
        }
    }

    private boolean lazyLoad2Pending = true;

    /** Runs onLazyLoad2 once, ahead of onLazyLoad, when the page is first meant to be seen with its view made. */
    private void tryLoad2() {
        if (lazyLoad2Pending && rootView != null && getUserVisibleHint()) {
            lazyLoad2Pending = false;
            onLazyLoad2();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        tryLoad2();
        tryLoad();
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        tryLoad2();
        tryLoad();
    }

    /** The page's own set-up (its list adapter), done once before onLazyLoad. */
    protected void onLazyLoad2() {
    }

    protected void onFirstShow() {
    }

    protected void refreshState() {
    }

    protected void showPositionData() {
    }

    /** An order sent from this page succeeded. */
    public void onOrderSuccessNotify(int seq, int orderId) {
    }

    /** An order sent from this page failed with resultCode. */
    public void onOrderFailNotify(int seq, int resultCode) {
    }

    /** A new quote of the page's symbol. */
    public void onTickNotify(ItemDetail tickModel) {
    }

    protected void initViews() {
    }

    protected void initView() {
    }

    protected void initLayoutView() {
    }

    public void registerRxBus() {
    }

    protected void initData() {
    }

    protected void initViewData() {
    }

    /** Keeps the subscription until the fragment is destroyed. */
    public void bindSubscription(Disposable disposable) {
        if (disposable != null) {
            mCompositeDisposable.add(disposable);
        }
    }

    /**
     * Shows msg as a short toast, through the host activity when it is a BaseActivity.
     */
    public void showToastPopWindow(String msg) {
        Activity act = getActivity();
        if (act instanceof BaseActivity) {
            ((BaseActivity) act).showToast(msg);
        } else if (act != null) {
            Toast.makeText(act, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /** True while the fragment is added, not hidden and meant to be seen. */
    public boolean isVisibleFragment() {
        return isAdded() && !isHidden() && getUserVisibleHint();
    }

    /** Asks the pages to subscribe the quotes they show. */
    public void onSendQuote() {
    }

    /** The symbol list changed. */
    public void onSymbolNotify() {
    }

    /** The symbol with this code changed. */
    public void onSymbolNotify(int codeId) {
    }

    /** The account figures changed. */
    public void onAccountNotify() {
    }

    public void quoteServerNotice(Boolean isConnected) {
    }

    public void tradeServerNotice(Boolean isConnected) {
    }
}
