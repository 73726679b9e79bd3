/*
 * Shows the user's registered bank accounts as BankItem rows and offers a button that adds another
 * account. initData creates the presenter and loads the list, and each "againqueryKycInfo" bus
 * event reloads it. A load fetches the bank details and drops entries with status "EMPTY" or with
 * no account number. It also stores custFileMap, from which the cancel reasons of rows are built.
 * The add button is visible only while fewer than three banks are listed and none is cancelled.
 * Pressing it after a load has answered opens BankTypeDialog for the next bank order.
 */
package gw.com.android.ui.kyc.bank;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;
import gw.com.android.net.beans.kyc.UserBankDetail;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.BaseKycFragment;
import gw.com.android.ui.kyc.KycApi;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

public class BankAddFragment extends BaseKycFragment {

    KycApi presenter;
    LinearLayout bankListLayout;

    TextView addBankBtn;

    private JSONObject custFileMap;
    /**
     * showBankList resets this to true on every list update and clears it when a listed bank is
     * cancelled.
     */
    private boolean allowAddBank = true;

    public static BankAddFragment newInstance() {

        Bundle args = new Bundle();

        BankAddFragment fragment = new BankAddFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * For example, with two listed banks and none cancelled the button shows; with three banks, or
     * with any cancelled bank, it is hidden.
     */
    private void updateAddButtonVisibility() {
        if(bankCount<3 && allowAddBank) {
            addBankBtn.setVisibility(View.VISIBLE);
        } else {
            addBankBtn.setVisibility(View.GONE);
        }
    }
    @Override
    protected int getLayoutId() {
        return R.layout.fragment_add_bank;
    }

    @Override
    protected void initViews() {
        super.initViews();
    }

    @Override
    protected void initData() {
        // The presenter must exist before loadBankList runs, because the request goes through it.
        presenter = createCallback();
        loadBankList();
    }

    @Override
    public void registerRxBus() {

        // Events are observed on the main thread because loadBankList and its result handling
        // change views.
        Disposable subscription = RxBus.getInstance().toObservable("againqueryKycInfo", String.class)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<String>() {
                    @Override
                    public void accept(String s) throws Exception {
                        loadBankList();
                    }
                });
        bindSubscription(subscription);

    }

    /**
     * Holds the number of banks after filtering. It is updated only when a load leaves at least
     * one bank to show, so a load that leaves none keeps the previous count.
     */
    int bankCount = 0;
    /**
     * Becomes true after the first load answers, whatever the result, and from then on
     * onAddBankBtn may open the dialog.
     */
    boolean listLoaded = false;
    protected void loadBankList() {
        presenter.getUserBankDetail(new BaseHttpPresenter.ResponseCallback<UserBankDetail>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<UserBankDetail> httState) {
                // A failed request, or a result that is not a UserBankDetail, shows the bean's
                // message instead of updating the list.
                if (httState.success && httState.resultObj instanceof UserBankDetail) {
                    // A successful response with a nonzero code changes nothing on screen, but
                    // listLoaded is still set below.
                    if (httState.code == 0) {
                        try {
                            // The raw JSON is parsed again to get custFileMap as a JSONObject for
                            // getCancelReason. If "data" or "custFileMap" is missing, the
                            // exception is caught and the whole list update is skipped.
                            JSONObject response = new JSONObject(httState.result);
                            JSONObject jsObject = response.getJSONObject("data");
                            custFileMap = jsObject.getJSONObject("custFileMap");

                            UserBankDetail data = httState.resultObj;
                            List<UserBankDetail.BankDetail> bankList = data.data.bankList;
                            List<UserBankDetail.BankDetail> bankList2 = new ArrayList<>();
                            for (int i=0; i<bankList.size(); i++) {
                                UserBankDetail.BankDetail bankDetail = bankList.get(i);
                                // Entries that are EMPTY or have an empty account number are
                                // skipped. For example, from [APPROVAL with number, EMPTY, CANCEL
                                // with empty number] only the first is shown.
                                if("EMPTY".equals(bankDetail.bankFileStatus) || TextUtils.isEmpty(bankDetail.bankAccountNumber)) {
                                } else {
                                    bankList2.add(bankDetail);
                                }
                            }
                            // If nothing is left to show, the views from the previous load stay as
                            // they were.
                            if(bankList2.size()>0) {
                                showBankList(bankList2);
                                updateAddButtonVisibility();
                            }
                        } catch (Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                } else {
                    showBeanMessage(httState.resultObj);
                }
                listLoaded = true;
            }
        });
        // This runs right after the request is issued and uses whatever bankCount and allowAddBank
        // hold at that moment.
        updateAddButtonVisibility();
    }

    /**
     *
     * @return cancel reason, or null if there is none.
     */
    private String getCancelReason(UserBankDetail.BankDetail bankDetail) {
        // Only cancelled banks get a reason. custFileMap is null until a load has succeeded.
        if(!"CANCEL".equals(bankDetail.bankFileStatus)) return null;

        if(custFileMap==null) return null;

        try {

            // The keys come from the bank order: order 2 gives "FILE_TYPE_BANK_2" and
            // "FILE_TYPE_BANK_2_CARD_BACK".
            String internetBankField = String.format(Locale.ENGLISH, "FILE_TYPE_BANK_%s", String.valueOf(bankDetail.bankOrder));
            String bankCardField = String.format(Locale.ENGLISH, "FILE_TYPE_BANK_%s_CARD_BACK", String.valueOf(bankDetail.bankOrder));

            // Without an internet-banking entry no reason is returned, even when the card-back
            // file is cancelled.
            if(custFileMap.isNull(internetBankField)) return null;

            JSONObject internetBank = custFileMap.getJSONObject(internetBankField);
            // The card-back entry may be absent; then only the internet-banking file is checked.
            JSONObject bankCard = custFileMap.optJSONObject(bankCardField);

            String reason = null;

            if(bankCard != null && "CANCEL".equals(bankCard.optString("status"))) {
                reason = String.format(Locale.ENGLISH, AppMain.getAppString(R.string.bank_card)+":%s", bankCard.optString("reason"));
            }

            // This check runs after the card check, so when both files are cancelled the
            // internet-banking reason replaces the card reason. The result has the form
            // "label:reason".
            if("CANCEL".equals(internetBank.optString("status"))) {
                reason = String.format(Locale.ENGLISH, AppMain.getAppString(R.string.internet_banking)+":%s", internetBank.optString("reason"));
            }

            // The result is still null when the bank is cancelled but neither file has status
            // CANCEL.
            return reason;
        } catch (Exception ex) {
            // A JSON error here yields null, and the row shows no reason text.
            ex.printStackTrace();
        }

        return null;
    }
    void showBankList(List<UserBankDetail.BankDetail> bankList) {

        // The count and the add permission are recomputed from this list alone.
        bankCount = bankList.size();
        allowAddBank = true;

        // Old rows are removed first so that a reload replaces the list instead of appending to
        // it.
        bankListLayout.removeAllViews();
        for(int i=0; i<bankList.size(); i++) {
            final UserBankDetail.BankDetail bankDetail = bankList.get(i);
            // The row is inflated with attachToRoot false and is added with addView below, after
            // it has been filled.
            View bankItemView = LayoutInflater.from(getContext()).inflate(R.layout.bank_item, bankListLayout, false);
            // The bank_item layout must contain a BankItem with id BankItem, or the cast and the
            // later calls fail.
            BankItem bankItem = (BankItem) bankItemView.findViewById(R.id.BankItem);
            bankItem.setBankName(bankDetail.bankName);
            bankItem.setBankNumber(bankDetail.bankAccountNumber);

            boolean approvaled = !"CANCEL".equals(bankDetail.bankFileStatus);
            if(!approvaled) {
                // allowAddBank is reset at the start of each list update, so the button stays
                // hidden only while a cancelled bank is listed.
                allowAddBank = false;
            }

            // A null reason leaves the row's error text as its layout provides it.
            String cancelReason = getCancelReason(bankDetail);
            bankItem.updateState(bankDetail.bankFileStatus, cancelReason);
            bankListLayout.addView(bankItemView);

            // Resubmitting opens BankTypeDialog with this bank's own order, not a new one. For
            // example, bank 2 reopens order 2.
            bankItem.getAgainSubmitBtn().setOnClickListener(new View.OnClickListener() {
                @Override
                @SensorsDataInstrumented
                public void onClick(View v) {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    int order = bankDetail.bankOrder;
                    BankTypeDialog dia = new BankTypeDialog(getKycActivity(), order);
                    dia.show();
                }
            });
        }




    }
    public void onAddBankBtn() {
        // Without a KYC activity there is nothing to host the dialog, so the press is ignored.
        if(getKycActivity()==null) return;

        // Presses before the first load answers are ignored. Afterwards the next order is
        // bankCount+1, so two listed banks give order 3.
        if(listLoaded) {
            BankTypeDialog dia = new BankTypeDialog(getKycActivity(), bankCount+1);
            dia.show();
        }
    }


}
