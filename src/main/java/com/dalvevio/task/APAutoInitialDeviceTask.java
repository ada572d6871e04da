/*
 * Connects to a device over its access point by TCP and initialises it with newly generated
 * passwords and optional Wi-Fi credentials. setAdminPassword stores the SSID and password,
 * generates an 8-character admin password and an 8-character normal password, and starts a
 * reconnecting socket to port 10000 on a new thread. On connect, InitConfigTcpCallback writes one
 * of two request packets. On receive, it unpacks the reply, disconnects, and then either shows a
 * failure toast or calls parseDevicePhone to save the device and its user link before passing the
 * device to ConfigCallback. Toasts are posted to a Handler bound to the main looper.
 */
package com.dalvevio.task;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.dalvevio.MyApplication;
import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.asyncsocket.TCPSocketCallback;
import com.dalvevio.asyncsocket.TcpSocketAutoReconnect;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.PasswordGenerator;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.parser.InitalDeviceDataParser;
import com.dalvevio.data.task.UploadDeviceListTask;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 使用AP连接设备，并初始化设备
 */

public class APAutoInitialDeviceTask {

    private static final String TAG = "ConfigInitialDeviceTask";
    private TcpSocketAutoReconnect tcpSocketAutoReconnect;
    public static final String HOST = com.dalvevio.server.ServerConfig.LOCAL_HOST;
    public static final String REPEART_HOST = com.dalvevio.server.ServerConfig.LOCAL_HOST;
    private Context mContext;
    private Handler tcpHandler;
    private ConfigCallback mConfigSucCallback;
    /**
     * Becomes true when setAdminPassword starts a connection. No method in this class sets it back
     * to false.
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);

    public ConfigCallback getConfigSucCallback() {
        return mConfigSucCallback;
    }

    public void setConfigSucCallback(ConfigCallback configSucCallback) {
        this.mConfigSucCallback = configSucCallback;
    }


    public APAutoInitialDeviceTask(Context context) {
        this.mContext = context;
        tcpHandler = new Handler(Looper.getMainLooper());
    }

    public APAutoInitialDeviceTask(Context context, ConfigCallback configSucCallback) {
        this.mContext = context;
        this.mConfigSucCallback = configSucCallback;
        tcpHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    /**
     * Read later by the connect callback to build the request, so both are stored before the
     * socket thread starts.
     */
    private String sssid;
    private String password;

    /**
     * 设置管理员密码作为tcp连接并保持连接设备的入口
     */
    synchronized public void setAdminPassword(String ssid, String password) {
        // Synchronized so that two concurrent starts don't interleave their field writes. The new
        // password pair is handed to the callback, so the pair written to the device is the same
        // pair saved with it later.
        isRunning.set(true);
        this.sssid = ssid;
        this.password = password;
        String adminPwd = PasswordGenerator.doGenerate(8);
        String normalPwd = PasswordGenerator.doGenerate(8);
        tcpSocketAutoReconnect = new TcpSocketAutoReconnect(new InitConfigTcpCallback(adminPwd, normalPwd), 1);
        // The host depends on whether the plug acts as a repeater, and both branches use port
        // 10000.
        boolean isRepeaterPlug = APHelper.isRepeaterPlug();
        if (isRepeaterPlug) {
            tcpSocketAutoReconnect.setAddress(REPEART_HOST, 10000);
        } else {
            tcpSocketAutoReconnect.setAddress(HOST, 10000);
        }
        new Thread(tcpSocketAutoReconnect).start();
    }

    public void stopTask() {
        // Does nothing until setAdminPassword has created a socket.
        if (tcpSocketAutoReconnect != null) tcpSocketAutoReconnect.disconnect();
    }

    class InitConfigTcpCallback implements TCPSocketCallback {

        String adminPassword;
        String normalPassword;

        public InitConfigTcpCallback(String adminPassword, String normalPassword) {
            this.adminPassword = adminPassword;
            this.normalPassword = normalPassword;

        }

        @Override
        public void tcp_connected() {
            byte[] data;
            // A null SSID becomes empty so that trim() cannot throw. A blank SSID clears the flag:
            // "  " trims to "" and gives false.
            if (sssid == null) {
                sssid = "";
            }
            boolean isNotEmptySSID = !TextUtils.isEmpty(sssid.trim());
            L.e(TAG, "isNotEmptySSID=" + isNotEmptySSID);
            // The 0x00B2 packet is built only when the app's package name equals one specific
            // value, and 0x00A2 otherwise. Both calls take the same arguments.
            if (MyApplication.getInstance().getApplicationInfo().packageName.equals("com.tata.super")) {
                data = CommonDeviceDatagramFactory.build0x00B2(adminPassword, normalPassword, sssid, password, isNotEmptySSID);
            } else {
                data = CommonDeviceDatagramFactory.build0x00A2(adminPassword, normalPassword, sssid, password, isNotEmptySSID);
            }
            tcpSocketAutoReconnect.write(data);
        }

        @Override
        public void tcp_receive(final byte[] buffer) {
            ProtocolHeader header = new ProtocolHeader();
            // The content length read from the packet sizes dataTemp for the unpacked payload.
            // When unpacking fails, the packet is dropped and the connection is left open.
            short len = ByteUtils.getPackageContentLen(buffer);
            byte[] dataTemp = new byte[len];
            int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, dataTemp);
            if (disassemblyErrorCode != 0) {
                L.e(TAG, "解包不合法 失败---");
                return;
            }
            // Disconnects as soon as a reply unpacks correctly, before its error code is checked.
            stopTask();
            if (header.getErrcode()== 0x1b) {
                tcpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                    }
                });
            } else if (header.getErrcode() != 0) {
                // Any nonzero error code other than 0x1b shows the add-failed toast on the main
                // thread.
                tcpHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(mContext, R.string.AddOpneView_AddFail_Tip, Toast.LENGTH_SHORT).show();
                    }
                });
            } else {
                // parseDevicePhone unpacks the buffer again and returns null when the payload does
                // not parse. Null becomes an empty map, so both lookups below give null.
                Map<String, Object> map = parseDevicePhone(buffer, adminPassword, normalPassword);
                if (map == null) {
                    map = new HashMap<>();
                }

                final OgeDeviceOfUser devicePhone = (OgeDeviceOfUser) map.get("DevicePhone");
                final OgeCommonDeviceModel lightDevice = (OgeCommonDeviceModel) map.get("OgeCommonDeviceModel");
                if (devicePhone == null && DebugConfig.DEBUG) {
                    tcpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, "STA初始化后解析的DevicePhone 为null，配置失败", Toast.LENGTH_SHORT).show();
                        }
                    });
                }
                L.e(TAG, "tcp_receive=" + (devicePhone == null ? "为空" : devicePhone) + "lightDevice1="
                        + (lightDevice == null ? "null" : lightDevice.getResetVersion()));
                // Success is reported only when a user link was built. The callback must have been
                // set through a constructor or setConfigSucCallback by then.
                if (devicePhone != null) {
                    UploadDeviceListTask.addDevicePhone(devicePhone);
                    mConfigSucCallback.success(lightDevice);
                }
            }

        }

        @Override
        public void tcp_disconnect() {
            L.i(TAG, "tcp_disconnect");
        }
    }

    /**
     * Returns an empty map when unpacking fails but null when parsing fails, so a caller has to
     * handle both results.
     */
    @Nullable
    public static Map<String, Object> parseDevicePhone(byte[] buffer, String adminPassword, String normalPassword) {
        Map<String, Object> map = new HashMap<>();
        ProtocolHeader header = new ProtocolHeader();
        short len = ByteUtils.getPackageContentLen(buffer);
        byte[] dataTemp = new byte[len];
        int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, dataTemp);
        if (disassemblyErrorCode != 0) {
            L.e(TAG, "解包不合法 失败---");
            return map;
        }
        InitalDeviceDataParser parser = new InitalDeviceDataParser();
        OgeCommonDeviceModel lightDevice = parser.parse(header, dataTemp);
        OgeDeviceOfUser devicePhone;
        if (lightDevice == null) {
            L.e(TAG, " STA 初始化的时候 解析返回数据报错");
            return null;
        } else {
            // Both passwords are stored AES-encoded, and the device record is upserted with its
            // deviceID as the key.
            lightDevice.setDeviceManagerPsw(AESPaddingUtils.encode
                    (adminPassword));
            lightDevice.setDevicePsw(AESPaddingUtils.encode(normalPassword));
            lightDevice.saveOrUpdate("deviceID=" + lightDevice.getDeviceID());


            // An existing link for this device and the current uid is deleted first. The object is
            // then refilled and saved through saveOrUpdate on deviceId and userId.
            devicePhone = OgeDeviceOfUser.findByDeviceAndUid(lightDevice.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());
            if (devicePhone == null) {
                devicePhone = new OgeDeviceOfUser();
            } else {
                devicePhone.delete();
            }
            int USErID = SeeTimeSmartSDK.getInstance().getUid();
            L.i(TAG, "DID=" + lightDevice.getDeviceID() + " UID=" + USErID);
            devicePhone.setUserId(SeeTimeSmartSDK.getInstance().getUid());
            devicePhone.setDeviceId(lightDevice.getDeviceID());
            devicePhone.setUserType(1);
            devicePhone.setPasswrod(AESPaddingUtils.encode(adminPassword));
            devicePhone.setPasswordNomal(AESPaddingUtils.encode(normalPassword));
            devicePhone.setAuthCode(lightDevice.getDeviceAuthCode());
            devicePhone.setDeleted(false);
            devicePhone.setReportType(1);
            devicePhone.setDeletedUpload(false);
            devicePhone.setUpload(false);
            devicePhone.saveOrUpdate("deviceId=? and userId=?", lightDevice.getDeviceID() + "", USErID + "");
            L.e(TAG, "设置管理员后 配置完后 DEVICE PHONE=" + OgeDeviceOfUser.findByDeviceAndUid(lightDevice.getDeviceID(), USErID));
        }

        // These keys must match the ones that tcp_receive reads back.
        map.put("OgeCommonDeviceModel", lightDevice);
        map.put("DevicePhone", devicePhone);
        return map;
    }

}
