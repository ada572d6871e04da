/*
 * Shared base for device-configuration screens that collects devices found on the local network.
 * UDP replies go to dealUDPData0x0002, which checks and unpacks the packet, reconciles it with any
 * locally stored record, and passes accepted devices to addPublicDevice. addPublicDevice adds them
 * to mDeviceModels and notifies the registered DeviceSharedObersvable. Each instance registers a
 * SuccessReceiver in onCreate and unregisters it in onDestroy, so sendClosePageBroadcast finishes
 * every open configuration screen at once.
 */
package com.dalvevio.superapp.DeviceConfigModule.STA;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.dalvevio.HttpResponse.VirtualDeviceType;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.EspWifiAdminSimple;
import com.dalvevio.common.L;
import com.dalvevio.common.Platform;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.parser.DataParser0x0001;
import com.dalvevio.superapp.CommonModule.BaseCompatActivity;
import com.dalvevio.superapp.R;
import com.dalvevio.task.ConfigGetDevicePasswordTask;
import com.dalvevio.uilib.CustomApConnetDialog;

import java.util.ArrayList;
import java.util.List;

import org.simple.eventbus.EventBus;

public class BaseConfigActivity extends BaseCompatActivity {
    protected static final String TAG = "BaseConfigActivity";


    /**
     * Configuration mode identifiers; CONFIG_TYPE_AP is posted on the event bus when the user
     * confirms the AP dialog.
     */
    public static final int CONFIG_TYPE_STA = 1;
    public static final int CONFIG_TYPE_AP = 2;
    public static final int CONFIG_TYPE_BLUETOOTH_CONNECT = 3;
    public static final int CONFIG_TYPE_BLUETOOTH_CONFIG = 4;

    protected VirtualDeviceType mDeviceType;
    protected static final String DEVICE_MAIN_TYPE = "DEVICE_MAIN_TYPE";
    protected static final String CONFIG_TYPE = "configType";
    protected EspWifiAdminSimple espWifiAdminSimple;
    protected SuccessReceiver mSuccessReceiver;
    protected DeviceSharedObersvable mDeviceSharedObersvable;
    /**
     * Filled by addPublicDevice and trimmed by removePublicDevice; contains keeps duplicates out,
     * so OgeCommonDeviceModel equality decides what counts as the same device.
     */
    protected List<OgeCommonDeviceModel> mDeviceModels = new ArrayList<>();

    protected ConfigGetDevicePasswordTask mSTAGetNormalPasswordTask;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        espWifiAdminSimple = new EspWifiAdminSimple(this);
        // May be null when the starting intent has no such extra; showApDialog catches the
        // failures that follow.
        mDeviceType = (VirtualDeviceType) getIntent().getSerializableExtra("VirtualDeviceType");
        registerMyReceiver();
    }


    /**
     * Callback for changes to mDeviceModels; it takes no arguments, so it only signals that the
     * list changed.
     */
    public interface DeviceSharedObersvable {
        void foundDevice();

        void removeDevice();
    }

    public DeviceSharedObersvable getDeviceSharedObersvable() {
        return mDeviceSharedObersvable;
    }

    public void setDeviceSharedObersvable(DeviceSharedObersvable deviceSharedObersvable) {
        mDeviceSharedObersvable = deviceSharedObersvable;
    }

    public class SuccessReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Every configuration screen registered for this action closes on receipt, including
            // the one that sent it.
            finish();
        }
    }

    private void registerMyReceiver() {
        mSuccessReceiver = new SuccessReceiver();
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
        registerReceiver(mSuccessReceiver, filter);

    }

    protected void sendClosePageBroadcast() {
        Intent intent = new Intent();
        intent.setAction("com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS");
        sendBroadcast(intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate; without it the receiver would leak.
        unregisterReceiver(mSuccessReceiver);
    }

    protected void addPublicDevice(final OgeCommonDeviceModel deviceModel) {
//        1、首先判断是否是App支持的设备；
//        2、判断设备类型是否已经存在；
//        3、发送添加设备的相关事件；
        if (SeeTimeSmartSDK.getInstance().isSupportDeviceType(deviceModel)) {
            // Under one specific package name, main-type 3 devices are accepted only with sub-type
            // 3 or 4; other package names accept every supported type.
            if (!(this.getApplicationInfo().packageName.equals("com.dalvevio.lt0402")
                    && deviceModel.getDeviceMainType() == 3
                    && !(deviceModel.getDeviceSubType() == 3 || deviceModel.getDeviceSubType() == 4))) {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        // The duplicate check and the insertion run in the same task, so a device
                        // reported twice is listed and announced once.
                        if (!mDeviceModels.contains(deviceModel)) {
                            mDeviceModels.add(deviceModel);
                            if (mDeviceSharedObersvable != null) {
                                mDeviceSharedObersvable.foundDevice();
                            }
                        }
                    }
                });
            }
        }
    }

    protected void removePublicDevice(OgeCommonDeviceModel lightDevice) {
        // Removal happens at once on the calling thread, while the observer call is handed to the
        // Platform executor.
        mDeviceModels.remove(lightDevice);
        if (mDeviceSharedObersvable != null) {
            Platform.get().execute(new Runnable() {
                @Override
                public void run() {
                    mDeviceSharedObersvable.removeDevice();
                }
            });
        }
    }

    /**
     * Synchronized so concurrent packets are parsed and reconciled one at a time; malformed
     * packets are logged and dropped.
     */
    protected synchronized void dealUDPData0x0002(byte[] buffer, String ip) {
        // At least 76 bytes are needed because the main and sub types are read from indexes 74 and
        // 75.
        if (buffer == null || buffer.length < 76) {
            L.e(TAG, "数据长度不对------------");
            return;
        }
        // Fixed marker bytes are checked at indexes 0 and 1, and again at 38 and 39, before
        // anything is unpacked.
        if (buffer[0] != (byte) 0xFE) {
            L.e(TAG, "开始标志不对------------");
            return;
        }
        if (buffer[1] != (byte) 0xF0) {
            L.e(TAG, "开始标志不对------------");
            return;
        }
        if ((buffer[38] != (byte) 0xF0) || (buffer[39] != (byte) 0xFE)) {
            L.e(TAG, "结束标志不对------------");
            return;
        }
        int deviceMainType = (buffer[74]) & 0xFF;
        int DeviceSubType = (buffer[75]) & 0xFF;
        if ((deviceMainType == 0x03 && DeviceSubType == 0x0B) || (deviceMainType == 0x01 && (DeviceSubType == 0xA1 || DeviceSubType == 0xA7 || DeviceSubType == 0xA8))) {//跳过这些设备类型
            return;
        }
        ProtocolHeader header = new ProtocolHeader();
        short len = ByteUtils.getPackageContentLen(buffer);
        // A negative or oversized length from the packet is rejected before it sizes the content
        // array.
        if (len < 0 || len > buffer.length) {
            L.e(TAG, "数据长度不对------------");
            return;
        }
        byte[] content = new byte[len];
        int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, content);
        if (disassemblyErrorCode != 0) {
            L.e(TAG, "解包不合法 失败---");
            return;
        }
        // Protocol version comes from byte 4 of the raw packet as the decimal string of its signed
        // value, so byte 2 gives "2".
        header.setProtocolVersion(String.valueOf(buffer[4]));
        // Packets with business code 0x0001 are ignored; only other codes are parsed into a
        // device.
        if (header.getBusinessCode() == 0x0001) {
            L.e(TAG, "-----------------AP配置时收到0x0001包,等待配置------------");
            return;
        }

        OgeCommonDeviceModel lightDevice = (new DataParser0x0001()).parse(header, content);
        if (lightDevice == null) {
            L.e(TAG, "-----------------配置解析的设备为null------------");
            return;
        }
        // Only devices with safety rank 0 are considered; any other rank is dropped without a log.
        if (lightDevice.getSafetyRank() == 0) {
            OgeCommonDeviceModel local = SeeTimeSmartSDK.getInstance().findDeviceModel(lightDevice.getDeviceID());
            if (local != null) {
                // With a local resetVersion of 2 and a received one of 3, the stored record, its
                // SDK cache entry and the user link are all deleted before the device is re-added.
                if (local.getResetVersion() < lightDevice.getResetVersion() || local.isPasswordAllEmpty()) { //本地的resetVersion版本小于解析到的;或者密码全为空；
                    local.delete();
                    SeeTimeSmartSDK.getInstance().getDeviceModels().remove(local);
                    OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(local.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                    L.e(TAG, "本地版本=" + local.getResetVersion() + "多播版的版本=" + lightDevice.getResetVersion());
                    L.e(TAG, "local.getNormalPassword=***ADMIN=***");
                    if (devicePhone != null) {
                        devicePhone.delete();
                    }
                } else {
                    // Otherwise a device already bound to the current user is left alone and not
                    // listed, while an unbound stored copy is deleted and the device re-added.
                    OgeDeviceOfUser DeviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(lightDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
                    if (DeviceOfUser != null) {
                        return;
                    }
                    local.delete();
                }
            }
            addPublicDevice(lightDevice);
        }
    }

    /**
     * Returns an empty SSID instead of propagating an exception from the Wi-Fi lookup.
     */
    public String currentSSID() {
        String ssid;
        ssid = "";
        try {
            ssid = espWifiAdminSimple.getWifiConnectedSsid();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return ssid;

    }


    protected void showApDialog(int mainType) {
        // Each text stays null if the device description can't be read, for example when
        // mDeviceType is null, and the dialog is then built with nulls.
        String step1 = null, step2 = null, apName = null;
        int deviceIcon;
        try {
            step1 = getString(R.string.APTipView_FirstStep_Text) + mDeviceType.getDespBeanFromMultilingualDescribes().getAPConfigDesp();
            step2 = getString(R.string.APTipView_SecondStep_Text) + mDeviceType.getDespBeanFromMultilingualDescribes().getAPConfigDesp2();
        } catch (Exception e) {
            e.printStackTrace();
        }

        try {
            apName = mDeviceType.getDespBeanFromMultilingualDescribes().getAPPrefix() + "_xxxx";
        } catch (Exception e) {
            e.printStackTrace();
        }

        // The icon depends on the main type: 1, 2 and 3 each map to their own drawable, and any
        // other value uses a default.
        if (mainType == 1) {
            deviceIcon = R.drawable.img_sc71;
        } else if (mainType == 2) {
            deviceIcon = R.drawable.s_d_wyq;
        } else if (mainType == 3) {
            deviceIcon = R.drawable.img_gongxiang_0301;
        } else {
            deviceIcon = R.drawable.s_d_qpd;
        }

        CustomApConnetDialog.DialogRes dialogRes = new CustomApConnetDialog.DialogRes(step1, step2, R.string.APTipView_ThirdStep_Text, apName,R.string.Infrared_study_guide_ok, deviceIcon, R.mipmap.ic_launcher);
        CustomApConnetDialog dialog = new CustomApConnetDialog(activity, dialogRes);
        dialog.setOnConfirmButtonClickLinstener(new CustomApConnetDialog.OnConfirmButtonClickLinstener() {

            @Override
            public void onClicked() {
                // Confirming switches the flow to AP mode: subscribers to the
                // EVENT_CHANGE_CONFIG_TYPE tag receive CONFIG_TYPE_AP, then
                // gotoWifiConnectActivity is called.
                EventBus.getDefault().post(CONFIG_TYPE_AP, "EVENT_CHANGE_CONFIG_TYPE");
                gotoWifiConnectActivity();
            }

        });
    }

}
