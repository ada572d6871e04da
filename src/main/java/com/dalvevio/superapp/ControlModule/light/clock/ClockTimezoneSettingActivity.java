/*
 * Lets the user pick a time zone from a list built from a string-array resource, either returning
 * it to the caller or writing it to the current device. onCreate reads the "naolingdeng" extra,
 * builds and sorts the zones, sets up the list, search box and tap handling, then reads device
 * parameter 1284 to show the current zone. With the extra set, a tap returns the chosen bean under
 * TIME_ZONE_MODEL. Otherwise a tap writes the zone's hour and minute to parameter 1284 and
 * finishes on success. The adapter starts from mZoneModelListSearched, and the search box refills
 * it from mZoneModelList.
 */
package com.dalvevio.superapp.ControlModule.light.clock;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.bean.OgeTimeZoneBean;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.quickadapter.BaseAdapterHelper;
import com.dalvevio.uilib.quickadapter.QuickAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

public class ClockTimezoneSettingActivity extends BaseControlActivity {

    private static final String TAG = ClockRemindActivity.class.getSimpleName();
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_search)
    EditText mTvSearch;
    @Bind(R.id.lv_time_zones)
    ListView mLvTimeZones;
    @Bind(R.id.tv_current_timezone)
    TextView mTvCurrentTimezone;
    @Bind(R.id.line1)
    TextView mLine1;

    QuickAdapter<OgeTimeZoneBean> mQuickAdapter;
    /**
     * The full zone list in sorted order. It is filled once in initTimeZoneModels, and searches
     * only read it.
     */
    List<OgeTimeZoneBean> mZoneModelList = new ArrayList<>();
    List<OgeTimeZoneBean> mZoneModelListSearched = new ArrayList<>();

    /**
     * Extra key under which the tapped OgeTimeZoneBean is returned in the result Intent when
     * naolingdeng is true.
     */
    public static final String TIME_ZONE_MODEL = "TimeZoneBean";
    /**
     * Taken from the launching Intent, with false when the extra is absent. True means a tap
     * returns the choice to the caller; false means a tap writes the zone to mCommonDevice.
     */
    private boolean naolingdeng=false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_clock_time_zone_setting);
        ButterKnife.bind(this);

        naolingdeng=getIntent().getBooleanExtra("naolingdeng",false);

        // initTimeZoneModels runs first so mZoneModelListSearched is already filled when initViews
        // builds the adapter on it. readParams comes last because its callback writes into a view
        // bound above.
        initTimeZoneModels();
        initViews();
        readParams();
    }

    private void initViews() {
        setNavBarBackListener(mNavBar);
        // In return mode the current-zone text and the line view are hidden. readParams still runs
        // in that mode and sets the hidden text.
        mLine1.setVisibility(naolingdeng?View.GONE:View.VISIBLE);
        mTvCurrentTimezone.setVisibility(naolingdeng?View.GONE:View.VISIBLE);
        mQuickAdapter = new QuickAdapter<OgeTimeZoneBean>(this, R.layout.list_item_time_zone, mZoneModelListSearched) {
            @Override
            protected void convert(BaseAdapterHelper helper, OgeTimeZoneBean item) {

                helper.setText(R.id.tv_time_zone_city, item.getCityName());
                helper.setText(R.id.tv_time_zone_time, item.getGMTTimeZone());
                // Only return mode shows the check mark, taken from each bean's isChecked. In
                // device mode it is hidden on every row.
                if(naolingdeng)
                {
                    helper.setVisible(R.id.iv_selected,item.isChecked());
                }
                else {
                    helper.setVisible(R.id.iv_selected,false);
                }
            }
        };

        mLvTimeZones.setAdapter(mQuickAdapter);
        mLvTimeZones.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

                if(naolingdeng)
                {
                    // position indexes the adapter's current contents, so after a search it refers
                    // to the filtered rows, not to mZoneModelList. The launching Intent is reused
                    // as the result, so its original extras go back along with the choice.
                    OgeTimeZoneBean model=mQuickAdapter.getItem(position);
                    getIntent().putExtra(TIME_ZONE_MODEL, model);
                    setResult(RESULT_OK, getIntent());
                    finish();
                }
                else {

                    closeInputMethodNoTarget();

                    // The zone is written only when the current user has a record for this device
                    // with a user type other than 2. In every other case a toast is shown and
                    // nothing is sent.
                    OgeDeviceOfUser ogeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                    if (ogeDeviceOfUser != null && ogeDeviceOfUser.getUserType() != 2) {
                        List<Integer> params = new ArrayList<>();
                        params.add(1284);
                        OgeTimeZoneBean model = mQuickAdapter.getItem(position);
                        // Two-byte payload, hour then minute, each narrowed by a byte cast. For
                        // example, hour 8 and minute 0 give {8, 0}, and an hour of -5 becomes the
                        // signed byte -5.
                        byte[] data = new byte[]{(byte) model.getTimeZoneH(), (byte) model.getTimeZoneM()};
                        List<byte[]> values = new ArrayList<>();
                        values.add(data);

                        // The progress layer opens in before and closes in after. This callback
                        // calls finish only from success.
                        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, params, values, new DefaultResponseCallback() {
                            @Override
                            public void before(IRequest request) {
                                super.before(request);
                                showProgressLayer(R.string.Show_msg_hold_on);
                            }

                            @Override
                            public void success(IRequest request, IResponse response) {
                                super.success(request, response);
                                finish();
                            }

                            @Override
                            public void after(IRequest request) {
                                super.after(request);
                                closeProgressLayer();
                            }
                        });
                    } else {
                        Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
                    }
                }


            }
        });
        mTvSearch.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Empty text restores the full sorted list. Any other text shows only the cities
                // that contain it, kept in mZoneModelList order.
                if (s.length() == 0) {
                    mQuickAdapter.clear();
                    mQuickAdapter.addAll(mZoneModelList);
                } else {
                    mQuickAdapter.clear();
                    mQuickAdapter.addAll(filterModels(s.toString()));
                }

            }
        });

    }

    private void readParams() {
        List<Integer> params = new ArrayList<>();
        params.add(1284);
        // The result is cast to a map from parameter id to bytes. A wrong type, a missing key or a
        // short array throws, and the catch below only prints it, leaving the current-zone text
        // unchanged.
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, params, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                super.success(request, response);
                try {
                    Map<Integer, byte[]> datas = (Map<Integer, byte[]>) response.getResult();
                    byte[] data = datas.get(1284);
                    // data[0] is used as the hour and data[1] as the minute, both as signed bytes.
                    // A "+" is added only when the hour is positive. So {8, 0} gives "GMT+08:00",
                    // {0, 0} gives "GMT00:00", and {-5, 30} gives "GMT-5:30", because %02d counts
                    // the minus sign toward the width.
                    mTvCurrentTimezone.setText(String.format(getString(R.string.Time_Zone_Current_Time)+"GMT"+(data[0] <= 0 ? "" : "+")+"%02d:%02d", data[0], data[1]));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
    }

    private void initTimeZoneModels() {
        // Each entry is split on "_" into index, GMT label, and optionally first letter and city
        // name. Two-field entries reuse the GMT label as the city name and get no first letter or
        // offset fields.
        String[] zones = getResources().getStringArray(R.array.time_zone_data);
        for (int i = 0; i < zones.length; i++) {
            OgeTimeZoneBean mode = new OgeTimeZoneBean();
            String[] items = zones[i].split("_");
            mode.setIndex(Integer.parseInt(items[0]));
            mode.setGMTTimeZone(items[1]);
            if (items.length > 2) {
                mode.setFirstLetter(items[2]);
                mode.setCityName(items[3]);
                mode.setTimeZoneMinute(mode.getTimeZoneToMinute());
                mode.setTimeHour(mode.getTimeZoneH());
                mode.setTimeMinute(mode.getTimeZoneM());
            } else {
                mode.setCityName(items[1]);
            }
            mZoneModelList.add(mode);
        }
        // Sorts by first letter ignoring case, then by offset in minutes within the same letter.
        // For example, two "L" zones at 0 and 60 compare as 0 - 60 = -60. The comparator returns 1
        // whenever either first letter is null, and also when the left letter sorts after the
        // right.
        Collections.sort(mZoneModelList, new Comparator<OgeTimeZoneBean>() {
            @Override
            public int compare(OgeTimeZoneBean lhs, OgeTimeZoneBean rhs) {
                int ret = 1;
                if (lhs.getFirstLetter() == null || rhs.getFirstLetter() == null) {
                    return ret;
                } else if (lhs.getFirstLetter().compareToIgnoreCase(rhs.getFirstLetter()) < 0) {
                    ret = -1;
                } else if (lhs.getFirstLetter().compareToIgnoreCase(rhs.getFirstLetter()) <= 0) {
                    ret = lhs.getTimeZoneMinute() - rhs.getTimeZoneMinute();
                }
                return ret;
            }
        });
        // Seeds the displayed list with every zone, so the screen opens unfiltered.
        mZoneModelListSearched.addAll(mZoneModelList);
    }

    /**
     * Builds a new list of the zones whose city name contains s, with case ignored on both sides.
     * For example, "par" matches "Paris". Order follows mZoneModelList, and mZoneModelList itself
     * is left unchanged.
     */
    public List<OgeTimeZoneBean> filterModels(String s) {

        List<OgeTimeZoneBean> mtemp = new ArrayList<>();
        for (int i = 0; i < mZoneModelList.size(); i++) {
            if (mZoneModelList.get(i).getCityName().toLowerCase().contains(s.toLowerCase())) {
                mtemp.add(mZoneModelList.get(i));
            }
        }
        return mtemp;
    }
}
