/*
 * Wires an OrderBottomViewNew to its inflated layout through ButterKnife. bind creates a
 * ViewUnbinder whose constructor looks up each required view in the source, stores it on the
 * target's package-visible fields, and attaches debounced click listeners to the two expire title
 * views. Both of those listeners call onViewClicked. The target keeps no reference to those two
 * clickable views, so only the unbinder can detach their listeners, and unbind reverses the whole
 * binding.
 */
package gw.com.android.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintImageView;

public class OrderBottomViewNew$$ViewBinder<T extends OrderBottomViewNew> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // All lookups happen inside the ViewUnbinder constructor, so a missing required view fails
    // right here, during bind.
    return new ViewUnbinder<>(target, finder, source);
  }

  protected static class ViewUnbinder<T extends OrderBottomViewNew> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can clear the click listener set on it, because the target has no field
     * for this view.
     */
    private View expirePriceView;

    private View expirePointView;

    protected ViewUnbinder(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType throws with the quoted field name if the id is absent or the view
      // is not of the given class, so the layout must contain every id looked up here.
      target.morderTypeSwitchPrice = finder.findRequiredViewAsType(source, R.id.morder_type_switch_price, "field 'morderTypeSwitchPrice'", TintImageView.class);
      target.morderTypeSwitchPoint = finder.findRequiredViewAsType(source, R.id.morder_type_switch_point, "field 'morderTypeSwitchPoint'", TintImageView.class);
      target.mOrderTitleLoss = finder.findRequiredViewAsType(source, R.id.morder_title_loss, "field 'mOrderTitleLoss'", TitleRangeView.class);
      target.mOrderTitleWin = finder.findRequiredViewAsType(source, R.id.morder_title_win, "field 'mOrderTitleWin'", TitleRangeView.class);
      target.mLossEditView = finder.findRequiredViewAsType(source, R.id.morder_input_loss, "field 'mLossEditView'", NumerOperationEdit.class);
      target.mWinEditView = finder.findRequiredViewAsType(source, R.id.morder_input_win, "field 'mWinEditView'", NumerOperationEdit.class);
      target.mLossLayout = finder.findRequiredView(source, R.id.morder_container_loss, "field 'mLossLayout'");
      target.mWinLayout = finder.findRequiredView(source, R.id.morder_container_win, "field 'mWinLayout'");
      target.morder_input_loss_left_iv = finder.findRequiredView(source, R.id.morder_input_loss_left_iv, "field 'morder_input_loss_left_iv'");
      target.morder_input_win_left_iv = finder.findRequiredView(source, R.id.morder_input_win_left_iv, "field 'morder_input_win_left_iv'");
      target.morder_container_point = finder.findRequiredView(source, R.id.morder_container_point, "field 'morder_container_point'");

      View view;
      // The quoted text names the handler for the error message; both title views share
      // onViewClicked, which tells them apart by view id.
      view = finder.findRequiredView(source, R.id.morder_title_expire_price, "method 'onViewClicked'");
      expirePriceView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });

      view = finder.findRequiredView(source, R.id.morder_title_expire_point, "method 'onViewClicked'");
      expirePointView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // Stops a second unbind from running against references that were already cleared.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.morderTypeSwitchPrice = null;
      target.morderTypeSwitchPoint = null;
      target.mOrderTitleLoss = null;
      target.mOrderTitleWin = null;
      target.mLossEditView = null;
      target.mWinEditView = null;
      target.mLossLayout = null;
      target.mWinLayout = null;
      target.morder_input_loss_left_iv = null;
      target.morder_input_win_left_iv = null;
      target.morder_container_point = null;

      // Listeners are removed before the references are dropped so the views stop calling back
      // into a target that may be gone.
      expirePriceView.setOnClickListener(null);
      expirePriceView = null;
      expirePointView.setOnClickListener(null);
      expirePointView = null;

      this.target = null;
    }
  }
}
