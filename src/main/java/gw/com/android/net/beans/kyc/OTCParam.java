/*
 * Carries ten public strings, such as account, bank, rate, amount and fee texts, as one
 * Parcelable. The whole set can therefore be put in an Android Intent or Bundle and rebuilt
 * through CREATOR. The no-argument constructor leaves every field null for the caller to fill.
 */
package gw.com.android.net.beans.kyc;

import android.os.Parcel;
import android.os.Parcelable;

public class OTCParam implements Parcelable {

    public String accountNumberTxt;
    public String bankNumberTxt;
    public String accountNameTxt;
    public String rateTxt;
    public String inputUSDTEditText;
    public String accountEntryMoneyTxt;
    public String accountNo;
    public String transAmount;
    public String withdrewBankAccount;
    public String handingFeeTxt;

    public OTCParam() {
    }

    /**
     * Reads the strings in exactly the order writeToParcel writes them, accountNumberTxt first and
     * handingFeeTxt last. A field added or moved on only one side shifts every later value into
     * the wrong field.
     */
    protected OTCParam(Parcel in) {
        accountNumberTxt = in.readString();
        bankNumberTxt = in.readString();
        accountNameTxt = in.readString();
        rateTxt = in.readString();
        inputUSDTEditText = in.readString();
        accountEntryMoneyTxt = in.readString();
        accountNo = in.readString();
        transAmount = in.readString();
        withdrewBankAccount = in.readString();
        handingFeeTxt = in.readString();

    }

    public static final Creator<OTCParam> CREATOR = new Creator<OTCParam>() {
        @Override
        public OTCParam createFromParcel(Parcel in) {
            return new OTCParam(in);
        }

        @Override
        public OTCParam[] newArray(int size) {
            return new OTCParam[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Flags are ignored, and null fields come back as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(accountNumberTxt);
        dest.writeString(bankNumberTxt);
        dest.writeString(accountNameTxt);
        dest.writeString(rateTxt);
        dest.writeString(inputUSDTEditText);
        dest.writeString(accountEntryMoneyTxt);
        dest.writeString(accountNo);
        dest.writeString(transAmount);
        dest.writeString(withdrewBankAccount);
        dest.writeString(handingFeeTxt);
    }
}
