/*
 * Builds the personal-center screen: a header that swaps between a logged-out and a logged-in
 * view, a menu list, and asset figures read from the account in DataManager. onCreateView inflates
 * the layout once, then runs initViews, registerRxBus and initData in that order, because initData
 * writes into views that initViews looks up. After that, RxBus events, onResume and
 * onHiddenChanged re-read GTConfig and DataManager and redraw the header, balance, texts or menu.
 * Results of a login or account switch arrive through the RequestCallback methods, which hide
 * loading and release the pending presenters.
 */
package gw.com.android.ui.me;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import app.advertise.LoginPresenter;
import app.advertise.RequestCallback;
import app.advertise.SwitchAccountPresenter;
import app.common.AppLogger;
import app.common.ThemeColors;
import app.network.HttpCallback;
import app.pagedata.ItemDetail;
import app.pagedata.PageBatch;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.AppContances;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigMenuDeal;
import gw.com.android.model.ConfigSettingDeal;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.MainActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.data.DeliveryManager;
import gw.com.android.ui.data.PhoneMasker;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.kyc.KycApi;
import gw.com.android.ui.kyc.KycHttpPresenter;

import com.velvino.android.rxbus.RxBus;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.app.SessionStore;
import www.com.library.model.DataItemDetail;
import www.com.library.model.DataItemResult;
import www.com.library.util.FastClickListener;
import www.com.library.util.NumberUtils;
import www.com.library.util.RequestManager;
import www.com.library.view.ButtonClickListener;
import www.com.library.view.LoadingDialog;

/**
 * 个人中心 fragment
 */
public class MeFragment extends BaseMeFragment implements View.OnClickListener, RequestCallback{

    /**
     * Log tag used by every Logger and AppLogger call in this class.
     */
    private String tag=MeFragment.class.getSimpleName();
    private ConfigSettingDeal settingDeal;
    private LinearLayout menuContainer;
    private ImageView userIcon;
    /**
     * Login presenter held during a switch. Both request callbacks clear its switchInProgress
     * flag, detach this fragment as its callback and drop the reference.
     */
    private LoginPresenter pendingTask =null;
    private SwitchAccountPresenter pendingRequest;
    private TextView accountText,accountTypeText, unloginText, gradeText;
    private LinearLayout unloginContainer;
    private LinearLayout loginContainer;
    /**
     * Each header is created on the first refreshAccountView for its login state and reused
     * afterwards, so its headerView is re-added to loginContainer rather than rebuilt.
     */
    MeLoginHeader unloginView;
    MeLoggedHeader loginView;
    BaseActivity activity;

    /**
     * Created in initData. updateAccountInfo calls loadExchangeRate on it, so it must exist before
     * that call.
     */
    MePresenter meController;
    /**
     * 汇率及货币
     */
    public  static  double cnyRate  = 0.0f;
    /**
     * cnyRate and currency are shared statics read by showBalance, which multiplies net worth by
     * cnyRate and appends currency. With the initial rate of 0, the converted figure reads 0.
     */
    public  static  String currency = "CNY";
    /**
     * Menu row whose icon name is "user_center_personal", captured by fillMenu or
     * fillMenuFromCache. It stays null until the menu is built, and updateMyInfoSubtitle does
     * nothing until then.
     */
    View userCenterItem;

    /**
     * Cached copy of GTConfig's account type, re-read at the start of most methods. A value of 0
     * skips the exchange-rate load and the balance display.
     */
    int accountType=0;
    /**
     * Casts getActivity() once and caches the result. While the fragment is detached this returns
     * null, and a later call tries again.
     */
    private BaseActivity getBaseActivity(){
        if(activity==null){
            activity= (BaseActivity) getActivity();
        }
        return activity;
    }

    /**
     * Refreshes the user-center subtitle, then asks the logged-in header to refresh its withdraw
     * button if the root view and that header exist. This runs from refreshView, from the
     * logged-in branch of refreshAccountView and from the login and AccountInfoAjax events.
     */
    public void hideBuyButton() {
        Logger.error(tag,"hideBuyBtn");
        updateMyInfoSubtitle();
        if(rootView!=null){
            if(loginView!=null){
                if(loginView!=null){
                    loginView.refreshWithdrawButton();
                }
            }
        }
    }
    public void refreshView(){
        hideBuyButton();
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // rootView outlives view recreation, so inflation, bus registration and the first data
        // load happen once per fragment instance. Later calls return the same view.
        if(rootView==null){
            rootView=inflater.inflate(getLayoutId(),null);
            initViews();
            registerRxBus();
            initData();
        }
        return rootView;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_main_me_wrap;
    }


    @Override
    protected void initViews(){
        // Passed to every menu click handler. It must exist before refreshSettingList builds the
        // rows.
        settingDeal=new ConfigSettingDeal();
        menuContainer=rootView.findViewById(R.id.linearLayout);
        loginContainer=rootView.findViewById(R.id.ll_me_login); // 已登陆用户信息
        accountText=rootView.findViewById(R.id.tv_me_head_account);
        userIcon=rootView.findViewById(R.id.iv_user_icon);
        accountTypeText=rootView.findViewById(R.id.tv_me_head_account_type);
        unloginContainer=rootView.findViewById(R.id.ll_me_main_unlogin); // 未登录用户信息
        gradeText=rootView.findViewById(R.id.iv_me_grade);
        unloginText = rootView.findViewById(R.id.unlogined_tv);
        accountType=GTConfig.instance().getAccountType();
        // Clicks on the account text, user icon and grade text all go to this class's onClick.
        bindClickListeners(null,accountType);
        refreshAccountView();
        refreshView();
    }

    /**
     * Rebuilds the header for the current login state. It returns early with no activity or no
     * application. It then swaps in the matching header and toggles the account and unlogin views.
     * Finally it masks the login phone, choosing domestic or international masking by country.
     */
    private void refreshAccountView(){
        if(getBaseActivity()==null)
            return;
        if(AppMain.getApp()==null){
            return;
        }
        accountType=GTConfig.instance().getAccountType();
        AppLogger.log(tag,"accountType-"+accountType);
        // The header views are reused, and a view that still has a parent cannot be added again,
        // so the container is emptied first.
        loginContainer.removeAllViews();//登陆用户与未登录用户
        if(!AppUtils.isLoggedIn()){ //未登录
            if(unloginView==null){
                unloginView=new MeLoginHeader(this);
                unloginView.refreshTexts();
            }
            loginContainer.addView(unloginView.headerView);
            accountTypeText.setVisibility(View.GONE);
            unloginContainer.setVisibility(View.VISIBLE);
            accountText.setVisibility(View.GONE);
        }else {
            if(loginView==null){
                loginView=new MeLoggedHeader(this);
                loginView.refreshTexts();
            }
            loginContainer.addView(loginView.headerView);
            accountTypeText.setVisibility(View.VISIBLE);
            unloginContainer.setVisibility(View.GONE);
            accountText.setVisibility(View.VISIBLE);
            hideBuyButton();//隐藏购买按钮
        }
        // The login country is read as "code#rest". For "X#Y", only "X" is compared with
        // COUNTRYNORMAL. Without a '#', the account text keeps its previous value.
        if(GTConfig.instance().getLoginCountry().contains("#")){
            if (GTConfig.instance().getLoginCountry().split("#")[0].equals(GTConfig.COUNTRYNORMAL)) {
                accountText.setText(PhoneMasker.maskDomestic(GTConfig.instance().getLoginPhone()));
            } else {
                accountText.setText(PhoneMasker.maskInternational(GTConfig.instance().getLoginPhone()));
            }
        }
    }
    @Override
    protected void initData() {
        // The presenter is built before updateAccountInfo, which may call loadExchangeRate on it.
        meController=new MePresenter(this);
        updateBadges();
        updateAccountInfo(true,null); // 更新账户信息
        refreshSettingList(); //加载数据
        // Runs after updateAccountInfo, so on first load the grade and account-type texts end up
        // with GTConfig's multi-language values rather than the resource strings set just before.
        updateTexts();
    }

    /**
     * Applies multi-language strings looked up by key in GTConfig, picking the grade hint by login
     * state. It then lets both headers refresh their own texts. Views that were never found are
     * skipped.
     */
    private void updateTexts(){
        if(rootView==null){
            return;
        }
        if(accountTypeText != null){
            accountTypeText.setText(GTConfig.instance().getMultiRes("me_mini"));
        }
        if(this.unloginText != null){
            unloginText.setText(GTConfig.instance().getMultiRes("un_login"));
        }
        if(this.gradeText != null){
            if(!AppUtils.isLoggedIn()){ //未登录
                gradeText.setText(GTConfig.instance().getMultiRes("create_account_hint"));
            }
            else{
                gradeText.setText(GTConfig.instance().getMultiRes("account_level"));
            }
        }
        if(loginView != null){
            loginView.refreshTexts();
        }
        if(unloginView != null){
            unloginView.refreshTexts();
        }
    }

    /**
     * Sets the grade text from resources by login state, then labels the account type from the
     * account's GroupName. The "" + prefix turns a null name into "null", so the contains checks
     * never see null. VIP or DIA is tested first: "VIP_STD" shows VIP, "X_STD" shows the standard
     * label, and a name matching none of the three leaves the text unchanged.
     */
    private void updateAccountInfo(boolean isInit, ItemDetail redPaperInfo){
        accountType=GTConfig.instance().getAccountType();
        if(this.gradeText != null){
            if(!AppUtils.isLoggedIn()){ //未登录
                gradeText.setText(getResources().getString(R.string.create_account_hint));
            }
            else{
                gradeText.setText(getResources().getString(R.string.account_level));
            }
        }
        ItemDetail mAccountInfo=DataManager.instance().mAccount;

        String GroupName=""+ mAccountInfo.getString("GroupName");
        if(GroupName.contains("VIP") || GroupName.contains("DIA")){
            accountTypeText.setText("VIP");
        }
        else if(GroupName.contains("STD")){
            accountTypeText.setText(AppMain.getAppString(R.string.biaozhun));
        }
        else if(GroupName.contains("MIN")){
            accountTypeText.setText(AppMain.getAppString(R.string.mini));
        }
        Logger.info(tag,"mAccountInfo="+ mAccountInfo.getString("GroupName"));

        // The current name is filled from the account only while it is empty. onRequestFail resets
        // it to empty.
        if("".equals(GTConfig.instance().mCurName)){
                GTConfig.instance().mCurName = mAccountInfo.getString("Name");
            }
        // Only accounts with a non-zero type load the exchange rate and refresh the header.
        if(accountType!=0){
            meController.loadExchangeRate();
            hideBuyButton();
        }

    }
    private void bindClickListeners(View view,int accountType){
        accountText.setOnClickListener(this);
        userIcon.setOnClickListener(this);
        gradeText.setOnClickListener(this);
    }

    /**
     * Every subscription is observed on the Android main thread, because each handler touches
     * views. Each one is handed to bindSubscription.
     */
    @Override
    public void registerRxBus() {
        AppLogger.log(tag,"registerRxBus");
        // Reply stream keyed "6002" carrying an ItemDetail. The payload is ignored, and
        // onAccountNotify re-renders the balance.
        io.reactivex.disposables.Disposable accountRegister=RxBus.getInstance().toReplyObservable("6002", ItemDetail.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<ItemDetail>() {
            @Override
            public void accept(ItemDetail accountInfo) {
                MeFragment.this.onAccountNotify(); //个人中心更新账户信息
                Logger.info(tag,"REPLY_ACCOUNT_UPDATE");
            }
        });
        bindSubscription(accountRegister);
        // On true, this reuses onRequestSuc, which acts only while the fragment is visible. The
        // menu is rebuilt for either value.
        io.reactivex.disposables.Disposable switchAccountRegister=RxBus.getInstance().toObservable("SWITCH_ACCOUNT", Boolean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isRefresh) {
                AppLogger.log(tag,"accept--SWITCH_ACCOUNT="+isRefresh);
                if(isRefresh){
                    MeFragment.this.onRequestSuc(""); //切换账户
                }
                refreshSettingList();
            }
        });
        bindSubscription(switchAccountRegister);

        // On true, the account type is re-read and the header rebuilt for the logged-in state. The
        // menu is rebuilt in every case.
        io.reactivex.disposables.Disposable loginSuccess=RxBus.getInstance().toObservable("LOGIN_SUCCESS", Boolean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isRefresh) {
                Logger.info(tag,"通知个人中心，登录成功后切换个人中心页面="+GTConfig.instance().getAccountType());
                if(isRefresh){
                    accountType=GTConfig.instance().getAccountType();
                    loginContainer.removeAllViews(); // 移除登录用户信息/未登录用户信息
                    refreshAccountView();//刷新用户信息
                    hideBuyButton();
                }
                refreshSettingList();
            }
        });
        bindSubscription(loginSuccess );
        // Reply stream keyed "20011" carrying a Bundle. A non-null bundle re-renders the balance
        // with the saved show/hide preference, which defaults to shown.
        io.reactivex.disposables.Disposable mobileRegister=RxBus.getInstance().toReplyObservable("20011", Bundle.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
                if(bundle!=null){
                    Logger.info(tag,"获取手机号回调=");
                    showBalance(GTConfig.instance().getBooleanValue("KeepAssetsshow",true));
                }

            }
        });
        bindSubscription(mobileRegister);
        // After logout, only the menu is rebuilt, since menu content comes from the setting
        // config.
        io.reactivex.disposables.Disposable outloginSuccess=RxBus.getInstance().toObservable("OUT_LOGIN_SUCCESS", Boolean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isRefresh) {
                refreshSettingList();
            }
        });
        bindSubscription(outloginSuccess);

        // The Boolean payload is ignored. The subtitle and withdraw button refresh first, then all
        // localized texts.
        io.reactivex.disposables.Disposable languageChanged=RxBus.getInstance().toObservable("LANG_CHANED", Boolean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isVissible) {
                refreshView();
                updateTexts();
            }
        });
        bindSubscription(languageChanged);
        io.reactivex.disposables.Disposable accountInfo =RxBus.getInstance().toObservable("AccountInfoAjax", Boolean.class).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread()).subscribe(new io.reactivex.functions.Consumer<Boolean>() {
            @Override
            public void accept(Boolean isRefresh) {
                hideBuyButton();
            }
        });
        bindSubscription(accountInfo);

    }

    @Override
    public void updateBadges(){
        updateMyMessageCount();
    }
    @Override
    public void onAccountNotify() {
        super.onAccountNotify();
        Logger.info(tag,"onAccountNotify");
        showBalance(GTConfig.instance().getBooleanValue("KeepAssetsshow",true));

    }

    @Override
    public void onResume() {
        super.onResume();
        Logger.debug("onResume ");
        updateAccountInfo(false, null);
        refreshAccountView();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        Logger.info(tag,"onHiddenChanged="+hidden);
        try {
            if(!isHidden()){
                updateAccountInfo(false, null);
                showBalance(GTConfig.instance().getBooleanValue("KeepAssetsshow",true));
                Logger.info("getOpenAccountStatus onHiddenChanged  ");
            }
        } catch (Exception e){
            Logger.info(tag,"Exception-"+e.getMessage());
        }
    }

    @Override
    public void onSendQuote() {
        // Subscribes quotes for the code DataManager returns for index 0.
        AppTerminal.instance().sendQuoteSubscribe(DataManager.instance().getQuoteSubscribeCode(0));
    }

    /**
     * Opens the account-upgrade web page. Without a KYC token, it first shows a loading dialog and
     * logs in for one. It then stores the token and its time, fetches account info and rates, and
     * opens the page. With a token it opens the page directly. In both paths, an empty
     * "account_upgrade_addr" opens nothing.
     */
    private void openAccountUpgrade(){
        if (TextUtils.isEmpty(KycHttpPresenter.getToken())) {
            final LoadingDialog mProgress=LoadingDialog.show(getBaseActivity(),"", "",true,false);
            KycApi.loginForCallback(new HttpCallback() {
                @Override
                public void onReqSuccess(Object object) {
                    mProgress.dismiss();
                    // The dialog is dismissed before this check, so a null response simply ends
                    // the flow.
                    if(object==null)
                        return;
                    try{
                        // The response must hold a "data" object with a "token" string. Any parse
                        // failure is printed, and no page opens.
                        JSONObject jsObject=new JSONObject(object.toString()).getJSONObject("data");
                        String token=jsObject.getString("token");
                        KycHttpPresenter.token = token;
                        Logger.error("dana-token", "token received");
                        KycHttpPresenter.lastTokenTime = System.currentTimeMillis();
                        // The instanceof test also rejects a null activity when the fragment has
                        // been detached meanwhile.
                        if (getActivity() instanceof BaseActivity) {
                            KycApi.fetchAccountInfo((BaseActivity) getActivity());
                        }
                        KycApi.fetchRateAndCurrency();
                        String actionUrl=ConfigUtil.instance().mConfigObject.optString("account_upgrade_addr");
                        if(!TextUtils.isEmpty(actionUrl)){
                            // The "@language@" and "@loginToken@" placeholders in the configured
                            // address are replaced with the normalized request language and the
                            // token.
                            actionUrl=actionUrl.replaceAll("@language@",DeliveryManager.normalizeLanguage(RequestManager.language));
                            actionUrl=actionUrl.replaceAll("@loginToken@",KycHttpPresenter.getToken());
                            openWebPageAccount(getBaseActivity(),AppMain.getAppString(R.string.account_level),actionUrl);
                        }
                    }catch(Exception e){
                        e.printStackTrace();
                    }

                }
                @Override
                public void onReqFailed(String errorMessage) {
                    mProgress.dismiss();
                }
            });
        }else {
            String actionUrl=ConfigUtil.instance().mConfigObject.optString("account_upgrade_addr");
            if(!TextUtils.isEmpty(actionUrl)){
                actionUrl=actionUrl.replaceAll("@language@",DeliveryManager.normalizeLanguage(RequestManager.language));
                actionUrl=actionUrl.replaceAll("@loginToken@",KycHttpPresenter.getToken());
                openWebPageAccount(getBaseActivity(),AppMain.getAppString(R.string.account_level),actionUrl);
            }
        }

    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View view) {
        // Tracks the click for analytics first. Then a tap that FastClickListener judges too quick
        // after the previous one is dropped.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
        if (FastClickListener.isFastClick())
            return;
        switch (view.getId()) {
            // Records the login page source before opening login with request code 202.
            case R.id.rl_me_main_login: /*登录按钮*/
                AppContances.ANALYTICS_LOGIN_PAGE="MeClickLogin";//统计记录登陆页面
                ActivityManager.toLoginResult(this.mActivity,202,2); //登陆
                break;
            case R.id.tv_me_head_amount:  //交易
                // The cast requires the host activity to be MainActivity. Any other host throws
                // ClassCastException here.
                MainActivity activity = (MainActivity) getBaseActivity();
                if(activity != null){
                    activity.switchToTradeTab();
                }
                break;
            case R.id.tv_me_head_account:
                if(!AppUtils.isLoggedIn()){
                    ActivityManager.toLoginResult(getActivity(), 0, 2);
                }
                break;
            // A logged-out user is sent to the open-account flow, and a logged-in user to the
            // upgrade page.
            case R.id.iv_me_grade://账户升级
                if (!AppUtils.isLoggedIn()) {
                    ActivityManager.showOpenAccount(getActivity(),2);
                } else {
                    openAccountUpgrade();
                }
                break;
            default:
                break;
        }
    }

    /**
     * Draws the asset figures into the logged-in header. It returns when that header is missing,
     * and draws nothing for account type 0 or a missing assets view. When shown, it writes
     * occupied and available margin, profit and net worth. When hidden, net worth becomes "* * *
     * *", or "--" with no account.
     */
    private void showBalance(boolean isShow){
        // 资产显示
        accountType=GTConfig.instance().getAccountType();
        if(loginView == null)
            return;
        Logger.info(tag,"showBalance="+accountType);
        if(accountType != 0 && loginView.assetsView != null){
            if(isShow){
                loginView.positionMarginValue.setText(AppUtils.normalizePrice(DataManager.instance().mAccount.getString("Occupy")));
                loginView.useMarginValue.setText(AppUtils.normalizePrice( DataManager.instance().mAccount.getString("Available")));
                String getAmountAll=AppUtils.normalizePrice(DataManager.instance().mAccount.getString("Profit") );
                // The sign is read from the normalized text: "-12.30" gets the chart color for -1,
                // and "12.30" gets the color for 1.
                if(getAmountAll.contains("-")){
                    loginView.amountText.setTextColor(AppMain.getApp().getResources().getColor(ThemeColors.getInstance().getChartColorRes(-1)));
                }else {
                    loginView.amountText.setTextColor(AppMain.getApp().getResources().getColor(ThemeColors.getInstance().getChartColorRes(1)));
                }
                loginView.amountText.setText(getAmountAll);
                loginView.assetsView.setTvAccountAllValue(DataManager.instance().hasAccount()?getNetWorth():"--");
            }else{
                loginView.assetsView.setTvAccountAllValue(DataManager.instance().hasAccount()?"* * * *":"--");
            }
            try {
                // Runs whether figures are shown or hidden. For example, net worth "2000" at rate
                // 7 gives 14000, formatted to NumberUtils.defaultDigits and followed by currency.
                // A net worth that does not parse throws, and the catch leaves the old text.
                double getAllCNY= cnyRate * (Double.parseDouble(getNetWorth()));
                Logger.debug("result","getAllCNY="+getAllCNY);
                loginView.assetsView.setTvAccountAllValueRmb(" ≈ "+NumberUtils.formatDouble(getAllCNY, NumberUtils.defaultDigits)+" "+currency);
            }catch (Exception e){
            }
        }
    }
    /**
     * String concatenation turns a null net worth into "null", which then fails to parse in
     * showBalance.
     */
    private String getNetWorth(){
        String amount = DataManager.instance().mAccount.getString("Networth");
        return amount+"";
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
    @Override
    public void onRequestSuc(Object object) {
        if (!isVisible()) {
            Logger.error(tag,"切换账号 isVisible is false");
            return;
        }
        Logger.error(tag,"切换账号 isVisible is true");
        MainActivity mainActivity = (MainActivity) getBaseActivity();
        if(mainActivity!=null){
            mainActivity.hideLoading();
            mainActivity.clearFragments(false);
            // Posted to the app handler, so the config check and showMeTab run on a later
            // main-loop pass rather than inside this call.
            AppMain.getApp().getHandler().post(new Runnable() {
                @Override
                public void run() {
                    ConfigMenuDeal data=new ConfigMenuDeal();
                    if(data.isShowBTCCGlobal())
                        mainActivity.showMeTab();
                }
            });
        }else {
            Logger.info("切换账号 getActivity() is null");
        }
        AppTerminal.instance().setLoginView(0);
        if (pendingTask !=null) {
            pendingTask.switchInProgress=false;
            pendingTask.setLoginImpl((RequestCallback) null);
            // 释放旧的实例
            pendingTask =null;
        }
        if(pendingRequest !=null){
            pendingRequest.release();
            pendingRequest =null;
        }

    }

    @Override
    public void onRequestFail(int errorId) {
        BaseActivity activity=getBaseActivity();
        if(activity!=null){
            activity.hideLoading();
            String errorMessage="";
            if(errorId==1 || errorId==34){
                return;
            }else if(errorId>=1100 && errorId<1200){
                errorMessage=ConfigUtil.instance().getErrorConfigObject().optString("1100")+errorId;
            }else{
                errorMessage=ConfigUtil.instance().getErrorConfigObject().optString(""+errorId);
            }
            // The dialog cannot be cancelled, so its button is the only way out. Pressing it
            // clears phone-login state, sets account type 0, empties phone and name, and opens
            // login.
            MessageDialog dialog=MessageDialog.createWithListener(activity,errorMessage, new ButtonClickListener() {
                @Override
                public void onBtnClick(int viewId) {
                    GTConfig.instance().isPhoneLogin = false;
                    GTConfig.instance().setAccountType(0);
                    GTConfig.instance().mCurLoginPhone = "";
                    GTConfig.instance().mCurName = "";
                    ActivityManager.toLoginResult(mActivity,202, 2);
                }
            });
            dialog.setCancelable(false);
            dialog.show();
        }

        if (pendingTask !=null) {
            // The auto-login flag is written only when it is currently set.
            if(GTConfig.instance().getBooleanValue("openAutoLoginisopen2")){
                GTConfig.instance().setBooleanValue("openAutoLoginisopen2",false);
            }
            GTConfig.instance().isFromLogin = false;
            GTConfig.instance().mUserPwd = "";
            pendingTask.switchInProgress = false;
            pendingTask.setLoginImpl((RequestCallback) null);
            pendingTask=null;
        }

        if(pendingRequest !=null){
            pendingRequest.release();
            pendingRequest =null;
        }

    }
    // 刷新“我的消息”未读角标
    public void updateMyMessageCount() {
        // Finds rows whose tag equals "MyMessage" (rows are tagged with their config key) and
        // shows the "personalCount" badge. A count of 0 or less hides the badge but still writes
        // the number.
        if(menuContainer!=null){
            for (int i = 0; i < menuContainer.getChildCount(); i++) {
                View view = menuContainer.getChildAt(i);	// 获取一个已添加到容器中的子view了
                if (view != null && view.getTag() != null && "MyMessage".equals(view.getTag())) {
                    TextView redcount = view.findViewById(R.id.item_redcount);
                    int number = GTConfig.instance().getMyMessage("personalCount");
                    if (number > 0) {
                        redcount.setVisibility(View.VISIBLE);
                        redcount.setText(String.valueOf(number));
                    } else {
                        redcount.setVisibility(View.GONE);
                        redcount.setText(String.valueOf(number));
                    }
                }
            }
        }
    }

    /**
     * 加载配置菜单--本地缓存
     */
    private void refreshSettingList(){
        // Rebuilds the menu from cached row views in SessionStore when available. Otherwise it
        // uses the first page batch of the "systemList" setting config. If both are absent, the
        // container stays empty, because fillMenuFromCache already cleared it.
        boolean isSuc=fillMenuFromCache(getBaseActivity(),this, settingDeal, menuContainer);
        if(!isSuc){
            // Double casts through the raw type retype the list without copying it.
            ArrayList<DataItemResult> list = (ArrayList<DataItemResult>) (ArrayList) ConfigSettingDeal.getSettingList(new PageBatch(), "systemList");
            if (list != null && list.size() > 0) {
                List<DataItemDetail> itemList = (List<DataItemDetail>) (List) ((PageBatch) list.get(0)).getPages();
                fillMenu(getBaseActivity(),this, settingDeal, menuContainer, (List) itemList);
            }
        }

    }
    /**
     * The subtitle shows when logged out, or when logged in with KycApi.getChineseType() equal to
     * -1. Otherwise it is hidden.
     */
    public void updateMyInfoSubtitle(){
        if(userCenterItem==null)
            return;
        TextView textView = userCenterItem.findViewById(R.id.item_title_value);
        String str= AppMain.getAppString(R.string.myInfo_sub_title);
        textView.setText(str);
        if(!AppUtils.isLoggedIn()) {//未登陆
            textView.setVisibility(View.VISIBLE);
        }else{
            if(KycApi.getChineseType() == -1){
                textView.setVisibility(View.VISIBLE);
            }else {
                textView.setVisibility(View.GONE);
            }
        }
    }
    /**
     * Builds menu rows from the "systemList" config without click listeners, returning null when
     * the config is missing or empty. Each row keeps its ItemDetail on the title view and its icon
     * name on the icon view. fillMenuFromCache reads back exactly these two tags to rebind clicks
     * and find the user-center row.
     */
    public static List<View> createMenuItemViews(final BaseActivity activity){

        ArrayList<DataItemResult> list = (ArrayList<DataItemResult>) (ArrayList) ConfigSettingDeal.getSettingList(new PageBatch(), "systemList");
        if (list==null || list.size() <= 0) {
            return null;
        }
        final List<DataItemDetail> itemList = (List<DataItemDetail>) (List) ((PageBatch) list.get(0)).getPages();
        List<View> viewList=new ArrayList<>();
        for (int i=0;i<itemList.size();i++){
            final ItemDetail item=(ItemDetail)itemList.get(i);
            final View menuItem=LayoutInflater.from(activity).inflate(R.layout.item_me_fragemt,null,false);
            TextView titleTextView=menuItem.findViewById(R.id.item_title);
            titleTextView.setText(item.getString("title"));// 菜单名称

            // Stored so a later listener can recover the item without the config list.
            titleTextView.setTag(item);

            TextView valueTextView=menuItem.findViewById(R.id.item_title_value);
            String value=item.getString("value");
            if(!TextUtils.isEmpty(value)){
                valueTextView.setText(value);
                valueTextView.setVisibility(View.VISIBLE);
                // The "fundDetail" row hides its value even when one is configured.
                if("fundDetail".equals(item.getString("key"))){
                    valueTextView.setVisibility(View.GONE);
                }

            }else {
                valueTextView.setVisibility(View.GONE);
            }
            menuItem.setTag(item.getString("key"));
            ImageView imageView=menuItem.findViewById(R.id.item_icon);
            String resName=item.getString("iconUrl");
            imageView.setTag(resName);
            // Looks up the icon by name as "package:mipmap/name". getIdentifier returns 0 when no
            // such resource exists.
            int riD = AppMain.getApp().getResources().getIdentifier(
                    AppMain.getApp().getPackageName() + ":mipmap/" + resName, null, null);
            imageView.setImageResource(riD);
            viewList.add(menuItem);
        }
        return viewList;
    }

    /**
     * Clears the container, then tries views popped from SessionStore under this class's simple
     * name. Cached rows have no click handlers, so each gets one built from the ItemDetail in its
     * title tag. The user-center row is found by its icon tag. Returns false when nothing is
     * cached, leaving the container empty.
     */
    private boolean fillMenuFromCache(final BaseActivity activity,final PushMsgTabFragment fragment, final ConfigSettingDeal mSettingDeal, LinearLayout linearLayout){
        linearLayout.removeAllViews();
        List<View> menuViews = (List<View>) SessionStore.popObject(MeFragment.class.getSimpleName());
        if(menuViews!=null){
            for (int i=0;i<menuViews.size();i++){
                View menuItem=menuViews.get(i);
                TextView titleTextView=menuItem.findViewById(R.id.item_title);
                ImageView imageView=menuItem.findViewById(R.id.item_icon);
                final ItemDetail item=(ItemDetail)titleTextView.getTag();
                menuItem.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                    @Override
                    @SensorsDataInstrumented
                    public void onClick(View view) {//设置里面的菜单点击事件统一处理
                        SensorsDataAutoTrackHelper.trackViewOnClick(view);
                        mSettingDeal.onViewClick(activity,fragment,item,AppMain.getAppString(R.string.btn_back));
                    }
                });
                if("user_center_personal".equals(imageView.getTag())){ //个人中心
                    userCenterItem=menuItem;
                }
                linearLayout.addView(menuItem);
            }
            return true;
        }
        return false;
    }

    /**
     * Inflates one row per config item, sets title, value, row tag and icon, and attaches a click
     * handler that passes the item to the setting deal. The user-center row is matched by icon
     * name.
     */
    private void fillMenu(final BaseActivity activity,final PushMsgTabFragment fragment, final ConfigSettingDeal mSettingDeal, LinearLayout linearLayout, List<ItemDetail> itemList){
        linearLayout.removeAllViews();
        for (int i=0;i<itemList.size();i++){
            final ItemDetail item=itemList.get(i);
            // Inflating against the container without attaching gives the row the container's
            // layout params, and addView attaches it afterwards.
            final View menuItem=LayoutInflater.from(linearLayout.getContext()).inflate(R.layout.item_me_fragemt,linearLayout,false);
            TextView titleTextView=menuItem.findViewById(R.id.item_title);
            titleTextView.setText(item.getString("title"));// 菜单名称
            TextView valueTextView=menuItem.findViewById(R.id.item_title_value);
            String value=item.getString("value");
            if(!TextUtils.isEmpty(value)){
                valueTextView.setText(value);
                valueTextView.setVisibility(View.VISIBLE);
                if("fundDetail".equals(item.getString("key"))){
                    valueTextView.setVisibility(View.GONE);
                }

            }else {
                valueTextView.setVisibility(View.GONE);
            }

            menuItem.setTag(item.getString("key"));
            menuItem.findViewById(R.id.item_layout).setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View view) { //菜单点击事件统一处理
                    SensorsDataAutoTrackHelper.trackViewOnClick(view);
                    mSettingDeal.onViewClick(activity,fragment,item,AppMain.getAppString(R.string.btn_back));
                }
            });
            ImageView imageView=menuItem.findViewById(R.id.item_icon);
            String resName=item.getString("iconUrl");
            int riD = AppMain.getApp().getResources().getIdentifier(
                    AppMain.getApp().getPackageName() + ":mipmap/" + resName, null, null);
            imageView.setImageResource(riD);
            if("user_center_personal".equals(resName)){ //如果是个人中心
                userCenterItem=menuItem;
            }
            linearLayout.addView(menuItem);
        }
    }
    /**
     * 打开web页面
     */
    public static void openWebPage(final Activity activity, String actionTitle, final String actionUrl){
        ItemDetail itemDetail=new ItemDetail();
        itemDetail.put("url",actionUrl);
        itemDetail.put("type","url");
        itemDetail.put("title",actionTitle);
        ActivityManager.showWebPageActivity(activity,"fromTrade",itemDetail, AppMain.getAppString(R.string.btn_back),false);
    }

    /**
     * Same wrapping as openWebPage, but opens through showWebPageActivityAccount. The upgrade flow
     * uses this method.
     */
    public static void openWebPageAccount(final Activity activity, String actionTitle, final String actionUrl){
        ItemDetail itemDetail=new ItemDetail();
        itemDetail.put("url",actionUrl);
        itemDetail.put("type","url");
        itemDetail.put("title",actionTitle);
        ActivityManager.showWebPageActivityAccount(activity,"fromTrade",itemDetail, AppMain.getAppString(R.string.btn_back),false);
    }
}
