/*
 * Binds the bottom result dialog's views through ButterKnife's Finder and returns an unbinder that
 * undoes the binding. The unbinder's constructor looks up each required id in source and stores
 * the view into the dialog's package-visible fields. It also wires the two buttons to debounced
 * listeners that call the dialog's onLeftClick and onRightClick. unbind clears those fields and
 * detaches the listeners, and it may run only once.
 */
package gw.com.android.ui.views.dialog;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintTextView;

public class BottomCommonResultDialog$$ViewBinder<T extends BottomCommonResultDialog> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new DialogUnbinder<>(target, finder, source);
    }

    /**
     * Keeps the target and both button views so that unbind can still detach the click listeners
     * after it has nulled the target's fields.
     */
    protected static class DialogUnbinder<T extends BottomCommonResultDialog> implements Unbinder {
        protected T target;

        private View leftView;
        private View rightView;

        protected DialogUnbinder(T target, Finder finder, Object source){
            this.target = target;

            View view;
            // findRequiredView fails when the id is absent from source, and the description string
            // names the field and method in that failure; the plain cast on the next line is what
            // assigns the field.
            view = finder.findRequiredView(source, R.id.btn_custom_left, "field 'leftBtn' and method 'onLeftClick'");
            finder.castView(view, R.id.btn_custom_left, "field 'leftBtn'");
            target.leftBtn = (TintTextView) view;
            leftView = view;
            // DebouncingOnClickListener drops a click that arrives before the previous one has
            // been handled, so a double tap reaches onLeftClick only once.
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View $v) {
                    target.onLeftClick($v);
                }});
            view = finder.findRequiredView(source, R.id.btn_custom_right, "field 'rightBtn' and method 'onRightClick'");
            finder.castView(view, R.id.btn_custom_right, "field 'rightBtn'");
            target.rightBtn = (TintTextView) view;
            rightView = view;
            view.setOnClickListener(new DebouncingOnClickListener(){
                @Override
                public void doClick(View $v) {
                    target.onRightClick($v);
                }});
            target.shareContent = finder.findRequiredViewAsType(source, R.id.ll_order_share, "field 'shareContent'", LinearLayout.class);
            target.shareDetail = finder.findRequiredViewAsType(source, R.id.share_detail, "field 'shareDetail'", TextView.class);
            target.shareTips = finder.findRequiredViewAsType(source, R.id.res_share_tips, "field 'shareTips'", TextView.class);
            target.mListView = finder.findRequiredViewAsType(source, R.id.list_view, "field 'mListView'", RecyclerView.class);
        }

        @Override
        public void unbind() {
            T target = this.target;
            // After the first unbind, target is null, so any further call throws instead of
            // touching views that were already released.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.leftBtn = null;
            target.rightBtn = null;
            target.shareContent = null;
            target.shareDetail = null;
            target.shareTips = null;
            target.mListView = null;

            // Removing the listeners drops the anonymous listeners' references to the dialog,
            // which would otherwise stay reachable through the button views.
            leftView.setOnClickListener(null);
            leftView = null;
            rightView.setOnClickListener(null);
            rightView = null;
            this.target = null;
        }
    }
}
