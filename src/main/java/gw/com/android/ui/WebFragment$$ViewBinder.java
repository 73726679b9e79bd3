/*
 * Binds WebFragment's layout views into the fragment's package-visible fields and wires the back
 * image's click to webBackImage(). bind only creates a BindingUnbinder, whose constructor does
 * every lookup against source. Its unbind later nulls the same fields, detaches the click listener
 * and drops the target, so each of the two steps can run once, in that order.
 */
package gw.com.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.views.AccountLockingView;
import gw.com.android.ui.views.CommonTitleBar;
import gw.com.android.ui.views.WebProgress;

public class WebFragment$$ViewBinder<T extends WebFragment>
  implements ViewBinder<T>
{
  @Override
  public Unbinder bind(Finder finder, T target, Object source)
  {
    // The fragment keeps the returned unbinder and calls it from onDestroyView. All lookups happen
    // inside this constructor call, so the views must already exist in source.
    return new BindingUnbinder<>(target, finder, source);
  }
  
  protected static class BindingUnbinder<T extends WebFragment>
    implements Unbinder
  {
    protected T target;
    /**
     * Kept apart from target.webBackImage so that unbind can still reach the view to remove its
     * listener after the fields have been nulled.
     */
    private View webBackView;
    
    protected BindingUnbinder(final T target, Finder finder, Object source)
    {
      this.target = target;
      // Each findRequired call throws, naming the quoted field, when the id is absent from source,
      // so the layout must hold every id listed here. The AsType variants also check the view's
      // class.
      target.mTitleBarFragment = finder.findRequiredViewAsType(source, R.id.main_tab_title_bar, "field 'mTitleBarFragment'", CommonTitleBar.class);
      target.topView = finder.findRequiredView(source, R.id.top_divide, "field 'topView'");
      target.mProgressView = finder.findRequiredView(source, R.id.loading_progress_view, "field 'mProgressView'");
      target.mErrorView = finder.findRequiredView(source, R.id.error_layout, "field 'mErrorView'");
      target.netErrorLayoutReturn = finder.findRequiredView(source, R.id.net_error_layout_return, "field 'netErrorLayoutReturn'");
      target.mAccountLockingView = finder.findRequiredViewAsType(source, R.id.locking_tips_layout, "field 'mAccountLockingView'", AccountLockingView.class);
      target.mWebViewLayout = finder.findRequiredViewAsType(source, R.id.webview_layout, "field 'mWebViewLayout'", LinearLayout.class);
      target.ivWebFunType = finder.findRequiredViewAsType(source, R.id.iv_web_fun_type, "field 'ivWebFunType'", ImageView.class);
      target.ivWebServise = finder.findRequiredViewAsType(source, R.id.iv_web_servise, "field 'ivWebServise'", ImageView.class);
      target.rlWebBottomFunc = finder.findRequiredViewAsType(source, R.id.rl_web_bottom_func, "field 'rlWebBottomFunc'", RelativeLayout.class);
      target.progressbar = finder.findRequiredViewAsType(source, R.id.progressbar, "field 'progressbar'", WebProgress.class);
      // One lookup serves both the field and the click method, which is why the description names
      // both. castView checks that the view is an ImageView before the plain cast below.
      View view = finder.findRequiredView(source, R.id.webBackImage, "field 'webBackImage' and method 'webBackImage'");
      finder.castView(view, R.id.webBackImage, "field 'webBackImage'");
      target.webBackImage = ((ImageView)view);
      this.webBackView = view;
      // DebouncingOnClickListener drops further clicks until the first one has been handled, so a
      // double tap calls webBackImage once.
      view.setOnClickListener(new DebouncingOnClickListener()
      {
        @Override
        public void doClick(View clickedView)
        {
          target.webBackImage();
        }
      });
    }
    
    @Override
    public void unbind()
    {
      // After the first unbind this.target is null, so a second call throws instead of touching
      // fields that are already cleared.
      T target = this.target;
      if (target == null) {
        throw new IllegalStateException("Bindings already cleared.");
      }
      target.mTitleBarFragment = null;
      target.topView = null;
      target.mProgressView = null;
      target.mErrorView = null;
      target.netErrorLayoutReturn = null;
      target.mAccountLockingView = null;
      target.mWebViewLayout = null;
      target.ivWebFunType = null;
      target.ivWebServise = null;
      target.rlWebBottomFunc = null;
      target.progressbar = null;
      target.webBackImage = null;
      // The listener reaches the fragment through target, so it is removed before the view
      // reference is dropped.
      this.webBackView.setOnClickListener(null);
      this.webBackView = null;
      this.target = null;
    }
  }
}
