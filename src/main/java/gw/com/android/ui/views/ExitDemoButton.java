/*
 * A button that, after a confirmation dialog, switches from the demo account to the linked
 * account. switchAccount first checks the account list cached in GTConfig. If its "result" object
 * holds both customerNumber and demoCustomerNumber, it hands off to a SwitchAccountPresenter.
 * Otherwise it requests the list by phone and password, caches the reply and repeats the same
 * check. The loading dialog appears at the start; paths that end without a hand-off hide it.
 * onRequestSuc and onRequestFail release the presenter and either open the main tab or show an
 * error that leads back to login.
 */
package gw.com.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.AppCompatButton;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.advertise.LoginPresenter2;
import app.advertise.RequestCallback;
import app.advertise.SwitchAccountPresenter;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.dialog.ConfirmDialog2;
import gw.com.android.ui.dialog.MessageDialog;

import org.json.JSONObject;

import www.com.library.app.Logger;

public class ExitDemoButton extends AppCompatButton implements RequestCallback {
    /**
     * Later cast to Activity and BaseActivity, so the button must sit in a BaseActivity or those
     * casts throw ClassCastException.
     */
    private Context context;
    private ConfirmDialog2 exitDialog;
    private String tag = "ExitDemoButton";
    /**
     * Exists only while a switch is in progress; both request callbacks release it and set it to
     * null.
     */
    private SwitchAccountPresenter accountSwitcher;

    public ExitDemoButton(Context context) {
        super(context);
        init(context);
    }

    public ExitDemoButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ExitDemoButton(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        setBackgroundColor(getContext().getResources().getColor(R.color.color_4D8CF5));
    }

    /**
     * The given activity only hosts the confirmation dialog; loading and navigation go through the
     * construction context.
     */
    public void setExitClickListener(final Activity activity) {
        setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The dialog is built on the first click and reused, so it keeps the activity
                // passed on that first click.
                if (exitDialog == null) {
                    exitDialog = ConfirmDialog2.showExitConfirm(activity, new OnClickListener() {
                        @Override
                        @SensorsDataInstrumented
                        public void onClick(View v) {
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                            switchAccount();
                        }
                    });
                }
                // Stops repeated taps from showing the same dialog twice.
                if (!exitDialog.isShowing()) {
                    exitDialog.show();
                }
            }
        });
    }

    public void switchAccount() {
        // Shown before any branch, so each path that ends without a presenter callback must hide
        // it.
        showLoading();
        Logger.info(tag, "SwitchAccount");

        // Malformed cached text makes JSONObject throw; the exception is caught and control falls
        // through to the network request.
        try {
            if (!TextUtils.isEmpty(GTConfig.instance().mUserAccountList)) {
                String rgsUrl = GTConfig.instance().mUserAccountList;
                JSONObject jsonRgsUrl = new JSONObject(rgsUrl);
                Logger.info(tag, "rgsUrl:" + rgsUrl);
                if (!jsonRgsUrl.isNull("result")) {
                    JSONObject resultObj = jsonRgsUrl.getJSONObject("result");
                    // isNull is true for a missing key or a JSON null, so both numbers must be
                    // present and non-null.
                    if (!resultObj.isNull("customerNumber") && !resultObj.isNull("demoCustomerNumber")) {
                        GTConfig.instance().savePasswordFlag(true);
                        // This button is the RequestCallback, so the outcome arrives in
                        // onRequestSuc or onRequestFail, and those hide the loading dialog.
                        accountSwitcher = new SwitchAccountPresenter((Activity) context, this, 1);
                        accountSwitcher.switchAccount(1, "from_quote");
                        // Skips the network request; the loading dialog stays up until the
                        // presenter calls back.
                        return;
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Takes the current value of the shared counter as this request's sequence number and
        // advances it for the next request.
        int mSeq = GTSDataListener.maxSeqListSize++;
        String mCurName = GTConfig.instance().mCurLoginPhone;
        String mPassword = GTConfig.instance().mUserPwd;
        LoginPresenter2.newInstance().loginByPhone("get_CustomerByMobile", mSeq, mCurName, mPassword, new LoginPresenter2.LoginCallback() {
            @Override
            public void onSucceeded(Object mObject) {
                JSONObject result = (JSONObject) mObject;
                Logger.info(tag, "获取账号列表=result=" + result.toString());
                // Cached so that the next switchAccount can take the fast path without a request.
                GTConfig.instance().mUserAccountList = result.toString();

                // Same check as the cached path, but with no fallback left, so each branch that
                // does not switch hides the loading dialog itself.
                try {
                    String rgsUrl = GTConfig.instance().mUserAccountList;
                    JSONObject jsonRgsUrl = new JSONObject(rgsUrl);
                    if (!jsonRgsUrl.isNull("result")) {
                        JSONObject resultObj = jsonRgsUrl.getJSONObject("result");
                        if (!resultObj.isNull("customerNumber") && !resultObj.isNull("demoCustomerNumber")) {
                            GTConfig.instance().savePasswordFlag(true);
                            accountSwitcher = new SwitchAccountPresenter((Activity) context, ExitDemoButton.this, 1);
                            accountSwitcher.switchAccount(1, "from_quote");
                        } else {
                            hideLoading();
                        }
                    } else {
                        hideLoading();
                    }
                } catch (Exception e) {
                    hideLoading();
                    e.printStackTrace();
                }

            }

            @Override
            public void onFailed(int failCode) {
                // Failure only hides the loading dialog; no message is shown.
                hideLoading();
            }
        });
    }

    private void showLoading() {
        // The null check covers only a null context; a context that is not a BaseActivity throws
        // on the cast.
        BaseActivity mActivity = (BaseActivity) context;
        if (mActivity != null) {
            mActivity.showLoadingDialog();
        }
    }

    private void hideLoading() {
        BaseActivity mActivity = (BaseActivity) context;
        if (mActivity != null) {
            mActivity.hideLoadingDialog();
        }
    }


    @Override
    public void onRequestSuc(Object result) {
        // The presenter is released before navigating, so it does not outlive the switch.
        if (accountSwitcher != null) {
            accountSwitcher.release();
            accountSwitcher = null;
        }
        hideLoading();
        AppTerminal.instance().setLoginView(0);
        ActivityManager.showMainTabTop((Activity) context, "demoTrade", 0);
    }

    @Override
    public void onRequestFail(int failCode) {
        Logger.error(tag, "切换账号 onRequestFail-" + failCode);
        final BaseActivity mActivity = (BaseActivity) context;
        if (mActivity != null) {
            try {
                mActivity.hideLoadingDialog();
                // Codes 1 and 34 close the loading dialog with no message and do not go back to
                // login.
                if (failCode == 1) {
                    // 不提示
                } else if (failCode == 34) {
                    // 不提示
                } else {
                    String error;
                    // Codes 1100 to 1199 share the message stored under "1100", with the real code
                    // appended: 1123 shows that text followed by "1123". optString gives "" for a
                    // missing key, so the message can be empty.
                    if (failCode >= 1100 && failCode < 1200) {
                        error = ConfigUtil.instance().getErrorConfigObject().optString(1100 + "") + failCode;
                    } else {
                        error = ConfigUtil.instance().getErrorConfigObject().optString(failCode + "");
                    }
                    // Confirming clears the phone-login state, the account type and the stored
                    // names, then returns to the login screen.
                    MessageDialog dialog = MessageDialog.createWithListener(mActivity, error, new www.com.library.view.ButtonClickListener() {
                        @Override
                        public void onBtnClick(int viewID) {
                            GTConfig.instance().isPhoneLogin = false;
                            GTConfig.instance().setAccountType(0);
                            GTConfig.instance().mCurLoginPhone = "";
                            GTConfig.instance().mCurName = "";
                            ActivityManager.backLogin(mActivity, true);
                        }
                    });
                    // Not cancelable, so the user can leave only by the button, which always goes
                    // to login.
                    dialog.setCancelable(false);
                    dialog.show();
                }
            } catch (Exception e) {
                // 出错时回到登录页面
                Logger.info(tag, "e=" + e.getMessage());
                // This fallback resets less state than the dialog button: the account type and
                // mCurName are left as they were.
                GTConfig.instance().isPhoneLogin = false;
                GTConfig.instance().mCurLoginPhone = "";
                ActivityManager.backLogin(mActivity, true);
            }
        }
        // Released even when the context is null and no message was shown.
        if (accountSwitcher != null) {
            accountSwitcher.release();
            accountSwitcher = null;
        }
    }
}
