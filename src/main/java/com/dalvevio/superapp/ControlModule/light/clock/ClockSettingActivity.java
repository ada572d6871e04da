/*
 * Shows and edits the clock time and time zone of a light device. On creation the pickers jump to
 * the phone's current hour and minute, then the device is queried; its reply fills the time zone
 * labels, the pickers and the clock text, and the reply's zone fields are saved into the device
 * model. Moving either picker rebuilds today's date at the picked hour and minute and stores it in
 * the model as epoch seconds. Tapping the clock row opens a time zone chooser whose result goes
 * into the model, and the right navigation button sends time and zone to the device.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.OgeTimeZoneBean;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.Map;

public class ClockSettingActivity extends BaseControlActivity {
    /**
     * Request code passed to startActivityForResult and matched again in onActivityResult.
     */
    public static final int RQ_TIMEZONE = 999;
    private static final String TAG = ClockRemindActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
    @Bind(R.id.tv_time_zone_city)
    TextView mTvTimeZoneCity;

    @Bind(R.id.tv_clock_time)
    TextView mTvClockTime;
    @Bind(R.id.ll_clock_show)
    LinearLayout mLlClockShow;
    @Bind(R.id.tv_time_zone_time)
    TextView mTvTimeZoneTime;

    OgeLightModel lightDevice;
    /**
     * The four formats work in the default locale: sdf1 and sdf2 pull out hour and minute, sdf3
     * gives today's date, and sdf4 parses the date plus picked time back into a Date.
     */
    SimpleDateFormat sdf1;
    SimpleDateFormat sdf2;
    SimpleDateFormat sdf3;
    SimpleDateFormat sdf4;

    Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_clock_setting);
        ButterKnife.bind(this);

        sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
        sdf2 = new SimpleDateFormat("mm", Locale.getDefault());
        sdf3 = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
        sdf4 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // Every edit on this screen goes into this one model, which the save and query calls then
        // read or fill.
        lightDevice = (OgeLightModel) mCommonDevice;

        mHandler = new Handler();

        // Pickers show local time first; the device query can overwrite them once its reply
        // arrives.
        initViews();
        setQueryDeviceTimeNow();
    }


    private void initViews() {
        // The returned time text is not used here; only the picker positions matter.
        setHourAndTimeByDate(new Date());
        setNavBarBackListener(mNavBar);
        mLlClockShow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(activity, ClockTimezoneSettingActivity.class);
                intent.putExtra("OgeCommonDeviceModel",mCommonDevice);
                intent.putExtra("naolingdeng",true);
                startActivityForResult(intent, RQ_TIMEZONE);
            }

        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setTimeAndTimeZoneToDevice();
            }
        });

        mPickerHour.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, final int oldVal, int newVal) {


                // For hour 7 and minute 5 this builds today's date plus concat("7") + ":" +
                // concat("5"), which sdf4 then parses in the phone's default time zone.
                String currentSet = sdf3.format(new Date()) + " " + concat(Integer.toString(newVal)) + ":" + concat(Integer.toString(mPickerMinute.getValue()));
                try {
                    final Date date1 = sdf4.parse(currentSet);
                    // Milliseconds divided by 1000 give epoch seconds, narrowed to int for the
                    // model.
                    lightDevice.setCurrentTime(((int) (date1.getTime() / 1000)));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            // setHourAndTimeByDate also sets both pickers to the values they
                            // already hold, and its returned text becomes the clock label.
                            mTvClockTime.setText(setHourAndTimeByDate(date1));
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });
        mPickerMinute.setOnValueChangedListener(new NumberPickerView.OnValueChangeListener() {
            @Override
            public void onValueChange(NumberPickerView picker, final int oldVal, int newVal) {


                String currentSet = sdf3.format(new Date()) + " " + concat(Integer.toString(mPickerHour.getValue())) + ":" + concat(Integer.toString(newVal));
                try {
                    final Date date = sdf4.parse(currentSet);

                    lightDevice.setCurrentTime(((int) (date.getTime() / 1000)));

                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvClockTime.setText(setHourAndTimeByDate(date));
                        }
                    });
                } catch (ParseException e) {
                    e.printStackTrace();
                }


            }
        });

    }

    /**
     * Reads hour and minute from the date through sdf1 and sdf2, moves the pickers to those raw
     * values, and returns them joined as hour:minute through concat.
     */
    private String setHourAndTimeByDate(Date date) {
        int h = Integer.parseInt(sdf1.format(date));
        int m = Integer.parseInt(sdf2.format(date));
        mPickerHour.setPickedIndexRelativeToRaw(h);
        mPickerMinute.setPickedIndexRelativeToRaw(m);
        return concat(String.valueOf(h)) + ":" + concat(String.valueOf(m));
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a successful result for the time zone request is handled; other results leave the
        // model untouched.
        if (resultCode == RESULT_OK && requestCode == RQ_TIMEZONE) {
            OgeTimeZoneBean model = (OgeTimeZoneBean) data.getSerializableExtra(ClockTimezoneSettingActivity.TIME_ZONE_MODEL);
            lightDevice.setTimeZoneCityId(model.getIndex());
            lightDevice.setTimeZoneHour((byte) (model.getTimeHour()));

            // The minute takes the sign of the hour just stored: hour -3 with minute 30 stores
            // -30, while hour 5 with minute 30 stores 30.
            if(lightDevice.getTimeZoneHour()<0)
            {
                lightDevice.setTimeZoneMinute((byte) -(model.getTimeMinute()));
            }
            else {
                lightDevice.setTimeZoneMinute((byte) (model.getTimeMinute()));
            }

            L.i(TAG, "lightDevice=" + lightDevice);


            String cityName = getResources().getTextArray(R.array.time_zone_data)[model.getIndex()].toString();
            mTvTimeZoneCity.setText(model.getCityName());
            // An hour of zero counts as "-", so hour 0 minute 0 shows "GMT-" followed by the
            // padded parts; the absolute hour is used so the sign appears only once.
            mTvTimeZoneTime.setText("GMT"+(model.getTimeHour() <= 0 ? "-" : "+") + concat(Integer.toString(Math.abs(model.getTimeHour()))) + ":" + concat(Integer.toString(model.getTimeMinute())));
        }
    }


    /**
     * Reads the device's current time, zone offset and zone id, and shows them once the reply
     * arrives.
     */
    public void setQueryDeviceTimeNow() {
        SeeTimeSmartSDK.queryClockLightDeviceTime(lightDevice, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    Map<String, Object> result = (Map<String, Object>) response.getResult();
                    // A missing key or an unexpected value type throws here, and the catch below
                    // then skips every update.
                    final int time = (int) result.get("current_time");
                    final byte timezoneH = (byte) result.get("timezoneH");
                    final byte timezoneM = (byte) result.get("timezoneM");
                    final int timeZoneId = (int) result.get("timeZoneId");
                    // The city label is the fourth underscore-separated field of the
                    // time_zone_data entry at the device's zone id.
                    final String cityName = getResources().getTextArray(R.array.time_zone_data)[timeZoneId].toString().split("_")[3];
                    // The seconds are widened to long before multiplying, because 1,700,000,000 ×
                    // 1000 would overflow an int.
                    final String content = setHourAndTimeByDate(new Date(((long) time) * 1000));
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            mTvTimeZoneCity.setText(cityName);
                            // Western zones send a negative minute, as set in onActivityResult, so
                            // the minus is stripped from the minute part.
                            mTvTimeZoneTime.setText("GMT"+(timezoneH <= 0 ? "-" : "+") + concat(Integer.toString(Math.abs(timezoneH))) + ":" + concat(Byte.toString(timezoneM)).replace("-", ""));
                            mTvClockTime.setText(content);


                            // The device's reported zone is copied into the model and persisted
                            // under its id, so a later save sends it back unchanged unless the
                            // user picks a new zone.
                            lightDevice.setTimeZoneHour(timezoneH);
                            lightDevice.setTimeZoneMinute(timezoneM);
                            lightDevice.setTimeZoneCityId(timeZoneId);
                            lightDevice.update(lightDevice.getId());
                        }
                    });

                } catch (Exception e) {
                }

            }
        });
    }


    public void setTimeAndTimeZoneToDevice() {
        // Same date rebuild as in the picker listeners, done again so the latest picker values are
        // used even if no listener fired.
        String currentSet = sdf3.format(new Date()) + " " + concat(Integer.toString(mPickerHour.getValue())) + ":" + concat(Integer.toString(mPickerMinute.getValue()));
        // If parsing fails the date stays at the present moment, so the current time is sent
        // instead.
        Date date = new Date();
        try {
            date = sdf4.parse(currentSet);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        lightDevice.setCurrentTime((int) (date.getTime() / 1000));
        // Only success is overridden here: it shows the saved message and closes the screen.
        SeeTimeSmartSDK.setClockLightDeviceTimeAndTimezone(lightDevice, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                showToast(R.string.Save_Success);
                finish();
            }

        });
    }
}
