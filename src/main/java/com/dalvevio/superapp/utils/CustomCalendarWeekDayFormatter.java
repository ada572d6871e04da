package com.dalvevio.superapp.utils;

import com.prolificinteractive.materialcalendarview.format.WeekDayFormatter;

/**
 * 日历表头的星期：用当前语言最短的写法（如 "日 一 二"、"S M T"）
 */
public class CustomCalendarWeekDayFormatter implements WeekDayFormatter {

    /**
     * @param dayOfWeek Calendar.SUNDAY .. Calendar.SATURDAY
     */
    @Override
    public CharSequence format(int dayOfWeek) {
        return android.text.format.DateUtils.getDayOfWeekString(dayOfWeek, android.text.format.DateUtils.LENGTH_SHORTEST);
    }
}
