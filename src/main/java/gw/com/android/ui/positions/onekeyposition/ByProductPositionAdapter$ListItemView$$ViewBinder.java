/*
 * Connects a ListItemView holder to its row layout. bind creates a ViewBinding, and its
 * constructor looks up every required view by resource id, stores it in the holder's fields, and
 * attaches debounced click listeners that call the holder's handler methods. The binding also
 * keeps its own references to each clickable view, so that unbind can detach their listeners.
 * unbind clears the holder's fields and those listeners, and it can run only once: a second call
 * throws.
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

public class ByProductPositionAdapter$ListItemView$$ViewBinder<T extends ByProductPositionAdapter.ListItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // Every lookup happens here at bind time, so a layout that lacks any listed id fails at once
    // rather than when a field is first used.
    return new ByProductPositionAdapter$ListItemView$$ViewBinder.ViewBinding<>(target, finder, source);
  }

  /**
   * Private copies of each clickable view are kept here rather than read back from the target,
   * because oneKeyCloseTxt and quoteTxt have no holder field and the other fields are nulled
   * before their listeners are removed.
   */
  protected static class ViewBinding<T extends ByProductPositionAdapter.ListItemView>
      implements Unbinder {
    protected T target;

    private View jiaogeiBtnView;

    private View prdnameView;

    private View contentView;

    private View closeBtnView;

    private View modifyBtnView;

    private View oneKeyCloseView;

    private View quoteView;

    protected ViewBinding(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView fails with an exception that quotes the description string, so the string
      // names both the field and the handler bound to this id.
      view = finder.findRequiredView(source, R.id.jiaogei_btn, "field 'jiaogeiBtn' and method 'onViewClicked'");
      // castView checks the view's type and reports a mismatch under the field name; its return
      // value is unused, and the plain cast below does the assignment.
      finder.castView(view, R.id.jiaogei_btn, "field 'jiaogeiBtn'");
      target.jiaogeiBtn = (TintTextView) view;
      jiaogeiBtnView = view;
      // The debouncing listener ignores repeat clicks that arrive in quick succession, so a double
      // tap starts the handler only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onViewClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.trade_prd_name, "field 'prdnameV' and method 'onChartView'");
      finder.castView(view, R.id.trade_prd_name, "field 'prdnameV'");
      target.prdnameV = (TextView) view;
      prdnameView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onChartView(view);
        }
      });
      // findRequiredViewAsType does the lookup and the type check in one call, and is used for the
      // views that have no click handler.
      target.donePrice = finder.findRequiredViewAsType(source, R.id.trade_open_price, "field 'donePrice'", TextView.class);
      target.closePrice = finder.findRequiredViewAsType(source, R.id.trade_close_price, "field 'closePrice'", TextView.class);
      target.timeV = finder.findRequiredViewAsType(source, R.id.trade_time, "field 'timeV'", TextView.class);
      target.profitV = finder.findRequiredViewAsType(source, R.id.trade_profit, "field 'profitV'", TextView.class);
      view = finder.findRequiredView(source, R.id.rl_content, "field 'content' and method 'onRowClicked'");
      // content is kept as a plain View, so no cast is needed.
      target.content = view;
      contentView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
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
        public void doClick(View view) {
          target.onCloseOrder(view);
        }
      });
      view = finder.findRequiredView(source, R.id.modify_btn, "field 'modify_btn' and method 'onModityOrder'");
      finder.castView(view, R.id.modify_btn, "field 'modify_btn'");
      target.modify_btn = (TintTextView) view;
      modifyBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onModityOrder(view);
        }
      });
      target.orderNum = finder.findRequiredViewAsType(source, R.id.tradeNumTxt, "field 'orderNum'", TextView.class);
      // These two ids only get listeners; the holder has no field for them, so only the private
      // references below keep them.
      view = finder.findRequiredView(source, R.id.oneKeyCloseTxt, "method 'onOneKeyCloseTxt'");
      oneKeyCloseView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onOneKeyCloseTxt();
        }
      });
      view = finder.findRequiredView(source, R.id.quoteTxt, "method 'onQuoteTxt'");
      quoteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onQuoteTxt();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A null target means unbind already ran, so a second call throws.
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
      target.orderNum = null;

      // Removing the listeners drops the anonymous listener objects, which hold the target, so the
      // views no longer keep the holder reachable.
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
      oneKeyCloseView.setOnClickListener(null);
      oneKeyCloseView = null;
      quoteView.setOnClickListener(null);
      quoteView = null;

      // Clearing target arms the guard at the top of this method.
      this.target = null;
    }
  }
}
