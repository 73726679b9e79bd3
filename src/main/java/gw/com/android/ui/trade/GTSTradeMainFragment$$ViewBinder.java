/*
 * Binds the trade main fragment's tab strip, view pager, status-bar placeholder and more button,
 * and routes debounced clicks on the more button to the fragment's more method. Unlike the
 * activity binder, it holds the target itself. unbind clears the four fields and the listener,
 * then nulls the target, so a second unbind throws IllegalStateException.
 */
package gw.com.android.ui.trade;

import android.view.View;
import android.widget.ImageButton;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

import www.com.library.view.CustomViewPager;

public class GTSTradeMainFragment$$ViewBinder<T extends GTSTradeMainFragment> implements ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new GTSTradeMainFragmentBinder<>(target, finder, source);
    }

    protected static class GTSTradeMainFragmentBinder<T extends GTSTradeMainFragment> implements Unbinder {
        protected T target;
        /**
         * Kept so unbind can detach the click listener after the moreBtn field is cleared.
         */
        private View moreButtonView;

        protected GTSTradeMainFragmentBinder(final T target, Finder finder, Object source) {
            this.target = target;

            // Each findRequiredViewAsType fails with its description text when the id is missing
            // or the view is of another type.
            target.mTabLayout = finder.findRequiredViewAsType(source, R.id.open_tabs_pager, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
            target.mViewPager = finder.findRequiredViewAsType(source, R.id.open_viewpager, "field 'mViewPager'", CustomViewPager.class);
            target.viewStatusBarPlace = finder.findRequiredView(source, R.id.view_status_bar_place, "field 'viewStatusBarPlace'");
            // 状态栏占位
            View view;
            view = finder.findRequiredView(source, R.id.more_btn, "field 'moreBtn' and method 'more'");
            finder.castView(view, R.id.more_btn, "field 'moreBtn'");
            target.moreBtn = (ImageButton) view;
            moreButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.more();
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran; the exception stops bindings being cleared
            // twice.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.mTabLayout = null;
            target.mViewPager = null;
            target.viewStatusBarPlace = null; // 状态栏占位
            target.moreBtn = null;

            moreButtonView.setOnClickListener(null);
            moreButtonView = null;

            // Nulling the target last is what lets the check at the top detect a repeat call.
            this.target = null;
        }
    }
}
