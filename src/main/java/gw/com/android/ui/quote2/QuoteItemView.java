/*
 * Draws one quote row on a Canvas: a two-part symbol line above a product name on the left, an
 * optional badge after the symbol, and two coloured rounded boxes for the sell and buy prices,
 * with the buy box against the right edge. Callers set strings through the setters and then call
 * refresh, because no setter triggers a redraw. Every drawing step shares the one Paint, so each
 * step sets the size, colour and boldness it needs before measuring or drawing, and anything it
 * leaves unset carries over from the step before.
 */
package gw.com.android.ui.quote2;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import com.bt.kx.R;

import gw.com.android.app.AppMain;

public class QuoteItemView extends View {

    private String productName = "--";
    private String productSubName = "--";
    private String sellPrice = "--";
    private String buyPrice = "--";
    /**
     * Each colour field holds either a string for Color.parseColor, such as "#14C7AF", or the text
     * "0", which selects the built-in default colour for that box.
     */
    private String sellPriceColor = "0";
    private String buyPriceColor = "0";
    private Paint paint;
    /**
     * Set by setBoolJiaoge; when false, drawNames stops before drawing the badge.
     */
    private boolean supportJiaoge = false;

    public QuoteItemView(Context context) {
        super(context);
        initPaint();
    }

    public QuoteItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initPaint();
    }

    @Override
    public void draw(Canvas canvas) {
        // The drawing runs after super.draw returns, so the text and boxes lie over everything the
        // base View paints, including its background.
        super.draw(canvas);

        int width = this.getWidth();
        int height = this.getHeight();

        drawNames(canvas, height);
        drawBuyPrice(canvas, width, height);
        drawSellPrice(canvas, width, height);
        drawExtra(canvas);
    }
    
    private void drawExtra(Canvas canvas)
    {
    }
    
    private void drawBuyPrice(Canvas canvas, int width, int height)
    {
    	// The buy box is 80dp wide, inset 16dp at top and bottom, and ends at the right edge; at
    	// density 3 and width 1080 it spans x 840 to 1080.
    	float top = DensityUtil.dp2px(this.getContext(), 16);
    	float bottom = DensityUtil.dp2px(this.getContext(), 16);
    	float priceWith = DensityUtil.dp2px(this.getContext(), 80);
    	float left = width - priceWith;
    	
    	RectF oval3 = new RectF(left, top, width, height - bottom);
    	paint.setStyle(Paint.Style.FILL );
    	paint.setAntiAlias(true);
    	// Color.parseColor throws IllegalArgumentException on text it cannot parse, so any value
    	// other than "0" must be a valid colour string.
    	if (!buyPriceColor.equals("0")) {
        	paint.setColor(Color.parseColor(buyPriceColor));
		}
		else {
			paint.setColor(Color.parseColor("#14C7AF"));
		}
    	canvas.drawRoundRect(oval3, 8, 8, paint);
    	
    	paint.setTextSize(DensityUtil.sp2px(this.getContext(), 14));
    	paint.setStyle(Paint.Style.FILL );
    	paint.setColor(Color.WHITE);
    	String str = buyPrice;
    	Rect bounds = new Rect();
    	paint.getTextBounds(str, 0, str.length(), bounds);
  	  	// With a 240px box and text 100px wide, the text starts 70px in. The baseline sits at the
  	  	// bottom of the measured text bounds once those bounds are centred vertically in the box.
  	  	float stringXPos = left + (priceWith - (bounds.right - bounds.left))/2.0f;
  	  	float stringYPos = top + (oval3.height() - bounds.height())/2.0f + bounds.height(); 
  	  	canvas.drawText(str, stringXPos, stringYPos, paint);
    }
    
    private void drawSellPrice(Canvas canvas, int width, int height)
    {
    	float left = (float) (( 11 * width / 16) * 1.0);
    	float priceWith = DensityUtil.dp2px(this.getContext(), 80);
    	float bottom = DensityUtil.dp2px(this.getContext(), 16);
    	float top = DensityUtil.dp2px(this.getContext(), 16);
    	float buyNareWith = DensityUtil.dp2px(this.getContext(), 30);
    	
    	// The sell box is placed from the width minus a fixed 30dp, not from the buy box. At width
    	// 1080 and density 3, contentWith is 990, 6 * 990 / 16 truncates to 371 in int arithmetic,
    	// and adding the 48px top inset gives a left edge of 419, so the box spans 419 to 659.
    	int contentWith = (int) (width - buyNareWith);
    	if (!sellPriceColor.equals("0")) {
        	paint.setColor(Color.parseColor(sellPriceColor));
		}
		else {
	    	paint.setColor(Color.parseColor("#F36187"));
		}
    	left = (float) ((6 * contentWith / 16) * 1.0 + top);
    	RectF box = new RectF(left, top, left + priceWith, height - bottom);
    	canvas.drawRoundRect(box, 8, 8, paint);
    	
    	paint.setColor(Color.WHITE);
    	paint.setTextSize(DensityUtil.sp2px(this.getContext(), 14));
    	String str = sellPrice;
    	Rect bounds = new Rect();
    	paint.getTextBounds(str, 0, str.length(), bounds);
  	  	float stringXPos = left + (priceWith - (bounds.right - bounds.left))/2.0f;
  	  	float stringYPos = top + (box.height() - bounds.height())/2.0f + bounds.height(); 
  	  	canvas.drawText(str, stringXPos, stringYPos, paint);
    }
    
    /**
     * All three strings are measured before any is drawn, because the vertical centring needs the
     * heights of both lines first.
     */
    private void drawNames(Canvas canvas, int height)
    {

        float left = DensityUtil.dp2px(this.getContext(), 0);

        float subNameSpace = DensityUtil.dp2px(this.getContext(), 5);

        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 12));
        this.paint.setColor(Color.parseColor("#747E8F"));
        this.paint.setFakeBoldText(false);
        Rect name1 = new Rect();
        this.paint.getTextBounds(productName, 0, productName.length(), name1);


        String subName0 = "";
        String subName1 = "";
        // Only a sub-name with exactly one slash is split. "EUR/USD" gives a bold "EUR" and a
        // smaller "/USD", "A/B/C" shows only "A", and "ABC" is shown whole.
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

        // Centres the two text lines as one block, leaving out the gap between them. With height
        // 180, name height 30 and sub-name height 40, (180 - 30 - 40) >> 1 is 55, and adding 40
        // gives a sub-name baseline of 95.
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
        this.paint.setColor(Color.parseColor("#747E8F"));
        this.paint.setFakeBoldText(false);
        canvas.drawText(productName, left, s + name1.height() + subNameSpace, this.paint);
        
        
        {
         // This return leaves drawNames only; draw still goes on to the price boxes.
         if (!supportJiaoge) {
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
    	
		// s is reset to the top of the centred text block, so the badge's top edge lines up with
		// the top of the block rather than with the sub-name baseline.
		s = (height - name1.height() - subName0Rect.height()) >> 1;
		float cerHeight = DensityUtil.dp2px(this.getContext(), 6);
		float space = DensityUtil.dp2px(this.getContext(), 3);
		// The badge starts after both sub-name widths plus three 5dp gaps and is 6dp wider and
		// taller than its label. At density 3, with sub-names 120 and 60 wide and a label 40 by
		// 25, it spans x 225 to 283 and y s to s + 43.
		RectF box = new RectF(left + subName0Rect.width() + subName1Rect.width() + 3* subNameSpace, s, left + subName0Rect.width() + subName1Rect.width() + jgRect.width() + cerHeight + 3* subNameSpace, s + jgRect.height()+ cerHeight);
        canvas.drawRoundRect(box, 5, 5, paint);
    	
        this.paint.setTextSize(DensityUtil.sp2px(this.getContext(), 9));
        this.paint.setColor(Color.parseColor("#f36187"));
        this.paint.setFakeBoldText(false);
        // The label starts 3dp inside the badge, and its baseline sits the label height plus 3dp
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

    public void setSellPrice(String sellPrice) {
        this.sellPrice = sellPrice;
    }

    public void setSellPriceColor(String color) {
        this.sellPriceColor = color;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setPositionNumber(String number) {
    }

	public void setBuyPriceColor(String buyPriceColor)
	{
		this.buyPriceColor = buyPriceColor;
	}
	
    public void refresh() {
        // invalidate only schedules a redraw, so new field values appear at the next draw.
        this.invalidate();
    }
    
    public void setBoolJiaoge(boolean isSupport)
    {
    	supportJiaoge = isSupport;
    }

}
