/*
 * Handles the server's login reply: it pulls session, keys, server addresses and timing values
 * from the reply bytes in wire order, stores them in the SDK singleton, and returns them as an
 * OgeUserLoginBean. parse hands off to phoneLogin, which matches the reply to its pending request
 * by serial number. It then persists the result, reloads the device list when the account changed,
 * starts background upload, version check, location and message sync jobs, marks the session
 * logged in and notifies listeners. generateLBInfoModel builds the returned bean, and recode
 * writes a log summary of every parsed field.
 */
package com.dalvevio.data.parser;

import android.text.TextUtils;

import com.dalvevio.MyApplication;
import com.dalvevio.api.DebugConfig;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.api.listener.OgeServerConnectionStateChangedListener;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.ObjectSaveUtils;
import com.dalvevio.common.Platform;
import com.dalvevio.common.SPUtils;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.common2.Request;
import com.dalvevio.data.bean.OgeLoginInfoBean;
import com.dalvevio.data.bean.OgeUserLoginBean;
import com.dalvevio.data.bll.DataManager;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.Phone;
import com.dalvevio.data.task.AppVersionCheckTask;
import com.dalvevio.data.task.UploadDeviceListTask;

import java.util.List;

import org.simple.eventbus.EventBus;

/**
 * 用户登录应答 0x110a
 */
public class DataParser0x110A extends AbstractDataParser<OgeUserLoginBean> {
    /**
     * Log tag taken from the class's simple name, used by phoneLogin and recode.
     */
    private static final String TAG = DataParser0x110A.class.getSimpleName();
    public static final boolean SHOW_LOG = true;

    @Override
    public OgeUserLoginBean parse(ProtocolHeader header, byte[] bytes) {
        return phoneLogin(header, bytes);
    }

    /**
     * Returns null without reading the body when a non-UID login has no matching request;
     * otherwise returns the server bean built from the reply.
     */
    private OgeUserLoginBean phoneLogin(ProtocolHeader header, byte[] data) {
        // Reads below take no offsets, so their order has to follow the reply layout field by
        // field.
        BytesIO d = new BytesIO(data);
        Request request = DataManager.getRequest(header.getSerial());
        OgeUserLoginBean lbInfoModel;
        //登录类型为1时不要求 request 存在
        if (SeeTimeSmartSDK.getInstance().getLoginType() != Phone.LOGIN_TYPE_UID && request == null) {
            L.e(TAG, "没有找到对应的---登录或注册的message", true);
            // The null result is what parse returns for an unmatched non-UID reply.
            lbInfoModel = null;
        } else {
            int sessionId = d.getInt();
            int uid = d.getInt();
            byte[] communicationSecretKey = d.getBytes(32);
            byte[] appSecretKey = d.getBytes(32);
            SeeTimeSmartSDK.getInstance().setCommunicationkey(communicationSecretKey);
            SeeTimeSmartSDK.getInstance().setSessionId(sessionId);
            SeeTimeSmartSDK.getInstance().setUid(uid);
            // Masking with 0xff turns the signed byte into 0..255, so a byte of 0xFF gives 255
            // rather than -1.
            int comunicationSecretType = d.get() & 0xff;
            int appSecretType = d.get() & 0xff;
            String answeringTime = d.getDateString();
            int paramNum = d.getShort();
            // Two blocks of paramNum*2 bytes are read and thrown away only to move past them; with
            // paramNum 3, 6 bytes are skipped here and 6 more on the next line.
            d.getBytes(paramNum * 2);
            d.getBytes(paramNum * 2);
            String gateWayServiceIp = d.getString(32);
            int gateWayServicePort = d.getShort();
            int gateWayServiceProtocalVersion = d.get() & 0xff;

            String standByGateWayServiceIp = d.getString(32);
            int standByGateWayServicePort = d.getShort();
            int standByGateWayServiceProtocalVersion = d.get() & 0xff;

            // The main service address comes from getIPString, while both gateway addresses come
            // from fixed 32-byte strings.
            String serviceIp = d.getIPString();
            int servicePort = d.getShort();
            int serviceVersion = d.get() & 0xff;

            int heartInterval = d.getShort();
            int timeout = d.getShort();
            String token = d.getString(32);
            SeeTimeSmartSDK.getInstance().setUid(uid);
            SeeTimeSmartSDK.getInstance().setAccessToken(token);
            SeeTimeSmartSDK.getInstance().setCommunicationkey(communicationSecretKey);
            lbInfoModel = generateLBInfoModel(gateWayServiceIp, gateWayServicePort, gateWayServiceProtocalVersion,
                    standByGateWayServiceIp, standByGateWayServicePort, standByGateWayServiceProtocalVersion,
                    serviceIp, servicePort, serviceVersion, heartInterval, timeout);
            // Any exception in the persistence and job-scheduling block is only printed, so the
            // login flag, listener notice, event and log below still run.
            try {
                ObjectSaveUtils.saveObject(SeeTimeSmartSDK.getInstance().getApplication(), "OgeUserLoginBean", lbInfoModel);
                // With no request, as in a UID login, there is no login info, and every step that
                // depends on it is skipped.
                OgeLoginInfoBean loginInfoBean = request == null ? null : (OgeLoginInfoBean) request.getTag();
                if (loginInfoBean != null) {
                    loginInfoBean.setUid(uid);
                    if (!TextUtils.isEmpty(loginInfoBean.getUsername())) {
                        // A username containing '@' switches the login type to email; any other
                        // non-empty name, such as a digits-only one, switches it to phone.
                        if (loginInfoBean.getUsername().contains("@")) {
                            SeeTimeSmartSDK.getInstance().setLoginType(Phone.LOGIN_TYPE_EMAIL);
                        } else {
                            SeeTimeSmartSDK.getInstance().setLoginType(Phone.LOGIN_TYPE_PHONE);
                        }
                    }
                }
                //更新服务器信息
                SeeTimeSmartSDK.getServerService().checkServerInfo(lbInfoModel);
                if (loginInfoBean != null) {
                    SeeTimeSmartSDK.getInstance().setLoginInfo(loginInfoBean);
                }
                //首次登录或切换帐号时,重新加载当前帐号的设备列表
                OgeLoginInfoBean lastLoginBean = (OgeLoginInfoBean) ObjectSaveUtils.readObject(SeeTimeSmartSDK.getInstance().getApplication(), "LAST_USER");
                // The device list is rebuilt on first login, when no previous user was saved, or
                // when the saved uid differs; a saved uid of 100 against a reply uid of 200
                // triggers the reload.
                if (SeeTimeSmartSDK.getInstance().isFirstLogin() || lastLoginBean == null || lastLoginBean.getUid() != uid) {
                    // getUid already returns the reply's uid because setUid ran earlier, so the
                    // lookup reads the local device links of the new account.
                    List<OgeCommonDeviceModel> datas = OgeCommonDeviceModel.findByDids(OgeDeviceOfUser.findAllByUid(SeeTimeSmartSDK.getInstance().getUid()));
                    for (int i = 0; i < datas.size(); i++) {
                        // Each reloaded device starts with its online state copied from its stored
                        // server state.
                        datas.get(i).setOnLineState(datas.get(i).getServerState());
                    }
                    // The SDK's current list is cleared before the new one is set.
                    SeeTimeSmartSDK.getInstance().getDeviceModels().clear();
                    SeeTimeSmartSDK.getInstance().setDeviceModels(datas);
                }
                //保存本次登录的用户
                if (loginInfoBean != null) {
                    // The current user is saved only after the comparison above, so the next login
                    // compares against this one.
                    ObjectSaveUtils.saveObject(SeeTimeSmartSDK.getInstance().getApplication(), "LAST_USER", request.getTag());
                }
                if (SeeTimeSmartSDK.getInstance().getLoginType() == Phone.LOGIN_TYPE_UID) {
                    // For UID logins the uid is kept in shared preferences, plus the password when
                    // login info is present.
                    SPUtils.put(SeeTimeSmartSDK.getInstance().getApplication(), "macLoginUID", uid);
                    if (loginInfoBean != null) {
                        SPUtils.put(SeeTimeSmartSDK.getInstance().getApplication(), "macLoginPWD", loginInfoBean.getPassword());
                    }
                }
                //上传设备列表数据
                UploadDeviceListTask.resetDatas();
                // The upload task is queued after resetDatas, so it begins from reset data.
                SeeTimeSmartSDK.getInstance().getExecutorService().execute(new UploadDeviceListTask());
                // The version check and location report run only while the first-login flag is
                // still set; it is cleared further down.
                if (SeeTimeSmartSDK.getInstance().isFirstLogin()) {
                    SeeTimeSmartSDK.getInstance().getExecutorService().execute(new AppVersionCheckTask());
                    SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                        @Override
                        public void run() {
                            SeeTimeSmartSDK.reportUserLocation();
                        }
                    });
                }
                // Message result sync is queued on every successful parse, not just the first.
                SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                    @Override
                    public void run() {
                        SeeTimeSmartSDK.syncMessageResultState();
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
            //更新登录信息
            SeeTimeSmartSDK.getInstance().setLogin(true);
            // Cleared after every first-login check above has read it.
            SeeTimeSmartSDK.getInstance().setFirstLogin(false);
            try {
                // The listener is looked up by its string key and cast; when present it is told
                // the server connection is up.
                OgeServerConnectionStateChangedListener serverListener = (OgeServerConnectionStateChangedListener) SeeTimeSmartSDK.getInstance().getCommonListener("OgeServerConnectionStateChangedListener");
                if (serverListener != null) {
                    serverListener.didReceiverServerConnectionStateChanged(true);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            if (DebugConfig.DEBUG) {
                Platform.get().execute(new Runnable() {
                    @Override
                    public void run() {
                        boolean isFront = MyApplication.getInstance().getActivityLifecycleCallbacks().isFront();
                        if (isFront) {
                        }
                    }
                });
            }

            try {
                // Posts the value 1 under the "get_account_info" tag on the default event bus;
                // failures are printed and ignored.
                EventBus.getDefault().post(1, "get_account_info");
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Logging runs last, after all state changes.
            recode(sessionId, uid, communicationSecretKey, appSecretKey,
                    comunicationSecretType, appSecretType, answeringTime,
                    gateWayServiceIp, gateWayServicePort, gateWayServiceProtocalVersion,
                    standByGateWayServiceIp, standByGateWayServicePort, standByGateWayServiceProtocalVersion,
                    serviceIp, servicePort, serviceVersion,
                    heartInterval, timeout, token);
        }
        return lbInfoModel;
    }

    /**
     * Copies the three address groups and the timing values into a new bean; each protocol version
     * goes into the matching Type setter.
     */
    private OgeUserLoginBean generateLBInfoModel(String gateWayServiceIp, int gateWayServicePort, int gateWayServiceProtocalVersion, String standByGateWayServiceIp, int standByGateWayServicePort, int standByGateWayServiceProtocalVersion, String serviceIp, int servicePort, int serviceVersion, int heartInterval, int timeout) {
        OgeUserLoginBean lbInfoModel = new OgeUserLoginBean();
        lbInfoModel.setGatewayServerIp(gateWayServiceIp);
        lbInfoModel.setGatewayServerPort(gateWayServicePort);
        lbInfoModel.setGatewayServerType(gateWayServiceProtocalVersion);
        lbInfoModel.setStandbyGatewayServerIp(standByGateWayServiceIp);
        lbInfoModel.setStandbyByGatewayServerPort(standByGateWayServicePort);
        lbInfoModel.setStandbyByGatewayServerType(standByGateWayServiceProtocalVersion);
        lbInfoModel.setTcpServerIp(serviceIp);
        lbInfoModel.setTcpServerPort(servicePort);
        lbInfoModel.setTcpServerType(serviceVersion);
        lbInfoModel.setHeartBeatTime(heartInterval);
        lbInfoModel.setReplyTimeoutTime(timeout);
        return lbInfoModel;
    }


    /**
     * 记录解析服务器返回的登录数据
     */
    private void recode(int sessionId, int uid, byte[] communicationSecretKey, byte[] appSecretKey,
                        int comunicationSecretType, int appSecretType, String answeringTime,
                        String gateWayServiceIp, int gateWayServicePort, int gateWayServiceProtocalVersion,
                        String standByGateWayServiceIp, int standByGateWayServicePort, int standByGateWayServiceProtocalVersion,
                        String serviceIp, int servicePort, int serviceVersion,
                        int heartInterval, int timeout, String token) {
        // Builds one multi-line message with a label and value per field; the two keys and the
        // token are written only as asterisks.
        StringBuffer logBuilder = new StringBuffer();
        logBuilder.append("解析服务器返回的登录数据:");
        logBuilder.append("会话ID=" + sessionId);
        logBuilder.append("\n");
        logBuilder.append("userId=" + uid);
        logBuilder.append("\n");
        logBuilder.append("通讯秘钥=***");
        logBuilder.append("\n");
        logBuilder.append("应用密钥=***");
        logBuilder.append("\n");
        logBuilder.append("通讯加密方式=" + comunicationSecretType);
        logBuilder.append("\n");
        logBuilder.append("应用加密方式=" + appSecretType);
        logBuilder.append("\n");
        logBuilder.append("应答时间=" + answeringTime);
        logBuilder.append("\n");
        logBuilder.append("网关域名=" + gateWayServiceIp);
        logBuilder.append("\n");
        logBuilder.append("网关端口号=" + gateWayServicePort);
        logBuilder.append("\n");
        logBuilder.append("网关通信协议类型=" + gateWayServiceProtocalVersion);
        logBuilder.append("\n");

        logBuilder.append("备用网关域名=" + standByGateWayServiceIp);
        logBuilder.append("\n");
        logBuilder.append("备用网关端口号=" + standByGateWayServicePort);
        logBuilder.append("\n");
        logBuilder.append("备用网关通信协议类型=" + standByGateWayServiceProtocalVersion);
        logBuilder.append("\n");

        logBuilder.append("通讯服务IP=" + serviceIp);
        logBuilder.append("\n");
        logBuilder.append("通讯服务Port=" + servicePort);
        logBuilder.append("\n");
        logBuilder.append("通讯服务通信协议类型=" + serviceVersion);
        logBuilder.append("\n");
        logBuilder.append("心跳周期=" + heartInterval);
        logBuilder.append("\n");
        logBuilder.append("应答超时时间=" + timeout);
        logBuilder.append("\n");
        logBuilder.append("Token=***");
        logBuilder.append("\n");
        // Login type is read at logging time, so it reflects any email or phone switch made during
        // parsing.
        logBuilder.append("loginType=" + SeeTimeSmartSDK.getInstance().getLoginType());
        logBuilder.append("\n");
        logBuilder.append("");
        logBuilder.append("\n");
        L.i(TAG, logBuilder.toString());
    }
}
