/*
 * Connects one position row's views to the fields and click handlers of a
 * PositionAdapter.ListItemView. bind builds an unbinder, whose constructor looks up each required
 * view by id in the source, assigns it to the matching target field and, for five clickable views,
 * attaches a listener that forwards to the row's handler. The unbinder keeps its own references to
 * those five views so that unbind can detach their listeners after the target fields are cleared;
 * it is meant to be unbound once, and a second unbind throws.
 */
package gw.com.android.ui.positions;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintTextView;

public class PositionAdapter$ListItemView$$ViewBinder<T extends PositionAdapter.ListItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups run inside the unbinder constructor, so a layout missing any listed id fails
    // here, at bind time, not on first use.
    return new ListItemViewUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound target plus each view that received a click listener; views without listeners
   * need no field here.
   */
  protected static class ListItemViewUnbinder<T extends PositionAdapter.ListItemView> implements Unbinder {
    protected T target;

    /**
     * Kept apart from target.jiaogeiBtn because unbind nulls the target fields first and still
     * needs this reference to remove the listener.
     */
    private View jiaogeiBtnView;

    private View prdnameView;

    private View contentView;

    private View closeBtnView;

    private View modifyBtnView;

    protected ListItemViewUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredView fails when the id is absent; the description string names the field and
      // method for that error message.
      View view = finder.findRequiredView(source, R.id.jiaogei_btn, "field 'jiaogeiBtn' and method 'onViewClicked'");
      finder.castView(view, R.id.jiaogei_btn, "field 'jiaogeiBtn'");
      target.jiaogeiBtn = (TintTextView) view;
      jiaogeiBtnView = view;
      // A DebouncingOnClickListener drops clicks that follow too quickly after an accepted one, so
      // a double tap reaches onViewClicked once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onViewClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.trade_prd_name, "field 'prdnameV' and method 'onChartView'");
      finder.castView(view, R.id.trade_prd_name, "field 'prdnameV'");
      target.prdnameV = (TextView) view;
      prdnameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onChartView(v);
        }
      });
      // findRequiredViewAsType does the lookup and the cast in one call; these display-only views
      // get no listener and no unbinder field.
      target.donePrice = finder.findRequiredViewAsType(source, R.id.trade_open_price, "field 'donePrice'", TextView.class);
      target.closePrice = finder.findRequiredViewAsType(source, R.id.trade_close_price, "field 'closePrice'", TextView.class);
      target.timeV = finder.findRequiredViewAsType(source, R.id.trade_time, "field 'timeV'", TextView.class);
      target.profitV = finder.findRequiredViewAsType(source, R.id.trade_profit, "field 'profitV'", TextView.class);
      // content is declared as a plain View, so unlike the buttons it needs no cast.
      view = finder.findRequiredView(source, R.id.rl_content, "field 'content' and method 'onRowClicked'");
      target.content = view;
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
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
      closeBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onCloseOrder(v);
        }
      });
      view = finder.findRequiredView(source, R.id.modify_btn, "field 'modify_btn' and method 'onModityOrder'");
      finder.castView(view, R.id.modify_btn, "field 'modify_btn'");
      target.modify_btn = (TintTextView) view;
      modifyBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.onModityOrder(v);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // target is cleared at the end of unbind, so a second call lands here.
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

      // Each listener captures target, so removing it keeps the view from holding the row after
      // unbind.
      jiaogeiBtnView.setOnClickListener(null);
      jiaogeiBtnView = null;
      prdnameView.setOnClickListener(null);
      prdnameView = null;
      contentView.setOnClickListener(null);
      contentView = null;
      closeBtnView.setOnClickListener(null);
      closeBtnView = null;
      modifyBtnView.setOnClickListener(null);
      modifyBtnView = null;

      this.target = null;
    }
  }
}
