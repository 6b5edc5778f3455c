package com.zenbefen.android.util;

import java.text.ParseException;
import java.text.SimpleDateFormat;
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
     * The time (parsed with pattern) for a list row: "刚刚" within a minute, "N分钟前", "N小时前" within
     * a day, "MM-dd" this year, else "yyyy-MM-dd"; "" for empty time, unparsable time as it is.
     */
    public static String standard_MixList(String time, String pattern) {
        if (time == null || time.trim().length() == 0) {
            return "";
        }
        Date date;
        try {
            date = new SimpleDateFormat(pattern, Locale.CHINA).parse(time);
        } catch (ParseException e) {
            return time;
        }
        long diff = System.currentTimeMillis() - date.getTime();
        if (diff >= -MINUTE && diff < DAY) {
            return diff < MINUTE ? "刚刚" : diff < HOUR ? diff / MINUTE + "分钟前" : diff / HOUR + "小时前";
        }
        SimpleDateFormat year = new SimpleDateFormat("yyyy", Locale.CHINA);
        boolean thisYear = year.format(date).equals(year.format(new Date()));
        return new SimpleDateFormat(thisYear ? "MM-dd" : "yyyy-MM-dd", Locale.CHINA).format(date);
    }
}
