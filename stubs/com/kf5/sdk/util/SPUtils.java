// Stands in for the KF5 help-desk SDK's SPUtils: the SDK's settings (app id, help address, user
// agent, user token, user id) in SharedPreferences.
package com.kf5.sdk.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.kf5.sdk.system.utils.KF5SDKGlobal;

public class SPUtils {

    private static final String NAME = "kf5_sdk_preferences";
    private static final String APP_ID = "app_id";
    private static final String HELP_ADDRESS = "help_address";
    private static final String USER_AGENT = "user_agent";
    private static final String USER_TOKEN = "user_token";
    private static final String USER_ID = "user_id";

    private static SharedPreferences sp() {
        return KF5SDKGlobal.getContext().getSharedPreferences(NAME, Context.MODE_PRIVATE);
    }

    /** Forgets every setting, so the next chat logs the user in again. */
    public static void clearSP() {
        sp().edit().clear().apply();
    }

    public static void saveAppID(String appId) {
        sp().edit().putString(APP_ID, appId).apply();
    }

    public static void saveUserId(int userId) {
        sp().edit().putInt(USER_ID, userId).apply();
    }

    /** The saved app id, "" when none is saved. */
    public static String getAppID() {
        return sp().getString(APP_ID, "");
    }

    public static void saveHelpAddress(String helpAddress) {
        sp().edit().putString(HELP_ADDRESS, helpAddress).apply();
    }

    public static void saveUserAgent(String userAgent) {
        sp().edit().putString(USER_AGENT, userAgent).apply();
    }

    public static void saveUserToken(String userToken) {
        sp().edit().putString(USER_TOKEN, userToken).apply();
    }

    /** The saved user token, "" when the user has not logged in to the help desk. */
    public static String getUserToken() {
        return sp().getString(USER_TOKEN, "");
    }

    public static String getHelpAddress() {
        return sp().getString(HELP_ADDRESS, "");
    }
}
