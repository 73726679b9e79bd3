/*
 * Binds a QuoteItemViewHolder's two view fields by resource id through the Finder and sends
 * debounced clicks on the row layout to the holder's onProductClick. bind returns an unbinder
 * whose constructor does every lookup and sets the listener. Its unbind later clears both fields
 * and that listener, and it can succeed only once per bind.
 */
package gw.com.android.ui.quote2;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class QuoteSelfListAdapter3$QuoteItemViewHolder$$ViewBinder<T extends QuoteSelfListAdapter3.QuoteItemViewHolder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ViewHolderUnbinder<>(target, finder, source);
    }

    protected static class ViewHolderUnbinder<T extends QuoteSelfListAdapter3.QuoteItemViewHolder> implements Unbinder {
        protected T target;

        /**
         * Kept so that unbind removes the listener from the same view it was set on.
         */
        private View clickedView;

        protected ViewHolderUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.productItemView = finder.findRequiredViewAsType(source, R.id.product_item, "field 'productItemView'", QuoteItemView3.class);
            View view;
            // The description string names both the field and the click method, so a missing view
            // reports both in its error message.
            view = finder.findRequiredView(source, R.id.ll_product_item, "field 'llProductItemView' and method 'onProductClick'");
            finder.castView(view, R.id.ll_product_item, "field 'llProductItemView'");
            target.llProductItemView = (LinearLayout) view;
            clickedView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onProductClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target doubles as the bound flag, so a second unbind finds it null and throws
            // instead of clearing twice.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.productItemView = null;
            target.llProductItemView = null;

            clickedView.setOnClickListener(null);
            clickedView = null;

            // Cleared last, after the fields and the listener, which marks the bindings as gone
            // for any later unbind call.
            this.target = null;
        }
    }
}
