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

    protected View contentView;
    protected TextView messageText;
    protected ImageView imageView;
    protected AnimationDrawable animationDrawable;

    private FrameLayout frame;
    private OnDismissListener onDismissListener;

    public LoadingDialog(Context context) {
        super(context);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initView(context);
    }

    /**
     * Builds the content: an animated image over a message, inside a frame. Subclasses replace it.
     */
    protected void initView(Context context) {
        frame = new FrameLayout(context);
        LinearLayout box = new LinearLayout(context);
        box.setOrientation(LinearLayout.VERTICAL);
        box.setGravity(Gravity.CENTER);
        imageView = new ImageView(context);
        imageView.setId(R.id.kf5_image_view);
        imageView.setImageResource(R.drawable.kf5_loading_anim_drawable);
        Drawable drawable = imageView.getDrawable();
        if (drawable instanceof AnimationDrawable) {
            animationDrawable = (AnimationDrawable) drawable;
        }
        messageText = new TextView(context);
        messageText.setId(R.id.kf5_progress_dialog_text);
        box.addView(imageView);
        box.addView(messageText);
        frame.addView(box);
        contentView = frame;
        setContentView(contentView);
        setCanceledOnTouchOutside(false);
        setOnKeyListener(this);
    }

    /** The frame that holds the loading content. */
    public FrameLayout getFrameLayout() {
        return frame;
    }

    public View getContentView() {
        return contentView;
    }

    public void setMessage(String message) {
        if (messageText != null) {
            messageText.setText(message);
        }
    }

    public void setOnDismissListener(OnDismissListener listener) {
        this.onDismissListener = listener;
    }

    @Override
    public void show() {
        super.show();
        if (animationDrawable != null) {
            animationDrawable.start();
        }
    }

    @Override
    public void dismiss() {
        if (animationDrawable != null) {
            animationDrawable.stop();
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
