/*
 * Wraps a NumberInput in a row of four step buttons plus a login prompt, all inflated from one
 * layout into this RelativeLayout. Every button click goes through one shared listener, which
 * calls the matching increase or decrease method on the input and then moves focus and the cursor
 * to the end of the text. The adjustable type is read from XML before init runs, and it decides
 * whether the two fast buttons are shown. setEnabled, setLocked and setAdjustableType all rewrite
 * that visibility. Background changes are redirected to the inner parent layout, whose border also
 * follows the input's focus.
 */
package gw.com.android.ui.views;

import android.app.Activity;
import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.btcc.global.R;

import app.common.AppLogger;

import gw.com.android.app.ActivityManager;
import gw.com.android.ui.data.AppUtils;

import www.com.library.app.Logger;
import www.com.library.util.UiUtils;
import www.com.library.view.NumberInput;
import www.com.library.view.TintImageView;

/**
 * Numeric edit box around a {@link NumberInput} with fine and fast
 * increase/decrease buttons.
 */
public class NumerOperationEdit extends RelativeLayout {

    private String logTag = "NumericDownUpEdit";

    // Properties
    private int adjustableType = 0;
    /**
     * Still true whenever init runs, because field initializers finish before any constructor
     * body. So construction always attaches the repeat touch listeners, and only
     * setButtonRepeatFired changes this afterwards.
     */
    private boolean buttonRepeatFired = true;

    // Sub content views
    private TintImageView fastDecButton = null;
    private TintImageView fineDecButton = null;
    private TintImageView fastIncButton = null;
    private TintImageView fineIncButton = null;
    private NumberInput numericInput = null;
    /**
     * Captured from the inflated input in init. setLocked(false) restores these colors after the
     * locked color has been applied.
     */
    private ColorStateList defaultTextColors = null;
    /**
     * Kept for updateLoginPrompt, whose click handler casts it to Activity, so the view must be
     * built with an Activity context for the prompt to work.
     */
    private Context context;

    /**
     * Shared by all four buttons and by their repeat touch listeners. It tells the buttons apart
     * by identity, so a view that is none of the four only triggers the focus and cursor steps.
     */
    private final OnClickListener clickListener = new OnClickListener() {
        public void onClick(View v) {
            AppLogger.log(logTag, "mBtnClickListenerInternal-v=" + v);
            if (v == fastIncButton) {
                numericInput.increaseByMultiple();
            } else if (v == fineIncButton) {
                numericInput.increase();
            } else if (v == fastDecButton) {
                numericInput.decreaseByMultiple();
            } else if (v == fineDecButton) {
                numericInput.decrease();
            }
            // Taking focus here also fires the focus listener set in init, which switches the
            // border. The cursor is then put after the last character so typing continues at the
            // end.
            numericInput.requestFocus();
            numericInput.setFocusable(true);
            numericInput.setSelection(numericInput.getText().length());
        }
    };

    /**
     * Without attributes, adjustableType keeps its initial 0, so both fast buttons are shown.
     */
    public NumerOperationEdit(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public NumerOperationEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes are read before init because init ends by applying adjustableType. Swapping
        // the two calls would ignore the XML value.
        loadAttributes(context, attrs);
        init(context);
    }

    public NumerOperationEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        init(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Only the entry at index 0 of the AdjustableNumericEdit styleable is read, as an int with
        // default 0; any other attribute is skipped. The TypedArray must be recycled afterwards.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdjustableNumericEdit);
        int N = a.getIndexCount();
        for (int i = 0; i < N; i++) {
            int attr = a.getIndex(i);
            switch (attr) {
                case 0:
                    adjustableType = a.getInt(attr, 0);
                    break;
            }
        }
        a.recycle();
    }

    /**
     * Inner container from the inflated layout. Every background change of this view goes to it
     * (see setBackgroundResource), and it stays null until init finds it.
     */
    private RelativeLayout parentLayout;
    /**
     * Login prompt from the layout; updateLoginPrompt shows or hides it and sets its click
     * handler.
     */
    private TextView noLoginText;

    /**
     * Initialize the control
     *
     * @param context
     */
    private void init(Context context) {
        this.context = context;
        long startTime = System.currentTimeMillis();
        AppLogger.log(logTag, "init=" + System.currentTimeMillis());
        setGravity(Gravity.CENTER);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View divView;


        // Attaching to this view puts the inflated tree inside this RelativeLayout, and every
        // later findViewById lookup searches that tree.
        divView = layoutInflater.inflate(com.bt.kx.R.layout.order_numeric_operation_edit, this, true);
        parentLayout = (RelativeLayout) divView.findViewById(com.bt.kx.R.id.parent);

        ImageView imagRightBtnBg = (ImageView) divView.findViewById(com.bt.kx.R.id.ivInputRightbg);
        noLoginText = (TextView) divView.findViewById(com.bt.kx.R.id.tv_no_login);
        //Image left
        fastDecButton = (TintImageView) divView.findViewById(com.bt.kx.R.id.input_left_fast_btn);

        //Image left
        fineDecButton = (TintImageView) divView.findViewById(com.bt.kx.R.id.input_left_btn);

        //number input
        numericInput = (NumberInput) divView.findViewById(com.bt.kx.R.id.number_input);
        defaultTextColors = numericInput.getTextColors();

        ImageView imagLeftBtnBg = (ImageView) divView.findViewById(com.bt.kx.R.id.ivInputLeftbg);


        fastIncButton = (TintImageView) divView.findViewById(com.bt.kx.R.id.input_right_fast_btn);


        fineIncButton = (TintImageView) divView.findViewById(com.bt.kx.R.id.input_right_btn);

        fastDecButton.setOnClickListener(clickListener);
        fineDecButton.setOnClickListener(clickListener);
        fineIncButton.setOnClickListener(clickListener);
        fastIncButton.setOnClickListener(clickListener);

        if (buttonRepeatFired) {
            // LONG CLICK, button with repeat fired
            fastDecButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fineDecButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fineIncButton.setOnTouchListener(new RepeatTouchListener(clickListener));
            fastIncButton.setOnTouchListener(new RepeatTouchListener(clickListener));
        }

        // A focused input gets border_common_3 on the parent layout and an unfocused one gets
        // border_common_1. setLocked picks between the same two when unlocking, so the border
        // keeps matching focus.
        numericInput.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                Logger.info(logTag, "onFocusChange=" + hasFocus);
                if (hasFocus) {
                    NumerOperationEdit.this.parentLayout.setBackgroundResource(com.bt.kx.R.drawable.border_common_3);
                } else {
                    NumerOperationEdit.this.parentLayout.setBackgroundResource(com.bt.kx.R.drawable.border_common_1);
                }
            }
        });

        // Applies the XML or default type before first layout: fast buttons are shown for 0 and
        // hidden for anything else.
        setAdjustableType(adjustableType);

        long end = System.currentTimeMillis() - startTime;
        AppLogger.log(logTag, "end-init=" + end + "--mType=" + adjustableType);
    }

    /**
     * Adds or removes the repeat listeners that init attached or skipped.
     */
    public void setButtonRepeatFired(boolean buttonRepeatFired) {
        // Each call installs fresh repeat listeners on all four buttons, or removes the touch
        // listeners entirely when false. In that case only the plain click listener remains.
        this.buttonRepeatFired = buttonRepeatFired;
        fastDecButton.setOnTouchListener(buttonRepeatFired ? new RepeatTouchListener(clickListener) : null);
        fineDecButton.setOnTouchListener(buttonRepeatFired ? new RepeatTouchListener(clickListener) : null);
        fineIncButton.setOnTouchListener(buttonRepeatFired ? new RepeatTouchListener(clickListener) : null);
        fastIncButton.setOnTouchListener(buttonRepeatFired ? new RepeatTouchListener(clickListener) : null);
    }

    public View getFastIncButton() {
        return fastIncButton;
    }

    public View getFastDecButton() {
        return fastDecButton;
    }

    public View getFineIncButton() {
        return fineIncButton;
    }

    public View getFineDecButton() {
        return fineDecButton;
    }

    public NumberInput getNumericInput() {
        return numericInput;
    }


    public boolean acceptDigit(int digi) {
        return numericInput.isWithinDigits(digi);
    }

    /**
     * This function used to check editbox text is empty or not.
     *
     * @return
     */
    public boolean isTextEmpty() {

        // getText returns the input's string value, so this is true only for an exactly empty
        // string; a string of spaces counts as not empty.
        if (this.getText().toString().equals(""))
            return true;//Empty
        else
            return false;//Not empty
    }

    public void setSuffixStr(String suffixStr) {
        numericInput.setSuffixStr(suffixStr);
    }

    public void setDefalutValue(String suffixStr) {
        numericInput.setDefaultValue(suffixStr);
    }

    /**
     * Returns the same NumberInput as getNumericInput, typed as EditText.
     */
    public EditText getEdittext() {
        return numericInput;
    }

    public double getValue() {
        return numericInput.getValue();
    }

    public float getFloatValue() {
        return numericInput.getFloatValue();
    }

    public int getIntValue() {
        return numericInput.getIntValue();
    }

    public String getValueString() {
        return numericInput.getValueString();
    }

    public String getText() {
        return numericInput.getStrValue();
    }

    public void setText(String value) {
        numericInput.setTextValue(value);
    }

    public void setHintText(String value) {
        numericInput.setHint(value);
    }

    /**
     * total, beforeDot and afterDot go unchanged to NumberInput.setDigits; setDigits below derives
     * them from a pattern string.
     */
    public void setDigitLimits(int total, int beforeDot, int afterDot) {
        numericInput.setDigits(total, beforeDot, afterDot);
    }

    /**
     * The pattern's length is the total, the dot's index is the count before it, and what follows
     * is the count after it. For example, "000.00" has length 6 and the dot at 3, and 6 - 3 - 1 =
     * 2, so the limits are (6, 3, 2). "1234" has no dot and gives (4, 4, 0). The dot itself counts
     * toward the total, and a null pattern throws.
     */
    public void setDigits(String digitStr) {
        if (digitStr.contains(".")) {
            setDigitLimits(digitStr.length(), digitStr.indexOf("."), digitStr.length() - digitStr.indexOf(".") - 1);
        } else {
            setDigitLimits(digitStr.length(), digitStr.length(), 0);
        }
    }

    public void setPointVisible(int visible) {
    }

    public void setDecimalDigits(int decimalDigits) {
        numericInput.setDecimalDigits(decimalDigits);
    }

    public void setAfterTextChangedListener(NumberInput.AfterTextChangedListener afterTextChangedListener) {
        numericInput.setAfterTextChangedListener(afterTextChangedListener);
    }

    public void setMin(double min) {
        numericInput.setMin(min);
    }

    public void setMax(double max) {
        numericInput.setMax(max);
    }

    public void setMultipleSteps(int step) {
        numericInput.setMultipleSteps(step);
    }

    public void setMinSteps(double step) {
        numericInput.setMinSteps(step);
    }

    /**
     * Reapplies the adjustable type first, so a control hidden by setEnabled(false) gets its fast
     * buttons back according to the type. The fine buttons' visibility is left as it was.
     */
    public void setLocked(boolean locked) {
        boolean enable = !locked;
        setAdjustableType(adjustableType);
        fastDecButton.setEnabled(enable);
        fineDecButton.setEnabled(enable);
        numericInput.setEnabledState(enable, false);
        fineIncButton.setEnabled(enable);
        fastIncButton.setEnabled(enable);

        // The locked background goes through the overridden setBackgroundResource, so it lands on
        // parentLayout. The unlocked branch picks the border by focus, so it agrees with the focus
        // listener.
        if (locked) {
            setBackgroundResource(com.bt.kx.R.drawable.trade_input_locked_bg);
            numericInput.setTextColor(getResources().getColor(com.bt.kx.R.color.color_v));
        } else {
            setBackgroundResource(numericInput.hasFocus() ? com.bt.kx.R.drawable.border_common_3 : com.bt.kx.R.drawable.border_common_1);
            numericInput.setTextColor(defaultTextColors);
        }

        // Runs on both lock and unlock, resetting the tints of all four buttons whatever their
        // visibility.
        resetButtonStates();
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        if (enabled) {
            fineDecButton.setVisibility(View.VISIBLE);
            fineIncButton.setVisibility(View.VISIBLE);
            numericInput.setEnabled(true);
            setAdjustableType(adjustableType);
        } else {
            // enabled is false in this branch, so visib is always GONE and all four buttons are
            // hidden.
            int visib = (enabled) ? View.VISIBLE : View.GONE;
            Logger.info(logTag, "setEnabled-mBtnFastDec=" + visib);
            fastDecButton.setVisibility(visib);
            fineDecButton.setVisibility(visib);
            numericInput.setEnabled(enabled);
            fineIncButton.setVisibility(visib);
            fastIncButton.setVisibility(visib);
        }
    }

    // Set the type of adjustable numeric textbox
    public void setAdjustableType(int type) {
        // The type is stored, so setLocked and setEnabled can reapply it later. Only the fast
        // buttons are touched; the fine buttons are left to the callers.
        adjustableType = type;
        if (adjustableType == 0) {
            // 等于0表明是 加减4按钮
            fastIncButton.setVisibility(VISIBLE);
            fastDecButton.setVisibility(VISIBLE);
            Logger.info(logTag, "setAdjustableType-mBtnFastDec.setVisibility(View.VISIBLE)");

        } else { //无加减四按钮
            fastIncButton.setVisibility(GONE);
            fastDecButton.setVisibility(GONE);
            Logger.info(logTag, "setAdjustableType-mBtnFastDec.setVisibility(View.GONE);");
        }
    }

    public void resetButtonStates() {
        fineIncButton.setTintResources(0, 0);
        fineDecButton.setTintResources(0, 0);
        fastIncButton.setTintResources(0, 0);
        fastDecButton.setTintResources(0, 0);
    }

    @Override
    public void setBackgroundResource(int resid) {
        // Redirects every background change to the inner layout. Calls made before init sets
        // parentLayout are dropped, and this view's own background is never set through here.
        if (parentLayout != null) {
            parentLayout.setBackgroundResource(resid);
        }
    }

    public void setStepDirection(int direction, int mEditType) {
        numericInput.setDirectionAndType(direction, mEditType);
    }


    public void updateLoginPrompt() {
        // Login state is read on each call, so callers must call again after it changes for the
        // prompt to update.
        boolean isLogin = AppUtils.isLoggedIn();
        if (!isLogin) {
            if (noLoginText != null) {
                noLoginText.setVisibility(View.VISIBLE);
                // Each call while logged out replaces the prompt's click listener with a new one.
                // The listener stays set after login, but the prompt is hidden then.
                noLoginText.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (context != null) {
                            // Clicks that UiUtils.isFastClick reports are ignored. The cast on the
                            // next line needs an Activity context; any other Context type throws
                            // ClassCastException there.
                            if (UiUtils.isFastClick()) return;
                            Activity ctx = ((Activity) context);
                            ActivityManager.toLoginResult(ctx, 0xca, 2);
                        }
                    }
                });
            }
        } else {
            if (noLoginText != null) {
                noLoginText.setVisibility(View.GONE);
            }
        }
    }
}
