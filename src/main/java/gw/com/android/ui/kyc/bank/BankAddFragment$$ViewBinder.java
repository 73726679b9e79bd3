/*
 * Binds BankAddFragment's bank list layout and add button to views found in the given source, and
 * routes a debounced click on the add button to onAddBankBtn. bind returns a holder that keeps the
 * target and the clicked view. unbind uses them to null the target's fields, detach the listener
 * and drop the target.
 */
package gw.com.android.ui.kyc.bank;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class BankAddFragment$$ViewBinder<T extends gw.com.android.ui.kyc.bank.BankAddFragment> implements ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends gw.com.android.ui.kyc.bank.BankAddFragment> implements Unbinder {
    protected T target;

    private View addBankBtnView;

    protected BindingHolder(final T target, final Finder finder, Object source) {
      this.target = target;

      target.bankListLayout = finder.findRequiredViewAsType(source, R.id.bankListLayout, "field 'bankListLayout'", LinearLayout.class);
      View view;
      view = finder.findRequiredView(source, R.id.addBankBtn, "field 'addBankBtn' and method 'onAddBankBtn'");
      finder.castView(view, R.id.addBankBtn, "field 'addBankBtn'");
      target.addBankBtn = (TextView) view;
      // The view is kept here so that unbind can remove the click listener after the target's
      // field has been nulled.
      addBankBtnView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onAddBankBtn();
        }
      });
    }

    @Override
    public void unbind() {
      T target = this.target;
      // A second unbind finds target already null and throws, so each holder can be unbound only
      // once.
      if (target == null) throw new IllegalStateException("Bindings already cleared.");

      target.bankListLayout = null;
      target.addBankBtn = null;

      addBankBtnView.setOnClickListener(null);
      addBankBtnView = null;

      this.target = null;
    }
  }
}
