/*
 * Binds the quote tab fragment's tab strip, pager and two image buttons from a source view by
 * resource id, and wires debounced clicks on the buttons to the fragment's onEditClicked and
 * switchBtn methods. The binding object keeps the target and both button views so that unbind can
 * null the fragment's fields and detach the listeners. A second unbind on the same binding throws.
 */
package gw.com.android.ui.quote2;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import www.com.library.view.CustomViewPager;

public class QuoteSelfTabFragment$$ViewBinder<T extends QuoteSelfTabFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // Each call returns a new binding, and that Unbinder is the only handle for undoing it.
        return new ViewBinding<>(target, finder, source);
    }

    protected static class ViewBinding<T extends QuoteSelfTabFragment> implements Unbinder {
        protected T target;

        /**
         * Kept apart from target.editBtn because unbind clears the target's fields before it
         * removes this view's click listener.
         */
        private View editBtnView;

        private View switchBtnView;

        protected ViewBinding(final T target, Finder finder, Object source) {
            this.target = target;

            // findRequiredViewAsType fails when the id is absent or the view has another type, and
            // the quoted text names the field in that failure.
            target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs_self, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_self, "field 'mViewPager'", CustomViewPager.class);
            View view;
            view = finder.findRequiredView(source, R.id.editBtn, "field 'editBtn' and method 'onEditClicked'");
            finder.castView(view, R.id.editBtn, "field 'editBtn'");
            target.editBtn = (ImageButton) view;
            editBtnView = view;
            // A DebouncingOnClickListener drops clicks that arrive again before the previous click
            // has been handled, so a double tap runs onEditClicked once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onEditClicked();
                }
            });
            view = finder.findRequiredView(source, R.id.switchBtn, "field 'switchBtn' and method 'switchBtn'");
            finder.castView(view, R.id.switchBtn, "field 'switchBtn'");
            target.switchBtn = (ImageButton) view;
            switchBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.switchBtn();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // unbind sets target to null at its end, so this check turns a repeated unbind into an
            // exception rather than a silent no-op.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mTabLayout = null;
            target.mViewPager = null;
            target.editBtn = null;
            target.switchBtn = null;

            // The saved view references are used here because the fragment's button fields were
            // nulled just above.
            editBtnView.setOnClickListener(null);
            editBtnView = null;
            switchBtnView.setOnClickListener(null);
            switchBtnView = null;

            this.target = null;
        }
    }
}
