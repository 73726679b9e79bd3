/*
 * Adds ctime as decimal text and seedIds as given to the common fields. If never set, they are
 * sent as "0" and null.
 */
package gw.com.android.net.beans;

import java.util.HashMap;

public class FlashNewsRequest extends BaseRequest {
    private long ctime;
    private String seedIds;

    public void setSeedIds(String seedIds) {
        this.seedIds = seedIds;
    }

    public void setCtime(long ctime) {
        this.ctime = ctime;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        paramaters.put("ctime", String.valueOf(ctime));
        paramaters.put("seedIds", seedIds);
    }
}
