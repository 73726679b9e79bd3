/*
 * Numeric edit box that steps a bounded decimal value. Typing is limited by a length filter plus a
 * regex filter built from the digit limits, and setTextValue appends an optional suffix while
 * bypassing those filters. The step methods read the value through getValue, move it by minStep
 * (or minStep times multiple), clamp it to [min, max], format it to afterDot places and write it
 * back through setTextValue. When the field reads as zero, they instead jump to defaultValue or to
 * a bound chosen by getDealValue from direction and tradeType. Every change, typed or
 * programmatic, reaches the optional AfterTextChangedListener.
 */
package www.com.library.view;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.support.v7.widget.AppCompatEditText;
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
import www.com.library.util.NumberFormatter;
import www.com.library.util.NumberUtils;

public class NumberInput extends AppCompatEditText {

    protected AfterTextChangedListener listener = null;
    /**
     * Integer and fraction digit limits for the input filter; afterDot is also the number of
     * places format writes.
     */
    private int beforeDot = 9;
    private int afterDot = 2;

    private float multiple = 5f;
    private double minStep = 0.01f;
    private double max = Double.MAX_VALUE;
    /**
     * Double.MIN_VALUE acts as the "no minimum configured" marker that increase and decrease test
     * before falling back to defaultValue.
     */
    private double min = Double.MIN_VALUE;
    private String suffix = "";
    private String defaultValue = "";
    private int direction = 1;
    private int tradeType =  1;

    public NumberInput(Context context) {
        super(context);
        init();
    }

    public NumberInput(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public NumberInput(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Replaces the whole filter chain, so any filter set earlier is dropped; maxlength caps total
     * characters while DecimalInputFilter enforces the digit split.
     */
    public void setDigits(int maxlength,int beforeDot, int afterDot) {
        this.beforeDot = beforeDot;
        this.afterDot = afterDot;
        Logger.info("NumberInput","beforeDot="+beforeDot+"--afterDot="+afterDot+"--maxlength="+maxlength);
        setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxlength),new DecimalInputFilter(beforeDot,afterDot)});
    }

    public void setSuffixStr(String str){
        suffix=str;
    }

    public void setDefaultValue(String value){
        defaultValue=value;
    }

    public void setDecimalDigits(int decimalPoint) {
        setDigits(9,9, decimalPoint);
    }

    public void setMin(double min) {
        this.min = min;
    }

    public void setMax(double max) {
        this.max = max;
    }

    public void setMinSteps(double step) {
        this.minStep = step;
    }

    public void setMultipleSteps(int multiple) {
        this.multiple = multiple;
    }

    public String format(double value) {

        NumberFormatter precision = new NumberFormatter(afterDot);
        return  precision.format(value);
    }

    public double getValue() {
        String value = this.getValueString();
        return NumberUtils.parseDouble(value);
    }

    public int getIntValue() {
        String value = this.getValueString();
        return NumberUtils.parseInt(value);
    }

    public Float getFloatValue() {
        String value = this.getValueString();
        return Float.valueOf(value);
    }

    public String getStrValue() {
        return this.getText().toString();
    }

    /**
     * Empty text and a lone "." both read as "0"; when the text contains the order_title_suff
     * string, exactly one trailing character is removed, so "12.5" plus a one-character suffix
     * reads back as "12.5".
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
        // setText runs text through the input filters, and suffix characters would fail the digit
        // pattern, so the filters are cleared while the suffix is written and restored right after
        // to keep user edits restricted.
        String s=text+suffix;
        Logger.debug("NumberInput", "setTextValue=" + s);
        InputFilter[] filters = getFilters();
        if (suffix.length() > 0) {
            setFilters(new InputFilter[0]);
        }
        setText(s);
        setFilters(filters);
    }

    /**
     * Empty text or a lone "." counts as true; otherwise the result is NumberUtils.isEqual of the
     * parsed value against 0.0, with digit passed through.
     */
    public boolean isWithinDigits(int digit) {
        String value = this.getText().toString();
        if (value.length() > 0 && !value.equals(".")) {
            double currentValue = NumberUtils.parseFloat(getTextValue());
            boolean flag=NumberUtils.isEqual(currentValue, 0.0, digit);
            if(flag){
                return true;
            }else{
                return false;
            }
        }
        return true;
    }

    private boolean isZero(){
        Double beforeValue = getValue();
        if (beforeValue == 0.0)  {
            return true;
        }else {
            return false;
        }
    }

    /**
     * Example with min 0.01 and max 100: 100.01 becomes 100 and 0.005 becomes 0.01.
     */
    private double clamp(double value) {
        if (value > max) {
            value = max;
        }
        else if (value < min) {
            value = min;
        }
        return value;
    }

    public void setAfterTextChangedListener(AfterTextChangedListener listener) {
        this.listener = listener;
    }
    //增加
    public void increase() {
        // From zero: with no minimum configured, defaultValue is written as is; with a minimum
        // that is nonzero at two decimals, the field jumps to the getDealValue bound; only a zero
        // minimum lets the normal step run, e.g. 0 + 0.01 gives "0.01".
        if(isZero()){
            Logger.info("NumberInput", min + "incMinSteps = " +defaultValue);
            if(min==Double.MIN_VALUE){
                setTextValue(defaultValue);
            }else if(!NumberUtils.isEqual(min, 0.0, 2)){
                setTextValue(format(this.getDealValue()));
            }else {
                Double beforeValue = getValue();
                double afterValue = clamp(beforeValue + minStep);
                setTextValue(format(afterValue));
            }
        }else {
            Double beforeValue = getValue();
            double afterValue = clamp(beforeValue + minStep);
            setTextValue(format(afterValue));
        }

    }
    //减少
    public void decrease() {
        // Unlike increase, any configured minimum, zero included, sends a zero field to the
        // getDealValue bound.
        if(isZero()) {
            Logger.info("NumberInput", min + "decMinSteps = " + defaultValue);
            if (min == Double.MIN_VALUE) {
                setTextValue(defaultValue);
            } else {
                setTextValue(format(this.getDealValue()));
            }
        } else {
            Double beforeValue = getValue();
            double afterValue = clamp(beforeValue - minStep);
            setTextValue(format(afterValue));
        }
    }

    /**
     * Returns max when (direction == 1) and (tradeType == 1) agree and min when they differ; with
     * both at their default of 1 this is max.
     */
    private double getDealValue(){
        Logger.info("NumberInput","mDirection="+direction+"--mTradeType="+tradeType);
        if(direction == 1){
            if(tradeType==1){
                return max;
            }else {
                return min;
            }
        }else {
            if(tradeType==1){
                return min;
            }else {
                return max;
            }
        }
    }

    //按倍数增加
    public void increaseByMultiple() {
        Double beforeValue = getValue();
        double afterValue = clamp(beforeValue + minStep * multiple);
        setTextValue(format(afterValue));
    }

    //按倍数减少
    public void decreaseByMultiple() {
        if(isZero()){
            setTextValue(format(min));
        }else {
            Double beforeValue = getValue();
            double afterValue = clamp(beforeValue - minStep * multiple);
            setTextValue(format(afterValue));
        }
    }

    /**
     * inputType 输入数字和小数点(number,decimal)
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB) void init() {
        this.setGravity(Gravity.CENTER);
        this.setInputType(EditorInfo.TYPE_CLASS_NUMBER | EditorInfo.TYPE_NUMBER_FLAG_DECIMAL);
        // init runs after the field initializers, so the default 9/2 limits are in place when
        // setDigits installs the filters.
        this.setTextValue("");
        this.setDigits(9,beforeDot, afterDot);
        this.setPadding(40, 0,0,0);
        this.setCursorVisible(true);
        this.setImeOptions(EditorInfo.IME_FLAG_NO_FULLSCREEN | EditorInfo.IME_ACTION_NONE);

        addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable arg0) {
                // afterTextChanged also fires for setText, so the listener sees every step result
                // as well as typed edits.
                if (listener != null) {
                    listener.onAfterTextChanged(NumberInput.this, arg0);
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
        // Enabling reinstalls the filters from the stored limits; disabling with disableBackground
        // makes the background transparent, and enabling does not restore it.
        if (enabled) {
            this.setDigits(9,beforeDot, afterDot);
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

    public void setDirectionAndType(int mDirection,int mType){
        this.tradeType = mType;
        this.direction = mDirection;
    }

    public final class DecimalInputFilter implements InputFilter {
        Pattern pattern;
        public DecimalInputFilter(int digitsBeforeZero, int digitsAfterZero) {

            if(digitsAfterZero==0){
                pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero  + "}");
            }else {
                // Accepts up to digitsBeforeZero digits with an optional fraction of up to
                // digitsAfterZero digits, an empty string, or a lone "."; with 9 and 2, "123.45"
                // and "." pass but "1.234" fails.
                pattern = Pattern.compile("[0-9]{0," + digitsBeforeZero + "}+((\\.[0-9]{0," + digitsAfterZero + "})?)||(\\.)?");
            }
        }
        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart,int dend) {

            String ret = dest.subSequence(0, dstart).toString()
                    + source.toString()
                    + dest.subSequence(dend, dest.length());

            Matcher matcher = pattern.matcher(ret);
            // Returning "" discards the insertion; null tells Android to accept the source
            // unchanged.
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
