/*
 * Sets up the whole app process and keeps the one Application instance in a static field, so that
 * static helpers can reach resources and system services from anywhere. attachBaseContext runs
 * first: it applies the saved language to the base context, installs MultiDex and, on some
 * devices, stops the finalizer watchdog. onCreate then sets up leak watching, the language, a
 * main-thread Handler and a set of activity lifecycle callbacks. Those callbacks count started
 * activities to detect moves to and from the background, and they drive ReconnectManager, ads and
 * the login-age check. initParam and initParam2 hold further SDK and terminal setup, which callers
 * start on their own.
 */
package gw.com.android.app;

import android.app.Activity;
import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;

import com.squareup.leakcanary.LeakCanary;
import com.squareup.leakcanary.RefWatcher;
import com.sdk.common.DebugMode;

import cn.jpush.android.api.JPushInterface;

import com.baidu.mobstat.StatService;
import com.bt.kx.R;
import com.mob.MobSDK;
import com.tencent.smtt.sdk.QbSdk;
import com.tencent.smtt.sdk.TbsListener;
import com.tendcloud.appcpa.TalkingDataAppCpa;

import app.advertise.AdvertisePresenter;
import app.common.AppLogger;
import app.common.ChannelReader;
import app.common.EnvConfig;
import app.common.ReconnectManager;

import gw.com.android.model.ConfigUtil;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.data.LoginManager;
import gw.com.android.ui.data.ScreenAdapter;

import jonathanfinerty.once.Once;

import okio.BufferedSource;
import okio.Okio;
import okio.Source;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import www.com.library.app.ActivityStack;
import www.com.library.app.CrashHandler;
import www.com.library.app.LogService;
import www.com.library.app.Logger;
import www.com.library.app.NetLogger;
import www.com.library.util.DateFormatter;
import www.com.library.util.NetworkUtils;
import www.com.library.view.LoadingDialog;

public class AppMain extends Application {

    public boolean startFlag = true;
    /**
     * Read only by setThemeMode to choose the night or day style; nothing in this class changes
     * it.
     */
    public boolean isNight = false;

    /**
     * Set in the constructor, so it is already non-null while attachBaseContext runs, and set
     * again in onCreate and onConfigurationChanged; every static helper here dereferences it.
     */
    private static AppMain app = null;
    /**
     * The lifecycle callbacks change it on the main thread without locking; zero means no activity
     * of this process sits between onStart and onStop.
     */
    private int foreActivities = 0;// 统计前台activity 个数（开始+1，结束-1）

    /**
     * Scans the running processes for one whose name exactly equals the package name and whose
     * importance is IMPORTANCE_FOREGROUND; a null manager, a null process list or any exception
     * gives false.
     */
    public static boolean isAppOnForeground() {
        try {
            ActivityManager activityManager = (ActivityManager) AppMain.getApp().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = AppMain.getApp().getPackageName();
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            // Exact equals means a secondary process named like "package:remote" never matches.
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName) &&
                        appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.info("Exception-e=" + e.getMessage());
        }
        return false;
    }

    /**
     * Uses the same scan as isAppOnForeground but without the importance test, so a background
     * process with the package name also counts as running.
     */
    public static boolean isAppRun() {
        try {
            ActivityManager activityManager = (ActivityManager) AppMain.getApp().getApplicationContext()
                    .getSystemService(Context.ACTIVITY_SERVICE);
            String packageName = AppMain.getApp().getPackageName();
            if (activityManager == null) {
                return false;
            }
            List<ActivityManager.RunningAppProcessInfo> appProcesses = activityManager.getRunningAppProcesses();
            if (appProcesses == null) {
                return false;
            }
            for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
                // The name of the process that this object is associated with.
                if (appProcess.processName.equals(packageName)) {
                    return true;
                }
            }
        } catch (Exception e) {
            Logger.info("Exception-e=" + e.getMessage());
        }
        return false;
    }

    /**
     * Assigning here, before attachBaseContext, lets GTLangUtil.configureLanguage call
     * AppMain.getApp() during base-context setup.
     */
    public AppMain() {
        app = this;
    }

    public static AppMain getApp() {
        return app;
    }

    public static String getAppString(int strId) {
        return getApp().getString(strId);
    }

    /**
     * Formats the resource string with the given arguments in the same way as
     * Context.getString(int, Object...).
     */
    public static String getAppString(int strid, Object... formatArgs) {
        return getApp().getString(strid, formatArgs);
    }

    /**
     * Prefers the top activity's Resources so the array follows that activity's configuration,
     * such as its locale, and falls back to the application's resources when the stack is empty.
     */
    public static String[] getAppArrayString(int strId) {
        if (ActivityStack.getInstance().getTopActivity() != null) {
            return ActivityStack.getInstance().getTopActivity().getResources().getStringArray(strId);
        }
        return getApp().getResources().getStringArray(strId);
    }

    /**
     * setTheme only affects views inflated afterwards, so callers must call this before the
     * context inflates its layout.
     */
    public void setThemeMode(Context mContext) {
        if (isNight) {
            mContext.setTheme(R.style.NightTheme);
        } else {
            mContext.setTheme(R.style.DayTheme);
        }
    }

    @Override
    protected void attachBaseContext(Context base) {
        // The language is applied to the base context before super stores it, so application
        // resources resolve in the saved locale; MultiDex must be installed before classes from
        // secondary dex files load, and the watchdog workaround runs here so it takes effect
        // before onCreate.
        super.attachBaseContext(GTLangUtil.getInstance().changLanguage(base));
        MultiDex.install(this);
        fixOppoAssetManager();
    }

    /**
     * Created in onCreate on the main thread, so it posts to the main looper; it is null until
     * onCreate has run.
     */
    private Handler mHandler;

    public Handler getHandler() {
        return mHandler;
    }

    private RefWatcher refWatcher;

    /**
     * In LeakCanary's own analyzer process a disabled watcher is returned so that process does not
     * watch itself; everywhere else install() returns the live watcher.
     */
    private RefWatcher setupLeakCanary() {
        if (LeakCanary.isInAnalyzerProcess(this)) {
            return RefWatcher.DISABLED;
        }
        return LeakCanary.install(this);
    }

    public static RefWatcher getRefWatcher() {
        // Returns null if called before onCreate has assigned refWatcher.
        return getApp().refWatcher;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        com.kf5.sdk.system.init.KF5SDKInitializer.init(this.getApplicationContext());

        try {
            // A RuntimeException from building the throwaway WebView, for example when no WebView
            // provider is available, is swallowed so that startup continues.
            WebView webView = new WebView(this);
            webView.destroy();
        } catch (RuntimeException e) {
        }

        refWatcher = setupLeakCanary();
        app = this;

        // Reapplies the saved language to the now fully created application.
        GTConfig.instance().changLanguage(app);
        mHandler = new Handler();
        Logger.info("AppMain", "新的Application");

        // These callbacks fire for every activity in this process, and they are the only place
        // where foreActivities changes.
        registerActivityLifecycleCallbacks(new ActivityLifecycleCallbacks() {
            @Override
            public void onActivityStopped(Activity activity) {
                foreActivities--;
                Logger.info("ActivityLifecycleCallbacks onActivityStopped " + foreActivities);
                // A count of zero alone is not treated as backgrounding; the process importance
                // must also report that the app is not foreground before the background state is
                // set.
                if (foreActivities == 0) {
                    if (!isAppOnForeground()) {
                        // app 到后台
                        ReconnectManager.getInstance().inBackground = true;
                        AppTerminal.instance().setBackRunState(true);
                        // The disconnect is only scheduled; onActivityStarted cancels it if the
                        // user returns first.
                        ReconnectManager.getInstance().scheduleDisconnect();
                        Logger.info("ActivityLifecycleCallbacks 从前台回到后台");
                    }
                }
            }

            @Override
            public void onActivityStarted(Activity activity) {
                // The count goes up before the foreground check, so in a handover where the new
                // activity starts before the old one stops, the count never reaches zero.
                foreActivities++;
                Logger.info("ActivityLifecycleCallbacks onActivityStarted " + foreActivities);
                if (isAppOnForeground()) {
                    // The inBackground flag makes this block run once, on the first start after a
                    // background transition, rather than on every activity start.
                    if (ReconnectManager.getInstance().inBackground) {
                        // 从后台回到了前台
                        ReconnectManager.getInstance().inBackground = false;
                        ReconnectManager.getInstance().cancelDisconnect();
                        AppTerminal.instance().setBackRunState(false);

                        Logger.info("ActivityLifecycleCallbacks 从后台回到前台" +
                                NetworkUtils.isTopActivityConnected() + !GTConfig.instance().mHasKickOut +
                                !(activity instanceof LoginActivity) + GTConfig.instance().hasShowMain);
                        // 开启行情连接
                        if (NetworkUtils.isTopActivityConnected() &&
                                !GTConfig.instance().mHasKickOut &&
                                !(activity instanceof LoginActivity) &&
                                GTConfig.instance().hasShowMain) {
                            Logger.info("ActivityLifecycleCallbacks 从后台回到前台 进入重连判断方法。。。");
                            ReconnectManager.getInstance().checkAndReconnect();
                        }
                        Logger.info("ActivityLifecycleCallbacks", " activity = " + activity);
                        AdvertisePresenter.getInstance().showAdIfNeeded(activity);

                        //检查登录时间是否过期
                        checkLogin();
                    }
                }
            }

            @Override
            public void onActivityCreated(Activity arg0, Bundle arg1) {
                // Every activity gets the density adjustment as it is created.
                ScreenAdapter.adaptScreenDensity(getApp(), arg0);
            }

            @Override
            public void onActivityDestroyed(Activity arg0) {
            }

            @Override
            public void onActivityPaused(Activity arg0) {
            }

            @Override
            public void onActivityResumed(Activity arg0) {
            }

            @Override
            public void onActivitySaveInstanceState(Activity arg0, Bundle arg1) {
            }
        });
    }

    /**
     * The order matters: the terminal is set up with the config JSON, the root directory, the
     * assets and the listener's class name in slash-separated form before subscribe and
     * addGTSDataListener run, and the language and time zone are applied last because getZoneType
     * reads from the set-up terminal.
     */
    public void initParam2() {
        StatService.autoTrace(this);
        MobSDK.init(this);
        // Once must be initialised before any of its "shown once" checks are made.
        Once.initialise(this);
        AppTerminal.instance().initTerminal(ConfigUtil.instance().urlJsonStr, GTConfig.instance().getRootDirectory(), this.getAssets(), "gw/com/android/terminal/GTSDataListener");
        GTSDataListener.instance().subscribe();
        AppTerminal.instance().addGTSDataListener();


        AppTerminal.instance().setLanguage(GTConfig.instance().getLanguage());
        DateFormatter.getInstance().applyZone(AppTerminal.instance().getZoneType());
    }


    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // A system configuration change, such as the user switching the device locale, would
        // otherwise replace the saved language.
        GTConfig.instance().changLanguage(app);
        app = this;
    }


    /**
     * Reads the whole stream into a String with Charset.defaultCharset(); on IOException it prints
     * the trace and returns the empty string.
     */
    public static String Inputstr2Str_Reader(InputStream in, String encode) {
        Source source = Okio.source(in);
        BufferedSource bufferedSource = Okio.buffer(source);
        String string = "";
        try {
            string = bufferedSource.readString(Charset.defaultCharset());
            source.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return string;
    }

    public void initParam() {

        // activity loading webanime
        try {
            // Loads the loading-dialog animation from assets before any LoadingDialog is shown; if
            // reading fails, the animation stays unset and startup continues.
            String text = Inputstr2Str_Reader(getAssets().open("anim/loading_new.json"), null);
            LoadingDialog.setAnimationJson(text);
        } catch (Exception e) {
            e.printStackTrace();
        }

        DebugMode.setEnabled(false);
        if (!EnvConfig.isDevBuild()) {
            JPushInterface.setDebugMode(true);
        }
        JPushInterface.init(this);

        ChannelReader channelUtil = new ChannelReader();
        // The install channel that ChannelReader reads is passed to TalkingData together with the
        // tracking id from resources.
        TalkingDataAppCpa.init(this, getAppString(R.string.TD_ADTRACKING_ID), channelUtil.getChannel(this));
        // Stored settings are loaded here, before ConfigUtil, CrashHandler and the root-directory
        // lookups below use GTConfig.
        GTConfig.instance().readPreference(this);
        ConfigUtil.instance();

        Set<String> set = new HashSet<String>();
        set.add("100");// 标签可以看做是一个兴趣分组，之后可以给指定分组范围的用户推送消息。这里我们给每个用户都设置了100的标签。
        // Every device is added to the "100" tag group; the 1 is the sequence number of the JPush
        // tag request.
        JPushInterface.addTags(this, 1, set);

        CrashHandler.init(GTConfig.instance().getRootLogDirectory());

        Bugly.init(this);
        // Dev builds turn off both loggers; other builds start LogService, and any exception from
        // startService is only printed.
        if (EnvConfig.isDevBuild()) {
            Logger.disableLogging();
            AppLogger.disable();
        } else {
            try {
                Intent stateService = new Intent(this, LogService.class);
                startService(stateService);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        NetLogger.getInstance().init(getApplicationContext());
        // When the "userfirst" flag reads false, the first-run root-directory lookup is done.
        boolean isFirstUse = GTConfig.instance().getBooleanValue("userfirst");
        if (!isFirstUse) {
            GTConfig.instance().getRootDirectoryFirst();
        }

        // X5 setup is skipped while ActivityManager reports that a UI test monkey is driving the
        // device.
        if (!isMonkeyRunning()) {
            QbSdk.PreInitCallback cb = new QbSdk.PreInitCallback() {

                @Override
                public void onViewInitFinished(boolean arg0) {
                    // x5內核初始化完成的回调，为true表示x5内核加载成功，否则表示x5内核加载失败
                    Log.e("app", " onViewInitFinished is " + arg0);
                }

                @Override
                public void onCoreInitFinished() {
                }
            };
            //x5内核初始化接口
            QbSdk.setTbsListener(new TbsListener() {
                @Override
                public void onDownloadFinish(int i) {
                    Log.d("app", "onDownloadFinish");
                }

                @Override
                public void onInstallFinish(int i) {
                    Log.d("app", "onInstallFinish");
                }

                @Override
                public void onDownloadProgress(int i) {
                }
            });

            String carrier = android.os.Build.MANUFACTURER; // 制造厂商
            String buidler = getSystemProperty("ro.build.version.incremental");

            Logger.info("buidler = " + buidler + ",carrier = " + carrier);
            // The manufacturer string is compared exactly and case-sensitively: that one
            // manufacturer gets QbSdk.preInit, and every other one gets initX5Environment; the
            // build property is only logged.
            if (carrier.equals("Xiaomi")) {
                QbSdk.preInit(getApplicationContext(), cb);
            } else {
                QbSdk.initX5Environment(getApplicationContext(), cb);
            }
        }

    }

    /**
     * Runs the getprop shell command and returns its first output line; it returns null if exec or
     * reading throws IOException, or if the command prints nothing.
     */
    public String getSystemProperty(String propName) {
        String line;
        BufferedReader input = null;
        try {
            Process p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (IOException ex) {
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                }
            }
        }
        return line;
    }

    public boolean isMonkeyRunning() {
        return ActivityManager.isUserAMonkey();
    }

    // formular.db 从 assets 拷贝到根目录
    public void copyFormular() {
        // Creates the directory and an empty file if they are missing, then copies the asset only
        // when the target is empty, so a non-empty file is never overwritten. For example, a
        // 0-byte file left by an earlier failed copy is filled on the next call.
        String filename = "formular.db";
        String newPath = GTConfig.instance().getRootDirectory();
        File fileDir = null;
        File mFile = null;
        FileOutputStream fos = null;
        InputStream is = null;

        try {
            fileDir = new File(newPath);
            mFile = new File(newPath + "/" + filename);
            Logger.info("copyFormular::" + mFile.getPath());
            if (!fileDir.exists()) {
                fileDir.mkdirs();
            }
            if (!mFile.exists()) {
                Logger.info("创建文件！！！");
                mFile.createNewFile();
            }
            is = getAssets().open(filename);
            // Length 0 covers both a newly created file and an earlier empty one; any content at
            // all skips the copy.
            if (mFile.length() < 1) {
                Logger.info("复制formular.db到sd卡指定路径！！！" + mFile.getPath() + mFile.exists());
                fos = new FileOutputStream(mFile);
                byte[] buffer = new byte[1024];
                int byteCount = 0;
                while ((byteCount = is.read(buffer)) != -1) {
                    fos.write(buffer, 0, byteCount);
                }
                fos.flush();
                is.close();
                fos.close();
            }
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
            // fos is non-null only once copying has begun, so the partial file is deleted and the
            // next call starts the copy again.
            if (fos != null) {
                mFile.delete();
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // Closing again here is harmless for streams already closed on the success path,
            // because a second close has no effect.
            if (is != null) {
                try {
                    is.close();
                } catch (IOException e) {
                }
            }
            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                }
            }
        }

    }

    @Override
    public void onLowMemory() {
        super.onLowMemory();
        Logger.info("======onLowMemory========");
    }

    @Override
    public void onTrimMemory(int level) {
        super.onTrimMemory(level);
        Logger.error("sam-xyz", "======onTrimMemory level========" + level);
    }

    /**
     * Asks PackageManager whether this package holds READ_PHONE_STATE; any exception leaves the
     * result false.
     */
    public boolean hasReadPhone() {
        boolean hasPhone = false;
        try {
            PackageManager pm = getPackageManager();
            boolean permission = (PackageManager.PERMISSION_GRANTED == pm.checkPermission(
                    "android.permission.READ_PHONE_STATE", getPackageName()));
            hasPhone = permission;
        } catch (Exception e) {
            Logger.info("Exception-e=" + e.getMessage());
        }
        return hasPhone;
    }

    /**
     * Compares the milliseconds since the stored login time with DeliveryManager's interval, using
     * a strict greater-than. For example, with a 7,200,000 ms interval and a login 3 hours ago,
     * 10,800,000 > 7,200,000, so the user is logged out when the account type is not 0 and both
     * the stored phone and password are non-empty.
     */
    private void checkLogin() {

        long hours = DeliveryManager.getAutoLoginIntervalMillis();
        long startTime = GTConfig.instance().getLoginTime();

        long endTime = System.currentTimeMillis();
        Logger.info("appMain", "allTime=" + (endTime - startTime));
        Logger.info("appMain", "hours=" + hours);
        if ((endTime - startTime) > hours) {
            Logger.info("appMain", "如果非游客,账号密码不为空");

            if (GTConfig.instance().getAccountType() != 0 &&
                    !GTConfig.instance().getLoginPhone().equals("") &&
                    !GTConfig.instance().getLoginPasswrod().equals("")) {
                LoginManager.logout(getBaseContext(), false);
            }
        } else {
            Logger.info("appMain", "不处理");
        }
    }

    /**
     * 修复OPPO手机引起卡死的问题
     */
    private void fixOppoAssetManager() {
        try {

            String device = Build.DEVICE;
            if (!TextUtils.isEmpty(device)) {
                Logger.info("robin", "device-" + device);
                if (device.contains("OPPO R9") || device.contains("OPPO R7") || device.contains("OPPO A")) {
                    // 关闭下FinalizerWatchdogDaemon,不然容易在Assetmanager init的时候 导致被系统dead
                    Logger.info("robin", "关闭掉FinalizerWatchdogDaemon");
                    Class clazz = Class.forName("java.lang.Daemons$FinalizerWatchdogDaemon");
                    Method method = clazz.getSuperclass().getDeclaredMethod("stop");
                    method.setAccessible(true);

                    Field field = clazz.getDeclaredField("INSTANCE");
                    field.setAccessible(true);

                    Object o = field.get(null);
                    method.invoke(o);

                }
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Forces fontScale back to 1.0 on each call, so the system font-size setting does not enlarge
     * text in application resources; the check skips the update when the scale is already 1.0.
     */
    @Override
    public Resources getResources() {
        Resources resources = super.getResources();
        if (resources != null && resources.getConfiguration().fontScale != 1.0f) {
            Configuration configuration = resources.getConfiguration();
            configuration.fontScale = 1.0f;
            resources.updateConfiguration(configuration, resources.getDisplayMetrics());
        }

        return resources;
    }
}
