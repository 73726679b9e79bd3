/*
 * Numeric edit box that, unlike NumberInput, accepts a leading minus sign and carries no stepping
 * or range logic. A length filter plus NegativeDecimalInputFilter limit typing, setTextValue
 * appends an optional suffix with the filters bypassed, and the getters strip that suffix and
 * parse the rest. Every text change is passed to the optional AfterTextChangedListener.
 */
package www.com.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

import www.com.common.library.R;
import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;

/**
 * 可以输入负号的输入框
 */

public class NumberNegativeInput extends EditText {

    protected AfterTextChangedListener listener = null;
    private int beforeDot = 7;
    private int afterDot = 2;

    private String suffix = "";

    public NumberNegativeInput(Context context) {
        super(context);
        init();
    }

    public NumberNegativeInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberNegativeInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Replaces any existing filters with the length cap and the signed decimal filter.
     */
    public void setDigits(int maxlength, int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength),new NegativeDecimalInputFilter(beforeDot,afterDot)});
    }

    public void setSuffixStr(String str){
        suffix=str;
    }

    public void setDefaultValue(String value){
    }

    public void setDecimalDigits(int decimalPoint) {
        setDigits(7,7, decimalPoint);
    }

    public void setMin(double min) {
    }

    public void setMax(double max) {
    }

    public void setMinSteps(double step) {
    }

    public void setMultipleSteps(int multiple) {
    }

    public double getValue() {
        String value = this.getValueString();
        return NumberUtils.parseDouble(value);
    }

    public int getIntValue() {
        String value = this.getValueString();
        return NumberUtils.parseInt(value);
    }

    /**
     * Text the pattern allows but Float.valueOf rejects, such as a lone "-", yields 0f instead of
     * an exception.
     */
    public Float getFloatValue() {
        String value = this.getValueString();
        try {
            return Float.valueOf(value);
        } catch (NumberFormatException e) {
            return 0f;
        }
    }

    public String getStrValue() {
        return this.getText().toString();
    }

    /**
     * Empty text or "." becomes "0"; a lone "-" is passed on unchanged.
     */
    public String getValueString() {
        String value = this.getText().toString();

        if (value.length() > 0 && !value.equals(".")) {
            if(value.contains(getContext().getResources().getString(R.string.order_title_suff))) {
                value = value.substring(0, value.length() - 1);
            }
        } else {
            value = "0";
        }
        return value;
    }

    /**
     * Strips one trailing character when the suffix string is present; empty text stays empty.
     */
    public String getTextValue() {
        String value = this.getText().toString();
        if(value.contains(getContext().getResources().getString(R.string.order_title_suff))) {
            value = value.substring(0, value.length() - 1);
        }
        return value;
    }


    /**
     * 设置数字
     *
     * @param text
     */
    public void setTextValue(String text) {

        // Suffix characters would fail the signed pattern inside setText, so the filters are
        // cleared while it is written and restored afterwards.
        String s=text+suffix;
        Logger.debug("setTextValue=" + s);
        InputFilter[] filters = getFilters();
        if (suffix.length() > 0) {
            setFilters(new InputFilter[0]);
        }
        setText(s);
        setFilters(filters);
    }



    public void setAfterTextChangedListener(AfterTextChangedListener listener) {
        this.listener = listener;
    }

    /**
     * inputType 输入数字和小数点(number,decimal)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) void init() {
        // TYPE_NUMBER_FLAG_SIGNED lets the keyboard offer the minus key that the filter then
        // allows.
        this.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL | EditorInfo.TYPE_NUMBER_FLAG_SIGNED);
        this.setTextValue("");
        this.setDigits(7,beforeDot, afterDot);
        this.setGravity(Gravity.CENTER);
        this.setCursorVisible(true);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE);

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable arg0) {

                if (listener != null) {

                    // Fires for programmatic setText as well as typing.
                    listener.onAfterTextChanged(NumberNegativeInput.this, arg0);
                }

            }

            @Override
            public void beforeTextChanged(CharSequence arg0, int arg1, int arg2, int arg3) {
            }

        });
    }

    /**
     * 是否可以点击
     * @param enabled
     */
    public void setEnabledState(boolean enabled, boolean disableBackground) {
        if (enabled) {
            this.setDigits(7,beforeDot, afterDot);
        } else if(disableBackground) {
            this.setBackgroundColor(Color.TRANSPARENT);
            this.setGravity(Gravity.CENTER);
        }
        super.setEnabled(enabled);
    }

    @Override
    public void setEnabled(boolean enabled) {
        setEnabledState(enabled,true);
    }

    public final class NegativeDecimalInputFilter implements InputFilter {
        Pattern pattern;
        public NegativeDecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {

            if(digitsAfterZero==0){
                // Without fraction digits: up to digitsBeforeZero digits, optionally led by "-";
                // "-" alone passes so the sign can be typed first.
                pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero  + "}"+"|-[0-9]{0," + digitsBeforeZero  + "}");
            } else {
                // The unsigned pattern twice, the second copy led by "-"; with 7 and 2, "-12.34",
                // "-" and "-.5" pass while "--1" and "1-" fail.
                pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?" + "|-[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
            }
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {

            // The full post-edit text is tested, so a minus typed anywhere but the start is
            // rejected.
            String ret = dest.subSequence(0, dstart).toString()
                    + source.toString()
                    + dest.subSequence(dend, dest.length());

            Matcher matcher = pattern.matcher(ret);
            if (!matcher.matches()) {
                return "";
            }
            return null;
        }
    }

    public interface AfterTextChangedListener {
        void onAfterTextChanged(EditText view, Editable s);
    }
}
