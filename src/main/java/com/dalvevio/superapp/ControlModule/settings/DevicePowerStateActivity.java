/*
 * Shows and edits one device parameter, DP_0x0A03, whose value is one of three power modes: off,
 * on or last state. On creation the screen reads the parameter and ticks one of three check boxes.
 * A tap on a box or on its row changes powerState and re-ticks the boxes so exactly one matches.
 * The navigation bar's right button then writes powerState back and closes the screen on success.
 * powerState is the one value shared by the read callback, the click handler and save, and save
 * only writes when the user's device record allows it.
 */
package com.dalvevio.superapp.ControlModule.settings;

import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.params.DeviceParams;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class DevicePowerStateActivity extends BaseControlActivity {
    /**
     * These are the values stored in the parameter's single byte; refreshPowerState ticks box 2
     * for off, box 1 for on and box 3 for last state.
     */
    private static final int DEVICE_POWER_OFF = 0; // 关
    private static final int DEVICE_POWER_ON = 1; // 开
    private static final int DEVICE_POWER_LAST = 2; // 记忆
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_repower_1)
    RelativeLayout mRlRepower1;
    @Bind(R.id.cb_repower_1)
    CheckBox mCbRepower1;
    @Bind(R.id.rl_repower_2)
    RelativeLayout mRlRepower2;
    @Bind(R.id.cb_repower_2)
    CheckBox mCbRepower2;
    @Bind(R.id.rl_repower_3)
    RelativeLayout mRlRepower3;
    @Bind(R.id.cb_repower_3)
    CheckBox mCbRepower3;

    /**
     * -1 marks that no value is known yet; refreshPowerState matches no mode for it and leaves the
     * boxes as they are.
     */
    private int powerState = -1;
    private OgeDeviceOfUser mOgeDeviceOfUser;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_device_power_state);
        ButterKnife.bind(this);
        // The record is looked up once here and kept for the permission check in save; a null
        // result makes save refuse to write.
        mOgeDeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(mCommonDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
        initView();
    }

    private void initView() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                save();
            }
        });

        List<Integer> keys = new ArrayList<>();
        keys.add(DeviceParams.DP_0x0A03);
        // The read completes asynchronously; until success arrives powerState stays -1 and this
        // code ticks no box.
        SeeTimeSmartSDK.readDeviceParams(mCommonDevice, keys, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                Map<Integer, byte[]> data = (Map<Integer, byte[]>) response.getResult();
                // Only the first byte of the returned value is used, and Java widens it as a
                // signed byte: a stored 0x01 gives 1 (on), while a byte of 0x80 or above gives a
                // negative number that matches no mode.
                powerState = data.get(DeviceParams.DP_0x0A03)[0];
                refreshPowerState();
            }
        });
    }

    private void save() {
        // Writing is allowed only when the user has a record for this device and its user type is
        // not 2; otherwise only a short toast is shown and nothing is sent.
        if (mOgeDeviceOfUser != null && mOgeDeviceOfUser.getUserType() != 2) {
            List<Integer> keys = new ArrayList<>();
            keys.add(DeviceParams.DP_0x0A03);
            List<byte[]> values = new ArrayList<>();
            // powerState goes out as a single byte under the same key that initView read.
            values.add(ByteUtils.intToBytes(powerState, 1));
            SeeTimeSmartSDK.writeDeviceParams(mCommonDevice, keys, values, new DefaultResponseCallback() {
                @Override
                public void before(IRequest request) {
                    showLoading();
                }

                @Override
                public void success(IRequest what, IResponse response) {
                    finish();
                }

                @Override
                public void after(IRequest request) {
                    closeLoading();
                }
            });
        } else {
            Toast.makeText(activity, R.string.AdvancedView_OtherNoLegal_Tip, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Works like a radio group: each known mode checks one box and clears the other two. For
     * example, powerState 2 sets the boxes to false, false, true.
     */
    private void refreshPowerState() {
        if (powerState == DEVICE_POWER_ON) {
            mCbRepower1.setChecked(true);
            mCbRepower2.setChecked(false);
            mCbRepower3.setChecked(false);
        } else if (powerState == DEVICE_POWER_OFF) {
            mCbRepower1.setChecked(false);
            mCbRepower2.setChecked(true);
            mCbRepower3.setChecked(false);
        } else if (powerState == DEVICE_POWER_LAST) {
            mCbRepower1.setChecked(false);
            mCbRepower2.setChecked(false);
            mCbRepower3.setChecked(true);
        }
    }

    @OnClick({R.id.cb_repower_1, R.id.cb_repower_2, R.id.cb_repower_3, R.id.rl_repower_content1, R.id.rl_repower_content2, R.id.rl_repower_content3})
    public void onViewClicked(View view) {
        // A CheckBox toggles its own checked state before its click listener runs, so tapping an
        // already checked box would clear it; the following refreshPowerState call restores the
        // single tick. Row n and box n set the same mode, so the user can tap either one.
        switch (view.getId()) {
            case R.id.cb_repower_1:
                powerState = DEVICE_POWER_ON;
                refreshPowerState();
                break;
            case R.id.cb_repower_2:
                powerState = DEVICE_POWER_OFF;
                refreshPowerState();
                break;
            case R.id.cb_repower_3:
                powerState = DEVICE_POWER_LAST;
                refreshPowerState();
                break;
            case R.id.rl_repower_content1:
                powerState = DEVICE_POWER_ON;
                refreshPowerState();
                break;
            case R.id.rl_repower_content2:
                powerState = DEVICE_POWER_OFF;
                refreshPowerState();
                break;
            case R.id.rl_repower_content3:
                powerState = DEVICE_POWER_LAST;
                refreshPowerState();
                break;
        }
    }
}
