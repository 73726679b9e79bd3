/*
 * Starts Bugly crash reporting: it picks an app key and log verbosity from EnvConfig, fills a
 * UserStrategy with a fixed channel, the app's version name and its package name, and calls
 * CrashReport.initCrashReport.
 */
package gw.com.android.app;

import com.tencent.bugly.crashreport.CrashReport;

import app.common.EnvConfig;
import app.common.ValueUtil;

public class Bugly {

    public static final String PRD_RELEASE_KEY_ID = "YOUR_BUGLY_RELEASE_APP_ID";
    public static final String DEBUG_KEY_ID = "YOUR_BUGLY_DEBUG_APP_ID";

    public static void init(AppMain app) {
        String versionName = ValueUtil.getVersionName(app);

        boolean isShowLog;
        String appBuglyId;

        // The release key with quiet logging is used only when isPrdEnv and isDevBuild are both
        // true; every other combination uses the debug key with logging on.
        if (EnvConfig.isPrdEnv() && EnvConfig.isDevBuild()) {
            isShowLog = false;
            appBuglyId = PRD_RELEASE_KEY_ID;
        } else {
            isShowLog = true;
            appBuglyId = DEBUG_KEY_ID;
        }

        CrashReport.UserStrategy strategy = new CrashReport.UserStrategy(app);
        strategy.setAppChannel("gwChannel");  //设置渠道
        strategy.setAppVersion(versionName);      //App的版本
        strategy.setAppPackageName(app.getPackageName());  //App的包名

        CrashReport.initCrashReport(app, appBuglyId, isShowLog, strategy);
    }
}
