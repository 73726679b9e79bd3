/*
 * Switches the signed-in user between a real and a demo trading account: it finds which accounts
 * are linked to the user's phone number, binds or opens accounts where one is missing, then logs
 * in again through a LoginPresenter. switchAccount subscribes to the "REPLY_TYPE_GET_CUSTOMER" bus
 * event, then either starts the phone lookup at once (type 2) or sends a related-customer query
 * whose matching reply is handled by handleResult. The lookup flows through queryCustomerByPhone
 * and handleCustomerResult into confirmSwitch or doSwitch, into bindAccountWithDialog, or into
 * handleQueryResult, which picks, binds or opens an account. Every request takes a new seqNumber
 * from the shared GTSDataListener.maxSeqListSize counter, and showError ends by calling release(),
 * which detaches the presenter.
 */
package app.advertise;

import android.app.Activity;
import android.os.Bundle;

import com.bt.kx.R;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.dialog.ConfirmDialog3;
import gw.com.android.ui.dialog.LoginPromptDialog;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.dialog.PasswordDialog;
import gw.com.android.ui.dialog.RealAccountDialog;

import org.json.JSONException;
import org.json.JSONObject;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import com.velvino.android.rxbus.RxBus;

import app.request.RequestCallback;

import www.com.library.app.Logger;
import www.com.library.util.CipherUtil;
import www.com.library.util.EncodeUtil;
import www.com.library.util.NetworkUtils;
import www.com.library.util.StringUtils;
import www.com.library.view.ButtonClickListener;

public class SwitchAccountPresenter {
    private String tag = "SwitchAccountPresenter";
    public Activity activity;
    /**
     * Snapshot of DataManager's current account, read for its "Name" and "PhoneNO" values.
     */
    private ItemDetail account;
    private io.reactivex.disposables.Disposable rxSubscription;
    /**
     * Does the final login in doSwitch and shows the bind and choice dialogs; release() sets it to
     * null.
     */
    private LoginPresenter switcher = null;
    /**
     * Sequence number of the latest request; handleResult ignores successful replies whose
     * "iNotification" differs from it.
     */
    private int seqNumber = 0;
    private ConfigPresenter demoRequest;
    /**
     * Account number and password that doSwitch will log in with; despite the names,
     * handleCustomerResult also stores the real "customerNumber" here when the type is not 2.
     */
    private String demoCustomerNumber = "";
    private String demoPassword = "";
    /**
     * Set by switchAccount and overwritten by handleCustomerResult with 1 or 2; handleResult
     * passes it back to loginWithPhone.
     */
    private int accountType = 0;
    /**
     * The value "from_quote" makes handleCustomerResult switch at once instead of asking for
     * confirmation.
     */
    private String loginFrom = "";
    /**
     * Callback handed to the switcher in doSwitch before each login.
     */
    private app.advertise.RequestCallback view = null;
    /**
     * When no real account exists, 1 and 2 choose which tip text RealAccountDialog shows; any
     * other value opens the web page via openRealAccountPage instead.
     */
    private int changeAccountMode = 2;

    /**
     * init() runs after the activity field is assigned, so it sees the activity passed in.
     */
    public SwitchAccountPresenter(Activity activity, app.advertise.RequestCallback impl, int changeAccountMode) {
        this.activity = activity;
        init();
        this.view = impl;
        this.changeAccountMode = changeAccountMode;
    }

    /**
     * Fills mCurName from the current account only when it is still empty, so a name already set
     * is kept.
     */
    private void init() {
        switcher = new LoginPresenter(activity);
        if ("".equals(GTConfig.instance().mCurName)) {
            account = DataManager.instance().mAccount;
            GTConfig.instance().mCurName = account.getString("Name");
        }
        AppTerminal.instance().getMobileNumber();
    }

    /**
     * Handles one "REPLY_TYPE_GET_CUSTOMER" bundle on the main thread. An iValue of 0 counts as
     * success only when its "iNotification" matches seqNumber; in that case the JSON in
     * "strObject" decides between continuing the phone lookup and refusing.
     */
    protected void handleResult(Bundle bundle) {
        if (bundle != null) {
            int iValue = bundle.getInt("iValue");
            Logger.info("bundle iValue = " + iValue);
            // Example: seqNumber 12 and a reply with iNotification 11 returns here, before the
            // disposal below, so the subscription stays alive for the reply numbered 12.
            if (iValue == 0 && seqNumber != bundle.getInt("iNotification")) {
                return;
            }
            if (iValue == 0 && seqNumber == bundle.getInt("iNotification")) {
                String rgsUrl = bundle.getString("strObject");
                if (!StringUtils.isBlank(rgsUrl)) {
                    try {
                        JSONObject jsonRgsUrl = new JSONObject(rgsUrl);
                        String curName = GTConfig.instance().mCurName;
                        // A missing "demoCustomerNumber", or one equal to the current name, lets
                        // the switch go on; e.g. a current name "A" with "demoCustomerNumber" "B"
                        // shows the already-bound prompt instead.
                        if (jsonRgsUrl.isNull("demoCustomerNumber") || curName.equals(jsonRgsUrl.getString("demoCustomerNumber"))) {
                            loginWithPhone(accountType);
                        } else {
                            hideLoading();
                            // 手机号已绑定
                            String error = AppMain.getAppString(R.string.account_isbinded);
                            LoginPromptDialog.showDialog(activity, error);
                        }
                    } catch (JSONException e) {
                        // A malformed reply only hides the spinner; no message is shown.
                        e.printStackTrace();
                        hideLoading();
                    }
                } else{
                    // A blank "strObject" is treated like a reply with no bound account.
                    loginWithPhone(accountType);
                }
            } else if (iValue == 1326) {
                // 1326 is reported through showError(7), the same message as a locked account.
                showError(7);
            } else {
                Logger.info("onResultPresenter onPhoneRequestFail iValue = " + iValue);
                showError(iValue);
            }
            // Ends the subscription after any reply other than a stale success, so a
            // later reply is not handled twice.
            if (rxSubscription != null && !rxSubscription.isDisposed()) {
                rxSubscription.dispose();
                rxSubscription = null;
            }
        }
    }

    /**
     * Prefers the cached mCurLoginPhone; otherwise it reads "PhoneNO" from the current account and
     * removes a leading "86", so "86" followed by eleven digits leaves just the eleven digits.
     */
    public void loginWithPhone(int accountType) {
        String loginPhoneNo;
        if (!"".equals(GTConfig.instance().mCurLoginPhone)) {
            loginPhoneNo = GTConfig.instance().mCurLoginPhone;
            String loginPass = GTConfig.instance().mUserPwd;
            // Post-increment: this request gets the counter's current value and the shared counter
            // moves on for the next request.
            seqNumber = GTSDataListener.maxSeqListSize++;
            // 手机号
            queryCustomerByPhone(seqNumber, loginPhoneNo, loginPass, accountType);
        } else {
            Logger.info(tag, "获取交易服务器手机号！！！");
            account = DataManager.instance().mAccount;
            loginPhoneNo = account.getString("PhoneNO");
            if (!StringUtils.isBlank(loginPhoneNo)) {
                if (loginPhoneNo.startsWith("86")) {
                    loginPhoneNo = loginPhoneNo.substring(2, loginPhoneNo.length());
                }
                String loginPass = GTConfig.instance().mUserPwd;
                seqNumber = GTSDataListener.maxSeqListSize++;
                // 手机号
                queryCustomerByPhone(seqNumber, loginPhoneNo, loginPass, accountType);
            } else {
                // With no phone number the switch cannot continue, so the spinner is hidden and
                // the user is sent back to login.
                Logger.info("切换账号没获取到手机号！！！");
                hideLoading();
                ActivityManager.backLogin(activity, false);
            }
        }
    }

    /**
     * The sequence number is registered with GTSDataListener under "relatedCustomer" before the
     * request is sent with that same number.
     */
    public void queryRelatedCustomer() {
        seqNumber = GTSDataListener.maxSeqListSize++;
        GTSDataListener.instance().addSeqList("" + seqNumber, "relatedCustomer");
        AppTerminal.instance().NormalReqConfigSvr("getRelatedCustomer", "", seqNumber);
    }

    /**
     * Entry point. accountType 2 goes straight to the phone lookup; any other type first sends
     * queryRelatedCustomer, and handleResult acts only on a successful reply that carries that
     * request's sequence number.
     */
    public void switchAccount(final int accountType, String loginfrom) {
        this.accountType = accountType;
        this.loginFrom = loginfrom;
        // Drops a subscription left by an earlier call so one reply is never handled by two
        // listeners.
        if (rxSubscription != null && !rxSubscription.isDisposed()) {
            rxSubscription.dispose();
        }
        // Subscribing before any request is sent means a fast reply cannot be missed; observeOn
        // moves handling to the main thread because handleResult opens dialogs.
        rxSubscription = RxBus.getInstance().toObservable("REPLY_TYPE_GET_CUSTOMER", Bundle.class)
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(new io.reactivex.functions.Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        Logger.info(tag, "change account onResultPresenter");
                        handleResult(bundle);
                    }
                });
        if (accountType == 2) {
            Logger.info(tag, "change account AccSwitch");
            loginWithPhone(accountType);
        } else {
            Logger.info(tag, "change account AccSwitch else");
            queryRelatedCustomer();
        }
    }

    /**
     * A non-empty cached mUserAccountList is parsed directly with no network call, and mSeq,
     * mCurName and mPassword go unused. Otherwise "get_CustomerByMobile" is sent, where mCurName
     * carries the phone number passed in by loginWithPhone.
     */
    private void queryCustomerByPhone(final int mSeq, final String mCurName, final String mPassword, final int accountType) {
        if (!GTConfig.instance().mUserAccountList.equals("")) {
            Logger.info(tag, "!GTConfig.instance().mUserAccountList");
            handleCustomerResult(GTConfig.instance().mUserAccountList, accountType);
        } else {
            Logger.info(tag, "GTConfig.instance().mUserAccountList==0");
            LoginPresenter2.newInstance().loginByPhone("get_CustomerByMobile", mSeq, mCurName, mPassword, new LoginPresenter2.LoginCallback() {
                @Override
                public void onSucceeded(Object mObject) {
                    JSONObject result = (JSONObject) mObject;
                    Logger.info(tag, "reqResultSuccess=result=" + result);
                    handleCustomerResult(result.toString(), accountType);
                }

                @Override
                public void onFailed(int failCode) {
                    Logger.error(tag, "change account PhoneLoginFun reqResultFail");
                    Logger.error(tag, "accountOpenOrBind onPhoneRequestFail failCode = " + failCode);
                    // Failure is broadcast as "DEMO_LOGIN_FAIL" before the error dialog appears.
                    RxBus.getInstance().send("DEMO_LOGIN_FAIL", true);
                    showError(failCode);
                }
            });
        }
    }

    /**
     * Binds the chosen account's "customerNumber" using the password typed into the dialog.
     * accountType is the bind type sent to the server, while loginAccount and loginType are what
     * doSwitch later logs in with. Without a network it only hides the spinner and returns.
     */
    private void bindCustomer(final String loginAccount, final ItemDetail item, final String mPassWord, final int accountType, final int loginType) {
        if (!NetworkUtils.isNetworkAvailable()) {
            hideLoading();
            return;
        }
        String bindName = item.getString("customerNumber");
        seqNumber = GTSDataListener.maxSeqListSize++;
        LoginPresenter2.newInstance().bindCustomer("bindCustomer", seqNumber, accountType, bindName, mPassWord, new LoginPresenter2.LoginCallback() {
            @Override
            public void onSucceeded(Object mObject) {
                PasswordDialog.getCurrent().dismiss();
                // Login info is stored under the current name with the new password and bind type
                // before any switch starts.
                GTConfig.instance().updateLoginInfo(GTConfig.instance().mCurName, mPassWord, accountType);
                if (accountType == 1) {
                    JSONObject result = (JSONObject) mObject;
                    if (!result.isNull("result")) {
                        try {
                            JSONObject resultObj = result.getJSONObject("result");
                            // For a type 1 bind, the reply decides whether a demo bind is still
                            // needed: it is skipped when "customerNumber" is absent or
                            // "demoCustomerNumber" is already present; otherwise the current name
                            // is also bound as type 2 and the switch follows that second bind.
                            if (resultObj.isNull("customerNumber") || !resultObj.isNull("demoCustomerNumber")) {
                                doSwitch(loginAccount, mPassWord, loginType);
                            } else {
                                bindDemoCustomer(GTConfig.instance().mCurName, mPassWord, loginAccount, loginType, 2);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                } else {
                    doSwitch(loginAccount, mPassWord, loginType);
                }
            }

            @Override
            public void onFailed(int failCode) {
                hideLoading();
                // Code 1 keeps the password dialog open with its error showing so the user can
                // retry; any other code closes the dialog and shows the general error.
                if (failCode == 1) {
                    PasswordDialog.getCurrent().setErrorVisible(true);
                } else {
                    PasswordDialog.getCurrent().dismiss();
                    Logger.info("accBindCustomer onPhoneRequestFail failCode = " + failCode);
                    showError(failCode);
                }
            }
        });
    }

    /**
     * Second bind in a chain started by bindCustomer; on success it records bindName and bindType
     * as the login info, then switches with the first bind's account and login type.
     */
    private void bindDemoCustomer(final String bindName, final String mPassWord, final String loginAccount, final int loginType, final int bindType) {
        seqNumber = GTSDataListener.maxSeqListSize++;
        LoginPresenter2.newInstance().bindCustomer("bindCustomer", seqNumber, bindType, bindName, mPassWord, new LoginPresenter2.LoginCallback() {
            @Override
            public void onSucceeded(Object mObject) {
                GTConfig.instance().updateLoginInfo(bindName, mPassWord, bindType);
                doSwitch(loginAccount, mPassWord, loginType);
            }

            @Override
            public void onFailed(int failCode) {
                Logger.info("accBindDemoCustomer onPhoneRequestFail failCode = " + failCode);
                showError(failCode);
            }
        });
    }

    /**
     * Reads "uuid" and "mobilePhone" from the lookup result and asks ConfigPresenter to open a
     * demo account. On success it logs in to the new account as type 2.
     */
    private void openDemoAccount(JSONObject jsonResult) {
        try {
            Logger.info(tag, "3+");
            JSONObject resultObj = jsonResult.getJSONObject("result");
            String uuid = resultObj.getString("uuid");
            String mobilePhone = resultObj.getString("mobilePhone");
            Logger.info("openDemoAccount resultObj = " + resultObj);
            Logger.info("openDemoAccount uuid = " + uuid);
            Logger.info("openDemoAccount mobilePhone = " + mobilePhone);
            demoRequest = new ConfigPresenter();
            demoRequest.openDemoAccount(activity, uuid, mobilePhone, new RequestCallback() {
                @Override
                public void onReqSuccess(Object result) {
                    // the result carries the account password, so it is not logged
                    Logger.info("openDemoAccount result received");
                    ItemDetail itemDetail = (ItemDetail) result;
                    // The new account number is taken from "GTS2", falling back to
                    // "customerNumber" when that is blank.
                    demoCustomerNumber = itemDetail.getString("GTS2");
                    if (StringUtils.isBlank(demoCustomerNumber)) {
                        demoCustomerNumber = itemDetail.getString("customerNumber");
                    }
                    demoPassword = itemDetail.getString("password");
                    Logger.info(tag, "4+");
                    GTConfig.instance().setBooleanValue("userOpenDemoTrade", true);
                    doSwitch(demoCustomerNumber, demoPassword, 2);
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    Logger.info(tag, "5+");
                    Logger.info("openDemoAccount onPhoneRequestFail errorMsg = " + errorMsg);
                    // Failure maps to code 100, whose dialog button clears phone-login state and
                    // returns to the login screen.
                    showError(100);
                }
            });
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Chooses the next step from which numbers the lookup result contains. With both
     * "customerNumber" and "demoCustomerNumber", type 2 targets the demo number and every other
     * type targets the real one; the field accountType becomes 2 or 1 to match, and the stored
     * password mUserPwd is reused.
     */
    private void handleCustomerResult(String rgsUrl, int accountType) {
        try {
            JSONObject jsonRgsUrl = new JSONObject(rgsUrl);
            if (!jsonRgsUrl.isNull("result")) {
                JSONObject resultObj = jsonRgsUrl.getJSONObject("result");
                if (!resultObj.isNull("customerNumber") && !resultObj.isNull("demoCustomerNumber")) {
                    if (accountType == 2) {
                        demoCustomerNumber = resultObj.getString("demoCustomerNumber");
                        demoPassword =  GTConfig.instance().mUserPwd;
                        this.accountType = 2;
                    } else {
                        demoCustomerNumber = resultObj.getString("customerNumber");
                        demoPassword =  GTConfig.instance().mUserPwd;
                        this.accountType = 1;
                    }
                    if ("from_quote".equals(loginFrom)) {
                        // From the quote screen the switch starts at once, and
                        // "SWITCH_ACCOUNT_SUCCESS" is posted right after doSwitch returns.
                        doSwitch(demoCustomerNumber, demoPassword, this.accountType);
                        Logger.info(tag, "switch_account_success");
                        RxBus.getInstance().post("SWITCH_ACCOUNT_SUCCESS", true);
                    } else {
                        // This passes the parameter rather than the field, so a parameter of 3
                        // reaches confirmSwitch as 3 even though the field became 1.
                        confirmSwitch(demoCustomerNumber, demoPassword, accountType);
                    }
                } else {
                    if (accountType == 2) {
                        if (!resultObj.isNull("customerNumber") && resultObj.isNull("demoCustomerNumber")) {
                            // 只绑定了实盘账号没绑定模拟账号
                            Logger.info(tag, "1");
                            // A demo request with only a real account linked goes through
                            // handleQueryResult as type 2, which can open a new demo account.
                            handleQueryResult(jsonRgsUrl, 2);
                        } else if (resultObj.isNull("customerNumber") && !resultObj.isNull("demoCustomerNumber")) {
                            // 只绑定了模拟账号，没绑定实盘账号
                            String bindName = GTConfig.instance().mCurName;
                            String loginName = resultObj.getString("demoCustomerNumber");
                            // A demo request with only a demo account linked asks for the password
                            // to bind the current name as type 1; bindCustomer then logs in to the
                            // demo number with the original type.
                            bindAccountWithDialog(loginName, bindName, accountType, 1);
                        } else {
                            Logger.info(tag, "未绑定了真实和模拟账号");
                            handleQueryResult(jsonRgsUrl, accountType);
                        }
                    } else {
                        if (!resultObj.isNull("customerNumber") && resultObj.isNull("demoCustomerNumber")) {
                            // 只绑定了实盘账号没绑定模拟账号
                            String bindName = GTConfig.instance().mCurName;
                            String loginName = resultObj.getString("customerNumber");
                            // The mirror case: a real request with only a real account linked
                            // binds the current name as type 2, then logs in to the real number.
                            bindAccountWithDialog(loginName, bindName, accountType, 2);
                        } else if (resultObj.isNull("customerNumber") && !resultObj.isNull("demoCustomerNumber")) {
                            handleQueryResult(jsonRgsUrl, 1);
                        } else {
                            handleQueryResult(jsonRgsUrl, accountType);
                        }
                    }
                }
            } else {
                handleQueryResult(jsonRgsUrl, accountType);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Works on the customer list that ResultParser builds from the reply for accountType. An empty
     * list opens (type 2) or offers (other types) a new account, binding the current name first
     * when the reply has no "result". A single locked entry shows the locked message; every other
     * list goes to the account choice dialog.
     */
    private void handleQueryResult(JSONObject jsonResult, int accountType) {
        PageBatch ItemResult = ResultParser.getInstance().parseCustomerList(jsonResult, accountType);
        if (accountType == 2) {
            Logger.info(tag, "2+");
            if (ItemResult.size() < 1) {
                // 当前账号下无模拟账号
                if (!jsonResult.isNull("result")) {
                    openDemoAccount(jsonResult);
                } else {
                    // 绑定实盘账号
                    String bindAccount = GTConfig.instance().mCurName;
                    String loginPass = GTConfig.instance().mUserPwd;
                    seqNumber = GTSDataListener.maxSeqListSize++;
                    LoginPresenter2.newInstance().bindCustomer("bindCustomer", seqNumber,
                            1, bindAccount, loginPass, new LoginPresenter2.LoginCallback() {
                        @Override
                        public void onSucceeded(Object mObject) {
                            JSONObject result = (JSONObject) mObject;
                            // A null or result-less bind reply stops the flow here.
                            if (result != null && !result.isNull("result")) {
                                openDemoAccount(result);
                            }
                        }

                        @Override
                        public void onFailed(int failCode) {
                            hideLoading();
                            Logger.info("accountOpenOrBind onPhoneRequestFail demo");
                            showError(failCode);
                        }
                    });
                }
            } else if (ItemResult.size() == 1) {
                ItemDetail mDetail = ItemResult.get(0);
                // Only a single entry is checked for "locked"; with two or more, the choice dialog
                // shows them all.
                if (mDetail.getBoolean(("locked"))) {
                    showError(7);
                } else {
                    showAccountChoice(ItemResult, accountType);
                }
            } else {
                showAccountChoice(ItemResult, accountType);
            }
        } else {
            if (ItemResult.size() < 1) {
                // 当前手机号下无实盘账号
                if (!jsonResult.isNull("result")) {
                    // The spinner is hidden before any dialog or page opens, since the user must
                    // act next.
                    hideLoading();
                    try {
                        JSONObject resultObj = jsonResult.getJSONObject("result");
                        String uuid = resultObj.getString("uuid");
                        String mobilePhone = resultObj.getString("mobilePhone");
                        if (changeAccountMode == 1) {
                            RealAccountDialog.showDialog(activity, AppMain.getAppString(R.string.add_info_tips_swich), uuid, mobilePhone);
                        } else if (changeAccountMode == 2) {
                            RealAccountDialog.showDialog(activity, AppMain.getAppString(R.string.add_info_tips), uuid, mobilePhone);
                        } else {
                            openRealAccountPage(uuid, mobilePhone);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    String bindAccount = GTConfig.instance().mCurName;
                    String loginPass = GTConfig.instance().mUserPwd;
                    seqNumber = GTSDataListener.maxSeqListSize++;
                    // The current name is bound as type 2 first; that bind's reply supplies the
                    // "uuid" and "mobilePhone" for the dialog or page.
                    LoginPresenter2.newInstance().bindCustomer("bindCustomer", seqNumber, 2, bindAccount, loginPass, new LoginPresenter2.LoginCallback() {
                        @Override
                        public void onSucceeded(Object mObject) {
                            hideLoading();
                            JSONObject result = (JSONObject) mObject;
                            if (result != null && !result.isNull("result")) {
                                try {
                                    JSONObject resultObj = result.getJSONObject("result");
                                    String uuid = resultObj.getString("uuid");
                                    String mobilePhone = resultObj.getString("mobilePhone");
                                    if (changeAccountMode == 1) {
                                        RealAccountDialog.showDialog(activity, AppMain.getAppString(R.string.add_info_tips_swich), uuid, mobilePhone);
                                    } else if (changeAccountMode == 2) {
                                        RealAccountDialog.showDialog(activity, AppMain.getAppString(R.string.add_info_tips), uuid, mobilePhone);
                                    } else {
                                        openRealAccountPage(uuid, mobilePhone);
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }
                            }
                        }

                        @Override
                        public void onFailed(int failCode) {
                            hideLoading();
                            Logger.info("accountOpenOrBind onPhoneRequestFail real");
                            showError(failCode);
                        }
                    });
                }
            } else if (ItemResult.size() == 1) {
                ItemDetail mDetail = ItemResult.get(0);
                if (mDetail.getBoolean(("locked"))) {
                    showError(7); // 账号锁定
                } else {
                    showAccountChoice(ItemResult, accountType);
                }
            } else {
                showAccountChoice(ItemResult, accountType);
            }
        }
    }

    private void openRealAccountPage(String uuid, String mobilePhone) {
        ItemDetail item = new ItemDetail();
        String url = ConfigUtil.instance().getUrlPath("relatedRealAccount");
        try {
            if (2 == ConfigUtil.instance().mConfigObject.optInt("companyId")) {
                url = url.replace("@login@", CipherUtil.encrypt(GTConfig.instance().mCurName));
                url = url.replace("@mobilePhone@", CipherUtil.encrypt(mobilePhone));
                url = url.replace("@uuid@", CipherUtil.encrypt(uuid));
            } else {
                url = url.replace("@login@", EncodeUtil.encode(GTConfig.instance().mCurName));
                url = url.replace("@mobilePhone@", EncodeUtil.encode(mobilePhone));
                url = url.replace("@uuid@", EncodeUtil.encode(uuid));
            }
        } catch (Exception e) {
            // If encoding throws partway, the placeholders already replaced stay replaced and the
            // page still opens; e.g. a failure on the second value leaves only "@login@" filled.
            e.printStackTrace();
        }

        item.setString(("url"), url);
        item.setString("type", ("url"));
        item.setString("title", AppMain.getAppString(R.string.btn_add_info));
        ActivityManager.showWebPageActivity(activity, "fromTrade", item, AppMain.getAppString(R.string.btn_back), false);
    }

    /**
     * The spinner is hidden while the user types the password and comes back on confirm. bindType
     * becomes the bind type and accountType the login type: from handleCustomerResult with type 2
     * and bindType 1, the bind is sent as 1 and the login runs as 2.
     */
    private void bindAccountWithDialog(final String curName, final String BindName, final int accountType, final int bindType) {
        hideLoading();
        switcher.showBindConfirmDialog(curName, BindName, accountType, activity, new PasswordDialog.PasswordConfirmListener() {
            @Override
            public void onConfirm(ItemDetail item, String mPassWord) {
                showLoading();
                bindCustomer(curName, item, mPassWord, bindType, accountType);
            }
        });
    }

    /**
     * The account the user picks supplies both the bound number and the login name, and
     * accountType serves as both the bind and login type.
     */
    private void showAccountChoice(PageBatch ItemResult, final int accountType) {
        hideLoading();
        switcher.showBindDialog(GTConfig.instance().mCurName, ItemResult, false, accountType, activity, new PasswordDialog.PasswordConfirmListener() {
            @Override
            public void onConfirm(ItemDetail item, String mPassWord) {
                showLoading();
                String loginAccount = item.getString("customerNumber");
                bindCustomer(loginAccount, item, mPassWord, accountType, accountType);
            }
        });
    }

    private void showLoading() {
        // activity must be a BaseActivity or the cast throws; after release() it is null and this
        // does nothing.
        BaseActivity mActivity = (BaseActivity) activity;
        if (mActivity != null) {
            mActivity.showLoading();
        }
    }

    public void hideLoading() {
        BaseActivity mActivity = (BaseActivity) activity;
        if (mActivity != null) {
            mActivity.hideLoading();
        }
    }

    private void confirmSwitch(final String loginName, final String loginPass, final int accountType) {
        hideLoading();
        // The prompt text is the error config entry "1014"; the switch runs only if both name and
        // password are non-blank.
        ConfirmDialog3.showWithCallback(activity, ConfigUtil.instance().getErrorConfigObject().optString("1014"), new ButtonClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                showLoading();
                if (!StringUtils.isBlank(loginName) && !StringUtils.isBlank(loginPass)) {
                    doSwitch(loginName, loginPass, accountType);
                }
            }
        });
    }

    /**
     * Credentials, flags, the account type and the callback are all set, and DataManager is reset,
     * before loginByAccount runs, so the login starts with the new account and no data left from
     * the old one. "REPLY_SWITCH_ACCOUNT" is broadcast just before.
     */
    private void doSwitch(String loginName, String loginPass, int accountType) {
        switcher.loginName = loginName;
        switcher.password = loginPass;
        switcher.switchInProgress = true;
        switcher.switchingAccount = true;
        GTConfig.instance().setAccountType(accountType);
        switcher.setLoginImpl(view);
        DataManager.instance().reset();
        RxBus.getInstance().send("REPLY_SWITCH_ACCOUNT", true);
        switcher.loginByAccount(false);
    }

    /**
     * Maps codes 1, 7 and 100 to fixed strings; any other code shows the "1100" config text with
     * the code in brackets, e.g. 503 gives that text followed by "(503)". The dialog cannot be
     * cancelled, so the user must press its button.
     */
    private void showError(final int failCode) {
        BaseActivity mActivity = (BaseActivity) activity;
        if (mActivity != null) {
            mActivity.hideLoading();
            String error;
            if (failCode == 1) {
                error = AppMain.getAppString(R.string.account_isbinded);
            } else if (failCode == 7) { // 账号锁定
                error = AppMain.getAppString(R.string.account_locked);
            } else if (failCode == 100) {
                error = AppMain.getAppString(R.string.open_demo_account_error);
            } else {
                error = ConfigUtil.instance().getErrorConfigObject().optString("1100") + "(" + failCode + ")";
            }

            MessageDialog dialog = MessageDialog.createWithListener(mActivity, error, new ButtonClickListener() {
                @Override
                public void onBtnClick(int viewID) {
                    // Only code 100 does anything on click: it clears phone-login state and
                    // returns to login using the captured mActivity, which still works after
                    // release() has cleared the field.
                    if (failCode == 100) {
                        GTConfig.instance().isPhoneLogin = false;
                        GTConfig.instance().mCurLoginPhone = "";
                        hideLoading();
                        ActivityManager.backLogin(mActivity,true);
                    }
                }
            });
            try {
                dialog.setCancelable(false);
                dialog.show();
                // Releasing right after the dialog shows detaches this presenter, so any later
                // step of this switch finds switcher and activity cleared.
                release();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Clears switchInProgress and removes the callback before dropping the switcher, disposes the
     * bus subscription and drops the activity reference. The null checks mean a second call does
     * nothing more.
     */
    public void release() {
        if (switcher != null) {
            switcher.switchInProgress = false;
            switcher.setLoginImpl(null);
            switcher = null;
        }
        if (rxSubscription != null && !rxSubscription.isDisposed()) {
            rxSubscription.dispose();
            rxSubscription = null;
        }
        activity = null;
    }
}
