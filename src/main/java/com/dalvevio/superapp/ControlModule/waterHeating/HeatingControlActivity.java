/*
 * Shows the live state of one water heating device and sends it power and moisturizing toggle
 * commands. onCreate binds the layout, then sets the offline banner and the navigation bar. Device
 * reports arriving through didReceiveDeviceWorkStateChange are parsed into the shared
 * ogeWaterHeatingModel and redrawn by refreshWorkPanelStatus. Clicks either open a settings screen
 * with the model attached, or call setSimpleControl, whose success callback updates the model and
 * the toggle icons directly.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

/**
 * mCommonDevice and ogeWaterHeatingModel come from BaseWaterHeatingControlActivity and are
 * dereferenced without null checks, so they must be set before onCreate reaches init and
 * initNavbar.
 */
public class HeatingControlActivity extends BaseWaterHeatingControlActivity {

    /**
     * These fields stay package-private because the binder in this package assigns them directly.
     * They are null until ButterKnife.bind runs in onCreate.
     */
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.rl_no_network)
    RelativeLayout mRlNoNetwork;
    @Bind(R.id.tv_room_temperature)
    TextView mTvRoomTemperature;
    @Bind(R.id.tv_outlet_temperature)
    TextView mTvOutletTemperature;
    @Bind(R.id.tv_backwater_temperature)
    TextView mTvBackwaterTemperature;
    @Bind(R.id.tv_current_model)
    TextView mTvCurrentModel;
    @Bind(R.id.tv_water_temperature)
    TextView mTvWaterTemperature;
    @Bind(R.id.tv_indoor_temperature)
    TextView mTvIndoorTemperature;
    @Bind(R.id.tv_flow)
    TextView mTvFlow;
    @Bind(R.id.tv_level)
    TextView mTvLevel;
    @Bind(R.id.tv_over_temperature)
    TextView mTvOverTemperature;
    @Bind(R.id.tv_aleak)
    TextView mTvAleak;
    @Bind(R.id.tv_plc)
    TextView mTvPlc;
    @Bind(R.id.tv_p1)
    TextView mTvP1;
    @Bind(R.id.tv_p2)
    TextView mTvP2;
    @Bind(R.id.tv_p3)
    TextView mTvP3;
    @Bind(R.id.tv_p4)
    TextView mTvP4;
    @Bind(R.id.tv_p5)
    TextView mTvP5;
    @Bind(R.id.tv_p6)
    TextView mTvP6;
    @Bind(R.id.tv_moisturizing)
    TextView mTvMoisturizing;
    @Bind(R.id.tv_pump)
    TextView mTvPump;
    @Bind(R.id.tv_power_state)
    TextView mTvPowerState;
    /**
     * For mIvSwitch and mIvMoisturizing the selected state is inverted relative to the device
     * flag: selected means power or moisturizing is at 0. Both setSimpleControl and
     * refreshWorkPanelStatus keep this convention.
     */
    @Bind(R.id.iv_switch)
    ImageView mIvSwitch;
    @Bind(R.id.iv_moisturizing)
    ImageView mIvMoisturizing;
    @Bind(R.id.iv_running_model)
    ImageView mIvRunningModel;
    @Bind(R.id.tv_water_moisturizing)
    TextView mTvWaterMoisturizing;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView, because Android rejects
        // feature requests once content has been added.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_control);
        // Binding comes after setContentView so the views exist, and before init and initNavbar,
        // which dereference mRlNoNetwork and mNavBar.
        ButterKnife.bind(this);
        initBindCallBack();
        init();
        initNavbar();
    }

    private void init() {
        // 2 = offline
        if (mCommonDevice.getOnLineState() == 2) {
            mRlNoNetwork.setVisibility(View.VISIBLE);
        } else {
            // Every state other than 2 hides the banner, so unknown values display as online.
            mRlNoNetwork.setVisibility(View.GONE);
        }
    }

    private void initNavbar() {
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //进入高级页面
                Intent intentSenior = new Intent(HeatingControlActivity.this, HeatingSeniorActivity.class);
                // The senior screen gets mCommonDevice, not ogeWaterHeatingModel, under the same
                // extra key the other screens opened here use.
                intentSenior.putExtra("OgeCommonDeviceModel", mCommonDevice);
                startActivity(intentSenior);
            }
        });

        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // This sets the initial title; didReceiverDeviceNameChanged replaces it when the name
        // changes.
        mNavBar.setText(mCommonDevice.getDeviceName());
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel m_commonDeviceModel) {
        // Reports for another device or of another model type are ignored. Only a matching one is
        // parsed into ogeWaterHeatingModel, which the click handlers also read, before the whole
        // panel is redrawn.
        if (m_commonDeviceModel != null && m_commonDeviceModel instanceof OgeWaterHeatingModel
                && m_commonDeviceModel.getDeviceID() == ogeWaterHeatingModel.getDeviceID()) {
            // data report
            ogeWaterHeatingModel.parseWorkStatus(m_commonDeviceModel.getReportStates());
            // update ui
            refreshWorkPanelStatus();
        }
    }

    @Override
    public void didReceiverDeviceNameChanged(String newDeviceName) {
        super.didReceiverDeviceNameChanged(newDeviceName);
        mNavBar.setText(newDeviceName);
    }

    @OnClick({R.id.bt_temperature_control, R.id.iv_moisturizing, R.id.iv_switch, R.id.iv_running_model})
    public void onViewClicked(View view) {
        // All four bound click targets arrive here. The two settings screens tag the model with an
        // intent type and a request code, while the two toggles choose a command from the model's
        // current flag.
        switch (view.getId()) {
            case R.id.bt_temperature_control:
                //温度控制
                ogeWaterHeatingModel.setIntentType(0);
                Intent intent = new Intent(HeatingControlActivity.this, TemperatureSettingActivity.class);
                intent.putExtra("OgeCommonDeviceModel", ogeWaterHeatingModel);
                // Request code 0 is the one onActivityResult handles, so the panel is redrawn when
                // this screen returns.
                startActivityForResult(intent, 0);
                break;
            case R.id.iv_moisturizing:
                //保湿开关
                if (ogeWaterHeatingModel.getOutputRelay8() == 0) {
                    // With relay 8 at 0 this sends command 3, which the success callback turns
                    // into relay 8 set to 1; otherwise command 4 sets it back to 0.
                    setSimpleControl(3);
                } else {
                    setSimpleControl(4);
                }
                break;
            case R.id.iv_running_model:
                ogeWaterHeatingModel.setIntentType(9);
                Intent intent2 = new Intent(HeatingControlActivity.this, HeatingRunModelActivity.class);
                intent2.putExtra("OgeCommonDeviceModel", ogeWaterHeatingModel);
                // Request code 9 has no case in onActivityResult, so returning from the run model
                // screen runs only the superclass handling there.
                startActivityForResult(intent2, 9);
                break;
            case R.id.iv_switch:
                //电源开关状态
                if (ogeWaterHeatingModel.getPowerState() == 0) {
                    // Power state 0 sends command 1, which on success sets the state to 1; any
                    // other state sends 2, which sets it to 0.
                    setSimpleControl(1);
                } else {
                    setSimpleControl(2);
                }
                break;
        }
    }

    /**
     * Command codes map as the success branch applies them: 1 sets power state 1, 2 sets it 0, 3
     * sets relay 8 to 1 and 4 sets it to 0. On timeout or error nothing local changes, so the
     * icons keep the previous state until a later device report redraws them.
     */
    private void setSimpleControl(final int status) {
        SeeTimeSmartSDK.setSimpleControl(ogeWaterHeatingModel, status,
                new DefaultResponseCallback() {

                    @Override
                    public void timeout(IRequest request) {
                        super.timeout(request);
                    }

                    @Override
                    public void error(IRequest request, IResponse response) {

                    }

                    @Override
                    public void success(IRequest request, IResponse response) {

                        // The model and icons change only when the response carries a non-null
                        // result; a status outside 1 to 4 changes nothing.
                        if (response.getResult() != null) {
                            if (status == 1) {
                                ogeWaterHeatingModel.setPowerState(1);
                                mIvSwitch.setSelected(false);
                            } else if (status == 2) {
                                ogeWaterHeatingModel.setPowerState(0);
                                mIvSwitch.setSelected(true);
                            } else if (status == 3) {
                                ogeWaterHeatingModel.setOutputRelay8(1);
                                mTvMoisturizing.setSelected(true);
                                mIvMoisturizing.setSelected(false);
                            } else if (status == 4) {
                                ogeWaterHeatingModel.setOutputRelay8(0);
                                mTvMoisturizing.setSelected(false);
                                mIvMoisturizing.setSelected(true);
                            }
                        }
                    }
                });
    }

    /**
     * 刷新主页面的状态
     */
    @Override
    protected void refreshWorkPanelStatus() {
        //室内温度
        mTvRoomTemperature.setText(String.valueOf(ogeWaterHeatingModel.getCurrentRoomTemperature() / 10));
        //出水温度
        mTvOutletTemperature.setText(String.valueOf(ogeWaterHeatingModel.getCurrentOutletTemperature() / 10));
        //回水温度
        mTvBackwaterTemperature.setText(String.valueOf(ogeWaterHeatingModel.getCurrentBackwaterTemperature() / 10));
        //当前模式
        if (ogeWaterHeatingModel.getFreezeProofingMode() == 0) {
            // Modes 0 to 4 each pick a label. Any other value leaves whatever text the view
            // already shows from an earlier refresh.
            mTvCurrentModel.setText(R.string.Heating_Control_Wait_Opportune);
        } else if (ogeWaterHeatingModel.getFreezeProofingMode() == 1) {
            mTvCurrentModel.setText(R.string.Heating_Control_Indoor_Temperature);
        } else if (ogeWaterHeatingModel.getFreezeProofingMode() == 2) {
            mTvCurrentModel.setText(R.string.Heating_Control_Water_Temperature);
        } else if (ogeWaterHeatingModel.getFreezeProofingMode() == 3) {
            mTvCurrentModel.setText(R.string.Heating_Freez_Room);
        } else if (ogeWaterHeatingModel.getFreezeProofingMode() == 4) {
            mTvCurrentModel.setText(R.string.Heating_Freez_Water);
        }

        //温度设置
        mTvWaterTemperature.setText((ogeWaterHeatingModel.getPowerOnWaterTemperature() / 10) + "℃" + "-"
                + (ogeWaterHeatingModel.getPowerOffWaterTemperature() / 10) + "℃");
        // Like the water range above, each raw bound is divided by 10 before the unit is appended.
        // For example, 400 and 550 give 40℃-55℃ when the getters return integers.
        mTvIndoorTemperature.setText((ogeWaterHeatingModel.getPowerOnRoomTemperature() / 10) + "℃" + "-"
                + (ogeWaterHeatingModel.getPowerOffRoomTemperature() / 10) + "℃");

        //水流警告
        if (ogeWaterHeatingModel.getFlowWarming() == 0) {
            // Each warning and relay indicator below follows one rule: 0 clears the selected state
            // and any other value sets it.
            mTvFlow.setSelected(false);
        } else {
            mTvFlow.setSelected(true);
        }
        // 水位警告
        if (ogeWaterHeatingModel.getLevelWarming() == 0) {
            mTvLevel.setSelected(false);
        } else {
            mTvLevel.setSelected(true);
        }
        // 过热警告
        if (ogeWaterHeatingModel.getOvertemperatureWarming() == 0) {
            mTvOverTemperature.setSelected(false);
        } else {
            mTvOverTemperature.setSelected(true);
        }
        //漏电警告
        if (ogeWaterHeatingModel.getAleakWarming() == 0) {
            mTvAleak.setSelected(false);
        } else {
            mTvAleak.setSelected(true);
        }
        //PLC状态
        if (ogeWaterHeatingModel.getPLCState() == 0) {
            mTvPlc.setSelected(false);
        } else {
            mTvPlc.setSelected(true);
        }
        //1号开关
        if (ogeWaterHeatingModel.getOutputRelay2() == 0) {
            // Relays 2 through 7 drive P1 to P6 in order; relay 1 is shown as the pump and relay 8
            // as moisturizing further down.
            mTvP1.setSelected(false);
        } else {
            mTvP1.setSelected(true);
        }
        //2号开关
        if (ogeWaterHeatingModel.getOutputRelay3() == 0) {
            mTvP2.setSelected(false);
        } else {
            mTvP2.setSelected(true);
        }
        //3号开关
        if (ogeWaterHeatingModel.getOutputRelay4() == 0) {
            mTvP3.setSelected(false);
        } else {
            mTvP3.setSelected(true);
        }
        //4号开关
        if (ogeWaterHeatingModel.getOutputRelay5() == 0) {
            mTvP4.setSelected(false);
        } else {
            mTvP4.setSelected(true);
        }
        //5号开关
        if (ogeWaterHeatingModel.getOutputRelay6() == 0) {
            mTvP5.setSelected(false);
        } else {
            mTvP5.setSelected(true);
        }
        //6号开关
        if (ogeWaterHeatingModel.getOutputRelay7() == 0) {
            mTvP6.setSelected(false);
        } else {
            mTvP6.setSelected(true);
        }
        //保湿开关
        if (ogeWaterHeatingModel.getOutputRelay8() == 0) {
            // The text and the image take opposite states here, matching what setSimpleControl
            // applies for commands 3 and 4.
            mTvMoisturizing.setSelected(false);
            mIvMoisturizing.setSelected(true);
        } else {
            mTvMoisturizing.setSelected(true);
            mIvMoisturizing.setSelected(false);
        }
        //水泵开关
        if (ogeWaterHeatingModel.getOutputRelay1() == 0) {
            mTvPump.setSelected(false);
        } else {
            mTvPump.setSelected(true);
        }
        //电源开关
        if (ogeWaterHeatingModel.getPowerState() == 0) {
            // Power state 0 selects the switch image, the same inverted convention
            // setSimpleControl uses for commands 1 and 2.
            mIvSwitch.setSelected(true);
        } else {
            mIvSwitch.setSelected(false);
        }
    }

    @Override
    public void noticeOnLine() {
        try {
            // Any exception here, such as a null field if this arrives before binding, is printed
            // instead of propagating to the caller.
            mRlNoNetwork.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void noticeOffLine() {
        try {
            // This uses the same guard as noticeOnLine and shows the banner that init sets from
            // online state 2.
            mRlNoNetwork.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case 0:
                // Only request code 0, from the temperature setting screen, redraws the panel from
                // ogeWaterHeatingModel. The result code and the returned data are not read.
                refreshWorkPanelStatus();
                break;
        }
    }
}
