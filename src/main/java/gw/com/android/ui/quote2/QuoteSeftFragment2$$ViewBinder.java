/*
 * Binds the views of QuoteSeftFragment2's layout into its fields and wires the percent header's
 * click to onPercentClick. bind returns a Fragment2Binding, whose constructor does every lookup at
 * once and throws if a required id is missing from the source. unbind later nulls the same fields
 * and detaches the click listener, so it must run exactly once per bind.
 */
package gw.com.android.ui.quote2;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bt.kx.R;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import gw.com.android.ui.views.layout.NetLayout;

import www.com.library.view.EfficientRecyclerView;
import www.com.library.view.LoadingProgress;

public class QuoteSeftFragment2$$ViewBinder<T extends QuoteSeftFragment2> implements ViewBinder<T> {

    @Override
    public  Unbinder bind(Finder finder, T target, Object source) {
        return new Fragment2Binding<T>(target, finder, source);
    }

    /**
     * Holds the bound target and the raw percent view, which is the only view given a listener, so
     * unbind can clear that listener.
     */
    public static class Fragment2Binding<T extends QuoteSeftFragment2> implements Unbinder {
        protected T target;

        private View percentView;

        protected Fragment2Binding(final T target, Finder finder, Object source) {
            this.target = target;
            target.titleLayout = finder.findRequiredViewAsType(source, R.id.title_layout, "field 'titleLayout'", LinearLayout.class);
            target.mProgress = finder.findRequiredViewAsType(source, R.id.loading_progress_view, "field 'mProgress'", LoadingProgress.class);
            // One lookup serves both the field and the click handler, and the description string
            // names both in the error raised when the id is absent.
            View view = finder.findRequiredView(source, R.id.percent_view, "field 'mPrecentView' and method 'onPercentClick'");
            target.mPrecentView = (TextView)finder.castView(view, R.id.percent_view, "field 'mPrecentView'");
            percentView = view;
            // Butter Knife's debouncing listener drops a click that arrives while a previous one
            // is still being handled; onPercentClick then applies its own fast-click check as
            // well.
            view.setOnClickListener( new DebouncingOnClickListener() {
                @Override
                public void  doClick(View p0) {
                    target.onPercentClick(p0);
                }
            });
            target.mListView = finder.findRequiredViewAsType(source, R.id.lv_product_list, "field 'mListView'", EfficientRecyclerView.class);
            target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
            target.mEmptyIcon = finder.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", LinearLayout.class);
            target.mHotView = finder.findRequiredViewAsType(source, R.id.hot_click, "field 'mHotView'", TextView.class);
            target.tvFgQuoteSelf2Name = finder.findRequiredViewAsType(source, R.id.tv_fg_quote_self2_name, "field 'tvFgQuoteSelf2Name'", TextView.class);
            target.animQuote = finder.findRequiredViewAsType(source, R.id.animQuote, "field 'animQuote'", NetLayout.class);
        }

        @Override
        public void  unbind() {
            T target = this.target;
            // A second unbind on the same binding fails here instead of touching fields that are
            // already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.titleLayout = null;
            target.mProgress = null;
            target.mPrecentView = null;
            target.mListView = null;
            target.mEmptyLayout = null;
            target.mEmptyIcon = null;
            target.mHotView = null;
            target.tvFgQuoteSelf2Name = null;
            target.animQuote = null;
            // Removing the listener drops the anonymous class's reference to target, which would
            // otherwise keep the fragment reachable from the view.
            percentView.setOnClickListener(null);
            percentView = null;
            this.target = null;
        }
    }
}
