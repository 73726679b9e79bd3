/*
 * Sends the login request LoginRunnable prepared, with that owner's presenter and callback, on
 * whatever thread runs it; LoginRunnable posts it to the activity's UI thread.
 */
package gw.com.android.ui.kyc;

import gw.com.android.net.beans.kyc.LoginBean;

class LoginUiRunnable implements Runnable {
    final LoginRunnable owner;
    final String finalLogin;
    final KycHttpPresenter.RequestParams params;

    LoginUiRunnable(LoginRunnable pOwner, String pFinalLogin, KycHttpPresenter.RequestParams pParams) {
        owner = pOwner;
        finalLogin = pFinalLogin;
        params = pParams;
    }

    @Override
    public void run() {
        owner.presenter.sendRequestForced(false, finalLogin, params, LoginBean.class, owner.callBack);
    }
}
