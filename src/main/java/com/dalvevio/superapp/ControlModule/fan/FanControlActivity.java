/*
 * Drives one fan device: a power switch, five speed gears, a menu row, a spinning-fan animation
 * and a power readout. State lives in mFanModel, which is the base class's device cast to a fan
 * model. It changes through three paths: local edits for virtual devices, request callbacks in
 * operate, and status reports from the TCP query callback or didReceiveDeviceWorkStateChange. Each
 * path ends in refresh, which redraws every control from the model. Byte 0 of getSwitchData acts
 * as the on flag and byte 1 holds the gear.
 */
package com.dalvevio.superapp.ControlModule.fan;

import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.L;
import com.dalvevio.common2.DefaultResponseCallback;
import com.dalvevio.common2.IRequest;
import com.dalvevio.common2.IResponse;
import com.dalvevio.common2.IResponseCallback;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.superapp.CommonModule.BaseControlActivity;
import com.dalvevio.superapp.ControlModule.settings.DeviceSettingActivity;
import com.dalvevio.superapp.DeviceModule.ir.ACMenuItem;
import com.dalvevio.superapp.R;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.simple.eventbus.EventBus;

public class FanControlActivity extends BaseControlActivity {
    private static final String TAG = "FanControlActivity";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.tv_disconnect_to_device)
    TextView mTvDisconnectToDevice;
    @Bind(R.id.iv_switch)
    ImageView mIvSwitch;
    @Bind(R.id.rv)
    RecyclerView mRv;
    @Bind(R.id.fan)
    ImageView mFan;
    @Bind(R.id.tv_power)
    TextView mTvPower;
    /**
     * Menu entries for the grid; the adapter reads this same list, and a click opens the entry's
     * activity for this device.
     */
    protected List<ACMenuItem> mItems;
    protected CommonAdapter<ACMenuItem> mCommonAdapter;
    private AnimationDrawable animationDrawable;
    /**
     * The same object as mCommonDevice seen as a fan, so changes through either reference show in
     * both.
     */
    protected OgeFanModel mFanModel;
    @Bind(R.id.tv_switch)
    TextView mTvSwitch;
    @Bind(R.id.gear_1)
    TextView gear1;
    @Bind(R.id.gear_2)
    TextView gear2;
    @Bind(R.id.gear_3)
    TextView gear3;
    @Bind(R.id.gear_4)
    TextView gear4;
    @Bind(R.id.gear_5)
    TextView gear5;
    /**
     * Replaced in initView with the five bound gear views, in order; index i holds gear i+1.
     */
    private TextView[] gearTextView = new TextView[5];
    /**
     * Labels written onto the gear views, matched by index to gearTextView.
     */
    private int[] gearTexts = {1, 2, 3, 4, 5};

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_fan_control2);
        ButterKnife.bind(this);
        try {
            // A device that is not an OgeFanModel throws here; the catch below only prints it, so
            // initView and the service callback never run.
            mFanModel = (OgeFanModel) mCommonDevice;
            initView();
            initBindCallBack();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initView() {
        gearTextView = new TextView[]{gear1, gear2, gear3, gear4, gear5};
        for (int i = 0; i < gearTextView.length; i++) {
            gearTextView[i].setText(String.valueOf(gearTexts[i]));
            // Copies the loop index into a final local, since the anonymous listener can't capture
            // the changing i; clicking gear view 2 calls operate(3).
            final int j = i;
            gearTextView[i].setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    operate(j + 1);
                }
            });
        }
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mCommonDevice.isVirtualDevice()) {
                    Toast.makeText(FanControlActivity.this, R.string.Home_right_add_device_first, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, DeviceSettingActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                    startActivity(intent);
                }
            }
        });
        mNavBar.setText(mCommonDevice.getDeviceName());

        mItems = ACMenuItem.createFanControlMenus(this);
        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_plug_control_menu, mItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, final int position) {
                holder.setText(R.id.iv_menu_text, acMenuItem.getText());
                holder.setImageResource(R.id.iv_menu_icon, acMenuItem.getResId());
                holder.setOnClickListener(R.id.rl_menu, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        gotoActivity(mItems.get(position));
                    }
                });
            }
        };
        // One column per menu item, so all entries sit in a single row.
        GridLayoutManager manager = new GridLayoutManager(this, mItems.size());
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);
        // Started and stopped only by refresh, so the fan image spins just while the fan shows as
        // on.
        animationDrawable = (AnimationDrawable) getResources().getDrawable(R.drawable.fan_animation);
        mFan.setBackgroundDrawable(animationDrawable);
    }

    protected void gotoActivity(ACMenuItem acMenuItem) {
        Intent intent = new Intent(this, acMenuItem.getClazz());
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        startActivity(intent);
    }

    private void refresh() {
        // Draws the on state only when the switch flag is 1 and the online state is not 2;
        // anything else draws everything off.
        if (mFanModel.getSwitchStateByIndex(0) == 1 && mFanModel.getOnLineState() != 2) {
            // Selects the view whose gear equals byte 1; a gear byte of 3 selects gear3. A value
            // outside 1 to 5 matches nothing, and the earlier selection is left as it was.
            for (int i = 1; i <= gearTextView.length; i++) {
                if (i == mFanModel.getSwitchData()[1]) {
                    ridStyle();
                    gearTextView[i - 1].setSelected(true);
                }
            }
            mIvSwitch.setImageResource(R.drawable.select_tata_group_open);
            if (animationDrawable != null && !animationDrawable.isRunning()) {
                animationDrawable.start();
            }
        } else {
            ridStyle();
            mIvSwitch.setImageResource(R.drawable.select_tata_group_close);
            if (animationDrawable != null && animationDrawable.isRunning()) {
                animationDrawable.stop();
            }
        }
        // Shows current power divided by 1000 with two decimals; 1234 is shown as "1.23".
        mTvPower.setText(String.format("%.2f", mFanModel.getCurrentPower() * 1.0 / 1000));
    }

    private void ridStyle() {
        for (int i = 0; i < gearTextView.length; i++) {
            gearTextView[i].setSelected(false);
        }
    }

    protected void initBindCallBack() {
        // The base class owns mServiceBindCallback; the query listener can only be added once the
        // TCP service has connected.
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                checkTimezone();
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        // The query result is read as a map carrying the device name and a raw
                        // status byte array, which the model parses.
                        String name = (String) result.get("device_name");
                        byte[] workState = (byte[]) result.get("status");
                        L.i(TAG, "0x0301 查询的工作状态:" + Arrays.toString(workState));
                        mFanModel.setDeviceName(name);
                        mFanModel.parseWorkStatus(workState);
                        // Stores the updated model under its id before the UI is told about it.
                        mFanModel.update(mFanModel.getId());
                        // Model updates happen in the callback, but refresh and the EventBus post
                        // go through handler; the post carries the "FanControlActivity" tag for
                        // listeners of this screen.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {
                                refresh();
                                EventBus.getDefault().post(mFanModel, "FanControlActivity");
                            }
                        });
                    }
                });
            }

            @Override
            public void onServiceDisconnected() {

            }
        };
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel commonDeviceModel) {
        // Takes only fan reports for this device id; the report states are merged into mFanModel
        // before the redraw.
        if (commonDeviceModel != null && commonDeviceModel instanceof OgeFanModel && commonDeviceModel.getDeviceID() == mFanModel.getDeviceID()) {
            if (commonDeviceModel.getDeviceID() == mFanModel.getDeviceID()) {
                mFanModel.parse0402_01Report(commonDeviceModel.getReportStates());
                refresh();
                clearReceiversTimes();
            }
        }
    }


    @Override
    protected void onResume() {
        super.onResume();
        // Redraws from the model each time the screen comes back, because changes made elsewhere
        // while it was paused don't call refresh here.
        refresh();
        if (!mCommonDevice.isVirtualDevice()) {
            if (mCommonDevice == null) {
                finish();
            } else {
                mNavBar.setText(mCommonDevice.getDeviceName());
            }
        }
    }

    @Override
    public void noticeOnLine() {
        try {
            // Hides the disconnected banner; any exception, for example an unbound view, is
            // printed and ignored.
            mTvDisconnectToDevice.setVisibility(View.GONE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void noticeOffLine() {
        try {
            mTvDisconnectToDevice.setVisibility(View.VISIBLE);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @OnClick(R.id.iv_switch)
    public void onViewClicked() {
        operate(0);
    }

    // gear 0 toggles the power, 1-5 select a speed
    private void operate(int gear) {
        // Virtual devices skip the network: the switch state and the gear byte are changed in
        // place and redrawn at once. Choosing a gear also switches the fan on.
        if (mCommonDevice.isVirtualDevice()) {
            if (gear == 0) {
                mFanModel.setSwitchState(!mFanModel.isSwitchState());
            }else{
                mFanModel.setSwitchState(true);
            }
            // For the toggle, gear is 0, so 0 is written as the gear and no gear view matches in
            // refresh.
            mFanModel.getSwitchData()[1] = (byte) gear;
            refresh();
        } else {
            IResponseCallback iResponseCallback = new DefaultResponseCallback() {
                @Override
                public void success(IRequest request, IResponse response) {
                    // The response result is cast straight to boolean; a false result leaves the
                    // model and screen as they were.
                    boolean success = (boolean) response.getResult();
                    if (success) {
                        int tag = (int) request.getTag();
                        // The switch state comes from the request's tag, and is on only when that
                        // tag is 1.
                        mFanModel.setSwitchState(tag == 1 ? true : false);
                        refresh();
                        clearReceiversTimes();
                    }
                }
            };
            // The request is built from a copy, so mFanModel keeps its old state until the
            // callback or a later report changes it.
            OgeFanModel newFan = mFanModel.copy();
            if(gear!=0){
                // Choosing a gear sets the on flag together with the speed, so the fan is switched
                // on as well.
                newFan.getSwitchData()[0] = 1;
                newFan.getSwitchData()[1] = (byte)gear;
            }else{
                newFan.setSwitchState(!mFanModel.isSwitchState());
            }

            SeeTimeSmartSDK.setFan(newFan, iResponseCallback);
        }
    }
}
