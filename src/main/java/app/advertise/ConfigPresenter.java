/*
 * Sends the app's configuration, ad, delivery, lottery and demo-account requests through
 * RequestManager, with each URL looked up by key in ConfigUtil. The config check posts build and
 * channel details and compares the returned version string with the stored one. On any difference
 * it downloads the file and checks its companyId, then stores and reloads it on a pool thread and
 * replies through the app handler. Blocking checks report to the MvpRequestStatus given to the
 * constructor: failShow(1) when nothing is applied, successShow(1) once a file is. One params map
 * is shared by checkConfigUpdate, downloadConfig, loadLotteryTimes and openDemoAccount.
 */
package app.advertise;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.DeliveryAbleBean;
import gw.com.android.net.beans.GetFilePathBean;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.data.ObjectCache;

import app.common.ChannelReader;
import app.common.ConfigStore;
import app.common.EnvConfig;
import app.news.NewsPresenter;
import app.pagedata.ItemDetail;
import app.request.ReqCallback;
import app.request.RequestCallback;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.HashMap;

import www.com.library.app.Logger;
import www.com.library.util.DisplayUtil;
import www.com.library.util.EncryptUtil;
import www.com.library.util.JsonUtils;
import www.com.library.util.LegacyEncryptUtil;
import www.com.library.util.RequestManager;
import www.com.library.util.ThreadPoolManager;

public class ConfigPresenter extends BasePresenter {
    /**
     * Key under which loadFuncAds caches the raw ad reply in ObjectCache.
     */
    public static String funcAdsTag = "getFuncAdsList";
    /**
     * Receives failShow(1) or successShow(1) from blocking config checks; it stays null when the
     * no-argument constructor is used.
     */
    com.kf5.sdk.system.mvp.view.MvpRequestStatus requestStatus;
    String tag = "HttpPresenter";
    private GetFilePathBean filePathBean;
    /**
     * One map reused by several request methods and never cleared, so keys put by
     * checkConfigUpdate, such as type or companyId, are also sent by downloadConfig,
     * loadLotteryTimes and openDemoAccount on the same instance.
     */
    private HashMap params = new HashMap();
    Gson gson = new Gson();
    public ConfigPresenter(){}
    public ConfigPresenter(com.kf5.sdk.system.mvp.view.MvpRequestStatus mMvpRequestStatus){
        this.requestStatus = mMvpRequestStatus;
    }

    /**
     * 检测配置文件更新
     */
    public void checkConfigUpdate(Context activity, boolean isBlocking ){
        // Cleared first, so the flag turns true only after this check's SaveConfigTask has stored
        // and loaded a new file.
        GTConfig.isUpdateConfigFile = false;
        String url = ConfigUtil.instance().getUrlPath("getFilePath");
        Logger.debug("Version", GTConfig.instance().mCurName
                + "GetFilePathBean url = " + url);
        Gson gson = new Gson();
        // This version code is sent as versionApp and is also part of the key the downloaded file
        // is stored under.
        int appVersionCode = DisplayUtil.getInstance().getVersionCode(AppMain.getApp());
        DisplayUtil.getInstance().getVersionName(AppMain.getApp());
        // type tells the server whether this build is the main app or a vest build.
        if (ConfigUtil.instance().isMainApp()) {
            params.put("type", "main");
        } else {
            params.put("type", "vest");
        }
        ChannelReader channelUtil = new ChannelReader();
        params.put("methodChannel",channelUtil.getChannel(AppMain.getApp()));
        params.put("clientType", "android");
        params.put("versionApp", String.valueOf(appVersionCode));
        params.put("vestName", "btcc"+ EnvConfig.getVersionCode()+"_android");
        params.put("companyId", ConfigUtil.instance().mConfigObject.optString("companyId"));
        // Account type 0 sends an empty telphone; any other type sends the stored login phone.
        if (GTConfig.instance().getAccountType() == 0 ) {
            params.put("telphone", "");
        } else {
            params.put("telphone", GTConfig.instance().getLoginPhone());
        }
        Logger.info("Version", isBlocking+"=GetFilePathBean paramaters = " + params.toString());
        // Serialized with the method-local Gson into a flat JSON object of the string values put
        // above.
        String parmam = gson.toJson(params);
        RequestManager.getInstance(activity).postJson( url,parmam,new ReqCallback() {
            @Override
            public void onReqSuccess(Object result) {
                try{
                    Logger.info("Version", "GetFilePathBean onReqSuccess = " + result.toString());
                    // A null body, null data or an exception in this block all end as failShow(1)
                    // in blocking mode, so a blocked caller always gets a reply from this callback.
                    filePathBean = gson.fromJson(result.toString(), GetFilePathBean.class);
                    if(filePathBean != null){
                        GetFilePathBean.Data data = filePathBean.getData();
                        if(data !=null){

                            String version = data.getVersion();
                            String filePath = data.getFilePath();
                            // Both version and filePath must be non-empty; if either is missing,
                            // the reply counts as no update.
                            if (!TextUtils.isEmpty(version)  && !TextUtils.isEmpty(filePath)) {
                                Logger.info("Version", GTConfig.instance().getConfigVersion()+"=版本对比= "
                                        + version);
                                // Any difference triggers a download, not only a newer version.
                                // Equal versions end the blocking check with failShow(1).
                                if(!GTConfig.instance().getConfigVersion().equals(version)){
                                    downloadConfig(activity, version, filePath,isBlocking);
                                } else {
                                    if(isBlocking){
                                        requestStatus.failShow(1);
                                    }
                                }
                            } else {
                                Logger.info(tag,"无更新");
                                if(isBlocking){
                                    requestStatus.failShow(1);
                                }
                            }
                        }else{
                            if(isBlocking){
                                requestStatus.failShow(1);
                            }
                        }
                    }else{
                        if(isBlocking){
                            requestStatus.failShow(1);
                        }
                    }
                }catch (Exception e){
                    Log.d("Version", "e="+e.getMessage());
                    e.printStackTrace();
                    if(isBlocking){
                        requestStatus.failShow(1);
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Log.i("Version", "GetFilePathBean onReqFailed = " + errorMsg);
                if(isBlocking){
                    requestStatus.failShow(1);
                }
            }
        });
    }
    /**
     * Fetches the file at url with a GET that carries the shared params map; version travels
     * inside the callback, so it is saved only if the file is accepted.
     */
    public void downloadConfig(Context context, String version, String url, boolean isBlocking){
        Logger.info(tag,"getFileContent");
        RequestManager.getInstance(context).get(url, params, new ConfigFileCallback(this,isBlocking,version));
    }

    /**
     * Handles the downloaded config body, holding the presenter, the blocking flag and the offered
     * version for the tasks it starts.
     */
    class ConfigFileCallback implements ReqCallback<Object> {

        final ConfigPresenter presenter;
        final boolean isBlocking;
        final String version;

        ConfigFileCallback(ConfigPresenter presenter, boolean isBlocking, String version) {
            this.presenter = presenter;
            this.isBlocking = isBlocking;
            this.version = version;
        }

        @Override
        public void onReqSuccess(Object result) {
            String jsonStr = result.toString().trim();
            Logger.debug("Version", isBlocking+"getFileContent jsonStr =" + jsonStr);
            // A body that is not JSON ends the blocking check with failShow(1).
            if(JsonUtils.isJson(jsonStr)){
                try {
                    final JSONObject mDownJson = new JSONObject(jsonStr);
                    // The file is applied only when its companyId equals the current config's.
                    // Both sides are read with optInt, which gives 0 for a missing key. For
                    // example, current 2 and downloaded 8 ends a blocking check with failShow(1),
                    // while two missing values count as a match.
                    if (ConfigUtil.instance().mConfigObject.optInt("companyId") == mDownJson.optInt("companyId")) {
                        // Storing and reloading run on a pool thread, off the callback's thread.
                        ThreadPoolManager.getInstance().execute(new SaveConfigTask(this,jsonStr));
                    } else {
                        if(isBlocking){
                            presenter.requestStatus.failShow(1);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    if(isBlocking){
                        presenter.requestStatus.failShow(1);
                    }
                }
            } else {
                if(isBlocking){
                    presenter.requestStatus.failShow(1);
                }
            }

        }

        @Override
        public void onReqFailed(String errorMsg) {
            presenter.requestStatus.failShow(1);
            Logger.debug("Version", "getFileContent onReqFailed = " + errorMsg);
        }

        /**
         * Applies an accepted file: the version is saved first, then the file is stored, and then
         * ConfigUtil is rebuilt from it.
         */
        class SaveConfigTask implements Runnable {

            final ConfigFileCallback callback;
            final String jsonStr;
            SaveConfigTask(ConfigFileCallback callback, String jsonStr) {
                this.callback = callback;
                this.jsonStr = jsonStr;
            }

            @Override
            public void run() {
                //储存当前配置文件更新版本号
                GTConfig.instance().saveConfigVersion(callback.version);
                // The store key appends the app version code to mFileName, so each app version
                // keeps its own copy; with version code 120 the key is mFileName followed by 120.
                ConfigStore.save(ConfigUtil.instance().mFileName+
                        DisplayUtil.getInstance().getVersionCode(AppMain.getApp()), jsonStr);
                // Rebuilds ConfigUtil from the file just stored, so later lookups such as
                // getUrlPath see the new values.
                ConfigUtil.instance().initConfig();
                Logger.info(callback.presenter.tag, "配置文件成功");
                GTConfig.isUpdateConfigFile = true;
                // The reply is posted to the app handler, so requestStatus is told on that
                // handler's thread rather than the pool thread.
                AppMain.getApp().getHandler().post(new ReloadConfigTask(this));
            }

            class ReloadConfigTask implements Runnable {
                final SaveConfigTask task;
                ReloadConfigTask(SaveConfigTask task) {
                    this.task = task;
                }

                @Override
                public void run() {
                    // successShow(1) is sent only here, after a new file has been applied, and only
                    // for blocking checks.
                    if(task.callback.isBlocking){
                        task.callback.presenter.requestStatus.successShow(1);
                    }
                }
            }
        }
    }

    /**
     * Loads the ads for one position through NewsPresenter and passes the raw reply to a preload,
     * a cache entry and an RxBus event.
     */
    public static void loadFuncAds(final Context context, final String adPosition){
        Logger.info("getFuncAdsList", "adPosition:"+adPosition);
        Logger.info("AdvertisePresenter", "adPosition:"+adPosition);
        new NewsPresenter().loadAdList(AppMain.getApp(), adPosition, new ReqCallback() {
            @Override
            public void onReqSuccess(Object result) {
                String jsonStr  = result.toString().trim();
                Logger.info("getFuncAdsList onReqSuccess = " + jsonStr);
                Logger.info("AdvertisePresenter","getFuncAdsList onReqSuccess = " + jsonStr);
                // Only a JSON body is preloaded, but hasLoadAds, the cache entry and the
                // REPLY_RFRESH_ADS event are set on every successful reply, JSON or not.
                if(JsonUtils.isJson(jsonStr)){
                    AdvertisePresenter.getInstance().preload(jsonStr);
                }
                GTConfig.instance().hasLoadAds = true;
                ObjectCache.getInstance().save(funcAdsTag,jsonStr);
                RxBus.getInstance().post("REPLY_RFRESH_ADS", jsonStr);
            }

            @Override
            public void onReqFailed(String errorMsg) {
                // A failed request changes no state and posts no event.
                Logger.info("getFuncAdsList onReqFailed = " + errorMsg);
                Logger.info("AdvertisePresenter","getFuncAdsList onReqFailed = " + errorMsg);
            }
        });
    }

    /**
     * Posts an empty JSON object, the {} made from the empty map, to the delivery settings URL.
     */
    public void loadDeliveryList(final Context context) {
        String url = ConfigUtil.instance().getUrlPath("delivery_getSymbolSetting");
        HashMap<String, String> paramaters = new HashMap<>();
        String getGsonString = gson.toJson(paramaters);
        RequestManager.getInstance(context).postJson(url, getGsonString, new ReqCallback() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    Logger.info(tag, "--getDeliveryProListInfo--result==" + result.toString());
                    String jsonString = result.toString();
                    DeliveryAbleBean mBean = gson.fromJson(jsonString, DeliveryAbleBean.class);
                    // Only code "0" hands the body to DeliveryManager; a null bean or code throws
                    // inside the try and is only logged.
                    if (mBean.getCode().equals("0")) {
                        DeliveryManager.getInstance().parseData(jsonString);
                    }
                } catch (Exception e) {
                    Logger.info(tag, "getDeliveryProListInfo--e==" + e.toString());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.info(tag, "getDeliveryProListInfo--errorMsg==" + errorMsg.toString());
            }
        });
    }

    /**
     * 获取抽奖次数
     */
    public void loadLotteryTimes(final Activity context, final RequestCallback callBack) {
        // Sends whatever the shared params map holds at this point, and the reply is only logged.
        String url = ConfigUtil.instance().getUrlPath("lotteryTimesUrl");
        Logger.info("paramaters：：" + params.toString());
        RequestManager.getInstance(context).get(url, params, new ReqCallback() {
            @Override
            public void onReqSuccess(Object result) {
                Logger.info("分享返回的数据 成功：" + result.toString());
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.info("分享返回的数据 失败：" + errorMsg.toString());
            }
        });

    }

    /**
     * 开立模拟账户
     */
    public void openDemoAccount(final Activity context, String uuid, String mobilePhone, final RequestCallback callBack) {
        ChannelReader channelUtil = new ChannelReader();
        String url = ConfigUtil.instance().getUrlPath("openDemoAccount");
        try {
            // Company 2 uses EncryptUtil and the key mobile; any other company uses
            // LegacyEncryptUtil and mobileNo.
            if (2 == ConfigUtil.instance().mConfigObject.optInt("companyId")) {
                params.put("login", EncryptUtil.encrypt(GTConfig.instance().mCurName));
                params.put("uuid", EncryptUtil.encrypt(uuid));
                params.put("mobile", EncryptUtil.encrypt(mobilePhone));
            } else {
                params.put("login", LegacyEncryptUtil.encrypt(GTConfig.instance().mCurName));
                params.put("uuid", LegacyEncryptUtil.encrypt(uuid));
                params.put("mobileNo", LegacyEncryptUtil.encrypt(mobilePhone));
            }
        } catch (Exception e) {
            // A failure while encrypting is only printed, and the request still goes out with
            // whatever fields were put before it.
            e.printStackTrace();
        }
        // Fixed tracking fields; utm_source carries the install channel.
        params.put("wx", "app");
        params.put("openFrom", "app_android");
        params.put("utm_medium", "land");
        params.put("utm_campaign", "open_demo");
        params.put("utm_content", "gts2_before");
        params.put("utm_source", channelUtil.getChannel(AppMain.getApp()));

        Logger.info("paramaters：：" + GTConfig.instance().mCurName + "=Name=" + params.toString());
        Logger.info("url="+url);
        RequestManager.getInstance(context).postForm(url, params, new ReqCallback() {
            @Override
            public void onReqSuccess(Object result) {
                Logger.info("开立模拟账户 成功：" + result.toString());
                ItemDetail requestResult;
                // Company 8 replies are read with parseResponse and all others with parseResult;
                // either result is then checked for isOK.
                if (8 == ConfigUtil.instance().mConfigObject.optInt("companyId")) {
                    //companyId=8
                    requestResult = ResultParser.getInstance().parseResponse(result.toString());
                } else {
                    Logger.info("ConfigType.COMPANY_ID_TAG==1");
                    requestResult = ResultParser.getInstance().parseResult(result.toString());
                }
                if (requestResult != null && requestResult.getBoolean("isOK")) {
                    // The caller is told only when it passed a callback and the activity is not
                    // finishing.
                    if (callBack != null && !context.isFinishing()) {
                        Logger.info("开立模拟账户：\"ok\":true");
                        callBack.onReqSuccess(requestResult);
                    }
                } else {
                    if (callBack != null && !context.isFinishing()) {
                        Logger.info("开立模拟账户：\"ok\":false");
                        // A null parse result reports an empty message in place of msg.
                        callBack.onReqFailed(requestResult != null ? requestResult.getString("msg") : "");
                    }
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.info("开立模拟账户 失败：" + errorMsg.toString());
                if (callBack != null && !context.isFinishing()) {
                    callBack.onReqFailed(errorMsg);
                }
            }
        });
    }
}
