// Stands in for the KF5 help-desk SDK's UserInfoAPI (obfuscated as com.kf5.sdk.c.b.b_2): logs the
// app's user in to the help desk, creates it, and saves its device token, by form POSTs to the
// help-desk server (DialogUtil.getBaseUrl()).
package com.kf5.sdk.c.b;

import com.kf5.sdk.core.http.HttpClient;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.util.DialogUtil;

import java.util.Map;

import sdk.api.url.ApiUrls;

public class b_2 extends HttpClient {

    private static b_2 instance;

    private b_2() {
    }

    /** getInstance */
    public static synchronized b_2 a() {
        if (instance == null) {
            instance = new b_2();
        }
        return instance;
    }

    /** createUser */
    public void a(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.createUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    /** saveDeviceToken */
    public void b(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.saveTokenUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    /** loginUser */
    public void c(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.loginUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    /** updateUser */
    public void d(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.updateUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }
}
