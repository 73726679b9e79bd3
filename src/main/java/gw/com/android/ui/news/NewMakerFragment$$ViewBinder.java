/*
 * Binds the three view fields of a NewMakerFragment through ButterKnife's Finder, and clears them
 * again. bind returns a NewMakerUnbinder. Its constructor looks up the status-bar placeholder, the
 * tab strip and the pager in source, and its unbind nulls those fields.
 */
package gw.com.android.ui.news;

import android.support.v4.view.ViewPager;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.PagerSlidingTabStripSqilt;

public class NewMakerFragment$$ViewBinder<T extends NewMakerFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NewMakerUnbinder<>(target, finder, source);
  }

  protected static class NewMakerUnbinder<T extends NewMakerFragment> implements Unbinder {
    protected T target;

    protected NewMakerUnbinder(T target, Finder finder, Object source) {
      this.target = target;

      target.viewStatusBarPlace = finder.findRequiredView(source, R.id.view_status_bar_place, "field 'viewStatusBarPlace'");
      target.mTabLayout = finder.findRequiredViewAsType(source, R.id.tabs, "field 'mTabLayout'", PagerSlidingTabStripSqilt.class);
      target.mViewPager = finder.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each Unbinder can be released
      // only once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.viewStatusBarPlace = null;
      target.mTabLayout = null;
      target.mViewPager = null;

      this.target = null;
    }
  }
}
