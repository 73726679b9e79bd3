/*
 * Binds CheckBoxView's left and right TintTextViews for ButterKnife and wires their debounced
 * clicks to onLeftClick and onRightClick. The Bindings object keeps the target and both views, so
 * unbind can clear the fields, detach the listeners and drop the target. Because target is then
 * null, a second unbind call throws.
 */
package gw.com.android.ui.views;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintTextView;

public class CheckBoxView$$ViewBinder<T extends CheckBoxView> implements ViewBinder<T> {
    @Override public Unbinder bind(Finder finder, T target, Object source) {
        return new Bindings<T>(target, finder, source);
    }

    protected static class Bindings<T extends CheckBoxView> implements Unbinder {
        private View leftBtnView;
        private View rightBtnView;

        protected T target;

        protected Bindings(final T target, Finder finder, Object source) {
            this.target = target;

            // If btn_left or btn_right is missing from the inflated layout, findRequiredView
            // throws and the CheckBoxView constructor does not complete.
            View view = finder.findRequiredView(source, R.id.btn_left, "field 'mLeftBtn' and method 'onLeftClick'");
            finder.castView(view, R.id.btn_left, "field 'mLeftBtn'");
            target.mLeftBtn = (TintTextView) view;
            leftBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onLeftClick(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.btn_right, "field 'mRightBtn' and method 'onRightClick'");
            finder.castView(view, R.id.btn_right, "field 'mRightBtn'");
            target.mRightBtn = (TintTextView) view;
            rightBtnView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onRightClick(p0);
                }
            });
        }

        @Override public void unbind() {
            T target = this.target;
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mLeftBtn = null;
            target.mRightBtn = null;

            leftBtnView.setOnClickListener(null);
            leftBtnView = null;
            rightBtnView.setOnClickListener(null);
            rightBtnView = null;

            // Nulling target makes each Bindings single-use: the check at the top of unbind
            // rejects a repeat call.
            this.target = null;
        }
    }
}
