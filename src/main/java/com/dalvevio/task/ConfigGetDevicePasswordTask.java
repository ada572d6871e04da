/*
 * Connects over TCP to a device's address on port 10000, sends one password-request command, and
 * turns the device's reply into stored encrypted passwords. getNormalPassword starts a
 * TcpSocketAutoReconnect on its own thread, driven by an inner callback. On connect the callback
 * writes the request. On receive it unpacks the reply and passes the content to
 * dealResponseDataFromDevice0x00A7, which updates the device record and the user–device link and
 * queues the link for upload. The success flag and timeouts counter are shared by the receive and
 * disconnect paths. setDeviceModel must be called before getNormalPassword, and a ConfigCallback
 * must be set before a reply or repeated disconnects arrive.
 */
package com.dalvevio.task;

import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.asyncsocket.TCPSocketCallback;
import com.dalvevio.asyncsocket.TcpSocketAutoReconnect;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.task.UploadDeviceListTask;

import java.util.concurrent.atomic.AtomicBoolean;

/**
 * 通过该task获取到设备的密码
 */
public class ConfigGetDevicePasswordTask {
    private static final String TAG = "GetDevicePasswordTask";
    private OgeCommonDeviceModel mDeviceModel;
    /**
     * Set to true when getNormalPassword starts a connection and read through isRunning().
     */
    private AtomicBoolean isRunning = new AtomicBoolean(false);
    /**
     * Set true once a reply unpacks with error code zero; while it is false, each disconnect
     * counts toward the failure limit.
     */
    private boolean success;
    /**
     * Counts disconnects seen while success is false, and is reset to zero once failed() has been
     * called.
     */
    private int timeouts = 0;
    private ConfigCallback mConfigSucCallback;
    private int connectTime = 0;
    private TcpSocketAutoReconnect tcpSocketAutoReconnectPublic;
    /**
     * Because the check is timeouts > maxConnectTime, a value of 3 makes failed() fire on the
     * fourth unsuccessful disconnect.
     */
    private int maxConnectTime = 3;// tcp断开次数超过该值后回调失败

    public ConfigGetDevicePasswordTask() {
    }

    public ConfigGetDevicePasswordTask(ConfigCallback configSucCallback) {
        mConfigSucCallback = configSucCallback;
    }

    public OgeCommonDeviceModel getDeviceModel() {
        return mDeviceModel;
    }

    public void setDeviceModel(OgeCommonDeviceModel deviceModel) {
        mDeviceModel = deviceModel;
    }

    public boolean isRunning() {
        return isRunning.get();
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public ConfigCallback getConfigSucCallback() {
        return mConfigSucCallback;
    }

    public void setConfigSucCallback(ConfigCallback configSucCallback) {
        mConfigSucCallback = configSucCallback;
    }

    /**
     * 获取密码
     */
    public synchronized void getNormalPassword() {
        // Without a device model there is no address to connect to, so the call only logs and
        // isRunning stays false.
        if (mDeviceModel == null) {
            L.e(TAG, "获取设备密码----------mDeviceModel=null");
        } else {
            isRunning.set(true);
            // The socket runs on a new thread, so the callback methods below run off the caller's
            // thread.
            tcpSocketAutoReconnectPublic = new TcpSocketAutoReconnect(new PublicSTAConfigTcpCallback(mDeviceModel), 1);
            tcpSocketAutoReconnectPublic.setAddress(mDeviceModel.getDeviceIp(), 10000);
            new Thread(tcpSocketAutoReconnectPublic).start();
        }
    }

    /**
     * Does nothing if getNormalPassword never created a socket.
     */
    public void stopTask() {
        if (tcpSocketAutoReconnectPublic != null) {
            tcpSocketAutoReconnectPublic.disconnectNoCallback();
        }
    }

    /**
     * Drives one request/reply exchange for the device captured at construction, using the outer
     * task's socket, success and timeouts fields.
     */
    class PublicSTAConfigTcpCallback implements TCPSocketCallback {
        OgeCommonDeviceModel lightDevice;

        public PublicSTAConfigTcpCallback(OgeCommonDeviceModel lightDevice) {
            this.lightDevice = lightDevice;
        }

        @Override
        public void tcp_connected() {
            byte[] cmd;
            // The request frame depends on the app's package name: one fixed value selects the
            // 0x00B7 frame, and any other package selects the 0x00A7 frame.
            if (MyApplication.getInstance().getApplicationInfo().packageName.equals("com.tata.super")) {
                cmd = CommonDeviceDatagramFactory.build0x00B7();
            } else {
                cmd = CommonDeviceDatagramFactory.build0x00A7();
            }
            tcpSocketAutoReconnectPublic.write(cmd);
            L.i(TAG, "0x00A7" + ByteUtils.get16FromBytes(cmd));

        }

        @Override
        public void tcp_receive(byte[] buffer) {
            L.e(TAG, "收到 设备设置密码后返回的数据--" + ByteUtils.get16FromBytes(buffer));
            ProtocolHeader header = new ProtocolHeader();
            // The content length comes from the packet header. A negative value, or one larger
            // than the received bytes, marks a short or malformed frame, so the buffer is dropped
            // before content is allocated.
            short len = ByteUtils.getPackageContentLen(buffer);
            if (len < 0 || len > buffer.length) {
                L.e(TAG, "解包不合法 失败---");
                return;
            }
            byte[] content = new byte[len];
            // A non-zero return from the native unpacker means the frame failed its checks, and
            // the connection is left open in that case.
            int disassemblyErrorCode = NativeApis.disassemblyPackage(buffer, header, content);///解包
            if (disassemblyErrorCode != 0) {
                L.e(TAG, "解包不合法 失败---");
            } else {
                // A device-side error closes the socket with disconnect() rather than
                // disconnectNoCallback(), and success stays false, so a following tcp_disconnect
                // counts toward the failure limit.
                if (header.getErrcode() != 0) {//报设备回来的错误
                    L.e(TAG, "获取密码的时候报错--" + header.getErrcode());
                    tcpSocketAutoReconnectPublic.disconnect();
                    success = false;
                } else {
                    BytesIO io = new BytesIO(content);
                    OgeCommonDeviceModel temp = dealResponseDataFromDevice0x00A7(io, lightDevice);
                    // success is set before stopTask, so a disconnect that arrives during shutdown
                    // is not counted. The callback then receives the same model instance, now
                    // updated with the new passwords.
                    success = true;
                    stopTask();
                    mConfigSucCallback.success(temp);
                }
            }

        }

        @Override
        public void tcp_disconnect() {
            L.i(TAG, "tcp_disconnect" + connectTime);
            // Only unsuccessful sessions count. For example, with maxConnectTime 3, disconnects
            // one to three only increment timeouts. The fourth calls failed(), passes false to
            // setConnect on the socket, and resets the counter to zero.
            if (!success) {
                timeouts++;
                if (timeouts > maxConnectTime) {
                    L.i(TAG, "tcp_disconnect timeouts > maxConnectTime" + connectTime);
                    success = false;
                    mConfigSucCallback.failed();
                    tcpSocketAutoReconnectPublic.setConnect(false);
                    timeouts = 0;
                }
            }
        }
    }

    /**
     * Reads a fixed layout from the reply content: one unsigned user-type byte, then three 32-byte
     * blocks holding the admin password, the normal password and the auth code, in that order. The
     * passwords are AES-decrypted and then re-encoded with AESPaddingUtils before being stored.
     * Only user type 1 stores an admin password on the device and on the link record.
     */
    public static OgeCommonDeviceModel dealResponseDataFromDevice0x00A7(BytesIO io, OgeCommonDeviceModel device) {
        // Masking with 0xFF turns the signed byte into the range 0–255, so a byte of 0x81 reads as
        // 129 rather than -127.
        int userType = io.get() & 0xFF;
        byte orgin[] = io.getBytes(32);
        byte normalOrgin[] = io.getBytes(32);
        byte authCode[] = io.getBytes(32);
        device.setDeviceUserType(userType);
        String orginPassword;
        // The admin block is decrypted only for user type 1. For any other type orginPassword is
        // empty and is not written anywhere.
        if (userType == 1) {
            orginPassword = AESUtils.decryptAESToString(orgin);
            if (TextUtils.isEmpty(orginPassword)) {
                L.e(TAG, "获取设备密码 设备返回的管理员密码为null");
            }
        } else {
            orginPassword = "";
        }
        String orginNormalEcodePassword;
        String orginNormalPassword = AESUtils.decryptAESToString(normalOrgin);
        L.i(TAG, "公开模式 获取用户密码-解密后");
        String orginEcodePassword;
        // An empty or blank admin password is kept as an empty string instead of being encoded.
        if (TextUtils.isEmpty(orginPassword.trim())) {
            orginEcodePassword = "";
        } else {
            orginEcodePassword = AESPaddingUtils.encode(orginPassword);
        }
        orginNormalEcodePassword = AESPaddingUtils.encode(orginNormalPassword);
        device.setDevicePsw(orginNormalEcodePassword);
        if (userType == 1) {
            device.setDeviceManagerPsw(orginEcodePassword);
        }
        // The device row is saved, keyed by its deviceID, before the link row is built.
        device.saveOrUpdate("deviceID=" + device.getDeviceID());
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), SeeTimeSmartSDK.getInstance().getUid());//找到对应的关联关系
        if (devicePhone == null) {
            devicePhone = new OgeDeviceOfUser();
        } else {
            devicePhone.delete();
        }
        if (userType == 1) {
            devicePhone.setPasswrod(orginEcodePassword);
        }
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        L.i(TAG, "DID=" + device.getDeviceID() + " UID=" + uid + " User type=" + userType);
        devicePhone.setUserId(uid);
        devicePhone.setDeviceId(device.getDeviceID());
        devicePhone.setUserType(userType);
        devicePhone.setPasswordNomal(orginNormalEcodePassword);//设置正常配置密码
        // The link is marked as not uploaded and not deleted, with report type 2, and is then
        // queued through UploadDeviceListTask.
        devicePhone.setUpload(false);//是否上传
        devicePhone.setDeleted(false);//是否删除
        devicePhone.setReportType(2);
        devicePhone.setDeletedUpload(false);
        devicePhone.setAuthCode(authCode);//设置配置码
        // The save is keyed on deviceId and userId, both passed as strings.
        devicePhone.saveOrUpdate("deviceId=? and userId=?", device.getDeviceID() + "", uid + "");
        L.e(TAG, "获取密码 配置完后 DEVICE PHONE=" + OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), uid));
        UploadDeviceListTask.addDevicePhone(devicePhone);
        return device;
    }


}
