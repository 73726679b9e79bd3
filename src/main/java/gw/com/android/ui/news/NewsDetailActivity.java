/*
 * Shows one news item in a WebView and lets the user save or unsave it from the title bar. The
 * item, title and subType come from the launching intent. initWebView builds the URL from the item
 * through ConfigUtil, starts a 60-second timeout and loads the page. onPageFinished cancels the
 * timeout and shows the page; if it does not, the timer posts message 1 to handler, which shows
 * the error view, and tapping that view reloads newsUrl. onDestroy clears cookies, posts a refresh
 * event if the save state was toggled, stops the Timer and may add to a stored browsing time.
 */
package gw.com.android.ui.news;

import android.app.Activity;
import android.content.pm.ApplicationInfo;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import app.advertise.UrlInterceptor;
import app.util.PrefsCache;
import app.pagedata.ItemDetail;

import gw.com.android.app.GTConfig;
import gw.com.android.kline.fragment.MakerKlineFragment;
import gw.com.android.model.ConfigUtil;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.views.WebProgress;

import java.util.Timer;
import java.util.TimerTask;

import www.com.library.app.Logger;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;

public class NewsDetailActivity extends BaseActivity {

    private String TAG = "NewsDetailActivity";

    WebProgress progressbar;
    View mProgressView;
    WebView mWebView;
    View mErrorView;

    private String newsId; //新闻ID
    private String title;
    private ItemDetail newsItem;
    private String subType;

    /**
     * One Timer thread runs every timeout task. onDestroy cancels and nulls it, after which
     * startTimeout's schedule call fails and is only logged.
     */
    public Timer timer = new Timer();
    public TimerTask timeoutTask;
    /**
     * Created with no explicit Looper, so it uses the looper of the thread that builds the
     * activity. The TimerTask runs on the Timer's own thread and sends message 1 here, so the view
     * changes happen on that looper's thread.
     */
    public Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {
                    if (isForeground) {
                        String message = ConfigUtil.instance().getErrorConfigObject().optString("1012");
                        showToast(message);
                    }
                    cancelTimeout();
                    mProgressView.setVisibility(View.GONE);
                    mWebView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
                Logger.info("加载网页异常！", e.getMessage());
            }
        }

    };
    private String newsUrl = "";

    private UrlInterceptor urlRouter;

    /**
     * Set on any toggle, even one later undone, so onDestroy posts the refresh event whenever the
     * button was used.
     */
    private boolean collectionChanged = false;  //收藏是否更改

    @Override
    protected int getLayoutId() {
        return R.layout.activity_news_detail;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        beforeCreate();
        super.onCreate(savedInstanceState);
    }

    private void beforeCreate() {

    }

    @Override
    protected void initViews() {
        title = getIntent().getStringExtra("title");
        newsItem = getIntent().getParcelableExtra("item");

        subType = getIntent().getStringExtra("subType");

        mTitleBar.setAppTitleBold(title);
        mTitleBar.setLeftResource(R.string.btn_back);

        if (ConfigUtil.instance().hasShareFunction()) {
            mTitleBar.setRightButton(true);
        } else {
            mTitleBar.setRightButton(false);
        }

        // The save button appears only when an item was passed, and newsId is set only here, so a
        // non-empty newsId later means newsItem is not null.
        if (newsItem != null) {
            newsId = newsItem.getString("id");
            Logger.info(TAG, "mId=" + newsId);
            if (AppTerminal.instance().getNewInfo(newsId)) {
                mTitleBar.setRightButton2Content(R.mipmap.a_me_collection_pressed, 0);
            } else {
                mTitleBar.setRightButton2Content(R.mipmap.a_me_collection_normal, 0);
            }
            mTitleBar.setRightButton2(true);
        }
        mTitleBar.setBtnClickListener(new ButtonClickListener() {
            @Override
            public void onBtnClick(int id) {
                switch (id) {
                    case R.id.title_right_btn:
                        break;
                    // Toggles the save state. A saved item is removed with resetOneNewsInfo. An
                    // unsaved one is stamped with the page title as collectionType and the current
                    // epoch milliseconds as collectionTime, then stored as JSON under its id.
                    case R.id.title_right_btn2:
                        if (!TextUtils.isEmpty(newsId)) {
                            collectionChanged = true;
                            if (AppTerminal.instance().getNewInfo(newsId)) {
                                AppTerminal.instance().resetOneNewsInfo(newsId);
                                mTitleBar.setRightButton2Content(R.mipmap.a_me_collection_normal, 0);
                                showToast(getResources().getString(R.string.collection_cancle));
                            } else {
                                newsItem.setString("collectionType", title);
                                newsItem.setString("collectionTime", String.valueOf(System.currentTimeMillis()));
                                AppTerminal.instance().saveNewsInfo(newsId, newsItem.toJsonString());
                                mTitleBar.setRightButton2Content(R.mipmap.a_me_collection_pressed, 0);
                                showToast(getResources().getString(R.string.collection_success));
                            }
                        }
                        break;
                    // Every id other than the two right buttons closes the activity.
                    // title_right_btn does nothing here.
                    default:
                        finish();
                        break;
                }
            }
        });
        // Timing starts only for logged-in users whose subType equals MakerKlineFragment.logTag.
        // Otherwise browseStartTime stays 0, and onDestroy uses that to skip the tally.
        if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(subType) && subType.equals(MakerKlineFragment.logTag)) {
            browseStartTime = System.currentTimeMillis();
        }
    }

    @Override
    protected void initWebView() {
        urlRouter = new UrlInterceptor();

        mWebView.setVisibility(View.GONE);

        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        mWebView.getSettings().setDomStorageEnabled(true);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.getSettings().setLoadWithOverviewMode(true);

        mWebView.getSettings().setGeolocationEnabled(true);

        mWebView.getSettings().setBuiltInZoomControls(false);
        mWebView.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        mWebView.setHorizontalScrollBarEnabled(false);
        mWebView.setVerticalScrollbarOverlay(true);
        mWebView.setScrollBarStyle(View.SCROLLBARS_OUTSIDE_OVERLAY);
        mWebView.getSettings().setDefaultTextEncodingName("utf-8");

        mWebView.setLayerType(WebView.LAYER_TYPE_HARDWARE, null);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {
            mWebView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
        mWebView.setWebViewClient(new NewsWebViewClient());
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                updateProgress(newProgress);
            }
        });
        if (Build.VERSION.SDK_INT >= 19 && (getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            WebView.setWebContentsDebuggingEnabled(true);
        }
        if (mWebView != null) {
            // The URL comes from the newsDetail entry applied to newsItem, which may be null here.
            // The timeout is armed before loadUrl, so a load that never finishes still reaches the
            // error view after 60 seconds.
            newsUrl = ConfigUtil.instance().getNewsUrl("newsDetail", newsItem);
            Logger.info(TAG, (newsItem != null ? newsItem.toJsonString() : "") + "--资讯详情 mNewsUrl == " + newsUrl);
            startTimeout();
            mWebView.loadUrl(newsUrl);
        }
        // createInstance must run before getInstance, which throws otherwise.
        CookieSyncManager.createInstance(this);
        CookieSyncManager.getInstance().sync();
        resetProgress();
    }

    private void updateProgress(int progress) {
        if (progressbar != null) {
            progressbar.setWebProgress(progress);
        }
    }

    /**
     * Schedules a one-shot task 60000 ms (60 s) ahead that sends message 1 to handler. Each call
     * replaces timeoutTask with a new task. If scheduling fails, for example after onDestroy has
     * cancelled and nulled timer, the failure is logged and no timeout is armed.
     */
    public void startTimeout() {
        try {
            timeoutTask = new TimerTask() {
                public void run() {
                    handler.sendEmptyMessage(1);
                }
            };
            timer.schedule(timeoutTask, 60000);
        } catch (Exception e) {
            Logger.info("初始化定时任务异常！", e.getMessage());
        }
    }

    /**
     * Cancelling stops a pending run, and nulling makes further calls do nothing.
     */
    public void cancelTimeout() {
        if (timeoutTask != null) {
            timeoutTask.cancel();
            timeoutTask = null;
        }
    }

    /**
     * Hides the error view, re-arms the timeout and reloads newsUrl. mWebView stays hidden until
     * onPageFinished shows it. Returns early when UiUtils.isFastClick reports true.
     */
    public void errorClick(View v) {

        if (UiUtils.isFastClick()) {
            return;
        }
        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }
        if (mWebView != null) {
            startTimeout();
            mWebView.loadUrl(newsUrl);
        }
    }

    @Override
    public void finish() {
        super.finish();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // CookieManager is process-wide, so this removes every WebView cookie of the app, not just
        // this page's.
        clearCookies();
        if (collectionChanged) {
            RxBus.getInstance().post("NEWS_RECOMMEND_COLLECTION_REFRESH", newsId);
        }
        cancelTimeout();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        // browseStartTime is reused to hold the elapsed time. Only visits over 5000 ms count: a
        // start at 1,000,000 and an end at 1,012,000 add 12000 to the value stored under
        // klineLearningTime plus the login phone, while a 4000 ms visit adds nothing.
        if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(subType) && subType.equals(MakerKlineFragment.logTag) && browseStartTime > 0) {
            browseStartTime = System.currentTimeMillis() - browseStartTime;
            if (browseStartTime > 5000) {
                long oldBrowseTime = PrefsCache.getLong("klineLearningTime" + GTConfig.instance().getLoginPhone(), 0);
                PrefsCache.setLong("klineLearningTime" + GTConfig.instance().getLoginPhone(), browseStartTime + oldBrowseTime);
            }
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        destroyWebView();
    }

    /**
     * Takes the WebView out of its parent before stopping and destroying it, because destroy
     * expects a view that is no longer in the hierarchy. Any error from destroy is swallowed.
     */
    public void destroyWebView() {
        if (mWebView != null) {
            ViewParent parent = mWebView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(mWebView);
            }
            mWebView.stopLoading();
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearHistory();
            mWebView.clearView();
            mWebView.removeAllViews();
            try {
                mWebView.destroy();
            } catch (Throwable ex) {

            }
        }
    }

    public void clearCookies() {
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
    }


    //重置进度条
    private void resetProgress() {
        if (progressbar == null) {
            return;
        }
        progressbar.startLoading();
        progressbar.setGradient(WebProgress.defaultColor, WebProgress.defaultColor);
        progressbar.setProgress(10);

    }

    /**
     * Holds the start time set in initViews, then the elapsed duration once onDestroy computes it.
     * 0 means timing never started.
     */
    private long browseStartTime = 0; //开始浏览时间(毫秒)

    class NewsWebViewClient extends WebViewClient {
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Links that urlRouter handles stop here, and every other link loads in this same
            // WebView. Both paths return true, so the WebView never navigates by itself, and
            // neither path re-arms the timeout.
            if (urlRouter.handleUrl((Activity) NewsDetailActivity.this, url)) {
                return true;
            } else {
                Logger.info(TAG, "--shouldOverrideUrlLoading == " + url);
                mWebView.loadUrl(url);
                return true;
            }
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Stops the pending timeout so handler never switches to the error view for this load,
            // then shows the page.
            cancelTimeout();
            mProgressView.setVisibility(View.GONE);
            mWebView.setVisibility(View.VISIBLE);
            mErrorView.setVisibility(View.GONE);
            if (progressbar != null) {
                progressbar.finish();
            }
        }

        @Override
        public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
            super.onReceivedError(view, request, error);
            // Only logs. The error view appears only through the timeout path.
            Logger.info("onReceivedError..error=" + error.toString());
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            Logger.info("onReceivedSslError..error=" + error.toString());
            // Cancels the request on every SSL error, so such pages do not load.
            handler.cancel();
        }
    }

}
