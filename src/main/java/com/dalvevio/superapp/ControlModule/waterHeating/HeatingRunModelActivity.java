/*
 * Lets the user choose a water heater's running mode and sends it to the device. init reads the
 * device model from the launching intent, preselects the view for its current mode and wires the
 * nav bar. onViewClicked keeps the room-temperature, water-temperature and timing views mutually
 * exclusive. Tapping the nav bar's right drawable writes the chosen mode into the model and passes
 * a command code to setSimpleControl, which closes the screen once the SDK returns a non-null
 * result. The model field is shared by all three steps.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.os.Bundle;
import android.view.View;
import android.view.Window;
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

public class HeatingRunModelActivity extends BaseControlActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_compulsive)
    TextView mTvCompulsive;
    @Bind(R.id.tv_at_room_temperature)
    TextView mTvAtRoomTemperature;
    @Bind(R.id.tv_water_temperature)
    TextView mTvWaterTemperature;
    @Bind(R.id.tv_timing)
    TextView mTvTiming;
    /**
     * Device model from the intent. Its running mode is read in init and overwritten before each
     * command is sent.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_run_model);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        // Codes 0 to 3 select the compulsive, room-temperature, water-temperature and timing
        // views; any other code selects none.
        int currentRunningMode = mOgeWaterHeatingModel.getCurrentRunningMode();
        if(currentRunningMode == 0){
            mTvCompulsive.setSelected(true);
        }else if(currentRunningMode ==1 ){
            mTvAtRoomTemperature.setSelected(true);
        }else if(currentRunningMode == 2){
            mTvWaterTemperature.setSelected(true);
        }else if(currentRunningMode == 3 ){
            mTvTiming.setSelected(true);
        }
        // Checks room temperature, then water temperature, then timing, and acts on the first one
        // selected. The command sent is the running mode plus 11; for example, water temperature
        // gives mode 2 and command 13. If only the compulsive view is selected, nothing is sent.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                 if(mTvAtRoomTemperature.isSelected()) {//室温模式
                    mOgeWaterHeatingModel.setCurrentRunningMode(1);
                    setSimpleControl(12);
                }else if(mTvWaterTemperature.isSelected()) {//水温模式
                    mOgeWaterHeatingModel.setCurrentRunningMode(2);
                     setSimpleControl(13);
                }else if(mTvTiming.isSelected()){//定时模式
                    mOgeWaterHeatingModel.setCurrentRunningMode(3);
                     setSimpleControl(14);
                }
            }
        });
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
    }

    /**
     * Tapping an unselected view selects it and deselects the other two; tapping the selected one
     * changes nothing. mTvCompulsive is not touched here.
     */
    @OnClick({R.id.tv_at_room_temperature, R.id.tv_water_temperature, R.id.tv_timing})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.tv_at_room_temperature://室温
                if (!mTvAtRoomTemperature.isSelected()) {
                    mTvAtRoomTemperature.setSelected(true);
                    mTvWaterTemperature.setSelected(false);
                    mTvTiming.setSelected(false);
                }
                break;
            case R.id.tv_water_temperature://水温
                if (!mTvWaterTemperature.isSelected()) {
                    mTvWaterTemperature.setSelected(true);
                    mTvAtRoomTemperature.setSelected(false);
                    mTvTiming.setSelected(false);
                }
                break;
            case R.id.tv_timing://定时
                if (!mTvTiming.isSelected()) {
                    mTvTiming.setSelected(true);
                    mTvWaterTemperature.setSelected(false);
                    mTvAtRoomTemperature.setSelected(false);
                }
                break;
        }
    }

    /**
     * status is the command code chosen in the right-drawable listener. The screen stays open on
     * timeout, on error or when the result is null.
     */
    private void setSimpleControl(int status) {
        SeeTimeSmartSDK.setSimpleControl(mOgeWaterHeatingModel, status, new DefaultResponseCallback() {
            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void error(IRequest request, IResponse response) {
            }

            @Override
            public void success(IRequest request, IResponse response) {
                if (response.getResult() != null) {
                    finish();
                }
            }
        });
    }
}
