/*
 * Connects the purchase screen's layout views to the activity's fields through ButterKnife's
 * Finder, building on the base activity's binder. bind returns a ViewUnbinder whose constructor
 * looks up every required view at once and gives the discount layout a debounced click handler
 * that calls onDiscountLayout. unbind reverses this: it clears the same fields and detaches that
 * listener. The superclass constructor and unbind run first, so the base screen's bindings are
 * handled before this screen's own.
 */
package gw.com.android.ui.coin.otc;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.coin.view.ErrorCoinView;
import gw.com.android.ui.coin.view.NetErrorView;
import gw.com.android.ui.coin.view.ProgressButton;

/**
 * The type parameter lets a subclass of the activity reuse these bindings unchanged.
 */
public class OTCPurchaseActivity$$ViewBinder<T extends OTCPurchaseActivity> extends BaseActivity$$ViewBinder<T> {

    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // All lookups happen in the unbinder's constructor, so the views are bound as soon as bind
        // returns.
        return new ViewUnbinder<>(target, finder, source);
    }

    protected static class ViewUnbinder<T extends OTCPurchaseActivity> extends BaseActivityUnbinder<T> {

        /**
         * Holds the discount layout a second time so unbind can remove its click listener after
         * target.discountLayout has been nulled.
         */
        private View discountView;

        protected ViewUnbinder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // findRequiredViewAsType throws if the id is missing from the layout or has another
            // type, so any layout change must keep these ids and view types.
            target.webviewViewStub = finder.findRequiredViewAsType(source, R.id.webviewViewStub, "field 'webviewViewStub'", ViewStub.class);
            target.netErrorView = finder.findRequiredViewAsType(source, R.id.netErrorView, "field 'netErrorView'", NetErrorView.class);
            target.cnyAmountTxt = finder.findRequiredViewAsType(source, R.id.cnyAmountTxt, "field 'cnyAmountTxt'", TextView.class);
            target.depositRateUSDTTxt = finder.findRequiredViewAsType(source, R.id.depositRateUSDTTxt, "field 'depositRateUSDTTxt'", TextView.class);
            target.amountNumberEdit = finder.findRequiredViewAsType(source, R.id.amountNumberEdit, "field 'amountNumberEdit'", EditText.class);
            target.cnyNumberTxt = finder.findRequiredViewAsType(source, R.id.cnyNumberTxt, "field 'cnyNumberTxt'", TextView.class);
            target.payLinearLayout = finder.findRequiredViewAsType(source, R.id.payLinearLayout, "field 'payLinearLayout'", LinearLayout.class);
            // The description names both the field and the click method, so a missing view reports
            // both of its uses.
            View view = finder.findRequiredView(source, R.id.discountLayout, "field 'discountLayout' and method 'onDiscountLayout'");
            // castView only checks the type here; the field gets the raw view cast to ViewGroup on
            // the next line.
            finder.castView(view, R.id.discountLayout, "field 'discountLayout'");
            target.discountLayout = (ViewGroup) view;
            discountView = view;
            // The debouncing listener drops repeated clicks that arrive before the first has been
            // handled, so the dialog opens once per tap.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.onDiscountLayout();
                }
            });
            target.payProgressButton = finder.findRequiredViewAsType(source, R.id.progressButton, "field 'payProgressButton'", ProgressButton.class);
            target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", ViewGroup.class);
            target.paySuccessLayout = finder.findRequiredViewAsType(source, R.id.paySuccessLayout, "field 'paySuccessLayout'", LinearLayout.class);
            target.errorCoinView = finder.findRequiredViewAsType(source, R.id.errorCoinView, "field 'errorCoinView'", ErrorCoinView.class);
        }

        @Override
        public void unbind() {
            // A local copy keeps the target reachable for the clears below, whatever
            // super.unbind() does to the inherited field.
            T target = this.target;
            super.unbind();

            target.webviewViewStub = null;
            target.netErrorView = null;
            target.cnyAmountTxt = null;
            target.depositRateUSDTTxt = null;
            target.amountNumberEdit = null;
            target.cnyNumberTxt = null;
            target.payLinearLayout = null;
            target.discountLayout = null;
            target.payProgressButton = null;
            target.loadingLayout = null;
            target.paySuccessLayout = null;
            target.errorCoinView = null;

            // Detaching the listener drops the anonymous class's reference to the activity.
            discountView.setOnClickListener(null);
            discountView = null;
        }
    }
}
