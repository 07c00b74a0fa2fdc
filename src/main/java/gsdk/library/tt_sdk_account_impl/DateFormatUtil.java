/*
 * Formats Unix timestamps given in seconds into date strings, and parses a "yyyy-MM-dd HH:mm"
 * string back into seconds, using the default time zone.
 */
package gsdk.library.tt_sdk_account_impl;

import com.bytedance.ttgame.framework.module.util.FlavorUtilKt;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DateFormatUtil {

    public static String getYMDByLocale(long timeStamp , Locale current) {
        SimpleDateFormat sdf;
        // The i18n flavor drops the year and shows month-day only; other flavors show
        // year-month-day.
        if (FlavorUtilKt.isI18nFlavor()) {
            sdf = new SimpleDateFormat("MM-dd", current);
        } else {
            sdf = new SimpleDateFormat("yyyy-MM-dd", current);
        }
        // Seconds are scaled to milliseconds for Date; for example, 86400 becomes 86400000, one
        // day after the epoch.
        Date date = new Date(timeStamp * 1000);
        String time = sdf.format(date);
        return time;
    }

    public static String getYMDWithoutLocale(long timeStamp) {
        SimpleDateFormat sdf;
        sdf = new SimpleDateFormat("yyyy-MM-dd");
        Date date = new Date(timeStamp * 1000);
        String time = sdf.format(date);
        return time;
    }

    public static String getHMWithoutLocale(long timeStamp , Locale current) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm", current);
        Date date = new Date(timeStamp*1000);
        return sdf.format(date);
    }

    public static String getTimeStamp(String time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        Date date = null;
        try {
            date = sdf.parse(time);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        // Milliseconds are divided back to seconds, truncating any remainder; for example, 1500 ms
        // gives "1".
        return String.valueOf(date.getTime()/1000L);
    }

}
