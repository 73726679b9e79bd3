/*
 * Runs an OTC coin-purchase screen that two requests fill. The activity-settings request supplies
 * fixed amounts and bonus rules, kept in depositData. The deposit-info request supplies limits,
 * the USDT rate and payMap, kept in fields. refreshView builds the amount tiles and the payment
 * list only after both have arrived. Picking a tile or typing an amount flows through
 * updateAmountInfo to the discount panel and to refreshPayMethods, which lists the gateways whose
 * min/max bounds contain the amount and preselects the first. Paying checks the KYC state, may ask
 * for a bank, submits the deposit and posts the returned form into a lazily inflated WebView. The
 * WebView's URLs are scanned for a payment result, which is reported back before the data reloads.
 */
package gw.com.android.ui.coin.otc;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.kyc.AccountInfo;
import gw.com.android.net.beans.kyc.AmountBean;
import gw.com.android.net.beans.kyc.BankBean;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.coin.dialog.AccountLevelDialog;
import gw.com.android.ui.coin.dialog.BankSelectDialog;
import gw.com.android.ui.coin.dialog.TipsDialog;
import gw.com.android.ui.coin.view.ErrorCoinView;
import gw.com.android.ui.coin.view.NetErrorView;
import gw.com.android.ui.coin.view.PaySuccessView;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.kyc.format.AmountFormatUtil;
import gw.com.android.ui.views.WebProgress;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.util.RequestManager;
import www.com.library.util.ThreadPoolManager;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;

/**
 * OTC购币界面（入金）。
 * - 根据返回的fixedValueDepositList动态生成固定金额入金项
 * - 根据ruleList更新选中金额对应赠送金额
 * - 根据accountLevel更新选中金额所对应的账户层级信息
 * - 根据payMap生成支付方式，仅显示符合当前入金金额（minAmount/maxAmount）的支付方式
 */
public class OTCPurchaseActivity extends BaseActivity {

    @BindView(R.id.webviewViewStub)
    ViewStub webviewViewStub;
    /**
     * Null until ensureWebView inflates the stub; handleBackPress and the payment-result path both
     * check it before use.
     */
    LinearLayout webViewLayout;
    WebView webView;
    WebProgress progressBar;

    @BindView(R.id.netErrorView)
    NetErrorView netErrorView;
    
    @BindView(R.id.cnyAmountTxt)
    TextView cnyAmountTxt;//底部提示

    @BindView(R.id.depositRateUSDTTxt)
    TextView depositRateUSDTTxt;

    @BindView(R.id.amountNumberEdit)
    EditText amountNumberEdit;

    @BindView(R.id.cnyNumberTxt)
    TextView cnyNumberTxt;

    @BindView(R.id.payLinearLayout)
    LinearLayout payLinearLayout;

    @BindView(R.id.discountLayout)
    ViewGroup discountLayout;

    @BindView(R.id.progressButton)
    ProgressButton payProgressButton;

    @BindView(R.id.loadingLayout)
    ViewGroup loadingLayout;

    @BindView(R.id.paySuccessLayout)
    LinearLayout paySuccessLayout;

    @BindView(R.id.errorCoinView)
    ErrorCoinView errorCoinView;

    /**
     * Filled on a pool thread by loadBankList and read by onPayClick when a bank has to be chosen.
     */
    private ArrayList<BankBean> bankList;

    // 人工充值的金额
    ViewGroup[] amountLayouts = new ViewGroup[6];

    /**
     * Set only from a tile whose defaultValue is 1. refreshView passes it to refreshPayMethods, so
     * it stays 0 when no tile is marked default.
     */
    double selectedAmount;

    // 最大和最小充值额
    int mobiMaxAmount, mobiMinAmount;
    
    // 支付方式
    JSONArray payMap;

    // 记录选中的支付方式
    int selectedPayIndex;

    /*
     * 账户层级
     * ratebreaks：降低百分比
     * canBreak：是否可以降低层级
     * code：账户层级code
     * name：当前账户层级名
     * accountLevelCode：累计充值金额所在的账户层级
     * accountStatus：账户层级状态
     * isFirstDeposit：是否首充
     * minFirstDepositAmount：首充金额要大于该额度
     * currMinAmount：单笔的最小充值
     * currMaxAmount：单笔的最大充值
     */
    String accountLevelCode, accountStatus;
    /**
     * These limits come from requestDepositRule and stay 0 until it succeeds. A limit whose value
     * in the response is null keeps its previous value.
     */
    boolean isFirstDeposit;
    double minFirstDepositAmount, currMinAmount, currMaxAmount;

    // 选中的支付方式ID
    String selectedPayId;

    // 选中支付方式的paySwitchBankMap
    JSONObject selectedPaySwitchBankMap;

    // 存储活动设置（ruleList、fixedValueDepositList）
    JSONObject depositData;

    // 根据kyc判断是否是KYC0用户
    boolean isKycZero;

    /**
     * updateCnyAmount does nothing while this is 0, so the converted amount appears only after
     * deposit info arrives.
     */
    double usdtCnyRate = 0d;

    /**
     * Added to the entered amount when updateAmountInfo looks up the account level, so the level
     * reflects cumulative deposits.
     */
    double totalDepositAmount = 0d; // 累计入金金额
 

    /**
     * Created in initData. Every request method goes through it, so none of them may run before
     * initData.
     */
    KycApi kycPresenter;

    /**
     * KYC检查状态
     *  1: KYC0
     * -1: 非KYC0
     *  0: 未请求
     */
    int kycCheckState = 0;

    /**
     * progressBar exists only after the WebView stub is inflated. Loading restarts at 10 with the
     * default gradient colour used for both ends.
     */
    private void resetProgress() {
        if(progressBar == null){
            return;
        }
        progressBar.startLoading();
        progressBar.setGradient(WebProgress.defaultColor, WebProgress.defaultColor);
        progressBar.setProgress(10);
    }

    /**
     * The retry click hides the error view and calls reloadData, which repeats both data requests
     * and the KYC check.
     */
    private void initNetErrorView() {
        netErrorView.setParentView(loadingLayout);
        netErrorView.setClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // The analytics tracking call comes first so the click is recorded even if the
                // reload fails.
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                netErrorView.setVisibility(View.GONE);
                reloadData();
            }
        });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_otc_purchase;
    }

    @Override
    protected void initViews() {
        TextView otherTxt = (TextView) findViewById(R.id.amountNumberOtherTxt);
        // For the Vietnamese locale the label of the free-entry tile is set to 18sp.
        if(RequestManager.language.equals("vi_VN")){
            otherTxt.setTextSize(18f);
        }

        // Six tiles in total. Index 5 is the custom-amount tile: bindAmountList never gives it a
        // bean, and selectAmount treats it as free input.
        amountLayouts[0] = (ViewGroup) findViewById(R.id.amountNumberLayout_0);
        amountLayouts[1] = (ViewGroup) findViewById(R.id.amountNumberLayout_1);
        amountLayouts[2] = (ViewGroup) findViewById(R.id.amountNumberLayout_2);
        amountLayouts[3] = (ViewGroup) findViewById(R.id.amountNumberLayout_3);
        amountLayouts[4] = (ViewGroup) findViewById(R.id.amountNumberLayout_4);
        amountLayouts[5] = (ViewGroup) findViewById(R.id.amountNumberLayout_5);

        for (int i = 0; i < amountLayouts.length; i++) {
            amountLayouts[i].setClickable(true);
        }

        initTitleBar();

        // The text watcher and tile clicks are bound before any data arrives; both cope with
        // depositData and payMap being null.
        bindAmountWatcher();

        bindAmountClicks();

        loadBankList();
    }

    /**
     * The list is loaded off the main thread. onPayClick hands whatever it holds to
     * BankSelectDialog, which may be null if loading has not finished.
     */
    void loadBankList(){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                bankList = BankSelectDialog.loadBankList(AppMain.getApp());
            }
        });
    }

    /**
     * A click first resets every tile to the unselected style and then highlights the clicked one;
     * the loop index is copied to a final local for the listener.
     */
    private void bindAmountClicks() {
        for (int i = 0; i < amountLayouts.length; i++) {
            final int index = i;
            amountLayouts[i].setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    resetAmountSelection();
                    selectAmount(index, (ViewGroup) v);
                }
            });
        }
    }

    /**
     * Each tile must contain views tagged "amountNumberTxt" and "amountGiveNumberTxt"; the colour
     * calls below use whatever findViewWithTag returns.
     */
    private void resetAmountSelection() {
        for (int i = 0; i < amountLayouts.length; i++) {
            ViewGroup amountNumberLayout = amountLayouts[i];
            TextView amountNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountNumberTxt");
            TextView amountGiveNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountGiveNumberTxt");
            ((ViewGroup)amountNumberLayout.getParent()).findViewWithTag("amountTipTxt");
            int color = getResources().getColor(R.color.color_ff4d8cf5);
            amountNumberTxt.setTextColor(color);
            amountGiveNumberTxt.setTextColor(color);
            amountNumberLayout.setBackgroundResource(R.drawable.otc_coin_bg);
        }
    }

    /**
     * Highlights the tile, then updates the state. For a tile carrying an AmountBean such as 500,
     * it runs refreshPayMethods(500.0) and updateAmountInfo("500"). Then setAmountInput("500",
     * false) fires the text watcher, which runs the same updates again from the edit text. For the
     * last tile the edit is cleared, enabled and focused with the keyboard shown.
     * refreshPayMethods(0) then lists only gateways whose bounds include 0.
     */
    private void selectAmount(int index, ViewGroup amountNumberLayout) {
        TextView amountNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountNumberTxt");
        TextView amountGiveNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountGiveNumberTxt");
        ((ViewGroup) amountNumberLayout.getParent()).findViewWithTag("amountTipTxt");

        int color = getResources().getColor(R.color.color_e);
        amountNumberTxt.setTextColor(color);
        amountGiveNumberTxt.setTextColor(color);
        amountNumberLayout.setBackgroundResource(R.drawable.otc_coin_bg2);

        // Only bindAmountList sets this tag, so a tile beyond the received list gets just the
        // highlight and the text copy.
        if (amountNumberLayout.getTag() instanceof AmountBean) {
            AmountBean bean = (AmountBean) amountNumberLayout.getTag();
            double fixedAmount = Double.parseDouble(bean.fixedAmount);
            refreshPayMethods(fixedAmount);
            updateAmountInfo(bean.fixedAmount);
        }

        if (amountNumberTxt instanceof TextView) {
            // Fixed tiles copy their displayed amount into a disabled edit; only the last tile
            // lets the user type.
            if (index < amountLayouts.length - 1) {
                String amount = amountNumberTxt.getText().toString();
                setAmountInput(amount, false);
            } else {
                setAmountInput("", true);

                focusEditText(amountNumberEdit);

                updateCnyAmount();
                refreshPayMethods(0);
                
            }
        }
    }

    /**
     * Only the first five entries get a tile; later ones are dropped.
     */
    private void bindAmountList(ArrayList<AmountBean> list) {
        // When several entries have defaultValue 1, each is selected in turn, so the last such
        // entry within the first five wins.
        for (int i = 0; i < list.size(); i++) {
            // Stopping here leaves the custom tile without a bean tag, so selectAmount keeps
            // treating it as free input.
            if (i >= amountLayouts.length - 1) {
                return;
            }

            final int index = i;

            AmountBean bean = list.get(i);

            ViewGroup amountNumberLayout = amountLayouts[i];
            bindAmountItem(amountNumberLayout, bean);
            amountLayouts[i].setTag(bean);

            // The default tile is selected while the list is still being bound; tiles after it are
            // bound afterwards without changing the selection.
            if (bean.defaultValue == 1) {
                selectedAmount = Double.parseDouble(bean.fixedAmount);
                resetAmountSelection();
                selectAmount(index, amountNumberLayout);
            }
        }
    }

    /**
     * Fills one tile. The tip text lives in the tile's parent, not in the tile. The bonus line
     * gets text only when giveAmount is non-empty and is visible only when it parses above 0, so
     * "0" or an unparseable value hides it. The tip is visible only when accountStatus is "N" and
     * the level can break.
     */
    private void bindAmountItem(ViewGroup amountNumberLayout, AmountBean item) {
        TextView amountNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountNumberTxt");
        TextView amountGiveNumberTxt = (TextView) amountNumberLayout.findViewWithTag("amountGiveNumberTxt");
        TextView amountTipTxt = (TextView) ((ViewGroup) amountNumberLayout.getParent()).findViewWithTag("amountTipTxt");

        amountNumberTxt.setText(item.fixedAmount);

        // The format is built before the emptiness check; a null giveAmount would simply be
        // formatted as text and then left unused.
        String f = AppMain.getAppString(R.string.give_usdt);
        String text = String.format(Locale.ENGLISH, f, item.giveAmount);
        if (!TextUtils.isEmpty(item.giveAmount)) {
            amountGiveNumberTxt.setText(text);
        }

        double giveAmount = 0d;
        try {
            if (!TextUtils.isEmpty(item.giveAmount)) {
                giveAmount = Double.parseDouble(item.giveAmount);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (giveAmount > 0) {
            amountGiveNumberTxt.setVisibility(View.VISIBLE);
        } else {
            amountGiveNumberTxt.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(item.bubbleRate)) {
            f = AppMain.getAppString(R.string.vertical_reduction_rate);
            amountTipTxt.setText(String.format(Locale.ENGLISH, f, item.bubbleRate));
            adjustTextSize(amountTipTxt);
        }

        // Comparing with the literal first means a null accountStatus, before deposit info
        // arrives, simply hides the tip.
        if ("N".equals(accountStatus) && item.canBreak) {
            amountTipTxt.setVisibility(View.VISIBLE);
        } else {
            amountTipTxt.setVisibility(View.GONE);
        }
    }

    /**
     * Text longer than 9 characters drops to 10sp, shorter text uses 13sp; a 10-character tip
     * therefore gets 10sp. Empty text leaves the size untouched.
     */
    private void adjustTextSize(TextView textView) {
        if (textView != null && !TextUtils.isEmpty(textView.getText())) {
            String s = textView.getText().toString();
            if (s.length() > 9f) {
                textView.setTextSize(10f);
            } else {
                textView.setTextSize(13f);
            }
        }
    }

    public void hideLoading() {
        loadingLayout.setVisibility(View.GONE);
    }

    public void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected void initData() {
        // Loading stays visible until refreshView has both responses. The presenter must be
        // created before the two requests below, which use it immediately.
        showLoading();
        kycPresenter = new KycApi(new KycHttpPresenter(this));

        requestOrderData();
        checkKyc();

        payProgressButton.setSaveTxt(AppMain.getAppString(R.string.immediate_payment));
        payProgressButton.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // isFastClick filters rapid repeat taps before any KYC or amount checks run.
                if (UiUtils.isFastClick()) {
                    return;
                }

                onPayClick();
            }
        });

        initNetErrorView();
    }

    /**
     * Clearing payMap and depositData makes refreshView wait for fresh copies of both responses.
     * Each callback calls refreshView, so the order in which they arrive does not matter.
     */
    private void requestOrderData() {
        payMap = null;
        depositData = null;
        kycPresenter.getActivitySetting(new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                // Only a success with code 0 stores the data; a parsing failure is logged and
                // leaves depositData null, so the screen keeps loading.
                if (httState.success && httState.code == 0) {
                    try {
                        JSONObject data = new JSONObject(httState.result).getJSONObject("data");
                        depositData = data;

                        refreshView();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }else {
                    // A null resultObj is treated as a timeout, anything else as a data error.
                    if (httState.resultObj == null) {
                        netErrorView.showTimeOut();
                    } else {
                        netErrorView.showDataError();
                    }
                }
            }
        });
        
        requestDepositRule();
    }

    /**
     * The selection is cleared first, so a stale gateway id cannot be submitted when the new
     * amount matches no gateway. With payMap still null it returns before touching the rows.
     */
    public void refreshPayMethods(double amount) {
        selectedPayId = "";
        selectedPaySwitchBankMap = null;

        if (payMap == null) {
            return;
        }

        payLinearLayout.removeAllViews();

        try {
            for (int i = 0; i < payMap.length(); i++) {
                JSONObject map = payMap.getJSONObject(i);

                try {
                    // Missing bounds default to -1. With minAmount 100 and maxAmount 5000, 50 is
                    // skipped while 100 and 5000 are listed. A gateway lacking maxAmount exceeds
                    // -1 for any amount of 0 or more and is skipped.
                    double minAmount = map.optDouble("minAmount", -1);
                    double maxAmount = map.optDouble("maxAmount", -1);
                    if (amount < minAmount || amount > maxAmount) {
                        continue;
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
             
                View item = LayoutInflater.from(this).inflate(R.layout.otc_pay_item, payLinearLayout, false);
                ImageView payTypeIconImg = (ImageView) item.findViewById(R.id.payTypeIconImg);
                TextView payTypeTxt = (TextView) item.findViewById(R.id.payTypeTxt);
                TextView view1 = (TextView) item.findViewById(R.id.payOptimalTxt);
                ImageView payCheckIconImg = (ImageView) item.findViewById(R.id.payCheckIconImg);

                // A non-null paySwitchBankMap means onPayClick must ask for a bank before
                // submitting; it travels on the check icon's tag.
                payCheckIconImg.setTag(map.optJSONObject("paySwitchBankMap"));

                payLinearLayout.addView(item);
                // The plain tag is the index into payMap, not the row position, because rows are
                // filtered. The gateway id goes in the keyed tag slot under R.id.progressButton.
                item.setTag(i);
                item.setTag(R.id.progressButton, map.optString("id"));
                // A missing name or paymentIcon throws to the outer catch, which ends the loop;
                // rows added before it stay on screen.
                String paymentGatewayName = map.getString("paymentGatewayName");
                payTypeTxt.setText(paymentGatewayName);

                payCheckIconImg.setImageResource(R.mipmap.icon_check_un);

                int resId = getPayIconRes(map.getJSONObject("paymentIcon"));
                payTypeIconImg.setImageResource(resId);

                item.setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View v) {
                        SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        // Only one check icon is shown at a time: every row is unchecked before
                        // the clicked one is checked.
                        for (int i = 0; i < payLinearLayout.getChildCount(); i++) {
                            View view = payLinearLayout.getChildAt(i);
                            ImageView payCheckIconImg = (ImageView) view.findViewById(R.id.payCheckIconImg);
                            payCheckIconImg.setImageResource(R.mipmap.icon_check_un);
                        }

                        ImageView imageView = (ImageView) v.findViewById(R.id.payCheckIconImg);
                        imageView.setImageResource(R.mipmap.icon_check_ok);

                        try {
                            selectedPayIndex = (int) v.getTag();
                            selectedPayId = (String) v.getTag(R.id.progressButton);
                            refreshPayButton();
                            if (imageView.getTag() != null) {
                                // The bank map is taken from the clicked row's icon tag, so it
                                // always matches selectedPayId.
                                selectedPaySwitchBankMap = (JSONObject) imageView.getTag();
                            } else {
                                selectedPaySwitchBankMap = null;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The first listed gateway is preselected. If none matched, selectedPayId stays empty
            // and isPayEnabled reports false.
            if (payLinearLayout.getChildCount() > 0) {
                View v = payLinearLayout.getChildAt(0);
                int index = (int) v.getTag();
                selectedPayId = (String) v.getTag(R.id.progressButton);
                ImageView payCheckIconImg = (ImageView) v.findViewById(R.id.payCheckIconImg);
                payCheckIconImg.setImageResource(R.mipmap.icon_check_ok);
                refreshPayButton();
                if (payCheckIconImg.getTag() != null) {
                    selectedPaySwitchBankMap = (JSONObject) payCheckIconImg.getTag();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The first key whose value is true picks the icon. A non-boolean value throws, and an object
     * with no true key falls through; both give the generic icon.
     */
    private int getPayIconRes(JSONObject paymentIcon) {
        try {
            Iterator<String> k = paymentIcon.keys();
            while (k.hasNext()) {
                String key = k.next();
                boolean value = paymentIcon.getBoolean(key);
                if (value) {
                    return getPayIconResByKey(key);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return R.mipmap.icon_pay_type_other;
    }

    /**
     * Keys with no icon of their own map to the generic icon.
     */
    private int getPayIconResByKey(String key) {
        if ("wy".equals(key)) {
            return R.mipmap.icon_pay_wy;
        }
        if ("zfb".equals(key)) {
            return R.mipmap.icon_pay_zfb;
        }
        if ("wx".equals(key)) {
            return R.mipmap.icon_pay_wx;
        }
        if ("mb".equals(key)) {
            return R.mipmap.icon_pay_mb;
        }
        return R.mipmap.icon_pay_type_other;
    }

    /**
     * Returns 1 for an acceptable amount and a negative code otherwise: -5 when empty, -1 when a
     * first deposit is below the larger minimum, -2 when below currMinAmount, -4 when above
     * currMaxAmount. Example: first deposit, currMin 100, minFirst 200, amount 150 gives -1. Until
     * deposit info arrives currMaxAmount is 0, so any positive amount gives -4. Unparseable text
     * falls through the catch to 1; isPayEnabled rejects such text by parsing it first.
     */
    private int checkAmountState() {
        try {
            if (TextUtils.isEmpty(amountNumberEdit.getText())) {
                return -5;
            }

            double amountNumber = Double.parseDouble(amountNumberEdit.getText().toString());
            if (isFirstDeposit) {
                if (amountNumber < (currMinAmount > minFirstDepositAmount ? currMinAmount : minFirstDepositAmount)) {
                    return -1;
                }
            } else {
                if (amountNumber < currMinAmount) {
                    return -2;
                }
            }

            if (amountNumber < currMinAmount) {
                return -3;
            }

            if (amountNumber > currMaxAmount) {
                return -4;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 1;
    }

    /**
     * Fills the limits, rate, account data and payMap, then calls refreshView. getBoolean,
     * getJSONObject and getInt throw on missing keys, which skips everything after them, including
     * payMap and refreshView.
     */
    private void requestDepositRule() {
        kycPresenter.queryDepositInfo(new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                if (httState.success && httState.code == 0) {
                    try {
                        JSONObject data = new JSONObject(httState.result).getJSONObject("data");
                        if (!data.isNull("minFirstDepositAmount")) {
                            minFirstDepositAmount = data.optDouble("minFirstDepositAmount");
                        }
                        if (!data.isNull("currMinAmount")) {
                            currMinAmount = data.optDouble("currMinAmount");
                        }
                        if (!data.isNull("currMaxAmount")) {
                            currMaxAmount = data.optDouble("currMaxAmount");
                        }
                        if (!data.isNull("totalDepositAmount")) { //累计入金金额
                            totalDepositAmount = data.optDouble("totalDepositAmount");
                        }

                        accountStatus = data.optString("accountStatus"); 
                        isFirstDeposit = data.getBoolean("isFirstDeposit");
                        // The rate arrives as a string and is parsed here.
                        String USDTCNY = data.getJSONObject("depositRate").getString("USDTCNY");
                        usdtCnyRate = Double.valueOf(USDTCNY);

                        showDepositRate(usdtCnyRate);
                        // Re-run so an amount typed before the rate arrived gets its converted
                        // value.
                        updateCnyAmount();

                        mobiMaxAmount = data.getInt("mobiMaxAmount");
                        mobiMinAmount = data.getInt("mobiMinAmount");

                        accountLevelCode = data.optString("accountLevelCode");

                        payMap = data.getJSONArray("payMap");
                        // An empty gateway list shows the maintenance message, but refreshView
                        // still runs and hides the loading view.
                        if (payMap != null && payMap.length() < 1) {
                            showErrorCoin(false,3, httState.resultObj.msg);
                        }

                        refreshView();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                } else {
                    // These codes show the server's message in the coin error view instead of the
                    // network error view.
                    if (httState.code == 20000 || httState.code == 30002 || httState.code == 30006 || httState.code == 30008) {
                        showErrorCoin(false,2, httState.resultObj.msg);
                    } else {
                        if (httState.resultObj == null) {
                            netErrorView.showTimeOut();
                        } else {
                            netErrorView.showDataError();
                        }
                    }
                }
            }
        });
    }

    /**
     * Runs only once both responses are stored; whichever arrives second triggers the tiles, hides
     * loading and refreshes the gateways for the default amount.
     */
    protected void refreshView() {
        if (payMap != null && depositData != null) {
            parseDepositData(depositData);
            hideLoading();
            refreshPayMethods(selectedAmount);
        }
    }

    /**
     * Builds one AmountBean per fixed entry. Its bonus is the amount of the last rule whose
     * [gtBounds, ltBounds) range holds the value; a missing or empty ltBounds means no upper
     * bound. With rules [0,1000)→10 and [1000,∞)→50, the entry 1000 gets 50. The level is looked
     * up from the fixed amount alone, not the cumulative total.
     */
    private void parseDepositData(JSONObject data) {
        try {
            ArrayList<AmountBean> amountBeanList = new ArrayList<>();

            JSONArray ruleList = null;
            if (data.has("ruleList")) {//赠送金额
                ruleList = data.getJSONArray("ruleList");
            }

            JSONArray list = data.getJSONArray("fixedValueDepositList");//固定金额入金列表
            for (int i = 0; i < list.length(); i++) {
                JSONObject jsonObject = list.getJSONObject(i);
                String fixedAmount = jsonObject.getString("fixedAmount");//固定金额
                int defaultValue = jsonObject.getInt("defaultValue");//默认金额

                AmountBean bean = new AmountBean();
                bean.fixedAmount = fixedAmount;
                bean.defaultValue = defaultValue;

                double fixedAmountNumber = Double.parseDouble(fixedAmount);

                if (ruleList != null) {
                    for (int j = 0; j < ruleList.length(); j++) {
                        JSONObject ruleObj = ruleList.getJSONObject(j);
                        double gtBounds = ruleObj.getDouble("gtBounds");

                        double ltBounds = Double.MAX_VALUE;
                        try {
                            if (ruleObj.has("ltBounds")) {
                                if (!TextUtils.isEmpty(ruleObj.optString("ltBounds"))) {
                                    ltBounds = ruleObj.getDouble("ltBounds");
                                }
                            }
                        } catch (Exception ee) {
                            ee.printStackTrace();
                        }

                        int amount = ruleObj.optInt("amount");
                        if (fixedAmountNumber >= gtBounds && fixedAmountNumber < ltBounds) {
                            bean.giveAmount = String.valueOf(amount);
                        }
                    }
                }

                // Passing false returns the matching level even when it equals the current one, so
                // tiles always show level info when a level matches.
                JSONObject obj = findAccountLevel(fixedAmountNumber, false);
                if (obj != null) {
                    String ratebreaks = obj.getString("ratebreaks");
                    bean.bubbleRate = ratebreaks;
                    bean.canBreak = obj.getBoolean("canBreak");

                    String code = obj.optString("code").toLowerCase();
                    // A localized name keyed by the lowercase code takes precedence; the server's
                    // name is used only when no such resource exists.
                    String name = GTConfig.instance().getMultiRes("account_level_name_" + code);
                    if (TextUtils.isEmpty(name)) {
                        bean.name = obj.getString("name");
                    } else {
                        bean.name = name;
                    }

                    bean.code = obj.getString("code");
                }

                amountBeanList.add(bean);
            }

            bindAmountList(amountBeanList);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same lookup, except that it returns null when the matching level is the account's current
     * level.
     */
    private JSONObject findAccountLevelByAmount(double fixedAmountNumber) {
        return findAccountLevel(fixedAmountNumber, true);
    }

    /**
     * Assumes levels in ascending upgradeValue order and returns level i when upgradeValue[i] ≤
     * amount < upgradeValue[i+1]. With values 0, 1000, 5000, an amount of 2500 gives the second
     * level and 6000 the last. Below the first value, or with an empty array, it returns null.
     * When isAccountLevel is set, a match on accountLevelCode also returns null.
     */
    private JSONObject findAccountLevel(double fixedAmountNumber, boolean isAccountLevel) {
        try {
            JSONArray array = ConfigUtil.instance().mConfigObject.getJSONArray("accountLevel");
            for (int i = 0; i < array.length(); i++) {
                JSONObject obj = array.getJSONObject(i);
               
                double upgradeValue = getUpgradeValue(obj); //配置表里的金额
                if (fixedAmountNumber >= upgradeValue) {
                    if ((i + 1) < array.length()) {
                        JSONObject obj2 = array.getJSONObject(i + 1);
                        double upgradeValue2 = getUpgradeValue(obj2);
                        if (fixedAmountNumber < upgradeValue2) {
                            if (isAccountLevel) {
                                String code = obj.optString("code");
                                if (code.equals(accountLevelCode)) { //与当前账户层级相同，不返回
                                    return null;
                                } else {
                                    return obj;
                                }
                            } else {
                                return obj;
                            }
                        }
                    }
                }
            }

            // The loop never matches the last level because it has no successor, so it is checked
            // separately with no upper bound.
            JSONObject obj = array.getJSONObject(array.length() - 1);
            double upgradeValue = getUpgradeValue(obj);
            if (fixedAmountNumber >= upgradeValue) {
                if (isAccountLevel) {
                    String code = obj.optString("code");
                    if (code.equals(accountLevelCode)) {
                        return null;
                    } else {
                        return obj;
                    }
                } else {
                    return obj;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

    /**
     * A level without upgradeValue counts as 0, so any non-negative amount reaches it.
     */
    private double getUpgradeValue(JSONObject obj) {
        try {
            return obj.getDouble("upgradeValue");
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return 0d;
    }

    /**
     * An English-locale formatter with the pattern "0.000" always prints a dot and three decimals;
     * a rate of 6.9 shows as "6.900".
     */
    private void showDepositRate(double depositRate) {
        String str = AppMain.getAppString(R.string.deposit_rate_usdt);
        DecimalFormat decimalFormat = (DecimalFormat) NumberFormat.getNumberInstance(Locale.ENGLISH);
        decimalFormat.applyPattern("0.000");
        String from = decimalFormat.format(depositRate);
        depositRateUSDTTxt.setText(String.format(Locale.ENGLISH, str, from));
    }

    private void bindAmountWatcher() {
        amountNumberEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            // Runs for typed input and for the programmatic setText calls in selectAmount. Order:
            // normalise the input, update the converted amount, then the discount panel and
            // gateways, then the button state and the limit tip.
            @Override
            public void afterTextChanged(Editable s) {
                AmountFormatUtil.formatAmountInput(amountNumberEdit);
                updateCnyAmount();

                onAmountChanged();
                refreshPayButton();
                updateMinAmountTip();
            }
        });
    }

    /**
     * An empty edit shows a fixed zero value; otherwise the amount times the rate is formatted,
     * e.g. 100 at 6.9 gives formatAmount(690.0). Unparseable text leaves the previous value.
     */
    private void updateCnyAmount() {
        if (usdtCnyRate > 0) {
            if (TextUtils.isEmpty(amountNumberEdit.getText())) {
                cnyNumberTxt.setText("\uffe50.00");
            } else {
                String s = amountNumberEdit.getText().toString();
                try {
                    double number = Double.valueOf(s);
                    String txt = AmountFormatUtil.formatAmount(number * usdtCnyRate);
                    cnyNumberTxt.setText("\uffe5" + txt);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * Focusable flags are set before requestFocus because the edit may have been disabled by a
     * fixed tile; the keyboard is then shown explicitly.
     */
    public void focusEditText(EditText editText) {
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);
    }

    /**
     * Fixed tiles pass false, so the edit only mirrors the tile's value; setText fires the text
     * watcher either way.
     */
    private void setAmountInput(String amount, boolean isEnabled) {
        amountNumberEdit.setEnabled(isEnabled);
        amountNumberEdit.setText(amount);
    }

    protected void initTitleBar() {
        mTitleBar.setAppTitle(AppMain.getAppString(R.string.buying_coins_otc));
        mTitleBar.setBtnClickListener(new ButtonClickListener() {
            @Override
            public void onBtnClick(int viewID) {
                // The back button follows the same overlay-first rule as the hardware back key.
                if (viewID == R.id.title_left_btn) {
                    if (handleBackPress()) {
                        finish();
                    }
                }

                if (viewID == R.id.title_right_text) {
                    ActivityManager.toHistoryActivity(OTCPurchaseActivity.this, 4, false);
                }
            }
        });

        mTitleBar.setRightText(getResources().getString(R.string.fundDetail));
        mTitleBar.rightText.setTextColor(getResources().getColor(R.color.color_4D8CF5));
    }

    /**
     * A null bean hides the panel. Otherwise the bonus line shows when giveAmount is above 0, and
     * the level and reduction lines show when canBreak is set. The whole panel is hidden again
     * when neither applies.
     */
    private void updateDiscountLayout(AmountBean bean) {
        if (bean == null) { //自定义金额，可能没有
            if (discountLayout.getVisibility() == View.VISIBLE) {
                discountLayout.setVisibility(View.GONE);
            }
            return;
        }

        try {
            discountLayout.setVisibility(View.VISIBLE);

            double giveAmount = 0d;
            if (!TextUtils.isEmpty(bean.giveAmount)) {
                giveAmount = Double.parseDouble(bean.giveAmount);
            }

            if (giveAmount > 0) {
                String f = AppMain.getAppString(R.string.give_usdt);
                TextView discountGiveUSDTTxt = (TextView) discountLayout.findViewById(R.id.discountGiveUSDTTxt);
                discountGiveUSDTTxt.setText(String.format(Locale.ENGLISH, f, bean.giveAmount));
                discountGiveUSDTTxt.setVisibility(View.VISIBLE);
            } else {
                discountLayout.findViewById(R.id.discountGiveUSDTTxt).setVisibility(View.GONE);
            }

            if (bean.canBreak) {
                TextView discountLevelTxt = (TextView) discountLayout.findViewById(R.id.discountLevelTxt);

                String f = AppMain.getAppString(R.string.discount_account_level);
                discountLevelTxt.setText(String.format(Locale.ENGLISH, f, bean.name));
                discountLevelTxt.setVisibility(View.VISIBLE);

                TextView discountReductionTxt = ((TextView) discountLayout.findViewById(R.id.discountReductionTxt));
                discountReductionTxt.setText(String.format(Locale.ENGLISH, AppMain.getAppString(R.string.discount_reduction), bean.bubbleRate));
                discountReductionTxt.setVisibility(View.VISIBLE);
            } else {
                discountLayout.findViewById(R.id.discountLevelTxt).setVisibility(View.GONE);
                discountLayout.findViewById(R.id.discountReductionTxt).setVisibility(View.GONE);
            }

            if (giveAmount <= 0 && !bean.canBreak) {
                if (discountLayout.getVisibility() == View.VISIBLE) {
                    discountLayout.setVisibility(View.GONE);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @OnClick(R.id.discountLayout)
    public void onDiscountLayout() {
        // Bound through the binder's debounced listener; each click creates a new dialog.
        AccountLevelDialog dialog = new AccountLevelDialog(this);
        dialog.show();
    }

    /**
     * Turns the checkAmountState code into the bottom tip, shown in the warning colour on failure.
     * With currMin 100 and minFirst 200, a first deposit of 150 shows ">=200.0USDT" after the
     * first-charge prefix, because the double is concatenated as text. The Vietnamese locale drops
     * that prefix.
     */
    private void updateMinAmountTip() {
        int state = checkAmountState();
        String str = AppMain.getAppString(R.string.money_gt_lt);

        if (state == -1) {
            double minFixedAmount = currMinAmount > minFirstDepositAmount ? currMinAmount : minFirstDepositAmount;
            String s =  AppMain.getAppString(R.string.first_charge);
            if(RequestManager.language.equals("vi_VN")){
                s = "";
            }
            cnyAmountTxt.setText(String.format(Locale.ENGLISH,s + str, ">=" + minFixedAmount + "USDT"));
            cnyAmountTxt.setTextColor(getResources().getColor(R.color.color_F36187));
        } else if (state == -2) {
            cnyAmountTxt.setText(String.format(Locale.ENGLISH, str,  ">=" + currMinAmount + "USDT"));
            cnyAmountTxt.setTextColor(getResources().getColor(R.color.color_F36187));
        } else if (state == -3) {
            cnyAmountTxt.setText(String.format(Locale.ENGLISH, str, ">=" + currMinAmount + "USDT"));
            cnyAmountTxt.setTextColor(getResources().getColor(R.color.color_F36187));
        } else if (state == -4) {
            cnyAmountTxt.setText(String.format(Locale.ENGLISH, str, "<=" + currMaxAmount + "USDT"));
            cnyAmountTxt.setTextColor(getResources().getColor(R.color.color_F36187));
        } else {
            cnyAmountTxt.setText("USDT");
            cnyAmountTxt.setTextColor(getResources().getColor(R.color.color_ff142d58));
        }
    }

    /**
     * A null bean throws inside the try, so the generic network error message is shown instead.
     */
    private void showRequestError(BaseBean bean) {
        try {
            showMessage(bean.msg);
        } catch (Exception e) {
            showMessage(AppMain.getAppString(R.string.network_error));
            e.printStackTrace();
        }
    }

    private void refreshPayButton() {
        payProgressButton.setTabStyle(isPayEnabled());
    }

    /**
     * Requires text, a selected gateway, a parseable number and an acceptable amount;
     * checkAmountState returns 1 as its only non-negative code. The KYC state is not part of this
     * check.
     */
    private boolean isPayEnabled() {
        if (TextUtils.isEmpty(amountNumberEdit.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(selectedPayId)) {
            return false;
        }

        try {
            double amountNumber = Double.parseDouble(amountNumberEdit.getText().toString());
        } catch (Exception e) {
            return false;
        }

        return checkAmountState() >= 0;
    }

    /**
     * Returns 1 to show the KYC tips, 0 to continue and -1 to stop. When no result has arrived
     * yet, it starts a new check and returns 1 only when getChineseType() is -1.
     */
    private int resolveKycCheck() {
        if (kycCheckState == 1) {
            return 1;
        }
        if (kycCheckState == -1) {
            return 0;
        }
        if (kycCheckState == 0) {
            checkKyc();

            if (KycApi.getChineseType() == -1) {
                return 1;
            }
        }

        return -1;
    }

    /**
     * The button spinner starts before validation, so every exit must hide it: an invalid amount,
     * a null bank selection and the request callback each do.
     */
    private void onPayClick() {
        int checkNum = resolveKycCheck();
        if(checkNum == 1){
            TipsDialog.showKycTips(this);
            return;
        } else if(checkNum == -1){
            return;
        }

        payProgressButton.showLoading(); //开始转

        if (isPayEnabled()) {
            String bankCode = null;
            // The amount is read once here, so edits made while the bank dialog is open do not
            // change what is submitted.
            final String amount = amountNumberEdit.getText().toString();

            if (selectedPaySwitchBankMap != null) {
                BankSelectDialog bankListDialog = new BankSelectDialog(this, selectedPaySwitchBankMap, bankList);
                bankListDialog.setOnBankSelectListener(new BankSelectDialog.BankSelectListener() {
                    @Override
                    public void onBankSelected(BankSelectDialog.BankItem item) {
                        if(item == null){
                            payProgressButton.hideLoading();
                        }else {
                            requestPay(item.code, amount);
                        }
                    }
                });
                bankListDialog.show();
            }else {
                requestPay(bankCode,amount);
            }

        } else {
            payProgressButton.hideLoading();
        }
    }

    /**
     * bankCode is null when the gateway has no bank map. The spinner is hidden after every
     * response, success or not.
     */
    private void requestPay(String bankCode, String amount){
        kycPresenter.submitDeposit(bankCode, amount, selectedPayId, new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                if (httState.success && httState.code == 0) {
                    try {
                        JSONObject data = new JSONObject(httState.result).getJSONObject("data");
                        String submitURL = data.getString("submitURL");
                        String encryptedText = data.getString("encryptedText");
                        String signedText = data.getString("signedText");
                        String merchantId = data.getString("merchantId");

                        postPayForm(submitURL, merchantId, signedText, encryptedText);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    showRequestError(httState.resultObj);
                }
                payProgressButton.hideLoading();
            }
        });
    }

    /**
     * Types 1 and 3 and the default use fixed messages, while type 2 shows the server's message.
     * withdrawAuth true hides the view; both callers here pass false.
     */
    private void showErrorCoin(boolean withdrawAuth, int type,String msg) {
        errorCoinView.setActivity(this);
        if (errorCoinView != null) {
            String txt;
            switch (type) {
                case 1:
                    txt = AppMain.getAppString(R.string.you_account_not_activation2);
                    break;
                case 2:
                    txt = msg;
                    break;
                case 3:
                    txt = AppMain.getAppString(R.string.payment_channel_being_maintained);
                    break;
                default:
                    txt = AppMain.getAppString(R.string.you_account_not_coin2);
                    break;
            }
            errorCoinView.setInfoTxt(txt);
            if (withdrawAuth) {
                errorCoinView.setVisibility(View.GONE);
            } else {
                errorCoinView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * A ViewStub can be inflated only once, so the null check on webViewLayout makes this run a
     * single time.
     */
    private void ensureWebView() {
        if (webViewLayout == null) {
            View view = webviewViewStub.inflate();
            webViewLayout = (LinearLayout) view.findViewById(R.id.webViewLayout);
            webView = (WebView) view.findViewById(R.id.webview);
            progressBar = (WebProgress) view.findViewById(R.id.progressbar);
            resetProgress();
        }
    }

    /**
     * Builds a form-encoded body with each value URL-encoded as UTF-8 and sends it to submitURL as
     * a POST. The WebView clients are reinstalled on every payment.
     */
    public void postPayForm(String submitURL, String merchantId, String signedText, String encryptedText) {
        try {
            ensureWebView();
            setupWebView();

            String data = "merchantId=" + URLEncoder.encode(merchantId, "UTF-8");
            data = data + "&signedText=" + URLEncoder.encode(signedText, "UTF-8");
            data = data + "&encryptedText=" + URLEncoder.encode(encryptedText, "UTF-8");

            webView.postUrl(submitURL, data.getBytes());

            webViewLayout.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
    
    private void setWebProgress(int newProgress) {
        if(progressBar != null){
            progressBar.setWebProgress(newProgress);
        }
    }

    /**
     * Both clients are replaced on each call. The URL hooks below hand every loaded or navigated
     * URL to handlePayResultUrl, which decides whether the payment result has arrived.
     */
    private void setupWebView() {
        if (webView == null) {
            return;
        }

        WebSettings webSetting = webView.getSettings();
        webSetting.setDisplayZoomControls(false);
        webSetting.setAllowFileAccess(true);
        webSetting.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        webSetting.setSupportZoom(false);
        webSetting.setBuiltInZoomControls(false);
        
        webSetting.setUseWideViewPort(true);
        webSetting.setSupportMultipleWindows(false);
        webSetting.setAppCacheEnabled(true);
        webSetting.setDomStorageEnabled(true);
        webSetting.setJavaScriptEnabled(true);
        webSetting.setGeolocationEnabled(true);
        webSetting.setBlockNetworkImage(false);
        webSetting.setSavePassword(false);
        webSetting.setAppCacheMaxSize(Long.MAX_VALUE);
        webSetting.setAppCachePath(this.getDir("appcache", 0).getPath());
        webSetting.setDatabasePath(this.getDir("databases", 0).getPath());
        webSetting.setGeolocationDatabasePath(this.getDir("geolocation", 0).getPath());
        webSetting.setPluginState(WebSettings.PluginState.ON_DEMAND);

        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                Logger.error("vic-url", url);

                // A result URL triggers the notify request; the progress bar finishes either way.
                boolean isSuccess = handlePayResultUrl(url);
                if (!isSuccess) {
                    super.onPageFinished(view, url);
                }
                if(progressBar!= null){
                    progressBar.finish();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true stops the WebView from loading a URL that carried the result.
                boolean isSuccess = handlePayResultUrl(url);
                if (!isSuccess) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @SuppressLint("NewApi")
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                // For requests the URL is read from the request object; an empty URL keeps the
                // default handling.
                Logger.error("vic-url2", request.toString());

                String url = "";

                try {
                    url = request.getUrl().toString();
                } catch (Exception e) {
                    e.printStackTrace();
                }

                if (TextUtils.isEmpty(url)) {
                    return super.shouldOverrideUrlLoading(view, request);
                } else {
                    boolean isSuccess = handlePayResultUrl(url);
                    if (!isSuccess) {
                        return super.shouldOverrideUrlLoading(view, request);
                    } else {
                        return true;
                    }
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                setWebProgress(newProgress);
            }
        });

    }

    /**
     * Undoes eight fixed escapes in order; "%25" goes last, so "%252B" becomes "%2B" rather than
     * "+". Only these uppercase escapes are decoded.
     */
    private String decodeUrlValue(String txt) {
        String newTxt = txt.replaceAll("%2B", "+").
                replaceAll("%20", " ").
                replaceAll("%2F", "/").
                replaceAll("%3F", "?").
                replaceAll("%3D", "=").
                replaceAll("%23", "#").
                replaceAll("%26", "&").
                replaceAll("%25", "%");

        return newTxt;
    }

    /**
     * Reads the query after the first "?"; without one, indexOf gives -1 and the whole URL is
     * split. Splitting on every "=" takes only the second piece, so "a=b=c" yields "b". Once all
     * three values are found it sends them to the server and returns true immediately, before the
     * response.
     */
    private boolean handlePayResultUrl(String url) {
        String encryptedText = null;
        String signedText = null;
        String merchantId = null;

        try {
            String[] andString = url.substring(url.indexOf("?") + 1).split("&");
            for (int i = 0; i < andString.length; i++) {
                String[] maps = andString[i].split("=");
                if (maps.length > 1) {
                    if ("encryptedText".equals(maps[0])) {
                        encryptedText = decodeUrlValue(maps[1]);
                    } else if ("signedText".equals(maps[0])) {
                        signedText = decodeUrlValue(maps[1]);
                    } else if ("merchantId".equals(maps[0])) {
                        merchantId = decodeUrlValue(maps[1]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        if (!TextUtils.isEmpty(encryptedText) && !TextUtils.isEmpty(signedText) && !TextUtils.isEmpty(merchantId)) {
            kycPresenter.notifyEgpaySuccess(encryptedText, signedText,
                    merchantId,
                    new BaseHttpPresenter.ResponseCallback<BaseBean>() {
                        @Override
                        public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                            Logger.error("vic-egpay", httState.result);
                            if (httState.success && httState.code == 0) {
                                // On success the data is reloaded, the result view is shown and
                                // the WebView is hidden behind it.
                                reloadData();
                                showPaySuccess(httState.result);
                               if(webViewLayout != null){
                                    webViewLayout.setVisibility(View.GONE);
                                }
                            } else {
                                showRequestError(httState.resultObj);
                            }
                        }
                    });

            return true;
        }

        return false;
    }

    /**
     * Repeats both data requests and the KYC check, as the retry button and a successful payment
     * both need.
     */
    private void reloadData() {
        requestOrderData();
        checkKyc();
    }

    private void showPaySuccess(String result) {
        // Old views are removed so only one result view is shown at a time.
        paySuccessLayout.removeAllViews();
        paySuccessLayout.setVisibility(View.VISIBLE);

        PaySuccessView paySuccessView = new PaySuccessView(this);
        paySuccessLayout.addView(paySuccessView.getView());
        paySuccessView.setConfirmListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                // Confirming uses the back logic, so the first tap closes the result view instead
                // of leaving the screen.
                if (handleBackPress()) {
                    finish();
                }
            }
        });
        paySuccessView.showResult(result);
    }

    /**
     * An empty amount hides the discount panel and leaves the gateway list unchanged.
     */
    private void onAmountChanged() {
        if (TextUtils.isEmpty(amountNumberEdit.getText())) {
            updateDiscountLayout(null);
            return ;
        }

        String fixedAmount = amountNumberEdit.getText().toString();
        updateAmountInfo(fixedAmount); //根据累计交费金额更新账户层级信息
    }

    /**
     * Recomputes the bonus and level for any amount with the same rule matching as
     * parseDepositData. Here the level comes from totalDepositAmount plus this amount: 800 already
     * deposited plus 300 looks up 1100. A level equal to the current one returns null, so the bean
     * lacks level info and canBreak stays false. An unparseable amount is caught before the panel
     * or gateways change.
     */
    private void updateAmountInfo(String fixedAmount) {
        if (depositData == null) {
            updateDiscountLayout(null);
            return;
        }

        try {
            JSONArray ruleList = null;
            if (depositData.has("ruleList")) {
                ruleList = depositData.optJSONArray("ruleList");
            }

            AmountBean bean = new AmountBean();
            bean.fixedAmount = fixedAmount;

            double fixedAmountNumber = Double.parseDouble(fixedAmount);
            if (ruleList != null) {
                for (int j = 0; j < ruleList.length(); j++) {
                    JSONObject ruleObj = ruleList.getJSONObject(j);
                    double gtBounds = ruleObj.getDouble("gtBounds");

                    double ltBounds = Double.MAX_VALUE;
                    try {
                        if (ruleObj.has("ltBounds")) {
                            if (!TextUtils.isEmpty(ruleObj.optString("ltBounds"))) {
                                ltBounds = ruleObj.getDouble("ltBounds");
                            }
                        }
                    } catch (Exception ee) {
                    }

                    int amount = ruleObj.optInt("amount");
                    if (fixedAmountNumber >= gtBounds && fixedAmountNumber < ltBounds) {
                        bean.giveAmount = String.valueOf(amount);
                    }
                }
            }

            // 计算账户层级=累计充值+本次充值的金额
            JSONObject obj = findAccountLevelByAmount(totalDepositAmount + fixedAmountNumber);
            if (obj != null) {
                String ratebreaks = obj.getString("ratebreaks");
                bean.bubbleRate = ratebreaks;
                bean.canBreak = obj.getBoolean("canBreak");

                String code = obj.optString("code").toLowerCase();
                String name = GTConfig.instance().getMultiRes("account_level_name_" + code);
                if (TextUtils.isEmpty(name)) {
                    bean.name = obj.getString("name");
                } else {
                    bean.name = name;
                }
                bean.code = obj.getString("code");
            }

            updateDiscountLayout(bean);
            refreshPayMethods(fixedAmountNumber);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes an overlay first and leaves the activity only when none is showing; other
        // keys get default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (handleBackPress()) {
                finish();
            }
            // Returning true stops the default handling from also finishing the activity after an
            // overlay was closed.
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns true only when no overlay is visible. The result view is closed before the WebView,
     * one per press.
     */
    private boolean handleBackPress() {
        if (paySuccessLayout.getVisibility() == View.VISIBLE) {
            paySuccessLayout.setVisibility(View.GONE);
            return false;
        } else if (webViewLayout != null && webViewLayout.getVisibility() == View.VISIBLE) {
            webViewLayout.setVisibility(View.GONE);
            return false;
        } else {
            return true;
        }
    }
    /**
     * Stores the KYC result for resolveKycCheck. A KYC0 account shows the tips at once; a failed
     * request leaves the state at 0, so the next pay attempt checks again.
     */
    private void checkKyc() {
        kycPresenter.getAccountInfo(new BaseHttpPresenter.ResponseCallback<AccountInfo>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<AccountInfo> httState) {
                if (httState.success && httState.code == 0) {
                    try {
                        JSONObject data = new JSONObject(httState.result).getJSONObject("data");
                        String kycLevel = data.getString("kycLevel");
                        if ("KYC0".equals(kycLevel)) {
                            isKycZero = true;
                            kycCheckState = 1;
                            TipsDialog.showKycTips(OTCPurchaseActivity.this);
                        } else {
                            isKycZero = false;
                            kycCheckState = -1;
                        }

                        // Refreshes the button so its state is re-evaluated once the KYC result
                        // has arrived.
                        refreshPayButton();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });

    }
}
