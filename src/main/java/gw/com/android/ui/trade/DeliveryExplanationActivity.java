/*
 * Shows the delivery explanation page from a configured URL in a WebView and records the user's
 * choice. Declining stores a status string of "0" plus the account name and closes the screen.
 * Agreeing posts accountNo with status "1" to the configured update endpoint. Only a response code
 * of "0" then stores "1" plus the account name, sends GETDELIVERY_DEV_SUCCESS on the RxBus and
 * closes. initViewData relies on wvDelivery already being bound by the generated binder.
 */
package gw.com.android.ui.trade;

import android.content.Context;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.kf5.sdk.util.ToastUtils;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.net.beans.UserProtocolBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.CommonUtils;

import java.util.HashMap;

import app.request.RequestCallback;
import www.com.library.app.Logger;
import www.com.library.util.RequestManager;

/**
 * 开启交割说明
 */

public class DeliveryExplanationActivity extends BaseActivity {

    private String tag = "DeliveryExplanationActivity";

    /**
     * Captured at field initialisation so the anonymous callbacks below can reach the activity for
     * toasts, resource strings and opening the app.
     */
    private Context context = this;

    /**
     * These view fields are filled by the generated binder, which needs them to be non-private.
     */
    TextView btnCustomLeft; // 未同意

    TextView btnCustomRight; // 同意

    WebView wvDelivery;

    ImageView ivDeliveryAgree;

    LinearLayout llDeliveryExplanation;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_delivery_explanation;
    }

    @Override
    protected void initView() {
        mTitleBar.setAppTitleBold(getResources().getString(R.string.open_delivery));
    }

    @SuppressWarnings("deprecation")
    @Override
    protected void initViewData() {
        WebSettings webSettings = wvDelivery.getSettings();
        // 设置 缩放 方案的 按钮 是否显示
        webSettings.setBuiltInZoomControls(false);
        // 支持 DOM 存储
        webSettings.setDomStorageEnabled(true);
        // 数据库开启
        webSettings.setDatabaseEnabled(true);
        // 开启 应用程序 缓存
        webSettings.setAppCacheEnabled(true);
        webSettings.setLoadsImagesAutomatically(true);
        // 对 插件 的 支持
        webSettings.setPluginState(WebSettings.PluginState.ON);

        // 设置 显示屏 缩放 方案
        webSettings.setBuiltInZoomControls(false);
        // 是否 支持 缩放
        webSettings.setSupportZoom(false);

        // View  布局 算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // JavaScript and script-opened windows are both off, so the page is shown without running
        // its scripts.
        webSettings.setJavaScriptEnabled(false);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(false);

        // The page address comes from the config object's deliveryExplanation entry rather than
        // from a constant.
        String mUrl = ConfigUtil.instance().mConfigObject.optString("deliveryExplanation");
        wvDelivery.loadUrl(mUrl);
        // 设置Web视图客户端
        wvDelivery.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                Logger.info(tag, "url=" + url);
                String mUrl = ConfigUtil.instance().mConfigObject.optString("mobiDownload");
                // A URL containing the configured mobiDownload value opens the app through
                // CommonUtils, and returning true stops the WebView from loading it; e.g. with
                // mobiDownload "x/dl", a tapped ".../x/dl?a=1" is intercepted.
                if (url.contains(mUrl)) {
                    CommonUtils.openMobiApp(context);
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });
    }

    public void onBtnCustomLeftClicked() {
        // Declining never contacts the server; the status is stored locally as "0" joined to the
        // account name, e.g. "0" and "abc" give "0abc".
        GTConfig.instance().setUserProtocolStatus("0" + DataManager.instance().mAccount.getString("Name"));
        finish();
    }

    public void onBtnCustomRightClicked() {
        // Agreeing does not close the screen here; closing happens inside the request callback.
        requestUpdateProtocol();
    }

    /**
     * 协议更新请求
     */

    private void requestUpdateProtocol() {
        String url = ConfigUtil.instance().getUrlPath("delivery_updateProtocolReq");
        // The map is serialised to a JSON object holding accountNo and status "1" and posted as
        // the request body.
        HashMap<String, String> paramaters = new HashMap<>();
        paramaters.put("accountNo", DataManager.instance().mAccount.getString("Name"));
        paramaters.put("status", "1");
        try {
            final String getGsonString = BaseActivity.gson.toJson(paramaters);
            RequestManager.getInstance(context).postJson(url, getGsonString, new RequestCallback() {
                @Override
                public void onReqSuccess(Object res) {
                    final String jsonString = res.toString();
                    UserProtocolBean userProtocolBean = BaseActivity.gson.fromJson(jsonString, UserProtocolBean.class);
                    // Only code "0" counts as success; any other code stores the declined status,
                    // shows the retry hint and still closes the screen.
                    if(userProtocolBean.getCode().equals("0")){
                        GTConfig.instance().setUserProtocolStatus("1" + DataManager.instance().mAccount.getString("Name"));
                        // rxbus 通知
                        RxBus.getInstance().send("GETDELIVERY_DEV_SUCCESS", true);
                        finish();
                    }else {
                        GTConfig.instance().setUserProtocolStatus("0" + DataManager.instance().mAccount.getString("Name"));
                        ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint_again));
                        finish();
                    }
                }

                @Override
                public void onReqFailed(String errString) {
                    GTConfig.instance().setUserProtocolStatus("0" + DataManager.instance().mAccount.getString("Name"));
                    ToastUtils.showToast(context, context.getResources().getString(R.string.delivery_request_fail_hint));
                }
            });
        } catch (Exception e) {
            Logger.info(tag, "e==" + e.getMessage());
        }
    }

}
