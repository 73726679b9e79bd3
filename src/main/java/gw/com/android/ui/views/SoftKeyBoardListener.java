/*
 * Detects the soft keyboard opening and closing by comparing the window's visible height on every
 * global layout pass of the activity's decor view. A drop of more than 200 px is reported as shown
 * and a rise of more than 200 px as hidden, each with the height difference. attach builds the
 * watcher and sets the callback.
 */
package gw.com.android.ui.views;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * 软键盘显示隐藏的监听,一般适用于软键盘遮挡的问题
 */
public class SoftKeyBoardListener {
    private View decorView;
    private OnSoftKeyBoardChangeListener listener;
    /**
     * Visible height at the last reported change, where zero means no layout pass has been seen
     * yet.
     */
    int lastVisibleHeight;
    public SoftKeyBoardListener(Activity activity){
        //获取activity 的根视图
        decorView = activity.getWindow().getDecorView();
        //监听视图树中全局布局发生改变或者视图树中的某个视图的可视状态发生改变
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                //获取当前根视图在屏幕上显示的大小
                Rect r = new Rect();
                decorView.getWindowVisibleDisplayFrame(r);
                int visibleHeight = r.height();
                System.out.println(""+visibleHeight);
                    // The first pass only records a baseline and reports nothing.
                    if (lastVisibleHeight == 0) {
                        lastVisibleHeight = visibleHeight;
                        return;
                    }

                    if (lastVisibleHeight == visibleHeight) {
                        return;
                    }

                    // Example: 1800 px before and 1000 px now gives 800, reported as shown with
                    // height 800. Changes of 200 px or less fall through and leave the baseline
                    // unchanged.
                    if (lastVisibleHeight - visibleHeight > 200) {//键盘弹起了
                        if (listener != null) {
                            listener.onKeyboardShown(lastVisibleHeight - visibleHeight);
                        }
                        lastVisibleHeight = visibleHeight;
                        return;
                    }
                if (visibleHeight - lastVisibleHeight > 200) {//键盘收起了
                        if (listener != null) {
                            listener.onKeyboardHidden(visibleHeight - lastVisibleHeight);
                        }
                        lastVisibleHeight = visibleHeight;
                        return;
                    }

            }
        });

    }

    private void setListener(OnSoftKeyBoardChangeListener listener){
        this.listener = listener;
    }

    /**
     * attach keeps no reference to the instance, which stays reachable through the layout listener
     * it registered on the decor view.
     */
    public static void attach(Activity activity,OnSoftKeyBoardChangeListener listener){
        SoftKeyBoardListener softKeyBoardListener = new SoftKeyBoardListener(activity);
        softKeyBoardListener.setListener(listener);
    }

    public interface OnSoftKeyBoardChangeListener{
        void onKeyboardShown(int height);
        void onKeyboardHidden(int height);
    }

}
