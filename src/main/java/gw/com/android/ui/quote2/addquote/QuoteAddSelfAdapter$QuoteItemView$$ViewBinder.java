/*
 * Binds the views of one quote row holder to its fields and click handlers, and undoes that
 * binding. bind creates an ItemViewUnbinder, whose constructor looks up each required view in the
 * source, stores it on the target and wires the row and add icon to the holder's click methods.
 * unbind later nulls the target's fields and detaches those listeners, and it may run only once
 * per binding.
 */
package gw.com.android.ui.quote2.addquote;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintImageView;
import www.com.library.view.TintLinearLayout;

public class QuoteAddSelfAdapter$QuoteItemView$$ViewBinder<T extends QuoteAddSelfAdapter.QuoteItemView> implements ViewBinder<T> {
  @Override public Unbinder bind(Finder finder, T target, Object source) {
    return new ItemViewUnbinder<>(target, finder, source);
  }

  protected static class ItemViewUnbinder<T extends QuoteAddSelfAdapter.QuoteItemView> implements Unbinder {
    protected T target;

    /**
     * Kept so that unbind can still reach the row view to remove its click listener after the
     * target field has been nulled.
     */
    private View productItemRoot;

    private View addViewRoot;

    protected ItemViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      view = finder.findRequiredView(source, R.id.ll_product_item, "field 'productItemView' and method 'onProductClick'");
      finder.castView(view, R.id.ll_product_item, "field 'productItemView'");
      target.productItemView = (TintLinearLayout) view;
      productItemRoot = view;
      // The debouncing listener ignores a click that arrives before the previous one has been
      // released, so a quick double tap reaches onProductClick once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onProductClick(clickedView);
        }
      });
      view = finder.findRequiredView(source, R.id.add_view, "field 'tvProductAdd' and method 'onProductAddClick'");
      finder.castView(view, R.id.add_view, "field 'tvProductAdd'");
      target.tvProductAdd = (TintImageView) view;
      addViewRoot = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View clickedView) {
          target.onProductAddClick(clickedView);
        }
      });
      // The two name labels get no listener, so unbind only has to null their fields.
      target.tvProductSubName = finder.findRequiredViewAsType(source, R.id.product_sub_name, "field 'tvProductSubName'", TextView.class);
      target.tvProductSubName2 = finder.findRequiredViewAsType(source, R.id.product_sub_name2, "field 'tvProductSubName2'", TextView.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second call fails here, because the first call sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.productItemView = null;
      target.tvProductAdd = null;
      target.tvProductSubName = null;
      target.tvProductSubName2 = null;

      productItemRoot.setOnClickListener(null);
      productItemRoot = null;

      addViewRoot.setOnClickListener(null);
      addViewRoot = null;

      this.target = null;
    }
  }
}
