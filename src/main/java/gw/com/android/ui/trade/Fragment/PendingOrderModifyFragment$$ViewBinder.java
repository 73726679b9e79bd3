/*
 * Connects the modify-pending-order fragment to its layout with ButterKnife. The base
 * GroupOrderFragment binding is run first, and then each field of this screen is looked up by
 * resource id. Required views fail the bind if they are absent, while the ask-price and confirm
 * views may be left null. A debounced click on the trade-time view calls the fragment's
 * tradeTime(). unbind() clears every field it set and detaches that click listener.
 */
package gw.com.android.ui.trade.Fragment;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.views.NumerOperationEdit;
import gw.com.android.ui.views.OrderBottomViewNew;
import gw.com.android.ui.views.TitleRangeView;

public class PendingOrderModifyFragment$$ViewBinder<T extends PendingOrderModifyFragment> extends GroupOrderFragment$$ViewBinder<T>{

    /**
     * Every bind hands back a new holder, and that holder is the Unbinder the fragment later calls
     * in onDestroy.
     */
    @Override
    public Unbinder bind(Finder finder, final T target, Object source) {
        return new PendingOrderModifyHolder<>(target, finder, source);
    }

    /**
     * The super call binds all inherited GroupOrderFragment views before this screen's own fields
     * are assigned, so those inherited fields are ready when the fragment's init methods run.
     */
    protected static class PendingOrderModifyHolder<T extends PendingOrderModifyFragment> extends GroupOrderFragment$$ViewBinder.GroupOrderBinding<T> {
        /**
         * This view is kept so that unbind can remove the click listener it receives here.
         */
        private View tradeTimeView;
        protected PendingOrderModifyHolder(final T target, Finder finder, Object source) {
            super(target, finder, source);
            // Here scrollView is the inner ViewGroup from modifyLayout. It is what the keyboard
            // handler shifts with scrollBy, and it is separate from the outer ScrollView bound on
            // the next line.
            target.scrollView = finder.findRequiredViewAsType(source,R.id.modifyLayout,
                    "field 'scrollView'", ViewGroup.class);
            target.modifyOrderScrollView= finder.findRequiredViewAsType(source,R.id.sv_modify_order,"field 'modifyOrderScrollView'", ScrollView.class);
            target.mBottomview = finder.findRequiredViewAsType(source, R.id.bottom_view,  "field 'mBottomview'", OrderBottomViewNew.class);
            target.tradeBuyType = finder.findRequiredViewAsType(source, R.id.trade_buy_type,
                    "field 'tradeBuyType'", TextView.class);
            target.dayTitle = finder.findRequiredViewAsType(source, R.id.day_title,
                    "field 'dayTitle'", TextView.class);
            target.mPrdNameView = finder.findRequiredViewAsType(source, R.id.proNameView,
                    "field 'mPrdNameView'", TextView.class);

            target.morder_input_lot_left_text = finder.findRequiredViewAsType(source, R.id.morder_input_lot_left_text,
                    "field 'morder_input_lot_left_text'", TextView.class);
            target.mPriceTitleView = finder.findRequiredViewAsType(source,R.id.morder_title_price,
                    "field 'mPriceTitleView'", TitleRangeView.class);
            target.m_lotEditView = finder.findRequiredViewAsType(source,R.id.morder_input_lot,
                    "field 'm_lotEditView'", TextView.class);
            target.m_priceEditView = finder.findRequiredViewAsType(source,R.id.morder_input_price,
                    "field 'm_priceEditView'", NumerOperationEdit.class);
            target.orderIdtv = finder.findRequiredViewAsType(source,R.id.order_id,
                    "field 'orderIdtv'", TextView.class);
            // This lookup is optional, so the field may be null; updateBuyPrice checks for null
            // before writing to it.
            target.m_buypriceView = finder.findOptionalViewAsType(source,R.id.current_ask_price,"field " +
                    "'m_buypriceView'", TextView.class);
            target.marginInfo = finder.findRequiredViewAsType(source,R.id.margin_info_tv,"field " +
                    "'marginInfo'", TextView.class);
            target.availMarginVal = finder.findRequiredViewAsType(source,R.id.avail_margin_value,"field " +
                    "'availMarginVal'", TextView.class);
            // The confirm button is optional as well, so this field is null when the layout has no
            // view with that id.
            target.m_ConfirmButton = finder.findOptionalViewAsType(source,R.id.btn_custom_confirm,"field 'm_ConfirmButton'", TextView.class);

            tradeTimeView = finder.findRequiredView(source, R.id.trade_time, "method 'tradeTime'");
            // The debouncing listener ignores rapid repeat taps, so the chart screen that
            // tradeTime opens is not launched more than once.
            tradeTimeView.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View v) {
                    target.tradeTime();
                }
            });
        }

        @Override
        public void unbind(){
            // The target is read before the base unbind runs, and the fields of this screen are
            // cleared afterwards.
            T target = this.target;
            super.unbind();
            target.scrollView = null;
            target.modifyOrderScrollView = null;
            target.mBottomview = null;
            target.tradeBuyType = null;
            target.dayTitle  = null;
            target.mPrdNameView = null;
            target.morder_input_lot_left_text = null;
            target.mPriceTitleView = null;
            target.m_lotEditView = null;
            target.m_priceEditView = null;
            target.orderIdtv = null;
            target.m_buypriceView = null;
            target.marginInfo = null;
            target.availMarginVal = null;
            target.m_ConfirmButton = null;

            // The anonymous listener holds the fragment, so it is detached here to keep the view
            // from holding the fragment after unbind.
            tradeTimeView.setOnClickListener(null);
            tradeTimeView = null;
        }
    }
}
