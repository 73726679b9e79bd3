/*
 * Binds IdCardConfirmActivity's four card TextViews for ButterKnife and routes their clicks to
 * onViewClicked. bind creates a Bindings object whose constructor first lets the BaseActivity
 * binder do its part. It then looks up each required view by id, stores it in the activity field
 * and keeps a private reference so unbind can detach the click listener later. unbind runs the
 * base cleanup, clears the activity fields, then removes the listeners.
 */
package gw.com.android.ui.userinfos;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.bt.kx.R;

import gw.com.android.ui.BaseActivity$$ViewBinder;
import gw.com.android.ui.BaseActivity$$ViewBinder.BaseActivityUnbinder;

public class IdCardConfirmActivity$$ViewBinder<T extends IdCardConfirmActivity> extends BaseActivity$$ViewBinder<T> {
    @Override public Unbinder bind(final Finder finder, final T target, Object source) {
        return new Bindings<T>(target, finder, source);
    }

    /**
     * Keeps its own reference to each bound view because unbind clears the activity fields and
     * still needs the views to remove their listeners.
     */
    protected static class Bindings<T extends IdCardConfirmActivity> extends BaseActivityUnbinder<T> {
        private View cardNameView;
        private View cardNumberView;
        private View cardAddressView;
        private View cardTimeView;

        protected Bindings(final T target, Finder finder, Object source) {
            super(target, finder, source);

            // The description string is what findRequiredView and castView report if the id is
            // missing from the layout or the view has the wrong type, so construction stops there.
            View view = finder.findRequiredView(source, R.id.tv_card_name, "field 'mTvCardName' and method 'onViewClicked'");
            finder.castView(view, R.id.tv_card_name, "field 'mTvCardName'");
            target.mTvCardName = (TextView) view;
            cardNameView = view;
            // DebouncingOnClickListener drops a click that comes too soon after another, then
            // passes the view on to onViewClicked, which switches on its id.
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_card_number, "field 'mTvCardNumber' and method 'onViewClicked'");
            finder.castView(view, R.id.tv_card_number, "field 'mTvCardNumber'");
            target.mTvCardNumber = (TextView) view;
            cardNumberView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_card_address, "field 'mTvCardAddress' and method 'onViewClicked'");
            finder.castView(view, R.id.tv_card_address, "field 'mTvCardAddress'");
            target.mTvCardAddress = (TextView) view;
            cardAddressView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
            view = finder.findRequiredView(source, R.id.tv_card_time, "field 'mTvCardTime' and method 'onViewClicked'");
            finder.castView(view, R.id.tv_card_time, "field 'mTvCardTime'");
            target.mTvCardTime = (TextView) view;
            cardTimeView = view;
            view.setOnClickListener(new DebouncingOnClickListener() {
                @Override public void doClick(View p0) {
                    target.onViewClicked(p0);
                }
            });
        }

        @Override public void unbind() {
            // Copies target into a local before super.unbind(), so the field clearing below does
            // not depend on what the base cleanup leaves in this.target.
            T target = this.target;
            super.unbind();

            target.mTvCardName = null;
            target.mTvCardNumber = null;
            target.mTvCardAddress = null;
            target.mTvCardTime = null;

            // Removing the listeners stops the views from holding the anonymous listeners, which
            // in turn reference the activity.
            cardNameView.setOnClickListener(null);
            cardNameView = null;
            cardNumberView.setOnClickListener(null);
            cardNumberView = null;
            cardAddressView.setOnClickListener(null);
            cardAddressView = null;
            cardTimeView.setOnClickListener(null);
            cardTimeView = null;
        }
    }
}
