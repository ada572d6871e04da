/*
 * Shows and edits a water-heating device's anti-freeze settings. On creation it reads the device
 * model from the intent, asks the SDK for the current values, copies them into that model and
 * redraws the pipe list and temperature ranges. Taps open the temperature or heating-pipe screen
 * with the model; the model they return replaces the local copy, and only the matching section is
 * redrawn. The navigation bar's right icon sends the whole model back through the SDK and closes
 * the screen once that succeeds. Every step reads and writes the one mOgeWaterHeatingModel field.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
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
import com.dalvevio.superapp.utils.CommonUtil;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;
import java.util.List;

public class HeatingSettingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_heating_pipe)
    TextView mTvHeatingPipe;
    @Bind(R.id.antifreezing_set)
    RelativeLayout mAntifreezingSet;
    @Bind(R.id.tv_room_temperature)
    TextView mTvRoomTemperature;
    @Bind(R.id.ll_room_temperature)
    LinearLayout mLlRoomTemperature;
    @Bind(R.id.tv_water_temperature)
    TextView mTvWaterTemperature;
    @Bind(R.id.ll_water_temperature)
    LinearLayout mLlWaterTemperature;
    @Bind(R.id.antifreezing_select)
    RelativeLayout mAntifreezingSelect;
    @Bind(R.id.tv_view)
    TextView mTvView;
    /**
     * Holds the device state for the whole screen. Query results are copied into it, child screens
     * replace it, and setFreezProo sends it. It must be non-null before any SDK call or refresh.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    //用来存放选择了那几个加热管
    private List<String> mSelectList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_setting);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // The same "OgeCommonDeviceModel" key is used when launching child screens and when
        // reading their results, so the model passes back and forth under one name.
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // The right-hand icon acts as save. The back button just finishes without sending
        // anything.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setFreezProo();
            }
        });
        queryAntifreez();
    }

    /**
     * 查询防冻保护
     */
    private void queryAntifreez() {
        SeeTimeSmartSDK.getAutomaticTemperature(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Fields are copied one by one into the existing model instead of replacing it, so
                // whatever else the intent's model carries is kept for later requests.
                OgeWaterHeatingModel heatingModel = (OgeWaterHeatingModel) response.getResult();
                mOgeWaterHeatingModel.setCurrentRunningMode(heatingModel.getCurrentRunningMode());
                mOgeWaterHeatingModel.setPowerOnRoomTemperature(heatingModel.getPowerOnRoomTemperature());
                mOgeWaterHeatingModel.setPowerOffRoomTemperature(heatingModel.getPowerOffRoomTemperature());
                mOgeWaterHeatingModel.setAntifreezingPowerOnWaterTemperature(heatingModel.getAntifreezingPowerOnWaterTemperature());
                mOgeWaterHeatingModel.setAntifreezingPowerOffWaterTemperature(heatingModel.getAntifreezingPowerOffWaterTemperature());
                mOgeWaterHeatingModel.setPowerOnWaterTemperature(heatingModel.getPowerOnWaterTemperature());
                mOgeWaterHeatingModel.setPowerOffWaterTemperature(heatingModel.getPowerOffWaterTemperature());
                mOgeWaterHeatingModel.setHeatingData(heatingModel.getHeatingData());
                refreshState();
            }
        });
    }

    /**
     * 刷新加热管和温度数据
     */
    private void refreshState() {
        reFreshHeatingState();
        reFreshTemperatureState();
    }

    /**
     * 刷新加热管数据
     */
    private void reFreshHeatingState() {
        // A pipe is listed when its bit is clear, not set. For heatingData 0x3C, bits 2 to 5 are
        // set and bits 0 and 1 are clear, so only P1 and P2 are added. Bits 6 and 7 are ignored.
        StringBuilder builder = new StringBuilder();
        mSelectList.clear();
        byte heatingData = mOgeWaterHeatingModel.getHeatingData();
        if ((heatingData & 0x01) != 0x01) {
            mSelectList.add("P1");
        }
        if ((heatingData & 0x02) != 0X02) {
            mSelectList.add("P2");
        }
        if ((heatingData & 0x04) != 0x04) {
            mSelectList.add("P3");
        }
        if ((heatingData & 0x08) != 0x08) {
            mSelectList.add("P4");
        }
        if ((heatingData & 0x10) != 0x10) {
            mSelectList.add("备用");
        }
        if ((heatingData & 0x20) != 0x20) {
            mSelectList.add("备用");
        }
        // Joins the entries with "、" and puts none after the last one. For example, P1, P2 gives
        // "P1、P2". When all six bits are set, the list is empty and the text is cleared.
        if (mSelectList != null && mSelectList.size() > 0) {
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

    /**
     * 刷新温度数据
     */
    private void reFreshTemperatureState() {
        // Forces the range rows visible every time, even if the layout starts with them hidden.
        mTvView.setVisibility(View.VISIBLE);
        mLlRoomTemperature.setVisibility(View.VISIBLE);
        mLlWaterTemperature.setVisibility(View.VISIBLE);
        // Each stored temperature is divided by 10 before CommonUtil.dataLong formats it, so a
        // stored 250 is shown from 25. The on and off values form one "on ℃ ~ off ℃" line.
        mTvRoomTemperature.setText(getString(R.string.Setting_Power_On_Room_Temperature) + " " + CommonUtil.dataLong(mOgeWaterHeatingModel.getPowerOnRoomTemperature() / 10) + "℃ ~ " + getString(R.string.Setting_Power_Off_Room_Temperature) + " " + CommonUtil.dataLong(mOgeWaterHeatingModel.getPowerOffRoomTemperature() / 10) + "℃");
        mLlWaterTemperature.setVisibility(View.VISIBLE);
        mTvWaterTemperature.setText(getString(R.string.Setting_Power_On_Water_Temperature) + " " + CommonUtil.dataLong(mOgeWaterHeatingModel.getPowerOnWaterTemperature() / 10) + "℃ ~ " + getString(R.string.Setting_Power_Off_Water_Temperature) + " " + CommonUtil.dataLong(mOgeWaterHeatingModel.getPowerOffWaterTemperature() / 10) + "℃");
    }

    @OnClick({R.id.antifreezing_select, R.id.rl_heating_setting})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.antifreezing_select:
                // The numbers 5 and 7 serve both as the model's intent type and as the request
                // code that onActivityResult switches on, so they must stay in step.
                goToActivity(TemperatureSettingActivity.class, 5);
                break;
            case R.id.rl_heating_setting:
                goToActivity(HeatingTubeSelectActivity.class, 7);
                break;
        }
    }

    /**
     * 进入各个界面
     *
     * @param clz  类
     * @param type 类型
     */
    private void goToActivity(Class clz, int type) {
        // The type is written into the shared model before it is serialized, so the child screen
        // receives it along with the device data.
        mOgeWaterHeatingModel.setIntentType(type);
        Intent intent = new Intent(this, clz);
        intent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only results that carry data replace the model. A child closed without data leaves the
        // current model and display as they were.
        switch (requestCode) {
            case 5:
                if (data != null) {
                    mOgeWaterHeatingModel = (OgeWaterHeatingModel) data.getSerializableExtra("OgeCommonDeviceModel");
                    reFreshTemperatureState();
                }
                break;
            case 7:
                if (data != null) {
                    mOgeWaterHeatingModel = (OgeWaterHeatingModel) data.getSerializableExtra("OgeCommonDeviceModel");
                    reFreshHeatingState();
                }
                break;
        }
    }

    /**
     * 设置防冻保护
     */
    private void setFreezProo() {
        // before and after show and hide the progress layer around the request. A timeout shows a
        // toast and the screen stays open, so the user can try again.
        SeeTimeSmartSDK.setAutomaticTemperature(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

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
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                // Closing here means the screen only disappears once the device has accepted the
                // settings.
                finish();
            }
        });
    }
}
