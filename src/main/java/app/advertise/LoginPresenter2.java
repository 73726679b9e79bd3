/*
 * Logs a customer in by phone and password, or binds a customer account, by sending the request
 * through AppTerminal and waiting for the reply on the REPLY_TYPE_BINDCUSTOMER RxBus event. Only
 * one request runs at a time: loading turns away new calls until a reply arrives, seq ties the
 * reply to its request, and callbackRef hears at most one outcome. Server error codes are turned
 * into small integer fail codes for the caller.
 */
package app.advertise;

import android.os.Bundle;

import com.velvino.android.rxbus.RxBus;

import gw.com.android.app.GTConfig;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;

import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;

/**
 * 登录
 */
public class LoginPresenter2 extends BasePresenter{
    private final String tag = LoginPresenter2.class.getSimpleName();

    public static LoginPresenter2 newInstance() {
        return new LoginPresenter2();
    }

    /**
     * onResume runs before the subscription is made; replies arrive on the Android main thread and
     * go to handleLoginResult.
     */
    public LoginPresenter2(){
        onResume();
        subscription = RxBus.getInstance()
                .toObservable("REPLY_TYPE_BINDCUSTOMER", Bundle.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle bundle) {
                        handleLoginResult(bundle);
                    }
                });
    }

    /**
     *  电话号登陆
     * @param loginType 登陆类型 mobile email
     * @param mSeq 唯一识别码
     * @param loginName  用户名
     * @param loginPassWord 登陆密码
     * @param mCallback 回调
     */
    public void loginByPhone(String loginType,int mSeq,String loginName,String loginPassWord,LoginCallback mCallback){
        Logger.info(tag,"PhoneLoginFun=isLoading="+loading);
        // A call made while another is pending returns without sending anything and without
        // calling mCallback.
        if (loading) {
            return;
        }
        seq = mSeq;
        loading = true;
        // Held until the reply, which clears it, so a caller's anonymous callback is not collected
        // before it hears.
        callbackRef = mCallback;
        JSONObject info = new JSONObject();
        try {

            info.put("mobileNo", loginName);
            info.put("password", loginPassWord);
            // The login country is stored as prefix#name, so a value like "44#UK" sends 44; a
            // value without # falls back to 86.
            if(GTConfig.instance().getLoginCountry().contains("#")){
                info.put("mobilePrefix", GTConfig.instance().getLoginCountry().split("#")[0]);
            }else{
                info.put("mobilePrefix", "86");
            }
            // 发请求
            GTSDataListener.instance().addSeqList(""+seq,"get_CustomerByMobile");
            // Sent with the same seq that was registered just before with GTSDataListener under
            // the request name.
            AppTerminal.instance().NormalReqConfigSvr("getCustomerByMobileNoAndPassword", info.toString(), mSeq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 账号登陆
     * @param loginType 登陆类型 mobile email
     * @param mSeq 唯一识别码
     * @param accountType 账户类型，2为模拟
     * @param loginName  用户名
     * @param loginPassWord 登陆密码
     * @param mCallback 回调
     */
    public void bindCustomer(String loginType,int mSeq, int accountType,String loginName,String loginPassWord,LoginCallback mCallback){
        Logger.info(tag,"BindCustomerFun=isLoading="+loading);
        if (loading) {
            return;
        }
        loading = true;
        seq = mSeq;
        callbackRef = mCallback;
        JSONObject info = new JSONObject();
        try {
            info.put("customerNumber", loginName);
            // accountType 2 selects the DEMO environment; any other value selects REAL.
            if(accountType == 2 ){
                info.put("tradeEnvironment", "DEMO");
            }else{
                info.put("tradeEnvironment", "REAL");
            }
            info.put("password", loginPassWord);
            // 发请求
            GTSDataListener.instance().addSeqList(""+seq,"bindCustomer");
            AppTerminal.instance().NormalReqConfigSvr("bindCustomer", info.toString(), mSeq);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    private int seq = 0;
    private LoginCallback callbackRef;
    public boolean loading = false;
    /**
     * Clears loading for any bundle. A reply counts only when iValue is 0 and iNotification
     * matches seq; otherwise iValue 1012 is reported as fail code 1012 and anything else as 0. A
     * null bundle clears loading but reports nothing and keeps the callback.
     */
    protected void handleLoginResult(Bundle bundle) {
        loading = false;
        if (bundle != null ){
            int iValue = bundle.getInt("iValue");
            String rgsUrl = bundle.getString("strObject");
            Logger.info(tag + "rgsUrl：：" + rgsUrl + "..iValue::" + iValue);
            if (iValue == 0 && seq == bundle.getInt("iNotification")) {
                try {
                    // strObject must hold an object whose result carries code and may carry result
                    // and error; a missing result or code throws and ends as fail code 0.
                    JSONObject jsonRgsUrl = new JSONObject(rgsUrl);
                    JSONObject jsonResult = jsonRgsUrl.getJSONObject("result");
                    String resultCode = jsonResult.getString("code");
                    if ("OK".equals(resultCode) && jsonResult.has("result")) {
                        // Even with code OK and a result present, a non-null error fails the
                        // login; isNull is also true for an absent key, so no error field means
                        // success.
                        if ( !jsonResult.isNull("error")){
                            int failCode = 0 ;
                            if (!jsonResult.isNull("error") ){
                                JSONObject resultObj = jsonResult.getJSONObject("error");
                                String errorCode = resultObj.getString("code");
                                // Error codes map to fail codes: RA0001 to 1, RA0002 to 36, RA0007
                                // to 7, and any other code, or no error at all, to 0.
                                if ("RA0001".equals(errorCode)) {
                                    failCode = 1;
                                } else if ( "RA0002".equals(errorCode)) {
                                    failCode = 36;
                                } else if ("RA0007".equals(errorCode)) {
                                    failCode = 7;
                                }
                            }
                            notifyFailure(failCode);
                        } else {
                            if (callbackRef != null) {
                                // The callback is dropped after success, so a later reply cannot
                                // report a second time.
                                callbackRef.onSucceeded(jsonResult);
                                callbackRef = null;
                            }
                        }
                    } else {
                        // A code other than OK, or OK without a result, fails through the same
                        // error-code mapping.
                        int failCode = 0 ;
                        if (!jsonResult.isNull("error") ){
                            JSONObject resultObj = jsonResult.getJSONObject("error");
                            String errorCode = resultObj.getString("code");
                            if ("RA0001".equals(errorCode)) {
                                failCode = 1;
                            } else if ( "RA0002".equals(errorCode)) {
                                failCode = 36;
                            } else if ("RA0007".equals(errorCode)) {
                                failCode = 7;
                            }
                        }
                        notifyFailure(failCode);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    notifyFailure(0);
                }
            }else{
                if (iValue == 1012){
                    notifyFailure(1012);
                } else {
                    notifyFailure(0);
                }
            }
        }
    }
    /**
     * Does nothing once the callback has been cleared, so only the first outcome is
     * reported.
     */
    private void notifyFailure(int failCode) {
        if (callbackRef != null) {
            callbackRef.onFailed(failCode);
            callbackRef = null;
        }
    }

    /**
     * Receives either the inner result object on success or a fail code of 0, 1, 7, 36 or 1012.
     */
    public interface LoginCallback {
        void onSucceeded(Object result);
        void onFailed(int failCode);
    }

}
