/*
 * Builds the byte datagrams the app sends to its server, with one static builder per command code.
 * Each builder sizes a body array, fills it field by field and then calls the inherited
 * buildHeader. Bodies are filled through a BytesIO cursor, a list joined by creatBody, addCMD
 * concatenation, or direct System.arraycopy. buildHeader receives the body length, the command
 * code, a constant third argument, a retry or version count, 0, a relation-id block and a last
 * field, and buildDatagram joins header and body. The pre-login account builders put the phone MAC
 * from SeeTimeSmartSDK into the header and pass it again to the three-argument buildDatagram; the
 * other builders use the 4-byte uid instead. Fixed-size bodies only line up when their array size
 * equals the sum of the fields written, and variable bodies precompute that sum from encoded
 * string lengths first.
 */
package com.dalvevio.data.assembly.java;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.MD5;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.data.model.OgeAutomationModel;
import com.dalvevio.data.model.OgeAutomationTaskModel;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeDeviceOfUser;
import com.dalvevio.data.model.OgeIRDeviceModel;
import com.dalvevio.data.model.OgeInfraredCodeSet;
import com.dalvevio.data.model.OgeUserGroupModel;
import com.dalvevio.data.model.OgeUserMessage;
import com.dalvevio.data.model.OgeUserSceneModel;
import com.dalvevio.data.model.OgeUserSceneTaskModel;
import com.dalvevio.data.model.Phone;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Only static members and constants; no state is kept between calls. Builders other than 0x1201,
 * 0x1202, 0x1203 and 0x1205, which take the uid as a parameter, read the uid and phone MAC from
 * the SDK singleton at call time, so the same call yields different bytes before and after login.
 */
public class ServerDatagramFactoryJava extends AbstractDatagramFactoryJava {
    /**
     * Command codes put into the header; each decimal value equals the hex in its name, e.g. 4363
     * is 0x110B. The extended account builders send the 0x110B to 0x110E codes: build0x1101V3 uses
     * 0x110B, build0x1102V3 uses 0x110C, build0x1105V2 uses 0x110D and build0x1106V2 uses 0x110E,
     * while build0x1101 sends 0x1109 and build0x1102 sends 0x110A.
     */
    public static final short ACCOUNT_CMD_0x110B = 4363;
    public static final short ACCOUNT_CMD_0x110C = 4364;
    public static final short ACCOUNT_CMD_0x110D = 4365;
    public static final short ACCOUNT_CMD_0x110E = 4366;
    public static final short AUTH_DELETE_BIND_RELATTION_CMD_0x1302 = 4866;
    public static final short AUTH_DELETE_USER_DEVICE_0x1306 = 4870;
    public static final short AUTH_GET_DEVICE_USER_LIST_0x1305 = 4869;
    public static final short AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1304 = 4868;
    public static final short AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314 = 4884;
    public static final short AUTH_GET_USER_LIST_CMD_0x1303 = 4867;
    public static final short AUTH_GET_USER_LIST_CMD_0x1323 = 4899;
    public static final short AUTH_SHARE_DEVICE_CMD_0x1301 = 4865;
    public static final short CODE_0x1107 = 4359;
    public static final short CODE_0x1108 = 4360;
    /**
     * The backup-config codes 94 to 97 are small decimals (0x5E to 0x61) used by build0x005E,
     * build0x005F, build0x0060 and build0x0061 in that order.
     */
    public static final short DELETE_CONFIG_CMD = 97;// 备份配置 删除
    public static final short DOWNLOAD_CONFIG_CMD = 96;// 备份配置 下载
    public static final byte GET_GODE_TYPE_REGISETER = 1;
    public static final byte GET_GODE_TYPE_REST_PWD = 2;
    public static final short GET_VERIFY_CODE_0x1106 = 4358;
    public static final short HEART_CMD_0x1104 = 4356;
    public static final short INFRARED_0X1531 = 5425;
    public static final short INFRARED_0X1532 = 5426;
    public static final short INFRARED_0X1533 = 5427;
    public static final short INFRARED_0X1534 = 5428;
    public static final short INFRARED_0X1535 = 5429;
    public static final short INFRARED_0X1536 = 5430;
    public static final short LOGIN_CMD_0x1102 = 4354;
    public static final short LOGIN_CMD_0x110A = 4362;
    public static final short LOGOUT_CMD_0x1103 = 4355;
    public static final short MSG_DELETE_CMD_0x1404 = 5124;
    public static final short MSG_GET_HISTORY_MESSAGE_CMD_0x1405 = 5125;
    public static final short MSG_GET_HISTORY_MESSAGE_CMD_0x1415 = 5141;
    public static final short MSG_GET_MSG_STATE_0x1406 = 5126;
    public static final short MSG_GET_MSG_SWITCH_STATE_0x1407 = 5127;
    public static final short MSG_GET_USER_MESSAGE_CMD_0x1401 = 5121;
    public static final short MSG_GET_USER_MESSAGE_CMD_0x1411 = 5137;
    public static final short MSG_SERVER_PUSH_MESSAGE_CMD_0x1402 = 5122;
    public static final short MSG_UPDATE_RESULT_CMD_0x1403 = 5123;
    public static final short MSG_WRITE_SWITCH_STATE_0x1408 = 5128;
    public static final short PHONE_GET_VERSION_CMD_0x1F01 = 7937;
    public static final short QUERY_CONFIG_CMD = 94;// 备份配置 读取
    public static final short REGISTER_CMD_0x1101 = 4353;
    public static final short REGISTER_CMD_0x1109 = 4361;
    public static final short REPORT_0x1204 = 4612;
    public static final short REPORT_0x1205 = 4613;
    public static final short REPORT_APP_EXCEPTION_CMD_0x1203 = 4611;
    public static final short REPORT_LOCATION_CMD_0x1201 = 4609;
    public static final short REPORT_USER_INFO_CMD_0x1202 = 4610;
    public static final short RESET_PWD_CMD_0x1105 = 4357;
    public static final short S_READ_CONFIG_CMD_0x1E02 = 7682;
    public static final short S_WRITE_CONFIG_CMD_0x1E01 = 7681;
    public static final short UPLOAD_CONFIG_CMD = 95;// 备份配置 上传
    public static final short USER_AUTOMATION_0X1521 = 5409;
    public static final short USER_AUTOMATION_0X1522 = 5410;
    public static final short USER_AUTOMATION_0X1523 = 5411;
    public static final short USER_AUTOMATION_0X1524 = 5412;
    public static final short USER_AUTOMATION_0X1525 = 5413;
    public static final short USER_AUTOMATION_0X1526 = 5414;
    public static final short USER_GROUP_0X1511 = 5393;
    public static final short USER_GROUP_0X1512 = 5394;
    public static final short USER_GROUP_0X1513 = 5395;
    public static final short USER_GROUP_0X1514 = 5396;
    public static final short USER_GROUP_0X1515 = 5397;
    /**
     * These two hold the same values as MSG_GET_USER_MESSAGE_CMD_0x1411 and
     * MSG_GET_HISTORY_MESSAGE_CMD_0x1415 (5137 and 5141); build0x1411 sends the USER_MESSAGE name,
     * build0x1415 the MSG_ name, so both reach the wire as the same number.
     */
    public static final short USER_MESSAGE_0x01411 = 5137;
    public static final short USER_MESSAGE_0x01415 = 5141;
    public static final short USER_SCENE_0X1501 = 5377;
    public static final short USER_SCENE_0X1502 = 5378;
    public static final short USER_SCENE_0X1503 = 5379;
    public static final short USER_SCENE_0X1504 = 5380;
    public static final short USER_SCENE_0X1505 = 5381;
    public static final short USER_SCENE_0X1506 = 5382;
    public static final short USER_SCENE_0X1507 = 5383;
    public static final String TAG = ServerDatagramFactoryJava.class.getSimpleName();

    /**
     * 0x1101_注册
     *
     * @param context           Context
     * @param phone             Phone
     * @param registerType      注册类型
     * @param checkCode         验证码
     * @param countryCode       国家编码
     * @param versionNum        重试次数
     * @param nikeName          昵称
     * @param registerLanguages 注册语言
     */
    public static final byte[] build0x1101(Context context, Phone phone, int registerType, String checkCode, int countryCode, int versionNum, String nikeName, String registerLanguages) {
        // The three checks only log and never stop the build, so a missing account or password
        // still reaches fillRegisterCMD and whatever bio.put does with null decides the outcome.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }

        // 198 bytes: the fixed fields written by fillRegisterCMD total 156 (four single bytes, 32
        // account, 32 password, 6 code, 32 token, 2 country, 32 nickname, 16 language), leaving 42
        // for the OS version, app name, app version, MAC, BSSID and IP arrays from the inherited
        // helpers; if those helpers change length this size has to change with them.
        byte[] body = new byte[198];
        BytesIO bio = new BytesIO(body);
        // registerType goes through a byte cast before the int parameter, so only its low 8 bits
        // survive, e.g. 257 arrives as 1.
        fillRegisterCMD(context, phone, (byte) registerType, checkCode, countryCode, nikeName, registerLanguages, bio);

        // The phone MAC is the header relation id, and the same MAC is given to the three-argument
        // buildDatagram as its extra input.
        byte[] relationIds = SeeTimeSmartSDK.getInstance().getPhoneMac();//传mac到header
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();

        // Third argument 1 and versionNum in the retry slot; the last field is EMPTY_BYTES rather
        // than null, as in the other MAC-keyed builders.
        byte[] header = buildHeader(body.length, REGISTER_CMD_0x1109, 1, versionNum, 0, relationIds, EMPTY_BYTES);

        byte[] datagram = buildDatagram(header, body, password);
        return datagram;
    }

    /**
     * 拼接注册数据包体
     *
     * @param context               Context
     * @param phone                 Phone
     * @param registerType          注册类型
     * @param checkCode             验证码
     * @param countryCode           国家编码
     * @param nikeName              昵称
     * @param languages_registering 注册语言
     */
    private static void fillRegisterCMD(Context context, Phone phone, int registerType, String checkCode, int countryCode, String nikeName, String languages_registering, BytesIO bio) {
        // --------------包体------------开始----------
        //设备类型 包括硬件版本号、OS系统型号等
        bio.put((byte) 1);
        // Field order here is the wire layout, and its fixed part is counted into the 198-byte
        // body of build0x1101 and the 230-byte body of build0x1101V3; adding or resizing a field
        // means resizing both.
        byte[] OS_SYSTEM_RELEASE_ARRAY = getOsVersion();
        bio.put(OS_SYSTEM_RELEASE_ARRAY);
        // Two constant bytes follow the OS version; the login bodies write the same pair at the
        // same position.
        bio.put((byte) 3);
        bio.put((byte) 5);
        byte[] APPNAME = getAppName(context);
        bio.put(APPNAME);
        byte[] APPVERSION = getAppVersion(context);
        bio.put(APPVERSION);
        // The MAC comes from the SDK singleton at call time, not from the caller.
        byte[] phoneMac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bio.put(phoneMac);
        byte[] BSSID = getBssid(context);
        bio.put(BSSID);
        byte[] IP = getIp(context);
        bio.put(IP);
        bio.put((byte) registerType);
        // Account and password go into fixed 32-byte fields, the password as the stored string;
        // the login bodies instead send a salted digest.
        bio.put(phone.getAccount(), 32);
        bio.put(phone.getPassword(), 32);
        bio.put(checkCode, 6);
        // The 32-byte token slot is left as zero bytes and written after the 6-byte code.
        byte[] VERIFY_CODE_TOKENS = new byte[32];
        bio.put(VERIFY_CODE_TOKENS, 32);
        // Country code is cut to 2 bytes by intToBytes before writing.
        byte[] countNumber = ByteUtils.intToBytes(countryCode, 2);
        bio.put(countNumber);
        // The nickname is fitted to 32 bytes by getBytesFromString before writing, instead of by
        // bio.put's length argument as the other strings are.
        byte[] trueNickName = ByteUtils.getBytesFromString(nikeName, 32);
        bio.put(trueNickName);
        bio.put(languages_registering, 16);
        // --------------包体------------结束----------
    }

    /**
     * 注册（包体末尾附带APPID）
     *
     * @param context               Context
     * @param phone                 Phone
     * @param registerType          注册类型
     * @param checkCode             验证码
     * @param countryCode           国家编码
     * @param versionNum            重试次数
     * @param nikeName              昵称
     * @param languages_registering 注册语言
     */
    public static final byte[] build0x1101V3(Context context, Phone phone, int registerType, String checkCode, int countryCode, int versionNum, String nikeName, String languages_registering) {
        // Same log-only checks as build0x1101; nothing here stops a null account or password.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }
        // 230 = the 198-byte register body plus the 32-byte APPID that is appended after
        // fillRegisterCMD has moved the shared cursor to byte 198.
        byte[] body = new byte[230];
        BytesIO bio = new BytesIO(body);
        fillRegisterCMD(context, phone, (byte) registerType, checkCode, countryCode, nikeName, languages_registering, bio);
        // --------------包体------------开始----------
        bio.put(AppConstant.getAPPID(), 32);
        // --------------包体------------结束----------
        byte[] relationIds = SeeTimeSmartSDK.getInstance().getPhoneMac();//传mac到header
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // The header command is ACCOUNT_CMD_0x110B (4363), not the register code used by
        // build0x1101.
        byte[] header = buildHeader(body.length, ACCOUNT_CMD_0x110B, 1, versionNum, 0, relationIds, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body, password);
        return datagram;
    }

    /**
     * 0x1102_登录
     *
     * @param context          Context
     * @param phone            Phone
     * @param loginType        登录类型
     * @param versionNum       重试次数
     * @param randomPasswd     盐值
     * @param languages_loggin 登录语言
     */
    public static final byte[] build0x1102(Context context, Phone phone, int loginType, int versionNum, byte[] randomPasswd, String languages_loggin) {
        // Log-only checks; the build continues whatever they find.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }
        // 166 bytes: fillLoginCMD's fixed fields total 124 (four single bytes, 32 account, 32
        // password digest, 4 uid, 4 seconds, 32 challenge, 16 language), leaving the same 42 bytes
        // for device-info arrays as the register body.
        byte[] body = new byte[166];
        // fillLoginCMD wraps the array in its own BytesIO, unlike fillRegisterCMD which takes the
        // caller's cursor; nothing is appended here afterwards, so no cursor needs to be shared.
        fillLoginCMD(context, phone, (byte) loginType, randomPasswd, languages_loggin, body);
        byte[] relationIds = SeeTimeSmartSDK.getInstance().getPhoneMac();//传mac到header
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Sent under LOGIN_CMD_0x110A with versionNum in the retry slot and the MAC as relation
        // id.
        byte[] header = buildHeader(body.length, LOGIN_CMD_0x110A, 1, versionNum, 0, relationIds, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body, password);
        return datagram;
    }

    /**
     * 拼接登录数据包体
     *
     * @param phone
     * @param loginType
     * @param randomPasswd
     * @param languages_loggin
     * @param content
     */
    private static void fillLoginCMD(Context context, Phone phone, int loginType, byte[] randomPasswd, String languages_loggin, byte[] content) {
        // The leading device-info block is written in the same order as in fillRegisterCMD, only
        // the single byte after the IP is the login type instead of the register type.
        BytesIO bio = new BytesIO(content);
        bio.put((byte) 1);
        byte[] OS_SYSTEM_RELEASE_ARRAY = getOsVersion();
        bio.put(OS_SYSTEM_RELEASE_ARRAY);
        bio.put((byte) 3);
        bio.put((byte) 5);
        byte[] APPNAME = getAppName(context);
        bio.put(APPNAME);
        byte[] APPVERSION = getAppVersion(context);
        bio.put(APPVERSION);
        byte[] phoneMac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bio.put(phoneMac);
        byte[] BSSID = getBssid(context);
        bio.put(BSSID);
        byte[] IP = getIp(context);
        bio.put(IP);
        bio.put((byte) loginType);

        bio.put(phone.getAccount(), 32);//登录用户名
        // The password slot starts as 32 zero bytes and keeps them when the password is null or
        // empty, or when encoding or hashing throws, since the catch only prints the stack trace.
        byte[] passwordDatas = new byte[32];
        try {
            if (!TextUtils.isEmpty(phone.getPassword())) {
                String password = phone.getPassword();
                // The salt randomPasswd comes first and the password bytes in CODE_TYPE follow;
                // MD5.MD5Encode of that joined array returns a String whose encoded bytes are
                // copied in.
                byte[] passwordDat2 = addCMD(randomPasswd, password.getBytes(CODE_TYPE));
                String passwordMD5 = MD5.MD5Encode(passwordDat2);
                byte[] passwordMD5Bty = passwordMD5.getBytes(CODE_TYPE);
                // Copies at most 32 bytes: a shorter digest string leaves the tail zero, a longer
                // one is cut at 32.
                for (int i = 0; i < passwordDatas.length && i < passwordMD5Bty.length; i++) {
                    passwordDatas[i] = passwordMD5Bty[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bio.put(passwordDatas);//登录密码
        // uid is cast to int, 4 bytes; a phone without a uid sends 0 here.
        bio.put((int) phone.getUid());//LONGIN_UIDS
        // Current time in whole seconds, cast to int, e.g. 1700000000123 ms becomes 1700000000.
        bio.put((int) (System.currentTimeMillis() / 1000));//LONGIN_LATEST_LOGIN_TIME
        // The 32-byte challenge field is sent as zeros.
        byte[] LONGIN_CHALLENGE = new byte[32];
        bio.put(LONGIN_CHALLENGE);
        //16字节语言编码
        bio.put(languages_loggin, 16);
    }

    /**
     * 登录（包体末尾附带APPID）
     *
     * @param context
     * @param phone
     * @param loginType
     * @param versionNum
     * @param randomPasswd
     * @param languages_loggin
     */
    public static final byte[] build0x1102V3(Context context, Phone phone, int loginType, int versionNum, byte[] randomPasswd, String languages_loggin) {
        // Log-only checks, same as build0x1102.
        if (phone.getUid() == 0) {
            L.e("", "uid不存在");
        }
        if (phone.getAccount() == null) {
            L.e(TAG, "用户名不存在");
        }
        if (phone.getPassword() == null) {
            L.e(TAG, "密码不存在");
        }
        // 198 = the 166-byte login body plus a 32-byte APPID; the fields are written inline in the
        // same order as fillLoginCMD, so a layout change in one has to be repeated in the other.
        byte[] body = new byte[198];
        BytesIO bio = new BytesIO(body);
        bio.put((byte) 1);
        byte[] OS_SYSTEM_RELEASE_ARRAY = getOsVersion();
        bio.put(OS_SYSTEM_RELEASE_ARRAY);
        bio.put((byte) 3);
        bio.put((byte) 5);
        byte[] APPNAME = getAppName(context);
        bio.put(APPNAME);
        byte[] APPVERSION = getAppVersion(context);
        bio.put(APPVERSION);
        byte[] phoneMac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        bio.put(phoneMac);
        byte[] BSSID = getBssid(context);
        bio.put(BSSID);
        byte[] IP = getIp(context);
        bio.put(IP);
        bio.put((byte) loginType);

        bio.put(phone.getAccount(), 32);//登录用户名
        // Same salted digest as fillLoginCMD: zeros when the password is empty or hashing throws,
        // otherwise up to 32 bytes of the MD5Encode string.
        byte[] passwordDatas = new byte[32];
        try {
            if (!TextUtils.isEmpty(phone.getPassword())) {
                String password = phone.getPassword();
                byte[] passwordDat2 = addCMD(randomPasswd, password.getBytes(CODE_TYPE));
                String passwordMD5 = MD5.MD5Encode(passwordDat2);
                byte[] passwordMD5Bty = passwordMD5.getBytes(CODE_TYPE);
                for (int i = 0; i < passwordDatas.length && i < passwordMD5Bty.length; i++) {
                    passwordDatas[i] = passwordMD5Bty[i];
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        bio.put(passwordDatas);//登录密码
        bio.put((int) phone.getUid());//LONGIN_UIDS
        bio.put((int) (System.currentTimeMillis() / 1000));//LONGIN_LATEST_LOGIN_TIME
        byte[] LONGIN_CHALLENGE = new byte[32];
        bio.put(LONGIN_CHALLENGE);
        // --------------包体------------开始----------
        //16字节语言编码
        bio.put(languages_loggin, 16);
        //APPID
        bio.put(AppConstant.getAPPID(), 32);
        // --------------包体------------结束----------
        byte[] relationIds = SeeTimeSmartSDK.getInstance().getPhoneMac();//传mac到header
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Sent under ACCOUNT_CMD_0x110C (4364).
        byte[] header = buildHeader(body.length, ACCOUNT_CMD_0x110C, 1, versionNum, 0, relationIds, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body, password);
        return datagram;
    }

    /**
     * 0x1103_注销
     */
    public static final byte[] build0x1103() {
        // Body is only the current uid in 4 bytes; the header gets null for both the relation ids
        // and the last field, and buildDatagram is called without the MAC.
        byte[] body = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, LOGOUT_CMD_0x1103, 1, 0, 0, null, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1104_心跳
     */
    public static final byte[] build0x1104() {
        byte[] relationIds = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // Zero-length body: the uid travels only as the header relation id.
        byte[] header = buildHeader(0, HEART_CMD_0x1104, 1, 0, 0, relationIds, null);
        byte[] datagram = buildDatagram(header, new byte[0]);
        return datagram;
    }

    /**
     * 0x1105_重置密码
     *
     * @param codeType     验证码类型
     * @param account      账号
     * @param newPwdMD5    新密码
     * @param phoneVerCode 验证码
     */
    public static final byte[] build0x1105(int codeType, String account, String newPwdMD5, String phoneVerCode) {
        // relationIds holds the body here: 71 = 1 code type + 32 account + 32 new password + 6
        // verification code.
        byte[] relationIds = new byte[71];
        BytesIO bio = new BytesIO(relationIds);
        bio.put((byte) codeType);
        // newPwdMD5 is written as given; no hashing happens in this builder.
        bio.put(account, 32);
        bio.put(newPwdMD5, 32);
        bio.put(phoneVerCode, 6);
        // The MAC is both the header relation id and the extra buildDatagram input, as in the
        // other pre-login builders.
        byte[] mac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(relationIds.length, RESET_PWD_CMD_0x1105, 1, 0, 0, mac, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, relationIds, mac);
        return datagram;
    }


    /**
     * 0x1105_重置密码（附带16字节语言编码与APPID）
     *
     * @param codeType      验证码类型
     * @param account       账号
     * @param newPwdMD5     新密码
     * @param languages_reg 语言
     * @param phoneVerCode  验证码
     */
    public static final byte[] build0x1105V2(int codeType, String account, String newPwdMD5, String languages_reg, String phoneVerCode) {
        // 119 = the 71-byte reset body plus a 16-byte language and a 32-byte APPID; sent as
        // ACCOUNT_CMD_0x110D.
        byte[] relationIds = new byte[119];
        BytesIO bio = new BytesIO(relationIds);
        bio.put((byte) codeType);
        bio.put(account, 32);
        bio.put(newPwdMD5, 32);
        bio.put(phoneVerCode, 6);
        bio.put(languages_reg, 16);
        bio.put(AppConstant.getAPPID(), 32);
        byte[] mac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(relationIds.length, ACCOUNT_CMD_0x110D, 1, 0, 0, mac, EMPTY_BYTES);

        byte[] datagram = buildDatagram(header, relationIds, mac);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1106
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1106_获取验证码
     *
     * @param codeType    验证码类型
     * @param verifyType  账号类型
     * @param countryCode 国家编号
     * @param account     账号
     */
    public static final byte[] build0x1106(int codeType, int verifyType, int countryCode, String account) {
        // 36 = code type 1 + account type 1 + country code 2 + account 32.
        byte[] relationIds = new byte[36];
        BytesIO bio = new BytesIO(relationIds);
        bio.put((byte) codeType);
        bio.put((byte) verifyType);
        // The cast to short wraps values above 32767 before they are written.
        bio.put((short) countryCode);//国家编号
        bio.put(account, 32);

        byte[] mac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // A second read of the same MAC is passed to buildDatagram while the first goes into the
        // header.
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(relationIds.length, GET_VERIFY_CODE_0x1106, 1, 0, 0, mac, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, relationIds, password);
        return datagram;
    }


    /**
     * 获取验证码（附带16字节语言编码与APPID）
     *
     * @param codeType      验证码类型
     * @param verifyType    账号类型
     * @param countryCode   国家编号
     * @param account       账号
     * @param utilify_repwd 语言
     */
    public static final byte[] build0x1106V2(int codeType, int verifyType, int countryCode, String account, String utilify_repwd) {
        // 84 = the 36-byte body plus a 16-byte language and a 32-byte APPID; sent as
        // ACCOUNT_CMD_0x110E.
        byte[] relationIds = new byte[84];
        BytesIO bio = new BytesIO(relationIds);
        bio.put((byte) codeType);
        bio.put((byte) verifyType);
        bio.put((short) countryCode);//国家编号
        bio.put(account, 32);
        //16字节语言编码
        bio.put(utilify_repwd, 16);
        //APPID
        bio.put(AppConstant.getAPPID(), 32);
        byte[] mac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(relationIds.length, ACCOUNT_CMD_0x110E, 1, 0, 0, mac, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, relationIds, password);
        return datagram;
    }

    /**
     * 0x1107
     */
    public static final byte[] build0x1107() {
        // Body and header relation id are the same MAC, so the body length equals the MAC length.
        byte[] body = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] mac = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(body.length, CODE_0x1107, 1, 0, 0, body, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body, mac);
        return datagram;
    }

    /**
     * 0x1108
     *
     * @param codeType 类型
     */
    public static final byte[] build0x1108(int codeType) {
        // 7 bytes: one code-type byte followed by the phone MAC, sized for a 6-byte MAC.
        byte[] body = new byte[7];
        BytesIO bio = new BytesIO(body);
        bio.put((byte) codeType);
        bio.put(SeeTimeSmartSDK.getInstance().getPhoneMac());

        byte[] relationIds = SeeTimeSmartSDK.getInstance().getPhoneMac();
        // Logs the MAC as text through getMacString on each call.
        L.e(TAG, "手机mac地址=" + ByteUtils.getMacString(SeeTimeSmartSDK.getInstance().getPhoneMac()));
        byte[] password = SeeTimeSmartSDK.getInstance().getPhoneMac();
        byte[] header = buildHeader(body.length, CODE_0x1108, 1, 0, 0, relationIds, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body, password);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1F
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1F01_版本数据包：应用名称+应用版本+语言
     */
    public static final byte[] build0x1F01(byte retryCount, String languages_waking, Context context) {
        // Post-login request: the uid is the header relation id and retryCount fills the slot
        // where the account builders put versionNum.
        byte[] cmdSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] appName = getAppName(context);
        byte[] appVersion = getAppVersion(context);
        // 18 bytes hold the app name and app version arrays plus an 8-byte language, so the array
        // fits when name and version together take 10 bytes.
        byte[] body = new byte[18];
        BytesIO bio = new BytesIO(body);
        bio.put(appName);
        bio.put(appVersion);
        // The language is cut or padded to 8 bytes here, against 16 in the account builders.
        bio.put(languages_waking, 8);
        byte[] header = buildHeader(body.length, PHONE_GET_VERSION_CMD_0x1F01, 1, retryCount, 0, cmdSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1202
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1202_上报用户信息
     */
    public static final byte[] build0x1202(int transactID, int devSerial, int uid, byte retryCount, int onlineStatus, Date date, byte[] commData, byte[] exception) {
        // The uid comes from the parameter, not the SDK; a null commData throws
        // NullPointerException at commData.length before anything is built.
        byte[] commSpecial = ByteUtils.intToBytes(uid, 4);
        byte[] state = new byte[]{(byte) onlineStatus};
        // addCMD joins status byte, current-seconds bytes, a 2-byte commData length and commData
        // in order, e.g. 10 bytes of commData give 1 + seconds + 2 + 10.
        byte[] body = addCMD(state, ByteUtils.getCurrentSecondsBytes(), ByteUtils.intToBytes(commData.length, 2), commData);
        byte[] header = buildHeader(body.length, REPORT_USER_INFO_CMD_0x1202, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1201
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1201_上报用户地理位置信息
     */
    public static final byte[] build0x1201(int uid, long longitude, long latitude, String address) {
        // Only UnsupportedEncodingException from encoding the address is caught, and then an empty
        // array is returned instead of a datagram; a null address still throws
        // NullPointerException.
        try {
            byte[] commSpecial = ByteUtils.intToBytes(uid, 4);
            final int addressLen = address.getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            // 22 = uid 4 + longitude 8 + latitude 8 + length 2, then the encoded address; e.g. a
            // 12-byte address gives a 34-byte body.
            byte[] data = new byte[22 + addressLen];
            BytesIO bio = new BytesIO(data);
            bio.put(uid);
            bio.put(longitude);
            bio.put(latitude);
            // The length is written as a short, so more than 32767 encoded bytes would wrap in
            // this field.
            bio.put((short) addressLen);
            // Writes exactly addressLen bytes, matching the length just written.
            bio.put(address, addressLen);
            byte[] body = data;
            byte[] header = buildHeader(body.length, REPORT_LOCATION_CMD_0x1201, 1, 0, 0, commSpecial, null);
            byte[] datagram = buildDatagram(header, body);
            return datagram;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    /**
     * 0x1203_上报应用异常
     */
    public static final byte[] build0x1203(int transactID, int devSerial, int uid, byte retryCount, int onlineStatus, byte[] commData, byte[] exception) {
        // Same layout as build0x1202 (status byte, seconds, 2-byte length, commData); only the
        // command code differs.
        byte[] commSpecial = ByteUtils.intToBytes(uid, 4);
        byte[] state = new byte[]{(byte) onlineStatus};
        byte[] body = addCMD(state, ByteUtils.getCurrentSecondsBytes(), ByteUtils.intToBytes(commData.length, 2), commData);
        byte[] header = buildHeader(body.length, REPORT_APP_EXCEPTION_CMD_0x1203, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);

        return datagram;

    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1204 & 0x1205
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1204应用上报APP绑定设备信息
     */
    public static final byte[] build0x1204(OgeDeviceOfUser devicePhone, OgeCommonDeviceModel device, int retryCount) {
        // 114-byte fixed body; the encrypted password arrays and the authCode array are written at
        // their own lengths, so the array is exact only when they and the fixed fields add up to
        // 114.
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] data = new byte[114];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(device.getDeviceID());
        bio.put((byte) device.getDeviceMainType());
        bio.put((byte) device.getDeviceSubType());
        // resetVersion is narrowed to 2 bytes and also logged.
        bio.put((short) device.getResetVersion());
        L.i(TAG, "1204上报的version=" + device.getResetVersion());
        bio.put((byte) device.getSafetyRank());//安全等级

        // userType selects the next field: 1 writes AESUtils.encryptAES of
        // AESPaddingUtils.decode(getPasswrod()), any other value writes a blank 32-byte field.
        bio.put((byte) devicePhone.getUserType());
        if (devicePhone.getUserType() == 1) {
            bio.put(AESUtils.encryptAES(AESPaddingUtils.decode(devicePhone.getPasswrod())));
        } else {
            bio.put("", 32);
        }
        // The getPasswordNomal value is encrypted the same way for every user type.
        bio.put(AESUtils.encryptAES(AESPaddingUtils.decode(devicePhone.getPasswordNomal())));
        bio.put(devicePhone.getAuthCode());
        // The current time is encoded by the inherited getIntFromDate as the final field.
        bio.put(getIntFromDate(new Date()));
        byte[] body = data;
        byte[] header = buildHeader(body.length, REPORT_0x1204, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1205应用上报APP绑定设备信息-APP发现
     */
    public static final byte[] build0x1205(int uid, long longitude, long latitude, String address, int maxLevel, String bssid, String ssid) {
        // Starts with the same fields as build0x1201 and adds the maxLevel byte, the BSSID as MAC
        // bytes and a 32-byte SSID; encoding failure returns an empty array.
        try {
            byte[] commSpecial = ByteUtils.intToBytes(uid, 4);
            final int addressLen = address.getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            // 61 = the 22 fixed bytes of 0x1201 + 1 maxLevel + 6 BSSID + 32 SSID; e.g. a 10-byte
            // address gives a 71-byte body.
            byte[] data = new byte[61 + addressLen];
            BytesIO bio = new BytesIO(data);
            bio.put(uid);
            bio.put(longitude);
            bio.put(latitude);
            bio.put((short) addressLen);
            bio.put(address, addressLen);

            bio.put((byte) maxLevel);
            bio.put(ByteUtils.getMacBytes(bssid));
            bio.put(ssid, 32);

            byte[] body = data;

            byte[] header = buildHeader(body.length, REPORT_0x1205, 1, 0, 0, commSpecial, null);
            byte[] datagram = buildDatagram(header, body);
            return datagram;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return new byte[0];
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1301
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1301 分享设备
     *
     * @param retryCount        重试次数
     * @param shareType         分享类型
     * @param shareToaccount    被分享人的账号
     * @param deviceNum         被分享的设备数目
     * @param wantSharedDevices 想要分享的设备
     */
    public static final byte[] build0x1301(int retryCount, int shareType, String shareToaccount, int deviceNum, int[] wantSharedDevices) {
        // 38 = sharer uid 4 + share type 1 + target account 32 + device count 1, then 4 bytes per
        // device; e.g. 3 devices give 50 bytes.
        byte[] data = new byte[38 + deviceNum * 4];
        BytesIO bio = new BytesIO(data, false);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());//分享人的UidS
        bio.put((byte) shareType);//分享类型
        bio.put(shareToaccount, 32);//被分享人的账号
        // The array is sized from deviceNum but the loop runs over wantSharedDevices.length, so
        // the layout holds only when both are equal; the count byte also wraps above 255.
        bio.put((byte) deviceNum);
        for (int i = 0; i < wantSharedDevices.length; i++) {
            bio.put(wantSharedDevices[i]);
        }
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(data.length, AUTH_SHARE_DEVICE_CMD_0x1301, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1302
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1302 解除绑定，删除设备，取消分享设备
     *
     * @param retryCount          重试次数
     * @param beem_deviceID       设备ID
     * @param wantDeleteUserseNum 想要删除的用户数目
     * @param wantDeleteUids      想要删除的用户UID
     */
    public static final byte[] build0x1302(int retryCount, int beem_deviceID, int wantDeleteUserseNum, int[] wantDeleteUids) {
        // 9 = operator uid 4 + device id 4 + count 1, then 4 bytes per uid; sized from
        // wantDeleteUserseNum but filled from wantDeleteUids.length, so the two have to be equal.
        byte[] body = new byte[9 + wantDeleteUserseNum * 4];
        BytesIO bio = new BytesIO(body, false);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());//操作者的Uid
        bio.put(beem_deviceID);
        bio.put((byte) wantDeleteUserseNum);//需要删除的用户数目
        for (int i = 0; i < wantDeleteUids.length; i++) {
            bio.put(wantDeleteUids[i]);//需要删除的用户ID
        }
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, AUTH_DELETE_BIND_RELATTION_CMD_0x1302, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1303
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1303 获取分享用户列表
     *
     * @param retryCount        重试次数
     * @param getShareUerStatus 用户状态
     * @param deviceType        设备类型
     */
    public static final byte[] build0x1303(int retryCount, int getShareUerStatus, int deviceType) {
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 6 = operator uid 4 + status byte + device-type byte; the uid appears both in the body
        // and as the header relation id.
        byte[] body = new byte[2 + 4];
        BytesIO bio = new BytesIO(body);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());//操作者UID
        bio.put((byte) getShareUerStatus);//用户状态
        bio.put((byte) deviceType);//设备类型
        byte[] header = buildHeader(body.length, AUTH_GET_USER_LIST_CMD_0x1303, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * Byte-for-byte the body of build0x1303; only the header command differs
     * (AUTH_GET_USER_LIST_CMD_0x1323).
     */
    public static final byte[] build0x1323(int retryCount, int getShareUerStatus, int deviceType) {
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] body = new byte[2 + 4];
        BytesIO bio = new BytesIO(body);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());//操作者UID
        bio.put((byte) getShareUerStatus);//用户状态
        bio.put((byte) deviceType);//设备类型
        byte[] header = buildHeader(body.length, AUTH_GET_USER_LIST_CMD_0x1323, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1304
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1304 与某类型设备有关联关系的用户状态列表
     *
     * @param retryCount        重试次数
     * @param getShareUerStatus 用户状态
     * @param deviceType        设备类型
     */
    public static final byte[] build0x1304(int retryCount, int getShareUerStatus, int deviceType) {
        // Same 6-byte body as build0x1303, here through a BytesIO built with false as second
        // argument.
        byte[] body = new byte[2 + 4];
        BytesIO bio = new BytesIO(body, false);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((byte) getShareUerStatus);//用户状态
        bio.put((byte) deviceType);//设备类型
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1304, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1314 与某类型设备有关联关系的用户状态列表-新
     *
     * @param retryCount        重试次数
     * @param getShareUerStatus 用户状态
     * @param deviceType        设备类型
     */
    public static final byte[] build0x1314(int retryCount, int getShareUerStatus, int deviceType) {
        // Identical to build0x1304 except for the command
        // AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314.
        byte[] body = new byte[2 + 4];
        BytesIO bio = new BytesIO(body, false);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((byte) getShareUerStatus);//用户状态
        bio.put((byte) deviceType);//设备类型
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, AUTH_GET_USER_DEVICE_STATE_LIST_CMD_0x1314, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1305
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1305 设备拥有者得到某个设备的共享用户信息列表
     *
     * @param retryCount
     * @param deviceID
     */
    public static final byte[] build0x1305(int retryCount, int deviceID) {
        // Body is only the device id; the caller's uid rides in the header.
        byte[] body = new byte[4];
        BytesIO bio = new BytesIO(body, false);
        bio.put(deviceID);//设备ID
        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, AUTH_GET_DEVICE_USER_LIST_0x1305, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1306
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1306 删除用户设备：UID, 设备个数，设备ID列表
     *
     * @param retryCount
     * @param deviceIds
     */
    public static final byte[] build0x1306(int retryCount, int[] deviceIds) {
        // An empty id list returns an empty array with no header, so the caller gets no datagram
        // rather than one with count 0.
        if (deviceIds.length == 0) {
            return new byte[0];
        }
        // 5 = uid 4 + count byte, plus 4 per id; e.g. 2 ids give 13 bytes. The count byte wraps
        // above 255 while every id is still written.
        byte[] body = new byte[5 + deviceIds.length * 4];
        BytesIO bio = new BytesIO(body);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());//操作者UID
        bio.put((byte) deviceIds.length);//设备个数
        for (int i = 0; i < deviceIds.length; i++) {
            bio.put(deviceIds[i]);//设备ID
        }

        byte[] commSpecial = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, AUTH_DELETE_USER_DEVICE_0x1306, 1, retryCount, 0, commSpecial, null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1401 - 0x1415
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1401 获取消息
     *
     * @param userMsgState 为0时发送0xFF
     */
    public static final byte[] build0x1401(int userMsgState) {

        // Body via creatBody: uid 4, the highest message sid already fetched for this uid as
        // returned by OgeUserMessage.getMaxFetchedSId, and 1 state byte.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] messageID = ByteUtils.intToBytes((OgeUserMessage.getMaxFetchedSId(SeeTimeSmartSDK.getInstance().getUid())), 4);
        byte[] state = new byte[1];

        // A state of 0 is replaced by 0xFF, so 0 never goes out; any other value keeps its low
        // byte, e.g. 257 becomes 1.
        if (userMsgState != 0) {
            state[0] = (byte) userMsgState;
        } else {
            state[0] = (byte) 0xFF;
        }
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        list.add(uid);
        list.add(messageID);
        list.add(state);
        byte[] body = creatBody(list);
        byte[] header = buildHeader(body.length, MSG_GET_USER_MESSAGE_CMD_0x1401, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1411 获取消息
     *
     * @param messageID 为0时发送0xFF
     */
    public static final byte[] build0x1411(int messageID) {

        // Same three-part body as build0x1401; the messageID parameter only feeds the state byte,
        // while the 4-byte id field comes from getMaxFetchedSId.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] messageID_max = ByteUtils.intToBytes((OgeUserMessage.getMaxFetchedSId(SeeTimeSmartSDK.getInstance().getUid())), 4);
        byte[] state = new byte[1];
        // 0 becomes 0xFF, other values keep their low byte, as in build0x1401.
        if (messageID != 0) {
            state[0] = (byte) messageID;
        } else {
            state[0] = (byte) 0xFF;
        }
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        list.add(uid);
        list.add(messageID_max);
        list.add(state);
        byte[] body = creatBody(list);
        byte[] header = buildHeader(body.length, USER_MESSAGE_0x01411, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1403 上传消息已处理状况
     *
     * @param sids         消息对应的服务器端SID字段
     * @param operateState 用户处理消息的操作结果
     */
    public static final byte[] build0x1403(int[] sids, int[] operateState) {
        // A length mismatch is only logged; the loop runs over sids and reads operateState[i], so
        // a shorter operateState throws ArrayIndexOutOfBoundsException and surplus entries are
        // ignored.
        if (sids.length != operateState.length) {
            L.e(TAG, "build0x1403 消息的数量与操作结果的数量不一致");
        }
        // 6 = uid 4 + 2-byte count, then a 4-byte sid and a 1-byte state per message; e.g. 3
        // messages give 21 bytes.
        byte[] body = new byte[6 + sids.length * (4 + 1)];
        int offsetHeader = 0;

        byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        System.arraycopy(uids, 0, body, offsetHeader, 4);
        offsetHeader += 4;

        // The count is converted to 4 bytes and only the first 2 of them are copied into the
        // 2-byte field.
        byte[] logicNum = ByteUtils.intToBytes(sids.length, 4);
        System.arraycopy(logicNum, 0, body, offsetHeader, 2);
        offsetHeader += 2;

        // offset advances through the per-message area, whose start offsetHeader fixes at byte 6.
        int offset = 0;
        for (int i = 0; i < sids.length; ++i) {
            byte[] sid = ByteUtils.intToBytes(sids[i], 4);
            System.arraycopy(sid, 0, body, offsetHeader + offset, 4);
            offset += 4;

            // Each state is cut to 1 byte by intToBytes.
            byte[] state = ByteUtils.intToBytes(operateState[i], 1);
            System.arraycopy(state, 0, body, offsetHeader + offset, 1);
            offset += 1;
        }
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, MSG_UPDATE_RESULT_CMD_0x1403, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1404 删除消息
     *
     * @param sids 消息对应的服务器端SID字段
     */
    public static final byte[] build0x1404(int[] sids) {
        // Same framing as build0x1403 without state bytes: 6 + 4 per sid, e.g. 2 sids give 14
        // bytes; an empty array still sends uid and a zero count.
        byte[] body = new byte[6 + sids.length * (4)];
        int offsetHeader = 0;

        byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        System.arraycopy(uids, 0, body, offsetHeader, 4);
        offsetHeader += 4;

        byte[] logicNum = ByteUtils.intToBytes(sids.length, 4);
        System.arraycopy(logicNum, 0, body, offsetHeader, 2);
        offsetHeader += 2;

        int offset = 0;
        for (int i = 0; i < sids.length; ++i) {
            byte[] sid = ByteUtils.intToBytes(sids[i], 4);
            System.arraycopy(sid, 0, body, offsetHeader + offset, 4);
            offset += 4;
        }
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, MSG_DELETE_CMD_0x1404, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;

    }

    /**
     * 0x1405 按筛选条件查询历史消息
     *
     * @param messageType               消息类型
     * @param messageType_warning_sub   消息子类型
     * @param messageType_status_change 状态消息类型
     * @param date_begin                开始时间
     * @param date_end                  结束时间
     * @param startCount                页码
     * @param pageSize                  页面条目
     */
    public static final byte[] build0x1405(int messageType, int messageType_warning_sub, int messageType_status_change, Date date_begin, Date date_end, int startCount, int pageSize) {
        // Body order: uid 4, three 1-byte type filters, begin and end dates as encoded by
        // ByteUtils.getBytesFromDate, then 2-byte page start and 2-byte page size.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);

        byte[] state_messageType = ByteUtils.intToBytes(messageType, 1);
        byte[] messageType_warning = ByteUtils.intToBytes(messageType_warning_sub, 1);
        byte[] messageType_status = ByteUtils.intToBytes(messageType_status_change, 1);
        byte[] dateb = ByteUtils.getBytesFromDate(date_begin);
        byte[] datee = ByteUtils.getBytesFromDate(date_end);
        byte[] ass = ByteUtils.intToBytes(startCount, 2);
        byte[] ss = ByteUtils.intToBytes(pageSize, 2);
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        list.add(uid);
        list.add(state_messageType);
        list.add(messageType_warning);
        list.add(messageType_status);
        list.add(dateb);
        list.add(datee);
        list.add(ass);
        list.add(ss);
        byte[] body = creatBody(list);
        byte[] header = buildHeader(body.length, MSG_GET_HISTORY_MESSAGE_CMD_0x1405, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1415 按筛选条件查询历史消息
     *
     * @param messageType                       消息类型
     * @param b_ex_dataSource_messafeType       消息子类型
     * @param c_ex_dataSource_messafeType_sub_2 状态消息类型
     * @param date_begin                        开始时间
     * @param date_end                          结束时间
     * @param startCount                        页码
     * @param pageSize                          页面条目
     */
    public static final byte[] build0x1415(int messageType, int b_ex_dataSource_messafeType, int c_ex_dataSource_messafeType_sub_2, Date date_begin, Date date_end, int startCount, int pageSize) {
        // Same layout as build0x1405, sent under MSG_GET_HISTORY_MESSAGE_CMD_0x1415.
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);

        byte[] state_messageType = ByteUtils.intToBytes(messageType, 1);
        byte[] b_ex_dataSource_messafeType_b = ByteUtils.intToBytes(b_ex_dataSource_messafeType, 1);
        byte[] c_ex_dataSource_messafeType_sub_2_c = ByteUtils.intToBytes(c_ex_dataSource_messafeType_sub_2, 1);
        byte[] dateb = ByteUtils.getBytesFromDate(date_begin);
        byte[] datee = ByteUtils.getBytesFromDate(date_end);
        byte[] ass = ByteUtils.intToBytes(startCount, 2);
        byte[] ss = ByteUtils.intToBytes(pageSize, 2);
        ArrayList<byte[]> list = new ArrayList<byte[]>();
        list.add(uid);
        list.add(state_messageType);
        list.add(b_ex_dataSource_messafeType_b);
        list.add(c_ex_dataSource_messafeType_sub_2_c);
        list.add(dateb);
        list.add(datee);
        list.add(ass);
        list.add(ss);
        byte[] body = creatBody(list);
        byte[] header = buildHeader(body.length, MSG_GET_HISTORY_MESSAGE_CMD_0x1415, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }
    ///////////////////////////////////////////////////////////////////////////
    // 0x1406 - 0x1408
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1406 获取消息状态
     *
     * @param operateSid 未处理的消息ID
     */
    public static final byte[] build0x1406(int[] operateSid) {
        // An empty list is logged but still sent as a 6-byte body with count 0.
        if (operateSid.length == 0) {
            L.e(TAG, "create 0x1406 has no data");
        }
        // 6 = uid 4 + 2-byte count, then 4 bytes per sid; e.g. 5 sids give 26 bytes.
        byte[] data = new byte[6 + 4 * operateSid.length];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((short) operateSid.length);
        for (int i = 0; i < operateSid.length; i++) {
            bio.put(operateSid[i]);
        }
        byte[] body = data;

        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, MSG_GET_MSG_STATE_0x1406, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1407 获取消息开关状态
     */
    public static final byte[] build0x1407() {
        // The body and the header relation id are both the 4-byte uid.
        byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] body = uids;
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, MSG_GET_MSG_SWITCH_STATE_0x1407, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1408 修改消息状态开关
     *
     * @param state_messageType 消息类型
     * @param messageTable      开关状态
     */
    public static final byte[] build0x1408(int[] state_messageType, int[] messageTable) {

        // 5 = uid 4 + 1-byte count, then 3 bytes per entry (2-byte type, 1-byte switch state);
        // e.g. 2 entries give 11 bytes.
        byte[] body = new byte[5 + 3 * state_messageType.length];
        BytesIO bio = new BytesIO(body);

        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((byte) state_messageType.length);

        // messageTable is indexed in step with state_messageType, so it needs at least as many
        // entries or the loop throws ArrayIndexOutOfBoundsException.
        for (int i = 0; i < state_messageType.length; i++) {
            bio.put((short) state_messageType[i]);
            bio.put((byte) messageTable[i]);
        }
        byte[] uid = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] header = buildHeader(body.length, MSG_WRITE_SWITCH_STATE_0x1408, 1, 0, 0, uid, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1501~0x1507 情景相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1501  获取情景数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1501(int retryCount) {
        // Body is the uid alone; every scene, group, automation and infrared builder below puts
        // the uid first in the body and again as the header relation id.
        byte[] data = new byte[4];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_SCENE_0X1501, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1502  删除情景数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1502(int retryCount, int sceneID) {
        // 8 = uid + scene id.
        byte[] data = new byte[8];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(sceneID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_SCENE_0X1502, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1503  添加情景数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1503(int retryCount, OgeUserSceneModel scene) {
        // Any exception from fillScene (encoding, NumberFormatException from a type-1 content that
        // is not a byte, null fields) is printed and turned into an empty array, so callers
        // receive an empty array instead of an exception.
        try {
            return fillScene(retryCount, USER_SCENE_0X1503, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 0x1504  修改情景数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1504(int retryCount, OgeUserSceneModel scene) {
        // Same body and failure handling as build0x1503; only the command differs.
        try {
            return fillScene(retryCount, USER_SCENE_0X1504, scene);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 0x1505  执行情景
     *
     * @param retryCount
     */
    public static final byte[] build0x1505(int retryCount, int sceneID) {
        // 8 = uid + scene id, the same layout as the delete request.
        byte[] data = new byte[8];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(sceneID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_SCENE_0X1505, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1506  停止执行情景
     *
     * @param retryCount
     */
    public static final byte[] build0x1506(int retryCount, int sceneID, int taskID) {
        // 12 = uid + scene id + task id.
        byte[] data = new byte[12];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(sceneID);
        bio.put(taskID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_SCENE_0X1506, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    /**
     * 0x1507  上报APP端的情景执行状况
     *
     * @param retryCount
     */
    public static final byte[] build0x1507(int retryCount, int sid, Integer startTime, Integer[] taskID, Integer[] result) {
        // 14 = uid 4 + start time 4 + sid 4 + 2-byte task count, then 5 bytes per task (4-byte id,
        // 1-byte result); e.g. 3 tasks give 29 bytes. Start time is written before sid.
        byte[] data = new byte[14 + taskID.length * 5];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        // startTime and the task and result entries are unboxed, so a null Integer throws
        // NullPointerException; result is indexed in step with taskID.
        bio.put(startTime.intValue());
        bio.put(sid);
        bio.put((short) taskID.length);
        for (int i = 0; i < taskID.length; i++) {
            bio.put(taskID[i].intValue());
            bio.put((byte) result[i].intValue());
        }
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_SCENE_0X1507, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    /**
     * 情景添加、修改共用的包体拼接，具体CMD 根据cmdType填写，如：0x1503，0x1504
     *
     * @param retryCount
     * @param cmdType
     * @param scene
     */
    private static byte[] fillScene(int retryCount, int cmdType, OgeUserSceneModel scene) throws Exception {
        // Two passes over the same task list: the first sums the body size, the second writes the
        // bytes, and each action type has to be counted and written alike or size and content
        // drift apart.
        List<OgeUserSceneTaskModel> tasks = scene.getOgeUserSceneTaskModels();
        // 45 fixed bytes: uid 4 + scene id 4 + type 1 + name 32 + icon 1 + message flag 1 + task
        // count 2.
        int conetentLength = 4 + 4 + 1 + 32 + 1 + 1 + 2;
        for (int i = 0; i < tasks.size(); ++i) {
            OgeUserSceneTaskModel task = tasks.get(i);
            // 18 fixed bytes per task: task id 4 + device id 4 + delay 2 + action type 2 + three
            // 2-byte length prefixes for content, description and state JSON.
            conetentLength += 4 + 4 + 2 + 2 + 2 + 2 + 2;
            // Type 1 content is one byte; other types count the encoded content string. Example:
            // one type-1 task with a 2-byte description and a 2-byte JSON gives 45 + 18 + 1 + 2 +
            // 2 = 68 bytes.
            if (task.getActionType() == 1) {
                conetentLength += 1;
            } else {
                conetentLength += task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            }
            conetentLength += task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            conetentLength += task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
        }
        byte[] data = new byte[conetentLength];
        L.i(TAG, "build" + cmdType + "内容长度=" + conetentLength);
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(scene.getSceneID());
        bio.put((byte) scene.getType());
        bio.put(scene.getSceneName(), 32);
        bio.put((byte) scene.getIconID());
        // The message flag is passed to put as returned by isMsgEnable and counted as 1 byte in
        // the sizing pass.
        bio.put(scene.isMsgEnable());
        bio.put((short) scene.getOgeUserSceneTaskModels().size());

        for (int i = 0; i < tasks.size(); ++i) {
            OgeUserSceneTaskModel task = tasks.get(i);
            // Negative task ids are reset to 0 on the caller's model itself, so the change is
            // still there after the call.
            if (task.getTaskID() < 0) {
                task.setTaskID(0);
            }
            bio.put(task.getTaskID());
            bio.put(task.getDeviceID());
            bio.put((short) task.getDelayTime());
            bio.put((short) task.getActionType());
            if (task.getActionType() == 1) {
                // Type 1 writes length 1 and one byte parsed from the content; empty content is
                // first set to "1" on the model, and non-numeric or out-of-range content throws
                // NumberFormatException.
                bio.put((short) 1);
                if (TextUtils.isEmpty(task.getActionContent())) {
                    task.setActionContent("1");
                }
                bio.put(Byte.parseByte(task.getActionContent()));
            } else if (task.getActionType() == 2) {
                // Type 2 writes the encoded content length as a short and then the bytes, encoding
                // with DEFAULT_CODE_TYPE as the sizing pass did.
                bio.put((short) task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
                bio.put(task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            }

            // Description and state JSON each go out as a 2-byte length followed by the encoded
            // bytes; a null string throws NullPointerException here or in the sizing pass.
            bio.put((short) task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            L.e(TAG, "添加或修改情景的actionDesp=" + task.getActionDesp());
            bio.put((short) task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE));
        }
        byte[] body = data;
        // cmdType is whatever the caller passes, USER_SCENE_0X1503 or USER_SCENE_0X1504 from the
        // builders above.
        byte[] header = buildHeader(body.length, cmdType, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    ///////////////////////////////////////////////////////////////////////////
    // 0x1511~0x1515 分组相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1511  获取分组数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1511(int retryCount) {
        // Body is the uid alone.
        byte[] data = new byte[4];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_GROUP_0X1511, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1512 添加分组数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1512(int retryCount, OgeUserGroupModel model) {
        // Device ids come from the model's id string via ByteUtils.stringToInts; 40 = uid 4 +
        // group id 2 + name 32 + 2-byte count, plus 4 per device, e.g. 3 devices give 52 bytes.
        int[] dids = ByteUtils.stringToInts(model.getDeviceIds());
        byte[] data = new byte[40 + 4 * dids.length];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        // The group id is narrowed to 2 bytes, so ids above 32767 wrap.
        bio.put((short) model.getGroupId());
        bio.put(model.getGroupName(), 32);
        bio.put((short) dids.length);
        for (int i = 0; i < dids.length; i++) {
            bio.put(dids[i]);
        }
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_GROUP_0X1512, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1513  修改分组数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1513(int retryCount, OgeUserGroupModel model) {
        // Same layout and sizing as build0x1512, sent under USER_GROUP_0X1513.
        int[] dids = ByteUtils.stringToInts(model.getDeviceIds());
        byte[] data = new byte[40 + 4 * dids.length];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((short) model.getGroupId());
        bio.put(model.getGroupName(), 32);
        bio.put((short) dids.length);
        for (int i = 0; i < dids.length; i++) {
            bio.put(dids[i]);
        }
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_GROUP_0X1513, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1514  删除分组数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1514(int retryCount, OgeUserGroupModel model) {
        // 6 = uid 4 + 2-byte group id; only the id is taken from the model.
        byte[] data = new byte[6];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put((short) model.getGroupId());
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_GROUP_0X1514, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1515  设备分组数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1515(int retryCount, int deviceID, int groupID) {
        // 10 = uid 4 + device id 4 + 2-byte group id.
        byte[] data = new byte[10];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(deviceID);
        bio.put((short) groupID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_GROUP_0X1515, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1521~0x1525 自动化相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1521  获取自动化数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1521(int retryCount) {
        // Body is the uid alone.
        byte[] data = new byte[4];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_AUTOMATION_0X1521, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1522   删除自动化数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1522(int retryCount, int automationID) {
        // 8 = uid + automation id.
        byte[] data = new byte[8];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(automationID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_AUTOMATION_0X1522, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1523  添加自动化数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1523(int retryCount, OgeAutomationModel automation) {
        // Exceptions from fillAutomation are printed and replaced by an empty array, as in the
        // scene builders.
        try {
            return fillAutomation(retryCount, USER_AUTOMATION_0X1523, automation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 0x1524  修改自动化数据
     *
     * @param retryCount
     */
    public static final byte[] build0x1524(int retryCount, OgeAutomationModel automation) {
        // Same body and failure handling as build0x1523; only the command differs.
        try {
            return fillAutomation(retryCount, USER_AUTOMATION_0X1524, automation);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 自动化添加、修改共用的包体拼接，具体CMD 根据operateCode填写，如：0x1523，0x1524
     *
     * @param retryCount
     * @param operateCode
     * @param automation
     */
    private static byte[] fillAutomation(int retryCount, int operateCode, OgeAutomationModel automation) throws Exception {
        // Logs the whole model, then, like fillScene, sizes the body in one pass and writes it in
        // a second; both passes have to agree for every condition and action type.
        L.i(TAG, automation.toString());
        // 65 bytes are counted for every automation before condition content, description, state
        // JSON and tasks; e.g. a type-2 condition, 4-byte description, 2-byte JSON and no tasks
        // give 65 + 3 + 4 + 2 = 74 bytes.
        int automationLength = 26 + 12 + 9 + 8 + 10;
        if (automation.getConditionType() == 1) {
            ++automationLength;
        } else if (automation.getConditionType() == 2) {
            automationLength += 3;
        }

        //条件描述
        automationLength += automation.getConditionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;

        //条件过滤状态JSON
        automationLength += automation.getConditionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;

        List<OgeAutomationTaskModel> tasks = automation.getOgeAutomationTaskModels();
        for (int i = 0; i < tasks.size(); ++i) {
            OgeAutomationTaskModel task = tasks.get(i);
            // 18 fixed bytes per task, the same task layout as the scene body.
            automationLength += 8 + 10;
            if (task.getActionType() == 1) {
                automationLength += 1;
            } else {
                automationLength += task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            }
            automationLength += task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
            automationLength += task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length;
        }

        byte[] data = new byte[automationLength];
        BytesIO bio = new BytesIO(data);

        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(automation.getAutomationID());
        bio.put(automation.getName(), 32);
        // The two booleans become 1 or 0 bytes.
        bio.put((byte) (automation.isEnable() ? 1 : 0));
        bio.put((byte) automation.getPeriod());
        bio.put(automation.getStartTime());
        bio.put(automation.getEndTime());
        bio.put((byte) (automation.isMsgEnable() ? 1 : 0));
        bio.put(automation.getMainDeviceID());
        bio.put((short) automation.getConditionType());

        // Condition type 1 writes length 1 and a byte from Integer.parseInt, so an out-of-range
        // value is cut rather than rejected, e.g. "300" wraps to 44.
        if (automation.getConditionType() == 1) {
            bio.put((short) 1);
            bio.put((byte) Integer.parseInt(automation.getConditionContent()));
        } else if (automation.getConditionType() == 2) {
            // Condition type 2 expects content "a_b": a is parsed as a byte and b as a short, e.g.
            // "2_1800" writes 2 then 1800 after length 3; content without "_" throws
            // ArrayIndexOutOfBoundsException.
            bio.put((short) 3);
            String[] splitStrs = automation.getConditionContent().split("_");
            bio.put(Byte.parseByte(splitStrs[0]));
            bio.put(Short.parseShort(splitStrs[1]));
        }

        bio.put((short) automation.getConditionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
        bio.put(automation.getConditionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE));

        bio.put((short) automation.getConditionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
        bio.put(automation.getConditionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE));

        bio.put((short) automation.getOgeAutomationTaskModels().size());
        L.e(TAG, "任务个数=" + (short) automation.getOgeAutomationTaskModels().size());

        for (int i = 0; i < tasks.size(); ++i) {
            OgeAutomationTaskModel task = tasks.get(i);
            // Negative task ids are reset to 0 on the caller's model, as in fillScene.
            if (task.getTaskID() < 0) {
                task.setTaskID(0);
            }
            bio.put(task.getTaskID());
            bio.put(task.getDeviceID());
            bio.put((short) task.getDelayTime());
            bio.put((short) task.getActionType());
            if (task.getActionType() == 1) {
                bio.put((short) 1);
                // Unlike fillScene, empty type-1 content is not defaulted, so Byte.parseByte
                // throws and build0x1523/build0x1524 return an empty array.
                bio.put(Byte.parseByte(task.getActionContent()));
            } else if (task.getActionType() == 2) {
                bio.put((short) task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
                bio.put(task.getActionContent().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            }

            bio.put((short) task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(task.getActionDesp().getBytes(AppConstant.DEFAULT_CODE_TYPE));
            bio.put((short) task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(task.getActionStateJson().getBytes(AppConstant.DEFAULT_CODE_TYPE));
        }
        byte[] body = data;
        byte[] header = buildHeader(body.length, operateCode, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }


    /**
     * 0x1525  停止执行自动化
     *
     * @param retryCount
     */
    public static final byte[] build0x1525(int retryCount, int automationID) {
        // 8 = uid + automation id.
        byte[] data = new byte[8];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(automationID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, USER_AUTOMATION_0X1525, 1,
                retryCount, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 0x1531~0x1536 红外相关
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x1531  获取红外设备列表
     *
     * @param deviceID
     */
    public static final byte[] build0x1531(int deviceID) {
        // 8 = uid + device id.
        byte[] data = new byte[8];
        BytesIO bio = new BytesIO(data);
        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(deviceID);
        byte[] body = data;
        byte[] header = buildHeader(body.length, INFRARED_0X1531, 1,
                0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1532  添加红外设备
     *
     * @param deviceModel
     */
    public static final byte[] build0x1532(OgeIRDeviceModel deviceModel) {
        // 160 bytes = uid 4 + device id 4 + appliance id 4 + type 2 + four 32-byte names +
        // code-set id 4 + 14-byte code-set version.
        byte[] data = new byte[32 * 4 + 4 + 4 + 4 + 2 + 4 + 14];
        BytesIO bio = new BytesIO(data);

        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(deviceModel.getDeviceID());
        bio.put(deviceModel.getApplianceID());
        bio.put((short) deviceModel.getApplianceType());
        bio.put(deviceModel.getApplianceName(), 32);
        bio.put(deviceModel.getBrandName(), 32);
        bio.put(deviceModel.getApplianceModel(), 32);
        bio.put(deviceModel.getControllerModel(), 32);
        bio.put(deviceModel.getCodesetID());
        bio.put(deviceModel.getCodeSetVersion(), 14);

        byte[] body = data;
        byte[] header = buildHeader(body.length, INFRARED_0X1532, 1,
                0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1533  添加自定义红外设备
     *
     * @param deviceModel
     */
    public static final byte[] build0x1533(OgeIRDeviceModel deviceModel, OgeInfraredCodeSet codeSet) {
        // Any exception, e.g. a null original code set, is printed and an empty array returned.
        try {
            // 150 fixed bytes (the leading fields of build0x1532 without code-set id and version,
            // plus four 2-byte fields) then the encoded code set; e.g. a 100-byte code set gives
            // 250.
            byte[] data = new byte[32 * 4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + 2 + codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length];
            BytesIO bio = new BytesIO(data);

            bio.put(SeeTimeSmartSDK.getInstance().getUid());
            bio.put(deviceModel.getDeviceID());
            bio.put(deviceModel.getApplianceID());
            bio.put((short) deviceModel.getApplianceType());
            bio.put(deviceModel.getApplianceName(), 32);
            bio.put(deviceModel.getBrandName(), 32);
            bio.put(deviceModel.getApplianceModel(), 32);
            bio.put(deviceModel.getControllerModel(), 32);

            bio.put((short) codeSet.getIsCombinationCode());
            bio.put((short) codeSet.getIsReverseCode());
            bio.put((short) codeSet.getCodeSetKeyCount());
            // The code-set length is written as a short ahead of the bytes, so more than 32767
            // encoded bytes would wrap in this field.
            bio.put((short) codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE));

            byte[] body = data;
            byte[] header = buildHeader(body.length, INFRARED_0X1533, 1,
                    0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
            byte[] datagram = buildDatagram(header, body);
            return datagram;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 0x1534  修改红外设备
     *
     * @param deviceModel
     */
    public static final byte[] build0x1534(OgeIRDeviceModel deviceModel) {
        // 140 = uid, device id, appliance id at 4 bytes each + four 32-byte names; the appliance
        // type is not part of this body.
        byte[] data = new byte[32 * 4 + 4 + 4 + 4];
        BytesIO bio = new BytesIO(data);

        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(deviceModel.getDeviceID());
        bio.put(deviceModel.getApplianceID());
        bio.put(deviceModel.getApplianceName(), 32);
        bio.put(deviceModel.getBrandName(), 32);
        bio.put(deviceModel.getApplianceModel(), 32);
        bio.put(deviceModel.getControllerModel(), 32);

        byte[] body = data;
        byte[] header = buildHeader(body.length, INFRARED_0X1534, 1,
                0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x1535  修改自定义红外设备
     *
     * @param deviceModel
     */
    public static final byte[] build0x1535(OgeIRDeviceModel deviceModel, OgeInfraredCodeSet codeSet) {
        try {
            // 24 fixed bytes = uid, device id, appliance id, code-set id at 4 each + four 2-byte
            // fields, then the code set; no names are sent.
            byte[] data = new byte[4 + 4 + 4 + 4 + 2 + 2 + 2 + 2 + codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length];
            BytesIO bio = new BytesIO(data);

            bio.put(SeeTimeSmartSDK.getInstance().getUid());
            bio.put(deviceModel.getDeviceID());
            bio.put(deviceModel.getApplianceID());
            bio.put(codeSet.getCodeSetID());

            bio.put((short) codeSet.getIsCombinationCode());
            bio.put((short) codeSet.getIsReverseCode());
            bio.put((short) codeSet.getCodeSetKeyCount());
            bio.put((short) codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE).length);
            bio.put(codeSet.getOriginalCodeSet().getBytes(AppConstant.DEFAULT_CODE_TYPE));

            byte[] body = data;
            byte[] header = buildHeader(body.length, INFRARED_0X1535, 1,
                    0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
            byte[] datagram = buildDatagram(header, body);
            return datagram;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[0];
    }

    /**
     * 0x1536  删除红外设备
     *
     * @param deviceModel
     */
    public static final byte[] build0x1536(OgeIRDeviceModel deviceModel) {
        // 12 = uid + device id + appliance id.
        byte[] data = new byte[4 + 4 + 4];
        BytesIO bio = new BytesIO(data);

        bio.put(SeeTimeSmartSDK.getInstance().getUid());
        bio.put(deviceModel.getDeviceID());
        bio.put(deviceModel.getApplianceID());

        byte[] body = data;
        byte[] header = buildHeader(body.length, INFRARED_0X1536, 1,
                0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), null);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    ///////////////////////////////////////////////////////////////////////////
    // 备份配置
    ///////////////////////////////////////////////////////////////////////////

    /**
     * 0x005E 备份配置 读取
     */
    public static final byte[] build0x005E(byte versionCode, String configKey) {
        // A null key returns an empty array after logging; the literal "QUERY_CONFIG_ALL" becomes
        // a 20-byte all-zero key field, and any other key is fitted to 20 bytes by getStringBytes.
        final byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);

        if (configKey == null) {
            L.e(TAG, "buildQueryConfigCMD  configKey is null");
            return new byte[0];
        }
        final byte[] configKeyBytes;
        if ("QUERY_CONFIG_ALL".equals(configKey)) {
            configKeyBytes = new byte[20];
        } else {
            configKeyBytes = getStringBytes(configKey, 20);
        }

        // 24-byte body of uid then key; versionCode fills the header's retry/version slot.
        byte[] body = addCMD(ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), configKeyBytes);
        byte[] header = buildHeader(body.length, QUERY_CONFIG_CMD, 1, versionCode, 0, uids, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);
        return datagram;
    }

    /**
     * 0x005F 备份配置 上传
     */
    public static final byte[] build0x005F(byte versionCode, int configType, String configKey, Date modifyDate, byte[] configContent) {
        // Body order: uid 4, the bytes from the no-argument getAppName, 2-byte config type,
        // 20-byte key, 4-byte time, 4-byte content length, then the content.
        final byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        byte[] configKeyBytes = getStringBytes(configKey, 20);

        // The time field is the current clock in seconds taken at build time.
        final byte[] modifyTimeBytes = ByteUtils.intToBytes((int) (System.currentTimeMillis() / 1000), 4);

        byte[] body = addCMD(ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                getAppName(),
                ByteUtils.intToBytes(configType, 2), configKeyBytes, modifyTimeBytes, ByteUtils.intToBytes(configContent.length, 4),
                configContent

        );

        byte[] header = buildHeader(body.length, UPLOAD_CONFIG_CMD, 1, versionCode, 0, uids, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);

        return datagram;
    }

    /**
     * 0x0060 备份配置 下载
     */
    public static final byte[] build0x0060(byte versionCode, String configKey) {
        final byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // 24-byte body: uid then the 20-byte key.
        byte[] configKeyBytes = getStringBytes(configKey, 20);

        byte[] body = addCMD(ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                configKeyBytes
        );

        byte[] header = buildHeader(body.length, DOWNLOAD_CONFIG_CMD, 1, versionCode, 0, uids, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);

        return datagram;
    }

    /**
     * 0x0061 备份配置 删除
     */
    public static final byte[] build0x0061(byte versionCode, String configKey) {
        final byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        // Same 24-byte body as the download request, sent under DELETE_CONFIG_CMD.
        byte[] configKeyBytes = getStringBytes(configKey, 20);

        byte[] body = addCMD(ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                configKeyBytes
        );

        byte[] header = buildHeader(body.length, DELETE_CONFIG_CMD, 1, versionCode, 0, uids, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);

        return datagram;
    }

    public static byte[] build0x1E02(ArrayList<Integer> queryConfigKey, byte[] configContent, Activity activity, Phone phone) {
        // Body: 2-byte key count, a 2-byte config type per key, a 2-byte content length per key,
        // then the contents in the same order; e.g. two keys with 3- and 5-byte contents give 2 +
        // 4 + 4 + 8 = 18 bytes.
        byte[] uids = ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4);
        //1、计算包体长度
        ArrayList<Integer> keys = new ArrayList<>();
        // getCodeList supplies the keys that are actually written; the empty list created above is
        // replaced.
        keys = getCodeList(queryConfigKey);
        ArrayList<Byte> byteList = new ArrayList<>();
        //1.1配置类型数目
        byte[] typeNumber = ByteUtils.intToBytes(keys.size(), 2);
        byteList.add(typeNumber[0]);
        byteList.add(typeNumber[1]);
        //1.2ConfigType
        for (Integer i : keys) {
            byte[] configType = ByteUtils.intToBytes(i, 2);
            byteList.add(configType[0]);
            byteList.add(configType[1]);
        }
        //1.3各配置内容长度
        for (Integer e : keys) {
            // getDateByCode is called once here for the length and again below for the content, so
            // each length matches only when both calls return data of the same size.
            int content = getDateByCode(e, activity, phone).length;
            byte[] byteConfig = ByteUtils.intToBytes(content, 2);
            byteList.add(byteConfig[0]);
            byteList.add(byteConfig[1]);
        }

        //1.4ConfigContent
        for (Integer e : keys) {
            byte[] content = getDateByCode(e, activity, phone);
            for (int i = 0; i < content.length; i++) {
                byteList.add(content[i]);
            }
        }

        // The boxed bytes are copied back into a plain array sized to the list.
        byte[] body = new byte[byteList.size()];
        for (int i = 0; i < body.length; i++) {
            body[i] = byteList.get(i);
        }

        // The third header argument is 2 here, where the request builders pass 1.
        byte[] header = buildHeader(body.length, S_READ_CONFIG_CMD_0x1E02, 2, 0, 0, uids, EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, body);

        return datagram;

    }


    /**
     * Builds a header-only datagram for any command, using the eight-argument buildHeader so the
     * caller's serial is carried; the third argument is 2, as in build0x1E02.
     */
    public static final byte[] buildNullCMD(int cmd, short serial) {
        final byte[] relationIds = ByteUtils.intToBytes(com.dalvevio.api.SeeTimeSmartSDK.getInstance().getUid(), 4);

        // Body length 0 matches the empty body passed to buildDatagram.
        byte[] header = buildHeader(0, cmd, 2, 0, 0, relationIds, EMPTY_BYTES, serial);
        byte[] datagram = buildDatagram(header, new byte[0]);
        return datagram;
    }

}
