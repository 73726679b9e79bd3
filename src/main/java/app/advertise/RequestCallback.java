/*
 * Callback pair for a request's result object or integer error code.
 */
package app.advertise;

public interface RequestCallback {
    void onRequestSuc(Object result);
    void onRequestFail( int errorcode);
}
