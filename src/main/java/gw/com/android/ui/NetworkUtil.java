package gw.com.android.ui;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * user is able to check device has connected to internet or not
 * 判断是否连接上网络
 */
public class NetworkUtil {
	/**
	 * True only when an active network exists and reports itself connected. context must not be
	 * null.
	 */
	public static boolean isNetworkAvailable(Context context) {
		
		ConnectivityManager conn = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		
		NetworkInfo net = conn.getActiveNetworkInfo();
		if (net != null && net.isConnected()) {
			return true;
		}
        return false;
    }

}
