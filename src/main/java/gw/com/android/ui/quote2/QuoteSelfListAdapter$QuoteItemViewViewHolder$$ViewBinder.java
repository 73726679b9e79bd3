/*
 * Binds a QuoteSelfListAdapter item holder to its layout: the constructor looks up the views by
 * id, stores them in the holder's public fields and makes taps on the row container call the
 * holder's onProductClick. unbind reverses this once, clearing the fields and the listener.
 */
package gw.com.android.ui.quote2;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class QuoteSelfListAdapter$QuoteItemViewViewHolder$$ViewBinder<T extends QuoteSelfListAdapter.QuoteItemViewViewHolder> implements ViewBinder<T> {
	@Override public Unbinder bind(Finder finder, T target, Object source) {
		return new QuoteItemViewUnbinder<>(target, finder, source);
	}

	protected static class QuoteItemViewUnbinder<T extends QuoteSelfListAdapter.QuoteItemViewViewHolder> implements Unbinder {
		protected T target;

		private View rootView;

		protected QuoteItemViewUnbinder(final T target, Finder finder, Object source) {
			this.target = target;
			View view;
			// The required lookup fails at once if the layout has no ll_product_item view, so only
			// full product rows can be bound.
			view = finder.findRequiredView(source, R.id.ll_product_item, "field 'llProductItemView' and method 'onProductClick'");
			finder.castView(view, R.id.ll_product_item, "field 'llProductItemView'");
			target.llProductItemView = (LinearLayout) view;
			// The container is kept so that unbind can detach the click listener it installs
			// below.
			rootView = view;
			// The debouncing listener drops taps that follow another too closely before they reach
			// onProductClick.
			view.setOnClickListener(new DebouncingOnClickListener() {
				@Override public void doClick(View p0) {
					target.onProductClick(p0);
				}
			});
			target.productItemView = finder.findRequiredViewAsType(source, R.id.product_item, "field 'productItemView'", QuoteItemView.class);
		}

		@Override public void unbind() {
			T target = this.target;
			// target is nulled at the end of unbind, so a second call lands here and throws.
			if (target == null)
				throw new IllegalStateException("Bindings already cleared.");
			target.llProductItemView = null;
			target.productItemView = null;

			rootView.setOnClickListener(null);
			rootView = null;
			this.target = null;
		}
	}
}
