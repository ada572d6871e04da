/*
 * Assembles the request datagrams the app sends to the server, as static builders grouped by
 * command code. Each builder lays out a body, usually by writing fixed-width and length-prefixed
 * fields through BytesIO into an array sized in advance. It then passes the body length, the
 * command code, a retry count and an identity to a header builder, and joins header and body with
 * buildDatagram. There are two header styles: the plain builders get a ProtocolHeader from
 * buildHeader, and the _2_50 builders first run the body through AESPaddingUtils.encode and then
 * call buildHeader2 with the session id, encryption type 0x34 and a forward flag. The user id,
 * phone identifier and session id are read from the shared getInstance() singleton at call time,
 * so each datagram carries whatever values are current when it is built. The class holds only
 * constants, but fillScene and fillAutomation can change the model objects passed to them.
 */
package com.dalvevio.data.assembly;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.bean.FanActionState;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeAutomationTaskModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeSwitchReviseModel;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;
import com.dalvevio.data.model.Phone;
import com.dalvevio.smartconfig4.Config;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 用来装配连接到服务器的请求数据报，不包括连接设备的数据报
 */
public class ServerDatagramFactory extends AbstractDatagramFactory {
    /**
     * Log tag for the L.e and L.i calls below. Several of the precondition logs in the account
     * builders pass an empty tag instead.
     */
    public static final String TAG = ServerDatagramFactory.class.getSimpleName();

    /**
     * 下载配置
     */
    public static final short DOWNLOAD_CONFIG_CMD = 0x60;

    /**
     * 删除配置
     */
    public static final short DELETE_CONFIG_CMD = 0x61;

    /**
     * 查询配置
     */
    public static final short QUERY_CONFIG_CMD = 0x5E;
    /**
     * 上传配置
     */
    public static final short UPLOAD_CONFIG_CMD = 0x5F;

    /**
     * 注册命令
     */
    public static final short REGISTER_CMD_0x1101 = 0x1101;
    /**
     * 登录命令
     */
    public static final short LOGIN_CMD_0x1102 = 0x1102;

    /**
     * 注销命令
     */
    public static final short LOGOUT_CMD_0x1103 = 0x1103;

    /**
     * 心跳
     */
    public static final short HEART_CMD_0x1104 = 0x1104;

    /**
     * 根据验证码重置密码
     */
    public static final short RESET_PWD_CMD_0x1105 = 0x1105;

    /**
     * 获取验证码
     */
    public static final short GET_VERIFY_CODE_0x1106 = 0x1106;

    /**
     * Command code used by build0x1107, whose body, header identity and key are all the phone
     * identifier.
     */
    public static final short CODE_0x1107 = 0x1107;
    /**
     * Command code used by build0x1108, whose body is one type byte followed by the phone
     * identifier.
     */
    public static final short CODE_0x1108 = 0x1108;

    /**
     * 用户注册
     */
    public static final short REGISTER_CMD_0x1109 = 0x1109;

    /**
     * 登录命令
     */
    public static final short LOGIN_CMD_0x110A = 0x110A;

    /**
     * 注册，appid验证
     */
    public static final short ACCOUNT_CMD_0x110B = 0x110B;

    /**
     * 登录，appid验证
     */
    public static final short ACCOUNT_CMD_0x110C = 0x110C;

    /**
     * 重置密码，appid验证
     */
    public static final short ACCOUNT_CMD_0x110D = 0x110D;
    /**
     * 获取验证码，appid验证
     */
    public static final short ACCOUNT_CMD_0x110E = 0x110E;

    /**
     * cmd 通信
     */
    public static final short ACCOUNT_CMD_0x110F = 0x110F;

    public static final byte GET_GODE_TYPE_REGISETER = 1;// 注册
    public static final byte GET_GODE_TYPE_REST_PWD = 2;// 重置密码

    /**
     * 上传地点
     */
    public static final short REPORT_LOCATION_CMD_0x1201 = 0x1201;

    /**
     * Command code shared by build0x1202 and build0x1202_2_50. The two builders differ in body
     * layout and header style, not in the code they send.
     */
    public static final short REPORT_USER_INFO_CMD_0x1202 = 0x1202;

    /**
     * 上报异常
     */
    public static final short REPORT_APP_EXCEPTION_CMD_0x1203 = 0x1203;
    /**
     * 上报设备状态
     */
    public static final short REPORT_0x1204 = 0x1204;

    /**
     * Command code used by build0x1205. It extends the location report of 0x1201 with Wi-Fi
     * strength, router MAC and network name.
     */
    public static final short REPORT_0x1205 = 0x1205;

    /************************************* 设备分享和分派 ************************************/
    /**
     * 设备分享
     */
    public static final short AUTH_SHARE_DEVICE_CMD_0x1301 = 0x1301;

    /**
     * Command code sent by both build0x1302 variants, which remove listed users from one shared
     * device.
     */
    public static final short AUTH_DELETE_BIND_RELATTION_CMD_0x1302 = 0x1302;

    /**
     * build0x1303 and build0x1333 send the same 6-byte body of uid, main type and sub type. Only
     * this command code tells the two requests apart.
     */
    public static final short AUTH_GET_USER_LIST_CMD_0x1303 = 0x1303;
    public static final short AUTH_GET_USER_LIST_CMD_0x1323 = 0x1323;
    public static final short AUTH_GET_USER_LIST_CMD_0x1333 = 0x1333;

    /**
     * build0x1304 and build0x1314, plus its _2_50 form, build identical 6-byte bodies under these
     * two codes.
     */
    public static final short AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1304 = 0x1304;
    public static final short AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314 = 0x1314;

    /**
     * Command code for both build0x1305 variants, whose body is a single 4-byte device id.
     */
    public static final short AUTH_GET_DEVICE_USER_LIST_0x1305 = 0x1305;

    /**
     * Both codes carry the same body of uid, count byte and device id list. build0x1306 and
     * build0x1307 build them.
     */
    public static final short AUTH_DELETE_USER_DEVICE_0x1306 = 0x1306;
    public static final short AUTH_DELETE_USER_DEVICE_0x1307 = 0x1307;

    /**
     * 获取用户的消息列表
     */
    public static final short MSG_GET_USER_MESSAGE_CMD_0x1401 = 0x1401;
    /**
     * Has the same numeric value as USER_MESSAGE_0x01411 below; build0x1411 sends it under this
     * name.
     */
    public static final short MSG_GET_USER_MESSAGE_CMD_0x1411 = 0x1411;
    public static final short USER_MESSAGE_0x01411 = 0x1411;

    public static final short MSG_SERVER_PUSH_MESSAGE_CMD_0x1402 = 0x1402;

    /**
     * 客户端确认收到指定的服务器 消息推送
     */
    public static final short MSG_UPDATE_RESULT_CMD_0x1403 = 0x1403;
    /**
     * 删除消息
     */
    public static final short MSG_DELETE_CMD_0x1404 = 0x1404;
    /**
     * 获取历史消息
     */
    public static final short MSG_GET_HISTORY_MESSAGE_CMD_0x1405 = 0x1405;
    /**
     * Has the same value as USER_MESSAGE_0x01415; build0x1415 uses this name for the paged history
     * request.
     */
    public static final short MSG_GET_HISTORY_MESSAGE_CMD_0x1415 = 0x1415;
    public static final short USER_MESSAGE_0x01415 = 0x1415;

    /**
     * Command code used by build0x1406, which reports a counted list of message ids after the uid.
     */
    public static final short MSG_GET_MSG_STATE_0x1406 = 0x1406;
    /**
     * 获取所有消息开关状态
     */
    public static final short MSG_GET_MSG_SWITCH_STATE_0x1407 = 0x1407;
    /**
     * 写入所有开关状态
     */
    public static final short MSG_WRITE_SWITCH_STATE_0x1408 = 0x1408;

    // --------------------- 情景、分组、自动化 0x15--------------------------
    /**
     * APP->SERVER获取该用户额情景列表
     */
    public static final short USER_SCENE_0X1501 = 0x1501;
    /**
     * APP->SERVER根据OgeUserSceneID获取情景详情
     */
    public static final short USER_SCENE_0X1502 = 0x1502;
    /**
     * APP->SERVER添加情景
     */
    public static final short USER_SCENE_0X1503 = 0x1503;
    /**
     * APP->SERVER 修改情景
     */
    public static final short USER_SCENE_0X1504 = 0x1504;
    /**
     * APP->SERVER 删除情景
     */
    public static final short USER_SCENE_0X1505 = 0x1505;
    /**
     * APP->SERVER 修改情景中某个任务的结果
     */
    public static final short USER_SCENE_0X1506 = 0x1506;
    /**
     * SERVER->APP 向APP推送情景结果
     */
    public static final short USER_SCENE_0X1507 = 0x1507;
    /**
     * APP->SERVER 获取该用户定义的所有的分组
     */
    public static final short USER_GROUP_0X1511 = 0x1511;
    /**
     * Command code used by build0x1512. It sends group id, name and device ids in the same
     * 40-plus-4n layout as adding a group with 0x1513.
     */
    public static final short USER_GROUP_0X1512 = 0x1512;
    /**
     * APP->SERVER 添加分组
     */
    public static final short USER_GROUP_0X1513 = 0x1513;
    /**
     * 0x1514 carries only uid and group id (build0x1514). 0x1515 carries uid, device id and group
     * id (build0x1515).
     */
    public static final short USER_GROUP_0X1514 = 0x1514;
    public static final short USER_GROUP_0X1515 = 0x1515;
    /**
     * APP->SERVER 获取该用户定义的所有的自动化
     */
    public static final short USER_AUTOMATION_0X1521 = 0x1521;
    /**
     * APP->SERVER 根据AutomationID获取自动化
     */
    public static final short USER_AUTOMATION_0X1522 = 0x1522;
    /**
     * APP->SERVER 添加自动化
     */
    public static final short USER_AUTOMATION_0X1523 = 0x1523;
    /**
     * APP->SERVER 修改自动化
     */
    public static final short USER_AUTOMATION_0X1524 = 0x1524;
    /**
     * APP->SERVER 删除自动化
     */
    public static final short USER_AUTOMATION_0X1525 = 0x1525;
    public static final short USER_AUTOMATION_0X1526 = 0x1526;
    // --------------------- 红外遥控0x153--------------------------
    public static final short INFRARED_0X1531 = 0x1531;
    /**
     * Builders below use these codes as follows: 0x1532 sends device info with a code-set id,
     * 0x1533 sends device info plus the full code set, 0x1534 sends device info only, 0x1535 sends
     * a code set only, and 0x1536 sends uid, device id and appliance id.
     */
    public static final short INFRARED_0X1532 = 0x1532;
    public static final short INFRARED_0X1533 = 0x1533;
    public static final short INFRARED_0X1534 = 0x1534;
    public static final short INFRARED_0X1535 = 0x1535;
    public static final short INFRARED_0X1536 = 0x1536;
    // --------------------- 红外遥控0x154--------------------------
    public static final short INFRARED_0X1541 = 0x1541;
    /**
     * Command code used by build0x1542, which sends a counted list of renamed switch entries for
     * one device.
     */
    public static final short INFRARED_0X1542 = 0x1542;

    /*************************智能插座*************************************/

    public static final short S_WRITE_CONFIG_CMD_0x1E01 = 0x1E01;
    /**
     * Sent by build0x1E02 with packet type 2, where most builders in this class pass 1.
     */
    public static final short S_READ_CONFIG_CMD_0x1E02 = 0x1E02;

    /**
     * 获取客户端版本
     */
    public static final short PHONE_GET_VERSION_CMD_0x1F01 = 0x1F01;

    /**
     * 注册
     */
    public final static byte[] build0x1101(Context context, Phone phone, int registerType, String verifyCode, int countryCode, int retryCount, String nickName, String region) {
        // The three checks only log. Building continues with a zero uid or a null account or
        // password, and the register body never writes the uid at all.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }

        // 198 bytes break down as follows. Three single bytes come first (the leading 1, client
        // type and protocol version). Then 42 bytes hold the OS, app name, app version, phone id,
        // BSSID and IP arrays. The last 153 are fixed fields: mode 1, account 32, password 32,
        // code 6, token 32, country 2, name 32 and region 16.
        byte[] cmdData = new byte[198];
        BytesIO bytesIO = new BytesIO(cmdData);
        // registerType is cast to a byte and widened back to int by the parameter, so only its low
        // eight bits survive. For example, 258 arrives as 2.
        fillRegisterCMD(context, phone, (byte) registerType, verifyCode, countryCode, nickName, region, bytesIO);
        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // The code actually sent is REGISTER_CMD_0x1109, not 0x1101. The retry count goes in the
        // fourth argument, and the phone identifier is the header identity.
        ProtocolHeader header = buildHeader(body.length, REGISTER_CMD_0x1109, 1, retryCount, 0, UDPId, EMPTY_BYTES);

        // Only the three-argument buildDatagram takes a key. Here the key is the raw phone
        // identifier, whereas most _2_50 builders first copy it into a zero-filled 32-byte array.
        byte[] result = buildDatagram(header, body, secretKey);
        return result;

    }

    /**
     * Writes the shared register layout into bytesIO in wire order; the caller supplies a buffer
     * already sized for it. build0x1101V3 relies on the cursor being left just past the 16-byte
     * region so it can append the appId.
     */
    private static void fillRegisterCMD(Context context, Phone phone, int registerType, String verifyCode, int countryCode, String nickName, String region, BytesIO bytesIO) {
        // Leading constant byte. Client type 3 and protocol version 5 follow the OS bytes and mark
        // this older layout; the _2_50 builders send 2 and 50 in those slots.
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 3);
        //协议版本号
        bytesIO.put((byte) 5);
        //手机客户端名称
        byte[] appVersion = getAppName(context);
        bytesIO.put(appVersion);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        //注册登录请求模式
        bytesIO.put((byte) registerType);
        //账号
        bytesIO.put(phone.getAccount(), 32);
        //密码
        bytesIO.put(phone.getPassword(), 32);
        // 验证码
        bytesIO.put(verifyCode, 6);
        // 推送消息的设备令牌
        bytesIO.put(new byte[32], 32);
        //用户手机号码的国家代码
        byte[] phoneGCodeByte = ByteUtils.intToBytes(countryCode, 2);
        // The country code is first turned into a 2-byte array by ByteUtils.intToBytes and then
        // written as-is.
        bytesIO.put(phoneGCodeByte);
        //用户姓名
        byte[] nickNameBytes = ByteUtils.getBytesFromString(nickName, 32);
        // The nickname is padded or cut to 32 bytes by ByteUtils.getBytesFromString rather than by
        // BytesIO's string overload, and is then written as a plain array.
        bytesIO.put(nickNameBytes);
        //手机区域
        bytesIO.put(region, 16);
    }

    /**
     * 注册，携带 appId
     *
     * @param context
     * @param phone
     * @param registerType
     * @param verifyCode
     * @param countryCode
     * @param retryCount
     * @param nickName
     * @param region
     * @return
     */
    public final static byte[] build0x1101V3(Context context, Phone phone, int registerType, String verifyCode, int countryCode, int retryCount, String nickName, String region) {

        // Same log-only checks as build0x1101; none of them stops the build.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }

        // 230 is the 198-byte register layout plus 32 bytes for the appId, which is appended right
        // after the region.
        byte[] cmdData = new byte[230];
        BytesIO bytesIO = new BytesIO(cmdData);
        fillRegisterCMD(context, phone, (byte) registerType, verifyCode, countryCode, nickName, region, bytesIO);
        //appId
        bytesIO.put(AppConstant.getAPPID(), 32);
        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Goes out under ACCOUNT_CMD_0x110B, the appId-checked register code, with the same
        // identity, retry handling and key as build0x1101.
        ProtocolHeader header = buildHeader(body.length, ACCOUNT_CMD_0x110B, 1, retryCount, 0, UDPId, EMPTY_BYTES);

        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     *  注册v2_50 版本
     * @param context
     * @param phone
     * @param nickName
     * @return
     */
    public static byte[] build0x1101_2_50(Context context, Phone phone, String nickName) {
        // Log-only checks, as in the other account builders.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }

        /************************************************ 构建包体 START******************************************************/
        /**构造主体数据*/
        byte[] cmdData = new byte[182];
        // 182 is the 198-byte register layout minus the 16-byte region, which this version does
        // not send. Mode is fixed at 3, and the code, token and country slots go out as zeros.
        BytesIO bytesIO = new BytesIO(cmdData);
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 2);
        //协议版本号
        bytesIO.put((byte) 50);
        //手机客户端名称
        byte[] appVersion = getAppName(context);
        bytesIO.put(appVersion);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        //注册登录请求模式
        bytesIO.put((byte) 3);
        //账号
        bytesIO.put(phone.getAccount(), 32);
        //密码
        bytesIO.put(phone.getPassword(), 32);

        // 验证码
        bytesIO.put(new byte[6], 6);
        // 推送消息的设备令牌
        bytesIO.put(new byte[32], 32);
        // 国家手机区域代码
        bytesIO.put(new byte[2], 2);
        //用户姓名
        bytesIO.put(nickName, 32);

        /************************************************ 构建包体 END******************************************************/


        /**获取密钥*/
        byte[] secretKey = new byte[32];
        // The key is 32 bytes: the phone identifier at the front and zeros after it. The copy
        // length is phoneUUID.length, so an identifier longer than 32 bytes would throw.
        System.arraycopy(phoneUUID, 0, secretKey, 0, phoneUUID.length);
        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        // Padding runs before the header is built, so the body.length given to buildHeader2 is the
        // padded length, not the raw 182.
        byte[] body = cmdData;


        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        // Encryption type 0x34, forward flag 1 and package type 1 are repeated in every _2_50
        // builder here. Retry is 0 in most of them and the caller's count in the sharing-related
        // ones.
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        // buildHeader2 returns a byte array rather than a ProtocolHeader. This one is sent under
        // REGISTER_CMD_0x1101 with the phone identifier as identity and EMPTY_BYTES as the extra
        // field.
        byte[] header = buildHeader2(body.length, REGISTER_CMD_0x1101, sessionID, encryptionType, isForward, retryTimes, packageType, phoneUUID, EMPTY_BYTES);
        return buildDatagram(header, body, secretKey);
    }

    /**
     * 登 录
     *
     * @param context
     * @param phone
     * @param retryCount
     * @return
     */
    public final static byte[] build0x1102(Context context, Phone phone, int loginType, int retryCount, byte[] code, String region) {
        // Log-only checks; an empty or null password is later handled by the digest step, which
        // leaves 32 zero bytes.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }

        // 166 bytes break down as follows: three single bytes, the same 42 bytes of device and app
        // arrays as registration, then mode 1, password digest's neighbours account 32 and digest
        // 32, uid 4, time 4, registration id 32 and region 16.
        byte[] cmdData = new byte[166];
        // loginType is cast to a byte before the call, keeping only its low eight bits. code is
        // the challenge that gets mixed into the password digest.
        fillLoginCMD(context, phone, (byte) loginType, code, region, cmdData);
        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Goes out as LOGIN_CMD_0x110A rather than 0x1102, with the phone identifier as both
        // identity and key.
        ProtocolHeader header = buildHeader(body.length, LOGIN_CMD_0x110A, 1, retryCount, 0, UDPId, EMPTY_BYTES);
        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     * Fills the caller's cmdData in place through a new BytesIO, so the array passed in becomes
     * the body. Its layout is the same as the first 166 bytes of build0x1102V3.
     */
    private static void fillLoginCMD(Context context, Phone phone, int loginType, byte[] code, String region, byte[] cmdData) {
        BytesIO bytesIO = new BytesIO(cmdData);
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 3);
        //协议版本号
        bytesIO.put((byte) 5);
        //手机客户端名称
        byte[] appVersion = getAppName(context);
        bytesIO.put(appVersion);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        //注册登录请求模式
        bytesIO.put((byte) loginType);
        //账号
        bytesIO.put(phone.getAccount(), 32);

        //密码：MD5(code + 密码)
        byte[] passwordData = new byte[32];
        // The password field is built in three steps. The code bytes followed by the password's
        // bytes in CODE_TYPE are hashed with MD5.MD5Encode. The resulting string's bytes are then
        // copied into a 32-byte field. An empty password leaves all 32 bytes zero.
        try {
            if (!TextUtils.isEmpty(phone.getPassword())) {
                String premd5 = phone.getPassword();
                byte[] premd5Bytes = addCMD(code, premd5.getBytes(CODE_TYPE));
                String md5 = MD5.MD5Encode(premd5Bytes);
                byte[] md5Byte = md5.getBytes(CODE_TYPE);
                // The loop stops at whichever length is shorter, so a digest string under 32 bytes
                // leaves trailing zeros and a longer one is cut at 32.
                for (int i = 0; i < passwordData.length && i < md5Byte.length; i++) {
                    passwordData[i] = md5Byte[i];
                }
            }
        } catch (Exception e) {
            // Any failure in encoding or hashing is only printed. passwordData is still written,
            // either zero-filled or partly filled.
            e.printStackTrace();
        }
        bytesIO.put(passwordData);

        // 用户ID
        bytesIO.put((int) phone.getUid());
        // 系统时间
        bytesIO.put((int) (System.currentTimeMillis() / 1000));
        // 注册id
        bytesIO.put(new byte[32]);
        //用户手机区域
        bytesIO.put(region, 16);
    }

    /**
     * Writes the fillLoginCMD layout inline, followed by a 32-byte appId, and sends it as
     * ACCOUNT_CMD_0x110C. The checks below only log.
     */
    public final static byte[] build0x1102V3(Context context, Phone phone, int loginType, int retryCount, byte[] code, String region) {
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }
        // 198 is the 166-byte login layout plus the 32-byte appId written after the region.
        byte[] cmdData = new byte[198];
        BytesIO bytesIO = new BytesIO(cmdData);
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 3);
        //协议版本号
        bytesIO.put((byte) 5);
        //手机客户端名称
        byte[] appVersion = getAppName(context);
        bytesIO.put(appVersion);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        //注册登录请求模式
        bytesIO.put((byte) loginType);
        //账号
        bytesIO.put(phone.getAccount(), 32);

        //密码：MD5(code + 密码)
        byte[] passwordData = new byte[32];
        // Same digest as fillLoginCMD: MD5 over the code bytes followed by the password bytes,
        // copied into 32 bytes, with failures only printed.
        try {
            if (!TextUtils.isEmpty(phone.getPassword())) {
                String premd5 = phone.getPassword();
                byte[] premd5Bytes = addCMD(code, premd5.getBytes(CODE_TYPE));
                String md5 = MD5.MD5Encode(premd5Bytes);
                byte[] md5Byte = md5.getBytes(CODE_TYPE);
                for (int i = 0; i < passwordData.length && i < md5Byte.length; i++) {
                    passwordData[i] = md5Byte[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bytesIO.put(passwordData);

        // 用户ID
        bytesIO.put((int) phone.getUid());
        // 系统时间
        bytesIO.put((int) (System.currentTimeMillis() / 1000));
        // 注册id
        bytesIO.put(new byte[32]);
        //用户手机区域
        bytesIO.put(region, 16);

        //appId
        bytesIO.put(AppConstant.getAPPID(), 32);
        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Appid-checked login code; identity and key are both the phone identifier, as in
        // build0x1102.
        ProtocolHeader header = buildHeader(body.length, ACCOUNT_CMD_0x110C, 1, retryCount, 0, UDPId, EMPTY_BYTES);
        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     * 登录 v2_50
     *
     * @param context
     * @param phone
     * @return
     */
    public static byte[] build0x1102_2_50(Context context, Phone phone) {

        /************************************************ 构建包体 START******************************************************/
        /**构造主体数据*/
        byte[] cmdData = new byte[150];
        // 150 bytes is the 166-byte login layout minus the 16-byte region. Mode is fixed at 3, and
        // the stored password string is written directly instead of the challenge digest used by
        // the older login.
        BytesIO bytesIO = new BytesIO(cmdData);
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 2);
        //协议版本号
        bytesIO.put((byte) 50);
        //手机客户端名称
        byte[] appVersion = getAppName(context);
        bytesIO.put(appVersion);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        //注册登录请求模式
        bytesIO.put((byte) 3);
        //账号
        bytesIO.put(phone.getAccount(), 32);
        //密码
        bytesIO.put(phone.getPassword(), 32);
        // 用户id
        bytesIO.put((int) phone.getUid());
        // 时间
        bytesIO.put((int) (System.currentTimeMillis() / 1000));
        // 用户注册id
        bytesIO.put(new byte[32]);

        /************************************************ 构建包体 END******************************************************/

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**获取密钥*/
        byte[] secretKey = new byte[32];
        // Same 32-byte key as registration: the phone identifier first, zeros after.
        System.arraycopy(phoneUUID, 0, secretKey, 0, phoneUUID.length);


        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        // Sent under LOGIN_CMD_0x1102 with the phone identifier as identity; retry is fixed at 0
        // because this variant takes no retry count.
        byte[] header = buildHeader2(body.length, LOGIN_CMD_0x1102, sessionID, encryptionType, isForward, retryTimes, packageType, phoneUUID, EMPTY_BYTES);

        /**
         * 构建包
         */
        return buildDatagram(header, body, secretKey);
    }

    /**
     * 登出
     */
    public final static byte[] build0x1103() {
        // The body is only the 4-byte uid. The header passes null for both identity and extra,
        // unlike the heartbeat, which uses the uid as identity.
        byte[] cmdData = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 构建报文头
        ProtocolHeader header = buildHeader(cmdData.length, LOGOUT_CMD_0x1103, 1, 0, 0, null, null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * 发送心跳命令
     */
    public final static byte[] build0x1104() {
        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // Length 0 with an empty body: the heartbeat is a bare header identified by the 4-byte
        // uid, and no key is passed.
        ProtocolHeader header = buildHeader(0, HEART_CMD_0x1104, 1, 0, 0, UDPId, null);
        // 构建报文体
        byte[] cmdData = new byte[]{};
        return buildDatagram(header, cmdData);
    }

    /**
     * 重置密码
     *
     * @param newPwdCheckType
     * @param username
     * @param newPassword
     * @param checkCode
     * @return
     */
    public final static byte[] build0x1105(int newPwdCheckType, String username, String newPassword, String checkCode) {
        // 71 bytes are reset type 1 + account 32 + new password 32 + verification code 6.
        byte[] cmdData = new byte[71];
        BytesIO bytesIO = new BytesIO(cmdData);
        //重置类型
        bytesIO.put((byte) newPwdCheckType);
        //账号
        bytesIO.put(username, 32);
        //新密码
        bytesIO.put(newPassword, 32);
        //验证码
        bytesIO.put(checkCode, 6);


        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = new byte[32];
        // 32-byte key with the phone identifier at its start and zeros after, the same shape the
        // _2_50 builders use.
        System.arraycopy(UDPId, 0, secretKey, 0, UDPId.length);

        ProtocolHeader header = buildHeader(body.length, RESET_PWD_CMD_0x1105, 1, 0, 0, UDPId, EMPTY_BYTES);

        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }


    /**
     * 重置密码，携带 appId
     *
     * @param type
     * @param account
     * @param password
     * @param lang
     * @param authcode
     * @return
     */
    public final static byte[] build0x1105V2(int type, String account, String password, String lang, String authcode) {

        // 119 bytes are the 71-byte reset layout + language 16 + appId 32, in that order.
        byte[] cmdData = new byte[119];
        BytesIO bytesIO = new BytesIO(cmdData);
        //重置类型
        bytesIO.put((byte) type);
        //账号
        bytesIO.put(account, 32);
        //新密码
        bytesIO.put(password, 32);
        //验证码
        bytesIO.put(authcode, 6);
        // The language fills the 16 bytes between the verification code and the appId.
        bytesIO.put(lang, 16);
        //appId
        bytesIO.put(AppConstant.getAPPID(), 32);

        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        ProtocolHeader header = buildHeader(body.length, ACCOUNT_CMD_0x110D, 1, 0, 0, UDPId, EMPTY_BYTES);
        // 构建报文体，报文头的标识同时作为密钥
        byte[] result = buildDatagram(header, body, UDPId);
        return result;

    }

    /**
     * 密码重置 v2_50
     *
     * @param account
     * @param password
     * @param authcode
     * @return
     */
    public static byte[] build0x1105_2_50(String account, String password, String authcode) {
        // Same 71-byte layout as build0x1105, with the reset type fixed at 2.
        byte[] cmdData = new byte[71];
        BytesIO bytesIO = new BytesIO(cmdData);
        //重置类型
        bytesIO.put((byte) 2);
        //账号
        bytesIO.put(account, 32);
        //新密码
        bytesIO.put(password, 32);
        //验证码
        bytesIO.put(authcode, 6);

        // 构建报文头
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        byte[] header = buildHeader2(body.length, RESET_PWD_CMD_0x1105, sessionID, encryptionType,
                isForward, retryTimes, packageType, phoneUUID, EMPTY_BYTES);
        // Here the key is the raw phone identifier, not the zero-extended 32-byte copy that
        // registration and login build.
        return buildDatagram(header, body, phoneUUID);
    }


    /**
     * 获取验证码
     *
     * @param codeType
     * @param verifyType       验证码类型
     * @param countryCode      国家代码
     * @param usernameOrAppKey
     * @return
     */
    public final static byte[] build0x1106(int codeType, int verifyType, int countryCode, String usernameOrAppKey) {
        // 36 bytes are purpose 1 + type 1 + country code 2 + user name or app key 32. The country
        // code is cast to short, keeping its low 16 bits.
        byte[] cmdData = new byte[36];
        BytesIO bytesIO = new BytesIO(cmdData);
        //验证码用途
        bytesIO.put((byte) codeType);
        //验证码类型
        bytesIO.put((byte) verifyType);
        //用户手机号码的国家代码
        bytesIO.put((short) countryCode);
        //用户名/appkey
        bytesIO.put(usernameOrAppKey, 32);


        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        ProtocolHeader header = buildHeader(body.length, GET_VERIFY_CODE_0x1106, 1, 0, 0, UDPId, EMPTY_BYTES);

        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     * 获取验证码，携带 appId
     *
     * @param codeType
     * @param verifyType       验证码类型
     * @param countryCode      国家代码
     * @param usernameOrAppKey
     * @param region           手机区域
     * @return
     */
    public final static byte[] build0x1106V2(int codeType, int verifyType, int countryCode, String usernameOrAppKey, String region) {
        // 84 bytes are the 36-byte layout of build0x1106 + region 16 + appId 32.
        byte[] cmdData = new byte[84];
        BytesIO bytesIO = new BytesIO(cmdData);
        //验证码用途
        bytesIO.put((byte) codeType);
        //验证码类型
        bytesIO.put((byte) verifyType);
        //用户手机号码的国家代码
        bytesIO.put((short) countryCode);
        //用户名/appkey
        bytesIO.put(usernameOrAppKey, 32);
        //手机区域
        bytesIO.put(region, 16);
        //appId
        bytesIO.put(AppConstant.getAPPID(), 32);

        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        ProtocolHeader header = buildHeader(body.length, ACCOUNT_CMD_0x110E, 1, 0, 0, UDPId, EMPTY_BYTES);

        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     * 获取验证码 v2_50
     *
     * @param account
     * @return
     */
    public static byte[] build0x1106_2_50(String account) {
        // Same 36-byte layout as build0x1106, with purpose 2, type 2 and country code 0 fixed.
        byte[] cmdData = new byte[36];
        BytesIO bytesIO = new BytesIO(cmdData);
        //验证码用途
        bytesIO.put((byte) 2);
        //验证码类型
        bytesIO.put((byte) 2);
        //用户手机号码的国家代码
        bytesIO.put((short) 0);
        //用户名/appkey
        bytesIO.put(account, 32);


        // 构建报文头
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**获取密钥*/
        byte[] secretKey = new byte[32];
        // Key shaped like the one in registration: the identifier copied into the front of 32 zero
        // bytes.
        System.arraycopy(phoneUUID, 0, secretKey, 0, phoneUUID.length);

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        byte[] header = buildHeader2(body.length, GET_VERIFY_CODE_0x1106, sessionID, encryptionType,
                isForward, retryTimes, packageType, phoneUUID, EMPTY_BYTES);
        return buildDatagram(header, body, secretKey);
    }

    /**
     * 发送手机标识
     */
    public final static byte[] build0x1107() {
        // The phone identifier is the whole body, and the same array is also the header identity.
        // A separately fetched copy is used as the key.
        byte[] cmdData = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // 构建报文头
        byte[] UDPId = cmdData;
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        ProtocolHeader header = buildHeader(body.length, CODE_0x1107, 1, 0, 0,
                UDPId, EMPTY_BYTES);
        // 构建报文体
        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }

    /**
     * 发送类型及手机标识
     */
    public final static byte[] build0x1108(int code) {
        // Sized for one type byte plus a six-byte phone identifier. code is cast to a byte, so
        // only its low eight bits are sent.
        byte[] cmdData = new byte[7];
        BytesIO bytesIO = new BytesIO(cmdData);
        //类型
        bytesIO.put((byte) code);
        //手机唯一标识
        bytesIO.put(SeeTimeSmartSDK.getInstance().getPhoneMac());

        // 构建报文头
        byte[] UDPId = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Logs the identifier as MAC text at error level each time this datagram is built.
        L.e(TAG, "手机mac地址=" + ByteUtils.getMacString(SeeTimeSmartSDK.getInstance().getPhoneMac()));
        byte[] body = cmdData;
        // 构建报文尾
        byte[] secretKey = SeeTimeSmartSDK.getInstance().getPhoneMac();
        ProtocolHeader header = buildHeader(body.length, CODE_0x1108, 1, 0, 0, UDPId,
                EMPTY_BYTES);

        // 构建报文体
        byte[] result = buildDatagram(header, body, secretKey);
        return result;
    }


    /**
     * 上传客户端名称、版本及语言
     *
     * @param retryCount
     * @param intlNumber
     * @param context
     * @return
     */
    public final static byte[] build0x1F01(byte retryCount, String intlNumber, Context context) {
        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 构建报文体
        byte[] appName = getAppName(context);

        byte[] appNo = getAppVersion(context);

        // 18 bytes: the last 8 hold intlNumber, leaving 10 for the app name and version arrays
        // written before it.
        byte[] cmdData = new byte[18];
        BytesIO bytesIO = new BytesIO(cmdData);
        bytesIO.put(appName);
        bytesIO.put(appNo);
        bytesIO.put(intlNumber, 8);

        ProtocolHeader header = buildHeader(cmdData.length, PHONE_GET_VERSION_CMD_0x1F01, 1, retryCount,
                0,
                UDPId,
                null);
        // No key is passed, and the header carries the uid as identity with a null extra field.
        return buildDatagram(header, cmdData);
    }


    /**
     * @param context
     * @param passwordMd5
     * @param retryCount
     * @return
     */
    public final static byte[] build0x110F(Context context,
                                           String passwordMd5, int retryCount) {
        // uid is read once and reused for both digests and the header identity; the uid field in
        // the body is read from the singleton again.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 142 bytes break down as follows. 108 are fixed-width: four single bytes, three 32-byte
        // fields (password digest, appId, appId digest), uid 4 and time 4. The other 34 hold the
        // OS, app version, phone id, BSSID and IP arrays. No app name is written, unlike login.
        byte[] body = new byte[142];
        BytesIO bytesIO = new BytesIO(body);
        bytesIO.put((byte) 1);
        //手机类型
        byte[] phoneType = getOsVersion();
        // After the OS bytes come client type 4 and protocol version 1, where login sends 3 and 5.
        bytesIO.put(phoneType);
        //手机客户端类型
        bytesIO.put((byte) 4);
        //协议版本号
        bytesIO.put((byte) 1);
        //手机客户端版本号
        byte[] appNo = getAppVersion(context);
        bytesIO.put(appNo);

        //手机的唯一标识码
        byte[] phoneUUID = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bytesIO.put(phoneUUID);
        //手机连接路由器的 BSSID
        byte[] WiFiMacBytes = getBssid(context);
        bytesIO.put(WiFiMacBytes);
        //手机的 IP
        byte[] ipBytes = getIp(context);
        bytesIO.put(ipBytes);

        // uid + MD5(密码)，再做 MD5
        bytesIO.put(MD5.MD5Encode(
                "" + uid + MD5.MD5Encode(passwordMd5)), 32);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 系统时间
        bytesIO.put((int) (System.currentTimeMillis() / 1000));
        // Flag byte 0x01 between the timestamp and the appId. For the digests around it, a uid of
        // 1001 gives MD5 of "1001" followed by MD5(passwordMd5). The last field is built the same
        // way from AppConstant.APPID.
        bytesIO.put((byte) 0x01);
        //appId
        bytesIO.put(AppConstant.getAPPID(), 32);
        // uid + MD5(AppId)，再做 MD5
        bytesIO.put(MD5.MD5Encode("" + uid + MD5.MD5Encode(AppConstant.APPID)), 32);


        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(uid, 4);
        // 构建报文体
        ProtocolHeader header = buildHeader(body.length, ACCOUNT_CMD_0x110F,
                1, retryCount, 0, UDPId,
                EMPTY_BYTES);
        // No key is given, so this goes through the two-argument buildDatagram, not the keyed path
        // used by registration and login.
        byte[] result = buildDatagram(header, body);
        return result;
    }


    /**
     * 上报用户信息
     *
     * @param sessionId
     * @param serial
     * @param uid
     * @param retryCount
     * @param reportType
     * @param date
     * @param reportContent
     * @param secretKey
     * @return
     */
    public final static byte[] build0x1202(int sessionId, int serial,
                                           int uid, byte retryCount, int reportType,
                                           Date date, byte[] reportContent, byte[] secretKey) {
        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(uid, 4);
        // 构建报文体
        byte[] content = addCMD(new byte[]{(byte) reportType},
                ByteUtils.getCurrentSecondsBytes(),
                ByteUtils.intToBytes(reportContent.length, 2),
                reportContent);
        // The header length is the concatenated size: 1 type byte + the seconds bytes from
        // ByteUtils + 2 + reportContent.length. reportContent must be non-null because its length
        // is read while the body is built.
        ProtocolHeader header = buildHeader(content.length,
                REPORT_USER_INFO_CMD_0x1202, 1, retryCount,
                0, UDPId, null);

        return buildDatagram(header, content);
    }

    /**
     * 上报昵称 v2_50
     *
     * @param nickname
     * @return
     */
    public final static byte[] build0x1202_2_50(String nickname) {
        // Any unsupported-encoding failure returns null, unlike build0x1201, which returns an
        // empty array.
        try {
            /**构造主体数据*/
            byte[] time = ByteUtils.longToBytes(System.currentTimeMillis() / 1000, 4);
            // The body is version byte 0x02, then 4-byte seconds, a 2-byte name length and the
            // name bytes: 7 + name length in all. For example, a 9-byte name gives 16 bytes before
            // padding.
            byte typeVersion = (byte) 0x02;// 昵称版本

            // The charset from Config.DEFAULT_CHAR_SET sets both the length field and the bytes
            // written, so the two always agree.
            byte[] bytesNickName = nickname.getBytes(Config.DEFAULT_CHAR_SET);
            // Cast to short, so a name over 32767 bytes would wrap to a negative length.
            short nickNameLength = (short) bytesNickName.length;
            byte[] cmdData = new byte[bytesNickName.length + 7];
            BytesIO bytesIO = new BytesIO(cmdData);
            //version
            bytesIO.put(typeVersion);
            //time
            bytesIO.put(time);
            //包长度
            bytesIO.put(nickNameLength);
            //包数据
            bytesIO.put(bytesNickName);

            /**加密正文*/
            //PKCS7 填充
            cmdData = AESPaddingUtils.encode(cmdData);
            byte[] body = cmdData;

            /**构建包头*/
            int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
            int encryptionType = 0x34;
            int isForward = 0x01;
            int retryTimes = 0;
            int packageType = 1;
            // Identity is the 4-byte uid here, not the phone identifier used by the account
            // builders, and no key is passed.
            byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
            byte[] headerB = buildHeader2(body.length, REPORT_USER_INFO_CMD_0x1202, sessionID, encryptionType, isForward, retryTimes, packageType, uid, null);

            /**
             * 构建包
             */
            return buildDatagram(headerB, body);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        // Reached only after the encoding exception above.
        return null;
    }


    /**
     * 上报地点
     *
     * @param receiverId
     * @param longitude
     * @param latitude
     * @param address
     * @return
     */
    public final static byte[] build0x1201(int receiverId, long longitude,
                                           long latitude, String address) {
        try {
            // 构建报文头
            byte[] UDPId = ByteUtils.intToBytes(receiverId, 4);
            // 构建报文体
            int addressLength = 0;
            // The address length is its byte count in AppConstant.DEFAULT_CODE_TYPE; both the
            // buffer size and the 2-byte length field use that count.
            addressLength = address
                    .getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            // 22 fixed bytes are receiver id 4 + longitude 8 + latitude 8 + length 2, followed by
            // the address bytes. For example, a 10-byte address gives 32 bytes.
            byte[] cmdData = new byte[22 + addressLength];
            BytesIO bytesIO = new BytesIO(cmdData);
            bytesIO.put(receiverId);
            bytesIO.put(longitude);
            bytesIO.put(latitude);
            // Cast to short for the 2-byte field, so an address over 32767 bytes would wrap.
            bytesIO.put((short) addressLength);
            bytesIO.put(address, addressLength);


            ProtocolHeader header = buildHeader(cmdData.length,
                    REPORT_LOCATION_CMD_0x1201, 1, 0,
                    0, UDPId, null);
            return buildDatagram(header, cmdData);

        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            // An encoding failure yields an empty array, not null.
            return new byte[]{};
        }

    }

    /**
     * 上报异常
     *
     * @param sessionId
     * @param serial
     * @param uid
     * @param retryCount
     * @param errorType
     * @param errorContent
     * @param secretKey
     * @return
     */
    public final static byte[] build0x1203(int sessionId, int serial,
                                           int uid, byte retryCount, int errorType,
                                           byte[] errorContent, byte[] secretKey) {
        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(uid, 4);
        // 构建报文体
        byte[] content = addCMD(new byte[]{(byte) errorType},
                ByteUtils.getCurrentSecondsBytes(),
                ByteUtils.intToBytes(errorContent.length, 2), errorContent);
        // Same shape as build0x1202: type byte, seconds, 2-byte length and content. errorContent
        // must be non-null.
        ProtocolHeader header = buildHeader(content.length,
                REPORT_APP_EXCEPTION_CMD_0x1203, 1, retryCount,
                0, UDPId, null);

        return buildDatagram(header, content);
    }

    /**
     * 上报设备
     */
    public final static byte[] build0x1204(OgeDeviceOfUser devicePhone, OgeCommonDeviceModel device, int retryCount,
                                           int groupId, String region) {
        // 136-byte body. The uid is written as the first body field and, converted to 4 bytes,
        // serves as the header identity.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] cmdData = new byte[136];
        BytesIO bytesIO = new BytesIO(cmdData);

        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备ID
        bytesIO.put(device.getDeviceID());
        // 设备主类型
        bytesIO.put((byte) device.getDeviceMainType());
        // 设备子类型
        bytesIO.put((byte) device.getDeviceSubType());
        bytesIO.put((short) device.getResetVersion());
        // Logs the reset version that was just written as a 2-byte field.
        L.i(TAG, "1204上报的version=" + device.getResetVersion());
        // 设备安全等级
        bytesIO.put((byte) device.getSafetyRank());
        // 用户类型
        bytesIO.put((byte) devicePhone.getUserType());

        // User type 1 sends the AES-encrypted form of the padding-decoded password from
        // devicePhone. Every other type gets a 32-byte slot written from an empty string.
        if (devicePhone.getUserType() == 1) {
            //对密码进行AES加密
            bytesIO.put(AESUtils.encryptAES(AESPaddingUtils.decode(devicePhone.getPasswrod())));
        } else {
            bytesIO.put("", 32);
        }

        // The normal password is written whatever the user type, passed through the same
        // decode-then-encrypt step.
        bytesIO.put(AESUtils.encryptAES(AESPaddingUtils.decode(devicePhone.getPasswordNomal())));

        // 授权码
        bytesIO.put(devicePhone.getAuthCode());
        // 当前日期
        bytesIO.put(getIntFromDate(new Date()));
        // Two bytes written from an empty string between the date and the 20-byte region.
        bytesIO.put("", 2);
        // 手机区域代码
        bytesIO.put(region, 20);


        // 构建报文体
        ProtocolHeader header = buildHeader(cmdData.length,
                REPORT_0x1204, 1,
                retryCount, 0, uid, null);
        return buildDatagram(header, cmdData);
    }

    /**
     * Location report like build0x1201, extended with the Wi-Fi strength byte, the router MAC and
     * a 32-byte network name. An encoding failure returns an empty array.
     */
    public final static byte[] build0x1205(int receiverId, long longitude,
                                           long latitude, String address, int wifiRank, String wifiMAC,
                                           String wifiName) {
        try {
            // 构建报文头
            byte[] UDPId = ByteUtils.intToBytes(receiverId, 4);
            // 构建报文体
            int addressLength = 0;
            addressLength = address
                    .getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            // 49 + addressLength + 12 covers the 22 fixed bytes of build0x1201, wifiRank 1, Wi-Fi
            // name 32 and six MAC bytes. For example, a 10-byte address gives 71.
            byte[] cmdData = new byte[49 + addressLength + 12];
            BytesIO bytesIO = new BytesIO(cmdData);

            bytesIO.put(receiverId);
            bytesIO.put(longitude);
            bytesIO.put(latitude);
            bytesIO.put((short) addressLength);
            bytesIO.put(address, addressLength);
            bytesIO.put((byte) wifiRank);
            // getMacBytes turns the MAC text into bytes; the buffer leaves six bytes for the
            // result.
            bytesIO.put(ByteUtils.getMacBytes(wifiMAC));
            bytesIO.put(wifiName, 32);

            ProtocolHeader header = buildHeader(cmdData.length,
                    REPORT_0x1205, 1, 0, 0,
                    UDPId, null);
            return buildDatagram(header, cmdData);
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
            return new byte[]{};
        }


    }

    /**************************************** 设备分享和分派 **************************************************/

    /**
     * 设备分享
     *
     * @param retryCount
     * @param shareType
     * @param furShareUserName
     * @param nDevices
     * @param deviceArray
     * @return
     */
    public final static byte[] build0x1301(int retryCount, int shareType,
                                           String furShareUserName, int nDevices, int[] deviceArray) {
        // 38 bytes are uid 4 + share type 1 + user name 32 + count 1, plus 4 per device. The loop
        // writes deviceArray.length ids, so nDevices must match the array length for the body to
        // fill exactly.
        byte[] cmdData = new byte[nDevices * 4 + 38];
        BytesIO bytesIO = new BytesIO(cmdData, false);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 分享类型
        bytesIO.put((byte) shareType);
        // 将设备分享到的手机用户名
        bytesIO.put(furShareUserName, 32);
        // 设备（红外）数量
        bytesIO.put((byte) nDevices);
        // 分享的设备（红外）ID数组
        for (int i = 0; i < deviceArray.length; i++) {
            bytesIO.put(deviceArray[i]);
        }

        // 构建报文头
        byte[] UDPId = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 构建报文体
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_SHARE_DEVICE_CMD_0x1301, 1,
                retryCount, 0, UDPId, null);
        return buildDatagram(header, cmdData);
    }

    /**
     * 设备分享 v2_50
     *
     * @param retryCount
     * @param shareType
     * @param furShareUserName
     * @param nDevices
     * @param deviceArray
     * @return
     */
    public final static byte[] build0x1301_2_50(int retryCount, int shareType,
                                                String furShareUserName, int nDevices, int[] deviceArray) {
        /**构造主体数据*/
        byte[] cmdData = new byte[nDevices * 4 + 38];
        // Same 38 + 4n layout as build0x1301, with nDevices again expected to equal
        // deviceArray.length.
        BytesIO bytesIO = new BytesIO(cmdData, false);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 分享类型
        bytesIO.put((byte) shareType);
        // 将设备分享到的手机用户名
        bytesIO.put(furShareUserName, 32);
        // 设备（红外）数量
        bytesIO.put((byte) nDevices);
        // 分享的设备（红外）ID数组
        for (int i = 0; i < deviceArray.length; i++) {
            bytesIO.put(deviceArray[i]);
        }

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        // The retry count is passed through to the header, unlike the registration and login _2_50
        // builders, which fix it at 0.
        int retryTimes = retryCount;
        int packageType = 1;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // The identity is the 4-byte uid with null extra; the datagram below is built from the
        // padded array without a key.
        byte[] header = buildHeader2(body.length, AUTH_SHARE_DEVICE_CMD_0x1301, sessionID, encryptionType, isForward, retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }

    /**
     * 用户删除分享的设备
     */
    public final static byte[] build0x1302(int retryCount, int deviceID, int uidNum, int[] byDeleteUsers) {
        // 9 bytes are uid 4 + device id 4 + count 1, plus 4 per removed user. uidNum must equal
        // byDeleteUsers.length.
        byte[] cmdData = new byte[uidNum * 4 + 9];
        BytesIO bytesIO = new BytesIO(cmdData, false);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备或者红外ID
        bytesIO.put(deviceID);
        // 需要被删除的用户的数量
        bytesIO.put((byte) uidNum);
        // 被删除用户的ID
        for (int i = 0; i < byDeleteUsers.length; i++) {
            bytesIO.put(byDeleteUsers[i]);
        }
        // 构建报文头
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 构建报文体
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_DELETE_BIND_RELATTION_CMD_0x1302, 1,
                retryCount, 0, uid, null);
        return buildDatagram(header, cmdData);
    }

    /**
     * 用户删除分享的设备 v2_50
     */
    public final static byte[] build0x1302_2_50(int retryCount, int deviceID, int uidNum, int[] byDeleteUsers) {
        /**构造主体数据*/
        byte[] cmdData = new byte[uidNum * 4 + 9];
        // Same 9 + 4n layout as build0x1302 before padding.
        BytesIO bytesIO = new BytesIO(cmdData, false);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备或者红外ID
        bytesIO.put(deviceID);
        // 需要被删除的用户的数量
        bytesIO.put((byte) uidNum);
        // uids
        for (int i = 0; i < byDeleteUsers.length; i++) {
            bytesIO.put(byDeleteUsers[i]);
        }


        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = retryCount;
        int packageType = 1;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader2(body.length, AUTH_DELETE_BIND_RELATTION_CMD_0x1302, sessionID, encryptionType, isForward,
                retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }


    /**
     * 获取用户的分享列表
     */
    public final static byte[] build0x1303(int retryCount, int majorType,
                                           int minorType) {
        // 构建报文头
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 6 bytes are uid 4 + main type 1 + sub type 1. Each type is cast to a byte.
        byte[] cmdData = new byte[6];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        bytesIO.put((byte) majorType);
        // 子设备类型
        bytesIO.put((byte) minorType);
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_GET_USER_LIST_CMD_0x1303, 1, retryCount,
                0, uid, null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * 获取用户的分享列表
     * @param retryCount
     * @param majorType
     * @param minorType
     * @return
     */
    public final static byte[] build0x1333(int retryCount, int majorType,
                                           int minorType) {
        // 构建报文头
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // Same 6-byte body as build0x1303; only the command code differs.
        byte[] cmdData = new byte[6];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        bytesIO.put((byte) majorType);
        // 子设备类型
        bytesIO.put((byte) minorType);
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_GET_USER_LIST_CMD_0x1333, 1, retryCount,
                0, uid, null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * Padded form of build0x1333. It has the same 6-byte body, a header from buildHeader2 with the
     * uid as identity, and the caller's retry count.
     */
    public final static byte[] build0x1333_2_50(int retryCount, int majorType,
                                                int minorType) {
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        /**构造主体数据*/
        byte[] cmdData = new byte[6];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        bytesIO.put((byte) majorType);
        // 子设备类型
        bytesIO.put((byte) minorType);

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = retryCount;
        int packageType = 1;
        byte[] header = buildHeader2(body.length, AUTH_GET_USER_LIST_CMD_0x1333, sessionID, encryptionType, isForward,
                retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }


    /**
     * 获取用户的分享设备状态列表
     */
    public final static byte[] build0x1304(int retryCount, int mainType,
                                           int subType) {
        // Same 6-byte uid, main type and sub type body as the share-list requests.
        byte[] cmdData = new byte[6];
        BytesIO buffer = new BytesIO(cmdData, false);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        buffer.put((byte) mainType);
        // 子设备类型
        buffer.put((byte) subType);
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1304,
                1, retryCount, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(),
                        4), null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * 获取用户的分享设备列表
     * @param retryCount
     * @param mainType
     * @param subType
     * @return
     */
    public final static byte[] build0x1314(int retryCount, int mainType,
                                           int subType) {
        // Identical body to build0x1304, sent under 0x1314.
        byte[] cmdData = new byte[6];
        BytesIO buffer = new BytesIO(cmdData, false);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        buffer.put((byte) mainType);
        // 子设备类型
        buffer.put((byte) subType);
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314,
                1, retryCount, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(),
                        4), null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * 获取用户的分享设备列表 v2_50
     * @param retryCount
     * @param mainType
     * @param subType
     * @return
     */
    public final static byte[] build0x1314_2_50(int retryCount, int mainType,
                                                int subType) {
        // Padded form of build0x1314, with the caller's retry count passed to buildHeader2.
        byte[] cmdData = new byte[6];
        BytesIO buffer = new BytesIO(cmdData, false);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 主设备类型
        buffer.put((byte) mainType);
        // 子设备类型
        buffer.put((byte) subType);

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = retryCount;
        int packageType = 1;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader2(body.length, AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314, sessionID, encryptionType, isForward,
                retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }

    /**
     * 获取某个设备被分享给了哪些用户
     */
    public final static byte[] build0x1305(int retryCount, int deviceID) {
        // The body is just the 4-byte device id; the uid travels only in the header identity.
        byte[] cmdData = new byte[4];
        BytesIO buffer = new BytesIO(cmdData, false);
        // 设备id
        buffer.put(deviceID);

        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_GET_DEVICE_USER_LIST_0x1305, 1,
                retryCount, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(),
                        4), null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * 获取某个设备被分享给了哪些用户 v2_50
     */
    public final static byte[] build0x1305_2_50(int deviceID) {

        /**构造主体数据*/
        byte[] cmdData = new byte[4];
        BytesIO buffer = new BytesIO(cmdData, false);
        // 设备id
        buffer.put(deviceID);

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        // Retry fixed at 0 because this variant takes no retry count.
        int retryTimes = 0;
        int packageType = 1;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader2(body.length, AUTH_GET_DEVICE_USER_LIST_0x1305, sessionID, encryptionType, isForward,
                retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }


    /**
     * 用户删除某些设备
     */
    public final static byte[] build0x1306(int retryCount, int[] deviceID) {
        // An empty id list returns a zero-length array with no header, so the caller gets nothing
        // to send rather than an empty request.
        if (deviceID.length == 0) {
            return new byte[0];
        }
        // 5 bytes are uid 4 + count 1, plus 4 per id. For example, three ids give 17 bytes. The
        // count is cast to a byte.
        byte[] cmdData = new byte[5 + deviceID.length * 4];
        BytesIO buffer = new BytesIO(cmdData);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 需删除的设备数量
        buffer.put((byte) deviceID.length);
        for (int i = 0; i < deviceID.length; i++) {
            buffer.put(deviceID[i]);
        }
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_DELETE_USER_DEVICE_0x1306, 1,
                retryCount, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(),
                        4), null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**
     * Padded form of build0x1306. It keeps the same empty-list shortcut and fixes retry at 0.
     */
    public final static byte[] build0x1306_2_50(int[] deviceID) {
        if (deviceID.length == 0) {
            return new byte[0];
        }
        /**构造主体数据*/
        byte[] cmdData = new byte[5 + deviceID.length * 4];
        BytesIO buffer = new BytesIO(cmdData);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 需删除的设备数量
        buffer.put((byte) deviceID.length);
        for (int i = 0; i < deviceID.length; i++) {
            buffer.put(deviceID[i]);
        }

        /**加密正文*/
        //PKCS7 填充
        cmdData = AESPaddingUtils.encode(cmdData);
        byte[] body = cmdData;

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader2(body.length, AUTH_DELETE_USER_DEVICE_0x1306, sessionID, encryptionType, isForward,
                retryTimes, packageType, uid, null);

        /**
         * 构建包
         */
        return buildDatagram(header, cmdData);
    }

    /**
     * 从列表删除某些设备
     *
     * @param retryCount
     * @param deviceID
     * @return
     */
    public final static byte[] build0x1307(int retryCount, int[] deviceID) {
        // Same empty-list shortcut and 5 + 4n body as build0x1306, sent under 0x1307.
        if (deviceID.length == 0) {
            return new byte[0];
        }
        byte[] cmdData = new byte[5 + deviceID.length * 4];
        BytesIO buffer = new BytesIO(cmdData);
        // 用户id
        buffer.put(SeeTimeSmartSDK.getInstance().getUid());
        // 需删除的设备数量
        buffer.put((byte) deviceID.length);
        for (int i = 0; i < deviceID.length; i++) {
            buffer.put(deviceID[i]);
        }
        ProtocolHeader header = buildHeader(cmdData.length,
                AUTH_DELETE_USER_DEVICE_0x1307, 1,
                retryCount, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(),
                        4), null);
        // 构建报文体
        return buildDatagram(header, cmdData);
    }

    /**************************************** 消息中心 **************************************************/

    /**
     * APP->SERVER 获取该用户的消息列表
     *
     * @param nType 需要获取的消息数量，0 时按 0xff 发送
     * @return
     */
    public final static byte[] build0x1401(int nType) {
        // The body is uid 4, the highest message id OgeUserMessage has fetched for this uid 4, and
        // the requested count 1, built from a list of pieces by creatBody.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //本地最大消息id
        int lastMSgId = OgeUserMessage.getMaxFetchedSId(SeeTimeSmartSDK.getInstance().getUid());
        //创建body（消息体）
        ArrayList<byte[]> dataList = new ArrayList<>();
        //添加用户id
        dataList.add(uid);
        //添加最大消息id
        dataList.add(ByteUtils.intToBytes(lastMSgId, 4));
        //添加需求的消息数量
        if (nType == 0) {
            // 0 is replaced by 0xff. Other values are cast to a byte, so 300 becomes 44.
            dataList.add(new byte[]{(byte) 0xff});
        } else {
            dataList.add(new byte[]{(byte) nType});
        }
        // creatBody builds the body from the pieces in list order; the header length is taken from
        // its result.
        byte[] cmdData = creatBody(dataList);

        ProtocolHeader header = buildHeader(cmdData.length,
                MSG_GET_USER_MESSAGE_CMD_0x1401, 1,
                0, 0,
                uid, EMPTY_BYTES);
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 获取该用户的消息列表
     *
     * @param nType 需要获取的消息数量，0 时按 0xff 发送
     * @return
     */
    public final static byte[] build0x1411(int nType) {
        // Same body as build0x1401, sent under 0x1411.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //本地最大消息id
        int lastMSgId = OgeUserMessage.getMaxFetchedSId(SeeTimeSmartSDK.getInstance().getUid());
        //创建body（消息体）
        ArrayList<byte[]> dataList = new ArrayList<>();
        //添加用户id
        dataList.add(uid);
        //添加最大消息id
        dataList.add(ByteUtils.intToBytes(lastMSgId, 4));
        //添加需求的消息数量
        if (nType == 0) {
            dataList.add(new byte[]{(byte) 0xff});
        } else {
            dataList.add(new byte[]{(byte) nType});
        }
        byte[] cmdData = creatBody(dataList);

        ProtocolHeader header = buildHeader(cmdData.length,
                MSG_GET_USER_MESSAGE_CMD_0x1411, 1,
                0, 0,
                uid, EMPTY_BYTES);
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 消息推送处理确定
     *
     * @param sids        消息id
     * @param operateCode 操作结果
     * @return
     */
    public final static byte[] build0x1403(int[] sids, int[] operateCode) {
        // A length mismatch is only logged. The loop indexes operateCode with sids' indices, so a
        // shorter operateCode throws ArrayIndexOutOfBoundsException.
        if (sids.length != operateCode.length) {
            L.e(TAG, "build0x1403 消息的数量与操作结果的数量不一致");
        }

        // 6 leading bytes (uid 4 + count 2) plus 5 per message (id 4 + result 1). For example, two
        // messages give 16 bytes.
        byte[] cmdData = new byte[(2 + 4 + sids.length * (4 + 1))];
        //装填uid
        System.arraycopy
                (ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), 0, cmdData, 0, 4);
        //装填返回消息数量
        System.arraycopy(ByteUtils.intToBytes(sids.length, 4), 0, cmdData, 4, 2);
        //装填消息
        int start = 0;
        // Entry i starts at offset 6 + 5i: the id sits at 6 + 5i and the result at 10 + 5i. With
        // two messages, the ids land at 6 and 11 and the results at 10 and 15.
        for (int i = 0; i < sids.length; i++) {
            //消息id
            System.arraycopy(ByteUtils.intToBytes(sids[i], 4), 0, cmdData, start + 6, 4);
            //操作结果
            System.arraycopy(ByteUtils.intToBytes(operateCode[i], 1), 0, cmdData, start + 10, 1);
            start += 5;
        }

        //构建包头
        ProtocolHeader header = buildHeader(cmdData.length, MSG_UPDATE_RESULT_CMD_0x1403, 1,
                0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        //构建数据报
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 删除某个消息或者多个消息
     *
     * @param sids 消息id
     * @return
     */
    public final static byte[] build0x1404(int[] sids) {
        // 6 + 4 per id. For example, three ids give 18 bytes, with the ids at offsets 6, 10 and
        // 14.
        byte[] cmdData = new byte[(2 + 4 + sids.length * 4)];
        //装填uid
        System.arraycopy
                (ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), 0, cmdData, 0, 4);
        //装填返回消息数量
        System.arraycopy(ByteUtils.intToBytes(sids.length, 4), 0, cmdData, 4, 2);
        //装填消息
        int start = 0;
        for (int i = 0; i < sids.length; i++) {
            //消息id
            System.arraycopy(ByteUtils.intToBytes(sids[i], 4), 0, cmdData, start + 6, 4);
            start += 4;
        }

        //构建包头
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_DELETE_CMD_0x1404,
                1, 0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        //构建数据报
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 获取历史消息
     *
     * @return
     */
    public final static byte[] build0x1405(int messageType, int operateType, int resultType,
                                           Date beginDate, Date endDate, int pageNumber, int pageSize) {
        /**构造主体数据*/
        //用户id
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //消息类型
        byte[] type = ByteUtils.intToBytes(messageType, 1);
        //操作类型
        byte[] operate = ByteUtils.intToBytes(operateType, 1);
        //结果类型
        byte[] result = ByteUtils.intToBytes(resultType, 1);
        //消息推送时间,从
        byte[] date1 = ByteUtils.getBytesFromDate(beginDate);
        //消息推送时间,到
        byte[] date2 = ByteUtils.getBytesFromDate(endDate);
        //当前页数
        byte[] countOn = ByteUtils.intToBytes(pageNumber, 2);
        //每一页显示数量
        byte[] countPage = ByteUtils.intToBytes(pageSize, 2);


        // The body order is uid 4, message type 1, operate type 1, result type 1, begin date, end
        // date, page number 2 and page size 2. The date widths come from
        // ByteUtils.getBytesFromDate.
        byte[] cmdData;
        //创建body（消息体）
        ArrayList<byte[]> dataList = new ArrayList<>();
        dataList.add(uid);
        dataList.add(type);
        dataList.add(operate);
        dataList.add(result);
        dataList.add(date1);
        dataList.add(date2);
        dataList.add(countOn);
        dataList.add(countPage);
        cmdData = creatBody(dataList);

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_GET_HISTORY_MESSAGE_CMD_0x1405,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }
    /**
     * APP->SERVER 获取历史消息
     *
     * @return
     */
    public final static byte[] build0x1415(int messageType, int operateType, int resultType,
                                           Date beginDate, Date endDate, int pageNumber, int pageSize) {
        /**构造主体数据*/
        //用户id
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //消息类型
        byte[] type = ByteUtils.intToBytes(messageType, 1);
        //操作类型
        byte[] operate = ByteUtils.intToBytes(operateType, 1);
        //结果类型
        byte[] result = ByteUtils.intToBytes(resultType, 1);
        //消息推送时间,从
        byte[] date1 = ByteUtils.getBytesFromDate(beginDate);
        //消息推送时间,到
        byte[] date2 = ByteUtils.getBytesFromDate(endDate);
        //当前页数
        byte[] countOn = ByteUtils.intToBytes(pageNumber, 2);
        //每一页显示数量
        byte[] countPage = ByteUtils.intToBytes(pageSize, 2);


        // Same body as build0x1405, sent under 0x1415.
        byte[] cmdData;
        //创建body（消息体）
        ArrayList<byte[]> dataList = new ArrayList<>();
        dataList.add(uid);
        dataList.add(type);
        dataList.add(operate);
        dataList.add(result);
        dataList.add(date1);
        dataList.add(date2);
        dataList.add(countOn);
        dataList.add(countPage);
        cmdData = creatBody(dataList);

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_GET_HISTORY_MESSAGE_CMD_0x1415,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 上报消息id列表
     *
     * @return
     */
    public final static byte[] build0x1406(int[] messageId) {
        // An empty list is only logged and is still sent as a 6-byte body of uid and a zero count.
        if (messageId.length == 0) {
            L.e(TAG, "create 0x1406 has no data");
        }

        // 6 bytes are uid 4 + count 2, plus 4 per id. For example, two ids give 14 bytes.
        byte[] cmdData = new byte[6 + (messageId.length) * 4];
        BytesIO bytesIO = new BytesIO(cmdData);
        //用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        //数量
        bytesIO.put((short) messageId.length);
        //消息id
        for (int i = 0; i < messageId.length; i++) {
            bytesIO.put(messageId[i]);
        }
        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_GET_MSG_STATE_0x1406,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 获取所有消息开关状态
     *
     * @return
     */
    public final static byte[] build0x1407() {
        /**构造主体数据*/
        byte[] cmdData = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_GET_MSG_SWITCH_STATE_0x1407,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 写入所有开关状态
     *
     * @param switchType
     * @param switchState
     * @return
     */
    public final static byte[] build0x1408(int[] switchType, int[] switchState) {
        // 5 bytes are uid 4 + count 1, then 3 per switch (type 2 + state 1). switchState must be
        // at least as long as switchType, or the loop throws.
        byte[] cmdData = new byte[5 + 3 * switchType.length];
        BytesIO bytesIO = new BytesIO(cmdData);
        //用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        //数量
        bytesIO.put((byte) (switchType.length));
        //消息开关
        for (int i = 0; i < switchType.length; i++) {
            // The type is cast to short and the state to byte, keeping their low 16 and 8 bits.
            bytesIO.put((short) switchType[i]);
            bytesIO.put((byte) switchState[i]);
        }

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                MSG_WRITE_SWITCH_STATE_0x1408,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }


    /**
     * APP->SERVER 获取所有消息开关状态 v2_50
     *
     * @return
     */
    public final static byte[] build0x1407_250() {
        /**构造主体数据*/
        byte[] body = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);

        /**加密正文*/
        //PKCS7 填充
        body = AESPaddingUtils.encode(body);

        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        // Padded 4-byte uid body; same fixed header values as the other _2_50 builders.
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        // Identity here is six zero bytes from intToBytes(0, 6), not the uid or the phone
        // identifier.
        byte[] header = buildHeader2(body.length, MSG_GET_MSG_SWITCH_STATE_0x1407, sessionID, encryptionType, isForward,
                retryTimes, packageType, ByteUtils.intToBytes(0, 6), EMPTY_BYTES);

        /**
         * 构建包
         */
        return buildDatagram(header, body);
    }

    /**
     * APP->SERVER 写入单个消息开关状态 v2_50
     *
     * @param messageType
     * @param switchState
     * @return
     */
    public final static byte[] build0x1408_250(int messageType, int switchState) {

        /**构造主体数据*/
        byte[] cmdData = new byte[8];
        // 8 bytes are uid 4 + count fixed at 1 + type 2 + state 1, so this sends one switch per
        // call, unlike build0x1408.
        BytesIO bytesIO = new BytesIO(cmdData);
        //用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        //数量
        bytesIO.put((byte) 1);
        //消息开关
        bytesIO.put((short) messageType);
        bytesIO.put((byte) switchState);

        byte[] body = cmdData;

        /**加密正文*/
        //PKCS7 填充
        body = AESPaddingUtils.encode(body);
        /**构建包头*/
        int sessionID = SeeTimeSmartSDK.getInstance().getSessionId();
        int encryptionType = 0x34;
        int isForward = 0x01;
        int retryTimes = 0;
        int packageType = 1;
        byte[] header = buildHeader2(body.length, MSG_WRITE_SWITCH_STATE_0x1408, sessionID, encryptionType, isForward,
                retryTimes, packageType, ByteUtils.intToBytes(0, 6), EMPTY_BYTES);

        /**
         * 构建包
         */
        return buildDatagram(header, body);


    }


    /********************************************
     * 情景0x15
     ********************************************/
    /**
     * APP->SERVER 获取该用户额情景列表
     *
     * @return
     */
    public final static byte[] build0x1501(int retryCount) {

        // The body is only the 4-byte uid; the uid is also the header identity.
        byte[] cmdData = new byte[4];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                USER_SCENE_0X1501,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 根据OgeUserSceneID获取情景详情
     *
     * @return
     */
    public final static byte[] build0x1502(int retryCount, int OgeUserSceneID) {


        // 8 bytes are uid 4 + scene id 4.
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        //用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        //场景id
        bytesIO.put(OgeUserSceneID);

        /**构建包头*/
        ProtocolHeader header = buildHeader(
                cmdData.length,
                USER_SCENE_0X1502,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);

        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 新建情景
     *
     * @param sceneModel
     * @return
     */
    public final static byte[] build0x1503(int retryCount, OgeUserSceneModel sceneModel) {
        // Exceptions from fillScene, such as a non-numeric type-1 content or an unsupported
        // charset, are printed and turn into an empty array.
        byte[] cmdData = new byte[0];
        try {
            cmdData = fillScene(retryCount, USER_SCENE_0X1503, sceneModel);
        } catch (Exception e) {
            e.printStackTrace();
            return cmdData;
        }
        return cmdData;
    }

    /**
     * APP->SERVER 修改情景
     *
     * @param sceneModel
     * @return
     */
    public final static byte[] build0x1504(int retryCount, OgeUserSceneModel sceneModel) {
        // Same fillScene path as build0x1503 under 0x1504, with the same empty-array result on
        // failure.
        byte[] cmdData = new byte[0];
        try {
            cmdData = fillScene(retryCount, USER_SCENE_0X1504, sceneModel);
        } catch (Exception e) {
            e.printStackTrace();
            return cmdData;
        }
        return cmdData;
    }

    /**
     * APP->SERVER 删除情景
     *
     * @param OgeUserSceneID
     * @return
     */
    public final static byte[] build0x1505(int retryCount, int OgeUserSceneID) {
        // 8 bytes are uid 4 + scene id 4.
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 场景id
        bytesIO.put(OgeUserSceneID);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_SCENE_0X1505,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 修改情景中某个任务的结果
     *
     * @param OgeUserSceneID
     * @param taskID
     * @return
     */
    public final static byte[] build0x1506(int retryCount, int OgeUserSceneID, int taskID) {
        // 12 bytes are uid 4 + scene id 4 + task id 4.
        byte[] cmdData = new byte[12];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 情景ID
        bytesIO.put(OgeUserSceneID);
        // 任务ID
        bytesIO.put(taskID);


        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_SCENE_0X1506,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * 情景执行结果
     *
     * @param OgeUserSceneID
     * @param time
     * @param taskID
     * @param result
     * @return
     */
    public final static byte[] build0x1507(int retryCount, int OgeUserSceneID, Integer time, Integer[] taskID, Integer[] result) {
        // 14 bytes are uid 4 + time 4 + scene id 4 + count 2, plus 5 per task (id 4 + result 1).
        // For example, two tasks give 24 bytes. result must be at least as long as taskID, and
        // time must be non-null because intValue is called on it.
        byte[] cmdData = new byte[14 + 5 * taskID.length];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 时间
        bytesIO.put(time.intValue());
        // 情景ID
        bytesIO.put(OgeUserSceneID);
        // 任务数量
        bytesIO.put((short) taskID.length);
        // 任务ID及结果
        for (int i = 0; i < taskID.length; i++) {
            bytesIO.put(taskID[i].intValue());
            bytesIO.put((byte) result[i].intValue());
        }

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_SCENE_0X1507,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * Makes two passes over the tasks: the first sums the body size and the second writes it. The
     * per-type rules in both loops have to match each other and the fields actually written.
     */
    private static byte[] fillScene(int retryCount, int USER_SCENE_0X150X, OgeUserSceneModel sceneModel) throws Exception {
        // 计算包长
        int length = 45;
        // The base length of 45 covers the scene fields: uid 4, scene id 4, type 1, name 32, icon
        // 1, message flag 1 and task count 2.
        List<OgeUserSceneTaskModel> mTasks = sceneModel.getOgeUserSceneTaskModels();
        // 计算所有任务包长
        for (int i = 0; i < mTasks.size(); i++) {
            OgeUserSceneTaskModel ogeUserSceneTaskModel = mTasks.get(i);
            // 每一个任务中的固定字段
            length = length + 18;
            // Each task adds 18 fixed bytes (task id 4, device id 4, delay 2, type 2, and three
            // 2-byte lengths). Types 1 and 3 then add one content byte; any other type adds its
            // content's byte count. For example, a type-2 task with 2-byte content, description
            // and JSON adds 24, so one such task gives 69.
            if (ogeUserSceneTaskModel.getActionType() != 1 && ogeUserSceneTaskModel.getActionType() != 3) {
                length = length + ogeUserSceneTaskModel.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            } else {
                length = length + 1;
            }
            length = length + ogeUserSceneTaskModel.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            length = length + ogeUserSceneTaskModel.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
        }
        // 装填数据
        byte[] cmdData = new byte[length];
        // Logs the command code and the computed length before filling.
        L.i(TAG, "build" + USER_SCENE_0X150X + "内容长度=" + length);
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 情景id
        bytesIO.put(sceneModel.getSceneID());
        // 情景类型
        bytesIO.put((byte) sceneModel.getType());
        // 情景名称
        bytesIO.put(sceneModel.getSceneName(), 32);
        // 图标id
        bytesIO.put((byte) sceneModel.getIconID());
        // 是否发送消息通知
        bytesIO.put(sceneModel.isMsgEnable());
        // 任务数量
        bytesIO.put((short) sceneModel.getOgeUserSceneTaskModels().size());
        for (int i = 0; i < mTasks.size(); i++) {
            OgeUserSceneTaskModel ogeUserSceneTaskModel = mTasks.get(i);
            // 任务ID
            if (ogeUserSceneTaskModel.getTaskID() < 0)
                ogeUserSceneTaskModel.setTaskID(0);
            // A negative task id is replaced by 0 on the model itself before writing, so the
            // caller's object changes too.
            bytesIO.put(ogeUserSceneTaskModel.getTaskID());
            // 设备ID
            bytesIO.put(ogeUserSceneTaskModel.getDeviceID());
            // 延时时间(秒)
            bytesIO.put((short) ogeUserSceneTaskModel.getDelayTime());
            // 任务类型
            bytesIO.put((short) ogeUserSceneTaskModel.getActionType());

            // Type 1 has its own handling. An empty content is set to "1" on the model and then
            // parsed as a byte. Text outside -128..127, or anything non-numeric, throws, and the
            // caller then returns an empty array.
            if (ogeUserSceneTaskModel.getActionType() == 1) {
                // 任务内容长度
                bytesIO.put((short) 1);
                // 任务内容，为空时默认为 "1"
                if (TextUtils.isEmpty(ogeUserSceneTaskModel.getActionContent())) {
                    ogeUserSceneTaskModel.setActionContent("1");
                }
                bytesIO.put(Byte.parseByte(ogeUserSceneTaskModel.getActionContent()));
            } else if (ogeUserSceneTaskModel.getActionType() == 2) {
                // 任务内容长度
                bytesIO.put((short) ogeUserSceneTaskModel.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
                // 任务内容
                bytesIO.put(ogeUserSceneTaskModel.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            } else if (ogeUserSceneTaskModel.getActionType() == 3) {
                // 任务内容长度
                bytesIO.put((short) 1);
                // 任务内容：风扇档位
                FanActionState fanState = (FanActionState) new Gson().fromJson(ogeUserSceneTaskModel.getActionStateJson(), new TypeToken<FanActionState>() {
                }.getType());
                // Type 3 ignores the content string and sends the fan level read by Gson from the
                // state JSON, narrowed to a byte. A JSON that gives a null content object throws
                // NullPointerException here.
                bytesIO.put((byte) fanState.getContent().getLevel());
            }
            // 任务描述
            bytesIO.put((short) ogeUserSceneTaskModel.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            // The description is sent as a 2-byte byte count followed by its bytes in
            // DEFAULT_CODE_TYPE, matching the sizing loop.
            bytesIO.put(ogeUserSceneTaskModel.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            // Logs each task's description at error level.
            L.e(TAG, "添加或修改情景的actionDesp=" + ogeUserSceneTaskModel.getActionDesp());
            // 任务状态json
            bytesIO.put((short) ogeUserSceneTaskModel.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            // State JSON last, again as 2-byte byte count plus bytes.
            bytesIO.put(ogeUserSceneTaskModel.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE));
        }
        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_SCENE_0X150X,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /*****************************************************************
     * 分组相关--------------------------------------------------------------*/
    /**
     * APP->SERVER 获取该用户定义的所有的分组
     *
     * @return
     */
    public final static byte[] build0x1511(int retryCount) {
        // The body is only the 4-byte uid.
        byte[] cmdData = new byte[4];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_GROUP_0X1511,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 0x1512 分组：组id、组名及设备id
     *
     * @param groupModel
     * @return
     */
    public final static byte[] build0x1512(int retryCount, OgeUserGroupModel groupModel) {
        // deviceIds comes from ByteUtils.stringToInts over the model's id string. The size is 40
        // (uid 4 + group id 2 + name 32 + count 2) plus 4 per device.
        int[] deviceIds = ByteUtils.stringToInts(groupModel.getDeviceIds());
        byte[] cmdData = new byte[40 + 4 * deviceIds.length];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 组id
        bytesIO.put((short) groupModel.getGroupId());
        // 组名，按字符写入，不截断多字节字符，余下补0
        String groupName = groupModel.getGroupName();
        byte[] nameBytes;
        // The name area ends at cmdData.length - (2 + 4n), which is always offset 38, and
        // characters are added whole while they fit. For example, with eleven 3-byte characters,
        // ten fit (to offset 36) and the eleventh would reach 39, so writing stops there.
        for (int i = 0; i < groupName.length(); i++) {
            // getBytes() with no charset uses the platform default charset, which is UTF-8 on
            // Android.
            nameBytes = groupName.substring(i, i + 1).getBytes();
            if ((bytesIO.getPosition() + nameBytes.length) > (cmdData.length - (2 + deviceIds.length * 4))) {
                break;
            }
            bytesIO.put(nameBytes);
        }
        // Zero padding moves the cursor to offset 38, so the count and ids always start at the
        // same place. In the example above it adds 2 bytes; an empty name gets 32 zeros.
        bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - (2 + deviceIds.length * 4)]);

        //设备数量及设备id
        bytesIO.put((short) deviceIds.length);
        for (int i = 0; i < deviceIds.length; i++) {
            bytesIO.put(deviceIds[i]);
        }

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_GROUP_0X1512,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 添加组
     *
     * @param groupModel
     * @return
     */
    public final static byte[] build0x1513(int retryCount, OgeUserGroupModel groupModel) {
        // Same layout and whole-character name handling as build0x1512, sent under 0x1513.
        int[] deviceIds = ByteUtils.stringToInts(groupModel.getDeviceIds());
        byte[] cmdData = new byte[40 + 4 * deviceIds.length];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 组id
        bytesIO.put((short) groupModel.getGroupId());
        // 组名，按字符写入，不截断多字节字符，余下补0
        String groupName = groupModel.getGroupName();
        byte[] nameBytes;
        for (int i = 0; i < groupName.length(); i++) {
            nameBytes = groupName.substring(i, i + 1).getBytes();
            if ((bytesIO.getPosition() + nameBytes.length) > (cmdData.length - (2 + deviceIds.length * 4))) {
                break;
            }
            bytesIO.put(nameBytes);
        }
        bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - (2 + deviceIds.length * 4)]);

        //设备数量及设备id
        bytesIO.put((short) deviceIds.length);
        for (int i = 0; i < deviceIds.length; i++) {
            bytesIO.put(deviceIds[i]);
        }

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_GROUP_0X1513,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 0x1514 分组：组id
     *
     * @param groupModel
     * @return
     */
    public final static byte[] build0x1514(int retryCount, OgeUserGroupModel groupModel) {
        // 6 bytes are uid 4 + group id 2, the group id cast to short.
        byte[] cmdData = new byte[6];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 组id
        bytesIO.put((short) groupModel.getGroupId());

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_GROUP_0X1514,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 0x1515 分组：设备id及组id
     *
     * @param deviceID
     * @param groupID
     * @return
     */
    public final static byte[] build0x1515(int retryCount, int deviceID, int groupID) {
        // 10 bytes are uid 4 + device id 4 + group id 2.
        byte[] cmdData = new byte[10];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备ID
        bytesIO.put(deviceID);
        // 组id
        bytesIO.put((short) groupID);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_GROUP_0X1515,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }


    /*****************************************************************
     * 自动化--------------------------------------------------------------*/
    /**
     * APP->SERVER 获取该用户额自动化列表
     *
     * @return
     */
    public final static byte[] build0x1521(int retryCount) {
        // The body is only the 4-byte uid.
        byte[] cmdData = new byte[4];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_AUTOMATION_0X1521,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }


    /**
     * APP->SERVER 根据OgeAutomationID获取自动化详情
     *
     * @param OgeAutomationID
     * @return
     */
    public final static byte[] build0x1522(int retryCount, int OgeAutomationID) {
        // 8 bytes are uid 4 + automation id 4.
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 自动化id
        bytesIO.put(OgeAutomationID);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_AUTOMATION_0X1522,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * APP->SERVER 新建自动化
     *
     * @param ogeAutomationModel
     * @return
     */
    public final static byte[] build0x1523(int retryCount, OgeAutomationModel ogeAutomationModel) {
        // Exceptions from fillAutomation are printed and become an empty array, as with the scene
        // builders.
        byte[] cmdData = new byte[0];
        try {
            cmdData = fillAutomation(retryCount, USER_AUTOMATION_0X1523, ogeAutomationModel);
        } catch (Exception e) {
            e.printStackTrace();
            return cmdData;
        }
        return cmdData;
    }

    /**
     * APP->SERVER 修改自动化
     *
     * @param ogeAutomationModel
     * @return
     */
    public final static byte[] build0x1524(int retryCount, OgeAutomationModel ogeAutomationModel) {
        // Same fillAutomation path under 0x1524.
        byte[] cmdData = new byte[0];
        try {
            cmdData = fillAutomation(retryCount, USER_AUTOMATION_0X1524, ogeAutomationModel);
        } catch (Exception e) {
            e.printStackTrace();
            return cmdData;
        }
        return cmdData;
    }

    /**
     * Sizes the body first and then writes it, like fillScene. It adds a condition block between
     * the automation fields and the tasks.
     */
    private static byte[] fillAutomation(int retryCount, int USER_AUTOMATION_0X152X, OgeAutomationModel ogeAutomationModel) throws Exception {
        // Logs the whole model before sizing.
        L.i(TAG, ogeAutomationModel.toString());

        // 计算包长
        // 根据条件判断具体条件内容长度
        int length = 65;
        // The base length of 65 is uid 4, automation id 4, name 32, enable 1, period 1, start and
        // end time 8 together, message flag 1, main device id 4, condition type 2, three 2-byte
        // lengths and task count 2. Condition types 1 and 3 add 1 content byte, type 2 adds 3, and
        // other types add none.
        if (ogeAutomationModel.getConditionType() != 1 &&
                ogeAutomationModel.getConditionType() != 3) {
            if (ogeAutomationModel.getConditionType() == 2) {
                length = length + 3;
            }
        } else {
            length = length + 1;
        }

        // For example, condition type 2 with a 1-byte description, a 2-byte JSON and no tasks
        // gives 65 + 3 + 1 + 2 = 71.
        length += ogeAutomationModel.getConditionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
        length += ogeAutomationModel.getConditionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;

        List<OgeAutomationTaskModel> mTasks = ogeAutomationModel.getOgeAutomationTaskModels();
        // 计算所有任务包长
        for (int i = 0; i < mTasks.size(); i++) {
            OgeAutomationTaskModel ogeAutomationTaskModel = mTasks.get(i);
            // 每一个任务中的固定字段
            length = length + 4 + 4 + 2 + 2 + 2 + 2 + 2;
            // Same per-task sizing as fillScene: 18 fixed bytes, plus one content byte for types 1
            // and 3, or otherwise the content's byte count.
            if (ogeAutomationTaskModel.getActionType() != 1
                    && ogeAutomationTaskModel.getActionType() != 3) {
                length = length + (ogeAutomationTaskModel.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            } else {
                length = length + 1;
            }
            length = length + ogeAutomationTaskModel.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            length = length + ogeAutomationTaskModel.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
        }
        // 装填数据
        byte[] cmdData = new byte[length];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 自动化id
        bytesIO.put(ogeAutomationModel.getAutomationID());
        // 自动化名称
        bytesIO.put(ogeAutomationModel.getName(), 32);
        // 是否开启0否 1
        bytesIO.put((byte) (ogeAutomationModel.isEnable() ? 1 : 0));
        // 循环周期
        bytesIO.put((byte) ogeAutomationModel.getPeriod());
        // 自动化开始时间
        bytesIO.put(ogeAutomationModel.getStartTime());
        // 自动化截止时间
        bytesIO.put(ogeAutomationModel.getEndTime());
        // 是否发送消息通知
        bytesIO.put((byte) (ogeAutomationModel.isMsgEnable() ? 1 : 0));
        // 主设备id
        bytesIO.put(ogeAutomationModel.getMainDeviceID());
        if (ogeAutomationModel.getConditionType() == 1 && ogeAutomationModel.getConditionType() != 0) {

        }
        // 条件类型，类型 3 按 1 发送
        bytesIO.put((short) (ogeAutomationModel.getConditionType() == 3 ? 1 : ogeAutomationModel.getConditionType()));
        // 条件内容
        if (ogeAutomationModel.getConditionType() != 1 &&
                ogeAutomationModel.getConditionType() != 3) {
            // Type 2 content is two numbers joined by "_". The first is sent as a byte and the
            // second as a short, so "5_600" gives 0x05 then 600. A string without "_" throws
            // ArrayIndexOutOfBoundsException.
            if (ogeAutomationModel.getConditionType() == 2) {
                // 3字节长度
                bytesIO.put((short) 3);
                String conditonString = ogeAutomationModel.getConditionContent();
                String[] con = conditonString.split("_");
                bytesIO.put(Byte.parseByte(con[0]));
                bytesIO.put(Short.parseShort(con[1]));
            }
        } else {
            // 1字节长度
            bytesIO.put((short) 1);
            // Types 1 and 3 send the content parsed as an int and narrowed to one byte. Type 3 has
            // already been sent as 1 in the type field just above.
            bytesIO.put((byte) Integer.parseInt(ogeAutomationModel.getConditionContent()));
        }
        // Condition description and state JSON are each sent as a 2-byte byte count followed by
        // their bytes.
        bytesIO.put((short) ogeAutomationModel.getConditionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
        bytesIO.put((ogeAutomationModel.getConditionDesp()).getBytes(AppConstant.DEFAULT_CODE_TYPE));
        bytesIO.put((short) ogeAutomationModel.getConditionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
        bytesIO.put((ogeAutomationModel.getConditionStateJson()).getBytes(AppConstant.DEFAULT_CODE_TYPE));
        // 任务数量
        bytesIO.put((short) ogeAutomationModel.getOgeAutomationTaskModels().size());
        // Logs the task count at error level.
        L.e(TAG, "任务个数=" + (short) ogeAutomationModel.getOgeAutomationTaskModels().size());
        for (int i = 0; i < mTasks.size(); i++) {
            OgeAutomationTaskModel ogeAutomationTaskModel = mTasks.get(i);
            // 任务ID
            if (ogeAutomationTaskModel.getTaskID() < 0)
                ogeAutomationTaskModel.setTaskID(0);
            // A negative task id is reset to 0 on the caller's model before it is written.
            bytesIO.put(ogeAutomationTaskModel.getTaskID());
            // 设备ID
            bytesIO.put(ogeAutomationTaskModel.getDeviceID());
            // 延时时间(秒)
            bytesIO.put((short) ogeAutomationTaskModel.getDelayTime());
            // 任务类型
            bytesIO.put((short) ogeAutomationTaskModel.getActionType());

            // Unlike fillScene, an empty type-1 content is not defaulted here. It fails
            // Byte.parseByte, and the caller returns an empty array.
            if (ogeAutomationTaskModel.getActionType() == 1) {
                // 任务内容长度
                bytesIO.put((short) 1);
                // 任务内容
                bytesIO.put(Byte.parseByte(ogeAutomationTaskModel.getActionContent()));

            } else if (ogeAutomationTaskModel.getActionType() == 2) {
                // 任务内容长度
                bytesIO.put((short) (ogeAutomationTaskModel.getActionContent()).getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
                // 任务内容
                bytesIO.put((ogeAutomationTaskModel.getActionContent()).getBytes(AppConstant.DEFAULT_CODE_TYPE));
            } else if (ogeAutomationTaskModel.getActionType() == 3) {
                // 任务内容长度
                bytesIO.put((short) 1);
                // 任务内容：风扇档位
                FanActionState fanState = (FanActionState) new Gson().fromJson(ogeAutomationTaskModel.getActionStateJson(), new TypeToken<FanActionState>() {
                }.getType());
                // The fan level comes from the state JSON through Gson and is narrowed to a byte,
                // as in fillScene.
                bytesIO.put((byte) fanState.getContent().getLevel());

            }
            // 任务描述
            bytesIO.put((short) ogeAutomationTaskModel.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bytesIO.put((ogeAutomationTaskModel.getActionDesp()).getBytes(AppConstant.DEFAULT_CODE_TYPE));
            // 任务状态json
            bytesIO.put((short) ogeAutomationTaskModel.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bytesIO.put((ogeAutomationTaskModel.getActionStateJson()).getBytes(AppConstant.DEFAULT_CODE_TYPE));

        }
        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_AUTOMATION_0X152X,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }


    /**
     * APP->SERVER 删除自动化
     *
     * @param OgeAutomationID
     * @return
     */
    public final static byte[] build0x1525(int retryCount, int OgeAutomationID) {
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 自动化ID
        bytesIO.put(OgeAutomationID);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                USER_AUTOMATION_0X1525,
                1,
                retryCount,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /*****************************************************************
     * 红外0x153X
     *****************************************************************/

    /***************************** 0x1531 用户id + 设备id ********************************************/
    public final static byte[] build0x1531(int did) {
        // 8 bytes are uid 4 + device id 4.
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备id
        bytesIO.put(did);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1531,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }

    /**
     * 0x1532 红外设备信息
     * @param ogeIRDeviceModel
     * @return
     */
    public final static byte[] build0x1532(OgeIRDeviceModel ogeIRDeviceModel) {
        // 160 bytes laid out in order: 14 bytes of ids and type first, then the name area to
        // offset 46 (160 - 114) and the brand area to 78 (160 - 82). After that come model and
        // controller, 32 each, then code-set id 4 and version 14, which fill the rest.
        byte[] cmdData = new byte[160];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备id
        bytesIO.put(ogeIRDeviceModel.getDeviceID());
        // 电器类型ID
        bytesIO.put(ogeIRDeviceModel.getApplianceID());
        // 电器类型
        bytesIO.put((short) ogeIRDeviceModel.getApplianceType());
        // 电器名字，按字符写入，不截断多字节字符，余下补0
        String deviceName = ogeIRDeviceModel.getApplianceName();
        // An empty name writes 32 zeros. Otherwise whole characters are written while they end at
        // or before offset 46, then zeros pad to 46.
        if (!TextUtils.isEmpty(deviceName)) {
            byte[] nameBytes;
            for (int i = 0; i < deviceName.length(); i++) {
                nameBytes = deviceName.substring(i, i + 1).getBytes();
                if ((bytesIO.getPosition() + nameBytes.length) > (cmdData.length - 114)) {
                    break;
                }
                bytesIO.put(nameBytes);
            }
            bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - 114]);
        } else {
            bytesIO.put(new byte[32]);
        }

        // 品牌
        String brandName = ogeIRDeviceModel.getBrandName();
        // The brand uses the same whole-character rule up to offset 78, or writes 32 zeros when
        // empty.
        if (!TextUtils.isEmpty(brandName)) {
            byte[] brandBytes;
            for (int i = 0; i < brandName.length(); i++) {
                brandBytes = brandName.substring(i, i + 1).getBytes();
                if ((bytesIO.getPosition() + brandBytes.length) > (cmdData.length - 82)) {
                    break;
                }
                bytesIO.put(brandBytes);
            }
            bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - 82]);
        } else {
            bytesIO.put(new byte[32]);
        }

        // 型号
        bytesIO.put(ogeIRDeviceModel.getApplianceModel(), 32);
        // 控制器型号
        bytesIO.put(ogeIRDeviceModel.getControllerModel(), 32);

        // 码集ID
        bytesIO.put(ogeIRDeviceModel.getCodesetID());
        // 码集版本
        bytesIO.put(ogeIRDeviceModel.getCodeSetVersion(), 14);

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1532,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }
    /***************************** 0x1541 用户id + 设备id ********************************************/
    public final static byte[] build0x1541(int did) {
        // 8 bytes are uid 4 + device id 4.
        byte[] cmdData = new byte[8];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        bytesIO.put(uid);
        // 设备id
        bytesIO.put(did);

        // Logs the 8-byte body as hex via ByteUtils.get16FromBytes.
        L.i(TAG, "0x1541=" + ByteUtils.get16FromBytes(cmdData));
        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1541,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }
    /***************************** 0x1542 修改灯光信息 ********************************************/
    public final static byte[] build0x1542(int did, List<OgeSwitchReviseModel> ogeReviseList) {
        // 10 bytes are uid 4 + device id 4 + count 2, plus 40 per entry (appliance id 4, id 2,
        // type 2, name 32). For example, three entries give 130.
        byte[] cmdData = new byte[10 + ogeReviseList.size() * (4 + 2 + 2 + 32 * 1)];
        try {
            BytesIO bytesIO = new BytesIO(cmdData);
            // 用户id
            bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
            // 设备ID
            bytesIO.put(did);
            // 修改数量
            bytesIO.put((short) ogeReviseList.size());
            // 灯光修改
            for (int i = 0; i < ogeReviseList.size(); i++) {
                // 电器ID
                bytesIO.put(ogeReviseList.get(i).getApplianceID());
                // id
                bytesIO.put((short) ogeReviseList.get(i).getId());
                // 电器类型
                bytesIO.put((short) ogeReviseList.get(i).getApplianceType());
                // 新的名称，固定32字节
                byte[] nameDatas = new byte[32];
                // Name bytes in CODE_TYPE are cut at 32 or zero-padded. A null name throws, and
                // the caught exception leaves the remaining bytes zero, but the datagram is still
                // built.
                byte[] name = ogeReviseList.get(i).getApplianceName().getBytes(CODE_TYPE);
                for (int y = 0; y < nameDatas.length && y < name.length; y++) {
                    nameDatas[y] = name[y];
                }
                bytesIO.put(nameDatas);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }


        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1542,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }
    /****************************0x1533 红外设备信息及码集********************************************/
    public final static byte[] build0x1533(OgeIRDeviceModel deviceModel, OgeInfraredCodeSet ogeInfraredCodeSet) {

        try {
            // 150 bytes are uid 4 + device id 4 + appliance id 4 + type 2, then four 32-byte text
            // fields, then four 2-byte fields (combination flag, reverse flag, key count, content
            // length). The code-set bytes come after these.
            byte[] cmdData = new byte[150 + ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length];
            BytesIO bytesIO = new BytesIO(cmdData);
            // 用户id
            bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
            // 设备id,对应红外设备列表主键
            bytesIO.put(deviceModel.getDeviceID());
            // 电器类型ID
            bytesIO.put(deviceModel.getApplianceID());
            // 电器类型
            bytesIO.put((short) deviceModel.getApplianceType());
            // 电器名字
            bytesIO.put(deviceModel.getApplianceName(), 32);
            // 品牌
            bytesIO.put(deviceModel.getBrandName(), 32);
            // 型号
            bytesIO.put(deviceModel.getApplianceModel(), 32);
            // 控制器型号
            bytesIO.put(deviceModel.getControllerModel(), 32);
            // 是否组合码
            bytesIO.put((short) ogeInfraredCodeSet.getIsCombinationCode());
            // 是否逆向码集
            bytesIO.put((short) ogeInfraredCodeSet.getIsReverseCode());
            // 码集按键数量
            bytesIO.put((short) ogeInfraredCodeSet.getCodeSetKeyCount());
            // 码集内容长度
            bytesIO.put((short) ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            //码集内容
            bytesIO.put(ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE));


            /**构建包头*/
            ProtocolHeader header = buildHeader(cmdData.length,
                    INFRARED_0X1533,
                    1,
                    0,
                    0,
                    ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                    null);
            /**构建数据报*/
            return buildDatagram(header, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Any failure while building returns an empty array.
        return new byte[]{};

    }
    /****************************0x1534 红外设备信息********************************************/
    public final static byte[] build0x1534(OgeIRDeviceModel deviceModel) {

        // 140 bytes laid out in order: 12 bytes of ids first, then the name area to offset 44 (140
        // - 96) and the brand area to 76 (140 - 64). Model and controller, 32 each, fill the rest;
        // there are no type or code-set fields.
        byte[] cmdData = new byte[140];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备id
        bytesIO.put(deviceModel.getDeviceID());
        // 电器类型ID
        bytesIO.put(deviceModel.getApplianceID());
        // 电器名字，按字符写入，不截断多字节字符，余下补0
        String deviceName = deviceModel.getApplianceName();
        // Same whole-character name rule as build0x1532, stopping at offset 44, or 32 zeros when
        // empty.
        if (!TextUtils.isEmpty(deviceName)) {
            byte[] nameBytes;
            for (int i = 0; i < deviceName.length(); i++) {
                nameBytes = deviceName.substring(i, i + 1).getBytes();
                if ((bytesIO.getPosition() + nameBytes.length) > (cmdData.length - 96)) {
                    break;
                }
                bytesIO.put(nameBytes);
            }
            bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - 96]);
        } else {
            bytesIO.put(new byte[32]);
        }

        // 品牌
        String brandName = deviceModel.getBrandName();
        // The brand fills up to offset 76 by the same rule.
        if (!TextUtils.isEmpty(brandName)) {
            byte[] brandBytes;
            for (int i = 0; i < brandName.length(); i++) {
                brandBytes = brandName.substring(i, i + 1).getBytes();
                if ((bytesIO.getPosition() + brandBytes.length) > (cmdData.length - 64)) {
                    break;
                }
                bytesIO.put(brandBytes);
            }
            bytesIO.put(new byte[cmdData.length - bytesIO.getPosition() - 64]);
        } else {
            bytesIO.put(new byte[32]);
        }

        // 型号
        bytesIO.put(deviceModel.getApplianceModel(), 32);
        // 控制器型号
        bytesIO.put(deviceModel.getControllerModel(), 32);


        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1534,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }
    /****************************0x1535 红外设备码集********************************************/
    public final static byte[] build0x1535(OgeIRDeviceModel deviceModel, OgeInfraredCodeSet ogeInfraredCodeSet) {

        try {
            // 24 bytes are uid 4 + device id 4 + appliance id 4 + code-set id 4 + four 2-byte
            // fields, plus the code-set bytes. For example, a 100-byte code set gives 124.
            byte[] cmdData = new byte[24 + ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length];
            BytesIO bytesIO = new BytesIO(cmdData);
            // 用户id
            bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
            // 设备id,对应红外设备列表主键
            bytesIO.put(deviceModel.getDeviceID());
            // 电器类型ID
            bytesIO.put(deviceModel.getApplianceID());
            // 码集ID
            bytesIO.put(ogeInfraredCodeSet.getCodeSetID());
            // 是否组合码
            bytesIO.put((short) ogeInfraredCodeSet.getIsCombinationCode());
            // 是否逆向码集
            bytesIO.put((short) ogeInfraredCodeSet.getIsReverseCode());
            // 码集按键数量
            bytesIO.put((short) ogeInfraredCodeSet.getCodeSetKeyCount());
            // 码集内容长度
            bytesIO.put((short) ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            //码集内容
            bytesIO.put(ogeInfraredCodeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE));

            /**构建包头*/
            ProtocolHeader header = buildHeader(cmdData.length,
                    INFRARED_0X1535,
                    1,
                    0,
                    0,
                    ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                    null);
            /**构建数据报*/
            return buildDatagram(header, cmdData);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[]{};

    }
    /****************************0x1536 用户id + 设备id + 电器类型ID********************************************/
    public final static byte[] build0x1536(OgeIRDeviceModel deviceModel) {
        // 12 bytes are uid 4 + device id 4 + appliance id 4.
        byte[] cmdData = new byte[12];
        BytesIO bytesIO = new BytesIO(cmdData);
        // 用户id
        bytesIO.put(SeeTimeSmartSDK.getInstance().getUid());
        // 设备id
        bytesIO.put(deviceModel.getDeviceID());
        // 设备电器类型ID
        bytesIO.put(deviceModel.getApplianceID());

        /**构建包头*/
        ProtocolHeader header = buildHeader(cmdData.length,
                INFRARED_0X1536,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                null);
        /**构建数据报*/
        return buildDatagram(header, cmdData);
    }


    /*****************************************************************
     * 配置项
     *****************************************************************/

    /**
     * 查询配置
     *
     * @param retryCount
     * @param configKey 将要查询的配置项标识,为 QUERY_CONFIG_ALL 时 key 置空
     * @return
     */
    public static final byte[] build0x005E(byte retryCount, String configKey) {
        // 构建报文头
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] body = null;
        // A null key is logged and returns a zero-length array with no header.
        if (configKey == null) {
            L.e(TAG, "buildQueryConfigCMD  configKey is null");
            return new byte[0];
        }
        // 查询全部配置时不携带 key
        byte[] key;
        // The literal "QUERY_CONFIG_ALL" is replaced by 20 zero bytes, so no key is sent; any
        // other key goes through getStringBytes at width 20.
        if (!"QUERY_CONFIG_ALL".equals(configKey)) {
            key = getStringBytes(configKey, 20);
        } else {
            key = new byte[20];
        }

        byte[] uidByte = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // The body is 24 bytes: uid then the 20-byte key.
        body = addCMD(uidByte, key);

        // 构建报文头
        ProtocolHeader header = buildHeader(body.length, QUERY_CONFIG_CMD, 1, retryCount, 0,
                uid, EMPTY_BYTES);
        // 构建报文体
        byte[] result = buildDatagram(header, body);
        return result;
    }

    /**
     * 上传配置
     *
     * @param retryCount
     * @param configType
     * @param configKey
     * @param updateDate
     * @param content
     * @return
     */
    public static final byte[] build0x005F(byte retryCount, int configType, String configKey, Date updateDate, byte[] content) {
        // 正文
        byte[] body = null;
        // 构建报文头
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] key = getStringBytes(configKey, 20);
        byte[] date = ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000), 4);
        byte[] uidByte = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] caseId = getAppName();
        byte[] configTypeBytes = ByteUtils.intToBytes(configType, 2);
        // The body order is uid 4, the app name from the no-argument getAppName, config type 2,
        // key 20, current seconds 4, content length 4, content. The date field is taken from the
        // clock at build time.
        body = addCMD(uidByte, caseId, configTypeBytes, key, date, ByteUtils.intToBytes(content.length, 4), content);

        // 构建报文头
        ProtocolHeader header = buildHeader(body.length, UPLOAD_CONFIG_CMD, 1, retryCount, 0, uid, EMPTY_BYTES);
        // 构建报文体
        byte[] result = buildDatagram(header, body);
        return result;
    }

    /**
     * 下载配置
     *
     * @param retryCount
     * @param configKey
     * @return
     */
    public static final byte[] build0x0060(byte retryCount, String configKey) {
        byte[] body = null;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] key = getStringBytes(configKey, 20);
        byte[] uidByte = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 24-byte body of uid and 20-byte key, sent under DOWNLOAD_CONFIG_CMD.
        body = addCMD(uidByte, key);
        // 构建报文头
        ProtocolHeader header = buildHeader(body.length, DOWNLOAD_CONFIG_CMD, 1, retryCount, 0,
                uid, EMPTY_BYTES);
        // 构建报文体
        byte[] result = buildDatagram(header, body);
        return result;
    }

    /**
     * 删除配置
     *
     * @param retryCount
     * @param configKey
     * @return
     */
    public static final byte[] build0x0061(byte retryCount, String configKey) {
        byte[] body = null;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] key = getStringBytes(configKey, 20);
        byte[] uidByte = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // Same 24-byte body, sent under DELETE_CONFIG_CMD.
        body = addCMD(uidByte, key);
        // 构建报文头
        ProtocolHeader header = buildHeader(body.length, DELETE_CONFIG_CMD, 1, retryCount, 0,
                uid, EMPTY_BYTES);
        // 构建报文体
        byte[] result = buildDatagram(header, body);
        return result;
    }


    /**4.2	智能插座状态信息获取  1E02*/
    public static byte[] build0x1E02(ArrayList<Integer> resetCode, byte[] phoneMac, Activity activity, Phone phone) {
        // The body is item count 2, each item code 2, each item's data length 2, then all data in
        // code order. For example, two codes with 4 and 1 data bytes give 2 + 4 + 4 + 5 = 15
        // bytes.
        final byte[] tempUid2Byte = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //过滤空数据
        ArrayList<Integer> sCodeArray = new ArrayList<>();
        sCodeArray = getCodeList(resetCode); //把空 code 过滤掉
        //存放resetCode信息，及各数据长度信息、具体数据信息，然后在转byte
        ArrayList<Byte> dataList = new ArrayList<Byte>();
        //一、请求的项目的数量（n），2字节
        dataList.add(ByteUtils.intToBytes(sCodeArray.size(), 2)[0]);
        // The count is written byte by byte from the 2-byte array of intToBytes.
        dataList.add(ByteUtils.intToBytes(sCodeArray.size(), 2)[1]);
        //二、请求的项目，每个2字节
        for (Integer i : sCodeArray) {
            dataList.add(ByteUtils.intToBytes(i, 2)[0]);
            dataList.add(ByteUtils.intToBytes(i, 2)[1]);
        }
        //三、每条数据的长度，每个2字节
        for (Integer i : sCodeArray) {
            // getDateByCode runs once here for the lengths and again below for the data, so it
            // must return the same bytes both times for the lengths to match.
            byte[] data = getDateByCode(i, activity, phone);
            byte[] len = ByteUtils.intToBytes(data.length, 2);
            dataList.add(len[0]);
            dataList.add(len[1]);
        }
        //四、项目数据
        for (Integer i : sCodeArray) {
            byte[] data = getDateByCode(i, activity, phone);
            for (int y = 0; y < data.length; y++) {
                dataList.add(data[y]);
            }
        }
        // Copies the boxed Byte list into a plain array for the datagram.
        byte[] info2 = new byte[dataList.size()];
        for (int i = 0; i < info2.length; i++) {
            info2[i] = dataList.get(i);
        }
        // Packet type 2 here, as in buildNullCMD, where most builders pass 1.
        ProtocolHeader header = buildHeader(info2.length, S_READ_CONFIG_CMD_0x1E02, 2, 0, 0, tempUid2Byte, EMPTY_BYTES);
        return buildDatagram(header, info2);
    }

    /**
     * 构建无正文的数据报
     *
     * @param cmd
     * @param serial
     * @return
     */
    public static final byte[] buildNullCMD(int cmd, short serial) {
        // Builds a header-only datagram for any command code. The caller's serial is passed to the
        // eight-argument buildHeader overload, while the other builders use the seven-argument
        // form.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        ProtocolHeader header = buildHeader(0, cmd, 2, 0, 0, uid, EMPTY_BYTES, serial);
        return buildDatagram(header, new byte[0]);
    }
}
