/*
 * Binds the view fields and click handlers of an OrderBottomViewUpdateOrder to views found under a
 * source through Butterknife's Finder, and later undoes that binding. bind creates a
 * BindingHolder. The holder's constructor looks up each required view by id and assigns it to the
 * target. It wires the fold arrow to onFoldView and the two expire-title views to onViewClicked.
 * The holder keeps the target and the three clicked views so that unbind can null every bound
 * field and detach the listeners. unbind succeeds only once per holder.
 */
package gw.com.android.ui.views;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import www.com.library.view.TintImageView;

public class OrderBottomViewUpdateOrder$$ViewBinder<T extends OrderBottomViewUpdateOrder> implements ViewBinder<T> {
    @Override
    public Unbinder bind(final Finder finder, final T target, Object source) {
        // Each call makes a new holder, so each bind returns its own Unbinder, and that Unbinder
        // is what releases this particular binding.
        return new OrderBottomViewUpdateOrder$$ViewBinder.BindingHolder<>(target, finder, source);
    }

    protected static class BindingHolder<T extends OrderBottomViewUpdateOrder> implements Unbinder {
        /**
         * Non-null from construction until unbind, which treats null here as the sign that the
         * bindings were already released.
         */
        protected T target;
        /**
         * Kept only so unbind can remove the click listener from this view; the matching fields on
         * target are cleared separately.
         */
        private View arrowView;
        private View priceTitleView;
        private View pointTitleView;

        protected BindingHolder(final T target, Finder finder, Object source) {
            this.target = target;
            // Each findRequired call fails if the id is absent under source, and the quoted text
            // names the field in that failure. findRequiredViewAsType also checks the view's
            // class.
            target.mPricView = finder.findRequiredViewAsType(source, R.id.tv_pice, "field 'mPricView'", TextView.class);
            target.mOrderTitleLoss = finder.findRequiredViewAsType(source, R.id.morder_title_loss, "field 'mOrderTitleLoss'", TitleRangeView.class);
            target.mOrderTitleWin = finder.findRequiredViewAsType(source, R.id.morder_title_win, "field 'mOrderTitleWin'", TitleRangeView.class);
            target.mLossEditView = finder.findRequiredViewAsType(source, R.id.morder_input_loss, "field 'mLossEditView'", NumericDownUpEdit.class);
            target.mWinEditView = finder.findRequiredViewAsType(source, R.id.morder_input_win, "field 'mWinEditView'", NumericDownUpEdit.class);
            // One view serves both as the mArrow field and as a click source, so it is looked up
            // once and its description names both uses.
            View view = finder.findRequiredView(source, R.id.arraw_up, "field 'mArrow' and method 'onFoldView'");
            // castView checks that the view is a TintImageView. Its return value is dropped, and
            // the plain cast on the next line assigns the field.
            finder.castView(view, R.id.arraw_up, "field 'mArrow'");
            target.mArrow = (TintImageView) view;
            this.arrowView = view;
            // The debouncing listener drops rapid repeat clicks, so a fast double tap toggles the
            // fold once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onFoldView(v);
                }
            });

            target.mLossLayout = finder.findRequiredView(source, R.id.morder_container_loss, "field 'mLossLayout'");
            target.mWinLayout = finder.findRequiredView(source, R.id.morder_container_win, "field 'mWinLayout'");
            target.morder_input_loss_left_iv = finder.findRequiredView(source, R.id.morder_input_loss_left_iv, "field 'morder_input_loss_left_iv'");
            target.morder_input_win_left_iv = finder.findRequiredView(source, R.id.morder_input_win_left_iv, "field 'morder_input_win_left_iv'");
            target.morder_container_point = finder.findRequiredView(source, R.id.morder_container_point, "field 'morder_container_point'");
            target.llMorderTitleExpire = finder.findRequiredViewAsType(source, R.id.ll_morder_title_expire, "field 'llMorderTitleExpire'", LinearLayout.class);
            target.morderTypeSwitchPrice = finder.findRequiredViewAsType(source, R.id.morder_type_switch_price, "field 'morderTypeSwitchPrice'", TintImageView.class);
            target.morderTypeSwitchPoint = finder.findRequiredViewAsType(source, R.id.morder_type_switch_point, "field 'morderTypeSwitchPoint'", TintImageView.class);

            // Both expire-title views route to the same onViewClicked, which tells them apart by
            // view id.
            view = finder.findRequiredView(source, R.id.morder_title_expire_price, "method 'onViewClicked'");
            this.priceTitleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
            view = finder.findRequiredView(source, R.id.morder_title_expire_point, "method 'onViewClicked'");
            this.pointTitleView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onViewClicked(v);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            if(target == null) {
                // A second unbind on the same holder fails here instead of silently doing nothing.
                throw new IllegalStateException("Bindings already cleared.");
            } else {
                target.mPricView = null;
                target.mOrderTitleLoss = null;
                target.mOrderTitleWin = null;
                target.mLossEditView = null;
                target.mWinEditView = null;
                target.mArrow = null;
                target.mLossLayout = null;
                target.mWinLayout = null;
                target.morder_input_loss_left_iv = null;
                target.morder_input_win_left_iv = null;
                target.morder_container_point = null;
                target.llMorderTitleExpire = null;
                target.morderTypeSwitchPrice = null;
                target.morderTypeSwitchPoint = null;

                // Listeners are removed before the references are dropped, so these views no
                // longer hold callbacks into target.
                this.arrowView.setOnClickListener(null);
                this.arrowView = null;
                this.priceTitleView.setOnClickListener(null);
                this.priceTitleView = null;
                this.pointTitleView.setOnClickListener(null);
                this.pointTitleView = null;
                // Cleared last; this null is what makes any later unbind throw.
                this.target = null;
            }
        }
    }
}
