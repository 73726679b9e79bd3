package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

public class LoginBean extends BaseBean {

    /**
     * ext : {"waring":"Your session is about to be overdue. Please late to try."}
     */

    public Data data;
    public Ext ext;

    public static class Data {
        public String account;
        /**
         * All login fields, serverTime included, are plain strings and stay null if absent.
         */
        public String password;
        public String serverTime;
        public String token;
        public String username;
    }

    /**
     * Keep the spelling waring; it is the key shown in the sample ext.
     */
    public static class Ext {
        /**
         * waring : Your session is about to be overdue. Please late to try.
         */

        public String waring;
    }
}
