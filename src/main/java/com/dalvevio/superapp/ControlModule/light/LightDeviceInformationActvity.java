/*
 * Shows details of a light device that arrives as a serialized OgeLightModel in the launching
 * intent. onCreate binds the views, reads the model, fills the static fields and finishes the
 * screen if no model was passed. Each onResume asks the device for three parameters; the success
 * callback hands the resulting map to responseFromDevice0x0e02. That method fills the server
 * address and IP, rewrites the firmware version and stores it back on the model. Tapping the MAC
 * address repeatedly reveals a hidden section.
 */
package com.dalvevio.superapp.ControlModule.light;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.Arrays;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class LightDeviceInformationActvity extends BaseControlActivity {
    public static final String TAG = LightDeviceInformationActvity.class.getSimpleName();
    /**
     * Counts taps on the MAC address text; it starts at 0 and is never reset, so the hidden
     * section stays visible once shown.
     */
    int index;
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
    public static final int REQUEST_CODE = 1999;
    /**
     * Set from the intent in initViews; every later step that reads it depends on that having
     * happened first.
     */
    private OgeLightModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_info);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initViews();
        // finish() in initViews does not stop onCreate, so this null check is what keeps
        // initDeviceView from dereferencing a missing model.
        if (device != null) {
            initDeviceView();
        }

    }

    private void initViews() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // light device
        device = (OgeLightModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        if (device == null) {
            finish();
        }
    }

    private void initDeviceView() {
        Glide.with(this).load(device.getDeviceIconUri()).error(R.drawable.loading_fail_icon)
                .into(mIvDevicePic);
        mTvDeviceName.setText(device.getDeviceName());
        mTvMacAddress.setText(device.getDeviceMAC().toUpperCase());
        if (!TextUtils.isEmpty(device.getFirmwareVersion())) {
            // Shown only for a non-empty version, prefixed with "v"; the inner null check cannot
            // trigger after the isEmpty test.
            mTvFirmVersion.setText("v" + (device.getFirmwareVersion() == null ? "" : device
                    .getFirmwareVersion()));
        }
        mNavBar.setText(device.getDeviceName());
        mTvColorRatio.setText(device.getColorRatioAttr() + ":" + device.getWhiteRatioAttr());
        // Both types are zero-padded to two digits and joined, e.g. main type 3 and sub type 12
        // give "0312".
        mTvDeviceModel.setText(String.format("%02d", device.getDeviceMainType())
                + String.format("%02d", device.getDeviceSubType()));

        mTvDid.setText(device.getDeviceID() + "");
    }

    public void responseFromDevice0x0e02(Map<Integer, byte[]> map) {
        try {
            // Key 0x0105 holds the version as two bytes, e.g. {1, 5} gives "1.05". It is read
            // before any view is touched, so a missing key or short array throws, and the catch
            // then leaves every field unchanged. A failure on a later key stops the update at that
            // point.
            int marjor = map.get(0x0105)[0];
            int minor = map.get(0x0105)[1];
            mTvDeviceServerAddress.setText(ByteUtils.getIpString(map.get(0x0401)));
            mTvDeviceIp.setText(ByteUtils.getIpString(map.get(0x0701)));
            String version = marjor + "." + String.format("%02d", minor);
            L.e(TAG, "responseFromDevice0x0e02: " + version);
            mTvFirmVersion.setText("v" + version);
            // The new version string replaces the one loaded from the intent, and the model is
            // then saved under its own id.
            device.setFirmwareVersion(version);
            device.update(device.getId());
        } catch (Exception e) {
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // These codes are the keys responseFromDevice0x0e02 reads back from the result map. The
        // request is repeated on every resume, so the values refresh whenever the screen returns
        // to the foreground.
        final Integer paramsCode[] = new Integer[]{0x105, 0x401, 0x701};
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, Arrays.asList(paramsCode),
                new DefaultResponseCallback() {
                    @Override
                    public void success(
                            IRequest request,
                            IResponse response) {
                        // The result is cast without a check; a result of another type throws
                        // here, before reaching the handler's own try block.
                        Map<Integer, byte[]> result = (Map<Integer, byte[]>) response.getResult();
                        responseFromDevice0x0e02(result);
                    }
                });
        // Posts the value 1 under this tag on the default EventBus right after the read request,
        // for any subscriber registered under that tag.
        EventBus.getDefault().post(new Integer(1), "event_tag_send_data_0x0E02_0x0105");
    }

    @OnClick(R.id.tv_mac_address)
    public void onClick() {
        // The check runs before the increment, so taps one to six see values 0 to 5 and the
        // seventh tap (index 6) shows mRlMore.
        if (index > 5) {
            mRlMore.setVisibility(View.VISIBLE);
        }
        index++;
    }

}
