/*
 * Shows a list of device models flagged as virtual and opens the matching control screen when one
 * is tapped. onCreate inflates the layout and binds the views. It then fills the shared mModels
 * list through one init method, chosen by comparing application id strings. The other branches
 * call initViews, which wraps mModels in a DeviceListAdapter and routes taps by model class. The
 * initTaTaData branch builds its own CommonAdapter and routes taps by list position instead.
 */
package com.dalvevio.superapp.DeviceModule.my.settings;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.ControlModule.fan.FanControlActivity;
import com.dalvevio.superapp.ControlModule.feeder.FishControlActivity;
import com.dalvevio.superapp.ControlModule.light.LightControlActivity;
import com.dalvevio.superapp.ControlModule.switchSingle.PlugControlActivity;
import com.dalvevio.superapp.DeviceModule.home.DeviceListAdapter;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VirtualExperienceActivity extends BaseCompatActivity {

    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.list)
    RecyclerView mList;
    private DeviceListAdapter mDeviceListAdapter;
    private CommonAdapter<OgeCommonDeviceModel> mDeviceTypeCommonAdapter ;
    /**
     * Filled by whichever init method onCreate picks and read by the adapter that displays it; in
     * the initTaTaData branch the list order decides both the icons and the target screens.
     */
    private List<OgeCommonDeviceModel> mModels = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_s_virtual_experience);
        // Binding must come after setContentView so the nav bar and list exist, and before
        // initTaTaData and initViews, which both use mNavBar and mList.
        ButterKnife.bind(this);
        // choose the virtual devices by the application id this build was made for
        if("com.tata.super".equals("com.dalvevio.superapp")){
            // This branch does not call initViews because initTaTaData sets up the back button,
            // the adapter and the click handling itself.
            initTaTaData();
        }else {
            if("com.dalvevio.lt0402".equals("com.dalvevio.superapp")){
                initLightData();
            }else if("com.dalvevio.sa70".equals("com.dalvevio.superapp")||"com.dalvevio.seetimesc71".equals("com.dalvevio.superapp")){
                initPlugData();
            }else{
                initData();
            }
            // Runs after whichever data method was chosen, so the adapter is created over an
            // mModels that is already filled.
            initViews();
        }
    }

    /**
     * Adds three models in a fixed order ("Smart Plug" at index 0, "Switch" at 1, "Fan Controller"
     * at 2), then sets up a position-based adapter whose icons and click targets depend on that
     * order.
     */
    private void initTaTaData() {

        OgeSwitchModel deviceModel;


            //create a switch
            deviceModel = new OgeSwitchModel();
            deviceModel.setDeviceName("Smart Plug");
            deviceModel.setDeviceMainType(1);
            deviceModel.setDeviceSubType(2);
            deviceModel.setVirtualDevice(true);
            mModels.add(deviceModel);


            //create a switch
            deviceModel = new OgeSwitchModel();
            deviceModel.setDeviceName("Switch");
            deviceModel.setDeviceMainType(3);
            deviceModel.setDeviceSubType(22);
            deviceModel.setMutilSwitchAttr(4);
            deviceModel.setMeterAttr(1);
            deviceModel.setVirtualDevice(true);
            mModels.add(deviceModel);

        //create a fan
            OgeFanModel deviceModel1 = new OgeFanModel();
            deviceModel1.setDeviceName("Fan Controller");
            deviceModel1.setDeviceMainType(11);
            deviceModel1.setDeviceSubType(1);
            deviceModel1.setVirtualDevice(true);
            mModels.add(deviceModel1);


        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mDeviceTypeCommonAdapter = new CommonAdapter<OgeCommonDeviceModel>(this, R.layout.list_item_virtual_device, mModels) {

            @Override
            protected void convert(ViewHolder holder, OgeCommonDeviceModel deviceModel, int position) {
                // Icons are picked by index, not by model type, so any index beyond 2 leaves the
                // image view unchanged here.
                if (position == 0) {
                    holder.setImageResource(R.id.iv_device, R.drawable.icon_plug_buttion);
                } else if (position == 1) {
                    holder.setImageResource(R.id.iv_device, R.drawable.icon_switch);
                } else if ( position == 2 ) {
                    holder.setImageResource(R.id.iv_device, R.drawable.icon_fan_speed);
                }
                holder.setText(R.id.tv_device_name, deviceModel.getDeviceName());
                holder.setText(R.id.tv_virtual, "Virtual Experience");

            }
        };

        mDeviceTypeCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {

                // Index 2 is the fan and opens FanControlActivity; indexes 0 and 1 (plug and
                // switch) both open PlugControlActivity.
                if ( position == 2 ) {
                    Intent it = new Intent(activity, FanControlActivity.class);
                    // The cast selects putExtra's Serializable overload, so the model is sent as a
                    // Serializable extra under the "OgeCommonDeviceModel" key.
                    it.putExtra("OgeCommonDeviceModel", (Serializable) mModels.get(position));
                    startActivity(it);
                } else {
                    Intent it = new Intent(activity, PlugControlActivity.class);
                    it.putExtra("OgeCommonDeviceModel", (Serializable) mModels.get(position));
                    startActivity(it);
                }

            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long presses unhandled.
                return false;
            }

        });
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mDeviceTypeCommonAdapter);
    }

    /**
     * Builds the default set of a light, a switch with the same main and sub type as the Smart
     * Plug model, and a fish feeder, added in that order once all three are created.
     */
    private void initData() {
        OgeLightModel deviceModel = getVirtulaLightDevice();


        OgeSwitchModel deviceModel2 = new OgeSwitchModel();
        deviceModel2.setDeviceName(getString(R.string.FeedBackView_TypeSwither_Text));
        deviceModel2.setDeviceMainType(1);
        deviceModel2.setDeviceSubType(2);
        deviceModel2.setVirtualDevice(true);

        OgeFeedFishModel deviceModel3 = new OgeFeedFishModel();
        deviceModel3.setDeviceName(getString(R.string.FeedBackView_TypeFeedFish_Text));
        deviceModel3.setDeviceMainType(2);
        deviceModel3.setDeviceSubType(1);
        deviceModel3.setVirtualDevice(true);
        mModels.add(deviceModel);
        mModels.add(deviceModel2);
        mModels.add(deviceModel3);
    }

    /**
     * Light-only variant: mModels ends up holding just the virtual light.
     */
    private void initLightData() {
        OgeLightModel deviceModel = getVirtulaLightDevice();
        mModels.add(deviceModel);
    }

    /**
     * Plug-only variant: one switch model with the same main type 1 and sub type 2 used in
     * initData.
     */
    private void initPlugData() {
        OgeSwitchModel deviceModel2 = new OgeSwitchModel();
        deviceModel2.setDeviceName(getString(R.string.FeedBackView_TypeSwither_Text));
        deviceModel2.setDeviceMainType(1);
        deviceModel2.setDeviceSubType(2);
        deviceModel2.setVirtualDevice(true);
        mModels.add(deviceModel2);
    }

    /**
     * Builds a new light model on every call, so initData and initLightData never share an
     * instance; it starts with online state 3, the switch on, and fixed RGBWT, delay, MAC and
     * product attribute values.
     */
    private OgeLightModel getVirtulaLightDevice() {
        OgeLightModel deviceModel = new OgeLightModel();
        deviceModel.setVirtualDevice(true);
        deviceModel.setDeviceName(getString(R.string.FeedBackView_TypeLight_Text));
        deviceModel.setDeviceMainType(8);
        deviceModel.setDeviceSubType(2);
        deviceModel.setOnLineState(3);
        deviceModel.setSwitchState(true);
        deviceModel.setRGBWT(new byte[]{0, 8, 0, 5, 0, 5, 30, 0, 30, 0});
        deviceModel.setDelayTime(1800);
        deviceModel.setDeviceMAC("00:00:00:00:00:00");
        deviceModel.setProductAttribute(new byte[]{0x00, 0, 0, 0, 0, 0, 0, 0});
        return deviceModel;
    }

    /**
     * Connects the back button to finish and shows mModels through DeviceListAdapter in a vertical
     * LinearLayoutManager.
     */
    private void initViews() {
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mDeviceListAdapter = new DeviceListAdapter(this, mModels, new DeviceListAdapter.ItemClickedListener() {
            @Override
            public void onDeviceItemClicked(OgeCommonDeviceModel deviceModel) {
                // Taps are sent by runtime class, checked in the order feeder, light, switch, fan;
                // the first matching instanceof wins, and a model of none of these classes opens
                // nothing.
                if (deviceModel instanceof OgeFeedFishModel) {
                    Intent it = new Intent(activity, FishControlActivity.class);
                    it.putExtra("OgeCommonDeviceModel", deviceModel);
                    startActivity(it);
                } else if (deviceModel instanceof OgeLightModel) {
                    Intent it = new Intent(activity, LightControlActivity.class);
                    it.putExtra("OgeCommonDeviceModel", deviceModel);
                    startActivity(it);
                } else if (deviceModel instanceof OgeSwitchModel) {
                    Intent it = new Intent(activity, PlugControlActivity.class);
                    it.putExtra("OgeCommonDeviceModel", deviceModel);
                    startActivity(it);
                } else if (deviceModel instanceof OgeFanModel) {
                    Intent it = new Intent(activity, FanControlActivity.class);
                    it.putExtra("OgeCommonDeviceModel", deviceModel);
                    startActivity(it);
                }
            }
        }, false);
        mList.setLayoutManager(new LinearLayoutManager(this));
        mList.setAdapter(mDeviceListAdapter);
        // Asks the adapter to redraw from mModels, which already holds every model by this point.
        mDeviceListAdapter.notifyDataSetChanged();
    }
}
