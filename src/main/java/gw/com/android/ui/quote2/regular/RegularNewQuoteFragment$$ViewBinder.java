/*
 * Binds RegularNewQuoteFragment's tab strip, view pager and loading layout from its root view. The
 * unbinder's constructor looks up each required view by id and casts it to the field's type.
 * unbind nulls those fields. A second unbind throws, since the target reference is cleared at the
 * end of the first.
 */
package gw.com.android.ui.quote2.regular;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;
import gw.com.android.ui.views.layout.NetLayout;

import www.com.library.view.CustomViewPager;

public class RegularNewQuoteFragment$$ViewBinder<T extends RegularNewQuoteFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new RegularNewQuoteFragmentUnbinder<>(target, finder, source);
  }

  protected static class RegularNewQuoteFragmentUnbinder<T extends RegularNewQuoteFragment> implements Unbinder {
    protected T target;

    protected RegularNewQuoteFragmentUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      // Each lookup fails with the quoted field name if the id is missing or the view has another
      // type.
      target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs_self, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager_self, "field 'mViewPager'", CustomViewPager.class);
      target.animQuote = finder.findRequiredViewAsType(source, R.id.animQuote, "field 'animQuote'", NetLayout.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.mTabLayout = null;
      target.mViewPager = null;
      target.animQuote = null;

      this.target = null;
    }
  }
}
