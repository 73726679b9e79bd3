/*
 * Binds the views of a PositionDetailActivity by resource id and wires four of them to its click
 * handlers, after the base binder has done its own binding. The constructor looks up every
 * required view, stores most of them in the activity's fields, and keeps the four clickable views
 * in its own fields. unbind reverses this: it nulls the activity's fields, then removes the four
 * listeners and forgets those views. A layout missing any listed id makes the lookup fail at bind
 * time, not later.
 */
package gw.com.android.ui.positions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.views.CommonTitleBar;
import gw.com.android.ui.views.ExitDemoButton;

import www.com.library.view.TintTextView;

/**
 * Entry point used by ButterKnife.bind; all the work happens in the ActivityUnbinder constructor,
 * so the returned object must be kept for a later unbind.
 */
public class PositionDetailActivity$$ViewBinder<T extends PositionDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new PositionDetailActivity$$ViewBinder.ActivityUnbinder<>(target, finder, source);
  }

  /**
   * Holds the four views that got click listeners, because unbind has to reach them again after
   * the activity's own fields are cleared.
   */
  protected static class ActivityUnbinder<T extends PositionDetailActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {

    private View symbolNameView;

    private View jiaogeiView;

    private View closeBtnView;

    private View modifyBtnView;

    protected ActivityUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);
      // Each findRequiredViewAsType fails with the quoted field name when the id is absent or the
      // view is not of the given class.
      target.exitDemoButton = finder.findRequiredViewAsType(source, R.id.exit_demo_btn, "field 'exitDemoButton'", ExitDemoButton.class);
      target.commonTitleBar = finder.findRequiredViewAsType(source, R.id.common_title_bar, "field 'commonTitleBar'", CommonTitleBar.class);
      target.directTv = finder.findRequiredViewAsType(source, R.id.position_direct_tv, "field 'directTv'", TextView.class);
      // One lookup serves both the symbolName field and the onChartView click, which is why the
      // description names both.
      View view = finder.findRequiredView(source, R.id.position_symbol_name_tv, "field 'symbolName' and method 'onChartView'");

      // castView only checks the type and reports the field name on a mismatch; its return value
      // is dropped because the plain cast below uses the same view.
      finder.castView(view, R.id.position_symbol_name_tv, "field 'symbolName'");
      target.symbolName = (TextView) view;
      symbolNameView = view;
      // The debouncing listener drops rapid repeat clicks; the activity handlers also check
      // UiUtils.isFastClick on top of this.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onChartView(view);
        }
      });

      target.positionTimeTv = finder.findRequiredViewAsType(source, R.id.position_time_tv, "field 'positionTimeTv'", TextView.class);
      target.closePriceTv = finder.findRequiredViewAsType(source, R.id.trade_close_price, "field 'closePriceTv'", TextView.class);
      target.openPriceTv = finder.findRequiredViewAsType(source, R.id.trade_open_price, "field 'openPriceTv'", TextView.class);
      target.commissonTv = finder.findRequiredViewAsType(source, R.id.trade_commission_tv, "field 'commissonTv'", TextView.class);
      target.trade_Swap = finder.findRequiredViewAsType(source, R.id.trade_Swap, "field 'trade_Swap'", TextView.class);
      target.lotTv = finder.findRequiredViewAsType(source, R.id.lot_tv, "field 'lotTv'", TextView.class);
      target.takeprofitTv = finder.findRequiredViewAsType(source, R.id.takeprofit_tv, "field 'takeprofitTv'", TextView.class);
      target.openlossTv = finder.findRequiredViewAsType(source, R.id.trade_open_loss, "field 'openlossTv'", TextView.class);
      target.openWinTv = finder.findRequiredViewAsType(source, R.id.trade_open_win, "field 'openWinTv'", TextView.class);
      target.trade_order_id = finder.findRequiredViewAsType(source, R.id.trade_order_id, "field 'trade_order_id'", TextView.class);
      view = finder.findRequiredView(source, R.id.jiaogei_btn, "field 'jiaogeiBtn' and method 'onViewClicked'");

      finder.castView(view, R.id.jiaogei_btn, "field 'jiaogeiBtn'");
      target.jiaogeiBtn = (TintTextView) view;
      jiaogeiView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked();
        }
      });
      // close_btn and modify_btn are bound only to methods, so the activity has no field for them
      // and only this binder keeps a reference.
      view = finder.findRequiredView(source, R.id.close_btn, "method 'onCloseOrder'");

      closeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onCloseOrder(view);
        }
      });
      view = finder.findRequiredView(source, R.id.modify_btn, "method 'onModityOrder'");

      modifyBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onModityOrder(view);
        }
      });
    }

    @Override
    public void unbind() {
      // Reads the target into a local before super.unbind() so the fields below are cleared on
      // that activity whatever the base call does to this.target.
      T target = this.target;
      super.unbind();

      target.exitDemoButton = null;
      target.commonTitleBar = null;
      target.directTv = null;
      target.symbolName = null;
      target.positionTimeTv = null;
      target.closePriceTv = null;
      target.openPriceTv = null;
      target.commissonTv = null;
      target.trade_Swap = null;
      target.lotTv = null;
      target.takeprofitTv = null;
      target.openlossTv = null;
      target.openWinTv = null;
      target.trade_order_id = null;
      target.jiaogeiBtn = null;

      // Removing each listener drops the anonymous listener that refers to the activity; the view
      // fields are null afterwards, so this runs once per binder.
      symbolNameView.setOnClickListener(null);
      symbolNameView = null;
      jiaogeiView.setOnClickListener(null);
      jiaogeiView = null;
      closeBtnView.setOnClickListener(null);
      closeBtnView = null;
      modifyBtnView.setOnClickListener(null);
      modifyBtnView = null;
    }
  }
}
