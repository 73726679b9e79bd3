/*
 * Builds the header for the logged-out "me" screen, using the same SessionStore cache-or-inflate
 * pattern under this class's simple name. The constructor gets the view and then binds it. Taps on
 * the login area go to the fragment, and refreshTexts sets the button and title text by key
 * through GTConfig.
 */
package gw.com.android.ui.me;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;

import www.com.library.app.SessionStore;

public class MeLoginHeader {
    MeFragment fragment;

    public View headerView;
    private TextView loginButtonText;
    private TextView assetsText;
    private TextView profitTitle;
    private TextView useMarginTitle;
    private TextView positionMarginTitle;
    private RelativeLayout loginLayout;

    public MeLoginHeader(MeFragment fragment) {
        this.fragment = fragment;
        if (headerView == null) {
            headerView = createHeaderView();
        }
        bindViews(headerView);
    }

    /***
     * 如果没有缓存则创建
     * @return
     */
    private View createHeaderView() {
        View view;
        // Reuses the view preloadHeaderView cached under this class's simple name when present,
        // otherwise inflates the logged-out layout.
        Object cache = SessionStore.popObject(MeLoginHeader.class.getSimpleName());
        if (cache != null) {
            view = (View) cache;
        } else {
            view = View.inflate(AppMain.getApp(), R.layout.fragment_main_me_head_unlogin_new, null);
        }
        return view;
    }

    /***
     * 预加载
     */
    public static void preloadHeaderView() {
        // Inflates and stores only when the key is empty, so at most one view is cached however
        // often this is called.
        if (SessionStore.getObject(MeLoginHeader.class.getSimpleName()) == null) {
            View view = View.inflate(AppMain.getApp(), R.layout.fragment_main_me_head_unlogin_new, null);
            SessionStore.putObject(MeLoginHeader.class.getSimpleName(), view);
        }
    }

    private void bindViews(View headerView) {
        loginLayout = headerView.findViewById(R.id.rl_me_main_login);
        loginButtonText = headerView.findViewById(R.id.tv_login_btn_title);
        // The fragment handles taps on the whole login row.
        loginLayout.setOnClickListener(fragment);
        assetsText = headerView.findViewById(R.id.tv_me_property_account_all);
        profitTitle = headerView.findViewById(R.id.user_info_profit_title);
        useMarginTitle = headerView.findViewById(R.id.user_info_use_margin_title);
        positionMarginTitle = headerView.findViewById(R.id.tv_me_position_margin);
    }

    public void refreshTexts() {
        // Only headerView is checked; the text fields are assumed to have been found by bindViews.
        if (headerView != null) {
            loginButtonText.setText(GTConfig.instance().getMultiRes("btn_login"));
            assetsText.setText(GTConfig.instance().getMultiRes("system_my_assets"));
            profitTitle.setText(GTConfig.instance().getMultiRes("user_info_profit"));
            useMarginTitle.setText(GTConfig.instance().getMultiRes("order_title_margin_balance_new"));
            positionMarginTitle.setText(GTConfig.instance().getMultiRes("position_margin"));
            loginButtonText.setText(GTConfig.instance().getMultiRes("btn_login"));

        }
    }
}
