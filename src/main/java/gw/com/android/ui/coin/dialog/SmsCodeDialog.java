/*
 * Collects an SMS code and the user's password to confirm a coin withdrawal to the given address
 * and number, then submits it through KycApi. Requesting a code first runs a Captcha check built
 * in the constructor. A check's non-empty validate token goes to sendCoinMessage, and a successful
 * send starts a one-second countdown on a main-thread Handler that blocks resending until it runs
 * out. Text watchers keep the confirm button's background and the error labels in step with the
 * two fields, and submit maps server codes to field errors or a toast. Closing destroys the shared
 * Captcha instance and reapplies the ScreenAdapter density setting.
 */
package gw.com.android.ui.coin.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.netease.nis.captcha.Captcha;
import com.netease.nis.captcha.CaptchaConfiguration;
import com.netease.nis.captcha.CaptchaListener;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.net.beans.push.BaseBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.data.CommonUtils;
import gw.com.android.ui.data.ScreenAdapter;
import gw.com.android.ui.dialog.BaseDialog;
import gw.com.android.ui.kyc.BaseHttpPresenter;
import gw.com.android.ui.kyc.KycApi;

import java.util.Locale;

import www.com.library.app.Logger;

public class SmsCodeDialog extends BaseDialog {

    EditText passwordCodeEdit;
    TextView passwordCodeErrorTxt;
    TextView passwordCodeTxt;

    EditText verificationCodeEdit;
    TextView verificationCodeErrorTxt;
    TextView firstUseWalletTxt;

    TextView countdownTxt;

    ProgressButton progressButton;
    Captcha captcha;
    /**
     * Starts true, so the first tap on the toggle switches the field to plain text and shows the
     * xianshi icon.
     */
    boolean passwordVisible = true;
    ImageView passwordToggle;

    private BaseActivity activity;
    TextView currencyTextView;
    KycApi kycHttp;

    String address;
    String number;

    boolean firstUseWallet;

    /**
     * Seconds left before a new code can be requested; it is reset to 59 on every sendCoinMessage
     * result.
     */
    int countdownSeconds = 59;
    /**
     * Clicks on countdownTxt act only while this is true.
     */
    private boolean canResend = true;

    /**
     * Each message decrements the counter once and reschedules itself a second later. After a
     * successful send shows 59s, ticks show 58s down to 0s. The next tick takes the value to -1,
     * re-enables resending and stops rescheduling, about 60 seconds in all.
     */
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);

            countdownSeconds--;
            if (countdownSeconds < 0) {
                canResend = true;
                updateCountdownText();
                return;
            }

            updateCountdownText();

            //请求倒计时
            handler.sendEmptyMessageDelayed(0, 1000);
        }
    };

    public SmsCodeDialog(BaseActivity activity, KycApi kycHttp,
                         TextView currencyTextView,
                         String address, String number,
                         boolean firstUseWallet) {
        super(activity);
        this.activity = activity;
        this.kycHttp = kycHttp;
        this.currencyTextView = currencyTextView;

        this.address = address;
        this.number = number;
        this.firstUseWallet = firstUseWallet;

        // The Captcha is set up at construction, before any view exists, with the activity as the
        // context passed to its builder.
        setupCaptcha();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Applies the ScreenAdapter density adjustment before the layout is inflated; the captcha
        // callbacks and dismiss apply it again.
        ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);

        setContentView(R.layout.dialog_sms);

        initViews();
    }

    private void updateCountdownText() {

        // When resending is allowed, shows the resend label. Otherwise shows the remaining
        // seconds, for example 42s, in a different color.
        if (canResend) {
            countdownTxt.setText(AppMain.getAppString(R.string.phone_register_veri));
            countdownTxt.setTextColor(getContext().getResources().getColor(R.color.color_ff4d8cf5));
        } else {
            String timeString = String.format(Locale.ENGLISH, "%ds", countdownSeconds);
            countdownTxt.setText(timeString);
            countdownTxt.setTextColor(getContext().getResources().getColor(R.color.color_ffa6aebd));
        }

    }

    private void initViews() {

        passwordCodeErrorTxt = (TextView) findViewById(R.id.passwordCodeErrorTxt);
        passwordCodeEdit = (EditText) findViewById(R.id.passwordCodeEditText);
        passwordCodeTxt = (TextView) findViewById(R.id.passwordCodeText);
        progressButton = (ProgressButton) findViewById(R.id.progressButton);
        firstUseWalletTxt = (TextView) findViewById(R.id.isFirstUseWalletTxt);
        countdownTxt = (TextView) findViewById(R.id.second60Txt);
        verificationCodeEdit = (EditText) findViewById(R.id.verificationCodeEditText);
        verificationCodeErrorTxt = (TextView) findViewById(R.id.verificationCodeErrorTxt);

        if ( firstUseWallet ) {
            firstUseWalletTxt.setVisibility(View.VISIBLE);
        } else {
            firstUseWalletTxt.setVisibility(View.GONE);
        }

        this.findViewById(R.id.smsCancelDialog).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cancel();
            }
        });

        countdownTxt.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks during the countdown do nothing; otherwise the Captcha check opens and
                // its onValidate callback requests the SMS code. A failure thrown by validate is
                // only logged.
                if (canResend) {
                    try {
                        captcha.validate();
                    } catch (Exception e1) {
                        Logger.info("异常");
                    }
                }
            }
        });

        passwordToggle = (ImageView) findViewById(R.id.iv_password_orgianl_hide);
        passwordToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                passwordVisible = !passwordVisible;
                // True means masked password input, false means plain text.
                if (passwordVisible) {
                    passwordToggle.setImageResource(R.mipmap.yc);
                    passwordCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT |
                            InputType.TYPE_TEXT_VARIATION_PASSWORD
                    );
                } else {
                    passwordToggle.setImageResource(R.mipmap.xianshi);
                    passwordCodeEdit.setInputType(InputType.TYPE_CLASS_TEXT);
                }

                // Keeps the cursor at the end of any existing text after the input type changes.
                if (!TextUtils.isEmpty(passwordCodeEdit.getText())) {
                    passwordCodeEdit.setSelection(passwordCodeEdit.getText().length());
                }

            }
        });

        setupPasswordWatcher();
        setupCodeWatcher();
        updateCountdownText();
        setupSubmitButton();
        hidePasswordError();
    }

    private void setupPasswordWatcher() {
        passwordCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Any edit clears a shown password error and recomputes the button background.
                hidePasswordError();
                updateSubmitButton();

                // passwordCodeTxt is visible only while the password field is empty.
                if ( TextUtils.isEmpty(passwordCodeEdit.getText())) {
                    if ( passwordCodeTxt.getVisibility() == View.GONE ) {
                        passwordCodeTxt.setVisibility(View.VISIBLE);
                    }
                } else {
                    if ( passwordCodeTxt.getVisibility() == View.VISIBLE) {
                        passwordCodeTxt.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

    private void setupSubmitButton() {
        // Starts with the color_common_normal background, the same one updateSubmitButton uses
        // while a field is empty.
        progressButton.getButton().setBackgroundResource(R.color.color_common_normal);
        progressButton.setSaveTxt(AppMain.getAppString(R.string.btn_confirm));

        progressButton.setButtonOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submit();
            }
        });
    }

    private void updateSubmitButton() {
        // Only the background changes; the button stays clickable either way, and submit rechecks
        // the fields itself.
        if (isFormFilled()) {
            progressButton.getButton().setBackgroundResource(R.drawable.corners_common_tab_bg);
        } else {
            progressButton.getButton().setBackgroundResource(R.color.color_common_normal);
        }
    }

    private boolean isFormFilled() {
        if (TextUtils.isEmpty(verificationCodeEdit.getText())) {
            return false;
        }

        if (TextUtils.isEmpty(passwordCodeEdit.getText())) {
            return false;
        }

        return true;
    }

    /**
     * 提交
     */
    private void submit() {
        // Does nothing until both the code and the password are non-empty.
        if (!isFormFilled()) {
            return;
        }

        String smcode = verificationCodeEdit.getText().toString();
        // The currency comes from the tag on the caller's TextView, which must hold a String or
        // the cast throws.
        String payCurrency = (String) currencyTextView.getTag();

        progressButton.showLoading();

        String password = passwordCodeEdit.getText().toString();
        kycHttp.withdrawCoin(password, address, number, smcode, payCurrency, new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {

                // Success needs both a successful request and code 0. The tips dialog then opens,
                // this dialog closes, and an UPDATE_BALANCE event with value true is posted on
                // RxBus.
                if ( httState.success && (httState.code == 0) ) {
                    TipsDialog.showHistoryTips(activity);

                    dismiss();
                    RxBus.getInstance().post("UPDATE_BALANCE", "true");
                } else if ( (httState.code == 10018) ) {
                    verificationCodeErrorTxt.setVisibility(View.VISIBLE);
                    verificationCodeErrorTxt.setText(httState.resultObj.msg);
                } else if ( (httState.code == 10048)) {
                    passwordCodeErrorTxt.setVisibility(View.VISIBLE);
                    passwordCodeErrorTxt.setText(httState.resultObj.msg);
                }
                else {
                    showError(httState.resultObj);
                }

                // The loading state ends on every path, including after a successful dismiss.
                progressButton.hideLoading();
            }
        });
    }

    private void setupCodeWatcher() {
        verificationCodeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                hideVerificationError();
                updateSubmitButton();
            }
        });

        // Starts with the verification error hidden.
        hideVerificationError();
    }

    private void hideVerificationError() {
        if ( verificationCodeErrorTxt.getVisibility() == View.VISIBLE) {
            verificationCodeErrorTxt.setVisibility(View.GONE);
        }
    }

    private void hidePasswordError() {
        if ( passwordCodeErrorTxt.getVisibility() == View.VISIBLE) {
            passwordCodeErrorTxt.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onStop() {

        // Drops pending countdown ticks so the handler stops updating the views once the dialog
        // stops.
        handler.removeCallbacksAndMessages(null);

        super.onStop();

    }

    @Override
    protected void onStart() {
        super.onStart();

        // Same window setup as the bank list: anchored at the bottom, with the given background
        // and a 0.5 dim, and a touch outside cancels the dialog.
        setCanceledOnTouchOutside(true);

        Window mWindow = getWindow();
        mWindow.setGravity(Gravity.BOTTOM);
        mWindow.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#99000000")));
        WindowManager.LayoutParams windowParams = mWindow.getAttributes();
        windowParams.dimAmount = 0.5f;
        mWindow.setAttributes(windowParams);
    }

    @Override
    public void show() {
        super.show();
    }

    private void requestSmsCode(String captchaValidate) {

        kycHttp.sendCoinMessage(captchaValidate, new BaseHttpPresenter.ResponseCallback<BaseBean>() {
            @Override
            public void onResult(BaseHttpPresenter.HttpState<BaseBean> httState) {

                // The counter resets on every result, so the next countdown starts from 59 whether
                // or not this send succeeded.
                countdownSeconds = 59;

                if ( httState.success ) {
                    if ( httState.code == 0 ) {
                        // Only a successful request with code 0 blocks resending and schedules the
                        // first tick one second later. Any other outcome cancels pending ticks,
                        // allows resending and shows the message as a toast.
                        canResend = false;

                        handler.sendEmptyMessageDelayed(0, 1000);
                    } else {
                        canResend = true;
                        handler.removeMessages(0);
                        showError(httState.resultObj);
                    }
                } else {
                    canResend = true;
                    handler.removeMessages(0);
                    showError(httState.resultObj);
                }

                updateCountdownText();
            }
        });
    }

    private void showError(BaseBean resultObj) {
        try {
            // Any exception while showing the toast, such as a null resultObj, is caught and
            // printed.
            activity.showToast(resultObj.msg);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void setupCaptcha() {

        CaptchaListener captchaListener = new CaptchaListener() {
            @Override
            public void onReady() {
            }

            @Override
            public void onValidate(String result, String validate, String message) {
                // 进行二次验证

                if (!TextUtils.isEmpty(validate)) {
                    // Only a non-empty validate token leads to the SMS request.
                    requestSmsCode(validate);
                }

                // Each captcha callback except onReady ends by reapplying the density adjustment
                // to the activity.
                ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
            }

            @Override
            public void onError(int code, String message) {
                Log.e("Captcha", "验证出错，错误码:" + code + " 错误信息:" + message);

                ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
            }

            @Override
            public void onCancel() {
                ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
            }

            @Override
            public void onClose() {
                ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
            }
        };

        CaptchaConfiguration configuration = new CaptchaConfiguration.Builder()
                .captchaId(GTConfig.captchaId)
                .languageType(CommonUtils.getCaptchaLang())
                .listener(captchaListener)
                .build(activity);

        // Captcha.getInstance is shared, which is why dismiss destroys it; a new dialog runs
        // setupCaptcha again through its constructor.
        captcha = Captcha.getInstance().init(configuration);
    }

    @Override
    public void dismiss() {
        // The Captcha is destroyed after the window closes, and any exception from that is only
        // printed.
        super.dismiss();
        try {
            Captcha.getInstance().destroy();
        } catch (Exception e) {
            e.printStackTrace();
        }

        ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
    }
}
