package www.com.library.view;

import android.app.Activity;
import android.content.Context;

/**
 * App-wide loading overlay (the Lottie overlay of gw.com.android.ui.views.dialog.LoadingDialog)
 * with static helpers in the style of ProgressDialog. At most one is current; the static
 * show/showLoading calls reuse it while it shows.
 */
public class LoadingDialog extends gw.com.android.ui.views.dialog.LoadingDialog {
    private static LoadingDialog current;

    public LoadingDialog(Context context) {
        super(context);
    }

    /**
     * The dialog shown last, or null once it has been dismissed.
     */
    public static LoadingDialog getCurrent() {
        return current;
    }

    /**
     * Sets the animation JSON used by every loading overlay created after this call.
     */
    public static void setAnimationJson(String json) {
        LottieAssets.LOADING_ANIMATION = json;
    }

    public static void showLoading(Activity activity) {
        if (current != null && current.isShowing()) {
            return;
        }
        show(activity, "", "", true, false);
    }

    public static void show(Activity activity) {
        showLoading(activity);
    }

    public static void dismissLoading() {
        if (current != null) {
            current.dismiss();
        }
    }

    public static void hideLoading() {
        dismissLoading();
    }

    /**
     * Builds the overlay and makes it current without showing it. The overlay shows only its
     * animation; title and message are not displayed.
     */
    public static LoadingDialog create(Context context, String title, String message,
                                       boolean indeterminate, boolean cancelable) {
        LoadingDialog dialog = new LoadingDialog(context);
        dialog.setCancelable(cancelable);
        current = dialog;
        return dialog;
    }

    public static LoadingDialog show(Context context, String title, String message) {
        return show(context, title, message, true, false);
    }

    public static LoadingDialog show(Context context, String title, String message,
                                     boolean indeterminate, boolean cancelable) {
        if (current != null && current.isShowing()) {
            current.setCancelable(cancelable);
            return current;
        }
        LoadingDialog dialog = create(context, title, message, indeterminate, cancelable);
        dialog.show();
        return dialog;
    }

    @Override
    public void dismiss() {
        if (current == this) {
            current = null;
        }
        super.dismiss();
    }
}
