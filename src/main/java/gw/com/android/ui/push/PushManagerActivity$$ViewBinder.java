/*
 * Binds the push settings screen. After the base binder runs, it finds the required RecyclerView
 * by id and stores it in the activity's recyclerView field. unbind clears that field after calling
 * the base unbind.
 */
package gw.com.android.ui.push;

import android.support.v7.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;

public class PushManagerActivity$$ViewBinder<T extends PushManagerActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new RecyclerBinding<>(target, finder, source);
  }

  protected static class RecyclerBinding<T extends PushManagerActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {
    protected RecyclerBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.recyclerView = finder.findRequiredViewAsType(source, R.id.pushManagerRecyclerView, "field 'recyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
      // Held in a local so the field is cleared on this object whatever super.unbind() does to
      // this.target.
      T target = this.target;

      super.unbind();
      target.recyclerView = null;
    }
  }
}
