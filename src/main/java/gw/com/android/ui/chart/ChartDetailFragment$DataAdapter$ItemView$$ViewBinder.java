/*
 * Binds the time and price TextViews of one ChartDetailFragment list row and clears them again.
 * ItemBindings looks both views up in its constructor and keeps the row holder until unbind, which
 * nulls both fields and then its own target, so a second call throws.
 */
package gw.com.android.ui.chart;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class ChartDetailFragment$DataAdapter$ItemView$$ViewBinder<T extends ChartDetailFragment.DataAdapter.ItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ItemBindings<T>(target, finder, source);
    }

    protected static class ItemBindings<T extends ChartDetailFragment.DataAdapter.ItemView> implements Unbinder {
        protected T target;

        protected ItemBindings(T target, Finder finder, Object source) {
            this.target = target;

            // The time text goes into the field mView, which is found by the id chart_time.
            target.mView = finder.findRequiredViewAsType(source, R.id.chart_time, "field 'mView'", TextView.class);
            target.mPriceView = finder.findRequiredViewAsType(source, R.id.chart_price, "field 'mPriceView'", TextView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Because unbind clears target last, calling it twice throws here.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mView = null;
            target.mPriceView = null;

            this.target = null;
        }
    }
}
