// Stands in for the KF5 help-desk SDK's request settings used by the help-center and ticket
// clients: the base URL (the app's server_url) and the user token.
package com.kf5.sdk.util;

import com.kf5.sdk.R;
import com.kf5.sdk.system.utils.KF5SDKGlobal;

public class DialogUtil {

    public static String getBaseUrl() {
        return KF5SDKGlobal.getContext().getString(R.string.server_url);
    }

    public static String getUserToken() {
        return SPUtils.getUserToken();
    }
}
