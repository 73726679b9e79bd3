/*
 * Draws one quote row on a canvas, choosing between two name layouts and then drawing the price
 * columns. onDraw uses the sub-name layout only when subName is set and SubNameChecker accepts it
 * against tickModel; otherwise it falls back to splitting productSubName. Both layouts share one
 * paint object, so each text run resets size, colour and weight before it is measured or drawn.
 * Both layouts end with the same optional delivery badge.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.bt.kx.R;

import app.pagedata.ItemDetail;
import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.data.ChineseKycChecker;
import gw.com.jni.library.terminal.SubNameChecker;

public class WarpNewBlendQuoteItemView2 extends WarpNewQuoteItemView2 {
    public WarpNewBlendQuoteItemView2(Context context) {
        super(context);
    }

    public WarpNewBlendQuoteItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Null or empty means onDraw always takes the drawNames path.
     */
    private String subName;

    public void setSubName(String subName) {
        this.subName = subName;
    }

    /**
     * Draws prdName in bold with productName underneath. The delivery badge needs both the KYC
     * check and the BTCC config flag, as in the split-name layout.
     */
    protected void drawSubNameContent(Canvas canvas, int hei) {
        // Here productName_padding_top (5dp) is only used tripled, as the gap before the badge.
        // productSubName_padding_top (7dp) is the extra space above the second line.
        float proname_left = DensityUtil.dp2px(getContext(), 0);
        float productName_padding_top = DensityUtil.dp2px(getContext(), 5);
        float productSubName_padding_top = DensityUtil.dp2px(getContext(), 7);
        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#747E8F"));
        paint.setFakeBoldText(false);

        Rect productNameRect = new Rect();
        // Measured in the 12sp size it is later drawn with, so its height matches the second line
        // on screen.
        paint.getTextBounds(productName, 0, productName.length(), productNameRect);

        productSubName.split("/");
        String subName1 = "";

        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        Rect subNameRect0 = new Rect();
        paint.getTextBounds(prdName, 0, prdName.length(), subNameRect0);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        Rect subNameRect1 = new Rect();
        paint.getTextBounds(subName1, 0, subName1.length(), subNameRect1);

        // Baseline that vertically centres the two text lines
        float productName_padding_top_next = (hei - productNameRect.height() - subNameRect0.height() >> 1) + subNameRect0.height();

        // The baseline above, worked through: hei 120, productName height 30 and prdName height 40
        // give (120-30-40)>>1 = 25 as the top margin, so the bold line's baseline is 25+40 = 65.
        // The shift binds after the subtractions and rounds down, so a row shorter than the text
        // gives a negative margin, e.g. -5>>1 = -3.
        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        canvas.drawText(prdName, proname_left, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        // The second line sits below the first baseline by productName's own height plus 7dp; with
        // the numbers above and 7dp as 14px, that is 30+65+14 = 109.
        canvas.drawText(productName, proname_left, productNameRect.height() + productName_padding_top_next + productSubName_padding_top, paint);

        // The badge needs this row's flag, a passing KYC check and the global config flag. Each
        // failed check returns, which simply ends the method, since nothing follows the badge.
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

            // The same top margin as the centred text block (25 in the example above), so the
            // badge lines up with the top of that block.
            float jgPaint_top = hei - productNameRect.height() - subNameRect0.height() >> 1;
            float extra_padding = DensityUtil.dp2px(getContext(), 6);
            float text_padding = DensityUtil.dp2px(getContext(), 3);
            // The badge starts right of the name at subNameRect0 width + subNameRect1 width (zero
            // here, as subName1 is empty) + 3 × 5dp, and is the label's size plus 6dp in each
            // direction. For a 40px name, 10px per 5dp, a 24px label and 12px per 6dp, it spans x
            // 70 to 106.
            RectF oval3 = new RectF(proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top, jgPaint_top, proname_left + subNameRect0.width() + subNameRect1.width() + jgTextRect.width() + extra_padding + 3 * productName_padding_top, jgTextRect.height() + jgPaint_top + extra_padding);// 设置个新的长方形
            canvas.drawRoundRect(oval3, 5, 5, paint);//第二个参数是x半径，第三个参数是y半径

            paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
            paint.setColor(Color.parseColor("#f36187"));
            paint.setFakeBoldText(false);
            // The label is inset 3dp from the badge's left edge, and its baseline is raised 4px
            // from label height + top + 3dp so the text stays inside the 6dp padding.
            canvas.drawText(jgText, proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top + text_padding, jgTextRect.height() + jgPaint_top - 4 + text_padding, paint);
        }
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

        // Exactly two parts split the name into a bold head and a lighter "/tail": "AAA/BBB" gives
        // "AAA" and "/BBB". "A/B/C" or a name with no slash keeps only the first part and draws an
        // empty tail.
        String[] split_array = productSubName.split("/");
        String subName0 = "", subName1 = "";
        if (split_array.length == 2) {
            subName0 = split_array[0];
            subName1 = "/" + split_array[1];
        } else {
            subName0 = split_array[0];
            subName1 = "";
        }

        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        Rect subNameRect0 = new Rect();
        paint.getTextBounds(subName0, 0, subName0.length(), subNameRect0);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        Rect subNameRect1 = new Rect();
        paint.getTextBounds(subName1, 0, subName1.length(), subNameRect1);

        // Baseline that vertically centres the two text lines
        float productName_padding_top_next = (hei - productNameRect.height() - subNameRect0.height() >> 1) + subNameRect0.height();

        paint.setTextSize(DensityUtil.sp2px(getContext(), 16));
        paint.setColor(Color.parseColor("#142D58"));
        paint.setFakeBoldText(true);
        canvas.drawText(subName0, proname_left, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 11));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        // The tail shares the head's baseline, 5dp to the right of the bold head.
        canvas.drawText(subName1, proname_left + subNameRect0.width() + productName_padding_top, productName_padding_top_next, paint);

        paint.setTextSize(DensityUtil.sp2px(getContext(), 12));
        paint.setColor(Color.parseColor("#A6AEBD"));
        paint.setFakeBoldText(false);
        canvas.drawText(productName, proname_left, productNameRect.height() + productName_padding_top_next + productSubName_padding_top, paint);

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
            // Unlike the sub-name layout, subNameRect1 has a width here, so the badge also moves
            // right past the "/tail".
            RectF oval3 = new RectF(proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top, jgPaint_top, proname_left + subNameRect0.width() + subNameRect1.width() + jgTextRect.width() + extra_padding + 3 * productName_padding_top, jgTextRect.height() + jgPaint_top + extra_padding);// 设置个新的长方形
            canvas.drawRoundRect(oval3, 5, 5, paint);//第二个参数是x半径，第三个参数是y半径

            paint.setTextSize(DensityUtil.sp2px(getContext(), 9));
            paint.setColor(Color.parseColor("#f36187"));
            paint.setFakeBoldText(false);
            canvas.drawText(jgText, proname_left + subNameRect0.width() + subNameRect1.width() + 3 * productName_padding_top + text_padding, jgTextRect.height() + jgPaint_top - 4 + text_padding, paint);
        }
    }

    /**
     * Row data handed to SubNameChecker.matches together with subName; this class uses it for
     * nothing else.
     */
    ItemDetail tickModel;

    public void setTickModel(ItemDetail mTickModel) {
        tickModel = mTickModel;
    }

    @Override
    public void onDraw(Canvas canvas) {
        int wid = this.getWidth();
        int hei = this.getHeight();

        // A non-empty subName that fails the check against tickModel still falls back to
        // drawNames.
        if (!TextUtils.isEmpty(subName) && SubNameChecker.matches(subName, tickModel)) {
            drawSubNameContent(canvas, hei);
        } else {
            drawNames(canvas, hei);
        }

        // The price columns are drawn after the names in every case, using the full width and
        // height.
        drawAvgPrice(canvas, wid, hei);
        drawRatePrice(canvas, wid, hei);
        drawExtra(canvas);
    }
}
