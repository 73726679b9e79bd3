/*
 * Shows a tabbed quote pager with one tab for each enabled contract code in the static
 * regularBeans table. The static enableByName marks codes as present, and buildMenuItems turns the
 * present ones into tab items. setupViewPager builds the adapter from those items and hides
 * animQuote once at least one tab exists. A sticky "5005" event reruns setup while the menu is
 * still empty. Every tab's fragment is a WarpNewQuoteSeftFragment2 built with zone "6" and the
 * tab's code, and updateTabStyles sizes and colours the tab views by hand.
 */
package gw.com.android.ui.quote2;

import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import com.velvino.android.rxbus.RxBus;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.NetLayout;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

import www.com.library.app.PushMsgTabFragment;
import www.com.library.view.CustomViewPager;

public class RegularQuoteFragment extends PushMsgTabFragment {
    CustomViewPager mViewPager;
    PagerSlidingTabStripSqilt mTabLayout;
    NetLayout animQuote;
    /**
     * Null until the first setupViewPager call, then rebuilt from regularBeans on every call.
     */
    PageBatch menuItems;


    /**
     * Static, so flags set by enableByName are shared by every instance and last for the life of
     * the process. ConcurrentHashMap does not keep insertion order, so the tab order follows the
     * map's own iteration order, not the order of the static block.
     */
    public static ConcurrentHashMap<String, RegularBean> regularBeans = new ConcurrentHashMap<>();

    public static class RegularBean {
        public String name, code;
        /**
         * Starts false for each entry, and only enableByName sets it to true.
         */
        public boolean exists;

        public RegularBean(String name, String code, boolean exists) {
            this.name = name;
            this.code = code;
            this.exists = exists;
        }
    }

    static {
        regularBeans.put("USDTD", new RegularBean(("当日"), "USDTD", false));
        regularBeans.put("USDTW", new RegularBean("当周", "USDTW", false));
        regularBeans.put("USDTNW", new RegularBean("次周", "USDTNW", false));
        regularBeans.put("USDTQ", new RegularBean("季度", "USDTQ", false));
        regularBeans.put("USDTM", new RegularBean("当月", "USDTM", false));
    }

    private void hideAnimQuote() {
        // Hides animQuote only if it is still visible; once gone it stays gone, because nothing
        // here shows it again.
        if (animQuote.getVisibility() == View.VISIBLE) {
            animQuote.setVisibility(View.GONE);
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_regular_quote;
    }

    @Override
    protected void initViews() {
        // The views are bound here, before initData's setupViewPager uses them.
        ButterKnife.bind(this, mRootView);

    }

    @Override
    protected void initData() {
        setupViewPager();
    }

    @Override
    public void registerRxBus() {
        // A sticky observable also delivers the last "5005" posted before subscribing. The guard
        // stops any rebuild once the menu has at least one tab.
        Disposable disposable = RxBus.getInstance().toStickyObservable("5005", Bundle.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle content) {
                        if (menuItems == null || menuItems.size() < 1) setupViewPager();
                    }
                });
        bindSubscription(disposable);
    }

    private PageBatch buildMenuItems() {
        PageBatch menuItemResults = new PageBatch();
        // Only enabled entries become tabs. With USDTD and USDTM enabled the result has two items,
        // whose titles come from bean.name and whose type is the code.
        for (Map.Entry<String, RegularBean> item : regularBeans.entrySet()) {
            String key = item.getKey();
            RegularBean bean = item.getValue();
            if (bean.exists) {
                ItemDetail itemDetail = new ItemDetail();
                itemDetail.setString("title", bean.name);
                // The type value is the contract code, which reaches createFragment as the page
                // type.
                itemDetail.setString("type", bean.code);
                menuItemResults.add(itemDetail);
            }
        }
        return menuItemResults;
    }

    /**
     * 设置TabPageFragment
     */
    private void setupViewPager() {
        //设置是否采用平均Tab
        mTabLayout.setOnIsAverageWeight(false);
        // Reads the flags at call time, so codes enabled later appear only after setup runs again.
        menuItems = buildMenuItems();
        // With no enabled codes animQuote keeps its current visibility and the pager gets an empty
        // adapter.
        if (menuItems != null && menuItems.size() > 0) {
            hideAnimQuote();
        }
        TabPagerAdapter mAdapter = new TabPagerAdapter(mFragmentManager, menuItems, new TabPagerAdapter.PageFactory() {
            @Override
            public PushMsgTabFragment createFragment(String type, int position) {
                return RegularQuoteFragment.this.createFragment(type);
            }
        });
        mViewPager.setAdapter(mAdapter);
        mTabLayout.setViewPager(mViewPager);
        // With zero tabs or one tab the strip is hidden, and it is shown only for two or more.
        if (menuItems.size() <= 1) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
        }

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                updateTabStyles(position);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
        // Posting defers the styling until after layout, when getWidth returns the measured width
        // rather than 0.
        mViewPager.post(new Runnable() {
            @Override
            public void run() {
                updateTabStyles(mViewPager.getCurrentItem());
            }
        });
    }

    /**
     * Divides the strip width by the size of regularBeans, which has five entries, so a 500 px
     * strip gives each tab view 100 px. Both text sizes are 14, so selected and unselected tabs
     * differ only in weight, colour and background.
     */
    private void updateTabStyles(int currentIndex) {
        int selectedSize = 14;
        int unselectedSize = 14;
        int width = mTabLayout.getWidth();
        int averageWidth = width / RegularQuoteFragment.regularBeans.entrySet().size();
        ViewGroup tabsContainer = mTabLayout.getTabsContainer();
        for (int index = 0; index < tabsContainer.getChildCount(); index++) {
            // The cast requires every child of the tabs container to be a TextView.
            TextView child = (TextView) tabsContainer.getChildAt(index);
            ViewGroup.LayoutParams layoutParams = child.getLayoutParams();
            layoutParams.width = averageWidth;
            child.setLayoutParams(layoutParams);
            if (currentIndex == index) {
                child.setTextSize(selectedSize);
                child.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                child.setTextColor(getResources().getColor(R.color.color_e));
                child.setBackground(getResources().getDrawable(R.drawable.c4_ff4d8cf5));
            } else {
                child.setTextSize(unselectedSize);
                child.setTextColor(getResources().getColor(R.color.color_142D58));
                child.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                child.setBackgroundColor(Color.TRANSPARENT);
            }
        }
    }

    private PushMsgTabFragment createFragment(String code) {
        // Every tab uses zone "6", and only the code passed in differs.
        return WarpNewQuoteSeftFragment2.newInstance("6", true, code);
    }

    /**
     * Tests the substrings in the order USDTD, USDTW, USDTQ, USDTM and enables only the first
     * match; for example "USDTM01" enables USDTM. A null name throws, and the change does not
     * rebuild an existing pager.
     */
    public static void enableByName(String name) {
        // 按产品名称启用对应的分区
        if (name.contains("USDTD")) {
            RegularBean bean = regularBeans.get("USDTD");
            bean.exists = true;
        } else if (name.contains("USDTW")) {
            RegularBean bean = regularBeans.get("USDTW");
            bean.exists = true;
        } else if (name.contains("USDTQ")) {
            RegularBean bean = regularBeans.get("USDTQ");
            bean.exists = true;
        } else if (name.contains("USDTM")) {
            RegularBean bean = regularBeans.get("USDTM");
            bean.exists = true;
        }
    }
}
