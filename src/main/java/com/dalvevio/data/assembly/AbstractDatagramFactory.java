/*
 * Provides the static helpers that subclasses use to build datagrams. buildHeader variants fill a
 * ProtocolHeader, adding ProtocolConstants.bufferMinLength to the body length and stamping a
 * protocol version. buildDatagram hands the header, body and key to NativeApis.assemblyPackage,
 * and a header given as bytes is first parsed back into a ProtocolHeader so both forms share that
 * call. The remaining methods produce fixed-width body fields (strings, OS and app version, BSSID,
 * IP), getDateByCode maps a phone parameter code to one of them, and crc8 computes an 8-bit
 * checksum.
 */
package com.dalvevio.data.assembly;

import android.app.Activity;
import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.VersionUtils;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.NativeApis;
import com.dalvevio.data.model.Phone;
import com.dalvevio.params.C_PhoneParam;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;

/**
 * 所有数据报装配工厂的基类：报文头(40 字节, 小端) + 正文 + 报文尾(4 字节)，通过 NativeApis 组包
 */
public abstract class AbstractDatagramFactory {
    public static final String TAG = AbstractDatagramFactory.class.getSimpleName();

    /**
     * 空的报文头扩展字段
     */
    public static final byte[] EMPTY_BYTES = new byte[ProtocolConstants.extendLength];

    /**
     * 字符串编码
     */
    public static final String CODE_TYPE = "utf-8";

    /**
     * v3 报文头的协议版本号
     */
    private static final String PROTOCOL_VERSION = "3.0";
    /**
     * 2.50 报文头的协议版本号
     */
    private static final String PROTOCOL_VERSION_2_50 = "2.50";
    /**
     * 报文头中控制属性：正文已 AES 加密
     */
    private static final int CONTROL_PROPERTY_ENCRYPTED = 0x0100;

    /**
     * 构建报文头
     *
     * @param length          正文长度
     * @param cmd             业务码
     * @param msgType         1请求，2回复
     * @param retryOrErrCode  重试次数/错误码
     * @param controlProperty 控制属性
     * @param relationId      关联id
     * @param extendBytes     扩展字段
     */
    public static ProtocolHeader buildHeader(int length, int cmd, int msgType, int retryOrErrCode,
                                             int controlProperty, byte[] relationId, byte[] extendBytes) {
        // The length passed in is the body length only; bufferMinLength is added here before the
        // constructor sees it.
        ProtocolHeader header = new ProtocolHeader(length + ProtocolConstants.bufferMinLength, cmd, msgType,
                retryOrErrCode, controlProperty, relationId, extendBytes);
        // Each header built here is stamped "3.0", and callers that need another version overwrite
        // it afterwards, as buildHeader2 does.
        header.setProtocolVersion(PROTOCOL_VERSION);
        return header;
    }

    /**
     * 构建指定流水号的报文头（回复服务器时使用对方的流水号）
     */
    public static ProtocolHeader buildHeader(int length, int cmd, int msgType, int retryOrErrCode,
                                             int controlProperty, byte[] relationId, byte[] extendBytes, short serial) {
        ProtocolHeader header = buildHeader(length, cmd, msgType, retryOrErrCode, controlProperty, relationId, extendBytes);
        // Set after the base header is complete, so a reply carries the peer's serial in place of
        // any value the constructor set.
        header.setSerial(serial);
        return header;
    }

    /**
     * 构建 2.50 协议的报文头
     *
     * @param length         正文长度
     * @param cmd            业务码
     * @param session        会话id
     * @param encryptionType 加密方式(0x34)，40 字节报文头中没有对应字段
     * @param msgType        1请求，2回复
     * @param retryTimes     重试次数
     * @param encrypted      非 0 表示正文已 AES 加密
     * @param relationId     关联id
     * @param extendBytes    扩展字段
     * @return 40 字节报文头
     */
    public static byte[] buildHeader2(int length, int cmd, long session, int encryptionType, int msgType,
                                      int retryTimes, int encrypted, byte[] relationId, byte[] extendBytes) {
        // A nonzero encrypted flag maps to the 0x0100 control property and zero maps to 0, while
        // retryTimes fills the retry/error-code slot.
        ProtocolHeader header = buildHeader(length, cmd, msgType, retryTimes,
                encrypted != 0 ? CONTROL_PROPERTY_ENCRYPTED : 0, relationId, extendBytes);
        // The cast keeps only the low 32 bits of the session, e.g. 0x100000005 becomes 5.
        header.setSession((int) session);
        // Set after buildHeader so it replaces the "3.0" written there.
        header.setProtocolVersion(PROTOCOL_VERSION_2_50);
        return getHeaderBytes(header, length);
    }

    /**
     * 报文头对象转成 40 字节（长度字段按正文长度 length 填写）
     */
    public static byte[] getHeaderBytes(ProtocolHeader header, int length) {
        // A zero-filled body of the given length is assembled with a null key, and only the
        // leading headerLength bytes are kept, so the length field matches the body without
        // building the real body.
        return Arrays.copyOf(NativeApis.assemblyPackage(header, null, new byte[length]), ProtocolConstants.headerLength);
    }

    /**
     * 组包，报文尾使用通信密钥
     */
    public static byte[] buildDatagram(ProtocolHeader header, byte[] body) {
        // The key is fetched from the SDK singleton at call time, so a key changed later applies
        // to every packet built after the change.
        return buildDatagram(header, body, SeeTimeSmartSDK.getInstance().getCommunicationkey());
    }

    /**
     * 组包
     *
     * @param secretKey 计算报文尾的密钥
     */
    public static byte[] buildDatagram(ProtocolHeader header, byte[] body, byte[] secretKey) {
        return NativeApis.assemblyPackage(header, secretKey, body);
    }

    public static byte[] buildDatagram(byte[] header, byte[] body) {
        return buildDatagram(header, body, SeeTimeSmartSDK.getInstance().getCommunicationkey());
    }

    public static byte[] buildDatagram(byte[] header, byte[] body, byte[] secretKey) {
        ProtocolHeader protocolHeader = new ProtocolHeader();
        // The byte header is parsed into a ProtocolHeader with no key, then reassembled with the
        // given key and body.
        NativeApis.disassemblyPackage(header, protocolHeader, null);
        return NativeApis.assemblyPackage(protocolHeader, secretKey, body);
    }

    /**
     * 依次连接多个字节数组
     */
    public static byte[] addCMD(byte[]... parts) {
        int length = 0;
        for (byte[] part : parts) {
            // Null parts count as zero length and are skipped below, e.g. {1,2}, null, {3} yields
            // {1,2,3}.
            length += part == null ? 0 : part.length;
        }
        byte[] result = new byte[length];
        int position = 0;
        for (byte[] part : parts) {
            if (part != null) {
                System.arraycopy(part, 0, result, position, part.length);
                position += part.length;
            }
        }
        return result;
    }

    /**
     * 把列表中的字节数组连接成正文
     */
    public static byte[] creatBody(List<byte[]> list) {
        // List order becomes byte order in the body.
        return addCMD(list.toArray(new byte[list.size()][]));
    }

    /**
     * 字符串按 CODE_TYPE 编码，截断或补零到 length 字节
     */
    public static byte[] getStringBytes(String content, int length) {
        // The encoded bytes are zero-padded or truncated, e.g. "abc" at length 5 gives 61 62 63 00
        // 00, and null gives length zero bytes.
        return Arrays.copyOf(content == null ? new byte[0] : content.getBytes(Charset.forName(CODE_TYPE)), length);
    }

    /**
     * 字符串按 CODE_TYPE 编码后的字节数
     */
    public static int getStringBytesLength(String content) {
        return content == null ? 0 : content.getBytes(Charset.forName(CODE_TYPE)).length;
    }

    /**
     * 日期转秒数
     */
    public static int getIntFromDate(Date date) {
        // Integer division drops the milliseconds, e.g. 1500 ms gives 1.
        return (int) (date.getTime() / 1000);
    }

    /**
     * 手机系统版本，16 字节
     */
    public static byte[] getOsVersion() {
        // The release string follows "Android " and is cut or zero-padded to 16 bytes.
        return getStringBytes("Android " + Build.VERSION.RELEASE, 16);
    }

    /**
     * 客户端名称：app id 的前 8 位，8 字节
     */
    public static byte[] getAppName() {
        return getStringBytes(AppConstant.getShortAppID(), 8);
    }

    public static byte[] getAppName(Context context) {
        // The context is not used; the result equals getAppName().
        return getAppName();
    }

    /**
     * 客户端版本号 "主.次"，2 字节：主版本、次版本
     */
    public static byte[] getAppVersion(Context context) {
        byte[] result = new byte[2];
        String[] versions = VersionUtils.getVersionName(context).split("\\.");
        // Only the first two components are read: "2.5.1" gives {2, 5}, "3" gives {3, 0}, and a
        // non-numeric part such as "a" becomes 0.
        for (int i = 0; i < result.length && i < versions.length; i++) {
            try {
                // Values above 127 keep their low eight bits, e.g. 200 is stored as 0xC8.
                result[i] = (byte) Integer.parseInt(versions[i].trim());
            } catch (NumberFormatException e) {
                result[i] = 0;
            }
        }
        return result;
    }

    /**
     * 手机连接的路由器 BSSID，6 字节；未连接时全零
     */
    public static byte[] getBssid(Context context) {
        WifiInfo info = getWifiInfo(context);
        byte[] bssid = info == null ? null : ByteUtils.getMacBytes(info.getBSSID());
        // Six zero bytes are returned when there is no connection info or the BSSID converts to
        // null.
        return bssid == null ? new byte[6] : bssid;
    }

    /**
     * 手机的 WiFi IP，4 字节；未连接时全零
     */
    public static byte[] getIp(Context context) {
        WifiInfo info = getWifiInfo(context);
        // A missing connection is treated as IP 0.
        return ByteUtils.intToBytes(info == null ? 0 : info.getIpAddress(), 4);
    }

    private static WifiInfo getWifiInfo(Context context) {
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        return wifiManager == null ? null : wifiManager.getConnectionInfo();
    }

    /**
     * 过滤掉空的参数编码
     */
    public static ArrayList<Integer> getCodeList(ArrayList<Integer> codes) {
        ArrayList<Integer> result = new ArrayList<>();
        for (Integer code : codes) {
            // Order is kept, and only null entries are dropped.
            if (code != null) {
                result.add(code);
            }
        }
        return result;
    }

    /**
     * 按手机参数编码(C_PhoneParam)取参数值
     */
    public static byte[] getDateByCode(Integer code, Activity activity, Phone phone) {
        // The switch unboxes code, so a null code throws NullPointerException; phone is read only
        // for UID, account and password.
        switch (code) {
            case C_PhoneParam.AppOptSysVer:
                return getOsVersion();
            case C_PhoneParam.AppMark:
                return getAppName(activity);
            case C_PhoneParam.AppVer:
                return getAppVersion(activity);
            case C_PhoneParam.MobileMAC:
                return SeeTimeSmartSDK.getInstance().getPhoneMac();
            case C_PhoneParam.UID:
                return ByteUtils.intToBytes((int) phone.getUid(), 4);
            case C_PhoneParam.AppAccount:
                // Account and password are fixed 32-byte UTF-8 fields, truncated or zero-padded.
                return getStringBytes(phone.getAccount(), 32);
            case C_PhoneParam.AppPwd:
                return getStringBytes(phone.getPassword(), 32);
            case C_PhoneParam.AppRouteBSSID:
                return getBssid(activity);
            default:
                // Codes without a case here are looked up in the application's phone info model.
                return MyApplication.getInstance().getC_phoneInfoModel().getBytes(code);
        }
    }

    /**
     * CRC-8（多项式 0x07，初值 0）
     */
    public static int crc8(byte[] data) {
        int crc = 0;
        for (byte b : data) {
            // Masking with 0xFF stops a negative byte from sign-extending into the high bits.
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                // Each round shifts left and XORs in 0x07 when the top bit was set, then masks
                // back to 8 bits; for the single byte 0x01, seven shifts reach 0x80 and the eighth
                // gives 0x07, and empty input returns 0.
                crc = (crc & 0x80) != 0 ? ((crc << 1) ^ 0x07) & 0xFF : (crc << 1) & 0xFF;
            }
        }
        return crc;
    }
}
