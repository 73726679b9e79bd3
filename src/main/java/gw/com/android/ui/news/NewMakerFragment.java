/*
 * Shows a row of news tabs over a ViewPager, built from the PageBatch that
 * ConfigTypesDeal.getHomeNewsListInfo returns. Each entry gives a type, a title and a key.
 * TabPagerAdapter asks the page factory for one page per entry. Both the factory and the
 * page-change listener go through getOrCreateFragment, which keeps one RecommendNewsFragment2 per
 * type in fragmentCache. initViews uses the bound view fields, so ButterKnife binding must come
 * before any use of mTabLayout, mViewPager or viewStatusBarPlace.
 */
package gw.com.android.ui.news;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;

import gw.com.android.model.ConfigTypesDeal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.TabPagerAdapter;
import gw.com.android.ui.data.StatusBarUtil;
import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import java.util.concurrent.ConcurrentHashMap;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;

public class NewMakerFragment extends PushMsgTabFragment {

    PagerSlidingTabStripSqilt mTabLayout;
    ViewPager mViewPager;
    View viewStatusBarPlace;

    private ConfigTypesDeal configTypesDeal;

    private TabPagerAdapter adapter;
    private int currentPosition = 0; //当前页
    private PushMsgTabFragment currentFragment;
    private ConcurrentHashMap<String, PushMsgTabFragment> fragmentCache; //fragment 缓存
    private String currentType;
    private PageBatch newsListInfo;
    Unbinder unbinder;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_new_maker;
    }

    @Override
    protected void initViews() {
        BaseActivity baseActivity = (BaseActivity) getActivity();
        if (baseActivity != null) {
            baseActivity.setFitsSystemWindow(false);
        }
        configTypesDeal = new ConfigTypesDeal();
        newsListInfo = configTypesDeal.getHomeNewsListInfo();

        // Fills the three view fields from mRootView before the next lines use them.
        ButterKnife.bind(this, mRootView);
        viewStatusBarPlace.setVisibility(View.VISIBLE);
        StatusBarUtil.setStatusBarHeight(viewStatusBarPlace);

        // Takes the type of entry currentPosition (0). Later values come only from onPageSelected.
        currentType = newsListInfo.get(currentPosition).getString("type");

        fragmentCache = new ConcurrentHashMap<String, PushMsgTabFragment>();

        adapter = new TabPagerAdapter(mFragmentManager, newsListInfo, new TabPagerAdapter.PageFactory() {
            @Override
            public PushMsgTabFragment createFragment(String type, int index) {
                // Stays empty when the adapter asks for an index outside newsListInfo, so no title
                // lookup is tried.
                String title = "";
                if (index >= 0 && index < newsListInfo.size()) {
                    title = newsListInfo.get(index).getString("title");
                }
                return getOrCreateFragment(title, type, index);
            }
        });

        mViewPager.setAdapter(adapter);
        mTabLayout.setOnIsAverageWeight(false);
        mTabLayout.setViewPager(mViewPager);
        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                int unselectedSize = 20;
                int selectedSize = 16;
                // Restyles the tab strip for the page now shown, with the same sizes as the first
                // call made after the listener is attached.
                mTabLayout.setTabTextSize(mViewPager.getCurrentItem(), unselectedSize, selectedSize);
                Logger.error("onPageSelected " + position);
                // The range check stops a stray position from reading past the list.
                // currentFragment becomes the cached page for that entry's type.
                if (position >= 0 && position < newsListInfo.size()) {
                    ItemDetail item = newsListInfo.get(position);
                    currentType = item.getString("type");
                    currentFragment = getOrCreateFragment(item.getString("title"), currentType, position);
                }
            }
        });
        int unselectedSize = 20;
        int selectedSize = 16;
        // Sets tab text sizes once for the starting page, because no selection event has arrived
        // yet.
        mTabLayout.setTabTextSize(mViewPager.getCurrentItem(), unselectedSize, selectedSize);
    }

    @Override
    protected void onFirstShow() {

    }

    /**
     * Returns the cached fragment for type, or creates one from title, type and the key of entry
     * index. The cache is keyed by type, so entries that share a type share a page. With types a,
     * b, a, index 2 returns the fragment built for index 0, which still carries index 0's title
     * and key.
     */
    private PushMsgTabFragment getOrCreateFragment(String title, String type, int index) {
        PushMsgTabFragment fragment;
        if (fragmentCache.containsKey(type)) {
            Logger.error("MainImportantTabFragment getFragment type= " + type);
            fragment = fragmentCache.get(type);
        } else {
            Logger.error("MainImportantTabFragment getFragment type is new=" + type);
            fragment = RecommendNewsFragment2.newInstance(type, title, newsListInfo.get(index).getString("key"));
            fragmentCache.put(type, fragment);
            Logger.error("加载的是 NewsFragment2");
        }
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = super.onCreateView(inflater, container, savedInstanceState);
        // The returned Unbinder is kept so that onDestroyView can null the view fields.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // From here on the view fields are null until the view is created and bound again.
        unbinder.unbind();
    }
}
