/*
 * Lets the user view and edit a water heater's antifreeze settings. On start it reads the device
 * model from the launching intent, asks the SDK for the current antifreeze data, copies that data
 * into the model and redraws the mode, temperature and pipe rows. Clicks either change the model
 * locally or open sub-screens, which return an updated model through onActivityResult keyed by
 * request code 3, 4 or 6. Nothing is sent until the navigation bar's right icon is tapped; that
 * writes the keep-warm flag and submits the whole model, and the screen closes only when the call
 * succeeds.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class AntifreezSettingActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_heating_pipe)
    TextView mTvHeatingPipe;
    @Bind(R.id.tv_freez_room)
    TextView mTvFreezRoom;
    @Bind(R.id.iv_freez_room)
    ImageView mIvFreezRoom;
    @Bind(R.id.tv_freez_water)
    TextView mTvFreezWater;
    @Bind(R.id.iv_freez_water)
    ImageView mIvFreezWater;
    @Bind(R.id.tv_room_temperature)
    TextView mTvRoomTemperature;
    @Bind(R.id.tv_water_temperature)
    TextView mTvWaterTemperature;
    @Bind(R.id.tv_keep_warm)
    TextView mTvKeepWarm;
    @Bind(R.id.ll_room_temperature)
    LinearLayout mLlRoomTemperature;
    @Bind(R.id.ll_water_temperature)
    LinearLayout mLlWaterTemperature;
    @Bind(R.id.tv_view)
    TextView mTvView;
    /**
     * The one model that all handlers read and change. It is replaced, not merged, whenever a
     * sub-screen returns data, so edits must go through this field.
     */
    private OgeWaterHeatingModel device;
    /**
     * Scratch list of pipe labels, rebuilt on every call to reFreshHeatingState.
     */
    private List<String> mSelectList = new ArrayList<String>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_antifreezing_setting);
        // Binding must follow setContentView, since the binder looks the views up in the layout
        // just set. init then relies on the bound fields.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The same extra key is used to launch sub-screens and to read their results, so all sides
        // must agree on it.
        device = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Until this point the keep-warm state lives only in the view's selected flag.
                // Here it becomes 1 or 0 on the model just before submission.
                device.setFreezIsEnable(mTvKeepWarm.isSelected() ? 1 : 0);
                setFreezProo(device);
            }
        });
        // Runs after the listeners are set. Until the reply arrives, the views show their layout
        // defaults.
        queryAntifreez();
    }

    private void queryAntifreez() {
        SeeTimeSmartSDK.queryAntifreezingData(device, new DefaultResponseCallback() {
            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {

            }

            @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
            @Override
            public void success(IRequest request, IResponse response) {
                // Fields are copied one by one into the existing device rather than replacing it,
                // so values not listed here, such as those taken from the intent, are kept.
                OgeWaterHeatingModel modle = (OgeWaterHeatingModel) response.getResult();
                device.setFreezIsEnable(modle.getFreezIsEnable());
                device.setFreezeProofingMode(modle.getFreezeProofingMode());
                device.setPowerOnRoomTemperature(modle.getPowerOnRoomTemperature());
                device.setPowerOffRoomTemperature(modle.getPowerOffRoomTemperature());
                device.setAntifreezingPowerOnWaterTemperature(modle.getAntifreezingPowerOnWaterTemperature());
                device.setAntifreezingPowerOffWaterTemperature(modle.getAntifreezingPowerOffWaterTemperature());
                device.setPowerOnWaterTemperature(modle.getPowerOnWaterTemperature());
                device.setPowerOffWaterTemperature(modle.getPowerOffWaterTemperature());
                device.setHeatingData(modle.getHeatingData());
                refreshState();
            }
        });
    }


    /**
     * 刷新状态
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
    private void refreshState() {
        // Any non-zero flag counts as enabled; for example, 2 selects the keep-warm view just as 1
        // does.
        if (device.getFreezIsEnable() == 0) {
            mTvKeepWarm.setSelected(false);
        } else {
            mTvKeepWarm.setSelected(true);
        }
        refreshTemperatureState();
        reFreshHeatingState();
    }

    /**
     * 刷新模式状态
     */
    private void refreshTemperatureState() {
        // Mode 0 shows both the room row and the water row, and the water row uses the ordinary
        // power-on/off water temperatures. Mode 1 hides the room row and shows the antifreeze
        // water temperatures instead. Any other value hides both rows, both check marks and
        // mTvView.
        if (device.getFreezeProofingMode() == 0) {
            mTvView.setVisibility(View.VISIBLE);
            mTvFreezRoom.setSelected(true);
            mIvFreezRoom.setVisibility(View.VISIBLE);
            mTvFreezWater.setSelected(false);
            mIvFreezWater.setVisibility(View.GONE);
            mLlRoomTemperature.setVisibility(View.VISIBLE);
            // Each stored temperature is divided by 10 before the ℃ sign is appended, giving the
            // on label, the on value, a tilde, the off label and the off value.
            mTvRoomTemperature.setText(getString(R.string.Setting_Power_On_Room_Temperature) + " "
                    + device.getPowerOnRoomTemperature() / 10 + "℃ ~ " + getString(R.string.Setting_Power_Off_Room_Temperature)
                    + " " + device.getPowerOffRoomTemperature() / 10 + "℃");
            mLlWaterTemperature.setVisibility(View.VISIBLE);
            mTvWaterTemperature.setText(getString(R.string.Setting_Power_On_Water_Temperature) + " "
                    + device.getPowerOnWaterTemperature() / 10 + "℃ ~ " + getString(R.string.Setting_Power_Off_Water_Temperature)
                    + " " + device.getPowerOffWaterTemperature() / 10 + "℃");
        } else if (device.getFreezeProofingMode() == 1) {
            mTvView.setVisibility(View.VISIBLE);
            mTvFreezWater.setSelected(true);
            mIvFreezWater.setVisibility(View.VISIBLE);
            mTvFreezRoom.setSelected(false);
            mIvFreezRoom.setVisibility(View.GONE);
            mLlWaterTemperature.setVisibility(View.VISIBLE);
            mLlRoomTemperature.setVisibility(View.GONE);
            mTvWaterTemperature.setText(getString(R.string.Setting_Power_On_Water_Temperature) + " "
                    + device.getAntifreezingPowerOnWaterTemperature() / 10 + "℃ ~ " + getString(R.string.Setting_Power_Off_Water_Temperature)
                    + " " + device.getAntifreezingPowerOffWaterTemperature() / 10 + "℃");
        } else {
            mTvFreezRoom.setSelected(false);
            mIvFreezRoom.setVisibility(View.GONE);
            mLlWaterTemperature.setVisibility(View.GONE);

            mTvView.setVisibility(View.GONE);
            mTvFreezWater.setSelected(false);
            mIvFreezWater.setVisibility(View.GONE);
            mLlRoomTemperature.setVisibility(View.GONE);
        }
    }

    /**
     * 更新抗冻水管
     */
    private void reFreshHeatingState() {
        StringBuilder builder = new StringBuilder();
        // Each of the low six bits stands for one pipe slot. A cleared bit adds that slot's label;
        // a set bit leaves it out.
        byte heatingState = device.getHeatingData();

        mSelectList.clear();

        // For example, 0x3C has bits 0 and 1 clear and bits 2 to 5 set, so the list becomes P1 and
        // P2 and the text reads P1、P2. 0x3F gives an empty list and empty text.
        if ((heatingState & 0x01) != 0x01) {
            mSelectList.add("P1");
        }
        if ((heatingState & 0x02) != 0x02) {
            mSelectList.add("P2");
        }
        if ((heatingState & 0x04) != 0x04) {
            mSelectList.add("P3");
        }
        if ((heatingState & 0x08) != 0x08) {
            mSelectList.add("P4");
        }
        if ((heatingState & 0x10) != 0x10) {
            mSelectList.add("备用");
        }
        // Bits 4 and 5 add the same label, so if both are clear the label shows twice.
        if ((heatingState & 0x20) != 0x20) {
            mSelectList.add("备用");
        }

        if (mSelectList != null && mSelectList.size() > 0) {
            // The separator is appended after every label except the last, so no trailing 、
            // appears.
            for (int i = 0; i < mSelectList.size(); i++) {
                if ((i + 1) == mSelectList.size()) {
                    builder.append(mSelectList.get(i));
                } else {
                    builder.append(mSelectList.get(i)).append("、");
                }
            }
            mTvHeatingPipe.setText(builder);
        } else {
            mTvHeatingPipe.setText("");
        }
    }

    @OnClick({R.id.antifreezing_set, R.id.tv_freez_room, R.id.tv_freez_water, R.id.ll_room_temperature, R.id.ll_water_temperature, R.id.tv_keep_warm})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            // The view redraws only when the mode actually changes. The new mode stays local until
            // the navigation bar submits it.
            case R.id.tv_freez_room:
                if (device.getFreezeProofingMode() != 0) {
                    device.setFreezeProofingMode(0);
                    refreshTemperatureState();
                }
                break;
            case R.id.tv_freez_water:
                if (device.getFreezeProofingMode() != 1) {
                    device.setFreezeProofingMode(1);
                    refreshTemperatureState();
                }
                break;
            case R.id.ll_room_temperature:
                //室内温度
                goToActivity(TemperatureSettingActivity.class, 3);
                break;
            case R.id.ll_water_temperature:
                //热水温度
                if (device.getFreezeProofingMode() == 0) {
                    goToActivity(TemperatureSettingActivity.class, 3);
                } else {
                    goToActivity(TemperatureSettingActivity.class, 4);
                }
                break;
            case R.id.antifreezing_set:
                goToActivity(HeatingTubeSelectActivity.class, 6);
                break;
            case R.id.tv_keep_warm:
                // Only the selection toggles here; the model's flag is written from it on submit.
                if (mTvKeepWarm.isSelected()) {
                    mTvKeepWarm.setSelected(false);
                } else {
                    mTvKeepWarm.setSelected(true);
                }
                break;
        }
    }

    private void setFreezProo(OgeWaterHeatingModel model) {
        // before shows a progress layer and after closes it, around both success and failure.
        SeeTimeSmartSDK.setAntifreezing(model, new DefaultResponseCallback() {
            @Override
            public void before(IRequest request) {
                super.before(request);
                showProgressLayer(R.string.Show_msg_hold_on);
            }

            @Override
            public void after(IRequest request) {
                super.after(request);
                closeProgressLayer();
            }

            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Closing only on success keeps the screen open, with the user's edits, when the
                // call fails.
                finish();
            }
        });
    }

    private void goToActivity(Class nextActivity, int IntentType) {
        // The type is stored on the model as well as used as the request code, so the next screen
        // can see which setting it was opened for.
        device.setIntentType(IntentType);
        Intent intent = new Intent(AntifreezSettingActivity.this, nextActivity);
        intent.putExtra("OgeCommonDeviceModel", device);
        startActivityForResult(intent, IntentType);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request code and whether data came back decide the outcome. Each case swaps in
        // the returned model and redraws the rows tied to it.
        switch (requestCode) {
            case 6:
                //抗冻管路
                if (data != null) {
                    device = (OgeWaterHeatingModel) data.getSerializableExtra("OgeCommonDeviceModel");
                    reFreshHeatingState();
                }
                break;
            case 3:
                if (data != null) {
                    device = (OgeWaterHeatingModel) data.getSerializableExtra("OgeCommonDeviceModel");
                    refreshTemperatureState();
                }
                break;
            case 4:
                //热水
                if (data != null) {
                    device = (OgeWaterHeatingModel) data.getSerializableExtra("OgeCommonDeviceModel");
                    refreshTemperatureState();
                }
                break;
        }
    }
}
