/*
 * Offers the same range picker and result labels, but queries the server directly instead of
 * through SeeTimeHttpSmartSDK. queryData orders the two request strings and posts them with the
 * SDK's access token, user ID and device ID to ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE
 * through OkHttpUtils. parseResponse then reads the JSON reply into the two labels or shows the
 * server's message. All formatters use the device's default locale, and the calendar listener and
 * onClick share the range fields as before.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.View;
import android.view.Window;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.server.ServerConfig;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;
import com.prolificinteractive.materialcalendarview.OnDateSelectedListener;
import com.prolificinteractive.materialcalendarview.format.TitleFormatter;
import com.zhy.http.okhttp.OkHttpUtils;
import com.zhy.http.okhttp.callback.StringCallback;

import java.text.SimpleDateFormat;
import java.util.Date;

import okhttp3.Call;

import org.json.JSONException;
import org.json.JSONObject;
import org.simple.eventbus.EventBus;

public class PowerConsumerQueryActivityBak extends BaseCompatActivity {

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
    private OgeSwitchModel mPlugDevice;
    /**
     * Formats the two on-screen range labels, date on the first line and weekday name on the
     * second.
     */
    SimpleDateFormat sdf;
    String format = "yyyy/MM/dd \nEEEE";
    SimpleDateFormat sdf1;
    /**
     * This request pattern ends in a space, so StartTime and EndTime both carry a trailing space;
     * since both strings share it, their order in queryData is unaffected.
     */
    String format1 = "yyyy-MM-dd ";
    SimpleDateFormat sdf2;
    /**
     * Month-title pattern, read from the format_month string resource in initViews.
     */
    String format2;
    /**
     *1 开始时间，2 结束时间
     */
    int currentSetType = 2;
    private Date mEndDate;
    private Date mStartDate;
    /**
     * Request-form range ends, kept in step with mStartDate and mEndDate by the calendar listener.
     */
    private String mBeginDateStr = "";
    private String mEndDateStr = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_power_consume);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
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
        // Built with the default locale, so weekday names and the month title follow the system
        // language.
        sdf = new SimpleDateFormat(format);
        sdf1 = new SimpleDateFormat(format1);
        sdf2 = new SimpleDateFormat(format2);
        mTvPowerConsumer.setText("0");
        mTvTime.setText("0");
        // 6 * 24 * 3600 * 1000 is 518,400,000 ms, within int range, so the default range spans
        // seven days counting today.
        mStartDate = new Date(System.currentTimeMillis() - 6 * 24 * 3600 * 1000);
        mEndDate= new Date();

        mTvStart.setText(sdf.format(mStartDate));
        mTvEnd.setText(sdf.format(mEndDate));
        mBeginDateStr = sdf1.format(mStartDate);
        mEndDateStr = sdf1.format(mEndDate);
        // The end label starts selected to match currentSetType 2, and today is highlighted as
        // that end.
        mTvEnd.setSelected(true);
        mCalendarView.setDateSelected(new Date(),true);
        queryData();
        // Each tap updates the label, request string and Date of the active end, then posts a new
        // query.
        mCalendarView.setOnDateChangedListener(new OnDateSelectedListener() {
            @Override
            public void onDateSelected(@NonNull MaterialCalendarView widget, @NonNull CalendarDay date, boolean selected) {
                //选择开始时间
                if(currentSetType==1){
                    mTvStart.setText(sdf.format(date.getDate()));
                    mBeginDateStr = sdf1.format(date.getDate());
                    mStartDate=date.getDate();
                    queryData();
                }else {
                    mTvEnd.setText(sdf.format(date.getDate()));
                    mEndDateStr = sdf1.format(date.getDate());
                    mEndDate=date.getDate();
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
    }

    private void queryData() {
        //确保开始日期不晚于结束日期
        String mBeginDate;
        String mEndDate;
        // Compares zero-padded strings, so a begin later than end is swapped, and equal days give
        // the same value on both sides.
        if(mBeginDateStr.compareTo(mEndDateStr)<0){
            mBeginDate= mBeginDateStr;
        }else {
            mBeginDate = mEndDateStr;
        }
        if (mBeginDateStr.compareTo(mEndDateStr)<0){
            mEndDate= mEndDateStr;
        }else {
            mEndDate = mBeginDateStr;
        }
        // Logs the ordered range and the target URL before each request.
        L.e(TAG, "START=" + mBeginDate + "end=" + mEndDate + "url=" + ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE);
        // Posts form fields; Token and UID come from the SeeTimeSmartSDK singleton and are joined
        // to an empty string to send them as text.
        OkHttpUtils.post()
                .url(ServerConfig.CAPI_PLUG_URL_POWER_STATIS_BY_DATE)
                .addParams("Token", "" + SeeTimeSmartSDK.getInstance().getAccessToken())
                .addParams("UID", "" + SeeTimeSmartSDK.getInstance().getUid())
                .addParams("DID", "" + mPlugDevice.getDeviceID())
                .addParams("StartTime", mBeginDate)
                .addParams("EndTime", mEndDate)
                .build()
                .execute(new StringCallback() {
                    @Override
                    public void onError(Call call, Exception e, int id) {
                    }

                    @Override
                    public void onResponse(String response, int id) {
                        parseResponse(response);
                    }
                });
    }

    private void parseResponse(String response) {
        try {
            L.i(TAG, "response=" + response);
            // Expects an object with integer Code and string Msg; Msg is read before Code is
            // checked, so a reply without it throws even when Code is 200.
            JSONObject obj = new JSONObject(response);
            int code = obj.getInt("Code");
            String msg = obj.getString("Msg");
            // Any code other than 200 shows Msg as a short toast and leaves the labels unchanged.
            if (code != 200) {
                Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
            } else {
                JSONObject result = obj.getJSONObject("Result");
                long power = result.getLong("Power");
                // Seconds are turned into whole minutes by integer division, e.g. 119 gives 1.
                int time = result.getInt("OpeningSecond");
                mTvTime.setText("" + time / 60);
                // Divides by 3.6E09 with two decimals, e.g. 7,200,000,000 gives "2.00"; a locale
                // comma separator becomes a dot.
                mTvPowerConsumer.setText("" + String.format("%.2f", power / 3.6E09).replaceAll(",", "."));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the EventBus registration made in onCreate.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Switches the edited end; clearSelection keeps one highlighted day, and setCurrentDate with
     * true scrolls to its month.
     */
    @OnClick({R.id.tv_start, R.id.tv_end})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_start:
                mTvStart.setSelected(true);
                mTvEnd.setSelected(false);
                currentSetType = 1;
                mCalendarView.clearSelection();
                mCalendarView.setCurrentDate(CalendarDay.from(mStartDate),true);
                mCalendarView.setSelectedDate(CalendarDay.from(mStartDate));
                break;
            case R.id.tv_end:
                mTvStart.setSelected(false);
                mTvEnd.setSelected(true);
                currentSetType = 2;
                mCalendarView.clearSelection();
                mCalendarView.setCurrentDate(CalendarDay.from(mEndDate),true);
                mCalendarView.setSelectedDate(CalendarDay.from(mEndDate));
                break;
        }
    }

}
