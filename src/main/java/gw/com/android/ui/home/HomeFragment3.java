package gw.com.android.ui.home;

import android.app.Activity;
import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.youth.banner.listener.OnBannerListener;

import app.advertise.ConfigPresenter;
import app.advertise.HomeAdPresenter;
import app.common.BannerImageLoader;
import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.CFCon;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.data.ObjectCache;
import gw.com.android.ui.views.MyBanner;
import gw.com.android.ui.views.NoticeView;

/**
 * Home tab outside market-info mode: the top banner, the home notice, the open-account header,
 * the "clever need" ad row and the BTC/ETH/LTC charts (HomeChartFragment). The ads come from the
 * cached ad list and from every later "REPLY_RFRESH_ADS" broadcast.
 */
public class HomeFragment3 extends BaseHomeFragment {

    /**
     * Read by MainActivity.updateStatusBar while home is shown: light icons over the banner, dark
     * ones once the banner has scrolled away or when there is no banner.
     */
    public static boolean isStatusBarDark = false;

    NestedScrollView scrollView;
    MyBanner bannerView;
    NoticeView noticeView;
    RecyclerView cleverNeedList;

    private HomeAdPresenter adPresenter;
    private HomeCleverNeedAdapter cleverNeedAdapter;
    private HomeChartFragment chartFragment;
    /**
     * ObjectCache keeps its callback only weakly, so the fragment holds it.
     */
    private ObjectCache.LoadCallback adsCacheCallback;

    public static HomeFragment3 newInstance() {
        return new HomeFragment3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home3;
    }

    @Override
    protected void initViews() {
        scrollView = (NestedScrollView) mRootView.findViewById(R.id.home_scroll_view);
        bannerView = (MyBanner) mRootView.findViewById(R.id.home_banner);
        noticeView = (NoticeView) mRootView.findViewById(R.id.home_notice_view);
        cleverNeedList = (RecyclerView) mRootView.findViewById(R.id.home_clever_need_list);

        adPresenter = new HomeAdPresenter(getActivity());
        bannerView.setImageLoader(new BannerImageLoader());
        bannerView.setOnBannerListener(new OnBannerListener() {
            @Override
            public void OnBannerClick(int position) {
                // bannerUrls skips the items without an image, so the tapped image is the position-th item with one.
                for (int i = 0, shown = -1; i < adPresenter.bannerResult.size(); i++) {
                    ItemDetail item = adPresenter.bannerResult.get(i);
                    if (item.getString("imgUrl").length() > 0 && ++shown == position && item.getString("linkUrl").trim().length() > 0) {
                        ItemDetail data = new ConfigSettingDeal().getItemValue("adsDetail", item.getString("title"), item.getString("linkUrl"));
                        data.put("hasBack", true);
                        ActivityManager.showWebPageActivity(getActivity(), data, AppMain.getAppString(R.string.btn_back), true);
                    }
                }
            }
        });

        cleverNeedList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        cleverNeedAdapter = new HomeCleverNeedAdapter(getActivity());
        cleverNeedList.setAdapter(cleverNeedAdapter);

        scrollView.setOnScrollChangeListener(new NestedScrollView.OnScrollChangeListener() {
            @Override
            public void onScrollChange(NestedScrollView v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                refreshStatusBarFlag();
            }
        });
        refreshStatusBarFlag();

        chartFragment = new HomeChartFragment();
        mFragmentTransaction = mFragmentManager.beginTransaction();
        mFragmentTransaction.replace(R.id.home_chart_layout, chartFragment);
        mFragmentTransaction.commitAllowingStateLoss();
    }

    @Override
    public void registerRxBus() {
        bindSubscription(RxBus.getInstance().toObservable("REPLY_RFRESH_ADS", String.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<String>() {
                    @Override
                    public void accept(String json) {
                        showAds(json);
                    }
                }));
    }

    @Override
    protected void initData() {
        // The ad list loaded before this page existed is read back from the cache.
        adsCacheCallback = new ObjectCache.LoadCallback() {
            @Override
            public void onResult(Object obj) {
                if (obj instanceof String && mRootView != null) {
                    showAds((String) obj);
                }
            }
        };
        ObjectCache.getInstance().load(ConfigPresenter.funcAdsTag, null, adsCacheCallback);
    }

    /**
     * Fills the banner, the notice and the clever-need row from the ad list JSON, and shows the
     * home pop-up once per run (until loadedAdsPop is set).
     */
    private void showAds(String json) {
        adPresenter.loadBanners(json);
        if (adPresenter.bannerUrls.size() > 0) {
            bannerView.setVisibility(View.VISIBLE);
            bannerView.setImages(adPresenter.bannerUrls).start();
        } else {
            bannerView.setVisibility(View.GONE);
        }
        noticeView.showNotice(json, CFCon.ADS_HOME_NOTICE_TYPE);
        cleverNeedAdapter.loadAdsJson(json);
        cleverNeedList.setVisibility(cleverNeedAdapter.getItemCount() > 0 ? View.VISIBLE : View.GONE);
        if (!GTConfig.instance().loadedAdsPop) {
            adPresenter.showPopup(json);
        }
        refreshStatusBarFlag();
    }

    private void refreshStatusBarFlag() {
        // A banner not laid out yet (height 0) is at the top, so the icons stay light.
        boolean dark = bannerView.getVisibility() != View.VISIBLE
                || (bannerView.getHeight() > 0 && scrollView.getScrollY() >= bannerView.getHeight());
        if (dark != isStatusBarDark) {
            isStatusBarDark = dark;
            Activity activity = getActivity();
            if (activity instanceof MainActivity) {
                ((MainActivity) activity).updateStatusBar();
            }
        }
    }

    /**
     * Subscribes the quotes of the charts while the home tab is selected.
     */
    @Override
    public void onSendQuote() {
        HomeChartFragment.subscribeQuoteCodes(getActivity());
    }
}
