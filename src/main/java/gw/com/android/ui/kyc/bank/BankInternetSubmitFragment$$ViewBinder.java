/*
 * Extends the BankSubmit2Fragment binder so that it also binds the bank image view and the loading
 * layout. A debounced click on the image calls onUploadBankImg. The parent binding constructor
 * runs first, then these views are bound. unbind copies target to a local before calling
 * super.unbind() and then clears this subclass's fields and listener through that reference.
 */
package gw.com.android.ui.kyc.bank;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

public class BankInternetSubmitFragment$$ViewBinder<T extends gw.com.android.ui.kyc.bank.BankInternetSubmitFragment> extends gw.com.android.ui.kyc.bank.BankSubmit2Fragment$$ViewBinder<T> {
  @Override
  public Unbinder bind(final Finder finder, final T target, Object source) {
    return new BindingHolder(target, finder, source);
  }

  protected static class BindingHolder<T extends gw.com.android.ui.kyc.bank.BankInternetSubmitFragment> extends gw.com.android.ui.kyc.bank.BankSubmit2Fragment$$ViewBinder.BankSubmit2Binding<T> {
    /**
     * This reference is kept only so that unbind can detach the image's click listener.
     */
    private View uploadBankImgView;

    protected BindingHolder(final T target, final Finder finder, Object source) {
      super(target, finder, source);

      View view;
      view = finder.findRequiredView(source, R.id.uploadBankImg, "field 'uploadBankImg' and method 'onUploadBankImg'");
      finder.castView(view, R.id.uploadBankImg, "field 'uploadBankImg'");
      target.uploadBankImg = (ImageView) view;
      uploadBankImgView = view;
      view.setOnClickListener(new DebouncingOnClickListener() {
        @Override
        public void doClick(View view) {
          target.onUploadBankImg();
        }
      });
      target.loadingBankLayout = finder.findRequiredViewAsType(source, R.id.loadingBankLayout, "field 'loadingBankLayout'", ViewGroup.class);
    }

    @Override
    public void unbind() {
      T target = this.target;

      super.unbind();

      target.uploadBankImg = null;
      target.loadingBankLayout = null;

      uploadBankImgView.setOnClickListener(null);
      uploadBankImgView = null;
    }
  }
}
