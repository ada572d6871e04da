/*
 * Lays out three NumberPickerView columns side by side with equal weight and keeps them
 * consistent. When the user changes the year or month, the day column is rebuilt for that month's
 * length. refreshWithDate rewrites all three columns. getDate copies the picked values onto a copy
 * of mCalendar, which holds the last date passed in and supplies the time fields of the result.
 */
package com.dalvevio.superapp.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.dalvevio.uilib.NumberPickerView;

import java.util.Calendar;
import java.util.Date;

/**
 * 年、月、日三列滚动选择的日期选择器；时、分、秒保持 refreshWithDate 传入时的值。
 * 年份从今年（或传入日期的年份，取较早者）起共 YEAR_COUNT 年。
 */
public class MyDatePicker extends LinearLayout {

    private static final int YEAR_COUNT = 11;

    private final NumberPickerView mYearPicker;
    private final NumberPickerView mMonthPicker;
    private final NumberPickerView mDayPicker;
    private final Calendar mCalendar = Calendar.getInstance();

    public MyDatePicker(Context context) {
        this(context, null);
    }

    public MyDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        mYearPicker = new NumberPickerView(context);
        mMonthPicker = new NumberPickerView(context);
        mDayPicker = new NumberPickerView(context);
        LayoutParams lp = new LayoutParams(0, LayoutParams.MATCH_PARENT, 1);
        addView(mYearPicker, lp);
        addView(mMonthPicker, new LayoutParams(lp));
        addView(mDayPicker, new LayoutParams(lp));

        // setDisplayedValues recomputes the maximum from the current minimum, so the range is set
        // after it: 0..11 becomes 1..12.
        mMonthPicker.setDisplayedValues(twoDigits(1, 12));
        mMonthPicker.setMinValue(1);
        mMonthPicker.setMaxValue(12);
        NumberPickerView.OnValueChangeListener monthLength = new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
                refreshDays();
            }
        };
        // The listener fires only when a scroll settles on a new value, not on setValue, so code
        // that sets values calls refreshDays itself.
        mYearPicker.setOnValueChangedListener(monthLength);
        mMonthPicker.setOnValueChangedListener(monthLength);
        refreshWithDate(new Date());
    }

    /**
     * Zero-pads single digits, e.g. (1, 3) gives 01, 02, 03.
     */
    private static String[] twoDigits(int from, int to) {
        String[] values = new String[to - from + 1];
        for (int i = from; i <= to; i++) {
            values[i - from] = i < 10 ? "0" + i : String.valueOf(i);
        }
        return values;
    }

    /**
     * 日期一列按所选年月的天数刷新
     */
    private void refreshDays() {
        Calendar month = Calendar.getInstance();
        month.clear();
        month.set(mYearPicker.getValue(), mMonthPicker.getValue() - 1, 1);
        int days = month.getActualMaximum(Calendar.DAY_OF_MONTH);
        // Read before the column is rebuilt. On the first call the column's minimum is still 0, so
        // this is 0 and is lifted to 1 below.
        int day = mDayPicker.getValue();
        mDayPicker.setDisplayedValues(twoDigits(1, days));
        mDayPicker.setMinValue(1);
        mDayPicker.setMaxValue(days);
        // Keeps the old day when it fits and otherwise takes the last day, e.g. 31 becomes 28 for
        // a 28-day February.
        mDayPicker.setValue(Math.min(Math.max(day, 1), days));
    }

    /**
     * 显示并选中 date
     */
    public void refreshWithDate(Date date) {
        mCalendar.setTime(date);
        int year = mCalendar.get(Calendar.YEAR);
        int firstYear = Math.min(year, Calendar.getInstance().get(Calendar.YEAR));
        String[] years = new String[YEAR_COUNT];
        for (int i = 0; i < YEAR_COUNT; i++) {
            years[i] = String.valueOf(firstYear + i);
        }
        mYearPicker.setDisplayedValues(years);
        mYearPicker.setMinValue(firstYear);
        mYearPicker.setMaxValue(firstYear + YEAR_COUNT - 1);
        // A year beyond the last listed one is clamped to it by the picker.
        mYearPicker.setValue(year);
        mMonthPicker.setValue(mCalendar.get(Calendar.MONTH) + 1);
        // The day column is rebuilt for the new month before the date's own day is applied;
        // otherwise a day such as 31 could be clamped to the previous month's length.
        refreshDays();
        mDayPicker.setValue(mCalendar.get(Calendar.DAY_OF_MONTH));
    }

    /**
     * 选中的日期（时、分、秒同 refreshWithDate 传入的日期）
     */
    public Date getDate() {
        Calendar picked = (Calendar) mCalendar.clone();
        picked.set(Calendar.DAY_OF_MONTH, 1);
        picked.set(Calendar.YEAR, mYearPicker.getValue());
        picked.set(Calendar.MONTH, mMonthPicker.getValue() - 1);
        // The day column's range is kept to the month's length by refreshDays, so these fields
        // form a real date such as 29 February of a leap year.
        picked.set(Calendar.DAY_OF_MONTH, mDayPicker.getValue());
        return picked.getTime();
    }
}
