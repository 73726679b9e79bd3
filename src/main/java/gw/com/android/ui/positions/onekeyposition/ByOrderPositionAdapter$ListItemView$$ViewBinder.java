/*
 * Wires the views of one position row, found by id in the row's layout, into the fields of a
 * ByOrderPositionAdapter.ListItemView, and routes clicks on five of them to that holder's handler
 * methods. bind only creates an InnerUnbinder, whose constructor does every lookup in a fixed
 * order. It also keeps each clickable view so that unbind can detach the listeners later. unbind
 * works once: it nulls the target, so a second call throws.
 */
package gw.com.android.ui.positions.onekeyposition;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintTextView;

public class ByOrderPositionAdapter$ListItemView$$ViewBinder<T extends ByOrderPositionAdapter.ListItemView> implements ViewBinder<T> {

  /**
   * Binds view references and listener callbacks in the finished layout for the target to the
   * source object.
   *
   * @param finder Used to find views.
   * @param target The target object to bind views to listeners on.
   * @param source The root source object which has the views and listeners.
   * @return The unbinder which can be used to unregister the views and listeners.
   */
  @Override
  public Unbinder bind(final Finder finder, T target,
      Object source) {
    return new ByOrderPositionAdapter$ListItemView$$ViewBinder.InnerUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound holder plus the five views that carry click listeners. These private
   * references exist so that unbind can still reach those views after it has nulled the holder's
   * own fields.
   */
  protected static class InnerUnbinder<T extends ByOrderPositionAdapter.ListItemView> implements
      Unbinder {
    protected T target;

    private View jiaogeiView;

    private View prdnameView;

    private View rowView;

    private View closeView;

    private View modifyView;

    /**
     * Each required lookup fails when its id is missing from the layout, and the description
     * string names the field and handler for that error. castView checks the view's type before
     * the unchecked cast that follows it.
     */
    protected InnerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.jiaogei_btn, "field 'jiaogeiBtn' and method 'onViewClicked'");
      finder.castView(view, R.id.jiaogei_btn, "field 'jiaogeiBtn'");
      target.jiaogeiBtn = (TintTextView) view;
      jiaogeiView = view;
      // DebouncingOnClickListener drops rapid repeat clicks before doClick runs. Of the handlers
      // it reaches, all but onViewClicked also run their own UiUtils.isFastClick check.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.trade_prd_name, "field 'prdnameV' and method 'onChartView'");
      finder.castView(view, R.id.trade_prd_name, "field 'prdnameV'");
      target.prdnameV = (TextView) view;
      prdnameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onChartView(p0);
        }
      });
      // Display-only views are fetched already typed in one call and get no listener, so they need
      // no entry among the private view fields.
      target.donePrice = finder.findRequiredViewAsType(source, R.id.trade_open_price, "field 'donePrice'", TextView.class);
      target.closePrice = finder.findRequiredViewAsType(source, R.id.trade_close_price, "field 'closePrice'", TextView.class);
      target.timeV = finder.findRequiredViewAsType(source, R.id.trade_time, "field 'timeV'", TextView.class);
      target.profitV = finder.findRequiredViewAsType(source, R.id.trade_profit, "field 'profitV'", TextView.class);
      // The whole row container is bound as a plain View, and tapping it opens the position detail
      // through onRowClicked.
      view = finder.findRequiredView(source, R.id.rl_content, "field 'content' and method 'onRowClicked'");
      target.content = view;
      rowView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onRowClicked();
        }
      });
      target.tvTradeSaleType = finder.findRequiredViewAsType(source, R.id.tv_trade_sale_type, "field 'tvTradeSaleType'", TextView.class);
      target.open_price_description = finder.findRequiredViewAsType(source, R.id.open_price_description, "field 'open_price_description'", TextView.class);
      target.tv_position_num_title = finder.findRequiredViewAsType(source, R.id.tv_position_num_title, "field 'tv_position_num_title'", TextView.class);
      target.tradeBuyTypeNum = finder.findRequiredViewAsType(source, R.id.trade_buy_type_num, "field 'tradeBuyTypeNum'", TextView.class);
      target.tv_position_profit_title = finder.findRequiredViewAsType(source, R.id.tv_position_profit_title, "field 'tv_position_profit_title'", TextView.class);
      view = finder.findRequiredView(source, R.id.close_btn, "field 'close_btn' and method 'onCloseOrder'");
      finder.castView(view, R.id.close_btn, "field 'close_btn'");
      target.close_btn = (TintTextView) view;
      closeView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onCloseOrder(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.modify_btn, "field 'modify_btn' and method 'onModityOrder'");
      finder.castView(view, R.id.modify_btn, "field 'modify_btn'");
      target.modify_btn = (TintTextView) view;
      modifyView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onModityOrder(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target marks a live binding. Nulling it at the end makes a second unbind fail here instead
      // of at the already-null view fields.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.jiaogeiBtn = null;
      target.prdnameV = null;
      target.donePrice = null;
      target.closePrice = null;
      target.timeV = null;
      target.profitV = null;
      target.content = null;
      target.tvTradeSaleType = null;
      target.open_price_description = null;
      target.tv_position_num_title = null;
      target.tradeBuyTypeNum = null;
      target.tv_position_profit_title = null;
      target.close_btn = null;
      target.modify_btn = null;

      // Listeners are removed through the kept views rather than through the target's fields,
      // because those fields were nulled just above.
      jiaogeiView.setOnClickListener(null);
      jiaogeiView = null;
      prdnameView.setOnClickListener(null);
      prdnameView = null;
      rowView.setOnClickListener(null);
      rowView = null;
      closeView.setOnClickListener(null);
      closeView = null;
      modifyView.setOnClickListener(null);
      modifyView = null;

      this.target = null;
    }
  }
}
