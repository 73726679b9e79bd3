/*
 * Draws the same account summary as a single custom view on a Canvas, instead of inflated widgets.
 * The first row holds equity, force level and the margin-level bars; when expanded, a second row
 * adds profit, occupied money and available margin. updateData copies values from DataManager's
 * account record into string, color and level fields, and onDraw paints only from those fields,
 * never from the record. Touch regions rebuilt in onSizeChanged map a lifted finger to a
 * CommonSwitchDialog type from 4 to 9, shown through the activity given by setBaseActivity.
 */
package gw.com.android.ui.positions;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Region;
import android.graphics.Typeface;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.bt.kx.R;

import app.common.ThemeColors;
import app.pagedata.ItemDetail;
import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;
import gw.com.android.model.DataManager;
import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.AppUtils;
import gw.com.android.ui.dialog.CommonSwitchDialog;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;

public class AccountInfoView2 extends View {
    Paint paint;
    /**
     * Distance in pixels from a value's baseline down to its label's baseline, 20dp, worked out
     * once when the view is built.
     */
    int textOffset = dpToPx(20);
    Activity activity;
    /**
     * Tap boxes in pixels, created in onSizeChanged. They stay null until the first size change,
     * and handleTouch reads all six.
     */
    Region levelRegion, stopLossRegion, profitRegion;
    Region equityRegion, availRegion, lockRegion;
    CommonSwitchDialog switchDialog;
    String equityText = "--";
    /**
     * -1 makes drawQuestionItem use its default value color. Because -1 is also the int form of
     * opaque white, white itself cannot be passed as a chosen color.
     */
    int equityColor = -1;
    String availText = "--";
    String profitText = "--";
    int profitColor = -1;
    String stopLossText = "--";
    String lockText = "--";
    /**
     * Range 0 to 4, written by setMarginLevelView and reset to 0 by updateData. drawLevelIndicator
     * turns it into colored bars.
     */
    int marginLevelIndex = 0;

    boolean expanded = false;

    /**
     * Must be called before taps can open a dialog; showSwitchDialog returns at once while this is
     * null, destroyed or finishing.
     */
    public void setBaseActivity(Activity baseActivity) {
        this.activity = baseActivity;
    }

    public AccountInfoView2(Context context) {

        this(context, null);
    }

    public AccountInfoView2(Context context, AttributeSet attrs) {

        this(context, attrs, 0);
    }

    /**
     * The shorter constructors chain here, so initPaint runs exactly once for each way of creating
     * the view.
     */
    public AccountInfoView2(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initPaint();
    }

    /**
     * One Paint is reused by every draw helper. Each helper therefore sets its own style,
     * alignment, size, typeface and color, because the previous helper leaves its settings on the
     * shared paint.
     */
    private void initPaint() {
        paint = new Paint();
        paint.setAntiAlias(true);

    }

    /**
     * Reads getWidth() rather than w1. The regions depend on the right column, so they must be
     * rebuilt whenever the width changes.
     */
    @Override
    protected void onSizeChanged(int w1, int h, int oldw, int oldh) {
        super.onSizeChanged(w1, h, oldw, oldh);

        // Anchor of the right column, 30dp in from the right edge. For example, a 720px-wide view
        // at density 2 gives w=660, and the profit region spans x 500 to 700.
        int w = getWidth() - dpToPx(30);

        levelRegion = createRegion(dpToPx(8), dpToPx(15));
        stopLossRegion = createRegion(dpToPx(158), dpToPx(15));
        profitRegion = createWideRegion(w - dpToPx(80), dpToPx(15));
        equityRegion = createRegion(dpToPx(8), dpToPx(70));
        availRegion = createRegion(dpToPx(158), dpToPx(70));
        lockRegion = createWideRegion(w - dpToPx(80), dpToPx(70));
    }

    /**
     * An 80dp by 40dp box whose top-left corner is (x, y) in pixels.
     */
    private Region createRegion(int x, int y) {
        return new Region(new Rect(x, y, x + dpToPx(80), y + dpToPx(40)));
    }

    /**
     * Same as createRegion but 100dp wide, used for the two boxes anchored to the right column.
     */
    private Region createWideRegion(int x, int y) {
        return new Region(new Rect(x, y, x + dpToPx(100), y + dpToPx(40)));
    }

    /**
     * Only changes the flag that onDraw reads, so the second row appears or disappears on the next
     * draw.
     */
    public void setExpansion(boolean expansion) {
        this.expanded = expansion;
    }

    @Override
    protected void onDraw(Canvas canvas) {

        // Same right-column anchor as onSizeChanged; drawLevelIndicator and drawRightItem add 15dp
        // back to reach the right edge.
        int w = getWidth() - dpToPx(30);
        // drawQuestionItem and drawInfoItem take x and y in dp and convert them, while
        // drawLevelIndicator and drawRightItem take pixels, hence dpToPx on their arguments only.
        drawQuestionItem(canvas, 15, 30,

                AppMain.getAppString(R.string.user_info_equity), equityText, true, equityColor);

        drawInfoItem(canvas, 165, 30,
                AppMain.getAppString(R.string.user_info_stop_loss_ratio), stopLossText);

        // The bars sit above the baseline y and the label sits 20dp below it, in the same vertical
        // band as the equity row.
        drawLevelIndicator(canvas, w, dpToPx(30));

        if (expanded) {

            drawQuestionItem(canvas, 15, 80,
                    AppMain.getAppString(R.string.user_info_profit), this.profitText, false, this.profitColor);
            drawInfoItem(canvas, 165, 80,
                    AppMain.getAppString(R.string.user_info_lock_money), this.lockText);
            drawRightItem(canvas, w, dpToPx(80),

                    AppMain.getAppString(R.string.user_info_avail_margin), this.availText);
        }
    }

    /**
     * Copy of marginLevelIndex for the draw in progress; drawLevelIndicator overwrites it on every
     * call.
     */
    int levelIndex = 0;

    private void drawLevelIndicator(Canvas canvas, int x, int y) {

        levelIndex = this.marginLevelIndex;

        paint.setStyle(Paint.Style.FILL);
        int w = dpToPx(15);
        int w1 = dpToPx(2);
        int h1 = dpToPx(6);

        // The starting color of the bars depends on the level; indexes 3 and 4 share a color, and
        // 0 or anything else uses the same gray the loop switches to.
        if (levelIndex == 4 || levelIndex == 3) {
            paint.setColor(Color.parseColor("#28C6AF"));
        } else if (levelIndex == 2) {
            paint.setColor(Color.parseColor("#F3B447"));
        } else if (levelIndex == 1) {
            paint.setColor(Color.parseColor("#F16388"));
        } else {
            paint.setColor(Color.parseColor("#C5CAD3"));
        }
        // Once i reaches levelIndex the paint turns gray and stays gray for the remaining bars.
        // Level 2 gives two colored bars and two gray ones, level 4 colors all four, and level 0
        // grays all four.
        for (int i = 0; i < 4; i++) {
            if (
                    levelIndex == i
                    ) {
                paint.setColor(Color.parseColor("#C5CAD3"));
            }
            // Four 15dp bars with 2dp gaps. The left edge of bar i is x+15dp-4w-3w1+(w+w1)*i, so
            // the last bar ends exactly at x+15dp. Each bar is 6dp tall, its bottom 3dp above y.
            Rect rectangle = new Rect(x + dpToPx(15) - w * 4 - w1 * 3 + (w + w1) * i, y - h1 - h1 / 2, x + dpToPx(15) - w * 4 - w1 * 3 + (w + w1) * i + w, y - h1 / 2);
            canvas.drawRect(rectangle, paint);
        }

        // The label is right-aligned to end at x, with its baseline 20dp below y.
        paint.setTextAlign(Paint.Align.RIGHT);
        paint.setTypeface(Typeface.DEFAULT);
        setTextSize(12);
        paint.setColor(Color.parseColor("#A6AEBD"));
        float tx = x;
        float ty = y + dpToPx(20);
        canvas.drawText(AppMain.getAppString(R.string.user_info_margin_level_ratio), tx, ty, paint);
        paint.setStyle(Paint.Style.STROKE);
        // The circle has a 6dp radius and its center is 10dp right of the label's end. Its
        // vertical center is 4.5dp above the label baseline.
        tx += dpToPx(4);
        float cx = tx + dpToPx(6);
        float cy = ty - dpToPx(6) / 2.0F - dpToPx(6) / 4.0F;
        canvas.drawCircle(cx, cy, dpToPx(6), paint);
        setTextSize(8);

        paint.setStyle(Paint.Style.FILL);

        float rqWidth = paint.measureText("?");
        // The paint is still right-aligned, so ending the "?" at cx plus half its width centers it
        // on cx.
        canvas.drawText("?", cx + rqWidth / 2, ty - dpToPx(6) / 4.0F, paint);
    }

    /**
     * A labeled value in the default color, always followed by the circled question mark.
     */
    private void drawInfoItem(Canvas canvas, int x, int y, String question, String value) {
        drawQuestionItem(canvas, x, y, question, value, true, -1);
    }

    /**
     * Draws the value in bold 16sp at (x, y) dp, then the label in 12sp textOffset lower. If
     * asked, it adds a circled "?" placed 4dp after the measured end of the label.
     */
    private void drawQuestionItem(Canvas canvas, int x, int y, String question, String value, boolean drawquestionMark, int valueColor) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.LEFT);
        setTextSize(16);
        // -1 selects the default value color
        if (valueColor == -1) {
            paint.setColor(Color.parseColor("#142D58"));
        } else {
            paint.setColor(valueColor);
        }
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        canvas.drawText(value, dpToPx(x), dpToPx(y), paint);
        paint.setTypeface(Typeface.DEFAULT);
        setTextSize(12);
        paint.setColor(Color.parseColor("#A6AEBD"));
        float tx = dpToPx(x);
        // The label baseline is measured from the value baseline, so the value and its label move
        // together when y changes.
        float ty = dpToPx(y) + textOffset;
        canvas.drawText(question, tx, ty, paint);
        // The profit item passes false here, so the mark is drawn for every item except profit.
        if (drawquestionMark) {
            paint.setStyle(Paint.Style.STROKE);
            float questionWidth = paint.measureText(question);
            tx += questionWidth + dpToPx(4);
            float cx = tx + dpToPx(6);
            float cy = ty - dpToPx(6) / 2.0F - dpToPx(6) / 4.0F;
            canvas.drawCircle(cx, cy, dpToPx(6), paint);
            setTextSize(8);
            float rqWidth = paint.measureText("?");
            paint.setStyle(Paint.Style.FILL);
            // Alignment is left here, so the "?" starts half its width before cx in order to be
            // centered in the circle.
            canvas.drawText("?", cx - rqWidth / 2, ty - dpToPx(6) / 4.0F, paint);
        }
    }

    /**
     * Right-aligned twin of drawQuestionItem with the default value color and an unconditional
     * question mark; x and y are pixels.
     */
    private void drawRightItem(Canvas canvas, int x, int y, String question, String value) {
        paint.setStyle(Paint.Style.FILL);
        paint.setTextAlign(Paint.Align.RIGHT);
        setTextSize(16);
        paint.setColor(Color.parseColor("#142D58"));
        paint.setTypeface(Typeface.DEFAULT_BOLD);
        // The value ends at the right edge (x+15dp), while the label ends 15dp earlier at x,
        // leaving room for the circle after it.
        canvas.drawText(value, x + dpToPx(15), y, paint);
        paint.setTypeface(Typeface.DEFAULT);
        setTextSize(12);
        paint.setColor(Color.parseColor("#A6AEBD"));
        float tx = x;
        float ty = y + textOffset;
        canvas.drawText(question, tx, ty, paint);

        paint.setStyle(Paint.Style.STROKE);
        tx += dpToPx(4);
        float cx = tx + dpToPx(6);
        float cy = ty - dpToPx(6) / 2.0F - dpToPx(6) / 4.0F;
        canvas.drawCircle(cx, cy, dpToPx(6), paint);
        setTextSize(8);

        paint.setStyle(Paint.Style.FILL);

        float rqWidth = paint.measureText("?");
        canvas.drawText("?", cx + rqWidth / 2, ty - dpToPx(6) / 4.0F, paint);
    }

    /**
     * Dialogs open on ACTION_UP only; ACTION_DOWN and other actions do nothing but are still
     * consumed.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int tx = (int) event.getX();
        int ty = (int) event.getY();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_UP:
                handleTouch(tx, ty);
                break;

        }

        // Returning true for ACTION_DOWN is what makes Android deliver the later ACTION_UP to this
        // view; without it no tap would reach handleTouch.
        return true;
    }

    /**
     * Each region is tested independently. A point inside two boxes calls showSwitchDialog twice,
     * and only the first call's type builds the dialog.
     */
    private void handleTouch(int x, int y) {
        if (levelRegion.contains(x, y)) {
            Logger.error("dev-view", "selectTouch");
            showSwitchDialog(4);
        }
        if (stopLossRegion.contains(x, y)) {
            showSwitchDialog(5);
        }
        if (profitRegion.contains(x, y)) {
            showSwitchDialog(6);

        }
        if (equityRegion.contains(x, y)) {
            showSwitchDialog(7);

        }
        if (availRegion.contains(x, y)) {
            showSwitchDialog(8);

        }
        if (lockRegion.contains(x, y)) {
            showSwitchDialog(9);

        }
    }

    /**
     * Uses the activity from setBaseActivity, not the view's context, and returns without effect
     * if that activity is null, destroyed or finishing.
     */
    public void showSwitchDialog(int type) {
        if (activity == null || activity.isDestroyed() || activity.isFinishing()) {
            return;
        }
        // As in the view above, type only matters when a dialog is built; while one exists, later
        // taps re-show it with its original type.
        if (switchDialog == null) {
            switchDialog = new gw.com.android.ui.dialog.CommonSwitchDialog(activity, type, "",
                    new CommonSwitchDialog.SwitchActionListener() {
                        @Override
                        public void onPositive(boolean isboolean) {

                        }

                        @Override
                        public void onNegative(boolean isboolean) {
                            switchDialog.dismiss();
                        }
                    });
        }
        switchDialog.show();
        switchDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {

            @Override
            public void onDismiss(DialogInterface arg0) {
                if (switchDialog != null) {
                    switchDialog.dismiss();
                    switchDialog = null;
                }
            }
        });
    }


    /**
     * Converts sp to pixels using the display metrics of the topmost activity if it exists and is
     * not finishing, then the view's context, and finally system resources. For example 12sp with
     * a scaled density of 3 gives 36px.
     */
    private void setTextSize(float size) {
        BaseActivity baseActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        Context context;
        // The topmost activity is read on every call, so sizes follow that activity's resources
        // rather than whatever activity created the view.
        if (baseActivity != null && !baseActivity.isFinishing()) {
            context = baseActivity;
        } else {
            context = getContext();
        }
        Resources mResources;
        if (context == null) {
            mResources = Resources.getSystem();
        } else {
            mResources = context.getResources();
        }
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP,
                size, mResources.getDisplayMetrics());
        paint.setTextSize(fontSize);
    }

    /**
     * Same resource lookup as setTextSize, but for dp. The result is truncated to int, so at
     * density 2.75 dpToPx(15) is 41, not 41.25.
     */
    private int dpToPx(int size) {
        BaseActivity baseActivity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        Context context;
        if (baseActivity != null && !baseActivity.isFinishing()) {
            context = baseActivity;
        } else {
            context = getContext();
        }
        Resources mResources;
        if (context == null) {
            mResources = Resources.getSystem();
        } else {
            mResources = context.getResources();
        }
        float fontSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP,
                size, mResources.getDisplayMetrics());
        // Every caller builds geometry from these rounded-down ints, so sums such as 4w+3w1 can
        // differ by a few pixels from the exact dp total.
        return (int) fontSize;
    }


    /**
     * Posts what=1 to the main-looper handler so updateData and its invalidate run on the UI
     * thread whatever thread calls this.
     */
    public void requestRefresh() {
        Message message = new Message();
        message.what = 1;
        handler.sendMessage(message);
    }

    private ItemDetail accountInfo;

    @SuppressLint("HandlerLeak")
    Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == 1) {
                updateData();
            }
        }
    };

    /**
     * Mirrors the other view's updateData, but it writes into the drawing fields instead of
     * widgets.
     */
    public void updateData() {
        accountInfo = DataManager.instance().mAccount;

        // Resets every text and the level, then returns without touching the colors.
        if (null == accountInfo) {

            availText = "--";
            marginLevelIndex = 0;
            profitText = "--";
            lockText = "--";
            equityText = "--";
            stopLossText = "--";
            return;

        } else {
            if (!accountInfo.isValidDetailData()) {
                Logger.info("!mAccountInfo.isValidDetailData()");

                lockText = "--";

                stopLossText = "--";
            } else {
                if (null == accountInfo) {
                    return;
                }
                AppUtils.normalizePrice(accountInfo.getString("Balance"));

                // Account type 0 always shows "--" for occupied money.
                int _type = GTConfig.instance().getAccountType();
                if (_type == 0) {
                    lockText = "--";
                } else {
                    lockText = AppUtils.normalizePrice(accountInfo.getString("Occupy"));
                }
                stopLossText = AppUtils.normalizePrice(accountInfo.getString("ForceLevel"));
            }

            // Equity, available margin, level and profit need both valid detail data and
            // DataManager's "positionType" load state.
            if (accountInfo.isValidDetailData() && DataManager.instance().getLoadDataState("positionType")) {
                equityText = AppUtils.normalizePrice(accountInfo.getString("Networth"));
                availText = AppUtils.normalizePrice(accountInfo.getString("Available"));
                setMarginLevelView(accountInfo.getString("MarginLevel"));
                profitText = AppUtils.normalizePrice(accountInfo.getString("Profit"));
                if (accountInfo.getInt("ProfitState") == 0) {
                    profitColor = ThemeColors.getInstance().themeColorB;
                } else {
                    // There is no TextView to color here, so the trend color for this state is
                    // stored and applied later by drawQuestionItem.
                    profitColor = ThemeColors.getInstance().getTrendColor(accountInfo.getInt("ProfitState"));
                }

                // Only NetworthState -1 uses the down color; every other state uses the neutral
                // theme color.
                if (accountInfo.getInt("NetworthState") == -1) {
                    equityColor = ThemeColors.getInstance().downChartColor;
                } else {
                    equityColor = ThemeColors.getInstance().themeColorB;
                }
            } else {
                // The colors keep their last values; only the texts and the level reset, and level
                // 0 grays all four bars.
                equityText = "--";
                availText = "--";
                marginLevelIndex = 0;
                profitText = "--";
            }
        }
        // Triggers onDraw so the new fields are painted; it is reached whenever a record exists.
        invalidate();

    }

    /**
     * Same thresholds as the widget version, but it stores an index from 0 to 4 instead of setting
     * an image. For example "60%" parses to 60 and gives index 2.
     */
    private void setMarginLevelView(String string) {
        double doubleData = NumberUtils.parseDouble(string.replace("%", ""));
        if (doubleData >= 100) {
            marginLevelIndex = 4;
        } else if (doubleData >= 80) {
            marginLevelIndex = 3;
        } else if (doubleData >= 60) {
            marginLevelIndex = 2;
        } else if (doubleData >= 30) {
            marginLevelIndex = 1;
        } else {
            marginLevelIndex = 0;
        }
    }

}
