package com.norveza.pinche.utils;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Dates as the screens show them.
 */
public class DateUtils {

    /**
     * A time in epoch milliseconds, as "yyyy-MM-dd HH:mm".
     */
    public static String translateDate(Long time) {
        return formatDate(time, "yyyy-MM-dd HH:mm");
    }

    /**
     * How long before now a time was; both in epoch seconds.
     */
    public static String translateDate(long time, long now) {
        long seconds = now - time;
        if (seconds < 60) {
            return "刚刚";
        } else if (seconds < 3600) {
            return seconds / 60 + "分钟前";
        } else if (seconds < 86400) {
            return seconds / 3600 + "小时前";
        }
        return seconds / 86400 + "天前";
    }

    public static String formatDate(long time, String pattern) {
        return new SimpleDateFormat(pattern).format(new Date(time));
    }
}
