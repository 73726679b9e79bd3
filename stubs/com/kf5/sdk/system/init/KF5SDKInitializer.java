// Stands in for the KF5 help-desk SDK's KF5SDKInitializer.
package com.kf5.sdk.system.init;

import android.content.Context;

import com.kf5.sdk.system.utils.KF5SDKGlobal;

public class KF5SDKInitializer {

    /** Keeps the application context the SDK reads its settings and resources with. */
    public static void init(Context context) {
        KF5SDKGlobal.setContext(context.getApplicationContext());
    }
}
