/*
 * Shows a home-page guide card for the next account-opening step and sends a tap on it to the
 * matching screen. refreshStatus takes a step code of 1, 2 or 3. It highlights one of three step
 * labels, sets the card's step number, background and texts, and installs a click listener that
 * captures that code. On a tap, steps 1 and 2 first check the account type: type 2 starts an
 * account switch whose result comes back to OpenAccountCallback, and other types open the KYC or
 * deposit screen. Step 3 picks the first symbol's first leverage and opens an order screen, or
 * shows an error dialog if none is found.
 */
package gw.com.android.ui.home;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.advertise.RequestCallback;
import app.advertise.SwitchAccountPresenter;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.GTSDataManager;
import gw.com.android.model.GTSSymbol;
import gw.com.android.ui.dialog.MessageDialog;

import app.pagedata.ItemDetail;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.view.LoadingDialog;

public class HomeOpenAccountGuide extends RelativeLayout {

    private String logTag = HomeOpenAccountGuide.class.getSimpleName();
    /**
     * Used for resources and cast to Activity in the click paths, so this view must be created
     * with an Activity context or those casts throw ClassCastException.
     */
    private Context context;

    public HomeOpenAccountGuide(Context context) {
        super(context);
        this.context = context;
    }
    public HomeOpenAccountGuide(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }
    public HomeOpenAccountGuide(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
    }

    /**
     * These stay null until onFinishInflate binds them, so refreshStatus must not run before
     * inflation finishes.
     */
    TextView editInfoText;
    TextView joinText;
    TextView statusTitleText;
    TextView statusHintText;
    TextView tradeText;
    TextView statusOneText;
    LinearLayout statusLayout;

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        editInfoText = (TextView) findViewById(R.id.tv_main_edit_info);
        joinText = (TextView) findViewById(R.id.tv_main_join);
        statusTitleText = (TextView) findViewById(R.id.ll_mian_status_title);
        statusHintText = (TextView) findViewById(R.id.ll_mian_status_title_hint);
        tradeText = (TextView) findViewById(R.id.tv_main_trade);

        statusOneText = (TextView) findViewById(R.id.tv_main_status_one);

        statusLayout = (LinearLayout) findViewById(R.id.ll_mian_status);
    }

    /**
     * Target of the step 3 order screen, cleared on every step 3 tap before the lookup.
     */
    ItemDetail leverDetail = null;
    /**
     * A single callback instance is shared by every SwitchAccountPresenter this view creates.
     */
    OpenAccountCallback callback = new OpenAccountCallback();

    /**
     * 刷新数据状态
     */
    public void refreshStatus(final int status, String title, String content){

        // All three labels are reset to grey first so that only the current step stays highlighted
        // across repeated refreshes; a status outside 1 to 3 leaves all grey and the texts
        // unchanged.
        editInfoText.setTextColor(getResources().getColor(R.color.color_999999));
        joinText.setTextColor(getResources().getColor(R.color.color_999999));
        tradeText.setTextColor(getResources().getColor(R.color.color_999999));

        switch (status){
            case 1:
                // The number shown is the status plus one, e.g. status 2 shows "3".
                statusOneText.setText("2");
                statusLayout.setBackgroundResource(R.mipmap.shimingrenzheng_index);
                editInfoText.setTextColor(getResources().getColor(R.color.color_e));
                statusTitleText.setText(context.getResources().getString(R.string.open_account));
                statusHintText.setText(context.getResources().getString(R.string.open_account_hint));
                break;
            case 2:
                statusOneText.setText("3");
                statusLayout.setBackgroundResource(R.mipmap.cunkuan);
                joinText.setTextColor(getResources().getColor(R.color.color_e));
                statusTitleText.setText(context.getResources().getString(R.string.open_account_activity));
                statusHintText.setText(context.getResources().getString(R.string.open_account_activity_hint));
                break;

            case 3:
                statusOneText.setText("4");
                statusLayout.setBackgroundResource(R.mipmap.jiaoyi);
                tradeText.setTextColor(getResources().getColor(R.color.color_e));
                // Only step 3 shows the caller's title and content; steps 1 and 2 ignore them and
                // use fixed string resources.
                statusTitleText.setText(""+title);
                statusHintText.setText(""+content);
                break;
        }
        Logger.info(logTag, "refresh===="+status);
        // Each refresh replaces the listener, and the new one acts on the status captured here
        // rather than on any later value.
        statusLayout.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

                // A new ConfigSettingDeal is built on every tap; gotoKyc reads this field, so it
                // depends on this assignment happening first.
                configSettingDeal = new ConfigSettingDeal();
                depositItem = configSettingDeal.getItemValue("deposit");
                Logger.info(logTag, "status===="+status);

                switch (status){
                    case 1:
                        //完善资料
                        Logger.info(logTag, "完善资料");
                        // Account type 2 takes the switch-account path instead of opening KYC;
                        // with no network the tap does nothing.
                        if(GTConfig.instance().getAccountType() == 2){
                            if(!NetworkUtils.isActivityNetworkAvailable()){
                                return;
                            }
                            // The outcome of switchAccount arrives asynchronously in callback, not
                            // here.
                            SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter((Activity) context, callback, 3);
                            mSwitchPresenter.switchAccount(1, "from_need_login");
                        }else{
                            gotoKyc((Activity) context);
                        }
                        break;
                    case 2:
                        //存款
                        if(GTConfig.instance().getAccountType() == 2){
                            if(!NetworkUtils.isActivityNetworkAvailable()){
                                return;
                            }
                            SwitchAccountPresenter mSwitchPresenter = new SwitchAccountPresenter((Activity) context, callback, 3);
                            mSwitchPresenter.switchAccount(1, "from_need_login");
                        }else{
                            gotoDepositCoin((Activity)context);
                        }

                        break;
                    case 3:
                        //交易
                        loadSymbolLeverage();
                        leverDetail = null;
                        if(symbol != null && selectedLeverage != null) {
                            leverDetail = symbol.getLeverToDataItemDetail(selectedLeverage);
                        }
                        if(leverDetail != null) {
                            ActivityManager.showOrderActivity((Activity) context, leverDetail, 1, 2);
                        }else{
                            // The dialog has an empty title, and its message is the entry stored
                            // under key "1021" in the error config.
                            MessageDialog dialog = MessageDialog.createWithTitleAndContent((Activity) context, "", ConfigUtil.instance().getErrorConfigObject().optString("1021"));
                            dialog.show();
                        }
                        break;
                }

            }
        });

    }

    // symbol, leverage
    private ConfigSettingDeal configSettingDeal;
    private GTSSymbol symbol;
    ItemDetail depositItem ;
    private String[] leverages;
    private String selectedLeverage;

    /**
     * Takes the data manager's first symbol and its first leverage. With no symbol it returns
     * early, and with an empty or null leverage list selectedLeverage is left as it was.
     */
    void loadSymbolLeverage(){
        symbol = GTSDataManager.instance().firstSymbol();

        if(symbol == null){
            return;
        }

        leverages = symbol.getLeverags();
        if(leverages != null && leverages.length > 0){
            selectedLeverage = leverages[0];
        }
    }

    // 存款
    private void gotoDepositCoin(Activity activity){
        ActivityManager.gotoDepositCoinActivity(activity);
    }

    private void gotoKyc(Activity activity){

        // configSettingDeal is only assigned in the click handler, so calling this before any tap
        // would throw NullPointerException.
        configSettingDeal.getItemValue("myInfo");
        ActivityManager.gotoKycActivity(activity);
    }



    /**
     * Receives the account switch result. Both paths hide the loading dialog. On failure the local
     * login is reset to account type 0 with an empty phone and name, and the login result screen
     * opens.
     */
    class OpenAccountCallback implements RequestCallback {
        @Override
        public void onRequestSuc(Object object) {
            LoadingDialog.hideLoading();
            Logger.info(logTag, "onRequestSuc");

        }

        @Override
        public void onRequestFail(int if_notif) {
            LoadingDialog.hideLoading();
            GTConfig.instance().setAccountType(0);
            GTConfig.instance().mCurLoginPhone = "";
            GTConfig.instance().mCurName = "";
            ActivityManager.toLoginResult((Activity)context, 202, 2);
            Logger.info(logTag, "onRequestFail");
        }
    }
}
