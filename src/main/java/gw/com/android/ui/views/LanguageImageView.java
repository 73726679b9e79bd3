/*
 * A view that draws one of four language-specific bitmaps at its top-left corner with an
 * antialiased paint. The bitmap is chosen once, at construction, from GTConfig's current language.
 * Any other language leaves the bitmap null, so the view draws nothing.
 */
package gw.com.android.ui.views;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.bt.kx.R;

import gw.com.android.app.GTConfig;

import www.com.library.app.Logger;

public class LanguageImageView extends View {
    private Paint paint;
    private Bitmap image;
    public LanguageImageView(Context context) {
        super(context);
        initLanguageImage();
    }

    public LanguageImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initLanguageImage();
    }

    /**
     * This constructor also loads the paint and the language image.
     */
    public LanguageImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initLanguageImage();
    }

    /**
     * Runs once per instance, so a later change of language does not reload the image.
     */
    private void initLanguageImage() {
        paint = new Paint();
        paint.setAntiAlias(true);
        String language = GTConfig.instance().getLanguage();
        // A switch on a String throws NullPointerException if getLanguage returns null.
        switch (language) {
            case "zh_TW":
                image=BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon_erweima_tw);
                break;
            case "vi_VN":
                image=BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon_erweima_vn);
                break;
            case "en_US":
                image=BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon_erweima_en);
                break;
            case "zh_CN":
                image=BitmapFactory.decodeResource(getResources(), R.mipmap.share_icon_erweima_cn);
                break;
            // Any other language code leaves image null, and onDraw then skips drawing.
            default:
                break;
        }
        Logger.info("devlog","LanguageImageView");
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        try {
            if (image != null) {
                Logger.info("devlog","mImage="+image);
                // Drawn at its natural size from the top-left corner; it is not scaled to the
                // view's bounds, so a smaller view clips it.
                canvas.drawBitmap(image, 0, 0, paint);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
