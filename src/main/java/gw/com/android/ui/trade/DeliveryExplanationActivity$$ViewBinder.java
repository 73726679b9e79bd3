/*
 * Wires the delivery-explanation screen's views to its activity fields after the base binder has
 * bound its own views. It also hooks the left and right title buttons to the activity's decline
 * and agree handlers through debounced click listeners. bind creates one binder per target. unbind
 * lets the base class clear its part first, then nulls the five fields and detaches both click
 * listeners.
 */
package gw.com.android.ui.trade;

import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;

public class DeliveryExplanationActivity$$ViewBinder<T extends DeliveryExplanationActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new DeliveryExplanationBinder<>(target, finder, source);
    }

    /**
     * Keeps the two clickable views so unbind can remove their listeners after the target's fields
     * have been cleared.
     */
    protected static class DeliveryExplanationBinder<T extends DeliveryExplanationActivity> extends BaseActivity$$ViewBinder.BaseActivityUnbinder<T> {
        private View leftButtonView;
        private View rightButtonView;

        protected DeliveryExplanationBinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            View view;
            // findRequiredView fails when the id is absent from the layout; the description string
            // names the field and method for that error message.
            view = finder.findRequiredView(source, R.id.btn_custom_left, "field 'btnCustomLeft' and method 'onBtnCustomLeftClicked'");
            finder.castView(view, R.id.btn_custom_left, "field 'btnCustomLeft'");
            target.btnCustomLeft = (TextView) view;
            leftButtonView = view;
            // The debouncing listener filters rapid repeat taps before calling the handler, so one
            // press of a title button gives one handler call.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBtnCustomLeftClicked();
                }
            });

            view = finder.findRequiredView(source, R.id.btn_custom_right, "field 'btnCustomRight' and method 'onBtnCustomRightClicked'");
            finder.castView(view, R.id.btn_custom_right, "field 'btnCustomRight'");
            target.btnCustomRight = (TextView) view;
            rightButtonView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.onBtnCustomRightClicked();
                }
            });

            target.wvDelivery = finder.findRequiredViewAsType(source, R.id.wv_delivery, "field 'wvDelivery'", WebView.class);
            target.ivDeliveryAgree = finder.findRequiredViewAsType(source, R.id.iv_delivery_agree, "field 'ivDeliveryAgree'", ImageView.class);
            target.llDeliveryExplanation = finder.findRequiredViewAsType(source, R.id.ll_delivery_explanation, "field 'llDeliveryExplanation'", LinearLayout.class);

        }

        @Override
        public void unbind() {
            // The target is read into a local before super.unbind runs, so the field clears below
            // reach the activity bound in the constructor.
            T target = this.target;

            super.unbind();

            target.btnCustomLeft = null;
            target.btnCustomRight = null;
            target.wvDelivery = null;
            target.ivDeliveryAgree = null;
            target.llDeliveryExplanation = null;

            // The listener is removed through the saved view because the target's btnCustomLeft
            // field is already null at this point.
            leftButtonView.setOnClickListener(null);
            leftButtonView = null;

            rightButtonView.setOnClickListener(null);
            rightButtonView = null;
        }
    }
}
