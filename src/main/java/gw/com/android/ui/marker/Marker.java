/*
 * Declares no members, so implementing it adds no methods.
 */
package gw.com.android.ui.marker;

public interface Marker {

}
