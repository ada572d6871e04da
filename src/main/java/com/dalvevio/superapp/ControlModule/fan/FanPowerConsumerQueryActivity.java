/*
 * Shows a fan's power use and running time over a date range chosen on a calendar. The screen
 * opens with a range from six days ago to today and queries it at once. Tapping the start or end
 * label sets currentSetType, so later calendar picks overwrite only that end of the range. Each
 * pick updates the label, the date and its yyyy-MM-dd string, then calls queryData, which orders
 * the two strings and sends the range to SeeTimeHttpSmartSDK.getFanPowerStatis.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.PowerConsumeResultBean;
import com.dalvevio.MyApplication;
import com.dalvevio.api.IDataCallBack;
import com.dalvevio.api.SeeTimeHttpSmartSDK;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.CustomCalendarWeekDayFormatter;
import com.dalvevio.uilib.NavigationBar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class FanPowerConsumerQueryActivity extends BaseCompatActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_start)
    TextView mTvStart;
    @Bind(R.id.tv_end)
    TextView mTvEnd;
    @Bind(R.id.calendarView)
    MaterialCalendarView mCalendarView;

    SimpleDateFormat sdf, sdf1, sdf2;
    String format = "yyyy/MM/dd \nEEEE", format1 = "yyyy-MM-dd", format2;

    /**
     * Starts at 2 because initViews marks the end label selected and selects today on the
     * calendar.
     */
    int currentSetType = 2;// 当前要设置哪个日期， 1：开始，2：结束

    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_power_consumer)
    TextView mTvPowerConsumer;
    private OgeFanModel mOgeFanModel;
    /**
     * Kept with mStartDate so a label tap can move the calendar back to the date that end of the
     * range currently holds.
     */
    private Date mStartDate;
    private Date mEndDate;
    /**
     * Kept in yyyy-MM-dd form because queryData compares these strings and parses them back into
     * dates.
     */
    private String mBeginDateStr = "";
    private String mEndDateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_power_consumer_query);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();

    }


    /**
     * Each branch highlights one label, moves the calendar page to that date with animation and
     * selects it, so the calendar always shows the end being edited.
     */
    @OnClick({R.id.tv_start, R.id.tv_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                mTvStart.setSelected(true);
                mTvEnd.setSelected(false);
                currentSetType = 1;
                mCalendarView.clearSelection();
                mCalendarView.setCurrentDate(CalendarDay.from(mStartDate), true);
                mCalendarView.setSelectedDate(CalendarDay.from(mStartDate));
                break;
            case R.id.tv_end:
                mTvStart.setSelected(false);
                mTvEnd.setSelected(true);
                currentSetType = 2;
                mCalendarView.clearSelection();
                mCalendarView.setCurrentDate(CalendarDay.from(mEndDate), true);
                mCalendarView.setSelectedDate(CalendarDay.from(mEndDate));
                break;
            default:
                break;
        }
    }

    private void initViews() {
        format2 = getString(R.string.format_month);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        Intent intent = getIntent();
        mOgeFanModel = (OgeFanModel) intent
                .getSerializableExtra("OgeCommonDeviceModel");
        try {
            String curLang = MyApplication.getInstance().getCurrentLang();
            // Expects a tag such as "xx-YY"; with no hyphen the [1] index throws, and the catch
            // below falls back to the default locale for all three formats.
            sdf = new SimpleDateFormat(format, new Locale(curLang.split("-")[0], curLang.split("-")[1]));
            sdf1 = new SimpleDateFormat(format1, new Locale(curLang.split("-")[0], curLang.split("-")[1]));
            sdf2 = new SimpleDateFormat(format2, new Locale(curLang.split("-")[0], curLang.split("-")[1]));
        } catch (Exception e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat(format);
            sdf1 = new SimpleDateFormat(format1);
            sdf2 = new SimpleDateFormat(format2);
        }
        mTvPowerConsumer.setText("0");
        mTvTime.setText("0");
        // 86400 × 6 × 1000 = 518,400,000 ms, six days back, so the first range covers seven
        // calendar days including today; the product still fits in an int.
        mStartDate = new Date(System.currentTimeMillis() - 86400 * 6 * 1000);
        mEndDate = new Date();
        mTvStart.setText(sdf.format(mStartDate));
        mTvEnd.setText(sdf.format(mEndDate));
        mBeginDateStr = sdf1.format(mStartDate);
        mEndDateStr = sdf1.format(mEndDate);
        mTvEnd.setSelected(true);
        // Only today is selected, matching the end date, because currentSetType starts as 2.
        mCalendarView.setDateSelected(new Date(), true);
        queryData();
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {

            @Override
            public void onDateSelected(
                    @NonNull MaterialCalendarView materialCalendarView,
                    @NonNull CalendarDay calendarDay, boolean b) {
                // Any other value is treated as the end date, so the end branch is taken unless
                // the start label was tapped last.
                if (currentSetType == 1) {
                    mTvStart.setText(sdf.format(calendarDay.getDate()));
                    mBeginDateStr = sdf1.format(calendarDay.getDate());
                    mStartDate = calendarDay.getDate();
                    queryData();
                } else {
                    mTvEnd.setText(sdf.format(calendarDay.getDate()));
                    mEndDateStr = sdf1.format(calendarDay.getDate());
                    mEndDate = calendarDay.getDate();
                    queryData();
                }
            }
        });
        mCalendarView.setTitleFormatter(new TitleFormatter() {
            @Override
            public CharSequence format(CalendarDay day) {
                return sdf2.format(day.getDate());
            }
        });
        mCalendarView.setWeekDayFormatter(new CustomCalendarWeekDayFormatter());
    }

    private void queryData() {
        try {
            String beginDate;
            String endDate;
            // Zero-padded yyyy-MM-dd strings sort the same as the dates, so this picks the earlier
            // one; the user may set a start later than the end and the range is still sent in
            // order, and equal strings give a one-day range.
            if (mBeginDateStr.compareTo(mEndDateStr) < 0) {
                beginDate = mBeginDateStr;
            } else {
                beginDate = mEndDateStr;
            }
            if (mBeginDateStr.compareTo(mEndDateStr) < 0) {
                endDate = mEndDateStr;
            } else {
                endDate = mBeginDateStr;
            }
            // Both dates parse to midnight in the default time zone and are sent as epoch seconds.
            SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
            Date parse1 = simpleDateFormat.parse(beginDate);
            Date parse2 = simpleDateFormat.parse(endDate);
            SeeTimeHttpSmartSDK.getFanPowerStatis(mOgeFanModel.getDeviceID(), (int) (parse1.getTime() / 1000), (int) (parse2.getTime() / 1000), new IDataCallBack<PowerConsumeResultBean>() {
                @Override
                public void onSuccess(PowerConsumeResultBean powerConsumeResultBean) {
                    long power = powerConsumeResultBean.getPower();
                    // Divides the seconds by 60, so this holds minutes: 7,380 seconds gives 123.
                    long openingSecond = powerConsumeResultBean.getOpeningSecond() / 60;
                    if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
                        mTvTime.setText(addZero(openingSecond / 60) + ":" + addZero(openingSecond % 60));
                    } else {
                        mTvTime.setText(openingSecond + "");
                    }
                    // Formats with the default locale, so a locale using a decimal comma would
                    // print "2,00"; the replace turns it into a dot. A power of 7,200,000,000
                    // gives "2.00".
                    mTvPowerConsumer.setText((String.format("%.2f", power / 3.6E9).replaceAll(",", ".")) + "");
                }

                // On error the labels keep their previous values, which are "0" before any
                // successful query.
                @Override
                public void onError(int errorCode, String msg) {

                }
            });
        } catch (ParseException e) {
            e.printStackTrace();
        }

    }

    /**
     * Pads to two digits: 3 gives "03", 12 gives "12".
     */
    private String addZero(long i) {
        return i < 10 ? "0" + i : "" + i;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Undoes the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

}
