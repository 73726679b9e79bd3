/*
 * Builds the login request from stored credentials on a worker thread and sends it through the
 * presenter. Account type 2 selects kycBaseUrlDemo and any other type kycBaseUrl, each loaded from
 * config if still empty. When the presenter has an activity, the send is posted to that activity's
 * UI thread through LoginUiRunnable; otherwise it is sent from the worker thread itself.
 */
package gw.com.android.ui.kyc;

import android.text.TextUtils;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.kyc.LoginBean;

final class LoginRunnable implements Runnable {
    final KycHttpPresenter presenter;
    final BaseHttpPresenter.ResponseCallback callBack;

    /**
     * presenter must not be null, since run dereferences it without a check.
     */
    LoginRunnable(KycHttpPresenter pPresenter, BaseHttpPresenter.ResponseCallback mCallBack) {
        presenter = pPresenter;
        callBack = mCallBack;
    }

    @Override
    public void run() {
        String url;
        if (GTConfig.instance().getAccountType() == 2){
            if (TextUtils.isEmpty(KycApi.kycBaseUrlDemo)) {
                KycApi.kycBaseUrlDemo = ConfigUtil.instance().mConfigObject.optString("kycBaseUrlDemo");
            }
            url =  KycApi.kycBaseUrlDemo + "user/login";
        }else {

           if (TextUtils.isEmpty(KycApi.kycBaseUrl)) {
               KycApi.kycBaseUrl = ConfigUtil.instance().mConfigObject.optString("kycBaseUrl");
           }
            url = KycApi.kycBaseUrl + "user/login";
        }

           KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
           String phoneOrMail = GTConfig.instance().getLoginName();
           String password = GTConfig.instance().getLoginPass(phoneOrMail);

           params.put("username", phoneOrMail);
           params.put("password", password);

           // Same prefix parsing as loginForCallback, but without a catch: a non-numeric part
           // before "#" throws out of run.
           if (GTConfig.instance().getLoginCountry().contains("#")){
               String countryCode = GTConfig.instance().getLoginCountry();
               String[] countryCodes = countryCode.split("#");
               params.put("mobilePrefix", Integer.valueOf(countryCodes[0]));
           }else{
               params.put("mobilePrefix", Integer.valueOf(86));
           }

           if (presenter.getActivity() != null) {
            presenter.getActivity().runOnUiThread(new LoginUiRunnable(this, url, params));
           }else {
            presenter.sendRequestForced(false, url, params, LoginBean.class, callBack);
           }
    }
}
