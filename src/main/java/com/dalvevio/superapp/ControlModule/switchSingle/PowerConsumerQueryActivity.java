/*
 * Lets the user pick a start and end day on a calendar and shows the switch's consumption and
 * on-time totals for that range. initViews reads the device from the intent, builds three date
 * formatters, defaults the range to the last seven days and runs a first query. After that, each
 * calendar tap writes into whichever end currentSetType names, and the two date labels switch that
 * value. queryData orders the two request strings and passes them to
 * SeeTimeHttpSmartSDK.getPowerStatis, whose callback fills the two result labels.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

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
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.CustomCalendarWeekDayFormatter;
import com.dalvevio.uilib.NavigationBar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.simple.eventbus.EventBus;

public class PowerConsumerQueryActivity extends BaseCompatActivity {

    private static final String TAG = "PowerConsumerQueryActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_start)
    TextView mTvStart;
    @Bind(R.id.tv_end)
    TextView mTvEnd;
    @Bind(R.id.calendarView)
    MaterialCalendarView mCalendarView;
    @Bind(R.id.tv_time)
    TextView mTvTime;
    @Bind(R.id.tv_power_consumer)
    TextView mTvPowerConsumer;
    /**
     * Taken from the launching intent's "OgeCommonDeviceModel" extra; its device ID goes into
     * every query.
     */
    private OgeSwitchModel mPlugDevice;
    /**
     * Formats the two on-screen range labels, with the date on the first line and the weekday name
     * on the second.
     */
    SimpleDateFormat sdf;
    String format = "yyyy/MM/dd \nEEEE";
    /**
     * Formats the strings sent in queries; because year, month and day are zero-padded in that
     * order, string comparison in queryData matches date order.
     */
    SimpleDateFormat sdf1;
    String format1 = "yyyy-MM-dd";
    /**
     * Formats the calendar's month title; its pattern is read from the format_month string
     * resource in initViews.
     */
    SimpleDateFormat sdf2;
    String format2;
    /**
     * 1 开始时间，2 结束时间
     */
    int currentSetType = 2;
    /**
     * Request-form copies of the range ends, updated together with mStartDate and mEndDate by the
     * calendar listener.
     */
    private String mBeginDateStr = "";
    private String mEndDateStr = "";
    /**
     * Date objects of the range ends, used by onClick to move the calendar back to the end being
     * edited.
     */
    private Date mEndDate;
    private Date mStartDate;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_power_consume);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initViews() {
        format2 = getString(R.string.format_month);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mPlugDevice = (OgeSwitchModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        try {
            // Builds the locale by splitting the app language tag on "-", e.g. "en-US" gives
            // language "en" and country "US"; a tag without "-" throws on index 1, and the catch
            // then builds default-locale formatters.
            Locale locale = new Locale(MyApplication.getInstance().getCurrentLang().split("-")[0], MyApplication.getInstance().getCurrentLang().split("-")[1]);
            sdf = new SimpleDateFormat(format, locale);
            sdf1 = new SimpleDateFormat(format1, locale);
            sdf2 = new SimpleDateFormat(format2, locale);
        } catch (Exception e) {
            e.printStackTrace();
            sdf = new SimpleDateFormat(format);
            sdf1 = new SimpleDateFormat(format1);
            sdf2 = new SimpleDateFormat(format2);
        }
        // Placeholders shown until the first query answers.
        mTvPowerConsumer.setText("0");
        mTvTime.setText("0");
        // 6 * 24 * 3600 * 1000 is 518,400,000 ms, within int range, so the start is six days
        // before now and the range spans seven days counting today.
        mStartDate = new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000);
        mEndDate = new Date();
        mTvStart.setText(sdf.format(mStartDate));
        mTvEnd.setText(sdf.format(mEndDate));
        mBeginDateStr = sdf1.format(mStartDate);
        mEndDateStr = sdf1.format(mEndDate);
        // The end label starts selected to match currentSetType 2, and the calendar highlights
        // today, which is that end.
        mTvEnd.setSelected(true);
        mCalendarView.setDateSelected(new Date(), true);
        queryData();
        // Each tap updates the label, request string and Date of the end chosen by currentSetType,
        // then queries again; the pair is not checked here because queryData orders it.
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                //选择开始时间
                if (currentSetType == 1) {
                    mTvStart.setText(sdf.format(date.getDate()));
                    mBeginDateStr = sdf1.format(date.getDate());
                    mStartDate = date.getDate();
                    queryData();
                } else {
                    mTvEnd.setText(sdf.format(date.getDate()));
                    mEndDateStr = sdf1.format(date.getDate());
                    mEndDate = date.getDate();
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
        //确保开始日期不晚于结束日期
        String mBeginDate;
        String mEndDate;
        // When begin sorts after end the two strings are swapped; when they are equal, both sides
        // get the same day.
        if (mBeginDateStr.compareTo(mEndDateStr) < 0) {
            mBeginDate = mBeginDateStr;
        } else {
            mBeginDate = mEndDateStr;
        }
        if (mBeginDateStr.compareTo(mEndDateStr) < 0) {
            mEndDate = mEndDateStr;
        } else {
            mEndDate = mBeginDateStr;
        }
        SeeTimeHttpSmartSDK.getPowerStatis(mPlugDevice.getDeviceID(), mBeginDate, mEndDate, new IDataCallBack<PowerConsumeResultBean>() {
            @Override
            public void onSuccess(PowerConsumeResultBean resultBean) {
                long power = resultBean.getPower();
                // Integer division gives whole minutes, e.g. 125 seconds gives 2.
                long openTime = resultBean.getOpeningSecond()/60;
                if ("com.tata.super".equalsIgnoreCase("com.dalvevio.superapp")) {
                    // Shows hours and minutes as two digits each, e.g. 125 minutes gives "02:05";
                    // the other branch shows plain minutes.
                    mTvTime.setText(addZero(openTime / 60) + ":" + addZero(openTime % 60));
                } else {
                    mTvTime.setText("" + openTime);
                }
                // Divides by 3.6E09 and keeps two decimals, e.g. 7,200,000,000 gives "2.00";
                // String.format follows the default locale, so a comma decimal separator is turned
                // into a dot.
                mTvPowerConsumer.setText("" + String.format("%.2f", power / 3.6E09).replaceAll(",", "."));
            }

            @Override
            public void onError(int i, String s) {

            }
        });
    }

    /**
     * Pads values below 10 with one leading zero, e.g. 5 gives "05"; larger values are returned
     * unchanged.
     */
    private String addZero(long time) {
        return time < 10 ? "0" + time : time + "";
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches which end the calendar edits; clearSelection first leaves only that end's day
     * highlighted, and setCurrentDate with true scrolls to that day's month.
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
        }
    }

}
