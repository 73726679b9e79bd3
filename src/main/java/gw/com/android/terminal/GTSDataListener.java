/*
 * Receives the native terminal's server replies and network changes, updates the app's shared
 * caches, and republishes each result on RxBus. The object-payload onServerResponse handles chart
 * data, and the int/string overload handles login, quotes, account, positions, orders, deals,
 * reconnect state and HTTP replies. Most cases follow the same pattern: update DataManager,
 * GTSDataManager, DataPositionManager, GTConfig or ReconnectManager first, then post a Bundle on a
 * topic string equal to the reply code, so subscribers read data that is already updated. seqList
 * is the one piece of state that links requests to replies: callers tag a notification id with
 * addSeqList, and the order-result and general-HTTP cases read that tag to decide what to record
 * and which topic to post. subscribe() must run for the connectivity listener to toggle
 * reconnection, and unsubscribe() releases it.
 */
package gw.com.android.terminal;

import android.os.Bundle;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.GTTFormularContent;
import com.velvino.chart.output.utils.GTTIndexDataRequest;
import com.velvino.chart.output.utils.GTTKDataManager;
import com.velvino.chart.output.utils.GTTKDataModel;
import com.velvino.chart.output.utils.GTTNotifyModel;
import com.velvino.chart.output.utils.GTTTimeDataModel;

import app.advertise.ConfigPresenter;
import app.common.DeviceReporter;
import app.common.ReconnectManager;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.model.DataPositionManager;
import gw.com.android.model.GTSDataManager;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.WebPageActivity;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.account.ModifyPassActivity;
import gw.com.android.ui.chart.ChartDataController;
import gw.com.android.ui.dialog.BaseActionDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.jni.library.terminal.DataListener;

import app.pagedata.ItemDetail;
import app.timing.TimeRecorder;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.JsonUtils;
import www.com.library.util.NetworkReceiver;
import www.com.library.util.NetworkUtils;
import www.com.library.view.LoadingDialog;
import app.popup.BasePopWindow;

/**
 * Overrides both onServerResponse callbacks of DataListener, and is used as one shared object
 * obtained through instance().
 */
public class GTSDataListener extends DataListener {
    /**
     * Created lazily by instance() and never replaced afterwards.
     */
    private static GTSDataListener sInstance = null;
    public static int maxSeqListSize = 100;
    public static int seqIndex = 0;
    /**
     * Holds the last kick-out or error text taken from the error config. The runnables posted
     * below read this field when they run, not a local copy, so they show whatever value was last
     * assigned at the time the UI thread executes them.
     */
    public String errorMessage = "";
    /**
     * Keys are notification ids written as decimal strings. Values are request tags such as "10"
     * to "15" or "30", or request names such as "get_token", added through addSeqList. The map is
     * read by the 7000, 7001 and 20009 cases. An entry is removed only on the non-"15"
     * order-success path, and every other path leaves it in place. It is a plain HashMap with no
     * locking.
     */
    public HashMap<String, String> seqList = new HashMap<String, String>();
    /**
     * Registered in subscribe() and unregistered in unsubscribe(), both against the application
     * context from AppMain.
     */
    private NetworkReceiver networkReceiver = new NetworkReceiver();

    /**
     * Returns the same listener on every call after the first one, which creates it. The method
     * takes no lock.
     */
    public static GTSDataListener instance() {
        if (sInstance == null)
            sInstance = new GTSDataListener();
        return sInstance;
    }

    /**
     * Registers a connectivity listener on the application context. Each change first posts the
     * boolean as a sticky "8005" event, then adjusts ReconnectManager and the terminal's network
     * state according to the activity currently on top. Calling this twice registers through the
     * same NetworkReceiver, so it should be paired with unsubscribe().
     */
    public void subscribe() {
        networkReceiver.register(AppMain.getApp(),
                new NetworkReceiver.ConnectivityListener() {

                    @Override
                    public void onConnectivityChanged(boolean isConnected) {

                        // Posted before the top-activity check, so topic "8005" is updated even
                        // when no activity is on screen and the method returns early below.
                        RxBus.getInstance().postSticky("8005", isConnected);
                        // The top activity is cast to BaseActivity, so every activity that can sit
                        // on top of the stack must extend it, or this line throws
                        // ClassCastException.
                        BaseActivity mOwnerAct = (BaseActivity) ActivityStack
                                .getInstance().getTopActivity();
                        // With no activity on screen, reconnect state and the terminal's network
                        // state are left unchanged for this event.
                        if (mOwnerAct == null) {
                            return;
                        }

                        // On disconnect, any reconnect in progress is ended first, then
                        // reconnection is switched off, so nothing restarts until connectivity
                        // returns.
                        if (!isConnected) {
                            // 断开网络
                            ReconnectManager.getInstance().onReconnectFinished(
                                    true);
                            ReconnectManager.getInstance().reconnectEnabled = false;
                            // Network type 0 is passed together with false to the terminal on
                            // disconnect. On reconnect, the real type read from NetworkUtils is
                            // passed with true.
                            AppTerminal.instance().setNetWorkState(0, false);
                            Logger.info("断开网络连接。。。");
                        } else {
                            Logger.info("建立网络连接。。。");
                            // Reconnection is re-enabled on every connect event. Whether it
                            // actually starts depends on the screen check just below.
                            ReconnectManager.getInstance().reconnectEnabled = true;
                            int networkType = NetworkUtils
                                    .getNetworkType(mOwnerAct);
                            AppTerminal.instance().setNetWorkState(networkType,
                                    true);

                            // 登陆界面不自动重连，主界面显示过才重连
                            if (!(mOwnerAct instanceof LoginActivity) && GTConfig.instance().hasShowMain) {
                                ReconnectManager.getInstance().startReconnect();
                            }
                        }
                    }
                });
    }

    public void unsubscribe() {
        networkReceiver.unregister(AppMain.getApp());
    }

    /**
     * Tags a request so its reply can be told apart later. Adding the same key again overwrites
     * the earlier tag, so only the most recent request type for an id is remembered.
     */
    public void addSeqList(String seq, String str) {
        Logger.info("addSeqList key " + seq + ", " + str);
        seqList.put(seq, str);
    }

    /**
     * Removing a key that is not present does nothing.
     */
    public void removeSeqList(String key) {
        if (seqList.containsKey(key)) {
            seqList.remove(key);
        }
    }

    @Override
    public void onServerResponse(int wParam, int iNotificationID, Object lParam,
                                 int errorID, int uSeq) {
        Bundle bundle = new Bundle();
        switch (wParam) {
            case 10001:
                // When the payload is not a notify model, only the log line and the two int keys
                // are produced, and topic "10001" is still posted.
                if (lParam instanceof GTTNotifyModel) {
                    final GTTNotifyModel tmp = (GTTNotifyModel) lParam;

                    // Both formula holders are put into the Bundle even when they are never
                    // filled, which happens when nShNum is 0 or no reload is chosen. In that case
                    // subscribers receive empty GTTFormularContent objects, not missing keys.
                    GTTFormularContent form = new GTTFormularContent();
                    GTTFormularContent form2 = new GTTFormularContent();

                    Logger.info("onServerResponse K线图数据回包 cmd = " + wParam
                            + " uCodeId = " + tmp.uiCodeID + " uInterval = "
                            + tmp.uiInterval + " uParam = " + tmp.uiParam + " uCurTime = " + tmp.uiStartTime + " nShNum = " + tmp.nShNum
                            + ",iValue = " + errorID + ", uSeq = " + uSeq);
                    // Filled from the terminal's cache using the notify model's code, interval,
                    // parameter, start time and count. The list may be empty, and it is posted
                    // either way.
                    ArrayList<GTTKDataModel> mKLineList = new ArrayList<GTTKDataModel>();
                    //获取更新到缓存的k线图数据
                    AppTerminal.instance().getKLineDataList(tmp.uiCodeID, tmp.uiInterval, tmp.uiParam, tmp.uiStartTime, tmp.nShNum, mKLineList);

                    // The reload decision works as follows. If nShNum is 0, no indicator work is
                    // done. If errorID is 0, a reload is done. If errorID is nonzero, a reload is
                    // done only when uiAppend is 0. Example: nShNum 50, errorID 3, uiAppend 1
                    // gives no reload, so only the bar list and the empty formulas are posted.
                    boolean isReloadRefresh = false;
                    if (tmp.nShNum != 0) {
                        // 有错误码时只在非追加数据时刷新
                        if (errorID != 0) {
                            if (tmp.uiAppend == 0) {
                                isReloadRefresh = true;
                            }
                        } else {
                            isReloadRefresh = true;
                        }

                        if (isReloadRefresh) {
                            Logger.info("onServerResponse mKLineList.size = " + mKLineList.size());
                            if (mKLineList.size() > 0) {
                                // The indicator request uses the negated bar count, the notify
                                // start time and a final argument of 1. For example, 120 loaded
                                // bars give -120. The request key is present in the Bundle only
                                // when the list is non-empty and a reload was chosen.
                                GTTIndexDataRequest mRequest = ChartDataController.getInstance().createIndicatorRequest(tmp.uiCodeID, -mKLineList.size(), tmp.uiStartTime,
                                        1);
                                // The main indicator's formula is read into form and the secondary
                                // indicator's into form2. Both types come from ChartConfig at the
                                // moment the reply arrives, not from the original request.
                                AppTerminal.instance().getFormularContent(
                                        ChartConfig.getInstance().getMainKType(), form, 0);
                                form.reset();
                                AppTerminal.instance().getFormularContent(ChartConfig.getInstance().getSecondKType(), form2, 0);
                                bundle.putSerializable("mGttIndexDataRequest", mRequest);
                            }
                        }
                    }

                    bundle.putSerializable("GTTNotifyModel", tmp);
                    bundle.putSerializable("SuperFormular", form);
                    bundle.putSerializable("SecondFormular", form2);
                    bundle.putSerializable("mKLineList", mKLineList);


                } else {
                    Logger.info("onServerResponse K线图数据回包 cmd = " + wParam
                            + " iNotification = " + iNotificationID
                            + ",iValue = " + errorID);
                }

                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", errorID);

                // A plain post, not a sticky one, so only subscribers registered at this moment
                // receive the K-line Bundle.
                RxBus.getInstance().post("10001", bundle);
                break;
            case 10002:

                // Time-sharing points for the code are read from the terminal cache starting at
                // the notify model's start time. The list is posted even if it is empty.
                if (lParam instanceof GTTNotifyModel) {
                    GTTNotifyModel tmp = (GTTNotifyModel) lParam;
                    ArrayList<GTTTimeDataModel> modelArrayList = new ArrayList<GTTTimeDataModel>();
                    AppTerminal.instance().getUptrendDataList(tmp.uiCodeID, tmp.uiStartTime, modelArrayList);
                    Logger.info("onServerResponse 分时图数据回包 modelArrayList.size = " + modelArrayList.size());
                    bundle.putSerializable("GTTNotifyModel", tmp);
                    bundle.putSerializable("mTimeList", modelArrayList);
                } else {
                    Logger.info("onServerResponse 分时图数据回包 cmd = " + wParam
                            + " iNotification = " + iNotificationID
                            + ",iValue = " + errorID);
                }
                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", errorID);

                RxBus.getInstance().post("10002", bundle);
                break;
            default:


                break;
        }
    }

    @Override
    public void onServerResponse(int wParam, int iNotificationID,
                                 int iParam, int iLParam, String strRemark) {
        // Dispatches every non-chart reply by code. For most codes the shared cache is updated
        // first, then bundleRxBus(iNotificationID, iParam, strRemark) is posted on a topic string
        // equal to the code. The exceptions below either post on another code's topic, build their
        // own Bundle, or post nothing at all.
        switch (wParam) {
            case 1000:
                Logger.info("onServerResponse 登录回包接收到回调 iNotification = "
                        + iNotificationID + " iValue = " + iParam);
                // Notification 6 marks both the socket and the notification channel as
                // disconnected. Every branch inside it returns before the TimeRecorder call and
                // the general "1000" post at the end of this case.
                if (iNotificationID == 6) {
                    ReconnectManager.getInstance().setSocketConnected(false);
                    ReconnectManager.getInstance().setNotificationConnected(false);
                    BaseActivity mOwnerAct = (BaseActivity) ActivityStack
                            .getInstance().getTopActivity();
                    // For error 1004, the method returns quietly while the user is on the
                    // password-change screen or on a web page titled with the forgot-password
                    // string. The channels are already marked down, but no message is looked up,
                    // no kick-out flag is set and nothing is posted.
                    if (iParam == 1004) {
                        if (mOwnerAct instanceof ModifyPassActivity) {
                            return;
                        }
                        if (mOwnerAct instanceof WebPageActivity && WebPageActivity.title.equals
                                (AppMain.getAppString(R.string.login_menu_forgot_password))) {
                            return;
                        }
                    }
                    // The message is looked up using the error code as a string key. optString
                    // returns an empty string when the config has no such key.
                    errorMessage = ConfigUtil.instance()
                            .getErrorConfigObject().optString("" + iParam);
                    // Set before the screen check. The branch for the login screen below clears it
                    // again.
                    GTConfig.instance().mHasKickOut = true;
                    // The dialog flow runs only for a live, non-finishing activity that is not the
                    // login screen. The UI changes are posted to that activity's UI thread.
                    if (mOwnerAct != null && !mOwnerAct.isFinishing() && !(mOwnerAct instanceof LoginActivity)) {
                        mOwnerAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // The current loading dialog, action dialog and popup are each
                                // closed only if their owner activity exists and is not finishing.
                                // This leaves the kick-out message as the only thing shown.
                                if (LoadingDialog.getCurrent() != null && LoadingDialog.getCurrent().getOwnerActivity() != null &&
                                        !LoadingDialog.getCurrent().getOwnerActivity().isFinishing()) {
                                    LoadingDialog.getCurrent().dismiss();
                                }
                                if (BaseActionDialog.getCurrent() != null && BaseActionDialog.getCurrent().getOwnerActivity() != null &&
                                        !BaseActionDialog.getCurrent().getOwnerActivity().isFinishing()) {
                                    BaseActionDialog.getCurrent().dismiss();
                                }
                                if (BasePopWindow.getCurrent() != null && BasePopWindow.getCurrent().mActivity != null) {
                                    if (!BasePopWindow.getCurrent().mActivity.isFinishing()) {
                                        BasePopWindow.getCurrent().close();
                                    }
                                }
                                MessageDialog.showWithPosAction(mOwnerAct,
                                        errorMessage);
                                // Posted after the message dialog is shown, from inside the
                                // UI-thread runnable.
                                RxBus.getInstance().post("REPLY_STATUS_FORCELOGIN", true);
                            }
                        });
                    }else if(mOwnerAct != null && mOwnerAct instanceof LoginActivity){
                        // On the login screen, the kick-out flag is cleared and "1000" is posted
                        // with iValue replaced by 1100. The notification id and remark are kept.
                        // Example: notification 6 with error 1004 reaches login subscribers as
                        // iNotification 6, iValue 1100.
                        GTConfig.instance().mHasKickOut = false;
                        RxBus.getInstance().post("1000", bundleRxBus(iNotificationID, 1100, strRemark));
                    }
                    return;
                } else if (iParam == 1) {
                    BaseActivity mOwnerAct = (BaseActivity) ActivityStack
                            .getInstance().getTopActivity();
                    if (mOwnerAct != null && !(mOwnerAct instanceof LoginActivity)) {
                        GTConfig.instance().mHasKickOut = true;
                        ReconnectManager.getInstance().setSocketConnected(false);
                        ReconnectManager.getInstance().setNotificationConnected(false);
                        errorMessage = ConfigUtil.instance()
                                .getErrorConfigObject().optString("1004");
                        mOwnerAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog.showWithPosAction(mOwnerAct,
                                        errorMessage);
                            }
                        });
                    }
                } else if (iParam == 34) {
                    BaseActivity mOwnerAct = (BaseActivity) ActivityStack
                            .getInstance().getTopActivity();
                    if (mOwnerAct != null && !(mOwnerAct instanceof LoginActivity)) {
                        GTConfig.instance().mHasKickOut = true;
                        ReconnectManager.getInstance().setSocketConnected(false);
                        ReconnectManager.getInstance().setNotificationConnected(false);
                        errorMessage = ConfigUtil.instance()
                                .getErrorConfigObject().optString("" + iParam);
                        mOwnerAct.runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                MessageDialog.showWithPosAction(mOwnerAct,
                                        errorMessage);
                            }
                        });

                    }
                }
                // Reached by every login reply except the notification 6 path, whatever the result
                // code.
                TimeRecorder.record(111);
                RxBus.getInstance().post("1000", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 1100:// 重连数据字典回包
                Logger.info("onServerResponse 重连数据字典回包 iNotification = " + iNotificationID + " iValue = " + iParam);
                // Posted as a sticky event, like the list snapshots below, while single-item
                // updates elsewhere use plain posts.
                RxBus.getInstance().postSticky("1100", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 5005: {
                Logger.info("onServerResponse 行情所有板块产品回包接收到回调REPLY_SYMBOL_ALLLIST iNotification = " + iNotificationID + " iValue = " + iParam + "  strObject =" + strRemark);
                // The all-symbol list is fed to both managers only when it is JSON. The load state
                // for this notification id is still set and the sticky "5005" event still fires
                // for non-JSON data.
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addAllTickList(strRemark);
                    GTSDataManager.instance().addAllTickList(strRemark);
                }
                // Written only when the flag is not already set, so a repeat reply leaves it true.
                if (!DataManager.instance().getLoadDataState("" + iNotificationID)) {
                    DataManager.instance().setLoadDataState("" + iNotificationID, true);
                }
                RxBus.getInstance().postSticky("5005", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 5002: {
                //行情列表产品更新接收到回调
                Logger.info("onServerResponse 行情列表产品更新接收到回调REPLY_SYMBOL_UPDATE iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                // Stays null if the remark is not a JSON array, the array is empty, or parsing
                // fails. Subscribers to "5002" must therefore accept null.
                ItemDetail model = null;
                if (JsonUtils.isJson(strRemark)) {
                    try {
                        JSONArray array = new JSONArray(strRemark);
                        if (array.length() > 0) {
                            // Only the first element is applied. DataManager looks up the symbol
                            // by its CodeId, while GTSDataManager receives the whole item.
                            JSONObject item = array.getJSONObject(0);
                            model = DataManager.instance().updateSymbolList(item.optInt("CodeId"), item);
                            GTSDataManager.instance().updateSymbolList(item);
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                    RxBus.getInstance().post("5002", model);


                    //更新交割日数据
                    BaseActivity mOwnerAct = (BaseActivity) ActivityStack.getInstance().getTopActivity();
                    // After each JSON symbol update, the delivery list is reloaded for the top
                    // activity. Nothing here runs for non-JSON remarks, including the "5002" post.
                    ConfigPresenter presenter = new ConfigPresenter();
                    presenter.loadDeliveryList(mOwnerAct);
                }
                break;
            }

            case 5001: {
                boolean isRespond = false;
                // 只要有一个品种的TradeState不为0，就标记该列表已加载
                if (strRemark != null && JsonUtils.isJson(strRemark)) {
                    JSONArray jsonArray;
                    try {
                        jsonArray = new JSONArray(strRemark);
                        if (jsonArray.length() > 0) {
                            // The scan stops at the first item whose TradeState is nonzero.
                            // Example: states [0, 0, 2] set the flag at index 2, while [0, 0]
                            // leave it false. A missing TradeState throws JSONException, which
                            // ends the scan without changing the flag.
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject item = jsonArray.optJSONObject(i);
                                int status = item.getInt("TradeState");
                                if (status != 0) {
                                    isRespond = true;
                                    break;
                                }
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }

                if (isRespond) {
                    DataManager.instance().setLoadDataState("" + iNotificationID, true);
                }
                // Only notification 14 updates the self-selected list. A non-JSON remark clears
                // mSelfCode instead, and the load flag is then only as set by the TradeState scan
                // above.
                if (iNotificationID == 14) {
                    if (JsonUtils.isJson(strRemark)) {
                        DataManager.instance().setLoadDataState("" + iNotificationID, true);
                        DataManager.instance().addSelfTickList(strRemark);
                        GTSDataManager.instance().addSelfTickList(strRemark);
                    } else {
                        DataManager.instance().mSelfCode.clear();
                    }

                    // The "5001" event for list 14 is posted only if list 15 has already been
                    // marked loaded. If list 15 is marked later, this path does not post again.
                    if (DataManager.instance().getLoadDataState("15")) {
                        RxBus.getInstance().postSticky("5001", bundleRxBus(iNotificationID, iParam, strRemark));
                    }
                }
                break;
            }
            case 5006: {
                //每口报价回包接收到回调
                Logger.info("onServerResponse 每口报价回包接收到回调 " + iNotificationID + " iValue = " + iParam + " strObject = " + strRemark);
                // Stays null when the remark is not JSON, the array is empty, parsing throws, or
                // DataManager returns no model. "5006" is then posted with null.
                ItemDetail tmpModel = null;
                if (JsonUtils.isJson(strRemark)) {
                    try {
                        JSONArray array = new JSONArray(strRemark);
                        if (array.length() > 0) {
                            JSONObject item = array.getJSONObject(0);
                            ItemDetail model = DataManager.instance().updateTickList(item.optInt("CodeId"), item);
                            GTSDataManager.instance().updateTick(item);
                            if (model != null) {
                                // The event carries model.copy() rather than the instance held by
                                // DataManager.
                                tmpModel = model.copy();
                            }
                        }
                    } catch (Exception e1) {
                        e1.printStackTrace();
                    }
                }

                RxBus.getInstance().post("5006", tmpModel);


                break;
            }
            case 6002:
            case 6003:
                //资金栏信息回包接收到回调
                Logger.info("onServerResponse 资金栏信息接收到回调 iNotification = " + iNotificationID + " iValue = " + iParam);
                // The periodic refresh is started (once) even when the account JSON is invalid.
                if (JsonUtils.isJson(strRemark)) {
                    // The account string is stored only when it is JSON. Neither code posts
                    // anything on RxBus.
                    DataManager.instance().setAccount(strRemark);
                }
                RefreshScheduler.getInstance().start();
                break;
            case 7000: {
                //下单成功通知
                Logger.info("onServerResponse 下单成功通知REPLY_ORDER_SUCCESS cmd = " + wParam + " iNotification = " + iNotificationID + " iValue = " + iParam + "seqList ==  " + seqList.get("" + iNotificationID) + "str = " +
                        strRemark);
                // For tag "15", timing 15 is recorded and "4004" is posted with iValue forced to
                // 0. The tag stays in seqList, no model is built and "7000" is not posted.
                if ("15".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(15);
                    RxBus.getInstance().post("4004", bundleRxBus(iNotificationID, 0, strRemark));
                } else {
                    ItemDetail model = null;
                    // The model is built from the reply's own JSON object. If that produces
                    // nothing usable, the cached record found by the id in iParam is used instead,
                    // as chosen below.
                    if (JsonUtils.isJson(strRemark)) {
                        try {
                            JSONObject array = new JSONObject(strRemark);
                            model = new ItemDetail();
                            JsonUtils.fillDetails(model, array);
                        } catch (JSONException e1) {
                            e1.printStackTrace();
                        }
                    }

                    // The fallback source depends on the tag. Tags "10" and "14" read the position
                    // cache, "11" and "13" read the order cache, and "12" reads the close cache.
                    // Any other tag is logged and leaves the model as it was. Example: tag "11"
                    // with an empty remark uses getOrderModel(iParam).
                    if (model == null || !model.hasData()) {
                        if ("10".equals(seqList.get("" + iNotificationID))) {
                            model = DataManager.instance().getPositionModel(iParam);
                            GTConfig.instance().saveBtcValue(model);
                        } else if ("11".equals(seqList.get("" + iNotificationID))) {
                            model = DataManager.instance().getOrderModel(iParam);
                            GTConfig.instance().saveBtcValue(model);
                        } else if ("12".equals(seqList.get("" + iNotificationID))) {
                            model = DataManager.instance().getCloseModel(iParam);

                            // For tag "12", a sell event is reported with "1" when Direction is
                            // "1" and with "0" when it is "2". Other directions report nothing.
                            if (model != null && model.getObject("Direction").equals("1")) {
                                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.SELL.getValue(), DeviceReporter.PageName.TRADE.getValue(), null, "1");
                            } else if (model != null && model.getObject("Direction").equals("2")) {
                                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.SELL.getValue(), DeviceReporter.PageName.TRADE.getValue(), null, "0");
                            }

                        } else if ("14".equals(seqList.get("" + iNotificationID))) {
                            model = DataManager.instance().getPositionModel(iParam);
                        } else if ("13".equals(seqList.get("" + iNotificationID))) {
                            model = DataManager.instance().getOrderModel(iParam);
                        } else {
                            Logger.info("下单成功通知 seq 不匹配类型 " + seqList.get("" + iNotificationID));
                        }
                    }

                    // Timing is recorded once per tag. For tags "10" and "11", saveBtcValue runs
                    // here again, so on the fallback path it is called twice with the same model.
                    if ("10".equals(seqList.get("" + iNotificationID))) {
                        TimeRecorder.record(10);
                        GTConfig.instance().saveBtcValue(model);
                    } else if ("11".equals(seqList.get("" + iNotificationID))) {
                        TimeRecorder.record(11);
                        GTConfig.instance().saveBtcValue(model);
                    } else if ("12".equals(seqList.get("" + iNotificationID))) {
                        TimeRecorder.record(12);
                    } else if ("14".equals(seqList.get("" + iNotificationID))) {
                        TimeRecorder.record(14);
                    } else if ("13".equals(seqList.get("" + iNotificationID))) {
                        TimeRecorder.record(13);
                    }

                    // A fresh empty ItemDetail replaces a null model, so the "model" key in the
                    // Bundle is never null.
                    ItemDetail tmpModel = new ItemDetail();
                    if (model != null) {
                        tmpModel = model.copy();
                    } else {
                        Logger.info("下单成功通知 itemDetail is null");
                    }

                    // resetState is applied to the copy or fresh object, not to the instance held
                    // by DataManager.
                    tmpModel.resetState();

                    // The tag is removed before posting, so a "7000" subscriber that looks up
                    // seqList for this id finds nothing.
                    removeSeqList("" + iNotificationID);
                    Bundle bundle = new Bundle();
                    bundle.putInt("iNotification", iNotificationID);
                    bundle.putInt("iValue", iParam);
                    bundle.putParcelable("model", tmpModel);
                    RxBus.getInstance().post("7000", bundle);
                }
                break;
            }
            case 7001: {
                // 下单失败通知
                Logger.info("onServerResponse 下单失败通知REPLY_ORDER_FAILED cmd = " + wParam + " iNotification = " + iNotificationID + " iValue = " + iParam);
                // The failure is recorded together with the terminal's current host IP, in the
                // form "<code> server:<ip>".
                String getUserIp = AppTerminal.instance().getHostIP();
                TimeRecorder.recordError(wParam, iParam + " server:" + getUserIp);
                if ("10".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(10);
                } else if ("11".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(11);
                } else if ("12".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(12);
                } else if ("14".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(14);
                } else if ("13".equals(seqList.get("" + iNotificationID))) {
                    TimeRecorder.record(13);
                }
                // Routing uses the tag. Tag "15" posts "4004" with the real error code, tag "30"
                // posts "7002", and any other tag posts "7001". This case never removes the tag.
                if (seqList.containsKey("" + iNotificationID)) {
                    if (seqList.get("" + iNotificationID).equals("15")) {
                        RxBus.getInstance().post("4004", bundleRxBus(iNotificationID, iParam, strRemark));

                    } else if (seqList.get("" + iNotificationID).equals("30")) {
                        // The "7002" Bundle adds iLParam under "id". Example: iParam 5 and iLParam
                        // 9001 give iNotification, iValue 5 and id 9001.
                        Bundle bundle = new Bundle();
                        bundle.putInt("iNotification", iNotificationID);
                        bundle.putInt("iValue", iParam);
                        bundle.putInt("id", iLParam);
                        RxBus.getInstance().post("7002", bundle);
                    } else {
                        RxBus.getInstance().post("7001", bundleRxBus(iNotificationID, iParam, strRemark));
                    }
                } else {
                    // Without a tag, only error 39 produces a visible tip, and only on a
                    // non-finishing activity whose mIsActive is true. Other untagged failures are
                    // recorded and logged but not posted.
                    if (iParam == 39) {
                        BaseActivity mOwnerAct = (BaseActivity) ActivityStack
                                .getInstance().getTopActivity();
                        final int errorId = iParam;
                        if (mOwnerAct != null && !mOwnerAct.isFinishing()) {
                            if (mOwnerAct.mIsActive) {
                                mOwnerAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOwnerAct.showErrorTip(ConfigUtil.instance().getErrorConfigObject().optString
                                                ("" + errorId));
                                    }
                                });
                            }
                        }
                    }
                }

                break;
            }
            case 8000:
                Logger.info("onServerResponse 重连行情服务器状态 iNotification = " + iNotificationID
                        + " iValue = " + iParam);

                // A notification id of 0 means a successful quote reconnect. Cached code data is
                // cleared before "8000" true is posted, so subscribers reload from empty. Any
                // other value posts false and marks the socket as down.
                if (iNotificationID == 0) {
                    // 清除具体品种数据
                    DataManager.instance().clearCodes();
                    RxBus.getInstance().post("8000", true);
                    ReconnectManager.getInstance().setSocketConnected(true);
                } else {
                    RxBus.getInstance().post("8000", false);
                    ReconnectManager.getInstance().setSocketConnected(false);
                }


                break;
            case 8001:
                // 重连交易服务器
                Logger.info("onServerResponse 重连交易服务器状态 iNotification = " + iNotificationID + " iValue = " + iParam);
                // The same pattern as 8000, applied to the notification channel. No cached data is
                // cleared here.
                if (iNotificationID == 0) {
                    RxBus.getInstance().post("8001", true);
                    ReconnectManager.getInstance().setNotificationConnected(true);
                } else {
                    RxBus.getInstance().post("8001", false);
                    ReconnectManager.getInstance().setNotificationConnected(false);
                }
                // Nothing follows this switch, so returning here has the same effect as the break
                // below.
                if (GTConfig.instance().getAccountType() == 0) {
                    return;
                }

                break;
            case 8005:
                // Only result 0 forwards the notification id to ReconnectManager, and nothing is
                // posted. The sticky "8005" topic comes only from the connectivity listener in
                // subscribe().
                if (iParam == 0) {
                    ReconnectManager.getInstance().updateConnectState(iNotificationID);
                }
                break;

            case 2001: {
                // 持仓列表回包接收到回调
                Logger.info("onServerResponse REPLY_POSTION_LIST持仓列表回包接收到回调REPLY_POSTION_LIST iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                // A non-JSON remark empties the position list rather than keeping stale entries.
                // The "positionType" flag is set in both cases.
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addPositionList(strRemark);
                } else {
                    DataManager.instance().mPositionInfoList.clearData();
                }
                DataManager.instance().setLoadDataState("positionType", true);
                RxBus.getInstance().postSticky("2001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 2002: {
                //持仓列表单条订单更新
                Logger.info("onServerResponse REPLY_POSTION_UPDATE持仓列表单条订单更新REPLY_POSTION_UPDATE iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = " + strRemark);
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().updateOnePosition(strRemark);
                }
                // Posted whether or not the remark was JSON, so subscribers may receive an update
                // that changed nothing in the cache.
                RxBus.getInstance().post("2002", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 2003:
                // 持仓列表添加REPLY_POSTION_ADD
                Logger.info("onServerResponse REPLY_POSTION_ADD持仓列表添加REPLY_POSTION_ADD iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = " + strRemark);
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addOnePositionList(strRemark);
                }
                // Added positions are announced on topic "2001", not "2003", so the subscribers of
                // the full list refresh.
                RxBus.getInstance().postSticky("2001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 2004:
                // 持仓列表删除
                Logger.info("onServerResponse REPLY_POSTION_DELETE持仓列表删除REPLY_POSTION_DELETE iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                // The notification id is used as the key of the position to remove, and the change
                // is again announced on "2001".
                DataManager.instance().removePosition(iNotificationID);
                RxBus.getInstance().postSticky("2001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 2005: {
                // 持仓列表更新
                Logger.info("onServerResponse REPLY_POSTION_UPDATELIST持仓列表更新 iNotification = " + iNotificationID + " iValue = " + iParam);
                // Stays null for non-JSON remarks. putIntegerArrayList then stores a null list,
                // and "2005" subscribers must handle that.
                ArrayList<Integer> object = null;
                if (JsonUtils.isJson(strRemark)) {
                    object = DataManager.instance().updatePositionList(iNotificationID, strRemark);
                }
                Bundle bundle = new Bundle();
                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", iParam);
                bundle.putIntegerArrayList("object", object);
                RxBus.getInstance().post("2005", bundle);
                break;
            }

            case 2006: {
                // 持仓列表回包接收到回调
                Logger.info("onServerResponse REPLY_POSTION_SUM_LIST持仓列表回包接收到回调REPLY_POSTION_LIST iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                Logger.info("onServerResponse REPLY_POSTION_SUM_LIST strObject =" + strRemark);
                if (JsonUtils.isJson(strRemark)) {
                    DataPositionManager.instance().addSumPositionList(strRemark);
                } else {
                    DataPositionManager.instance().mSumPositionInfoList.clearData();
                }
                // The summary list sets the same "positionType" flag as the detail list in case
                // 2001.
                DataManager.instance().setLoadDataState("positionType", true);
                RxBus.getInstance().postSticky("2006", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 2007: {
                // 持仓列表更新 汇总
                ArrayList<Integer> object2 = null;
                if (JsonUtils.isJson(strRemark)) {
                    // The notification id and the JSON are passed to DataPositionManager, and the
                    // returned list is posted under "object". It stays null for non-JSON remarks.
                    object2 = DataPositionManager.instance().updateSumPositionList(iNotificationID, strRemark);
                }
                Bundle bundle2 = new Bundle();
                bundle2.putInt("iNotification", iNotificationID);
                bundle2.putInt("iValue", iParam);
                bundle2.putIntegerArrayList("object", object2);
                RxBus.getInstance().post("2007", bundle2);
                break;
            }

            case 3001: {
                // 当日成交列表回包接收到回调
                Logger.info("onServerResponse 当日成交列表回包接收到回调REPLY_DEAL_LIST iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addDealList(strRemark);
                } else {
                    // As with positions, a non-JSON list reply clears the cached deals, and
                    // "dealType" is set in both cases.
                    DataManager.instance().mDealInfoList.clearData();
                }
                DataManager.instance().setLoadDataState("dealType", true);
                RxBus.getInstance().postSticky("3001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 3003:
                // 当日成交列表添加
                Logger.info("onServerResponse 当日成交列表添加REPLY_DEAL_ADD iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                if (JsonUtils.isJson(strRemark)) {
                    try {
                        JSONObject array = new JSONObject(strRemark);
                        //获取到当前成交item
                        ItemDetail mDealData = new ItemDetail();
                        // The single deal is parsed, appended to the deal list and then checked
                        // for a popup. A parse failure skips all three, but the sticky "3001" post
                        // below still happens.
                        JsonUtils.fillDetails(mDealData, array);
                        DataManager.instance().addOneDealList(mDealData);
                        Logger.info("onServerResponse 当日成交列表添加 mDealData2.dealType = " + mDealData.getInt("DealType"));
                        // 这些成交类型需要在当前界面弹窗提示
                        if (mDealData.getInt("DealType") == 2 || mDealData.getInt("DealType") == 4 ||
                                mDealData.getInt("DealType") == 16 || mDealData.getInt("DealType") == 32
                                || mDealData.getInt("DealType") == 64 || mDealData.getInt("DealType") == 160) {
                            // A deal dialog is shown on the top activity only for DealType 2, 4,
                            // 16, 32, 64 or 160. All other deal types are stored without a popup.
                            final BaseActivity mOwnerAct = (BaseActivity) ActivityStack.getInstance().getTopActivity();
                            if (mOwnerAct != null && !mOwnerAct.isFinishing()) {
                                mOwnerAct.runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        mOwnerAct.showDealDialog(mOwnerAct, mDealData);
                                    }
                                });
                            }
                        }
                    } catch (JSONException e1) {
                        e1.printStackTrace();
                    }
                }
                RxBus.getInstance().postSticky("3001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;

            case 3004: {
                // 当日盈亏列表回包接收到回调
                Logger.info("onServerResponse 当日盈亏列表回包接收到回调REPLY_WIN_LIST iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addCloseList(strRemark);
                } else {
                    // A non-JSON reply clears the close list, and "profitType" is set in both
                    // cases.
                    DataManager.instance().mCloseList.clearData();
                }
                DataManager.instance().setLoadDataState("profitType", true);
                RxBus.getInstance().postSticky("3004", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 3005:
                // 当日盈亏列表添加
                Logger.info("onServerResponse 当日盈亏列表添加REPLY_WIN_ADD iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                if (JsonUtils.isJson(strRemark)) {
                    // The added close item is posted as sticky "3005" before the list topic
                    // "3004". A non-JSON remark skips both the item and its post.
                    ItemDetail closeItem = DataManager.instance().addOneCloseList(strRemark);
                    RxBus.getInstance().postSticky("3005", closeItem);
                }
                RxBus.getInstance().postSticky("3004", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 4001:
                // 挂单列表回包接收到回调
                Logger.info("onServerResponse 挂单列表回包接收到回调REPLY_ORDER_LIST iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addOrderList(strRemark);
                } else {
                    // A non-JSON reply clears the pending-order list, and "pendingType" is set in
                    // both cases.
                    DataManager.instance().mOrderInfoList.clearData();
                }
                DataManager.instance().setLoadDataState("pendingType", true);
                RxBus.getInstance().postSticky("4001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 4002:
                // 挂单列表单条订单更新
                Logger.info("onServerResponse 挂单列表单条订单更新 iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = " + strRemark);
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().updateOneOrderList(strRemark);
                }
                // Single updates, additions and removals of pending orders all republish on
                // "4001", so list subscribers use one topic. Topic "4004" itself is posted only by
                // the order-result cases for tag "15".
                RxBus.getInstance().postSticky("4001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 4003:
                // 挂单列表添加REPLY_ORDER_ADD
                Logger.info("onServerResponse 挂单列表添加REPLY_ORDER_ADD iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = " + strRemark);
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().addOneOrderList(strRemark);
                }
                RxBus.getInstance().postSticky("4001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 4004:
            case 4006:
                // 挂单列表删除
                Logger.info("onServerResponse 挂单列表删除 iNotification = " + iNotificationID + " iValue = " + iParam + " strObject = ");
                // The notification id is the key of the pending order to remove, for both 4004 and
                // 4006.
                DataManager.instance().removeOrder(iNotificationID);
                RxBus.getInstance().postSticky("4001", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 4005:
                // A batch order update posts on its own topic "4005", unlike the single-order
                // codes above.
                if (JsonUtils.isJson(strRemark)) {
                    DataManager.instance().updateOrderList(strRemark);
                }
                RxBus.getInstance().postSticky("4005", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 13000: {
                //层级保证金接收到回调
                Logger.info("onServerResponse 层级保证金接收到回调REPLY_MARGIN_UPDATE iNotification = " + iNotificationID + " iValue = " + iParam);
                // The notification id is the only input passed to the margin update. The remark is
                // forwarded on "13000" untouched.
                DataManager.instance().updateMarginOff(iNotificationID);
                RxBus.getInstance().post("13000", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 10003:
                Logger.info("onServerResponse 分时图数据最后一根线更新到达第二个交易日REPLY_UPTRENDDATA_NEXTDAY cmd = " + wParam
                        + " iNotification = " + iNotificationID);
                RxBus.getInstance().post("10003", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 12000: {
                // The main and secondary formulas are rebuilt the same way as for K-line data, but
                // the request spans the chart's kLineNumbers with start time 0 and flag 0.
                // Example: 200 bars give -200. The Bundle keys are "SuperFormularContent" and
                // "SecondFormularContent", unlike the 10001 keys.
                GTTFormularContent form = new GTTFormularContent();
                GTTFormularContent form2 = new GTTFormularContent();
                AppTerminal.instance().getFormularContent(ChartConfig.getInstance().getMainKType(), form, 0);
                form.reset();
                AppTerminal.instance().getFormularContent(ChartConfig.getInstance().getSecondKType(), form2, 0);
                GTTIndexDataRequest mRequest = ChartDataController.getInstance().createIndicatorRequest(iNotificationID,
                        -GTTKDataManager.getInstance().kLineNumbers, 0, 0);
                Logger.info("onServerResponse 指标切换数据回包REPLY_MSG_GETINDICATOR cmd = " + wParam
                        + " iNotification = " + iNotificationID);
                Bundle bundle = new Bundle();
                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", iParam);
                bundle.putString("strObject", strRemark);
                bundle.putSerializable("SuperFormularContent", form);
                bundle.putSerializable("SecondFormularContent", form2);
                bundle.putSerializable("mGttIndexDataRequest", mRequest);
                RxBus.getInstance().post("12000", bundle);
                break;
            }
            case 12001: {
                GTTKDataModel mKline = new GTTKDataModel();
                // The latest bar for the code in iNotificationID is read at the chart's current
                // periodicity. The indicator request covers the number of bars currently shown,
                // negated, with start time 0 and flag 0.
                AppTerminal.instance().getKLineDataLatest(iNotificationID,
                        ChartConfig.getInstance().getChartPeriodicity().getNativeKLineType(), 0, mKline);
                Logger.info("onServerResponse k线最后一根线数据回包 cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam + mKline.toString());
                GTTIndexDataRequest mRequest = ChartDataController.getInstance().createIndicatorRequest(iNotificationID,
                        -GTTKDataManager.getInstance().getShowCount(), 0, 0);
                Bundle bundle = new Bundle();
                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", iParam);
                bundle.putSerializable("object", mKline);
                bundle.putSerializable("mRequest", mRequest);
                RxBus.getInstance().post("12001", bundle);
                break;
            }
            case 12002: {
                GTTTimeDataModel mRound = new GTTTimeDataModel();
                // The latest time-sharing point for the code is read into a fresh model and posted
                // under "object".
                AppTerminal.instance().getUptrendDataLatest(iNotificationID, mRound);
                Logger.info("onServerResponse 分时最后一根线数据回包 cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam + mRound.toString());
                Bundle bundle = new Bundle();
                bundle.putInt("iNotification", iNotificationID);
                bundle.putInt("iValue", iParam);
                bundle.putSerializable("object", mRound);
                RxBus.getInstance().post("12002", bundle);
                break;
            }
            case 20005:
                Logger.info("onServerResponse 资讯列表回包通知REPLY_HTTP_NEWS_LIST cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                // News, notification list and notification detail replies are forwarded unchanged
                // on their own codes with plain posts.
                RxBus.getInstance().post("20005", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 20006: {
                Logger.info("onServerResponse (分类)消息中心回包通知REPLY_HTTP_NOTIFY_LIST cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                RxBus.getInstance().post("20006", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 20007: {
                Logger.info("onServerResponse 消息详情回包通知REPLY_HTTP_NOTIFY_DETAIL cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                RxBus.getInstance().post("20007", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            }
            case 20009:
                // 配置中心通用接口回包通知REPLY_HTTP_NORMALREQ
                Logger.info("onServerResponse 配置中心通用接口回包通知REPLY_HTTP_NORMALREQ cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark + ", " + seqList.get("" + iNotificationID));
                // Routing uses the registered request name. "get_CustomerByMobile" and
                // "bindCustomer" both post "REPLY_TYPE_BINDCUSTOMER", "perfectInformation" only
                // logs, and an unknown name posts nothing. A tag must be registered for the id
                // before the reply arrives, because the lookup result is dereferenced directly.
                // The entry is not removed afterwards.
                if (seqList.get("" + iNotificationID).equals("get_token")) {
                    RxBus.getInstance().post("REPLY_TYPE_GET_TOKEN", bundleRxBus(iNotificationID, iParam, strRemark));

                } else if (seqList.get("" + iNotificationID).equals("relatedCustomer")) {
                    RxBus.getInstance().post("REPLY_TYPE_GET_CUSTOMER", bundleRxBus(iNotificationID, iParam, strRemark));

                } else if (seqList.get("" + iNotificationID).equals("get_CustomerByMobile")) {
                    RxBus.getInstance().post("REPLY_TYPE_BINDCUSTOMER", bundleRxBus(iNotificationID, iParam, strRemark));

                } else if (seqList.get("" + iNotificationID).equals("bindCustomer")) {
                    RxBus.getInstance().post("REPLY_TYPE_BINDCUSTOMER", bundleRxBus(iNotificationID, iParam, strRemark));
                } else if (seqList.get("" + iNotificationID).equals("perfectInformation")) {
                    Logger.infoTag("way", "完善信息 回调....");
                }
                break;


            case 20001:
                Logger.info("onServerResponse 版本更新回包通知REPLY_HTTP_UPDATE cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                // Update, single-login and password-change replies are forwarded unchanged as
                // plain posts.
                RxBus.getInstance().post("20001", bundleRxBus(iNotificationID, iParam, strRemark));

                break;
            case 20002:
                // 单点登录回包通知
                Logger.info("onServerResponse 单点登录回包通知REPLY_HTTP_RGS cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);

                RxBus.getInstance().post("20002", bundleRxBus(iNotificationID, iParam, strRemark));
                break;
            case 20003:
                // 修改密码回包通知
                Logger.info("onServerResponse 修改密码回包通知REPLY_HTTP_UPDATE_PASS cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                RxBus.getInstance().post("20003", bundleRxBus(iNotificationID, iParam, strRemark));
                break;

            case 20012:
                // 返回升级通知完成回包通知
                Logger.info("onServerResponse 返回升级通知完成REPLY_HTTP_UPDATE_FINISH cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                // Posted as a sticky event, unlike the other HTTP replies around it.
                RxBus.getInstance().postSticky(String.valueOf(20012), bundleRxBus(iNotificationID, iParam, strRemark));
                break;

            case 20011:
                // 获取手机号回包通知
                Logger.info("onServerResponse 获取手机号码回包通知REPLY_MOBILE_INFO cmd = " + wParam
                        + " iNotification = " + iNotificationID
                        + " iValue = " + iParam
                        + " strObject = " + strRemark);
                // A non-empty remark becomes the current login phone and is saved. If a password
                // is already held, the phone and password are saved together as the login pair.
                // The sticky "20011" post happens in every case.
                if (!"".equals(strRemark)) {
                    GTConfig.instance().mCurLoginPhone = strRemark;
                    GTConfig.instance().saveLoginPhone(GTConfig.instance().mCurLoginPhone);
                    if (!GTConfig.instance().mUserPwd.equals("")) {
                        GTConfig.instance().saveLoginInfo(GTConfig.instance().mCurLoginPhone, GTConfig.instance().mUserPwd);
                        Logger.info("保存账号密码");
                    }
                }
                RxBus.getInstance().postSticky("20011", bundleRxBus(iNotificationID, iParam, strRemark));
                break;


            // Codes not listed above are dropped without a log or a post.
            default:
        }
    }


    /**
     * 捆绑数据
     */
    private synchronized Bundle bundleRxBus(int iNotificationID,
                                           int iParam, String strRemark){
        Bundle bundle = new Bundle();
        bundle.putInt("iNotification", iNotificationID);
        bundle.putInt("iValue", iParam);
        bundle.putString("strObject", strRemark);

        return bundle;
    }
}
