/*
 * A centred dialog asking the user to complete their details, with a close icon and a
 * continue-deposit button. The static show method creates and shows it only if the activity is not
 * finishing, and returns null otherwise. By default the deposit button opens the deposit screen
 * and closes the dialog; a listener set through setDepositClickListener replaces that behaviour.
 * onStart sets outside-tap cancel, centre gravity and the window background each time the dialog
 * starts.
 */
package gw.com.android.ui.me;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.ActivityManager;
import gw.com.android.ui.BaseActivity;

/**
 * 完善资料弹框
 */
public class PerfectInfoDialog extends Dialog {
    /**
     * When set, the deposit button calls only this and does not dismiss the dialog itself.
     */
    View.OnClickListener clickListener = null;
    private BaseActivity activity;

    public PerfectInfoDialog(BaseActivity context) {
        super(context, R.style.BottomDialogTheme);
        this.activity = context;
    }

    public static PerfectInfoDialog show(BaseActivity activity) {
        // Skips showing on a finishing activity, so callers must handle a null return.
        if (!activity.isFinishing()) {
            PerfectInfoDialog dialog = new PerfectInfoDialog(activity);
            dialog.show();
            return dialog;
        }
        return null;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_perfect);
        findViewById(R.id.perfectCloseImg).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                dismiss();
            }
        });
        findViewById(R.id.continuingDepositsBtn).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                if (clickListener != null) {
                    // The clicked view is passed on so the custom listener sees the button itself.
                    clickListener.onClick(v);
                } else {
                    ActivityManager.gotoDepositCoinActivity(activity);
                    dismiss();
                }
            }
        });

    }

    @Override
    protected void onStart() {
        super.onStart();
        // A tap outside the dialog dismisses it.
        setCanceledOnTouchOutside(true);
        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.CENTER);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#00000000")));
        WindowManager.LayoutParams windowParams = mWindow.getAttributes();
        mWindow.setAttributes(windowParams);
    }

    public void setDepositClickListener(View.OnClickListener clickListener) {
        // The field is read at click time, so this can be called after show.
        this.clickListener = clickListener;
    }
}
