/*
 * Compound view showing two account-lock tip strings, each with a fixed character range turned
 * into a clickable link drawn in color_contact_a without an underline. Every constructor inflates
 * the layout into this view, builds SpannableStrings from string resources, attaches
 * ClickableSpans and enables LinkMovementMethod so the spans receive taps. A tap is tracked for
 * analytics, logged, and forwarded to the listener set with setBtnClickListener together with the
 * id of the tapped TextView.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.bt.kx.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;

import www.com.library.app.Logger;

public class AccountLockingView extends LinearLayout {
    private TextView tip1View;
    private TextView tip2View;
    private SpannableString tip1Text;
    private SpannableString tip2Text;
    /**
     * Must be set before the user taps a link, because both spans call it without a null check.
     */
    private OnBtnClickListener btnClickListener;

    public AccountLockingView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public AccountLockingView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public AccountLockingView(Context context) {
        super(context);
        initView(context);
    }

    private void initView(Context ctx) {
        View view = LayoutInflater.from(ctx).inflate(R.layout.account_locking_layout, this, true);
        tip1View = view.findViewById(R.id.tv_tip1);
        tip2View = view.findViewById(R.id.tv_tip2);

        tip1Text = new SpannableString(AppMain.getAppString(R.string.account_locking_tip1));
        tip2Text = new SpannableString(AppMain.getAppString(R.string.account_locking_tip2));
        // The span range 12 to 16 is end-exclusive, so characters at index 12 through 15 become
        // clickable; the resource string must be at least 16 characters long or setSpan throws.
        tip1Text.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Logger.info("忘记密码");
                // view is the TextView holding the span, so the listener receives R.id.tv_tip1
                // here and R.id.tv_tip2 from the second span.
                btnClickListener.onBtnClick(view.getId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                ds.setColor(getResources().getColor(R.color.color_contact_a));    //设置文字颜色
                ds.setUnderlineText(false);      //不显示下划线
            }

        }, 12, 16, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Same link treatment for the second tip, over characters at index 5 through 8.
        tip2Text.setSpan(new ClickableSpan() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
                Logger.info("联系客服");
                btnClickListener.onBtnClick(view.getId());
            }

            @Override
            public void updateDrawState(TextPaint ds) {
                super.updateDrawState(ds);
                /**设置文字颜色*/
                ds.setColor(getResources().getColor(R.color.color_contact_a));
                /**不显示下划线*/
                ds.setUnderlineText(false);
            }

        }, 5, 9, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);


        // Without LinkMovementMethod the TextViews would not dispatch taps to their
        // ClickableSpans.
        tip1View.setMovementMethod(LinkMovementMethod.getInstance());
        tip2View.setMovementMethod(LinkMovementMethod.getInstance());

        tip1View.setText(tip1Text);
        tip2View.setText(tip2Text);
    }

    public void setBtnClickListener(OnBtnClickListener mCallback) {
        this.btnClickListener = mCallback;
    }


    public interface OnBtnClickListener {
        void onBtnClick(int viewID);
    }
}
