// Stands in for the KF5 help-desk SDK's loading dialog (com.kf5.sdk.system.widget.LoadingDialog): a
// Dialog with a text and a frame animation, closed by the back key.
package com.kf5.sdk.system.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kf5.sdk.R;

public class LoadingDialog extends Dialog implements DialogInterface.OnKeyListener {

    /** content view */
    protected View a;
    /** message text */
    protected TextView b;
    /** animation image */
    protected ImageView c;
    /** running animation */
    protected AnimationDrawable d;

    private FrameLayout frame;
    private OnDismissListener onDismissListener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        a(context);
    }

    /**
     * Builds the content: an animated image over a message, inside a frame. Subclasses replace it.
     */
    protected void a(Context context) {
        frame = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        c = new ImageView(context);
        c.setId(R.id.kf5_image_view);
        c.setImageResource(R.drawable.kf5_loading_anim_drawable);
        Drawable drawable = c.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            d = (AnimationDrawable) drawable;
        }
        b = new TextView(context);
        b.setId(R.id.kf5_progress_dialog_text);
        box.addView(c);
        box.addView(b);
        frame.addView(box);
        a = frame;
        setContentView(a);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    /** The frame that holds the loading content. */
    public FrameLayout a() {
        return frame;
    }

    public View getContentView() {
        return a;
    }

    public void setMessage(String message) {
        if (b != null) {
            b.setText(message);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (d != null) {
            d.start();
        }
    }

    @Override
    public void dismiss() {
        if (d != null) {
            d.stop();
        }
        super.dismiss();
        if (onDismissListener != null) {
            onDismissListener.onDismiss();
        }
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_UP) {
            dismiss();
            return true;
        }
        return false;
    }

    public interface OnDismissListener {
        void onDismiss();
    }
}
