/*
 * Lets the user edit indicator parameters. initData takes the indicator name from the intent and
 * lists the main indicators followed by the sub indicators. It loads the matching formula content
 * through AppTerminal, and refreshParamViews builds one row per parameter in the right-hand panel.
 * In each row a NumberInput and a SeekBar update each other, and a ParamTextWatcher writes the
 * typed value into the parameter's mDefaultVal. Tapping a list row loads another formula's
 * content, saving first checks every value against its bounds, and reset asks AppTerminal for
 * default values. The adapter, watchers and button handlers share formularContent, formularName
 * and selectedIndex.
 */
package gw.com.android.ui.chart;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.bt.kx.R;
import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.GTTFormularContent;
import com.velvino.chart.output.utils.GTTFormularParam;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import gw.com.android.app.AppMain;
import gw.com.android.terminal.AppTerminal;
import gw.com.android.ui.BaseActivity;

import java.util.ArrayList;

import www.com.library.app.Logger;
import www.com.library.util.NumberUtils;
import www.com.library.util.UiUtils;
import www.com.library.view.DividerItemDecoration;
import www.com.library.view.NumberInput;
import www.com.library.view.TintTextView;

/*
 * @ClassName:    ChartSetActivity
 * @Description:  K线参数设置Activity
 * 
 */
public class ChartSetActivity extends BaseActivity {
	private static String simpleName = ChartSetActivity.class.getSimpleName();
	/**
	 * Used as a prefix in log lines; each caller appends a method name read from the current
	 * thread's stack trace.
	 */
	private static String logPrefix = "class=" + simpleName + " method=";

	private ChartSettings indicatorSource;
	private DataAdapter adapter;
	private ArrayList<String> indicatorNames;
	private GTTFormularContent formularContent;
    LinearLayout btnLayout;
    TextView emptyView;
	RecyclerView mListView;
    LinearLayout mRightView;
    /**
     * Initial value only; initData overwrites it with the intent extra whenever an intent is
     * present.
     */
    private String formularName = "BBI";
	/**
	 * Index into indicatorNames of the indicator whose parameters are shown; it is set by
	 * loadFormularContent and by row clicks.
	 */
	private int selectedIndex = 0;
	
	@Override
	protected int getLayoutResId() {
		return R.layout.activity_chart_set;
	}
    
    @Override
	protected void initViews() {
		// Binding must come first because it assigns mListView and the other view fields used just
		// below.
		ButterKnife.bind(this);
		
		mTitleBar.setAppTitleBold(getString(R.string.chart_set_up_charts_index));
		mTitleBar.setLeftResource(R.string.chart_switch_indicator_title);
		mTitleBar.setLeftButtonVisible(true);
		
		mListView.setLayoutManager(new LinearLayoutManager(this));
        mListView.addItemDecoration(new DividerItemDecoration(this, 1));
	}
    
	@Override
    protected void applyOrientation() {
        // The screen orientation follows the shared chart configuration, not the device.
        ChartConfig config = ChartConfig.getInstance();
        if (config.isPortrait()) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
        } else {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }
	
	@Override
	protected void initData() {
		if (getIntent() != null) {
        	formularName = getIntent().getStringExtra("mCurFormularName");
        }
		indicatorSource = ChartSettings.getInstance();
		// Must run before the adapter is built, because it fills indicatorNames and sets the
		// selectedIndex that the adapter highlights.
		loadFormularContent();
		
		adapter = new DataAdapter(selectedIndex, this);
        mListView.setAdapter(adapter);
        
        // If no indicator matched the name, formularContent is still null here and the empty hint
        // is shown.
        refreshParamViews();
	}
	
	/**
	 * 保存参数并使用 
	 * */
    void saveParams(final View view) {
    	Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
    	// Rapid repeat taps are ignored.
    	if (UiUtils.isFastClick()) {
    		return ;
    	}
    	
    	if (formularContent != null) {
    		ArrayList<GTTFormularParam> params = formularContent.mParamList;
    		if (params != null && params.size() > 0) {
    		    for(GTTFormularParam p : formularContent.mParamList) {
	    			// The first parameter whose value lies outside its bounds stops the save with
	    			// a toast. mMin and mMax here are the values rewritten in refreshParamViews.
	    			if(NumberUtils.isLess(p.mDefaultVal, p.mMin, 2) || NumberUtils.isGreater(p.mDefaultVal, p.mMax, 2)) {
	    				String msg = "";
	    				// The BOLL "p" minimum was set to 0.1, so it is formatted with one
	    				// decimal; otherwise the message would show 0.
	    				if ("BOLL".equals(formularContent.mName) && "p".equals(p.mName)) {
	    					msg = AppMain.getAppString(R.string.chart_save_parameters_error_msg, NumberUtils.formatDouble(p.mMin, 1), NumberUtils.formatDouble(p.mMax, 0));
						} else{
							msg = AppMain.getAppString(R.string.chart_save_parameters_error_msg, NumberUtils.formatDouble(p.mMin, 0), NumberUtils.formatDouble(p.mMax, 0));
						}
	    				
	    				showToast(msg);
			    		return;
	    			}
	    		}
    		}
    	}
    	
    	// The content is handed to AppTerminal and then reset() is called, the same call made
    	// after every load.
    	AppTerminal.instance().asyncSaveFormularContent(formularContent, 0);
    	formularContent.reset();
    	showToast(AppMain.getAppString(R.string.chart_save_parameters_success));
    }
    
    /**
     * 重置参数
     * */
    void reset(final View view) {
    	Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
    	if (UiUtils.isFastClick()) {
    		return ;
    	}
    	// The list is emptied before AppTerminal is asked for the defaults of this formula name
    	// into the same object.
    	formularContent.mParamList.clear();
    	AppTerminal.instance().setFormularDefalut(formularContent.mName, formularContent, 0);
    	formularContent.reset();

    	// Old rows are removed first because refreshParamViews only appends rows.
    	mRightView.removeAllViews();
        refreshParamViews();
    }
    
	/**
	 * Shows indicatorNames and marks the row at selectedPosition as selected.
	 */
	public class DataAdapter extends RecyclerView.Adapter {
		public int selectedPosition = 0;
		private LayoutInflater inflater;
		
		public DataAdapter(int mPosition,Activity act) {
			inflater = LayoutInflater.from(act);
			this.selectedPosition = mPosition;
		}

		public String getItem(int position) {
			// Returns null for any position outside the list.
			if (position >= 0 && position < indicatorNames.size()) {
				return indicatorNames.get(position);
			} else {
				return null;
			}
		}

		@Override
		public long getItemId(int location) {
			return location;
		}
		
		public void setSelectedPosition(int mPosition){
			this.selectedPosition = mPosition;
			// A full refresh lets the previously selected row lose its selected state.
			notifyDataSetChanged();
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View itemView = inflater.inflate(R.layout.list_item_chart_index, parent, false);
            return new ItemView(itemView);
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
			ItemView viewHold = (ItemView)holder;
			if(viewHold.mView != null) {
				viewHold.mView.setText(getItem(position));
	            // The position is stored as the tag so onClick can read it back.
	            viewHold.mView.setTag(Integer.valueOf(position));
	            
	            if (selectedPosition == position) {
	    			viewHold.mView.setSelected(true);
	    		} else {
	    			viewHold.mView.setSelected(false);
	    		}
	    	}
		}

		@Override
		public int getItemCount() {
			// Reports zero rows until loadFormularContent has built the names.
			if (ChartSetActivity.this.indicatorNames != null) {
				return ChartSetActivity.this.indicatorNames.size();
			}
			return 0;
		}
		
		class ItemView extends RecyclerView.ViewHolder {

	        TintTextView mView;

	        public ItemView(View itemView) {
	        	super(itemView);
	        	ButterKnife.bind(this, itemView);
	        }

        	void onClick(View view) {
	        	if (UiUtils.isFastClick()) {
	        		return ;
	        	}
	        	
	        	// The position comes from the tag set in onBindViewHolder.
	        	selectedIndex = (Integer) mView.getTag();
	    		DataAdapter.this.setSelectedPosition(selectedIndex);
	    		
	    		mRightView.removeAllViews();
	    		formularName = DataAdapter.this.getItem(selectedIndex);
	    		// A fresh object is loaded for the newly picked indicator, so unsaved edits to the
	    		// previous one are dropped.
	    		formularContent = new GTTFormularContent();
	    		AppTerminal.instance().getFormularContent(formularName,formularContent,0);
	    		formularContent.reset();  //清除修改
	    		
	    		refreshParamViews();
	        }
	    }
	}
    
    /**
     * 加载参数
     * */
    private void loadFormularContent() {
    	Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
    	// Main indicators come first and sub indicators follow. For example, with 3 main and 2
    	// sub, the first sub indicator is at index 3.
    	indicatorNames = new ArrayList<String>();
    	
    	String[] supIndicator = indicatorSource.getMainIndicators();
    	String[] infIndicator = indicatorSource.getSubIndicators();
    	for (int i = 0; i < supIndicator.length; i++) {
			indicatorNames.add(supIndicator[i]);
		}
    	for (int i = 0; i < infIndicator.length; i++) {
			indicatorNames.add(infIndicator[i]);
		}
    	
    	//选中指标
    	int count = indicatorNames.size();
		// Stops at the first match. With no match, selectedIndex stays 0 and formularContent keeps
		// its earlier value, which is null on first load.
		for (int i = 0; i < count; i++) {
			if (this.formularName.equals(indicatorNames.get(i))) {
				this.selectedIndex = i;
				formularContent = new GTTFormularContent();
	    		AppTerminal.instance().getFormularContent(formularName,formularContent,0);
	    		formularContent.reset();  //清除修改
				break;
			}
		}
    }
    
    /**
     * 是否显示数据或者是提示 
     * */
    private void refreshParamViews() {
    	Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName());
    	// With no content the hint is shown, the save and reset bar is hidden, and no rows are
    	// built.
    	if (formularContent == null) {
			emptyView.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.GONE);
    		return;
    	}
    	
		ArrayList<GTTFormularParam> parmas = formularContent.mParamList;
		if (parmas.size() == 0) {
			emptyView.setVisibility(View.VISIBLE);
			btnLayout.setVisibility(View.GONE);
		} else {
			formularContent.logContent();
			// Reads mParamNum entries from the list, so mParamNum must not exceed
			// mParamList.size().
			for (int i = 0; i < formularContent.mParamNum; i++) {
				// right view
				GTTFormularParam param = parmas.get(i);
				
				LinearLayout moreView = (LinearLayout) LayoutInflater.from(this).inflate(R.layout.list_item_chart_index_params, null);
				ParamViewHolder pv = new ParamViewHolder();
				
				pv.titleView = (TextView) moreView.findViewById(R.id.index_param_name);
				pv.valueInput = (NumberInput)moreView.findViewById(R.id.index_param_number);
				pv.valueInput.setDigits(7, 4, 2);
				pv.seekBar = (SeekBar) moreView.findViewById(R.id.seek_bar);
				pv.minView = (TextView)moreView.findViewById(R.id.index_param_numbe_mins);
				pv.maxView = (TextView) moreView.findViewById(R.id.index_param_numbe_max);

				// The holder is stored on the SeekBar so the shared listener can reach the row's
				// input and min label.
				pv.seekBar.setTag(pv);
				pv.seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
					// Only drags by the user update the input, so a setProgress call from the text
					// watcher does not write back into the text.
					boolean tracking = false;

					@Override
					@SensorsDataInstrumented
					public void onStopTrackingTouch(SeekBar seekBar) {
						SensorsDataAutoTrackHelper.trackViewOnClick(seekBar);
						tracking = false;
					}

					@Override
					public void onStartTrackingTouch(SeekBar seekBar) {
						tracking = true;
					}

					@Override
					public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
						if (tracking) {
							ParamViewHolder pv = (ParamViewHolder) seekBar.getTag();
							// In the 0.1-minimum row, progress 0 shows 0.1. In other rows,
							// progress below the minimum is shifted up by the minimum: with min 5,
							// progress 3 shows 8.
							if(pv.minView.getText().toString().equals("0.1")){
								if (progress == 0) {
									pv.valueInput.setText("0.1");
								}else{
									pv.valueInput.setText(progress+"");
								}
							}else{
								int minValue = Integer.valueOf(pv.minView.getText().toString());
								Logger.info("progress  == " + progress);
								if ( progress < minValue) {
									pv.valueInput.setText((progress+minValue)+"");
								}else{
									pv.valueInput.setText(progress+"");
								}
							}
						}
					}
				});
				
				pv.titleView.setText(param.mName);
				pv.valueInput.setText(NumberUtils.formatPrice(param.mDefaultVal));
				pv.seekBar.setMax((int) param.mMax);
				//因为，Seekbar 它的进度表示的是一个 int，所以对于 float 的表示就不够准确了，因此不应该用 progress/max 计算得到百分比
				int k = (int) Math.ceil(param.mDefaultVal);
				// The default is rounded up for the bar, so 2.5 puts the thumb at 3.
				pv.seekBar.setProgress(k);
				
				if ("BOLL".equals(formularName) && "p".equals(param.mName)) {
					pv.minView.setText("0.1");
					// The bounds are written back into the parameter so the save check and the
					// text watcher use the same values shown in the labels.
					param.mMin = NumberUtils.parseDouble("0.1");
					pv.valueInput.setMin(0.1f);
				} else {
					pv.minView.setText(((int)param.mMin) + "");
					// The stored minimum becomes a whole number: 4.6 becomes 5.0.
					param.mMin = NumberUtils.parseDouble(Math.round(param.mMin) + "");
					pv.valueInput.setMin((float)param.mMin);
				}
				
				// MA always gets a maximum of 300, whatever the loaded value.
				if ("MA".equals(this.formularName)) {
					pv.maxView.setText("300");
					param.mMax = NumberUtils.parseDouble("300");
					pv.seekBar.setMax(300);
				} else {
					pv.maxView.setText(((int) param.mMax) + "");
					param.mMax =NumberUtils.parseDouble(Math.round(param.mMax) + "");
					pv.seekBar.setMax((int) param.mMax);
				}

				// The watcher is added after the initial setText, so filling the row does not
				// trigger it.
				pv.valueInput.addTextChangedListener(new ParamTextWatcher(i, param, pv.seekBar));
				mRightView.addView(moreView);
				// Once any row exists, the empty hint is hidden and the save and reset bar is
				// shown.
				emptyView.setVisibility(View.GONE);
				btnLayout.setVisibility(View.VISIBLE);
			}
		}
    }

    /**
     * One watcher per row copies the typed value into that row's parameter and moves the row's
     * SeekBar to match.
     */
    private class ParamTextWatcher implements TextWatcher {
        private int valueIndex;
        private SeekBar seekBar;
        private GTTFormularParam param;

        public ParamTextWatcher(int valIdx,GTTFormularParam param, SeekBar mseek_bar) {
            valueIndex = valIdx;
            seekBar = mseek_bar;
            this.param = param;
        }

        @Override
        public void afterTextChanged(Editable s) {

        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
        	Logger.info("ChartLibraryLogInfo",logPrefix+Thread.currentThread().getStackTrace()[2].getMethodName()+",start="+start+",before="+before+",count="+count);
			// The index is checked against the current content, which may have been replaced since
			// the row was built.
			if (valueIndex >= 0 && valueIndex < formularContent.mParamNum) {
				String mVals = s.toString();
				// An empty input counts as 0.
				mVals = "".equals(mVals) ? "0" : mVals;
				param.mDefaultVal = NumberUtils.parseDouble(mVals);
				int value = 0;
				if (mVals.length() > 0) {
					// A decimal value is rounded up for the bar: "2.3" gives 3, and "." alone
					// gives 0.
					if (mVals.contains(".")) {
						double temp = ".".equals(mVals) ? 0 : Double.valueOf(mVals);
						value = (int) Math.ceil(temp);
					} else {
						value = Integer.valueOf(mVals);
					}
				}

				// String.valueOf of 0.1 is "0.1", so this branch runs when the minimum is exactly
				// 0.1, as set for the BOLL "p" row. Typing 0.1 moves the bar to 0, which mirrors
				// the seek listener.
				if (String.valueOf(param.mMin).equals("0.1")) {
					if (s.toString().equals("0.1")) {
						seekBar.setProgress(0);
					}else{
						seekBar.setProgress(value);
					}
				} else {
					int minValue = (int) param.mMin;
					Logger.info("value  == " + value);
					// At or below the minimum, progress is the value minus the minimum: with min
					// 5, typing 5 gives progress 0. Above the minimum, the value is used directly.
					if (value <= minValue) {
						seekBar.setProgress((value - minValue));
					} else {
						seekBar.setProgress(value);
					}
				}
			}
        }
    }

    /**
     * Holds the views of one parameter row; it is stored as the SeekBar's tag.
     */
    public static class ParamViewHolder {
        TextView titleView;
        NumberInput valueInput;
        SeekBar seekBar;
        TextView minView;
        TextView maxView;
    }
}
