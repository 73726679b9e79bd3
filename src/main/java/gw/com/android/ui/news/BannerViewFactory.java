package gw.com.android.ui.news;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;

import c.b.a.f_2;
import c.b.a.j_2;

import com.bt.kx.R;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

import gw.com.android.ui.views.RoundCornerTransform;

public interface BannerViewFactory {

    /**
     * Each banner page is an ImageView loaded from o.toString(), so o may be any object whose
     * string form is the image source.
     */
    class GlideBannerViewFactory implements BannerViewFactory, com.to.aboomy.banner.a_2 {

        @SuppressWarnings("unchecked")
        @Override
        public View a(Context context, int position, Object o) {
            final ImageView iv = new ImageView(context);
            // FIT_XY stretches the image to the view bounds without keeping its aspect ratio.
            iv.setScaleType(ImageView.ScaleType.FIT_XY);

            final f_2 requestBuilder = j_2.b(context).a(o.toString());
            requestBuilder.b_5(R.mipmap.a_news_nopic);
            // Corners are rounded by RoundCornerTransform before display.
            requestBuilder.a(new BitmapTransformation[]{new RoundCornerTransform(context)});
            requestBuilder.a_9(R.mipmap.a_news_nopic);
            requestBuilder.a(iv);
            return iv;
        }


    }
}
