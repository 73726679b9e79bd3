// Stands in for the KF5 help-desk SDK's HttpRequestCallBack, the callback of the user API: an
// HttpCallback.
package com.kf5.sdk.system.internet;

import com.kf5.sdk.core.http.HttpCallback;

public interface HttpRequestCallBack extends HttpCallback {
}
