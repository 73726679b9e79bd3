/*
 * Binds the chart fragment's layout views to its package-visible fields and connects five
 * clickable views to fragment handler methods, in the ButterKnife pattern. bind() only constructs
 * a BindingUnbinder, and all lookups happen in that constructor, so the fragment fields are filled
 * as soon as bind returns. A required lookup fails when the id is absent from the layout or when
 * the view has an unexpected type. The unbinder keeps its own references to the clickable views,
 * so unbind() can still detach their listeners after it has nulled the fragment's fields. unbind()
 * works once; a second call throws.
 */
package gw.com.android.ui.chart;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;
import com.velvino.chart.output.customer.MyCombinedChart;

import gw.com.android.ui.chart.manager.InterceptView;

import www.com.library.view.TintTextView;

public class ChartKFragment$$ViewBinder<T extends ChartKFragment> implements ViewBinder<T> {

  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    // Binding is eager: by the time this returns, every target field is assigned. The returned
    // Unbinder is the only handle for releasing the fields and listeners.
    return new BindingUnbinder<>(target, finder, source);
  }

  protected static class BindingUnbinder<T extends ChartKFragment> implements Unbinder {
    /**
     * Nulled at the end of unbind(). unbind() uses it to detect a repeated call.
     */
    protected T mTarget;

    /**
     * This and the three fields below hold the clickable views apart from the target's fields.
     * unbind() nulls the target fields first and still needs these references to remove the
     * listeners.
     */
    private View mArrowClickView;

    private View mMainSetView;

    private View mSecondSetView;

    private View mMainTargetView;

    private View mSecondTargetView;

    protected BindingUnbinder(final T target, Finder finder, Object source) {
      this.mTarget = target;

      target.main_rl = finder.findRequiredViewAsType(source, R.id.main_rl, "field 'main_rl'", InterceptView.class);
      target.mKChartView = finder.findRequiredViewAsType(source, R.id.kchart_view, "field 'mKChartView'", MyCombinedChart.class);
      target.mViceChartView = finder.findRequiredViewAsType(source, R.id.vice_chart_view, "field 'mViceChartView'", MyCombinedChart.class);
      target.mViewDivider = finder.findRequiredView(source, R.id.view_divider, "field 'mViewDivider'");
      target.mMainLayout = finder.findRequiredViewAsType(source, R.id.main_layout, "field 'mMainLayout'", LinearLayout.class);
      target.mSecondLayout = finder.findRequiredViewAsType(source, R.id.second_layout, "field 'mSecondLayout'", LinearLayout.class);
      target.mMainBtn = finder.findRequiredViewAsType(source, R.id.main_btn, "field 'mMainBtn'", TintTextView.class);
      target.mSecondBtn = finder.findRequiredViewAsType(source, R.id.second_btn, "field 'mSecondBtn'", TintTextView.class);
      target.mMainTitleView = finder.findRequiredViewAsType(source, R.id.main_title, "field 'mMainTitleView'", TextView.class);
      target.mSecondTitleView = finder.findRequiredViewAsType(source, R.id.second_title, "field 'mSecondTitleView'", TextView.class);
      // Views that are both a field and a click target are first found as plain Views. castView
      // checks the type against the field's name before the explicit cast. The same view is then
      // stored in the target and kept here for unbinding.
      View view = finder.findRequiredView(source, R.id.arrow_view, "field 'mArrowView' and method 'toRightKline'");
      finder.castView(view, R.id.arrow_view, "field 'mArrowView'");
      target.mArrowView = (ImageView) view;
      mArrowClickView = view;
      // The debouncing listener forwards the click to the fragment's handler and ignores rapid
      // repeat clicks.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.toRightKline(clickedView);
        }
      });
      target.start_tv = finder.findRequiredViewAsType(source, R.id.start_tv, "field 'start_tv'", TextView.class);
      target.end_tv = finder.findRequiredViewAsType(source, R.id.end_tv, "field 'end_tv'", TextView.class);
      view = finder.findRequiredView(source, R.id.main_set_btn, "field 'mMainSet' and method 'showMainSetting'");
      finder.castView(view, R.id.main_set_btn, "field 'mMainSet'");
      target.mMainSet = (ImageView) view;
      mMainSetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.showMainSetting(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.second_set_btn, "field 'mSecondSet' and method 'showSecondSetting'");
      finder.castView(view, R.id.second_set_btn, "field 'mSecondSet'");
      target.mSecondSet = (ImageView) view;
      mSecondSetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.showSecondSetting(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.main_btn_layout, "field 'mMainTarget' and method 'showMainIndicator'");
      finder.castView(view, R.id.main_btn_layout, "field 'mMainTarget'");
      target.mMainTarget = (RelativeLayout) view;
      mMainTargetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.showMainIndicator(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.second_btn_layout, "field 'mSecondTarget' and method 'showSecondIndicator'");
      finder.castView(view, R.id.second_btn_layout, "field 'mSecondTarget'");
      target.mSecondTarget = (RelativeLayout) view;
      mSecondTargetView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.showSecondIndicator(clickedView);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.mTarget;
      // A null target means unbind already ran. Calling unbind twice is treated as a usage error,
      // not ignored.
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }

      target.main_rl = null;
      target.mKChartView = null;
      target.mViceChartView = null;
      target.mViewDivider = null;
      target.mMainLayout = null;
      target.mSecondLayout = null;
      target.mMainBtn = null;
      target.mSecondBtn = null;
      target.mMainTitleView = null;
      target.mSecondTitleView = null;
      target.mArrowView = null;
      target.start_tv = null;
      target.end_tv = null;
      target.mMainSet = null;
      target.mSecondSet = null;
      target.mMainTarget = null;
      target.mSecondTarget = null;

      // Listeners are cleared so the views stop holding the anonymous listeners, which reference
      // the fragment. Each view reference is then dropped.
      mArrowClickView.setOnClickListener(null);
      mArrowClickView = null;
      mMainSetView.setOnClickListener(null);
      mMainSetView = null;
      mSecondSetView.setOnClickListener(null);
      mSecondSetView = null;
      mMainTargetView.setOnClickListener(null);
      mMainTargetView = null;
      mSecondTargetView.setOnClickListener(null);
      mSecondTargetView = null;

      // Clearing the target last arms the double-unbind check above.
      this.mTarget = null;
    }
  }
}
