/*
 * Base screen for controlling one device. onCreate reads the device from the intent and swaps in
 * the SDK's shared instance when one is found. For non-virtual devices it also binds
 * DeviceTcpConnectService. It adds itself as a device state listener, and onResume also registers
 * it as the SDK's common listener for that key; onDestroy undoes both and unbinds. Subclasses
 * override noticeOnLine/noticeOffLine and the work-state callback, and should use
 * mDeviceTcpConnectService only after ServiceBindCallback reports a connection.
 */
package com.dalvevio.superapp.CommonModule;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeDeviceStateChangeListener;
import com.dalvevio.common.L;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.service.DeviceTcpConnectService;
import com.dalvevio.task.DeviceTimeSyncTask;

/**
 * 设备控制页面基类：
 * 从Intent("OgeCommonDeviceModel")取得设备，真实设备绑定DeviceTcpConnectService（定时查询设备、判断在线状态），
 * 监听设备的在线状态、工作状态、名称变化和删除。
 */
public class BaseControlActivity extends BaseCompatActivity implements OgeDeviceStateChangeListener {
    private static final String TAG = "BaseControlActivity";

    /**
     * Intent中传递设备的key
     */
    public static final String EXTRA_DEVICE = "OgeCommonDeviceModel";

    /**
     * Null if the intent carried no device; a virtual device keeps its deserialized copy and never
     * binds the service.
     */
    protected OgeCommonDeviceModel mCommonDevice;
    protected DeviceTcpConnectService mDeviceTcpConnectService;
    /**
     * Read inside the ServiceConnection callbacks, so it must be set before the service connects,
     * or the connect event is missed.
     */
    protected ServiceBindCallback mServiceBindCallback;

    /**
     * Holds bindService's result, so onDestroy unbinds only a binding that was made; unbindService
     * on an unbound connection throws IllegalArgumentException.
     */
    private boolean mServiceBound;

    /**
     * 设备服务绑定回调，子类在onCreate中设置
     */
    public interface ServiceBindCallback {
        void onServiceConnected();

        void onServiceDisconnected();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mCommonDevice = (OgeCommonDeviceModel) getIntent().getSerializableExtra(EXTRA_DEVICE);
        if (mCommonDevice != null && !mCommonDevice.isVirtualDevice()) {
            // 使用SDK设备列表中的同一个设备对象，页面的修改在设备列表和其他页面中同步
            OgeCommonDeviceModel model = SeeTimeSmartSDK.getInstance().findDeviceModel(mCommonDevice.getDeviceID());
            if (model != null) {
                mCommonDevice = model;
            }
            bindTcpServer();
        }
        // Added for virtual devices too, and even when no device was received.
        SeeTimeSmartSDK.getInstance().addOgeDeviceStateChangeListener(this);
    }

    /**
     * 最前面的控制页面接收SDK移除设备的通知
     */
    @Override
    protected void onResume() {
        super.onResume();
        // Registered on every resume rather than once, so the control screen most recently brought
        // to the front holds this key.
        SeeTimeSmartSDK.getInstance().registerListener(OgeDeviceStateChangeListener.KEY, this);
    }

    @Override
    protected void onDestroy() {
        SeeTimeSmartSDK.getInstance().removeOgeDeviceStateChangeListener(this);
        // Clears the key only if this screen still holds it, so a screen destroyed in the
        // background leaves the front screen's listener in place.
        if (SeeTimeSmartSDK.getInstance().getCommonListener(OgeDeviceStateChangeListener.KEY) == this) {
            SeeTimeSmartSDK.getInstance().unregisterListener(OgeDeviceStateChangeListener.KEY);
        }
        if (mServiceBound) {
            unbindService(mServerConnection);
            mServiceBound = false;
        }
        // Cleared here because unbindService does not trigger onServiceDisconnected.
        mDeviceTcpConnectService = null;
        super.onDestroy();
    }

    private void bindTcpServer() {
        Intent intent = new Intent(this, DeviceTcpConnectService.class);
        // The device is also handed to the service in the intent, so the service works on the same
        // device.
        intent.putExtra(EXTRA_DEVICE, mCommonDevice);
        mServiceBound = bindService(intent, mServerConnection, Context.BIND_AUTO_CREATE);
    }

    private ServiceConnection mServerConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            // A binder of another type is ignored, and the service reference stays null.
            if (!(service instanceof DeviceTcpConnectService.DeviceTcpBinder)) {
                return;
            }
            mDeviceTcpConnectService = ((DeviceTcpConnectService.DeviceTcpBinder) service).getService();
            L.e(TAG, "mDeviceTcpConnectService=" + mDeviceTcpConnectService);
            if (mServiceBindCallback != null) {
                mServiceBindCallback.onServiceConnected();
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName name) {
            // Called when the service's process ends unexpectedly; the reference stays null until
            // a new connection arrives.
            mDeviceTcpConnectService = null;
            if (mServiceBindCallback != null) {
                mServiceBindCallback.onServiceDisconnected();
            }
        }
    };

    /**
     * 收到设备的数据：重置服务的超时计数和最后接收时间，避免设备被判为离线
     */
    protected void clearReceiversTimes() {
        // Does nothing until the service has connected, so data arriving before then resets no
        // counters.
        if (mDeviceTcpConnectService != null) {
            mDeviceTcpConnectService.setTimeoutTimes(0);
            mDeviceTcpConnectService.setLastTimeReceiveDate(System.currentTimeMillis());
        }
    }

    /**
     * 将手机时区写入设备（每个设备的重置版本只同步一次）
     */
    protected void checkTimezone() {
        // Skipped for virtual devices and when no device was received.
        if (mCommonDevice != null && !mCommonDevice.isVirtualDevice()) {
            new DeviceTimeSyncTask().checkTimezone(mCommonDevice);
        }
    }

    /**
     * 设备上线
     */
    public void noticeOnLine() {
    }

    /**
     * 设备离线
     */
    public void noticeOffLine() {
    }

    @Override
    public void didReceiveDeviceOnLineStateChange(final boolean isOnLine) {
        // The hooks are posted to the UI thread, so subclasses can update views directly inside
        // noticeOnLine and noticeOffLine.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (isOnLine) {
                    noticeOnLine();
                } else {
                    noticeOffLine();
                }
            }
        });
    }

    @Override
    public void didReceiveDeviceWorkStateChange(OgeCommonDeviceModel deviceModel) {
    }

    @Override
    public void didReceiverDeviceNameChanged(String deviceName) {
        // Updates the device object this screen holds, which is the SDK list's shared instance
        // when one was found in onCreate.
        if (mCommonDevice != null) {
            mCommonDevice.setDeviceName(deviceName);
        }
    }

    /**
     * 设备被删除（或页面没有收到设备）：关闭控制页面
     */
    @Override
    public void didReceiverDeviceDeleted(OgeCommonDeviceModel deviceModel) {
        // A null deviceModel, or a screen without a device, also closes the screen; otherwise only
        // the matching device ID does.
        if (deviceModel == null || mCommonDevice == null || deviceModel.getDeviceID() == mCommonDevice.getDeviceID()) {
            finish();
        }
    }
}
