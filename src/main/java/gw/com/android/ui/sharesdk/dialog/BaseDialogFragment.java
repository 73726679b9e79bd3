package gw.com.android.ui.sharesdk.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Point;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.DialogFragment;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.bt.kx.R;
import com.mob.MobSDK;
import com.mob.tools.utils.BitmapHelper;

import gw.com.android.ui.share.ShareParams;

import java.io.File;

import io.reactivex.Observable;

/**
 * Base of the full-width dialogs (share sheets, the left menu). onCreateView inflates
 * getLayoutId() into rootView, binds it and runs initView, initListener and initData; onStart
 * takes the dialog's window into window (also dialogWindow), sizes it in prepareDialog and then
 * runs initImmersionBar. screenSize holds the real screen size in pixels.
 */
public abstract class BaseDialogFragment extends DialogFragment {

    protected View rootView;
    protected Window window;
    protected Window dialogWindow;
    protected Handler handler = new Handler();
    /**
     * The real screen size, width then height.
     */
    protected int[] screenSize;
    /**
     * The window's size, width then height, for subclasses that size themselves from it.
     */
    protected int[] windowSize;
    /**
     * The row of share targets bound by initShareViews.
     */
    protected View shareLayout;

    private Unbinder unbinder;
    private View.OnClickListener shareClickListener;

    protected abstract int getLayoutId();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Point size = getRealScreenSize(getActivity());
        screenSize = new int[]{size.x, size.y};
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        initView(rootView);
        initListener();
        initData();
        return rootView;
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            window = dialog.getWindow();
            dialogWindow = window;
        }
        if (window != null) {
            windowSize = getWindowSize(window);
            prepareDialog();
        }
        initImmersionBar();
    }

    /**
     * Makes the window as wide as the screen, without the dialog frame's background.
     */
    protected void prepareDialog() {
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    }

    protected void initView(View view) {
    }

    protected void initListener() {
    }

    protected void initData() {
    }

    /**
     * Status bar setup for dialogs that draw under it; the base leaves the bar alone.
     */
    protected void initImmersionBar() {
    }

    /**
     * Draws the image to share, for subclasses that make their own; the base has none.
     */
    protected void createScreenshot() {
    }

    /**
     * The same drawing as an Observable that emits once the image is ready; the base has nothing
     * to draw and emits at once.
     */
    protected Observable createScreenshotObservable() {
        return Observable.just(true);
    }

    /**
     * Makes bitmap the image to share: it is saved to the cache and ShareParams points at it.
     */
    public void setScreenshot(Bitmap bitmap) {
        if (bitmap == null || getActivity() == null) {
            return;
        }
        File dir = new File(getActivity().getExternalCacheDir(), "bitmap");
        if (!dir.exists()) {
            dir.mkdirs();
        }
        String path = new File(dir, System.currentTimeMillis() + ".jpg").getAbsolutePath();
        if (BitmapHelper.save(bitmap, path, Bitmap.CompressFormat.JPEG)) {
            ShareParams.getInstance(MobSDK.getContext()).setImagePath(path);
        }
    }

    /**
     * The listener initShareViews gives the share targets.
     */
    public void setShareClickListener(View.OnClickListener listener) {
        shareClickListener = listener;
    }

    /**
     * Finds the share row and hands each share target the listener set by setShareClickListener.
     */
    protected void initShareViews(View view) {
        shareLayout = view.findViewById(R.id.shared_layout);
        int[] targets = {R.id.shared_base_wx_layout, R.id.shared_base_moment_layout,
                R.id.shared_base_telegram_layout, R.id.shared_base_sina_layout, R.id.shared_base_qq_layout};
        for (int id : targets) {
            View target = view.findViewById(id);
            if (target != null) {
                target.setOnClickListener(shareClickListener);
            }
        }
        View cancel = view.findViewById(R.id.shared_cancle_btn);
        if (cancel != null) {
            cancel.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    closeDialog();
                }
            });
        }
    }

    public void closeDialog() {
        dismissAllowingStateLoss();
    }

    /**
     * Closes the dialog if it is still shown; before it shows, the close waits for rootView to be
     * attached.
     */
    public void dismissDialog() {
        if (getDialog() != null && getDialog().isShowing()) {
            closeDialog();
        } else if (rootView != null) {
            rootView.post(new Runnable() {
                @Override
                public void run() {
                    closeDialog();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * The full screen size in pixels, system bars included.
     */
    public static Point getRealScreenSize(Activity activity) {
        Point size = new Point();
        activity.getWindowManager().getDefaultDisplay().getRealSize(size);
        return size;
    }

    /**
     * The size of the display the window is on, width then height, in pixels.
     */
    public static int[] getWindowSize(Window window) {
        DisplayMetrics metrics = new DisplayMetrics();
        window.getWindowManager().getDefaultDisplay().getMetrics(metrics);
        return new int[]{metrics.widthPixels, metrics.heightPixels};
    }
}
