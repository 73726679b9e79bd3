/*
 * Shows a summary of the current trading account from DataManager's account record in an inflated
 * layout. The values are equity, available margin, a margin-level image, profit, balance, occupied
 * money and force level. requestRefresh posts a message to a main-looper handler, which runs
 * updateData, so callers on other threads still end up changing views on the UI thread. updateData
 * fills each value from the record, or puts "--" when the record is missing, not valid, or
 * positions have not loaded. Tapping one of six cells opens a CommonSwitchDialog with a type from
 * 4 to 9, and tapping the arrow shows or hides the second row.
 */
package gw.com.android.ui.positions;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.ViewVisibilityUtils;
import gw.com.android.ui.dialog.CommonSwitchDialog;

import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;
import www.com.library.util.UiUtils;

public class AccountInfoView extends RelativeLayout implements View.OnClickListener {
    private Context context;
    TextView equityView;
    TextView availMarginView;
    ImageView marginLevelRatioView;
    TextView profitView;
    TextView balanceView;
    TextView lockMoneyView;
    TextView stopLossRatioView;
    LinearLayout row2Layout;
    ImageButton arrowButton;
    LinearLayout topLeftLayout;
    RelativeLayout topMiddleLayout;
    LinearLayout topRightLayout;
    RelativeLayout hindMiddleLayout;
    LinearLayout hindRightLayout;
    /**
     * Whether row 2 is currently shown; starts false and is flipped only by the default branch of
     * onClick, always together with toggleDetail.
     */
    private boolean expanded = false;

    public AccountInfoView(Context context) {
        super(context);
        initViews(context);
    }



    public AccountInfoView(Context context, AttributeSet attrs) {

        super(context, attrs);
        initViews(context);
    }

    public AccountInfoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        initViews(context);
    }

    private boolean titlesInitialized = false;

    /**
     * Shared by all three constructors, so every way of creating the view ends with the same
     * lookups and the first refresh.
     */
    private void initViews(Context context) {
        this.context = context;
        // In the layout editor nothing is inflated and every view field stays null, so the
        // listeners and refresh below are skipped there too.
        if (!isInEditMode()) {
            layoutInflater = LayoutInflater.from(context);
            // Inflating with attachToRoot true adds the layout as children of this view and
            // returns this view, so rootView lookups search the inflated children.
            rootView = layoutInflater.inflate(R.layout.position_account_info_view, this, true);

            equityView = (TextView) rootView.findViewById(R.id.equity_value);
            availMarginView = (TextView) rootView.findViewById(R.id.avail_margin_value);
            marginLevelRatioView = (ImageView) rootView.findViewById(R.id.margin_level_ratio_value);
            profitView = (TextView) rootView.findViewById(R.id.profit_value);
            balanceView = (TextView) rootView.findViewById(R.id.balance_value);
            lockMoneyView = (TextView) rootView.findViewById(R.id.lock_money_vlaue);
            stopLossRatioView = (TextView) rootView.findViewById(R.id.stop_loss_ratio_value);
            LinearLayout row1Layout = (LinearLayout) rootView.findViewById(R.id.ll_row1);
            row2Layout = (LinearLayout) rootView.findViewById(R.id.ll_row2);
            LinearLayout row3Layout = (LinearLayout) rootView.findViewById(R.id.ll_row3);
            arrowButton = (ImageButton) rootView.findViewById(R.id.mArrow);

            topLeftLayout = (LinearLayout) rootView.findViewById(R.id.ll_posiiton_top_left);
            topMiddleLayout = (RelativeLayout) rootView.findViewById(R.id.ll_posiiton_top_middle);
            topRightLayout = (LinearLayout) rootView.findViewById(R.id.ll_posiiton_top_right);
            LinearLayout hindLeftLayout = (LinearLayout) rootView.findViewById(R.id.ll_posiiton_hind_left);
            hindMiddleLayout = (RelativeLayout) rootView.findViewById(R.id.ll_posiiton_hind_middle);
            hindRightLayout = (LinearLayout) rootView.findViewById(R.id.ll_posiiton_hind_right);


            //init static
            equityTitle = (TextView) rootView.findViewById(R.id.tv_jingzhi_title);
            stopOutTitle = (TextView) rootView.findViewById(R.id.tv_stopout_title);
            outLevelTitle = (TextView) rootView.findViewById(R.id.tv_outlevel_title);
            profitTitle = (TextView) rootView.findViewById(R.id.tv_profit_title);
            marginTitle = (TextView) rootView.findViewById(R.id.tv_margin_title);
            freeMarginTitle = (TextView) rootView.findViewById(R.id.tv_free_margin_title);

            // Titles are taken from GTConfig.getMultiRes by key name, so they replace whatever
            // text the layout itself holds.
            if (!titlesInitialized) {

                equityTitle.setText(GTConfig.instance().getMultiRes("user_info_equity"));
                stopOutTitle.setText(GTConfig.instance().getMultiRes("user_info_stop_loss_ratio"));
                outLevelTitle.setText(GTConfig.instance().getMultiRes("user_info_margin_level_ratio"));
                profitTitle.setText(GTConfig.instance().getMultiRes("user_info_profit"));
                marginTitle.setText(GTConfig.instance().getMultiRes("user_info_lock_money"));
                freeMarginTitle.setText(GTConfig.instance().getMultiRes("user_info_avail_margin"));
                titlesInitialized = true;
            }

            // The arrow and all six cells get this listener, so the arrow is the only
            // registered view that reaches the default branch of onClick.
            arrowButton.setOnClickListener(this);

            topLeftLayout.setOnClickListener(this);
            topMiddleLayout.setOnClickListener(this);
            topRightLayout.setOnClickListener(this);
            hindLeftLayout.setOnClickListener(this);
            hindMiddleLayout.setOnClickListener(this);
            hindRightLayout.setOnClickListener(this);

            // Runs after every lookup so updateData finds all views set. The handler field already
            // exists here because instance field initializers run before the constructor body
            // reaches initViews.
            requestRefresh();
        }
    }

    /**
     * Posts a what=1 message instead of calling updateData directly, so the update runs later on
     * the main thread whatever thread called this. Each call queues its own update.
     */
    public void requestRefresh() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private LayoutInflater layoutInflater;
    private View rootView;


    private TextView equityTitle;
    private TextView stopOutTitle;
    private TextView outLevelTitle;
    private TextView profitTitle;
    private TextView marginTitle;
    private TextView freeMarginTitle;

    /**
     * Re-read from DataManager on every updateData, so it only mirrors the shared record and holds
     * no state of its own between refreshes.
     */
    private ItemDetail accountInfo;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateData();
            }
        }
    };

    /**
     * Picks one of three fallbacks. With no record, all seven values show "--" and the lowest
     * level image. With a record but invalid detail data, balance, occupied money and force level
     * show "--", and the second block also fails, so equity, available margin, level and profit
     * reset too.
     */
    public void updateData() {
        accountInfo = DataManager.instance().mAccount;

        // With no record, the profit and equity colors are left as they were; only the texts and
        // image are reset.
        if (null == accountInfo) {

            balanceView.setText("--");
            availMarginView.setText("--");
            marginLevelRatioView.setImageResource(R.mipmap.position_level_0);
            profitView.setText("--");
            lockMoneyView.setText("--");
            equityView.setText("--");
            stopLossRatioView.setText("--");

        } else {
            // isValidDetailData is checked again in the second block, so an invalid record also
            // resets the other four values there.
            if (!accountInfo.isValidDetailData()) {
                Logger.info("!mAccountInfo.isValidDetailData()");

                balanceView.setText("--");

                lockMoneyView.setText("--");

                stopLossRatioView.setText("--");
            } else {
                if (null == accountInfo) {
                    return;
                }

                // While the root is hidden the method returns before both blocks, so every view
                // keeps its previous value until a refresh runs while it is visible.
                if (!ViewVisibilityUtils.isViewVisible(rootView)) {
                    return;
                }

                Logger.info("dev","mAccountInfo.isValidDetailData()="+ GTConfig.instance().mCurLoginPhone+"---"+accountInfo.getString("Balance"));
                balanceView.setText(AppUtils.normalizePrice(accountInfo.getString("Balance")));

                // Account type 0 never shows occupied money and shows "--" instead; any other type
                // shows the formatted Occupy value.
                int _type = GTConfig.instance().getAccountType();
                if (_type == 0) {
                    lockMoneyView.setText("--");
                } else {
                    lockMoneyView.setText(AppUtils.normalizePrice(accountInfo.getString("Occupy")));
                }
                stopLossRatioView.setText(AppUtils.normalizePrice(accountInfo.getString("ForceLevel")));
            }

            // Equity, available margin, level and profit also need DataManager's "positionType"
            // load state; until it is true they show "--" even for a valid record.
            if (accountInfo.isValidDetailData() && DataManager.instance().getLoadDataState("positionType")) {
                equityView.setText(AppUtils.normalizePrice(accountInfo.getString("Networth")));
                availMarginView.setText(AppUtils.normalizePrice(accountInfo.getString("Available")));
                setMarginLevelView(accountInfo.getString("MarginLevel"));
                profitView.setText(AppUtils.normalizePrice(accountInfo.getString("Profit")));
                // ProfitState 0 uses the neutral theme color. Any other state is passed to
                // applyPriceColor, which chooses the color from that state.
                if (accountInfo.getInt("ProfitState") == 0) {
                    profitView.setTextColor(ThemeColors.getInstance().themeColorB);
                } else {
                    ThemeColors.getInstance().applyPriceColor(profitView, accountInfo.getInt("ProfitState"));
                }

                // Only NetworthState -1 turns equity to the down color; every other state,
                // including 1, uses the neutral theme color.
                if (accountInfo.getInt("NetworthState") == -1) {
                    equityView.setTextColor(ThemeColors.getInstance().downChartColor);
                } else {
                    equityView.setTextColor(ThemeColors.getInstance().themeColorB);
                }
            } else {

                equityView.setText("--");
                availMarginView.setText("--");
                marginLevelRatioView.setImageResource(R.mipmap.position_level_0);
                profitView.setText("--");
            }
        }
    }

    /**
     * Strips "%" and maps the number to five images by lower bounds of 100, 80, 60 and 30. For
     * example "85.5%" parses to 85.5, fails >=100, passes >=80 and shows level 3; "29.9" shows
     * level 0.
     */
    private void setMarginLevelView(String string) {
        double doubleData = NumberUtils.parseDouble(string.replace("%", ""));
        if (doubleData >= 100) {
            marginLevelRatioView.setImageResource(R.mipmap.position_level_4);
        } else if (doubleData >= 80) {
            marginLevelRatioView.setImageResource(R.mipmap.position_level_3);
        } else if (doubleData >= 60) {
            marginLevelRatioView.setImageResource(R.mipmap.position_level_2);
        } else if (doubleData >= 30) {
            marginLevelRatioView.setImageResource(R.mipmap.position_level_1);
        } else {
            marginLevelRatioView.setImageResource(R.mipmap.position_level_0);
        }
    }

    /**
     * scaleY -1 mirrors the arrow vertically so it points the other way while row 2 is open, and 1
     * restores it.
     */
    private void toggleDetail(boolean isShow) {
        if (isShow) {
            row2Layout.setVisibility(View.VISIBLE);
            arrowButton.setScaleY(-1F);
        } else {
            row2Layout.setVisibility(View.GONE);
            arrowButton.setScaleY(1F);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Analytics record the tap before the fast-click guard, so even dropped repeat taps are
        // tracked.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        // Rapid repeat taps return here, before any dialog opens or the row toggles.
        if (UiUtils.isFastClick()) {
            return;
        }
        switch (view.getId()) {
            case R.id.ll_posiiton_top_left:
                showSwitchDialog(4);
                break;
            case R.id.ll_posiiton_top_middle:
                showSwitchDialog(5);
                break;
            case R.id.ll_posiiton_top_right:
                showSwitchDialog(6);
                break;

            case R.id.ll_posiiton_hind_left:
                showSwitchDialog(7);
                break;
            case R.id.ll_posiiton_hind_middle:
                showSwitchDialog(8);
                break;
            case R.id.ll_posiiton_hind_right:
                showSwitchDialog(9);
                break;
            // Only the arrow gets here, since the six cells each have their own case; each arrow
            // tap flips both the row and the expanded flag.
            default:
                if (expanded) {
                    toggleDetail(false);
                    expanded = false;
                } else {
                    toggleDetail(true);
                    expanded = true;
                }
                break;
        }
    }
    /**
     * Holds at most one dialog; it is null whenever no dialog is showing, once the dismiss
     * listener has run.
     */
    CommonSwitchDialog switchDialog;


    /**
     * type is used only when the dialog is built. If a dialog already exists, a second tap with
     * another type shows the same dialog again, and the new type takes effect only after a dismiss
     * has cleared the field.
     */
    public void showSwitchDialog(int type) {
        if (switchDialog == null) {
            switchDialog = new gw.com.android.ui.dialog.CommonSwitchDialog(context, type, "",
                    new CommonSwitchDialog.SwitchActionListener() {
                        @Override
                        public void onPositive(boolean isboolean) {

                        }

                        @Override
                        public void onNegative(boolean isboolean) {
                            // dismiss fires the dismiss listener set below, which clears
                            // switchDialog so the next tap builds a fresh dialog.
                            switchDialog.dismiss();
                        }
                    });
        }
        switchDialog.show();
        // Set again on every show and replaces the previous listener. Its job is to drop the
        // reference once the dialog closes by any path, such as back press or the negative action.
        switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                // The null check keeps a second dismiss callback from acting after the field has
                // already been cleared.
                if (switchDialog != null) {
                    switchDialog.dismiss();
                    switchDialog = null;
                }
            }
        });
    }


}
