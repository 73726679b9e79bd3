/*
 * Stateless helpers that open a companion app by URL scheme, with a download-page fallback, and
 * return a device id that falls back to a saved random UUID. Others format, parse and compute
 * yyyy-MM-dd dates, and map the app language to a captcha language. Only getDeviceId and
 * getOrCreateUuid call each other. The UUID is kept in GTConfig under "getuuid".
 */
package gw.com.android.ui.data;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.netease.nis.captcha.CaptchaConfiguration;

import gw.com.android.app.GTConfig;
import gw.com.android.model.ConfigUtil;

import java.text.DateFormat;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.UUID;

import www.com.library.app.Logger;

public class CommonUtils {

    static {
        new DecimalFormat();
    }

    public static void openMobiApp(Context context) {
        String url = "mtaautotrack.YOUR_MTA_APP_KEY://glmobi/from=gl";
        // If startActivity throws, for instance because no app handles the scheme, the catch opens
        // the mobiDownload URL from the remote config instead.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            context.startActivity(intent);
        } catch (Exception e) {
            // app中转页下载地址
            String mUrl = ConfigUtil.instance().mConfigObject.optString("mobiDownload");
            Logger.info("CommonUtils","getMobiApp--e=" + e.getMessage());
            Intent intent = new Intent();
            intent.setAction("android.intent.action.VIEW");
            Uri content_url = Uri.parse(mUrl);
            intent.setData(content_url);
            context.startActivity(intent);
        }
    }

    public static String getDeviceId(Context context) {

        // Falls back to the saved UUID when the telephony id is null or empty, and also when
        // reading it throws, for example for lack of phone-state permission.
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context
                    .getSystemService(Context.TELEPHONY_SERVICE);
            String deviceId = telephonyManager.getDeviceId();
            if (deviceId == null || deviceId.equals("")) {
                return getOrCreateUuid();
            } else {
                return deviceId;
            }
        } catch (Exception e) {
            Logger.info("CommonUtils","e=" + e.getMessage());
            return getOrCreateUuid();
        }

    }

    /**
     * Creates a random UUID only when "getuuid" holds an empty string and saves it there, so later
     * calls in the same config return that value.
     */
    private static String getOrCreateUuid() {
        String mAndroidId = GTConfig.instance().getStringValue("getuuid");
        if (!mAndroidId.equals("")) {
            return mAndroidId;
        } else {
            String uuid = UUID.randomUUID().toString();
            mAndroidId = uuid;
            GTConfig.instance().setStringValue("getuuid", mAndroidId);
            return mAndroidId;
        }
    }

    /**
     * 获取当前日期零时起的日期字符串/timeMarking==1 当天，timeMarking==2 7天前，timeMarking==3 一个月前，timeMarking==4
     * 当年1月1日
     */
    public static String getDateRange(int timeMarking) {
        String mDateStr = "";
        Calendar calendar = Calendar.getInstance();
        SimpleDateFormat dateFM = new SimpleDateFormat("yyyy-MM-dd");
        calendar.setTime(new Date());
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);

        // Hours, minutes and seconds are zeroed first, so every mode starts from today's midnight.
        // Mode 2 goes back six days, which gives a seven-day span with today. Mode 3 uses Calendar
        // month arithmetic, which clamps the day, so a 31st becomes the last day of a shorter
        // previous month. Any other mode returns today.
        if (timeMarking == 1) {
            calendar.add(Calendar.DATE, 0);
        } else if (timeMarking == 2) {
            calendar.add(Calendar.DATE, -6);
        } else if (timeMarking == 3) {
            calendar.add(Calendar.MONTH, -1);
        } else if (timeMarking == 4) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, 0);
        }
        mDateStr = dateFM.format(calendar.getTime());
        return mDateStr;
    }

    public static String formatDate(Date date) {
        // 用于将选取的时间转换为yyyy-MM-dd的字符串格式,用于显示
        Log.d("getTime()", "choice date millis: " + date.getTime());
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
        return sdf.format(date);
    }

    /**
     * Returns null when the text does not parse as yyyy-MM-dd, so callers must check for null.
     */
    public static Date parseDate(String szBeginTime) {
        DateFormat fmt = new SimpleDateFormat("yyyy-MM-dd");
        Date convertedCurrentDate = null;
        try {
            convertedCurrentDate = fmt.parse(szBeginTime);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return convertedCurrentDate;
    }


    public static CaptchaConfiguration.LangType getCaptchaLang() {
        // Stays simplified Chinese for any language code not listed in the switch below.
        CaptchaConfiguration.LangType langType = CaptchaConfiguration.LangType.LANG_ZH_CN;
        String lang = GTConfig.instance().getLanguage();
        switch (lang) {
            case "zh_CN":
                langType = CaptchaConfiguration.LangType.LANG_ZH_CN;
                break;
            case "zh_TW":
                langType = CaptchaConfiguration.LangType.LANG_ZH_TW;
                break;
            case "en_US":
                langType = CaptchaConfiguration.LangType.LANG_EN;
                break;
            case "vi_VN":
                langType = CaptchaConfiguration.LangType.LANG_VI;
                break;
        }
        return langType;
    }

}
