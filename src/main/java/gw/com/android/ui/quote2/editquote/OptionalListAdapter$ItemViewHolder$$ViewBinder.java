package gw.com.android.ui.quote2.editquote;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.bt.kx.R;

import www.com.library.view.TintImageView;

/**
 * Fills an ItemViewHolder's fields from optional_item_layout and routes checkbox clicks to
 * OnCheckboxClick.
 */
public class OptionalListAdapter$ItemViewHolder$$ViewBinder<T extends OptionalListAdapter.ItemViewHolder>
        implements c_2<T> {
    @Override
    public Unbinder a(b_2 finder, T target, Object source) {
        return new ItemViewHolderBinding<>(target, finder, source);
    }

    protected static class ItemViewHolderBinding<T extends OptionalListAdapter.ItemViewHolder> implements Unbinder {
        protected T target;
        private View checkBoxView;

        protected ItemViewHolderBinding(final T target, b_2 finder, Object source) {
            this.target = target;

            View view;
            // The checkbox view is kept so unbind can detach its click listener.
            view = finder.a(source, R.id.checkbox,
                    "field 'checkBox' and method 'OnCheckboxClick'");
            finder.a(view, R.id.checkbox, "field 'checkBox'");
            target.checkBox = (TintImageView) view;
            checkBoxView = view;
            view.setOnClickListener(new a_2() {
                @Override
                public void a(View clickedView) {
                    target.OnCheckboxClick(clickedView);
                }
            });

            target.enName = finder.b(source, R.id.product_sub_name,
                    "field 'enName'", TextView.class);
            target.editsort = finder.b(source, R.id.editsort, "field 'editsort'", ImageView.class);
            target.to_top = finder.b(source, R.id.to_top, "field 'to_top'", ImageView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A second unbind throws, because the first one clears target at its end.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }

            target.checkBox = null;
            target.enName = null;
            target.editsort = null;
            target.to_top = null;

            // Removing the listener drops the view's reference to the holder.
            checkBoxView.setOnClickListener(null);
            checkBoxView = null;
            this.target = null;
        }
    }
}
