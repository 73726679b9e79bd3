/*
 * Binds the root LinearLayout and the RecyclerView of a ChartDetailFragment from resource ids and
 * clears them again. bind returns a DetailBindings that does both lookups in its constructor and
 * keeps the fragment until unbind. unbind nulls both fields and then its own target, so a second
 * call throws.
 */
package gw.com.android.ui.chart;

import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class ChartDetailFragment$$ViewBinder<T extends ChartDetailFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Both required views must exist in the source, or the lookup fails while the bindings are
        // being built.
        return new DetailBindings<T>(target, finder, source);
    }

    protected static class DetailBindings<T extends ChartDetailFragment> implements Unbinder {
        protected T target;

        protected DetailBindings(T target, Finder finder, Object source) {
            this.target = target;

            target.mRoot = finder.findRequiredViewAsType(source, R.id.chart_detail_root, "field 'mRoot'", LinearLayout.class);
            target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // target is nulled at the end of unbind, so this guard makes unbind a one-time call.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mRoot = null;
            target.mListView = null;

            this.target = null;
        }
    }
}
