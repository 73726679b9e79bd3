/*
 * Binds an AuthenticationMenuFragment to its layout in the ButterKnife style. bind creates an
 * AuthenticationMenuBinding, whose constructor looks up each required view in source, stores it in
 * the fragment's package-visible fields and attaches click listeners that call the fragment's
 * openBank, openPersonal and openID. The binding keeps the three clicked views itself so that
 * unbind can detach their listeners before it clears the fragment fields. unbind may run only once
 * per binding.
 */
package gw.com.android.ui.kyc.personal;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;
import butterknife.internal.ViewBinder;

import com.bt.kx.R;

public class AuthenticationMenuFragment$$ViewBinder<T extends AuthenticationMenuFragment> implements ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        // The returned Unbinder is the only handle for clearing these bindings, so the caller must
        // keep it and call unbind when the views go away.
        return new AuthenticationMenuBinding<>(target, finder, source);
    }

    protected static class AuthenticationMenuBinding<T extends AuthenticationMenuFragment> implements Unbinder {
        /**
         * The clicked views are held here, apart from the target fields, because openPersonal and
         * openID have no field on the fragment and unbind still needs them to remove the
         * listeners.
         */
        private View openBankView;
        private View openIdView;
        private View openPersonalView;
        protected T target;

        protected AuthenticationMenuBinding(final T target, Finder finder, Object source) {
            this.target = target;
            // findRequiredViewAsType fails with an error quoting the description string if the id
            // is missing or the view has another type, so every id here must exist in the layout
            // passed as source.
            target.authenticationPersonalTxt = finder.findRequiredViewAsType(source, R.id.authenticationPersonalTxt, "field 'authenticationPersonalTxt'", TextView.class);
            target.authenticationIDTxt = finder.findRequiredViewAsType(source, R.id.authenticationIDTxt, "field 'authenticationIDTxt'", TextView.class);
            target.authenticationBankTxt = finder.findRequiredViewAsType(source, R.id.authenticationBankTxt, "field 'authenticationBankTxt'", TextView.class);
            target.authenticationPersonalImg = finder.findRequiredViewAsType(source, R.id.authenticationPersonalImg, "field 'authenticationPersonalImg'", ImageView.class);
            target.authenticationIDImg = finder.findRequiredViewAsType(source, R.id.authenticationIDImg, "field 'authenticationIDImg'", ImageView.class);
            target.authenticationBankImg = finder.findRequiredViewAsType(source, R.id.authenticationBankImg, "field 'authenticationBankImg'", ImageView.class);
            View view = finder.findRequiredView(source, R.id.openBank, "field 'openBank' and method 'openBank'");
            finder.castView(view, R.id.openBank, "field 'openBank'");
            target.openBank = (ViewGroup) view;
            this.openBankView = view;
            // ButterKnife's DebouncingOnClickListener drops further clicks until the current one
            // has been handled, so a quick double tap calls openBank once.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.openBank(p0);
                }
            });
            target.loadingLayout = finder.findRequiredViewAsType(source, R.id.loadingLayout, "field 'loadingLayout'", ViewGroup.class);
            target.idText = finder.findRequiredViewAsType(source, R.id.idText, "field 'idText'", TextView.class);
            // openPersonal has no matching field, so only the listener is bound and the view
            // reference is kept in openPersonalView.
            view = finder.findRequiredView(source, R.id.openPersonal, "method 'openPersonal'");
            this.openPersonalView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.openPersonal(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.openID, "method 'openID'");
            this.openIdView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override
                public void doClick(View p0) {
                    target.openID(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // A null target marks a binding that has already been unbound, so a second call throws
            // instead of passing silently.
            if (target == null) {
                throw new IllegalStateException("Bindings already cleared.");
            }
            target.authenticationPersonalTxt = null;
            target.authenticationIDTxt = null;
            target.authenticationBankTxt = null;
            target.authenticationPersonalImg = null;
            target.authenticationIDImg = null;
            target.authenticationBankImg = null;
            target.openBank = null;
            target.loadingLayout = null;
            target.idText = null;
            // Listeners are removed before the references are dropped, so the views no longer hold
            // anonymous listeners that point at the fragment.
            this.openBankView.setOnClickListener(null);
            this.openBankView = null;
            this.openPersonalView.setOnClickListener(null);
            this.openPersonalView = null;
            this.openIdView.setOnClickListener(null);
            this.openIdView = null;
            this.target = null;
        }
    }
}
