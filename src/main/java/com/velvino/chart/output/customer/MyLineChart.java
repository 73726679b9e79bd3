package com.velvino.chart.output.customer;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;

import com.velvino.chart.R;
import com.velvino.chart.charts.LineChart;
import com.velvino.chart.data.LineData;
import com.velvino.chart.data.LineEntry;
import com.velvino.chart.highlight.Highlight;
import com.velvino.chart.model.bean.ChartData;
import com.velvino.chart.output.utils.ChartThemeUtil;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * 曲线图表
 */
public class MyLineChart extends LineChart {

    private MyRightMarkerView rightMarker;
    private MyBottomMarkerView bottomMarker;
    private ChartData minuteHelper;
    private Context context;        //上下文

    public MyLineChart(Context context) {
        super(context);
        this.context = context;
    }

    public MyLineChart(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
    }

    public MyLineChart(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.context = context;
    }

    /**
     * Replaces the base axes and renderers. The getter overrides below cast to these types and
     * would fail without this.
     */
    @Override
    protected void initChart() {
        super.initChart();
        xAxis = new LabelXAxis();
        axisLeft = new LimitYAxis(LimitYAxis.YAxisDependency.LEFT);
        // The x-axis renderer maps with the left-axis transformer.
        xAxisRenderer = new SparseXAxisRenderer(viewPortHandler, (LabelXAxis) xAxis, leftAxisTransformer, this);

        axisRendererLeft = new LimitYAxisRenderer(viewPortHandler, (LimitYAxis) axisLeft, leftAxisTransformer);

        axisRight = new LimitYAxis(LimitYAxis.YAxisDependency.RIGHT);

        axisRendererRight = new LimitYAxisRenderer(viewPortHandler, (LimitYAxis) axisRight, rightAxisTransformer);
    }

    @Override
    public LimitYAxis getAxisLeft() {
        return (LimitYAxis)super.getAxisLeft();
    }

    @Override
    public LabelXAxis getXAxis() {
        return (LabelXAxis) super.getXAxis();
    }

    @Override
    public LimitYAxis getAxisRight() {
        return (LimitYAxis) super.getAxisRight();
    }

    /**
     * 设置标志视图
     * @param mk 左侧标志视图
     * @param mk2 右侧标志视图
     * @param mb 底部标志视图
     */
    public void setMarkers(MyLeftMarkerView mk, MyRightMarkerView mk2, MyBottomMarkerView mb) {
        // The left marker argument is not stored. Only the right and bottom markers are drawn.
        this.rightMarker = mk2;
        this.bottomMarker = mb;
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.bottomMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
    }

    /**
     * This overload is needed for highlights: drawing one reads minuteHelper without a null check.
     */
    public void setMarkers(MyLeftMarkerView mk, MyRightMarkerView mk2, MyBottomMarkerView mb,
                           ChartData minuteHelper) {
        this.rightMarker = mk2;
        this.bottomMarker = mb;
        this.minuteHelper = minuteHelper;
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.bottomMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
        this.rightMarker.applyColors(0, ChartThemeUtil.getInstance().color_chart_cursor);
    }

    /**
     * 设置当前高亮的数据项
     * @param highLight
     */
    public void setHighlightValue(Highlight highLight) {
        // With no data, highlights are cleared. Otherwise this single highlight replaces all
        // others.
        if (data == null)
            indicesToHighlight = null;
        else
            indicesToHighlight = new Highlight[] { highLight };

        //redrawing the chart with new indices
        invalidate();
    }

    @Override
    protected void drawHighlights(Canvas c) {

        // Drawn before the highlight check, so the lines show with or without a highlight.
        drawAverageLines(c);


        if(!drawMarkerViews || !valuesToHighlight())
            return;


        for (int i = 0; i < indicesToHighlight.length; i++) {
            Highlight e = indicesToHighlight[i];

            int xIndex = indicesToHighlight[i].getXIndex();

            indicesToHighlight[i].getDataSetIndex();

            float num = (xAxis != null) ? xAxis.axisRange
                    : (data == null ? 0.0f : data.getXValCount()) - 1.0f;

            // Skips highlights beyond the axis range or the animated part, as in the combined
            // chart.
            if (xIndex > num || xIndex > animator.getPhaseX() * num) {
                continue;
            }

            // get the Entry data at the highlighted position
            LineEntry entry = new LineEntry(indicesToHighlight[i].getValue(), indicesToHighlight[i].getXIndex());

            if (entry.getXIndex() == indicesToHighlight[i].getXIndex()) {
                float[] pos = getMarkerPosition(entry, e);

                // Highlights outside the content rectangle draw no markers. No clamping is done
                // here.
                if (viewPortHandler.isInBounds(pos[0], pos[1])) {
                    //更新各个图表的value值。
                    float rightValue = indicesToHighlight[i].getValue();

                    String bottomValue = null;
                    // The minute list is reloaded on every highlighted pass before it is indexed.
                    minuteHelper.loadMinuteList();
                    // An index outside the minute list, or an item of another type, ends the whole
                    // pass without markers.
                    try {
                        bottomValue = minuteHelper.getMinuteList().get(indicesToHighlight[i].getXIndex()).time;
                    } catch (Exception ex) {
                        ex.printStackTrace();
                        return;
                    }
                    this.rightMarker.setData(rightValue);
                    this.bottomMarker.setData(bottomValue);
                    this.rightMarker.refreshContent(entry, indicesToHighlight[i]);
                    this.bottomMarker.refreshContent(entry, indicesToHighlight[i]);
                    this.rightMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    this.rightMarker.layout(0, 0, this.rightMarker.getMeasuredWidth(), this.rightMarker.getMeasuredHeight());
                    this.bottomMarker.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                            MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                    this.bottomMarker.layout(0, 0, this.bottomMarker.getMeasuredWidth(), this.bottomMarker.getMeasuredHeight());

                    if(getXAxis().isDrawLabelsEnabled()) {
                        if (pos[0] < bottomMarker.getWidth() / 2) {
                            bottomMarker.draw(c, 0, viewPortHandler.contentBottom());
                        } else if (pos[0] + bottomMarker.getWidth() /2 > viewPortHandler.contentRight()) {
                            bottomMarker.draw(c, viewPortHandler.contentRight() - bottomMarker.getWidth(), viewPortHandler.contentBottom());
                        } else {
                            bottomMarker.draw(c, pos[0] - bottomMarker.getWidth() / 2, viewPortHandler.contentBottom());
                        }
                    }

                    // Right-aligned inside the content area. It is pinned to the top when centring
                    // would cross 0, including for negative y.
                    if (pos[1] < rightMarker.getHeight() / 2) {
                         //绘制到顶部
                        rightMarker.draw(c, viewPortHandler.contentRight() - rightMarker.getWidth(), 0);
                    } else {
                        rightMarker.draw(c, viewPortHandler.contentRight() - rightMarker.getWidth(), pos[1] - rightMarker.getHeight() / 2);
                    }
                }
            }
        }
    }

    protected void drawAverageLines(Canvas c) {

        if(minuteHelper == null)
            return;
        // An empty list draws nothing.
        ArrayList<Double> pushLine = minuteHelper.getPushLineList();

        if(pushLine.size() > 0) {

            for (double tmp: pushLine) {

                float  pushLineValue = (float)tmp;

                // Only the y value is mapped. The x of 1 is ignored.
                float[] pts = new float[] {1f, pushLineValue};
                axisRendererLeft.getTransformer().pointValuesToPixel(pts);
                Paint paint = renderer.getPaintRender();
                paint.setColor(ChartThemeUtil.getInstance().color_avg_line);
                c.drawLine(viewPortHandler.contentLeft(), pts[1],
                        viewPortHandler.contentRight(), pts[1], paint);

                //显示一个标志
                MyRightMarkerView mLine = new MyRightMarkerView(context, R.layout.push_line_marker_view, new DecimalFormat("#0.00"));
                // A new marker view is built for each line on every pass. It must be measured and
                // laid out before its size is used.
                mLine.setText(pushLineValue);
                mLine.applyColors(0, ChartThemeUtil.getInstance().color_avg_line);
                mLine.measure(MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED),
                        MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
                mLine.layout(0 , 0, mLine .getMeasuredWidth(), mLine.getMeasuredHeight());

                // Pinned to the top when centring would cross 0 and y is not negative.
                if (pts[1] < mLine.getHeight() / 2 && pts[1] >= 0) {
                    //绘制到顶部
                    mLine.draw(c, viewPortHandler.contentRight() - mLine.getWidth(), 0);
                } else {
                    mLine.draw(c, viewPortHandler.contentRight() - mLine.getWidth(), pts[1] - mLine.getHeight() / 2);
                }
            }
        }
    }

    /**
     * 设置需要绘制的水平线数值
     * @param lineList
     */
    public void setPushLineList(ArrayList<Double> lineList) {
        // Ignored until a helper has been given through setMarkers.
        if(minuteHelper != null)
            minuteHelper.setPushLineList(lineList);
    }

    public void setFormat(DecimalFormat format) {

        // setMarkers must run first, or rightMarker is null.
        rightMarker.setmFormat(format);
    }

    public void clearData() {
        // Touch is turned off on clear. Nothing in this class turns it back on.
        setTouchEnabled(false);
        LineData data = new LineData();
        setData(data);
        notifyDataSetChanged();
        invalidate();
    }
}
