/*
 * Hosts an embedded web view inside a tab fragment. initLayoutView builds the view, adds device
 * and login query parameters to the url argument and posts the first load. Page callbacks from the
 * WebViewClient and CustomWebChromeClient drive the progress bar, the error layout, a 60-second
 * timeout delivered through handler, and the bottom function bar. overrideUrlLoading turns special
 * URLs into native actions before a URL interceptor gets a turn. Pages reach native code through
 * JsBridge, registered as "isNative". File-upload requests open a photo popup, and
 * onActivityResult returns the chosen file to the page's pending callback.
 */
package gw.com.android.ui;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.SSLCertificateSocketFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.webkit.JavascriptInterface;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.alibaba.sdk.android.httpdns.HttpDnsService;
import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.tencent.smtt.export.external.interfaces.IX5WebChromeClient;
import com.tencent.smtt.export.external.interfaces.SslError;
import com.tencent.smtt.export.external.interfaces.SslErrorHandler;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import app.advertise.ConfigPresenter;
import app.advertise.LoginPresenter;
import app.advertise.RequestCallback;
import app.advertise.SwitchAccountPresenter;
import app.advertise.UrlInterceptor;
import app.common.AppLogger;
import app.common.CameraUtil;
import app.common.ChannelReader;
import app.common.EnvConfig;
import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigMenuDeal;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.data.PhoneMasker;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.dialog.PhotoSelectPopup;
import gw.com.android.ui.dialog.TouristLoginDialog;
import gw.com.android.ui.share.ShareHelper;
import gw.com.android.ui.share.image.BitmapUtil;
import gw.com.android.ui.views.AccountLockingView;
import gw.com.android.ui.views.CommonTitleBar;
import gw.com.android.ui.views.WebProgress;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;
import java.net.URLConnection;
import java.util.Map;
import java.util.Timer;
import java.util.TimerTask;

import javax.net.ssl.HostnameVerifier;
import javax.net.ssl.HttpsURLConnection;
import javax.net.ssl.SSLPeerUnverifiedException;
import javax.net.ssl.SSLSession;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.SSLSocketFactory;

import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.app.SessionStore;
import www.com.library.util.DisplayUtil;
import www.com.library.util.NetworkUtils;
import www.com.library.util.PermissionRequester;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.LoadingDialog;
import www.com.library.view.X5WebView;

@SuppressWarnings("ALL")
public class WebFragment extends PushMsgTabFragment implements View.OnClickListener {
    /**
     * onActivityResult exempts this request code from its generic non-OK cancel. Any result other
     * than RESULT_OK for it is reported to the page through sendFaceVerifyResult(false, null,
     * null).
     */
    public static final int REQUEST_CODE_MEGLIVE = 116;
    /**
     * Read from the "fromType" argument in onCreate. When arguments exist but lack the key, getInt
     * returns 0 and replaces this initial 1. ResultByJsMobi posts an RxBus event for 1 and sets
     * RESULT_OK on the host for 2.
     */
    private int fromType = 1;
    private String fromPage = "";
    /**
     * Static, so one value is shared by every instance. Only the bridge's getUserAccount writes
     * it.
     */
    public static String getUserTempAccount = "";
    /**
     * Created in initLayoutView and added to mWebViewLayout rather than bound from the layout.
     * destroyWebView nulls it, so later callers check for null.
     */
    X5WebView webView;
    public CommonTitleBar mTitleBarFragment;
    View topView;
    View mProgressView;
    View mErrorView;
    View netErrorLayoutReturn;
    AccountLockingView mAccountLockingView;
    LinearLayout mWebViewLayout;
    ImageView ivWebFunType;
    ImageView ivWebServise;
    RelativeLayout rlWebBottomFunc;
    WebProgress progressbar;
    ImageView webBackImage;
    /**
     * One-shot load timeout. initTimerTask schedules it on timer, and cancelTask cancels it and
     * clears the field. onDestroy cancels and nulls timer itself.
     */
    public TimerTask task;
    public java.util.Timer timer = new Timer();
    /**
     * Set when the timeout fires and reset in initTimerTask. While it is true, onFinishedPage
     * leaves the error layout showing even if the page finishes later.
     */
    protected boolean loadTimedOut = false;
    Unbinder unbinder;
    public String url;
    protected String key; //标识是首页传递来的哪个tab
    /**
     * Both are filled by loadConfigUrls from the config object. optString gives an empty string
     * for a missing key, and both fields stay null if reading the config throws.
     */
    protected String h5DetailUrl;
    protected String cryptoUatUrl;
    SwitchAccountHandler switchAccountHandler;
    private PermissionRequester permissionRequester;
    private PhotoSelectPopup imageSourceDialog;
    public ValueCallback<Uri[]> mUploadMsgForAndroid5;
    private ValueCallback<Uri> fileUploadCallback;
    private Intent sourceIntent;
    private String cameraImagePath; //保存拍照的路径
    HttpDnsService httpDnsService;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @SuppressWarnings("unused")
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            try {
                if (msg.what == 1) {// 这里加载超时，跳转到错误页面。

                    // The flag is raised first so that a page finishing after the timeout does not
                    // hide the error layout again (see onFinishedPage).
                    loadTimedOut = true;

                    cancelTask();

                    //当前fragment可见
                    if (isResumed() && !isHidden() && getActivity() != null) {
                        // The toast appears only while the fragment is resumed, visible and
                        // attached. The error layout below is switched on in every case.
                        showToastPopWindow(ConfigUtil.instance().getErrorConfigObject().optString("1012"));
                    }

                    mProgressView.setVisibility(View.GONE);
                    mErrorView.setVisibility(View.VISIBLE);
                    hideLoading();
                    webView.setVisibility(View.GONE);
                }
            } catch (Exception e) {
                Logger.printException("加载网页异常！", e);
            }
        }
    };

    private boolean hasTitle = false;
    private boolean pageFinishLogin = false;//网页是否加载完毕后开始登录
    public String title = "";

    public ItemDetail mItem;

    /**
     * Shows a toast for the share results 1011, 1012 and 1013. On failure msg.obj is appended to
     * the failure text. Any exception from the toast is swallowed.
     */
    private Handler shareHandler = new Handler() {
        public void handleMessage(Message msg) {
            try {
                switch (msg.what) {
                    case 1011://分享成功
                        showToastPopWindow(AppMain.getAppString(R.string.app_share_success));
                        break;
                    case 1012://分享失败
                        showToastPopWindow(AppMain.getAppString(R.string.app_share_fail) + msg.obj);
                        break;
                    case 1013://分享取消
                        showToastPopWindow(AppMain.getAppString(R.string.app_share_cancel));
                        break;
                }
            } catch (Exception e) {

            }
        }
    };

    /**
     * Holds the last address passed to overrideUrlLoading, which also drives the bottom bar from
     * it.
     */
    public String internalUrl = ""; //对应的url
    /** The page the web view shows, as onPageStarted last gave it; null until a page has started. */
    volatile String pageUrl;

    public WebFragment() {
    }

    /**
     * A failure here only prints the stack trace and leaves both fields at their previous values.
     */
    private void loadConfigUrls() {
        try {
            h5DetailUrl = ConfigUtil.instance().mConfigObject.optString("h5_detail");
            cryptoUatUrl = ConfigUtil.instance().mConfigObject.optString("app_cryptouat");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置进度条偏移量
     *
     * @param offsetDp
     */
    private void setProgressBarOffset(int offsetDp) {
        // Converts dp to pixels using the screen density. For example, -50 dp at density 3.0 gives
        // -150 px, which lifts the progress bar by 150 pixels.
        float pixel = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, offsetDp, getResources().getDisplayMetrics());
        progressbar.setTranslationY(pixel);
    }

    /**
     * Called by the binder's debounced click on the back image. It closes the whole host activity,
     * not just the fragment, and does nothing when detached.
     */
    public void webBackImage() {
        FragmentActivity ac = getActivity();
        if (ac != null)
            ac.finish();
    }

    public static WebFragment newInstance() {
        // The empty arguments bundle keeps getArguments non-null in onCreate, so every field read
        // there takes the Bundle default: null for strings and the item, false for booleans and 0
        // for fromType.
        WebFragment fragment = new WebFragment();
        Bundle args = new Bundle();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle saveedInstanceState) {
        super.onCreate(saveedInstanceState);

        if (getArguments() != null) {
            // Missing keys read as null, false or 0, so a fragment started without "url" loads
            // nothing in initLayoutView.
            url = getArguments().getString("url");

            AppLogger.log("WebFragment", "onCreate=url=" + url);
            key = getArguments().getString("key");
            title = getArguments().getString("title");
            mItem = getArguments().getParcelable("item");
            hasTitle = getArguments().getBoolean("hasTitle");
            pageFinishLogin = getArguments().getBoolean("pageFinishLogin");
            fromType = getArguments().getInt("fromType");
            getArguments().getBoolean("isShowProgressView", true); //是否显示进度
            fromPage = getArguments().getString("fromPage");
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveedInstanceState) {
        // The binding below looks up views in mRootView, so mRootView must already hold the
        // inflated layout when super returns.
        super.onCreateView(inflater, container, saveedInstanceState);
        // The unbinder is kept so that onDestroyView can null the bound fields.
        unbinder = ButterKnife.bind(this, mRootView);
        loadConfigUrls();
        return mRootView;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_sys_webview;
    }

    @Override
    protected void initLayoutView() {
        ButterKnife.bind(this, mRootView);
        // Holds the fragment weakly. The bridge's ResultByJs(4) sends it a message that starts an
        // account switch.
        switchAccountHandler = new SwitchAccountHandler(this);

        // The cast assumes the host is a BaseActivity. The same object is the X5WebView's context
        // and receives the status bar update.
        BaseActivity act = (BaseActivity) getActivity();
        webView = new X5WebView(act);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        mWebViewLayout.addView(webView, params);
        webView.setBackgroundResource(R.color.color_e);
        if (act != null) {
            act.updateStatusBar(false);
        }
        // Consulted last in overrideUrlLoading, after every built-in URL rule has failed to match.
        pageHelper = new UrlInterceptor();
        Logger.info("WebFragment", "ishasTitle");
        if (hasTitle) {
            Logger.info("hasTitle");
            mTitleBarFragment.setLeftButtonVisible(false);
            mTitleBarFragment.setAppTitleBold(title);
            mTitleBarFragment.setRightButtonContent(R.mipmap.a_nav_refresh, 0);
            // The left button is hidden just above, so its branch only re-evaluates the bottom bar
            // for the fragment's own url. The right button reloads that url through refreshView.
            mTitleBarFragment.setBtnClickListener(new ButtonClickListener() {
                @Override
                public void onBtnClick(int viewID) {
                    Logger.info("onBtnClick=" + viewID);
                    switch (viewID) {
                        case R.id.title_left_btn:
                            Logger.info("点击返回");
                            updateBottomBar(url);
                            break;
                        case R.id.title_right_btn:
                            refreshView();
                            break;
                    }
                }
            });

            mTitleBarFragment.setVisibility(View.VISIBLE);
            webBackImage.setVisibility(View.GONE);
        } else {
            Logger.info("!ishasTitle");
            mTitleBarFragment.setVisibility(View.GONE);
            webBackImage.setVisibility(View.VISIBLE);
        }
        // When the host activity shows its own title bar, the floating back image is hidden and
        // the progress bar is moved up by 50 dp.
        if (getActivity() != null && getActivity() instanceof BaseActivity) {
            BaseActivity act1 = (BaseActivity) getActivity();
            LinearLayout titleBar = act1.mTitleBar;
            if (titleBar != null && titleBar.getVisibility() == View.VISIBLE) {
                webBackImage.setVisibility(View.GONE);
                setProgressBarOffset(-50);
            }
        }

        if ("home".equals(this.key)) {
            topView.setVisibility(View.VISIBLE);
        }

        // The error layout doubles as a retry button. UiUtils.isFastClick filters rapid repeat
        // taps, so one tap starts one reload and one timeout task.
        mErrorView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 快速双击过滤
                if (UiUtils.isFastClick()) {
                    return;
                }
                refreshView();
            }
        });
        netErrorLayoutReturn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getActivity().finish();
            }
        });

        // Buttons of the account-locking panel. The first opens the password-reset web page with a
        // back button; the second opens customer service.
        mAccountLockingView.setBtnClickListener(new AccountLockingView.OnBtnClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                switch (viewID) {
                    case R.id.tv_tip1://重置登录密码
                        ItemDetail forgetPwdDetail = new ItemDetail();
                        forgetPwdDetail.setValue("key", "forgetPwd");
                        forgetPwdDetail.setValue("type", "url");
                        forgetPwdDetail.setValue("title", AppMain.getAppString(R.string.forget_title));
                        ActivityManager.showWebPageActivity(getActivity(),forgetPwdDetail, AppMain.getAppString(R.string.btn_back),true);
                        break;
                    case R.id.tv_tip2://联系客服
                        ConfigSettingDeal mDeal = new ConfigSettingDeal();
                        mDeal.getInterFaceKf5(getActivity(), true);
                        break;
                }
            }
        });

        // The bar starts at 10 so that it shows movement before the first onProgressChanged
        // callback arrives.
        this.progressbar.startLoading();
        this.progressbar.setGradient(WebProgress.defaultColor, WebProgress.defaultColor);
        this.progressbar.setProgress(10);

        // When offline at creation, the error layout is shown and the bar stopped right away,
        // because loadView will only toast and return without loading.
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            mProgressView.setVisibility(View.GONE);
            mErrorView.setVisibility(View.VISIBLE);
            hideLoading();
            // 停止进度条
            if (this.progressbar != null) {
                this.progressbar.finish();
            }
        } else {
            mErrorView.setVisibility(View.GONE);
        }
        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                // The flag is set on the host window, so it affects every view in the activity.
                // Failures are only printed.
                getActivity().getWindow().setFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED, WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Makes sure the directory for camera captures exists before any page can request a file
        // upload.
        ensureImageDirectory();
        // Settings, the bridge and both clients are installed before url is loaded, so the first
        // page already has them.
        configWebView();
        // Appends the device id, "from=app" and a login flag. Account type 0 counts as logged out
        // and any other type as logged in. For example, a url ending in "?a=1" with type 0 gains
        // "&deviceId=<id>&from=app&login=false", while a url with no "?" gets "?" as its first
        // separator.
        if (url != null && url.length() > 0) {
            if (GTConfig.instance().getAccountType() == 0) {
                if (url.contains("?")) {
                    this.url = this.url + "&deviceId=" + DisplayUtil.getInstance().getDeviceId(getActivity()) + "&from=app&login=false";
                } else {
                    this.url = this.url + "?deviceId=" + DisplayUtil.getInstance().getDeviceId(getActivity()) + "&from=app&login=false";
                }


            } else {
                if (url.contains("?")) {
                    this.url = this.url + "&deviceId=" + DisplayUtil.getInstance().getDeviceId(getActivity()) + "&from=app&login=true";
                } else {
                    this.url = this.url + "?deviceId=" + DisplayUtil.getInstance().getDeviceId(getActivity()) + "&from=app&login=true";
                }
            }
        }
        // Any url reaching this test is non-empty, so the step above has already added a "?". That
        // makes "&" the right separator for the phone number.
        if (url != null && (url.contains("active/invit-app-bg") || url.contains("active/invit-app-hy"))) {
            url = url + "&phone=" + GTConfig.instance().getLoginPhone();
        }
        AppLogger.log("WebFragment", "拼接=url=" + url);
        // Posting defers the load until this method has returned, so the setup below, including
        // cookie sync and the bottom bar, runs first.
        webView.post(new Runnable() {
            @Override
            public void run() {
                loadView();
            }
        });
        // createInstance must come before any getInstance call, including the stopSync in
        // destroyWebView.
        CookieSyncManager.createInstance(getActivity());
        CookieSyncManager.getInstance().sync();
        updateBottomBar(url);
        ConfigMenuDeal menuDeal = new ConfigMenuDeal();
        menuDeal.getFoStartPage();
        // An invite-friends URL opens the native invite screen and closes the host instead of
        // showing the page here.
        if (shouldOpenInviteFriends(url)) {
            act.finish();
            return;
        }
    }

    /**
     * The bar appears only on the new-customer activity page. Its icon depends on whether the
     * account type is 0, and the deposit item is cached here for onClick. The isAdded check
     * matters because web callbacks can arrive after the fragment is detached.
     */
    private void updateBottomBar(String url) {
        if (!isAdded()) {
            return;
        }
        if (url != null && url.contains("active/active-app/index.html")) {
            Logger.info("WebFragment", "是否是新客活动");
            rlWebBottomFunc.setVisibility(View.VISIBLE);
            depositItem = new ConfigSettingDeal().getItemValue("deposit");
            if (GTConfig.instance().getAccountType() == 0) {
                ivWebFunType.setImageResource(R.mipmap.ic_web_account);
            } else {
                ivWebFunType.setImageResource(R.mipmap.ic_web_to_money);
            }
            ivWebFunType.setOnClickListener(this);
            ivWebServise.setOnClickListener(this);
        } else {
            rlWebBottomFunc.setVisibility(View.GONE);
        }
    }

    /**
     * Only logs the url, and only while the fragment is attached. The title argument is not used.
     */
    protected void logPageLoad(String url, String title) {
        if (!isAdded()) {
            return;
        }
        Logger.error("dbg-web-fragment", url);

    }

    /**
     * 页面开始加载后回调，子类可重写
     *
     * @param url 完整的URL
     */
    protected void onPageUrlChanged(String url, String title) {
    }

    @Override
    public void onSendQuote() {
        // Requests a quote subscription for the codes DataManager returns for index 0.
        AppTerminal.instance().sendQuoteSubscribe(DataManager.instance().getQuoteSubscribeCode(0));
    }

    @SuppressLint("JavascriptInterface")
    private void configWebView() {

        X5WebView.setSmallWebViewEnabled(true);
        webView.initWebView(webView);
        WebSettings webSetting = webView.getSettings();
        webSetting.setDisplayZoomControls(false);
        //屏蔽WebView有关缩放的图标
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true); //启动H5的缓存
        webSetting.setDomStorageEnabled(true);
        // JavaScript must be on for the "isNative" bridge below. A page calls it as, for example,
        // isNative.ResultByJs(2) to close the host.
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true); //允许定位
        webSetting.setBlockNetworkImage(false); //不阻塞图片加载
        webSetting.setSavePassword(false); //不保存密码
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        // getDir with mode 0 (private) creates the directory when it is absent, so these paths
        // exist before the web view uses them.
        webSetting.setAppCachePath(getActivity().getDir("appcache", 0).getPath()); //启动应用缓存
        webSetting.setDatabasePath(getActivity().getDir("databases", 0).getPath()); //设置数据库缓存路径
        webSetting.setGeolocationDatabasePath(getActivity().getDir("geolocation", 0).getPath()); //设置定位的数据库路径
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND); //设置我们的插件状态
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            webSetting.setMixedContentMode(android.webkit.WebSettings.MIXED_CONTENT_ALWAYS_ALLOW);
        }
        // The bridge holds the fragment through a weak reference, so the web view does not keep
        // the fragment alive.
        webView.addJavascriptInterface(new JsBridge(this), "isNative");

        webView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageStarted(final com.tencent.smtt.sdk.WebView webView, String url, Bitmap favicon) {
                super.onPageStarted(webView, url, favicon);
                // Recorded before anything else so that JsBridge.fromAppServer checks calls
                // against the page now loading, not the previous one.
                pageUrl = url;
                Logger.info("WebFragment", "webView-" + webView.getUrl());
                Logger.error("dbg333", "newProgress->" + webView.getUrl());

                // After 100 ms the hook receives the web view's address at that moment, which can
                // differ from the started url after a redirect. The title passed is always empty.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        onPageUrlChanged(webView.getUrl().toString(), "");
                    }
                }, 100);
                showLoading();
            }

            @Override
            public void onPageFinished(final com.tencent.smtt.sdk.WebView view, final String s) {
                // The floating back image is hidden once any page finishes, whatever hasTitle
                // chose.
                webBackImage.setVisibility(View.GONE);
                Logger.debug("PageLoad", "-----onPageFinished");
                if (pageLoadStatusListener != null) {
                    Logger.debug("PageLoad", "-----onPageFinished listener");
                    pageLoadStatusListener.onLoadFinished();
                }
                logPageLoad(s, "");
                hideLoading();
                // onFinishedPage and the super call below receive the fragment's url field, the
                // address it was asked to load. s, the page that actually finished, goes only to
                // logPageLoad.
                onFinishedPage(url);

                // 停止进度条
                if (progressbar != null) {
                    progressbar.finish();
                }
                super.onPageFinished(view, url);
            }

            @Override
            public void onReceivedError(com.tencent.smtt.sdk.WebView view, int errorCode,
                                        String description, String failingUrl) {
                // The error layout is changed only while the fragment is attached, but
                // hasLoadError is set in every case. Exceptions are logged so that the super call
                // still runs.
                try {
                    //截获错误编码之后的事件处理。
                    if (isAdded())
                        onErrorPage();
                    hasLoadError = true;
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.info("WebFragment", "Exception e=" + e.getMessage());
                }
                super.onReceivedError(view, errorCode, description, failingUrl);
            }

            // Order matters here. The fragment's own rules run first and only while it is
            // attached; an exception there falls through. The invite-friends check comes next, and
            // only then does the web view handle the URL itself. Returning true stops the web view
            // from loading it.
            @Override
            public boolean shouldOverrideUrlLoading(com.tencent.smtt.sdk.WebView view, String url) {
                try {
                    if (isAdded() && overrideUrlLoading(url))
                        return true;
                } catch (Exception e) {
                    Logger.info("WebFragment", "Exception=" + e.getMessage());
                }
                if (shouldOpenInviteFriends(url))
                    return true;
                return super.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onReceivedSslError(com.tencent.smtt.sdk.WebView  view, SslErrorHandler handler, SslError error) {
                handler.cancel(); // 证书校验失败时取消请求
            }

        });
        //设置默认的WebChromeClient
        webView.setWebChromeClient(new CustomWebChromeClient());

        com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);

    }

    /**
     * Matches anywhere in the URL, query included. Null or empty input returns false.
     */
    private boolean shouldOpenInviteFriends(String url) {
        if (TextUtils.isEmpty(url)) return false;
        if (url.contains("invitemyfriend")) {
            ActivityManager.openInviteFriends(mActivity, "ActiveFriends");
            return true;
        }
        return false;
    }

    /**
     * Skipped once the host is finishing. Otherwise it cancels the timeout and shows the web view
     * unless the timeout already fired. When pageFinishLogin is set, it pushes the login to the
     * page on every finished page, redirects included.
     */
    public void onFinishedPage(String url) {
        if (getActivity() == null || getActivity().isFinishing()) {
            return;
        }
        cancelTask();
        if (!loadTimedOut) {
            mErrorView.setVisibility(View.GONE);
            webView.setVisibility(View.VISIBLE);
        }
        mProgressView.setVisibility(View.GONE);
        if (pageFinishLogin) {//网页必须加载完毕后在登录，网页上实现功能
            autoLoginWeb();
        }

        Logger.info("WebFragment", "onPageFinished() " + url);
    }

    /**
     * Shared error path for load errors. It hides the spinner, shows the error layout in place of
     * the web view, informs the load listener and stops the bar. The toast appears only while the
     * fragment is visible.
     */
    public void onErrorPage() {
        if (!isAdded())
            return;
        mProgressView.setVisibility(View.GONE);
        //当前fragment可见
        if (isResumed() && !isHidden() && getActivity() != null) {
            showToastPopWindow(ConfigUtil.instance().getErrorConfigObject().optString("1012"));
        }
        Logger.info("加载失败：onReceivedError");
        mErrorView.setVisibility(View.VISIBLE);
        hideLoading();
        webView.setVisibility(View.GONE);
        Logger.debug("PageLoad", "-----onReceivedError");
        if (pageLoadStatusListener != null) {
            Logger.debug("PageLoad", "-----onReceivedError listener");
            pageLoadStatusListener.onLoadError();
        }
        // 停止进度条
        if (progressbar != null) {
            progressbar.finish();
        }
    }

    /**
     * The key test is case-sensitive: "Cookie" and "Cookie2" match, but "cookie" does not.
     */
    private boolean hasCookieHeader(Map<String, String> headerFields) {
        for (Map.Entry<String, String> field : headerFields.entrySet()) {
            if (field.getKey().contains("Cookie")) {
                return true;
            }
        }
        return false;
    }

    /**
     * Any HTTP 3xx code counts as a redirect: 301, 302 and 304 return true, while 299 and 400
     * return false.
     */
    private boolean isRedirectCode(int code) {
        return code >= 300 && code < 400;
    }

    public URLConnection recursiveRequest(String path, Map<String, String> headerFields, String reffer) {
        URL url;
        try {
            url = new URL(path);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            String ip = httpDnsService.getIpByHostAsync(url.getHost());
            if (ip != null) {
                Log.d("WebFragment", "Get IP: " + ip + " for host: " + url.getHost() + " from HTTPDNS successfully!");
                // 通过HTTPDNS获取IP成功，进行URL替换和HOST头设置
                String newUrl = path.replaceFirst(url.getHost(), ip);
                // The new address is path with its first occurrence of the host text replaced by
                // the IP.
                HttpURLConnection tempConn = (HttpURLConnection) new URL(newUrl).openConnection();
                // 设置请求头
                if (headerFields != null) {
                    for (Map.Entry<String, String> field : headerFields.entrySet()) {
                        tempConn.setRequestProperty(field.getKey(), field.getValue());
                    }
                }
                // 设置HTTP请求头Host域
                tempConn.setRequestProperty("Host", url.getHost());
                // The Host header keeps the original name so the server can route the request, and
                // so both the SNI factory and the hostname verifier below can read the name back.
                tempConn.setConnectTimeout(30000);
                tempConn.setReadTimeout(30000);
                // Redirects are followed by hand so that every hop goes through the IP
                // substitution above.
                tempConn.setInstanceFollowRedirects(false);//是否自动重定向
                if (tempConn instanceof HttpsURLConnection) {
                    final HttpsURLConnection httpsURLConnection = (HttpsURLConnection) tempConn;
                    // Sni传入的ip
                    final SniSocketFactory sslSocketFactory = new SniSocketFactory((HttpsURLConnection) tempConn);
                    httpsURLConnection.setSSLSocketFactory(sslSocketFactory);
                    // The certificate is checked against the name in the Host header, falling back
                    // to the URL host, because the URL now holds an IP address.
                    httpsURLConnection.setHostnameVerifier(new HostnameVerifier() {
                        @Override
                        public boolean verify(String hostname, SSLSession session) {
                            // 使用HTTPDNS IP进行网络访问，证书校验的hostname使用Host的值
                            String realHost = httpsURLConnection.getRequestProperty("Host");
                            if (realHost == null) {
                                realHost = httpsURLConnection.getURL().getHost();
                            }
                            return HttpsURLConnection.getDefaultHostnameVerifier().verify(realHost, session);
                        }
                    });
                }
                // Reading the response code opens the connection and, for HTTPS, runs the
                // handshake through the factory above.
                int code = tempConn.getResponseCode();
                if (isRedirectCode(code)) {
                    // A redirect is not followed when the request carries cookie headers; the
                    // method gives up with null.
                    if (hasCookieHeader(headerFields)) {
                        return null;
                    }
                    String location = tempConn.getHeaderField("Location");
                    if (location == null)
                        location = tempConn.getHeaderField("location");
                    if (location != null) {
                        // A relative Location is completed with the original protocol and host.
                        // For example, "/y" after a request to H becomes "<protocol>://H/y".
                        if (!(location.startsWith("http://") || location
                                .startsWith("https://"))) {
                            //某些时候会省略host，只返回后面的path，所以需要补全url
                            URL originalUrl = new URL(path);
                            location = originalUrl.getProtocol() + "://"
                                    + originalUrl.getHost() + location;
                        }
                        Log.e("WebFragment", "code:" + code + "; location:" + location + "; path" + path);
                        // The current path goes in as the third argument, and headerFields are
                        // sent again on the next hop.
                        return recursiveRequest(location, headerFields, path);
                    } else {
                        return null;
                    }
                } else {
                    Log.e("WebFragment", "redirect finish");
                    return tempConn;
                }
            }
        } catch (MalformedURLException e) {
            Log.w("WebFragment", "recursiveRequest MalformedURLException");
        } catch (IOException e) {
            Log.w("WebFragment", "recursiveRequest IOException");
        } catch (Exception e) {
            Log.w("WebFragment", "unknow exception");
        }
        return null;
    }


    /**
     * Builds a JSON object with the customer number and password, encrypts it with the environment
     * key and calls the page's autoLoginForApp function. It returns early when either value is
     * empty. It sends nothing unless the page now shown has the same host as the fragment's url: a
     * current page on host H and a url on host H match, while a redirect to another host stops
     * here. Exceptions are only logged.
     */
    private void autoLoginWeb() {

        try {

            // The account name is used when it is non-empty; the stored current name is the
            // fallback.
            String username = DataManager.instance().mAccount.getString("Name");
            String pwd = GTConfig.instance().mUserPwd;

            if (TextUtils.isEmpty(username)) {
                username = GTConfig.instance().mCurName;
            }

            if (TextUtils.isEmpty(username) || TextUtils.isEmpty(pwd)) {
                return;
            }

            JSONObject jsLoginInfo = new JSONObject();
            jsLoginInfo.put("customerNumber", username);
            jsLoginInfo.put("password", pwd);

            String strInfo = ConfigUtil.instance().Encrypt(jsLoginInfo.toString(), EnvConfig.getEncryptKey());
            // If encryption fails, an empty string is sent rather than the text "null".
            if (strInfo == null) {
                strInfo = "";
            }

            String pageUrl = webView.getUrl();
            if (pageUrl == null || url == null || !TextUtils.equals(Uri.parse(pageUrl).getHost(), Uri.parse(url).getHost())) {
                return;
            }

            // Older API levels use a javascript: URL. Newer ones use evaluateJavascript, whose
            // return value is ignored.
            if (Build.VERSION.SDK_INT < 18) {
                webView.loadUrl("javascript:autoLoginForApp('" + strInfo + "')");
            } else {
                webView.evaluateJavascript("javascript:autoLoginForApp('" + strInfo + "')", new com.tencent.smtt.sdk.ValueCallback<String>() {
                    @Override
                    public void onReceiveValue(String value) {

                    }
                });
            }

            Logger.info("WebFragment", "调用JS进行自动登录！");
        } catch (Exception e) {
            Logger.info(e.getMessage());
        }

    }

    /**
     * 覆盖页面跳转时候的处理方法
     */
    public boolean overrideUrlLoading(String url) {

        // Maps special URLs to native actions. The first matching rule wins, and true means the
        // web view must not load the URL. Rules test with contains, so a marker anywhere in the
        // URL, query included, triggers them. Any exception is swallowed and ends in false, so the
        // web view loads the URL; one example is an .apk link when no activity can view it.
        try {
            // The URL is recorded and the bottom bar updated before any rule runs, so even
            // consumed URLs change them.
            internalUrl = url;
            Logger.info("跳转的URL:" + url);
            updateBottomBar(internalUrl);
            if (!url.contains("active/active-app/index.html")) {
                rlWebBottomFunc.setVisibility(View.GONE);
            }
            // Dial URLs are consumed even when no dialer exists; the failure is only logged.
            if (url != null && url.contains("tel:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    Logger.info("WebFragment", "dial not available: " + anf.getMessage());
                }
                return true;
            }
            // For this chat link, the text from just after the first "uin=" to the end of the URL
            // replaces the placeholder in the app URL, so "...uin=12345" opens chat 12345. If the
            // app is not installed, a dialog is shown instead.
            if (url != null && url.contains("wpa.b.qq.com")) {
                if (DisplayUtil.getInstance().isAppInstalled(getActivity(), "com.tencent.mobileqq")) {
                    String qqUin = url.substring(url.indexOf("uin=") + 4, url.length());
                    String qqUrl = "mqqwpa://im/chat?chat_type=wpa&uin=00000000&version=1".replace("00000000", qqUin);
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(qqUrl));
                    startActivity(intent);
                } else {
                    MessageDialog dialog = MessageDialog.createFromResources(getActivity(), 0, R.string.qq_not_found, R.string.btn_close);
                    dialog.show();
                }
                return true;
            }
            if (url != null && url.contains("mailto:")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse(url));
                    startActivity(intent);
                } catch (ActivityNotFoundException anf) {
                    //当前fragment可见
                    if (isResumed() && !isHidden() && getActivity() != null) {
                        showToastPopWindow(ConfigUtil.instance().getErrorConfigObject().optString("1012"));
                    }
                }
                return true;
            }
            // Any URL containing ".jpg" is consumed and never loaded, so tapping an image link
            // does nothing.
            if (url != null && url.contains(".jpg")) {
                return true;
            }

            // Only a URL that ends in ".apk" qualifies; it is handed to whatever app can view it.
            if (url != null && url.endsWith(".apk")) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                return true;
            }

            /**
             * 如果是这些url地址，我们需要处理登录不登录的问题
             */
            if (url != null && url.contains("https://btnlogin.com/")) {
                // The text after the marker prefix is passed to the presenter as the login
                // payload.
                String btnlogin = url.replace("https://btnlogin.com/", "");

                LoginPresenter mPresenter = new LoginPresenter(getActivity());
                mPresenter.handleWebAutoLogin(btnlogin, (BaseActivity) getActivity());
                return true;
            }
            if (url != null && url.contains("https://updatepwdlogin.com/")) {
                String btnlogin = url.replace("https://updatepwdlogin.com/", "");
                LoginPresenter mPresenter = new LoginPresenter(getActivity());
                mPresenter.handleWebAutoLogin(btnlogin, (BaseActivity) getActivity());
                return true;
            }
            // Returns false at once, so the web view loads this URL and none of the later rules
            // are tried.
            if (url != null && url.contains("http://fengxiang/")) {
                return false;
            }


            if (url != null && url.contains("https://qqservice.com/")) {
                ConfigSettingDeal mDeal = new ConfigSettingDeal();
                mDeal.getInterFaceKf5(getActivity(), true);
                return true;
            }
            // The stored account type is switched to 1 before going back to login.
            if (url != null && url.contains("https://gologin")) {
                GTConfig.instance().setAccountType(1);
                ActivityManager.backLogin(getActivity(), false);
                return true;
            }
            if (url != null && url.contains("https://godeposit")) {
                // Account types 0 and 2 get the tourist-login dialog; any other type opens the
                // deposit page.
                if (GTConfig.instance().getAccountType() == 0 || GTConfig.instance().getAccountType() == 2) {
                    TouristLoginDialog.showDialog(getActivity(), ConfigUtil.instance().getErrorConfigObject().optString("1014"));
                    return true;
                }
                ConfigSettingDeal mSettingDeal = new ConfigSettingDeal();
                ActivityManager.showWebPageActivity(getActivity(), mSettingDeal.getItemValue("deposit"), AppMain.getAppString(R.string.btn_back), false);
                return true;
            }

            if (url != null && url.contains("http://goquote/")) {
                // Every activity except MainActivity is finished first. The main activity is then
                // looked up in SessionStore under its class name plus the current seqIndex, and
                // switched to its quote tab when found.
                ActivityStack.getInstance().finishAllExcept(MainActivity.class.getSimpleName());
                MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
                if (mainActivity != null) {
                    mainActivity.switchTab("quote", "");

                }
                return true;
            }

            //跳转直播间
            if (url != null && url.contains("chat.trading.example/fxstudio?indexurl=true")) {
                // Same lookup as above, but it switches to the video tab without closing other
                // activities.
                MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
                if (mainActivity != null) {
                    mainActivity.switchTab("video", "");

                }
                return true;
            }
            if (url != null && url.contains("platformapi/startapp")) {
                // The parsed intent is limited to activities that accept browsable intents, and
                // any explicit component in the URL is dropped before it starts. A parse or start
                // failure is only printed, and the URL is still consumed.
                Intent intent;
                try {
                    intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    intent.setComponent(null);
                    startActivity(intent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return true;
            }

            // Both account-URL checks open the same account screen with argument 4.
            if (isNewAccountUrl(url)) {
                ActivityManager.showOpenAccount(getActivity(), 4);
                return true;
            }

            /**
             * 体验的url地址
             */
            if (isDemoAccountUrl(url)) {
                ActivityManager.showOpenAccount(getActivity(), 4);
                return true;
            }
            // This differs from the earlier check only in letter case. contains is case-sensitive,
            // so each spelling needs its own test.
            if (url != null && url.contains("https://qqService.com/")) {
                new ConfigSettingDeal().getInterFaceKf5(getActivity(), true);
                return true;
            }
            // The deposit and withdrawal pages come from the settings items "deposit" and "draw".
            if (url != null && url.contains("https://cunkuan")) {
                ItemDetail item = new ConfigSettingDeal().getItemValue("deposit");
                ActivityManager.showWebPageActivity(getActivity(), item, AppMain.getAppString(R.string.btn_back), false);
                return true;
            }
            if (url != null && url.contains("https://qukuan")) {
                ItemDetail item = new ConfigSettingDeal().getItemValue("draw");
                ActivityManager.showWebPageActivity(getActivity(), item, AppMain.getAppString(R.string.btn_back), false);
                return true;
            }
            //交给url拦截器处理
            if (pageHelper.handleUrl(getActivity(), url)) {
                return true;
            }
            // The interceptor's scan-pay handler gets the last turn, after its general handleUrl
            // has declined.
            if (pageHelper.handleScanPayUrl((BaseActivity) getActivity(), url)) {
                return true;
            }
        } catch (Exception e) {

        }
        // Reached when no rule matched or an exception was swallowed; the web view then loads the
        // URL itself.
        return false;
    }

    private boolean isNewAccountUrl(String url) {
        return url != null && (url.contains("https://oa.trading.example/zh/nzMobileAccount.html")
                || url.contains("https://oa.trading.example/zh/nzAccount.html")
                || url.contains("rcfd_accountt")
                || url.contains("https://oa.trading.example/zh/nzMobileAccount.html"));
    }

    private boolean isDemoAccountUrl(String url) {
        return url != null && (url.contains("https://oa.trading.example/zh/mobile-demo-account.html")
                || url.contains("https://oa.trading.example/zh/demo-account.html")
                || url.contains("https://oa.trading.example/zh/demo-account-gts2.html")
                || url.contains("https://oa.trading.example/zh/mobile-demo-account.html")
                || url.contains("rcfd_accountt")
                || url.contains("https://oa.trading.example/zh/related-demo-app-account-open.html"));
    }

    @Override
    protected void initViewData() {

    }

    /**
     * When the fragment is shown again, the status bar is refreshed and, with pageFinishLogin, the
     * login is pushed to the page again.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (!hidden) {
            BaseActivity act = (BaseActivity) getActivity();
            if (act != null) {
                act.updateStatusBar(false);
            }
            if (pageFinishLogin) {//网页必须加载完毕后在登录，网页上实现功能
                autoLoginWeb();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
    }

    /**
     * After unbinding, the bound view fields are null while the web view lives on until onDestroy,
     * so view callbacks arriving in between must null-check those fields.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }

    /**
     * 销毁WebView
     */
    private void destroyWebView() {
        // Removes the web view from its parent, turns JavaScript off, clears history and children,
        // and removes the client so no page callbacks follow. It then stops cookie sync and
        // destroys the view. Any throwable is only printed.
        try {
            if (webView != null) {
                ViewParent parent = webView.getParent();
                if (parent != null) {
                    ((ViewGroup) parent).removeView(webView);
                }
                webView.getSettings().setJavaScriptEnabled(false);
                webView.clearHistory();
                webView.clearView();
                webView.removeAllViews();
                webView.stopLoading();
                webView.removeAllViewsInLayout();
                webView.removeAllViews();
                webView.setWebViewClient(null);
                CookieSyncManager.getInstance().stopSync();
                webView.destroy();
                webView = null;
            }
        } catch (Throwable t) {
            t.printStackTrace();
        }
    }

    /**
     * Handles the two bottom-bar icons. Account type 0 opens the account screen, type 2 shows a
     * switch-account toast, and any other type opens depositItem, which updateBottomBar set when
     * it showed the bar.
     */
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_web_fun_type:
                if (GTConfig.instance().getAccountType() == 0) {
                    ActivityManager.showOpenAccount(this.mActivity, 4);//新开户界面
                }
                //当前是模拟用户toast提示
                else if (GTConfig.instance().getAccountType() == 2) {
                    showToast(mActivity.getString(R.string.web_fragment_switch_account_tips));
                } else {
                    ActivityManager.showWebPageActivity(getActivity(), depositItem, AppMain.getAppString(R.string.btn_back), false);
                }
                break;
            case R.id.iv_web_servise:
                AppLogger.log("kf5测试", "getInterFaceKf5");
                ConfigSettingDeal mDeal = new ConfigSettingDeal();
                mDeal.getInterFaceKf5NoFastDouble(getActivity(), true);
                break;
        }
    }

    /**
     * Cached by updateBottomBar; null until the bar has been shown once.
     */
    private ItemDetail depositItem;

    /**
     * 进度变化
     * <p>参数newProgress代表当前加载的进度，取值范围为0到100。</p>
     * <p>Report the progress of loading of the current window.</p>
     */
    private void updateProgress(int newProgress) {
        // Once the error layout is visible, the bar is finished instead of advanced. Above 70 the
        // floating back image is hidden: progress 75 hides it, 70 does not.
        Logger.error("dbg333", "newProgress->" + newProgress);
        if (progressbar != null) {
            if (mErrorView != null && mErrorView.getVisibility() == View.VISIBLE) {
                // 如果页面加载失败，停止进度条
                progressbar.finish();
            } else {
                progressbar.setWebProgress(newProgress);
            }
        }
        //如果加载进度比较高 则隐藏
        if (newProgress > 70 && webBackImage != null && webBackImage.getVisibility() == View.VISIBLE) {
            webBackImage.setVisibility(View.GONE);
        }

    }

    /**
     * When offline it only toasts and returns, leaving the current error state as it is. Otherwise
     * it hides the error layout and starts the 60-second timeout before loading. A page that
     * neither passes 70 percent progress nor finishes in that time therefore ends on the error
     * layout.
     */
    public void loadView() {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            showToastPopWindow(getString(R.string.network_error));
            return;
        }

        if (mErrorView != null) {
            mErrorView.setVisibility(View.GONE);
        }

        initTimerTask();
        if (webView != null) {
            webView.loadUrl(url);
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 点击刷新按钮刷新当前页面
     */
    public void refreshView() {
        // Reloads the fragment's original url, not the page currently shown.
        loadView();

    }

    /**
     * 初始化计时器
     */
    public void initTimerTask() {
        // Resets the timeout flag, cancels any pending task and schedules a new one that fires
        // after 60000 ms (60 s). Timer.schedule throws if the timer was cancelled, and after
        // onDestroy the timer is null; both cases land in the catch and are only logged.
        try {

            loadTimedOut = false;

            cancelTask();
            task = new TimerTask() {

                @Override
                public void run() {
                    // Runs on the timer's own thread, so it only posts message 1 to handler.
                    handler.sendEmptyMessage(1);
                }
            };

            timer.schedule(task, 60000L);
        } catch (Exception e) {
            Logger.printException("初始化定时任务异常！", e);
        }
    }

    /**
     * 取消计时器
     */
    public void cancelTask() {
        // Cancelling a TimerTask that has already run has no effect. Clearing the field lets the
        // next initTimerTask start fresh.
        if (task != null) {
            task.cancel();
            task = null;
        }
    }

    /**
     * 让原生支持向前导航
     */
    public boolean onBackPressed() {
        // Returns true when the web view consumed the press. It acts only when the fragment is the
        // visible page and has history. On the live chat page it leaves instead, sending a
        // MainActivity host to the launcher and finishing any other host. When the fragment is
        // detached, the press is still reported as consumed.
        if (webView != null && this.getUserVisibleHint() && webView.canGoBack()) {
            if (isAdded()) {
                String url = webView.getUrl();
                if (!TextUtils.isEmpty(url) && url.contains("onlinecustomer-service.support-desk.example/live800/chatClient/chatbox.jsp")) {
                    FragmentActivity activity = getActivity();
                    if (activity instanceof MainActivity) {
                        ((MainActivity) activity).goToLauncher();
                    } else {
                        activity.finish();
                    }
                    return true;
                }
                webView.goBack();
            }
            return true;
        }

        return false;
    }

    /**
     * The web view is destroyed first and the login presenter released. The timer is then stopped
     * and both handlers cleared, so an already queued timeout or share message cannot reach the
     * views. Failures here are only logged.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        destroyWebView();
        if (loginPresenter != null) {
            loginPresenter.release();
            loginPresenter = null;
        }
        try {
            cancelTask();
            if (timer != null) {
                timer.cancel();
                timer = null;
            }
            if (handler != null) {
                handler.removeCallbacksAndMessages(null);
                handler = null;
            }

            if (shareHandler != null) {
                shareHandler.removeCallbacksAndMessages(null);
                shareHandler = null;
            }
        } catch (Exception e) {
            Logger.info("onDestroy()异常！", e.getMessage());
        }
    }

    private void ensureImageDirectory() {
        String newPath = CameraUtil.getImageDir();
        File imageDirectory = new File(newPath);
        if (!imageDirectory.exists()) {
            imageDirectory.mkdirs();
        }
    }

    /**
     * 请求相机权限
     */
    private void requestCameraPermission() {
        // Request code 5 goes to the requester, which gets the answer through
        // onRequestPermissionsResult. A refusal completes the page's chooser with null.
        permissionRequester = new PermissionRequester();
        permissionRequester.requestPermission(this, Manifest.permission.CAMERA, 5, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                openCamera();
            }

            @Override
            public void onRefused() {
                cancelFileChooser();
            }
        });
    }

    /**
     * 打开相机
     */
    private void openCamera() {
        try {
            // The capture path is stored before the camera starts so that onActivityResult can
            // fall back to it when the result carries no usable path. The request code is 4.
            cameraImagePath = CameraUtil.newImagePath();
            Intent captureIntent = CameraUtil.getCaptureIntent(getContext(), cameraImagePath);
            startActivityForResult(captureIntent, 4);
        } catch (Exception e) {
            cancelFileChooser();
        }
    }

    /**
     * 打开相册
     */
    private void openGallery() {
        try {
            // The pick intent is stored because getPathFromResult in onActivityResult needs it.
            // The request code is 3.
            sourceIntent = CameraUtil.getPickImageIntent();
            startActivityForResult(sourceIntent, 3);
        } catch (Exception e) {
            cancelFileChooser();
        }
    }

    /**
     * 显示选择对话框
     */
    private boolean showFileChooser() {
        // The popup is created once and reused, but its listener is replaced on every call.
        // Returning true tells the web view that the app will answer its callback, through the
        // camera, the gallery or cancelFileChooser.
        if (imageSourceDialog == null) {
            imageSourceDialog = new PhotoSelectPopup(getActivity(), getActivity().getWindow().getDecorView());
        }
        PhotoSelectPopup.PopupActionListener listener = new PhotoSelectPopup.PopupActionListener() {
            @Override
            public void onTakePhoto() {
                requestCameraPermission();
            }

            @Override
            public void onSelectImage() {
                openGallery();
            }

            @Override
            public void onCancel() {
                cancelFileChooser();
            }
        };
        imageSourceDialog.setListener(listener);
        imageSourceDialog.showPopup();
        return true;
    }

    /**
     * 取消文件选择
     */
    private void cancelFileChooser() {
        // Answers the pending chooser with null, preferring the single-file callback when both are
        // set. The callback is cleared so it cannot be answered twice.
        if (fileUploadCallback != null) {
            fileUploadCallback.onReceiveValue(null);
            fileUploadCallback = null;
        } else if (mUploadMsgForAndroid5 != null) {
            mUploadMsgForAndroid5.onReceiveValue(null);
            mUploadMsgForAndroid5 = null;
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (permissionRequester != null) {
            permissionRequester.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    /**
     * A non-OK result cancels the chooser, except for REQUEST_CODE_MEGLIVE. For 3 (gallery) and 4
     * (camera), the path comes from the result and falls back to cameraImagePath; if neither names
     * an existing file, the chooser is cancelled. Every pending callback gets the file URI, the
     * multi-file one as a one-element array.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode != Activity.RESULT_OK && requestCode != REQUEST_CODE_MEGLIVE) {
            cancelFileChooser();
            return;
        }

        if (requestCode == 3 || requestCode == 4) {
            try {
                if (fileUploadCallback != null || mUploadMsgForAndroid5 != null) {
                    String path = CameraUtil.getPathFromResult(getActivity(), sourceIntent, data);
                    if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                        path = cameraImagePath;
                        if (TextUtils.isEmpty(path) || !new File(path).exists()) {
                            cameraImagePath = null;
                            Log.e("WebFragment", "sourcePath empty or not exists.");
                            cancelFileChooser();
                            return;
                        }
                    }

                    Uri result = Uri.fromFile(new File(path));

                    if (fileUploadCallback != null) {
                        fileUploadCallback.onReceiveValue(result);
                    }
                    if (mUploadMsgForAndroid5 != null) {
                        mUploadMsgForAndroid5.onReceiveValue(new Uri[]{result});
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

        } else if (requestCode == REQUEST_CODE_MEGLIVE) {
            // RESULT_OK is -1, so any other code counts as a cancelled face check.
            if (resultCode != -1) {
                Logger.info("meglive", "cancel meglive... ");
                sendFaceVerifyResult(false, null, null);
            }
        }
    }

    /**
     * 向web页面发送人脸识别结果
     *
     * @param isSuccess 返回人脸识别是否成功
     * @param errMsg    错误信息
     * @param bestImg   若失败，该字段为空
     */
    private void sendFaceVerifyResult(boolean isSuccess, String errMsg, byte[] bestImg) {
        // The values are embedded as they are. For example, (false, null, null) runs
        // "javascript:setFaceVerifyResult(false,'null','null')", because null concatenates as the
        // text "null".
        Logger.info("meglive", "sendMegLiveResult isSuccess = " + isSuccess);
        if (webView != null) {
            // 图片Base64编码
            String bestImgEncoded = bestImg == null ? null : Base64.encodeToString(bestImg, Base64.NO_WRAP);
            // web页面回调方法
            webView.loadUrl("javascript:setFaceVerifyResult(" + isSuccess + ",'" + errMsg + "','" + bestImgEncoded + "')");
        }
    }

    @JavascriptInterface
    public void shareContent(String title, String content, String url, String imageUrl) {
        Logger.info("分享的内容shareContent ：title == " + title + ", content = " + content + ", url = " + url + ", imageUrl = " + imageUrl);
        if (getActivity() != null && !getActivity().isFinishing()) {
            return;
        }
    }

    /**
     * Returns a JSON string with the account, account type, channel, first-login flag,
     * real-account flag and version code. firstLogin defaults to true and is read from the
     * per-account key only when an account name exists; account "u1" reads "u1_localFirstLogin".
     */
    @JavascriptInterface
    public String getInfo() {
        JSONObject json = new JSONObject();
        String account = DataManager.instance().mAccount.getString("Name");
        int accountType = GTConfig.instance().getAccountType();
        String channel = new ChannelReader().getChannel(AppMain.getApp());
        int appVerCode = DisplayUtil.getInstance().getVersionCode(AppMain.getApp());
        boolean firstLogin = true;
        if (!TextUtils.isEmpty(account)) {
            firstLogin = GTConfig.instance().getBooleanValue(account + "_localFirstLogin", true);
        }
        boolean hasReal = GTConfig.instance().getBooleanValue("realAccountLogined", false);
        try {
            json.put("account", account);
            json.put("accountType", accountType);
            json.put("channel", channel);
            json.put("firstLogin", firstLogin);
            json.put("hasReal", hasReal);
            json.put("appVerCode", appVerCode);
        } catch (JSONException e) {
            Logger.info("WebFragment getInfo", e.getMessage());
        }
        return json.toString();
    }

    @JavascriptInterface
    public void megLive() {
        Logger.info("meglive", "invoked");
        permissionRequester = new PermissionRequester();
        permissionRequester.requestPermission(this, Manifest.permission.CAMERA, 5, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
            }

            @Override
            public void onRefused() {
            }
        });
    }

    /**
     * The object pages see as "isNative". Each acting method fetches the fragment through the weak
     * reference and returns early unless fromAppServer accepts the calling page. The go-back case
     * posts its web view calls to the UI thread.
     */
    public static class JsBridge {

        /**
         * Weak, so the registered bridge does not keep a destroyed fragment alive; every method
         * checks for null.
         */
        WeakReference<WebFragment> webFragmentRef ;

        public JsBridge(WebFragment webFragment){
            this.webFragmentRef = new WeakReference<>(webFragment);
        }

        /**
         * Whether the page that calls (before any page has started, the url the fragment loads) is on
         * the host of the app's server (server_url): the bridge acts only for the app's own pages.
         */
        private boolean fromAppServer() {
            WebFragment webFragment = webFragmentRef.get();
            String page = webFragment == null ? null : webFragment.pageUrl != null ? webFragment.pageUrl : webFragment.url;
            // For example, a page and server_url that are both on host H pass, whatever their
            // schemes, ports or paths.
            return page != null && TextUtils.equals(Uri.parse(page).getHost(), Uri.parse(AppMain.getAppString(R.string.server_url)).getHost());
        }

        /**
         * description：  用于关闭当前页面，比如存款界面，或者取款界面
         * params:
         */

        @JavascriptInterface
        public void ResultByJs(int getData) {
            // Actions by code: 1 returns to the "my" page with result 18, 2 closes the host, 3
            // goes back or closes, 4 opens an account or reward page depending on the account
            // type, 5 opens the main tab, 6 the login screen, 7 registration and 8 coin deposit.
            // Other codes do nothing. isFastClick drops calls repeated in quick succession.
            WebFragment webFragment = webFragmentRef.get();
            if(webFragment == null || !fromAppServer()){
                return;
            }
            if (UiUtils.isFastClick()) return;
            if (webFragment.isAdded()) {
                Logger.info("WebFragment", "ResultByJs=" + getData);

                //回到我的页面
                if (getData == 1) {
                    webFragment.ResultToMe();
                }
                //关闭当前页面
                else if (getData == 2) {
                    webFragment.getActivity().finish();
                }
                //返回上一页
                else if (getData == 3) {
                    // Posted to the UI thread. The fragment and web view are checked again there
                    // because either may be gone by the time it runs.
                    webFragment.getActivity().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (!webFragment.isAdded() || webFragment.webView == null) {
                                return;
                            }
                            if (webFragment.webView.canGoBack()) {
                                webFragment.webView.goBack();
                            } else {
                                webFragment.getActivity().finish();
                            }
                        }
                    });
                }
                //邀请好友网页冒泡开户
                else if (getData == 4) {
                    Logger.info("WebFragment", "GTConfig.instance().getAccountType()=" + GTConfig.instance().getAccountType());
                    // Tourists (type 0) get a login dialog, type 2 starts an account switch
                    // through the handler when online, and other types open the recommend-award
                    // page when online.
                    if (GTConfig.instance().getAccountType() == 0) {
                        TouristLoginDialog.showDialog(webFragment.mActivity, ConfigUtil.instance().getErrorConfigObject().optString("1015"));
                    }
                    //如果是模拟账户切换登录
                    else if (GTConfig.instance().getAccountType() == 2) {
                        if (!NetworkUtils.isActivityNetworkAvailable()) {
                        }else
                            webFragment.switchAccountHandler.sendEmptyMessage(0);
                    } else {
                        if (!NetworkUtils.isActivityNetworkAvailable()) {
                            return;
                        }
                        webFragment.openRecommendAward();
                    }
                }
                //登陆成功跳转到首页
                else if (getData == 5) {
                    Logger.info("WebFragment", "登陆成功跳转到首页");
                    ActivityManager.showMainTab(webFragment.getActivity(), "home", 0);

                } else if (getData == 6) {//登录
                    Intent intent = new Intent(webFragment.getActivity(), LoginActivity.class);
                    webFragment.getActivity().startActivity(intent);
                    webFragment.getActivity().finish();
                } else if (getData == 7) {//注册
                    ActivityManager.showOpenAccount(webFragment.getActivity(), 4);
                    webFragment.getActivity().finish();
                } else if (getData == 8) {//开通币币交易
                    ActivityManager.gotoDepositCoinActivity(webFragment.getActivity());
                }
            }
        }

        /**
         * Expects "flag#token#cid". Only flag "1" with a non-empty token and cid stores them;
         * "1#t9#42" saves token "t9" and cid "42". Whenever the fragment is attached, the host
         * activity is finished.
         */
        @JavascriptInterface
        public void ResultByJsMobi(String getData) {

            WebFragment webFragment = webFragmentRef.get();
            if(webFragment == null || !fromAppServer()){
                return;
            }
            if (webFragment.isAdded()) {

                Logger.info("WebFragment", webFragment.fromType + "=ResultByJs=");
                String[] data = getData.split("#");
                if (data[0].toString().equals("1")) { // 只有验证成功 才需要 保存信息到本地
                    if (!data[1].equals("") && !data[2].equals("")) {
                        GTConfig.instance().setMobiLoginToken(data[1]);
                        GTConfig.instance().setMobiLoginCid(data[2]);
                        if (webFragment.fromType == 1) {
                            RxBus.getInstance().post("GETDELIVERY_SUCCESS", true);
                        } else if (webFragment.fromType == 2) {
                            webFragment.getActivity().setResult(Activity.RESULT_OK);

                        }
                    }
                }
                webFragment.getActivity().finish();
            }
        }

        /**
         * 网页自动登录 实现
         *
         * @param getData
         */
        @JavascriptInterface
        public void willLoginWith(final String getData) {
            // Expects "user#password#serverId#target". A tourist hands the whole string to
            // webToAutoLogin. Otherwise the stored phone and password are used, and serverId "1"
            // or "2" sets that account type while any other value sets 0. On success, target "0"
            // opens the home tab (204 when serverId is "3"), and any other target opens the
            // "mySelf" tab.
            WebFragment webFragment = webFragmentRef.get();
            if(webFragment == null || !fromAppServer()){
                return;
            }
            if (webFragment.isAdded()) {
                Logger.info("WebFragment", "willLoginWith");
                if (GTConfig.instance().getAccountType() == 0) {//游客类型
                    webFragment.webToAutoLogin(getData);
                } else {
                    String[] data = getData.split("#");
                    String userNumber = data[0];
                    String kxPsw = data[1];
                    String mt4ServerId = data[2];
                    String chToMeOrDeposit = data[3]; // 0代表跳转到首页，其他跳转到我的页面

                    String getUserName = GTConfig.instance().mCurLoginPhone;
                    String getUserPassword = GTConfig.instance().mUserPwd;

                    if (mt4ServerId.equals("1")) {
                        GTConfig.instance().setAccountType(1);
                    } else if (mt4ServerId.equals("2")) {
                        GTConfig.instance().setAccountType(2);
                    } else {
                        GTConfig.instance().setAccountType(0);
                    }

                    GTConfig.instance().isPhoneLogin = true;
                    GTConfig.instance().setBooleanValue("openAutoLoginisopen2", true);

                    // Kept on the fragment so that onDestroy can release it.
                    webFragment.loginPresenter = new LoginPresenter(webFragment.getActivity());
                    webFragment.loginPresenter.loginName = getUserName;
                    webFragment.loginPresenter.phoneNumber = getUserName;
                    webFragment.loginPresenter.password = getUserPassword;
                    webFragment.loginPresenter.switchInProgress = true;
                    webFragment.loginPresenter.switchingAccount = true;
                    webFragment.loginPresenter.setLoginImpl(new RequestCallback() {

                        @Override
                        public void onRequestSuc(Object result) {
                            // The callback outlives this call, so it re-reads the fragment and
                            // checks it is still attached before touching the UI.
                            WebFragment webFragment = webFragmentRef.get();
                            if(webFragment == null){
                                return;
                            }
                            if (!webFragment.isAdded()) {
                                return;
                            }
                            Logger.info("WebFragment", "onRequestSuc-result-" + result);
                            webFragment.hideLoading();
                            RxBus.getInstance().postSticky("LOGIN_SUCCESS", true);

                            if (chToMeOrDeposit.equals("0")) {
                                Logger.info("WebFragment", "web自动登陆-登陆成功跳转到首页");
                                if(mt4ServerId.equals(String.valueOf(3)))
                                {
                                    ActivityManager.showMainTabTop(webFragment.getActivity(), "home", 204);
                                }
                                else
                                {
                                    ActivityManager.showMainTabTop(webFragment.getActivity(), "home", 0);
                                }
                            } else {
                                ActivityManager.showMainTab(webFragment.getActivity(), "mySelf", 2);
                            }

                            webFragment.getActivity().finish();
                        }

                        @Override
                        public void onRequestFail(int failCode) {
                            WebFragment webFragment = webFragmentRef.get();
                            if(webFragment == null){
                                return;
                            }
                            if (!webFragment.isAdded())
                                return;
                            Logger.info("WebFragment", "onRequestFail-result-" + failCode);
                            webFragment.hideLoading();
                            // A failed login drops back to the tourist state. fromPage "fromLogin"
                            // only closes the host, any other non-empty value opens the login
                            // screen first, and an empty one leaves the page open.
                            GTConfig.instance().setAccountType(0);
                            GTConfig.instance().mCurLoginPhone = "";
                            GTConfig.instance().mCurName = "";

                            if (!TextUtils.isEmpty(webFragment.fromPage)) {
                                if (webFragment.fromPage.equals("fromLogin")) { //来自登录的
                                    webFragment.getActivity().finish();
                                } else {
                                    Intent intent = new Intent(webFragment.getActivity(), LoginActivity.class);
                                    webFragment.getActivity().startActivity(intent);
                                    webFragment.getActivity().finish();
                                }
                            }
                        }

                    });
                    DataManager.instance().reset();
                    webFragment.loginPresenter.phoneLogin();
                }

            }
        }

        @JavascriptInterface
        public void ResultAccountUpdate(String getData) {
        }

        /**
         * Stores the value in the static field that all instances share.
         */
        @JavascriptInterface
        public void getUserAccount(final String getData) {
            if (!fromAppServer()) return;
            Logger.info("WebFragment", "getUserAccount=" + getData);
            getUserTempAccount = getData;
        }

        @JavascriptInterface
        public void ResultSharePoster(String data) {
            // The payload is logged before the origin check. The poster is shown over the host
            // activity, which must be a BaseActivity.
            Logger.error("WebFragment", "ResultSharePoster=" + data);
            WebFragment webFragment = webFragmentRef.get();
            if(webFragment == null || !fromAppServer()){
                return;
            }
            ShareHelper.showPoster((BaseActivity) webFragment.getActivity(), data);
        }

        /**
         * The title is built from two string resources around the masked current login phone. The
         * phone argument is only logged, and url becomes the shared link.
         */
        @JavascriptInterface
        public void oneKeyShare(String phone, String url) {
            if (!fromAppServer()) return;
            Logger.error("WebFragment", "oneKeyShare:" + phone + ">>url:" + url);
            String title1 = AppMain.getAppString(R.string.good_friend);
            String title2 = AppMain.getAppString(R.string.send_invitation);
            String title = title1 + PhoneMasker.mask(GTConfig.instance().mCurLoginPhone) + title2;
            String content = AppMain.getAppString(R.string.invite_you_sign_up);
            String imgUrl = "imgUrl";
            ShareHelper.showLink(title, content, imgUrl, url);
        }

        @JavascriptInterface
        public void faceToFaceShare(String data) {
            Logger.error("WebFragment", "faceToFaceShare:" + data);
        }

        @JavascriptInterface
        public void saveBitmap(String data) {
            if (!fromAppServer()) return;
            Logger.error("WebFragment", "saveBitmap:" + data);
            // The string is decoded from Base64 into a bitmap, which is then saved to the gallery.
            Bitmap bitmap = BitmapUtil.base64ToBitmap(data);
            ShareHelper.saveBitmapToGallery(bitmap);
        }
    }

    /**
     *  返回我的页面
     */
    public void ResultToMe() {
        // Sets result code 18 on the host before finishing it; does nothing when detached.
        if (isAdded()) {
            AppLogger.log("WebFragment", "ResultToMe");
            hideLoading();
            getActivity().setResult(18);
            getActivity().finish();
        }
    }

    /**
     *  WebFragment 反馈用于通知活动更新
     */
    public void getResultReturn() {
        // Re-evaluates the bottom bar for the fragment's original url.
        if (isAdded()) {
            Logger.info("新客活动");
            updateBottomBar(url);
        }
    }

    /**
     * Uses the top activity in ActivityStack rather than the host, and assumes that activity is a
     * BaseActivity.
     */
    private void showToast(String info) {
        BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        if (null != activity) {
            activity.showToast(info);
        }
    }

    /**
     * web自动登陆
     */
    public void webToAutoLogin(String getData) {
        // Expects "user#password#accountType#...". Types "0" and "2" return without logging in.
        // Any other type sets account type 1, saves the credentials and logs in; "u#p#1#0" logs in
        // as "u". On success, type "3" opens the home tab with 204 and others with 0. On failure
        // the state drops to tourist, as in willLoginWith.
        if (isAdded()) {
            AppLogger.log("WebFragment", "webToAutoLogin");
            String[] data = getData.split("#");
            String getUserName = data[0];
            String getUserPassword = data[1];
            String accountType = data[2];
            String chToMeOrDeposit = data[3];
            if (accountType.equals(String.valueOf(0)) || accountType.equals(String.valueOf(2))) {
                return;
            }
            GTConfig.instance().setAccountType(1);
            if (getUserName != null && getUserPassword != null) {
                GTConfig.instance().saveLoginInfo(getUserName, getUserPassword);
                GTConfig.instance().mCurLoginPhone = getUserName;
                GTConfig.instance().mUserPwd = getUserPassword;
            }

            showLoading();
            GTConfig.instance().isPhoneLogin = true;
            GTConfig.instance().setBooleanValue("openAutoLoginisopen2", true);

            loginPresenter = new LoginPresenter(getActivity());
            loginPresenter.loginName = getUserName;
            loginPresenter.phoneNumber = getUserName;
            loginPresenter.password = getUserPassword;
            loginPresenter.switchInProgress = true;
            loginPresenter.switchingAccount = true;
            loginPresenter.setLoginImpl(new RequestCallback() {

                @Override
                public void onRequestSuc(Object result) {
                    if (!isAdded()) {
                        return;
                    }
                    Logger.info("WebFragment", "onRequestSuc-result-" + result);
                    hideLoading();
                    RxBus.getInstance().postSticky("LOGIN_SUCCESS", true);
                    Logger.info("WebFragment", "web自动登陆-登陆成功跳转到首页");
                    if (accountType.equals(String.valueOf(3))) {
                        ActivityManager.showMainTabTop(getActivity(), "home", 204);
                    } else {
                        ActivityManager.showMainTabTop(getActivity(), "home", 0);
                    }

                    getActivity().finish();
                }

                @Override
                public void onRequestFail(int failCode) {
                    if (!isAdded())
                        return;
                    Logger.info("WebFragment", "onRequestFail-result-" + failCode);
                    hideLoading();
                    GTConfig.instance().mCurLoginPhone = "";
                    GTConfig.instance().mCurName = "";
                    GTConfig.instance().setAccountType(0);
                    if (!TextUtils.isEmpty(fromPage)) {
                        if (fromPage.equals("fromLogin")) { //来自登录的
                            getActivity().finish();
                        } else {
                            Intent intent = new Intent(getActivity(), LoginActivity.class);
                            getActivity().startActivity(intent);
                            getActivity().finish();
                        }
                    }
                }

            });
            DataManager.instance().reset();
            loginPresenter.phoneLogin();
        }
    }

    /**
     * Created by the auto-login paths and released in onDestroy.
     */
    private LoginPresenter loginPresenter;

    public void showLoading() {

    }

    /**
     * Calling it when no dialog is showing does nothing.
     */
    public void hideLoading() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
            loadingDialog = null;
        }
    }

    private LoadingDialog loadingDialog;

    /**
     * Holds at most one listener; a later call replaces the earlier one.
     */
    public void setOnPageLoadStatusListener(WebFragment.OnPageLoadStatusListener onPageLoadStatusListener) {
        this.pageLoadStatusListener = onPageLoadStatusListener;
    }


    private OnPageLoadStatusListener pageLoadStatusListener;

    /**
     * onLoadFinished fires for every finished page, redirects included, and onLoadError for each
     * error the client reports.
     */
    public interface OnPageLoadStatusListener {
        void onLoadFinished();

        void onLoadError();
    }
    /**
     * Any message, whatever its what, starts an account switch. The presenter is kept in a field
     * so that both callbacks can hide its loading view and release it. On failure the state drops
     * to tourist and the app goes back to login.
     */
    public static class SwitchAccountHandler extends Handler {

        WeakReference<WebFragment> activityRef;

        public SwitchAccountHandler(WebFragment activity) {
            this.activityRef = new WeakReference<WebFragment>(activity);
        }

        SwitchAccountPresenter switchAccountPresenter;

        @Override
        public void handleMessage(Message msg) {
            final WebFragment webFragment = activityRef.get();
            switchAccountPresenter = new SwitchAccountPresenter(webFragment.getActivity(), new RequestCallback() {
                @Override
                public void onRequestSuc(Object result) {
                    Logger.info("WebFragment", "切换账号 onRequestSuc-" + result.toString());
                    AppTerminal.instance().setLoginView(0);
                    WebFragment webFragment = activityRef.get();
                    if (webFragment != null) {
                        webFragment.showToast(webFragment.mActivity.getString(R.string.switch_success));
                    }
                    if (switchAccountPresenter != null) {
                        switchAccountPresenter.hideLoading();
                        switchAccountPresenter.release();
                        switchAccountPresenter = null;
                    }
                    //切换账号之后重新加载功能配置
                    ConfigPresenter.loadFuncAds(AppMain.getApp(), "1|2|3|4|5|6|7|8|9");
                }

                @Override
                public void onRequestFail(int failCode) {
                    Logger.info("WebFragment", "切换账号 onRequestFail-" + failCode);
                    if (null != switchAccountPresenter) {
                        switchAccountPresenter.hideLoading();
                        switchAccountPresenter.release();
                        switchAccountPresenter = null;
                    }
                    GTConfig.instance().setAccountType(0);
                    GTConfig.instance().mCurLoginPhone = "";
                    GTConfig.instance().mCurName = "";
                    ActivityManager.backLogin(webFragment.getActivity(), true);
                    webFragment.getActivity().finish();
                }
            },1);
            switchAccountPresenter.switchAccount(1,"from_need_login");
        }
    }

    private UrlInterceptor pageHelper;

    private boolean hasLoadError;//判断页面时候加载错误,如果是在多次跳转中有加载错误,就需要网页重试跳到最后一步结果


    /**
     * Swaps the web view for a full-screen custom view inside the same parent, reports progress
     * and the timeout, and sends file-chooser requests to showFileChooser.
     */
    private class CustomWebChromeClient extends WebChromeClient {
        private View customView = null;
        private IX5WebChromeClient.CustomViewCallback customViewCallback = null;

        /**
         * 返回自定义的加载视图
         */
        @Override
        public View getVideoLoadingProgressView() {
            // An empty full-size frame is shown while a video loads.
            FrameLayout frameLayout = new FrameLayout(getActivity());
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            frameLayout.setLayoutParams(layoutParams);
            return frameLayout;
        }

        /**
         * 显示自定义的全屏视图
         */
        @Override
        public void onShowCustomView(View view,
                                     IX5WebChromeClient.CustomViewCallback callback) {
            // While a custom view is already showing, a new request only hides the old one through
            // its callback and returns without showing the new view.
            if (customViewCallback != null) {
                customViewCallback.onCustomViewHidden();
                customViewCallback = null;
                return;
            }
            // The web view's parent takes the custom view in its place. onHideCustomView finds the
            // same parent again through customView.
            ViewGroup parent = (ViewGroup) webView.getParent();
            parent.removeView(webView);

            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.MATCH_PARENT,
                    FrameLayout.LayoutParams.MATCH_PARENT);
            layoutParams.gravity = Gravity.CENTER;
            parent.addView(view, layoutParams);
            customView = view;
            customViewCallback = callback;
        }

        /**
         * 隐藏自定义的全屏视图
         */
        @Override
        public void onHideCustomView() {
            // The web view is re-added without explicit layout params.
            if (customView != null) {
                if (customViewCallback != null) {
                    customViewCallback.onCustomViewHidden();
                    customViewCallback = null;
                }
                ViewGroup parent = (ViewGroup) customView.getParent();
                parent.removeView(customView);
                parent.addView(webView);
                customView = null;
            }
        }

        /**
         * 进度变化
         *
         * <p>参数newProgress代表当前加载的进度，取值范围为0到100。</p>
         * <p>Report the progress of loading of the current window.</p>
         */
        @Override
        public void onProgressChanged(com.tencent.smtt.sdk.WebView view, int newProgress) {
            // Above 70 percent the page counts as loaded for the timeout: the timer is cancelled
            // and the spinner hidden. 71 cancels it, 70 does not.
            if (newProgress > 70) {
                cancelTask();
                if (mProgressView != null) {
                    mProgressView.setVisibility(View.GONE);
                }
            }
            updateProgress(newProgress);
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // Single-file callback for older web view versions, held until onActivityResult or
            // cancelFileChooser answers it.
            fileUploadCallback = uploadMsg;
            showFileChooser();
        }

        @Override
        public boolean onShowFileChooser(com.tencent.smtt.sdk.WebView webView, ValueCallback<Uri[]> filePathCallback, com.tencent.smtt.sdk.WebChromeClient.FileChooserParams fileChooserParams) {
            // Multi-file callback; onActivityResult answers it with a one-element array.
            mUploadMsgForAndroid5 = filePathCallback;
            return showFileChooser();
        }
    }

    /**
     * Reads the "recommendAward" item and opens it over the top activity with the reward title.
     */
    private void openRecommendAward() {
        ItemDetail mDepositDetail = new ConfigSettingDeal().getItemValue("recommendAward");
        Logger.info("WebFragment", "mDepositDetail=" + mDepositDetail.getDetail());
        BaseActivity mOwnerAct = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        ActivityManager.showWebPageActivity(mOwnerAct, mDepositDetail, AppMain.getAppString(R.string.my_recommend_award), true);
    }

    /**
     * TLS socket factory for IP-based HTTPS. The overload taking an existing socket opens a new
     * TLS socket to that socket's address, sets SNI to the name in the connection's Host header,
     * and checks the certificate against that name before returning the socket.
     */
    class SniSocketFactory extends SSLSocketFactory {
        private final String logTag = SniSocketFactory.class.getSimpleName();
        private HttpsURLConnection connection;
        /**
         * The platform default verifier; it checks peerHost against the session's certificate.
         */
        HostnameVerifier hostnameVerifier = HttpsURLConnection
                .getDefaultHostnameVerifier();

        public SniSocketFactory(final HttpsURLConnection conn) {
            this.connection = conn;
        }

        @Override
        public Socket createSocket(String host, int port) {
            return null;
        }

        @Override
        public Socket createSocket(String host, int port,
                                   InetAddress localHost, int localPort) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress host, int port) {
            return null;
        }

        @Override
        public Socket createSocket(InetAddress address, int port,
                                   InetAddress localAddress, int localPort) {
            return null;
        }

        @Override
        public String[] getDefaultCipherSuites() {
            return new String[0];
        }

        @Override
        public String[] getSupportedCipherSuites() {
            return new String[0];
        }

        @Override
        public Socket createSocket() {
            return null;
        }

        @Override
        public Socket createSocket(Socket plainSocket, String host, int port,
                                   boolean autoClose) throws IOException {
            // The Host header holds the real name. Without it, the host argument, which is the IP
            // from the URL, is used.
            String peerHost = this.connection.getRequestProperty("Host");
            if (peerHost == null)
                peerHost = host;
            // The address is read before the plain socket may be closed. The TLS socket then
            // connects afresh to the same address and port.
            InetAddress remoteAddress = plainSocket.getInetAddress();
            if (autoClose) {
                // we don't need the plainSocket
                plainSocket.close();
            }

            // create and connect SSL socket, but don't do hostname/certificate verification yet
            SSLCertificateSocketFactory sslSocketFactory = (SSLCertificateSocketFactory) SSLCertificateSocketFactory
                    .getDefault(0);
            // A handshake timeout of 0 means no timeout.
            SSLSocket ssl = (SSLSocket) sslSocketFactory.createSocket(
                    remoteAddress, port);

            // enable all supported protocols
            ssl.setEnabledProtocols(ssl.getSupportedProtocols());

            // set up SNI before the handshake
            if (Build.VERSION.SDK_INT >= 17) {
                Log.i(logTag, "Setting SNI hostname");
                // SNI makes the server present the certificate for peerHost rather than one chosen
                // for the bare IP.
                sslSocketFactory.setHostname(ssl, peerHost);
            } else {
                Log.d(logTag,
                        "No documented SNI support on Android <4.2, trying with reflection");
                try {
                    Method setHostnameMethod = ssl.getClass()
                            .getMethod("setHostname", String.class);
                    setHostnameMethod.invoke(ssl, peerHost);
                } catch (Exception e) {
                    Log.w(logTag, "SNI not useable", e);
                }
            }

            // verify hostname and certificate
            SSLSession session = ssl.getSession();

            // getSession runs the handshake if it has not run yet, so this check sees the server's
            // certificate. A mismatch throws, and the connection fails.
            if (!hostnameVerifier.verify(peerHost, session)) {
                throw new SSLPeerUnverifiedException("Cannot verify hostname: "
                        + peerHost);
            }


            return ssl;
        }
    }

}
