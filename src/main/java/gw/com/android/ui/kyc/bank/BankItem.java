/*
 * Renders one bank row: name, masked account number and an approval state that sets the label, the
 * background and an error panel. Child views are found in onFinishInflate, so the row must be
 * inflated from a layout with those ids. BankAddFragment fills the row and attaches the resubmit
 * click through getAgainSubmitBtn.
 */
package gw.com.android.ui.kyc.bank;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;

import gw.com.android.app.AppMain;

import java.util.Locale;

public class BankItem extends LinearLayout {

    TextView bankNameView;
    TextView bankNumberView;
    View bankBgView;
    TextView bankStateView;
    TextView errorInfoView;
    View errorStateView;
    TextView againSubmitBtn;
    public BankItem(Context context) {
        super(context);
    }

    public BankItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BankItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setErrorInfo(String errInfo) {
        errorInfoView.setText(errInfo);
    }
    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

        // These lookups run only after inflation; until then every child field is null.
        bankNameView = findViewById(R.id.bankNameTxt);
        bankNumberView = findViewById(R.id.bankNumberTxt);
        bankBgView = findViewById(R.id.bankBgRL);
        bankStateView = findViewById(R.id.bankStateText);
        errorInfoView = findViewById(R.id.errorInfoTxt);
        errorStateView = findViewById(R.id.errorStateRelativeLayout);
        againSubmitBtn = findViewById(R.id.againSubmitBtn);
    }

    public TextView getAgainSubmitBtn(){
        return againSubmitBtn;
    }

    /**
     * PRE_APPROVAL gives a blue row with the pre-approval text, and APPROVAL gives a blue row with
     * empty text. CANCEL gives a grey failure row with the reason. Any other status, including
     * null, leaves the row unchanged.
     */
    public void updateState(String state, String cancelRes) {
        String stateText = "";

        if ("PRE_APPROVAL".equals(state)) {
            stateText = AppMain.getAppString(R.string.kyc_pre_approval);
            updateStateView(true, stateText, cancelRes);
        } else if ("APPROVAL".equals(state)) {
            updateStateView(true, stateText, cancelRes);
        } else if ("CANCEL".equals(state)) {
            updateStateView(false, stateText, cancelRes);
        }
    }
    /**
     * @param success  true 审批中, false 审核失败
     */
    public void updateStateView(boolean success, String stateText, String msg){

        if(success){
            bankStateView.setText(stateText);
            bankBgView.setBackgroundResource(R.mipmap.coin_commonly_blue_bg);
            errorStateView.setVisibility(GONE);
        }else{
            bankStateView.setText(R.string.audit_failure);
            bankBgView.setBackgroundResource(R.mipmap.coin_commonly_gray_bg);
            errorStateView.setVisibility(VISIBLE);
            // An empty message keeps the error text the view already holds.
            if(!TextUtils.isEmpty(msg)){
                errorInfoView.setText(msg);
            }
        }
    }

    public void setBankName(String bankName) {
        // Both null checks make this a no-op before inflation or when the name is absent.
        if(bankNameView!=null && bankName!=null) {
            bankNameView.setText(bankName);
        }
    }

    public void setBankNumber(String bankNumber) {
        if(bankNumberView!=null && bankNumber!=null) {
            bankNumberView.setText(maskBankNumber(bankNumber));
        }
    }

    /**
     * For example, "6222021234567890" becomes "6222 **** **** 7890". A number shorter than 4
     * characters is returned unmasked. With 4 to 7 characters the two parts overlap, so "123456"
     * gives "1234 **** **** 3456".
     */
    public String maskBankNumber(String bankNumber) {

        String template = "%s **** **** %s";
        if(bankNumber.length()<4) return bankNumber;

        String part1 = bankNumber.substring(0, 4);
        String part2 = bankNumber.substring(bankNumber.length()-4, bankNumber.length());
        return String.format(Locale.ENGLISH, template, part1, part2);
    }
}
