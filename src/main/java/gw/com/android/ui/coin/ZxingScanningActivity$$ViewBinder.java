/*
 * Extends the base activity binding with the scanner view. mZXingView is bound by id after the
 * base lookups and cleared after the base unbind.
 */
package gw.com.android.ui.coin;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import cn.bingoogolapple.qrcode.zxing.ZXingView;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;

public class ZxingScanningActivity$$ViewBinder<T extends ZxingScanningActivity> extends BaseActivity$$ViewBinder<T> {
   @Override public Unbinder bind(Finder finder, T target, Object source) {
     return new ZxingScanningBinding<>(target, finder, source);
   }
   protected static class ZxingScanningBinding<T extends ZxingScanningActivity> extends BaseActivityUnbinder<T> {
     protected ZxingScanningBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);
      target.mZXingView = finder.findRequiredViewAsType(source, R.id.zxingview, "field 'mZXingView'", ZXingView.class);
     }
     @Override public void unbind() {
       // Read before super.unbind so the scanner field can still be cleared afterwards.
       T target = this.target;
       super.unbind();
      target.mZXingView = null;
     }
   }
}
