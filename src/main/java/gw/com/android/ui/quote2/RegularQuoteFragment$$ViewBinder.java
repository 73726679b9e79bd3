/*
 * Finds the tab strip, the pager and the animQuote layout in a RegularQuoteFragment view tree and
 * stores them in the fragment's fields. No click handlers are bound, so unbind only clears those
 * fields and the stored target, and a second unbind throws.
 */
package gw.com.android.ui.quote2;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.NetLayout;

import www.com.library.view.CustomViewPager;

public class RegularQuoteFragment$$ViewBinder<T extends RegularQuoteFragment> implements ViewBinder<T> {
   public Unbinder bind(Finder finder, T target, Object source) {
      return new RegularQuoteFragment$$ViewBinder.RegularQuoteFragmentUnbinder(target, finder, source);
   }

   protected static class RegularQuoteFragmentUnbinder<T extends RegularQuoteFragment> implements Unbinder {
      protected T target;

      protected RegularQuoteFragmentUnbinder(T target, Finder finder, Object source) {
         this.target = target;
         // Each required lookup fails, naming the quoted field, if the id is missing or the view
         // has the wrong type.
         target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs_self, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
         target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_self, "field 'mViewPager'", CustomViewPager.class);
         target.animQuote = finder.findRequiredViewAsType(source, R.id.animQuote, "field 'animQuote'", NetLayout.class);
      }

      public void unbind() {
         T target = this.target;
         // A null target marks a binder that was already unbound.
         if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
         } else {
            target.mTabLayout = null;
            target.mViewPager = null;
            target.animQuote = null;
            this.target = null;
         }
      }
   }
}
