/*
 * Shows a change-password form with original, new and confirm fields and sends the change through
 * LoginPresenter. Focus changes recolour each field's underline, and on leaving a field
 * validateField checks it and shows an error label. A shared text watcher enables the submit
 * button only while all three fields are non-empty. Submitting runs validateField with id 0 to
 * check every field, then calls the presenter. A reply with code "OK" opens a dialog whose
 * positive button clears the stored password and returns to login. Eye icons toggle masking per
 * field, and taps on the scroll view hide the keyboard through a GestureDetector.
 */
package gw.com.android.ui.account;

import android.content.Context;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bt.kx.R;

import app.advertise.LoginPresenter;
import app.common.ValueUtil;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.net.beans.user.ForgetBean;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.views.ClearableEditText;

import app.request.RequestCallback;

import www.com.library.app.Logger;
import www.com.library.util.NetworkUtils;
import www.com.library.util.UiUtils;
import www.com.library.view.ButtonClickListener;

public class ModifyPassActivity extends BaseActivity implements View.OnFocusChangeListener, TextWatcher, View.OnTouchListener {
    /**
     * These view fields are package-private because ModifyPassActivity$$ViewBinder assigns them on
     * bind and nulls them on unbind.
     */
    ClearableEditText mOrgianlPwd;
    ClearableEditText mNewPwd;
    ClearableEditText mConfirmPwd;

    ProgressButton pbbutton;

    ScrollView mScrollView;

    ImageView passwordOrgianlNewHide;

    ImageView passwordOrgianlConfirmHide;

    ImageView passwordOrgianlHide;

    TextView resetBtn;

    TextView tvErrorOriginWord;

    TextView tvErrorNewWord;

    View linePasswordOrgianl;
    View linePasswordNew;
    View linePasswordConfirm;


    private LoginPresenter presenter;
    /**
     * Each flag records whether its field shows plain text; onClick flips it on every eye-icon tap
     * and picks the input type and icon from it.
     */
    boolean originalPwdVisible = false;
    boolean newPwdVisible = false;
    boolean confirmPwdVisible = false;

    private MessageDialog dialog;

    /**
     * Created in initEvents and only used by onTouch.
     */
    GestureDetector gestureDetector;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_login_change_pwd;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }


    @Override
    protected void initViews() {
        // The presenter is created here because submitPassword depends on it.
        presenter = new LoginPresenter(this);
        mTitleBar.setAppTitleStyled(R.string.password_title, true);
        // The left label of the title bar comes from the caller's "mBack" intent extra.
        mTitleBar.setLeftResource(getIntent().getStringExtra("mBack"));
        mOrgianlPwd.setOnFocusChangeListener(this);
        mNewPwd.setOnFocusChangeListener(this);
        mConfirmPwd.setOnFocusChangeListener(this);
        mNewPwd.addTextChangedListener(this);
    }

    @Override
    protected void initEvents() {
        // One watcher instance is shared, so an edit in any field re-evaluates all three when
        // deciding the button state.
        ButtonStateWatcher textChange = new ButtonStateWatcher();
        mOrgianlPwd.addTextChangedListener(textChange);
        mNewPwd.addTextChangedListener(textChange);
        mConfirmPwd.addTextChangedListener(textChange);

        passwordOrgianlHide.setOnClickListener(this);
        passwordOrgianlNewHide.setOnClickListener(this);
        passwordOrgianlConfirmHide.setOnClickListener(this);
        setTouchHideKeyboard(false);

        // Touches on the scroll view are routed through onTouch into the gesture detector.
        mScrollView.setOnTouchListener(this);
        gestureDetector = new GestureDetector(new GestureDetector.OnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // Returning true means onTouch reports each down event as consumed.
                return true;
            }

            @Override
            public void onShowPress(MotionEvent e) {
                Log.d("MyGesture", "onShowPress:手指按下一段时间,不过还没到长按");
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                Log.d("MyGesture", "onSingleTapUp:手指离开屏幕的一瞬间");
                // Nothing may hold focus; in that case there is no window token to hide the
                // keyboard from.
                View v = getCurrentFocus();
                if (v != null) {
                    hideKeyboard(v.getWindowToken());
                }
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                // Returning false leaves scroll moves unconsumed by onTouch, so the ScrollView's
                // own touch handling still receives them.
                return false;
            }

            @Override
            public void onLongPress(MotionEvent e) {
                Log.d("MyGesture", "onLongPress:长按并且没有松开");
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                Log.d("MyGesture", "onFling:迅速滑动，并松开");
                return false;
            }
        });

        pbbutton.setSaveTxt(getResources().getString(R.string.optional_title_left));
        pbbutton.getButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                submitPassword();
            }
        });
        // The button starts disabled; ButtonStateWatcher enables it once all three fields hold
        // text.
        pbbutton.setButtonEnabled(false);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {

    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // The return value is not needed here; gaining focus only recolours the underline, and
        // losing it validates that field.
        validateField(v.getId(), hasFocus);
    }

    /**
     * id picks one field, or 0 to check all three in order: original, new, confirm. It returns
     * true as soon as it shows an error and false when none was found. For example,
     * validateField(0, false) with an empty original field shows the error text from key "1046"
     * and returns before the new-password checks run.
     */
    private boolean validateField(int id, boolean hasFocus) {
        switch (id) {
            case R.id.password_orgianl:
            // Id 0 also recolours only the original field's underline, to the unfocused colour
            // when hasFocus is false.
            case 0:
                linePasswordOrgianl.setBackgroundColor(hasFocus ? getResources().getColor(R.color.color_4D8CF5) : getResources().getColor(R.color.color_underline));
                break;
            case R.id.password_new:
                linePasswordNew.setBackgroundColor(hasFocus ? getResources().getColor(R.color.color_4D8CF5) : getResources().getColor(R.color.color_underline));
                break;
            case R.id.password_confirm:
                linePasswordConfirm.setBackgroundColor(hasFocus ? getResources().getColor(R.color.color_4D8CF5) : getResources().getColor(R.color.color_underline));
                break;
        }
        String orgianlPwd = mOrgianlPwd.getText().toString();
        String newPwd = mNewPwd.getText().toString();
        String confimtPwd = mConfirmPwd.getText().toString();
        // Validation only runs when focus is lost; with hasFocus true the method returns false
        // after the underline change.
        if (!hasFocus) {
            //失去焦点时 判断原始密码是否正确
            if (id == R.id.password_orgianl || id == 0) {
                if (TextUtils.isEmpty(orgianlPwd)) {
                    //失去焦点原始密码为空
                    if (id == 0) {
                        tvErrorOriginWord.setVisibility(View.VISIBLE);
                        tvErrorOriginWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1046"));
                        return true;
                    }

                } else {
                    // The original password is compared with the in-memory
                    // GTConfig.instance().mUserPwd, not checked with the server.
                    if (!orgianlPwd.equals(GTConfig.instance().mUserPwd)) {
                        //失去焦点原始密码错误
                        tvErrorOriginWord.setVisibility(View.VISIBLE);
                        tvErrorOriginWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1069"));
                        return true;
                    }
                }
                tvErrorOriginWord.setVisibility(View.GONE);

            }
            if (id == R.id.password_new || id == 0) {
                if (TextUtils.isEmpty(newPwd)) {
                    //失去焦点 为空 输入新密码
                    if (id == 0) {
                        tvErrorNewWord.setVisibility(View.VISIBLE);
                        tvErrorNewWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1051"));
                        return true;
                    }
                } else {
                    // The pattern requires 6 to 16 ASCII letters or digits, and its lookaheads
                    // reject strings made only of digits or only of letters. For example, "abc123"
                    // passes, "123456" and "abcdef" fail, and "ab12" is too short.
                    if (!newPwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9A-Za-z]{6,16}$")) {
                        //失去焦点 新密码是否合法
                        tvErrorNewWord.setVisibility(View.VISIBLE);
                        tvErrorNewWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1051"));
                        return true;
                    }

                }
                tvErrorNewWord.setVisibility(View.GONE);

            }
            if (id == R.id.password_confirm || id == 0) {
                // An empty new password also fails here under id 0, because the confirm check
                // needs both values.
                if (TextUtils.isEmpty(confimtPwd) || TextUtils.isEmpty(newPwd)) {
                    if (id == 0) {
                        tvErrorNewWord.setVisibility(View.VISIBLE);
                        tvErrorNewWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1048"));
                        return true;
                    }
                } else if (!newPwd.equals(confimtPwd)) {
                    //失去焦点 两次密码不一致
                    tvErrorNewWord.setVisibility(View.VISIBLE);
                    tvErrorNewWord.setText(ConfigUtil.instance().getErrorConfigObject().optString("1048"));
                    return true;
                }
                // The confirm check reuses tvErrorNewWord, so passing it hides that label.
                tvErrorNewWord.setVisibility(View.GONE);
            }
        }
        return false;
    }

    void resetEditText(View view) {
        // Each setText fires ButtonStateWatcher, so clearing the fields also disables the submit
        // button.
        mOrgianlPwd.setText("");
        mNewPwd.setText("");
        mConfirmPwd.setText("");
    }

    private void submitPassword() {
        // Taps that UiUtils.isFastClick reports as too fast are dropped before any work.
        if (UiUtils.isFastClick()) {
            return;
        }

        if (!NetworkUtils.isActivityNetworkAvailable()) {
            showToast(getString(R.string.network_error));
            return;
        }

        // hasFocus must be false to reach the checks; a true result means an error label is now
        // showing, so nothing is sent.
        if (validateField(0, false)) {
            return;
        }
        // Loading is shown on the progress button, not in a separate dialog.
        showLoading();
        // Both passwords are trimmed before sending.
        presenter.updatePassword(mOrgianlPwd.getText().toString().trim(), mNewPwd.getText().toString().trim(), new RequestCallback() {
            @Override
            public void onReqSuccess(Object result) {
                try {
                    ForgetBean mForgetBean = gson.fromJson(result.toString(), ForgetBean.class);
                    // Only the code "OK" counts as success; any exception while parsing or
                    // checking the reply ends in the failure toast.
                    if (mForgetBean.code.equals("OK")) {
                        dialog = MessageDialog.createWithListener(ModifyPassActivity.this, ConfigUtil.instance().getErrorConfigObject().optString("1049"), new ButtonClickListener() {
                            @Override
                            public void onBtnClick(int id) {
                                // Only the positive button acts; the dialog cannot be dismissed
                                // any other way because it is made non-cancelable below.
                                if (id == R.id.action_btn_pos) {
                                    //清空保存的用户登录密码
                                    GTConfig.instance().mUserPwd = "";
                                    GTConfig.instance().saveLoginInfo(GTConfig.instance().getLoginName(),"");
                                    ActivityManager.backLogin(ModifyPassActivity.this, true);
                                }
                            }
                        });
                        dialog.setCancelable(false);
                        dialog.show();
                    } else {
                        showToast(getResources().getString(R.string.pwd_update_fail));
                    }
                } catch (Exception e) {
                    showToast(getResources().getString(R.string.pwd_update_fail));
                }
                Logger.info("MyGesture", "result=" + result.toString());
                // Reached after success, a non-OK code or a caught exception, so loading always
                // stops on a reply.
                hideLoading();
            }

            @Override
            public void onReqFailed(String err) {
                // A failed request stops loading and shows the network error toast.
                hideLoading();
                showToast(getString(R.string.network_error));

            }
        });
    }

    @Override
    public void initData() {
        super.initData();
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // A true result from the detector also stops the ScrollView's own onTouchEvent from seeing
        // that event.
        return gestureDetector.onTouchEvent(event);
    }

    @Override
    public void showLoading() {
        pbbutton.startLoading();
    }

    @Override
    public void hideLoading() {
        pbbutton.stopLoading();
    }

    /**
     * Enables submit only while every field is non-empty; the values themselves are checked later
     * by validateField.
     */
    class ButtonStateWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

        }

        @Override
        public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            // For example, "a", "b", "" leaves the button disabled until the confirm field gets
            // text.
            if (mOrgianlPwd.getText().toString().length() > 0 && mNewPwd.getText().toString().length() > 0 && mConfirmPwd.getText().toString().length() > 0) {
                pbbutton.setButtonEnabled(true);
            } else {
                pbbutton.setButtonEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable editable) {

        }
    }

    /**
     * 隐藏键盘
     */
    private void hideKeyboard(IBinder token) {
        // A null token means no focused window, so the call is skipped; HIDE_NOT_ALWAYS asks to
        // hide a keyboard that was not forced open.
        if (token != null) {
            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
        }
    }


    @Override
    public void onClick(View v) {
        // The base class handles the click first; the switch below only reacts to the three eye
        // icons.
        super.onClick(v);
        switch (v.getId()) {
            case R.id.password_orgianl_new_hide: {
                if (newPwdVisible) {
                    newPwdVisible = false;
                    // Adding TYPE_TEXT_VARIATION_PASSWORD masks the text, while plain
                    // TYPE_CLASS_TEXT shows it.
                    mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOrgianlNewHide.setImageResource(R.mipmap.ic_set_eye_see_no);
                } else {
                    newPwdVisible = true;
                    mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordOrgianlNewHide.setImageResource(R.mipmap.ic_set_eye_see);
                }
                // The cursor is put back at the end of the text after the input type changes.
                mNewPwd.setSelection(mNewPwd.getText().toString().length());
            }
            break;
            case R.id.password_orgianl_confirm_hide: {
                if (confirmPwdVisible) {
                    confirmPwdVisible = false;
                    mConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOrgianlConfirmHide.setImageResource(R.mipmap.ic_set_eye_see_no);
                } else {
                    confirmPwdVisible = true;
                    mConfirmPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordOrgianlConfirmHide.setImageResource(R.mipmap.ic_set_eye_see);
                }
                // Same cursor reset as for the new-password field.
                mConfirmPwd.setSelection(mConfirmPwd.getText().toString().length());

            }
            break;
            case R.id.password_orgianl_hide: {
                Logger.info("MyGesture", "passwordOrgianlHide.isShown()=" + passwordOrgianlHide.isShown());
                if (originalPwdVisible) {
                    originalPwdVisible = false;
                    mOrgianlPwd.setInputType(InputType.TYPE_CLASS_TEXT
                            | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    passwordOrgianlHide.setImageResource(R.mipmap.ic_set_eye_see_no);
                } else {
                    originalPwdVisible = true;
                    mOrgianlPwd.setInputType(InputType.TYPE_CLASS_TEXT);
                    passwordOrgianlHide.setVisibility(View.VISIBLE);
                    passwordOrgianlHide.setImageResource(R.mipmap.ic_set_eye_see);
                }
                // Same cursor reset for the original field after toggling its masking.
                mOrgianlPwd.setSelection(mOrgianlPwd.getText().toString().length());
            }
            break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();
        // The keyboard is hidden whenever the screen stops, whichever field had focus.
        ValueUtil.hideKeyboard(ModifyPassActivity.this);
    }
}
