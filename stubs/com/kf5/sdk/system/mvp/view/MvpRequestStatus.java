// Stands in for the KF5 help-desk SDK's MVP request-status view interface: the two status reports
// its implementers receive.
package com.kf5.sdk.system.mvp.view;

public interface MvpRequestStatus {

    /** The request failed (or finished without result); status is the request's status code. */
    void failShow(int status);

    /** The request succeeded; status is the request's status code. */
    void successShow(int status);
}
