/*
 * Public amount-option fields, mostly text; only canBreak and defaultValue have other types, and
 * they start as false and 0.
 */
package gw.com.android.net.beans.kyc;

public class AmountBean {
    public String name;
    public String code;
    public String giveAmount;
    public String upgradeValue;
    public String bubbleRate;
    public String ratebreaks;
    public String fixedAmount;
    public boolean canBreak;
    public int defaultValue;
}
