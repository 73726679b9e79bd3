/*
 * Draws one quote row: the two-line symbol and product-name block, an optional badge, and a bold
 * average price right-aligned to the view's edge, with a trend arrow chosen by setRaiseOrDown. The
 * drawing runs in draw after super.draw, so it lies over everything the base View paints. No
 * setter redraws, so callers call refresh afterwards. setRatePrice and setRatePriceColor accept
 * values without storing them, since this row draws no rate price.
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

import gw.com.android.app.AppMain;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.data.ChineseKycChecker;

public class QuoteItemView3 extends View {

    String productName = "--";
    String productSubName = "--";
    private String avgPrice = "--";
    /**
     * The arrow drawn beside the price. It is null until setRaiseOrDown receives a code from 1 to
     * 4, and while it is null drawAvgPrice draws no arrow.
     */
    private Bitmap arrowImage;

    Paint paint;

    /**
     * Set by setIsSupported; even when true, the badge also needs the two global checks in
     * drawNames.
     */
    boolean supported = false;
    private Bitmap arrowGreenDown;
    private Bitmap arrowGreenUp;
    private Bitmap arrowRedDown;
    private Bitmap arrowRedUp;

    public QuoteItemView3(Context context) {
        super(context);
        initPaint();
        // The four arrows are decoded once per view, and setRaiseOrDown only picks among them
        // without decoding again.
        arrowGreenDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_down);
        arrowGreenUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_up);
        arrowRedDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_down);
        arrowRedUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_up);
    }

    public QuoteItemView3(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
        // The arrows are decoded here and in the one-argument constructor, so setRaiseOrDown
        // always has an arrow to store.
        arrowGreenDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_down);
        arrowGreenUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_green_up);
        arrowRedDown = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_down);
        arrowRedUp = BitmapFactory.decodeResource(getResources(), R.mipmap.arrow_red_up);
    }

    @Override
    public void draw(Canvas canvas) {
        super.draw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        drawNames(canvas, height);
        drawAvgPrice(canvas, width, height);
        drawExtra(canvas);
    }

    /**
     * This hook is called last in draw, so anything an override paints lies over the names and
     * price.
     */
    protected void drawExtra(Canvas canvas) {
    }

    protected void drawAvgPrice(Canvas canvas, int width, int height) {

        // left is 3 * width / 8, truncated in int arithmetic, so it is 405 at width 1080. It
        // anchors the arrow, and the box gives the vertical centre for both the text and the
        // arrow.
        float left = (float) ((3 * width / 8) * 1.0);
        float top = DensityUtil.dp2px(this.getContext(), 16);
        float bottom = DensityUtil.dp2px(this.getContext(), 16);
        float priceWith = DensityUtil.dp2px(this.getContext(), 80);

        RectF box = new RectF(left, top, left + priceWith, height - bottom);
        paint.setStyle(Paint.Style.FILL );
        paint.setAntiAlias(true);

        paint.setTextSize(DensityUtil.sp2px(this.getContext(), 17));
        paint.setStyle(Paint.Style.FILL );
        paint.setColor(Color.parseColor("#142D58"));
        String str = avgPrice;
        Rect bounds = new Rect();
        paint.getTextBounds(str, 0, str.length(), bounds);
        // The price is right-aligned with a 5px margin; text 200px wide in a 1080px view starts at
        // x 875.
        float stringXPos = width -bounds.width() - 5;
        float stringYPos = top + (box.height() - bounds.height())/2.0f + bounds.height();
        paint.setFakeBoldText(true);
        canvas.drawText(str, stringXPos, stringYPos, paint);

        if (arrowImage != null) {
            // The arrow is centred vertically in the box and ends 5px left of left; at width 1080
            // a 30px-wide arrow spans x 370 to 400.
            float y = top + (box.height() - arrowImage.getHeight())/2.0f;
            canvas.drawBitmap(arrowImage,  left - arrowImage.getWidth() - 5, y, null);
        }
    }

    /**
     * All three strings are measured before any drawing because the vertical centring needs both
     * line heights; the product name sits 7dp below the sub-name.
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
        // Only a sub-name with exactly one slash is split into a bold first part and a smaller
        // "/second" part. With any other count, only the first piece is shown.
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

        // With height 180, name height 30 and sub-name height 40, (180 - 30 - 40) >> 1 is 55, so
        // the sub-name baseline is 95.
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
            // Each return leaves drawNames only; the flag, ChineseKycChecker.isChineseKyc and the
            // ConfigUtil setting must all be true for the badge to appear.
            if (!supported) {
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

            // s is reset to the top of the centred block so the badge's top edge aligns with it.
            s = (height - name1.height() - subName0Rect.height()) >> 1;
            float cerHeight = DensityUtil.dp2px(this.getContext(), 6);
            float space = DensityUtil.dp2px(this.getContext(), 3);
            // The badge starts after both sub-name widths plus three 5dp gaps and is 6dp wider and
            // taller than its label text.
            RectF box = new RectF(left + subName0Rect.width() + subName1Rect.width() + 3* subNameSpace, s, left + subName0Rect.width() + subName1Rect.width() + jgRect.width() + cerHeight + 3* subNameSpace, s + jgRect.height()+ cerHeight);
            canvas.drawRoundRect(box, 5, 5, paint);

            this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
            this.paint.setColor(Color.parseColor("#F36187"));
            this.paint.setFakeBoldText(false);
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

    public void setAvgPrice(String buyPrice) {
        this.avgPrice = buyPrice;
    }

    public void setRatePrice(String value) {
    }

    public void setRatePriceColor(String value) {
    }

    /**
     * Code 1 gives a green up arrow, 2 red up, 3 red down and 4 green down. Any other code leaves
     * the current arrow in place. The change shows only after refresh.
     */
    public void setRaiseOrDown(int raiseOrDown) {
        switch (raiseOrDown) {
            case 1:
                arrowImage = arrowGreenUp;
                break;
            case 2:
                arrowImage = arrowRedUp;

                break;
            case 3:
                arrowImage = arrowRedDown;

                break;
            case 4:
                arrowImage = arrowGreenDown;

                break;
        }
    }

    public void setPositionNumber(String number) {
    }

    public void refresh() {
        // invalidate only schedules a redraw, so the new values show on the next frame.
        this.invalidate();
    }
    public void setIsSupported(boolean bool)
    {
        supported = bool;
    }

}
