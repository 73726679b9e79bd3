/*
 * Binds the three EditEmailFragment view fields from its layout. bind returns an EditEmailBinding
 * whose constructor looks up each required view by id and type and stores it in the fragment, and
 * whose unbind sets those fields to null. No click listeners are attached here, since the fragment
 * sets up its own.
 */
package gw.com.android.ui.kyc.personal;

import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.coin.view.ProgressButton;

public class EditEmailFragment$$ViewBinder<T extends EditEmailFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new EditEmailBinding<>(target, finder, source);
    }

    protected static class EditEmailBinding<T extends EditEmailFragment> implements Unbinder {
        protected T target;

        protected EditEmailBinding(T target, Finder finder, Object source) {
            this.target = target;
            target.emailUpdateEdit = finder.findRequiredViewAsType(source, R.id.emailUpdateEdit, "field 'emailUpdateEdit'", EditText.class);
            target.updateTipsTxt = finder.findRequiredViewAsType(source, R.id.updateTipsTxt, "field 'updateTipsTxt'", TextView.class);
            target.progressButton = finder.findRequiredViewAsType(source, R.id.progressButton, "field 'progressButton'", ProgressButton.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind has already run, so a second call throws.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.emailUpdateEdit = null;
            target.updateTipsTxt = null;
            target.progressButton = null;
            this.target = null;
        }
    }
}
