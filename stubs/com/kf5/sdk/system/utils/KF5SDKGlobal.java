// Stands in for the KF5 help-desk SDK's global state: the application context and the settings
// saved through com.kf5.sdk.util.SPUtils.
package com.kf5.sdk.system.utils;

import android.content.Context;

import com.kf5.sdk.util.SPUtils;

public class KF5SDKGlobal {

    private static Context context;

    public static void setContext(Context appContext) {
        context = appContext;
    }

    public static Context getContext() {
        return context;
    }

    public static String getHelpAddress() {
        return SPUtils.getHelpAddress();
    }

    public static String getUserToken() {
        return SPUtils.getUserToken();
    }

    /** The help desk's domain: the help address. */
    public static String getDomain() {
        return SPUtils.getHelpAddress();
    }
}
