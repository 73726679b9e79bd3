/*
 * Adds ctime, optional types, a fixed channel and lang to the common fields. The lang key is
 * separate from the base "language" key, so both are sent.
 */
package gw.com.android.net.beans;

import android.text.TextUtils;

import java.util.HashMap;

public class News2Request extends BaseRequest {
    private long ctime;
    private String types;
    private String lang;

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        paramaters.put("ctime", String.valueOf(ctime));
        // A null or empty types leaves the key out entirely instead of sending an empty value.
        if (!TextUtils.isEmpty(types)) {
            paramaters.put("types", String.valueOf(types));
        }
        paramaters.put("channel", "maker");
        paramaters.put("lang", lang);
    }

    public void setTypes(String types) {
        this.types = types;
    }


    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getLang() {
        return lang;
    }
}
