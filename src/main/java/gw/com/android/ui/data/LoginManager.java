/*
 * Handles phone login and logout through the shared GTConfig state. login marks the config as a
 * logged-in phone account with auto-login on, clears cached data and then starts the presenter's
 * phone login. Its callback either opens the requested main tab or reverts the config to guest and
 * resets the app, and both paths finish the calling activity. logout clears account fields, chart
 * caches, the saved password and the push alias, then opens the login screen or switches to the
 * mySelf tab and posts OUTIME_LOGIN_OUT.
 */
package gw.com.android.ui.data;

import android.app.Activity;
import android.content.Context;

import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.output.utils.GTTKDataManager;

import app.advertise.LoginPresenter;
import app.advertise.RequestCallback;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;

import www.com.library.app.Logger;
import www.com.library.view.LoadingDialog;

public class LoginManager{
    private static String TAG = "LoginUnit";
    /**
     * @param toMainType          登录成功后跳转的主界面Index
     */
    public static void login(final boolean isShowDialog, final Activity activity, String phone,
                             String pwd, int toMainType, int result) {
        if (isShowDialog) {
            LoadingDialog.showLoading(activity);
        }
        final LoginPresenter mPresenter = new LoginPresenter(activity);
        // The account type is set to 1 before the request is sent, and onRequestFail sets it back
        // to 0, so a failed login ends in the guest state.
        GTConfig.instance().setAccountType(1);
        GTConfig.instance().isPhoneLogin = true;
        GTConfig.instance().setBooleanValue("openAutoLoginisopen2", true);
        mPresenter.loginName = phone;
        mPresenter.phoneNumber = phone;
        mPresenter.password = pwd;
        mPresenter.switchInProgress = true;
        mPresenter.setLoginImpl(new RequestCallback() {
            @Override
            public void onRequestSuc(Object result) {
                if(isShowDialog){
                    LoadingDialog.dismissLoading();
                }
                Logger.info(TAG,"onRequestSuc-result-" + result);
                RxBus.getInstance().postSticky("LOGIN_SUCCESS", true);

                // toMainType 0 and 1 open the home and mySelf tabs, 2 opens tab "2" via
                // showMainTabTop, and 3 opens the same tab via showMainTabTop2. Any other value
                // skips navigation, and the activity is only finished.
                switch (toMainType){
                    case 0:
                        ActivityManager.showMainTabTop(
                                activity,
                                "home", 0);
                        break;
                    case 1:
                        ActivityManager.showMainTabTop(
                                activity,
                                "mySelf", 0);
                        break;
                    case 2:
                        ActivityManager.showMainTabTop(
                                activity,
                                "2", 0);
                        break;
                    case 3:
                        ActivityManager.showMainTabTop2(
                                activity,
                                "2", 0);
                        break;
                }
                activity.finish();
            }

            @Override
            public void onRequestFail(int result) {
                if(isShowDialog){
                    LoadingDialog.dismissLoading();
                }
                Logger.info(TAG,"onRequestFail-result-" + result);
                // Undoes what login set before the request: account type 0, auto-login off, and
                // the stored phone and name cleared before the app is reset.
                GTConfig.instance().setAccountType(0);
                GTConfig.instance().mCurLoginPhone = "";
                GTConfig.instance().mCurName = "";
                ActivityManager.resetApp(activity,true);
                GTConfig.instance().setBooleanValue("openAutoLoginisopen2", false);
                GTConfig.instance().isFromLogin = false;
                activity.finish();
            }

        });
        // Cleared before phoneLogin, so no data from an earlier account remains while the new
        // request runs.
        DataManager.instance().reset();//清空数据
        mPresenter.phoneLogin();
    }

    /**
     * 注销，清除配置数据
     *
     * @param isToLogin 退出登录是否跳转登录页
     */
    public static void logout(Context mContext,boolean isToLogin) {
        GTConfig.instance().setAccountType(0);
        GTConfig.instance().mLastAccountType = 0;
        GTConfig.instance().setBooleanValue("openAutoLoginisopen2", false);
        GTConfig.instance().mCurLoginPhone = "";
        GTConfig.instance().isPhoneLogin = false;
        GTConfig.instance().mHasKickOut=false;
        GTConfig.instance().mUserPwd="";
        //当前界面更改为未登陆状态
        GTTKDataManager.getInstance().resetLoginState();
        GTTKDataManager.getInstance().clearAccountData();
        //清除实时数据缓存
        GTTKDataManager.getInstance().clearTimeData();
        AppTerminal.instance().clearAllChartCache();
        GTConfig.instance().saveLoginPassword("");
        com.kf5.sdk.util.SPUtils.clearSP();
        GTConfig.instance().setJpushAliasAndTags(null,true);
        Logger.info("Mira","退出登录 被迫");

        // With isToLogin set, mContext is cast to Activity and must be one. Otherwise any Context
        // works, because only showMainTab receives it.
        if(isToLogin){
            ActivityManager.showLoginActivity((Activity)mContext);
        }else {
            //如果退出登录不跳转登录 相当于变成做成游客 需要跳转游客返回
            Logger.info("mira","变成游客之后,需要游客登录");
            //切换主界面到我的
            ActivityManager.showMainTab(mContext,
                    "mySelf", 0);
            RxBus.getInstance().post("OUTIME_LOGIN_OUT",true);
        }
    }

}
