/*
 * Builds a tabbed quote page with one tab per zone that is listed in the QuoteRegular config entry
 * and that GTSDataManager supports. initViews binds the views and creates the handler.
 * postLoadData then posts setupTabs to that handler, so initViews must run first. setupTabs runs
 * again on each "5005" bus event. It rebuilds the pager adapter, takes pages from a per-zone cache
 * of NewQuoteSeftFragment2, and swaps in a fresh page-change listener. Selecting a page restyles
 * the tabs, records that page as currentFragment and hides its loading view.
 */
package gw.com.android.ui.quote2.regular;

import android.graphics.Typeface;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.GTSDataManager;
import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.NetLayout;

import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.CustomViewPager;

/**
 * Regular quote page with one tab per configured quote zone.
 */
public class RegularNewQuoteFragment extends PushMsgTabFragment {
    /**
     * Created in initViews. postLoadData and onDestroy both rely on it being set.
     */
    private Handler handler;
    @BindView(R.id.tabs_self)
    PagerSlidingTabStripSqilt mTabLayout;
    @BindView(R.id.viewpager_self)
    CustomViewPager mViewPager;
    @BindView(R.id.animQuote)
    NetLayout animQuote;// shown until the tabs are loaded

    /**
     * One page fragment per zone type, reused across setupTabs calls so a rebuilt adapter does not
     * create new pages for zones already seen.
     */
    private Map<String, NewQuoteSeftFragment2> fragmentCache = new ConcurrentHashMap<>();
    /**
     * Current tab list. Entry i matches pager position i.
     */
    PageBatch quoteGroups;
    /**
     * The page for the selected tab, updated on selection and after setupTabs. onSendQuote acts on
     * it.
     */
    public NewQuoteSeftFragment2 currentFragment = null;
    /**
     * Kept so setupTabs can remove the previous listener before adding a new one.
     */
    private ViewPager.OnPageChangeListener mPageChangeListener;

    public RegularNewQuoteFragment() {

    }

    public static RegularNewQuoteFragment newInstance() {
        RegularNewQuoteFragment fragment = new RegularNewQuoteFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }


    @Override
    public android.view.View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The view tree is built only on the first call and the same rootView is returned
        // afterwards.
        if (rootView == null) {
            super.onCreateView(inflater, container, savedInstanceState);
        }
        return rootView;
    }

    private void hideAnimQuote() {
        if (animQuote.getVisibility() == android.view.View.VISIBLE) {
            animQuote.setVisibility(android.view.View.GONE);
        }

    }


    @Override
    protected int getLayoutResId() {
        return R.layout.fragment_regular_new_quote;
    }

    @Override
    protected void initViews() {
        handler = new Handler();
        ButterKnife.bind(this, rootView);

    }

    @Override
    protected void postLoadData() {
        // Posting runs tab setup on a later pass of the handler's message loop rather than inside
        // postLoadData.
        handler.post(new Runnable() {
            @Override
            public void run() {
                setupTabs();
            }
        });
    }

    @Override
    public void registerRxBus() {
        // Each "5005" event rebuilds the tabs from the current config and zones on the main
        // thread.
        Disposable quoteAllRegister = RxBus.getInstance().toObservable("5005", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        //1. Set Tab layout
                        setupTabs();
                    }
                });

        bindSubscription(quoteAllRegister);

        // This keyed subscription only logs the value it receives.
        Disposable quoteTickRegister = RxBus.getInstance().toKeyedObservable("sdgsdgdshtfiutrtrewh4567890987432345", Boolean.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Boolean>() {
                    @Override
                    public void accept(Boolean o) {
                        Logger.error("sam-app-arg", "model:" + o);

                    }
                });
        bindSubscription(quoteTickRegister);
        Logger.error("sam-app-arg", "quoteTickRegister");


    }

    /**
     * Linear search over the zones GTSDataManager reports, comparing the zone as a string.
     */
    private static boolean isZoneSupported(String zone) {
        Set<String> zones = GTSDataManager.instance().getZones();
        for (String z : zones) {
            if (z.equals(zone)) {
                return true;
            }
        }
        return false;
    }

    public static PageBatch loadQuoteGroups() {
        PageBatch result = new PageBatch();

        try {
            // If the entry is missing, a is null, and the exception from a.length() is caught
            // below, which yields an empty batch.
            JSONArray a = ConfigUtil.instance().mConfigObject.optJSONArray("QuoteRegular");
            for (int i = 0; i < a.length(); i++) {
                JSONObject o = a.getJSONObject(i);
                String key = o.getString("key");
                JSONObject obj = o.optJSONObject("value");
                // getInt and getString throw on missing keys, which ends the loop. Groups added
                // before the bad entry are kept.
                int zone = obj.getInt("zone");
                String name = obj.getString("name");

                // Unsupported zones are dropped, so tab positions count only the supported
                // entries.
                if (isZoneSupported(String.valueOf(zone))) {
                    ItemDetail itemDetail = new ItemDetail();
                    itemDetail.setValue("key", key);
                    // The zone number is stored as a string under "type", which
                    // updateCurrentFragment reads to find the page.
                    itemDetail.setValue("type", String.valueOf(zone));
                    result.add(itemDetail);

                    AppMain app = AppMain.getApp();
                    if (app != null && key != null && key.trim().length() > 0) {
                        String packageName = app.getApplicationContext().getPackageName();
                        // The config key is tried as a string resource name so the title can be
                        // localized. A key with no matching resource gives id 0, and the config
                        // name is used instead.
                        int resId = app.getApplicationContext().getResources().getIdentifier(key, "string", packageName);

                        if (resId > 0) {
                            String valueLang = app.getApplicationContext().getResources().getString(resId);
                            Logger.debug("dana_log", valueLang);
                            itemDetail.setValue("title", valueLang);
                        } else {
                            Logger.debug("dana_log", key + " no found");
                            itemDetail.setValue("title", name);
                        }
                    } else {
                        itemDetail.setValue("title", name);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return result;
    }

    private void setupTabs() {
        mTabLayout.setOnIsAverageWeight(false);
        // Reloaded on every call, so changes to the config or zones since the last call are picked
        // up.
        quoteGroups = loadQuoteGroups();
        if (quoteGroups != null && quoteGroups.size() > 0) {
            // With no groups the loading layout stays visible.
            hideAnimQuote();
        }
        // The factory serves pages from fragmentCache, so an existing zone's fragment is reused
        // rather than rebuilt.
        TabPagerAdapter mAdapter = new TabPagerAdapter(mFragmentManager, quoteGroups, new TabPagerAdapter.PageFactory() {
            @Override
            public PushMsgTabFragment createFragment(String key, int index) {
                return getOrCreateFragment(key);
            }
        });

        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        // One tab or none hides the strip. For example, a single supported zone shows its page
        // without tabs.
        if (quoteGroups.size()<=1){
            mTabLayout.setVisibility(View.GONE);
        }else{
            mTabLayout.setVisibility(View.VISIBLE);
        }

        // Removing the old listener first leaves exactly one listener after repeated setupTabs
        // calls, so each selection is handled once.
        if (mPageChangeListener != null) {
            mViewPager.removeOnPageChangeListener(mPageChangeListener);
        }
        mPageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                try {
                    updateTabStyles(position);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateCurrentFragment(position);
                onSendQuote();
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        };
        mViewPager.addOnPageChangeListener(mPageChangeListener);

        // Runs after the current message and styles the starting page and records it as
        // currentFragment, because that page gets no selection event here.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                int currentItem = mViewPager.getCurrentItem();
                try {
                    updateTabStyles(currentItem);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                updateCurrentFragment(currentItem);
            }
        });

    }

    private void updateCurrentFragment(int position) {
        // Positions outside quoteGroups leave currentFragment unchanged.
        if (position >= 0 && position < quoteGroups.size()) {
            ItemDetail itemDetail = quoteGroups.get(position);
            final String zoneType = itemDetail.getString("type");
            currentFragment = getOrCreateFragment(zoneType);
        }
    }


    private void updateTabStyles(int currentItem) {
        int selectedTextSize = 14;
        int notSelectedTextSize = 14;
        // 60 dp converted to pixels for this screen, for example 120 px at a density of 2.
        int width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 60, getResources().getDisplayMetrics());
        // Every child of the tabs container is cast to TextView, so the strip must hold only
        // TextView tabs.
        for (int i = 0; i < mTabLayout.getTabsContainer().getChildCount(); i++) {
            // set each width to 60dp
            TextView textView = (TextView) mTabLayout.getTabsContainer().getChildAt(i);
            ViewGroup.LayoutParams layoutParams = textView.getLayoutParams();
            layoutParams.width = width;
            textView.setLayoutParams(layoutParams);
            if (currentItem == i) {
                // Selected tab: bold with a highlighted background
                textView.setTextSize(selectedTextSize);
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                textView.setTextColor(getResources().getColor(R.color.color_e));
                textView.setBackground(getResources().getDrawable(R.drawable.c4_ff4d8cf5));
            } else {
                // Other tabs: regular font, no background
                textView.setTextSize(notSelectedTextSize);
                textView.setTextColor(getResources().getColor(R.color.color_142D58));
                textView.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                // Color 0 is fully transparent, which clears the selected tab's background.
                textView.setBackgroundColor(0);
            }
        }
    }

    private NewQuoteSeftFragment2 getOrCreateFragment(String type) {
        // The boolean passed to newInstance is always true for pages made here.
        if (fragmentCache.get(type) != null) {
            return fragmentCache.get(type);
        }

        NewQuoteSeftFragment2 fragment = NewQuoteSeftFragment2.newInstance(type, true);
        fragmentCache.put(type, fragment);
        return fragment;
    }

    @Override
    public void onSendQuote() {
        if (currentFragment != null) {
            currentFragment.hideAnimQuote();
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops any pending setupTabs post so it cannot run after the fragment is destroyed.
        handler.removeCallbacksAndMessages(null);
    }
}
