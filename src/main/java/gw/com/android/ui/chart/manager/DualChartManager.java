/*
 * Drives two stacked combined charts from ChartData loads and single KLineBean updates: a main
 * chart with price bars and main indicator lines, and a vice chart with only vice indicator lines.
 * A full load through setKLineData runs showData on each chart in turn. Each pass builds bars or a
 * close-price line for the configured renderer type, adds indicator lines right-aligned to the
 * bars and x labels chosen by data type, then sets zoom and scroll, and alignViewports lines up
 * the two content areas. addKLine and updateKLine then extend or replace the newest bar and
 * indicator points inside the existing data objects, so they depend on an earlier full load.
 * lastData, dataType, showNumber, the scroll counters and priceFormat carry state between these
 * calls, both charts share the same marker instances, and listeners mirror gestures and highlights
 * from each chart onto the other.
 */
package gw.com.android.ui.chart.manager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import com.bt.kx.R;
import com.velvino.chart.data.BarData;
import com.velvino.chart.data.CandleData;
import com.velvino.chart.data.CandleDataSet;
import com.velvino.chart.data.CandleEntry2;
import com.velvino.chart.data.CombinedData;
import com.velvino.chart.data.LineData;
import com.velvino.chart.data.LineDataSet;
import com.velvino.chart.data.LineEntry;
import com.velvino.chart.charts.Chart;
import com.velvino.chart.components.Legend;
import com.velvino.chart.components.XAxis;
import com.velvino.chart.components.YAxis;
import com.velvino.chart.formatter.ValueFormatter;
import com.velvino.chart.data.CandleEntry;
import com.velvino.chart.data.Entry;
import com.velvino.chart.highlight.Highlight;
import com.velvino.chart.interfaces.datasets.LineDataSetImpl;
import com.velvino.chart.listener.OnChartValueSelectedListener;
import com.velvino.chart.model.bean.ChartData;
import com.velvino.chart.model.bean.KLineBean;
import com.velvino.chart.interfaces.datasets.ILineDataSet;
import com.velvino.chart.renderer.YAxisRenderer;
import com.velvino.chart.utils.ChartUtils;
import com.velvino.chart.utils.ViewPortHandler;
import com.velvino.chart.output.customer.CustomYAxisRenderer;
import com.velvino.chart.output.customer.MyBottomMarkerView;
import com.velvino.chart.output.customer.MyCombinedChart;
import com.velvino.chart.output.customer.MyRightMarkerView;
import com.velvino.chart.output.customer.ViewPortSyncListener;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.ChartRendererFactory;
import com.velvino.chart.output.utils.ChartThemeUtil;
import com.velvino.chart.output.utils.GTTIndicatorsModel;
import com.velvino.chart.output.utils.GTTLineModel;

import gw.com.android.app.AppMain;
import gw.com.android.app.GTConfig;

import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.util.DateFormatter;

/**
 * Implements ChartManager over two MyCombinedChart views handed in by the caller; the constructor
 * is private, so create is the only way to get an instance.
 */
public class DualChartManager implements ChartManager {

    private static String className = DualChartManager.class.getSimpleName();

    /**
     * Prefix for the ChartLibraryLogInfo log lines written by most methods below.
     */
    private static String logPrefix = "class=" + className + " method=";

    private Context context;
    /**
     * The main chart holds price bars plus main indicator lines; the vice chart holds only vice
     * indicator lines.
     */
    private MyCombinedChart mainChart;
    private MyCombinedChart viceChart;

    /**
     * These three marker instances are given to both charts, so both charts draw through the same
     * marker objects.
     */
    private MyRightMarkerView rightMarker;
    private MyRightMarkerView viceRightMarker;
    MyBottomMarkerView bottomMarker;

    /**
     * Target number of visible bars; toXScale divides the bar count by it to get the x zoom. 49 is
     * used while a chart has no data, and the main-chart pass of showData recomputes it from the
     * current zoom.
     */
    float showNumber = 49f;

    /**
     * configureChart overwrites these three fields for each chart it sets up, so after the
     * constructor they hold the vice chart's axes; the setLabelCount calls in showData therefore
     * act on the vice chart's right axis.
     */
    private XAxis xAxis;
    private YAxis leftAxis;
    private YAxis rightAxis;

    /**
     * Last non-empty ChartData passed to showData; it stays null until then, which makes
     * showIndicators and clear2 return early.
     */
    private ChartData lastData;

    /**
     * Bar count from the previous showData of each chart, used to pick the scroll target; reset to
     * 0 when the data type changes or when the new list is not longer.
     */
    private int mainDataCount = 0;
    private int viceDataCount = 0;

    /**
     * Data type of the last setKLineData call. formatTime relies on it to label bars appended by
     * addKLine.
     */
    private int dataType = 0;


    /**
     * For data formatting to display.
     */
    DecimalFormat priceFormat;


    /**
     * Builds the manager, which configures both charts and links their listeners right away.
     */
    public static DualChartManager create(Context context, MyCombinedChart mainChart,
                                          MyCombinedChart viceChart) {
        return new DualChartManager(context, mainChart, viceChart);
    }

    /**
     * Charts are configured and linked before the markers exist; the markers start with a
     * two-decimal format until setCount builds a new one and hands it to the charts through
     * setFormat.
     */
    private DualChartManager(Context context, MyCombinedChart mainChart, MyCombinedChart viceChart) {

        this.context = context;
        this.mainChart = mainChart;
        this.viceChart = viceChart;
        configureChart(this.mainChart);
        configureChart(this.viceChart);
        bindListeners();

        priceFormat = new DecimalFormat("#0.00");
        rightMarker = new MyRightMarkerView(this.context, R.layout.mymarkerview, priceFormat);
        //vice
        viceRightMarker = new MyRightMarkerView(this.context, R.layout.mymarkerview, priceFormat);
        bottomMarker = new MyBottomMarkerView(this.context, R.layout.mymarkerview);
        mainChart.setMarkers(rightMarker, bottomMarker, viceRightMarker);
        this.viceChart.setMarkers(rightMarker, bottomMarker, viceRightMarker);

    }

    private void configureChart(MyCombinedChart mCombinedchart) {
        // Applies the shared border, offset, gesture and axis settings; it runs once per chart and
        // leaves the axis fields pointing at that chart's axes.
        mCombinedchart.setDrawBorders(true);
        mCombinedchart.setBorderWidth(1f);
        mCombinedchart.setMinOffset(0f);
        mCombinedchart.setExtraRightOffset(5f);
        mCombinedchart.setExtraBottomOffset(15f);
        mCombinedchart.setBorderColor(ChartThemeUtil.getTheme().color_line);

        mCombinedchart.setDescription("");


        // enable interaction
        mCombinedchart.setDragEnabled(true);
        // Only horizontal zoom is allowed; vertical scaling and double-tap zoom are off.
        mCombinedchart.setScaleYEnabled(false);
        mCombinedchart.setAutoScaleMinMaxEnabled(true);
        mCombinedchart.setDoubleTapToZoomEnabled(false);
        // enable touch gestures
        mCombinedchart.setPinchZoom(true);
        mCombinedchart.setLogEnabled(false);

        // Legend
        Legend combinedchartLegend = mCombinedchart.getLegend();
        combinedchartLegend.setEnabled(false);

        //bottom x axis
        xAxis = mCombinedchart.getXAxis();
        xAxis.setDrawLabels(true);
        xAxis.setDrawGridLines(true);
        xAxis.setDrawAxisLine(false);
        // Alpha 0 makes the x labels invisible although drawLabels stays true; the vertical grid
        // lines are still drawn.
        xAxis.setTextColor(Color.argb(0, 255, 255, 255));
        xAxis.setPosition(XAxis.XAxisPosition.BOTTOM);
        xAxis.setGridColor(ChartThemeUtil.getTheme().color_line);

        //left right y axis
        leftAxis = mCombinedchart.getAxisLeft();
        // The left axis draws no labels, grid or line, yet every data set built below is bound to
        // it through AxisDependency.LEFT.
        leftAxis.setDrawGridLines(false);
        leftAxis.setDrawAxisLine(false);
        leftAxis.setDrawLabels(false);
        leftAxis.setGridColor(ChartThemeUtil.getTheme().color_line);
        leftAxis.setLabelPosition(YAxis.YAxisLabelPosition.INSIDE_CHART);

        // The right axis carries the visible price labels, with a dashed grid.
        rightAxis = mCombinedchart.getAxisRight();
        rightAxis.setDrawGridLines(true);
        rightAxis.setDrawAxisLine(false);
        rightAxis.setDrawLabels(true);
        rightAxis.setTextColor(ChartThemeUtil.getTheme().color_text);
        rightAxis.setGridColor(ChartThemeUtil.getTheme().color_line);
        rightAxis.setLabelPosition(YAxis.YAxisLabelPosition.OUTSIDE_CHART);
        rightAxis.enableGridDashedLine(3f, 4f, 0f);
        // Seven labels, evenly spaced because the force flag is true.
        rightAxis.setLabelCount(7, true);

        // Right-axis labels are drawn by CustomYAxisRenderer, built with this chart's view port
        // and its right-axis transformer.
        YAxisRenderer rightAxisCustomer = new CustomYAxisRenderer(mCombinedchart.getViewPortHandler(), rightAxis, mCombinedchart.getTransformer(YAxis.YAxisDependency.RIGHT));
        mCombinedchart.setRendererRightYAxis(rightAxisCustomer);
        // A drag keeps scrolling after release, slowed by a friction coefficient of 0.2.
        mCombinedchart.setDragDecelerationEnabled(true);
        mCombinedchart.setDragDecelerationFrictionCoef(0.2F);
    }

    /**
     * Links the charts both ways: each chart's gestures go to a ViewPortSyncListener that also
     * targets the other chart, and a value selected on one is highlighted at the same x index on
     * the other.
     */
    private void bindListeners() {

        mainChart.setOnChartGestureListener(
                new ViewPortSyncListener(mainChart, new Chart[]{viceChart})
        );

        mainChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(LineEntry e, int dataSetIndex, Highlight h) {
                // The copied highlight keeps the x index, data index and data set index, with
                // Float.MAX_VALUE in place of the touched y value.
                Highlight leftHighlight = new Highlight(h.getXIndex(), Float.MAX_VALUE, h.getDataIndex(), h.getDataSetIndex());
                viceChart.highlightValues(new Highlight[]{leftHighlight});
            }

            @Override
            public void onNothingSelected() {
                viceChart.highlightValue(null);
                // Clearing the selection also scrolls the main chart to one past its last x value,
                // which brings the newest bar back into view.
                mainChart.moveViewToIndex(mainChart.getData().getXValCount() + 1);
            }
        });


        viceChart.setOnChartGestureListener(
                new ViewPortSyncListener(viceChart, new Chart[]{mainChart})
        );

        viceChart.setOnChartValueSelectedListener(new OnChartValueSelectedListener() {

            @Override
            public void onValueSelected(LineEntry e, int dataSetIndex, Highlight h) {
                Highlight leftHighlight = new Highlight(h.getXIndex(), Float.MAX_VALUE, h.getDataIndex(), h.getDataSetIndex());
                mainChart.highlightValues(new Highlight[]{leftHighlight});
            }

            @Override
            public void onNothingSelected() {
                // If the main chart still shows a highlight it is cleared and scrolled back to the
                // end; otherwise only the vice chart's own highlight state is reset.
                if (mainChart.getHighlighted() != null) {
                    mainChart.highlightValue(null);
                    mainChart.moveViewToIndex(mainChart.getData().getXValCount() + 1);
                } else {
                    viceChart.clearHighlightState();
                }
            }
        });
    }


    /**
     * Builds the candlestick data.
     */
    CandleData buildCandleData(ChartData mData) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",mData=" + mData);
        // One CandleEntry2 per bar at x = i, taking high, low, open and lastPrice as the close.
        ArrayList<CandleEntry> yValsCandleStick = new ArrayList<CandleEntry>();
        for (int i = 0, index = 0; i < mData.getKDataList().size(); i++, index++) {
            yValsCandleStick.add(new CandleEntry2(i, (float) mData.getKDataList().get(i).highPrice, (float) mData.getKDataList().get(i).lowPrice, (float) mData.getKDataList().get(i).openPrice, (float) mData.getKDataList().get(i).lastPrice));
        }

        CandleDataSet set1 = new CandleDataSet(yValsCandleStick, "KLine");
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        // Candles are not highlightable; the crosshair comes from the first indicator line set up
        // in buildLineData.
        set1.setHighlightEnabled(false);
        set1.setHighLightColor(ChartThemeUtil.getTheme().color_time_line);
        set1.setDrawValues(false);
        set1.setNeutralColor(ChartThemeUtil.getTheme().IdleColor);
        set1.setIncreasingColor(ChartThemeUtil.getTheme().RiseColor);
        set1.setDecreasingColor(ChartThemeUtil.getTheme().FallColor);
        set1.setShadowWidth(0.5F);
        set1.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);

        // With the keephollowklineshow setting on, rising candles are drawn as outlines only;
        // falling candles are always filled.
        if (GTConfig.instance().getBooleanValue("keephollowklineshow", false)) {
            set1.setIncreasingPaintStyle(Paint.Style.STROKE);
        } else {
            set1.setIncreasingPaintStyle(Paint.Style.FILL);
        }

        set1.setShadowColorSameAsCandle(true);

        set1.setAxisDependency(YAxis.YAxisDependency.LEFT);

        // Uses the labels from buildXValues, so candle i lines up with label i.
        return new CandleData(buildXValues(mData), set1);
    }


    /**
     * Builds the stick data shown in bar chart mode.
     */
    BarData buildBarData(ChartData mData) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",mData=" + mData);
        // Same entries and styling as buildCandleData, but wrapped in BarData so the bar renderer
        // draws them; here the highlight colour is the cursor colour and icons are off.
        ArrayList<CandleEntry> yValsCandleStick = new ArrayList<CandleEntry>();
        for (int i = 0, index = 0; i < mData.getKDataList().size(); i++, index++) {
            yValsCandleStick.add(new CandleEntry2(i, (float) mData.getKDataList().get(i).highPrice, (float) mData.getKDataList().get(i).lowPrice, (float) mData.getKDataList().get(i).openPrice, (float) mData.getKDataList().get(i).lastPrice));
        }

        CandleDataSet set1 = new CandleDataSet(yValsCandleStick, "KLine");
        set1.setDrawHorizontalHighlightIndicator(false);
        set1.setDrawVerticalHighlightIndicator(false);
        set1.setHighlightEnabled(false);
        set1.setHighLightColor(ChartThemeUtil.getTheme().color_chart_cursor);
        set1.setDrawValues(false);
        set1.setDrawIcons(false);
        set1.setNeutralColor(ChartThemeUtil.getTheme().IdleColor);
        set1.setIncreasingColor(ChartThemeUtil.getTheme().RiseColor);
        set1.setDecreasingColor(ChartThemeUtil.getTheme().FallColor);
        set1.setShadowWidth(0.5F);
        set1.setDecreasingPaintStyle(Paint.Style.FILL_AND_STROKE);

        if (GTConfig.instance().getBooleanValue("keephollowklineshow", false)) {
            set1.setIncreasingPaintStyle(Paint.Style.STROKE);
        } else {
            set1.setIncreasingPaintStyle(Paint.Style.FILL);
        }
        set1.setShadowColorSameAsCandle(true);
        set1.setAxisDependency(YAxis.YAxisDependency.LEFT);
        return new BarData(buildXValues(mData), set1);
    }


    /**
     * Labels each bar from its priceTime according to mData.getType(): types 5, 6 and 7 use
     * formatSlashDate, types 1 to 4, 35, 37 and 38 use formatDateTime, and any other type adds no
     * label for that bar. formatTime uses the same grouping for bars added later.
     */
    ArrayList<String> buildXValues(ChartData mData) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",mData=" + mData);
        ArrayList<String> xVals = new ArrayList<String>();
        for (int i = 0; i < mData.getKDataList().size(); i++) {
            if (mData.getType() == 7) {
                xVals.add(DateFormatter.getInstance().formatSlashDate(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 6) {
                xVals.add(DateFormatter.getInstance().formatSlashDate(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 5) {
                xVals.add(DateFormatter.getInstance().formatSlashDate(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 38) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 37) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 4) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 3) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 2) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 1) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            } else if (mData.getType() == 35) {
                xVals.add(DateFormatter.getInstance().formatDateTime(mData.getKDataList().get(i).priceTime));
            }
        }

        return xVals;
    }


    /**
     * Turns the main or vice indicator model of dataParse into one LineDataSet per indicator line,
     * labelled with the line's name so that later updates can find it.
     */
    private LineData buildLineData(ChartData dataParse, boolean main) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",dataParse=" + dataParse + ",main=" + main);
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        GTTIndicatorsModel mIndicatorsModel;
        if (main) {
            mIndicatorsModel = dataParse.getMainIndicators();
        } else {
            mIndicatorsModel = dataParse.getViceIndicators();
        }

        for (int l = 0; l < mIndicatorsModel.mLineList.size(); l++) {
            List<Entry> yValsLine = new ArrayList<Entry>();

            // indicator lines may be shorter than the price data; align them to the right
            int number = dataParse.getKDataList().size() - mIndicatorsModel.mLineList.get(l).mLineData.mLines.size();
            // number counts the leading bars that have no indicator value. Example: 100 bars and
            // 80 values give number 20, so values 0..79 land at x 20..99. With 105 values number
            // is -5, the loop still stops at x 99 and reads values 5..104, leaving out the oldest
            // five.
            for (int i = 0, index = 0; i < number + mIndicatorsModel.mLineList.get(l).mLineData.mLines.size(); i++, index++) {
                if (i >= number) {
                    double value = mIndicatorsModel.mLineList.get(l).mLineData.mLines.get(i - number).doubleValue();
                    LineEntry valueLine = new LineEntry((float) value, i);
                    yValsLine.add(valueLine);
                }
            }

            LineDataSet line = new LineDataSet(yValsLine, mIndicatorsModel.mLineList.get(l).mName);
            // Types 0, 3 and 6 select linear, circle and stick drawing; any other type keeps the
            // data set's default mode.
            switch (mIndicatorsModel.mLineList.get(l).mType) {
                case 0:
                    line.setDrawMode(LineDataSet.LineDrawMode.LINEAR);
                    break;
                case 3:
                    line.setDrawMode(LineDataSet.LineDrawMode.CIRCLE);
                    break;
                case 6:
                    line.setDrawMode(LineDataSet.LineDrawMode.STICK);
                    break;
            }
            line.setColor(mIndicatorsModel.mLineList.get(l).mColor);
            line.setDrawIcons(false);
            line.setDrawValues(false);
            // Only the first line of the model is highlightable and draws both crosshair lines, so
            // touches select values on that line.
            if (l == 0) {
                line.setDrawHorizontalHighlightIndicator(true);
                line.setDrawVerticalHighlightIndicator(true);
                line.setHighlightEnabled(true);
            } else {
                line.setDrawHorizontalHighlightIndicator(false);
                line.setDrawVerticalHighlightIndicator(false);
                line.setHighlightEnabled(false);
            }
            line.setHighLightColor(ChartThemeUtil.getTheme().color_chart_cursor);
            line.setAxisDependency(YAxis.YAxisDependency.LEFT);
            line.setLineWidth(0.75F);
            sets.add(line);
        }
        return new LineData(buildXValues(dataParse), sets);
    }


    /**
     * Loads a full ChartData into one chart. It keeps the visible bar count, builds data for the
     * current renderer type, sets the zoom limits and scale, and scrolls. setKLineData runs it for
     * the main chart first, because only the main pass updates showNumber.
     */
    public void showData(ChartData mData, MyCombinedChart myCombinedChart, boolean main) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",mData=" + mData + ",main=" + main);


        // When the stored count is not below the new size, the chart is treated as freshly loaded
        // and scrolls to its last bar. Example: 500 stored and 500 arriving resets the count to 0,
        // so the scroll target below is x 499.
        if (main && mainDataCount >= mData.getDataList().size()) {
            mainDataCount = 0;
        } else if (!main && viceDataCount >= mData.getDataList().size()) {
            viceDataCount = 0;
        }

        boolean needSyncArgument = false;

        // When the chart already has data, the main pass takes the visible bar count, x values
        // divided by x scale, from the vice chart if it is shown and from the main chart
        // otherwise; 490 values at scale 10 give 49. The vice pass leaves showNumber as the main
        // pass set it.
        if (myCombinedChart.getData() != null && myCombinedChart.getData().getXValCount() != 0) {
            if (main && viceChart.getVisibility() == View.VISIBLE) {
                // keep the number of visible entries of the vice chart
                showNumber = viceChart.getData().getXValCount() / viceChart.getScaleX();
            } else if (main && viceChart.getVisibility() != View.VISIBLE) {
                showNumber = mainChart.getData().getXValCount() / mainChart.getScaleX();
            }
        } else {
            // A chart with no data falls back to 49 visible bars, on the vice pass as well.
            showNumber = 49f;
        }
        // Empty data only sets the no-data text; lastData, the counters and the chart's current
        // data are left as they were.
        if (mData.getDataList().size() == 0) {
            myCombinedChart.setNoDataText(AppMain.getAppString(R.string.home_trade_news_no_data));
            return;
        }

        Logger.info("jordanChart", "showNumber=" + showNumber);

        // lastData feeds the markers, showIndicators, clear2 and buildPriceLine.
        lastData = mData;

        ArrayList<String> xVals = buildXValues(mData);

        CombinedData data = new CombinedData(xVals);


        // The main chart gets bars for the renderer type set in ChartConfig plus indicator lines.
        // In LINE_CHART mode the close-price line is appended to the indicator LineData instead,
        // and the x axis is switched to line-chart mode.
        if (main) {
            if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.BAR_CHART) {
                data.setBarData(buildBarData(mData));
                data.setLineData(buildLineData(mData, main));
                mainChart.getXAxis().setLineChartMode(false);
            } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.CANDLE_STICK) {
                data.setCandleData(buildCandleData(mData));
                data.setLineData(buildLineData(mData, main));
                mainChart.getXAxis().setLineChartMode(false);
            } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.LINE_CHART) {
                LineData lineData = buildLineData(mData, main);

                List<LineDataSetImpl> priceLineList = buildPriceLine(mData);
                lineData.getDataSets().addAll(priceLineList);
                data.setLineData(lineData);
                mainChart.getXAxis().setLineChartMode(true);
            }
            // The keepcurrentklineshow setting defaults to true when it is absent.
            myCombinedChart.setShowCurrentKLine(GTConfig.instance().getBooleanValue("keepcurrentklineshow", true));
            rightAxis.setLabelCount(7, true);
        } else {
            LineData lineData = buildLineData(mData, main);
            data.setLineData(lineData);
            myCombinedChart.setMain(false);
            rightAxis.setLabelCount(3, true);
        }

        ViewPortHandler viewPortHandlerCombin = myCombinedChart.getViewPortHandler();
        // Zoom that leaves showNumber bars visible; 490 bars with showNumber 49 give scale 10.
        float xscaleCombin = toXScale(xVals.size());

        // If the vice chart has no data or more x values than the new list, the limits and scale
        // are applied before setData; otherwise they are applied after it, when needSyncArgument
        // is still false. The maximum zoom shows 25 bars (size / 25) and the minimum shows 187
        // (size / 187).
        if (viceChart.getData() == null || viceChart.getData().getXValCount() > mData.getDataList().size()) {
            viewPortHandlerCombin.setMaximumScaleX(xVals.size() / 25f);
            viewPortHandlerCombin.setMinimumScaleX(xVals.size() / 187f);
            viewPortHandlerCombin.getMatrixTouch().setScale(xscaleCombin, 1f);

            needSyncArgument = true;
        }

        myCombinedChart.setData(data);
        // Gives the shared markers this chart's new data together with lastData.
        syncCombinedData(myCombinedChart);

        if (!needSyncArgument) {
            viewPortHandlerCombin.setMaximumScaleX(xVals.size() / 25f);
            viewPortHandlerCombin.setMinimumScaleX(xVals.size() / 187f);
            viewPortHandlerCombin.getMatrixTouch().setScale(xscaleCombin, 1f);
        }


        // The scroll target is size minus the previous count minus 1: a first load of 500 bars
        // goes to x 499, and 600 bars after 500 go to x 99. The new size is then stored for the
        // next call.
        if (main) {
            myCombinedChart.moveViewToX((float) (mData.getDataList().size() - mainDataCount - 1));
            mainDataCount = mData.getDataList().size();
        } else {
            myCombinedChart.moveViewToX((float) (mData.getDataList().size() - viceDataCount - 1));
            viceDataCount = mData.getDataList().size();
        }

    }


    /**
     * Zoom factor at which about showNumber of the size bars fit on screen.
     */
    private float toXScale(int size) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",size=" + size);
        return size / showNumber;
    }


    /**
     * Refreshes the shared markers with the chart's current data and lastData, so marker values
     * follow the data just set.
     */
    private void syncCombinedData(MyCombinedChart myCombinedchart) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName());
        myCombinedchart.setMarkers(rightMarker, bottomMarker, viceRightMarker, myCombinedchart.getData(), lastData);
    }

    /**
     * Gives both charts the same right content edge so their x positions line up. The chart with
     * the smaller right edge would otherwise be narrower. Both rectangles start at 0 and keep
     * their own chart's bottom edge.
     */
    private void alignViewports() {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName());
        float mainTop = mainChart.getViewPortHandler().contentTop();
        float mainRight = mainChart.getViewPortHandler().contentRight();
        float viceRight = viceChart.getViewPortHandler().contentRight();
        float mainBottom = mainChart.getViewPortHandler().contentBottom();
        float viceBottom = viceChart.getViewPortHandler().contentBottom();
        float viceTop = viceChart.getViewPortHandler().contentTop();
        // Example: main right edge 1000 px and vice right edge 980 px give a 20 px gap, which is
        // converted to dp and set as the main chart's extra right offset, and both content
        // rectangles end at 1000. When the edges are equal nothing changes.
        if (viceRight < mainRight) {
            float left = mainRight - viceRight;
            float extraRightOffset = ChartUtils.convertPixelsToDp(left);
            mainChart.setExtraRightOffset(extraRightOffset);
            mainChart.setContentRect(0, mainTop, mainRight, mainBottom);
            viceChart.setContentRect(0, viceTop, mainRight, viceBottom);
        } else if (viceRight > mainRight) {
            float left = viceRight - mainRight;
            float extraRightOffset = ChartUtils.convertPixelsToDp(left);
            viceChart.setExtraRightOffset(extraRightOffset);
            mainChart.setContentRect(0, mainTop, viceRight, mainBottom);
            viceChart.setContentRect(0, viceTop, viceRight, viceBottom);
        }
    }

    /**
     * Full reload of both charts: it clears the highlights on both, resets the scroll counters
     * when the data type changes, then runs showData and alignViewports for the main chart and
     * then for the vice chart.
     */
    @Override
    public void setKLineData(ChartData mData) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",mData=" + mData);
        mainChart.highlightValue((Highlight) null);
        viceChart.highlightValue((Highlight) null);

        // A new type makes both charts scroll to their last bar; dataType is also the value
        // formatTime reads when addKLine labels new bars.
        if (mData.getType() != dataType) {
            dataType = mData.getType();
            mainDataCount = 0;
            viceDataCount = 0;
        }

        // The main chart goes first because its pass sets showNumber, which the vice pass reuses
        // for its zoom.
        showData(mData, mainChart, true);
        alignViewports();
        showData(mData, viceChart, false);
        alignViewports();
    }

    /**
     * Appends one new bar to both charts without a rebuild, extending the chart data objects in
     * place; the charts must already hold data from setKLineData.
     */
    @Override
    public void addKLine(KLineBean mkLineBean, GTTIndicatorsModel mainIndicatorsModel, GTTIndicatorsModel secondIndicatorsModel) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",kLineBean=" + mkLineBean + ",mainIndicatorsModel=" + mainIndicatorsModel + ",secondIndicatorsModel=" + secondIndicatorsModel);

        mainChart.addKLine(mkLineBean);

        // addKLine above is called while time still holds epoch seconds as a string. The
        // bean's time field is then overwritten with the formatted label. Long.parseLong throws if
        // time is not numeric, and formatTime returns null for an unrecognised dataType.
        mkLineBean.time = formatTime(Long.parseLong(mkLineBean.time));

        CombinedData data = mainChart.getData();
        // The label goes into the combined data and into the sub data holding the bars, so their x
        // counts stay equal.
        data.addXValue(mkLineBean.time);

        // The branch follows what the last build created: candle data, bar data, or in line-chart
        // mode the KLine price line inside the LineData.
        if (null != data.getCandleData()) {//k line
            CandleData lineData = data.getCandleData();
            lineData.addXValue(mkLineBean.time);

            // The new entry's x is the last label index; 501 labels give x 500.
            int index = lineData.getXVals().size() - 1;
            CandleEntry2 entry = new CandleEntry2(index, mkLineBean.high, mkLineBean.low, mkLineBean.open, mkLineBean.close);
            lineData.getDataSets().get(0).addEntry(entry);
        } else if (null != data.getBarData()) {//real k line
            BarData barData = data.getBarData();
            barData.addXValue(mkLineBean.time);

            int index = barData.getXVals().size() - 1;
            CandleEntry2 entry = new CandleEntry2(index, mkLineBean.high, mkLineBean.low, mkLineBean.open, mkLineBean.close);
            barData.getDataSets().get(0).addEntry(entry);
        } else {//line chart
            LineData lineData = data.getLineData();
            lineData.addXValue(mkLineBean.time);

            int index = lineData.getXVals().size() - 1;
            // In line-chart mode the new close is appended to the price line labelled KLine, which
            // buildPriceLine created.
            LineEntry entry = new LineEntry(mkLineBean.close, index);
            ((LineDataSetImpl) lineData.getDataSetByLabel("KLine", true)).addEntry(entry);
        }

        //add index line data
        LineData lineData = data.getLineData();
        // In line-chart mode this LineData already received the label in the branch above, so it
        // is added here only for candle or bar data; adding it twice would put the indicator
        // entries one index too far.
        if (null != data.getCandleData() || null != data.getBarData()) {
            lineData.addXValue(mkLineBean.time);
        }

        // Each main indicator gets its latest value at the new last index, and an indicator with
        // no values is skipped. Data sets are looked up by indicator name, so the names must match
        // those buildLineData used.
        for (GTTLineModel lineModel : mainIndicatorsModel.mLineList) {
            String label = lineModel.mName;
            int index = lineData.getXVals().size() - 1;
            int lineSize = lineModel.mLineData.mLines.size() - 1;
            if (lineSize == -1) {
                continue;
            }
            double value = lineModel.mLineData.mLines.get(lineSize).doubleValue();
            LineEntry entry = new LineEntry((float) value, index);
            ((LineDataSetImpl) lineData.getDataSetByLabel(label, true)).addEntry(entry);
        }

        // The data was changed in place, so the chart is told to recompute before it redraws.
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();


        // vice chart
        CombinedData viceData = viceChart.getData();
        // The vice chart holds only line data, so the label goes to its combined data and its
        // LineData.
        viceData.addXValue(mkLineBean.time);
        LineData viceLineData = viceData.getLineData();
        viceLineData.addXValue(mkLineBean.time);

        // Same latest-value append as for the main indicators, with each vice indicator looked up
        // by name.
        for (GTTLineModel lineModel : secondIndicatorsModel.mLineList) {
            String label = lineModel.mName;
            int index = viceLineData.getXVals().size() - 1;
            int lineSize = lineModel.mLineData.mLines.size() - 1;
            if (lineSize == -1) {
                continue;
            }
            double value = lineModel.mLineData.mLines.get(lineSize).doubleValue();
            LineEntry entry = new LineEntry((float) value, index);
            ((LineDataSetImpl) viceLineData.getDataSetByLabel(label, true)).addEntry(entry);
        }

        viceChart.notifyDataSetChanged();
        viceChart.invalidate();
    }

    /**
     * Replaces the newest bar instead of adding one: the data sets are edited first, then the
     * chart's own replaceLastKLine receives the bean.
     */
    @Override
    public void updateKLine(KLineBean kLineBean, GTTIndicatorsModel mainIndicatorsModel, GTTIndicatorsModel secondIndicatorsModel) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",kLineBean=" + kLineBean);
        replaceLastKLine(kLineBean, mainIndicatorsModel, secondIndicatorsModel);
        mainChart.replaceLastKLine(kLineBean);
    }

    /**
     * The x labels stay as they are; only the last bar entry is swapped, and every indicator line
     * is rebuilt from its full value list.
     */
    private void replaceLastKLine(KLineBean kLineBean, GTTIndicatorsModel mainIndicatorsModel, GTTIndicatorsModel secondIndicatorsModel) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",kLineBean=" + kLineBean);
        CombinedData data = mainChart.getData();

        if (null != data.getCandleData()) {
            CandleData lineData = data.getCandleData();
            // Removes the last entry and adds the new one at the same x, the last label index.
            int index = lineData.getXVals().size() - 1;
            CandleEntry2 entry = new CandleEntry2(index, kLineBean.high, kLineBean.low, kLineBean.open, kLineBean.close);
            lineData.getDataSets().get(0).removeLast();
            lineData.getDataSets().get(0).addEntry(entry);
        } else if (null != data.getBarData()) {
            BarData barData = data.getBarData();
            int index = barData.getXVals().size() - 1;
            CandleEntry2 entry = new CandleEntry2(index, kLineBean.high, kLineBean.low, kLineBean.open, kLineBean.close);
            barData.getDataSets().get(0).removeLast();
            barData.getDataSets().get(0).addEntry(entry);
        } else {
            LineData lineData = data.getLineData();
            // In line-chart mode without LineData the price line is left untouched.
            if (lineData != null) {
                int index = lineData.getXVals().size() - 1;
                LineEntry entry = new LineEntry(kLineBean.close, index);
                lineData.getDataSetByLabel("KLine", true).removeLast();
                ((LineDataSetImpl) lineData.getDataSetByLabel("KLine", true)).addEntry(entry);
            }
        }


        LineData lineData = data.getLineData();

        //main chart indicator line data
        int main = 0;
        // Each main indicator line is cleared and refilled right-aligned to the x count, with the
        // same offset rule as buildLineData; 100 labels and 98 values put the values at x 2..99.
        for (GTTLineModel lineModel : mainIndicatorsModel.mLineList) {
            String label = lineModel.mName;
            if (lineData != null) {
                lineData.getDataSetByLabel(label, true).clear();
            }

            int number = data.getXValCount() - lineModel.mLineData.mLines.size();
            for (int i = 0, index = 0; i < number + lineModel.mLineData.mLines.size(); i++, index++) {
                if (i >= number) {
                    double value = lineModel.mLineData.mLines.get(i - number).doubleValue();
                    LineEntry valueLine = new LineEntry((float) value, i);

                    if (lineData != null) {
                        ((LineDataSetImpl) lineData.getDataSetByLabel(label, true)).addEntry(valueLine);
                    }
                }
            }
            main++;
        }


        CombinedData viceData = viceChart.getData();
        LineData viceLineData = viceData.getLineData();
        //vice chart indicator line data
        int number;
        // The vice indicator lines are rebuilt the same way, but only when the vice chart has line
        // data.
        if (viceLineData != null) {
            int vice = 0;
            for (GTTLineModel lineModel : secondIndicatorsModel.mLineList) {
                String label = lineModel.mName;
                viceLineData.getDataSetByLabel(label, true).clear();

                number = viceData.getXValCount() - lineModel.mLineData.mLines.size();
                for (int i = 0, index = 0; i < number + lineModel.mLineData.mLines.size(); i++, index++) {
                    if (i >= number) {
                        double value = lineModel.mLineData.mLines.get(i - number).doubleValue();
                        LineEntry valueLine = new LineEntry((float) value, i);
                        ((LineDataSetImpl) viceLineData.getDataSetByLabel(label, true)).addEntry(valueLine);
                    }
                }
                vice++;
            }
        }
    }

    /**
     * Sets the decimals through setCount and then installs a right-axis formatter on each chart
     * again. The formatters read the priceFormat field on every call, so a later format change
     * reaches them without reinstalling.
     */
    @Override
    public void setPeriod(int num) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",num=" + num);
        setCount(num);
        mainChart.getAxisRight().setValueFormatter(
                new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, YAxis yAxis) {
                        return priceFormat.format(value);
                    }
                }
        );

        viceChart.getAxisRight().setValueFormatter(
                new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, YAxis yAxis) {
                        return priceFormat.format(value);
                    }
                }
        );
    }


    /**
     * Builds the price format for the given number of decimals.
     */
    private void buildPriceFormat(int num) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",num=" + num);
        // Builds a pattern with num zeros after the decimal point: 3 gives #0.000, so 1.5 prints
        // as 1.500, and 0 gives #0 with no point.
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < num; i++) {
            stringBuilder.append(String.valueOf("0"));
        }
        if (num == 0) {
            priceFormat = new DecimalFormat("#0");
        } else {
            priceFormat = new DecimalFormat("#0." + stringBuilder.toString());
        }
    }


    /**
     * Swaps one chart's indicator model inside lastData and rebuilds only that chart; it does
     * nothing for a null model or before the first non-empty showData.
     */
    @Override
    public void showIndicators(GTTIndicatorsModel indicatorsModel, boolean main) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",indicatorsModel=" + indicatorsModel + ",main=" + main);
        if (indicatorsModel == null || lastData == null) {
            return;
        }
        if (main) {
            lastData.setMainIndicators(indicatorsModel);
            refreshChart(mainChart, true);
        } else {
            lastData.setViceIndicators(indicatorsModel);
            refreshChart(viceChart, false);
        }
    }

    /**
     * Rebuilds one chart's data from lastData the same way showData does, but leaves zoom, scroll,
     * markers and the x-axis line mode as they are.
     */
    private void refreshChart(MyCombinedChart myCombinedChart, boolean main) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",myCombinedChart=" + myCombinedChart + ",main=" + main);
        ArrayList<String> xVals = buildXValues(lastData);
        CombinedData data = new CombinedData(xVals);
        if (main) {
            if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.BAR_CHART) {
                data.setBarData(buildBarData(lastData));
                data.setLineData(buildLineData(lastData, main));
            } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.CANDLE_STICK) {
                data.setCandleData(buildCandleData(lastData));
                data.setLineData(buildLineData(lastData, main));
            } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.LINE_CHART) {
                LineData lineData = buildLineData(lastData, true);
                List<LineDataSetImpl> priceLineList = buildPriceLine(lastData);
                lineData.getDataSets().addAll(priceLineList);
                data.setLineData(lineData);
            }
            myCombinedChart.setData(data);
        } else {
            LineData lineData = buildLineData(lastData, main);
            data.setLineData(lineData);
            myCombinedChart.setData(data);
        }
    }

    /**
     * Rebuilds only the main chart from lastData for the current renderer type and redraws it; the
     * vice chart and the zoom settings are not touched, and the method returns early when nothing
     * has been loaded.
     */
    @Override
    public void clear2() {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName());
        if (null == lastData) {
            return;
        }
        ArrayList<String> xVals = buildXValues(lastData);
        CombinedData mainData = new CombinedData(xVals);

        if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.BAR_CHART) {
            mainData.setBarData(buildBarData(lastData));
            mainData.setLineData(buildLineData(lastData, true));
            mainChart.getXAxis().setLineChartMode(false);
        } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.CANDLE_STICK) {
            mainData.setCandleData(buildCandleData(lastData));
            mainData.setLineData(buildLineData(lastData, true));
            mainChart.getXAxis().setLineChartMode(false);
        } else if (ChartConfig.getInstance().getChartRendererType() == ChartRendererFactory.ChartRendererType.LINE_CHART) {
            LineData lineData = buildLineData(lastData, true);
            List<LineDataSetImpl> priceLineList = buildPriceLine(lastData);
            lineData.getDataSets().addAll(priceLineList);
            mainData.setLineData(lineData);
            mainChart.getXAxis().setLineChartMode(true);
        }

        mainChart.setData(mainData);
        mainChart.notifyDataSetChanged();
        mainChart.invalidate();
    }

    /**
     * Builds the single close-price line used in line-chart mode, with entry i holding the bar's
     * lastPrice at x = i. Values are read from lastData; each caller either passes lastData or has
     * just set lastData to its argument. The label KLine is how addKLine and replaceLastKLine find
     * this set later.
     */
    private List<LineDataSetImpl> buildPriceLine(ChartData dataParse) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",dataParse=" + dataParse);
        List<ILineDataSet> sets = new ArrayList<ILineDataSet>();

        List<Entry> yValsLine = new ArrayList<Entry>();

        for (int i = 0, index = 0; i < lastData.getKDataList().size(); i++, index++) {
            double value = lastData.getKDataList().get(i).lastPrice;
            LineEntry valueLine = new LineEntry((float) value, i);
            yValsLine.add(valueLine);
        }
        LineDataSet line = new LineDataSet(yValsLine, "KLine");
        line.setDrawMode(LineDataSet.LineDrawMode.LINEAR);
        line.setColor(Color.BLACK);
        line.setDrawIcons(false);
        line.setDrawValues(false);
        line.setDrawHorizontalHighlightIndicator(false);
        line.setDrawVerticalHighlightIndicator(false);
        line.setHighlightEnabled(false);
        line.setAxisDependency(YAxis.YAxisDependency.LEFT);
        line.setLineWidth(0.75F);
        sets.add(line);
        // Unchecked cast through a raw List; the elements themselves are not converted.
        return (List<LineDataSetImpl>) (List) sets;
    }

    @Override
    public void setStartTime(int startTime) {

    }

    @Override
    public void setCount(int num) {
        Logger.info("ChartLibraryLogInfo", logPrefix + Thread.currentThread().getStackTrace()[2].getMethodName() + ",num=" + num);
        // Rebuilds priceFormat for num decimals, installs it on both right axes and passes it to
        // both charts through setFormat.
        buildPriceFormat(num);

        mainChart.getAxisRight().setValueFormatter(
                new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, YAxis yAxis) {
                        return priceFormat.format(value);
                    }
                }
        );

        viceChart.getAxisRight().setValueFormatter(
                new ValueFormatter() {
                    @Override
                    public String getFormattedValue(float value, YAxis yAxis) {
                        return priceFormat.format(value);
                    }
                }
        );

        mainChart.setFormat(priceFormat);
        viceChart.setFormat(priceFormat);
    }


    /**
     * Labels a bar added by addKLine from epoch seconds using the stored dataType, with the same
     * grouping as buildXValues: types 5, 6 and 7 give a date, and the other listed types give date
     * and minute.
     */
    private String formatTime(long time) {
        if (dataType == 7) {
            return formatDay(time);
        } else if (dataType == 6) {
            return formatDay(time);
        } else if (dataType == 5) {
            return formatDay(time);
        } else if (dataType == 38) {
            return formatMinute(time);
        } else if (dataType == 37) {
            return formatMinute(time);
        } else if (dataType == 4) {
            return formatMinute(time);
        } else if (dataType == 3) {
            return formatMinute(time);
        } else if (dataType == 2) {
            return formatMinute(time);
        } else if (dataType == 1) {
            return formatMinute(time);
        } else if (dataType == 35) {
            return formatMinute(time);
        }
        return null;
    }

    /**
     * Epoch seconds times 1000 give the milliseconds Date expects, so 86400 means one day after
     * the epoch; SimpleDateFormat formats it in the default time zone.
     */
    private String formatDay(long time) {
        Date d = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd");
        return sdf.format(d);
    }

    /**
     * Same conversion as formatDay, with hours in 24-hour form and minutes added.
     */
    private String formatMinute(long time) {
        Date d = new Date(time * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        return sdf.format(d);
    }
}
