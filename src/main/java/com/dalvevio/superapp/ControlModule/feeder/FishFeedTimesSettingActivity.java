/*
 * Edits the feeder's maximum number of feedings per day through a text field. The field is filled
 * from the count cached on mFishDevice. When the service binding callback fires, startQueryParams
 * reads the parameter from the device into the cache, retrying after 6000 ms on timeout. The
 * navigation bar's right drawable checks that the entry is 1 to 255. For a non-virtual device it
 * then writes the count as a single byte and updates the cache on success. Pending retries are
 * dropped in onDestroy.
 */
package com.dalvevio.superapp.ControlModule.feeder;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FishFeedTimesSettingActivity extends BaseFishControlActivity implements NavigationBar.OnNavBackListener {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.et_device_name)
    EditText mEtDeviceName;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initBindCallBack();
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_feed_times_setting);
        if (getSupportActionBar() != null) {
            getSupportActionBar().hide();
        }
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initData();
        initViews();
    }

    private void initBindCallBack() {
        mServiceBindCallback = new BaseControlActivity.ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startQueryParams();
            }
            @Override
            public void onServiceDisconnected() {
            }
        };
    }


    private void initData() {


    }


    private void initViews() {
        // The text is set once here from the cached count. The success handler in startQueryParams
        // updates mFishDevice and calls the empty initData.
        mEtDeviceName.setText(mFishDevice.getMaxFeedCountDay()+"");
        mNavBar.setOnNavBackListener(this);
        mNavBar.setBackgroundTranslate();
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                try {
                    // An empty or non-numeric entry makes parseInt throw NumberFormatException.
                    // The catch turns that into the generic Feed_Count_Number message.
                    int time = Integer.parseInt(mEtDeviceName.getText().toString());
                    // The accepted range is 1 to 255, the values that fit one unsigned byte in
                    // saveParams. For example, 256 hits this branch, while 0 or -3 hit the next
                    // one.
                    if (time > 255) {
                        Toast.makeText(activity, R.string.Feed_Count_Number_Maximum, Toast.LENGTH_SHORT).show();
                    } else if (time <= 0) {
                        Toast.makeText(activity, R.string.Feed_Count_Number_Zero, Toast.LENGTH_SHORT).show();
                    } else {
                        saveParams(time);
                    }
                } catch (Exception e) {
                    Toast.makeText(activity, R.string.Feed_Count_Number, Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }
        });
    }


    public void startQueryParams() {
        // 3076: maximum feed count per day
        List<Integer> integers = new ArrayList<Integer>();
        integers.add(3076);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, integers, new DefaultResponseCallback() {

            @Override
            public void success(IRequest request, IResponse response) {
                try {
                    Map<Integer, byte[]> paramsMap = (Map<Integer, byte[]>) response.getResult();
                    // Any exception from the cast or the conversion is printed, and the cache
                    // stays unchanged.
                    mFishDevice.setMaxFeedCountDay(ByteUtils.bytesToInt(paramsMap.get(3076)));
                    mFishDevice.update();
                    initData();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void timeout(IRequest request) {
                // Re-issues the read after 6000 ms each time a timeout comes, unless the activity
                // has been destroyed by then.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (isDestroyed()) {
                            return;
                        }
                        startQueryParams();
                    }
                }, 6000);
            }

        });
    }

    private void saveParams(final int time) {
        // On a virtual device a valid entry is accepted silently and nothing is written.
        if (!mFishDevice.isVirtualDevice()) {
            List<Integer> integers = new ArrayList<Integer>();
            integers.add(3076);
            List<byte[]> list = new ArrayList<byte[]>();
            // The int is narrowed to its low byte. For 200 the Java byte is -56, whose bit pattern
            // 0xC8 still reads as 200 unsigned.
            list.add(new byte[]{(byte) time});
            SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, integers, list, new DefaultResponseCallback() {


                @Override
                public void success(IRequest request, IResponse response) {
                    Toast.makeText(FishFeedTimesSettingActivity.this, R.string.Show_msg_op_success, Toast.LENGTH_SHORT).show();
                    // The cache changes only here, after the device has accepted the value.
                    mFishDevice.setMaxFeedCountDay(time);
                    mFishDevice.update();
                }


                @Override
                public void before(IRequest request) {
                    showLoading();
                }

                @Override
                public void after(IRequest request) {
                    closeLoading();
                    // Closing the screen sits in after, next to closeLoading, rather than in
                    // success.
                    finish();
                }
            });
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Clears every pending message and runnable on the inherited handler, including any
        // timeout retry posted by startQueryParams.
        handler.removeCallbacksAndMessages(null);
    }


    @Override
    public void onNavBackClick() {
        finish();
    }
}
