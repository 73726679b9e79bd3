/*
 * Binds QuoteSeftFragment3's loading view, list, empty-state views and hot label into its fields,
 * with no listeners attached. Fragment3Binding looks up every view in its constructor and fails if
 * an id is missing, and unbind nulls the same five fields.
 */
package gw.com.android.ui.quote2;

import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bt.kx.R;

import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import www.com.library.view.EfficientRecyclerView;
import www.com.library.view.LoadingProgress;
import www.com.library.view.TintImageTextView;

public class QuoteSeftFragment3$$ViewBinder<T extends QuoteSeftFragment3> implements ViewBinder<T> {

    @Override
    public  Unbinder bind(Finder finder, T target, Object source) {
        return new Fragment3Binding<T>(target, finder, source);
    }

    /**
     * Holds only the target, since there is no listener to remove later.
     */
    protected static class Fragment3Binding<T extends QuoteSeftFragment3> implements Unbinder {
        protected T target;

        protected Fragment3Binding(T target, Finder finder, Object source) {
            this.target = target;
            target.mProgress = finder.findRequiredViewAsType(source, R.id.loading_progress_view, "field 'mProgress'", LoadingProgress.class);
            target.mListView = finder.findRequiredViewAsType(source, R.id.lv_product_list, "field 'mListView'", EfficientRecyclerView.class);
            target.mEmptyLayout = finder.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", LinearLayout.class);
            // The empty icon is bound as a TintImageTextView here, so the layout's empty_icon must
            // be of that type.
            target.mEmptyIcon = finder.findRequiredViewAsType(source, R.id.empty_icon, "field 'mEmptyIcon'", TintImageTextView.class);
            target.mHotView = finder.findRequiredViewAsType(source, R.id.hot_click, "field 'mHotView'", TextView.class);
        }

        @Override
        public void  unbind() {
            T target = this.target;
            // A second unbind fails here rather than clearing a target that is already cleared.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");
            target.mProgress = null;
            target.mListView = null;
            target.mEmptyLayout = null;
            target.mEmptyIcon = null;
            target.mHotView = null;
            this.target = null;
        }
    }
}
