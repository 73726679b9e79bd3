/*
 * Binds the two extra views of WarpNewQuoteSeftFragment2 on top of the parent fragment's bindings,
 * and clears them again on unbind.
 */
package gw.com.android.ui.quote2;

import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Finder;

import com.bt.kx.R;

public class WarpNewQuoteSeftFragment2$$ViewBinder<T extends WarpNewQuoteSeftFragment2> extends QuoteSeftFragment2$$ViewBinder<T> {
    @Override
    public Unbinder bind(Finder finder, T target, Object source) {
        return new WarpNewQuoteSeftFragment2$$ViewBinder.UnbinderHolder<>(target, finder, source);
    }

    protected static class UnbinderHolder<T extends WarpNewQuoteSeftFragment2> extends QuoteSeftFragment2$$ViewBinder.Fragment2Binding<T> {
        protected UnbinderHolder(T target, Finder finder, Object source) {
            super(target, finder, source);
            // The parent constructor has already bound the inherited fields. findRequiredView
            // fails at bind time if the layout lacks these ids.
            target.usdwLayout = finder.findRequiredView(source, R.id.title_layout2, "field 'usdwLayout'");
            target.usdwText = finder.findRequiredViewAsType(source, R.id.usdw_info_txt, "field 'usdwText'", TextView.class);
        }

        @Override
        public void unbind() {
            // Held in a local so the two fields below can be nulled after super.unbind() without
            // reading this.target again.
            T target = this.target;
            super.unbind();
            target.usdwLayout = null;
            target.usdwText = null;
        }
    }
}
