/*
 * Draws the name column of a quote row. The bold first line is prdName rather than parts of
 * productSubName, with productName underneath and an optional delivery badge to its right. The
 * value comes from setPrdName, which UsdxQuoteListAdapter2 calls while binding; until then the row
 * shows "--". The shared paint is reset before each measure and draw, because size, colour and
 * weight carry over between calls.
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

public class WarpNewQuoteItemView2 extends QuoteItemView2 {
    public WarpNewQuoteItemView2(Context context) {
        super(context);
    }

    public WarpNewQuoteItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Shown before any binding; setPrdName replaces it, and the next draw uses the new value.
     */
    String prdName = "--";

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
        // Measured in the same 16sp bold style it is drawn with, so its width can place the badge
        // and its height can centre the text.
        paint.getTextBounds(subName0, 0, subName0.length(), subNameRect0);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        Rect subNameRect1 = new Rect();
        paint.getTextBounds(subName1, 0, subName1.length(), subNameRect1);

        // Baseline that vertically centres the two text lines
        float productName_padding_top_next = (hei - productNameRect.height() - subNameRect0.height() >> 1) + subNameRect0.height();

        // Baseline example: hei 100, productName height 24 and prdName height 32 give
        // (100-24-32)>>1 = 22 and a first baseline of 22+32 = 54.
        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        canvas.drawText(subName0, proname_left, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        // The second baseline is the first baseline plus productName's height plus 7dp: 54+24+14 =
        // 92 if 7dp is 14px.
        canvas.drawText(productName, proname_left, productNameRect.height() + productName_padding_top_next + productSubName_padding_top, paint);

        // If either check fails, the method returns and the row keeps just the two text lines.
        if (supportJiaoGe) {//可以支持交割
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
            // subName1 is empty, so the badge starts at prdName's width plus 3 × 5dp: a 60px name
            // at 10px per 5dp puts its left edge at 90.
            RectF oval3 = new RectF(proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top, jgPaint_top, proname_left + subNameRect0.width() + subNameRect1.width() + jgTextRect.width() + extra_padding + 3 * productName_padding_top, jgTextRect.height() + jgPaint_top + extra_padding);// 设置个新的长方形
            canvas.drawRoundRect(oval3, 5, 5, paint);//第二个参数是x半径，第三个参数是y半径

            paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
            paint.setColor(Color.parseColor("#f36187"));
            paint.setFakeBoldText(false);
            canvas.drawText(jgText, proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top + text_padding, jgTextRect.height() + jgPaint_top - 4 + text_padding, paint);
        }
    }

    public void setPrdName(String prdName) {
        this.prdName = prdName;
    }
}
