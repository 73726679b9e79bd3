/*
 * Hosts quote pages in a pager with a tab strip, built from the quote type list that
 * ConfigTypesDeal returns. setupViews runs from loadData and again whenever a
 * SWITCH_ACCOUNT_SUCCESS event carrying true arrives on RxBus, and each run rebuilds the per-type
 * fragment cache, the adapter and the page-change listener. Pages are created lazily by
 * getFragmentByType and reused from the cache, which is keyed by type string. currentFragment
 * tracks the page on screen and alone receives quote requests, hidden-state changes and reconnect
 * refreshes. Selecting a page stores its index in GTConfig, tells the activity's quote fragment
 * and restyles the edit button.
 */
package gw.com.android.ui.quote2;

import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import app.common.ReconnectManager;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.news.FlashNewsFragment;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.jni.library.terminal.SubNameChecker;

import java.util.HashMap;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.CustomViewPager;

public class QuoteSelfTabFragment extends PushMsgTabFragment {
    /**
     * These four view fields are package-private because the generated ViewBinder in the same
     * package assigns them directly.
     */
    PagerSlidingTabStripSqilt mTabLayout;

    CustomViewPager mViewPager;
    ImageButton editBtn;
    ImageButton switchBtn;
    private String logTag = "QuoteSelfTabFragment";
    private ConfigTypesDeal configTypesDeal;
    private PageBatch quoteTypeList;
    /**
     * Remains null until setupViews runs, and every forwarding method below checks for that.
     */
    PushMsgTabFragment currentFragment = null;
    /**
     * Starts as "14" and is replaced by the first list entry's type in setupViews.
     */
    private String currentZoneType = String.valueOf(14);
    /**
     * Holds one fragment per type for each setupViews run, because every run replaces it with an
     * empty map.
     */
    private HashMap<String, PushMsgTabFragment> fragmentCache;
    /**
     * Created with the constructing thread's looper and used only for the delayed quote request,
     * whose pending callbacks onDestroy removes.
     */
    private Handler handler = new Handler();
    private TabPagerAdapter pagerAdapter;
    private ViewPager.OnPageChangeListener pageChangeListener;
    public interface PositionListener{
        /**
         * Receives the page index after a selection that passed the bounds check.
         */
        void onPositionSelected(int position);
    }

    public QuoteSelfTabFragment() {

    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = getArguments();
    }

    @Override
    public void onAccountNotify() {
        super.onAccountNotify();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        return rootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_new_self_tab;
    }

    @Override
    protected void initViews() {
        // The binding must come before the setImageResource call below, because switchBtn is null
        // until the binder assigns it.
        ButterKnife.bind(this, rootView);
        BaseActivity activity = (BaseActivity)getActivity();
        if(activity != null){
            activity.updateStatusBar(false);
        }

        switchBtn.setImageResource(R.mipmap.app_icon_switchtab_one_a);

    }

    void switchBtn() {
        // Reached through the switch button's debounced click. It posts true under SWITCH_TAB_ID
        // converted to a string key.
        RxBus.getInstance().post(SubNameChecker.SWITCH_TAB_ID + "", true);
    }

    @Override
    public void registerRxBus() {
        // Results are observed on the main thread because setupViews changes views, and the
        // Disposable is handed to bindSubscription.
        Disposable switchAccount = RxBus.getInstance().toObservable("SWITCH_ACCOUNT_SUCCESS", Boolean.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean aBoolean) {
                        // Only a true payload rebuilds the pager.
                        if (aBoolean) {
                            Logger.debug("刷新了头部" );
                            setupViews();
                        }
                    }
                });
        bindSubscription(switchAccount);
    }

    @Override
    protected void loadData() {
        setupViews();
    }

    private void setupViews() {
        configTypesDeal = new ConfigTypesDeal();
        quoteTypeList = ConfigTypesDeal.getQuoteTypeList();
        mTabLayout.setOnIsAverageWeight(true);
        fragmentCache = new HashMap<>();
        // When a first entry exists, its type replaces the "14" default. For example, a first
        // entry of type "3" makes currentZoneType "3".
        if (quoteTypeList.get(0) != null) {
            currentZoneType = quoteTypeList.get(0).getString("type");
        }
        // The first page is created eagerly with true as its second argument and cached, so the
        // adapter's factory later gets this same instance for that type.
        currentFragment = QuoteSeftFragment.newInstance(currentZoneType, true);
        fragmentCache.put(currentZoneType, currentFragment);

        // The tab strip is shown and swiping allowed only when zone display is configured and
        // there are at least two types. Otherwise a single page shows with the strip gone and
        // swiping blocked.
        if (ConfigUtil.instance().hasZoneDisplay() && quoteTypeList.size() > 1) {
            mViewPager.setNoScroll(false);
            mTabLayout.setVisibility(View.VISIBLE);
        } else {
            mTabLayout.setVisibility(View.GONE);
            mViewPager.setNoScroll(true);
        }
        // The adapter asks the factory for each type, and the factory goes through
        // getFragmentByType, so cached instances are reused.
        pagerAdapter = new TabPagerAdapter(mFragmentManager, quoteTypeList, new TabPagerAdapter.PageFactory() {

            @Override
            public PushMsgTabFragment createFragment(String type, int i) {
                return getFragmentByType(type);
            }
        });
        mViewPager.setAdapter(pagerAdapter);
        mTabLayout.setViewPager(mViewPager);
        // The offscreen limit equals the list size, which keeps every page alive. With 3 types the
        // limit is 3, so no page is torn down while swiping.
        mViewPager.setOffscreenPageLimit(quoteTypeList.size());
        mTabLayout.setClickChangeListener(new PagerSlidingTabStripSqilt.TabClickListener() {
            @Override
            public void onTabClick(int i) {
                Logger.debug("MainQuoteFragment onPageScrolled click" + i);
                Logger.debug("MainQuoteFragment onPageScrolled end");
                RxBus.getInstance().post("20014", new Bundle());
            }
        });
        // setupViews can run again after an account switch, so the old listener is removed first.
        // Without this, each selection would be handled once per past run.
        if (pageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(pageChangeListener);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {
                // Posted on every scroll callback, so a single drag sends "20013" many times.
                RxBus.getInstance().post("20013", new Bundle());
                Logger.debug("MainQuoteFragment onPageScrolled " + i);
                Logger.debug("MainQuoteFragment onPageScrolled start");
            }

            @Override
            public void onPageSelected(int i) {
                // The index is saved before the bounds check, and the end of the next setupViews
                // restores it.
                GTConfig.instance().setQuoteFragmentPosition(i);
                Logger.debug("MainQuoteFragment onPageSelected " + i);
                // The bounds check protects the list lookups, while the tab styling below runs for
                // any index.
                if (i >= 0 && i < quoteTypeList.size()) {
                    ItemDetail quoteType = quoteTypeList.get(i);
                    currentZoneType = quoteType.getString("type");
                    currentFragment = getFragmentByType(currentZoneType);
                    onSendQuote();
                    if(positionListener != null){
                        positionListener.onPositionSelected(i);
                    }
                    updateEditButton(i);
                }
                mTabLayout.updateSelectedTab(i,17,17);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                Logger.debug("MainQuoteFragment onPageScrollStateChanged " + i);
                // State 0 is ViewPager.SCROLL_STATE_IDLE, so "20014" is posted once the pager
                // settles, as on a tab click.
                if (i == 0) {
                    RxBus.getInstance().post("20014", new Bundle());
                }

            }
        };
        mViewPager.addOnPageChangeListener(pageChangeListener);
        // Ask the current page for quotes once the pager has settled
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs 2000 ms after setupViews and asks whichever page is current at that moment.
                onSendQuote();
            }
        }, 2000);

        mTabLayout.updateSelectedTab(mViewPager.getCurrentItem(),17,17);
        int position =  GTConfig.instance().getQuoteFragmentPosition();
        // ViewPager clamps an index past the end. With a saved index of 4 and 3 types, page 2 is
        // shown.
        mViewPager.setCurrentItem(position);
    }

    /**
     * Holds the type of the page last passed to updateEditButton and starts as "14".
     */
    private String currentEditType = String.valueOf(14);

    void onEditClicked() {
        if (currentEditType.equals(String.valueOf(14))) {
            // Reached through the edit button's debounced click, and opens the edit screen titled
            // with quote_title_edit_product.
            ActivityManager.showEditOptionalActivity(getActivity(), AppMain.getAppString(R.string.quote_title_edit_product));
        } else {
            ActivityManager.showEditOptionalActivity(getActivity(), AppMain.getAppString(R.string.quote_title_edit_product));
        }
    }

    private PositionListener positionListener;
    /**
     * Called only from onPageSelected after the bounds check, so quoteTypeList.get(position) is in
     * range.
     */
    private void updateEditButton(int position) {
        if (getActivity() instanceof MainActivity) {
            MainActivity activity = (MainActivity) getActivity();
            if (activity.getQuoteFragment() != null) {
                activity.getQuoteFragment().onTabChanged(position);
            }
        }
        currentEditType = quoteTypeList.get(position).getString("type");
        editBtn.setVisibility(View.VISIBLE);

        // Account type 1 always shows the button. Other accounts show it only when
        // hasQuoteTypeFunction returns 1.
        if (GTConfig.instance().getAccountType() == 1) {
            if (currentEditType.equals(String.valueOf(14))) {
                editBtn.setImageResource(R.mipmap.editor_choice);
            } else {
                editBtn.setImageResource(R.mipmap.app_icon_bigplus);
                editBtn.setImageResource(R.mipmap.editor_choice);
            }
        } else {
            if (ConfigUtil.instance().hasQuoteTypeFunction() == 1) {
                if (currentEditType.equals(String.valueOf(14))) {
                    editBtn.setImageResource(R.mipmap.editor_choice);
                } else {
                    editBtn.setImageResource(R.mipmap.app_icon_bigplus);
                    editBtn.setImageResource(R.mipmap.editor_choice);
                }
            } else {
                // INVISIBLE rather than GONE keeps the button's space in the layout.
                editBtn.setVisibility(View.INVISIBLE);
            }
        }
    }

    private PushMsgTabFragment getFragmentByType(String type) {
        Logger.error(logTag, " getFragment type " + type);
        // The map may be null when the adapter asks for a page before setupViews has created it.
        if (fragmentCache == null) {
            fragmentCache = new HashMap<>();
        }

        if (fragmentCache.containsKey(type)) {
            Logger.info("QuoteSeftFragment getFragment type " + type);
            return fragmentCache.get(type);
        } else {
            // Type "16" gets a FlashNewsFragment. Any other uncached type gets a QuoteSeftFragment
            // with false as its second argument.
            if (type.equals(String.valueOf(16))) {
                Logger.error("MainImportantTabFragment getFragment type is new" + type);
                PushMsgTabFragment fragment = FlashNewsFragment.newInstance();
                fragmentCache.put(type, fragment);
                return fragment;
            } else {
                QuoteSeftFragment seftFragment = QuoteSeftFragment.newInstance(type, false);
                fragmentCache.put(type, seftFragment);
                return seftFragment;
            }
        }
    }

    @Override
    public void onSendQuote() {
        if (currentFragment != null) {
            currentFragment.onSendQuote();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.info(logTag, "onResume");
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(logTag, "hidden=" + hidden);
        // On becoming visible again, the status bar is restyled the same way as in initViews.
        if(!hidden){
            BaseActivity activity = (BaseActivity)getActivity();
            if(activity != null){
                activity.updateStatusBar(false);
            }
        }

        // The hidden state goes only to the current page, and only once that page is resumed.
        if (currentFragment != null && currentFragment.isResumed()) {
            currentFragment.onHiddenChanged(hidden);
        }
        onAccountNotify();
    }

    @Override
    public void quoteServerNotice(Boolean connted) {

        // Only a connected notice acts. It reports the reconnect as finished, then asks for quotes
        // again only when this fragment is visible and its current page is resumed.
        if (connted) {
            ReconnectManager.getInstance().onReconnectFinished(true);
            if (isVisible() && currentFragment != null && currentFragment.isResumed()) {
                currentFragment.onSendQuote();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pending delayed quote requests are dropped so onSendQuote cannot run after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
    }
}
