package gw.com.android.ui.dialog;

import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bt.kx.R;

/**
 * Looks up the seven CommonSwitchDialog view fields by id in the source view and clears them again
 * on unbind.
 */
public class CommonSwitchDialog$$ViewBinder<T extends CommonSwitchDialog> implements butterknife.a.c_2<T> {
  @Override
  public Unbinder a(final butterknife.a.b_2 finder, final T target, Object source) {
    return new CommonSwitchDialog$$ViewBinder.ViewBinderHolder<>(target, finder, source);
  }

  protected static class ViewBinderHolder<T extends CommonSwitchDialog> implements Unbinder{
    protected T target;

    /**
     * The fields are assigned directly, so they must stay non-private and in this package.
     */
    protected ViewBinderHolder(T target, butterknife.a.b_2 finder, Object source) {
      this.target = target;

      target.ivStatusCancel = finder.b(source, R.id.iv_status_cancel, "field 'ivStatusCancel'", ImageView.class);
      target.ivStatusIcon = finder.b(source, R.id.iv_status_icon, "field 'ivStatusIcon'", ImageView.class);
      target.tvStatusTitle = finder.b(source, R.id.tv_status_title, "field 'tvStatusTitle'", TextView.class);
      target.tvStatusContentOne = finder.b(source, R.id.tv_status_content_one, "field 'tvStatusContentOne'", TextView.class);
      target.tvStatusContentTwo = finder.b(source, R.id.tv_status_content_two, "field 'tvStatusContentTwo'", TextView.class);
      target.actionBtnNeg = finder.b(source, R.id.action_btn_neg, "field 'actionBtnNeg'", TextView.class);
      target.actionBtnPos = finder.b(source, R.id.action_btn_pos, "field 'actionBtnPos'", TextView.class);
    }

    @Override
    public void a() {
      T target = this.target;
      // Unbinding twice throws. After unbinding the view fields are null, so onCreate or
      // refreshViews on this dialog would throw NullPointerException.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");


      target.ivStatusCancel = null;
      target.ivStatusIcon = null;
      target.tvStatusTitle = null;
      target.tvStatusContentOne = null;
      target.tvStatusContentTwo = null;
      target.actionBtnNeg = null;
      target.actionBtnPos = null;

      this.target = null;
    }
  }
}
