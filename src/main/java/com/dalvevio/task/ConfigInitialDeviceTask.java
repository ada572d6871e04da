/*
 * Performs first-time setup of a device over TCP. It generates fresh admin and normal passwords
 * and sends them to the device at port 10000, adding the Wi-Fi credentials in AP mode. On a clean
 * reply it stores both passwords for the device and for the current user's link. setAdminPassword
 * keeps the mode, SSID and Wi-Fi password in fields and starts a reconnecting socket on a new
 * thread. The inner callback reads those fields when it connects, and on receive it passes the
 * unpacked content to parseDevicePhone. Toasts go through a main-looper Handler because the socket
 * runs on its own thread, and a ConfigCallback must be set before a successful reply arrives.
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

public class ConfigInitialDeviceTask {
    private ConfigCallback mConfigSucCallback;
    private static final String TAG = "ConfigInitialDeviceTask";
    /**
     * Set true when setAdminPassword starts and read through isRunning().
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Bound to the main looper in both constructors, so Toasts can be posted from the socket
     * thread.
     */
    private Handler tcpHandler;
    /**
     * These are the mode values passed to setAdminPassword; any value other than TYPE_STA is
     * handled as AP mode in tcp_connected.
     */
    public static int TYPE_STA = 1;
    public static int TYPE_AP = 2;
    private int type = TYPE_STA;
    private boolean success;
    /**
     * The Wi-Fi SSID and password are sent to the device only in AP mode, and a null SSID is
     * replaced by an empty string at connect time.
     */
    private String sssid;
    private String password;
    private TcpSocketAutoReconnect tcpSocketAutoReconnect;
    private Context mContext;

    public ConfigInitialDeviceTask(Context context) {
        mContext = context;
        tcpHandler = new Handler(Looper.getMainLooper());
    }

    public ConfigInitialDeviceTask(Context context, ConfigCallback configSucCallback) {
        mContext = context;
        this.mConfigSucCallback = configSucCallback;
        tcpHandler = new Handler(Looper.getMainLooper());
    }

    public ConfigCallback getConfigSucCallback() {
        return mConfigSucCallback;
    }

    public void setConfigSucCallback(ConfigCallback configSucCallback) {
        mConfigSucCallback = configSucCallback;
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    /**
     * 初始化设备
     *
     * @param device
     * @param ssid
     * @param password
     */
    public synchronized void setAdminPassword(OgeCommonDeviceModel device, String ssid, String password, int type) {
        isRunning.set(true);
        this.sssid = ssid;
        this.password = password;
        this.type = type;
        String adminPwd = PasswordGenerator.doGenerate(8);
        String normalPwd = PasswordGenerator.doGenerate(8);
        L.i(TAG, "生成的密码");
        tcpSocketAutoReconnect = new TcpSocketAutoReconnect(new InitConfigTcpCallback(device, adminPwd, normalPwd), 1);
        tcpSocketAutoReconnect.setAddress(device.getDeviceIp(), 10000);
        new Thread(tcpSocketAutoReconnect).start();
    }

    /**
     * Uses disconnect() and does nothing before setAdminPassword has created a socket.
     */
    public void stopTask() {
        if (tcpSocketAutoReconnect != null) {
            tcpSocketAutoReconnect.disconnect();
        }
    }

    @Nullable
    public static Map<String, Object> parseDevicePhone(ProtocolHeader header, byte[] content, String adminPassword, String normalPassword) {
        Map<String, Object> map = new HashMap<>();
        InitalDeviceDataParser parser = new InitalDeviceDataParser();
        OgeCommonDeviceModel temp = parser.parse(header, content);
        if (temp == null) {
            L.e(TAG, " STA 初始化的时候 解析返回数据报错");
            return null;
        }
        temp.setDeviceManagerPsw(AESPaddingUtils.encode(adminPassword));
        temp.setDevicePsw(AESPaddingUtils.encode(normalPassword));
        temp.saveOrUpdate("deviceID=" + temp.getDeviceID());
        map.put("OgeCommonDeviceModel", temp);
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(temp.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());//找到对应的关联关系
        if (devicePhone == null) {
            devicePhone = new OgeDeviceOfUser();
        } else {
            // An existing link for this device and user is deleted and then saved again below with
            // the new passwords; otherwise a fresh link is created.
            devicePhone.delete();
        }
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        L.i(TAG, "DID=" + temp.getDeviceID() + " UID=" + uid + " User type=" + 1);
        devicePhone.setUserId(uid);
        devicePhone.setDeviceId(temp.getDeviceID());
        devicePhone.setUserType(1);//设置为管理员
        devicePhone.setPasswrod(AESPaddingUtils.encode(adminPassword));
        devicePhone.setPasswordNomal(AESPaddingUtils.encode(normalPassword));
        // The auth code comes from the parsed reply, not from the passwords generated here.
        devicePhone.setAuthCode(temp.getDeviceAuthCode());//设置配置码
        devicePhone.setDeleted(false);
        devicePhone.setReportType(1);
        devicePhone.setDeletedUpload(false);
        devicePhone.setUpload(false);
        // The save is keyed on deviceId and userId, both passed as strings.
        devicePhone.saveOrUpdate("deviceId=? and userId=?", temp.getDeviceID() + "", uid + "");
        L.e(TAG, "设置管理员后 配置完后 DEVICE PHONE=" + OgeDeviceOfUser.findByDeviceAndUid(temp.getDeviceID(), uid));
        map.put("DevicePhone", devicePhone);
        return map;
    }

    /**
     * Holds the device and the two generated passwords for one setup attempt, and reads the outer
     * type, sssid and password fields when it connects.
     */
    class InitConfigTcpCallback implements TCPSocketCallback {

        OgeCommonDeviceModel lightDevice;
        String adminPassword;
        String normalPassword;

        public InitConfigTcpCallback(OgeCommonDeviceModel lightDevice, String adminPwd, String normalPwd) {
            this.lightDevice = lightDevice;
            adminPassword = adminPwd;
            normalPassword = normalPwd;
        }

        @Override
        public void tcp_connected() {
            byte[] cmd;
            // Devices with main type 3 and sub type 11, or main type 1 and sub type 161, 167 or
            // 168, use the _250 builders, which also take the session ID and device ID. Every
            // other device uses the plain builders, which are chosen by package name.
            if ((lightDevice.getDeviceMainType() == 3 && lightDevice.getDeviceSubType() == 11)||(lightDevice.getDeviceMainType() == 1 && (lightDevice.getDeviceSubType() == 161||lightDevice.getDeviceSubType() == 167||lightDevice.getDeviceSubType() == 168))) {
                if (type == TYPE_STA) {
                    cmd = CommonDeviceDatagramFactory.build0x00A3_250(adminPassword, normalPassword, lightDevice.getSessionId(), lightDevice.getDeviceID());
                    L.i(TAG, "0x00A3" + ByteUtils.get16FromBytes(cmd));
                    tcpSocketAutoReconnect.write(cmd);
                } else {
                    // In this branch isNotEmptySSID is only logged, because the _250 builder takes
                    // the SSID string itself.
                    if (sssid == null) sssid = "";
                    boolean isNotEmptySSID = !TextUtils.isEmpty(sssid.trim());
                    L.e(TAG, "isNotEmptySSID=" + isNotEmptySSID);
                    cmd = CommonDeviceDatagramFactory.build0x00A2_250(adminPassword, normalPassword, sssid, password, lightDevice.getSessionId(), lightDevice.getDeviceID());
                    tcpSocketAutoReconnect.write(cmd);
                }
            } else {
                if (type == TYPE_STA) {
                    // For the other devices the frame also depends on the app's package name: one
                    // fixed value selects 0x00B3 or 0x00B2, and any other package selects 0x00A3
                    // or 0x00A2.
                    if (MyApplication.getInstance().getApplicationInfo().packageName.equals("com.tata.super")) {
                        cmd = CommonDeviceDatagramFactory.build0x00B3(adminPassword, normalPassword);
                    } else {
                        cmd = CommonDeviceDatagramFactory.build0x00A3(adminPassword, normalPassword);
                    }
                    L.i(TAG, "0x00A3" + ByteUtils.get16FromBytes(cmd));
                    tcpSocketAutoReconnect.write(cmd);
                } else {//AP模式
                    if (sssid == null) sssid = "";
                    // isNotEmptySSID is true only when the SSID has non-whitespace characters, so
                    // "  " gives false. Here the flag is passed to the builder.
                    boolean isNotEmptySSID = !TextUtils.isEmpty(sssid.trim());
                    L.e(TAG, "isNotEmptySSID=" + isNotEmptySSID);
                    if (MyApplication.getInstance().getApplicationInfo().packageName.equals("com.tata.super")) {
                        cmd = CommonDeviceDatagramFactory.build0x00B2(adminPassword, normalPassword, sssid, password, isNotEmptySSID);
                    } else {
                        cmd = CommonDeviceDatagramFactory.build0x00A2(adminPassword, normalPassword, sssid, password, isNotEmptySSID);
                    }
                    tcpSocketAutoReconnect.write(cmd);
                }
            }
        }

        @Override
        public void tcp_receive(byte[] buffer) {
            ProtocolHeader header = new ProtocolHeader();
            // A header length that is negative or larger than the received bytes marks a malformed
            // frame, so the buffer is dropped before content is allocated.
            short len = ByteUtils.getPackageContentLen(buffer);
            if (len < 0 || len > buffer.length) {
                L.e(TAG, "解包不合法 失败---");
                return;
            }
            byte[] content = new byte[len];
            int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, content);///解包
            if (disassemblyErrorCode != 0) {
                L.e(TAG, "解包不合法 失败---");
            } else {
                // Any reply that unpacks cleanly ends the session before its error code is
                // examined.
                stopTask();
                if (header.getErrcode() == 0x1B) {
                    tcpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                        }
                    });
                } else if (header.getErrcode() != 0) {//报设备回来的错误
                    // Other non-zero error codes show a failure Toast on the main thread, and
                    // mConfigSucCallback is not called in this case.
                    tcpHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            Toast.makeText(mContext, R.string.AddOpneView_AddFail_Tip, Toast.LENGTH_SHORT).show();
                        }
                    });
                } else {
                    // parseDevicePhone may return null. In that case both extracted values are
                    // null and neither the upload nor the success callback happens.
                    Map<String, Object> map = parseDevicePhone(header, content, adminPassword, normalPassword);
                    OgeDeviceOfUser devicePhone = map == null ? null : (OgeDeviceOfUser) map.get("DevicePhone");
                    OgeCommonDeviceModel lightDevice = map == null ? null : (OgeCommonDeviceModel) map.get("OgeCommonDeviceModel");
                    // This Toast is shown only when DebugConfig.DEBUG is set.
                    if (devicePhone == null && DebugConfig.DEBUG) {
                        tcpHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(mContext, "STA初始化后解析的DevicePhone 为null，配置失败", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                    L.e(TAG, "tcp_receive=" + (devicePhone == null ? "为空" : devicePhone) + "lightDevice1=" + (lightDevice == null ? null : lightDevice.getResetVersion()));
                    if (devicePhone != null) {
                        // The link is queued for upload before the caller is told of success, and
                        // the caller receives the model taken from the map.
                        UploadDeviceListTask.addDevicePhone(devicePhone);
                        mConfigSucCallback.success(lightDevice);
                    }
                }
            }

        }

        @Override
        public void tcp_disconnect() {
            // Disconnects are only logged here; nothing is counted and no callback is made.
            L.i(TAG, "tcp_disconnect");
        }
    }
}
