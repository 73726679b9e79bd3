/*
 * Shows a chart screen's sell and buy price buttons with a spread label, and turns taps on them
 * into order screens. Every constructor inflates and binds through initView, so the bound fields
 * are ready before any other call. updatePrices stores the latest quote and fills in the texts and
 * colors. The click handlers read that stored quote to open an order screen and then finish the
 * hosting Activity. setNightMode swaps between dark and light colors and records the mode in a
 * field that the background helpers read.
 */
package gw.com.android.ui.chart.views;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;

import gw.com.android.app.ActivityManager;
import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;
import gw.com.android.ui.dialog.MessageDialog;
import gw.com.android.ui.trade.TradeRangeCalculator;

import app.pagedata.ItemDetail;

import www.com.library.app.Logger;
import www.com.library.util.UiUtils;
import www.com.library.util.NetworkUtils;
import www.com.library.view.PriceTextView;

public class ChartPriceBtn extends RelativeLayout {
    View container;

    RelativeLayout mSaleLayout;
    RelativeLayout mBuyLayout;
    TextView mSaleTitle;
    TextView mBuyTitle;
    PriceTextView mSaleV;
    PriceTextView mBuyV;

    TextView mSpreedPrice;

    View chartPriceLayout;

    /**
     * Read by the background helpers and set only by setNightMode.
     */
    private boolean night = false;

    /**
     * When true, a price tap opens the demo order screen instead of the real one.
     */
    private boolean demo = false;
    /**
     * Holds the last non-null quote from updatePrices. It stays null until then, which
     * checkTradeAllowed reports as an error.
     */
    private ItemDetail quote;

    public ChartPriceBtn(Context context) {
        super(context);
        initView(context);
    }

    public ChartPriceBtn(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public ChartPriceBtn(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView(context);
    }

    public void setDemoPages(boolean demoPages) {
        demo = demoPages;
    }

    public void initView(Context act) {
        View mView = LayoutInflater.from(act).inflate(R.layout.chart_price_btn, this, true);
        // inflate with attachToRoot true returns this view, so binding looks up the fields among
        // this view's children.
        ButterKnife.bind(this, mView);
    }

    public void updatePrices(ItemDetail model, int fromType) {
        // A null model leaves the previous quote and all views unchanged.
        if (model == null) {
            return;
        }
        quote = model;
        // A price is shown as the quote's string value with a dollar sign in front, for example
        // SellPrice 1.2345 shows as $1.2345.
        mSaleV.setText("$" + quote.getString("SellPrice"));

        // Under the greenRed preference the sell side gets the fall drawable and the buy side the
        // rise drawable. Any other value swaps them, so the two sides always get opposite
        // drawables.
        if (GTConfig.instance().getPrefColorConfig().equals("greenRed")){
            mSaleLayout.setBackgroundResource(R.drawable.drawable_chart_fall);
        }else{
            mSaleLayout.setBackgroundResource(R.drawable.drawable_chart_rise);
        }



        mBuyV.setText("$" + quote.getString("BuyPrice"));
        if (GTConfig.instance().getPrefColorConfig().equals("greenRed")) {
            mBuyLayout.setBackgroundResource(R.drawable.drawable_chart_rise);
        } else {
            mBuyLayout.setBackgroundResource(R.drawable.drawable_chart_fall);
        }


        // Account type 0 hides the spread label; any other type shows it with the quote's Diff
        // value.
        if (GTConfig.instance().getAccountType() == 0) {
            mSpreedPrice.setVisibility(GONE);
        } else {
            mSpreedPrice.setVisibility(VISIBLE);
            mSpreedPrice.setText(quote.getString("Diff"));
        }
    }

    private int getPriceDropBg() {
        return night ? R.drawable.price_drop_bg_night : R.drawable.price_drop_bg;
    }

    private int getPriceRiseBg() {
        return night ? R.drawable.price_rise_bg_night : R.drawable.price_rise_bg;
    }

    private int getLeftRedBg() {
        return night ? R.drawable.app_img_jy_red_act : R.drawable.app_img_jy_red_act;
    }

    private int getLeftGreenBg() {
        return night ? R.drawable.app_img_jy_green_act_otation : R.drawable.app_img_jy_green_act_otation;
    }

    private int getRightRedBg() {
        return night ? R.drawable.app_img_jy_red_act_otation : R.drawable.app_img_jy_red_act_otation;
    }

    private int getRightGreenBg() {
        return night ? R.drawable.app_img_jy_green_act : R.drawable.app_img_jy_green_act;
    }

    /**
     * Called from the sell layout's click. It matches clickBuyBtn except that it passes 2 as the
     * first int where the buy handler passes 1.
     */
    void clickSaleBtn(View view) {
        // This is a second guard against fast repeated taps, on top of the binder's debouncing.
        if (UiUtils.isFastClick()) return;// 屏蔽快速点击
        if (!checkTradeAllowed()) return;
        // The context is cast to FragmentActivity, so this view must be hosted in one.
        if (demo) {
            ActivityManager.showDemoOrderActivity((FragmentActivity) getContext(), quote, 2, 1);
        } else {
            ActivityManager.showOrderActivity((FragmentActivity) getContext(), quote, 2, 1);
        }
        // Finishes the hosting screen after the order screen has been started.
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    void clickBuyBtn(View view) {
        if (UiUtils.isFastClick()) return;// 屏蔽快速点击
        if (!checkTradeAllowed()) return;
        if (demo) {
            ActivityManager.showDemoOrderActivity((FragmentActivity) getContext(), quote, 1, 1);
        } else {
            ActivityManager.showOrderActivity((FragmentActivity) getContext(), quote, 1, 1);
        }
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            activity.finish();
        }
    }

    /**
     * Runs its checks in order: network, presence of a quote, then the quote's Zone and TradeState
     * through TradeRangeCalculator. The first check that fails returns false. This method shows
     * its own dialog only when the quote is missing.
     */
    private boolean checkTradeAllowed() {
        if (!NetworkUtils.isActivityNetworkAvailable()) {
            return false;
        }
        if (quote == null) {
            Logger.info("行情数据对象为空！！！");
            showErrorDialog("1021");
            return false;
        }
        if (!TradeRangeCalculator.checkTradable((FragmentActivity) getContext(), quote.getInt("Zone"), quote.getInt("TradeState"), true)) {
            return false;
        }
        return true;
    }

    private void showErrorDialog(String errorId) {
        // The dialog has an empty title and takes its text from the error config entry for
        // errorId. optString avoids an exception when that key is absent.
        MessageDialog dialog = MessageDialog.createWithTitleAndContent((FragmentActivity) getContext(), "",
                ConfigUtil.instance().getErrorConfigObject().optString(errorId));
        dialog.show();
    }

    /**
     * Dereferences the bound views, so it must be called after construction. The spread label,
     * container and price layout get fixed night or day colors. The buy and sell layouts change
     * only through applyNightBackground.
     */
    public void setNightMode(boolean isNight) {
        night = isNight;
        if (isNight) {
            mSpreedPrice.setBackgroundResource(R.drawable.price_spreed_bg_night);
            mSpreedPrice.setTextColor(getResources().getColor(R.color.color_f));
            container.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark2));
            chartPriceLayout.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark2));
        } else {
            mSpreedPrice.setBackgroundResource(R.drawable.price_spreed_bg);
            mSpreedPrice.setTextColor(getResources().getColor(R.color.color_333333));
            container.setBackgroundColor(getResources().getColor(R.color.color_a));
            chartPriceLayout.setBackgroundColor(getResources().getColor(R.color.color_a));
        }

        applyNightBackground(mBuyLayout, isNight);
        applyNightBackground(mSaleLayout, isNight);
    }

    /**
     * Maps a drop or rise background id stored in the view's tag to its night or day counterpart,
     * then stores the new id back in the tag. A view without an Integer tag, or one already in the
     * requested mode, is left as is. For example, isNight true with tag price_rise_bg sets
     * price_rise_bg_night.
     */
    private void applyNightBackground(View view, boolean isNight) {
        Object tag = view.getTag();
        if (tag instanceof Integer) {
            int resid = (Integer) tag;
            if (isNight && resid == R.drawable.price_drop_bg) {
                resid = R.drawable.price_drop_bg_night;
                view.setBackgroundResource(resid);
                view.setTag(resid);
            } else if (isNight && resid == R.drawable.price_rise_bg) {
                resid = R.drawable.price_rise_bg_night;
                view.setBackgroundResource(resid);
                view.setTag(resid);
            } else if (!isNight && resid == R.drawable.price_drop_bg_night) {
                resid = R.drawable.price_drop_bg;
                view.setBackgroundResource(resid);
                view.setTag(resid);
            } else if (!isNight && resid == R.drawable.price_rise_bg_night) {
                resid = R.drawable.price_rise_bg;
                view.setBackgroundResource(resid);
                view.setTag(resid);
            }
        }
    }
}
