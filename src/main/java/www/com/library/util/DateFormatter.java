/*
 * Formats Date values and epoch-second timestamps as text through a lazily created shared
 * instance, and parses strings and checks for today through static helpers. Each format method
 * uses one of the pattern formatters held by the inner Formats object. applyZone and updateZone
 * turn an hour offset into a GMT id, store it, make it the JVM default zone and set it on every
 * formatter, so all of them share one zone afterwards. isToday reads the stored id through
 * getInstance.
 */
package www.com.library.util;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

import www.com.library.app.Logger;

public class DateFormatter {
    private static DateFormatter instance;
    private DateFormatter() {
        formats = new Formats();

    }
    public static DateFormatter getInstance() {
        if (instance == null) {
            instance = new DateFormatter();
        }

        return instance;
    }
    private Formats formats = null;
    /**
     * Zone id such as GMT+8 written by setZone; empty until a zone is applied.
     */
    private String zone="";
    /**
     * Returns null for blank input or for text that does not match pattern; parsing uses the JVM
     * default zone, which applyZone sets.
     */
    public static Date parseDate(String strDate,String pattern) {
        if (StringUtils.isBlank(strDate)) {
            return null;
        }
        try {
            SimpleDateFormat df = new SimpleDateFormat(pattern);
            return df.parse(strDate);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Reads the current time in the stored zone and the parsed yyyy-MM-dd date in the default
     * zone, then needs both year and day-of-year to be equal; blank or unparsable input gives
     * false.
     */
    public static boolean isToday(String day) {
        if (StringUtils.isBlank(day)) {
            return false;
        }
        Calendar pre = Calendar.getInstance();
        Date predate = new Date(System.currentTimeMillis());
        TimeZone timezone = TimeZone.getTimeZone(getInstance().getZone());
        pre.setTimeZone(timezone);
        pre.setTime(predate);
        Calendar cal = Calendar.getInstance();
        Date date = parseDate(day,"yyyy-MM-dd");
        if (date == null) {
            return false;
        }
        cal.setTime(date);

        if (cal.get(Calendar.YEAR) == (pre.get(Calendar.YEAR))) {
            int diffDay = cal.get(Calendar.DAY_OF_YEAR) - pre.get(Calendar.DAY_OF_YEAR);
            if (diffDay == 0) {
                return true;
            }
        }
        return false;
    }
    private class Formats {
        public SimpleDateFormat timeFormat = new SimpleDateFormat("HH:mm:ss");
        public SimpleDateFormat shortTimeFormat = new SimpleDateFormat("HH:mm");
        public SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd");
        public SimpleDateFormat dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        public SimpleDateFormat minuteFormat=new SimpleDateFormat("yyyy-MM-dd HH:mm");
        public SimpleDateFormat shortDateTimeFormat = new SimpleDateFormat("MM/dd HH:mm");
        public SimpleDateFormat monthDayTimeFormat = new SimpleDateFormat("MM-dd HH:mm");
        public SimpleDateFormat slashDateFormat = new SimpleDateFormat("yyyy/MM/dd");
        public SimpleDateFormat slashMinuteFormat = new SimpleDateFormat("yyyy/MM/dd HH:mm");

        /**
         * setZone must run first so that zone holds the new id before it is looked up. Setting the
         * default zone also moves Calendar.getInstance and the SimpleDateFormat in parseDate to
         * this zone.
         */
        public void applyZone(int zoneTime) {
            setZone(zoneTime);
            Logger.info( "stringformatter zone = "+zone);
            TimeZone tz = TimeZone.getTimeZone(zone);
            TimeZone.setDefault(tz);

            timeFormat.setTimeZone(tz);
            shortTimeFormat.setTimeZone(tz);
            dateFormat.setTimeZone(tz);
            dateTimeFormat.setTimeZone(tz);
            minuteFormat.setTimeZone(tz);
            shortDateTimeFormat.setTimeZone(tz);
            monthDayTimeFormat.setTimeZone(tz);
            slashDateFormat.setTimeZone(tz);
            slashMinuteFormat.setTimeZone(tz);
        }
    }

    public void applyZone(int zoneTime) {
        formats.applyZone(zoneTime);
    }

    public void updateZone(int zoneTime) {
        Logger.info( "stringformatter updateZone = "+zoneTime);
        formats.applyZone(zoneTime);
    }

    public String getZone() {
        Logger.info( "stringformatter getZoneTime = "+zone);
        return zone;
    }

    /**
     * Non-negative offsets need an explicit plus, while negatives already print their minus: 8
     * gives GMT+8, 0 gives GMT+0, -5 gives GMT-5. This only stores the id; the formatters change
     * in applyZone.
     */
    public void setZone(int zoneTime) {
        String zone = "GMT";
        if (zoneTime>=0) {
            zone = zone+"+"+zoneTime;
        }else {
            zone = zone + zoneTime;
        }
        this.zone = zone;
        Logger.info("stringformatter setZoneTime = "+ this.zone);
    }

    public String formatTime(Date date) {
        return formats.timeFormat.format(date);
    }
    /**
     * Input is in epoch seconds; 90 becomes 90000 ms, printed as 00:01:30 in GMT+0.
     */
    public String formatTime(long seconds) {
        return formatTime(new Date(seconds * 1000));
    }
    public String formatShortTime(Date date) {
        return formats.shortTimeFormat.format(date);
    }
    public String formatShortTime(long seconds) {
        return formatShortTime(new Date(seconds * 1000));
    }
    public String formatDateTime(Date date) {
        return formats.dateTimeFormat.format(date);
    }
    public String formatDateMinute(Date date) {
        return formats.minuteFormat.format(date);
    }
    public String formatDateTime(long seconds) {
        return formatDateTime(new Date(seconds * 1000));
    }
    public String formatDateMinute(long seconds) {
        return formatDateMinute(new Date(seconds * 1000));
    }
    public String formatDate(Date date) {
        return formats.dateFormat.format(date);
    }

    /**
     * The 1000L literal keeps the product in long; an int multiply would overflow for any value
     * above 2,147,483 seconds.
     */
    public String formatSlashDate(int seconds) {
        return formats.slashDateFormat.format(new Date(seconds * 1000L));
    }

    public String formatSlashMinute(int seconds) {
        return formats.slashMinuteFormat.format(new Date(seconds * 1000L));
    }
}
