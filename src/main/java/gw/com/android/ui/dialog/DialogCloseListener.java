package gw.com.android.ui.dialog;

/**
 *  弹框关闭的回调
 */
public interface DialogCloseListener {
	 /**
     *
     * 弹框关闭的回调
     */
	void onDialogClose(ActionDialog alert);
}
