package www.com.library.util;

import android.view.View;
import android.widget.TextView;

import www.com.library.app.Logger;

/**
 * UI related utilities.
 */
public class UiUtils {
	/**
	 * Last click timestamp <br>
	 * Note: This field needs to be marked as static as the fast click is measured between
	 * multiple views.
	 */
	private static long lastClickTime = 0l;
	/**
	 * Click interval in 0.5s, if less than this period, should
	 * be handled as fast click.
	 */
	private static long clickInterval = 500l;
	
	/**
	 * This method should be invoked at the beginning of all click event handlers. If true returns, then this
	 * click event should not be processed because it was a fast click. <br/><br/>
	 * Example: <code><pre>
	 * 	public void onClick(View view) {
	 * 		if (UiUtils.isFastClick()) // Ignore fast click.
	 * 		    return;
	 * 		// Do something below...
	 *  }
	 * </pre></code>
	 *
	 * @return true if the click happens too quickly
	 */
	public static boolean isFastClick() {
		long time = System.currentTimeMillis();
		Logger.info("start-time=" + time);
		long duration = time - lastClickTime;
		lastClickTime = System.currentTimeMillis();
		Logger.info("end-time=" + lastClickTime);
		return duration > 0 && duration < clickInterval;
	}

	public static void setBadgeCount(int count, TextView ivMessage){
		try {
			if(count > 0){
				if (count > 99) {
					ivMessage.setText("99+");
				} else {
					ivMessage.setText(String.valueOf(count));
				}
				ivMessage.setVisibility(View.VISIBLE);
			} else {
				ivMessage.setVisibility(View.GONE);
			}
		} catch (Exception ex){
			Logger.info("Exception");
			if(ivMessage != null)
				ivMessage.setVisibility(View.GONE);
		}
	}
}
