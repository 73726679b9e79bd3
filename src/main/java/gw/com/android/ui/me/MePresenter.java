/*
 * Loads data for the "me" screen and writes the results straight onto MeFragment fields through a
 * weak reference, checking that reference before each write. loadExchangeRate picks a rate code
 * and display currency from the request language, starts the rate request, and then starts
 * loadAccountInfo without waiting. The account lookup maps the KYC level and nationality to a type
 * stored through KycApi, saves the account, and asks the fragment to re-check its buy button.
 */
package gw.com.android.ui.me;

import gw.com.android.net.beans.kyc.AccountInfo;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;

import java.lang.ref.WeakReference;

import org.json.JSONObject;

import www.com.library.util.RequestManager;

public class MePresenter {

    /**
     * Held weakly so pending callbacks do not keep the fragment alive; get() can return null at
     * any point.
     */
    WeakReference<MeFragment> fragmentRef;
    KycApi kycManager;


    public MePresenter(MeFragment fragment) {
        this.fragmentRef = new WeakReference<>(fragment);
        this.kycManager = new KycApi(new KycHttpPresenter(fragment));
    }

    public void loadExchangeRate() {
        if (!AppUtils.isLoggedIn()) {
            return;
        }
        // CNY is the default. vi_VN maps to USDTVND/VND, zh_TW and en_US map to USDTUSD/USD, and
        // any other language keeps the default. language must be non-null for equals.
        String code = "USDTCNY";
        String currency = "CNY";
        String language = RequestManager.language;
        if (language.equals("vi_VN")) {
            code = "USDTVND";
            currency = "VND";
        } else if (language.equals("zh_TW")) {
            code = "USDTUSD";
            currency = "USD";
        } else if (language.equals("en_US")) {
            code = "USDTUSD";
            currency = "USD";
        }
        if (fragmentRef.get() != null) {
            // The currency is written before the request, so it can change before the matching
            // rate arrives.
            fragmentRef.get().currency = currency;
        }
        kycManager.getRateByCurrency(code, new BaseHttpPresenter.ResponseCallback<BaseBean>() {

            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {
                if (httState.success && httState.code == 0) {
                    try {
                        // The raw result string is parsed and "data" is read as a double, falling
                        // back to 0 if it is missing or not numeric; a parse error is printed and
                        // leaves the previous rate in place.
                        JSONObject jo = new JSONObject(httState.result);
                        double cnyRate = jo.optDouble("data", 0);
                        if (fragmentRef.get() != null) {
                            fragmentRef.get().cnyRate = cnyRate;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // Starts right after the rate request is sent, not after it completes, so the two requests
        // run side by side.
        loadAccountInfo();
    }


    /***
     * 只判断是否是中国用户
     */
    private void loadAccountInfo() {
        // Runs only while the stored type is 0 and the user is logged in; once it is set to -1,
        // 100 or 101, this method does not fetch again.
        if (KycApi.getChineseType() == 0 && AppUtils.isLoggedIn()) {
            kycManager.getAccountInfo(new BaseHttpPresenter.ResponseCallback<AccountInfo>() {
                @Override
                public void onResult(BaseHttpPresenter.HttpState<AccountInfo> httState) {
                    if (httState.success && httState.code == 0) {
                        AccountInfo account = httState.resultObj;

                        //判断kyc的等级
                        if (account.data != null) {
                            // KYC0 maps to -1. Any other level maps to 100 when nationality equals
                            // this code and to 101 otherwise; the type is left unchanged when
                            // custInfo is null.
                            if ("KYC0".equals(account.data.kycLevel)) {
                                KycApi.setChineseType(-1);
                            } else {
                                if (account.data != null && account.data.custInfo != null) {
                                    if ("ISO_3166_156".equals(account.data.custInfo.nationality)) {
                                        KycApi.setChineseType(100);
                                    } else {
                                        KycApi.setChineseType(101);
                                    }
                                }
                            }
                        }
                        // Runs on every successful response, even when account.data is null.
                        if (fragmentRef.get() != null) {
                            //重新判断显示按钮
                            fragmentRef.get().hideBuyButton();
                        }

                        KycApi.saveAccountInfo(account);
                    }
                }
            });
        }
    }


}
