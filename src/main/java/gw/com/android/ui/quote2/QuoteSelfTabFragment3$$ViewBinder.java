/*
 * Finds the tab strip, view pager and self-quote layout in a QuoteSelfTabFragment3 view tree and
 * stores them in the fragment's fields. It also routes clicks on the close button to closeMenu.
 * bind returns the unbinder, whose constructor does every lookup, so the fields are set before
 * bind returns. unbind clears the fields and detaches the click listener, and a second unbind
 * throws.
 */
package gw.com.android.ui.quote2;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.QuoteSelfTabLayout;

import www.com.library.view.CustomViewPager;

public class QuoteSelfTabFragment3$$ViewBinder<T extends QuoteSelfTabFragment3> implements ViewBinder<T> {
   public Unbinder bind(Finder finder, T target, Object source) {
      return new QuoteSelfTabFragment3$$ViewBinder.QuoteSelfTabFragmentUnbinder(target, finder, source);
   }

   protected static class QuoteSelfTabFragmentUnbinder<T extends QuoteSelfTabFragment3> implements Unbinder {
      protected T target;
      private View closeBtnView;

      protected QuoteSelfTabFragmentUnbinder(T target, Finder finder, Object source) {
         this.target = target;
         // findRequiredViewAsType fails if the id is missing or the view has another type, and the
         // quoted text names the field in that error.
         target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs_self, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
         target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_self, "field 'mViewPager'", CustomViewPager.class);
         target.quoteSelfTabLayout = finder.findRequiredViewAsType(source, R.id.quoteself_layout, "field 'quoteSelfTabLayout'", QuoteSelfTabLayout.class);
         // The fragment has no field for the close button, so the view is kept here only so that
         // unbind can remove its listener.
         View view = finder.findRequiredView(source, R.id.close_btn, "method 'closeMenu'");
         this.closeBtnView = view;
         // DebouncingOnClickListener ignores repeat clicks fired in quick succession before it
         // calls doClick.
         view.setOnClickListener(new DebouncingOnClickListener() {
            public void doClick(View p0) {
               target.closeMenu();
            }
         });
      }

      public void unbind() {
         T target = this.target;
         // A null target means this binder was already unbound, so a second call fails instead of
         // doing nothing.
         if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.mTabLayout = null;
            target.mViewPager = null;
            target.quoteSelfTabLayout = null;
            // The listener is cleared before the reference is dropped, so the button no longer
            // holds the closure that reaches the fragment.
            this.closeBtnView.setOnClickListener(null);
            this.closeBtnView = null;
            this.target = null;
         }
      }
   }
}
