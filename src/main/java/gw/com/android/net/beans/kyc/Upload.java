/*
 * Maps an upload response holding a single data string and an ext string.
 */
package gw.com.android.net.beans.kyc;

import gw.com.android.net.beans.push.BaseBean;

public class Upload extends BaseBean {

    /**
     * data : https://xxxxxxxxxxxx
     * ext :
     */

    public String data;
    public String ext;
}
