/*
 * Binds views from the activity's layout to the package-private fields of ModifyPassActivity and
 * wires the reset button to resetEditText. bind builds a Binder, and the Binder's constructor does
 * every lookup after the base activity binder has bound its own fields. Each lookup searches
 * source by id and is required, so a missing view fails the bind rather than leaving a null field.
 * unbind reverses this: it runs the base unbind, nulls every field it set and detaches the reset
 * button's click listener.
 */
package gw.com.android.ui.account;

import android.view.View;
import android.widget.ImageView;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.coin.view.ProgressButton;
import gw.com.android.ui.views.ClearableEditText;

/**
 * The type bound requires the target to be a ModifyPassActivity, so the Binder can assign that
 * class's fields directly.
 */
public class ModifyPassActivity$$ViewBinder<T extends ModifyPassActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All work happens in the Binder constructor, so views must already exist in source when
        // bind is called.
        return new Binder<>(target, finder, source);
    }

    protected static class Binder<T extends ModifyPassActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {
        /**
         * Held separately from target.resetBtn so unbind can still detach the listener after that
         * field has been nulled.
         */
        private View resetBtnView;

        protected Binder(final T target, Finder finder, Object source) {
            // Base activity views are bound first, before any field of this screen.
            super(target, finder, source);
            (target).mOrgianlPwd = finder.findRequiredViewAsType(source, R.id.password_orgianl, "field 'mOrgianlPwd'", ClearableEditText.class);
            (target).mNewPwd = finder.findRequiredViewAsType(source, R.id.password_new, "field 'mNewPwd'", ClearableEditText.class);
            (target).mConfirmPwd = finder.findRequiredViewAsType(source, R.id.password_confirm, "field 'mConfirmPwd'", ClearableEditText.class);
            (target).pbbutton = finder.findRequiredViewAsType(source, R.id.progressButton, "field 'pbbutton'", ProgressButton.class);
            (target).mScrollView = finder.findRequiredViewAsType(source, R.id.scrollview, "field 'mScrollView'", ScrollView.class);
            (target).passwordOrgianlNewHide = finder.findRequiredViewAsType(source, R.id.password_orgianl_new_hide, "field 'passwordOrgianlNewHide'", ImageView.class);
            (target).passwordOrgianlConfirmHide = finder.findRequiredViewAsType(source, R.id.password_orgianl_confirm_hide, "field 'passwordOrgianlConfirmHide'", ImageView.class);
            (target).passwordOrgianlHide = finder.findRequiredViewAsType(source, R.id.password_orgianl_hide, "field 'passwordOrgianlHide'", ImageView.class);
            View view;
            view = finder.findRequiredView(source, R.id.reset_btn, "field 'resetBtn' and method 'resetEditText'");
            // The view is checked through castView before the plain cast below stores it as a
            // TextView.
            finder.castView(view, R.id.reset_btn, "field 'resetBtn'");
            (target).resetBtn = (TextView) view;
            this.resetBtnView = view;
            // The debouncing listener filters rapid repeated clicks before doClick forwards the
            // click to resetEditText.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View view) {
                    target.resetEditText(view);
                }
            });
            (target).tvErrorOriginWord = finder.findRequiredViewAsType(source, R.id.tv_error_origin_word, "field 'tvErrorOriginWord'", TextView.class);
            (target).tvErrorNewWord = finder.findRequiredViewAsType(source, R.id.tv_error_new_word, "field 'tvErrorNewWord'", TextView.class);
            (target).linePasswordOrgianl = finder.findRequiredView(source, R.id.line_password_orgianl, "field 'linePasswordOrgianl'");
            (target).linePasswordNew = finder.findRequiredView(source, R.id.line_password_new, "field 'linePasswordNew'");
            (target).linePasswordConfirm = finder.findRequiredView(source, R.id.line_password_confirm, "field 'linePasswordConfirm'");
        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind so the field clearing below uses
            // the same object the base unbinder released.
            T target = this.target;
            super.unbind();
            (target).mOrgianlPwd = null;
            (target).mNewPwd = null;
            (target).mConfirmPwd = null;
            (target).pbbutton = null;
            (target).mScrollView = null;
            (target).passwordOrgianlNewHide = null;
            (target).passwordOrgianlConfirmHide = null;
            (target).passwordOrgianlHide = null;
            (target).resetBtn = null;
            (target).tvErrorOriginWord = null;
            (target).tvErrorNewWord = null;
            (target).linePasswordOrgianl = null;
            (target).linePasswordNew = null;
            (target).linePasswordConfirm = null;
            // Removing the listener drops the anonymous class's reference to the target held by
            // the reset button.
            this.resetBtnView.setOnClickListener(null);
            this.resetBtnView = null;
        }
    }
}
