/*
 * Lists byte offsets and sizes used to read and build protocol messages. Inside a 40-byte header,
 * each two-byte field has a "first" and "second" index: start flag 0–1, length 2–3, version 4–5,
 * command 6–7, serial 12–13 and end flag 38–39, with the request/reply flag at 14 and the error
 * code at 15. Most fields are non-final statics, so any code can change them for every caller.
 */
package com.dalvevio.common.constant;

public class ProtocolConstants {

    public static int bufferMinLength = 44; //消息最短长度

    public static int headerLength = 40; //消息头长度

    public static int firstStartFlag = 0;

    public static int secondStartFlag = 1;

    public static int firstVersion = 4;

    public static int secondVersion = 5;

    public static int firstCMD = 6;

    public static int secondCMD = 7;

    public static int firstSerial = 12;

    public static int secondSerial = 13;

    public static int firstEndFlag = 38;

    public static int secondEndFlag = 39;

    public static int firstLength = 2;

    public static int secondLength = 3;


    public static int errorCodePositon = 15; //消息头中错误码的字节位置

    public static int requestCodePositon = 14; //消息头中请求/回复标志的字节位置

    public static int extendLength = 10;
    /**
     * Sized from extendLength once, when the class loads, giving 10 zero bytes; changing
     * extendLength later does not resize this array.
     */
    protected static final byte[] mEmptyExtends = new byte[extendLength];


    public static int register_type = 85; //客户端注册的类型
    public static int register_passwrod_begin = 118;
    public static int register_passwrod_length = 32;

    public static int light_status_length = 14;
    public static int light_name_length = 32;
    /**
     * Evaluated once at class load, 14 + 32 = 46; later edits to either part do not update it.
     */
    public static int light_status_total_length = light_status_length + light_name_length;

    public static int light_timing_length = 51;

    public static int light_scene_length = 32;

    public static int udp_mutlicast_length = 151;
    public static int STATUS_LENGTH_0x01303 = 194;
    public static int STATUS_LENGTH_0x01323 = 196;
    public static int STATUS_LENGTH_0x01333 = 228;

}
