package gw.com.android.ui.chart.manager;

import com.velvino.chart.output.utils.GTTTimeDataModel;

import java.util.ArrayList;

import www.com.library.util.NumberFormatter;

/**
 * 分时图管理器
 */

public interface TimeLineChartView {

    /**
     * 设置分时数据开始时间
     * 
     * @param startTime 开始时间
     */
    void setStartTime(int startTime);

    /**
     * 设置最新价、最高价、最低价，以及昨结价（用以决定中线）
     * 
     * @param curPrice 最新价
     * @param yesterPrice 昨结价
     * @param maxPrice 最高价
     * @param minPrice 最低价
     */
    void setPrices(String curPrice, String yesterPrice, String maxPrice, String minPrice);

    /**
     * 设置分时数据
     * 
     * @param list 分时数据
     */
    void setTimeData(ArrayList<GTTTimeDataModel> list);

    /**
     * 设置报价精度
     * 
     * @param prdPrecision 报价精度
     */
    void setPrecision(NumberFormatter prdPrecision);

    /**
     * 检查是否有数据
     *
     * @return true-有数据；false-无数据
     */
    boolean hasData();

    /**
     * 更新现有数据
     */
    void invalidate();

    /**
     * 设置数量
     *
     * @param num 数量
     */
    void setCount(int num);

    /**
     * 处理最后一个数据项
     *
     * @param uiCode 商品ID
     */
    void updateLastRound(int uiCode);
}
