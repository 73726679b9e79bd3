/*
 * Adds type and start as decimal text to the common fields. Both are 0 unless set.
 */
package gw.com.android.net.beans;

import java.util.HashMap;

public class NewsRequest extends BaseRequest {
    private int type;
    private int start;

    public void setType(int type) {
        this.type = type;
    }

    public void setStart(int start) {
        this.start = start;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        paramaters.put("type", String.valueOf(type));
        paramaters.put("start", String.valueOf(start));
    }
}
