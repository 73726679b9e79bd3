/*
 * Binds the fragment's time_chart view into mMyLineChart through Butter Knife and clears it again
 * on unbind. bind hands the work to BindingUnbinder, whose constructor does the lookup and fails
 * if the view is missing; unbind nulls the field and throws on a second call.
 */
package gw.com.android.ui.chart;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;
import com.velvino.chart.output.customer.MyLineChart;

public class ChartTimeFragment$$ViewBinder<T extends ChartTimeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new BindingUnbinder<>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends ChartTimeFragment> implements Unbinder {
    protected T target;

    protected BindingUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.mMyLineChart = finder.findRequiredViewAsType(source, R.id.time_chart, "field 'mMyLineChart'", MyLineChart.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mMyLineChart = null;

      this.target = null;
    }
  }
}
