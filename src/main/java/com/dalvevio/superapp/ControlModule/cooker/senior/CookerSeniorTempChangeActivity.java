/*
 * Lets the user pick one of two temperature display types for the cooker device held by the base
 * activity. On create it binds views, registers with the event bus, and then either closes at once
 * when no device is present or marks the row that matches the model's current type. A tap on a row
 * writes the chosen type to the device through the SDK. Only after that write succeeds does it
 * update the local model and close the screen.
 */
package com.dalvevio.superapp.ControlModule.cooker.senior;

import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import org.simple.eventbus.EventBus;

public class CookerSeniorTempChangeActivity extends BaseControlActivity {
    public static final int REQUEST_CODE = 1999;
    public static final String MSG_SETTING = "MSG_SETTING";
    private static final String TAG = "CookerSeniorActivity";

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_f)
    RelativeLayout mRlF;
    @Bind(R.id.rl_c)
    RelativeLayout mRlC;


    private OgeCookerModel mOgeCookerModel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_cooker_temp_change);
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);

        // With no device to edit, the deleted-device handler runs with the null value, and the
        // screen closes before any view setup.
        if (mCommonDevice == null) {
            didReceiverDeviceDeleted(mCommonDevice);
            finish();
        } else {
            // The cast assumes the base activity's device is a cooker model; any other device type
            // throws ClassCastException here.
            mOgeCookerModel = (OgeCookerModel) mCommonDevice;
            setNavBarBackListener(mNavBar);
            initViews();
        }
    }

    private void initViews() {
        // Type 1 shows the rl_c mark and hides the rl_f mark. Any other value, such as 2 or 0,
        // shows the rl_f mark and removes the rl_c mark from the layout.
        mRlF.findViewById(R.id.iv_gou_1).setVisibility(mOgeCookerModel.getTemperatureDisplayType() == 1 ? View.INVISIBLE : View.VISIBLE);
        mRlC.findViewById(R.id.iv_gou_2).setVisibility(mOgeCookerModel.getTemperatureDisplayType() == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }


    @OnClick({R.id.rl_f, R.id.rl_c})
    public void onViewClicked(View view) {
        // rl_f selects type 2 and rl_c selects type 1, matching the marks that initViews shows.
        switch (view.getId()) {
            case R.id.rl_f:
                changeTempdisplayType(2);
                break;
            case R.id.rl_c:
                changeTempdisplayType(1);
                break;
        }
    }

    private void changeTempdisplayType(final int type) {
        // The type goes out as a single byte, here 1 or 2. Only success is overridden, so the
        // model changes and the screen closes only after the device accepts the write.
        SeeTimeSmartSDK.writeSingleParams(mCommonDevice, 0x0C03, new byte[]{(byte) type}, new DefaultResponseCallback() {
            @Override
            public void success(IRequest request, IResponse response) {
                mOgeCookerModel.setTemperatureDisplayType(type);
                finish();
            }
        });
    }

}
