/*
 * Drives the app's account, phone, guest, automatic, web-link and account-switch logins, and also
 * wraps the KYC customer and user HTTP endpoints. Each login method writes the credentials and
 * account type into the GTConfig singleton and calls AppTerminal.loginFun. The outcome arrives
 * later as a Bundle on the RxBus topic "1000", which setLoginImpl subscribes to. That subscriber
 * persists state, reports the device and fetches the account list, then hands off to
 * onLoginResult. onLoginResult notifies the RequestCallback, posts LOGIN_SUCCESS and disposes the
 * subscription, so the callback must be set again before the next login result it should see. The
 * bind dialogs and KYC requests are independent helpers that share only GTConfig state.
 */
package app.advertise;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;

import app.common.DeviceReporter;
import app.common.ReconnectManager;
import app.network.ReqCallBack;

import cn.jpush.android.api.TagAliasCallback;

import com.bt.kx.R;
import com.google.gson.Gson;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.output.utils.ChartConfig;
import com.tencent.bugly.crashreport.CrashReport;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppContances;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.dialog.BindCustomerDialog;
import gw.com.android.ui.dialog.BottomChangeAccountDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.dialog.PasswordDialog;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.kyc.format.UtmUrlBuilder;

import java.util.HashMap;
import java.util.Set;

import org.json.JSONObject;

import www.com.library.app.SessionStore;
import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;
import www.com.library.util.DecodeUtils;
import www.com.library.util.JsonUtils;
import www.com.library.util.NetworkUtils;
import www.com.library.util.RequestManager;
import www.com.library.util.StringUtils;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.ItemClickListener;

/**
 * Presenter for the login screens; as an MvpRequestStatus it replays the last saved successful
 * login bundle through onLoginResult from both successShow and failShow.
 */
public class LoginPresenter extends BasePresenter implements com.kf5.sdk.system.mvp.view.MvpRequestStatus {
    /**
     * Set to true when an account is picked in the switch dialog; nothing in this class resets it.
     */
    public boolean switchingAccount = false;
    /**
     * Holds the bundle of the last result 0 received while AppUtils reports a logged-in user, so
     * successShow and failShow can replay it; stays null until that happens.
     */
    Bundle savedLoginBundle;

    /**
     * onResume runs before activity is assigned, and the stored login phone and password become
     * the initial loginName and password, which autoLogin relies on.
     */
    public LoginPresenter(Activity activity) {
        onResume();
        this.activity = activity;
        loginName = GTConfig.instance().getLoginPhone();
        password = GTConfig.instance().getLoginPasswrod();
    }

    /**
     * A non-null callback both goes to the base class and creates a main-thread subscription to
     * topic "1000"; passing null only forwards to the base and subscribes to nothing.
     */
    @Override
    public void setLoginImpl(RequestCallback loginImpl) {
        super.setLoginImpl(loginImpl);
        if (loginImpl != null) {
            subscription = RxBus.getInstance().toObservable("1000", Bundle.class)
                    .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                    .subscribe(new io.reactivex.functions.Consumer<Bundle>() {
                        @Override
                        public void accept( Bundle bundle) {
                            // An iNotification of 0 is treated as success and any other value as
                            // failure, both here and in onLoginResult.
                            int result = bundle.getInt("iNotification");
                            Logger.info("LoginPresenter","accept"+result);
                            // The account JSON is refreshed only when the terminal returns valid
                            // JSON, otherwise the previous DataManager account stays; either way
                            // loginName is then overwritten with that account's Name.
                            String getUserInfoAppTerminal = AppTerminal.instance().GetAccountInfo();
                            if (JsonUtils.isJson(getUserInfoAppTerminal)) {
                                DataManager.instance().setAccount(getUserInfoAppTerminal);
                            }
                            loginName = DataManager.instance().mAccount.getString("Name");
                            Logger.info("LoginPresenter", "账号非手机号码:" + loginName);
                            // Registers the JPush alias and tags through aliasCallback, which
                            // retries by itself after a timeout.
                            GTConfig.instance().setJpushAliasAndTags(aliasCallback,false);

                            if (result == 0) {
                                // Persistence happens only for a logged-in session; setting
                                // openAutoLoginisopen2 makes the next autoLogin take the phone
                                // path.
                                if (AppUtils.isLoggedIn()) {
                                    GTConfig.instance().setBooleanValue("openAutoLoginisopen2", true);
                                    GTConfig.instance().setLoginTime(System.currentTimeMillis());
                                    // Kept so successShow and failShow can later replay this same
                                    // result.
                                    savedLoginBundle = bundle;
                                    GTConfig.instance().saveUserInfo(GTConfig.instance().mCurLoginPhone, GTConfig.instance().mUserPwd);
                                    GTConfig.instance().saveLoginName(GTConfig.instance().mCurLoginPhone, GTConfig.instance().mUserPwd);
                                    requestImei();
                                    // Takes the shared counter's current value and then advances
                                    // it, e.g. a counter of 5 gives requestSeq 5 and leaves the
                                    // counter at 6.
                                    requestSeq = GTSDataListener.maxSeqListSize++;
                                    requestCustomerByMobile(requestSeq, GTConfig.instance().mCurLoginPhone, GTConfig.instance().mUserPwd, GTConfig.instance().getAccountType());
                                }
                                // Called on both branches; because onLoginResult disposes the
                                // subscription, only the first bundle per setLoginImpl call is
                                // handled here.
                                onLoginResult(bundle);
                            } else {
                                // On failure the current phone is stored again with an empty
                                // password.
                                GTConfig.instance().saveUserInfo(GTConfig.instance().mCurLoginPhone, "");
                                onLoginResult(bundle);
                            }
                        }
                    });
        }
    }

    /**
     * Name sent in account logins and used to key per-user preferences; replaced by the server's
     * account Name once a result arrives.
     */
    public String loginName = "";
    public String password = "";
    /**
     * Number passed to loginFun by loginByPhone; autoLogin and the switch dialog fill it before
     * calling.
     */
    public String phoneNumber = "";
    /**
     * Blocks repeated taps in the switch dialog; in this class it is cleared only by the web
     * auto-login failure path.
     */
    public boolean switchInProgress = false;
    private int requestSeq = 0;
    /**
     * Logs code 0 as success, and on 6002 (timeout) schedules a retry after 60 * 1000 = 60000 ms;
     * the retry reuses this same callback, so repeated timeouts keep retrying every minute. Other
     * codes are only logged.
     */
    private final TagAliasCallback aliasCallback = new TagAliasCallback() {
        @Override
        public void gotResult(int code, final String alias, final Set<String> tags) {
            Logger.info("LoginPresenter", "code = " + code);
            switch (code) {
                case 0:
                    String logs = "Set tag and alias success";

                    Logger.info("LoginPresenter", logs);
                    break;

                case 6002:
                    logs = "Failed to set alias and tags due to timeout. Try again after 60s.";

                    Logger.info("LoginPresenter", logs);
                    // No retry is scheduled while the top activity has no network connection.
                    if (!NetworkUtils.isTopActivityConnected()) {
                        return;
                    }

                    // Without a main handler the timeout is only logged and nothing is retried.
                    if (mainHandler != null) {
                        mainHandler.postDelayed(new Runnable() {

                            @Override
                            public void run() {
                                GTConfig.instance().setJpushAliasAndTags(aliasCallback, false);
                            }
                        }, 60 * 1000);
                    }
                    break;

                default:
                    logs = "Failed with errorCode = " + code;

                    Logger.error("LoginPresenter", logs);
            }

        }
    };

    /**
     * Requests the customer accounts linked to the phone through LoginPresenter2 with the
     * operation "get_CustomerByMobile"; on success the raw JSON text is stored in
     * GTConfig.mUserAccountList, and on failure the previous list is left untouched.
     */
    private void requestCustomerByMobile(int mSeq, String mCurName, String mPassword, int accountType) {
        Logger.info("LoginPresenter", "getPhoneLoginFun");
        LoginPresenter2.newInstance().loginByPhone("get_CustomerByMobile", mSeq, mCurName, mPassword, new LoginPresenter2.LoginCallback() {
            @Override
            public void onSucceeded(Object mObject) {
                JSONObject result = (JSONObject) mObject;
                Logger.info("LoginPresenter", "获取账号列表=result=" + result.toString());
                GTConfig.instance().mUserAccountList = result.toString();
            }

            @Override
            public void onFailed(int failCode) {

            }
        });
    }

    /**
     * The status value is not consulted; the saved bundle is simply run through onLoginResult
     * again.
     */
    @Override
    public void successShow(int status) {
        onLoginResult(savedLoginBundle);

        Logger.info("LoginPresenter", "successShow=" + GTConfig.isUpdateConfigFile);
    }

    @Override
    public void failShow(int status) {
        Logger.info("LoginPresenter", "failShow=" + GTConfig.isUpdateConfigFile);
        onLoginResult(savedLoginBundle);
    }

    /**
     * Posts the phone, login name, device id, a fixed app name and version, device type and
     * language as JSON to the URL stored under the "imeiRequest" config key; the response is only
     * logged.
     */
    private void requestImei() {
        HashMap<String, Object> paramaters = new HashMap<>();
        paramaters.put("phone", GTConfig.instance().mCurLoginPhone);
        paramaters.put("loginname", loginName);
        paramaters.put("imei", CommonUtils.getDeviceId(activity));
        paramaters.put("appName", "com.bt.kx");
        paramaters.put("appVersion", 100);
        paramaters.put("deviceType", "Android");
        paramaters.put("lang", GTConfig.instance().getLanguage());
        Logger.info("LoginPresenter", "paramaters=" + paramaters.toString());
        // Gson writes the map as a JSON object, so appVersion goes out as the number 100 rather
        // than a string.
        Gson gson = new Gson();
        String mUrl = ConfigUtil.instance().mConfigObject.optString("imeiRequest");
        RequestManager.getInstance(activity).postJson(mUrl, gson.toJson(paramaters), new app.request.RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    Logger.info("LoginPresenter", "IMEI-result=" + result.toString());
                } catch (Exception e) {
                    e.printStackTrace();
                    Logger.debug("result", "e=" + e.getMessage());
                }
            }

            @Override
            public void onReqFailed(String errorMsg) {
                Logger.debug("result", "e=" + errorMsg.toString());
            }
        });
    }

    /**
     * Reads iNotification again and branches; on success the activity is cast to BaseActivity for
     * the token refresh, so the success path requires the presenter's activity to be a
     * BaseActivity.
     */
    public void onLoginResult(Bundle bundle) {
        int result = bundle.getInt("iNotification");
        Logger.info("LoginPresenter", "onRequest-onResultPresenter 登录回包接收到回调-" + result);
        if (result == 0) {
            KycHttpPresenter.refreshToken((BaseActivity) activity);
            // Credentials are saved before preferences and chart settings are loaded, and the
            // chart settings are keyed by loginName, which the subscriber has already replaced
            // with the server's Name.
            saveLoginState();
            GTConfig.instance().readUserPreference();
            ChartConfig.getInstance().loadPreferences(AppMain.getApp(), loginName);
            if (loginImpl != null) {
                loginImpl.onRequestSuc("");
            } else {
                Logger.error("LoginPresenter", "登录回包接收到回调 mRequestImpl is null");
            }
            // The date formatter's zone is updated after the callback has run, using the zone type
            // the terminal reports.
            DateFormatter.getInstance().updateZone(AppTerminal.instance().getZoneType());
            // The login event is reported only when loginName is non-empty.
            if (loginName.length() > 0) {
                DeviceReporter.reportEvent(DeviceReporter.TrackEvent.LOGIN.getValue(),
                        DeviceReporter.PageName.MAIN.getValue(), null, null);
            }
            RxBus.getInstance().post("LOGIN_SUCCESS",Boolean.valueOf(true));
        } else {
            if (loginImpl != null) {
                // The failure code comes from the bundle's iValue entry; with no callback set, a
                // failure is not reported anywhere.
                loginImpl.onRequestFail(bundle.getInt("iValue"));
            }
        }
        // After this, later bundles on topic "1000" are ignored until setLoginImpl is called again
        // with a callback.
        if (subscription != null && !subscription.isDisposed()) {
            subscription.dispose();
            subscription = null;
        }
        // Function ads for ids 1 to 9, separated by pipes, are requested whatever the outcome.
        ConfigPresenter.loadFuncAds(activity, "1|2|3|4|5|6|7|8|9");
    }

    /**
     * Tracked account login using the current loginName and password.
     */
    public void login() {
        Logger.info("LoginPresenter", "登录界面登录功能-loginFun");
        loginByAccount(true);
    }

    /**
     * Copies loginName and password into GTConfig, records the account type as the last one used,
     * and logs in with mode 0; the analytics flag is set only after loginFun is called.
     */
    public void loginByAccount(boolean needTrack) {
        Logger.info("LoginPresenter", "登录界面登录功能-loginFun" + GTConfig.instance().getAccountType());
        GTConfig.instance().mCurName = loginName;
        GTConfig.instance().mUserPwd = password;
        GTConfig.instance().mLastAccountType = GTConfig.instance().getAccountType();
        AppTerminal.instance().loginFun(0, GTConfig.instance().getAccountType(), loginName, password);
        AppContances.ANALYTICS_LOGIN_NEED_TRACK = needTrack;
    }

    public void phoneLogin() {
        loginByPhone(true);
    }

    /**
     * Phone login with mode 2: mCurName is cleared and phoneNumber, not loginName, is sent as the
     * identifier.
     */
    public void loginByPhone(boolean needTrack) {
        Logger.info("LoginPresenter", "phoneLoginFun-" + GTConfig.instance().getAccountType());
        GTConfig.instance().mCurName = "";
        GTConfig.instance().mCurLoginPhone = phoneNumber;
        GTConfig.instance().mUserPwd = password;
        GTConfig.instance().mLastAccountType = GTConfig.instance().getAccountType();
        AppTerminal.instance().loginFun(2, GTConfig.instance().getAccountType(), phoneNumber, password);
        AppContances.ANALYTICS_LOGIN_NEED_TRACK = needTrack;
    }

    public void guestLogin() {
        loginAsGuest(true);
    }

    /**
     * Marks the session as a guest for ReconnectManager, forces account type 0, and logs in with
     * mode 0 and empty credentials.
     */
    public void loginAsGuest(boolean needTrack) {
        Logger.info("LoginPresenter", "游客登录-guestLogin=" + GTConfig.instance().getAccountType());
        AppContances.ANALYTICS_LOGIN_NEED_TRACK = needTrack;
        ReconnectManager.getInstance().isGuestLogin = true;
        GTConfig.instance().setAccountType(0);
        GTConfig.instance().mLastAccountType = GTConfig.instance().getAccountType();
        AppTerminal.instance().loginFun(0, GTConfig.instance().getAccountType(), "", "");
    }

    /**
     * Does nothing while a config-file update is pending. openAutoLoginisopen2 defaults to true
     * when unset, so unless it has been stored as false, the stored login name is reused as the
     * phone with account type 1; otherwise a guest login is done.
     */
    public void autoLogin() {
        Logger.info("LoginPresenter", "autoLogin--isUpdateConfigFile=" + GTConfig.isUpdateConfigFile);
        if (GTConfig.isUpdateConfigFile) {
            return;
        }
        AppContances.ANALYTICS_LOGIN_PAGE = "AutoLogin";
        Logger.info("LoginPresenter", "自动登录功能-mCurName:::::" + loginName);
        if (GTConfig.instance().getBooleanValue("openAutoLoginisopen2", true)) {
            GTConfig.instance().isPhoneLogin = true;
            phoneNumber = GTConfig.instance().mCurLoginPhone = loginName;
            GTConfig.instance().setAccountType(1);
            phoneLogin();
        } else {
            guestLogin();

        }
    }

    /**
     * Runs only for a logged-in session. After an explicit login (isFromLogin) the credentials are
     * saved and the flag is cleared, so later results, such as repeated logins, take the else
     * branch and record only the login type.
     */
    private void saveLoginState() {
        if (AppUtils.isLoggedIn()) {
            if (GTConfig.instance().isFromLogin) {
                GTConfig.instance().mUserPwd = password;
                // Phone logins also store the phone-to-account-name pair; showSwitchAccountDialog
                // later queries getPhoneLoginInfo by phone.
                if (GTConfig.instance().isPhoneLogin) {
                    GTConfig.instance().saveLoginInfo(GTConfig.instance().mCurLoginPhone, this.password);
                    Logger.info("LoginPresenter", "mCurLoginPhone:::" + GTConfig.instance().mCurLoginPhone + "...mCurName:::" + loginName);
                    GTConfig.instance().savePhoneLoginInfo(GTConfig.instance().mCurLoginPhone, loginName);
                } else {
                    Logger.info("LoginPresenter", "mCurLoginPhone:::" + GTConfig.instance().mCurLoginPhone + "...mCurName:::" + loginName);
                    GTConfig.instance().saveLoginInfo(loginName, password);
                }
                GTConfig.instance().isFromLogin = false;
            } else {
                if (GTConfig.instance().isPhoneLogin) {
                    GTConfig.instance().saveLoginType(GTConfig.instance().mCurLoginPhone);
                    GTConfig.instance().savePhoneLoginInfo(GTConfig.instance().mCurLoginPhone, loginName);
                } else {
                    GTConfig.instance().saveLoginType(loginName);
                }
            }
            // Crash reports are tagged with the account name.
            CrashReport.setUserId(loginName);
        }
    }

    /**
     * Expects the decoded URL to contain "uid=<name>&pw=<password>&type=<t>". For
     * "uid=abc&pw=xy&type=1" the indexes are 0, 7 and 13, giving name substring(4,7)="abc",
     * password substring(11,13)="xy" and type substring(19)="1".
     */
    public void handleWebAutoLogin(String url, final BaseActivity activity) {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return;
        }
        if (activity != null) {
            activity.showLoading();
        }
        // If decoding throws, the text stays empty, every indexOf returns -1 and the bounds check
        // below exits.
        String DeString = "";
        try {
            DeString = DecodeUtils.decode(url);
        } catch (Exception e) {
            e.printStackTrace();
        }
        int uidIndex = DeString.indexOf("uid=");
        int pwIndex = DeString.indexOf("&pw=");
        int typeIndex = DeString.indexOf("&type=");
        // Rejects input where a marker is missing or the markers are out of order, hiding the
        // loading view before returning.
        if (uidIndex < 0 || pwIndex < uidIndex + 4 || typeIndex < pwIndex + 4) {
            if (activity != null) {
                activity.hideLoading();
            }
            return;
        }
        String userName = DeString.substring(uidIndex + 4, pwIndex);
        String userPwd = DeString.substring(pwIndex + 4, typeIndex);
        String usertype = DeString.substring(typeIndex + 6);
        Logger.info("LoginPresenter", "网页自动登录调用-automatic 用户名-=-=" + userName + "account_type-===" + usertype);
        // isFromLogin makes saveLoginState persist these credentials once the login succeeds.
        GTConfig.instance().isFromLogin = true;
        GTConfig.instance().savePasswordFlag(true);
        loginName = userName;
        password = userPwd;
        // Only "1" selects account type 1; any other value, including an empty one, selects type
        // 2.
        if (usertype.equals("1")) {
            GTConfig.instance().setAccountType(1);
        } else {
            GTConfig.instance().setAccountType(2);
        }
        DataManager.instance().reset();
        login();
        // When the caller is not the main screen, any cached MainActivity, found by class name
        // plus the current seqIndex, is finished so it can be rebuilt after login.
        if (!(activity instanceof MainActivity)) {
            MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
            if (mainActivity != null) {
                mainActivity.finish();
            }
        }

        // This callback is registered after login() has been issued, so it sees the result only if
        // the bundle on topic "1000" is posted after this subscription exists.
        setLoginImpl(new RequestCallback() {
            @Override
            public void onRequestSuc(Object result) {
                // Dereferences activity without a null check, although the failure path checks it.
                activity.hideLoading();
                // A non-main caller opens the home tab and finishes every other activity; an
                // existing main screen is refreshed in place and the terminal is set back to login
                // view 0.
                if (!(activity instanceof MainActivity)) {
                    ActivityManager.showMainTab(activity, "home", 17);
                    ActivityStack.getInstance().finishAllExcept(MainActivity.class.getSimpleName());
                } else {
                    MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
                    if (mainActivity != null) {
                        mainActivity.hideLoading();
                        mainActivity.refreshAccountViews();
                        mainActivity.refreshTabData();
                    } else {
                        Logger.error("LoginPresenter", "切换账号 getActivity() is null");
                    }
                    AppTerminal.instance().setLoginView(0);
                }
            }

            @Override
            public void onRequestFail(int failCode) {
                if (activity != null) {
                    activity.hideLoading();
                    String error;
                    // Codes from 1100 to 1199 share the "1100" message with the code appended,
                    // e.g. 1105 shows that text followed by "1105"; any other code uses its own
                    // entry.
                    if (failCode >= 1100 && failCode < 1200) {
                        error = ConfigUtil.instance().getErrorConfigObject().optString("1100") + failCode;
                    } else {
                        error = ConfigUtil.instance().getErrorConfigObject().optString("" + failCode);
                    }

                    MessageDialog dialog = MessageDialog.createWithListener(activity, error, new ButtonClickListener() {
                        @Override
                        public void onBtnClick(int viewID) {
                            // The dialog's button marks both connections as down, resets the
                            // account to type 0 with empty names, and returns to the login screen.
                            ReconnectManager.getInstance().setSocketConnected(false);
                            ReconnectManager.getInstance().setNotificationConnected(false);
                            GTConfig.instance().setAccountType(0);
                            GTConfig.instance().mCurLoginPhone = "";
                            GTConfig.instance().mCurName = "";
                            ActivityManager.backLogin(activity, true);
                        }
                    });
                    dialog.setCancelable(false);
                    dialog.show();
                }
                // Clears the switch guard and drops the callback so the next login starts fresh.
                switchInProgress = false;
                setLoginImpl(null);
            }
        });
    }

    /**
     * Resets to a guest session, then opens the home tab when no MainActivity is on the stack or
     * loginFrom is 0; the given activity is always finished.
     */
    public void backToGuestLogin(Activity activity, int loginFrom) {
        Logger.error("LoginPresenter", "从登录界面返回，变成游客登录");
        GTConfig.instance().setAccountType(0);
        DataManager.instance().reset();
        guestLogin();
        MainActivity mainActivity = (MainActivity) ActivityStack.getInstance().getActivity(MainActivity.class);
        if (null == mainActivity || 0 == loginFrom) {
            Logger.debug("LoginPresenter", "null == mainActivity");
            ActivityManager.showMainTab(activity, "home", 17);
        }
        activity.finish();
    }

    /**
     * Shows the current account (the phone for phone logins, otherwise the account name) in the
     * bottom sheet; picking an item logs in again by phone with that entry's stored name and
     * password.
     */
    public void showSwitchAccountDialog(Activity activity, RequestCallback impl) {
        Logger.info("LoginPresenter", "显示账号切换弹层");
        final BaseActivity mActivity = (BaseActivity) activity;
        String loginAccount;
        if (GTConfig.instance().isPhoneLogin) {
            loginAccount = GTConfig.instance().mCurLoginPhone;
        } else {
            loginAccount = GTConfig.instance().mCurName;
        }
        BottomChangeAccountDialog.showDialog(activity, loginAccount, new ItemClickListener() {
            @Override
            public void onItemClick(int position, ItemDetail itemDetail) {
                // Taps are ignored while offline or while a switch is already running.
                if (!NetworkUtils.isActivityNetworkAvailable()) {
                    return;
                }
                if (switchInProgress) {
                    return;
                }
                // The terminal is put into login view 1 for the switch; a successful web
                // auto-login sets it back to 0.
                AppTerminal.instance().setLoginView(1);
                switchingAccount = true;
                switchInProgress = true;
                mActivity.showLoading();
                loginName = itemDetail.getString("name");
                password = itemDetail.getString("password");
                DataManager.instance().reset();
                // The callback is installed before loginByPhone so the switch result reaches it.
                setLoginImpl(impl);
                GTConfig.instance().isFromLogin = true;
                Logger.info("LoginPresenter", "DeviceUtil-mCurName=if" + phoneNumber);
                com.kf5.sdk.util.SPUtils.clearSP();
                GTConfig.instance().isPhoneLogin = true;
                // The chosen name is treated as the phone. loginName is then replaced with the
                // account stored for that phone under the last login type (2, or 1 otherwise) when
                // one exists, and that loginName is what saveLoginState records afterward.
                phoneNumber = GTConfig.instance().mCurLoginPhone = loginName;
                if (GTConfig.instance().getLastPhoneLoginType(loginName) == 2) {
                    String accountName = GTConfig.instance().getPhoneLoginInfo(loginName, 2);
                    if (!"".equals(accountName)) {
                        loginName = accountName;
                    }
                    GTConfig.instance().setAccountType(2);

                } else {
                    String accountName = GTConfig.instance().getPhoneLoginInfo(loginName, 1);
                    if (!"".equals(accountName)) {
                        loginName = accountName;
                    }
                    GTConfig.instance().setAccountType(1);
                }
                // Untracked login, so analytics do not count the switch as a new login.
                loginByPhone(false);
            }
        });
    }

    /**
     * With more than one linked account, phone logins get no dialog and others get the
     * multi-account bind dialog titled by account type. With exactly one, a password dialog is
     * shown; with zero, nothing is shown. Any exception is printed and swallowed.
     */
    public void showBindDialog(String loginName, PageBatch itemResult, boolean isPhoneLogin, int accountType, Activity activity, PasswordDialog.PasswordConfirmListener mBtnConfirmListener) {
        try {
            if (itemResult.size() > 1) {
                if (isPhoneLogin) {
                    return;
                }

                String dialogContent;
                if (accountType == 2) {
                    dialogContent = AppMain.getAppString(R.string.title_bind_demo_account);
                } else {
                    dialogContent = AppMain.getAppString(R.string.title_bind_real_account);
                }

                BindCustomerDialog.showDialog(activity, isPhoneLogin, dialogContent, 2, itemResult,
                        mBtnConfirmListener);
            } else if (itemResult.size() == 1) {
                // The single linked account and the current login fill the real and demo roles, so
                // a demo login (type 2) binds to a real account and the reverse.
                ItemDetail mDetail = itemResult.get(0);
                String realAccount, demoAccount;

                if (accountType == 2) {    //demo绑定
                    realAccount = loginName;
                    demoAccount = mDetail.getString("customerNumber");
                } else {
                    realAccount = mDetail.getString("customerNumber");  //真实绑定
                    demoAccount = loginName;
                }

                String dialogContent;

                // Either phone-login flag, together with both account names being non-blank,
                // selects the combined tip naming both accounts; otherwise the prompt names only
                // the linked customer number.
                if ((isPhoneLogin || GTConfig.instance().isPhoneLogin)
                        && (!StringUtils.isBlank(realAccount) && !StringUtils.isBlank(demoAccount))) {
                    // 手机登陆, 第一个弹框要提示绑定的所有的账号
                    dialogContent = AppMain.getAppString(R.string.title_real_bind_demo_tips, realAccount, demoAccount);
                } else {
                    if (accountType == 2) {
                        dialogContent = AppMain.getAppString(R.string.demo_bind_enter_password_account,
                                mDetail.getString("customerNumber"));
                    } else {
                        dialogContent = AppMain.getAppString(R.string.real_bind_enter_password_account,
                                mDetail.getString("customerNumber"));
                    }
                }

                PasswordDialog.showDialog(activity, isPhoneLogin, dialogContent, mDetail,
                        mBtnConfirmListener);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds an item holding bindName as its customerNumber and assigns the real and demo roles by
     * accountType. Phone logins get the combined tip; otherwise the prompt names the bind target.
     * The password dialog is always opened with isPhoneLogin false.
     */
    public void showBindConfirmDialog(String curName, String bindName, int accountType,Activity activity,
                                      PasswordDialog.PasswordConfirmListener btnConfirmListener) {
        ItemDetail mDetail = new ItemDetail();
        mDetail.setString("customerNumber", bindName);
        String realAccount, demoAccount;
        if (accountType == 2) {
            realAccount = bindName;
            demoAccount = curName;
        } else {
            realAccount = curName;
            demoAccount = bindName;
        }

        String dialogContent;
        if (GTConfig.instance().isPhoneLogin) {
            dialogContent = AppMain.getAppString(R.string.title_real_bind_demo_tips, realAccount, demoAccount);
        } else {
            if (accountType == 2) {
                dialogContent = AppMain.getAppString(R.string.demo_bind_enter_password_account, demoAccount);
            } else {
                dialogContent = AppMain.getAppString(R.string.real_bind_enter_password_account, realAccount);
            }
        }

        PasswordDialog.showDialog(activity, false, dialogContent, mDetail,
                btnConfirmListener);
    }

    /**
     * Each KYC request below is skipped entirely when KycApi.kycBaseUrl is null or empty, and then
     * reqCallBack is never called.
     */
    public void sendOpenMessage(String nationCode, String mobilePhone, String validate, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "customer/sendOpenMessage";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("nationCode", nationCode);
            params.put("mobilePhone", mobilePhone);
            params.put("validate", validate);
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }

    public void checkPhone(String mobilePrefix, String mobilePhone, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "customer/checkPhone";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("mobilePrefix", mobilePrefix);
            params.put("mobilePhone", mobilePhone);
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }

    /**
     * Sends the registration fields with a fixed userLevel "MIN" and driverType 2.
     */
    public void createAccount(String mobilePrefix, String country, String mobilePhone, String captcha, String password,
                              ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String requestUrl = KycApi.kycBaseUrl + "customer/createAccount";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("mobilePrefix", mobilePrefix);
            params.put("country", country);
            params.put("mobilePhone", mobilePhone);
            params.put("captcha", captcha);
            params.put("password", password);
            params.put("userLevel", "MIN");
            params.put("driverType", 2);

            HashMap<String, String> headerMap = null;
            // A Referer header is added only when the UTM builder returns a non-empty URL;
            // otherwise the header map passed on is null.
            String referer = UtmUrlBuilder.appendUtmParams(requestUrl);
            if (!TextUtils.isEmpty(referer)) {
                headerMap = new HashMap<String, String>();
                headerMap.put("Referer", referer);
            }
            KycHttpPresenter.postWithHeaders(requestUrl, params, headerMap, reqCallBack);
        }
    }

    public void checkEmail(String email, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "customer/checkEmail";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("email", email);
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }

    /**
     * The document type is always sent as "0111" with the same fixed level and driver type used at
     * registration.
     */
    public void validateIdCard(String updateCustomerUuid, String chineseName, String idDocumentNumber,
                               ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "customer/validateIdCard";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("chineseName", chineseName);
            params.put("idDocumentNumber", idDocumentNumber);
            params.put("userLevel", "MIN");
            params.put("driverType", 2);
            params.put("updateCustomerUuid", updateCustomerUuid);
            params.put("idDocument", "0111");
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }

    /**
     * One country value fills country, nationality and idDocumentCountry. isSelectChina takes
     * priority over isCardId. A card holder outside China sends "0111" with the English names
     * joined without a space as chineseName (e.g. "Li" and "Lei" give "LiLei"); otherwise "0112"
     * is sent with the separate English names. Both non-China branches send passPortId as the
     * document number.
     */
    public void updateAccount(String country, String mobilePrefix, boolean isSelectChina, boolean isCardId,
                              String chineseName, String idDocumentNumber, String englishFirstName, String englishLastName,
                              String passPortId, String updateCustomerUuid, String email, ReqCallBack reqCallBack) {

        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "customer/updateAccount";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("country", country);
            params.put("mobilePrefix", mobilePrefix);
            params.put("nationality", country);
            params.put("idDocumentCountry", country);
            if (isSelectChina) {
                params.put("idDocument", "0111");
                params.put("chineseName", chineseName);
                params.put("idDocumentNumber", idDocumentNumber);
            } else {
                if (isCardId) {
                    params.put("idDocument", "0111");
                    params.put("chineseName", englishFirstName + englishLastName);
                    params.put("idDocumentNumber", passPortId);
                } else {
                    params.put("englishFirstName", englishFirstName);
                    params.put("englishLastName", englishLastName);
                    params.put("idDocument", "0112");
                    params.put("idDocumentNumber", passPortId);
                }
            }
            params.put("updateCustomerUuid", updateCustomerUuid);
            params.put("email", email);
            params.put("userLevel", "MIN");
            params.put("driverType", 2);
            KycHttpPresenter.post(login, params, reqCallBack);
        }

    }

    /**
     * The only request here sent as a GET.
     */
    public void sendResetPwdCaptcha(String mobilePrefix, String mobilePhone, String validate, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "user/getResetPwdCaptcha";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("mobilePrefix", mobilePrefix);
            params.put("mobilePhone", mobilePhone);
            params.put("validate", validate);
            KycHttpPresenter.get(login, params, reqCallBack);
        }
    }

    public void validateResetPwdCaptcha(String mobilePrefix, String mobilePhone, String code, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "user/validResetPwdCaptcha";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("mobilePrefix", mobilePrefix);
            params.put("mobilePhone", mobilePhone);
            params.put("code", code);
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }

    /**
     * Both passwords are sent as given; any check that they match is left to the server.
     */
    public void resetPwd(String mobilePrefix, String mobilePhone, String code, String
            password1, String password2, ReqCallBack reqCallBack) {

        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "user/resetPwd";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("mobilePrefix", mobilePrefix);
            params.put("mobilePhone", mobilePhone);
            params.put("code", code);
            params.put("password1", password1);
            params.put("password2", password2);
            KycHttpPresenter.post(login, params, reqCallBack);
        }

    }

    /**
     * password1 is sent as both the new password and its confirmation, so the two always match.
     */
    public void updatePassword(String password, String password1, ReqCallBack reqCallBack) {
        if (!TextUtils.isEmpty(KycApi.kycBaseUrl)) {
            String login = KycApi.kycBaseUrl + "user/updatePassWord";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("password", password);
            params.put("password1", password1);
            params.put("password2", password1);
            KycHttpPresenter.post(login, params, reqCallBack);
        }
    }
}
