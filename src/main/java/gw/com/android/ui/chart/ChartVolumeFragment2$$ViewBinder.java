package gw.com.android.ui.chart;

import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.bt.kx.R;

public class ChartVolumeFragment2$$ViewBinder<T extends ChartVolumeFragment2> implements c_2<T> {
  @Override
  public Unbinder a(b_2 finder, T target, Object source) {
    return new ViewUnbinder<>(target, finder, source);
  }

  /**
   * Writes the two LinearLayout fields of the fragment, and unbind sets them back to null.
   */
  protected static class ViewUnbinder<T extends ChartVolumeFragment2> implements Unbinder {
    protected T target;

    protected ViewUnbinder(T target, b_2 finder, Object source) {
      this.target = target;
      target.layout = finder.b(source, R.id.chart_volume_ly, "field 'layout'", LinearLayout.class);
      target.linearList = finder.b(source, R.id.chart_volume_ly_list, "field 'linearList'", LinearLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one cleared target.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.layout = null;
      target.linearList = null;

      this.target = null;
    }
  }
}
