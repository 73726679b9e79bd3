/*
 * Hosts a tabbed quote screen: a view pager of per-zone quote fragments under a tab strip, built
 * from the zone list that ConfigTypesDeal returns for the left menu. setupTabs builds that list,
 * makes the first zone current, and wires the adapter, the tab strip and a page listener.
 * getFragment creates at most one fragment per zone type and caches it by type. currentFragment
 * follows the selected page, and quote requests, reconnect notices and hidden-state changes are
 * forwarded only to it. setupTabs runs from initData and again after an account switch or a
 * language change, starting a new cache each time, and the demo flag from the arguments removes
 * zone "14" and chooses which close-menu event is posted.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;

import com.bt.kx.R;

import app.common.ReconnectManager;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import com.velvino.android.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.quote2.regular.NewQuoteSeftFragment3;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.QuoteSelfTabLayout;

import gw.com.jni.library.terminal.SubNameChecker;

import java.util.HashMap;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.CustomViewPager;

public class QuoteSelfTabFragment3 extends PushMsgTabFragment {
    /**
     * These three fields are filled by the view binder during initViews and are package-private so
     * that the binder can assign them.
     */
    CustomViewPager mViewPager;
    PagerSlidingTabStripSqilt mTabLayout;

    QuoteSelfTabLayout quoteSelfTabLayout;


    /**
     * Null until setupTabs runs, which is why onSendQuote checks it before forwarding.
     */
    PushMsgTabFragment currentFragment = null;
    private TabPagerAdapter tabAdapter;
    private TabPositionListener tabPositionListener;
    private ViewPager.OnPageChangeListener pageChangeListener;

    /**
     * Starts as "14" and is replaced by the type of the first menu entry in setupTabs, then by the
     * type of each page the user selects.
     */
    private String currentType = String.valueOf(14);//当前Fragment对应的ZoneType
    private PageBatch menuItems;

    private ConfigTypesDeal configTypes;
    private HashMap<String, PushMsgTabFragment> fragmentCache;//PageFragment缓存，Key为ZoneType，Value为Fragment

    /**
     * Created with no looper argument, so it uses the looper of the thread that builds the
     * fragment. It carries the delayed quote request and is emptied and nulled in onDestroy.
     */
    private Handler handler = new Handler();

    //判断是否是演示所显示页面
    private boolean demoPages = true;


    /**
     * 实例化对像
     */


    public static QuoteSelfTabFragment3 newInstance(boolean IS_DEMO_PAGES) {

        QuoteSelfTabFragment3 fragment = new QuoteSelfTabFragment3();
        Bundle args = new Bundle();
        // The key must match the one read in onCreate, and storing the flag as an argument keeps
        // it when the fragment is recreated.
        args.putBoolean("IS_DEMO_PAGES", IS_DEMO_PAGES);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        if (getArguments() != null) {
            // Falls back to false when the key is absent, but when there are no arguments at all
            // the field keeps its initial true.
            demoPages = getArguments().getBoolean("IS_DEMO_PAGES", false);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The result of the super call is discarded, and the view returned is whatever the
        // mRootView field holds.
        super.onCreateView(inflater, container, savedInstanceState);

        return mRootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_self_tab3;
    }

    @Override
    protected void initViews() {
        // Binding happens here, so mTabLayout, mViewPager and quoteSelfTabLayout are null before
        // initViews runs, and setupTabs depends on them.
        ButterKnife.bind(this, mRootView);
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.setImmersiveMode(false);
        }
    }

    @Override
    protected void initData() {
        setupTabs();
    }

    private void setupTabs() {

        // A new ConfigTypesDeal is made on every call, so a rerun after an account or language
        // event reads the menu again.
        configTypes = new ConfigTypesDeal();

        menuItems = configTypes.getQuoteLeftMenu();
        mTabLayout.setOnIsAverageWeight(true);
        // The cache is replaced on every call, so fragments from an earlier setup are never reused
        // after a refresh.
        fragmentCache = new HashMap<>();
        if (menuItems.get(0) != null) {
            currentType = menuItems.get(0).getString("type");
        }
        // The first zone always gets a NewQuoteSeftFragment3, even when getFragment would make a
        // WarpQuoteSeftFragment3 for that type. Caching it means the adapter's factory returns
        // this same instance for the first tab.
        currentFragment = NewQuoteSeftFragment3.newInstance(currentType, true, demoPages);
        fragmentCache.put(currentType, currentFragment);

        //有分区显示时允许滑动并显示TabLayout，否则禁止滑动并隐藏TabLayout
        if (ConfigUtil.instance().hasZoneDisplay() && menuItems.size() >= 1) {
            mViewPager.setNoScroll(false);
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        }

        //演示页面去掉类型为14的分区
        if (demoPages && menuItems.size() > 1) {
            ItemDetail deleteItem = null;
            // The loop stops at the first entry of type "14", so at most one entry is removed.
            for (int i = 0; i < menuItems.size(); i++) {
                ItemDetail item = menuItems.get(i);
                String type = item.getString("type");
                if ("14".equals(type)) {
                    deleteItem = item;
                    break;
                }
            }
            if (deleteItem != null) {
                menuItems.remove(deleteItem);
                // For example, types [14, 6, 66] become [6, 66] and currentType becomes "6". Only
                // "14" was cached, so getFragment builds a new WarpQuoteSeftFragment3 for "6".
                if (menuItems.get(0) != null) {
                    currentType = menuItems.get(0).getString("type");
                    currentFragment = getFragment(currentType);
                }
            }
        }
        // The factory goes through getFragment, so each page gets the cached instance for its
        // type, the same object that currentFragment points to.
        tabAdapter = new TabPagerAdapter(mFragmentManager, menuItems, new TabPagerAdapter.PageFactory() {
            @Override
            public PushMsgTabFragment createFragment(String type, int position) {
                return getFragment(type);
            }
        });

        mViewPager.setAdapter(tabAdapter);
        mTabLayout.setViewPager(mViewPager);
        // A ViewPager keeps that many pages on each side of the current one, so a limit equal to
        // the page count keeps every page's fragment alive while swiping.
        mViewPager.setOffscreenPageLimit(menuItems.size());


        // A tab click posts the same "20014" event that the page listener posts when scrolling
        // settles.
        mTabLayout.setClickChangeListener(new PagerSlidingTabStripSqilt.TabClickListener() {
            @Override
            public void onTabClick(int position) {
                Logger.debug("MainQuoteFragment onPageScrolled click" + position);

                Logger.debug("MainQuoteFragment onPageScrolled end");
                Bundle bundle = new Bundle();
                RxBus.getInstance().post("20014", bundle);

            }
        });
        // Removes the listener left by an earlier setupTabs call, so each rerun leaves exactly one
        // page listener on the pager.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                Bundle bundle = new Bundle();
                // onPageScrolled runs on every frame of a swipe, so this event is posted many
                // times per swipe.
                RxBus.getInstance().post("20013", bundle);
                Logger.debug("MainQuoteFragment onPageScrolled " + position);

            }

            @Override
            public void onPageSelected(int position) {
                // Positions outside the current menu list are ignored here, but the tab text
                // update below still runs.
                if (position >= 0 && position < menuItems.size()) {
                    ItemDetail itemDetail = menuItems.get(position);
                    currentType = itemDetail.getString("type");
                    // currentFragment is switched before onSendQuote, so the quote request goes to
                    // the page that was just selected.
                    currentFragment = getFragment(currentType);
                    onSendQuote();
                    if (tabPositionListener != null) {
                        tabPositionListener.onPositionSelected(position);
                    }
                }
                mTabLayout.updateTabTextSize(position, 17, 17);
            }


            @Override
            public void onPageScrollStateChanged(int state) {
                // Posts "20014" once the pager comes to rest.
                if (state == ViewPager.SCROLL_STATE_IDLE) {
                    Bundle bundle = new Bundle();
                    RxBus.getInstance().post("20014", bundle);

                }
            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        //延迟2秒更新报价
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Each setupTabs call posts another request 2000 ms later, sent to whatever
                // currentFragment is at that moment.
                onSendQuote();
            }
        }, 2000);


        // onPageSelected only runs when the page changes, so the tab shown first is sized here.
        mTabLayout.updateTabTextSize(mViewPager.getCurrentItem(), 17, 17);
    }

    /**
     * Returns the cached fragment for a type, or creates and caches one. For example, "66" gets a
     * NewQuoteSeftFragment3 built for "6" but cached under "66", so a separate "6" tab still gets
     * its own WarpQuoteSeftFragment3.
     */
    private PushMsgTabFragment getFragment(String type) {
        if (fragmentCache.containsKey(type)) {
            Logger.info("QuoteSeftFragment2 getFragment type " + type);
            return fragmentCache.get(type);
        } else {

            //类型66使用类型6的报价页面
            if (type.equals(String.valueOf(66))) {
                NewQuoteSeftFragment3 fragment = NewQuoteSeftFragment3.newInstance(String.valueOf(6), true, demoPages);
                fragmentCache.put(type, fragment);
                return fragment;
            } else {
                Logger.info("QuoteSeftFragment2 getFragment type is new " + type);
                WarpQuoteSeftFragment3 fragment = WarpQuoteSeftFragment3.newInstance(type, true, demoPages);
                fragmentCache.put(type, fragment);
                return fragment;
            }

        }
    }


    @Override
    public void registerRxBus() {
        // Rebuilds the tabs only when the account-switch event carries true. The result is
        // observed on the main thread because setupTabs changes views.
        Disposable disposable = RxBus.getInstance().toObservable("SWITCH_ACCOUNT_SUCCESS", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isVissible) {
                        if (isVissible) {
                            Logger.debug("刷新了头部");
                            setupTabs();
                        }
                    }
                });

        // Each subscription in this method is handed to bindSubscription in the same way.
        bindSubscription(disposable);

        /**
         * 左侧菜单选中产品后切换分页
         */
        Disposable leftMenuImg = RxBus.getInstance().toObservable("open_left_menu_code", ItemDetail.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<ItemDetail>() {
                    @Override
                    public void accept(ItemDetail content) {

                        String subName = DataManager.instance().getSubName(content);

                        // When the check passes, the pager moves to page 0, but only if it has
                        // more than one attached child view. Otherwise it moves to page 1.
                        if (SubNameChecker.check(subName, content)) {
                            // getChildCount counts the page views currently attached to the pager,
                            // not the adapter's pages.
                            int count = mViewPager.getChildCount();
                            if (count > 1) {
                                mViewPager.setCurrentItem(0);
                            }
                        } else {
                            mViewPager.setCurrentItem(1);
                        }
                    }
                });

        bindSubscription(leftMenuImg);


        /**
         * 语言切换
         */
        Disposable langchange = RxBus.getInstance().toObservable("LANG_CHANED", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean isVissible) {
                        // Unlike the account event, a language change rebuilds the tabs whatever
                        // value it carries.
                        setupTabs();
                    }
                });
        bindSubscription(langchange);
    }

    @Override
    public void onSendQuote() {
        if (currentFragment != null) {
            currentFragment.onSendQuote();
        }


    }


    /**
     * Runs from the close button's binding and posts false on the demo channel or the normal
     * channel, depending on demoPages.
     */
    void closeMenu() {
        if (demoPages) {
            RxBus.getInstance().post("REPLY_STATUS_LEFT_MENU_OPEN_DEMO", false);
        } else {
            RxBus.getInstance().post("REPLY_STATUS_LEFT_MENU_OPEN", false);
        }
    }

    @Override
    public void onResume() {

        super.onResume();

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Immersive mode is turned off again each time the fragment is shown, as initViews does at
        // first setup.
        if (!hidden) {
            BaseActivity baseActivity = (BaseActivity) getActivity();
            if (baseActivity != null) {
                baseActivity.setImmersiveMode(false);
            }
        }
        // The hidden state is passed on only to a child that is resumed.
        if (this.currentFragment != null && this.currentFragment.isResumed()) {
            this.currentFragment.onHiddenChanged(hidden);
        }
    }


    @Override
    public void quoteServerNotice(Boolean isConntion) {
        // On a reconnect the manager is always told that reconnection finished, but quotes are
        // requested only while this fragment is visible and its current child is resumed. A false
        // notice is ignored.
        if (isConntion) {
            ReconnectManager.getInstance().onReconnectFinished(true);
            if (isVisible()) {
                if (currentFragment != null && currentFragment.isResumed()) {
                    currentFragment.onSendQuote();
                }
            }

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the pending delayed quote request before the handler reference is cleared.
        handler.removeCallbacksAndMessages(null);
        handler = null;

    }


    /**
     * Called from onPageSelected, only for positions inside the menu list.
     */
    public interface TabPositionListener {
        void onPositionSelected(int position);
    }

}
