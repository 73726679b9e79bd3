/*
 * Connects the sell fragment's layout views to its fields and click handlers, and later undoes
 * that link. bind creates a Binding. The Binding's constructor looks up each required view by id
 * in source, assigns it to the matching target field, and attaches debounced click listeners to
 * the bank-number text, the bank-select image and the tips text. The Binding keeps those three
 * clickable views itself. unbind then removes their listeners, nulls every target field and clears
 * its own target reference.
 */
package gw.com.android.ui.coin.otc;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

import gw.com.android.ui.coin.view.ErrorCoinView;
import gw.com.android.ui.coin.view.NetErrorView;
import gw.com.android.ui.coin.view.ProgressButton;

public class OTCSellFragment$$ViewBinder<T extends OTCSellFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(Finder finder, T target, Object source) {
    // The returned Binding is the unbinder; the caller keeps it and calls unbind when the views go
    // away.
    return new Binding<>(target, finder, source);
  }

  /**
   * Holds the target and the three click-source views between bind and unbind.
   */
  protected static class Binding<T extends OTCSellFragment> implements Unbinder {
    protected T target;

    /**
     * Kept only so unbind can detach this view's click listener. The other two view fields below
     * serve the same purpose.
     */
    private View bankNumberTxt2131362398;

    private View selectBankImg2131363257;

    private View tipsTxt2131363373;

    protected Binding(final T target, Finder finder, Object source) {
      this.target = target;

      // findRequiredViewAsType fails when the id is missing or the view has another type. The
      // description string names the field in that failure.
      target.netErrorView = finder.findRequiredViewAsType(source, R.id.netErrorView, "field 'netErrorView'", NetErrorView.class);
      target.handingFeeTxt = finder.findRequiredViewAsType(source, R.id.handingFeeTxt, "field 'handingFeeTxt'", TextView.class);
      target.contactCustomerInfoTxt = finder.findRequiredViewAsType(source, R.id.contactCustomerInfoTxt, "field 'contactCustomerInfoTxt'", TextView.class);
      target.accountNumberTxt = finder.findRequiredViewAsType(source, R.id.accountNumberTxt, "field 'accountNumberTxt'", TextView.class);
      View view;
      // bankNumberTxt is both a field and a click source, so it is looked up once, checked with
      // castView, stored on the target and kept here for unbind.
      view = finder.findRequiredView(source, R.id.bankNumberTxt, "field 'bankNumberTxt' and method 'onBankNumberTxt'");
      finder.castView(view, R.id.bankNumberTxt, "field 'bankNumberTxt'");
      target.bankNumberTxt = (TextView) view;
      bankNumberTxt2131362398 = view;
      // The debouncing listener ignores clicks that come right after an accepted one, so a rapid
      // double tap calls onBankNumberTxt only once.
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onBankNumberTxt();
        }
      });
      target.accountNameTxt = finder.findRequiredViewAsType(source, R.id.accountNameTxt, "field 'accountNameTxt'", TextView.class);
      target.rateTxt = finder.findRequiredViewAsType(source, R.id.rateTxt, "field 'rateTxt'", TextView.class);
      target.inputUSDTEditText = finder.findRequiredViewAsType(source, R.id.inputUSDTEditText, "field 'inputUSDTEditText'", EditText.class);
      target.accountEntryMoneyTxt = finder.findRequiredViewAsType(source, R.id.accountEntryMoneyTxt, "field 'accountEntryMoneyTxt'", TextView.class);
      target.tipCoinTxt = finder.findRequiredViewAsType(source, R.id.tipCoinTxt, "field 'tipCoinTxt'", TextView.class);
      target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", ViewGroup.class);
      target.progressButton = finder.findRequiredViewAsType(source, R.id.progressButton, "field 'progressButton'", ProgressButton.class);
      target.errorCoinView = finder.findRequiredViewAsType(source, R.id.errorCoinView, "field 'errorCoinView'", ErrorCoinView.class);
      // selectBankImg and tipsTxt get no target field. They are looked up only to receive clicks.
      view = finder.findRequiredView(source, R.id.selectBankImg, "method 'onSelectBankImg'");
      selectBankImg2131363257 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onSelectBankImg();
        }
      });
      view = finder.findRequiredView(source, R.id.tipsTxt, "method 'onTipsTxt'");
      tipsTxt2131363373 = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View p0) {
          target.onTipsTxt();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind throws, because the first one sets target to null at its end.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.netErrorView = null;
      target.handingFeeTxt = null;
      target.contactCustomerInfoTxt = null;
      target.accountNumberTxt = null;
      target.bankNumberTxt = null;
      target.accountNameTxt = null;
      target.rateTxt = null;
      target.inputUSDTEditText = null;
      target.accountEntryMoneyTxt = null;
      target.tipCoinTxt = null;
      target.loadingLayout = null;
      target.progressButton = null;
      target.errorCoinView = null;

      // Listeners are removed before the references are dropped, so these views stop calling into
      // the fragment after unbind.
      bankNumberTxt2131362398.setOnClickListener(null);
      bankNumberTxt2131362398 = null;
      selectBankImg2131363257.setOnClickListener(null);
      selectBankImg2131363257 = null;
      tipsTxt2131363373.setOnClickListener(null);
      tipsTxt2131363373 = null;

      this.target = null;
    }
  }
}
