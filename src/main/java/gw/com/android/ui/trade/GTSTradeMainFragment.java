/*
 * Hosts the trade screen: a tabbed pager whose pages come from the configured position pages, plus
 * a more button that opens a popup of history entries. Page code "14" is shown as the open-trade
 * fragment and every other code as a position list. onCreateView reuses a cached root view if
 * there is one, binds views, registers the bus and builds the pager, so binding must happen before
 * initData touches mTabLayout or mViewPager. Created fragments are cached by page code. The
 * open-trade one is also kept in openTradeFragment so that resume and unhide can refresh it.
 */
package gw.com.android.ui.trade;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.bt.kx.R;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.ChineseKycChecker;
import gw.com.android.ui.data.StatusBarUtil;
import gw.com.android.ui.positions.PositionFragment;
import gw.com.android.ui.positions.onekeyposition.NewPositionFragment;
import gw.com.android.ui.trade.opentrade.BaseOpenTradeFragment;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import java.util.HashMap;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;
import app.pageview.PopDismissListener;
import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.CustomViewPager;
import www.com.library.view.ItemClickListener;

/**
 * Use the {@link GTSTradeMainFragment#newInstance} factory method to
 * create an instance of this fragment.
 */


public class GTSTradeMainFragment extends PushMsgTabFragment {
    CustomViewPager mViewPager;
    PagerSlidingTabStripSqilt mTabLayout;
    ImageButton moreBtn;

    View viewStatusBarPlace;

    private TabPagerAdapter pagerAdapter;
    private TradeMoreFuncPopup moreMenu;
    private String tag = "GTSTradeMainFragment";

    /**
     * Read from the "isLoadData" argument in initData and passed to the open-trade fragment when
     * it is created.
     */
    public boolean loadData = true;
    /**
     * Set in setupViewPager from IS_DEMO_PAGES, defaulting to false. It picks the position
     * fragment type, the history activity mode and which pending list selectByTag opens.
     */
    private boolean isDemo = false;
    /**
     * Built when the popup is created and handed to it; rebuilt each time a new popup is made.
     */
    private PageBatch moreTypeList = null;

    /**
     * The arguments bundle carries only "isLoadData", so isDemo stays false.
     */
    public static GTSTradeMainFragment newInstance(BaseActivity activity, boolean loadData) {
        GTSTradeMainFragment fragment = new GTSTradeMainFragment();
        Bundle args = new Bundle();
        args.putBoolean("isLoadData", loadData);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_gtstrademain;
    }

    @Override
    protected void initView() {
        ButterKnife.bind(this, rootView);
        // Hosts whose activity class name contains "Demo" hide the status-bar spacer; all others
        // size it to the status bar through StatusBarUtil.
        if (getActivity().getClass().getSimpleName().contains("Demo")) {
            viewStatusBarPlace.setVisibility(View.GONE);
        } else {
            StatusBarUtil.fitStatusBar(viewStatusBarPlace);
        }
    }

    void more() {
        Logger.info(tag, "GTConfig.instance().getAccountType()=" + GTConfig.instance().getAccountType());

        // Account type 0 goes to login with 202 and 2 instead of showing the menu; type 2 uses
        // getMoreTypeList and any other type uses the real-account list.
        if (GTConfig.instance().getAccountType() == 0) {
            ActivityManager.toLoginResult(activity, 202, 2);
        } else {
            ConfigTypesDeal mConfigTypesDeal = new ConfigTypesDeal();
            if (moreMenu == null) {
                if (GTConfig.instance().getAccountType() == 2) {
                    moreTypeList = new ConfigTypesDeal().getMoreTypeList();
                } else {
                    moreTypeList = new ConfigTypesDeal().getMoreTypeRealList();
                }
                // When the Chinese KYC check does not pass, the first item keyed "deliveryDeal" is
                // found and then removed after the loop, so the list is not changed while it is
                // being indexed.
                if (moreTypeList != null && !ChineseKycChecker.isChineseKyc()) {
                    ItemDetail deliveryDealItem = null;
                    for (int i = 0; i < moreTypeList.size(); i++) {
                        ItemDetail mDetail = moreTypeList.get(i);
                        if ("deliveryDeal".equals(mDetail.getString("key"))) {
                            deliveryDealItem = mDetail;
                            break;
                        }
                    }
                    if (deliveryDealItem != null) {
                        moreTypeList.remove(deliveryDealItem);
                    }
                }

                // The popup is built only when none exists, so its list and listener are reused
                // until it is dismissed.
                moreMenu = new TradeMoreFuncPopup(getActivity(), moreBtn, moreTypeList, new ItemClickListener() {
                    @Override
                    public void onItemClick(int position, ItemDetail item) {
                        // Popup positions start at 0 while toHistoryActivity receives position
                        // plus one, e.g. the first entry opens history page 1.
                        ActivityManager.toHistoryActivity(getActivity(), position + 1, isDemo);
                    }
                });

                // A BitmapDrawable over a null bitmap gives the popup window a non-null, empty
                // background.
                moreMenu.popupWindow.setBackgroundDrawable(new BitmapDrawable(AppMain.getApp().getResources(), (Bitmap) null));
                moreMenu.setDismissListener(new PopDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dropping the reference on dismiss makes the next press rebuild the menu
                        // and re-read the account type.
                        if (moreMenu != null) {
                            moreMenu = null;
                        }
                    }
                });
            }
            moreMenu.showPopup(moreBtn);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        rootView = AppUtils.getCachedView(GTSTradeMainFragment.class.getSimpleName());
        if (rootView == null) {
            rootView = inflater.inflate(getLayoutId(), null);
        }
        Logger.debug(tag, "onCreateView");
        // Order matters: initView binds the views, then initData builds the pager on those bound
        // views.
        initView();
        registerRxBus();
        initData();
        return rootView;
    }

    @Override
    protected void initData() {
        // The arguments set by newInstance supply isLoadData here.
        loadData = getArguments().getBoolean("isLoadData");

        setupViewPager();
    }

    protected void setupViewPager() {
        Bundle b = getArguments();
        if (b != null) {
            isDemo = b.getBoolean("IS_DEMO_PAGES", false);
        }

        PageBatch pagesList = ConfigTypesDeal.getPositionPages();

        // Equal tab widths are switched on before the strip is attached to the pager.
        mTabLayout.setOnIsAverageWeight(true);

        // The adapter asks this factory for each page's fragment by its ui code; getFragment hands
        // back the cached instance for a code it has already seen.
        pagerAdapter = new TabPagerAdapter(mFragmentManager, pagesList, new TabPagerAdapter.PageFactory() {
            @Override
            public PushMsgTabFragment createFragment(String uiCode, int id) {
                return getFragment(uiCode);
            }
        });

        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // Restyles the tab at the current item, using the same two arguments of 17 that
        // onPageSelected passes again.
        mTabLayout.updateTabStyle(mViewPager.getCurrentItem(), 17, 17);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int j, float j1, int j2) {

            }

            @Override
            public void onPageSelected(int j) {
                // Reads the selected index from the pager itself rather than from the j argument.
                mTabLayout.updateTabStyle(mViewPager.getCurrentItem(), 17, 17);
            }

            @Override
            public void onPageScrollStateChanged(int j) {

            }
        });
    }

    /**
     * Maps a page ui code to its fragment, so the adapter gets the same instance each time it asks
     * for that code.
     */
    private HashMap<String, PushMsgTabFragment> fragmentCache;
    private BaseOpenTradeFragment openTradeFragment;

    /**
     * Example: code "14" creates a BaseOpenTradeFragment once and reuses it afterwards; any other
     * code, e.g. "15", creates a PositionFragment in demo mode or a NewPositionFragment otherwise.
     */
    private PushMsgTabFragment getFragment(final String parentUiCode) {
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }
        if (fragmentCache.containsKey(parentUiCode)) {
            Logger.log("QuoteSeftFragment getFragment type " + parentUiCode);

            return fragmentCache.get(parentUiCode);
        } else {

            Logger.log("QuoteSeftFragment getFragment type is new" + parentUiCode);

                if (parentUiCode.equals("14")) {
                    // The open-trade fragment is also kept in a field so onResume and
                    // onHiddenChanged can refresh it.
                    openTradeFragment = BaseOpenTradeFragment.create(isDemo, loadData);
                    fragmentCache.put(parentUiCode, openTradeFragment);
                    return openTradeFragment;
                } else {
                    if (isDemo) {
                        PositionFragment positionFragment = PositionFragment.newInstance(isDemo);
                        fragmentCache.put(parentUiCode, positionFragment);
                        return positionFragment;
                    } else {
                        NewPositionFragment positionFragment = NewPositionFragment.newInstance(isDemo);
                        fragmentCache.put(parentUiCode, positionFragment);
                        return positionFragment;
                    }

                }

        }
    }


    public void refreshOpenTradeFragments() {
        // Returns early when there is no adapter or no page; otherwise lazyLoad is called on each
        // page that is an OpenTradeFragment.
        if (pagerAdapter == null || pagerAdapter.getCount() < 1) {
            return;
        }
        for (int i = 0; i < pagerAdapter.getCount(); i++) {
            PushMsgTabFragment localFragment = pagerAdapter.getFragmentAt(i);
            if ((localFragment instanceof OpenTradeFragment)) {
                OpenTradeFragment openTradeFragment = (OpenTradeFragment) localFragment;
                openTradeFragment.lazyLoad();
            }
        }
    }

    public boolean selectPage(int position) {
        try {
            // The position must be between 0 and the adapter's page count, otherwise false
            // is returned.
            if (mViewPager != null && position > -1 && position < pagerAdapter.getCount()) {
                mViewPager.setCurrentItem(position);
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }

    /**
     * 根据标记选择Tab（positionType，pendingType），
     * 当没有匹配的标记时候选择第一个Tab，为null时不处理
     */

    public void selectByTag(String tag) {
        if (tag == null) {
            return;
        }

        // "positionType" selects page index 1, the second tab. "pendingType" opens a pending list
        // activity chosen by isDemo instead of switching tabs. Any other non-null tag selects page
        // 0.
        if (tag.equals("positionType")) {
            // 进入持仓tab
            if (mViewPager != null) {
                mViewPager.setCurrentItem(1);
            }
            return;
        }else if (tag.equals("pendingType")){
            // 进入挂单列表
            if (isDemo){
                ActivityManager.linkToDemoPendingList(getContext());
            }else {
                ActivityManager.linkToPendingList(getContext());
            }
            return;
        }
        // 选择第一个Tab
        if (mViewPager != null) {
            mViewPager.setCurrentItem(0);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(tag, "onResume");
        // The open-trade page is refreshed on every resume once the adapter has created it.
        if (openTradeFragment != null) {
            openTradeFragment.refresh();
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(tag, "onHiddenChanged=" + hidden);
        // Refreshes only when the fragment becomes visible, not when it is hidden.
        if (!hidden && openTradeFragment != null) {
            openTradeFragment.refresh();
        }
    }

    /**
     * 跳到持仓列表
     */

    public void selectPositionTab() {
        if (mViewPager != null) {
            mViewPager.setCurrentItem(1);
        } else {
            // When the views are not bound yet, the call retries itself after 100 ms on a new
            // Handler until mViewPager exists; Handler() needs the calling thread to have a
            // Looper.
            new Handler().postDelayed(new Runnable() {
                @Override
                public void run() {
                    selectPositionTab();
                }
            }, 100);
        }
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
    }
}
