/*
 * Edits one entry of a water-heating device's timing list (start/stop time, room or water control
 * type, and temperature ranges), then sends the updated list to the device. Intent extras supply
 * the device model, the timing container, the full list, the index being edited and a working copy
 * of the entry. Sub-screens receive the same extras and hand back a replacement entry through
 * onActivityResult, keyed by request codes 8, 1 and 2. Saving copies the working entry into the
 * list element, attaches the list to the container and calls SeeTimeSmartSDK.operateTimings; a
 * successful reply closes the page.
 */
package com.dalvevio.superapp.ControlModule.waterHeating;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.HttpResponse.waterHeating.HeatingTimingBean;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.superapp.utils.CommonUtil;
import com.dalvevio.superapp.utils.ToastUtils;
import com.dalvevio.uilib.NavigationBar;

import java.util.ArrayList;

/**
 * 自定义计时处理页面
 */
public class HeatingCompileTimingActivity extends BaseControlActivity {
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_start_end_time)
    TextView mTvStartEndTime;
    @Bind(R.id.tv_room_model)
    TextView mTvRoomModel;
    @Bind(R.id.iv_room_model)
    ImageView mIvRoomModel;
    @Bind(R.id.tv_water_model)
    TextView mTvWaterModel;
    @Bind(R.id.iv_water_model)
    ImageView mIvWaterModel;
    @Bind(R.id.tv_room_temperature)
    TextView mTvRoomTemperature;
    @Bind(R.id.ll_room_temperature)
    LinearLayout mLlRoomTemperature;
    @Bind(R.id.tv_water_temperature)
    TextView mTvWaterTemperature;
    @Bind(R.id.ll_water_temperature)
    LinearLayout mLlWaterTemperature;
    @Bind(R.id.tv_view)
    TextView mTvView;
    /**
     * The device model passed to sub-screens and to the SDK; goToActivity overwrites its intent
     * type before every launch.
     */
    private OgeWaterHeatingModel mOgeWaterHeatingModel;
    /**
     * The timing container. getEnable on it decides how the time row is drawn, and commit replaces
     * its timing list with mTimingData.
     */
    private OgeWaterHeatingTiming mWaterHeatingTiming;
    /**
     * The whole timing list; only the element at mPosition is changed, and only inside commit.
     */
    private ArrayList<HeatingTimingBean> mTimingData;
    /**
     * The index of the edited entry, or -1 when the extra is missing, in which case commit sends
     * nothing.
     */
    private int mPosition;
    /**
     * The working copy being edited. Sub-screen results replace it as a whole object, and its
     * values reach mTimingData only when the user saves.
     */
    private HeatingTimingBean mTimingBean;
    /**
     * Handles the save request: it shows a progress layer while the request runs, shows a toast on
     * timeout and closes the page on success.
     */
    private IResponseCallback queryTimingResonseCallback;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_heating_compile_timing);
        // Binding must come after setContentView so the views exist, and init must come after
        // binding because it uses mNavBar and the refresh methods.
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // These keys match the ones goToActivity writes. Note that "OgeWaterHeatingTiming" carries
        // the HeatingTimingBean entry, while "OgeCommonTiming" carries the container.
        mOgeWaterHeatingModel = (OgeWaterHeatingModel) getIntent().getSerializableExtra("OgeCommonDeviceModel");
        mWaterHeatingTiming = (OgeWaterHeatingTiming) getIntent().getSerializableExtra("OgeCommonTiming");
        mPosition = getIntent().getIntExtra("position", -1);
        mTimingData = (ArrayList<HeatingTimingBean>) getIntent().getSerializableExtra("listobj");
        mTimingBean = (HeatingTimingBean) getIntent().getSerializableExtra("OgeWaterHeatingTiming");
        mNavBar.setText(getString(R.string.Heating_Timing_Custom_Title));
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {

            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        // The navigation bar's right drawable acts as the save button.
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //保存计时数据
                commit();
            }
        });
        // refreshState reads mWaterHeatingTiming and mTimingBean.getTiming() directly, so both
        // extras must be present when the page opens.
        refreshState();
        queryTimingResonseCallback = new DefaultResponseCallback() {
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

            // Success only closes the page; no result intent is set here.
            @Override
            public void success(IRequest request, IResponse response) {
                //返回列表页
                finish();
            }
        };
    }

    private void commit() {
        //保存计时数据
        if (mPosition != -1) {
            // The existing list object is updated field by field, so the element at mPosition
            // stays the same instance. For example, with mPosition 2, element 2 takes the working
            // entry's four values.
            HeatingTimingBean model = mTimingData.get(mPosition);
            model.setControlType(mTimingBean.getControlType());
            model.setTiming(mTimingBean.getTiming());
            model.setTimingWaterTemperature(mTimingBean.getTimingWaterTemperature());
            model.setTimingRoomTemperature(mTimingBean.getTimingRoomTemperature());
            mWaterHeatingTiming.setTimingData(mTimingData);
            SeeTimeSmartSDK.operateTimings(mOgeWaterHeatingModel, mWaterHeatingTiming, queryTimingResonseCallback);
        }
    }

    /**
     * When the container reports this timing enabled, the time is drawn in blue together with the
     * temperatures. Otherwise the time text is set to the hint color and left as the layout
     * defines it, and only the temperatures are refreshed.
     */
    private void refreshState() {
        //刷新时间
        if (mWaterHeatingTiming.getEnable(mTimingBean.getTiming())) {
            setEnableState();
        } else {
            mTvStartEndTime.setTextColor(getResources().getColor(R.color.main_text_hint_color999999));
            refreshTemperatureState();
        }
    }

    public void setEnableState() {
        refreshTimeState();
        refreshTemperatureState();
    }

    /**
     * Each temperature array holds two 16-bit values, an on value and an off value, each built
     * from a byte pair by ByteUtils.byteToShort. The stored number is ten times the displayed
     * Celsius value, and integer division drops the remainder, so a stored 255 shows as 25.
     * Control types other than 0 and 1 leave the views untouched.
     */
    private void refreshTemperatureState() {
        if (mTimingBean != null) {
            int controlType = mTimingBean.getControlType();
            byte[] roomTemps = mTimingBean.getTimingRoomTemperature();
            byte[] waterTemps = mTimingBean.getTimingWaterTemperature();
            // Type 0 is room mode: both the room range and the water range are shown, and the room
            // option is marked selected.
            if (controlType == 0) {
                mTvRoomModel.setSelected(true);
                mIvRoomModel.setVisibility(View.VISIBLE);
                mTvWaterModel.setSelected(false);
                mIvWaterModel.setVisibility(View.GONE);
                mLlRoomTemperature.setVisibility(View.VISIBLE);
                mLlWaterTemperature.setVisibility(View.VISIBLE);
                mTvView.setVisibility(View.VISIBLE);
                //开启房间温度
                mTvRoomTemperature.setText(getString(R.string.Setting_Power_On_Room_Temperature) + " " + CommonUtil
                        .dataLong(ByteUtils.byteToShort(new byte[]{roomTemps[0], roomTemps[1]})/10) + "℃ ~ "
                        + getString(R.string.Heating_Timing_Off_Room_Temperature) + " " + CommonUtil.dataLong
                        (ByteUtils.byteToShort(new byte[]{roomTemps[2], roomTemps[3]})/10) + "℃");
                //开启洗澡温度
                mTvWaterTemperature.setText(getString(R.string.Setting_Power_On_Water_Temperature) + " " + CommonUtil
                        .dataLong(ByteUtils.byteToShort(new byte[]{waterTemps[0], waterTemps[1]})/10) + "℃ ~ "
                        + getString(R.string.Heating_Timing_Off_Water_Temperature) + " " + CommonUtil.dataLong
                        (ByteUtils.byteToShort(new byte[]{waterTemps[2], waterTemps[3]})/10) + "℃");
            } else if (controlType == 1) {
                // Type 1 is water mode: the room range row is hidden and only the water range is
                // written.
                mTvWaterModel.setSelected(true);
                mIvWaterModel.setVisibility(View.VISIBLE);
                mTvRoomModel.setSelected(false);
                mIvRoomModel.setVisibility(View.GONE);
                mLlRoomTemperature.setVisibility(View.GONE);
                mLlWaterTemperature.setVisibility(View.VISIBLE);
                mTvView.setVisibility(View.VISIBLE);
                //开启洗澡温度
                mTvWaterTemperature.setText(getString(R.string.Setting_Power_On_Water_Temperature) + " " + CommonUtil
                        .dataLong(ByteUtils.byteToShort(new byte[]{waterTemps[0], waterTemps[1]})/10) + "℃ ~ "
                        + getString(R.string.Heating_Timing_Off_Water_Temperature) + " " + CommonUtil.dataLong
                        (ByteUtils.byteToShort(new byte[]{waterTemps[2], waterTemps[3]})/10) + "℃");
            }
        }
    }

    /**
     * timing holds eight bytes, read as four 16-bit values: start hour, start minute, stop hour
     * and stop minute. Each value goes through CommonUtil.dataLong before being joined with ':'
     * and '~'.
     */
    private void refreshTimeState() {
        //时间
        if (mTimingBean != null) {
            byte[] timing = mTimingBean.getTiming();
            mTvStartEndTime.setTextColor(getResources().getColor(R.color.blue));
            // 开启 时分 ~ 关闭 时分
            mTvStartEndTime.setText(getString(R.string.Heating_Timing_Start) + "  "
                    + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[0], timing[1]})) + ":"
                    + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[2], timing[3]})) + "~"
                    + getString(R.string.Heating_Timing_Stop) + "  "
                    + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[4], timing[5]})) + ":"
                    + CommonUtil.dataLong(ByteUtils.byteToShort(new byte[]{timing[6], timing[7]}))
            );
        }
    }

    /**
     * Mode taps change only the working entry and redraw it; nothing reaches the device until the
     * save button is pressed. The other taps open sub-screens using request code 8 for time, 1 for
     * room temperature and 2 for water temperature.
     */
    @OnClick({R.id.start_end_time_setting, R.id.rl_start_end_time, R.id.tv_room_model, R.id.tv_water_model, R.id
            .ll_room_temperature, R.id.ll_water_temperature})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.start_end_time_setting:
                //跳转到时间设置页面
                goToActivity(HeatingTimingSetActivity.class, 8);
                break;
            case R.id.rl_start_end_time:
                goToActivity(HeatingTimingSetActivity.class, 8);
                break;
            case R.id.tv_room_model:
                //点击房间模式
                mTimingBean.setControlType(0);
                refreshTemperatureState();
                break;
            case R.id.tv_water_model:
                //点击洗澡模式
                mTimingBean.setControlType(1);
                refreshTemperatureState();
                break;
            case R.id.ll_room_temperature:
                //点击跳转到房间温度详情页面
                goToActivity(TemperatureSettingActivity.class, 1);
                break;
            case R.id.ll_water_temperature:
                //点击跳转到洗澡温度详情页面
                if (mTimingBean.getControlType() == 0) {
                    //如果是房间模式点击洗澡温度，跳转到房间模式
                    goToActivity(TemperatureSettingActivity.class, 1);
                } else if (mTimingBean.getControlType() == 1) {
                    goToActivity(TemperatureSettingActivity.class, 2);
                }
                break;
        }
    }

    /**
     * type serves both as the device model's intent type and as the request code, which is how
     * onActivityResult matches each result to its screen. The sub-screen receives the working
     * entry, not the list element.
     */
    private void goToActivity(Class clz, int type) {
        mOgeWaterHeatingModel.setIntentType(type);
        Intent intent = new Intent(this, clz);
        intent.putExtra("OgeCommonDeviceModel", mOgeWaterHeatingModel);
        intent.putExtra("position", mPosition);
        intent.putExtra("OgeWaterHeatingTiming", mTimingBean);
        intent.putExtra("OgeCommonTiming", mWaterHeatingTiming);
        startActivityForResult(intent, type);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // resultCode is not checked, so any returned intent with a "data" extra replaces the
        // working entry. A null intent keeps the current entry. After code 8 only the time row is
        // redrawn; after 1 or 2 only the temperature rows are redrawn.
        switch (requestCode) {
            case 8:
                if (data != null) {
                    mTimingBean = (HeatingTimingBean) data.getSerializableExtra("data");
                    refreshTimeState();
                }
                break;
            case 1:
                if (data != null) {
                    mTimingBean = (HeatingTimingBean) data.getSerializableExtra("data");
                    refreshTemperatureState();
                }
                break;
            case 2:
                if (data != null) {
                    mTimingBean = (HeatingTimingBean) data.getSerializableExtra("data");
                    refreshTemperatureState();
                }
                break;
        }
    }
}
