/*
 * TextView that, when auto-scaling is enabled, shrinks its text to fit the available width.
 * scaleTextToFit first lowers the text size with a halving search and then narrows the horizontal
 * scale in 0.05 steps; text that fits at the original size gets the original size and scale back.
 * textFitted limits fitting to once per text or size change: setText and onSizeChanged clear it
 * and refit, while onMeasure refits only if it is still clear. prefix and subfix are only stored
 * and returned.
 */
package www.com.library.view;

import android.content.Context;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.widget.TextView;

/**
 * 可缩放的TextView实现
 */
public class PriceTextView extends TextView {
    private String prefix = null;
    private String subfix = null;
    /**
     * Size and scale captured at construction; each fit starts from them, and they are what gets
     * restored when text fits.
     */
    private float originalTextSize = 0;
    private float originalTextScaleX;
    private boolean autoScaleEnabled = false;
    private boolean textFitted = false;

    public PriceTextView(Context context) {
        super(context);

        this.init(context);
    }

    public PriceTextView(Context context, AttributeSet attrs) {
        super(context, attrs);

        this.init(context);
    }

    public PriceTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        this.init(context);
    }

    private void init(Context context) {
        new TextScaleHelper(context);
        this.originalTextSize = this.getTextSize();

        //不支持textScaleX，增加此项返回-1的判断
        float scaleX = this.getTextScaleX();
        // originalTextScaleX stays 0 if the reported scale is not positive.
        if (scaleX > 0.0f) {
            this.originalTextScaleX = this.getTextScaleX();
        }
    }

    /**
     * 设置自动缩放
     * @param enable
     */
    public void setAutoScaleText(boolean enable) {
        this.autoScaleEnabled = enable;
    }

    /**
     * 缩放文本至合适的大小以正好填满控件宽度
     * @param text
     */
    public void scaleTextToFit(CharSequence text) {
        // A call that returns early for lack of width or paint leaves textFitted false, so a later
        // onMeasure retries.
        if(!this.autoScaleEnabled || this.textFitted) {
            return;
        }

        TextPaint textPaint = this.getPaint();
        if (text == null || textPaint == null || this.originalTextSize <= 0) {
            return;
        }

        //控件宽度
        float weight = this.getMeasuredWidth();
        weight = weight - this.getCompoundPaddingLeft() - this.getCompoundPaddingRight();
        if (weight <= 0) {
            return;
        }

        int length = text.length();
        float originalTextSize = this.originalTextSize;
        // The search starts at the original size, so text that fits there keeps it.
        float textSize = originalTextSize;
        float textScaleX = this.originalTextScaleX;
        // 先判断在字体大小最大时，其textScaleX是否要改变才能最大限度扩展
        textPaint.setTextSize(textSize);
        textPaint.setTextScaleX(textScaleX);
        float textWidth = textPaint.measureText(text, 0, length);

        // Example: original size 40 px, 100 px available, text 160 px wide, width proportional to
        // size: step 20 gives size 20 (80 px), +10 gives 30 (120 px), -5 gives 25 (100 px), where
        // tolerance is 0 and the loop ends.
        if (textWidth > weight) {
            //改变textSize直至其宽度接近控件
            float textStep = textSize / 2;
            float tolerance = Math.abs(weight - textWidth);
            //考虑精度和误差
            while ((tolerance > (2.0f)
                    || textWidth > weight)
                    && !(textSize < 12 || (textWidth < weight && textStep < 1)) ){
                if (textWidth > weight) {
                    textSize = textSize - textStep;
                } else if (textWidth < weight) {
                    textSize = textSize + textStep;
                } else {
                    break;
                }

                //减半textStep
                if (textStep >= 1) {
                    textStep = textStep / 2;
                }

                textPaint.setTextSize(textSize);

                textWidth = textPaint.measureText(text, 0, length);
                tolerance = Math.abs(weight - textWidth);
            }

            //改变xTextScale直至其宽度小于控件
            float step = 0.05f;
            // If size alone could not make it fit, horizontal scale shrinks by 0.05 per pass,
            // giving up once it falls below 0.5.
            while(textWidth > weight) {
                textScaleX = textScaleX - step;

                if (textScaleX < 0.5f) {
                    break;
                }

                textPaint.setTextScaleX(textScaleX);
                textWidth = textPaint.measureText(text, 0, length);
            }

            this.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
            this.setTextScaleX(textScaleX);
        } else {
            float currentTextSize = this.getTextSize();
            if (currentTextSize < this.originalTextSize) {
                this.setTextSize(TypedValue.COMPLEX_UNIT_PX, this.originalTextSize);
            }

            float textScale = this.getTextScaleX();
            if (textScale < this.originalTextScaleX) {
                this.setTextScaleX(this.originalTextScaleX);
            }
        }

        textFitted = true;
    }

    public String getPrefix() {
        return prefix;
    }

    public void setPrefix(String prefix) {
        this.prefix = prefix;
    }

    public String getSubfix() {
        return subfix;
    }

    public void setSubfix(String subfix) {
        this.subfix = subfix;
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        // Fitting runs on the new text before TextView receives it, against the current measured
        // width.
        this.textFitted = false;
        this.scaleTextToFit(text);

        super.setText(text, type);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        this.scaleTextToFit(this.getText());
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        this.textFitted = false;
        this.scaleTextToFit(this.getText());

        super.onSizeChanged(w, h, oldw, oldh);
    }
}
