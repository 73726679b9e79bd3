/*
 * Wires a ChartPriceBtn to the views in its inflated layout. The binding constructor looks up each
 * required view by id and stores it in the target's package-private fields. It also attaches
 * debounced click listeners to the sell and buy layouts, which call the target's click handlers.
 * unbind reverses this by nulling every field and detaching both listeners, and it may run only
 * once per binding.
 */
package gw.com.android.ui.chart.views;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.PriceTextView;

public class ChartPriceBtn$$ViewBinder<T extends ChartPriceBtn> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        // Each bind call creates a new binding, which keeps the two listener views until unbind.
        return new ChartPriceBtnBinding<>(target, finder, source);
    }

    protected static class ChartPriceBtnBinding<T extends ChartPriceBtn> implements Unbinder {
        protected T target;

        /**
         * Kept in the binding so unbind can detach the sell listener after the target's own field
         * has been nulled.
         */
        private View saleView;
        private View buyView;

        protected ChartPriceBtnBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredView fails, with the quoted description in its message, when the id is
            // absent from source, so every id looked up here must exist in the layout.
            target.container = finder.findRequiredView(source, R.id.chart_price_btn_container, "field 'container'");
            View view = finder.findRequiredView(source, R.id.sell_price_layout, "field 'mSaleLayout' and method 'clickSaleBtn'");
            // Checks that the view can be taken as the field's type before the plain cast on the
            // next line assigns it.
            finder.castView(view, R.id.sell_price_layout, "field 'mSaleLayout'");
            target.mSaleLayout = (RelativeLayout) view;
            saleView = view;
            // DebouncingOnClickListener drops a click that arrives right after one it accepted, so
            // clickSaleBtn never sees those repeats.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.clickSaleBtn(v);
                }
            });

            view = finder.findRequiredView(source, R.id.buy_price_layout, "field 'mBuyLayout' and method 'clickBuyBtn'");
            finder.castView(view, R.id.buy_price_layout, "field 'mBuyLayout'");
            target.mBuyLayout = (RelativeLayout) view;
            buyView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.clickBuyBtn(v);
                }
            });

            target.mSaleTitle = finder.findRequiredViewAsType(source, R.id.sell_price_title, "field 'mSaleTitle'", TextView.class);
            target.mBuyTitle = finder.findRequiredViewAsType(source, R.id.buy_price_title, "field 'mBuyTitle'", TextView.class);
            target.mSaleV = finder.findRequiredViewAsType(source, R.id.sell_price, "field 'mSaleV'", PriceTextView.class);
            target.mBuyV = finder.findRequiredViewAsType(source, R.id.buy_price, "field 'mBuyV'", PriceTextView.class);
            target.mSpreedPrice = finder.findRequiredViewAsType(source, R.id.spreed_view, "field 'mSpreedPrice'", TextView.class);
            target.chartPriceLayout = finder.findRequiredView(source, R.id.chart_price_layout, "field 'chartPriceLayout'");
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind finds target null and throws instead of touching the views again.
            if (target == null)
                throw new IllegalStateException("Bindings already cleared.");

            target.container = null;
            target.mSaleLayout = null;
            target.mBuyLayout = null;
            target.mSaleTitle = null;
            target.mBuyTitle = null;
            target.mSaleV = null;
            target.mBuyV = null;
            target.mSpreedPrice = null;
            target.chartPriceLayout = null;

            // The listeners are cleared through this binding's own references, because the
            // target's fields were nulled above.
            saleView.setOnClickListener(null);
            saleView = null;
            buyView.setOnClickListener(null);
            buyView = null;

            this.target = null;
        }
    }
}
