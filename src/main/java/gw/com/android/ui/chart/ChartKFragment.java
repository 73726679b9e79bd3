/*
 * Shows a price-bar main chart and an indicator sub-chart for one instrument, identified by
 * uiCode, and keeps them in step with server replies and pushed updates. initChartViews binds the
 * views, installs the two chart listeners and builds the presenter. initData then renders data
 * already cached in GTTKDataManager, or it requests fresh data. Replies come through the three
 * event-bus subscriptions in registerRxBus. A full list reply goes to onKLineDataReady or to the
 * error handlers. An indicator result goes to onFormularUpdated. A pushed bar goes to
 * onRefreshPrice. The loading and dataReady flags gate overlapping work. onKLineDataReady hides
 * the charts and hands off to DelayedLoader and DelayedUiUpdater, which clear loading, re-enable
 * touch and reveal the charts.
 */
package gw.com.android.ui.chart;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.android.rxbus.RxBus;
import com.velvino.chart.components.XAxis;
import com.velvino.chart.components.YAxis;
import com.velvino.chart.highlight.Highlight;
import com.velvino.chart.model.bean.KLineBean;
import com.velvino.chart.listener.OnChartStateListener;
import com.velvino.chart.output.customer.MyCombinedChart;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.ChartThemeUtil;
import com.velvino.chart.output.utils.GTTFormularContent;
import com.velvino.chart.output.utils.GTTFormularParam;
import com.velvino.chart.output.utils.GTTIndexDataRequest;
import com.velvino.chart.output.utils.GTTIndicatorsModel;
import com.velvino.chart.output.utils.GTTKDataManager;
import com.velvino.chart.output.utils.GTTKDataModel;
import com.velvino.chart.output.utils.GTTLineModel;
import com.velvino.chart.output.utils.GTTNotifyModel;
import com.velvino.chart.output.utils.Periodicity;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;

import app.common.AppLogger;
import app.common.ReconnectManager;
import app.common.ThemeColors;
import app.pagedata.ItemDetail;

import gw.com.android.app.ActivityManager;
import gw.com.android.model.ConfigUtil;
import gw.com.android.model.DataManager;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.chart.manager.InterceptView;
import gw.com.android.ui.chart.manager.KLineChartPresenter;
import gw.com.android.ui.chart.manager.KLineChartView;
import gw.com.android.ui.chart.views.ChartIndicatorPopWindow;
import gw.com.android.ui.chart.views.ChartPriceBar;
import gw.com.android.ui.dialog.BaseActionDialog;
import gw.com.android.ui.dialog.DialogActionListener;

import java.util.ArrayList;
import java.util.List;

import www.com.library.app.Logger;
import www.com.library.app.PushMsgTabFragment;
import www.com.library.util.NetworkUtils;
import www.com.library.util.NumberFormatter;
import www.com.library.util.NumberUtils;
import www.com.library.view.ItemClickListener;
import www.com.library.view.SpanTextBuilder;
import www.com.library.view.TintTextView;

/**
 * K线Fragment
 */
public class ChartKFragment extends PushMsgTabFragment {

	private static String TAG = "ChartKFragment";
	private static String LOG_PREFIX = "class=" + TAG + " method=";

	/**
	 * Set true before a data request or a synchronous indicator redraw. It is cleared by
	 * DelayedLoader, onRequestFailed, restoreChartInteraction or the end of onFormularUpdated.
	 * While it is true, requestKLineData, scroll paging, onFormularUpdated redraws and
	 * onRefreshPrice chart updates do nothing. It is public so DelayedLoader can reset it.
	 */
	public boolean loading = false;

	/**
	 * Position in ChartSettings' sub-indicator list. It is set from the saved sub-indicator type
	 * in initData, cycled in onSecondChartSwitch and set by the indicator popup.
	 */
	public int indicatorIndex = 0;

	/**
	 * These view fields are assigned by the generated view binder and are null again after it
	 * unbinds.
	 */
	MyCombinedChart mKChartView;
	MyCombinedChart mViceChartView;

	View mViewDivider;
	LinearLayout mMainLayout;
	LinearLayout mSecondLayout;

	TintTextView mMainBtn;
	TintTextView mSecondBtn;

	TextView mMainTitleView;
	TextView mSecondTitleView;

	ImageView mArrowView;

    public ChartPriceBar priceBar;  // 价格条
	TextView start_tv;
	TextView end_tv;

	ImageView mMainSet;
	ImageView mSecondSet;

	RelativeLayout mMainTarget;
	RelativeLayout mSecondTarget;

	InterceptView main_rl;
	/**
	 * Read from the arguments with default 2, or set by reinitialize. It is passed with every data
	 * request and to the presenter.
	 */
	private int zoneType;


	/*============================================图表相关的数据====================================================*/

	private Periodicity periodicity;
	/**
	 * Current price decimal places. setPrecision compares against it to skip redundant updates.
	 * updateInfoText uses it when priceFormatter is still null.
	 */
	private int digits = 0;   // 小数位数

	/**
	 * True once onKLineDataReady has loaded data, or after the failure code handled specially in
	 * onRequestFailed. It is false after any other failure. onRefreshPrice applies pushed bars
	 * only while it is true.
	 */
	private boolean dataReady = false; // K线数据是否就绪

	private ChartIndicatorPopWindow indicatorPopWindow;
	private SpanTextBuilder infoHelper;

	/**
	 * Instrument code from the arguments. Bus events and data callbacks carrying a different code
	 * are ignored.
	 */
	private int uiCode;

	private ItemDetail tickModel;  // 报价

	/**
	 * Stamped when onKLineDataReady loads data. onRefreshPrice measures elapsed time from this
	 * stamp to decide how to schedule its redraw.
	 */
	private long requestTime = 0;
	private long responseTime = 0;
	/**
	 * If more than this many milliseconds have passed since requestTime, onRefreshPrice redraws at
	 * once; otherwise it redraws from a worker after a sleep.
	 */
	private long refreshThresholdMs = 100;

	/**
	 * The -1 start value means no bar has been selected yet. applyTheme refreshes the info text
	 * only for a positive offset.
	 */
	private int curOffset = -1;   // 记住当前选择的偏移量

	/**
	 * Created in initChartViews, so it is null before the views are set up. Several methods check
	 * it for that reason.
	 */
	private KLineChartView chartManager;

	/**
	 * Null until initData finds a tick model or setPrecision runs. updateInfoText falls back to a
	 * formatter built from digits.
	 */
	private NumberFormatter priceFormatter;

	/**
	 * Re-reads the instrument code and zone type each time arguments are supplied. Missing keys
	 * give 0 and 2.
	 */
	@Override
	public void setArguments(Bundle args) {
		super.setArguments(args);
		uiCode = getArguments().getInt("uiCode", 0);
		zoneType = getArguments().getInt("zoneType", 2);
	}

	@Override
	protected int getLayoutId() {
		return R.layout.fragment_chart_k;
	}

	/**
	 * The order matters. Binding must come first because every later step uses bound fields. Touch
	 * stays off until a load finishes. resetChart runs while chartManager is still null on the
	 * first call, so it only has an effect on later calls.
	 */
	@Override
	protected void initChartViews() {
		// 绑定控件
		ButterKnife.bind(this, mRootView);

		// 禁用图表交互
		disableChartTouch();

		// 清空数据
		resetChart();

		// 图表管理
		chartManager = new KLineChartPresenter(mKChartView, mViceChartView, getActivity());

		// The sub-chart listener acts on two events only. A switch gesture cycles the
		// sub-indicator, and a highlight is mirrored onto the main chart. The other callbacks are
		// intentionally empty.
		mViceChartView.setOnChartStateListenner(new OnChartStateListener() {
			@Override
			public void onCrossLineChanged(boolean enabled) {
			}

			@Override
			public void onCrossLineDismissed() {

			}

			@Override
			public void onOffsetChanged(int curOffset) {
			}

			@Override
			public void onPriceSelected(double closePrice, GTTKDataModel dataModel) {

			}

			@Override
			public void onSecondChartSwitch() {
				Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
				// The index wraps around: with four sub-indicators, index 3 advances to 0. The new
				// type is saved and a recalculation for this instrument is requested
				// asynchronously.
				indicatorIndex = (indicatorIndex + 1) % ChartSettings.getInstance().getSubIndicators().length;
				ChartConfig.getInstance()
						.setSecondKType(ChartSettings.getInstance().getSubIndicator(indicatorIndex));
				ChartConfig.getInstance().saveSecondKType();
				AppTerminal.instance().asyncCalcIndicator(uiCode);
			}

			@Override
			public void onArrowVisibilityChanged(boolean hasShow) {

			}

			@Override
			public void onVisibleRangeChanged(int ViewIndexRightTime, int ViewNumber) {

			}

			@Override
			public void onScrollToStart(int fristTime) {

			}

			@Override
			public void onTimeRangeChanged(String start, String end) {

			}

			@Override
			public void onHighlighted(Highlight[] Highlight) {
				mKChartView.highlightValues(Highlight);
			}

			@Override
			public void onChartTouch(MotionEvent ev) {

			}
		});


		// The main-chart listener drives the price bar, the info text, the scroll-back arrow,
		// paging of older data, the time-range labels and highlight mirroring onto the sub-chart.
		mKChartView.setOnChartStateListenner(new OnChartStateListener() {
			@Override
			public void onCrossLineChanged(boolean enabled) {
                Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",enabled=" + enabled);
                // While the crosshair is on, the price bar is locked so live ticks do not
                // overwrite the selected bar's values.
                if (priceBar != null) {
                    priceBar.priceLocked = enabled;
                }
			}

			@Override
			public void onCrossLineDismissed() {
                Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
                // Once the crosshair is dismissed, the bar is unlocked and refilled from the
                // latest tick model, if one exists.
                if (priceBar != null) {
                    priceBar.priceLocked = false;
                    ItemDetail model = DataManager.instance().getTickModel(uiCode);
                    if (model != null) {
                        priceBar.setTickData(model);
                    }
                }
			}

			@Override
			public void onOffsetChanged(int curOffset) {
                Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",curOffset=" + curOffset);
                updateCurOffset(curOffset);
			}

			@Override
			public void onPriceSelected(double closePrice, GTTKDataModel dataModel) {
				Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",closePrice=" + closePrice + ",dataModel=" + dataModel);
				if (priceBar != null) {
					priceBar.setPriceData(closePrice, dataModel, priceFormatter);
				}
			}

			@Override
			public void onSecondChartSwitch() {
			}

			@Override
			public void onArrowVisibilityChanged(boolean hasShow) {
                Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",hasShow=" + hasShow);
                if (hasShow) {
                    mArrowView.setVisibility(View.VISIBLE);
                } else {
                    mArrowView.setVisibility(View.GONE);
                }
			}

			@Override
			public void onVisibleRangeChanged(int ViewIndexRightTime, int ViewNumber) {

			}

			// 滑到最早的K线时请求更早的数据
			@Override
			public void onScrollToStart(int fristTime) {
				Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",fristTime=" + fristTime);
				// Paging is skipped while a load is in flight or the network is down. It also
				// needs an oldest bar to anchor on and the controller's enabled flag to be false.
				if (!loading && NetworkUtils.isActivityNetworkAvailable()) {
					GTTKDataModel model = GTTKDataManager.instance().getKDataAt(0);
					if (model != null && !ChartDataController.getInstance().enabled) {
						// Touch is disabled and loading is set until the reply for the earlier
						// page comes back. The oldest bar's priceTime is the anchor;
						// requestKLineData passes 0 instead.
						disableChartTouch();
						loading = true;
						Logger.error("vic-zgt3", "setOnChartStateListenner updata" + ChartKFragment.class.getSimpleName()
								+ ":onProgressVisible(false) 222");
						setProgressVisible(true);
						ChartDataController.getInstance().requestKData2(uiCode, zoneType,
								periodicity.getNativeKLineType(), model.priceTime);
					}
				}
			}

			@Override
			public void onTimeRangeChanged(String start, String end) {
                // Only the start string's length is tested, and both strings then lose their first
                // five characters. For example, a 16-character start keeps its last 11 characters.
                if (start.length() > 10) {
                    start_tv.setText(start.substring(5));
                    end_tv.setText(end.substring(5));
                } else {
                    start_tv.setText(start);
                    end_tv.setText(end);
                }
			}
			

			@Override
			public void onHighlighted(Highlight[] Highlight) {
                // Highlights are mirrored only when the sub-chart is shown.
                if (mViceChartView != null && ChartConfig.getInstance().isSecondChartOn()) {
                    mViceChartView.highlightValues(Highlight);
                }
			}

			@Override
			public void onChartTouch(MotionEvent ev) {

			}
		});
		
		// initData later reads this tick model for the instrument's decimal places.
		tickModel = DataManager.instance().getTickModel(uiCode);
		// Shows or hides the sub-chart area according to the saved configuration before any data
		// arrives.
		updateSecondChartLayout();
	}



	/**
	 * Loads configuration and precision, sets the button labels, then renders cached data or
	 * requests it. The theme is applied only when the host is ChartActivity. reinitialize reruns
	 * this after switching instrument.
	 */
	@Override
	protected void initData() {
		periodicity = ChartConfig.getInstance().getChartPeriodicity();
		infoHelper = new SpanTextBuilder();

		if (tickModel != null && chartManager != null) {
			// The formatter uses the tick model's digit count, so a model reporting 3 gives
			// three-decimal prices on chart and info text.
			priceFormatter = new NumberFormatter(0, tickModel.getInt("Digits_"));
			chartManager.setPrecision(priceFormatter);
			digits = priceFormatter.decimalPlaces;
		}
		indicatorIndex = ChartSettings.getInstance()
				.indexOfSubIndicator(ChartConfig.getInstance().getSecondKType());
		mMainBtn.setText(ChartConfig.getInstance().getMainKType());
		mSecondBtn.setText(ChartConfig.getInstance().getSecondKType());
		// 请求图表数据
		if (GTTKDataManager.instance().hasKData()) {
			// 主动更新
			onKLineDataReady(uiCode, 0, GTTKDataManager.instance().mSuperFormularContent,
					GTTKDataManager.instance().mSecondFormularContent);
		} else {
			// With no cached bars, a fresh request is issued. Its reply reaches onKLineDataReady
			// through the first bus subscription.
			requestKLineData();
		}

		FragmentActivity mActivity = getActivity();
		if (mActivity instanceof ChartActivity){
			boolean isNight = ((ChartActivity) mActivity).isNightMode();
			applyTheme(isNight);
		}
	}

	/**
	 * Hides the indicators, but only once both the main chart and the presenter exist.
	 */
	public void resetChart() {
		Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		if (mKChartView != null && chartManager != null) {
			chartManager.hideIndicators();
		}
	}

	/**
	 * The price bar is owned by the host and injected here. Every use checks it for null.
	 */
	public void setPriceBar(ChartPriceBar priceBar){
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",priceBar=" + priceBar);
        this.priceBar = priceBar;
    }

	/**
	 * Pins the scroll-back arrow to the bottom-right of its parent and leaves it hidden. The right
	 * margin is set only while the fragment is attached, because reading resources needs it.
	 */
	final void updateArrowLayout() {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
        RelativeLayout.LayoutParams mBtnParam = new RelativeLayout.LayoutParams(
				ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		mBtnParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
		mBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        if (isAdded()) {
			mBtnParam.rightMargin = (int) getResources().getDimension(R.dimen.height_e);
		}
        // Bottom margin is the chart's bottom offset plus 10 times the density, truncated after
        // scaling. A density of 2.75 gives 27 px.
        mBtnParam.bottomMargin = (int) mKChartView.getViewPortHandler().offsetBottom() + (int) (ChartConfig.getScreenDensity() * 10);
		mArrowView.setLayoutParams(mBtnParam);
		mArrowView.setVisibility(View.GONE);
	}

	/**
	 * The divider, the sub-chart container and the presenter's sub-chart visibility all follow the
	 * same configuration flag.
	 */
	private void updateSecondChartLayout() {
		Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		if (ChartConfig.getInstance().isSecondChartOn()) {
			mViewDivider.setVisibility(View.VISIBLE);
			mSecondLayout.setVisibility(View.VISIBLE);
		} else {
			mSecondLayout.setVisibility(View.GONE);
			mViewDivider.setVisibility(View.GONE);
		}
		chartManager.setViceChartVisible(ChartConfig.getInstance().isSecondChartOn());
	}

	/**
	 * Replaces both stored formula contents with empty ones. applyFormularContent will then accept
	 * the next pair, because a null name never matches.
	 */
	public void resetFormularContent() {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
        GTTKDataManager.instance().mSuperFormularContent = new GTTFormularContent();
		GTTKDataManager.instance().mSecondFormularContent = new GTTFormularContent();
	}

	/**
	 * Each stored formula is replaced only when its name is null or differs from the configured
	 * type, so repeated calls for an unchanged type keep the current parameters. The stored
	 * contents must be non-null, because their names are read directly.
	 */
	final void applyFormularContent(GTTFormularContent mainIndicator, GTTFormularContent viceIndicator) {
		Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		if (GTTKDataManager.instance().mSuperFormularContent.mName == null
				|| !GTTKDataManager.instance().mSuperFormularContent.mName
						.equals(ChartConfig.getInstance().getMainKType())) {
			// The old parameter list is emptied before the object is swapped out.
			GTTKDataManager.instance().mSuperFormularContent.mParamList.clear();
			GTTKDataManager.instance().mSuperFormularContent = mainIndicator;
		}
		if (GTTKDataManager.instance().mSecondFormularContent.mName == null
				|| !GTTKDataManager.instance().mSecondFormularContent.mName
						.equals(ChartConfig.getInstance().getSecondKType())) {
			GTTKDataManager.instance().mSecondFormularContent.mParamList.clear();
			GTTKDataManager.instance().mSecondFormularContent = viceIndicator;
		}
		mMainBtn.setText(ChartConfig.getInstance().getMainKType());
		mSecondBtn.setText(ChartConfig.getInstance().getSecondKType());
	}

	/**
	 * Runs when indicator results arrive. It syncs the sub-chart layout and formulas and refreshes
	 * the info text at the newest bar. When no load is active, it pushes both indicator sets to
	 * the presenter and redraws synchronously.
	 */
	public void onFormularUpdated(GTTFormularContent superIndicator, GTTFormularContent secondIndicator) {
		Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		updateSecondChartLayout();
		applyFormularContent(superIndicator, secondIndicator);
		// Offset size+1 is deliberately past the end. updateInfoText clamps it to the last value.
		// For 200 bars and a 180-value line, 201-20=181 is clamped to 179, the newest value.
		updateCurOffset(GTTKDataManager.instance().mCacheList.size() + 1);
		if (!loading && mViceChartView != null && mKChartView != null) {
			if (GTTKDataManager.instance().mSuperIndicators != null && GTTKDataManager.instance().mSecondIndicators != null) {
				// loading is held true only for this synchronous redraw, which keeps bus handlers
				// and scroll paging out of it.
				loading = true;
				chartManager.setSuperIndicators(GTTKDataManager.instance().mSuperIndicators);
				chartManager.setSecondIndicators(GTTKDataManager.instance().mSecondIndicators);
				chartManager.showIndicators();
				mKChartView.invalidate();
				mViceChartView.invalidate();
				loading = false;
			}
		}
	}

	@Override
	public void registerRxBus() {
		// The list reply: data is stored first, then any error is reported, and only a reply
		// matching the current instrument and period is rendered. Every subscription observes on
		// the main thread and is passed to bindSubscription.
		Disposable kdataListRegister = RxBus.getInstance().register("10001", Bundle.class)
        .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle data) {
                        if (data == null ){
                            return;
                        }
                        GTTFormularContent formular;
                        GTTFormularContent curFormularContent;
                        GTTNotifyModel mNotification = (GTTNotifyModel) data
                                .getSerializable("GTTNotifyModel");
                        formular = (GTTFormularContent) data.getSerializable("SuperFormular");
                        curFormularContent = (GTTFormularContent) data.getSerializable("SecondFormular");
                        ArrayList<GTTKDataModel> mKLineList = (ArrayList<GTTKDataModel>) data
                                .getSerializable("mKLineList");
                        GTTIndexDataRequest rData = (GTTIndexDataRequest) data
                                .getSerializable("mGttIndexDataRequest");
                        if (rData != null && mNotification != null) {
                            // A uiAppend of 0 means the reply replaces the data, so the old bars
                            // are cleared before the new list is prepended. A nonzero value keeps
                            // existing bars, as paging does.
                            if (mNotification.uiAppend == 0) {
                                GTTKDataManager.instance().clearKLineData();
                            }
                            GTTKDataManager.instance().initIndicators();
                            GTTKDataManager.instance().prependKDataList(mKLineList);
                            Logger.info("onServerResponse AllKLineData.size = " + GTTKDataManager.instance().kLineNumbers);
                            ChartDataController.getInstance().applyIndicatorData(rData);
                            Logger.info("onServerResponse mSuperIndicators = "
                                    + GTTKDataManager.instance().mSuperIndicators.mName + ", " + GTTKDataManager.instance().mSuperIndicators.mLineList.size());
                        }
                        // A nonzero result code is an error. The stricter onRequestError path,
                        // which also clears the charts, is used for a non-append reply with nShNum
                        // of 0, or for one specific code. Other codes get onRequestFailed.
                        if (data.getInt("iValue") != 0) {
                            if (mNotification != null && mNotification.nShNum == 0 && mNotification.uiAppend == 0) {
                                onRequestError(data.getInt("iValue"));
                            } else if (data.getInt("iValue") == 1059) {
                                onRequestError(data.getInt("iValue"));
                            } else {
                                onRequestFailed(data.getInt("iValue"));
                            }
                            return;
                        }
                        // A reply for another instrument or period only hides the progress
                        // indicator.
                        if (mNotification == null || mNotification.uiCodeID != uiCode
                                || mNotification.uiInterval != ChartConfig.getInstance()
                                        .getChartPeriodicity().getNativeKLineType()) {
                        	Logger.error("vic-zgt3", "GTSConst.REPLY_KLINEDATA_LIST" +
									ChartKFragment.class.getSimpleName() + ":onProgressVisible(false) 491");
                            setProgressVisible(false);
                        } else {
                            onKLineDataReady(mNotification.uiCodeID, GTTKDataManager.instance().kLineNumbers, formular,
                                    curFormularContent);
                        }

                    }
                });
		bindSubscription(kdataListRegister);

		// 订阅计算
		Disposable indictorsRegister = RxBus.getInstance().register("12000", Bundle.class)
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
                    @Override
                    public void accept(Bundle data){
                        if (data != null) {
                            GTTIndexDataRequest rData = (GTTIndexDataRequest) data
                                    .getSerializable("mGttIndexDataRequest");
                            GTTKDataManager.instance().initIndicators();
                            ChartDataController.getInstance().applyIndicatorData(rData);

                            // 返回计算公式结果
                            onFormularUpdated(
                                    (GTTFormularContent) data.getSerializable("SuperFormularContent"),
                                    (GTTFormularContent) data.getSerializable("SecondFormularContent"));
                        }
                    }
                });
		bindSubscription(indictorsRegister);

		// 刷新推送的K线数据
		Disposable kTickRegister = RxBus.getInstance().register("12001", Bundle.class)
            .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Consumer<Bundle>() {
            @Override
            public void accept(Bundle data){
                if (data==null ){
                    return;
                }
                if (data.getInt("iNotification") == uiCode) {
					GTTKDataModel kDataModel = (GTTKDataModel) data
							.getSerializable("object");
					GTTIndexDataRequest mRequest = (GTTIndexDataRequest) data
							.getSerializable("mRequest");
					// The return value is the number of bars the merge added. onRefreshPrice
					// appends for a positive count and updates the last bar for 0.
					int addLineNumber = ChartDataController.getInstance().mergeKData(kDataModel, mRequest);

                    //判断 Fragment 都显示了再 更新K线
                    if (isResumed() && isVisible()) {
                        onRefreshPrice(uiCode, addLineNumber);

                    }
                }
            }
        });
        bindSubscription(kTickRegister);
	}

	/**
	 * Touch is disabled before any early return. After that, nothing is requested while hidden,
	 * offline, while a socket reconnect is pending, or while a load is running.
	 */
	public void requestKLineData() {
        disableChartTouch();
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));

        if (isHidden()) return;

        if (!NetworkUtils.isActivityNetworkAvailable() ) {
			return;
		} else if (ReconnectManager.getInstance().checkSocketReconnect() ) {
			return;
		}
		if (loading) {
			return;
		}
		if (periodicity == null) {
			periodicity = ChartConfig.getInstance().getChartPeriodicity();
		}
		// 启动数据请求
		ChartDataController.getInstance().enabled = false;
		if (periodicity != null && !ChartDataController.getInstance().enabled) {
			loading = true;
			Logger.info("vic-zgt3", "reqData");
			setProgressVisible(true);
			ChartDataController.getInstance().requestKData2(uiCode, zoneType,
					periodicity.getNativeKLineType(), 0);
		}

	}

	/**
	 * Accepts data only for the current instrument and only when the cache has bars. The charts
	 * are hidden while the presenter receives the bars, indicators and parameters. Revealing them,
	 * clearing loading and re-enabling touch happen later through DelayedLoader.
	 */
	public void onKLineDataReady(int code, int nKLineNum, GTTFormularContent superIndicator,
            GTTFormularContent secondIndicator) {
		if (mKChartView != null && code == uiCode && GTTKDataManager.instance().mCacheList.size() > 0) {
			dataReady = true;
			// 关闭可视效果
			mKChartView.setVisibility(View.INVISIBLE);
			// 先画完图再展示出来
			if (ChartConfig.getInstance().isSecondChartOn()) {
				mViceChartView.setVisibility(View.INVISIBLE);
			}
			// Interception is turned off so touches reach the charts again.
			// restoreChartInteraction turns it back on.
			main_rl.setIntercept(false);
			AppLogger.log(TAG, "GTTKDataManager.instance().mCacheList=" + GTTKDataManager.instance().mCacheList);
			chartManager.setKDataList(GTTKDataManager.instance().mCacheList);
			chartManager.setSuperIndicators(GTTKDataManager.instance().mSuperIndicators);
			chartManager.setSecondIndicators(GTTKDataManager.instance().mSecondIndicators);
			chartManager.setParams(uiCode, zoneType, periodicity.getNativeKLineType());
			// The time stamp that onRefreshPrice measures its redraw delay from.
			requestTime = System.currentTimeMillis();

			startDelayedLoading(superIndicator, secondIndicator);
		}
	}

	/**
	 * Each call starts a new thread for the loader, which then posts its UI work back to the main
	 * thread.
	 */
	private void startDelayedLoading(GTTFormularContent superIndicator, GTTFormularContent secondIndicator) {
		new Thread(new DelayedLoader(this, superIndicator, secondIndicator)).start();
	}
	
	/**
	 * Applies the last bar to the charts: a positive addLineNumber appends it, 0 updates it in
	 * place, and a negative value changes nothing. A redraw of both charts is scheduled even when
	 * the guard skips the update.
	 */
	public void onRefreshPrice(int code, int addLineNumber) {
		Logger.info(TAG, "onRefreshPrice=" + code);
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",addLineNumber=" + addLineNumber);
        Logger.info("ChartLibraryLogInfo onRefreshPrice", !loading + "," + (mKChartView != null) + ","
                + (GTTKDataManager.instance().kLineNumbers > 0) + "," + dataReady + "mUiCode = " + uiCode + ", code = "
                + code);
		if (!loading && mKChartView != null && uiCode == code && GTTKDataManager.instance().kLineNumbers > 0
				&& dataReady) {
			KLineBean pData = new KLineBean();
			// The bar is copied into the chart's own bean type. Prices are narrowed from double to
			// float.
			pData.time = GTTKDataManager.instance().getLastKData().priceTime + "";
			pData.close = (float) GTTKDataManager.instance().getLastKData().lastPrice;
			pData.open = (float) GTTKDataManager.instance().getLastKData().openPrice;
			pData.high = (float) GTTKDataManager.instance().getLastKData().highPrice;
			pData.low = (float) GTTKDataManager.instance().getLastKData().lowPrice;
			pData.range = GTTKDataManager.instance().getLastKData().range;
			pData.change = GTTKDataManager.instance().getLastKData().changePrice;

			if (chartManager != null) {
				if (addLineNumber > 0) {
					// 增加在最后
					chartManager.setSuperIndicators(GTTKDataManager.instance().mSuperIndicators);
					chartManager.setSecondIndicators(GTTKDataManager.instance().mSecondIndicators);
					chartManager.addKLine(pData);
                    updateCurOffset(GTTKDataManager.instance().mCacheList.size() + 1);
				} else if (addLineNumber == 0) {
					chartManager.setSuperIndicators(GTTKDataManager.instance().mSuperIndicators);
					chartManager.setSecondIndicators(GTTKDataManager.instance().mSecondIndicators);
					chartManager.updateKLine(pData);
                    updateCurOffset(GTTKDataManager.instance().mCacheList.size() + 1);
				}
			}
		}
        responseTime = System.currentTimeMillis();
        Logger.info("spenceTimeInterval", "timeInterval" + Math.abs(responseTime - requestTime));
        // For example, 250 ms since requestTime redraws at once on the UI thread. 40 ms makes a
        // worker sleep 40 ms, the elapsed time, before posting the redraw.
        if (Math.abs(responseTime - requestTime) > refreshThresholdMs) {
            if (getActivity() == null){
                return;
            }
            getActivity().runOnUiThread(new Runnable() {
				@Override
				public void run() {

					mKChartView.notifyDataSetChanged();
					mKChartView.invalidate();

                    mViceChartView.notifyDataSetChanged();
					mViceChartView.invalidate();

				}
			});
        } else {
            new Thread(new Runnable() {
				@Override
				public void run() {
					try {
                        // The activity is checked again after the sleep, since the fragment may
                        // have been detached meanwhile.
                        Thread.sleep(Math.abs(responseTime - requestTime));

                        if (getActivity() == null){
                            return;
                        }
						getActivity().runOnUiThread(new Runnable() {
							@Override
							public void run() {
								mKChartView.notifyDataSetChanged();
                                mKChartView.invalidate();

								mViceChartView.notifyDataSetChanged();
                                mViceChartView.invalidate();
							}
						});
                    } catch (Exception e) {
					}
				}
			}).start();
		}
	}

	/**
	 * Ends a failed load by clearing loading, hiding progress and re-enabling touch. One code is
	 * handled silently: it sets the controller's enabled flag, which stops scroll paging, and
	 * keeps dataReady true. Any other code shows the message configured under key "1012" and
	 * clears dataReady.
	 */
	public void onRequestFailed(int failCode) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",failCode=" + failCode);
        loading = false;
		Logger.error("vic-zgt3", "onFailDeal:" + ChartKFragment.class.getSimpleName() + ":onProgressVisible(false) 708");
		setProgressVisible(false);

		String errMsg = ConfigUtil.instance().getErrorConfigObject().optString("1012");
		if ("1058".equals("" + failCode)) {
			ChartDataController.getInstance().enabled = true;
			dataReady = true;
		} else {
			showToastPopWindow( errMsg);
			dataReady = false;
		}
		enableChartTouch();
	}

	/**
	 * The host activity must be a ChartActivity; otherwise the cast throws. With no activity, only
	 * a log line is written.
	 */
	public void setProgressVisible(boolean isVisible) {
        Logger.info("vic-zgt3", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",isVisible=" + isVisible);
		if (getActivity() != null) {
			ChartActivity chartActivity = (ChartActivity) getActivity();
			chartActivity.onProgressVisible(isVisible);
		} else {
			Logger.info("chartk fragment getActivity is null");
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	/**
	 * Changing the period always triggers a reload, subject to requestKLineData's guards.
	 */
	public void setPeriodicity(Periodicity mPeriod) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",mPeriod=" + mPeriod);
        this.periodicity = mPeriod;
		requestKLineData();
	}

	/**
	 * Stores the offset and rebuilds both title lines, main first and then sub.
	 */
	public void updateCurOffset(int curOffset) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",curOffset=" + curOffset);
        this.curOffset = curOffset;
		updateInfoText(curOffset, true);
        updateInfoText(curOffset, false);
	}



	/**
	 * Builds one title line from the chosen formula and indicator set. It produces a parameter
	 * prefix, then a name and value for each line at curOffset, each drawn in that line's color.
	 * When called on the main thread, runOnUiThread runs the setter at once, so the shared builder
	 * is read before the next call recycles it.
	 */
	private void updateInfoText(int curOffset, final boolean isMain) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",curOffset=" + curOffset + ",isMain=" + isMain);
		infoHelper.recycle();
		if (GTTKDataManager.instance().hasKData()) {
			GTTFormularContent mFormularContent;
			GTTIndicatorsModel mIndicators;
			if (isMain) {
				mFormularContent = GTTKDataManager.instance().mSuperFormularContent;
				mIndicators = GTTKDataManager.instance().mSuperIndicators;
			} else {
				mFormularContent = GTTKDataManager.instance().mSecondFormularContent;
				mIndicators = GTTKDataManager.instance().mSecondIndicators;
			}

			if (mFormularContent != null && mFormularContent.mParamNum > 0) {
				String formularValue = "(";
				// Parameters are joined with commas inside parentheses, followed by two spaces.
				// Three parameters give "(a,b,c)  ".
				for (int i = 0; i < mFormularContent.mParamNum; i++) {
					GTTFormularParam param = mFormularContent.mParamList.get(i);
					if (i != mFormularContent.mParamNum - 1) {
						formularValue += NumberUtils.formatPrice(param.mDefaultVal) + ",";
					} else {
						formularValue += NumberUtils.formatPrice(param.mDefaultVal);
					}
				}
				formularValue += ")  ";
                boolean isNight = false;
                FragmentActivity mActivity = getActivity();
                if (mActivity instanceof ChartActivity){
                    isNight = ((ChartActivity) mActivity).isNightMode();
                }
                // The prefix color follows the host's night-mode flag. A host that is not
                // ChartActivity counts as day mode.
                if (isNight) {
					infoHelper.appendForeground(formularValue, 0xff99a6b3);
				} else {
					infoHelper.appendForeground(formularValue, ThemeColors.getInstance().themeColorB);
				}
			}
			if (mIndicators != null && mIndicators.mLineList.size() > 0) {
                int index = 0;
                ArrayList<GTTLineModel> listLine = mIndicators.mLineList;
                for (GTTLineModel mLineModel : listLine) {
                    String value = "";
                    if (index < listLine.size()) {
                    	// A lone line named L0 is labelled with the indicator's own name instead
                    	// of its line name.
                    	if ("L0".equals(listLine.get(index).mName) && listLine.size()==1) {
							value += mIndicators.mName.toUpperCase() + ":";
                    	}else {
                            value += listLine.get(index).mName.toUpperCase() + ":";
                        }
						List<Double> mTmpValue = mLineModel.mLineData.mLines;
						Double mValue;
						if (mTmpValue != null && mTmpValue.size() > 0) {
							int totalNumber = GTTKDataManager.instance().mCacheList.size();
							// Indicator lines can be shorter than the bar list, so the offset is
							// shifted by the difference. With 200 bars and 180 values, offset 50
							// maps to index 30, and offset 10 maps to -10, which shows 0.
							int showNumber = totalNumber - mTmpValue.size();

                            int indiatorIndex = curOffset - showNumber;

							if (indiatorIndex > mTmpValue.size() - 1) {
								// 避免数组越界
								indiatorIndex = mTmpValue.size() - 1;
							}

							if (indiatorIndex < 0) {
								// 没有对应数值时显示0
								mValue = 0.0;
							} else {
								mValue = mTmpValue.get(indiatorIndex);
							}
							// Values of magnitude 100000000 or more are shown as 0.
							if (mValue >= 100000000 || mValue <= -100000000) {
								// 太大的数字
								mValue = 0.0;
							}
							// initData only creates priceFormatter when a tick model exists;
							// otherwise the current digits are used.
							value += (priceFormatter != null ? priceFormatter : new NumberFormatter(0, digits)).format(mValue);
						}
                        value += "  ";
                    }
                    infoHelper.appendForeground(value, mLineModel.mColor);
                    index++;
                }
            }
		}
		if(getActivity()!= null){
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (isMain) {
                        mMainTitleView.setText(infoHelper.getSpannable());
                    } else {
                        mSecondTitleView.setText(infoHelper.getSpannable());
                    }
                }
            });
        }
	}

	/**
	 * Opens the settings screen for the current main indicator type. showSecondSetting does the
	 * same for the sub type.
	 */
	void showMainSetting(View view) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		ActivityManager.showChartSetActivity(getActivity(), ChartConfig.getInstance().getMainKType());
	}

	void showSecondSetting(View view) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
        ActivityManager.showChartSetActivity(getActivity(), ChartConfig.getInstance().getSecondKType());
	}

	/**
	 * Both indicator buttons open the same popup.
	 */
	void showMainIndicator(View view) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		toggleIndicatorPopWindow();
	}

	void showSecondIndicator(View view) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		toggleIndicatorPopWindow();
	}

	/**
	 * Clears highlights and scrolls both charts to the newest bar. It does nothing if either chart
	 * is unbound.
	 */
	void toRightKline(View view) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		if (mKChartView == null || mViceChartView == null) {
			return;
		}
		// 清除所有高亮
        clearChartSelection();
		mKChartView.scrollToEnd();
		mKChartView.invalidate();
		mViceChartView.scrollToEnd();
		mViceChartView.invalidate();

	}

	/**
	 * The popup is created once. Its item click only records the chosen position. The action
	 * listener is reset on every toggle and requests a recalculation. Each call shows the popup if
	 * it is hidden and dismisses it otherwise.
	 */
	private void toggleIndicatorPopWindow() {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		if (indicatorPopWindow == null) {
			indicatorPopWindow = new ChartIndicatorPopWindow(getActivity(), new ItemClickListener() {
				@Override
				public void onItemClick(int position, ItemDetail itemDetail) {
					indicatorIndex = position;
				}
			});
		}
		indicatorPopWindow.setActionListener(new DialogActionListener() {
			@Override
			public void onAction(BaseActionDialog dialog) {
				AppTerminal.instance().asyncCalcIndicator(uiCode);
			}
		});
		if (!indicatorPopWindow.isShowing()) {
			indicatorPopWindow.show();
		} else {
			indicatorPopWindow.dismiss();
		}
	}

	/**
	 * Any hide or show clears the selection. Becoming visible reloads data with the configured
	 * period, since it may have changed while hidden.
	 */
	@Override
    public void onHiddenChanged(boolean hidden) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",hidden=" + hidden);
        super.onHiddenChanged(hidden);
        clearChartSelection();
        if (!hidden) {
			setPeriodicity(ChartConfig.getInstance().getChartPeriodicity());
        }
    }

	/**
	 * Acts only when the digit count actually changes and the presenter exists. Going from 2 to 3
	 * rebuilds the formatter, updates the presenter, clears the selection and refreshes the titles
	 * at the newest bar.
	 */
	public void setPrecision(int num) {
        Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()) + ",num=" + num);
        if (num != digits && chartManager != null) {
            priceFormatter = new NumberFormatter(0, num);
			chartManager.setPrecision(priceFormatter);
			digits = num;
            chartManager.setCount(num);
			clearChartSelection();
			updateCurOffset(GTTKDataManager.instance().mCacheList.size() + 1);
		}
	}

	// 清空选中
	private void clearChartSelection() {
		Logger.info("ChartLibraryLogInfo", LOG_PREFIX + (Thread.currentThread().getStackTrace()[2].getMethodName()));
		mKChartView.highlightValue((Highlight) null);
		mViceChartView.highlightValue((Highlight) null);
	}

	/**
	 * The harder error path: it blanks both titles and hides the arrow, runs normal failure
	 * handling, then clears both charts and re-enables interception.
	 */
	public void onRequestError(int failCode) {
		mMainTitleView.setText("");
		mSecondTitleView.setText("");
		mArrowView.setVisibility(View.INVISIBLE);
		onRequestFailed(failCode);
		restoreChartInteraction();
	}

	public void disableChartTouch() {
		mKChartView.setTouchEnabled(false);
		mViceChartView.setTouchEnabled(false);
	}

	public void enableChartTouch() {
		mKChartView.setTouchEnabled(true);
		mViceChartView.setTouchEnabled(true);
	}

	/**
	 * Re-enables interception on the container, empties both charts and ends any load, so the
	 * fragment is back in a touchable, empty state.
	 */
	public void restoreChartInteraction() {
		main_rl.setIntercept(true);
		mKChartView.clear();
		mViceChartView.clear();
		loading = false;
		enableChartTouch();
	}

	/**
	 * Applies the day or night colors to the container, settings icons, indicator buttons and time
	 * labels. It rebuilds the titles so the formula prefix color follows the theme, then recolors
	 * both charts.
	 */
	public void applyTheme(boolean isNight) {
		if (isNight) {
			main_rl.setBackgroundColor(0xff191b24);
			mMainSet.setColorFilter(getResources().getColor(R.color.color_f));
			mSecondSet.setColorFilter(getResources().getColor(R.color.color_f));
			mMainTarget.setBackgroundResource(R.drawable.chart_indic_btn_bg_night);
			mSecondTarget.setBackgroundResource(R.drawable.chart_indic_btn_bg_night);
			start_tv.setTextColor(0xff99a6b3);
			end_tv.setTextColor(0xff99a6b3);
		} else {
			main_rl.setBackgroundColor(Color.parseColor("#F5F7FB"));
			mMainSet.clearColorFilter();
			mSecondSet.clearColorFilter();
			mMainTarget.setBackgroundResource(R.drawable.chart_indic_btn_bg);
			mSecondTarget.setBackgroundResource(R.drawable.chart_indic_btn_bg);
			start_tv.setTextColor(getResources().getColor(R.color.color_b));
			end_tv.setTextColor(getResources().getColor(R.color.color_b));
		}
		// The titles are rebuilt only once an offset exists; curOffset starts at -1.
		if (curOffset > 0) {
            updateCurOffset(curOffset);
        }
		applyChartTheme(mKChartView, isNight);
		applyChartTheme(mViceChartView, isNight);
	}

	/**
	 * Each axis is recolored only if the chart returns one. postInvalidate schedules the redraw
	 * whether or not the caller is on the UI thread.
	 */
	private void applyChartTheme(MyCombinedChart view, boolean isNight) {
		YAxis mlAxis = view.getAxisLeft();
		YAxis mrAxis = view.getAxisRight();
		XAxis mXAxis = view.getXAxis();

		if (isNight) {
			if (mrAxis != null) {
				mrAxis.setGridColor(getResources().getColor(R.color.color_night_line));
				mrAxis.setTextColor(getResources().getColor(R.color.color_night_text));
			}
			if (mlAxis != null) {
				mlAxis.setGridColor(getResources().getColor(R.color.color_night_line));
			}
			if (mXAxis != null) {
				mXAxis.setGridColor(getResources().getColor(R.color.color_night_line));
			}
			view.setBorderColor(getResources().getColor(R.color.color_night_line));
		} else {
			if (mrAxis != null) {
				mrAxis.setGridColor(getResources().getColor(R.color.color_line));
				mrAxis.setTextColor(getResources().getColor(R.color.color_text));
			}
			if (mlAxis != null) {
				mlAxis.setGridColor(getResources().getColor(R.color.color_line));
			}
			if (mXAxis != null) {
				mXAxis.setGridColor(getResources().getColor(R.color.color_line));
			}
			view.setBorderColor(ChartThemeUtil.getInstance().color_line);
		}

		view.postInvalidate();
	}

	/**
	 * Switches the fragment to another instrument without rebuilding views. It reloads the tick
	 * model and reruns initData with the new code.
	 */
	public void reinitialize(int uiCode, int zoneType){
		this.uiCode = uiCode;
		this.zoneType = zoneType;
		this.tickModel = DataManager.instance().getTickModel(uiCode);
		initData();
	}



}
