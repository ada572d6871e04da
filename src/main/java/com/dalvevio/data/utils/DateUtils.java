/*
 * Formats a Date with a caller-given pattern in the default locale.
 */
package com.dalvevio.data.utils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * 日期格式化
 */
public class DateUtils {

    /**
     * 按给定格式格式化时间，如 "yyyy-MM-dd HH:mm:ss"
     */
    public static String getFormatTime(Date date, String pattern) {
        // A null date yields "" instead of throwing. An invalid pattern still throws from the
        // SimpleDateFormat constructor.
        if (date == null) {
            return "";
        }
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }
}
