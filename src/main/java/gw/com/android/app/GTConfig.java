package gw.com.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.text.TextUtils;

import cn.jpush.android.api.JPushInterface;
import cn.jpush.android.api.TagAliasCallback;

import app.pagedata.ItemDetail;

import gw.com.android.model.GTSDataManager;

import org.json.JSONArray;
import org.json.JSONException;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import java.util.UUID;

import www.com.library.util.RequestManager;

/**
 * App settings and login state. Values that outlive the process are kept in the "GTS2"
 * preferences (the same file GTLangUtil reads the language from). Values kept per account (order
 * ranges and points) go to "GTS2_" plus the account name once readUserPreference has run.
 */
public class GTConfig {

    /** Country code of mainland China, whose phone numbers are 11 digits starting with 1. */
    public static final String COUNTRYNORMAL = "86";
    public static final String DEFAULT_LANGUAGE = "zh_CN";
    public static String captchaId = "";
    /** Set once a downloaded config file has been saved and parsed again. */
    public static boolean isUpdateConfigFile = false;

    private static final String PREFERENCE_NAME = "GTS2";
    private static final String PREF_LANGUAGE = "Language";

    private static GTConfig mInstance;

    public boolean hasLoadAds = false;
    public boolean hasNewVersion = false;
    public boolean hasNotify = false;
    public boolean hasShowLogin = false;
    public boolean hasShowMain = false;
    public boolean isFromLogin = false;
    public boolean isPhoneLogin = false;
    public boolean isSubscribed = false;
    public boolean loadedAdsPop = false;
    public boolean mHasKickOut = false;
    public int mLastAccountType = 0;
    public int mSortType = 0;
    public String mCurLoginPhone = "";
    public String mCurName = "";
    public String mUserPwd = "";
    public String mUserAccountList = "";

    private SharedPreferences mSysPreferences;
    private SharedPreferences mUserPreferences;
    /** Values copied by cacheBooleanValue; getBooleanValue answers from here first. */
    private final HashMap<String, Boolean> mBooleanCache = new HashMap<>();

    public static synchronized GTConfig instance() {
        if (mInstance == null) {
            mInstance = new GTConfig();
        }
        return mInstance;
    }

    private GTConfig() {
    }

    private SharedPreferences sys() {
        if (mSysPreferences == null) {
            mSysPreferences = AppMain.getApp().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        }
        return mSysPreferences;
    }

    private SharedPreferences user() {
        return mUserPreferences != null ? mUserPreferences : sys();
    }

    /**
     * Opens the preferences and loads the saved login into the fields.
     */
    public void readPreference(AppMain app) {
        mSysPreferences = app.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
        mCurName = getLoginName();
        mCurLoginPhone = getLoginPhone();
        mUserPwd = getLoginPasswrod();
        readUserPreference();
    }

    /**
     * Switches the per-account preferences to the current account name.
     */
    public void readUserPreference() {
        mUserPreferences = AppMain.getApp().getSharedPreferences(PREFERENCE_NAME + "_" + mCurName, Context.MODE_PRIVATE);
    }

    // ---------- generic values ----------

    public boolean getBooleanValue(String key) {
        return getBooleanValue(key, false);
    }

    public boolean getBooleanValue(String key, boolean defValue) {
        Boolean cached = mBooleanCache.get(key);
        if (cached != null) {
            return cached;
        }
        return sys().getBoolean(key, defValue);
    }

    public void setBooleanValue(String key, boolean value) {
        sys().edit().putBoolean(key, value).apply();
        if (mBooleanCache.containsKey(key)) {
            mBooleanCache.put(key, value);
        }
    }

    /**
     * Keeps the stored value of key in memory, so later reads in this process see that value.
     */
    public void cacheBooleanValue(String key) {
        mBooleanCache.put(key, sys().getBoolean(key, false));
    }

    public String getStringValue(String key) {
        return sys().getString(key, "");
    }

    public void setStringValue(String key, String value) {
        sys().edit().putString(key, value).apply();
    }

    public long getLongValue(String key, int defValue) {
        return sys().getLong(key, defValue);
    }

    public void setLongValue(String key, long value) {
        sys().edit().putLong(key, value).apply();
    }

    public String getStringIsToday(String key) {
        return sys().getString(key, "");
    }

    public void setStringIsToday(String key, String value) {
        sys().edit().putString(key, value).apply();
    }

    public int getMyMessage(String key) {
        return sys().getInt(key, 0);
    }

    // ---------- resources in the current language ----------

    /**
     * The string resource named key, or "" when there is none.
     */
    public String getMultiRes(String key) {
        int id = resId(key, "string");
        if (id == 0) {
            return "";
        }
        return AppMain.getApp().getResources().getString(id);
    }

    /**
     * The string resource named key formatted with arg, or "" when there is none.
     */
    public String getMultiRes(String key, String arg) {
        int id = resId(key, "string");
        if (id == 0) {
            return "";
        }
        return AppMain.getApp().getResources().getString(id, arg);
    }

    public String[] getMultiResArr(String key) {
        int id = resId(key, "array");
        if (id == 0) {
            return new String[0];
        }
        return AppMain.getApp().getResources().getStringArray(id);
    }

    private int resId(String key, String type) {
        if (TextUtils.isEmpty(key)) {
            return 0;
        }
        Resources res = AppMain.getApp().getResources();
        return res.getIdentifier(key, type, AppMain.getApp().getPackageName());
    }

    // ---------- language ----------

    /**
     * The chosen language, such as "zh_CN" or "en_US". Before one is chosen, the language derived
     * from the system locale when the app applied it.
     */
    public String getLanguage() {
        String lang = sys().getString(PREF_LANGUAGE, "NO_SETED");
        if ("NO_SETED".equals(lang)) {
            return TextUtils.isEmpty(RequestManager.language) ? DEFAULT_LANGUAGE : RequestManager.language;
        }
        return lang;
    }

    public void saveLanguage(String language) {
        sys().edit().putString(PREF_LANGUAGE, language).apply();
        RequestManager.language = language;
    }

    /**
     * Applies the stored language to the context's resources.
     */
    public void changLanguage(Context context) {
        GTLangUtil.getInstance().changLanguage(context);
    }

    // ---------- account and login ----------

    public int getAccountType() {
        return sys().getInt("accountType", 0);
    }

    public void setAccountType(int type) {
        sys().edit().putInt("accountType", type).apply();
    }

    public String getLoginName() {
        return sys().getString("loginName", "");
    }

    public void saveLoginName(String name) {
        sys().edit().putString("loginName", name).apply();
    }

    /**
     * Saves name as the login name and pwd as its password in the account list.
     */
    public void saveLoginName(String name, String pwd) {
        saveLoginName(name);
        putLoginPass(name, pwd);
    }

    public String getLoginPhone() {
        return sys().getString("loginPhone", "");
    }

    public void saveLoginPhone(String phone) {
        sys().edit().putString("loginPhone", phone).apply();
    }

    public String getLoginPasswrod() {
        return sys().getString("loginPassword", "");
    }

    public void saveLoginPassword(String password) {
        sys().edit().putString("loginPassword", password).apply();
    }

    public void savePasswordFlag(boolean flag) {
        sys().edit().putBoolean("passwordFlag", flag).apply();
    }

    /**
     * Saves the phone and password of a phone login.
     */
    public void saveUserInfo(String phone, String password) {
        saveLoginPhone(phone);
        saveLoginPassword(password);
    }

    /**
     * Saves name as the login name with its password, adds it to the account list and records the
     * current account type for it.
     */
    public void saveLoginInfo(String name, String password) {
        saveLoginName(name);
        saveLoginPassword(password);
        putLoginPass(name, password);
        saveLoginType(name);
    }

    /**
     * Stores password and type for an account of the list, as after switching to it.
     */
    public void updateLoginInfo(String name, String password, int type) {
        putLoginPass(name, password);
        sys().edit().putInt("loginType_" + name, type).apply();
    }

    /**
     * Records the current account type as the last one used with name.
     */
    public void saveLoginType(String name) {
        sys().edit().putInt("loginType_" + name, getAccountType()).apply();
    }

    public int getLastPhoneLoginType(String phone) {
        return sys().getInt("loginType_" + phone, 1);
    }

    /**
     * Remembers which account the phone logged in to under the current account type.
     */
    public void savePhoneLoginInfo(String phone, String accountName) {
        sys().edit().putString("phoneLogin_" + phone + "_" + getAccountType(), accountName)
                .putInt("loginType_" + phone, getAccountType()).apply();
    }

    public String getPhoneLoginInfo(String phone, int type) {
        return sys().getString("phoneLogin_" + phone + "_" + type, "");
    }

    /** Password saved for an account of the list, "" if none. */
    public String getLoginPass(String name) {
        return sys().getString("loginPass_" + name, "");
    }

    public ArrayList<String> getLoginList() {
        ArrayList<String> list = new ArrayList<>();
        try {
            JSONArray array = new JSONArray(sys().getString("loginList", "[]"));
            for (int i = 0; i < array.length(); i++) {
                list.add(array.getString(i));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return list;
    }

    private void putLoginPass(String name, String password) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        ArrayList<String> list = getLoginList();
        if (!list.contains(name)) {
            list.add(name);
        }
        sys().edit().putString("loginList", new JSONArray(list).toString())
                .putString("loginPass_" + name, password).apply();
    }

    public String getLoginCountry() {
        return sys().getString("loginCountry", "");
    }

    /** Stored as "code#name", for example "86#中国". */
    public void saveLoginCountry(String country) {
        sys().edit().putString("loginCountry", country).apply();
    }

    public long getLoginTime() {
        return sys().getLong("loginTime", 0);
    }

    public void setLoginTime(long time) {
        sys().edit().putLong("loginTime", time).apply();
    }

    public String getAutoLoginTime() {
        return sys().getString("autoLoginTime", "one_hours");
    }

    public void saveAutoLoginTime(String value) {
        sys().edit().putString("autoLoginTime", value).apply();
    }

    public String getMobiLoginToken() {
        return sys().getString("mobiLoginToken", "");
    }

    public void setMobiLoginToken(String token) {
        sys().edit().putString("mobiLoginToken", token).apply();
    }

    public String getMobiLoginPhone() {
        return sys().getString("mobiLoginPhone", "");
    }

    public void setMobiLoginPhone(String phone) {
        sys().edit().putString("mobiLoginPhone", phone).apply();
    }

    public String getMobiLoginCid() {
        return sys().getString("mobiLoginCid", "");
    }

    public void setMobiLoginCid(String cid) {
        sys().edit().putString("mobiLoginCid", cid).apply();
    }

    public String getSignedData() {
        return sys().getString("signedData", "");
    }

    /** Adds the day to the stored days, each followed by a comma, as the sign-in readers split them. */
    public void saveSignedData(String data) {
        sys().edit().putString("signedData", getSignedData() + data + ",").apply();
    }

    public boolean getPhoneChinese() {
        return sys().getBoolean("phoneChinese", false);
    }

    public void savePhoneChinese(boolean chinese) {
        sys().edit().putBoolean("phoneChinese", chinese).apply();
    }

    public void setUserProtocolStatus(String status) {
        sys().edit().putString("userProtocolStatus", status).apply();
    }

    /**
     * Registers the current account name as the push alias, or clears it when clear is set.
     */
    public void setJpushAliasAndTags(TagAliasCallback callback, boolean clear) {
        String alias = clear ? "" : mCurName;
        Set<String> tags = new HashSet<>();
        JPushInterface.setAliasAndTags(AppMain.getApp(), alias, tags, callback);
    }

    /**
     * An id made once for this install and kept afterwards.
     */
    public String getDevicesIdFlag() {
        String id = sys().getString("devicesIdFlag", "");
        if (id.length() == 0) {
            id = UUID.randomUUID().toString();
            sys().edit().putString("devicesIdFlag", id).apply();
        }
        return id;
    }

    // ---------- app settings ----------

    /** "greenRed" (green up, red down) or "redGreen". */
    public String getPrefColorConfig() {
        return sys().getString("prefColorConfig", "greenRed");
    }

    public void savePrefColorConfig(String value) {
        sys().edit().putString("prefColorConfig", value).apply();
    }

    public String getConfigVersion() {
        return sys().getString("configVersion", "");
    }

    public void saveConfigVersion(String version) {
        sys().edit().putString("configVersion", version).apply();
    }

    public int getQuoteFragmentPosition() {
        return sys().getInt("quoteFragmentPosition", 0);
    }

    public void setQuoteFragmentPosition(int position) {
        sys().edit().putInt("quoteFragmentPosition", position).apply();
    }

    public String getNewsRecommendLabel() {
        return sys().getString("newsRecommendLabel", "");
    }

    public String getDonateDateCount() {
        return sys().getString("donateDateCount", "");
    }

    public void setDonateDateCount(String value) {
        sys().edit().putString("donateDateCount", value).apply();
    }

    public String getDefaultTradeGroupSymbol() {
        return sys().getString("defaultTradeGroup", "");
    }

    public void setDefaultTradeGroupName(String name) {
        sys().edit().putString("defaultTradeGroup", name).apply();
    }

    public String getBtcValue() {
        return sys().getString("btcValue", "");
    }

    /**
     * Keeps the symbol key of the model, so the trade screen can open on that symbol.
     */
    public void saveBtcValue(ItemDetail model) {
        if (model == null) {
            return;
        }
        sys().edit().putString("btcValue", GTSDataManager.instance().getGroupSymbolKey(model)).apply();
    }

    // ---------- per account order settings ----------

    public String getProductRange(Object prdCode, String defValue) {
        return user().getString("range_" + prdCode, defValue);
    }

    public void saveProductOrderRange(Object prdCode, String range) {
        user().edit().putString("range_" + prdCode, range).apply();
    }

    public void saveProductOrderPointWin(Object prdCode, String point) {
        user().edit().putString("pointWin_" + prdCode, point).apply();
    }

    public void saveProductOrderPointLoss(Object prdCode, String point) {
        user().edit().putString("pointLoss_" + prdCode, point).apply();
    }

    // ---------- directories ----------

    /** Root directory of the app's own files (terminal data, formular.db). */
    public String getRootDirectory() {
        return new File(AppMain.getApp().getFilesDir(), "gts").getPath();
    }

    /** Creates the root directory, on first use. */
    public void getRootDirectoryFirst() {
        File dir = new File(getRootDirectory());
        if (!dir.exists()) {
            dir.mkdirs();
        }
    }

    public String getRootLogDirectory() {
        return getRootDirectory() + "/log";
    }
}
