// Stands in for the KF5 help-desk SDK's UserInfoAPI: logs the app's user in to the help desk,
// creates it, and saves its device token, by form POSTs to the help-desk server
// (DialogUtil.getBaseUrl()).
package com.kf5.sdk.system.init;

import com.kf5.sdk.core.http.HttpClient;
import com.kf5.sdk.system.internet.HttpRequestCallBack;
import com.kf5.sdk.util.DialogUtil;

import java.util.Map;

import sdk.api.url.ApiUrls;

public class UserInfoAPI extends HttpClient {

    private static UserInfoAPI instance;

    private UserInfoAPI() {
    }

    public static synchronized UserInfoAPI getInstance() {
        if (instance == null) {
            instance = new UserInfoAPI();
        }
        return instance;
    }

    public void createUser(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.createUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    public void saveDeviceToken(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.saveTokenUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    public void loginUser(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.loginUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }

    public void updateUser(Map<String, String> params, HttpRequestCallBack callBack) {
        post(ApiUrls.updateUserUrl(DialogUtil.getBaseUrl()), params, callBack);
    }
}
