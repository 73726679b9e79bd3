/*
 * A BaseRequest subclass whose writeParamegers override adds nothing to the given map.
 */
package gw.com.android.net.beans;

import java.util.HashMap;

public class TradeNewsRequest extends BaseRequest {

    @Override
    public void writeParamegers(HashMap<String, Object> paramaters) {
    }
}
