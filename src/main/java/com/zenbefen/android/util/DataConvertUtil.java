package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Friendly display of times.
 */
public class DataConvertUtil {

    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /**
     * The time for a list row. time is parsed with pattern (e.g. "yyyy-MM-dd HH:mm:ss"); digits
     * only are read as a unix time (seconds, or milliseconds when 13 digits or more). Less than a
     * minute ago gives "刚刚", less than an hour "N分钟前", less than a day "N小时前", later in the
     * current year "MM-dd", else "yyyy-MM-dd"; a time more than a minute ahead is shown as a date
     * too. Empty time gives "", unparsable time is returned as it is.
     */
    public static String standard_MixList(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        String text = time.trim();
        Date date = null;
        if (text.matches("\\d{9,}")) {
            try {
                long value = Long.parseLong(text);
                date = new Date(text.length() >= 13 ? value : value * 1000L);
            } catch (NumberFormatException e) {
                date = null;
            }
        }
        if (date == null) {
            try {
                SimpleDateFormat format = new SimpleDateFormat(
                        pattern == null || pattern.length() == 0 ? "yyyy-MM-dd HH:mm:ss" : pattern, Locale.CHINA);
                format.setLenient(false);
                date = format.parse(text);
            } catch (ParseException | IllegalArgumentException e) {
                return time;
            }
        }
        long now = System.currentTimeMillis();
        long diff = now - date.getTime();
        if (diff >= -MINUTE) {
            if (diff < MINUTE) {
                return "刚刚";
            }
            if (diff < HOUR) {
                return diff / MINUTE + "分钟前";
            }
            if (diff < DAY) {
                return diff / HOUR + "小时前";
            }
        }
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        Calendar current = Calendar.getInstance();
        current.setTimeInMillis(now);
        String datePattern = then.get(Calendar.YEAR) == current.get(Calendar.YEAR) ? "MM-dd" : "yyyy-MM-dd";
        return new SimpleDateFormat(datePattern, Locale.CHINA).format(date);
    }
}
