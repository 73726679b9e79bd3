package com.velvino.chart.output.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathEffect;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.velvino.chart.charts.CombinedChart;
import com.velvino.chart.data.CandleDataSet;
import com.velvino.chart.data.CandleEntry2;
import com.velvino.chart.data.CombinedData;
import com.velvino.chart.data.LineEntry;
import com.velvino.chart.highlight.Highlight;
import com.velvino.chart.interfaces.datasets.EntryDataSet;
import com.velvino.chart.interfaces.datasets.KLineDataSet;
import com.velvino.chart.listener.ChartDataListener;
import com.velvino.chart.listener.ChartStateListener;
import com.velvino.chart.model.bean.ChartData;
import com.velvino.chart.model.bean.KLineBean;
import com.velvino.chart.output.utils.ChartThemeUtil;
import com.velvino.chart.output.utils.GTTKDataModel;
import com.velvino.chart.utils.Transformer;

import java.text.DecimalFormat;

/**
 * 合并图表控件
 * 需要实现ChartStateListener，同时需要MyRightMarkerView和MyBottomMarkerView两个Marker。
 * 如果chartData：一定先addKLine，后replaceLastKLine,一定要注意顺序
 */
public class MyCombinedChart extends CombinedChart {

    private MyRightMarkerView rightMarker;      //右侧标志视图
    private MyRightMarkerView nowPriceMarker;
    private MyBottomMarkerView bottomMarker;    //底部标志视图
    private ChartData minuteHelper;
    private ChartStateListener chartStateListener;
    private ChartDataListener chartDataListener;

    private CombinedData combinedData;
    /**
     * Set only by updateScrollState, and only when a state listener exists. It is true while the
     * last x index is visible.
     */
    boolean nowPrice = false;

    /**
     * Set when a highlight is drawn with a listener. It is cleared when onRenderDone is sent from
     * a later pass without highlights.
     */
    private boolean pendingRefresh = false;

    /**
     * The latest-price line is drawn only when both this flag and nowPrice are true.
     */
    private boolean selected;

    /**
     * Raised on reaching index 0 by scrolling left. It is consumed by a single onLoadMore(0) call.
     */
    private boolean needsScrollNotify;

    @Override
    protected void initChart() {
        super.initChart();

    }

    public MyCombinedChart(Context context) {
        super(context);
        getLowestVisibleXIndex();
        selected = false;
        needsScrollNotify = false;
        // Starting at 0 means a first draw at index 0 reports no range change.
        lastLowIndex = 0;
    }

    public MyCombinedChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        getLowestVisibleXIndex();
        selected = false;
        needsScrollNotify = false;
        lastLowIndex = 0;
    }

    public MyCombinedChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        getLowestVisibleXIndex();
        selected = false;
        needsScrollNotify = false;
        lastLowIndex = 0;
    }

    /**
     * 设置标志视图
     * @param mk 右侧标志视图
     * @param tvBottom 底部标志视图
     * @param nowPriceMarkerView 最新价格线标志视图
     */
    public void setMarkers(MyRightMarkerView mk, MyBottomMarkerView tvBottom, MyRightMarkerView nowPriceMarkerView) {
        this.rightMarker = mk;
        this.nowPriceMarker = nowPriceMarkerView;
        this.bottomMarker = tvBottom;
        // applyColors ignores a 0 first argument, so only the background is themed and the text
        // keeps its layout colour.
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.bottomMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.nowPriceMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_price);
    }

    /**
     * 设置标志点视图
     * @param mk 右侧标志视图
     * @param tvBottom 底部标志视图
     * @param nowPriceMarkerView 最新价格线标志视图
     * @param data 数据
     */
    public void setMarkers(MyRightMarkerView mk, MyBottomMarkerView tvBottom, MyRightMarkerView nowPriceMarkerView, CombinedData data) {
        this.rightMarker = mk;
        this.nowPriceMarker = nowPriceMarkerView;
        this.bottomMarker = tvBottom;
        combinedData = data;
        // Reset so the next draw treats any nonzero lowest visible index as a range change.
        lastLowIndex = 0;
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.bottomMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.nowPriceMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_price);
    }

    /**
     * The helper must be set before drawing, addKLine or replaceLastKLine, because they read it
     * without a null check.
     */
    public void setMarkers(MyRightMarkerView mk, MyBottomMarkerView tvBottom, MyRightMarkerView nowPriceMarkerView, CombinedData data, ChartData helper) {
        setMarkers(mk, tvBottom, nowPriceMarkerView, data);
        minuteHelper = helper;
    }

    /**
     * Lowest visible x index from the previous draw pass. Comparing against it detects scrolling.
     */
    private int lastLowIndex;

    @Override
    protected void drawHighlights(Canvas c) {
        // Empty data ends the pass before any listener call. This also keeps the index lookups
        // below in range.
        if(getData().getXValCount() == 0)
        {
            return;
        }

        int num = getXValCount();

        getRendererXAxis().computeAxisValues();
        int low = getLowestVisibleXIndex();
        getRendererXAxis().computeSize();
        // The K-line list must have an item for every visible x index. The priceTime of the
        // rightmost visible bar is reported.
        int lastEntryIndex = minuteHelper.getKLineList().get(getHighestVisibleXIndex()).priceTime;

        // For example, visible indices 40..99 give 59, one less than the visible bar count.
        int deltNum = getHighestVisibleXIndex() - getLowestVisibleXIndex();
        if (lastLowIndex != low && null != chartStateListener){
            //更新ktkTime和x坐标（ktk数据显示）

            chartStateListener.onVisibleRangeChanged(lastEntryIndex,deltNum);
        }

        // Fires only on the move from a positive index to 0, not on every pass that stays at 0.
        if (lastLowIndex > low && low == 0) {
            needsScrollNotify = true;
        }

        // The flag is cleared before the callback, so a redraw caused by onLoadMore does not
        // request again.
        if (num != 0 && chartDataListener != null && needsScrollNotify) {
            needsScrollNotify = false;
            chartDataListener.onLoadMore(0);
        }

        if(chartStateListener!=null)//更新k线上面的时间（k线数据显示）
        {
            // Reads line-data labels with no candle fallback, so line data must exist whenever a
            // state listener is set.
            String leftTimeStr = data.getLineData().getXVals().get(low);
            String rightTimeStr = data.getLineData().getXVals().get(getHighestVisibleXIndex());
            chartStateListener.onTimeRangeChanged(leftTimeStr,rightTimeStr);

        }
        //是否滑动到最右边，会发生状态变化的通知(开启最新图标)
        updateScrollState();

        //lowIndex发生变化时通知偏移量
        if(null !=chartStateListener && lastLowIndex!=low){

            // Reports one past the last index when the window moves. A highlight later in this
            // pass then reports its own index.
            notifyOffset(num);
        }
        // Stored only after every comparison above, so each scroll change is reported once.
        lastLowIndex = low;

        // The price line needs the view scrolled to the latest bar and the option enabled.
        if(nowPrice && selected){
            if(hasData())
                drawNowPriceLine(c);
        }

        if (drawMarkerViews && valuesToHighlight()) {
            for (int i = 0; i < indicesToHighlight.length; i++) {
                Highlight e = indicesToHighlight[i];

                int xIndex = indicesToHighlight[i].getXIndex();
                //选中的点小于当前可视区域，且选中点不等于最大值
                if (xIndex < low && null != chartStateListener && e.getValue() != Float.MAX_VALUE) {
                    // A highlight left of the visible window is moved to the first visible bar.
                    // The listener gets Float.MAX_VALUE instead of a price, and highlights already
                    // holding that value are not moved again.
                    Highlight htmp = new Highlight(low, Float.MAX_VALUE, e.getDataIndex(), e.getDataSetIndex());
                    chartStateListener.onHighlighted(new Highlight[]{htmp});
                    Highlight hTemp = new Highlight(low, e.getValue(), e.getDataIndex(), e.getDataSetIndex());
                    highlightValues(new Highlight[]{hTemp});
                    // Ends this pass. The moved highlight is drawn on the next one.
                    return;
                }

                if(chartStateListener!=null) {
                    // Makes the next pass without highlights send onRenderDone.
                    pendingRefresh = true;
                    setStateEnabled(true);
                    //更新ktk数据
                    notifyOffset(xIndex);
                    notifyPriceChange(xIndex);
                }

                indicesToHighlight[i].getDataSetIndex();

                // Skips highlights past the axis range or the animated part. For example, an axis
                // range of 99 at phase 0.5 skips indices above 49.5.
                float xAxisCount = (xAxis != null) ? xAxis.axisRange
                        : (data == null ? 0.0f : data.getXValCount()) - 1.0f;
                if (xIndex > xAxisCount || (float) xIndex > animator.getPhaseX() * xAxisCount) {
                    continue;
                }

                // get the Entry data at the highlighted position
                LineEntry entry = new LineEntry(indicesToHighlight[i].getValue(), xIndex);

                if (entry.getXIndex() == xIndex) {
                    float[] pos = getMarkerPosition(entry, e);

                    // Clamps the x position to the content rectangle, so an out-of-bounds
                    // highlight still places its marker at the edge.
                    if (!viewPortHandler.isInBoundsLeft(pos[0])) {
                        pos[0] = viewPortHandler.getContentRect().left;
                    }
                    if (!viewPortHandler.isInBoundsRight(pos[0])) {
                        pos[0] = viewPortHandler.getContentRect().right;
                    }

                    //更新各个图表的value值。
                    this.rightMarker.setData(indicesToHighlight[i].getValue());
                    // The label comes from the line x values if present, else the candle ones. The
                    // index must exist in that list.
                    if (data.getLineData() != null) {
                        this.bottomMarker.setData(data.getLineData().getXVals().get(indicesToHighlight[i].getXIndex()));
                    } else {
                        this.bottomMarker.setData(data.getCandleData().getXVals().get(indicesToHighlight[i].getXIndex()));
                    }

                    this.rightMarker.refreshContent(entry, indicesToHighlight[i]);
                    this.bottomMarker.refreshContent(entry, indicesToHighlight[i]);
                    // UNSPECIFIED lets each marker take its content size. layout must run before
                    // getWidth/getHeight below return real sizes.
                    this.rightMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    this.rightMarker.layout(0, 0, this.rightMarker.getMeasuredWidth(), this
                            .rightMarker.getMeasuredHeight());
                    this.bottomMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    this.bottomMarker.layout(0, 0, this.bottomMarker.getMeasuredWidth(), this
                            .bottomMarker.getMeasuredHeight());

                    if (getXAxis().isDrawLabelsEnabled()) {

                        // Centres the label on the highlight but keeps it inside. For example,
                        // with width 80: x 30 draws at 0; x 480 with content right 500 draws at
                        // 420.
                        if (pos[0] < bottomMarker.getWidth() / 2) {
                            bottomMarker.draw(c, 0, viewPortHandler.contentBottom());
                        } else if (pos[0] + bottomMarker.getWidth() / 2 > viewPortHandler.contentRight()) {
                            bottomMarker.draw(c, viewPortHandler.contentRight() - bottomMarker.getWidth(), viewPortHandler.contentBottom());
                        } else {
                            bottomMarker.draw(c, pos[0] - bottomMarker.getWidth() / 2, viewPortHandler.contentBottom());
                        }

                    }
                    // Drawn from contentRight outward, in the right-axis area. When centring would
                    // cross 0 it is pinned to the top; a negative y still uses the centred
                    // position.
                    if (pos[1] < rightMarker.getHeight() / 2 && pos[1] >= 0) {
                        //绘制到顶部
                        rightMarker.draw(c, viewPortHandler.contentRight(), 0);
                    } else {
                        rightMarker.draw(c, viewPortHandler.contentRight(), pos[1] - rightMarker.getHeight() / 2);
                    }
                }
            }
            // While markers are shown, the render-done notification is held back.
            return;
        }
        //通知绘制完成
        if(this.chartStateListener!=null&&pendingRefresh) {
            // Sent once, on the first pass after highlighting stops.
            notifyRenderDone();
            pendingRefresh = false;
        }
    }

    private EntryDataSet<CandleEntry2> getSetData() {
        EntryDataSet<CandleEntry2> set;

        if(combinedData.getCandleData() != null) {
            set = (EntryDataSet) combinedData.getCandleData().getDataSetByIndex(0);
        } else if(combinedData.getBarData() != null) {
            set = (EntryDataSet) combinedData.getCandleData().getDataSetByIndex(0);
        } else {

            int index = getLineData().getDataSetCount();
            set = (EntryDataSet) combinedData.getCandleData().getDataSetByIndex(index);
        }
        return set;
    }

    /**
     * Needs a data set labelled "KLine" with at least one entry. Candles use their close; other
     * sets use the entry value.
     */
    protected void drawNowPriceLine(Canvas c ) {

        int entryIndex = ((KLineDataSet)data.getDataSetByLabel("KLine",true)).getEntryCount() - 1;

        float nowPrice = 0;
        if(data.getDataSetByLabel("KLine", true) instanceof CandleDataSet)
            nowPrice = ((CandleEntry2)((KLineDataSet)data.getDataSetByLabel("KLine",true)).getEntryForIndex(entryIndex)).getClose();
        else
            nowPrice = ((KLineDataSet)data.getDataSetByLabel("KLine", true)).getEntryForIndex(entryIndex).getVal();

        Transformer trans = getTransformer(((KLineDataSet)data.getDataSetByLabel("KLine",true)).getAxisDependency());
        // Only the y value is mapped. The x of 0 is ignored.
        float[] pt = {0f, nowPrice};
        trans.pointValuesToPixel(pt);
        float pointY = pt[1];

        nowPriceMarker.setData(nowPrice);
        // The entry sits at the last x index. No highlight is passed.
        LineEntry entry = new LineEntry(nowPrice, data.getXValCount() - 1);
        nowPriceMarker.refreshContent(entry, null);
        nowPriceMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
        nowPriceMarker.layout(0, 0, this.nowPriceMarker.getMeasuredWidth(), this
                .nowPriceMarker.getMeasuredHeight());

        if(pt[1] < nowPriceMarker.getHeight() / 2 && pt[1] >= 0) {
            //绘制到顶部
            nowPriceMarker.draw(c, viewPortHandler.contentRight(), 0);
        } else {
            nowPriceMarker.draw(c, viewPortHandler.contentRight(), pointY - nowPriceMarker.getHeight() / 2);
        }

        // The renderer's shared Paint is used, and this method leaves the price colour and dash
        // effect set on it.
        Paint paint = renderer.getPaintRender();
        paint.setColor(ChartThemeUtil.getInstance().color_chart_price);

        // Dashes of 15 px drawn, 15 px gap, with a phase of 1.
        PathEffect effects = new DashPathEffect(new float[]{15, 15, 15, 15}, 1);  //绘制有间隔的虚线
        paint.setPathEffect(effects);
        Path path = new Path();
        path.moveTo(viewPortHandler.contentLeft(), pointY);
        path.lineTo(viewPortHandler.contentRight(), pointY);
        c.drawPath(path,paint);
    }

    /**
     * 设置数据监听器
     * @param chartListenner
     */
    public void setListener(ChartDataListener chartListenner){
        // Sets only the data listener. A later setOnChartStateListenner replaces it.
        this.chartDataListener= chartListenner;
    }


    /**
     * 设置图表状态监听器，同时作为数据监听器
     * @param onChartStateListenner
     */
    public void setOnChartStateListenner(ChartStateListener onChartStateListenner) {
        this.chartStateListener = onChartStateListenner;
        // Overwrites any listener given to setListener. Call setListener afterwards to keep a
        // separate one.
        this.chartDataListener = onChartStateListenner;
    }


    /**  根据是否滑动到最右侧，进行状态的判断
     * 最新价格线只在最右侧才显示
     */
    private void updateScrollState()
    {
        // Without a state listener nowPrice never changes. Only "not at the end" and "exactly at
        // the end" change state; a higher index changes nothing.
        int xValCount = getXValCount();
        int highestIndex = getHighestVisibleXIndex();
        if(highestIndex<xValCount-1)
        {
            if(chartStateListener!=null){
                chartStateListener.onLatestStateChanged(true);
                nowPrice = false;
                return;
            }
        }
        if(highestIndex==xValCount-1){
            if(chartStateListener!=null) {
                chartStateListener.onLatestStateChanged(false);
                nowPrice = true;
            }
        }
    }

    //显示最新的数据
    public void moveToLast()
    {

        // Scrolls so the last x index becomes visible.
        float count = getXValCount();
        moveViewToX(count - 1);
    }

    /**
     * 通知偏移量
     * @param curOffset
     */
    public void notifyOffset(int curOffset) {
        // Requires a non-null state listener. Callers check before calling.
        chartStateListener.onOffsetChanged(curOffset);
        Log.e("curoffset",curOffset+"");
    }
    /**设置报价框状态
     */
    private void setStateEnabled(boolean state){

        chartStateListener.onQuoteStateChanged(state);

    }

    /**
     * 通知绘制完成
     */
    private void notifyRenderDone() {

        chartStateListener.onRenderDone();

    }

    /**通知选中位置的价格数据
     * @param offset
     */

    private void notifyPriceChange(int offset) {

        // Does nothing without a helper or when the offset is past the end of the list.
        if(minuteHelper == null || minuteHelper.getKLineList().size() <= offset){

            return;
        }
        double closePrice;
        // The reference price is the previous bar's lastPrice; the first bar has no predecessor,
        // so it uses its own. For example, offset 5 pairs item 4's price with item 5's model.
        if(offset == 0){

            closePrice = minuteHelper.getKLineList().get(offset).lastPrice;

        } else {

            closePrice = minuteHelper.getKLineList().get(offset - 1).lastPrice;
        }
        GTTKDataModel GTTKDataModel = minuteHelper.getKLineList().get(offset);
        chartStateListener.onPriceChanged(closePrice,GTTKDataModel);
    }


    /**
     * X轴标签的显示
     * @param enabled
     */
    public void setXAxisLabelsEnabled(boolean enabled) {

        getXAxis().setDrawLabels(enabled);
        invalidate();
    }

    /**
     * 重置表格
     */
    public void notifyReset(){
        if(chartStateListener != null){
            chartStateListener.onReset();
        }
    }


    /**设置是否绘制最新价格线
     * @param selected
     */
    public void setNowPriceSelected(boolean selected) {
        this.selected = selected;
    }


    public boolean getNowPrice(){
        return nowPrice;
    }

    public void setFormat(DecimalFormat format) {

        rightMarker.setmFormat(format);
        nowPriceMarker.setmFormat(format);
    }

    /**
     * 清空数据
     */
    public void clearData(){
        // Resets the right axis minimum before installing empty data.
        getAxisRight().setAxisMinimum(0f);
        CombinedData data = new CombinedData();
        setData(data);
        notifyDataSetChanged();
        invalidate();
    }

    public void addKLine(KLineBean KLineBean){


        // time must be an integer string; otherwise Integer.parseInt throws NumberFormatException.
        GTTKDataModel GTTKDataModel = new GTTKDataModel(Integer.parseInt(KLineBean.time),
                KLineBean.open,KLineBean.high,
                KLineBean.low,KLineBean.close,
                KLineBean.volume,KLineBean.amount,0);

        // Appends. replaceLastKLine needs at least one item, hence the add-before-replace order in
        // the class note.
        minuteHelper.getKLineList().add(GTTKDataModel);

    }

    /**
     * 替换最后一项数据
     * @param KLineBean
     */
    public void replaceLastKLine(KLineBean KLineBean){

        GTTKDataModel GTTKDataModel = new GTTKDataModel(Integer.parseInt(KLineBean.time),
                KLineBean.open,KLineBean.high,
                KLineBean.low,KLineBean.close,
                KLineBean.volume,KLineBean.amount,0);
        // On an empty list the index is -1 and set throws.
        minuteHelper.getKLineList().set(minuteHelper.getKLineList().size()-1,GTTKDataModel);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The listener sees every touch before the chart handles it. The result still comes from
        // the chart.
        if(chartStateListener != null){
            chartStateListener.onChartTouch(event);
        }
        return super.onTouchEvent(event);
    }
}
