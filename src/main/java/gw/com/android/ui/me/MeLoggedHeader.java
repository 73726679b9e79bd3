/*
 * Builds the header shown on the "me" screen for the logged-in layout. It reuses a view that
 * preloadHeaderView cached in SessionStore under this class's simple name, or inflates a new one.
 * The constructor runs createHeaderView, bindViews and bindClickListeners in that order, and the
 * later steps depend on the fields the earlier ones fill. refreshTexts applies text looked up by
 * key through GTConfig, while refreshWithdrawButton switches the deposit and withdraw buttons by
 * login state and language. Each of the three action buttons guards against rapid repeat taps,
 * then opens its screen or, when logged out, the login screen with a request code.
 */
package gw.com.android.ui.me;

import android.view.View;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.kyc.KycApi;

import www.com.library.app.SessionStore;
import www.com.library.util.UiUtils;

public class MeLoggedHeader {
    MeFragment fragment;

    View headerView;
    public TextView amountText;
    public TextView useMarginValue;
    public TextView positionMarginValue;
    public AssetsView assetsView;
    public TextView withdrawText;
    public TextView rechargeText;
    public TextView unLoginText;
    public TextView myAssetsText;

    public TextView useMarginTitle;
    public TextView positionMarginTitle;
    public TextView profitTitle;
    public TextView deposit2Text;
    public TextView deposit3Text;
    public TextView withdraw2Text;

    public MeLoggedHeader(MeFragment fragment) {
        this.fragment = fragment;
        if (headerView == null) {
            // headerView is still null on first construction, so this always obtains the view from
            // the cache or by inflating.
            headerView = createHeaderView();
        }
        bindViews(headerView);
        bindClickListeners();
    }

    /***
     * 如果没有缓存则创建
     * @return
     */
    private View createHeaderView() {
        View view;
        // Uses the view cached under the class's simple name when present; otherwise it inflates
        // the same layout with the application context and no parent.
        Object cache = SessionStore.popObject(MeLoggedHeader.class.getSimpleName());
        if (cache != null) {
            view = (View) cache;
        } else {
            view = View.inflate(AppMain.getApp(), R.layout.fragment_main_me_head_logined4, null);
        }
        return view;
    }

    /***
     * 预加载
     */
    public static void preloadHeaderView() {
        // Inflates only when nothing is stored under the key, so repeated preload calls keep a
        // single cached view.
        if (SessionStore.getObject(MeLoggedHeader.class.getSimpleName()) == null) {
            View view = View.inflate(AppMain.getApp(), R.layout.fragment_main_me_head_logined4, null);
            SessionStore.putObject(MeLoggedHeader.class.getSimpleName(), view);
        }
    }

    /**
     * withdrawText, rechargeText and unLoginText are not assigned here, so they stay null unless
     * set elsewhere; refreshTexts checks those for null.
     */
    private void bindViews(View headerView) {
        assetsView = headerView.findViewById(R.id.assetsView);
        amountText = headerView.findViewById(R.id.tv_me_head_amount);
        useMarginValue = headerView.findViewById(R.id.user_info_use_margin_value);
        positionMarginValue = headerView.findViewById(R.id.tv_me_position_margin_value);
        myAssetsText = headerView.findViewById(R.id.tv_me_property_account_all);

        profitTitle = headerView.findViewById(R.id.user_info_profit_title);
        useMarginTitle = headerView.findViewById(R.id.user_info_use_margin_title);
        positionMarginTitle = headerView.findViewById(R.id.tv_me_position_margin);

        deposit2Text = headerView.findViewById(R.id.tv_me_main_deposit2);
        deposit3Text = headerView.findViewById(R.id.tv_me_main_deposit3);
        withdraw2Text = headerView.findViewById(R.id.tv_me_main_withdraw2);

        // Taps on the amount go to the fragment, which acts as the click listener.
        amountText.setOnClickListener(fragment);
    }

    public void refreshTexts() {
        if (unLoginText != null) {
            unLoginText.setText(GTConfig.instance().getMultiRes("un_login"));
        }
        if (myAssetsText != null) {
            myAssetsText.setText(GTConfig.instance().getMultiRes("system_my_assets"));
        }
        if (rechargeText != null) {
            rechargeText.setText(GTConfig.instance().getMultiRes("recharge"));
        }
        if (withdrawText != null) {
            withdrawText.setText(GTConfig.instance().getMultiRes("tixian"));
        }

        // These title and button fields are used without null checks, so they rely on bindViews
        // having found these ids in the layout.
        profitTitle.setText(GTConfig.instance().getMultiRes("user_info_profit"));
        useMarginTitle.setText(GTConfig.instance().getMultiRes("order_title_margin_balance_new"));
        positionMarginTitle.setText(GTConfig.instance().getMultiRes("position_margin"));

        profitTitle.setText(GTConfig.instance().getMultiRes("user_info_profit"));
        useMarginTitle.setText(GTConfig.instance().getMultiRes("order_title_margin_balance_new"));
        positionMarginTitle.setText(GTConfig.instance().getMultiRes("position_margin"));
        deposit2Text.setText(GTConfig.instance().getMultiRes("recharge2"));
        deposit3Text.setText(GTConfig.instance().getMultiRes("buying_coins"));
        withdraw2Text.setText(GTConfig.instance().getMultiRes("tixian"));
    }

    public void bindClickListeners() {
        if (headerView == null) {
            return;
        }
        if (headerView == null) {
            return;
        }
        // These locals look up the same ids that bindViews stored in fields of the same name.
        TextView deposit2Text = headerView.findViewById(R.id.tv_me_main_deposit2);
        deposit2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // The fast-click check comes before anything else, so a quick second tap does
                // nothing.
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.isLoggedIn()) {
                    ActivityManager.gotoDepositCoinActivity(fragment.getActivity());
                } else {
                    // When logged out, opens login with request code 205; the other two buttons
                    // use 206 and 207 so their results can be told apart.
                    ActivityManager.toLoginResult(fragment.getActivity(), 205, 2);
                }
            }
        });
        TextView deposit3Text = headerView.findViewById(R.id.tv_me_main_deposit3);
        deposit3Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.isLoggedIn()) {
                    ActivityManager.gotoOTCPurchaseActivity(fragment.getActivity());
                } else {
                    ActivityManager.toLoginResult(fragment.getActivity(), 206, 2);
                }
            }
        });
        TextView withdraw2Text = headerView.findViewById(R.id.tv_me_main_withdraw2);
        withdraw2Text.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (UiUtils.isFastClick()) {
                    return;
                }
                if (AppUtils.isLoggedIn()) {
                    ActivityManager.gotoCoinSellActivity(fragment.getActivity());
                } else {
                    ActivityManager.toLoginResult(fragment.getActivity(), 207, 2);
                }
            }
        });
    }

    /**
     * There are three cases: logged in and not Chinese hides the deposit3 button and shows the
     * otc_pick_coin label; logged in and Chinese, or logged out, shows deposit3 and the tixian
     * label. It uses R.string resources rather than getMultiRes.
     */
    public void refreshWithdrawButton() {
        //不是中文版的时候
        TextView withdraw2Text = headerView.findViewById(R.id.tv_me_main_withdraw2);
        if (AppUtils.isLoggedIn()) {
            if (!KycApi.isChineseLang()) {
                headerView.findViewById(R.id.tv_me_main_deposit3).setVisibility(View.GONE);
                withdraw2Text.setText(R.string.otc_pick_coin);
            } else {
                headerView.findViewById(R.id.tv_me_main_deposit3).setVisibility(View.VISIBLE);
                withdraw2Text.setText(R.string.tixian);
            }
        } else {
            headerView.findViewById(R.id.tv_me_main_deposit3).setVisibility(View.VISIBLE);
            withdraw2Text.setText(R.string.tixian);
        }
    }
}
