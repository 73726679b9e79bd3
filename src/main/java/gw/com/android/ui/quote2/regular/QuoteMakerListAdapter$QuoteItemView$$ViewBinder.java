/*
 * Wires a QuoteItemView to its row layout. bind returns an unbinder whose constructor looks up
 * each required child view by id, casts it where needed, and stores it in the holder's public
 * fields. It then attaches a debounced click listener to the product row that forwards taps to
 * onProductClick. unbind reverses all of this and works once per binding.
 */
package gw.com.android.ui.quote2.regular;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class QuoteMakerListAdapter$QuoteItemView$$ViewBinder<T extends QuoteMakerListAdapter.QuoteItemView> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new QuoteItemViewUnbinder<>(target, finder, source);
  }

  /**
   * Keeps the target and the clicked view so unbind can detach exactly what the constructor
   * attached.
   */
  protected static class QuoteItemViewUnbinder<T extends QuoteMakerListAdapter.QuoteItemView> implements Unbinder {
    protected T target;

    private View productClickView;

    protected QuoteItemViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      target.rlProduct = finder.findRequiredViewAsType(source, R.id.rl_product, "field 'rlProduct'", RelativeLayout.class);
      target.tvPercentView = finder.findRequiredViewAsType(source, R.id.percent_view, "field 'tvPercentView'", TextView.class);
      target.tvProductName = finder.findRequiredViewAsType(source, R.id.product_name, "field 'tvProductName'", TextView.class);
      target.tvNewPrice = finder.findRequiredViewAsType(source, R.id.new_price, "field 'tvNewPrice'", TextView.class);
      target.tvRisePrice = finder.findRequiredViewAsType(source, R.id.rise_view, "field 'tvRisePrice'", TextView.class);
      target.dividerView = finder.findRequiredView(source, R.id.divider_view, "field 'dividerView'");
      // The message names the handler method, not a field, because this view is kept only to
      // receive the click listener; the lookup throws if the id is absent from the row.
      productClickView = finder.findRequiredView(source, R.id.ll_product_item, "method 'onProductClick'");
      productClickView.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onProductClick(view);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call throws, because target is nulled at the end of the first call.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.rlProduct = null;
      target.tvPercentView = null;
      target.tvProductName = null;
      target.tvNewPrice = null;
      target.tvRisePrice = null;
      target.dividerView = null;

      // Detaching the listener drops the view's reference to the anonymous listener, which holds
      // the target.
      productClickView.setOnClickListener(null);
      productClickView = null;

      this.target = null;
    }
  }
}
