/*
 * Lets the user pick power-on and power-off room and water temperatures for a water heating
 * device, in one of six modes chosen by the model's intent type. init reads the device model from
 * the launching Intent, plus a timing bean in the timing modes, shows or hides the room section,
 * and fills the pickers and range labels. Mode 0 instead fetches current values from the device
 * through SeeTimeSmartSDK and fills the pickers when the reply arrives. The nav bar's right button
 * writes picker values back, scaled by ten, into the model or into the timing bean's byte arrays.
 * It then either sends the model to the device (mode 0) or returns the model or bean to the caller
 * with the mode number as the result code. The load and save paths share the model, the timing
 * bean and the pickers, so both must agree on the tenths scaling and the two-short byte layout.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.HttpResponse.waterHeating.HeatingTimingBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;
import com.dalvevio.uilib.NumberPickerView;

/**
 * Needs the Intent extra OgeCommonDeviceModel, because init calls getIntentType on it straight
 * away; without it onCreate fails.
 */
public class TemperatureSettingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;

    @Bind(R.id.tv_room_temperature_scope)
    TextView mTvRoomTemperatureScope;

    @Bind(R.id.picker_on_room_temperature)
    NumberPickerView mPickerOnRoomTemperature;

    @Bind(R.id.picker_off_room_temperature)
    NumberPickerView mPickerOffRoomTemperature;

    @Bind(R.id.room_temperature_setting)
    LinearLayout mRoomTemperatureSetting;

    @Bind(R.id.tv_water_temperature_scope)
    TextView mTvWaterTemperatureScope;

    @Bind(R.id.picker_on_water_temperature)
    NumberPickerView mPickerOnWaterTemperature;

    @Bind(R.id.picker_off_water_temperature)
    NumberPickerView mPickerOffWaterTemperature;

    @Bind(R.id.water_setting)
    LinearLayout mWaterSetting;

    /**
     * Device model being edited. It holds temperatures in tenths of a degree, is changed in place
     * by the save path and is passed back whole as the result.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;

    /**
     * Timing read from the OgeCommonTiming extra; only operateTimings reads it.
     */
    private OgeWaterHeatingTiming mWaterHeatingTiming;

    /**
     * Timing entry for modes 1 and 2, read from the OgeWaterHeatingTiming extra. When it is null
     * the pickers keep their layout defaults and saving just closes the screen.
     */
    private HeatingTimingBean mTimingBean;
    /**
     * Position extra, -1 when absent; it is read only in modes 1 and 2.
     */
    private int mPosition;
    /**
     * Result Intent, rebuilt each time a save path returns data.
     */
    private Intent mIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_temperature_setting);
        // Binding must come before init and initNavbar, since both use the bound views.
        ButterKnife.bind(this);
        init();
        initNavbar();
    }

    private void init() {
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mWaterHeatingTiming = (OgeWaterHeatingTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });

        // Every mode divides stored values by ten for display. For example, a stored 255 shows as
        // 25 because integer division truncates, and saving it unchanged writes back 250.
        switch (mOgeWaterHeatingModel.getIntentType()) {
            case 0://自动调温
                mNavBar.setText(R.string.Setting_Temperature_Control);
                mRoomTemperatureSetting.setVisibility(View.VISIBLE);
                mWaterSetting.setVisibility(View.VISIBLE);
                // The pickers stay unset until the device reply arrives in
                // getAutomaticTemperature.
                getAutomaticTemperature();
                break;
            case 1://定时-室温
                mNavBar.setText(R.string.Heating_Timing_Room_Temperature_Title);
                mRoomTemperatureSetting.setVisibility(View.VISIBLE);
                mWaterSetting.setVisibility(View.VISIBLE);
                mTimingBean = (HeatingTimingBean) getIntent().getSerializableExtra("OgeWaterHeatingTiming");
                mPosition = getIntent().getIntExtra("position", -1);
                if (mTimingBean != null) {
                    // Water is filled before room here; the two are independent, each reading its
                    // own byte array from the bean.
                    setWaterTemperatureTimingPicker();
                    setRoomTemperatureTimingPicker();
                }
                break;
            case 2://定时-水温
                mNavBar.setText(R.string.Heating_Timing_Water_Temperature_Title);
                // Timing-water mode hides the room section, and its save path writes only the
                // water bytes.
                mRoomTemperatureSetting.setVisibility(View.GONE);
                mWaterSetting.setVisibility(View.VISIBLE);
                mTimingBean = (HeatingTimingBean) getIntent().getSerializableExtra("OgeWaterHeatingTiming");
                mPosition = getIntent().getIntExtra("position", -1);
                if (mTimingBean != null) {
                    setWaterTemperatureTimingPicker();
                }
                break;
            case 3://防冻设置-室内
                mNavBar.setText(R.string.Heating_Freez_Room);
                mRoomTemperatureSetting.setVisibility(View.VISIBLE);
                mWaterSetting.setVisibility(View.VISIBLE);
                // Freeze-room mode reads the same ordinary power-on/off fields as mode 5.
                setRoomTemperaturePicker(mOgeWaterHeatingModel.getPowerOnRoomTemperature() / 10,
                        mOgeWaterHeatingModel.getPowerOffRoomTemperature() / 10);
                setWaterTemperaturePicker(mOgeWaterHeatingModel.getPowerOnWaterTemperature() / 10,
                        mOgeWaterHeatingModel.getPowerOffWaterTemperature() / 10);
                break;
            case 4://防冻设置-水箱
                mNavBar.setText(R.string.Heating_Freez_Water);
                mRoomTemperatureSetting.setVisibility(View.GONE);
                mWaterSetting.setVisibility(View.VISIBLE);
                // Mode 0 shows the ordinary power-on/off water values and mode 1 the antifreezing
                // ones; any other mode leaves the pickers at their defaults. Saving in case 4
                // always writes the antifreezing fields, whatever the mode.
                if (mOgeWaterHeatingModel.getFreezeProofingMode() == 0) {
                    setWaterTemperaturePicker(mOgeWaterHeatingModel.getPowerOnWaterTemperature() / 10,
                            mOgeWaterHeatingModel.getPowerOffWaterTemperature() / 10);
                } else if (mOgeWaterHeatingModel.getFreezeProofingMode() == 1) {
                    setWaterTemperaturePicker(mOgeWaterHeatingModel.getAntifreezingPowerOnWaterTemperature() / 10,
                            mOgeWaterHeatingModel.getAntifreezingPowerOffWaterTemperature() / 10);
                }
                break;
            case 5://温度设置
                mNavBar.setText(R.string.Heating_Temperature_Setting);
                mRoomTemperatureSetting.setVisibility(View.VISIBLE);
                mWaterSetting.setVisibility(View.VISIBLE);
                setRoomTemperaturePicker(mOgeWaterHeatingModel.getPowerOnRoomTemperature() / 10,
                        mOgeWaterHeatingModel.getPowerOffRoomTemperature() / 10);
                setWaterTemperaturePicker(mOgeWaterHeatingModel.getPowerOnWaterTemperature() / 10,
                        mOgeWaterHeatingModel.getPowerOffWaterTemperature() / 10);
                break;
        }
    }

    /**
     * Bytes 0-1 of the bean's water array hold the on temperature and bytes 2-3 the off
     * temperature. Each pair is decoded to a short in tenths and divided by ten. The array must
     * have at least four bytes.
     */
    private void setWaterTemperatureTimingPicker() {
        byte[] data = mTimingBean.getTimingWaterTemperature();
        int onWaterTemperature = ByteUtils.byteToShort(new byte[]{data[0], data[1]}) / 10;
        int offWaterTemperature = ByteUtils.byteToShort(new byte[]{data[2], data[3]}) / 10;
        mTvWaterTemperatureScope.setText(getString(R.string.Setting_Power_On_Water_Temperature)
                + onWaterTemperature + "℃~" + getString(R.string.Setting_Power_Off_Water_Temperature)
                + offWaterTemperature + "℃");
        mPickerOnWaterTemperature.setPickedIndexRelativeToRaw(onWaterTemperature);
        mPickerOffWaterTemperature.setPickedIndexRelativeToRaw(offWaterTemperature);
    }

    /**
     * Same layout and scaling as setWaterTemperatureTimingPicker, applied to the room bytes.
     */
    private void setRoomTemperatureTimingPicker() {
        byte[] data = mTimingBean.getTimingRoomTemperature();
        int onRoomTemperature = ByteUtils.byteToShort(new byte[]{data[0], data[1]}) / 10;
        int offRoomTemperature = ByteUtils.byteToShort(new byte[]{data[2], data[3]}) / 10;
        mTvRoomTemperatureScope.setText(getString(R.string.Setting_Power_On_Room_Temperature)
                + onRoomTemperature + "℃~" + getString(R.string.Setting_Power_Off_Room_Temperature)
                + offRoomTemperature + "℃");
        mPickerOnRoomTemperature.setPickedIndexRelativeToRaw(onRoomTemperature);
        mPickerOffRoomTemperature.setPickedIndexRelativeToRaw(offRoomTemperature);
    }

    /**
     * 设置水温选择器
     */
    private void setWaterTemperaturePicker(int onWaterTemperature, int offWaterTemperature) {
        // The label joins the two whole-degree values as on…℃~off…℃; for example, 30 and 50 give
        // the on string, 30℃~, the off string, then 50℃.
        mTvWaterTemperatureScope.setText(getString(R.string.Setting_Power_On_Water_Temperature)
                + onWaterTemperature + "℃~" + getString(R.string.Setting_Power_Off_Water_Temperature)
                + offWaterTemperature + "℃");
        // The pickers receive the same whole-degree values the label shows.
        mPickerOnWaterTemperature.setPickedIndexRelativeToRaw(onWaterTemperature);
        mPickerOffWaterTemperature.setPickedIndexRelativeToRaw(offWaterTemperature);
    }

    /**
     * 设置室温选择器
     */
    private void setRoomTemperaturePicker(int onRoomTemperature, int offRoomTemperature) {
        // The label has the same format as the water label, using the room strings.
        mTvRoomTemperatureScope.setText(getString(R.string.Setting_Power_On_Room_Temperature)
                + onRoomTemperature + "℃~" + getString(R.string.Setting_Power_Off_Room_Temperature)
                + offRoomTemperature + "℃");
        mPickerOnRoomTemperature.setPickedIndexRelativeToRaw(onRoomTemperature);
        mPickerOffRoomTemperature.setPickedIndexRelativeToRaw(offRoomTemperature);
    }

    private void initNavbar() {
        // The right nav button saves; each mode decides where the picker values go and how the
        // screen closes.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (mOgeWaterHeatingModel.getIntentType()) {
                    case 0:
                        // Mode 0 does not close here; setAutomaticTemperature closes only after
                        // the device confirms.
                        setAutomaticTemperature();
                        break;
                    case 1:
                        // Without a timing bean there is nothing to update, so the screen closes
                        // without setting a result.
                        if (mTimingBean == null) {
                            finish();
                            return;
                        }
                        // Both calls rewrite byte arrays inside mTimingBean, so the bean put in
                        // the extra already carries the new values.
                        setTimingWaterTemperature();
                        setTimingRoomTemperature();
                        mIntent = new Intent();
                        mIntent.putExtra("data", mTimingBean);
                        // Result code 1 tells the caller that a bean with both room and water
                        // bytes is in the data extra.
                        setResult(1, mIntent);
                        finish();
                        break;
                    case 2:
                        if (mTimingBean == null) {
                            finish();
                            return;
                        }
                        setTimingWaterTemperature();
                        mIntent = new Intent();
                        mIntent.putExtra("data", mTimingBean);
                        // Result code 2 marks a bean whose water bytes alone were updated.
                        setResult(2, mIntent);
                        finish();
                        break;
                    case 3:
                        // Freeze-room mode changes the model only locally; the caller gets it back
                        // under result code 3.
                        setRoomTemperature();
                        setWaterTemperature();
                        setResultForActivity(3);
                        break;
                    case 4:
                        // Water-tank freeze mode writes the antifreezing fields, not the ordinary
                        // power-on/off water fields.
                        mOgeWaterHeatingModel.setAntifreezingPowerOnWaterTemperature(mPickerOnWaterTemperature.getValue() * 10);
                        mOgeWaterHeatingModel.setAntifreezingPowerOffWaterTemperature(mPickerOffWaterTemperature.getValue() * 10);
                        setResultForActivity(4);
                        break;
                    case 5:
                        setRoomTemperature();
                        setWaterTemperature();
                        // Does the same as setResultForActivity(5), built inline.
                        Intent intent = new Intent();
                        intent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
                        setResult(5, intent);
                        finish();
                        break;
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
     * Returns the edited model to the caller, with the mode as the result code, and closes.
     */
    private void setResultForActivity(int intentType) {
        mIntent = new Intent();
        mIntent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
        setResult(intentType, mIntent);
        finish();
    }

    /**
     * 设置防冻模式
     */
    private void setFreezProo() {
        // Sends the model through setAntifreezing. Picker values are copied into the model only
        // after the device replies with success: mode 3 copies room and water, mode 4 water only.
        SeeTimeSmartSDK.setAntifreezing(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                if (mOgeWaterHeatingModel.getIntentType() == 3) {
                    setRoomTemperature();
                    setWaterTemperature();
                } else if (mOgeWaterHeatingModel.getIntentType() == 4) {
                    setWaterTemperature();
                }
            }
        });
    }

    /**
     * 自动调温
     */
    private void getAutomaticTemperature() {
        // Asks the device for its current automatic temperature settings. On error the screen
        // closes; on timeout it stays open and shows a toast.
        SeeTimeSmartSDK.getAutomaticTemperature(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                OgeWaterHeatingModel ogeWaterHeatingModel = (OgeWaterHeatingModel) response.getResult();
                // Only the four temperature fields and the heating data are copied into the
                // existing model, so its other fields, such as the intent type, are kept.
                mOgeWaterHeatingModel.setPowerOnRoomTemperature(ogeWaterHeatingModel.getPowerOnRoomTemperature());
                mOgeWaterHeatingModel.setPowerOffRoomTemperature(ogeWaterHeatingModel.getPowerOffRoomTemperature());
                mOgeWaterHeatingModel.setPowerOnWaterTemperature(ogeWaterHeatingModel.getPowerOnWaterTemperature());
                mOgeWaterHeatingModel.setPowerOffWaterTemperature(ogeWaterHeatingModel.getPowerOffWaterTemperature());
                mOgeWaterHeatingModel.setHeatingData(ogeWaterHeatingModel.getHeatingData());
                // The pickers are filled from the reply, in whole degrees, after the model is
                // updated.
                setRoomTemperaturePicker(ogeWaterHeatingModel.getPowerOnRoomTemperature() / 10,
                        ogeWaterHeatingModel.getPowerOffRoomTemperature() / 10);
                setWaterTemperaturePicker(ogeWaterHeatingModel.getPowerOnWaterTemperature() / 10,
                        ogeWaterHeatingModel.getPowerOffWaterTemperature() / 10);
            }
        });
    }

    /**
     * 自动调温
     */
    private void setAutomaticTemperature() {
        // Picker values go into the model before the request, so the model passed to the device
        // carries the new settings.
        setRoomTemperature();
        setWaterTemperature();
        SeeTimeSmartSDK.setAutomaticTemperature(mOgeWaterHeatingModel, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {

            }

            @Override
            public void success(IRequest request, IResponse response) {
                // The screen closes only on success; after an error it stays open so the user can
                // retry.
                finish();
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
                ToastUtils.show(R.string.Show_msg_op_timeout);
            }
        });
    }

    private void operateTimings() {
        // Sends the model together with the timing from the OgeCommonTiming extra, and closes on
        // success.
        SeeTimeSmartSDK.operateTimings(mOgeWaterHeatingModel, mWaterHeatingTiming, new DefaultResponseCallback() {
            @Override
            public void error(IRequest request, IResponse response) {
                super.error(request, response);
            }

            @Override
            public void timeout(IRequest request) {
                super.timeout(request);
            }

            @Override
            public void success(IRequest request, IResponse response) {
                finish();
            }
        });
    }

    /**
     * 设置室内设置（防冻、自动调温）
     */
    private void setRoomTemperature() {
        // The pickers hold whole degrees and the model stores tenths, so a picked 22 is stored as
        // 220.
        mOgeWaterHeatingModel.setPowerOnRoomTemperature(mPickerOnRoomTemperature.getValue() * 10);
        mOgeWaterHeatingModel.setPowerOffRoomTemperature(mPickerOffRoomTemperature.getValue() * 10);
    }

    /**
     * 设置水温设置（防冻、自动调温）
     */
    private void setWaterTemperature() {
        // Writes the ordinary power-on/off water fields; the case 4 save path does not call this.
        mOgeWaterHeatingModel.setPowerOnWaterTemperature(mPickerOnWaterTemperature.getValue() * 10);
        mOgeWaterHeatingModel.setPowerOffWaterTemperature(mPickerOffWaterTemperature.getValue() * 10);
    }

    /**
     * 设置定时室内设置
     */
    private void setTimingRoomTemperature() {
        byte[] data = mTimingBean.getTimingRoomTemperature();
        // The two shorts are put through a BytesIO built on the bean's room array, in the order
        // read by setRoomTemperatureTimingPicker: on first, then off.
        BytesIO bytesIO = new BytesIO(data);
        // Each value is scaled to tenths and cast to short; for example, 45 becomes 450.
        bytesIO.put((short) (mPickerOnRoomTemperature.getValue() * 10));
        bytesIO.put((short) (mPickerOffRoomTemperature.getValue() * 10));
        // The same array is set back on the bean, so the change lands in the bean returned as the
        // result.
        mTimingBean.setTimingRoomTemperature(data);
    }

    /**
     * 设置定时水温设置
     */
    private void setTimingWaterTemperature() {
        // Mirrors setTimingRoomTemperature for the water bytes; the order of the two puts matches
        // the layout read by setWaterTemperatureTimingPicker.
        byte[] data = mTimingBean.getTimingWaterTemperature();
        BytesIO bytesIO = new BytesIO(data);
        bytesIO.put((short) (mPickerOnWaterTemperature.getValue() * 10));
        bytesIO.put((short) (mPickerOffWaterTemperature.getValue() * 10));
        mTimingBean.setTimingWaterTemperature(data);
    }
}
