/*
 * Lists nearby Bluetooth devices and provisions Wi-Fi over BLE to the one the user taps. onCreate
 * registers on the event bus and either starts a scan or asks for Bluetooth to be enabled. Scan
 * results, scan and connection states, read parameters and configuration results all arrive as
 * tagged bus events. A tap connects to the device and starts a 40 s failure timer, and connection
 * state 5 leads to startConfig writing generated passwords and Wi-Fi credentials. The result event
 * either succeeds at once, first fetches the normal-user password, or fails. configSuccess and
 * configFailure clear both handlers, the isConfiging flag and the dialog, then leave the screen.
 */
package com.dalvevio.superapp.DeviceConfigModule.BLE;

import android.app.Activity;
import android.app.ProgressDialog;
import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.dalvevio.api.EventBusObject;
import com.dalvevio.api.SeeTimeBLESDK;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeSmartConfigListener;
import com.dalvevio.ble.ConfigModel;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.PasswordGenerator;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.superapp.DeviceConfigModule.STA.BaseConfigActivity;
import com.dalvevio.superapp.DeviceConfigModule.STA.ConfigSuccessActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.task.ConfigGetDevicePasswordTask;
import com.dalvevio.udp.TCPCenter;
import com.dalvevio.uilib.NavigationBar;
import com.zhy.adapter.recyclerview.CommonAdapter;
import com.zhy.adapter.recyclerview.MultiItemTypeAdapter;
import com.zhy.adapter.recyclerview.base.ViewHolder;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.simple.eventbus.EventBus;
import org.simple.eventbus.Subscriber;
import org.simple.eventbus.ThreadMode;

public class SearchBluetoothDeviceActivity extends BaseConfigActivity {

    public static final String TAG = "SearchBluetoothDeviceAc";
    @Bind(R.id.nav_bar)
    NavigationBar mNavBar;
    @Bind(R.id.iv_loading)
    ImageView mIvLoading;
    @Bind(R.id.rl_top)
    RelativeLayout mRlTop;
    @Bind(R.id.rv_device)
    RecyclerView mRvDevice;
    @Bind(R.id.tv_refresh)
    TextView mTvRefresh;
    @Bind(R.id.tv_state)
    TextView mTvState;
    private BluetoothAdapter mBluetoothAdapter;
    /**
     * Request code for the enable-Bluetooth prompt, checked in onActivityResult.
     */
    private int REQUEST_ENABLE_BT = 1000;
    private CommonAdapter<BluetoothDevice> mBluetoothDeviceCommonAdapter;
    /**
     * Backing list shared with the adapter. Scan events append to it and item clicks index into
     * it, so a row's position is its index here.
     */
    private List<BluetoothDevice> mDevices = new ArrayList();
    private ConfigModel mConfigModel;
    private int mConfigType;
    /**
     * Both passwords are generated in startConfig and sent to the device. saveModel later
     * AES-encodes them into the device model and the user binding.
     */
    private String mAdminPwd;
    private String mNormalPwd;
    /**
     * Device read over BLE by onEventReadParams. The get-password result parses into it and then
     * passes it to configSuccess.
     */
    private OgeCommonDeviceModel mOgeCommonDeviceModel;
    /**
     * Set when startConfig begins and cleared by configSuccess and configFailure, so a second
     * start is refused in between.
     */
    private AtomicBoolean isConfiging = new AtomicBoolean(false);
    private ProgressDialog mProgressDialog;
    /**
     * Name of the tapped device, copied onto the model on success.
     */
    private String mBLEName;
    /**
     * Holds the 40 s connection timeout. It is cleared on success, failure and interception.
     */
    private Handler mHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTranslucent();
        setContentView(R.layout.activity_search_bluetooth_device);
        // Views must be bound before init and initViews, which use mNavBar and mRvDevice.
        ButterKnife.bind(this);
        // Registering before init starts the scan lets this activity receive the scan events that
        // follow.
        EventBus.getDefault().register(this);
        // Null when the device has no Bluetooth adapter, a case that init checks.
        mBluetoothAdapter = BluetoothAdapter.getDefaultAdapter();
        mHandler = new Handler();
        init();
        initViews();
        startAnimation();
    }

    private void initViews() {
        // 蓝牙设备列表Adpter
        mBluetoothDeviceCommonAdapter = new CommonAdapter<BluetoothDevice>(this, R.layout.list_item_ble_device, mDevices) {
            @Override
            protected void convert(ViewHolder holder, BluetoothDevice bluetoothDevice, int position) {
                // A device with a null or empty name is shown by its hardware address instead.
                if (TextUtils.isEmpty(bluetoothDevice.getName())) {
                    holder.setText(R.id.tv_name, bluetoothDevice.getAddress());
                } else {
                    holder.setText(R.id.tv_name, bluetoothDevice.getName());
                }
            }
        };
        mRvDevice.setLayoutManager(new LinearLayoutManager(this));
        mRvDevice.setAdapter(mBluetoothDeviceCommonAdapter);
        mBluetoothDeviceCommonAdapter.setOnItemClickListener(new MultiItemTypeAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(View view, RecyclerView.ViewHolder holder, int position) {
                // 连接蓝牙
                BluetoothDevice device = mDevices.get(position);
                // The name may be null here and is stored as is.
                mBLEName = device.getName();
                EventBus.getDefault().post(mConfigType, "TAG_BLE_CONFIG_TYPE");
                SeeTimeBLESDK.getInstance().setConfigModel(mConfigModel);
                SeeTimeBLESDK.getInstance().connectDevice(device);
                // 弹出转圈并且开始计时
                mProgressDialog = new ProgressDialog(SearchBluetoothDeviceActivity.this);
                mProgressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                mProgressDialog.setMessage("正在进行连接,请稍候");
                mProgressDialog.setIndeterminate(true);
                mProgressDialog.setCancelable(false);
                mProgressDialog.show();
                // If nothing clears mHandler within 40000 ms, configFailure runs. Each tap creates
                // a new dialog and adds another timer.
                mHandler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        configFailure();
                    }
                }, 40000);
            }

            @Override
            public boolean onItemLongClick(View view, RecyclerView.ViewHolder holder, int position) {
                // Returning false leaves long clicks unconsumed.
                return false;
            }
        });

    }

    private void init() {
        // ConfigModel supplies the SSID and password used in startConfig. configType defaults to 3
        // when the extra is absent, which makes startConfig send toSta false and skips the success
        // page.
        mConfigModel = (ConfigModel) getIntent().getSerializableExtra("ConfigModel");
        mConfigType = getIntent().getIntExtra("configType", 3);
        mNavBar.setOnNavBackListener(new NavigationBar.OnNavBackListener() {
            @Override
            public void onNavBackClick() {
                finish();
            }
        });
        if (mBluetoothAdapter == null) {
            Toast.makeText(this, "ble not support", Toast.LENGTH_LONG).show();
            // finish does not end onCreate, so initViews and startAnimation still run after this.
            finish();
        } else if (!mBluetoothAdapter.isEnabled()) {
            Intent enableIntent = new Intent(
                    BluetoothAdapter.ACTION_REQUEST_ENABLE);
            startActivityForResult(enableIntent, REQUEST_ENABLE_BT);
        } else {
            // stopScan is called before startScan so that a scan already running is stopped before
            // the new one.
            SeeTimeBLESDK.getInstance().stopScan();
            SeeTimeBLESDK.getInstance().startScan(true);
        }
    }

    /**
     * The animation is reloaded on every call, so the refresh button can restart it after state 1
     * cleared it.
     */
    private void startAnimation() {
        Animation animation = AnimationUtils.loadAnimation(SearchBluetoothDeviceActivity.this, R.anim.rotate_loading2);
        mIvLoading.setVisibility(View.VISIBLE);
        mIvLoading.startAnimation(animation);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == Activity.RESULT_OK && requestCode == REQUEST_ENABLE_BT) {
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // After this, tagged events no longer reach this activity.
        EventBus.getDefault().unregister(this);
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "BLE_CONFIG_SCAN_DEVICE")
    public void onEventReceiveScanDevice(BluetoothDevice bluetoothDevice) {
        // BluetoothDevice.equals compares addresses, so repeated scan results for one device add
        // only one row.
        if (!mDevices.contains(bluetoothDevice)) {
            mDevices.add(bluetoothDevice);
            mBluetoothDeviceCommonAdapter.notifyDataSetChanged();
        }
    }

    @Subscriber(mode = ThreadMode.MAIN, tag = "TAG_BLE_CONFIG_SCAN_DEVICE_STEP")
    public void onEventReceiveScanStop(Integer state) {
        // The Integer is unboxed for each comparison. State 1 stops the spinner and shows refresh,
        // states 2 to 4 only log, and state 5 begins configuration.
        if (state == 1) {
            // 停止扫描,停止动画,显示刷新按钮
            mIvLoading.clearAnimation();
            mIvLoading.setVisibility(View.GONE);
            mTvRefresh.setVisibility(View.VISIBLE);
            L.v(TAG, "已停止扫描");
        } else if (state == 2) {
            L.v(TAG, "已停止扫描");
        } else if (state == 3) {
            L.v(TAG, "连接失败");
        } else if (state == 4) {
            L.v(TAG, "连接断开");
        } else if (state == 5) {
            L.v(TAG, "连接GATT断开");
            // Polling runs on the SDK executor because it sleeps. It makes up to 20 checks 500 ms
            // apart, about 10 s at most, and then calls startConfig whether or not the MTU flag
            // became true.
            SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    try {
                        for (int i = 0; i < 20; i++) {
                            if (SeeTimeBLESDK.getInstance().getBLEService().getMtuChanged().get()) {
                                break;
                            }
                            try {
                                Thread.sleep(500);
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                        startConfig();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Can be called from the executor thread. The flag allows one provisioning attempt until
     * success or failure resets it.
     */
    public void startConfig() {
        if (isConfiging.get()) {
            L.e(TAG, "----当前已处于蓝牙配置状态----,不能重复开始");
            return;
        }
        isConfiging.set(true);
        boolean toSta = true;
        // Config type 3 sends toSta false in the datagram, and any other type sends true.
        if (mConfigType == 3) {
            toSta = false;
        }
        // 读取请求参数连接蓝牙
        SeeTimeBLESDK.getInstance().readCharacteristics();
        // 生成密码
        mAdminPwd = PasswordGenerator.doGenerate(8);
        // Both passwords come from doGenerate(8). build0x00A9 packs them with the SSID, the Wi-Fi
        // password and toSta.
        mNormalPwd = PasswordGenerator.doGenerate(8);
        L.i(TAG, "----开始蓝牙配置---");
        // 生成Wifi数据
        final byte[] data = CommonDeviceDatagramFactory.build0x00A9
                (mAdminPwd, mNormalPwd, mConfigModel.getSsid(), mConfigModel.getPassword(), toSta);
        // 延迟1.5s发送
        handler.postDelayed(new Runnable() {
            // Runs 1500 ms later on handler. Success, failure or interception clears that handler,
            // which drops the write if it has not run yet.
            @Override
            public void run() {
                // 发送WiFi数据
                SeeTimeBLESDK.getInstance().writeCharacteristics(data);
            }

        }, 1500);
    }

    @Subscriber(tag = "TAG_BLE_CONFIG_RESULT")
    public void onEventConfigResult(EventBusObject eventBusObject) {
        // Logging is wrapped so that a null event's toString cannot skip the null check below.
        try {
            L.i(TAG, "onEventConfigResult " + "收到事件=" + eventBusObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventBusObject != null) {
            // Code 0 saves and succeeds, 27 requests the normal password, and 26 fails. Any other
            // code is ignored, which leaves the 40 s timer to decide.
            if (eventBusObject.getErrorCode() == 0) {
                // 配置成功
                OgeCommonDeviceModel tempModel = (OgeCommonDeviceModel) eventBusObject.getData();
                // saveModel stores the passwords and the user binding before configSuccess
                // publishes the model and leaves.
                saveModel(tempModel);
                configSuccess(tempModel);
            } else if (eventBusObject.getErrorCode() == 27) {
                // 开始获取普通用户密码
                startGetNormalPassword();
            } else if (eventBusObject.getErrorCode() == 26) {
                // 配置失败
                configFailure();
            }
        }
    }

    @Subscriber(tag = "TAG_BLE_CONFIG_GET_PASSWORD_RESULT")
    public void onEventConfigGetPasswordResult(EventBusObject eventBusObject) {
        try {
            L.i(TAG, "onEventConfigGetPasswordResult " + "收到事件=" + eventBusObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (eventBusObject != null) {
            // On code 0 the byte payload is parsed into mOgeCommonDeviceModel, the parameters read
            // earlier. A parse exception or any nonzero code fails the attempt.
            if (eventBusObject.getErrorCode() == 0) {
                // 配置成功,拿到普通用户密码
                try {
                    ConfigGetDevicePasswordTask.dealResponseDataFromDevice0x00A7
                            (new BytesIO((byte[]) eventBusObject.getData()),
                                    mOgeCommonDeviceModel);
                    configSuccess(mOgeCommonDeviceModel);
                } catch (Exception e) {
                    e.printStackTrace();
                    // 配置失败
                    configFailure();
                }
            } else {
                // 配置失败
                configFailure();
            }
        }
    }

    @Subscriber(tag = "TAG_BLE_READPARAMS_RESULT")
    public void onEventReadParams(OgeCommonDeviceModel ogeCommonDeviceModel) {
        try {
            L.i(TAG, "onEventReadParams " + "收到事件=" + ogeCommonDeviceModel.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Null events are skipped, which keeps any model read earlier.
        if (ogeCommonDeviceModel != null) {
            L.i(TAG, "读取到的参数组成的设备==" + ogeCommonDeviceModel.toString());
            mOgeCommonDeviceModel = ogeCommonDeviceModel;
        }
    }

    @Subscriber(tag = "TAG_BLE_CONFIG_INTERCEPT")
    public void onEventReadParams(int msg) {
        // This method shares its name with the read-params handler but listens on the intercept
        // tag, and only msg 8 acts.
        if (msg == 8) {
            //配置被拦截
            if (mProgressDialog != null) {
                mProgressDialog.dismiss();
            }
            // Both handlers are cleared so the pending write and the 40 s timeout cannot fire
            // after the jump to the failed page.
            handler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);
            Intent intent = new Intent(SearchBluetoothDeviceActivity.this, ConfigBluetoothFailedActivity.class);
            // The config type is passed with this class's TAG string as the extra key.
            intent.putExtra(TAG, mConfigType);
            startActivity(intent);
            finish();
        }
    }

    private void configFailure() {
        Toast.makeText(this, "配置失败", Toast.LENGTH_SHORT).show();
        // 清理handler
        handler.removeCallbacksAndMessages(null);
        mHandler.removeCallbacksAndMessages(null);
        if (mOgeCommonDeviceModel != null) {
            // The model read from the device keeps an empty BLE name after a failure.
            mOgeCommonDeviceModel.setBLEName("");
        }
        isConfiging.set(false);
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
        // The GATT connection is dropped before this screen leaves.
        SeeTimeBLESDK.getInstance().disconnectGATTService();
        finish();
        // 跳转到配置失败页面
        Intent intent = new Intent(SearchBluetoothDeviceActivity.this, BluetoothConfigFailureActivity.class);
        startActivity(intent);
    }

    /**
     * Only sends the request. The reply comes back as TAG_BLE_CONFIG_GET_PASSWORD_RESULT and is
     * parsed by dealResponseDataFromDevice0x00A7.
     */
    private void startGetNormalPassword() {
        final byte[] data1 = CommonDeviceDatagramFactory.build0x00A7();
        SeeTimeBLESDK.getInstance().writeCharacteristics(data1);
    }

    private void saveModel(OgeCommonDeviceModel model) {
        // Passwords are stored AES-encoded, and the model row is saved or updated by its deviceID.
        model.setDeviceManagerPsw(AESPaddingUtils.encode(mAdminPwd));
        model.setDevicePsw(AESPaddingUtils.encode(mNormalPwd));
        model.saveOrUpdate("deviceID=" + model.getDeviceID());
        // 存储用户和设备的绑定关系
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(model.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
        // An existing binding row is deleted and its object reused, otherwise a new one is made.
        // Either way, the saveOrUpdate below, keyed on deviceId and userId, writes every field set
        // here.
        if (deviceOfUser == null) {
            deviceOfUser = new OgeDeviceOfUser();
        } else {
            deviceOfUser.delete();
        }
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        L.i(TAG, "DID=" + model.getDeviceID() + " UID=" + uid);
        deviceOfUser.setUserId(SeeTimeSmartSDK.getInstance().getUid());
        deviceOfUser.setDeviceId(model.getDeviceID());
        // User type 1 and report type 1 are set, and both upload flags start false.
        deviceOfUser.setUserType(1);
        deviceOfUser.setPasswrod(AESPaddingUtils.encode(mAdminPwd));
        deviceOfUser.setPasswordNomal(AESPaddingUtils.encode(mNormalPwd));
        deviceOfUser.setAuthCode(model.getDeviceAuthCode());

        deviceOfUser.setDeleted(false);
        deviceOfUser.setReportType(1);

        deviceOfUser.setDeletedUpload(false);
        deviceOfUser.setUpload(false);

        deviceOfUser.saveOrUpdate("deviceId=? and userId=?", "" + model.getDeviceID(), "" + uid);
    }

    private void configSuccess(OgeCommonDeviceModel model) {
        // Everything sits in one try. An exception in any step is printed, and the steps after it,
        // including finish, are skipped.
        try {
            Toast.makeText(this, "配置成功", Toast.LENGTH_SHORT).show();
            // 清理handler
            handler.removeCallbacksAndMessages(null);
            mHandler.removeCallbacksAndMessages(null);
            // 蓝牙配置结束
            isConfiging.set(false);
            // 停止等待动画
            mProgressDialog.dismiss();
            // 蓝牙配置成功在线
            model.setOnLineState(2);
            // Marks the device online over BLE under the tapped device's name.
            model.setBleOnLine(true);
            model.setBLEName(mBLEName);
            SeeTimeSmartSDK.getInstance().removeOgeCommonDeviceModel(model);
            SeeTimeSmartSDK.getInstance().addDeviceModel(model);
            // 移除旧连接
            TCPCenter.getInstance().removeConnection(model.getDeviceID());
            // 通知设备列表界面刷新
            SeeTimeSmartSDK.getInstance().notifyDeviceListChange();
            // 配置成功回调
            if (getConfigListener() != null) {
                getConfigListener().didConfigSuccessWithDevice(model);
            }
            // The router location report runs on the SDK executor, off the main thread.
            SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    // 上传Wifi地址信息
                    SeeTimeSmartSDK.reportRouterLocation();
                }
            });
            // Besides the bus event, a broadcast with the STA success action reaches any
            // registered receiver.
            EventBus.getDefault().post(model, "TAG_BLE_STATE_SEARCH_CONNECT_SUCCESS");
            Intent intent = new Intent();
            intent.setAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
            sendBroadcast(intent);
            // 跳转配置成功页面
            if (mConfigType != 3) {
                Intent intent1 = new Intent(this, ConfigSuccessActivity.class);
                intent1.putExtra("OgeCommonDeviceModel", model);
                intent1.putExtra("VirtualDeviceType", mDeviceType);
                startActivity(intent1);
            }
            finish();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public OgeSmartConfigListener getConfigListener() {
        // Returns the listener registered under the key OgeSmartConfigListener, or null when none
        // is registered. The cast throws if another type is stored under that key.
        return (OgeSmartConfigListener) SeeTimeSmartSDK.getInstance().getCommonListener("OgeSmartConfigListener");
    }

    @OnClick(R.id.tv_refresh)
    public void onViewClicked() {
        startAnimation();
        mTvRefresh.setVisibility(View.GONE);
        SeeTimeBLESDK.getInstance().startScan(true);
    }
}
