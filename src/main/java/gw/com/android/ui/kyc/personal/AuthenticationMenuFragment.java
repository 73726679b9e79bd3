/*
 * Shows the state of three KYC steps (personal data, identity document, bank card) and routes taps
 * by that state. queryKycInfo shows a loading layout, resets two completion flags and fires
 * getKycInfo and getAccountInfo. Each callback sets its own flag, and the layout is hidden only
 * after both have succeeded. The KYC result fills each row's text and an integer tag through
 * setKycStatusView, and the tap handlers later read those tags. The account result sets the
 * nationality and passport flags, the bank row's visibility and the ID label, and an RxBus event
 * reruns both queries.
 */
package gw.com.android.ui.kyc.personal;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.velvino.android.rxbus.RxBus;

import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.android.schedulers.AndroidSchedulers;

import gw.com.android.app.AppMain;
import gw.com.android.net.beans.kyc.AccountInfo;
import gw.com.android.net.beans.kyc.KycInfo;
import gw.com.android.ui.coin.dialog.TipsDialog;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.BaseKycFragment;
import gw.com.android.ui.kyc.KycApi;

public class AuthenticationMenuFragment extends BaseKycFragment {

    TextView authenticationPersonalTxt;
    TextView authenticationIDTxt;
    TextView authenticationBankTxt;
    ImageView authenticationPersonalImg;
    ImageView authenticationIDImg;
    ImageView authenticationBankImg;
    ViewGroup openBank;
    ViewGroup loadingLayout;
    TextView idText;

    KycApi presenter;
    //两个查询请求是否已完成
    private boolean[] loadedFlags = new boolean[2];
    /**
     * Set only by queryAccountInfo. Until that callback runs it stays false and is passed
     * unchanged to the personal-data and ID screens.
     */
    private boolean isChineseNationality = false;
    private boolean isPassport = false;//证件类型是否为护照
    KycInfo kycInfo;//该值查询的账户信息 用于显示用户账户的实名认证状态

    public static AuthenticationMenuFragment newInstance() {
        Bundle args = new Bundle();
        AuthenticationMenuFragment mFragment = new AuthenticationMenuFragment();
        mFragment.setArguments(args);
        return mFragment;
    }

    /**
     * 显示证件号码  还是护照等 默认中文 身份证
     */
    private void updateIdText(boolean isChineseNationality) {
        // Guards against the account callback arriving while rootView is null.
        if (rootView == null) {
            return;
        }
        // The caller passes true whenever the document is not a passport, so any non-passport case
        // shows the ID-card label.
        if (isChineseNationality) {
            idText.setText(R.string.card_id);
        } else {
            idText.setText(R.string.passport);
        }
    }

    private void hideLoadingIfReady() {
        if (loadedFlags[0] && loadedFlags[1]) {
            if (loadingLayout != null) {
                // Any exception while changing visibility is swallowed, so it cannot break the
                // response callback that called this.
                try {
                    if (loadingLayout.getVisibility() == View.VISIBLE) {
                        loadingLayout.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                }
            }
        }
    }

    private void showLoading() {
        if (loadingLayout != null) {
            try {
                if (loadingLayout.getVisibility() == View.GONE) {
                    loadingLayout.setVisibility(View.VISIBLE);
                }
            } catch (Exception e) {
            }
        }
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_authentication_menu;
    }


    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        // The presenter must exist before queryKycInfo, which uses it straight away.
        presenter = new KycApi(createHttpPresenter());
        queryKycInfo();
    }

    /**
     * 查询kyc认证信息,用于顶部显示是否认证
     */
    public void queryKycInfo() {
        showLoading();
        // Both flags are cleared on every query, so a refresh keeps the loading layout up until
        // both new responses have arrived.
        loadedFlags[0] = false;
        loadedFlags[1] = false;
        presenter.getKycInfo(new BaseHttpPresenter.ResponseCallback<KycInfo>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<KycInfo> httState) {
                // Flag 0 is set on any successful KycInfo response, but kycInfo is replaced only
                // when code is 0. For any other code the previous status stays on screen.
                if (httState.success && httState.resultObj instanceof KycInfo) {
                    loadedFlags[0] = true;
                    if (rootView != null) {
                        hideLoadingIfReady();
                    }
                    if (httState.code == 0) {
                        kycInfo = httState.resultObj;
                        updateKycStatus();
                    }
                } else {
                    showBeanMessage(httState.resultObj);
                }
            }
        });

        // This runs before the response arrives, so the rows show the last stored kycInfo. On the
        // first load it shows nothing, since updateKycStatus returns early while kycInfo is null.
        updateKycStatus();

        /***
         * 判断用户是否上传过认证信息 决定隐藏还是显示开通银行卡的入口
         */
        queryAccountInfo();
    }

    @Override
    public void registerRxBus() {
        super.registerRxBus();
        // The String payload is ignored. Any event on the againqueryKycInfo channel reruns both
        // queries on the main thread.
        Disposable updateCustomerEmailDisposable = RxBus.getInstance().toObservable("againqueryKycInfo", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String accountId) {
                        queryKycInfo();
                    }
                });
        bindSubscription(updateCustomerEmailDisposable);
    }


    private void onApprovalState(String state) {
        if ("APPROVAL".equals(state)) {
        }
    }

    void updateKycStatus() {
        if (kycInfo == null) {
            return;
        }
        // Only the bank row passes true, so in PRE_APPROVAL the bank icon stays visible while the
        // personal and ID icons are hidden.
        setKycStatusView(kycInfo.data.KYC1, authenticationPersonalTxt, authenticationPersonalImg, false);
        setKycStatusView(kycInfo.data.KYC2_IDCARD, authenticationIDTxt, authenticationIDImg, false);
        setKycStatusView(kycInfo.data.KYC2_BANK, authenticationBankTxt, authenticationBankImg, true);
        onApprovalState(kycInfo.data.KYC1);
    }

    /**
     * 设置每一步的认证状态
     */
    public void setKycStatusView(String state, TextView statusView, ImageView statusIcon, boolean isShowStatusIcon) {
        // The icon is made visible first, so a row whose icon was hidden during an earlier
        // PRE_APPROVAL shows it again once the state changes.
        statusIcon.setVisibility(View.VISIBLE);

        // The tag records the state as 0 for EMPTY, 1 for PRE_APPROVAL, 2 for APPROVAL and 3 for
        // CANCEL, and openPersonal, isPersonalVerified and openID read it back. A state outside
        // these four leaves the text and tag as they were.
        if ("APPROVAL".equals(state)) {//认证通过
            statusView.setTag(2);
            statusView.setText(R.string.kyc_approval2);
        } else if ("EMPTY".equals(state)) {
            statusView.setTag(0);//没有认证
            statusView.setText(R.string.kyc_empty);
        } else if ("PRE_APPROVAL".equals(state)) {//审批中
            statusView.setTag(1);
            statusView.setText(R.string.kyc_pre_approval);
            if (!isShowStatusIcon) {//非银行卡项审批中时不显示小圈图标
                statusIcon.setVisibility(View.GONE);
            }
        } else if ("CANCEL".equals(state)) {//审批失败
            statusView.setTag(3);
            statusView.setText(R.string.kyc_pre_approval_fial);
        }


    }


    public void openPersonal(View view) {
        if (getKycActivity() == null) return;
        // A null tag means no KYC status has been shown yet, so the tap does nothing.
        if (authenticationPersonalTxt.getTag() != null) {
            int state = (int) authenticationPersonalTxt.getTag();
            if (state == 2) {//认证通过 查看个人详细信息
                getKycActivity().showPersonalData();//点开查看完成的个人信息
            } else if (state == 1) {//审批中的状态不可操作

            } else if (state == 0 || state == 3) {//没有认证完成或认证失败 请先完善个人信息

                getKycActivity().showPersonalDataSubmit(isChineseNationality);
            }
        }
    }


    /**
     * Gate for the ID and bank rows, where only tag 2 returns true. Tag 1 shows the under-review
     * dialog and any other tag, such as 0 or 3, shows the improve-personal-data dialog. A null tag
     * returns false and shows no dialog.
     */
    private boolean isPersonalVerified() {
        if (authenticationPersonalTxt.getTag() == null) {
            return false;
        }
        int state = (int) authenticationPersonalTxt.getTag();

        if (state == 2) {//认证通过 查看个人详细信息
            return true;
        } else if (1 == state) {//审批中的状态不可操作
            showVerifyAgainDialog();
            return false;
        } else {
            //        如果个人信息认证没通过的话不能进入证件信息认证
            showImprovePersonalDialog();
            return false;
        }

    }


    /**
     * 跳转到上传证件
     */
    public void openID(View view) {
        if (getKycActivity() == null) return;
//        如果个人信息认证没通过的话不能进入证件信息认证
        if (!isPersonalVerified()) {
            return;
        }

        // For example, with personal tag 2 and ID tag 3 this opens showIdSuccess with -1. ID tag 2
        // passes 0 instead, and ID tag 1 does nothing.
        if (authenticationIDTxt.getTag() != null) {
            int state = (int) authenticationIDTxt.getTag();
            if (state == 2) {//认证通过 查看证件信息
                getKycActivity().showIdSuccess(0, isChineseNationality, isPassport);
            } else if (state == 1) {//审批中的状态不可操作
            } else if (state == 0) {//没有认证完成 请先完善证件信息
                getKycActivity().showIdSubmit(isChineseNationality, isPassport);
            } else if (state == 3) {//失败 请修改你的证件信息
                getKycActivity().showIdSuccess(-1, isChineseNationality, isPassport);
            }
        }
    }

    /**
     * 打开银行卡
     */
    public void openBank(View view) {
        if (getKycActivity() == null) return;
//        如果个人信息认证没通过的话不能进入银行卡认证
        if (!isPersonalVerified()) {
            return;
        }
        // The bank card state is not read here. A verified personal step is the only condition for
        // opening the bank screen.
        getKycActivity().showBankAdd();
    }

    /**
     * 显示银行卡还是隐藏银行卡开户
     */
    private void setOpenBankVisible(boolean isChineseNationality) {
        if (rootView == null) {
            return;
        }

        if (openBank != null) {

            if (isChineseNationality) {
                openBank.setVisibility(View.VISIBLE);
            } else {
                openBank.setVisibility(View.GONE);
            }
        }
    }


    /**
     * 查询账户信息，决定显示还是隐藏银行卡开户，国籍ISO_3166_156为中国
     */
    private void queryAccountInfo() {
        presenter.getAccountInfo(new BaseHttpPresenter.ResponseCallback<AccountInfo>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<AccountInfo> httState) {
                // Unlike the KYC callback, this flag needs code 0 as well as success.
                if (httState.success && httState.code == 0) {
                    loadedFlags[1] = true;
                    if (rootView != null) {
                        hideLoadingIfReady();
                    }
                    AccountInfo custInfo = httState.resultObj;
                    if (custInfo.data != null) {
                        // At level KYC0 the bank row is shown and the chinese type is set to -1
                        // without reading nationality or document type, so isChineseNationality
                        // and isPassport keep their previous values.
                        if ("KYC0".equals(custInfo.data.kycLevel)) {
                            setOpenBankVisible(true);
                            KycApi.setChineseType(-1);
                        } else if (custInfo.data != null && custInfo.data.custInfo != null) {
                            // For example, nationality ISO_3166_156 gives a visible bank row,
                            // isChineseNationality true and type 100. Any other value, including
                            // null, gives a hidden row, false and type 101.
                            if ("ISO_3166_156".equals(custInfo.data.custInfo.nationality)) {
                                setOpenBankVisible(true);
                                isChineseNationality = true;
                                KycApi.setChineseType(100);
                            } else {
                                isChineseNationality = false;
                                setOpenBankVisible(false);
                                KycApi.setChineseType(101);
                            }
                            // Document codes other than 0111 and 0112 leave isPassport unchanged.
                            if ("0111".equals(custInfo.data.custInfo.idDocument)) {
                                isPassport = false;

                            } else if ("0112".equals(custInfo.data.custInfo.idDocument)) {
                                isPassport = true;

                            }
                        }
                        // The label depends on isPassport alone, so a non-Chinese customer with a
                        // 0111 document still sees the card id text.
                        if (isPassport) {
                            updateIdText(false);
                        } else {
                            updateIdText(true);
                        }
                    }

                    // The account info is saved whenever the request succeeds, even when data is
                    // null.
                    KycApi.saveAccountInfo(custInfo);
                } else {
                    showBeanMessage(httState.resultObj);
                }
            }
        });


    }

    /**
     * 弹出 完善个人信息弹窗
     */
    private void showImprovePersonalDialog() {
        // show is called before the buttons are configured, so the texts and listeners are set on
        // a dialog that is already visible.
        TipsDialog tipsDialog = new TipsDialog(getKycActivity());
        tipsDialog.setTitleText(AppMain.getAppString(R.string.improve_personal_data));
        tipsDialog.getTitleTxt().setVisibility(View.GONE);
        tipsDialog.show();
        tipsDialog.getNegBtn().setText(R.string.btn_cancel);
        tipsDialog.getNegBtn().setTextColor(getKycActivity().getResources().getColor(R.color.color_61718E));
        tipsDialog.getPosBtn().setText(R.string.de_certification);
        tipsDialog.getNegBtn().setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            tipsDialog.dismiss();
        });
        tipsDialog.getPosBtn().setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            tipsDialog.dismiss();
            // Opens the personal-data form with the nationality flag as it stands at the time of
            // the tap.
            getKycActivity().showPersonalDataSubmit(isChineseNationality);
        });
        tipsDialog.getContentOneTxt().setText(R.string.improve_personal_data2);
        tipsDialog.getContentTwoTxt().setVisibility(View.GONE);
    }

    /**
     * 弹出 个人信息审核中的提示 (the personal data is under review)
     */
    private void showVerifyAgainDialog() {
        TipsDialog tipsDialog = new TipsDialog(getKycActivity());
        tipsDialog.setTitleText(AppMain.getAppString(R.string.improve_personal_data));
        tipsDialog.getTitleTxt().setVisibility(View.GONE);
        tipsDialog.show();
        tipsDialog.getNegBtn().setText(R.string.btn_cancel);
        tipsDialog.getNegBtn().setTextColor(getKycActivity().getResources().getColor(R.color.color_61718E));
        tipsDialog.getNegBtn().setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            tipsDialog.dismiss();
        });
        // With the cancel button hidden, the positive button is the only one left, and it just
        // dismisses the dialog.
        tipsDialog.getNegBtn().setVisibility(View.GONE);
        tipsDialog.getPosBtn().setOnClickListener(v -> {
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
            tipsDialog.dismiss();
        });
        tipsDialog.getContentOneTxt().setText(R.string.improve_personal_data3);
        tipsDialog.getContentTwoTxt().setVisibility(View.GONE);
    }
}
