/*
 * Extends the library banner so its page indicator shows the current page as a wide 11dp bar and
 * every other page as a 5dp bar. It also lifts the indicator row with 140dp of bottom padding. The
 * indicator views, their container and the page count are private to Banner, so they are read by
 * reflection. start() must run first because it captures the indicator list into imageViews;
 * onPageSelected then resizes that list on every page change.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.youth.banner.Banner;

import java.lang.reflect.Field;
import java.util.List;

public class MyBanner extends Banner {
    public MyBanner(Context context) {
        super(context);
    }

    public MyBanner(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MyBanner(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
    }

    /**
     * Indicator views owned by Banner and captured by start(). Stays null until then, or if the
     * reflective read fails, and onPageSelected skips resizing while it is null.
     */
    private List<ImageView> imageViews;
    /**
     * Set after the first start() so that later restarts do not repeat the reflection and
     * resizing.
     */
    boolean initialized = false;

    @Override
    public Banner start() {
        Banner banner = super.start();
        if (this.initialized) return banner;
        // Banner, where the private fields read below are declared; getDeclaredField only finds
        // fields declared on that exact class.
        Class<?> clazz = getClass().getSuperclass();
        try {
            Field field = clazz.getDeclaredField("indicatorImages");
            field.setAccessible(true);
            @SuppressWarnings("unchecked")
            List<ImageView> imageViews = (List<ImageView>) field.get(this);
            this.imageViews = imageViews;
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The first indicator starts as the current one, so it gets the wide width. applyDimension
        // turns dp into pixels, so 11dp at density 3.0 is 33px, truncated by the int cast.
        if (this.imageViews != null && this.imageViews.size() > 0) {
            ImageView imageView = this.imageViews.get(0);
            ViewGroup.LayoutParams lp = imageView.getLayoutParams();
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
            imageView.setLayoutParams(lp);
        }
        try {
            // Only the bottom padding changes; the existing left, top and right paddings are read
            // back and kept.
            int bottomPadding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 140, getResources().getDisplayMetrics());
            Field field = clazz.getDeclaredField("indicator");
            field.setAccessible(true);
            ViewGroup indicator = (ViewGroup) field.get(this);
            ViewGroup.MarginLayoutParams lp = (ViewGroup.MarginLayoutParams) indicator.getLayoutParams();
            int left = indicator.getPaddingLeft();
            int right = indicator.getPaddingRight();
            int top = indicator.getPaddingTop();
            int bottom = indicator.getPaddingBottom();
            indicator.setPadding(left, top, right, bottomPadding);
            indicator.setLayoutParams(lp);
        } catch (Exception e) {
            e.printStackTrace();
        }
        this.initialized = true;
        return banner;
    }

    @Override
    public void onPageSelected(int position) {
        super.onPageSelected(position);
        if (this.imageViews != null && this.imageViews.size() > 0) {
            // Every indicator is reset to the narrow 5dp width before the current one is widened.
            for (int i = 0; i < this.imageViews.size(); i++) {
                ImageView imageView = this.imageViews.get(i);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, getResources().getDisplayMetrics());
                imageView.setLayoutParams(lp);
            }
            Class<?> clazz = getClass().getSuperclass();
            try {
                Field countField = clazz.getDeclaredField("count");
                countField.setAccessible(true);
                int count = (int) countField.get(this);
                // Shifts the position back one and wraps it by the page count: with count 3,
                // position 1 maps to index 0, 3 to index 2, 4 to 0 and 0 to 2.
                ImageView imageView = this.imageViews.get((position + count - 1) % count);
                ViewGroup.LayoutParams lp = imageView.getLayoutParams();
                lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 11, getResources().getDisplayMetrics());
                imageView.setLayoutParams(lp);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }
}
