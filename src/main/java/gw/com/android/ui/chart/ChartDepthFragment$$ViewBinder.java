/*
 * Binds the eight view fields of a ChartDepthFragment to views found in a source by resource id,
 * and clears them again. bind returns a DepthBindings that does every lookup in its constructor
 * and holds the fragment until unbind. unbind nulls each field and then drops its own target, so
 * the bindings can be cleared only once.
 */
package gw.com.android.ui.chart;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.layout.DepthViewChart;
import gw.com.android.ui.views.layout.DepthViewChart2;

public class ChartDepthFragment$$ViewBinder<T extends ChartDepthFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder keeps the target, and calling its unbind is the only way these
        // fields are cleared again.
        return new DepthBindings<T>(target, finder, source);
    }

    protected static class DepthBindings<T extends ChartDepthFragment> implements Unbinder {
        protected T target;

        /**
         * Every lookup runs eagerly here, and no lookup depends on another. Butter Knife's
         * findRequiredViewAsType fails at once if an id is missing from the source or is of
         * another view type. The quoted text names the field in that error.
         */
        protected DepthBindings(T target, Finder finder, Object source) {
            this.target = target;

            target.chartDeptBidNo = finder.findRequiredViewAsType(source, R.id.chart_dept_bid_no, "field 'chartDeptBidNo'", TextView.class);
            target.chartDeptBidNum = finder.findRequiredViewAsType(source, R.id.chart_dept_bid_num, "field 'chartDeptBidNum'", TextView.class);
            target.chartDeptBidPrice = finder.findRequiredViewAsType(source, R.id.chart_dept_bid_price, "field 'chartDeptBidPrice'", TextView.class);
            // The field chartDeptAskUnm and its id chart_dept_ask_unm are used as they stand.
            target.chartDeptAskUnm = finder.findRequiredViewAsType(source, R.id.chart_dept_ask_unm, "field 'chartDeptAskUnm'", TextView.class);
            target.chartDeptAskNo = finder.findRequiredViewAsType(source, R.id.chart_dept_ask_no, "field 'chartDeptAskNo'", TextView.class);
            target.chartVolumeLy = finder.findRequiredViewAsType(source, R.id.chart_volume_ly, "field 'chartVolumeLy'", LinearLayout.class);
            target.askDepthview = finder.findRequiredViewAsType(source, R.id.ask_depthview, "field 'askDepthview'", DepthViewChart.class);
            target.bigDepthview = finder.findRequiredViewAsType(source, R.id.big_depthview, "field 'bigDepthview'", DepthViewChart2.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Because target is nulled at the end, a second unbind throws here instead of silently
            // doing nothing.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.chartDeptBidNo = null;
            target.chartDeptBidNum = null;
            target.chartDeptBidPrice = null;
            target.chartDeptAskUnm = null;
            target.chartDeptAskNo = null;
            target.chartVolumeLy = null;
            target.askDepthview = null;
            target.bigDepthview = null;

            // Dropping the target last releases the fragment and arms the guard above for any
            // later call.
            this.target = null;
        }
    }
}
