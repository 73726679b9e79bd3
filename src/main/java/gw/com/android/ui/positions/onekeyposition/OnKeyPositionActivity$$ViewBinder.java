/*
 * Wires the one-key close screen's views into the activity after the base binder has run. It looks
 * up the head view, the tip layout and the submit button by id and stores them in the activity's
 * package-visible fields. Debounced clicks on the submit button are sent to the activity's
 * oneKeySubmit method. unbind clears those fields and removes the click listener through its own
 * reference to the button view.
 */
package gw.com.android.ui.positions.onekeyposition;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.positions.closing.OneKeyHeadView;

public class OnKeyPositionActivity$$ViewBinder<T extends OnKeyPositionActivity> extends BaseActivity$$ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, final T target, Object source) {
    return new ViewHolderBinding<>(target, finder, source);
  }

  protected static class ViewHolderBinding<T extends OnKeyPositionActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {
    /**
     * Kept apart from target.oneKeySubmit so that unbind can still reach the view to remove its
     * listener.
     */
    private View oneKeySubmitView;

    protected ViewHolderBinding(final T target, Finder finder, Object source) {
      super(target, finder, source);

      target.mHeadView = finder.findRequiredViewAsType(source, R.id.headViewLayout, "field 'mHeadView'", OneKeyHeadView.class);
      target.oneKeyTipLayout = finder.findRequiredViewAsType(source, R.id.oneKeyTipLayout, "field 'oneKeyTipLayout'", LinearLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.oneKeySubmit, "field 'oneKeySubmit' and method 'oneKeySubmit'");
      // castView reports a view of the wrong type, naming the field, before the plain cast on the
      // next line.
      finder.castView(view, R.id.oneKeySubmit, "field 'oneKeySubmit'");
      target.oneKeySubmit = (TextView) view;
      this.oneKeySubmitView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View v) {
          target.oneKeySubmit();
        }
      });
    }

    @Override
    public void unbind() {
      // Held in a local so the fields below are cleared on this object whatever super.unbind()
      // does to this.target.
      T target = this.target;

      super.unbind();
      target.mHeadView = null;
      target.oneKeyTipLayout = null;
      target.oneKeySubmit = null;
      // Without this the button would keep a listener that calls back into the unbound activity.
      this.oneKeySubmitView.setOnClickListener(null);
      this.oneKeySubmitView = null;
    }
  }
}
