package gw.com.android.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;

import com.bt.kx.R;

public class AdvertiseActivity$$ViewBinder<T extends AdvertiseActivity> extends BaseActivity$$ViewBinder<T> {
    @Override
    public Unbinder bind(butterknife.a.b_2 finder, T target, Object source) {
        return new AdvertiseUnbinder<>(target, finder, source);
    }

    protected static class AdvertiseUnbinder<T extends AdvertiseActivity>
            extends BaseActivityUnbinder<T> {

        protected AdvertiseUnbinder(final T target, butterknife.a.b_2 finder, Object source) {
            super(target, finder, source);
            target.adImage = finder.b(source, R.id.iv_ad, "field 'adImage'", ImageView.class);
            // tv_skip is both the skip field and the skip click target. The view is kept in
            // skipView so unbind can detach the listener.
            View view = finder.a(source, R.id.tv_skip, "field 'skip' and method 'skip'");
            finder.a(view, R.id.tv_skip, "field 'skip'");
            target.skip = (TextView) view;
            skipView = view;
            view.setOnClickListener(new butterknife.a.a_2() {
                @Override
                public void a(View v) {
                    target.skip(v);
                }
            });
        }

        @Override
        public void unbind() {
            // The fields and the listener are cleared so the view no longer calls skip on this
            // activity.
            T target = this.target;
            super.unbind();
            target.adImage = null;
            target.skip = null;
            skipView.setOnClickListener(null);
            skipView = null;
        }

        private View skipView;
    }
}
