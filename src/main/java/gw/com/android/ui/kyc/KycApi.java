/*
 * Builds and sends the client's account, identity, banking, deposit, withdrawal, coin-wallet and
 * trade-report requests to a server whose base address comes from app configuration. Each instance
 * method joins a path to a static base URL and fills a RequestParams map. It then hands the map,
 * with the bean class to parse into, to the presenter given at construction; with a null presenter
 * no request goes out and the callback never runs. Static helpers send without a presenter,
 * through KycHttpPresenter.sendRawRequest or a background login task. Static fields hold the base
 * URLs and the nationality flags that account-info results update and other screens read.
 */
package gw.com.android.ui.kyc;

import android.text.TextUtils;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.DeliveryBean;
import gw.com.android.net.beans.DepositBean;
import gw.com.android.net.beans.FundingDetailsBean;
import gw.com.android.net.beans.HistoryBean;
import gw.com.android.net.beans.HistoryCssBean;
import gw.com.android.net.beans.HistoryWinlossBean;
import gw.com.android.net.beans.WithDrawBean;
import gw.com.android.net.beans.kyc.AccountInfo;
import gw.com.android.net.beans.kyc.BankFile;
import gw.com.android.net.beans.kyc.BankList;
import gw.com.android.net.beans.kyc.CoinAddress;
import gw.com.android.net.beans.kyc.IdCardFile;
import gw.com.android.net.beans.kyc.KycInfo;
import gw.com.android.net.beans.kyc.Upload;
import gw.com.android.net.beans.kyc.UserBankDetail;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.me.MeFragment;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import com.velvino.android.rxbus.RxBus;

import app.request.RequestCallback;
import www.com.library.app.Logger;
import www.com.library.util.RequestManager;
import www.com.library.util.ThreadPoolManager;

public class KycApi {
    /**
     * Shared by every instance, the static helpers and LoginRunnable. Each of them loads it from
     * the "kycBaseUrl" config entry only while it is still empty, so the first caller to find a
     * value fixes it for the process.
     */
    public static String kycBaseUrl;
    /**
     * Used instead of kycBaseUrl by the tradedReport queries and by LoginRunnable when the account
     * type is 2. It is loaded from the "kycBaseUrlDemo" entry in the same lazy way.
     */
    public static String kycBaseUrlDemo;
    /**
     * Stays 0 until fetchAccountInfo sets it: -1 for kycLevel "KYC0", otherwise 100 or 101
     * depending on nationality.
     */
    private static int chineseType = 0;
    /**
     * Starts true, so isChineseLang answers true until loadPhoneChinese or saveAccountInfo
     * replaces it.
     */
    private static boolean isChinese = true;
    KycHttpPresenter presenter;

    /**
     * Both base URLs are filled here if empty, which is why the instance methods read them without
     * checks. If the config lookup gives an empty value, the URL stays empty and the next
     * construction tries again.
     */
    public KycApi(KycHttpPresenter presenter){
        this.presenter = presenter;
        if(TextUtils.isEmpty(kycBaseUrl)) {
            kycBaseUrl = ConfigUtil.instance().mConfigObject.optString("kycBaseUrl");
        }
        if(TextUtils.isEmpty(kycBaseUrlDemo)){
            kycBaseUrlDemo = ConfigUtil.instance().mConfigObject.optString("kycBaseUrlDemo");
        }
    }

    public void getKycInfo(BaseHttpPresenter.ResponseCallback<KycInfo> callBack){
        String url = kycBaseUrl + "user/queryKycInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, KycInfo.class,callBack);
        }
    }

    /**
     * fetchAccountInfo relies on this call. It goes through sendRequest rather than the token
     * variant, with an empty parameter map.
     */
    public void getAccountInfo(BaseHttpPresenter.ResponseCallback<AccountInfo> callBack){
        String url = kycBaseUrl + "user/getAccountInfoAjax";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        if(presenter != null){
            presenter.sendRequest(url,params, AccountInfo.class,callBack);
        }
    }

    public void updateCustomerEmail(String email, BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "user/updateCustomerEmail";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("email", email);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * isChineseUser decides the name fields. True sends only chineseName; false sends only
     * englishFirstName and englishLastName. The other arguments are sent in both cases, with idPic
     * going out as idDocument and selectedPrefixCode as nationality.
     */
    public void updatePersonInfo(boolean isChineseUser,String chineseName,String englishFirstName,String englishLastName,String idPic,
                                 String selectedPrefixCode,String currentNationKey,String email,String idCardNo,
                                 BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "person/updatePersonInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(isChineseUser){
            params.put("chineseName",chineseName);
        }else{
            params.put("englishFirstName",englishFirstName);
            params.put("englishLastName",englishLastName);
        }
        params.put("idDocument",idPic);
        params.put("nationality",selectedPrefixCode);
        params.put("idDocumentCountry",currentNationKey);
        params.put("email",email);
        params.put("idDocumentNumber",idCardNo);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * Returns at once. LoginRunnable later builds the request on a pool thread and dereferences
     * presenter without a check, so presenter must not be null.
     */
    public static void login(KycHttpPresenter presenter, BaseHttpPresenter.ResponseCallback callBack){
        // 请求跑在子线程
        ThreadPoolManager.getInstance().execute(new LoginRunnable(presenter,callBack));
    }

  /**
   * Unlike login, this always targets kycBaseUrl, reads credentials through getLoginPhone and
   * getLoginPasswrod, and reports through a raw RequestCallback rather than a presenter. If the
   * base URL is still empty after the config lookup, nothing is sent and reqCallBack is never
   * called.
   */
  public static void loginForCallback(RequestCallback reqCallBack){
        ThreadPoolManager.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                try {
                    if(TextUtils.isEmpty(kycBaseUrl)) {
                        kycBaseUrl = ConfigUtil.instance().mConfigObject.optString("kycBaseUrl");
                    }
                    if(!TextUtils.isEmpty(kycBaseUrl)) {
                        String url = kycBaseUrl+"user/login";
                        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
                        String phoneOrMail = GTConfig.instance().getLoginPhone();
                        String password =  GTConfig.instance().getLoginPasswrod();

                        // The login country holds the prefix before the first "#". For example,
                        // "852#abc" splits into ["852","abc"] and mobilePrefix becomes 852. A
                        // value without "#" falls back to 86.
                        if(GTConfig.instance().getLoginCountry().contains("#")){
                            String countryCode = GTConfig.instance().getLoginCountry();
                            String[] countryCodes = countryCode.split("#");
                            // Integer.valueOf throws NumberFormatException on a non-numeric
                            // prefix; "#abc" splits to ["","abc"] and "" fails. The catch below
                            // ends the task silently, so reqCallBack is never called in that case.
                            params.put("mobilePrefix", Integer.valueOf(countryCodes[0]));
                        }else{
                            params.put("mobilePrefix", Integer.valueOf(86));
                        }

                        params.put("username", phoneOrMail);
                        params.put("password", password);
                        KycHttpPresenter.sendRawRequest(url,params,reqCallBack);
                    }
                }catch (Exception e){

                }
            }
        });
    }

    /**
     * No RequestParams are built here; the local path idPic, the URL and the Upload class go
     * straight to the presenter's upload call.
     */
    public void uploadFile(String idPic,BaseHttpPresenter.ResponseCallback<Upload> callBack){
        String url = kycBaseUrl + "common/uploadFile";
        if(presenter != null){
            presenter.uploadFile(idPic,url,Upload.class,callBack);
        }
    }

    public void getCommonConfig(BaseHttpPresenter.ResponseCallback<BankList> callBack){
        String url = kycBaseUrl + "common/getCommonConfig";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequest(url,params, BankList.class,callBack);
        }
    }

    /**
     * files is put as a list object, so how it is serialised depends on RequestParams and the
     * presenter.
     */
    public void addIdCard(String num,String name,List<IdCardFile> files,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "person/addIdCard";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("idCardNo",num);
        params.put("name",name);
        params.put("idcardFiles",files);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * bankCountry and bankCurrency are fixed below whatever the caller passes, so every account
     * registered here carries that country and "CNY". bankCountry uses the same code
     * saveAccountInfo compares nationality against. bankOrder is sent as an int.
     */
    public void addBank(String bankAccountName,String bank,String bankAccountNumber,String bankAccountType,String bankProvince,String cityCode,
                        int bankOrder, ArrayList<BankFile> bankFiles,BaseHttpPresenter.ResponseCallback<BankList> callBack){
        String url = kycBaseUrl + "person/addBank";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("bankAccountName",bankAccountName);
        params.put("bank",bank);
        params.put("bankAccountNumber",bankAccountNumber);
        params.put("bankAccountType",bankAccountType);
        params.put("bankCountry","ISO_3166_156");
        params.put("bankCurrency","CNY");
        params.put("bankProvince",bankProvince);
        params.put("bankCity",cityCode);
        params.put("bankOrder",bankOrder);
        params.put("bankFiles",bankFiles);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BankList.class,callBack);
        }
    }

    public void getDictByNames(String bankAccountTypeCategory,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "common/getDictByNames";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("names",bankAccountTypeCategory);
        if(presenter != null){
            presenter.sendRequest(url,params, BankList.class,callBack);
        }
    }

    public void getUserBankDetail(BaseHttpPresenter.ResponseCallback<UserBankDetail> callBack){
        String url = kycBaseUrl + "person/getUserBankDetail";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequest(url,params, UserBankDetail.class,callBack);
        }
    }

    /**
     * Account type 2 switches the host to kycBaseUrlDemo. The same rule holds for every
     * tradedReport query below, while the coin and other queries always use kycBaseUrl.
     */
    public void getTradeRecord(int index, String orderId, String ProductId, String ProductTypeId, String reportType,
                               String beginTime, String endTime, String direction, BaseHttpPresenter.ResponseCallback<HistoryBean> callBack){
        String url;
        if (GTConfig.instance().getAccountType()==2){
            url = kycBaseUrlDemo+"tradedReport/tradeRecordAjax";
        }else {
            url = kycBaseUrl+"tradedReport/tradeRecordAjax";
        }
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        // pageSize is fixed at 10 here and in every record query of this class, so callers page
        // only through index.
        params.put("pageSize", 10);
        params.put("pageNo", index);
        params.put("orderId", orderId);
        params.put("symbol", ProductId);
        params.put("orderType", ProductTypeId);
        params.put("reportType", reportType);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("direction", direction);

        if(presenter != null){
            presenter.sendRequestWithToken(url,params, HistoryBean.class,callBack);
        }
    }

    /**
     * Uses the same host rule as getTradeRecord, but orderId is sent under entrustOrderId here.
     */
    public void getEntrustRecord(int index, String orderId, String ProductId, String status, String beginTime,
                               String endTime, String direction, BaseHttpPresenter.ResponseCallback<HistoryCssBean> callBack){
        String url;
        if (GTConfig.instance().getAccountType()==2){
            url = kycBaseUrlDemo+"tradedReport/entrustRecordAjax";
        }else {
            url = kycBaseUrl+"tradedReport/entrustRecordAjax";
        }
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("pageNo", index);
        params.put("entrustOrderId", orderId);
        params.put("symbol", ProductId);
        params.put("status", status);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("direction", direction);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, HistoryCssBean.class,callBack);
        }
    }

    /**
     * priceModeId is sent as openDirection and ProductTypeId as orderType; there is no reportType
     * or direction key.
     */
    public void getProfitAndLossRecord(int index, String orderId, String ProductId, String ProductTypeId, String beginTime,
                               String endTime, String priceModeId,BaseHttpPresenter.ResponseCallback<HistoryWinlossBean> callBack){
        String url;
        if (GTConfig.instance().getAccountType()==2){
            url = kycBaseUrlDemo+"tradedReport/profitAndLossRecordAjax";
        }else {
            url = kycBaseUrl+"tradedReport/profitAndLossRecordAjax";
        }
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("pageNo", index);
        params.put("orderId", orderId);
        params.put("symbol", ProductId);
        params.put("orderType", ProductTypeId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        params.put("openDirection", priceModeId);

        if(presenter != null){
            presenter.sendRequestWithToken(url,params, HistoryWinlossBean.class,callBack);
        }
    }

    /**
     * TransId is sent as gts2AccountId and tranType as cusTranType; there are no symbol or order
     * filters.
     */
    public void getCreditRecord(int index,String TransId, String tranType,
                                                 String beginTime, String endTime,BaseHttpPresenter.ResponseCallback<FundingDetailsBean> callBack){
        String url;
        if (GTConfig.instance().getAccountType()==2){
            url = kycBaseUrlDemo+"tradedReport/creditRecordAjax";
        }else {
            url = kycBaseUrl+"tradedReport/creditRecordAjax";
        }
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("pageNo", index);
        params.put("gts2AccountId", TransId);
        params.put("cusTranType", tranType);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, FundingDetailsBean.class,callBack);
        }
    }

    /**
     * Parameter names do not match keys here: ProductTypeId goes out as status and priceModeId as
     * direction.
     */
    public void getDeliveryRecord(int index, String orderId, String ProductId, String ProductTypeId, String beginTime,
                               String endTime, String priceModeId,BaseHttpPresenter.ResponseCallback<DeliveryBean> callBack){
        String url;
        if (GTConfig.instance().getAccountType()==2){
            url = kycBaseUrlDemo+"tradedReport/deliveryRecord";
        }else {
            url = kycBaseUrl+"tradedReport/deliveryRecord";
        }
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("pageNo", index);
        params.put("orderId", orderId);
        params.put("status", ProductTypeId);
        params.put("symbol", ProductId);
        params.put("direction", priceModeId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);

        if(presenter != null){
            presenter.sendRequestWithToken(url,params, DeliveryBean.class,callBack);
        }
    }

    /**
     * Unlike the tradedReport queries, this always uses kycBaseUrl whatever the account type. It
     * sends the page number under "index" instead of "pageNo".
     */
    public void getCoinDepositRecord(int index,String moneyTypeId, String beginTime,
                               String endTime,BaseHttpPresenter.ResponseCallback<DepositBean> callBack){
        String url = kycBaseUrl + "coin/queryCoinRecord";

        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("index", index);
        params.put("coinType",moneyTypeId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, DepositBean.class,callBack);
        }
    }

    /**
     * Sends the same endpoint and keys as getCoinDepositRecord; only the bean class the response
     * is parsed into differs.
     */
    public void getCoinWithdrawRecord(int index,String moneyTypeId, String beginTime,
                               String endTime,BaseHttpPresenter.ResponseCallback<WithDrawBean> callBack){
        String url = kycBaseUrl + "coin/queryCoinRecord";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        params.put("pageSize", 10);
        params.put("index", index);
        params.put("coinType",moneyTypeId);
        params.put("beginTime", beginTime);
        params.put("endTime", endTime);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, WithDrawBean.class,callBack);
        }
    }

    public void getCoinCurrencyInfo(BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/queryCoinCurrencyInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();

        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * coinTypeStr is sent under the key currencyCode.
     */
    public void getMobiWalletAddress(String coinTypeStr,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/getMobiWalletAddress";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("currencyCode", coinTypeStr);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void getActivitySetting(BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "deposit/getActivitySetting";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void queryDepositInfo(BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "deposit/queryDepositInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void getWithdrawInfo(BaseHttpPresenter.ResponseCallback<CoinAddress> callBack){
        String url = kycBaseUrl + "coin/getWithdrawInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, CoinAddress.class,callBack);
        }
    }

    /**
     * Argument names and keys differ: tradePass goes out as password, targetAddress as wallet,
     * currencyNumStr as amount, checkNumberStr as captcha and currencyType as payCurrency. The
     * amount stays the caller's string.
     */
    public void withdrawCoin(String tradePass,String targetAddress,String currencyNumStr,String checkNumberStr,String currencyType,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/withdrawCoin_4_3_0";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("wallet",targetAddress);
        params.put("amount",currencyNumStr);
        params.put("captcha",checkNumberStr);
        params.put("payCurrency",currencyType);
        params.put("password",tradePass);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * currencyNumStr is sent as coinAmount, still as a string.
     */
    public void getWithdrawCoinFee(String currencyNumStr,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/getWithdrawCoinFee";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("coinAmount",currencyNumStr);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * tradePass is sent under the key "validate".
     */
    public void sendCoinMessage(String tradePass,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/sendCoinMessage";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("validate",tradePass);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * targetAddress is sent under "wallet", the same key withdrawCoin uses.
     */
    public void checkCoinOutWallet(String targetAddress,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/checkCoinOutWallet";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("wallet",targetAddress);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void getWithdrawPageInfo(BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "withdraw/getWithdrawPageInfo";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        if(presenter != null){
            presenter.sendRequest(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * getWithdrawFee and submitWithdraw build identical parameters for different paths. tradePass
     * is sent as accountNo, numberStr as transAmount and currencyId as withdrewBankAccount.
     */
    public void getWithdrawFee(String tradePass,String numberStr,String currencyId, BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "withdraw/getWithdrawFee";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("accountNo",tradePass);
        params.put("transAmount",numberStr);
        params.put("withdrewBankAccount",currencyId);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void submitWithdraw(String tradePass,String numberStr,String currencyId, BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "withdraw/withdrawSubmit";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("accountNo",tradePass);
        params.put("transAmount",numberStr);
        params.put("withdrewBankAccount",currencyId);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void submitDeposit(String bank,String amount,String payMode,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "deposit/submitData";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("amount", amount);
        params.put("payMethod", payMode);
        // bank is left out entirely when null or empty, rather than being sent as an empty value.
        if(!TextUtils.isEmpty(bank)) params.put("bank",bank);

        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * The three strings are forwarded unchanged: ciphertext as encryptedText, signature as
     * signedText and tradeMethodChannel as merchantId.
     */
    public void notifyEgpaySuccess(String ciphertext,String signature,String tradeMethodChannel,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "deposit/egpaySuccess";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("encryptedText", ciphertext);
        params.put("signedText", signature);
        params.put("merchantId", tradeMethodChannel);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * Static, so it can run without a presenter. It loads kycBaseUrl lazily and, if that is still
     * empty, sends nothing and never calls callBack.
     */
    public static void updateCustomerLang(String lang,RequestCallback callBack){
        if(TextUtils.isEmpty(kycBaseUrl)) {
            kycBaseUrl = ConfigUtil.instance().mConfigObject.optString("kycBaseUrl");
        }
        if(!TextUtils.isEmpty(kycBaseUrl)) {
            String url = kycBaseUrl + "user/updateCustomerLang";
            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("lang", lang);
            KycHttpPresenter.sendRawRequest(url, params, callBack);
        }
    }

    public static boolean isChineseLang(){
        return isChinese;
    }

    /**
     * Restores isChinese from the value saveAccountInfo last stored in GTConfig.
     */
    public static void loadPhoneChinese(){
        isChinese = GTConfig.instance().getPhoneChinese();
    }

    /**
     * bean must not be null. When data or custInfo is missing, the flag and the stored value stay
     * as they were, but the "AccountInfoAjax" event is still posted with true.
     */
    public static void saveAccountInfo(AccountInfo bean){
        if(bean.data != null && bean.data.custInfo != null){
            // Any nationality other than this exact code, including null, sets the flag and the
            // stored value to false.
            if("ISO_3166_156".equals(bean.data.custInfo.nationality)){
                isChinese = true;
                GTConfig.instance().savePhoneChinese(true);
            }else{
                isChinese = false;
                GTConfig.instance().savePhoneChinese(false);
            }
        }
        Logger.error("KycHttp","setIsChinese");
        //广播给其他页面
        RxBus.getInstance().post("AccountInfoAjax",true);
    }

    public static int getChineseType(){
        return chineseType;
    }

    public static void setChineseType(int chineseType) {
        KycApi.chineseType = chineseType;
    }

    /**
     * Nothing happens for account type 2 or a null activity. The KycApi and presenter built here
     * exist only for this call; the callback fills chineseType and then calls saveAccountInfo.
     */
    public static void fetchAccountInfo(BaseActivity activity){
        if (GTConfig.instance().getAccountType()==2){
            return;
        }
        if(activity == null)
            return;

        Logger.error("KycHttp","getAccountInfoAjax activity");

        WeakReference<BaseActivity> mActivity = new WeakReference<BaseActivity>(activity);
        KycApi http = new KycApi(new KycHttpPresenter(mActivity.get()));
        http.getAccountInfo(new BaseHttpPresenter.ResponseCallback<AccountInfo>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<AccountInfo> state) {
                Logger.error("KycHttp",state.toString());
                // A failed request or a nonzero code leaves chineseType and isChinese untouched.
                if(!state.success || state.code != 0) return;

                AccountInfo json = state.resultObj;
                if(json.data != null){
                    // A "KYC0" level sets -1 regardless of nationality. Otherwise nationality
                    // picks 100 for the code saveAccountInfo checks and 101 for anything else, and
                    // a missing custInfo leaves chineseType unchanged. saveAccountInfo runs
                    // whenever data exists.
                    if("KYC0".equals(json.data.kycLevel)){
                        setChineseType(-1);
                    }else{
                        if(json.data != null && json.data.custInfo != null){
                            if("ISO_3166_156".equals(json.data.custInfo.nationality)){
                                setChineseType(100);
                            }else{
                                setChineseType(101);
                            }
                        }
                    }

                    saveAccountInfo(json);
                }
            }
        });
    }

    /**
     * Instance form of the request fetchRateAndCurrency sends; here the caller chooses the
     * twoJoinCode pair.
     */
    public void getRateByCurrency(String currency,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "common/getRateByCurrency";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("twoJoinCode",currency);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

       /**
        * Skipped for account type 2 and when no base URL can be loaded. Results go into static
        * fields of MeFragment instead of being returned.
        */
       public static void fetchRateAndCurrency() {
       if (GTConfig.instance().getAccountType()==2){
            return;
       }
        if (TextUtils.isEmpty(kycBaseUrl)) {
            kycBaseUrl = ConfigUtil.instance().mConfigObject.optString("kycBaseUrl");
        }

       if (!TextUtils.isEmpty(kycBaseUrl)) {
            String url = kycBaseUrl + "common/getRateByCurrency";

            String currency;
            String twoJoinCode;
            // Each language maps to a rate pair and a display currency: vi_VN uses USDTVND with
            // VND, zh_TW uses USDTUSD with USD, and en_US uses USDTUSD with USD. Any other
            // language uses USDTCNY with CNY.
            if (RequestManager.language.equals("vi_VN")) {
                twoJoinCode = "USDTVND";
                currency = "VND";
            } else if (RequestManager.language.equals("zh_TW")) {
                twoJoinCode = "USDTUSD";
                currency = "USD";
            } else if (RequestManager.language.equals("en_US")) {
                twoJoinCode = "USDTUSD";
                currency = "USD";
            } else {
                twoJoinCode = "USDTCNY";
                currency = "CNY";
            }

            // Set before the request goes out, so the display currency follows the language even
            // if the request fails. onReqFailed does nothing, so cnyRate then keeps its previous
            // value.
            MeFragment.currency = currency;

            KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
            params.put("twoJoinCode", twoJoinCode);

            KycHttpPresenter.sendRawRequest(url, params, new RequestCallback() {

                @Override
                public void onReqFailed(String arg0) {

                }

                @Override
                public void onReqSuccess(Object obj) {
                    if (obj != null) {
                        try {
                            JSONObject json = new JSONObject(obj.toString());
                            // Falls back to 0 when "data" is absent or not numeric, so such a
                            // reply sets cnyRate to 0. A body that is not JSON throws instead and
                            // leaves cnyRate unchanged.
                            double data = json.optDouble("data", 0D);

                            MeFragment.cnyRate = data;
                        } catch (Exception e) {
                            try {
                                e.printStackTrace();
                            } catch (Exception e2) {
                                e2.printStackTrace();
                            }
                        }
                    }

                }
            });
        }
    }

    /**
     * isTradeCode is sent under the key isDefault; chainType, the address and remarkName as remark
     * go as given.
     */
    public void addOutCoinAddress(String chainType,String targetAddress,boolean isTradeCode,String remarkName,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/addOutCoinAddress";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("chainType",chainType);
        params.put("address",targetAddress);
        params.put("isDefault",isTradeCode);
        params.put("remark",remarkName);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    /**
     * id is sent as a long, under the same key setOutCoinAddressDefault uses.
     */
    public void delOutCoinAddress(long id,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/delOutCoinAddress";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("id",id);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

    public void setOutCoinAddressDefault(long id,BaseHttpPresenter.ResponseCallback<BaseBean> callBack){
        String url = kycBaseUrl + "coin/setOutCoinAddressDefault";
        KycHttpPresenter.RequestParams params = KycHttpPresenter.RequestParams.create();
        params.put("id",id);
        if(presenter != null){
            presenter.sendRequestWithToken(url,params, BaseBean.class,callBack);
        }
    }

}
