/*
 * Rescales an activity's display metrics so the screen width always equals 375 dp, and can copy
 * the application's metrics back onto the top activity. The first adapt call records the
 * application's density and font scale. A registered configuration callback keeps the font scale
 * current, so the user's text-size setting carries into the scaled values.
 */
package gw.com.android.ui.data;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentCallbacks;
import android.content.res.Configuration;
import android.util.DisplayMetrics;

import gw.com.android.app.AppMain;
import gw.com.android.ui.WelcomeActivity;

import www.com.library.app.ActivityStack;

public class ScreenAdapter {
    /**
     * Zero means not yet recorded. The first adaptScreenDensity call fills both fields and
     * registers the configuration callback only that once.
     */
    private static float baseDensity = 0;
    private static float baseScaledDensity = 0;

    /**
     * <p> desc： 动态修改dpi </p>
     */
    public static void adaptScreenDensity(final Application application, Activity activity) {
        if (application == null) {
            return;
        }

        if (activity == null) {
            return;
        }

        try {
            // 启动页不做适配
            if (activity instanceof WelcomeActivity) {
                return;
            }
            DisplayMetrics displayMetrics = application.getResources().getDisplayMetrics();
            if (baseDensity == 0) {
                baseDensity = displayMetrics.density;
                baseScaledDensity = displayMetrics.scaledDensity;
                application.registerComponentCallbacks(new ComponentCallbacks() {
                    @Override
                    public void onConfigurationChanged(Configuration newConfig) {
                        // 字体发生更改，重新设置比例
                        if (newConfig != null) {
                            baseScaledDensity = application.getResources().getDisplayMetrics().scaledDensity;
                        }
                    }

                    @Override
                    public void onLowMemory() {

                    }
                });
            }
            // 按375dp的宽度换算出新的density
            float targetDensity = displayMetrics.widthPixels / 375.0f;
            // Example: a 1080 px width gives density 2.88 and densityDpi 460, since 460.8 is
            // truncated. With base density 3.0 and base scaledDensity 3.3, scaledDensity becomes
            // 1.1 × 2.88 = 3.168.
            float targetScaleDensity = baseScaledDensity / baseDensity * targetDensity;
            int targetDensityDpi = (int)(160 * targetDensity);

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dm.density = targetDensity;
            dm.scaledDensity = targetScaleDensity;
            dm.densityDpi = targetDensityDpi;
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * <p> desc： 恢复原来的dpi</p>
     */
    public static void restoreDensity() {
        // Any failure, such as having no top activity, is ignored and leaves the metrics
        // unchanged.
        try {
            DisplayMetrics displayMetrics = AppMain.getApp().getResources().getDisplayMetrics();
            Activity activity = ActivityStack.getInstance().getTopActivity();

            DisplayMetrics dm = activity.getResources().getDisplayMetrics();
            dm.density = displayMetrics.density;
            dm.scaledDensity = displayMetrics.scaledDensity;
            dm.densityDpi = displayMetrics.densityDpi;
        } catch (Exception e) {
        }
    }
}
