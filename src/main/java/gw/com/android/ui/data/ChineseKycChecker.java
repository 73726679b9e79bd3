/*
 * Guests qualify for Chinese KYC on a zh_CN request language alone. Logged-in users also need
 * KycApi.isChineseLang() to return true.
 */
package gw.com.android.ui.data;

import gw.com.android.ui.kyc.KycApi;

import www.com.library.util.RequestManager;

public class ChineseKycChecker {
    public static boolean isChineseKyc() {
        if (AppUtils.isLoggedIn()) {
            boolean langCheck = "zh_CN".equals(RequestManager.language);
            boolean kycdone = KycApi.isChineseLang();
            if (kycdone) {
                return langCheck;
            }
            return false;
        } else {
            return "zh_CN".equals(RequestManager.language);
        }
    }

}
