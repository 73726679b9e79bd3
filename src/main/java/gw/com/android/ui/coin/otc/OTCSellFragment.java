/*
 * Sell screen that turns a USDT amount into an expected CNY payout to a chosen bank card.
 * onLazyLoad starts two requests: the bank/rate/limit request and the account-info request (KYC
 * level, activation). The loading cover hides only when both succeed. Each amount edit is checked
 * locally, and a 500 ms debounced handler message then calls requestFee; the returned fee feeds
 * calculateEntryMoney. A visible tipCoinTxt makes isFormValid, and thus canSubmit, return false,
 * which keeps confirm disabled until a fee arrives.
 */
package gw.com.android.ui.coin.otc;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.ScrollingMovementMethod;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bigkoo.pickerview.builder.OptionsPickerBuilder;
import com.bigkoo.pickerview.listener.OnOptionsSelectListener;
import com.bigkoo.pickerview.view.OptionsPickerView;
import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppMain;
import gw.com.android.net.beans.kyc.AccountInfo;
import gw.com.android.net.beans.kyc.OTCParam;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.coin.dialog.TipsDialog;
import gw.com.android.ui.coin.view.ErrorCoinView;
import gw.com.android.ui.coin.view.NetErrorView;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;
import gw.com.android.ui.kyc.format.AmountFormatUtil;

import io.reactivex.android.schedulers.AndroidSchedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import www.com.library.app.PushMsgTabFragment;

public class OTCSellFragment extends PushMsgTabFragment {

    /**
     * Maps the server's KYC level strings to ordinals so levels can be compared numerically.
     * isKycPassed and showKycDialog both test against KYC2.
     */
    private static final HashMap<String, Integer> kycLevels = new HashMap<>();

    static {
        kycLevels.put("KYC0", 0);
        kycLevels.put("KYC1", 1);
        kycLevels.put("KYC2", 2);
        kycLevels.put("KYC3", 3);
    }

    /**
     * Arguments are an empty bundle; all data is loaded over the network after the tab first
     * shows.
     */
    public static OTCSellFragment newInstance() {
        Bundle args = new Bundle();
        OTCSellFragment fragment = new OTCSellFragment();
        fragment.setArguments(args);
        return fragment;
    }


    NetErrorView netErrorView;
    TextView handingFeeTxt; // 手续费
    TextView contactCustomerInfoTxt; // 联系客户信息
    TextView accountNumberTxt; // 账户号
    TextView bankNumberTxt; // 银行卡号
    TextView accountNameTxt; // 账户名称
    TextView rateTxt; // 汇率
    EditText inputUSDTEditText;//输入
    TextView accountEntryMoneyTxt;//账户预计收款
    TextView tipCoinTxt;
    ViewGroup loadingLayout;
    ProgressButton progressButton;
    ErrorCoinView errorCoinView;//错误显示界面
    private String kycLevel;
    KycApi accountPresenter;

    /**
     * Bank cards from the withdraw-page response. Null until that request succeeds, and every
     * bank-dependent step checks it first.
     */
    JSONArray bankInfoList;
    /**
     * USDT-to-CNY rate from rateMap.USDTCNY. It stays 0 until loaded, and calculateEntryMoney does
     * nothing while it is 0.
     */
    double rate; //汇率

    /**
     * Upper bound on the amount, read from the first accountInfoList entry. isAmountOverLimit
     * compares the typed amount against it.
     */
    double advisableCredit;//可划范围

    private Handler messageHandler;   //开启消息 处理

    /**
     * Index 0 is set by loadBankAndRate and index 1 by loadAccountInfo, each only on success.
     * Neither is ever reset, so a later retry cannot bring the cover back.
     */
    private boolean[] loadedFlags = new boolean[2]; // 银行汇率信息和账户信息两个接口

    /**
     * Index into bankInfoList of the card in use. It is reset to 0 on each bank reload and set by
     * the picker.
     */
    int selectedBankIndex = 0;

    /**
     * The retry click re-runs both requests. A request that already succeeded is also repeated,
     * which refreshes its data.
     */
    private void initNetErrorView() {
        netErrorView.setParentView(loadingLayout);
        netErrorView.setClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                netErrorView.setVisibility(View.GONE);
                loadAccountInfo();
                loadBankAndRate();
            }
        });
    }


    /**
     * Formatting errors are swallowed, so the previous fee text stays.
     */
    private void showHandingFee(double handingFee) {
        try {
            String handingFeeStr = AmountFormatUtil.formatAmount(handingFee);
            handingFeeTxt.setText(handingFeeStr + " USDT");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void clearHandingFee() {
        handingFeeTxt.setText("-- USDT");
    }

    private void showAccountNumber(String accountNumber) {
        accountNumberTxt.setText(accountNumber);
    }

    /**
     * The text colour is set only while attached to an activity, because resources are read
     * through getActivity.
     */
    private void showBankInfo(String bankName, String bankCardNo) {
        String bankCardNoStr = AmountFormatUtil.formatBankCardNo(bankCardNo);
        bankNumberTxt.setText(bankName + bankCardNoStr);
        if (getActivity() != null)
            bankNumberTxt.setTextColor(getActivity().getResources().getColor(R.color.color_ff142d58));
    }

    private void showNoBankCard() {
        if (getActivity() != null) {
            bankNumberTxt.setTextColor(getActivity().getResources().getColor(R.color.color_ff3b30));
            bankNumberTxt.setText(R.string.please_add_bank_card);
        }
    }

    /**
     * Acts only when there are no cards: the text then reads "please add bank card" and opens the
     * KYC activity. With cards loaded, a tap does nothing here.
     */
    public void onBankNumberTxt() {
        if (bankInfoList == null || bankInfoList.length() <= 0)
            ActivityManager.gotoKycActivity(getActivity(), 1);
    }

    private void showAccountName(String accountName) {
        accountNameTxt.setText(accountName);
    }

    /**
     * The localized template takes the formatted rate as its one argument.
     */
    private void showRate(double rate) {
        String tip = AppMain.getAppString(R.string.rate_info);
        String rateStr = AmountFormatUtil.formatRate(rate);
        tip = String.format(Locale.ENGLISH, tip, rateStr);
        rateTxt.setText(tip);
    }

    /**
     * The limit appears as the input's hint rather than as text, so it shows only while the field
     * is empty.
     */
    private void showCreditHint(double advisableCredit) {
        String tip = AppMain.getAppString(R.string.advisable_credit_txt);
        String advisableCreditStr = AmountFormatUtil.formatAmount(advisableCredit);
        tip = String.format(Locale.ENGLISH, tip, advisableCreditStr);
        inputUSDTEditText.setHint(tip);
    }

    /**
     * The first refreshConfirmButton sets the initial state: disabled, since nothing is typed and
     * the cards may not be loaded yet.
     */
    private void setupInputWatcher() {
        refreshConfirmButton();
        inputUSDTEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Normalises the typed text first, so the checks below parse the formatted value.
                AmountFormatUtil.formatInput(inputUSDTEditText);
                // Empty or non-positive amount: reset the fee to 0 and the payout to zero, hide
                // the tip, and send no request.
                if (isAmountInvalid()) {
                    showHandingFee(0);
                    accountEntryMoneyTxt.setText("¥ 0.00");
                    showTip(false, 0, false);
                    refreshConfirmButton();
                } else if (isAmountOverLimit()) {
                    showTip(true, 0, true);
                    refreshConfirmButton();
                } else {
                    showTip(false, 0, true);
                    clearHandingFee();
                    showEntryMoneyPlaceholder();
                    //开始计时器
                    Message msg = Message.obtain();
                    msg.what = 1;
                    msg.obj = s.toString();
                    messageHandler.sendMessageDelayed(msg, 500);
                    // An empty but visible tip marks "fee pending". isFormValid returns false
                    // until calculateEntryMoney hides it.
                    tipCoinTxt.setVisibility(View.VISIBLE);
                    tipCoinTxt.setText("");
                    refreshConfirmButton();
                }
            }
        });
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Bound to the main looper so requestFee and the view reads run on the UI thread. The
        // rootView check skips messages that arrive after the view is gone.
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                if (rootView != null && !isAmountInvalid() && !isAmountOverLimit() && msg.obj.toString().equals(inputUSDTEditText.getText().toString()))
                    requestFee();
            }
        };
    }

    @Override
    public void onDestroy() {
        // Drops pending debounce messages so none fires after the fragment is destroyed.
        if (messageHandler != null)
            messageHandler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

    private void showEntryMoneyPlaceholder() {
        accountEntryMoneyTxt.setText("¥ --");
    }

    /**
     * Payout is rate × (amount − fee). For example, rate 7.0, amount 100 and fee 2 give 7.0 × 98 =
     * ¥686.00. A result of zero or less shows the "must exceed fee" tip and the payout is shown as
     * 0.
     */
    private void calculateEntryMoney(double handingFee) {
        if (rate == 0 || TextUtils.isEmpty(inputUSDTEditText.getText()))
            return;
        try {
            showHandingFee(handingFee);
            String strAmount = inputUSDTEditText.getText().toString();
            double amount = Double.parseDouble(strAmount);
            double accountEntryMoney = rate * (amount - handingFee);
            if (accountEntryMoney <= 0) {
                showTip(true, handingFee, false);
                accountEntryMoney = 0;
            } else {
                // The limit can differ from when the edit was checked, because a balance update
                // reloads it. So it is checked again here.
                if (isAmountOverLimit()) {
                    showTip(true, 0, true);
                    refreshConfirmButton();
                } else {
                    // Hiding the tip here is what lets canSubmit pass once the fee is known.
                    showTip(false, handingFee, false);
                }
            }
            String strMoney = AmountFormatUtil.formatAmount(accountEntryMoney);
            accountEntryMoneyTxt.setText("¥ " + strMoney);
            // The tag keeps the payout with a CNY suffix, e.g. "686.00 CNY". goToConfirm sends the
            // tag instead of the "¥ " display text.
            accountEntryMoneyTxt.setTag(strMoney + " CNY");//存放用户账户预计收款
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * tipTxtType picks the message: true gives the "<= limit USDT" range text, false gives the
     * "must exceed fee" text. needShow only decides visibility, so the text is updated even while
     * hidden.
     */
    private void showTip(boolean needShow, double handingFee, boolean tipTxtType) {
        if (tipTxtType) {
            String tip = AppMain.getAppString(R.string.money_gt_lt);
            // The limit goes in as the raw double, not through AmountFormatUtil.
            tipCoinTxt.setText(String.format(Locale.ENGLISH, tip, "<=" + advisableCredit + "USDT"));// 可划范围:<=xx USDT
        } else {
            String tipCoinStr = AppMain.getAppString(R.string.withdrawal_greater_fee);
            String handingFeeStr = AmountFormatUtil.formatAmount(handingFee);
            String feeStrWithUnit = "(" + handingFeeStr + "USDT)"; //带单位的手续费字符串
            String tipCoinInfo = String.format(Locale.ENGLISH, tipCoinStr, feeStrWithUnit); //tip: 余额必须大于手续费(xxUSDT)
            tipCoinTxt.setText(tipCoinInfo);
        }
        if (needShow) {
            if (tipCoinTxt.getVisibility() == View.GONE)
                tipCoinTxt.setVisibility(View.VISIBLE);
        } else {
            if (tipCoinTxt.getVisibility() == View.VISIBLE)
                tipCoinTxt.setVisibility(View.GONE);
        }
    }


    /**
     * Requires both requests to succeed. A failure leaves the cover up behind the retry or error
     * view.
     */
    private void hideLoadingIfReady() {
        if (loadedFlags[0] && loadedFlags[1])
            loadingLayout.setVisibility(View.GONE);
    }

    private void showLoading() {
        loadingLayout.setVisibility(View.VISIBLE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_otc_sell;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, rootView);
        showHandingFee(0);
    }

    /**
     * The presenter is created before any request, because both loads use it. The RxBus handler
     * also treats a non-null presenter as the sign that first loading has happened.
     */
    @Override
    protected void onLazyLoad() {
        showLoading();
        showTip(false, 0, true);
        accountPresenter = new KycApi(new KycHttpPresenter(this));
        loadBankAndRate();
        setupInputWatcher();
        loadAccountInfo();
        accountEntryMoneyTxt.setText("¥ 0.00");
        progressButton.setSaveTxt(AppMain.getAppString(R.string.confirm_coin_money));
        TextView button = progressButton.getButton();
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                goToConfirm();
            }
        });
        initNetErrorView();
    }

    private void loadAccountInfo() {
        accountPresenter.getAccountInfo(new BaseHttpPresenter.ResponseCallback<AccountInfo>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<AccountInfo> httState) {
                // Counts as loaded only with transport success and code 0. Any other result shows
                // timeout when no body was parsed (resultObj null), otherwise data error.
                if (httState.success && httState.code == 0) {
                    loadedFlags[1] = true;
                    hideLoadingIfReady();
                    try {
                        JSONObject object = new JSONObject(httState.result);
                        object = object.getJSONObject("data");
                        JSONArray accountInfoList = object.getJSONObject("custInfo")
                                .getJSONArray("accountInfoList");
                        if (accountInfoList != null && accountInfoList.length() > 0) {
                            JSONObject jsonObject = accountInfoList
                                    .getJSONObject(0);
                            // An account whose first entry has no activateTime is treated as not
                            // activated, and the error panel covers the form.
                            if (jsonObject.isNull("activateTime")) {
                                showErrorView(false, 1, "");
                            }
                        }
                        kycLevel = object.getString("kycLevel");
                        // showKycDialog may have been called before the level arrived. Its pending
                        // flag makes the dialog appear now.
                        if (kycDialogPending)
                            showKycDialog();
                        // Below KYC2 the amount field is disabled, so no amount can be entered.
                        if (!isKycPassed())
                            inputUSDTEditText.setEnabled(false);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                } else {
                    if (httState.resultObj == null) {
                        netErrorView.showTimeOut();
                    } else {
                        netErrorView.showDataError();
                    }
                }
            }
        });
    }

    /**
     * Only the first entry is used. An empty or missing list leaves the previous limit, which is 0
     * at start.
     */
    private void parseAdvisableCredit(JSONArray accountInfoList) {
        try {
            if (accountInfoList != null && accountInfoList.length() > 0) {
                JSONObject info = accountInfoList.getJSONObject(0);
                advisableCredit = info.getDouble("advisableCredit");
                showCreditHint(advisableCredit);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // A balance update clears the amount and reloads card, rate and limit. The presenter check
        // skips this before the tab has first loaded (onLazyLoad).
        Disposable isVissibleNum = RxBus.getInstance().toObservable("UPDATE_BALANCE", String.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<String>() {
            @Override
            public void accept(String isVissible) {
                if (accountPresenter != null) {
                    // Clearing the text runs afterTextChanged's invalid branch, which resets the
                    // fee, payout and tip before the reload.
                    inputUSDTEditText.setText("");
                    loadBankAndRate();
                }
            }
        });
        bindSubscription(isVissibleNum);
    }

    private void loadBankAndRate() {
        accountPresenter.getWithdrawPageInfo(new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                // Parsing runs step by step inside one try. If any field is missing, the later
                // steps are skipped. For example, a missing bankInfoList leaves rate at 0, so no
                // payout is computed.
                if (httState.success && httState.code == 0) {
                    loadedFlags[0] = true;
                    hideLoadingIfReady();
                    try {
                        JSONObject objData = new JSONObject(httState.result).getJSONObject("data");

                        boolean withdrawAuth = objData.getBoolean("withdrawAuth");
                        // A missing withdraw right shows the error panel but keeps parsing, so
                        // card and rate data still load behind it.
                        if (!withdrawAuth) {
                            // 没有提币权限
                            showErrorView(false, 3, "");
                        }

                        bankInfoList = objData.getJSONArray("bankInfoList");
                        if (bankInfoList == null || bankInfoList.length() <= 0) {
                            // 没有银行卡
                            showNoBankCard();
                        } else {
                            // A reload always falls back to the first card, so a stale index can't
                            // point past a shorter list.
                            selectedBankIndex = 0;
                            JSONObject subBankObj = bankInfoList.getJSONObject(0);
                            showBankAccount(subBankObj);
                        }
                        JSONObject rateMap = objData.getJSONObject("rateMap");
                        rate = rateMap.getDouble("USDTCNY");
                        showRate(rate);
                        JSONArray accountInfoList = objData.getJSONArray("accountInfoList");
                        parseAdvisableCredit(accountInfoList);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else if (httState.code == 20000 || httState.code == 30002 || httState.code == 30006 || httState.code == 30008) {
                    showErrorView(false, 2, httState.resultObj.msg);
                } else {
                    if (httState.resultObj == null) {
                        netErrorView.showTimeOut();
                    } else {
                        netErrorView.showDataError();
                    }

                }
            }
        });
    }

    private void showBankAccount(JSONObject subBankObj) {
        try {
            String accountNo = subBankObj.getString("customerNumber");
            String bankCardNo = subBankObj.getString("bankAccountNumber");
            String bankName = subBankObj.getString("bankName");
            String accountName = subBankObj.getString("bankAccountName");
            showAccountNumber(accountNo);
            showBankInfo(bankName, bankCardNo);
            showAccountName(accountName);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void requestFee() {
        // Needs a loaded card list and an index inside it. Otherwise no request is made.
        if (bankInfoList == null || bankInfoList.length() <= 0 || bankInfoList.length() <= selectedBankIndex)
            return;
        if (TextUtils.isEmpty(inputUSDTEditText.getText())) {
            accountEntryMoneyTxt.setText("");
            return;
        }
        try {
            JSONObject subBankObj = bankInfoList.getJSONObject(selectedBankIndex);
            String accountNo = subBankObj.getString("customerNumber");
            String bankCardNo = subBankObj.getString("bankAccountNumber");
            String bankName = subBankObj.getString("bankName");
            String accountName = subBankObj.getString("bankAccountName");
            String strAmount = inputUSDTEditText.getText().toString();
            // The fee is quoted for the selected card's customer number, the typed amount and the
            // card number.
            accountPresenter.getWithdrawFee(accountNo, strAmount, bankCardNo, new BaseHttpPresenter.ResponseCallback<BaseBean>() {
                @Override
                public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                    if (httState.success && httState.code == 0) {
                        try {
                            JSONObject objData = new JSONObject(httState.result).getJSONObject("data");
                            String totalFee2 = objData.getString("totalFee2");
                            // totalFee2 comes as a string and is parsed to a double. The button is
                            // refreshed afterwards so it reflects the tip that calculateEntryMoney
                            // just set.
                            calculateEntryMoney(Double.valueOf(totalFee2));
                            refreshConfirmButton();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    } else if (httState.code == 1031) {
                        showTip(true, 0, true);
                    } else {
                        // Other failures keep an empty tip visible, so confirm stays disabled,
                        // and toast the server message.
                        tipCoinTxt.setText("");
                        tipCoinTxt.setVisibility(View.VISIBLE);
                        refreshConfirmButton();
                        showError(httState.resultObj);
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void onSelectBankImg() {
        try {
            showBankPicker();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Items follow bankInfoList order, so the picker's first index is also the list index.
     */
    private void showBankPicker() throws JSONException {
        if (bankInfoList == null || bankInfoList.length() <= 0)
            return;
        List<String> items = new ArrayList<>();
        for (int i = 0; i < bankInfoList.length(); i++) {
            JSONObject subBankObj = bankInfoList.getJSONObject(i);
            String bankName = subBankObj.getString("bankName");
            items.add(bankName);
        }
        OptionsPickerView pvOptions = new OptionsPickerBuilder(getActivity(), new OnOptionsSelectListener() {
            @Override
            public void onOptionsSelect(int options1, int option2, int options3, View v) {
                try {
                    // Only the display and the index change here. The payout shown stays from the
                    // last fee request.
                    selectedBankIndex = options1;
                    JSONObject subBankObj = bankInfoList.getJSONObject(options1);
                    showBankAccount(subBankObj);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }).build();
        pvOptions.setPicker(items);
        pvOptions.show();
    }

    /**
     * setTabStyle gets the current canSubmit result, which enables or disables the confirm button.
     */
    private void refreshConfirmButton() {
        progressButton.setTabStyle(canSubmit());
    }

    /**
     * An empty field counts as not over the limit. Emptiness is handled by isAmountInvalid.
     */
    private boolean isAmountOverLimit() {
        if (TextUtils.isEmpty(inputUSDTEditText.getText()))
            return false;
        double amount = Double.parseDouble(inputUSDTEditText.getText().toString());
        return amount > advisableCredit;
    }

    private boolean isAmountInvalid() {
        if (TextUtils.isEmpty(inputUSDTEditText.getText()))
            return true;
        double amount = Double.parseDouble(inputUSDTEditText.getText().toString());
        return amount <= 0;
    }

    /**
     * The checks are ordered so parsing happens only on non-empty text: card selection first, then
     * presence, limit and positivity, then isFormValid.
     */
    private boolean canSubmit() {
        if (bankInfoList == null || bankInfoList.length() <= 0 || bankInfoList.length() <= selectedBankIndex)
            return false;
        else if (TextUtils.isEmpty(inputUSDTEditText.getText())) {
            return false;
        } else if (isAmountOverLimit()) {
            return false;
        } else if (isAmountInvalid()) {
            return false;
        }
        boolean formValid = isFormValid();
        if (!formValid) {
            return false;
        }
        return true;
    }

    /**
     * canSubmit is checked again because a click can come after state changed since the last
     * refresh.
     */
    private void goToConfirm() {
        if (!canSubmit())
            return;
        try {
            JSONObject subBankObj = bankInfoList.getJSONObject(selectedBankIndex);
            String accountNo = subBankObj.getString("customerNumber");
            String bankCardNo = subBankObj.getString("bankAccountNumber");
            String bankName = subBankObj.getString("bankName");
            String accountName = subBankObj.getString("bankAccountName");
            String strAmount = inputUSDTEditText.getText().toString();

            OTCParam param = new OTCParam();
            //用户账户存放标识
            if (accountEntryMoneyTxt.getTag() == null)
                param.accountEntryMoneyTxt = accountEntryMoneyTxt.getText().toString();
            else
                param.accountEntryMoneyTxt = String.valueOf(accountEntryMoneyTxt.getTag());

            param.accountNameTxt = accountNameTxt.getText().toString();
            param.accountNumberTxt = accountNumberTxt.getText().toString();
            param.bankNumberTxt = bankNumberTxt.getText().toString();
            param.rateTxt = rateTxt.getText().toString();
            param.inputUSDTEditText = inputUSDTEditText.getText().toString();
            param.accountNo = accountNo;
            param.transAmount = strAmount;
            param.withdrewBankAccount = bankCardNo;
            param.handingFeeTxt = handingFeeTxt.getText().toString();
            ActivityManager.gotOTCConfirmCarryCoinActivity(getActivity(), param);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Fails while any tip is visible (pending fee, limit or fee error) and when the KYC level is
     * below KYC2 or not yet known.
     */
    private boolean isFormValid() {
        if (tipCoinTxt.getVisibility() == View.VISIBLE)
            return false;
        else if (TextUtils.isEmpty(inputUSDTEditText.getText())) {
            return false;
        } else if (!isKycPassed()) {
            return false;
        }
        return true;
    }


    /**
     * type selects the message: 1 not activated, 2 the server's msg, 3 no withdraw right, anything
     * else a generic message. isActivation true hides the panel; false hides the loading cover and
     * shows the panel over the form.
     */
    private void showErrorView(boolean isActivation, int type, String msg) {
        errorCoinView.setActivity(getActivity());
        if (errorCoinView != null) {
            String errMsg;
            switch (type) {
                case 1:
                    errMsg = AppMain.getAppString(R.string.you_account_not_activation2);
                    break;
                case 2:
                    errMsg = msg;
                    break;
                case 3:
                    errMsg = AppMain.getAppString(R.string.you_account_not_coin3);
                    break;
                default:
                    errMsg = AppMain.getAppString(R.string.you_account_not_coin2);
                    break;
            }
            errorCoinView.setInfoTxt(errMsg);
            if (isActivation) {
                errorCoinView.setVisibility(View.GONE);
            } else {
                loadingLayout.setVisibility(View.GONE);
                errorCoinView.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Unknown or not-yet-loaded level counts as not passed.
     */
    private boolean isKycPassed() {
        if (TextUtils.isEmpty(kycLevel))
            return false;
        int mKyc = kycLevels.get(kycLevel);
        int kyc2 = kycLevels.get("KYC2");
        return mKyc >= kyc2;
    }

    /**
     * Set by showKycDialog and never cleared. Each later account-info success calls showKycDialog
     * again.
     */
    private boolean kycDialogPending = false;

    /**
     * Raises the pending flag first, so an early call is replayed once loadAccountInfo has the
     * level. No dialog shows while the error panel is visible or at KYC2 and above.
     */
    public void showKycDialog() {
        kycDialogPending = true;
        if (TextUtils.isEmpty(kycLevel)) { //KYC等级数据还未返回
            return;
        }
        if (errorCoinView.getVisibility() == View.VISIBLE)
            return;
        int mKyc = kycLevels.get(kycLevel);
        int kyc2 = kycLevels.get("KYC2");
        if (mKyc < kyc2) {
            final TipsDialog dialog = new TipsDialog(getActivity());
            dialog.show();
            dialog.setTitleText(AppMain.getAppString(R.string.kyc_level_authentication_title));
            dialog.getNegBtn().setText(R.string.btn_cancel);
            dialog.getNegBtn().setTextColor(getActivity().getResources().getColor(R.color.color_61718E));
            dialog.getPosBtn().setText(R.string.de_certification);
            dialog.getNegBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialog.dismiss();
                }
            });
            dialog.getPosBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ActivityManager.gotoKycActivity(getActivity());
                }
            });
            dialog.getContentOneTxt().setText(R.string.kyc_level_authentication_info);

        }

    }


    /**
     * If bean is null, reading msg throws, and the generic network-anomaly text is shown instead.
     */
    public void showError(BaseBean bean) {
        try {
            showToastPopWindow(bean.msg);
        } catch (Exception e) {
            e.printStackTrace();
            showToastPopWindow(AppMain.getAppString(R.string.network_anomaly));
        }
    }

    /**
     * Shows a one-button info dialog. Its content is left-aligned and scrollable so long text
     * fits.
     */
    public void onTipsTxt() {
        if (getActivity() == null) {
            return;
        }
        final TipsDialog tipsDialog = new TipsDialog(getActivity());
        tipsDialog.show();
        tipsDialog.getTitleTxt().setVisibility(View.GONE);
        tipsDialog.getContentOneTxt().setText(R.string.otc_sell_info);
        tipsDialog.getContentOneTxt().setGravity(Gravity.LEFT);
        tipsDialog.getContentOneTxt().setMovementMethod(new ScrollingMovementMethod());
        tipsDialog.getNegBtn().setVisibility(View.GONE);
        tipsDialog.getContentTwoTxt().setVisibility(View.GONE);
        tipsDialog.getPosBtn().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                tipsDialog.dismiss();
            }
        });
    }

}
