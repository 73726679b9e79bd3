/*
 * Glide transformation that redraws each loaded bitmap onto a same-sized ARGB_8888 bitmap with
 * rounded corners, using a radius given in dp and converted to pixels once in the constructor.
 * transform ignores the requested output size and passes the source to roundBitmap, while getId
 * puts the rounded radius into the cache key.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.Shader;

import com.bumptech.glide.load.engine.bitmap_recycle.BitmapPool;
import com.bumptech.glide.load.resource.bitmap.BitmapTransformation;

public class RoundCornerTransform extends BitmapTransformation {
    //图片圆角的弧度(单位:像素（px）)
    private float cornerRadius = 0.0f;

    public RoundCornerTransform(Context context) {
        // The default radius is 4 dp.
        this(context, 4);
    }

    /**
     * 构造函数
     *
     * @param context      上下文
     * @param cornerRadius 圆角的大小（单位:dp）
     */
    public RoundCornerTransform(Context context, int cornerRadius) {
        super(context);
        // 圆角的大小（单位:像素（px））等于 dp*屏幕像素密度
        this.cornerRadius = cornerRadius * Resources.getSystem().getDisplayMetrics().density;
    }

    @Override
    protected Bitmap transform(BitmapPool pool, Bitmap toTransform, int outWidth, int outHeight) {
        return roundBitmap(pool, toTransform);
    }

    private Bitmap roundBitmap(BitmapPool pool, Bitmap source) {
        if (source == null) return null;

        // Reuses a pooled bitmap of matching size and config when Glide has one, otherwise
        // allocates a new one.
        Bitmap result = pool.get(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        if (result == null) {
            result = Bitmap.createBitmap(source.getWidth(), source.getHeight(), Bitmap.Config.ARGB_8888);
        }
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        BitmapShader shader = new BitmapShader(source, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        paint.setShader(shader);
        paint.setAntiAlias(true);
        RectF rectF = new RectF(0f, 0f, source.getWidth(), source.getHeight());
        // The CLAMP shader fills only the area inside the rounded rectangle with source pixels.
        canvas.drawRoundRect(rectF, cornerRadius, cornerRadius, paint);
        return result;
    }

    @Override
    public String getId() {
        // A radius of 8.0 px gives the class name followed by "8", so transforms with different
        // radii get separate cache entries.
        return getClass().getName() + Math.round(cornerRadius);
    }
}
