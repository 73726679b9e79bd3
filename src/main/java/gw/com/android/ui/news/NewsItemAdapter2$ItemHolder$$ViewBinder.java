package gw.com.android.ui.news;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.a.a_2;
import butterknife.a.b_2;
import butterknife.a.c_2;

import com.bt.kx.R;

/**
 * Fills the holder's three views and routes clicks on item_layout to onViewClick.
 */
public class NewsItemAdapter2$ItemHolder$$ViewBinder<T extends NewsItemAdapter2.ItemHolder> implements c_2<T> {
    @Override
    public Unbinder a(final b_2 finder, final T target, Object source) {
        return new NewsItemAdapter2$ItemHolder$$ViewBinder.ItemHolderBinding<>(target, finder, source);
    }

    protected static class ItemHolderBinding<T extends NewsItemAdapter2.ItemHolder> implements Unbinder {
        protected T target;

        /**
         * Kept so that unbind can remove the click listener it set.
         */
        private View clickView0;

        protected ItemHolderBinding(T target, b_2 finder, Object source) {
            this.target = target;

            View view;
            target.mImageView = finder.b(source, R.id.img_icon, "field 'mImageView'", ImageView.class);
            target.mTextview = finder.b(source, R.id.tv_news_title, "field 'mTextview'", TextView.class);
            target.mTimeview = finder.b(source, R.id.tv_news_time, "field 'mTimeview'", TextView.class);
            // item_layout is looked up only to attach the click listener. It is not stored on the
            // holder.
            view = finder.a(source, R.id.item_layout, "method 'onViewClick'");
            clickView0 = view;
            view.setOnClickListener(new a_2() {
                @Override
                public void a(View p0) {
                    target.onViewClick(p0);
                }
            });
        }

        @Override
        public void unbind() {
            T target = this.target;
            // Bindings can be cleared only once. target is nulled at the end, so a second call
            // throws.
            if (target == null) throw new IllegalStateException("Bindings already cleared.");

            target.mImageView = null;
            target.mTextview = null;
            target.mTimeview = null;

            clickView0.setOnClickListener(null);
            clickView0 = null;

            this.target = null;
        }
    }
}
