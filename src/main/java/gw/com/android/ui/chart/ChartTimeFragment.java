/*
 * Shows a time-line (分时) price chart for one instrument code, drawing from a minute list held in
 * the shared GTTKDataManager singleton. initData builds a TimeLineChartPresenter over the bound
 * chart, loads the cached minutes and the latest tick prices, and then either renders at once or
 * asks AppTerminal for data. Replies arrive on bus key 10002 and go to onTimeDataLoaded,
 * onTimeDataFailed or handleRequestFailure; live ticks arrive on 12002 and are merged by
 * onTickUpdate. The isRequesting flag links these paths: it is set when a request goes out,
 * cleared by onTimeDataLoaded and the failure handlers, and meanwhile blocks both duplicate
 * requests and tick merges.
 */
package gw.com.android.ui.chart;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.components.LimitLine;
import com.velvino.chart.components.LineComponent;
import com.velvino.chart.highlight.Highlight;
import com.velvino.chart.output.customer.LabelXAxis;
import com.velvino.chart.output.customer.LimitYAxis;
import com.velvino.chart.output.customer.MyLineChart;
import com.velvino.chart.output.utils.GTTKDataManager;
import com.velvino.chart.output.utils.GTTNotifyModel;
import com.velvino.chart.output.utils.GTTTimeDataModel;

import app.common.ReconnectManager;
import app.pagedata.ItemDetail;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.chart.manager.TimeLineChartPresenter;
import gw.com.android.ui.chart.manager.TimeLineChartView;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.NetworkUtils;
import www.com.library.util.NumberFormatter;

public class ChartTimeFragment extends PushMsgTabFragment {

    private static String logTag =  ChartTimeFragment.class.getSimpleName();
    private static String logPrefix = "class="+logTag+" method=";

    MyLineChart mMyLineChart;
    private int uiCode; // 图表代码
    private int zoneType; // 分时或k线标识
    /**
     * Null when DataManager holds no tick for uiCode; each reader checks for null or replaces it
     * first.
     */
    private ItemDetail tickModel; // 每次刷新的价格对象
    TimeLineChartView chartView;
    public boolean isRequesting = false; // 发起分时请求
    private int digits = 0;//精度

    @Override
    public void setArguments(Bundle bundle) {
        super.setArguments(bundle);
        // The values are read back through getArguments() after super stores the bundle; a missing
        // key gives code 0 and type 14.
        this.uiCode = getArguments().getInt("uiCode", 0);
        this.zoneType = getArguments().getInt("zoneType", 14);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_chart_time;
    }

    @Override
    protected void initViews() {
        ButterKnife.bind(this, mRootView);
    }


    @Override
    protected void initData() {
        // The presenter wraps mMyLineChart, so the view must already be bound. Each call,
        // including the one from setChartParams, replaces the previous presenter.
        chartView = new TimeLineChartPresenter(mMyLineChart, getActivity());

        // Always fed the shared list, so data cached by another screen for the same manager is
        // drawn right away.
        chartView.setTimeData(GTTKDataManager.getInstance().mTimeDataList);

        // Without a tick, precision and prices stay unset until onTimeDataLoaded or onTickUpdate
        // supplies them.
        tickModel = DataManager.instance().getTickModel(uiCode);
        if (tickModel != null) {
            chartView.setPrecision(new NumberFormatter(0, tickModel.getInt("Digits_")));
            digits = tickModel.getInt("Digits_");
            chartView.setPrices(
                    tickModel.getString("CurPrice"),
                    tickModel.getString("ClosePrice"),
                    tickModel.getString("HighPrice"),
                    tickModel.getString("LowPrice"));
        }


        // With cached minutes the chart is drawn with no request; passing uiCode makes
        // onTimeDataLoaded's code check pass.
        if (GTTKDataManager.getInstance().hasTimeData()) {
            applyStartTime(GTTKDataManager.getInstance().uiStartTime);
            onTimeDataLoaded(uiCode);
        } else {
            requestTimeData2();
        }

        // The theme is applied only under a ChartActivity, since isNightMode is read from it.
        FragmentActivity activity = getActivity();
        if(activity instanceof ChartActivity){
            ChartActivity chartActivity = (ChartActivity) activity;
            applyNightTheme(chartActivity.isNightMode());
        }

    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",hidden="+hidden);
        super.onHiddenChanged(hidden);
        // The selection is dropped on every show or hide, so a stale crosshair never survives a
        // tab switch.
        clearHighlight();
        if (!hidden) {
            // Refreshes data each time the tab is shown; requestTimeData2 also bails out while
            // hidden.
            requestTimeData2();
        }
    }

    /**
     * Subscribes to three bus keys, each observed on the main thread and passed to
     * bindSubscription; 10003 gets an empty handler.
     */
    @Override
    public void registerRxBus() {
        // 监听，请求分时回包
        Disposable timeListRegister = RxBus.getInstance().registerThrows("10002", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>(){
            @Override
            public void accept(Bundle bundle) {

                Logger.info("onServerResponse timeListRegister 收到分时回包！"+(bundle==null));

                if (bundle == null) {
                    return;
                }

                ArrayList<GTTTimeDataModel> mTimeList = (ArrayList<GTTTimeDataModel>) bundle.getSerializable("mTimeList");
                if (mTimeList != null && mTimeList.size() > 0) {
                    // The list is stored before the result code or the notify's uiCodeID is
                    // checked, so an empty or null list leaves the old data in place.
                    GTTKDataManager.getInstance().setTimeData(mTimeList);
                }
                GTTNotifyModel mGTTKNotify = (GTTNotifyModel) bundle.getSerializable("GTTNotifyModel");

                if (bundle.getInt("iValue") != 0){
                    // 1064 goes to handleRequestFailure, which clears the chart, only when nShNum
                    // is 0; with any other nShNum or no notify it falls to onTimeDataFailed, which
                    // keeps the chart and also skips the toast for 1064.
                    if (mGTTKNotify != null && mGTTKNotify.nShNum == 0 && bundle.getInt("iValue")== 1064){
                        handleRequestFailure(bundle.getInt("iValue"));
                    }else if( bundle.getInt("iValue")== 1063){
                        handleRequestFailure(bundle.getInt("iValue"));
                    }else{
                        onTimeDataFailed(bundle.getInt("iValue"));
                    }
                }else{
                    // A successful reply for another code only hides the spinner in the else
                    // branch; isRequesting is left as it was.
                    if (mGTTKNotify != null && mGTTKNotify.uiCodeID == uiCode) {
                        GTTKDataManager.getInstance().uiStartTime = mGTTKNotify.uiStartTime;
                        applyStartTime(GTTKDataManager.getInstance().uiStartTime);
                        // The code comes from iNotification, which onTimeDataLoaded compares
                        // against uiCode again.
                        onTimeDataLoaded(bundle.getInt("iNotification"));
                    }
                    else{
                        showLoading(false);
                    }
                }
            }


        });
        bindSubscription(timeListRegister);
        // 监听tick价格刷新
        Disposable timeTickRegister = RxBus.getInstance().registerThrows("12002", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle arguments) {
                if(arguments == null){
                    return;
                }else{
                    // Only ticks for this fragment's code are handled; they are also dropped when
                    // no tick model exists or the fragment is not both resumed and visible.
                    if(arguments.getInt("iNotification") == uiCode){
                        ItemDetail itemDetail = DataManager.instance().getTickModel(arguments.getInt("iNotification"));
                        GTTTimeDataModel lastRound = (GTTTimeDataModel) arguments.getSerializable("object");
                        if(itemDetail == null || !isResumed() || !isVisible()){
                            return;
                        }
                        onTickUpdate(itemDetail, lastRound);
                    }
                }
            }
        });
        bindSubscription(timeTickRegister);
        // 该事件不做处理
        Disposable nextTimeRegister = RxBus.getInstance().registerThrows("10003", Bundle.class).observeOn(AndroidSchedulers.mainThread()).subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle bundle) {
            }
        });
        bindSubscription(nextTimeRegister);
    }

    /**
     * 请求分时数据
     */
    public void requestTimeData2() {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
        // When hidden, offline or reconnecting, nothing is sent and the spinner is not shown, so
        // isRequesting stays false.
        if (isHidden() || !NetworkUtils.isActivityNetworkAvailable() || ReconnectManager.getInstance().checkSocketReconnect()) {
            return;
        }
        // Blocks a second request until a reply handler clears the flag.
        if (isRequesting) {
            return;
        }
        showLoading(true);
        isRequesting = true;
        // The shared manager's lastTime is passed along with the type and code.
        AppTerminal.instance().requestTimeData(zoneType, uiCode, GTTKDataManager.getInstance().lastTime, -1, 0);
    }

    public void applyStartTime(int startTime) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",uiStartTime="+startTime);
        int realStartTime = startTime;
        // A positive tick StartTime shifts the base back one day and forward by StartTime times
        // 60; e.g. startTime 1000000 with StartTime 360 gives 1000000 - 86400 + 21600 = 935200.
        // Otherwise startTime is used as is.
        if (tickModel != null && tickModel.getInt("StartTime") > 0) {
            realStartTime = startTime - (24 * 60 * 60) + tickModel.getInt("StartTime") * 60;
        }
        chartView.setStartTime(realStartTime);
    }

    // 获取分时数据后的处理方法
    public void onTimeDataLoaded(int code) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",code="+code);
        // The flag and spinner are reset before the code check, so a reply for another code still
        // ends the loading state.
        isRequesting = false;
        showLoading(false);
        if (chartView == null || code != uiCode) {
            return;
        }
        // With an empty shared list nothing is redrawn and the chart keeps what it showed.
        if (GTTKDataManager.getInstance().mTimeDataList.size() > 0) {
            if (tickModel != null) {
                chartView.setPrices(
                        tickModel.getString("CurPrice"),
                        tickModel.getString("ClosePrice"),
                        tickModel.getString("HighPrice"),
                        tickModel.getString("LowPrice"));
            }
            // 更新最后一条数据
            chartView.updateLastRound(uiCode);
            // 重新载入分时数据
            chartView.setTimeData(GTTKDataManager.getInstance().mTimeDataList);
            // Prices, last round and list are all set first so a single invalidate redraws them
            // together.
            chartView.invalidate();
        }
    }

    // 获取分时数据失败后的处理方法
    public void onTimeDataFailed(int failCode) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",failCode="+failCode);
        isRequesting = false;
        showLoading(false);
        JSONObject errorConfig = ConfigUtil.instance().getErrorConfigObject();
        String msg = errorConfig.optString("1012");
        // The int is compared as a string, so only failCode 1064 skips the toast; every other code
        // shows the text under error key 1012.
        if (!"1064".equals("" + failCode)) {
            showToastPopWindow(msg);
        }
    }

    public void handleRequestFailure(int failCode){
        // The chart data is cleared first; the flag and spinner resets below are repeated inside
        // onTimeDataFailed.
        mMyLineChart.clearData();
        isRequesting = false;
        showLoading(false);
        onTimeDataFailed(failCode);
    }

    // 每次刷新的时候的处理方法
    public void onTickUpdate(ItemDetail model, GTTTimeDataModel lastRound) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",model="+model+",mRound="+lastRound);
        // Ticks are ignored while a request is in flight or the minutes they merge into are empty
        // (cleared when a chart screen closes or switches symbol), so no merge runs on data about
        // to be replaced.
        if (isRequesting || !GTTKDataManager.getInstance().hasTimeData()) {
            return;
        }
        if (model != null) {
            // Storing the tick here lets later applyStartTime and onTimeDataLoaded calls use its
            // StartTime and prices.
            this.tickModel = model;
            if (chartView != null) {
                // The merge updates the shared minute list, which is then handed back to the
                // presenter; lastRound may be null when the bus bundle lacks "object".
                ChartDataController.getInstance().mergeTimeData(lastRound);
                chartView.setPrices( // 最新、收盘、最高、最低
                        tickModel.getString("CurPrice"),
                        tickModel.getString("ClosePrice"),
                        tickModel.getString("HighPrice"),
                        tickModel.getString("LowPrice"));

                        chartView.setTimeData(GTTKDataManager.getInstance().mTimeDataList);
                chartView.invalidate();
            }
        }
    }


    public void showLoading(boolean isVisible) {
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",isVisible="+isVisible);
        if(getActivity()!=null){
            // The cast is unchecked here, unlike in initData, so the host must be a ChartActivity.
            ChartActivity mKLineActivity = (ChartActivity) getActivity();
            mKLineActivity.onProgressVisible(isVisible);
        }else{
            Logger.info("chartk time getActivity is null");
        }
    }

    //设置小数位数
    public void setDigits(int num){
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",num="+num);
        // Acts only on a change and after initData has created the presenter; before that, the
        // call is ignored and digits keeps its old value.
        if(num!=digits && chartView!=null){
            chartView.setPrecision( new NumberFormatter(0, num));
            digits = num;
            chartView.setCount(digits);
            // A highlight shown with the old precision is cleared once the formatter changes.
            clearHighlight();
        }
    }

    /**
     * 清除高亮显示
     */
    private void clearHighlight(){
        Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
        // The cast picks the Highlight overload for null, which removes the current selection.
        mMyLineChart.highlightValue((Highlight) null);
    }

    /**
     * 切换主题
     * @param isNightMode ：夜间模式
     */
    public void applyNightTheme(boolean isNightMode){
        // Both palettes null-check each axis; the left axis only gets its line color, while the
        // right axis also recolors every limit line.
        LabelXAxis xAxis = mMyLineChart.getXAxis();
        LimitYAxis axisLeft = mMyLineChart.getAxisLeft();
        LimitYAxis axisRight = mMyLineChart.getAxisRight();

        if(isNightMode){
            mMyLineChart.setBackgroundColor(getResources().getColor(R.color.color_night_bg_dark));
            mMyLineChart.setBorderColor(getResources().getColor(R.color.color_night_line));
            if(xAxis!=null){
                xAxis.setTextColor(getResources().getColor(R.color.color_night_text));
                xAxis.setAxisLineColor(getResources().getColor(R.color.color_night_line));
                xAxis.setGridColor(getResources().getColor(R.color.color_night_line));
            }
            if(axisLeft!=null){
                axisLeft.setAxisLineColor(getResources().getColor(R.color.color_night_line));
            }

            if(axisRight!=null){
                axisRight.setAxisLineColor(getResources().getColor(R.color.color_night_line));
                axisRight.setLimitLineColor(getResources().getColor(R.color.color_night_line));
                // The raw List casts only change the compile-time element type so each limit line
                // can be recolored through LineComponent.
                List<LimitLine> limitLines = (List<LimitLine>) (List) axisRight.getLimitLines();
                if(limitLines!=null){
                    for (LineComponent item : (List<LineComponent>) (List) limitLines) {
                        item. setLineColor(getResources().getColor(R.color.color_night_line));
                    }
                }
            }

            mMyLineChart.postInvalidate();
        }else{
            mMyLineChart.setBackgroundColor(getResources().getColor(R.color.color_f));
            mMyLineChart.setBorderColor(getResources().getColor(R.color.color_text));
            if(xAxis!=null){
                xAxis.setTextColor(getResources().getColor(R.color.color_text));
                xAxis.setAxisLineColor(getResources().getColor(R.color.color_line));
                xAxis.setGridColor(getResources().getColor(R.color.color_line));
            }
            if(axisLeft!=null) {
                axisLeft.setAxisLineColor(getResources().getColor(R.color.color_line));
            }

            if(axisRight!=null) {
                axisRight.setAxisLineColor(getResources().getColor(R.color.color_line));
                // In day mode the right axis limit line color is 0, a fully transparent Android
                // color, while the individual limit lines still get color_line.
                axisRight.setLimitLineColor(0);
                List<LimitLine> limitLines = (List<LimitLine>) (List) axisRight.getLimitLines();
                if(limitLines!=null){
                    for (LineComponent item : (List<LineComponent>) (List) limitLines) {
                        item. setLineColor(getResources().getColor(R.color.color_line));
                    }
                }
            }


            mMyLineChart.postInvalidate();
        }
    }

    // 切换图表代码与类型后重新加载
    public void setChartParams(int uiCode_,int zoneType_ ){
        uiCode = uiCode_;
        zoneType = zoneType_;
        // initData rebuilds the presenter and either redraws from the shared cache or requests
        // data for the new code and type.
        initData();
    }
}
