/*
 * Worker-thread step started by onKLineDataReady. It clears the fragment's loading flag, turns
 * chart touch back on, then posts a DelayedUiUpdater carrying the two formula contents to the main
 * thread. If the fragment has lost its activity, the UI step is skipped.
 */
package gw.com.android.ui.chart;

import android.os.Process;

import com.velvino.chart.output.utils.GTTFormularContent;

import www.com.library.app.Logger;

/**
 * Runs on a worker thread, re-enables chart interaction and posts the UI update.
 */
class DelayedLoader implements Runnable {
    final ChartKFragment fragment;
    final GTTFormularContent main;
    final GTTFormularContent second;

    DelayedLoader(ChartKFragment fragment, GTTFormularContent main, GTTFormularContent second) {
        this.fragment = fragment;
        this.main = main;
        this.second = second;
    }

    @Override
    public void run() {
        try {
            Logger.info("delayLording图表线程id = " + Process.myTid());
            // Clearing loading first lets pushed bars and paging resume right after the charts are
            // revealed.
            fragment.loading = false;
            // 开启交互
            fragment.enableChartTouch();

            if (fragment.getActivity() == null) {
                return;
            }

            // 更新操作
            fragment.getActivity().runOnUiThread(new DelayedUiUpdater(this));
        } catch (Exception e) {
            Logger.printException(e);
        }
    }
}
