/*
 * Decodes a server login reply into an OgeUserLoginBean and applies it to the SeeTimeSmartSDK
 * singleton. Unless the SDK login type is 1, the reply must match a pending request found by the
 * header serial. The session, uid, keys, server addresses and timings are then read from the
 * buffer in a fixed order. These values are pushed into the SDK, saved through ObjectSaveUtils and
 * SPUtils, and logged with keys and token masked. If this is the first login, or the user differs
 * from the last saved one, the device list is reloaded from local storage. Background tasks are
 * then queued, the login flags set, a toast posted and an account-info event sent.
 */
package com.dalvevio.data.parser;

import android.widget.Toast;

import com.dalvevio.api.SeeTimeSmartSDK;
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

public class DataParser0x1102 extends AbstractDataParser<OgeUserLoginBean> {
    private static final String TAG = DataParser0x1102.class.getSimpleName();
    /**
     * Controls both the missing-request error log and the field dump in recode.
     */
    public static final boolean SHOW_LOG = true;

    @Override
    public OgeUserLoginBean parse(ProtocolHeader header, byte[] buffer) {
        return phoneLogin(header, buffer);
    }

    /**
     * Each BytesIO read advances the read position, so reordering, adding or dropping any read
     * shifts every later field. Returns null only when a request is required and none matches the
     * serial.
     */
    private OgeUserLoginBean phoneLogin(ProtocolHeader header, byte[] buffer) {

        OgeUserLoginBean loginModel = null;
        BytesIO io = new BytesIO(buffer);
        // The lookup uses the header serial and may give null, which is tolerated only for login
        // type 1.
        Request request = DataManager.getRequest(header.getSerial());
        // 登录类型为 1 时不要求有对应的 request
        if (SeeTimeSmartSDK.getInstance().getLoginType() != 1) {
            if (request == null) {
                if (SHOW_LOG)
                    L.e(TAG, "没有找到对应的---登录或注册的message", SHOW_LOG);
                return loginModel;
            }
        }
        // Session id and uid are the first two ints of the payload.
        int sessionId = io.getInt();
        int uid = io.getInt();

        // Two fixed 32-byte key blocks follow the ids.
        byte[] communicationSecretKey = io.getBytes(32);
        byte[] appSecretKey = io.getBytes(32);

        // 设置通讯密钥
        SeeTimeSmartSDK.getInstance().setCommunicationkey(communicationSecretKey);
        // 会话ID
        SeeTimeSmartSDK.getInstance().setSessionId(sessionId);
        SeeTimeSmartSDK.getInstance().setUid(uid);
        // 哪种加密方式
        int comunicationSecretType = io.get() & 0xff;
        int appSecretType = io.get() & 0xff;
        String answeringTime = io.getDateString();
        // The parameter types and lengths are skipped, not parsed: each block is paramNum*2 bytes,
        // so with 3 params the two reads skip 6 + 6 = 12 bytes.
        int paramNum = io.getShort();
        io.getBytes(paramNum * 2);// 参数类型
        io.getBytes(paramNum * 2);// 参数长度
        // 网关域名
        String gateWayServiceIp = io.getString(32);
        // 端口号
        int gateWayServicePort = io.getShort();
        // 网关通信协议类型
        int gateWayServiceProtocalVersion = io.get() & 0xff;
        // 备用网关域名
        String standByGateWayServiceIp = io.getString(32);
        // 端口号
        int standByGateWayServicePort = io.getShort();
        // 网关通信协议类型
        int standByGateWayServiceProtocalVersion = io.get() & 0xff;

        // 通讯服务IP
        String serviceIp = io.getReverseIPString();
        // 端口号
        int servicePort = io.getShort();
        // 通信服务通信协议类型
        int serviceVersion = io.get() & 0xff;
        // 心跳周期
        int heartInterval = io.getShort();
        // 应答超时时间
        int timeout = io.getShort();
        //用户token
        String token = io.getString(32);

        // The nickname is the last field read and is stored in preferences under "nick_name".
        String nickName = io.getString(32);
        SPUtils.put(SeeTimeSmartSDK.getInstance().getApplication(), "nick_name", nickName);
        // recode only writes a log entry and changes no state.
        recode(sessionId, uid, communicationSecretKey, appSecretKey, comunicationSecretType, appSecretType, answeringTime,
                gateWayServiceIp, gateWayServicePort, gateWayServiceProtocalVersion, standByGateWayServiceIp, standByGateWayServicePort,
                standByGateWayServiceProtocalVersion, serviceIp, servicePort, serviceVersion, heartInterval, timeout, token);
        // The access token is set only here. The uid and communication key repeat the values set
        // right after they were read.
        SeeTimeSmartSDK.getInstance().setUid(uid);
        SeeTimeSmartSDK.getInstance().setAccessToken(token);
        SeeTimeSmartSDK.getInstance().setCommunicationkey(communicationSecretKey);
        loginModel = generateLBInfoModel(gateWayServiceIp, gateWayServicePort, gateWayServiceProtocalVersion,
                standByGateWayServiceIp, standByGateWayServicePort, standByGateWayServiceProtocalVersion, serviceIp,
                servicePort, serviceVersion, heartInterval, timeout);
        // The address and timing bean is saved under the key "OgeUserLoginBean".
        ObjectSaveUtils.saveObject(SeeTimeSmartSDK.getInstance().getApplication(), "OgeUserLoginBean", loginModel);
        // With a matching request, the login info is its tag cast to OgeLoginInfoBean. Without
        // one, it falls back to the SDK's current login info. If the result is null, it is still
        // set as the login info and saved as LAST_USER.
        OgeLoginInfoBean loginInfoBean = request != null ? (OgeLoginInfoBean) request.getTag()
                : SeeTimeSmartSDK.getInstance().getLoginInfo();
        if (loginInfoBean != null) {
            loginInfoBean.setUid(uid);
        }
        // 存储服务器信息
        SeeTimeSmartSDK.getServerService().checkServerInfo(loginModel);
        // 设置登录信息
        SeeTimeSmartSDK.getInstance().setLoginInfo(loginInfoBean);
        // LAST_USER must be read before it is overwritten with the current user below, or the uid
        // comparison would always match.
        OgeLoginInfoBean lastLoginBean = (OgeLoginInfoBean) ObjectSaveUtils.readObject(SeeTimeSmartSDK.getInstance().getApplication(),
                "LAST_USER");
        // The device list is reloaded on first login, when no previous user is saved, or when the
        // uid changed, e.g. last uid 100 and now 200.
        if (SeeTimeSmartSDK.getInstance().isFirstLogin()
                || lastLoginBean == null
                || lastLoginBean.getUid() != uid) {
            // The SDK uid was set to this reply's uid above, so these are the devices stored
            // locally for this user.
            List<OgeCommonDeviceModel> datas = OgeCommonDeviceModel
                    .findByDids(OgeDeviceOfUser.findAllByUid(SeeTimeSmartSDK.getInstance().getUid()));
            for (int i = 0; i < datas.size(); i++) {
                // The online state is reset to the stored server state until fresh status arrives.
                datas.get(i).setOnLineState(datas.get(i).getServerState());
                L.i(TAG, "本地保存的 ResetVersion=" + datas.get(i).getResetVersion());
            }
            // The current list is cleared before the reloaded one is set.
            SeeTimeSmartSDK.getInstance().getDeviceModels().clear();
            SeeTimeSmartSDK.getInstance().setDeviceModels(datas);
        }

        ObjectSaveUtils.saveObject(SeeTimeSmartSDK.getInstance().getApplication(), "LAST_USER", loginInfoBean);
        // For UID-type login, the uid and the current login info's password are kept in
        // preferences as macLoginUID and macLoginPWD.
        if (SeeTimeSmartSDK.getInstance().getLoginType() == Phone.LOGIN_TYPE_UID) {
            SPUtils.put(SeeTimeSmartSDK.getInstance().getApplication(), "macLoginUID", uid);
            SPUtils.put(SeeTimeSmartSDK.getInstance().getApplication(), "macLoginPWD",
                    SeeTimeSmartSDK.getInstance().getLoginInfo().getPassword());
        }
        try {
            // Shared upload data is reset before a new upload task is queued.
            UploadDeviceListTask.resetDatas();
            SeeTimeSmartSDK.getInstance().getExecutorService().execute(new UploadDeviceListTask());
            // isFirstLogin is read here before setFirstLogin(false) below, so the version check
            // runs only on the first login.
            if (SeeTimeSmartSDK.getInstance().isFirstLogin()) {
                SeeTimeSmartSDK.getInstance().getExecutorService().execute(new AppVersionCheckTask());
            }
            SeeTimeSmartSDK.getInstance().getExecutorService().execute(new Runnable() {
                @Override
                public void run() {
                    SeeTimeSmartSDK.syncMessageResultState();
                }
            });
            // If any queueing step throws, these flags stay unchanged; the exception is printed
            // and parsing goes on.
            SeeTimeSmartSDK.getInstance().setLogin(true);
            SeeTimeSmartSDK.getInstance().setFirstLogin(false);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // The toast is shown from a Runnable handed to Platform.get().execute.
        Platform.get().execute(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SeeTimeSmartSDK.getInstance().getApplication(), "登录成功", Toast.LENGTH_SHORT).show();
            }
        });
        try {
            // Posts the value 1 with the tag "get_account_info". A failure is caught so the bean
            // is still returned.
            EventBus.getDefault().post(1, "get_account_info");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return loginModel;
    }

    /**
     * Copies only the gateway, standby gateway and communication server settings plus the
     * heartbeat and timeout values. Keys, session and token are not part of the bean.
     */
    private OgeUserLoginBean generateLBInfoModel(String gateWayServiceIp, int gateWayServicePort,
                                                 int gateWayServiceProtocalVersion, String standByGateWayServiceIp, int standByGateWayServicePort,
                                                 int standByGateWayServiceProtocalVersion, String serviceIp, int servicePort, int serviceVersion,
                                                 int heartInterval, int timeout) {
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
     * Builds a multi-line summary of the decoded fields and the login type, and emits it only when
     * SHOW_LOG is true.
     */
    private void recode(int sessionId, int uid, byte[] communicationSecretKey, byte[] appSecretKey,
                        int comunicationSecretType, int appSecretType, String answeringTime, String ip1, int port1, int version1,
                        String ip2, int port2, int version2, String ip3, int port3, int version3, int heart, int timeout, String token) {
        StringBuffer logBuilder = new StringBuffer();
        logBuilder.append("解析服务器返回的登录数据:");
        logBuilder.append("会话ID=" + sessionId);
        logBuilder.append("\n");
        logBuilder.append("userId=" + uid);
        logBuilder.append("\n");
        // 密钥和 token 不写入日志
        logBuilder.append("通讯秘钥=******");
        logBuilder.append("\n");
        logBuilder.append("应用密钥=******");
        logBuilder.append("\n");
        logBuilder.append("通讯加密方式=" + comunicationSecretType);
        logBuilder.append("\n");
        logBuilder.append("应用加密方式=" + appSecretType);
        logBuilder.append("\n");
        logBuilder.append("应答时间=" + answeringTime);
        logBuilder.append("\n");
        logBuilder.append("网关域名=" + ip1);
        logBuilder.append("\n");
        logBuilder.append("网关端口号=" + port1);
        logBuilder.append("\n");
        logBuilder.append("网关通信协议类型=" + version1);
        logBuilder.append("\n");
        logBuilder.append("备用网关域名=" + ip2);
        logBuilder.append("\n");
        logBuilder.append("备用网关端口号=" + port2);
        logBuilder.append("\n");
        logBuilder.append("备用网关通信协议类型=" + version2);
        logBuilder.append("\n");
        logBuilder.append("通讯服务IP=" + ip3);
        logBuilder.append("\n");
        logBuilder.append("通讯服务Port=" + port3);
        logBuilder.append("\n");
        logBuilder.append("通讯服务通信协议类型=" + version3);
        logBuilder.append("\n");
        logBuilder.append("心跳周期=" + heart);
        logBuilder.append("\n");
        logBuilder.append("应答超时时间=" + timeout);
        logBuilder.append("\n");
        logBuilder.append("Token=******");
        logBuilder.append("\n");
        logBuilder.append("loginType=" + SeeTimeSmartSDK.getInstance().getLoginType());
        logBuilder.append("\n");
        // Appending an empty string and a newline leaves a trailing blank line at the end of the
        // log.
        logBuilder.append("");
        logBuilder.append("\n");
        if (SHOW_LOG)
            L.i(TAG, logBuilder.toString());
    }

}
