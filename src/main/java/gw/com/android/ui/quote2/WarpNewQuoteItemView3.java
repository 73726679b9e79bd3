/*
 * Draws the name column of a quote row built on QuoteItemView3: prdName in bold, an empty lighter
 * run beside it and productName on the line below. When the supported flag and both checks allow,
 * a rounded delivery badge follows the name. prdName reads "--" until setPrdName is called. Every
 * measure and draw first resets size, colour and weight on the shared paint, since those settings
 * persist between calls.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;

import com.bt.kx.R;

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.data.ChineseKycChecker;

public class WarpNewQuoteItemView3 extends QuoteItemView3 {
    public WarpNewQuoteItemView3(Context context) {
        super(context);
    }

    public WarpNewQuoteItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Placeholder shown until setPrdName supplies the real name; the next drawNames call picks up
     * the change.
     */
    String prdName = "--";

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }

    @Override
    protected void drawNames(Canvas canvas, int hei) {
        float proname_left = DensityUtil.dp2px(getContext(), 0);
        float productName_padding_top = DensityUtil.dp2px(getContext(), 5);
        float productSubName_padding_top = DensityUtil.dp2px(getContext(), 7);
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#747E8F"));
        paint.setFakeBoldText(false);
        Rect productNameRect = new Rect();
        paint.getTextBounds(productName, 0, productName.length(), productNameRect);

        productSubName.split("/");
        String subName0 = prdName;
        String subName1 = "";

        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        Rect subNameRect0 = new Rect();
        // Measured in the bold 16sp style, so the width used for the badge and the height used for
        // centring match the drawn text.
        paint.getTextBounds(subName0, 0, subName0.length(), subNameRect0);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        Rect subNameRect1 = new Rect();
        paint.getTextBounds(subName1, 0, subName1.length(), subNameRect1);

        // Baseline that vertically centres the two text lines
        float productName_padding_top_next = (hei - productNameRect.height() - subNameRect0.height() >> 1) + subNameRect0.height();

        // First baseline = ((hei - productName height - prdName height) >> 1) + prdName height.
        // For example, hei 90 with heights 24 and 30 gives 18 + 30 = 48; a row too short for both
        // lines gives a negative margin.
        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        canvas.drawText(subName0, proname_left, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        // With subName1 empty this places nothing; any text here would sit on the same baseline,
        // 5dp right of prdName.
        canvas.drawText(subName1, proname_left + subNameRect0.width() + productName_padding_top, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        // The second line goes productName's height plus 7dp below the first baseline: 48+24+14 =
        // 86 with 7dp as 14px.
        canvas.drawText(productName, proname_left, productNameRect.height() + productName_padding_top_next + productSubName_padding_top, paint);

        // The badge is gated by the supported flag, and the KYC and global config checks each
        // return early when they fail.
        if (supported) {//可以支持交割
            if (!ChineseKycChecker.isChineseKyc()) {
                return;
            }
            if (!ConfigUtil.instance().isShowBTCCGlobal()) {
                return;
            }

            //--------- 绘制交割按钮
            paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
            paint.setColor(Color.parseColor("#ffffff"));
            paint.setFakeBoldText(false);
            String jgText = AppMain.getAppString(R.string.delivery);
            Rect jgTextRect = new Rect();
            paint.getTextBounds(jgText, 0, jgText.length(), jgTextRect);

            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#FFEDF2"));
            paint.setAntiAlias(true);

            float jgPaint_top = hei - productNameRect.height() - subNameRect0.height() >> 1;
            float extra_padding = DensityUtil.dp2px(getContext(), 6);
            float text_padding = DensityUtil.dp2px(getContext(), 3);
            // Badge box: left edge at prdName width + 3 × 5dp, right edge adding the label width
            // and 6dp, and bottom at label height + 6dp below the shared top margin. A 50px name,
            // 10px per 5dp, a 20px label and 12px per 6dp give x 80 to 112.
            RectF oval3 = new RectF(proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top, jgPaint_top, proname_left + subNameRect0.width() + subNameRect1.width() + jgTextRect.width() + extra_padding + 3 * productName_padding_top, jgTextRect.height() + jgPaint_top + extra_padding);// 设置个新的长方形
            canvas.drawRoundRect(oval3, 5, 5, paint);//第二个参数是x半径，第三个参数是y半径

            paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
            paint.setColor(Color.parseColor("#F36187"));
            paint.setFakeBoldText(false);
            canvas.drawText(jgText, proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top + text_padding, jgTextRect.height() + jgPaint_top - 4 + text_padding, paint);
        }

    }
}
