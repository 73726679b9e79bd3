/*
 * Wraps a NumberInput in a row of four step buttons and a point label, all inflated from one
 * layout into this RelativeLayout. A single click listener, also fed by repeat touch listeners,
 * sends each button to the matching increase or decrease call on the input and then returns focus
 * and the cursor to the end of the text. The adjustable type is read from XML before init and
 * decides whether the two fast buttons are shown; setEnabled and setLocked reapply it. init saves
 * the parent layout's starting background and the input's starting text colors so setLocked can
 * restore them on unlock.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.btcc.global.R;

import app.common.AppLogger;

import www.com.library.app.Logger;
import www.com.library.view.NumberInput;
import www.com.library.view.TintImageView;

/**
 * Numeric edit box around a {@link NumberInput} with fine and fast
 * increase/decrease buttons.
 */
public class NumericDownUpEdit extends RelativeLayout {

    private String logTag = "NumericDownUpEdit";

    // Properties
    private int adjustableType = 0;
    /**
     * Still true when init runs, since field initializers finish before any constructor body. So
     * construction always attaches the repeat listeners; only setButtonRepeatFired changes this
     * later.
     */
    private boolean buttonRepeatFired = true;

    /**
     * Hidden in init; only setPointVisible shows it again.
     */
    private TextView pointView = null;

    // Sub content views
    private TintImageView fastDecButton = null;
    private TintImageView fineDecButton = null;
    private TintImageView fastIncButton = null;
    private TintImageView fineIncButton = null;
    private NumberInput numericInput = null;
    /**
     * Captured from the input in init and restored by setLocked(false).
     */
    private ColorStateList defaultTextColors = null;
    /**
     * The background the layout gave parentLayout, saved in init. Unlocking sets this same
     * Drawable back, rather than a resource id.
     */
    private Drawable defaultBackground = null;

    /**
     * Shared by all four buttons and their repeat touch listeners. Buttons are told apart by
     * identity, and any other view only triggers the focus and cursor steps.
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
            // The input takes focus and the cursor goes after the last character, so typing
            // resumes at the end after each step.
            numericInput.requestFocus();
            numericInput.setFocusable(true);
            numericInput.setSelection(numericInput.getText().length());
        }
    };

    /**
     * Without attributes, adjustableType stays 0, so the fast buttons are shown.
     */
    public NumericDownUpEdit(Context context) {
        super(context);
        init(context);
    }

    /**
     * Constructor
     */
    public NumericDownUpEdit(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Attributes must be read before init, because init applies adjustableType at its end.
        loadAttributes(context, attrs);
        init(context);
    }

    public NumericDownUpEdit(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        loadAttributes(context, attrs);
        init(context);
    }

    private void loadAttributes(Context context, AttributeSet attrs) {
        // Only index 0 of the AdjustableNumericEdit styleable is read, as an int defaulting to 0;
        // any other attribute is ignored. The TypedArray must be recycled afterwards.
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
     * Inner container; every background change of this view goes to it, and it is null until init
     * finds it.
     */
    private RelativeLayout parentLayout;

    /**
     * Initialize the control
     *
     * @param context
     */
    private void init(Context context) {

        long startTime = System.currentTimeMillis();
        AppLogger.log(logTag, "init=" + System.currentTimeMillis());
        setGravity(Gravity.CENTER);
        final LayoutInflater layoutInflater = LayoutInflater.from(context);
        final View divView;


        // Inflating with attach set to true puts the layout inside this view, and the lookups
        // below search that tree.
        divView = layoutInflater.inflate(com.bt.kx.R.layout.order_numeric_edit_new, this, true);

        parentLayout = (RelativeLayout) divView.findViewById(com.bt.kx.R.id.parent);
        // Read before anything in this class changes the background, so setLocked(false) brings
        // back the layout's own background.
        defaultBackground = parentLayout.getBackground();

        ImageView imagRightBtnBg = (ImageView) divView.findViewById(com.bt.kx.R.id.ivInputRightbg);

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

        pointView = (TextView) divView.findViewById(com.bt.kx.R.id.input_point);
        pointView.setVisibility(View.GONE);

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

        // Shows the fast buttons for type 0 and hides them for any other value, before first
        // layout.
        setAdjustableType(adjustableType);

        long end = System.currentTimeMillis() - startTime;
        AppLogger.log(logTag, "end-init=" + end + "--mType=" + adjustableType);
    }

    /**
     * Adds or removes the repeat listeners that were set or skipped during construction.
     */
    public void setButtonRepeatFired(boolean buttonRepeatFired) {
        // Fresh repeat listeners go on all four buttons, or the touch listeners are removed when
        // false, leaving only plain clicks.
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

    /**
     * Takes a View visibility constant such as VISIBLE or GONE for the point label.
     */
    public void setPointVisible(int visible) {
        pointView.setVisibility(visible);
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

        // True only when the input's string value is exactly empty; whitespace counts as text.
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

    public void setDigitLimits(int total, int beforeDot, int afterDot) {
        numericInput.setDigits(total, beforeDot, afterDot);
    }

    /**
     * For example, "12.345" has length 6 and the dot at index 2, and 6 - 2 - 1 = 3, so the limits
     * are (6, 2, 3). Without a dot, "99" gives (2, 2, 0). The dot counts toward the total.
     */
    public void setDigits(String digitStr) {
        if (digitStr.contains(".")) {
            setDigitLimits(digitStr.length(), digitStr.indexOf("."), digitStr.length() - digitStr.indexOf(".") - 1);
        } else {
            setDigitLimits(digitStr.length(), digitStr.length(), 0);
        }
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
     * Reapplying the type restores fast-button visibility after setEnabled(false); the fine
     * buttons keep whatever visibility they had.
     */
    public void setLocked(boolean locked) {
        boolean enable = !locked;
        setAdjustableType(adjustableType);
        fastDecButton.setEnabled(enable);
        fineDecButton.setEnabled(enable);
        numericInput.setEnabledState(enable, false);
        fineIncButton.setEnabled(enable);
        fastIncButton.setEnabled(enable);

        // The locked background reaches parentLayout through the overridden setBackgroundResource.
        // Unlocking bypasses it and sets the saved Drawable on parentLayout directly, regardless
        // of focus.
        if (locked) {
            setBackgroundResource(com.bt.kx.R.drawable.trade_input_locked_bg);
            numericInput.setTextColor(getResources().getColor(com.bt.kx.R.color.color_v));
        } else {
            parentLayout.setBackground(defaultBackground);
            numericInput.setTextColor(defaultTextColors);
        }

        // Runs on both lock and unlock, resetting tints on all four buttons.
        resetButtonStates();
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Enabling applies the type to the fast buttons, then shows the fine buttons and enables
        // the input. Disabling hides all four buttons, since visib is always GONE in that branch.
        super.setEnabled(enabled);
        if (enabled) {
            setAdjustableType(adjustableType);
            fineDecButton.setVisibility(View.VISIBLE);
            fineIncButton.setVisibility(View.VISIBLE);
            numericInput.setEnabled(true);
        } else {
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
        // The type is stored so setLocked and setEnabled can reapply it. Only the fast buttons
        // change here.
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
        // Background changes go to the inner layout. They are dropped before init sets it, so this
        // view's own background is never changed through this method.
        if (parentLayout != null) {
            parentLayout.setBackgroundResource(resid);
        }
    }

}
