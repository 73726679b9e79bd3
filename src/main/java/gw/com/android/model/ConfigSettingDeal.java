/*
 * Turns the JSON configuration held by ConfigUtil into settings and "me" page menu items, and acts
 * on taps on those items. The static builders pick a group array by account type, add one header
 * per visible group to a PageBatch supplied by the caller, and return one PageBatch of items per
 * group; switch and nextSub items are then given their current saved state from GTConfig.
 * onViewClick sends each tapped item by its "type" to a handler that opens a screen, saves a
 * preference, or changes the colour scheme, language, time zone or auto-login period. Customer
 * service goes through a phone-state permission request, then a KF5 SDK login or user creation,
 * then the chat or feedback screen. The fields Activity, mActivity and mPresenter carry state from
 * onViewClick into switchAccount and on into the RequestCallback methods, so switchAccount must
 * run before onRequestSuc or onRequestFail are called.
 */
package gw.com.android.model;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;
import android.widget.Toast;

import cn.jpush.android.api.TagAliasCallback;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.util.SPUtils;
import com.kf5.sdk.util.SafeJson;
import com.kf5.sdk.im.ui.KF5ChatActivity;
import com.kf5.sdk.ticket.ui.LookFeedBackActivity;

import app.advertise.LoginPresenter;
import app.advertise.RequestCallback;
import app.advertise.SwitchAccountPresenter;
import app.common.AppLogger;
import app.common.DeviceReporter;
import app.common.ThemeColors;
import app.recovery.RecoveryManager;
import app.news.NewsPresenter;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppContances;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.chart.ChartSettings;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.data.LoginStateStore;
import gw.com.android.ui.dialog.CommunityDialog;
import gw.com.android.ui.dialog.ConfirmDialog2;
import gw.com.android.ui.dialog.TouristLoginDialog;
import gw.com.android.ui.me.CollectionActivity;
import gw.com.android.ui.me.MeFragment;
import gw.com.android.ui.system.AppSettingActivity;
import gw.com.android.upgrade.UpgradeNotification;
import gw.com.android.upgrade.VersionChecker;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.ActivityStack;
import www.com.library.app.NetLogger;
import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.DateFormatter;
import www.com.library.util.NetworkUtils;
import www.com.library.util.PermissionRequester;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.LoadingDialog;

/**
 * Implements RequestCallback so that the switch-account dialog started by LoginPresenter in
 * switchAccount reports its outcome back through onRequestSuc and onRequestFail on this same
 * instance.
 */
public class ConfigSettingDeal implements RequestCallback{
	/**
	 * Set on every onViewClick call and read later by switchAccount and the request callbacks. Its
	 * name matches the android.app.Activity type used in parameters; Java resolves it by context,
	 * so calls such as Activity.finish() act on this field.
	 */
	FragmentActivity Activity;
	private String TAG = "ConfigSettingDeal";
    String community_url = "";
	/**
	 * Assigned only in switchAccount, as a BaseActivity cast of the Activity field; the request
	 * callbacks use it to dismiss the loading indicator and to finish the screen.
	 */
	BaseActivity mActivity;
    /**
     * Builds a single item from the top-level config entry named nextDes. "key" is always set, so
     * a missing or non-object entry yields an item holding only the key. The title is the
     * multi-language text for the key when that text is non-empty, and otherwise the entry's
     * "des"; "type" and "value" are copied as raw strings.
     */
    public ItemDetail getItemValue(String nextDes) {
        ItemDetail mItem = new ItemDetail();
        // optJSONObject returns null both when the key is absent and when its value is not an
        // object, and both cases take the early return below.
        JSONObject jsonObject = ConfigUtil.instance().mConfigObject.optJSONObject(nextDes);
        mItem.put("key", nextDes);
        if (jsonObject == null)
            return mItem;
        String str = GTConfig.instance().getMultiRes(nextDes);
        if (str.length() > 0)
            mItem.put("title", str);
        else
            mItem.put("title", jsonObject.optString("des"));
        mItem.put("type", jsonObject.optString("type"));
        mItem.put("value", jsonObject.optString("value"));
        return mItem;
    }

    /**
     * Convenience form that leaves the key empty and builds a url item from a title and url alone.
     */
    public ItemDetail getItemValue(String des, String url) {
        return getItemValue("", des, url);
    }
    /**
     * Builds a url-type item without reading the config: value is empty and the url is used
     * exactly as given. onViewClick sends "url" items to onViewClickUrl, which decides by key, so
     * an empty key reaches the generic web page branch.
     */
    public ItemDetail getItemValue(String nextDes, String des, String url) {
        ItemDetail mItem = new ItemDetail();
        mItem.put("key", nextDes);
        mItem.put("title", des);
        mItem.put("type", "url");
        mItem.put("value", "");
        mItem.put("url", url);
        return mItem;
    }

    /**
     * Delegates directly to getSystemList; the mGroup headers and the returned batches come from
     * there.
     */
    public static ArrayList<PageBatch> getSettingList(PageBatch mGroup, String tag) {
        ArrayList<PageBatch> mResult = getSystemList(mGroup, tag);
        return mResult;
    }

    /**
     * For the tags "systemSetting" and "systemList", the config object under the tag is split by
     * account type: 0 reads "guest", 2 reads "demo", and any other value reads "real". Any other
     * tag is read as a top-level array. A missing object or array returns an empty list and leaves
     * mGroup untouched. mGroup is appended to and never cleared, so callers pass a fresh or
     * emptied batch.
     */
    public static ArrayList<PageBatch> getSystemList(PageBatch mGroup, String tag) {
        ArrayList<PageBatch> mResult = new ArrayList<>();
        JSONArray grouplist = null;

        // tag.equals is called before any null check, so tag must be non-null.
        if(tag.equals("systemSetting") || "systemList".equals(tag)) {
            JSONObject systemSetting = ConfigUtil.instance().mConfigObject.optJSONObject(tag);
            if(systemSetting== null)
            	return mResult;
            if(GTConfig.instance().getAccountType() == 0) {
                grouplist = systemSetting.optJSONArray("guest");
            }else if (GTConfig.instance().getAccountType() == 2) {
                grouplist = systemSetting.optJSONArray("demo");
            }else {
                grouplist = systemSetting.optJSONArray("real");
            }
        }else {
            grouplist = ConfigUtil.instance().mConfigObject.optJSONArray(tag);
        }
        // A null or empty array skips getGroupList, so the caller gets an empty result.
        if(null != grouplist && grouplist.length()>0)
        	getGroupList(grouplist,mGroup,mResult);
        return mResult;
    }

    /**
     * Visits each group object whose "hasNeed" is true and adds a header item holding only its raw
     * title to mGroup. The group's "group" array, when present and non-empty, becomes one
     * PageBatch in mResult. A visible group without items still adds a header, so the two lists
     * can differ in length. Example: [{hasNeed:true,title:"A",group:[x]},{hasNeed:true,title:"B"}]
     * gives two headers in mGroup but a single batch in mResult.
     */
    private static void getGroupList(JSONArray grouplist,PageBatch mGroup,ArrayList<PageBatch> mResult) {
        for(int i =0;i<grouplist.length();i++) {
            JSONObject jsonObject = grouplist.optJSONObject(i);
            // optBoolean defaults to false, so entries without "hasNeed" are hidden, and so are
            // array slots that are not JSON objects.
            if(jsonObject != null && jsonObject.optBoolean("hasNeed")) {
                ItemDetail mItem = new ItemDetail();
                String key = jsonObject.optString("title");
                mItem.put("title", key);
                mGroup.add(mItem);
                JSONArray group = jsonObject.optJSONArray("group");
                if(group != null && group.length() > 0) {
                    mResult.add(getMenuList(group));
                }
            }
        }

    }

    /**
     * Builds one batch from a group's item array and keeps only items whose "hasNeed" is true.
     * Each item gets a localized title (falling back to "des"), type, subDes, a localized value
     * and iconUrl. Switch items then get "isCheck", and nextSub items get a "value" that shows the
     * current setting.
     */
    private static PageBatch getMenuList(JSONArray group) {
        PageBatch items = new PageBatch();
        for (int i = 0; i < group.length(); i++) {
            // Unlike getGroupList, this loop has no null check, so every element of the group
            // array must be a JSON object or optString below throws.
            JSONObject jsonObject = group.optJSONObject(i);
            String key = jsonObject.optString("title");
            if(jsonObject.optBoolean("hasNeed")) {
                ItemDetail mItem = new ItemDetail();
                mItem.put("key", key);
                String str = GTConfig.instance().getMultiRes(key);
                if(str.length()>0)
                    mItem.put("title", str);
                else
                    mItem.put("title",jsonObject.optString("des"));
                // optString returns "" for a missing type, so the equals checks below always have
                // a non-null string to test.
                String type= jsonObject.optString("type");
                mItem.put("type", type);
                mItem.put("subDes",jsonObject.optString("subDes"));
                Logger.debug("dana_lang_log",jsonObject.optString("value"));
                // The config "value" is treated as a multi-language key and stored as its resolved
                // text. For nextSub items setSubItemValue may overwrite it with the live setting.
                mItem.put("value", GTConfig.instance().getMultiRes(jsonObject.optString("value")));
                mItem.put("iconUrl", jsonObject.optString("iconUrl"));
                //处理switch方式的显示状态
                if(type.equals("switch")){
                    setSwitchItemValue(key, mItem);
                }
                //处理下级菜单方式的显示
                else if(type.equals("nextSub")){
                    setSubItemValue(key, mItem);
                }
                items.add(mItem);
            }
        }
        return items;
    }

    /**
     * Replaces "value" with display text for the current preference. The language codes en_US,
     * zh_TW and vi_VN map to their strings, and any other stored code shows as zh_CN. colorSetting
     * shows greenUp only for "greenRed". The time zone gets an explicit plus sign only when
     * non-negative, since a negative number already carries its minus: 8 becomes "GMT+8", 0
     * becomes "GMT+0", -5 becomes "GMT-5". For autoLogin, an unrecognised period leaves the value
     * set by getMultiRes.
     */
    private static void setSubItemValue(String key, ItemDetail mItem) {
        if (key.equals("systemLanguage")) {
            if(GTConfig.instance().getLanguage().equals("en_US"))
                mItem.put("value", AppMain.getAppString(R.string.en));
            else if(GTConfig.instance().getLanguage().equals("zh_TW"))
                mItem.put("value", AppMain.getAppString(R.string.zh_TW));
            else if(GTConfig.instance().getLanguage().equals("vi_VN"))
                mItem.put("value", AppMain.getAppString(R.string.vi_VN));
            else
                mItem.put("value", AppMain.getAppString(R.string.zh_CN));
        }
        else if (key.equals("colorSetting")) {
            if(GTConfig.instance().getPrefColorConfig().equals("greenRed"))
                mItem.put("value", AppMain.getAppString(R.string.greenUp));//绿涨红跌
            else
                mItem.put("value", AppMain.getAppString(R.string.redUp));//红涨绿跌
        }
        else if (key.equals("systemZone")) {
            int i= AppTerminal.instance().getZoneType();
            if(i >= 0)
                mItem.put("value", "GMT+"+AppTerminal.instance().getZoneType());
            else
                mItem.put("value", "GMT"+AppTerminal.instance().getZoneType());
        }
        else if (key.equals("autoLogin")) {
            if(GTConfig.instance().getAutoLoginTime().equals("one_hours"))
                mItem.put("value", AppMain.getAppString(R.string.one_hours));
            else if(GTConfig.instance().getAutoLoginTime().equals("four_hours"))
                mItem.put("value", AppMain.getAppString(R.string.four_hours));
            else if(GTConfig.instance().getAutoLoginTime().equals("eight_hours"))
                mItem.put("value", AppMain.getAppString(R.string.eight_hours));
            else if(GTConfig.instance().getAutoLoginTime().equals("twelve_hours"))
                mItem.put("value", AppMain.getAppString(R.string.twelve_hours));
            else if(GTConfig.instance().getAutoLoginTime().equals("seventy_two_hours"))
                mItem.put("value", AppMain.getAppString(R.string.seventy_two_hours));
            else if(GTConfig.instance().getAutoLoginTime().equals("one_hundred_sixty_eight_hours"))
                mItem.put("value", AppMain.getAppString(R.string.one_hundred_sixty_eight_hours));
        }
    }

    /**
     * Sets "isCheck" from the preference that onViewClickSwitch writes for the same key, so a
     * redrawn list reflects the last toggle. Most switches default to true when never saved,
     * priceFontBig defaults to false, and screenBright uses the single-argument getter. Keys not
     * listed get no "isCheck" at all.
     */
    private static void setSwitchItemValue(String key, ItemDetail mItem) {
        if (key.equals("screenBright")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("keepscreenonopen"));
        }
        else if (key.equals("orderSound")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeSoundOnisopen",true));
        }
        else if (key.equals("orderShake")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeVibratorOnisopen",true));
        }
        else if (key.equals("autoLogin")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("openAutoLoginisopen2",true));
        }
        else if (key.equals("orderTrade")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeTrade",true));
        }
        else if (key.equals("orderQuote")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeQuote",true));
        }
        else if (key.equals("orderOnLive")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeOnlive",true));
        }
        else if (key.equals("orderNews")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("pendingOrderNoticeNews",true));
        }
        else if (key.equals("priceFontBig")) {
            mItem.put("isCheck", GTConfig.instance().getBooleanValue("priceFontBig",false));
        }
    }

    /**
     * Entry point for item taps, dispatching on the item's "type". The activity is stored first
     * because switchAccount and the request callbacks read it later. The next and nextSub types
     * report a few analytics events and then open the generic setting screen; every other type
     * goes to a dedicated handler. An unknown type does nothing.
     */
    public void onViewClick(final FragmentActivity activity, PushMsgTabFragment fragment,ItemDetail view, String nextDes) {
        Activity = activity;
        String type = view.getString("type");
        String key = view.getString("key");
        if (type.equals("nextSub") || type.equals("next")) {
            if(key.equals("systemZone")){
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKTIMEZONE.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
            }else if(key.equals("colorSetting")){
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCOLORTYPE.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
            }else if(key.equals("soundSetting")){
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKVOICE.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
            }else if(key.equals("aboutUs")){
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKABOUTUS.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
            }else if(key.equals("myInfoList")){
                if(GTConfig.instance().getAccountType() != 1) {
                    if(GTConfig.instance().getAccountType() == 2) {
                        if (NetworkUtils.isActivityNetworkAvailable()) {
                            MeFragment mActivity = null;
                            // A fragment that is not a MeFragment leaves mActivity null, and the
                            // tap then does nothing.
                            if (fragment instanceof MeFragment) {
                                mActivity = (MeFragment) fragment;
                            }
                            if (mActivity != null) {
                            	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                        		mSwitchPresenter.switchAccount(1, "from_need_login");
                            }
                        }
                    }else{
                        if(!UiUtils.isFastClick())
                            ActivityManager.toLoginResult(activity, 202, 2);
                    }
                    return;
                }
            }else if(key.equals("systemSetting")){
                
            }
            // Every other next or nextSub key, including the empty systemSetting branch, opens the
            // shared setting screen keyed by the item's key with nextDes and the item title.
            ActivityManager.showSettingActivity(activity, key, nextDes, view.getString("title"));

        } else if (type.equals("func") || type.equals("center")) {
            onViewClickFunc(activity, key);
        }else if (type.equals("log")) {
        	onViewClickLog(activity);
        } else if (type.equals("page")) {
            onViewClickPage(activity, fragment, key, nextDes, view);
        } else if (type.equals("check")) {
            // The item's key is passed as onViewClickCheck's "value" parameter, and the field
            // stored under that key goes in as "nextDes". onViewClickCheck decides on the key
            // alone.
            String value = view.getString(key);
            onViewClickCheck(activity, key, value);
        } else if(type.equals("custom")) {
            onViewClickCustom(activity, view);
        } else if(type.equals("url")||type.equals("urlRgs")||type.equals("profile")) {
            onViewClickUrl(activity, fragment, view, nextDes);
        }else if(type.equals("activity")) {
        	// Opens the push management screen only for a logged-in user; otherwise the login
        	// screen opens instead.
        	if(AppUtils.isLoggedIn()) {
        		ActivityManager.gotoPushManagerActivity(activity);
        	}else {
        		ActivityManager.showLoginActivity(activity);
        	}
        }else if (type.equals("urlRgs2")) {
            //开户跳转展示
            if (AppUtils.isLoggedIn()) {
                // Same login gate as the "activity" type, but the target is the KYC screen.
                ActivityManager.gotoKycActivity(activity);
            } else {
                ActivityManager.showLoginActivity(activity);
            }
        }
    }
	/**
	 * Uploads logs only when a login name is stored; with an empty name the tap gives no feedback
	 * at all. RecoveryManager receives the current log file path, the recovery zip path and the
	 * config's companyId, and checks for the current login name.
	 */
	private void onViewClickLog(Context context) {
		if(!GTConfig.instance().getLoginName().equals("")) {
			String logFilePath = NetLogger.getInstance().getLogFilePath();
			String zipLogFilePath = NetLogger.getInstance().getRecoveryLogPath();
			String companyId =ConfigUtil.instance().mConfigObject.optString("companyId");
	        RecoveryManager recoveryManager = new RecoveryManager(logFilePath, zipLogFilePath, companyId);
			// The dialog is shown before the upload starts and is dismissed in both callbacks,
			// each of which then shows a long toast.
			final LoadingDialog mProgress = LoadingDialog.show(context, "", "");
			recoveryManager.checkNeedRecover(GTConfig.instance().getLoginName(), new RecoveryManager.UploadListener() {
				
				@Override
				public void onSuccess() {
					mProgress.dismiss();
					Toast.makeText(context, AppMain.getAppString(R.string.upload_log_success), Toast.LENGTH_LONG).show();
				}
				
				@Override
				public void onFailure() {
					mProgress.dismiss();
					Toast.makeText(context, AppMain.getAppString(R.string.upload_log_faiure), Toast.LENGTH_LONG).show();
				}
			});

		}
	}

    /**
     * Saves the toggle under the same preference name that setSwitchItemValue reads for this key.
     * Keys without a branch are ignored. Only screenBright changes something right away, through
     * the window flag; the other switches only persist the value.
     */
    public void onViewClickSwitch(FragmentActivity activity, ItemDetail item, boolean isOpen) {
    	String key = item.getString("key");
        if (key.equals("screenBright")) {
            GTConfig.instance().setBooleanValue("keepscreenonopen", isOpen);
            // Reads back the value just saved, with default false, so the window flag always
            // follows the stored preference.
            if(GTConfig.instance().getBooleanValue("keepscreenonopen",false)){
                activity.getWindow().addFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }else{
                activity.getWindow().clearFlags(
                        WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            }
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKALWAYSLIGHT.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
        }
        else if (key.equals("orderSound")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeSoundOnisopen", isOpen);
        }
        else if (key.equals("orderShake")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeVibratorOnisopen", isOpen);
        }
        else if (key.equals("autoLogin")) {
            GTConfig.instance().setBooleanValue("openAutoLoginisopen2", isOpen);
            if(isOpen){
                // The extra argument records the new state: "1" when auto-login is turned on, "2"
                // when it is turned off.
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKAUTOLOGIN.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, "1");
            }else{
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKAUTOLOGIN.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, "2");
            }
        }
        else if (key.equals("orderTrade")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeTrade", isOpen);
        }
        else if (key.equals("orderQuote")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeQuote", isOpen);
        }
        else if (key.equals("orderOnLive")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeOnlive", isOpen);
        }
        else if (key.equals("orderNews")) {
            GTConfig.instance().setBooleanValue("pendingOrderNoticeNews", isOpen);
        }
        else if (key.equals("priceFontBig")) {
            GTConfig.instance().setBooleanValue("priceFontBig", isOpen);
        }
    }

    /**
     * Runs only when the network is available. The first if-chain gates certain keys by account
     * type and returns early when access is refused. The second chain picks how the web page
     * opens. recommended, myInfo, accountUpdate and ActiveFriends need account type 1. switchReal
     * always returns, and fundDetail blocks only guests.
     */
    private void onViewClickUrl(FragmentActivity activity, PushMsgTabFragment fragment, ItemDetail value, String nextDes) {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return;
        }
        String key = value.getString("key");
        // For recommended, a guest gets the tourist login dialog with error text "1065" and source
        // "MeClickReward", and a type-2 account is switched to type 1. A type-1 account is
        // reported and then falls through to the generic web page at the end.
        if ("recommended".equals(key)) {
            if(GTConfig.instance().getAccountType() != 1) {
                if(GTConfig.instance().getAccountType() == 2) {
                    // This repeats the network check already made at the top, so it is always true
                    // here.
                    if (NetworkUtils.isActivityNetworkAvailable()) {
                        MeFragment mActivity = null;
                        if (fragment instanceof MeFragment) {
                            mActivity = (MeFragment) fragment;
                        }
                        if (mActivity != null) {
                        	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                        	mSwitchPresenter.switchAccount(1, "from_need_login");
                        }
                    }
                }else {
                    TouristLoginDialog.showDialog(activity, ConfigUtil.instance().getErrorConfigObject().optString("1065"),"MeClickReward");
                }
                return;
            }
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKREWARD.getValue(), DeviceReporter.PageName.ME.getValue(), null, null);
        } else if ("myInfo".equals(key)) {
        	// The event is reported before the account gate, so taps by guest and demo accounts
        	// are counted too.
        	DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKSELFINFO.getValue(), DeviceReporter.PageName.ACCOUNTINFO.getValue(), null, null);
            if(GTConfig.instance().getAccountType() != 1) {
                if(GTConfig.instance().getAccountType() == 2) {
                    if (NetworkUtils.isActivityNetworkAvailable()) {
                        MeFragment mActivity = null;
                        if (fragment instanceof MeFragment) {
                            mActivity = (MeFragment) fragment;
                        }
                        if (mActivity != null) {
                        	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                        	mSwitchPresenter.switchAccount(1, "from_need_login");
                        }
                    }
                }else {
                    if(!UiUtils.isFastClick())
                        ActivityManager.toLoginResult(activity, 202, 2);
                }
                return;
            }
        } else if ("bankInfo".equals(key)) {
        	DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKBACKINFO.getValue(), DeviceReporter.PageName.ACCOUNTINFO.getValue(), null, null);
        } else if ("uploadInfo".equals(key)) {
        	DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKUPDATEINFO.getValue(), DeviceReporter.PageName.ACCOUNTINFO.getValue(), null, null);
        } else if ("switchReal".equals(key)) {
            // Only type 2 is switched to type 1. Every other type, type 1 included, gets the
            // tourist dialog with error text "1014". The branch always returns, so no web page
            // opens.
            if(GTConfig.instance().getAccountType() == 2) {
                if (NetworkUtils.isActivityNetworkAvailable()) {
                    MeFragment mActivity = null;
                    if (fragment instanceof MeFragment) {
                        mActivity = (MeFragment) fragment;
                    }
                    if (mActivity != null) {
                    	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                    	mSwitchPresenter.switchAccount(1, "from_need_login");
                    }
                }
            }else {
            	TouristLoginDialog.showDialog(activity, ConfigUtil.instance().getErrorConfigObject().optString("1014"));
            }

            return;
        }else if (key.equals("fundDetail")) {
            // Only guests are blocked here; demo and real accounts reach the fundDetail page in
            // the second chain.
            if(GTConfig.instance().getAccountType() == 0) {
                TouristLoginDialog.showDialog(activity, ConfigUtil.instance().getErrorConfigObject().optString("1014"));
                return;
            }
        } else if (key.equals("accountUpdate")) {
            if(GTConfig.instance().getAccountType() != 1) {
                if(GTConfig.instance().getAccountType() == 2) {
                    if (NetworkUtils.isActivityNetworkAvailable()) {
                        MeFragment mActivity = null;
                        if (fragment instanceof MeFragment) {
                            mActivity = (MeFragment) fragment;
                        }
                        if (mActivity != null) {
                        	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                        	mSwitchPresenter.switchAccount(1, "from_need_login");
                        }
                    }
                }else {
                    if(!UiUtils.isFastClick())
                        ActivityManager.toLoginResult(activity, 202, 2);
                }
                return;
            }
        } else if (key.equals("hotActive")) {

        }else if (key.equals("aboutUs")) {

        }
        else if (key.equals("payset")) {
        }

        // aboutUs opens with the final flag true and fundDetail with false. ActiveFriends repeats
        // the type-1 gate and opens the invite screen. hotActive builds its own item. Any other
        // key, including those that passed the gates above, opens the tapped item with false.
        if (key.equals("aboutUs")) {
            ActivityManager.showWebPageActivity(activity, value, nextDes, true);
        }else if (key.equals("fundDetail")) {
            ActivityManager.showWebPageActivity(activity, value, nextDes,false);
        }
        else if(key.equals("ActiveFriends")){
            Logger.info("way","邀请好友只能是真实用户才能进入..." );
            if(GTConfig.instance().getAccountType() != 1) {
                if(GTConfig.instance().getAccountType() == 2) {
                    if (NetworkUtils.isActivityNetworkAvailable()) {
                        MeFragment mActivity = null;
                        if (fragment instanceof MeFragment) {
                            mActivity = (MeFragment) fragment;
                        }
                        if (mActivity != null) {
                        	SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, mActivity,2);
                        	mSwitchPresenter.switchAccount(1, "from_need_login");
                        }
                    }
                }else {
                    if(!UiUtils.isFastClick())
                        ActivityManager.toLoginResult(activity, 202, 2);
                }
                return;
            }
            ActivityManager.openInviteFriends(activity, key);
        }
        else if (key.equals("hotActive")) {
        	// Builds the hotActive address from the config template. "@phone@" becomes the login
        	// phone, or an empty string for guests, and "@channel@" becomes the ad channel. For
        	// example, a guest with channel "c1" turns "...p=@phone@&ch=@channel@" into
        	// "...p=&ch=c1".
        	ConfigMenuDeal menuDeal = new ConfigMenuDeal();
        	String channel = menuDeal.getAdChannel();
            String mPhoneLogin = AppTerminal.instance().GetLoginPhone();
            ItemDetail item = new ItemDetail();
            String des = ConfigUtil.instance().getUrlPath("hotActive");
            // An exception part way through, such as a null phone or channel, is only printed; des
            // keeps whatever replacements had already succeeded.
            try {
                if (GTConfig.instance().getAccountType() == 0) {
                    des = des.replace("@phone@", "");
                } else {
                    des = des.replace("@phone@", mPhoneLogin);
                }
                des = des.replace("@channel@", channel);
            } catch (Exception e) {
                e.printStackTrace();
            }
            // The new item has type "urlRgs" and a "hotActivity" flag, and it opens with the
            // "fromTrade" tag in place of the tapped item.
            item.put("hotActivity", true);
            item.put("url", des);
            item.put("type", "urlRgs");
            item.put("title", AppMain.getAppString(R.string.system_hot_activity));
            ActivityManager.showWebPageActivity(activity, "fromTrade", item, AppMain.getAppString(R.string.btn_back), true);
            return;
        } else {
        	ActivityManager.showWebPageActivity(activity, value, nextDes, false);
        }
    }

    /**
     * Handles action items by key. clearCache and exit each show a confirmation dialog.
     * versionUpdate needs the network. changeAccount runs switchAccount, and securitySettings does
     * nothing.
     */
    private void onViewClickFunc(FragmentActivity activity, String value) {

        if (value.equals("clearCache")) {
            // The cast needs the activity to be a BaseActivity; any other FragmentActivity throws
            // ClassCastException.
            ConfirmDialog2 dialog = ConfirmDialog2.showClearCacheConfirm((BaseActivity) activity);
            dialog.show();

            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCLEAR.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
        }
        else if (value.equals("versionUpdate")) {
        	if(!NetworkUtils.isActivityNetworkAvailable()) {
        		return;
        	}

            final VersionChecker check = VersionChecker.getInstance();
            final UpgradeNotification upgradeTool = new UpgradeNotification();

            // The callback sets GTConfig.hasNewVersion to true and shows the matching dialog for a
            // normal or forced upgrade. Any other status clears the flag, so a stale flag is reset
            // after each check.
            check.checkVersionWithToast(new VersionChecker.VersionCheckCallback() {

                @Override
                public void versionCheckSuccess(VersionChecker.UpgradeType status, String upgradeUrl, String msg) {

                    if (status == VersionChecker.UpgradeType.NORMAL_UPGRADE) {
                        GTConfig.instance().hasNewVersion = (true);
                        upgradeTool.showNormalDialog(upgradeUrl, msg);
                    } else if (status == VersionChecker.UpgradeType.FORCEUP_UPGRADE) {
                        GTConfig.instance().hasNewVersion = (true);
                        upgradeTool.showForceDialog(upgradeUrl, msg);
                    }
                    else
                        GTConfig.instance().hasNewVersion = (false);
                }
            });
        }
        else if (value.equals("exit")) {
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKLOGOUT.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
            ConfirmDialog2 dialog = ConfirmDialog2.showLogoutConfirm(activity);
            dialog.show();
        }else if(value.equals("changeAccount")) {
        	switchAccount(activity);
        } else if (value.equals("securitySettings")) {
        }
    }

    /**
     * Routes page items by key and passes the item title to the screens that show one. MyMessage
     * opens the bulletin in mode 1 for guests and mode 3 otherwise. feedback opens the KF5
     * feedback list and onlineServices the KF5 chat, each through a new instance, so the
     * permission requester lives on that instance. exclusiveBenefits and taskCenter do nothing.
     */
    private void onViewClickPage(FragmentActivity activity,PushMsgTabFragment fragment, String value, String nextDes, ItemDetail view) {

        String title = view.getString("title");

        if (value.equals("appDes")) {
            ActivityManager.showDesActivity(activity, nextDes, title);
        } else if (value.equals("userGuide")) {
            ActivityManager.showHelpActivity(activity, false, nextDes, title);
        } else if (value.equals("modifyPassword")) {
            ActivityManager.showModifyActivity(activity, nextDes);
            DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKCHANGEPASSWORD.getValue(), DeviceReporter.PageName.SETTING.getValue(), null, null);
        } else if (value.equals("privacyClause")) {
            ActivityManager.showPrivacyActivity(activity, nextDes, title);
        }
        //系统提示的跳转
        else if(value.equals("MyMessage")) {
        	if(GTConfig.instance().getAccountType() == 0)
        		ActivityManager.showBulletinActivity(activity,AppMain.getAppString(R.string.system_bulletin),1);
        	else
        		ActivityManager.showBulletinActivity(activity,AppMain.getAppString(R.string.system_bulletin),3);
        }else if(value.equals("openAccount")) {
        	ActivityManager.showOpenAccount(activity, 3);
        }else if(value.equals("feedback")){
            ConfigSettingDeal mDeal = new ConfigSettingDeal();
			mDeal.getInterFaceKf5(activity,false);
		}else if(value.equals("exclusiveBenefits")||value.equals("taskCenter")) {
		}else if(value.equals("collection")){
            activity.startActivity(new Intent(activity, CollectionActivity.class));
        }else if(value.equals("onlineServices")){
            ConfigSettingDeal mDeal = new ConfigSettingDeal();
			mDeal.getInterFaceKf5(activity,true);
		}else if(value.equals("demoTrade")) {
            // Guests go to login with request code 202, and a fast repeated tap is dropped. Every
            // other account type enters demo trading directly.
            if (GTConfig.instance().getAccountType() == 0) {//游客值进行登录
                if (UiUtils.isFastClick())
                    return;
                ActivityManager.toLoginResult(activity, 202, 2);
            } else {
                ActivityManager.linkToDemoEnter(activity);
            }
        }else if(value.equals("MyCommunity")) {
            CommunityDialog.showCommunityPopup(activity);
        }
        else if(value.equals("aboutUs")){
            ActivityManager.showDesActivity(activity, nextDes, title);
        }

    }

    /**
     * The value parameter holds the tapped item's key. Colour keys apply the theme, save
     * "greenRed" or "redGreen", close the screen and post "red_green_notify". The four language
     * codes go to restUserLang, and the six auto-login periods are saved before the settings
     * screen closes. Any other key is parsed as a time-zone hour, so every remaining check key
     * must be numeric: "8" sets zone 8 in AppTerminal and DateFormatter.
     */
    private void onViewClickCheck(FragmentActivity activity, String value, String nextDes) {
        if (value.equals("greenUp")) {
            ThemeColors.getInstance().applyGreenRedTheme();
            GTConfig.instance().savePrefColorConfig("greenRed");
            activity.finish();

            RxBus.getInstance().post("red_green_notify", value);
        }
        else if (value.equals("redUp")) {
            ThemeColors.getInstance().applyRedGreenTheme();
            GTConfig.instance().savePrefColorConfig("redGreen");
            activity.finish();

            RxBus.getInstance().post("red_green_notify", value);
        }
        else if(value.equals("zh_CN") || value.equals("zh_TW") || value.equals("en_US") || value.equals("vi_VN")) {
            restUserLang(activity, value);
        }
        else if (value.equals("one_hours") || value.equals("four_hours") || value.equals("eight_hours")
                || value.equals("twelve_hours") || value.equals("seventy_two_hours") || value.equals("one_hundred_sixty_eight_hours")) {
            GTConfig.instance().saveAutoLoginTime(value);
            // AppSettingActivity keeps a static instance; when one exists it is closed, and the
            // tapped screen itself stays open.
            if (AppSettingActivity.instance != null) {
                AppSettingActivity.instance.finish();
            }
        }
        else  {
            Logger.info("key == " + Integer.valueOf(value));
            AppTerminal.instance().setZoneType(Integer.valueOf(value));
            DateFormatter.getInstance().updateZone(Integer.valueOf(value));
            activity.finish();
        }
    }

    /**
     * Shows a loading dialog and calls checkKycAndLoad with the chosen code. Success and failure
     * do the same work, saving the language and applying it, so the language changes even when the
     * request fails. Only the four codes checked in onViewClickCheck reach here, so the default
     * case stands for vi_VN.
     */
    private void restUserLang(final FragmentActivity activity, final String value) {
        final LoadingDialog mProgress = LoadingDialog.show(activity, "", "", true, false);
        NewsPresenter mSession = new NewsPresenter();
        mSession.checkKycAndLoad(activity, value, new app.request.RequestCallback(){
			@Override
            public void onReqSuccess(Object data) {
            	mProgress.dismiss();
                switch (value) {
                    case "zh_CN":
                        GTConfig.instance().saveLanguage("zh_CN");
                        break;
                    case "zh_TW":
                        GTConfig.instance().saveLanguage("zh_TW");
                        break;
                    case "en_US":
                        GTConfig.instance().saveLanguage(
                                "en_US");
                        break;
                    default:
                        GTConfig.instance().saveLanguage("vi_VN");
                        break;
                }
                // saveLanguage must run first, because resetLanguage reads the language back from
                // GTConfig rather than using value.
                resetLanguage(value);
            }

            @Override
            public void onReqFailed(String errorInfo) {
            	mProgress.dismiss();
                switch (value) {
                    case "zh_CN":
                        GTConfig.instance().saveLanguage("zh_CN");
                        break;
                    case "zh_TW":
                        GTConfig.instance().saveLanguage("zh_TW");
                        break;
                    case "en_US":
                        GTConfig.instance().saveLanguage(
                                "en_US");
                        break;
                    default:
                        GTConfig.instance().saveLanguage("vi_VN");
                        break;
                }
                resetLanguage(value);
            }
        });
    }

    /**
     * The order matters because each step reads the saved language. It goes to AppTerminal first,
     * then becomes the app locale, then the config texts and chart settings are reloaded. After
     * that the JPush alias and tags are registered again through mAliasCallback, the settings
     * screen closes, and "LANG_CHANED" is posted.
     */
    private void resetLanguage(String value ) {
        AppTerminal.instance().setLanguage(GTConfig.instance().getLanguage());
        GTConfig.instance().changLanguage(AppMain.getApp());
        ConfigUtil.instance().changeLanguage();

        ChartSettings.reset();

        GTConfig.instance().setJpushAliasAndTags(mAliasCallback, false);

        if (AppSettingActivity.instance != null) {
            AppSettingActivity.instance.finish();
        }
        RxBus.getInstance().post("LANG_CHANED", true);
    }

    //call dialog
    public static void showCallDialog(final Activity activity, final String tel) {
        if (TextUtils.isEmpty(tel))
            return;
        final String mPhoneNum = tel.replace("(", "").replace(")", "");

        ConfirmDialog2 dialog = ConfirmDialog2.createFull(activity, "", mPhoneNum,
                AppMain.getAppString(R.string.btn_call),
                AppMain.getAppString(R.string.btn_cancel),
                new ButtonClickListener() {
                    @Override
                    public void onBtnClick(final int btnID){
                        if(btnID == R.id.action_btn_pos){
                            Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + mPhoneNum));
                            activity.startActivity(intent);
                        }
                    }
                });
        dialog.show();
    }

    //微信打开dialog
    private void showOpenWeChatDialog(final Activity activity, final String weChatId) {

        ClipboardManager cm = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        // 将文本内容放到系统剪贴板里。
        cm.setPrimaryClip(ClipData.newPlainText(null, weChatId));

        ConfirmDialog2 dialog = ConfirmDialog2.createFull(activity, "", AppMain.getAppString(R.string.config_setting_deal_801),
                AppMain.getAppString(R.string.the_good),
                AppMain.getAppString(R.string.btn_cancel),
                new ButtonClickListener() {
                    @Override
                    public void onBtnClick(final int btnID){
                        if(btnID == R.id.action_btn_pos){
                            try {
                                Intent intent = new Intent();
                                ComponentName cmp = new ComponentName("com.tencent.mm", "com.tencent.mm.ui.LauncherUI");
                                intent.setAction(Intent.ACTION_MAIN);
                                intent.addCategory(Intent.CATEGORY_LAUNCHER);
                                // FLAG_ACTIVITY_NEW_TASK starts the other app in its own task
                                // instead of stacking it on this app's back stack.
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                intent.setComponent(cmp);
                                activity.startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                ((BaseActivity)activity).showToast(AppMain.getAppString(R.string.customer_qq_not_install));
                            }
                        }
                    }
                });
        dialog.show();
    }

    //进行拨号打电话，或者QQ聊天
    public void onViewClickCustom(final FragmentActivity activity, ItemDetail view) {
        String value = view.getString("value");
        value = ConfigUtil.instance().mConfigObject.optString(value);
        String key = view.getString("key");
        if (key.equals("phone")) {
            // Parentheses are stripped here and again in showCallDialog, which has no further
            // effect; an empty result makes showCallDialog return without a dialog.
            final String mPhoneNum = value.replace("(", "").replace(")", "");

            showCallDialog(activity, mPhoneNum);
        }
        else if (key.equals("email")) {
            final String mEmailAddress = value;
            try {
                // ACTION_SENDTO with a mailto URI lets only mail apps respond; when none is
                // installed a toast is shown, which needs the activity to be a BaseActivity.
                Intent data = new Intent(Intent.ACTION_SENDTO);
                data.setData(Uri.parse("mailto:" + mEmailAddress));
                activity.startActivity(data);
            } catch (android.content.ActivityNotFoundException ex) {
                ((BaseActivity)activity).showToast(AppMain.getAppString(R.string.customer_mail_not_value));
            }
        }
        else if (key.equals("weChat")) {
            final String mWeChatId = value;
            showOpenWeChatDialog(activity, mWeChatId);
        }else if (key.equals("qqService")) {
        	ConfirmDialog2.showQqService(activity);
        }else if(key.equals("contactService")) {
            ConfigSettingDeal mDeal = new ConfigSettingDeal();
            mDeal.getInterFaceKf5(activity,true);
        }
    }

    /**
     * Same as the two-argument form with no source, so no "params" entry is added.
     */
    public void openQQ(FragmentActivity activity) {
        openQQ(activity, null);
    }

    /**
     * Builds a url item keyed "qqService" with no "url" field, so only the key, type, title and
     * optional params reach the web page screen. A source of "home" adds params "enterurl=home";
     * an empty or null source adds none.
     */
    public void openQQ(FragmentActivity activity, String source) {
        ItemDetail item = new ItemDetail();
        item.put("key", "qqService");
        item.put("type", "url");
        item.put("title", AppMain.getAppString(R.string.system_contact));
        if (!TextUtils.isEmpty(source)) {
            item.put("params", "enterurl=" + source);
        }
        ActivityManager.showWebPageActivity(activity, item, AppMain.getAppString(R.string.btn_back), true);
    }

    /**
     * Same item shape as openQQ but with a caller-chosen key and no params.
     */
    public void openContact(FragmentActivity activity, String key) {
        ItemDetail item = new ItemDetail();
        item.put("key", key);
        item.put("type", "url");
        item.put("title", AppMain.getAppString(R.string.system_contact));
        ActivityManager.showWebPageActivity(activity, item, AppMain.getAppString(R.string.btn_back), true);
    }

    /**
     * Opens the web page for the fixed key "commonQuestion" with the common-question title.
     */
    public void openCommonQuestion(FragmentActivity activity) {
        ItemDetail item = new ItemDetail();
        item.put("key", "commonQuestion");
        item.put("type", "url");
        item.put("title", AppMain.getAppString(R.string.txt_comm_question));
        ActivityManager.showWebPageActivity(activity, item, AppMain.getAppString(R.string.btn_back), true);
    }

    /**
     * Opens the web page for the fixed key "redPacketJumpUrl".
     */
    public void openRedPacketJump(FragmentActivity activity) {
        ItemDetail item = new ItemDetail();
        item.put("key", "redPacketJumpUrl");
        item.put("type", "url");
        item.put("title", AppMain.getAppString(R.string.txt_hold_today));
        ActivityManager.showWebPageActivity(activity, item, AppMain.getAppString(R.string.btn_back), true);
    }

    /**
     * Opens the web page for the caller's key under the ads-detail title.
     */
    public void openLottery(FragmentActivity activity, String key) {
        ItemDetail item = new ItemDetail();
        item.put("key", key);
        item.put("type", "url");
        item.put("title",AppMain.getAppString(R.string.system_ads_detail));
        ActivityManager.showWebPageActivity(activity, item, AppMain.getAppString(R.string.btn_back), true);
    }

    /**
     * Maps hour offsets -12 to 12 to their string resource ids. Negative offsets use the GMT_1_
     * names, so -5 gives GMT_1_5 and 5 gives GMT_5. Any value outside that range falls back to
     * GMT_0.
     */
    private int getZoneTitle(int value) {
        switch (value) {
            case -12:
                return R.string.GMT_1_12;
            case -11:
                return R.string.GMT_1_11;
            case -10:
                return R.string.GMT_1_10;
            case -9:
                return R.string.GMT_1_9;
            case -8:
                return R.string.GMT_1_8;
            case -7:
                return R.string.GMT_1_7;
            case -6:
                return R.string.GMT_1_6;
            case -5:
                return R.string.GMT_1_5;
            case -4:
                return R.string.GMT_1_4;
            case -3:
                return R.string.GMT_1_3;
            case -2:
                return R.string.GMT_1_2;
            case -1:
                return R.string.GMT_1_1;
            case 0:
                return R.string.GMT_0;
            case 1:
                return R.string.GMT_1;
            case 2:
                return R.string.GMT_2;
            case 3:
                return R.string.GMT_3;
            case 4:
                return R.string.GMT_4;
            case 5:
                return R.string.GMT_5;
            case 6:
                return R.string.GMT_6;
            case 7:
                return R.string.GMT_7;
            case 8:
                return R.string.GMT_8;
            case 9:
                return R.string.GMT_9;
            case 10:
                return R.string.GMT_10;
            case 11:
                return R.string.GMT_11;
            case 12:
                return R.string.GMT_12;
            default:
                return R.string.GMT_0;
        }
    }
    
    
  //开始跳转到微聊界面
    public void getInterFaceKf5(Context context,boolean ChartActivity) {
    	AppLogger.log("kf5测试","init_getInterFaceKf5");
        if(UiUtils.isFastClick())
            return;
        AppLogger.log("kf5测试","下单响应按钮事件");
        if(!NetworkUtils.isActivityNetworkAvailable()) {
            return;
        }
        try{
        	requestPermission((Activity)context,ChartActivity);
        }catch(Exception e) {
            e.printStackTrace();
        	Logger.info(TAG,"e="+e.getMessage());
        }
   	 
   }
    
 //开始跳转到微聊界面
    public void getInterFaceKf5NoFastDouble(Context context,boolean ChartActivity) {
    	AppLogger.log("kf5测试","init_getInterFaceKf5");
        AppLogger.log("kf5测试","下单响应按钮事件");
        if(!NetworkUtils.isActivityNetworkAvailable()) {
            return;
        }
        try{
        	requestPermission((Activity)context, ChartActivity);
        }catch(Exception e) {

        }

   }
    /**
     * Logs in to KF5 with the identity map built in intoKf5, then parses the response on the UI
     * thread, which needs the context to be an Activity. Error code 0 saves the login state, user
     * token and id, sends the device token and opens the screen. A non-zero code falls back to
     * creating the user. A network failure is only logged.
     */
    private void loginUser(final Context context,final Map<String,String> data,boolean ChartActivity) {
		com.kf5.sdk.system.init.UserInfoAPI.getInstance().loginUser(data, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String jsonStr) {
				//登录并创建用户
				Logger.info("kf5测试","登录成功"+jsonStr);
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {
						try {
							JSONObject object = SafeJson.parseObj(jsonStr);
							int resultCode = SafeJson.safeInt(object, "error");
                            if (resultCode == 0) {
                            	LoginStateStore.saveLoginState(context, true);
                            	JSONObject dataJson = SafeJson.safeObject(object, "data");
                                JSONObject userJson = SafeJson.safeObject(dataJson, "user");
                                // A null user object leaves the flow silently. A missing userToken
                                // or id makes getString or getInt throw JSONException, which the
                                // catch below prints, and no screen opens.
                                if (userJson != null) {
                                String token = userJson.getString("userToken");
                                int id = userJson.getInt("id");
                                SPUtils.saveUserToken(token);
                                SPUtils.saveUserId(id);
                                saveToken(context, data);
                                ToChartActivity(context,ChartActivity);
                                }
                            }else {
                            	AppLogger.log("kf5测试","resultCode != 0");
                            	((Activity)context).runOnUiThread(new Runnable() {
            						
            						@Override
            						public void run() {
            							getCreaterUser(context,data,ChartActivity);
            						}
                            	});
                            }
						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
				});
 				
			}
			
			@Override
			public void onFailure(String jsonStr) {
				Logger.info("kf5测试","登录失败"+jsonStr);
			}
		});

    }
    
    
    /**
     * 用户不存在调用创建用户接口注册用户并且保存DeviceToken信息
     */
    final void getCreaterUser(final Context context,final Map<String,String> data,boolean ChartActivity) {
    	// Creates the KF5 user after a failed login and parses the result the same way as
    	// loginUser. Here the screen opens before the device token is saved; both save requests
    	// are asynchronous and their results are ignored. A non-zero code or a network failure
    	// opens nothing and gives no message.
    	com.kf5.sdk.system.init.UserInfoAPI.getInstance().createUser(data, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String jsonStr) {

				Log.i("kf5测试", "getCreaterUser="+"创建"+jsonStr);
				((Activity)context).runOnUiThread(new Runnable() {
					
					@Override
					public void run() {

						try {
							JSONObject object = SafeJson.parseObj(jsonStr);
							int resultCode = SafeJson.safeInt(object, "error");
                            if (resultCode == 0) {
                            	LoginStateStore.saveLoginState(context, true);
                            	JSONObject dataJson = SafeJson.safeObject(object, "data");
                                JSONObject userJson = SafeJson.safeObject(dataJson, "user");
                                if (userJson != null) {
                                String token = userJson.getString("userToken");
                                int id = userJson.getInt("id");
                                SPUtils.saveUserToken(token);
                                SPUtils.saveUserId(id);
                                ToChartActivity(context, ChartActivity);
                                saveToken(context, data);
                                }
                            }
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
			     });
			}
			
			@Override
			public void onFailure(String jsonStr) {
			}
		});
    
    }
    
    /**
     * 保存DeviceToken信息
     */
    final void saveToken(final Context context,final Map<String,String> data) {
		//保存DeviceToken信息
           data.put("deviceToken", CommonUtils.getDeviceId(context));
    	   com.kf5.sdk.system.init.UserInfoAPI.getInstance().updateUser(data, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String jsonStr) {
			}
			
			@Override
			public void onFailure(String jsonStr) {
			}
		});
    	   
    	   //保存DeviceToken信息
           com.kf5.sdk.system.init.UserInfoAPI.getInstance().saveDeviceToken(data, new HttpRequestCallBack() {
			
			@Override
			public void onSuccess(String jsonStr) {
			}
			
			@Override
			public void onFailure(String jsonStr) {
			}
		});

   	   
   	
    }
    
    /**
     * true opens KF5ChatActivity, false opens LookFeedBackActivity; the context must be able to
     * start activities.
     */
    final void ToChartActivity(Context context,boolean ChartActivity) {
    	//跳转到聊天界面
	    if(ChartActivity) {
		    Intent intent = new Intent(context, KF5ChatActivity.class);
		    context.startActivity(intent);
	    }else {
	    	context.startActivity(new Intent(context, LookFeedBackActivity.class));	 
	    }
    }
	
	/**
	 * Replaced on every requestPermission call, so it always refers to the latest request.
	 */
	public PermissionRequester mAccessStoragePermission;
	private void requestPermission(final Activity context,final boolean ChartActivity) {
		mAccessStoragePermission = new PermissionRequester();
		// Only a grant continues into intoKf5. A refusal is logged and the user sees no screen.
		mAccessStoragePermission.requestPermission(context, Manifest.permission.READ_PHONE_STATE, 6, new PermissionRequester.PermissionCallback() {
			@Override
			public void onGranted() {
				AppLogger.log("kf5测试", "已得到读权限");
				intoKf5(context,ChartActivity);
			}
			@Override
			public void onRefused() {
				AppLogger.log("kf5测试", "未得到读权限");
			}
		});
	}
    
    
    //初始化数据
    private void intoKf5(Activity context,boolean ChartActivity) {
        // A non-guest account with a stored phone uses that phone for "email" and "name".
        // Otherwise the identity is "guest" plus the device id. If SPUtils.getUserToken() or
        // SPUtils.getAppID() is empty after the setup calls, the flow goes through loginUser;
        // otherwise the screen opens directly.
        Map<String, String> data = new android.support.v4.util.ArrayMap<>();
        AppLogger.log("kf5测试", "当前身份="+GTConfig.instance().getAccountType());
        if(GTConfig.instance().getAccountType() != 0&&
        		!GTConfig.instance().mCurLoginPhone.equals("")) {
        	AppLogger.log("kf5测试", "手机号码="+GTConfig.instance().mCurLoginPhone);
            // A logged-in phone gives a stable KF5 identity across devices, with the phone
            // followed by a fixed mail-domain suffix as the email. Guests get a per-device
            // identity built from the device id.
            data.put("email",GTConfig.instance().mCurLoginPhone+"@163.com");
            data.put("name",GTConfig.instance().mCurLoginPhone);    
        }else {
            data.put("email","guest"+CommonUtils.getDeviceId(context)+"@163.com");
            data.put("name","guest");	
        }

        // The app id, help address and user agent are saved before the check below, so the app-id
        // test sees the value just written from resources.
        SPUtils.saveAppID(context.getResources().getString(R.string.kf5_appid));
        SPUtils.saveHelpAddress(context.getResources().getString(R.string.kf5_helpaddress));
        SPUtils.saveUserAgent(AppUtils.getUserAgent(new SoftReference<Context>(context)));
        if(SPUtils.getUserToken().equals("")||SPUtils.getAppID().equals("")) {
            AppLogger.log("kf5测试", "沒有 token，和appid" + data.toString());
        	loginUser(context,data,ChartActivity);
        }else {
        	AppLogger.log("kf5测试", "有 token，和appid="+SPUtils.getUserToken());
            ToChartActivity(context, ChartActivity);
        }
    }

	/**
	 * 切换账号
	 */
    private void switchAccount(final Activity context) {
    	// The cast relies on the Activity field set by onViewClick being a BaseActivity;
    	// onRequestSuc and onRequestFail use mActivity later.
    	mActivity = (BaseActivity) Activity;
		// A guest is set to account type 1 and sent to the login screen with the
		// "MeClickProfilePhoto" analytics tag. Any other account gets the switch dialog, unless an
		// earlier presenter still reports a switch in progress, in which case the tap is ignored.
		if(GTConfig.instance().getAccountType()==0) {
			GTConfig.instance().setAccountType(1);
            AppContances.ANALYTICS_LOGIN_PAGE = "MeClickProfilePhoto";
			ActivityManager.backLogin(context,false);
		}else {
			if (this.mPresenter != null && this.mPresenter.switchInProgress == true) {
				Logger.info(TAG, "切换账号 isLoading is true");
				return;
			}
            mPresenter = new LoginPresenter(context);
            mPresenter.showSwitchAccountDialog(context, this);
		}
    }
    /**
     * Kept between calls so that switchInProgress on the previous presenter can block a second
     * switch dialog.
     */
    private LoginPresenter mPresenter=null;

    /**
     * After a successful switch, an updated config file sends the user to the home tab of the main
     * screen so it reloads; otherwise the current screen just closes. Then the loading indicator
     * is dismissed and "SWITCH_ACCOUNT" is posted.
     */
    @Override
    public void onRequestSuc(Object data) {
    	Logger.info(TAG, "账户安全切换onRequestSuc="+data);
        if(GTConfig.isUpdateConfigFile){
            Logger.info(TAG, "如果有更新配置文件,直接回到首页重新加载");
            ActivityManager.showMainTabTop(Activity,"home", 0);
        }else {
            Activity.finish();
        }
		mActivity.dismissLoading();
		RxBus.getInstance().post("SWITCH_ACCOUNT", true);
    }
    /**
     * On any failure, with the error code not read, the user is shown a toast and reset to a guest
     * with an empty phone and name. The login screen opens and the screen held in mActivity
     * closes.
     */
    @Override
    public void onRequestFail(int errorCode) {

    	mActivity.dismissLoading();
	        com.kf5.sdk.util.ToastUtils.showToast(Activity, AppMain.getAppString(R.string.switch_failure));
	        GTConfig.instance().setAccountType(0);
	        GTConfig.instance().mCurLoginPhone = "";
	        GTConfig.instance().mCurName = "";
	        ActivityManager.backLogin(Activity,true);
	        mActivity.finish();
    }
	/**
	 * Receives the JPush alias and tag result. Code 0 is logged as success, and any other code
	 * except 6002 is logged as an error. For 6002 the same registration is tried again after 60 *
	 * 1000 ms, only while the top activity has a connection.
	 */
	private final TagAliasCallback mAliasCallback = new TagAliasCallback() {
		@Override
		public void gotResult(int code, String alias, Set<String> tags) {
			Logger.info(TAG, "code = " + code);
			switch (code) {
				case 0:
					String logs = "Set tag and alias success";

					Logger.info(TAG, logs);
					break;
				case 6002:
					logs = "Failed to set alias and tags due to timeout. Try again after 60s.";
					Logger.info(TAG, logs);
					// Each retry reuses this callback, so retries repeat every 60 seconds until
					// the result is no longer 6002 or the connection is gone.
					if (NetworkUtils.isTopActivityConnected()) {
						// mHandler is declared after this field but both are set during
						// construction, so by the time a result arrives the handler already
						// exists.
						if (null != mHandler) {
							mHandler.postDelayed(new Runnable() {
								@Override
								public void run() {
									GTConfig.instance().setJpushAliasAndTags(mAliasCallback, false);
								}

							}, 60 * 1000);
						}
						return;
					}
					break;
				default:
					logs = "Failed with errorCode = " + code;
					Logger.error(TAG, logs);
			}
		}
	};

	/**
	 * Builds the "ActiveFriends" item from config through a new instance and opens it as a web
	 * page on the top activity of the stack. That activity must be a BaseActivity.
	 */
	private void myRecommendBonus() {
		ConfigSettingDeal mDeal = new ConfigSettingDeal();
		ItemDetail mDepositDetail = mDeal.getItemValue("ActiveFriends");
		Logger.info(TAG,"mDepositDetail="+mDepositDetail.toJsonString());
		BaseActivity mOwnerAct= (BaseActivity) (ActivityStack.getInstance().getTopActivity());
		ActivityManager.showWebPageActivity(mOwnerAct,mDepositDetail,AppMain.getAppString(R.string.my_recommend_award), true);
	}

	/**
	 * A Handler bound to the main looper whose handleMessage adds nothing to the superclass; it is
	 * used only to schedule the delayed JPush retry in mAliasCallback.
	 */
	@SuppressLint("HandlerLeak")
	protected Handler mHandler = new Handler(Looper.getMainLooper()) {

		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);

		}
	};
}
