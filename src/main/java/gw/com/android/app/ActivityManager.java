/*
 * Builds Intents for the app's screens and starts them from a caller Activity or Context. Each
 * method packs the extras its target screen reads, such as "mItem", "fromType", "IS_DEMO_PAGES" or
 * a nested "params" Bundle, and picks a request code so the caller's onActivityResult can tell
 * which screen returned. The login paths check GTConfig.hasShowLogin before starting anything.
 * backLogin and toLoginResult also disconnect AppTerminal when the last account type is nonzero,
 * show a LoadingDialog, and launch after a 200 ms Timer on the UI thread. Every showMainTab
 * variant, and the cold start from a notification, maps the tag "home" to "home" or "quote"
 * depending on ConfigUtil.homeFucType(). The notification and invitation flows build their URLs
 * from shared state in GTConfig, ConfigUtil.mConfigObject and KycHttpPresenter before opening a
 * web page.
 */
package gw.com.android.app;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.widget.Toast;

import com.bt.kx.R;
import com.velvino.chart.output.utils.ChartConfig;

import app.common.DeviceReporter;

import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.kyc.OTCParam;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.UserHelpNewActivity2;
import gw.com.android.ui.WebActivity;
import gw.com.android.ui.WebPageActivity;
import gw.com.android.ui.WelcomeActivity;
import gw.com.android.ui.account.CountryActivity;
import gw.com.android.ui.account.ForgetPwd2Activity;
import gw.com.android.ui.account.ForgetPwdActivity;
import gw.com.android.ui.account.ForgetSuccessActivity;
import gw.com.android.ui.account.LoginActivity;
import gw.com.android.ui.account.ModifyPassActivity;
import gw.com.android.ui.account.OpenAccountActivity;
import gw.com.android.ui.account.PerfectInfoActivity;
import gw.com.android.ui.account.PerfectResultActivity;
import gw.com.android.ui.bulletin.BulletinDetailActivity;
import gw.com.android.ui.bulletin.NewListActivity;
import gw.com.android.ui.bulletin.NewsActivity;
import gw.com.android.ui.chart.ChartActivity;
import gw.com.android.ui.chart.ChartSetActivity;
import gw.com.android.ui.chart.DemoChartActivity;
import gw.com.android.ui.chart.PropertyActivity;
import gw.com.android.ui.coin.ZxingScanningActivity;
import gw.com.android.ui.coin.deposit.DepositCoinActivity;
import gw.com.android.ui.coin.otc.CoinAddressManagerActivity;
import gw.com.android.ui.coin.otc.CoinSellActivity;
import gw.com.android.ui.coin.otc.OTCConfirmCarryCoinActivity;
import gw.com.android.ui.coin.otc.OTCPurchaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.demo.DemoEnterActivity;
import gw.com.android.ui.demo.DemoMarketOrderModifyActivity;
import gw.com.android.ui.demo.DemoOpenTradeActivity;
import gw.com.android.ui.demo.DemoOrderCloseActivity;
import gw.com.android.ui.demo.DemoOrderFailActivity;
import gw.com.android.ui.demo.DemoOrderSuccessActivity;
import gw.com.android.ui.demo.DemoPendingListActivity;
import gw.com.android.ui.demo.DemoPendingOrderModifyActivity;
import gw.com.android.ui.history.HistoryActivity;
import gw.com.android.ui.kyc.KycActivity;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.me.MeFragment;
import gw.com.android.ui.news.NewsDetailActivity;
import gw.com.android.ui.news.StrategyListActivity;
import gw.com.android.ui.positions.PendingListActivity;
import gw.com.android.ui.positions.PositionDetailActivity;
import gw.com.android.ui.positions.closing.OnKeyCloseActivity;
import gw.com.android.ui.positions.onekeyposition.OnKeyPositionActivity;
import gw.com.android.ui.push.PushManagerActivity;
import gw.com.android.ui.quote2.addquote.QuoteAddSelfActivity;
import gw.com.android.ui.quote2.addquote.QuoteSearchPopWindow;
import gw.com.android.ui.quote2.editquote.EditOptionalActivity;
import gw.com.android.ui.system.AppDesActivity;
import gw.com.android.ui.system.AppPrivacyActivity;
import gw.com.android.ui.system.AppSettingActivity;
import gw.com.android.ui.trade.Activity.OrderFailActivity;
import gw.com.android.ui.trade.Activity.OrderSuccessActivity;
import gw.com.android.ui.trade.DeliveryActivity;
import gw.com.android.ui.trade.DeliveryExplanationActivity;
import gw.com.android.ui.trade.MarketOrderModifyActivity;
import gw.com.android.ui.trade.OrderCloseActivity;
import gw.com.android.ui.trade.PendingOrderModifyActivity;

import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

import app.request.RequestCallback;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.JsonUtils;
import www.com.library.util.PermissionRequester;
import www.com.library.util.RequestManager;
import www.com.library.view.LoadingDialog;

/**
 * Holds no instance state: every method is static, and the only field is the private KYC_PARAM
 * key, so callers use the class without creating it.
 */
public class ActivityManager {

    /**
     * 欢迎页
     *
     * @param activity
     */
    public static void showWelcomeActivity(Activity activity) {
        Intent intent = new Intent(activity, WelcomeActivity.class);
        activity.startActivity(intent);
        // The caller is finished right after the start call, so the welcome screen replaces it and
        // pressing Back does not return to it.
        activity.finish();
    }

    public static void showLoginActivity(Activity activity) {
        // While GTConfig.hasShowLogin is true nothing is started, so repeated calls during that
        // time do not open a second login screen.
        if (GTConfig.instance().hasShowLogin) {
            return;
        }

        Logger.info("showActivity 开启登陆界面");
        Intent intent = new Intent();
        intent.setClass(activity, LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * 返回登录页面，清空页面堆栈。
     *
     * @param activity
     */
    public static void backLogin(final Activity activity, final boolean isFinish) {
        Logger.debug("", "backLogin 返回到登陆界面");
        // The dialog is shown here on the caller's thread and hidden only inside the delayed
        // runnable below, so it covers the whole 200 ms wait and the disconnect.
        LoadingDialog.show(activity);
        // A last account type of 0 skips the terminal disconnect; any other value calls
        // onDisconnect(1) before the login screen is scheduled.
        if (GTConfig.instance().mLastAccountType != 0) {
            AppTerminal.instance().onDisconnect(1);
        }

        // 延迟200ms启动页面
        final Timer timer = new Timer();
        // TimerTask.run executes on the Timer's own background thread, which is why the dialog and
        // activity work is posted back through runOnUiThread.
        TimerTask timerTask = new TimerTask() {
            @Override
            public void run() {
                // Cancelling from inside the task makes this single run the Timer's last one, so
                // its background thread ends instead of staying alive after the one-shot delay.
                timer.cancel();
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        LoadingDialog.hideLoading();
                        // resetApp checks hasShowLogin again when the timer fires, so if a login
                        // screen appeared during the 200 ms wait, no second one is started.
                        resetApp(activity, isFinish);
                    }
                });
            }
        };
        // One-shot delay: a call at time 0 shows the dialog at once, and the login screen is
        // started about 200 ms later, once the UI thread runs the posted runnable.
        timer.schedule(timerTask, 200);
    }

    /**
     * 打开登录页面，isFinish 为 true 时关闭其他页面
     *
     * @param activity
     */
    public static void resetApp(Context activity, boolean isFinish) {
        // Same guard as showLoginActivity: while hasShowLogin is true the method returns before
        // creating any Intent or finishing anything.
        if (GTConfig.instance().hasShowLogin) {
            return;
        }

        Intent intent = new Intent(activity, LoginActivity.class);
        activity.startActivity(intent);
        // When isFinish is true, every stacked activity whose name differs from LoginActivity's
        // simple name is finished, leaving the login screen alone; when it is false, the existing
        // screens stay below it.
        if (isFinish)
            ActivityStack.getInstance().finishAllExcept(LoginActivity.class.getSimpleName());
    }

    /**
     * Works like backLogin but starts LoginActivity for a result, so the caller gets REQUESTCODE
     * back, and it passes loginFrom to the login screen. It also never clears the activity stack.
     */
    public static void toLoginResult(final Activity activity, final int REQUESTCODE, final int loginFrom) {
        try {
            // A null, finishing or destroyed caller returns at once, before the dialog, the
            // disconnect or the timer are touched.
            if (activity == null || activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            Logger.debug("", "backLogin 返回到登陆界面");
            LoadingDialog.show(activity);
            if (GTConfig.instance().mLastAccountType != 0) {
                AppTerminal.instance().onDisconnect(1);
            }
            // 延迟200ms启动页面
            final Timer timer = new Timer();
            TimerTask timerTask = new TimerTask() {
                @Override
                public void run() {
                    timer.cancel();
                    activity.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            LoadingDialog.hideLoading();
                            // hasShowLogin is checked when the timer fires rather than at call
                            // time, so a login screen opened by another path during the delay wins
                            // and this one is skipped.
                            if (GTConfig.instance().hasShowLogin) {
                                return;
                            }

                            Intent intent = new Intent(activity, LoginActivity.class);
                            intent.putExtra("loginFrom", loginFrom);
                            // The result comes back to this same activity's onActivityResult, with
                            // the requestCode the caller passed in.
                            activity.startActivityForResult(intent, REQUESTCODE);
                        }
                    });
                }
            };
            timer.schedule(timerTask, 200);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Context overload: FLAG_ACTIVITY_NEW_TASK lets a non-Activity Context start the screen, and
     * CLEAR_TOP brings an existing MainActivity forward and finishes the screens above it. tag
     * must be non-null because equals is called on it.
     */
    public static void showMainTab(Context activity, String tag, int where) {
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("where", where);
        // "home" is rewritten from config: homeFucType() == 0 gives mCurTag "quote", and any other
        // value, e.g. 2, gives "home". Other tags such as "trade" pass through unchanged.
        if (tag.equals("home")) {
            if (ConfigUtil.instance().homeFucType() != 0)
                intent.putExtra("mCurTag", "home");
            else
                intent.putExtra("mCurTag", "quote");
        } else
            intent.putExtra("mCurTag", tag);
        activity.startActivity(intent);
    }

    /**
     * Activity overload with the same flags and tag mapping as the Context version, except that it
     * returns silently when the activity is null or already finishing.
     */
    public static void showMainTab(Activity activity, String tag, int where) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK
                | Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("where", where);
        if (tag.equals("home")) {
            if (ConfigUtil.instance().homeFucType() != 0)
                intent.putExtra("mCurTag", "home");
            else
                intent.putExtra("mCurTag", "quote");
        } else
            intent.putExtra("mCurTag", tag);
        activity.startActivity(intent);
    }

    /**
     * Sets no launch flags and no "where" extra; the caller's Bundle supplies the other extras.
     * Exceptions, including a null tag, are caught and printed, so the screen is simply not
     * opened.
     */
    public static void showMainTab(Activity activity, String tag, Bundle extra) {
        try {
            Intent intent = new Intent(activity, MainActivity.class);
            // The extras are copied before mCurTag is written, so a "mCurTag" key in extra is
            // always overwritten by the tag mapping below.
            if (extra != null) intent.putExtras(extra);
            if (tag.equals("home")) {
                if (ConfigUtil.instance().homeFucType() != 0)
                    intent.putExtra("mCurTag", "home");
                else
                    intent.putExtra("mCurTag", "quote");
            } else
                intent.putExtra("mCurTag", tag);
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void showMainTabTop2(Activity activity, String tag, int where) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        // After the null and finishing guard, the launch is handed to
        // MainActivity.startWithPerfectDialog with only the activity.
        MainActivity.startWithPerfectDialog(activity);

    }

    public static void showMainTabTop(Activity activity, String tag, int where) {
        if (activity == null || activity.isFinishing()) {
            return;
        }
        Intent intent = new Intent(activity, MainActivity.class);
        // Only CLEAR_TOP is set, without NEW_TASK, so MainActivity is looked up and started in the
        // caller's own task.
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.putExtra("where", where);
        if (tag.equals("home")) {
            if (ConfigUtil.instance().homeFucType() != 0)
                intent.putExtra("mCurTag", "home");
            else
                intent.putExtra("mCurTag", "quote");
        } else
            intent.putExtra("mCurTag", tag);
        activity.startActivity(intent);
    }

    public static void showOpenAccount(Activity activity, int fromPage) {
        Intent intent = new Intent(activity, OpenAccountActivity.class);
        // fromPage tells the account-opening screen which page it was entered from; the int is
        // passed through unchanged.
        intent.putExtra("fromPage", fromPage);
        activity.startActivity(intent);
    }

    public static void showStrategyNewActivity(Activity activity, String cateId) {
        Intent intent = new Intent(activity, StrategyListActivity.class);
        intent.putExtra("cateId", cateId);
        activity.startActivity(intent);
    }

    public static void showHelpActivity(Activity activity, boolean hasBtn,
                                        String mBackTitle, String mTitle) {
        Intent intent = new Intent();
        intent.setClass(activity, UserHelpNewActivity2.class);
        intent.putExtra("hasBtn", hasBtn);
        intent.putExtra("mBackTitle", mBackTitle);
        intent.putExtra("mTitle", mTitle);
        activity.startActivity(intent);
        // With hasBtn true the caller is finished after the help screen starts, so help replaces
        // it; with false the caller stays below.
        if (hasBtn) {
            activity.finish();
        }
    }

    public static void showEditOptionalActivity(Activity activity,
                                                String backTitle) {
        Intent intent = new Intent(activity, EditOptionalActivity.class);
        intent.putExtra("backTitle", backTitle);
        activity.startActivity(intent);
    }

    public static void showQuoteSelfAddActivity(Activity activity) {
        Intent intent = new Intent(activity, QuoteAddSelfActivity.class);
        // The request code 0x64 is decimal 100, the same value that showSettingActivity,
        // showNewsDetailActivity and several order and demo methods pass as a literal 100.
        activity.startActivityForResult(intent, 0x64);
    }

    // 直接打开邀请好友
    public static void openInviteFriends(final FragmentActivity mActivity, final String key) {
        if (TextUtils.isEmpty(KycHttpPresenter.getToken())) {

            // The progress dialog is dismissed in both the success and the failure callback, so it
            // never outlives the login request.
            final LoadingDialog mProgress = LoadingDialog.create(mActivity, "", "", true, false);
            KycApi.loginForCallback(new RequestCallback() {
                @Override
                public void onReqSuccess(Object result) {
                    mProgress.dismiss();
                    // A null result ends the flow after the dialog is closed: no token is stored
                    // and no page is opened.
                    if (result == null) return;
                    try {
                        JSONObject json = new JSONObject(result.toString());
                        // The response is expected to look like {"data":{"token":...}}. A missing
                        // key throws a JSONException, which the catch below prints, and then no
                        // page opens.
                        String token = json.getJSONObject("data").getString("token");
                        // The token is written to the shared static field before the URL is built,
                        // so the getToken call below sees the new value.
                        KycHttpPresenter.token = token;

                        Logger.error("dev-token", "token received");

                        // The token time is stored in epoch milliseconds from
                        // System.currentTimeMillis().
                        KycHttpPresenter.lastTokenTime = System.currentTimeMillis();
                        if (mActivity instanceof BaseActivity) {
                            // Account info is fetched only when the caller is a BaseActivity; the
                            // rate and currency fetch below runs either way.
                            KycApi.fetchAccountInfo((BaseActivity) mActivity);
                        }
                        KycApi.fetchRateAndCurrency();

                        // optString returns an empty string when "invitation_addr" is absent, and
                        // that falls into the logging branch instead of opening a page.
                        String actionUrl = ConfigUtil.instance().mConfigObject.optString("invitation_addr");
                        if (!TextUtils.isEmpty(actionUrl)) {
                            // replaceAll treats its first argument as a regex, and "@language@"
                            // has no special characters. In the replacement string, though, '$'
                            // and '\' are special. Example: "...?lang=@language@&t=@loginToken@"
                            // gets the normalized language, then the token.
                            actionUrl = actionUrl.replaceAll("@language@",
                                    DeliveryManager.normalizeLanguage(RequestManager.language));
                            actionUrl = actionUrl.replaceAll("@loginToken@", KycHttpPresenter.getToken());
                            MeFragment.openWebPage(mActivity, AppMain.getAppString(R.string.recommend_award), actionUrl);
                        } else {
                            Logger.error("dev-tag", "打开邀请好友 错误 actionUrl：" + actionUrl);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onReqFailed(String errorMsg) {
                    mProgress.dismiss();
                }
            });
        } else {
            // Same URL building as the success path, but it uses the existing token and skips the
            // account and rate refresh.
            String actionUrl = ConfigUtil.instance().mConfigObject.optString("invitation_addr");
            if (!TextUtils.isEmpty(actionUrl)) {
                actionUrl = actionUrl.replaceAll("@language@",
                        DeliveryManager.normalizeLanguage(RequestManager.language));
                actionUrl = actionUrl.replaceAll("@loginToken@", KycHttpPresenter.getToken());
                MeFragment.openWebPage(mActivity, AppMain.getAppString(R.string.recommend_award), actionUrl);
            } else {
                Logger.error("dev-tag", "打开邀请好友 错误 actionUrl：" + actionUrl);
            }
        }
    }

    public static void showWebActivity(Activity activity, String url) {
        Intent intent = new Intent(activity, WebActivity.class);
        // The target screen reads the address from the "url" extra; the string is passed
        // unchanged.
        intent.putExtra("url", url);
        activity.startActivity(intent);
    }

    /**
     * 消息推送
     *
     * @param activity
     * @param mItem
     * @param mTitle
     */
    public static void showMessageActivity(Activity activity, ItemDetail mItem,
                                           String mTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("mItem", mItem);
        intent.putExtra("isShowTitle", true);
        // Every WebPageActivity launch in this class uses request code 1, except ToLoginMobi,
        // which uses 103.
        activity.startActivityForResult(intent, 1);
    }

    public static void showWebPageActivity(Activity activity,
                                           ItemDetail mItem, String leftTxt, boolean isShowTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", leftTxt);
        intent.putExtra("mItem", mItem);
        // An empty mTitle is sent together with left_title; showWebPageActivityAddTitle and
        // showMessageActivity send a real mTitle instead.
        intent.putExtra("mTitle", "");
        intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivityForResult(intent, 1);
    }

    public static void showAdvWebPageActivity(Activity activity,
                                              ItemDetail mItem, String leftTxt, boolean awake, boolean isShowTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", leftTxt);
        intent.putExtra("mItem", mItem);
        // awake is the only extra that sets this variant apart from showWebPageActivity.
        intent.putExtra("awake", awake);
        intent.putExtra("mTitle", "");
        intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivityForResult(intent, 1);
    }

    public static void showWebPageActivity(Activity activity, String fromPage,
                                           ItemDetail mItem, String leftTxt, boolean isShowTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", leftTxt);
        intent.putExtra("mItem", mItem);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("mTitle", "");
        intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivityForResult(intent, 1);
    }

    public static void showWebPageActivityAccount(Activity activity, String fromPage,
                                                  ItemDetail mItem, String leftTxt, boolean isShowTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", leftTxt);
        intent.putExtra("mItem", mItem);
        intent.putExtra("fromPage", fromPage);
        intent.putExtra("mTitle", "");
        intent.putExtra("isShowTitle", isShowTitle);
        // Identical to the fromPage overload of showWebPageActivity except for the fixed isAccount
        // true extra.
        intent.putExtra("isAccount", true);
        activity.startActivityForResult(intent, 1);
    }

    public static void ToLoginMobi(Activity activity, int fromType) {
        // The URL template comes from config under "getTokenInfoMobi". String.replace swaps the
        // literal "@mobilePhone@" with no regex handling, and it throws if mCurLoginPhone is null.
        String url = ConfigUtil.instance().getUrlPath("getTokenInfoMobi");
        url = url.replace("@mobilePhone@", GTConfig.instance().mCurLoginPhone);
        ConfigSettingDeal mSettingDeal = new ConfigSettingDeal();
        // ConfigSettingDeal.getItemValue wraps the URL into an ItemDetail of type "adsDetail",
        // titled with the mobi_veri string, the form WebPageActivity reads from "mItem".
        ItemDetail item = mSettingDeal.getItemValue("adsDetail", activity
                .getResources().getString(R.string.mobi_veri), url);
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", AppMain.getAppString(R.string.btn_back));
        intent.putExtra("mItem", item);
        intent.putExtra("fromType", fromType);
        intent.putExtra("mTitle", "");
        intent.putExtra("isShowTitle", true);
        // Request code 103 is shared with showDeliveryActivity, so a caller that uses both must
        // tell them apart by other means.
        activity.startActivityForResult(intent, 103);
    }

    public static void showDesActivity(Activity activity, String mBack,
                                       String mTitle) {
        Intent intent = new Intent(activity, AppDesActivity.class);
        intent.putExtra("mBackTitle", mBack);
        intent.putExtra("mTitle", mTitle);
        activity.startActivity(intent);
    }

    public static void showPrivacyActivity(Activity activity, String mBack,
                                           String mTitle) {
        Intent intent = new Intent(activity, AppPrivacyActivity.class);
        intent.putExtra("mBackTitle", mBack);
        intent.putExtra("mTitle", mTitle);
        activity.startActivity(intent);
    }

    public static void showSettingActivity(Activity activity, String mTag,
                                           String mBackTitle, String mTitle) {
        Intent intent = new Intent(activity, AppSettingActivity.class);
        intent.putExtra("mTag", mTag);
        intent.putExtra("mBackTitle", mBackTitle);
        intent.putExtra("mTitle", mTitle);
        // Request code 100 is returned to the caller once the settings screen finishes.
        activity.startActivityForResult(intent, 100);
    }

    public static void showModifyActivity(Activity activity, String mBack) {
        Intent intent = new Intent(activity, ModifyPassActivity.class);
        intent.putExtra("mBack", mBack);
        activity.startActivity(intent);
    }

    public static void showBulletinActivity(Activity activity, String mTitle,
                                            int mType) {
        Intent intent = new Intent(activity, NewsActivity.class);
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("mType", mType);
        activity.startActivity(intent);
    }

    public static void showBulletinDetailActivity2(Activity activity,
                                                   String url, String title, int mDataId, String type, int fromType) {
        Intent intent = new Intent(activity, BulletinDetailActivity.class);
        // REORDER_TO_FRONT brings an existing BulletinDetailActivity in the task forward instead
        // of stacking a new one.
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        intent.putExtra("url", url);
        intent.putExtra("title", title);
        intent.putExtra("mDataId", mDataId);
        intent.putExtra("type", type);
        intent.putExtra("fromType", fromType);

        activity.startActivity(intent);
    }

    public static void showBulletinDetailActivity(Activity activity,
                                                  String title, int mDataId, String type, String language, String mtitle) {
        // The push-click event is reported before the screen starts, with mtitle as its label;
        // title is the text sent to the detail screen.
        DeviceReporter.reportEvent(DeviceReporter.TrackEvent.CLICKPUSH.getValue(), DeviceReporter.PageName.MAIN.getValue(), null, mtitle);
        Intent intent = new Intent(activity, BulletinDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("mDataId", mDataId);
        intent.putExtra("type", type);
        intent.putExtra("language", language);
        // fromType is fixed at 15, the same value NotificOpen puts under "where" when it
        // cold-starts the app.
        intent.putExtra("fromType", 15);
        // setFlags replaces any earlier flags with NEW_TASK alone, unlike the addFlags call in
        // showChartActivity.
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        // 来自推送
        activity.startActivity(intent);
    }

    public static void showNewsDetailActivity(Activity activity, String title,
                                              ItemDetail item, String subType) {
        Intent intent = new Intent(activity, NewsDetailActivity.class);
        intent.putExtra("title", title);
        intent.putExtra("item", item);
        intent.putExtra("subType", subType);
        activity.startActivityForResult(intent, 100);
    }

    public static void showCloseOrderActivity(Activity act,
                                              ItemDetail mPositionInfo, int fromType) {
        Intent intent = new Intent(act, OrderCloseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        // CodeId and Id are copied from the position into a nested Bundle under "params", which
        // the target screen reads. mPositionInfo must be non-null.
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        bundle.putInt("fromType", fromType);
        intent.putExtra("params", bundle);
        // 0x66 is the request code shared by every real and demo order-close and order-modify
        // launch here.
        act.startActivityForResult(intent, 0x66);
    }


    /**
     * Opens MainActivity rather than a separate order screen. The tick's Zone becomes zoneType,
     * and everything travels in the "kChartParams" Bundle; the demo version targets
     * DemoOpenTradeActivity instead.
     */
    public static void showOrderActivity(Activity act, ItemDetail mTickModel,
                                         int orderDir, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", fromType);
        bundle.putInt("uiCode", mTickModel.getInt("CodeId"));
        bundle.putInt("zoneType", mTickModel.getInt("Zone"));
        bundle.putInt("orderDir", orderDir);
        Intent intent = new Intent(act, MainActivity.class);
        intent.putExtra("kChartParams", bundle);
        act.startActivity(intent);
    }

    public static void showOrderModifyActivity(Activity act,
                                               ItemDetail mPositionInfo, int fromType) {
        Intent intent = new Intent(act, MarketOrderModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        bundle.putInt("fromType", fromType);
        intent.putExtra("params", bundle);
        act.startActivityForResult(intent, 0x66);
    }

    public static void showPendingOrderModifyActivity(Activity act,
                                                      ItemDetail mPositionInfo) {
        Intent intent = new Intent(act, PendingOrderModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        intent.putExtra("params", bundle);
        act.startActivityForResult(intent, 0x66);
    }

    public static void showChartActivity(Activity activity, int mCodeid,
                                         int zoneType, int fromType, PageBatch mList) {
        if (activity != null) {
            // The shared ChartConfig singleton is set to portrait before launch, so the chart
            // opens in portrait. Here it is set only when activity is non-null, while
            // linkDemoChartActivity sets it first.
            ChartConfig.getInstance().mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
            Intent intent = new Intent(activity, ChartActivity.class);
            intent.putExtra("proCode", mCodeid);
            intent.putExtra("zoneType", zoneType);
            intent.putExtra("fromType", fromType);
            intent.putExtra("mList", mList);
            // addFlags keeps other flags while adding CLEAR_TOP, so an existing ChartActivity in
            // the task is reused and the screens above it are finished.
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 0x65);
        }
    }

    public static void showDeliveryActivity(Activity activity, int mUiCode, int positionId) {
        Intent intent = new Intent(activity, DeliveryActivity.class);
        intent.putExtra("mUiCode", mUiCode);
        intent.putExtra("positionId", positionId);
        // Request code 103 for delivery and 104 for the explanation screen below.
        activity.startActivityForResult(intent, 103);
    }

    public static void showDeliveryExplanationActivity(Activity activity, int mUiCode, int positionId) {
        Intent intent = new Intent(activity, DeliveryExplanationActivity.class);
        intent.putExtra("mUiCode", mUiCode);
        intent.putExtra("positionId", positionId);
        activity.startActivityForResult(intent, 104);
    }

    public static void showChartSetActivity(Activity act, String mCurFormularName) {
        Intent intent = new Intent(act, ChartSetActivity.class);
        intent.putExtra("mCurFormularName", mCurFormularName);
        // 0x65 is the request code shared by the chart, chart-settings and property screens.
        act.startActivityForResult(intent, 0x65);
    }

    public static void showPropertyActivity(Activity act, int uiCode, int zone,
                                            String name, String subName) {
        Intent intent = new Intent(act, PropertyActivity.class);
        intent.putExtra("uiCode", uiCode);
        intent.putExtra("zone", zone);
        intent.putExtra("name", name);
        intent.putExtra("subName", subName);
        act.startActivityForResult(intent, 0x65);
    }

    public static void linkToPendingList(Context context) {
        // Takes any Context and adds no extras or flags.
        Intent intent = new Intent(context, PendingListActivity.class);
        context.startActivity(intent);
    }

    public static void linkToPositionDetail(Context context, ItemDetail item, boolean isDemoPages) {
        Intent intent = new Intent(context, PositionDetailActivity.class);
        intent.putExtra("item", item);
        // IS_DEMO_PAGES tells the detail screen whether the position comes from the demo pages.
        intent.putExtra("IS_DEMO_PAGES", isDemoPages);
        context.startActivity(intent);
    }

    public static void linkToOrderSuccess(Activity activity, ItemDetail item) {
        Intent intent = new Intent(activity, OrderSuccessActivity.class);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, 100);
    }

    public static void linkToOrderFail(Activity activity, ItemDetail item) {
        Intent intent = new Intent(activity, OrderFailActivity.class);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, 100);
    }

    public static void linkToDemo(Activity activity) {
        Intent intent = new Intent(activity, DemoOpenTradeActivity.class);
        activity.startActivityForResult(intent, 100);
        // The caller is finished right after the launch, so the demo trade screen replaces it in
        // the back stack.
        activity.finish();
    }

    public static void linkToDemoEnter(Activity activity) {
        Intent intent = new Intent(activity, DemoEnterActivity.class);
        // Unlike linkToDemo, the caller is kept, so it can receive request code 100 when the demo
        // entry screen closes.
        activity.startActivityForResult(intent, 100);
    }

    public static void linkDemoPendingOrderModifyActivity(Activity act, ItemDetail mPositionInfo) {
        Intent intent = new Intent(act, DemoPendingOrderModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        intent.putExtra("params", bundle);
        // Demo counterpart of showPendingOrderModifyActivity, with the same "params" Bundle layout
        // and request code 0x66.
        act.startActivityForResult(intent, 0x66);
    }

    public static void linkDemoOrderModifyActivity(Activity act, ItemDetail mPositionInfo, int fromType) {
        Intent intent = new Intent(act, DemoMarketOrderModifyActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        bundle.putInt("fromType", fromType);
        intent.putExtra("params", bundle);
        act.startActivityForResult(intent, 0x66);
    }

    public static void linkDemoCloseOrderActivity(Activity act, ItemDetail mPositionInfo, int fromType) {
        Intent intent = new Intent(act, DemoOrderCloseActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_REORDER_TO_FRONT);
        Bundle bundle = new Bundle();
        bundle.putInt("uiCode", mPositionInfo.getInt("CodeId"));
        bundle.putInt("id", mPositionInfo.getInt("Id"));
        bundle.putInt("fromType", fromType);
        intent.putExtra("params", bundle);
        act.startActivityForResult(intent, 0x66);
    }

    public static void linkToDemoPendingList(Context context) {
        Intent intent = new Intent(context, DemoPendingListActivity.class);
        context.startActivity(intent);
    }

    public static void linkToDemoOrderSuccess(Activity activity, ItemDetail item) {
        Intent intent = new Intent(activity, DemoOrderSuccessActivity.class);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, 100);
    }

    public static void linkToDemoOrderFail(Activity activity, ItemDetail item) {
        Intent intent = new Intent(activity, DemoOrderFailActivity.class);
        intent.putExtra("item", item);
        activity.startActivityForResult(intent, 100);
    }

    public static void linkDemoWebPageActivity(Activity activity,
                                               ItemDetail mItem, String leftTxt, boolean isDemoPages, boolean isShowTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);
        intent.putExtra("left_title", leftTxt);
        intent.putExtra("mItem", mItem);
        intent.putExtra("mTitle", "");
        intent.putExtra("IS_DEMO_PAGES", isDemoPages);
        intent.putExtra("isShowTitle", isShowTitle);
        activity.startActivityForResult(intent, 1);
    }

    public static void linkDemoChartActivity(Activity activity, int mCodeid,
                                             int zoneType, int fromType, PageBatch mList, boolean isDemoPages) {
        // The portrait orientation is set before the null check, so the shared config changes even
        // when no screen is started.
        ChartConfig.getInstance().mScreenOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT;
        if (activity != null) {
            Intent intent = new Intent(activity, DemoChartActivity.class);
            intent.putExtra("proCode", mCodeid);
            intent.putExtra("zoneType", zoneType);
            intent.putExtra("fromType", fromType);
            intent.putExtra("mList", mList);
            intent.putExtra("IS_DEMO_PAGES", true);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            activity.startActivityForResult(intent, 0x65);
        }
    }

    public static void showDemoOrderActivity(Activity act, ItemDetail mTickModel,
                                             int orderDir, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putInt("fromType", fromType);
        bundle.putInt("uiCode", mTickModel.getInt("CodeId"));
        bundle.putInt("zoneType", mTickModel.getInt("Zone"));
        bundle.putInt("orderDir", orderDir);
        Intent intent = new Intent(act, DemoOpenTradeActivity.class);
        // The demo order uses the same "kChartParams" layout as showOrderActivity, so the demo
        // trade screen reads the same keys.
        intent.putExtra("kChartParams", bundle);
        act.startActivity(intent);
    }

    public static void NotificOpen(Context mContext, int dataid, String contenttype2,
                                   String title, String language, JSONObject mCustomContent) {
        try {
            // hasNotify is set before either branch, so it is true whether the web page opens
            // directly or the app is launched from the notification.
            GTConfig.instance().hasNotify = true;
            // A non-null top activity means the app still has a live screen, so the message opens
            // directly over it; otherwise the app is launched from scratch.
            Activity currentActivity = ActivityStack.getInstance().getTopActivity();
            if (currentActivity != null) {
                ItemDetail mInfo = new ItemDetail();
                // The notification's custom JSON is copied into mInfo, so its "url" key is the
                // address read below.
                JsonUtils.fillDetails(mInfo, mCustomContent);
                String url = "";
                //通知跳转
                if (AppUtils.isLoggedIn() && !TextUtils.isEmpty(mInfo.getString("url"))) {
                    // Logged-in users with a URL get their customer name appended as a customerNo
                    // query parameter; otherwise the bare URL is used.
                    url = mInfo.getString("url") + (mInfo.getString("url").contains("?") ? "&" : "?")
                            + "customerNo=" + Uri.encode(GTConfig.instance().mCurName);
                } else {
                    url = mInfo.getString("url");
                }
                // url, type and title are overwritten after filling, so these three values always
                // come from this method, not from the payload.
                mInfo.put("url", url);
                mInfo.put("type", "urlRgs");
                mInfo.put("title", currentActivity.getResources().getString(R.string.system_message_details));

                // The page opens with the fixed title "MyMessage" and request code 1, its result
                // going back to the current top activity.
                ActivityManager.showWebPageActivityAddTitle(currentActivity, mInfo, "MyMessage");
                // A BulletinDetailActivity on top is finished after the web page starts, so Back
                // from the message skips that detail screen.
                if (currentActivity instanceof BulletinDetailActivity) {
                    currentActivity.finish();
                }
            } else {
                try {
                    Logger.info("notific", "从通知栏启动应用程序。。。");
                    // getLaunchIntentForPackage returns null when the package has no launcher
                    // activity; then setFlags throws and the catch shows the not_installed toast.
                    Intent intent = mContext.getPackageManager().
                            getLaunchIntentForPackage(AppMain.getApp().getPackageName());
                    // NEW_TASK is needed because mContext may not be an Activity;
                    // RESET_TASK_IF_NEEDED lets the launch reset an existing task from a clean
                    // entry point.
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);
                    // where = 15 and the notification fields travel to the launch activity;
                    // mCurTag follows the same homeFucType() mapping as showMainTab.
                    intent.putExtra("where", 15);
                    if (ConfigUtil.instance().homeFucType() != 0)
                        intent.putExtra("mCurTag", "home");
                    else
                        intent.putExtra("mCurTag", "quote");
                    intent.putExtra("title", title);
                    intent.putExtra("mDataId", dataid);
                    intent.putExtra("type", contenttype2);
                    intent.putExtra("language", language);
                    mContext.startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(mContext, AppMain.getAppString(R.string.not_installed),
                            Toast.LENGTH_LONG).show();
                }
            }
        } catch (Throwable t) {

        }
    }

    public static void showWebPageActivityAddTitle(Activity activity,
                                                   ItemDetail mItem, String mTitle) {
        Intent intent = new Intent(activity, WebPageActivity.class);

        // Unlike showWebPageActivity, a caller-given mTitle is shown and no left_title is set.
        intent.putExtra("mTitle", mTitle);
        intent.putExtra("mItem", mItem);
        intent.putExtra("isShowTitle", true);
        activity.startActivityForResult(intent, 1);
    }

    public static void gotoNewListActivity(String msgTypeCode, String typeName, BaseActivity activity) {
        Intent intent = new Intent(activity, NewListActivity.class);
        intent.putExtra("typeCode", msgTypeCode);
        intent.putExtra("typeName", typeName);
        // The arguments are code, name, activity, in that order; the list returns request code 100
        // to the caller.
        activity.startActivityForResult(intent, 100);
    }

    public static void gotoPushManagerActivity(Activity activity) {
        Intent intent = new Intent(activity, PushManagerActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoKycActivity(Activity activity) {
        Intent intent = new Intent(activity, KycActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoKycActivity(Activity activity, int type) {
        Intent intent = new Intent(activity, KycActivity.class);
        // The type is stored under the "kyc_param" key; the overload above starts the same screen
        // without it.
        intent.putExtra(KYC_PARAM, type);
        activity.startActivity(intent);
    }

    /**
     * Private key, used only by the two-argument gotoKycActivity.
     */
    private static final String KYC_PARAM = "kyc_param";

    public static void ToForgetPwdActivity(Activity activity) {
        Intent intent = new Intent(activity, ForgetPwdActivity.class);
        activity.startActivity(intent);
    }

    public static void ToForgetPwd2Activity(Activity activity, String phone, String veri
            , String nameCode, String nameCN) {
        Intent intent = new Intent(activity, ForgetPwd2Activity.class);
        intent.putExtra("phone", phone);
        // The code the caller passes as veri is stored under the key "veriCode".
        intent.putExtra("veriCode", veri);
        intent.putExtra("nameCode", nameCode);
        intent.putExtra("nameCN", nameCN);
        activity.startActivity(intent);
    }

    public static void ToForgetSuccessActivity(Activity activity, String nameCode
            , String nameCN, String phone, String pwd) {
        // The parameter order here (nameCode, nameCN, phone, pwd) differs from
        // ToForgetPwd2Activity's (phone, veri, nameCode, nameCN); extras are matched by key, not
        // by position.
        Intent intent = new Intent(activity, ForgetSuccessActivity.class);
        intent.putExtra("nameCN", nameCN);
        intent.putExtra("nameCode", nameCode);
        intent.putExtra("phone", phone);
        intent.putExtra("pwd", pwd);
        activity.startActivity(intent);
    }

    public static void toPerfectResultAcitvity(Activity activity) {
        Intent intent = new Intent(activity, PerfectResultActivity.class);
        activity.startActivity(intent);
    }

    public static void toPerfectInfoActivity(Activity activity, String updateCustomerUuid) {
        Intent intent = new Intent(activity, PerfectInfoActivity.class);
        // updateCustomerUuid is passed through unchanged for the info screen to read.
        intent.putExtra("updateCustomerUuid", updateCustomerUuid);
        activity.startActivity(intent);
    }

    public static void SelectCountry(Activity activity, int type) {
        Intent intent = new Intent(activity, CountryActivity.class);
        intent.putExtra("type", type);
        // Request code 1, the same value the web page launches use; type tells the country list
        // which mode to show.
        activity.startActivityForResult(intent, 1);
    }

    public static void toHistoryActivity(Activity activity, int type, boolean isDemoPages) {
        Intent intent = new Intent(activity, HistoryActivity.class);
        intent.putExtra("type", type);
        // IS_DEMO_PAGES lets HistoryActivity show demo or real history.
        intent.putExtra("IS_DEMO_PAGES", isDemoPages);
        activity.startActivity(intent);
    }

    public static void gotoCoinSellActivity(Activity activity) {
        Intent intent = new Intent(activity, CoinSellActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoDepositCoinActivity(Activity activity) {
        Intent intent = new Intent(activity, DepositCoinActivity.class);
        activity.startActivity(intent);
    }

    public static void gotoOTCPurchaseActivity(Activity activity) {
        Intent intent = new Intent(activity, OTCPurchaseActivity.class);
        activity.startActivity(intent);
    }

    public static void gotOTCConfirmCarryCoinActivity(FragmentActivity activity, OTCParam param) {
        Intent intent = new Intent(activity, OTCConfirmCarryCoinActivity.class);
        // OTCParam is put as an extra object, so the confirm screen reads it under "OTCParam".
        intent.putExtra("OTCParam", param);
        activity.startActivity(intent);
    }

    public static void gotoZxingScanningActivity(BaseActivity activity, String tag) {

        // Any previous requester on the activity is replaced with a new one before CAMERA is
        // requested with request code 1, and activity holds it from then on.
        activity.permissionRequester = new PermissionRequester();
        activity.permissionRequester.requestPermission(activity, Manifest.permission.CAMERA, 1, new PermissionRequester.PermissionCallback() {
            @Override
            public void onGranted() {
                // The scanner starts only from the granted callback, carrying tag so the scanner
                // knows which caller asked.
                Intent intent = new Intent(activity, ZxingScanningActivity.class);
                intent.putExtra("tag", tag);
                activity.startActivity(intent);
            }

            @Override
            public void onRefused() {

            }
        });

    }

    public static void gotoAddCoinAddress(FragmentActivity activity) {
        Intent intent = new Intent(activity, CoinAddressManagerActivity.class);
        activity.startActivity(intent);
    }


    public static void gotoOnKeyPositionActivity(BaseActivity activity, String prefixPrdName, int codeId, int dir, boolean isDemoPages) {
        Intent intent = new Intent(activity, OnKeyPositionActivity.class);
        intent.putExtra("codeId", codeId);
        intent.putExtra("dir", dir);
        intent.putExtra("prefixPrdName", prefixPrdName);
        intent.putExtra("isDemoPages", isDemoPages);
        // Request code 102 is shared with gotoOnKeyCloseActivity.
        activity.startActivityForResult(intent, 102);
    }

    public static void gotoOnKeyCloseActivity(BaseActivity activity, String openPrice, String prefixPrdName, int codeId, int dir, boolean isDemoPages) {
        Intent intent = new Intent(activity, OnKeyCloseActivity.class);
        intent.putExtra("codeId", codeId);
        intent.putExtra("dir", dir);
        intent.putExtra("isDemoPages", isDemoPages);
        intent.putExtra("prefixPrdName", prefixPrdName);
        intent.putExtra("openPrice", openPrice);
        activity.startActivityForResult(intent, 102);
        // The caller is finished right after the close screen starts, so the close screen replaces
        // it.
        activity.finish();
    }

    public static void toSearchNews(Context activity) {
        // QuoteSearchPopWindow is started as an activity through the given Context, with no
        // extras.
        Intent intent = new Intent(activity, QuoteSearchPopWindow.class);
        activity.startActivity(intent);
    }
}
