/*
 * Maps URLs clicked in web pages to in-app actions by looking for marker substrings. The first
 * matching branch wins, so the order of checks decides which marker applies when several are
 * present. Most branches navigate through ActivityManager, the MainActivity kept in SessionStore,
 * or account and login dialogs. handleScanPayUrl matches three exact scheme URLs instead, saving a
 * screenshot to external storage and launching a scanner app.
 */
package app.advertise;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.bt.kx.R;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.GTSDataListener;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.dialog.TouristLoginDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;

import app.pagedata.ItemDetail;
import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.app.SessionStore;
import www.com.library.util.NetworkUtils;

/**
 * 拦截点击的URL
 * <p>
 */
public class UrlInterceptor {

    /**
     * @param activity activity
     * @param url      url
     * @return 是否被拦截
     */
    public boolean handleUrl(Activity activity, String url) {
        // A null or finishing activity is reported as handled so that no branch touches it.
        if (activity == null || activity.isFinishing()) { //防止crash
            return true;
        }
        // The news-tab markers switch tabs yet still return false, like the two account markers
        // below, which do nothing.
        if (url != null && url.contains("intercept_fastinfo")) {
            openNewsTab("3");
            return false;
        } else if (url != null && url.contains("intercept_news")) {
            openNewsTab("4");
            return false;
        } else if (url != null && url.contains("intercept_zhuanjia")) {
            openNewsTab("5");
            return false;
        } else if (url != null && url.contains("intercept_calendar")) {
            openNewsTab("6");
            return false;
        } else if (url != null && (url.contains(activity.getResources().getString(R.string.kf5_helpaddress)))) {
            ItemDetail mItem = new ItemDetail();
            mItem.put("url", url);
            mItem.put("hasBack", true);
            mItem.put("hasShare", false);
            mItem.put("title", AppMain.getAppString(R.string.kf5_online_servise));
            ActivityManager.showWebPageActivity(activity, mItem, "", true);
            return true;
        } else if (url != null && url.contains("intercept_video")) {
            openNewsTab("1");
            return false;
        } else if (url != null && url.contains("intercept_login")) {
            ActivityManager.backLogin(activity, false);
            return true;
        } else if (url != null && url.contains("rcfd_account")) {
            return false;
        } else if (url != null && url.contains("dcfd_account")) {
            return false;
        } else if (url != null && url.contains("intercept_live800")) {
            ConfigSettingDeal mConfigSettingDeal = new ConfigSettingDeal();
            mConfigSettingDeal.getInterFaceKf5(activity, true);
            return true;
        } else if (url != null && url.contains("intercept_market")) {
            // 跳转行情
            ActivityStack.getInstance().finishAllExcept(MainActivity.class.getSimpleName());
            //根据tag显示不同的fragment
            MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
            if (mainActivity != null) {
                mainActivity.switchTab("quote", "");
            }
            return true;
        } else if (url != null && url.contains("intercept_promotion")) {
            ItemDetail mItem = new ItemDetail();
            String loadurl = ConfigUtil.instance().getUrlPath("hotActive");
            mItem.put("url", loadurl);
            mItem.put("hasBack", true);
            mItem.put("title", AppMain.getAppString(R.string.system_hot_activity));
            ActivityManager.showWebPageActivity(activity, mItem, AppMain.getAppString(R.string.btn_back), true);
            return true;
        } else if (url != null && url.contains("intercept_app_terms")) {
            // Account type 1 gets the recommend page; every other type gets the tourist login
            // dialog with config message "1014". That requires the activity to be a
            // FragmentActivity.
            if (GTConfig.instance().getAccountType() == 1) {
                ItemDetail mItem = new ItemDetail();
                String loadurl = ConfigUtil.instance().getUrlPath("recommended");
                mItem.put("url", loadurl);
                mItem.put("hasBack", true);
                mItem.put("hasShare", true);
                mItem.put("title", AppMain.getAppString(R.string.system_recommend_activity));
                ActivityManager.showWebPageActivity(activity, mItem, AppMain.getAppString(R.string.btn_back), true);
            } else {
                TouristLoginDialog.showDialog((FragmentActivity) activity, ConfigUtil.instance().getErrorConfigObject().optString("1014"));
            }
            return true;
        } else if (url != null && (
                url.contains("intercept_eurusd")
                        || url.contains("intercept_usoil")
                        || url.contains("intercept_usdjpy")
                        || url.contains("intercept_xauusd")
                        || url.contains("intercept_hk50")
        )) { // 打开行情图表界面
            // Expects codeId before &zoneType, with zoneType running to the end:
            // "...?codeId=12&zoneType=3" gives code "12" and zone "3". Any other order or a
            // non-numeric value is caught here and nothing opens.
            try {
                if (url.contains("codeId=") && url.contains("&zoneType=")) {
                    String code = url.substring(url.indexOf("codeId=") + 7, url.indexOf("&zoneType="));
                    String zone = url.substring(url.indexOf("&zoneType=") + 10, url.length());
                    Logger.info(code + ", " + zone);
                    // The chart opens only once the tick model for the code is loaded; otherwise
                    // the click is just logged and still returns true.
                    ItemDetail itemDetail = DataManager.instance().getTickModel(Integer.valueOf(code));
                    if (itemDetail != null) {
                        ActivityManager.showChartActivity(activity, Integer.valueOf(code), Integer.valueOf(zone), 0, null);
                    } else {
                        Logger.info("行情数据正在加载中。。。 ");
                    }
                }
            } catch (RuntimeException e) {
                e.printStackTrace();
            }

            return true;
        } else if (url != null && url.contains("intercept_deposit")) {
            // Type 2 accounts switch to account type 1, provided the network is up. Other types
            // that are not 1 get the tourist dialog. Only type 1 reaches the deposit page built
            // from the "deposit" config item.
            if (GTConfig.instance().getAccountType() != 1) {
                if (GTConfig.instance().getAccountType() == 2) {
                    if (!NetworkUtils.isActivityNetworkAvailable()) return true;
                    SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter(activity, null, 2);
                    mSwitchPresenter.switchAccount(1, "from_need_login");
                } else {
                    TouristLoginDialog.showDialog((FragmentActivity) activity, ConfigUtil.instance().getErrorConfigObject().optString("1014"));
                }
                return true;
            }

            ConfigSettingDeal dealItem = new ConfigSettingDeal();
            final ItemDetail depositDetail = dealItem.getItemValue("deposit");
            ActivityManager.showWebPageActivity(activity, depositDetail, "", false);
            return true;
        }
        return false;
    }

    /**
     * 打开资讯界面
     */
    private boolean openNewsTab(String subTag) {
        // Returns true, but handleUrl ignores the value and returns its own.
        ActivityStack.getInstance().finishAllExcept(MainActivity.class.getSimpleName());
        //根据tag显示不同的fragment
        MainActivity mainActivity = (MainActivity) SessionStore.getObject(MainActivity.class.getSimpleName() + GTSDataListener.seqIndex);
        if (mainActivity != null) {
            mainActivity.switchTab("news", subTag);
        }
        return true;
    }

    /**
     * 处理微信充值的拦截
     */
    public boolean handleScanPayUrl(BaseActivity activity, String url) {
        // Uses exact string equality, so query order and extra parameters prevent a match. The
        // combined action captures first, then opens the scanner.
        if (url != null && url.equals("gts2://scanpay?action=capture")) {//截屏
            captureScreenshot(activity);
            return true;
        } else if (url != null && url.equals("gts2://scanpay?action=scan")) {
            openWeixinScanner(activity);
            return true;
        } else if (url != null && url.equals("gts2://scanpay?action=capture;scan")) {
            captureScreenshot(activity);
            openWeixinScanner(activity);
            return true;
        }
        return false;
    }

    /**
     * Scans every installed package for the fixed target package name; a null list counts as not
     * installed.
     */
    public boolean isWeixinInstalled(Context context) {
        boolean installed = false;
        PackageManager pm = context.getPackageManager();
        //获取所有应用程序
        List<PackageInfo> pinfo = pm.getInstalledPackages(0);
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName;
                if (pn.equals("com.tencent.mm")) {
                    installed = true;
                    break;
                }
            }
        }
        return installed;

    }

    /**
     * 截图
     * <p>
     * 截取当前屏幕
     *
     * @param activity
     */
    @SuppressWarnings("deprecation")
    private void captureScreenshot(Activity activity) {
        // Reads the decor view's drawing cache; when no bitmap is produced, nothing is saved.
        View dView = activity.getWindow().getDecorView();
        dView.setDrawingCacheEnabled(true);
        dView.buildDrawingCache();
        Bitmap bmp = dView.getDrawingCache();
        if (bmp != null) {
            try {
                // 获取外部存储路径
                String sdCardPath = getScreenshotDir();
                // 图片文件路径
                File imageDir = new File(sdCardPath);
                // mkdir creates only the last folder, under the external storage root.
                if (!imageDir.exists()) {
                    imageDir.mkdir();
                }

                String imageName = "screenshot.png";
                File file = new File(imageDir, imageName);
                try {
                    // The fixed file name means each capture replaces the previous one.
                    if (file.exists())
                        file.delete();
                    file.createNewFile();
                } catch (IOException e) {
                    e.printStackTrace();
                }

                FileOutputStream os = new FileOutputStream(file);
                try {
                    bmp.compress(Bitmap.CompressFormat.PNG, 100, os);
                    os.flush();
                } finally {
                    os.close();
                }

                ContentResolver cr = activity.getContentResolver();
                // The file is added to the media store, and then a scan broadcast is sent for the
                // same path. Any failure in the block is swallowed silently.
                MediaStore.Images.Media.insertImage(cr, file.getAbsolutePath(), imageName, null);

                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE, Uri.fromFile(file));
                activity.sendBroadcast(intent);
            } catch (Exception e) {
            }
        }
    }

    /**
     * 打开微信
     */
    public void openWeixinScanner(BaseActivity activity) {
        // Launches the package with an extra flag. Any exception, including from a missing launch
        // intent, is swallowed; when the package is not installed, a message is shown instead.
        if (isWeixinInstalled(activity)) {
            try {
                Intent intent = activity.getPackageManager().getLaunchIntentForPackage("com.tencent.mm");
                intent.putExtra("LauncherUI.From.Scaner.Shortcut", true);
                activity.startActivity(intent);
            } catch (Exception e) {
            }
        } else {
            activity.showMessage(AppMain.getAppString(R.string.app_isweixin_avilible));
        }
    }

    public final String getScreenshotDir() {
        return Environment.getExternalStorageDirectory().getPath() + "/ScreenShot";
    }
}
