/*
 * Main-thread finish of a load handed off by onKLineDataReady. It hides the progress indicator,
 * reveals the charts kept invisible while the presenter was fed, and applies the loader's formula
 * contents. It then refreshes the titles at the newest bar and lays out the arrow and the end-time
 * label. The loader supplies both the fragment and the formula contents.
 */
package gw.com.android.ui.chart;

import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.velvino.chart.output.utils.ChartConfig;
import com.velvino.chart.output.utils.GTTKDataManager;

import www.com.library.app.Logger;

/**
 * UI-thread runnable that updates chart visibility and formula after delayed load (meant
 * to be invoked from within DelayedLoader).
 */
class DelayedUiUpdater implements Runnable {

    private final DelayedLoader loader;

    DelayedUiUpdater(DelayedLoader loader) {
        this.loader = loader;
    }

    @Override
    public void run() {
        // 若首次请求则显示箭头按钮
        if (GTTKDataManager.instance().reqKLineNumber == 1) {
            loader.fragment.mArrowView.setVisibility(View.VISIBLE);
        }

        // 主动关闭下载框
        Logger.error("vic-zgt3", "delayLording" + ChartKFragment.class.getSimpleName() + ":onProgressVisible(false) 603");
        loader.fragment.setProgressVisible(false);

        // 先画完图再展示出来
        loader.fragment.mKChartView.setVisibility(View.VISIBLE);

        // The sub-chart is revealed only if it is enabled, matching how onKLineDataReady hid it.
        if (ChartConfig.getInstance().isSecondChartOn()) {
            loader.fragment.mViceChartView.setVisibility(View.VISIBLE);
        }

        // 立即渲染
        loader.fragment.applyFormularContent(loader.main, loader.second);
        // As in onFormularUpdated, size+1 is clamped to the newest indicator values.
        loader.fragment.updateCurOffset(GTTKDataManager.instance().mCacheList.size() + 1);
        loader.fragment.updateArrowLayout();

        // 定位End_time
        RelativeLayout.LayoutParams mBtnParam = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        mBtnParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
        // The end-time label is right-aligned and inset by the chart's right offset, so it lines
        // up with the edge of the plot area.
        mBtnParam.rightMargin = (int) loader.fragment.mKChartView.getViewPortHandler().offsetRight();
        loader.fragment.end_tv.setLayoutParams(mBtnParam);
    }
}
