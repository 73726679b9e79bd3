/*
 * Binds one indicator row: it stores the title view in ItemView.mView and routes debounced clicks
 * on the row layout to ItemView.onClick. unbind nulls both bindings and then the target, so a
 * second unbind throws.
 */
package gw.com.android.ui.chart;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintTextView;

public class ChartSetActivity$DataAdapter$ItemView$$ViewBinder<T extends ChartSetActivity.DataAdapter.ItemView>
        implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ItemViewUnbinder<>(target, finder, source);
    }

    protected static class ItemViewUnbinder<T extends ChartSetActivity.DataAdapter.ItemView> implements Unbinder {
        /**
         * This stays non-null until unbind runs and serves as the marker that the bindings are
         * still live.
         */
        protected T target;

        private View itemLayout;

        protected ItemViewUnbinder(final T target, Finder finder, Object source) {
            this.target = target;

            target.mView = finder.findRequiredViewAsType(source, R.id.item_title, "field 'mView'", TintTextView.class);
            // Clicks on the whole row layout go to onClick, not just clicks on the title text.
            itemLayout = finder.findRequiredView(source, R.id.item_layout, "method 'onClick'");
            itemLayout.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.onClick(view);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mView = null;

            // Removing the listener releases the anonymous class's hold on the view holder.
            itemLayout.setOnClickListener(null);
            itemLayout = null;

            this.target = null;
        }
    }
}
