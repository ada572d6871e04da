/*
 * Edits the feeder's dry duration with an hour picker and a minute picker. The pickers first show
 * the value cached on mFishDevice. Once the service binding callback fires, startQueryTutkParams
 * reads the parameter from the device, caches it and redraws the pickers, retrying after 6000 ms
 * on each timeout while the activity lives. Tapping the navigation bar's right drawable converts
 * the picked time to seconds and writes it back. On success the cache is updated and the screen
 * closes. Nothing is written for a virtual device.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.CommonModule.BaseFishControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FishDrySettingActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    private static final String TAG = "FishDrySettingActivity";
    @Bind(R.id.picker_hour)
    NumberPickerView mPickerHour;
    @Bind(R.id.picker_minute)
    NumberPickerView mPickerMinute;
    @Bind(R.id.rl_time)
    LinearLayout mRlTime;
    @Bind(R.id.rl_picker)
    RelativeLayout mRlPicker;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android rejects window features requested after
        // content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        initBindCallBack();
        setContentView(R.layout.activity_dry_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        // Fills the pickers from the cached value so they show something before the device read
        // answers.
        refreshView(mFishDevice.getDryDurationTime());
    }

    private void initBindCallBack() {
        // The device query is started from this callback, once the service is connected, rather
        // than from onCreate.
        mServiceBindCallback = new BaseControlActivity.ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startQueryTutkParams();
            }

            @Override
            public void onServiceDisconnected() {

            }
        };
    }

    private void initViews() {
        mNavBar.setOnNavBackListener(this);
        mNavBar.setBackgroundTranslate();
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // For a virtual device the tap does nothing: there is no write and no feedback.
                if (!mFishDevice.isVirtualDevice()) {
                    saveParams();
                }
            }
        });
    }

    /**
     * Splits a duration in seconds into whole hours and the remaining minutes, dropping leftover
     * seconds. For example, 5430 gives hour 1 and minute 30. Both are passed as picker indices
     * relative to the raw values.
     */
    private void refreshView(int timeSecond) {
        int hour = timeSecond / 3600;
        int minite = (timeSecond % 3600) / 60;
        mPickerHour.setPickedIndexRelativeToRaw(hour);
        mPickerMinute.setPickedIndexRelativeToRaw(minite);
    }

    public void startQueryTutkParams() {
        // 3075: dry duration in seconds
        Integer[] codes = new Integer[]{3075};
        List<Integer> codeList = Arrays.asList(codes);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, codeList, new DefaultResponseCallback() {


            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    // The result maps each requested code to its raw bytes. Any exception from the
                    // cast or the byte conversion is printed, and the pickers keep their current
                    // values.
                    Map<Integer, byte[]> paramsMap = (Map<Integer, byte[]>) response.getResult();
                    mFishDevice.setDryDurationTime(ByteUtils.bytesToInt(paramsMap.get(3075)));
                    mFishDevice.update();
                    refreshView(ByteUtils.bytesToInt(paramsMap.get(3075)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }


            @Override
            public void timeout(IRequest request) {
                // Re-issues the same read after 6000 ms with no retry limit. The isDestroyed check
                // ends the loop once the activity is gone.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        startQueryTutkParams();
                    }
                }, 6000);
            }

            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }
        });
    }

    private void saveParams() {
        int hour = mPickerHour.getValue();
        int minute = mPickerMinute.getValue();
        // For example, 1 hour and 30 minutes gives 3600 + 1800 = 5400 seconds, which intToBytes
        // encodes into 4 bytes.
        final int timeSecond = hour * 60 * 60 + minute * 60;
        List<Integer> integers = new ArrayList<Integer>();
        integers.add(3075);
        List<byte[]> list = new ArrayList<byte[]>();
        list.add(ByteUtils.intToBytes(timeSecond, 4));
        SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, integers, list, new DefaultResponseCallback() {


            @Override
            public void before(IRequest request) {
                showLoading();
            }

            @Override
            public void after(IRequest request) {
                closeLoading();
            }


            @Override
            public void success(IRequest request, IResponse response) {
                // The cache changes only after the device accepts the write, using the value
                // captured as final before the request.
                mFishDevice.setDryDurationTime(timeSecond);
                mFishDevice.update();
                finish();
                Toast.makeText(FishDrySettingActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onNavBackClick() {
        finish();
    }
}
