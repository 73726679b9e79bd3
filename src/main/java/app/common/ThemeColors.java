/*
 * Holds a process-wide set of theme colors read from the top Activity's theme, and maps price
 * trend directions (0, 1, -1) to colors, resource ids, hex strings and arrow icons. getInstance
 * builds the single instance once and picks one of two loaders from the saved color preference.
 * Each loader reads the attribute array, swaps which index feeds upColor and downColor, and sets
 * isChartDark. The per-direction helpers then read those fields, so their output depends on which
 * loader ran last.
 */
package app.common;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.support.v4.graphics.drawable.DrawableCompat;
import android.text.TextUtils;
import android.widget.TextView;

import com.bt.kx.R;
import com.velvino.chart.output.utils.ChartThemeUtil;

import gw.com.android.app.GTConfig;

import www.com.library.app.ActivityStack;

public class ThemeColors {
    /**
     * The loaders read values by position, so order matters: index 20 is theme_color_chart_a, 21
     * is theme_color_chart_b, 22 is theme_color_chart_c, 27 is theme_color_gdpage_lip and 30 to 33
     * are the drawable attributes. Inserting or removing an entry shifts every later index.
     */
    private static final int[] themeAttrs = {
            R.attr.theme_color_a,
            R.attr.theme_color_b,
            R.attr.theme_color_c,
            R.attr.theme_color_d,

            R.attr.theme_color_e,
            R.attr.theme_color_f,
            R.attr.theme_color_g,

            R.attr.theme_color_h,
            R.attr.theme_color_i,
            R.attr.theme_color_j,

            R.attr.theme_color_k,
            R.attr.theme_color_l,
            R.attr.theme_color_m,

            R.attr.theme_color_n,
            R.attr.theme_color_o,
            R.attr.theme_color_p,

            R.attr.theme_color_q,
            R.attr.theme_color_r,
            R.attr.theme_color_s,

            R.attr.theme_color_t,
            R.attr.theme_color_chart_a,
            R.attr.theme_color_chart_b,

            R.attr.theme_color_chart_c,
            R.attr.theme_color_chart_k,
            R.attr.theme_color_chart_ap,

            R.attr.theme_color_chart_bp,
            R.attr.theme_color_chart_cp,
            R.attr.theme_color_gdpage_lip,

            R.attr.theme_color_gdpage_lip_p,
            R.attr.theme_transparent,
            R.attr.theme_dialog_btn_bg_selector,

            R.attr.theme_quote_edit_item_bg,
            R.attr.theme_quote_edit_select_bg,
            R.attr.theme_quote_edit_add_bg,

            R.attr.theme_color_trade_buy,
            R.attr.theme_color_trade_sell,
            R.attr.theme_color_code_a,

            R.attr.theme_color_code_b,
            R.attr.theme_color_code_c,
            R.attr.theme_color_iconbg,
    };
    /**
     * Created on the first getInstance call and kept for the process; a later preference change
     * takes effect only through a direct loader call.
     */
    private static ThemeColors instance;
    public int themeColorA;
    public int themeColorB;
    public int themeColorC;
    public int themeColorD;
    public int themeColorE;
    public int themeColorF;
    public int themeColorG;
    public int themeColorK;
    public int themeColorL;
    public int themeColorM;
    public int themeColorN;
    /**
     * Set from index 20 by applyGreenRedTheme and from index 21 by applyRedGreenTheme; downColor
     * takes the other index.
     */
    public int upColor;
    public int downColor;
    /**
     * Index 22 in both loaders, and the fallback for any direction other than 1 or -1.
     */
    public int flatColor;
    public int gdpageLipColor;
    public int tintColorPrimary;
    public int tintColorSecondary;
    public int listEvenBgColor;
    public int listOddBgColor;

    /**
     * Index 21 in the green-red loader and 20 in the red-green one, so it equals downColor after
     * either loader.
     */
    public int downChartColor;
    /**
     * True only after applyGreenRedTheme; the resource, hex and icon helpers below use it to
     * choose between two variants for each direction.
     */
    public boolean isChartDark = true;

    public static ThemeColors getInstance() {
        if (instance == null) {
            instance = new ThemeColors();
            // Any preference value other than "greenRed" selects the red-green loader.
            String type = GTConfig.instance().getPrefColorConfig();
            if(type.equals("greenRed")) {
                instance.applyGreenRedTheme();
            }else{
                instance.applyRedGreenTheme();
            }

        }
        return instance;
    }

    public void applyGreenRedTheme() {
        // True here and false in applyRedGreenTheme, so the chart library follows the same
        // preference as these fields.
        ChartThemeUtil.getInstance().applyGreenRise(true);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        // obtainStyledAttributes resolves themeAttrs against the top Activity's theme, so
        // getInstance needs an Activity on ActivityStack; getColor falls back to 0 for an
        // attribute the theme does not set.
        TypedArray themeTypedArray = topActivity.obtainStyledAttributes(themeAttrs);
        themeColorA = themeTypedArray.getColor(0, 0);
        themeColorB = themeTypedArray.getColor(1, 0);
        themeColorC = themeTypedArray.getColor(2, 0);
        themeColorD = themeTypedArray.getColor(3, 0);

        themeColorE = themeTypedArray.getColor(4, 0);
        themeColorF = themeTypedArray.getColor(5, 0);
        themeColorG = themeTypedArray.getColor(6, 0);
        tintColorPrimary = themeTypedArray.getColor(7, 0);
        tintColorSecondary = themeTypedArray.getColor(8, 0);
        themeTypedArray.getColor(9, 0);

        themeColorK = themeTypedArray.getColor(10, 0);
        themeColorL = themeTypedArray.getColor(11, 0);
        themeTypedArray.getColor(12, 0);
        themeTypedArray.getColor(13, 0);
        themeTypedArray.getColor(14, 0);
        themeColorM = themeTypedArray.getColor(15, 0);

        listEvenBgColor = themeTypedArray.getColor(16, 0);
        listOddBgColor = themeTypedArray.getColor(17, 0);
        themeTypedArray.getColor(18, 0);
        themeColorN = themeTypedArray.getColor(19, 0);
        upColor = themeTypedArray.getColor(20, 0);
        downColor = themeTypedArray.getColor(21, 0);
        flatColor = themeTypedArray.getColor(22, 0);
        themeTypedArray.getColor(23, 0);
        themeTypedArray.getColor(24, 0);
        themeTypedArray.getColor(25, 0);
        themeTypedArray.getColor(26, 0);
        themeTypedArray.getColor(27, 0);
        themeTypedArray.getColor(28, 0);
        gdpageLipColor = themeTypedArray.getColor(27, 0);
        themeTypedArray.getDrawable(30);//theme_dialog_btn_bg_selector
        themeTypedArray.getDrawable(31);//theme_quote_edit_item_bg
        themeTypedArray.getDrawable(32);//theme_quote_edit_select_bg
        themeTypedArray.getDrawable(33);//theme_quote_edit_add_bg
        themeTypedArray.getColor(34, 0);//theme_color_trade_buy
        themeTypedArray.getColor(35, 0);//theme_color_trade_sell
        themeTypedArray.getColor(36, 0);//theme_color_code_a
        themeTypedArray.getColor(37, 0);//theme_color_code_b
        themeTypedArray.getColor(38, 0);//theme_color_code_c
        themeTypedArray.getColor(39, 0);

        downChartColor = themeTypedArray.getColor(21, 0); //跌
        isChartDark = true;
        // Recycling returns the TypedArray to the framework; it must not be read after this line.
        themeTypedArray.recycle();

    }

    public void applyRedGreenTheme() {
        ChartThemeUtil.getInstance().applyGreenRise(false);
        Activity topActivity = ActivityStack.getInstance().getTopActivity();
        TypedArray themeTypedArray = topActivity.obtainStyledAttributes(themeAttrs);
        themeColorA = themeTypedArray.getColor(0, 0);
        themeColorB = themeTypedArray.getColor(1, 0);
        themeColorC = themeTypedArray.getColor(2, 0);
        themeColorD = themeTypedArray.getColor(3, 0);

        themeColorE = themeTypedArray.getColor(4, 0);
        themeColorF = themeTypedArray.getColor(5, 0);
        themeColorG = themeTypedArray.getColor(6, 0);
        tintColorPrimary = themeTypedArray.getColor(7, 0);
        tintColorSecondary = themeTypedArray.getColor(8, 0);
        themeTypedArray.getColor(9, 0);

        themeColorK = themeTypedArray.getColor(10, 0);
        themeColorL = themeTypedArray.getColor(11, 0);
        themeTypedArray.getColor(12, 0);
        themeTypedArray.getColor(13, 0);
        themeTypedArray.getColor(14, 0);
        themeColorM = themeTypedArray.getColor(15, 0);

        listEvenBgColor = themeTypedArray.getColor(16, 0);
        listOddBgColor = themeTypedArray.getColor(17, 0);
        themeTypedArray.getColor(18, 0);
        themeColorN = themeTypedArray.getColor(19, 0);
        // Swapped against applyGreenRedTheme: here index 20 becomes downColor and 21 becomes
        // upColor.
        downColor = themeTypedArray.getColor(20, 0);
        upColor = themeTypedArray.getColor(21, 0);
        flatColor = themeTypedArray.getColor(22, 0);
        themeTypedArray.getColor(23, 0);
        themeTypedArray.getColor(24, 0);
        themeTypedArray.getColor(25, 0);
        themeTypedArray.getColor(26, 0);
        themeTypedArray.getColor(27, 0);
        themeTypedArray.getColor(28, 0);
        gdpageLipColor = themeTypedArray.getColor(27, 0);
        themeTypedArray.getDrawable(30);//theme_dialog_btn_bg_selector
        themeTypedArray.getDrawable(31);//theme_quote_edit_item_bg
        themeTypedArray.getDrawable(32);//theme_quote_edit_select_bg
        themeTypedArray.getDrawable(33);//theme_quote_edit_add_bg
        themeTypedArray.getColor(34, 0);//theme_color_trade_buy
        themeTypedArray.getColor(35, 0);//theme_color_trade_sell
        themeTypedArray.getColor(36, 0);//theme_color_code_a
        themeTypedArray.getColor(37, 0);//theme_color_code_b
        themeTypedArray.getColor(38, 0);//theme_color_code_c
        themeTypedArray.getColor(39, 0);
        downChartColor = themeTypedArray.getColor(20, 0);

        isChartDark = false;
        themeTypedArray.recycle();


    }

    /**
     * Unknown directions fall back to flatColor, the same as 0.
     */
    public int getTrendColor(int trendDir) {
        int color = flatColor;
        switch (trendDir) {
            case 0:
                color = flatColor;
                break;
            case 1:
                color = upColor;
                break;
            case -1:
                color = downColor;
                break;
        }
        return color;
    }

    /**
     * Returns resource ids, not resolved colors: 0 gives R.color.color_b, and for 1 and -1
     * isChartDark swaps color_chart_a and color_chart_b; any other value returns the drawable
     * price_unchange_bg.
     */
    public int getChartColorRes(int trendDir) {
        int chartRes = R.drawable.price_unchange_bg;
        switch (trendDir) {
            case 0:
                chartRes = R.color.color_b;
                break;
            case 1:
                chartRes = (isChartDark ? R.color.color_chart_a : R.color.color_chart_b);
                break;
            case -1:
                chartRes = (isChartDark ? R.color.color_chart_b : R.color.color_chart_a);
                break;
        }
        return chartRes;
    }

    /**
     * Same as getChartColorRes, except that 0 and unknown values both give R.color.color_e.
     */
    public int getColorRes(int trendDir) {
        int colorRes= R.color.color_e;
        switch (trendDir) {
            case 0:
                colorRes =R.color.color_e;
                break;
            case 1:
                colorRes = (isChartDark ? R.color.color_chart_a : R.color.color_chart_b);
                break;
            case -1:
                colorRes = (isChartDark ? R.color.color_chart_b : R.color.color_chart_a);
                break;
        }
        return colorRes;
    }

    /**
     * A flat direction gives "#747E8F" while an unknown one keeps "#7f8697"; 1 and -1 use the same
     * two literals, swapped by isChartDark.
     */
    public String getTrendColorHex(int trendDir) {
        String color = "#7f8697";
        switch (trendDir) {
            case 0:
                color = "#747E8F";
                break;
            case 1:
                color = (isChartDark ? "#14C7AF" : "#F36187");
                break;
            case -1:
                color = (isChartDark ? "#F36187" : "#14C7AF");
                break;
        }
        return color;
    }

    /**
     * Encodes direction and color scheme in one int: 1 or 2 for direction 1 and 3 or 4 for -1, the
     * lower number when isChartDark is true; 0 and unknown values give 0.
     */
    public int getRiseOrDownState(int trendDir) {
        int tmpTrendDir = 0;//不涨不跌，
        switch (trendDir) {
            case 0:
                tmpTrendDir = 0;//不涨不跌，
                break;
            case 1:
                tmpTrendDir = (isChartDark ? 1 : 2);
                break;
            case -1:
                tmpTrendDir = (isChartDark ? 3 : 4);
                break;
        }
        return tmpTrendDir;
    }

    /**
     * Sets only the text color and leaves compound drawables untouched.
     */
    public void applyPriceColor(TextView textView, int trendDir) {
        textView.setTextColor(getTrendColor(trendDir));
    }

    /**
     * arrowType 1 shows ic_arrow_up_opp_empty for every direction; other arrowType values tint an
     * arrow icon with one of two hex colors chosen by isChartDark. A direction outside 0, 1 and -1
     * keeps flatColor and a null drawable, which clears the icon on the chosen side.
     */
    public void applyPriceColorWithArrow(TextView targetTextView, int trendDir, int arrowType, boolean isArrowOnRight) {
        int color = flatColor;
        Drawable drawable = null;

        switch (trendDir) {
            case 0: {
                color = flatColor;
                drawable = loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_up_opp_empty, null);
                break;
            }
            case 1: {
                color = upColor;
                if (arrowType == 1) {
                    drawable = loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_up_opp_empty, null);
                } else {
                    drawable = isChartDark ?
                            loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_down_opp2, "#14C7AF") :
                            loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_down_opp2, "#F36187");
                }
                break;
            }
            case -1: {
                color = downColor;
                if (arrowType == 1) {
                    drawable = loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_up_opp_empty, null);
                } else {
                    drawable = isChartDark ?
                            loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_up_opp2, "#F36187") :
                            loadTintedDrawable(targetTextView.getContext(), R.mipmap.ic_arrow_up_opp2, "#14C7AF");
                }
                break;
            }
        }

        targetTextView.setTextColor(color);
        if (isArrowOnRight) {
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null);
        } else {
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        }
    }

    /**
     * Works like applyPriceColorWithArrow but with resource ids, where 0 means no icon: flat and
     * arrowType 1 clear the icon, while an unknown direction keeps a_bigarrow_switch_stay with
     * flatColor.
     */
    public void applyBigArrow(TextView targetTextView, int trendDir, int arrowType, boolean isArrowOnRight) {
        int drawableId = R.mipmap.a_bigarrow_switch_stay;
        int color = flatColor;
        switch (trendDir) {
            case 0: {
                color = flatColor;
                drawableId = 0;
                break;
            }
            case 1: {
                color = upColor;
                if (arrowType == 1) {
                    drawableId = 0;
                } else {
                    drawableId = (isChartDark ? R.mipmap.a_bigarrow_up : R.mipmap.a_bigarrow_switch_up);
                }
                break;
            }
            case -1: {
                color = downColor;
                if (arrowType == 1) {
                    drawableId = 0;
                } else {
                    drawableId = (isChartDark ? R.mipmap.a_bigarrow_down : R.mipmap.a_bigarrow_switch_down);
                }

                break;
            }
        }
        targetTextView.setTextColor(color);
        if (isArrowOnRight) {
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawableId, 0);
        } else {
            targetTextView.setCompoundDrawablesWithIntrinsicBounds(drawableId, 0, 0, 0);
        }

    }

    /**
     * DrawableCompat.wrap lets setTint work on older platform versions. A null or empty color
     * returns the wrapped drawable untinted, and a string Color.parseColor cannot read throws
     * IllegalArgumentException.
     */
    public static Drawable loadTintedDrawable(Context ctx, int drawable, String color) {
        Drawable d = ctx.getResources().getDrawable(drawable);
        Drawable wrapped = DrawableCompat.wrap(d);
        if (!TextUtils.isEmpty(color)) {
            DrawableCompat.setTint(wrapped, Color.parseColor(color));
        }
        return wrapped;
    }

    /**
     * Reads the preference on each call instead of the singleton's fields. Only dir 1 takes the
     * first branch, so 0, -1 and any other value share the second, and the preference swaps which
     * of color_3EB87D and color_E86238 each branch uses.
     */
    public static void setTextColorByDirection(int dir, TextView textView) {
        if (dir == 1) {
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_3EB87D));
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_E86238));
            }
        } else {
            if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_E86238));
            } else {
                textView.setTextColor(textView.getContext().getResources().getColor(R.color.color_3EB87D));
            }
        }
    }

    /**
     * Same mapping as getTrendColor: 1 to upColor, -1 to downColor, anything else to flatColor.
     */
    public int getDirectionColor(int trendEnum) {
        int color = flatColor;
        switch (trendEnum) {
            case 0:
                color = flatColor;
                break;
            case 1:
                color = upColor;
                break;
            case -1:
                color = downColor;
                break;
        }
        return color;
    }
}
