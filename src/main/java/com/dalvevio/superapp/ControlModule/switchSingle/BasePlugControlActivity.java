/*
 * Base screen for a plug-style switch: it views the shared device as a switch model, builds the
 * control layout and a one-row menu grid, and re-renders when the TCP service reports a status
 * query. initBindCallBack installs a service callback that, on connect, registers a query
 * listener; each result updates and saves the model, then on the handler runs the three abstract
 * refresh hooks and broadcasts the model. Subclasses supply those hooks; initView relies on
 * mSwitchModel being set in onCreate and closes the screen when it is absent.
 */
package com.dalvevio.superapp.ControlModule.switchSingle;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeSwitchModel;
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

public abstract class BasePlugControlActivity extends BaseControlActivity {
    public static final String TAG = "BasePlugControlActivity";
    /**
     * Same object as mCommonDevice viewed as a switch; null when the device is null, and the cast
     * in onCreate throws if the device is another type.
     */
    protected OgeSwitchModel mSwitchModel;
    protected RecyclerView mRv;
    protected CommonAdapter<ACMenuItem> mCommonAdapter;
    protected NavigationBar mNavBar;
    /**
     * Click listeners read entries from this list by adapter position, so it must stay the list
     * bound to mCommonAdapter.
     */
    protected List<ACMenuItem> mItems;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mSwitchModel = (OgeSwitchModel) mCommonDevice;
    }

    protected void initBindCallBack() {
        mServiceBindCallback = new ServiceBindCallback() {
            @Override
            public void onServiceConnected() {
                checkTimezone();
                mDeviceTcpConnectService.addQuerySuccessCallback(new DeviceTcpConnectService.IQuerySuccessCallback<Map<String, Object>>() {
                    @Override
                    public void success(Map<String, Object> result) {
                        // Keys device_name and status are read as String and byte[]; a value of
                        // another type throws ClassCastException, and a missing key gives null.
                        String deviceName = (String) result.get("device_name");
                        byte[] workStatus = (byte[]) result.get("status");
                        L.i(TAG, "0x0301 查询的工作状态:" + Arrays.toString(workStatus));
                        mSwitchModel.setDeviceName(deviceName);
                        mSwitchModel.parseWorkStatus(workStatus);
                        //更新数据
                        mSwitchModel.update(mSwitchModel.getId());
                        // The refresh hooks and the EventBus post are deferred to the handler's
                        // thread; order is on/off state, then power, then sub-switch states.
                        handler.post(new Runnable() {
                            @Override
                            public void run() {

                                refreshOpen();
                                refreshPower();
                                refreshSubOpens();

                                // Subscribers registered under the BasePlugControlActivity tag
                                // receive the updated model only after the screen has refreshed.
                                EventBus.getDefault().post(mSwitchModel, "BasePlugControlActivity");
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

    protected abstract void refreshSubOpens();

    protected abstract void refreshPower();

    protected abstract void refreshOpen();

    protected TextView tv_disconnect_to_device;
    protected void initView() {
        // Without a switch model the screen closes before any view lookup, so nothing below runs
        // on a null model.
        if (mSwitchModel == null) {
            finish();
            return;
        }
        tv_disconnect_to_device = (TextView) findViewById(R.id.tv_disconnect_to_device);
        // The disconnect banner shows only when the online state is exactly 2; any other value
        // hides it.
        if(mCommonDevice.getOnLineState() == 2){
            tv_disconnect_to_device.setVisibility(View.VISIBLE);
        }else{
            tv_disconnect_to_device.setVisibility(View.GONE);
        }
        // Must run before the meter check at the end, which hides mTvTitlePower and mLlPower
        // looked up here.
        initView1();
        mNavBar = (NavigationBar) findViewById(R.id.nav_bar);
        mRv = (RecyclerView) findViewById(R.id.rv);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        mNavBar.setOnDrawableRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Virtual devices get a toast instead of the settings screen.
                if (mCommonDevice.isVirtualDevice()) {
                    Toast.makeText(BasePlugControlActivity.this, R.string.Home_right_add_device_first, Toast.LENGTH_SHORT).show();
                } else {
                    Intent intent = new Intent(activity, DeviceSettingActivity.class);
                    intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
                    startActivity(intent);
                }
            }
        });
        mNavBar.setRightTextColor(R.color.white);
        // Second flag is true unless the meter attribute is 1, third is true for any nonzero
        // infrared attribute; for example meter 1 and infrared 0 pass false and false.
        mItems = ACMenuItem.createPlugControlMenus(this,mSwitchModel.getMeterAttr() != 1,mSwitchModel.getInfraredAttr() != 0);
        mCommonAdapter = new CommonAdapter<ACMenuItem>(this, R.layout.rv_item_plug_control_menu, mItems) {
            @Override
            protected void convert(ViewHolder holder, ACMenuItem acMenuItem, int position) {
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
        // Span count equals the item count, so all menu items sit in one row; three items give
        // three equal columns.
        GridLayoutManager manager = new GridLayoutManager(this, mItems.size());
        mRv.setLayoutManager(manager);
        mRv.setAdapter(mCommonAdapter);
        mNavBar.setText(mCommonDevice.getDeviceName());
        mNavBar.getTitleTextView().setTextColor(ActivityCompat.getColor(this, R.color.white));
        // Meter attribute 1 is the same case that passed false to the menu builder above; here it
        // also hides the power title and readout.
        if (mSwitchModel.getMeterAttr() == 1) {
            mTvTitlePower.setVisibility(View.GONE);
            mLlPower.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the device under the same OgeCommonDeviceModel key that the settings screen receives.
     */
    protected void gotoActivity(ACMenuItem acMenuItem) {
        Intent intent = new Intent(this, acMenuItem.getClazz());
        intent.putExtra("OgeCommonDeviceModel", mCommonDevice);
        startActivity(intent);
    }


    /**
     * Bound by initView1; null until initView has run.
     */
    ImageView mIvCircle;
    ImageView mIvSwitch;
    TextView mTvTitlePower;
    TextView mTvQianwei;
    TextView mTvBaiwei;
    TextView mTvShiwei;
    TextView mTvGewei;
    TextView mTvFenwei;
    TextView mTvBaifenwei;
    RelativeLayout mRlTop;
    LinearLayout mLlPower;

    private void initView1() {
        mIvCircle = (ImageView) findViewById(R.id.iv_circle);
        mIvSwitch = (ImageView) findViewById(R.id.iv_switch);
        mTvTitlePower = (TextView) findViewById(R.id.tv_title_power);
        mTvQianwei = (TextView) findViewById(R.id.tv_qianwei);
        mTvBaiwei = (TextView) findViewById(R.id.tv_baiwei);
        mTvShiwei = (TextView) findViewById(R.id.tv_shiwei);
        mTvGewei = (TextView) findViewById(R.id.tv_gewei);
        mTvFenwei = (TextView) findViewById(R.id.tv_fenwei);
        mTvBaifenwei = (TextView) findViewById(R.id.tv_baifenwei);
        mRlTop = (RelativeLayout) findViewById(R.id.rl_top);
        mLlPower = (LinearLayout) findViewById(R.id.ll_power);
    }
}
