package com.velvino.chart.output.utils;

/**
 * mLineData is not created here; GTTIndicatorsModel uses it without a null check.
 */
public class GTTLineModel {

	/** 该线的名字 */
	public String mName;
	/** 线条类型 */
	public int mType;
	/** 该线的颜色 */
	public int mColor;
	/** 该线的在当前指标下属线条的数量 */
	public int mNumOfLines;
	/** 当前线条在当前指标下属线条的序号 */
	public int mCurrent;
	/** 该条线的数据集合 */
	public GTTLineDataModel mLineData;
	/** 该条线的线宽 */
	public int mLineThick;
	/** 该条线的最大值 */
	public double mMax;
	/** 该条线的最小值 */
	public double mMin;

}
