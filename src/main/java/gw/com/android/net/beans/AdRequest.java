/*
 * Builds the parameters for an ad request by adding account, ad position and a channel to the
 * common fields from BaseRequest.
 */
package gw.com.android.net.beans;

import android.text.TextUtils;

import gw.com.android.model.ConfigMenuDeal;

import java.util.HashMap;

public class AdRequest extends BaseRequest {
    private String account;
    private String adPosition;

    public void setAccount(String account) {
        this.account = account;
    }

    public void setAdPosition(String adPosition) {
        this.adPosition = adPosition;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        paramaters.put("account", account);
        paramaters.put("adPosition", adPosition);
        String channel = new ConfigMenuDeal().getAdChannel();
        // A null or empty configured channel falls back to the literal "CF", so the channel key is
        // always sent.
        if (!TextUtils.isEmpty(channel)) {
            paramaters.put("channel", channel);
        } else {
            paramaters.put("channel", "CF");
        }
    }
}
