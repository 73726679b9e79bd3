package gw.com.android.net.beans;

import java.util.HashMap;

public class RedPaperRequest extends BaseRequest {
    private String account;

    public void setAccount(String account) {
        this.account = account;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        // Only the account is added. An unset account is put as null.
        paramaters.put("account", account);
    }
}
