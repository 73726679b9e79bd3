/*
 * Works out and applies the UI language. The stored code in the "GTS2" preferences wins; otherwise
 * the device locale is mapped onto the supported codes. Each choice is also written to
 * RequestManager.language. configureLanguage turns the "lang_COUNTRY" string into a Locale, sets
 * it as the JVM default and in the context's resources, then adapts the screen density again.
 * changLanguage is the entry point AppMain uses.
 */
package gw.com.android.app;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.LocaleList;
import android.util.DisplayMetrics;

import gw.com.android.ui.BaseActivity;
import gw.com.android.ui.data.ScreenAdapter;

import java.util.HashMap;
import java.util.Locale;

import www.com.library.app.ActivityStack;
import www.com.library.app.Logger;
import www.com.library.util.RequestManager;

public class GTLangUtil {

    static GTLangUtil gtLangUtil = null;
    private static final String PREFERENCE_NAME = "GTS2";
    private static final String PREF_LANGUAGE = "Language";

    public static GTLangUtil getInstance() {
        return gtLangUtil;
    }

    static {
        gtLangUtil = new GTLangUtil();
    }

    private GTLangUtil() {
    }

    /**
     * A null context returns "" and leaves RequestManager.language as it is. For the device
     * locale, "en" and "vi" map to fixed codes (device en_GB gives en_US), "zh" keeps the device
     * country (zh_TW stays zh_TW), and any other language gets GTConfig.DEFAULT_LANGUAGE.
     */
    private String getLanguage(Context context) {

        if (context == null) return "";

        HashMap<String, String> langs = new HashMap<>();
        langs.put("en", "en_US");
        langs.put("zh", "zh_CN");
        langs.put("vi", "vi_VN");


        SharedPreferences mSysPreferences =
                context.getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);

        if (mSysPreferences != null) {
            // Any stored value other than the "NO_SETED" marker is returned as it is, without
            // checking it against the supported map.
            String no_seted = mSysPreferences.getString(PREF_LANGUAGE, "NO_SETED");
            if (no_seted.equals("NO_SETED")) {
                Locale locale = Locale.getDefault();
                String langType = locale.getLanguage() + "_" + locale.getCountry();
                String language = locale.getLanguage();

                if (langs.keySet().contains(language)) {
                    if (!language.equals("zh")) {
                        langType = langs.get(language);
                    }
                    RequestManager.language = langType;

                    return langType;
                } else { // default language
                    RequestManager.language = GTConfig.DEFAULT_LANGUAGE;
                    return GTConfig.DEFAULT_LANGUAGE;
                }
            } else {
                RequestManager.language = no_seted;
                return no_seted;
            }
        } else {
            // Used only when getSharedPreferences returns null; it applies the same device-locale
            // fallback as above.
            Locale locale = Locale.getDefault();
            String langType = locale.getLanguage() + "_" + locale.getCountry();
            String language = locale.getLanguage();

            if (langs.keySet().contains(language)) {
                if (!language.equals("zh")) {
                    langType = langs.get(language);
                }
                RequestManager.language = langType;
                return langType;
            } else { // default language
                RequestManager.language = GTConfig.DEFAULT_LANGUAGE;
                return GTConfig.DEFAULT_LANGUAGE;
            }
        }
    }

    /**
     * Returns early when the resolved string is empty or blank. Splitting on "_" turns "vi_VN"
     * into Locale("vi", "VN") and a bare "en" into Locale("en"). API 24 and later use setLocale,
     * older versions set the locale field, and updateConfiguration then changes the context's
     * Resources in place.
     */
    public void configureLanguage(Context baseCtx) {

        String language = getLanguage(baseCtx);

        Logger.info("configureLanguage languge :: " + language);

        if (language == null || language.trim().isEmpty()) {
            return;
        }
        String[] langParts = language.split("_");
        Locale locale;
        if (langParts.length >= 2) {
            locale = new Locale(langParts[0], langParts[1]);
        } else {
            locale = new Locale(langParts[0]);
        }

        Locale.setDefault(locale);
        Configuration config = baseCtx.getResources().getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            config.setLocale(locale);
        } else {
            config.locale = locale;
        }
        DisplayMetrics dm = baseCtx.getResources().getDisplayMetrics();
        baseCtx.getResources().updateConfiguration(config, dm);

        // After the locale change, density is adapted again for the activity on top of
        // ActivityStack.
        BaseActivity activity = (BaseActivity) ActivityStack.getInstance().getTopActivity();
        ScreenAdapter.adaptScreenDensity(AppMain.getApp(), activity);
    }

    /**
     * Returns the same context it was given, so the new language takes effect only through the
     * in-place change to its Resources.
     */
    public Context changLanguage(Context context) {
        configureLanguage(context);
        return context;
    }


    /**
     * Unlike configureLanguage, this leaves the default Locale alone and returns a new context
     * from createConfigurationContext, built on a configuration whose locale list holds just the
     * chosen locale.
     */
    private Context updateResources(Context context) {
        Resources resources = context.getResources();
        String language = getLanguage(context);

        Logger.info("configureLanguage languge 0 :: " + language);

        if (language == null || language.isEmpty()) {
            return context;
        }
        String[] langParts = language.split("_");
        Locale locale;
        if (langParts.length >= 2) {
            locale = new Locale(langParts[0], langParts[1]);
        } else {
            locale = new Locale(langParts[0]);
        }

        Configuration configuration = resources.getConfiguration();
        if (Build.VERSION.SDK_INT >= 24) {
            configuration.setLocale(locale);
        } else {
            configuration.locale = locale;
        }
        configuration.setLocales(new LocaleList(locale));
        return context.createConfigurationContext(configuration);
    }

}
