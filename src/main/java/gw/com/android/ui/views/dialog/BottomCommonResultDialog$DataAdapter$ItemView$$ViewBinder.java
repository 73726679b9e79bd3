/*
 * Binds the six child views of one result row into an ItemView holder and clears them again on
 * unbind. The row is made of a title, a single value text, a container holding price and point
 * texts, and a note icon. Every lookup is required, so a row layout that lacks any of these ids
 * fails as soon as the holder is created. No listeners are set here, so unbinding only nulls the
 * fields, and a second unbind throws.
 */
package gw.com.android.ui.views.dialog;

import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class BottomCommonResultDialog$DataAdapter$ItemView$$ViewBinder<T extends BottomCommonResultDialog.DataAdapter.ItemView> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new ItemViewUnbinder<>(target, finder, source);
    }

    protected static class ItemViewUnbinder<T extends BottomCommonResultDialog.DataAdapter.ItemView> implements Unbinder {
        protected T target;



        /**
         * findRequiredViewAsType both finds the view and checks it against the given class, so an
         * id that is present but has the wrong widget type also fails at bind time.
         */
        protected ItemViewUnbinder(T target, Finder finder, Object source){
            this.target = target;

            target.mView = finder.findRequiredViewAsType(source, R.id.title_view, "field 'mView'", TextView.class);
            target.mValueView = finder.findRequiredViewAsType(source, R.id.value_view, "field 'mValueView'", TextView.class);
            target.mValueView2 = finder.findRequiredViewAsType(source, R.id.value_view2, "field 'mValueView2'", LinearLayout.class);
            target.mValuePrice = finder.findRequiredViewAsType(source, R.id.value_price, "field 'mValuePrice'", TextView.class);
            target.mValuePoint = finder.findRequiredViewAsType(source, R.id.value_point, "field 'mValuePoint'", TextView.class);
            target.mValueNote = finder.findRequiredViewAsType(source, R.id.value_note, "field 'mValueNote'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target means unbind already ran, and repeating it is rejected with an
            // exception.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mView = null;
            target.mValueView = null;
            target.mValueView2 = null;
            target.mValuePrice = null;
            target.mValuePoint = null;
            target.mValueNote = null;



            this.target = null;
        }
    }
}
