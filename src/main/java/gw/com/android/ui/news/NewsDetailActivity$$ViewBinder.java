/*
 * Extends the base activity binder to bind NewsDetailActivity's progress bar, loading view,
 * WebView and error view, and to send clicks on the error layout to errorClick. The base unbinder
 * binds its own fields first through super, and unbind undoes both layers.
 */
package gw.com.android.ui.news;

import android.view.View;
import android.webkit.WebView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.views.WebProgress;

public class NewsDetailActivity$$ViewBinder<T extends NewsDetailActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    return new NewsDetailUnbinder<>(target, finder, source);
  }

  protected static class NewsDetailUnbinder<T extends NewsDetailActivity> extends BaseActivityUnbinder<T> {

    private View errorLayout;

    protected NewsDetailUnbinder(T target, Finder finder, Object source) {
      super(target, finder, source);

      target.progressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", WebProgress.class);
      target.mProgressView = finder.findRequiredView(source, R.id.loading_progress_view, "field 'mProgressView'");
      target.mWebView = finder.findRequiredViewAsType(source, R.id.webview, "field 'mWebView'", WebView.class);
      View view;
      view = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorView' and method 'errorClick'");
      target.mErrorView = view;
      // Kept apart so that unbind can still remove the click listener after target.mErrorView is
      // nulled.
      errorLayout = view;
      // ButterKnife's debouncing listener ignores repeat clicks until the main thread runs the
      // re-enable it posts after each click.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {

          target.errorClick(v);

        }
      });
    }

    @Override
    public void unbind() {
      // Read before super.unbind, so the fields can be cleared through this local reference
      // whatever the base unbinder does with its own.
      T target = this.target;

      super.unbind();

      target.progressbar = null;
      target.mProgressView = null;
      target.mWebView = null;
      target.mErrorView = null;
      errorLayout.setOnClickListener(null);
      errorLayout = null;
    }
  }
}
