/*
 * Adds account, company id and customer number to the common request fields. Each of these has a
 * getter and a setter.
 */
package gw.com.android.net.beans;

import java.util.HashMap;

public class LogRequest extends BaseRequest {
    private String account;
    private String companyId;
    private String customerNo;

    public void setAccount(String account) {
        this.account = account;
    }

    public String getAccount() {
        return account;
    }

    public String getCompanyId() {
        return companyId;
    }

    public void setCompanyId(String companyId) {
        this.companyId = companyId;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        // All three keys are always written, with null values for any field that was not set
        // beforehand.
        paramaters.put("account", account);
        paramaters.put("companyId", companyId);
        paramaters.put("customerNo", customerNo);
    }

    public String getCustomerNo() {
        return customerNo;
    }

    public void setCustomerNo(String customerNo) {
        this.customerNo = customerNo;
    }
}
