/*
 * Draws one quote row in onDraw. On the left is a two-line block with the symbol above the product
 * name. Further right is a bold 17sp average price whose colour follows a rise-or-fall code, and
 * against the right edge is a coloured rounded box holding the rate price. A badge after the
 * symbol appears only when the support flag is on and two global checks both pass. The setters
 * only store values (setRaiseOrDown also logs), so callers call refresh to redraw. All steps share
 * one Paint, so attributes left by one step carry into the next.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bt.kx.R;

import app.common.ThemeColors;

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.data.ChineseKycChecker;
import www.com.library.app.Logger;

public class QuoteItemView2 extends View {

    String productName = "--";
    String productSubName = "--";
    private String ratePrice = "--";
    private String avgPrice = "--";
    private String ratePriceColor = "0";
    Paint paint;
    boolean supportJiaoGe = false;
    /**
     * This code is passed to ThemeColors.getChartColorRes to pick the colour resource for the
     * average price. It is 0 until setRaiseOrDown is called.
     */
    private int raiseOrDown = 0;
    private Bitmap arrowGreenDown;
    private Bitmap arrowGreenUp;
    private Bitmap arrowRedDown;
    private Bitmap arrowRedUp;

    public QuoteItemView2(Context context) {
        super(context);
        initPaint();
    }

    public QuoteItemView2(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        arrowGreenDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_down);
        arrowGreenUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_up);
        arrowRedDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_down);
        arrowRedUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_up);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Because this overrides onDraw, the base View paints its background first and this
        // content lands on top of it.
        super.onDraw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        drawNames(canvas, height);
        drawAvgPrice(canvas, width, height);
        drawRatePrice(canvas, width, height);
        drawExtra(canvas);
    }

    /**
     * This hook is called last in onDraw, so anything an override draws lies over the names and
     * prices.
     */
    protected void drawExtra(Canvas canvas) {
    }

    protected void drawAvgPrice(Canvas canvas, int width, int height) {

        // The average price is left-aligned at 4 * width / 9, truncated in int arithmetic, so at
        // width 1080 it starts at x 480. The box is used only to centre the text vertically.
        float right = (float) ((11 * width / 16) * 1.0);
        float top = DensityUtil.dp2px(this.getContext(), 16);
        float bottom = DensityUtil.dp2px(this.getContext(), 16);
        float priceWith = DensityUtil.dp2px(this.getContext(), 80);
        float left = (float) ((4 * width / 9) * 1.0);

        RectF box = new RectF(left, top, right, height - bottom);
        paint.setStyle(Paint.Style.FILL );
        paint.setAntiAlias(true);

        paint.setTextSize(DensityUtil.sp2px(this.getContext(), 17));
        paint.setStyle(Paint.Style.FILL );
        // The rise-or-fall code chooses a colour resource, which getResources().getColor turns
        // into the colour the price is drawn in.
        paint.setColor(getResources().getColor(ThemeColors.getInstance().getChartColorRes(raiseOrDown)));
        String str = avgPrice;
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        float stringXPos = left;
        float stringYPos = top + (box.height() - bounds.height())/2.0f + bounds.height();
        // Fake bold is switched on after measuring. It stays on for drawRatePrice, which runs next
        // and does not reset it. drawNames clears it again at the start of the next frame.
        paint.setFakeBoldText(true);
        canvas.drawText(str, stringXPos, stringYPos, paint);
    }

    protected void drawRatePrice(Canvas canvas, int width, int height) {
        float priceWith = DensityUtil.dp2px(this.getContext(), 80);
        float bottom = DensityUtil.dp2px(this.getContext(), 15);
        float top = DensityUtil.dp2px(this.getContext(), 15);
        // The rate box is 80dp wide, ends at the right edge and is inset 15dp at top and bottom;
        // at density 3 and width 1080 it spans x 840 to 1080.
        float left = width - priceWith;

        // A value of "0" selects the default "#3EB87D". Any other value goes to Color.parseColor,
        // which throws IllegalArgumentException on text it cannot parse.
        if (!ratePriceColor.equals("0")) {
            paint.setColor(Color.parseColor(ratePriceColor));
        } else {
            paint.setColor(Color.parseColor("#3EB87D"));
        }
        RectF box = new RectF(left, top, width, height - bottom);
        canvas.drawRoundRect(box, 8, 8, paint);

        paint.setColor(Color.WHITE);
        paint.setTextSize(DensityUtil.sp2px(this.getContext(), 14));
        String str = ratePrice;
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // The text is centred across the 80dp box, and its baseline sits at the bottom of the
        // measured bounds once they are centred vertically.
        float stringXPos = left + (priceWith - (bounds.right - bounds.left))/2.0f;
        float stringYPos = top + (box.height() - bounds.height())/2.0f + bounds.height();
        canvas.drawText(str, stringXPos, stringYPos, paint);
    }

    /**
     * All three strings are measured before drawing because the vertical centring needs both line
     * heights. The product name here sits 7dp below the sub-name, in the lighter grey.
     */
    protected void drawNames(Canvas canvas, int height) {

        float left = DensityUtil.dp2px(this.getContext(), 0);

        float subNameSpace = DensityUtil.dp2px(this.getContext(), 5);

        float subNameSpace2 = DensityUtil.dp2px(this.getContext(), 7);

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 12));
        this.paint.setColor(Color.parseColor("#747E8F"));
        this.paint.setFakeBoldText(false);
        Rect name1 = new Rect();
        this.paint.getTextBounds(productName, 0, productName.length(), name1);


        String subName0 = "";
        String subName1 = "";
        // Only a sub-name with exactly one slash is split. "EUR/USD" gives a bold "EUR" and a
        // smaller "/USD", while "A/B/C" shows only "A".
        String[] strs = productSubName.split("/");
        if (strs.length == 2) {
            subName0 = strs[0];
            subName1 = "/" + strs[1];
        } else {
            subName0 = strs[0];
        }

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 16));
        this.paint.setColor(Color.parseColor("#142D58"));
        this.paint.setFakeBoldText(true);
        Rect subName0Rect = new Rect();
        this.paint.getTextBounds(subName0, 0, subName0.length(), subName0Rect);

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
        this.paint.setColor(Color.parseColor("#A6AEBD"));
        this.paint.setFakeBoldText(false);
        Rect subName1Rect = new Rect();
        this.paint.getTextBounds(subName1, 0, subName1.length(), subName1Rect);

        // With height 180, name height 30 and sub-name height 40, (180 - 30 - 40) >> 1 is 55, and
        // adding 40 puts the sub-name baseline at 95.
        int s = (height - name1.height() - subName0Rect.height()) >> 1;
        s += subName0Rect.height();

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 16));
        this.paint.setColor(Color.parseColor("#142D58"));
        this.paint.setFakeBoldText(true);
        canvas.drawText(subName0, left, s, this.paint);

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 11));
        this.paint.setColor(Color.parseColor("#A6AEBD"));
        this.paint.setFakeBoldText(false);
        canvas.drawText(subName1, left + subName0Rect.width() + subNameSpace, s, this.paint);

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 12));
        this.paint.setColor(Color.parseColor("#A6AEBD"));
        this.paint.setFakeBoldText(false);
        canvas.drawText(productName, left, s + name1.height() + subNameSpace2, this.paint);

        {
            // All three checks run on every draw and each return leaves drawNames only. The badge
            // appears when the flag from setIsSupportJiaoGe, ChineseKycChecker.isChineseKyc and
            // the ConfigUtil setting are all true.
            if (!supportJiaoGe) {
                return;
            }
            if (!ChineseKycChecker.isChineseKyc()) {
                return;
            }
            if (!ConfigUtil.instance().isShowBTCCGlobal()){
                return;
            }

            this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
            this.paint.setColor(Color.parseColor("#ffffff"));
            this.paint.setFakeBoldText(false);
            String jgString = AppMain.getAppString(R.string.delivery);
            Rect jgRect = new Rect();
            this.paint.getTextBounds(jgString, 0, jgString.length(), jgRect);

            this.paint.setStyle(Paint.Style.FILL );
            paint.setColor(Color.parseColor("#FFEDF2"));
            paint.setAntiAlias(true);

            // s is reset to the top of the centred text block so the badge aligns with the top of
            // the block.
            s = (height - name1.height() - subName0Rect.height()) >> 1;
            float cerHeight = DensityUtil.dp2px(this.getContext(), 6);
            float space = DensityUtil.dp2px(this.getContext(), 3);
            // The badge starts after both sub-name widths plus three 5dp gaps and is 6dp wider and
            // taller than its label. At density 3, with sub-names 120 and 60 wide and a label 40
            // by 25, it spans x 225 to 283.
            RectF box = new RectF(left + subName0Rect.width() + subName1Rect.width() + 3* subNameSpace, s, left + subName0Rect.width() + subName1Rect.width() + jgRect.width() + cerHeight + 3* subNameSpace, s + jgRect.height()+ cerHeight);
            canvas.drawRoundRect(box, 5, 5, paint);

            this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
            this.paint.setColor(Color.parseColor("#f36187"));
            this.paint.setFakeBoldText(false);
            // The label starts 3dp inside the badge, with its baseline the label height plus 3dp
            // below the badge top, less a fixed 4px.
            canvas.drawText(jgString, left + subName0Rect.width() + subName1Rect.width() + 3* subNameSpace + space, s + jgRect.height() - 4 + space, this.paint);
        }

    }

    private void initPaint() {
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    }

    public void setProductName(String itemName) {
        this.productName = itemName;
    }

    public void setProductSubName(String subName) {
        this.productSubName = subName;
    }

    public void setRatePrice(String sellPrice) {
        this.ratePrice = sellPrice;
    }

    public void setRatePriceColor(String color) {
        this.ratePriceColor = color;
    }

    public void setAvgPrice(String buyPrice) {
        this.avgPrice = buyPrice;
    }

    /**
     * Stores the code and logs it under the "quote" tag. The new price colour appears only after
     * refresh or another redraw.
     */
    public void setRaiseOrDown(int raiseOrDown) {
        this.raiseOrDown = raiseOrDown;
        Logger.info("quote",this.raiseOrDown+"++");
        switch (this.raiseOrDown) {
            case 1:

                break;
            case 2:

                break;
            case 3:

                break;
            case 4:

                break;

        }
    }

    public void setPositionNumber(String number) {
    }

    public void refresh() {
        // invalidate only schedules a redraw, so the new values show on the next frame.
        this.invalidate();
    }

    public void setIsSupportJiaoGe(boolean isSupportJiaoage) {
        supportJiaoGe = isSupportJiaoage;
    }

}
