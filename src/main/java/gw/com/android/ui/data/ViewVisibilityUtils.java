/*
 * Reports a view as visible only when it is non-null, set to VISIBLE, and getGlobalVisibleRect
 * finds some part of it on screen after its parents clip it.
 */
package gw.com.android.ui.data;

import android.graphics.Rect;
import android.view.View;

public class ViewVisibilityUtils {
    /*
    * 判断参数view所在界面是否可见
    * */
    public static boolean isViewVisible(View view) {
        if (view != null && view.getVisibility() == View.VISIBLE) {
            View currentView = view;
            Rect currentRect = new Rect();
            boolean isCoverd = currentView.getGlobalVisibleRect(currentRect);

            if (!isCoverd) {
                return false;
            }
            return true;
        } else {
            return false;
        }
    }
}
