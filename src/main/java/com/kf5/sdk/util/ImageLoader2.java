package com.kf5.sdk.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.widget.ImageView;

import com.kf5.sdk.R;

public class ImageLoader2 {

    /**
     * volatile lets the double-checked locking in getInstance publish a fully built instance to
     * other threads.
     */
    private static volatile ImageLoader2 instance;

    protected final Context context;

    private ImageLoader2(Context context) {
        // Only the application context is kept, so this process-wide singleton never holds an
        // Activity.
        this.context = context.getApplicationContext();
    }

    /**
     * The first caller's context creates the instance, and later context arguments are ignored.
     */
    public static ImageLoader2 getInstance(Context context) {
        if (instance == null) {
            synchronized (ImageLoader2.class) {
                if (instance == null) {
                    instance = new ImageLoader2(context);
                }
            }
        }
        return instance;
    }

    public void pauseRequests() {
        c.b.a.j_2.b(context).h();
    }

    public void resumeRequests() {
        c.b.a.j_2.b(context).i();
    }

    public void clearMemory() {
            c.b.a.j_2.a(context).a();
    }

    public void displayImage(String imageUrl, ImageView imageView) {
        c.b.a.f_2 requestBuilder =  c.b.a.j_2.b(context).a(imageUrl);
        requestBuilder.a_6(0.1f);
        requestBuilder.b_5(R.drawable.kf5_image_loading);
        requestBuilder.a_9(R.drawable.kf5_image_loading_failed);
        requestBuilder.a(imageView);
    }

    public void displayImage(int resId, ImageView imageView) {
        c.b.a.b_2 requestBuilder =  c.b.a.j_2.b(context).a(Integer.valueOf(resId)).f();
        requestBuilder.a_6(0.1f);
        requestBuilder.b_5(R.drawable.kf5_image_loading);
        requestBuilder.a(imageView);
    }

    public void displayImageWithListener(String imageUrl, ImageView imageView, c.b.a.t.d_2<String, Bitmap> listener) {
        c.b.a.b_2 requestBuilder =  c.b.a.j_2.b(context).a(imageUrl).f();
        requestBuilder.a_6(0.1f);
        requestBuilder.b_5(R.drawable.kf5_image_loading);
        requestBuilder.a_9(R.drawable.kf5_image_loading_failed);
        requestBuilder.a_10(listener);
        requestBuilder.a(imageView);
    }
}
