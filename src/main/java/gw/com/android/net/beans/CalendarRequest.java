/*
 * Adds the release time to the common fields, as decimal text under the key "time". It is 0 if
 * never set.
 */
package gw.com.android.net.beans;

import java.util.HashMap;

/**
 * 财经日历数据
 */
public class CalendarRequest extends BaseRequest {
    private long releaseTime;

    public void setReleaseTime(long releaseTime) {
        this.releaseTime = releaseTime;
    }

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
        paramaters.put("time", String.valueOf(releaseTime));
    }
}
