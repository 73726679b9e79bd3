/*
 * Binds the open-trade fragment's layout views to the fragment's fields and wires debounced click
 * listeners that call the fragment's handler methods. bind hands the work to OpenTradeBindings,
 * whose constructor does every lookup at once, so all ids must exist in the layout by the time
 * bind runs. The bindings object keeps its own references to the clicked views, so unbind can null
 * the fragment's fields and then detach each listener. The lifecycle is one construction followed
 * by one unbind; a second unbind throws IllegalStateException.
 */
package gw.com.android.ui.trade;

import android.support.v4.widget.NestedScrollView;
import android.view.View;
import android.view.ViewStub;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.airbnb.lottie.LottieAnimationView;
import com.bt.kx.R;

import gw.com.android.ui.positions.AccountInfoView2;
import gw.com.android.ui.views.layout.DepthView;
import gw.com.android.ui.views.layout.DepthView2;
import gw.com.android.ui.views.layout.NetLayout;

/**
 * Entry point used by ButterKnife; it keeps no state, and each bind call returns a new holder
 * whose constructor has already filled the target.
 */
public class OpenTradeFragment$$ViewBinder<T extends OpenTradeFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The same source object is passed to every Finder lookup below, so it must be the root the
    // layout ids live under.
    return new OpenTradeBindings<>(target, finder, source);
  }

  /**
   * Unbinder for one target; it stores only the target and the views that were given click
   * listeners.
   */
  protected static class OpenTradeBindings<T extends OpenTradeFragment> implements Unbinder {
    /**
     * Non-null from construction until unbind; unbind sets it to null, and that null is how a
     * repeat unbind is detected.
     */
    protected T target;

    /**
     * This field and the view fields below each point to one clicked view. They are kept here,
     * apart from the target's fields, so listeners can still be removed after the target's fields
     * are nulled.
     */
    private View viewArrow2;

    private View viewProName;

    private View viewOrderType;

    private View viewBuy;

    private View viewSell;

    private View viewConfirm;

    private View viewOrderMul;

    private View viewLinkPendingList;

    private View viewTradeDeep;

    private View viewOrderTypeHint;

    private View viewTradeHeyue;

    private View viewProNameDetails;

    /**
     * Views are looked up in layout order. findRequired* calls fail on a missing id, and their
     * description strings name the field and method, so an error message shows which binding
     * broke.
     */
    protected OpenTradeBindings(final T target, Finder finder, Object source) {
      this.target = target;

      // Scratch reference reused for each view that needs both a target field and a click
      // listener.
      View view;
      target.orderInputLotLayout = finder.findRequiredViewAsType(source, R.id.order_input_lot_layout, "field 'orderInputLotLayout'", LinearLayout.class);
      // The lookup casts to LinearLayout, not ViewStub as on the next line, so this id must
      // resolve to a LinearLayout in the layout.
      target.orderPriceEditLayoutViewStub = finder.findRequiredViewAsType(source, R.id.order_price_edit_layout_viewstub, "field 'orderPriceEditLayoutViewStub'", LinearLayout.class);
      target.expireViewStub = finder.findRequiredViewAsType(source, R.id.order_expire_viewstub, "field 'expireViewStub'", ViewStub.class);
      target.scrollView = finder.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", NestedScrollView.class);
      target.alarmTitle = finder.findRequiredViewAsType(source, R.id.order_alarm_title, "field 'alarmTitle'", TextView.class);
      // Pattern repeated for each clickable view: look up, assign the target field with a direct
      // cast, keep a copy in the holder, then attach the listener.
      view = finder.findRequiredView(source, R.id.mArrow2, "field 'mArrow2' and method 'onArrow2'");
      finder.castView(view, R.id.mArrow2, "field 'mArrow2'");
      target.mArrow2 = (ImageButton) view;
      viewArrow2 = view;
      // ButterKnife's DebouncingOnClickListener drops rapid repeat clicks, so a double tap calls
      // onArrow2 once rather than twice.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onArrow2();
        }
      });
      target.mAccountView2 = finder.findRequiredViewAsType(source, R.id.main_user_info_view2, "field 'mAccountView2'", AccountInfoView2.class);
      view = finder.findRequiredView(source, R.id.proNameView, "field 'proNameView' and method 'onSelectSymbol'");
      finder.castView(view, R.id.proNameView, "field 'proNameView'");
      target.proNameView = (TextView) view;
      viewProName = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectSymbol();
        }
      });
      view = finder.findRequiredView(source, R.id.order_type_text, "field 'orderTypeTv' and method 'clickOrderType'");
      finder.castView(view, R.id.order_type_text, "field 'orderTypeTv'");
      target.orderTypeTv = (TextView) view;
      viewOrderType = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.clickOrderType();
        }
      });
      target.tvPendingPanelTitle = finder.findRequiredViewAsType(source, R.id.tv_pending_panel_title, "field 'tvPendingPanelTitle'", TextView.class);
      target.tvOrderTitlePriceUsdTitle = finder.findRequiredViewAsType(source, R.id.tv_order_title_price_usd_title, "field 'tvOrderTitlePriceUsdTitle'", TextView.class);
      target.tvOrderTitleLotTitle = finder.findRequiredViewAsType(source, R.id.tv_order_title_lot_title, "field 'tvOrderTitleLotTitle'", TextView.class);
      target.tvMarginView = finder.findRequiredViewAsType(source, R.id.margin_view, "field 'tvMarginView'", TextView.class);
      target.marketOrderTips = finder.findRequiredViewAsType(source, R.id.price_markorder_tv, "field 'marketOrderTips'", TextView.class);
      // The ask-price title forwards to buyClicked and the bid-price title (next block) to
      // sellClicked; swapping the ids here would reverse the trade direction of each tap.
      view = finder.findRequiredView(source, R.id.current_ask_price_title, "field 'buyText' and method 'buyClicked'");
      finder.castView(view, R.id.current_ask_price_title, "field 'buyText'");
      target.buyText = (TextView) view;
      viewBuy = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.buyClicked();
        }
      });
      view = finder.findRequiredView(source, R.id.current_bid_price_title, "field 'sellText' and method 'sellClicked'");
      finder.castView(view, R.id.current_bid_price_title, "field 'sellText'");
      target.sellText = (TextView) view;
      viewSell = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.sellClicked();
        }
      });
      target.acAvailTv = finder.findRequiredViewAsType(source, R.id.ac_avail_tv, "field 'acAvailTv'", TextView.class);
      target.marginValue = finder.findRequiredViewAsType(source, R.id.margin_value_tv, "field 'marginValue'", TextView.class);
      // Confirm forwards to submit; the debounce limits duplicate submissions from a fast double
      // tap.
      view = finder.findRequiredView(source, R.id.btn_custom_confirm, "field 'confirmBtn' and method 'submit'");
      finder.castView(view, R.id.btn_custom_confirm, "field 'confirmBtn'");
      target.confirmBtn = (TextView) view;
      viewConfirm = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.submit();
        }
      });
      view = finder.findRequiredView(source, R.id.order_mul_tv, "field 'orderMulTv' and method 'multiClicked'");
      finder.castView(view, R.id.order_mul_tv, "field 'orderMulTv'");
      target.orderMulTv = (TextView) view;
      viewOrderMul = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.multiClicked();
        }
      });
      target.contractValtv = finder.findRequiredViewAsType(source, R.id.contract_value_tv, "field 'contractValtv'", TextView.class);
      target.tvContractSizeTitle = finder.findRequiredViewAsType(source, R.id.tv_contract_size_title, "field 'tvContractSizeTitle'", TextView.class);
      view = finder.findRequiredView(source, R.id.link_pending_list_btn, "field 'linkPendingListBtn' and method 'linkToPendingList'");
      finder.castView(view, R.id.link_pending_list_btn, "field 'linkPendingListBtn'");
      target.linkPendingListBtn = (TextView) view;
      viewLinkPendingList = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.linkToPendingList();
        }
      });
      target.loadingLottieAnimationView = finder.findRequiredViewAsType(source, R.id.loadingLottieAnimationView, "field 'loadingLottieAnimationView'", LottieAnimationView.class);
      target.headerLayout = finder.findRequiredViewAsType(source, R.id.headerLayout, "field 'headerLayout'", LinearLayout.class);
      // This view and the next two all call onViewClicked with the clicked view p0, so the
      // fragment must tell them apart from that argument; the other handlers take no argument.
      view = finder.findRequiredView(source, R.id.tv_trade_deep, "field 'tvTradeDeep' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_trade_deep, "field 'tvTradeDeep'");
      target.tvTradeDeep = (TextView) view;
      viewTradeDeep = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.order_type_text_hint, "field 'orderTypeTextHint' and method 'onViewClicked'");
      finder.castView(view, R.id.order_type_text_hint, "field 'orderTypeTextHint'");
      // Bound as an ImageButton, so the layout element for this id must be an ImageButton.
      target.orderTypeTextHint = (ImageButton) view;
      viewOrderTypeHint = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      view = finder.findRequiredView(source, R.id.tv_trade_heyue, "field 'tvTradeHeyue' and method 'onViewClicked'");
      finder.castView(view, R.id.tv_trade_heyue, "field 'tvTradeHeyue'");
      target.tvTradeHeyue = (TextView) view;
      viewTradeHeyue = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onViewClicked(p0);
        }
      });
      target.askDepthview = finder.findRequiredViewAsType(source, R.id.ask_depthview, "field 'askDepthview'", DepthView.class);
      target.bigDepthview = finder.findRequiredViewAsType(source, R.id.big_depthview, "field 'bigDepthview'", DepthView2.class);
      target.animDepth = finder.findRequiredViewAsType(source, R.id.animDepth, "field 'animDepth'", NetLayout.class);
      target.contentLayout = finder.findRequiredViewAsType(source, R.id.contentLayout, "field 'contentLayout'", LinearLayout.class);
      target.llMainDeep = finder.findRequiredViewAsType(source, R.id.ll_main_deep, "field 'llMainDeep'", LinearLayout.class);
      target.rlFragmentOpentrade = finder.findRequiredViewAsType(source, R.id.rl_fragment_opentrade, "field 'rlFragmentOpentrade'", RelativeLayout.class);
      // Only a listener is bound here and no target field, so viewProNameDetails holds the only
      // reference that unbind uses to detach it.
      view = finder.findRequiredView(source, R.id.proNameDetails, "method 'onProNameDetailsClicked'");
      viewProNameDetails = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onProNameDetailsClicked();
        }
      });
    }

    @Override
    public void unbind() {
      // Read into a local once; the null check makes a second unbind fail with a clear message
      // instead of a NullPointerException further down.
      final T target = this.target;
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      // Nulling every bound field keeps the fragment from holding views after unbind; fragment
      // code that runs later will see null in these fields.
      target.orderInputLotLayout = null;
      target.orderPriceEditLayoutViewStub = null;
      target.expireViewStub = null;
      target.scrollView = null;
      target.alarmTitle = null;
      target.mArrow2 = null;
      target.mAccountView2 = null;
      target.proNameView = null;
      target.orderTypeTv = null;
      target.tvPendingPanelTitle = null;
      target.tvOrderTitlePriceUsdTitle = null;
      target.tvOrderTitleLotTitle = null;
      target.tvMarginView = null;
      target.marketOrderTips = null;
      target.buyText = null;
      target.sellText = null;
      target.acAvailTv = null;
      target.marginValue = null;
      target.confirmBtn = null;
      target.orderMulTv = null;
      target.contractValtv = null;
      target.tvContractSizeTitle = null;
      target.linkPendingListBtn = null;
      target.loadingLottieAnimationView = null;
      target.headerLayout = null;
      target.tvTradeDeep = null;
      target.orderTypeTextHint = null;
      target.tvTradeHeyue = null;
      target.askDepthview = null;
      target.bigDepthview = null;
      target.animDepth = null;
      target.contentLayout = null;
      target.llMainDeep = null;
      target.rlFragmentOpentrade = null;

      // Listeners are cleared through the holder's own references because the target fields were
      // nulled above, and proNameDetails never had a target field.
      viewArrow2.setOnClickListener(null);
      viewArrow2 = null;
      viewProName.setOnClickListener(null);
      viewProName = null;
      viewOrderType.setOnClickListener(null);
      viewOrderType = null;
      viewBuy.setOnClickListener(null);
      viewBuy = null;
      viewSell.setOnClickListener(null);
      viewSell = null;
      viewConfirm.setOnClickListener(null);
      viewConfirm = null;
      viewOrderMul.setOnClickListener(null);
      viewOrderMul = null;
      viewLinkPendingList.setOnClickListener(null);
      viewLinkPendingList = null;
      viewTradeDeep.setOnClickListener(null);
      viewTradeDeep = null;
      viewOrderTypeHint.setOnClickListener(null);
      viewOrderTypeHint = null;
      viewTradeHeyue.setOnClickListener(null);
      viewTradeHeyue = null;
      viewProNameDetails.setOnClickListener(null);
      viewProNameDetails = null;

      // Cleared last, so any later call is caught by the check at the top.
      this.target = null;
    }
  }
}
