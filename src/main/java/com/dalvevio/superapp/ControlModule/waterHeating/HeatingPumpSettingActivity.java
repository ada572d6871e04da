/*
 * Shows which pump mode a water-heating device is in. onCreate sets up the window and binds the
 * views, then calls init. init reads the device from the launching intent, wires the back button
 * and asks the SDK for the pump data. The success callback then marks one of three mode views as
 * selected.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.os.Bundle;
import android.view.Window;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

public class HeatingPumpSettingActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.normally_open)
    TextView mNormallyOpen;
    @Bind(R.id.self_motion)
    TextView mSelfMotion;
    @Bind(R.id.manual_operation)
    TextView mManualOperation;
    /**
     * Device passed in by the caller; it is used only as the target of the pump query.
     */
    private OgeWaterHeatingModel device;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Must run before setContentView, because Android requires window features to be requested
        // first.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_pump_setting);
        // Binding has to come before init, which uses mNavBar at once and the mode views later.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        device = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        SeeTimeSmartSDK.queryPumpData(device, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void timeout(IRequest request) {
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                OgeWaterHeatingModel deviceData = (OgeWaterHeatingModel) response.getResult();
                // Maps 0, 1 and 2 to the three mode views. Any other value leaves all of them
                // unselected, and no view is ever deselected here.
                int pumpState = deviceData.getPumpState();
                if (pumpState == 0) {//常开
                    mNormallyOpen.setSelected(true);
                } else if (pumpState == 1) {//自动
                    mSelfMotion.setSelected(true);
                } else if (pumpState == 2) {//手动
                    mManualOperation.setSelected(true);
                }

            }
        });
    }
}
