/*
 * Converts second-based timestamps to text and computes the start of the 30-day window used for
 * record queries.
 */
package com.dalvevio.superapp.utils;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * 时间戳（秒）与日期文字的转换
 */
public class DateUtils {

    /**
     * 查询记录的时间范围（天）
     */
    private static final int RECORD_DAYS = 30;

    private DateUtils() {
    }

    /**
     * 秒级时间戳按 format（如 "HH:mm"）格式化
     */
    public static String timeStamp2Date(long seconds, String format) {
        // Multiplying by 1000L turns seconds into milliseconds as a long.
        return new SimpleDateFormat(format, Locale.getDefault()).format(new Date(seconds * 1000L));
    }

    /**
     * 查询记录的起始时间（秒）：30 天前那一天的 0 点
     */
    public static long getStartTime() {
        Calendar calendar = Calendar.getInstance();
        // Example: called at any time on 31 March, it returns 1 March 00:00:00.000 local time, in
        // seconds.
        calendar.add(Calendar.DAY_OF_MONTH, -RECORD_DAYS);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis() / 1000;
    }
}
