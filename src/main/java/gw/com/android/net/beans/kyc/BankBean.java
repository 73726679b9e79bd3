/*
 * Holds one bank's image, name and code as public strings.
 */
package gw.com.android.net.beans.kyc;

public class BankBean {
    public String image;
    public String name;
    public String code;
}
