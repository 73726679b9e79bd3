/*
 * Binds the views of MakerMyFragment and releases them again. bind creates a FragmentUnbinder,
 * whose constructor looks up each required view by id in source and stores it in the fragment's
 * field. For the six clickable text views it also installs a debouncing listener that forwards to
 * the fragment's onViewClicked. unbind reverses this: it nulls the fragment's fields, removes
 * those six listeners and drops the target, after which a second unbind throws.
 */
package gw.com.android.kline.fragment;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class MakerMyFragment$$ViewBinder<T extends MakerMyFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    // All lookups happen in the unbinder's constructor, so a missing view fails here, before the
    // fragment gets an Unbinder.
    return new FragmentUnbinder<>(target, finder, source);
  }

  /**
   * Holds the bound fragment between bind and unbind.
   */
  protected static class FragmentUnbinder<T extends MakerMyFragment> implements Unbinder {
    protected T target;

    /**
     * Each clickable view is kept in its own field so unbind can still remove its listener after
     * the fragment's own field has been nulled.
     */
    private View tvMeLoginView;

    private View tvMeRegisterView;

    private View tvMeSelfView;

    private View tvMeNewView;

    private View tvMeQuoteView;

    private View tvMeSignView;

    protected FragmentUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      View view;
      // findRequiredView throws when source has no view with this id; the description string names
      // the field and method for that error message.
      view = finder.findRequiredView(source, R.id.tv_me_login, "field 'tvMeLogin' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_login, "field 'tvMeLogin'");
      target.tvMeLogin = (TextView) view;
      tvMeLoginView = view;
      // DebouncingOnClickListener drops a click that arrives before the previous click's re-enable
      // has run on the main thread; the flag is shared, so this spans all bound views.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          // All six listeners call the same method; the fragment tells them apart by the view id.
          target.onViewClicked(p0);
        }
      });
      // Non-clickable views are looked up and type-checked in one call and need no extra field
      // here.
      target.tvVersion = finder.findRequiredViewAsType(source, R.id.tv_version, "field 'tvVersion'", TextView.class);
      view = finder.findRequiredView(source, R.id.tv_me_register, "field 'tvMeRegister' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_register, "field 'tvMeRegister'");
      target.tvMeRegister = (TextView) view;
      tvMeRegisterView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_me_self, "field 'tvMeSelf' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_self, "field 'tvMeSelf'");
      target.tvMeSelf = (TextView) view;
      tvMeSelfView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_me_new, "field 'tvMeNew' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_new, "field 'tvMeNew'");
      target.tvMeNew = (TextView) view;
      tvMeNewView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_me_quote, "field 'tvMeQuote' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_quote, "field 'tvMeQuote'");
      target.tvMeQuote = (TextView) view;
      tvMeQuoteView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
      target.tvMeSignWeedy = finder.findRequiredViewAsType(source, R.id.tv_me_sign_weedy, "field 'tvMeSignWeedy'", TextView.class);
      target.rgMeTop = finder.findRequiredViewAsType(source, R.id.rg_me_top, "field 'rgMeTop'", LinearLayout.class);
      view = finder.findRequiredView(source, R.id.tv_me_sign, "field 'tvMeSign' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_me_sign, "field 'tvMeSign'");
      target.tvMeSign = (TextView) view;
      tvMeSignView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(android.view.View p0) {
          target.onViewClicked(p0);
        }
      });
      target.mLinearLayout = finder.findRequiredViewAsType(source, R.id.linearLayout, "field 'mLinearLayout'", LinearLayout.class);
      target.tvMeSignIntegral = finder.findRequiredViewAsType(source, R.id.tv_me_sign_integral, "field 'tvMeSignIntegral'", TextView.class);
      target.tvMeSignIntegralValue = finder.findRequiredViewAsType(source, R.id.tv_me_sign_integral_value, "field 'tvMeSignIntegralValue'", TextView.class);
      target.tvLearningTime = finder.findRequiredViewAsType(source, R.id.tvLearningTime, "field 'tvLearningTime'", TextView.class);
      target.tvCredits = finder.findRequiredViewAsType(source, R.id.tvCredits, "field 'tvCredits'", TextView.class);
      target.tvAttention = finder.findRequiredViewAsType(source, R.id.tvAttention, "field 'tvAttention'", TextView.class);
    }

    @Override
    public void unbind() {
      // target is nulled at the end of unbind, so calling unbind again throws here instead of
      // dereferencing null.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");
      target.tvMeLogin = null;
      target.tvVersion = null;
      target.tvMeRegister = null;
      target.tvMeSelf = null;
      target.tvMeNew = null;
      target.tvMeQuote = null;
      target.tvMeSignWeedy = null;
      target.rgMeTop = null;
      target.tvMeSign = null;
      target.mLinearLayout = null;
      target.tvMeSignIntegral = null;
      target.tvMeSignIntegralValue = null;
      target.tvLearningTime = null;
      target.tvCredits = null;
      target.tvAttention = null;

      // Each anonymous listener holds target, so the listeners are removed to stop the views from
      // keeping the fragment reachable.
      tvMeLoginView.setOnClickListener(null);
      tvMeLoginView = null;
      tvMeRegisterView.setOnClickListener(null);
      tvMeRegisterView = null;
      tvMeSelfView.setOnClickListener(null);
      tvMeSelfView = null;
      tvMeNewView.setOnClickListener(null);
      tvMeNewView = null;
      tvMeQuoteView.setOnClickListener(null);
      tvMeQuoteView = null;
      tvMeSignView.setOnClickListener(null);
      tvMeSignView = null;

      // Nulling target last is what arms the double-unbind check above.
      this.target = null;
    }
  }
}
