/*
 * Reads the phone's language, language-country tag and UTC offset. The offset is packed as two
 * bytes.
 */
package com.dalvevio.data.utils;

import android.content.Context;
import android.text.TextUtils;

import java.util.Locale;
import java.util.TimeZone;

/**
 * 手机语言与时区
 */
public class LanguageUtils {

    /**
     * 当前语言，如 "zh"
     */
    public static String getLanguageCode(Context context) {
        return getLocale(context).getLanguage();
    }

    /**
     * 当前语言和国家，如 "zh-CN"
     */
    public static String getLanguageCountryCode(Context context) {
        Locale locale = getLocale(context);
        String country = locale.getCountry();
        // Some locales have no country. Returning the bare language then avoids a trailing dash
        // such as "zh-".
        if (TextUtils.isEmpty(country)) {
            return locale.getLanguage();
        }
        return locale.getLanguage() + "-" + country;
    }

    /**
     * 手机时区，设备参数0x0504的格式：{时区小时(有符号), 时区分钟}
     */
    public static byte[] getTimeZone() {
        // getRawOffset ignores daylight saving. UTC+5:30 gives 330 minutes, so hour 5 and minute
        // 30. UTC-3:30 gives -210, so hour -3 and minute 30, because Math.abs strips the sign that
        // Java's remainder keeps.
        int offsetMinutes = TimeZone.getDefault().getRawOffset() / 60000;
        int hour = offsetMinutes / 60;
        int minute = Math.abs(offsetMinutes % 60);
        return new byte[]{(byte) hour, (byte) minute};
    }

    private static Locale getLocale(Context context) {
        Locale locale = null;
        if (context != null) {
            // Uses the app's resource configuration locale. A null context or null locale falls
            // back to the JVM default in the return below.
            locale = context.getResources().getConfiguration().locale;
        }
        return locale != null ? locale : Locale.getDefault();
    }
}
