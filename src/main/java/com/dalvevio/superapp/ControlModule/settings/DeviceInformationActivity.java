/*
 * Shows a device's details screen. It first fills the views from the locally held device object,
 * then, once the service connects, reads a fixed list of parameters from the device through the
 * SDK and shows them. A timed-out read is retried every six seconds until the activity is
 * destroyed. A hidden section of extra details appears after repeated taps on the MAC address.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class DeviceInformationActivity extends BaseControlActivity {
    public static final String TAG = DeviceInformationActivity.class.getSimpleName();
    /**
     * Parameter keys sent in the read request; the response map is looked up with the same keys.
     */
    public static final int ON_LINE_STATE = 0x0A04;
    public static final int DEVICE_VERSION = 0x0105; // 设备版本

    public static final int REQUEST_CODE = 1999;

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_device_pic)
    ImageView mIvDevicePic;
    @Bind(R.id.tv_device_name)
    TextView mTvDeviceName;
    @Bind(R.id.tv_mac_address)
    TextView mTvMacAddress;
    @Bind(R.id.tv_firm_version)
    TextView mTvFirmVersion;
    @Bind(R.id.tv_did)
    TextView mTvDid;
    @Bind(R.id.tv_color_ratio)
    TextView mTvColorRatio;
    @Bind(R.id.tv_device_model)
    TextView mTvDeviceModel;
    @Bind(R.id.rl_more)
    LinearLayout mRlMore;

    @Bind(R.id.tv_device_server_address)
    TextView mTvDeviceServerAddress;
    @Bind(R.id.tv_device_ip)
    TextView mTvDeviceIp;
    @Bind(R.id.tv_state)
    TextView mTvState;
    @Bind(R.id.tv_firm_version_data)
    TextView mTvFirmVersionData;
    @Bind(R.id.tv_wifi_ssid)
    TextView mTvWifiSsid;

    /**
     * Counts taps on the MAC address, starting from 0.
     */
    int index;
    /**
     * Volatile so the delayed retry sees the flag set in onDestroy and stops re-querying.
     */
    private volatile boolean mDestroyed;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installs the service callback, so the device read starts only after the service is
        // connected.
        initBindCallBack();
        // requestWindowFeature must run before setContentView, or Android throws.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_info);
        if (null != getSupportActionBar()) {
            getSupportActionBar().hide();
        }
        // Binding must follow setContentView so the annotated views exist before initViews uses
        // them.
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        initDeviceView();
    }

    private void initViews() {
        mNavBar.setText(R.string.DeviceInfoView_Title);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
    }

    private void initDeviceView() {
        try {
            // Image load failures are caught so the remaining fields are still filled in.
            Glide.with(this).load(mCommonDevice.getDeviceIconUri()).into(mIvDevicePic);
        } catch (Exception e) {
            e.printStackTrace();
        }
        mNavBar.setText(mCommonDevice.getDeviceName());
        mTvDeviceName.setText(mCommonDevice.getDeviceName());
        mTvMacAddress.setText(mCommonDevice.getDeviceMAC().toUpperCase());
        if (TextUtils.isEmpty(mCommonDevice.getFirmwareVersion())) {
            mTvFirmVersion.setText("v" + mCommonDevice.getFirmwareVersion() == null ? "" : mCommonDevice.getFirmwareVersion());
        }
        // The main type is printed as two decimal digits and the subtype as two hex digits; for
        // example, main 3 and sub 26 give "031a".
        mTvDeviceModel.setText(String.format("%02d", mCommonDevice.getDeviceMainType()) + String.format("%02x", mCommonDevice.getDeviceSubType()));
        mTvDid.setText(mCommonDevice.getDeviceID() + "");
        mTvColorRatio.setText(Arrays.toString(mCommonDevice.getProductAttribute()));
    }

    private void initBindCallBack() {
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                startQueryParams();
            }

            @Override
            public void onServiceDisconnected() {

            }
        };
    }

    public void startQueryParams() {
        // The data for each key is read back from the result map below by the same key.
        Integer[] keyArr = new Integer[]{DEVICE_VERSION, ON_LINE_STATE,
                0x0401,
                0x0701,
                0x010C,
                0x0113,
                0x0601};
        List<Integer> keys = Arrays.asList(keyArr);
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void success(IRequest what, IResponse response) {
                try {
                    // Any missing key yields null and throws inside this try. Views already set
                    // keep their new text, and later ones stay unchanged.
                    Map<Integer, byte[]> data = (Map) response.getResult();
                    // The first byte is the major number and the second is zero-padded to two
                    // digits; for example, bytes {1, 5} give "1.05".
                    String version = data.get(DEVICE_VERSION)[0] + "." + String.format("%02d", data.get(DEVICE_VERSION)[1]);
                    mTvFirmVersion.setText("v" + version);
                    int state = data.get(ON_LINE_STATE)[0];
                    // A first byte of 0 shows as unconnected, and any other value shows as
                    // connected.
                    mTvState.setText(state == 0 ? getString(R.string.DeviceInfoView_Unconnected_Text) : getString(R.string.DeviceInfoView_Connected_Text));
                    mCommonDevice.update(mCommonDevice.getId());
                    mTvDeviceServerAddress.setText(ByteUtils.getIpString(data.get(0x0401)));
                    mTvDeviceIp.setText(ByteUtils.getIpString(data.get(0x0701)));
                    mTvColorRatio.setText(Arrays.toString(data.get(0x010C)));
                    // Builds the text with the platform default charset.
                    mTvFirmVersionData.setText(new String(data.get(0x0113)));
                    mTvWifiSsid.setText(new String(data.get(0x0601)));
                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void timeout(IRequest request) {
                // Retries the whole read after 6000 ms. The retry is skipped if the activity has
                // been destroyed in the meantime.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (mDestroyed) {
                            return;
                        }
                        startQueryParams();
                    }
                }, 6000);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The flag is set and pending retries are removed, so no new read is started after
        // destruction.
        mDestroyed = true;
        handler.removeCallbacksAndMessages(null);
    }

    // Repeated taps on the MAC address reveal the extra details
    @OnClick(R.id.tv_mac_address)
    public void onClick() {
        // The check runs before the increment, so the section appears on the seventh tap, when
        // index is 6, and stays visible on later taps.
        if (index > 5) {
            mRlMore.setVisibility(View.VISIBLE);
        }
        index++;
    }
}
