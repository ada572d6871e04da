/*
 * Converts between Java values and the little-endian byte fields of the device protocol, and
 * formats bytes as text for logs and settings strings. Integer helpers truncate a value or pad it
 * with zeros to a requested width. String, IP, MAC and decimal-list helpers parse or print
 * fixed-size fields. Packet helpers read the command, length, serial and session fields at fixed
 * offsets of a raw datagram, and the time helpers return epoch seconds as int.
 */
package com.dalvevio.common;

import com.dalvevio.common.constant.ProtocolConstants;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

/**
 * 字节工具，协议中所有多字节整数均为小端（低字节在前）
 */
public class ByteUtils {

    private static final Charset CHARSET = Charset.forName("UTF-8");

    /** 起床定时默认时间 07:00 */
    private static final int GET_UP_HOUR = 7;
    /** 睡眠定时默认时间 22:00 */
    private static final int SLEEP_HOUR = 22;

    private ByteUtils() {
    }

    /**
     * int 转为 len 个字节（小端），len 大于 4 时高位补 0
     */
    public static byte[] intToBytes(int value, int len) {
        // For example, intToBytes(0x01020304, 2) gives {04, 03}, and a len of 6 gives {04, 03, 02,
        // 01, 00, 00}.
        byte[] result = new byte[len];
        for (int i = 0; i < len && i < 4; i++) {
            result[i] = (byte) (value >> (8 * i));
        }
        return result;
    }

    /**
     * long 转为 len 个字节（小端）
     */
    public static byte[] longToBytes(long value, int len) {
        byte[] result = new byte[len];
        for (int i = 0; i < len && i < 8; i++) {
            result[i] = (byte) (value >> (8 * i));
        }
        return result;
    }

    /**
     * 小端字节转 int，最多取前 4 个字节，不足 4 个字节时按无符号数处理
     */
    public static int bytesToInt(byte[] bytes) {
        int value = 0;
        for (int i = 0; i < bytes.length && i < 4; i++) {
            // For example, {FF, FF} gives 65535, while four FF bytes give -1 because the sign bit
            // is then filled. An empty array gives 0.
            value |= (bytes[i] & 0xFF) << (8 * i);
        }
        return value;
    }

    /**
     * 小端字节转 long，最多取前 8 个字节
     */
    public static long bytesToLong(byte[] bytes) {
        long value = 0;
        for (int i = 0; i < bytes.length && i < 8; i++) {
            value |= (bytes[i] & 0xFFL) << (8 * i);
        }
        return value;
    }

    /**
     * 小端 2 字节转 short
     */
    public static short byteToShort(byte[] bytes) {
        // Missing bytes count as 0, so {0x34} gives 0x0034. The cast to short makes values above
        // 0x7FFF negative, so {FF, FF} gives -1.
        int low = bytes.length > 0 ? bytes[0] & 0xFF : 0;
        int high = bytes.length > 1 ? bytes[1] & 0xFF : 0;
        return (short) (low | (high << 8));
    }

    /**
     * short 转 2 字节（小端）
     */
    public static byte[] shortToByte(short value) {
        return new byte[]{(byte) value, (byte) (value >> 8)};
    }

    /**
     * UTF-8 字节转字符串，遇到第一个 0 字节截止
     */
    public static String bytesToString(byte[] bytes) {
        int end = 0;
        // If the array has no zero byte, the whole array is decoded.
        while (end < bytes.length && bytes[end] != 0) {
            end++;
        }
        return new String(bytes, 0, end, CHARSET);
    }

    /**
     * 十六进制字符串，如 "FE F0 2C 00"，用于日志
     */
    public static String get16FromBytes(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder(bytes.length * 3);
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(' ');
            }
            sb.append(String.format("%02X", bytes[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 日期转 4 字节秒数（小端）
     */
    public static byte[] getBytesFromDate(Date date) {
        return intToBytes((int) (date.getTime() / 1000), 4);
    }

    /**
     * 字符串转 UTF-8 字节，截断或补 0 到 len 个字节
     */
    public static byte[] getBytesFromString(String str, int len) {
        // A null string gives len zero bytes, and shorter strings are padded with zeros. For
        // example, "ab" with len 4 gives 61 62 00 00.
        byte[] result = new byte[len];
        if (str != null) {
            byte[] src = str.getBytes(CHARSET);
            System.arraycopy(src, 0, result, 0, Math.min(len, src.length));
        }
        return result;
    }

    /**
     * 当前时间的秒数
     */
    public static int getCurrentSeconds() {
        return (int) (System.currentTimeMillis() / 1000);
    }

    public static byte[] getCurrentSecondsBytes() {
        return intToBytes(getCurrentSeconds(), 4);
    }

    /**
     * "a.b.c.d" 转 4 字节 {a, b, c, d}
     */
    public static byte[] getIp(String ip) {
        byte[] result = new byte[4];
        // Parts missing from the input leave those bytes at 0. Values above 127 keep their bit
        // pattern as negative bytes, so "192" is stored as -64. A non-numeric part throws
        // NumberFormatException.
        String[] parts = ip.trim().split("\\.");
        for (int i = 0; i < 4 && i < parts.length; i++) {
            result[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * 字节 {a, b, c, d} 转 "a.b.c.d"
     */
    public static String getIpString(byte[] ip) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < ip.length; i++) {
            if (i > 0) {
                sb.append('.');
            }
            // Masking with 0xFF prints each byte unsigned, so -64 is written back as 192.
            sb.append(ip[i] & 0xFF);
        }
        return sb.toString();
    }

    /**
     * "aa:bb:cc:dd:ee:ff"（或以 - 分隔）转 6 字节；格式不对时返回 null
     */
    public static byte[] getMacBytes(String mac) {
        if (mac == null) {
            return null;
        }
        // Either ':' or '-' separates the parts, and the two may be mixed. Anything other than
        // exactly six parts gives null.
        String[] parts = mac.trim().split("[:\\-]");
        if (parts.length != 6) {
            return null;
        }
        byte[] result = new byte[6];
        try {
            for (int i = 0; i < 6; i++) {
                result[i] = (byte) Integer.parseInt(parts[i], 16);
            }
        } catch (NumberFormatException e) {
            return null;
        }
        return result;
    }

    /**
     * 字节转 "aa:bb:cc:dd:ee:ff"（小写十六进制）
     */
    public static String getMacString(byte[] mac) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < mac.length; i++) {
            if (i > 0) {
                sb.append(':');
            }
            sb.append(String.format("%02x", mac[i] & 0xFF));
        }
        return sb.toString();
    }

    /**
     * 报文中的命令字 [6..7]
     */
    public static short getPackageCMD(byte[] datagram) {
        return byteToShort(new byte[]{datagram[ProtocolConstants.firstCMD], datagram[ProtocolConstants.secondCMD]});
    }

    /**
     * 报文正文长度 = 报文总长度 [2..3] - 消息头 - 报文尾
     */
    public static short getPackageContentLen(byte[] datagram) {
        // The length is read little-endian from the two length offsets before the fixed overhead
        // is subtracted.
        int total = (datagram[ProtocolConstants.firstLength] & 0xFF)
                | ((datagram[ProtocolConstants.secondLength] & 0xFF) << 8);
        return (short) (total - ProtocolConstants.bufferMinLength);
    }

    /**
     * 报文流水号 [12..13]
     */
    public static short getPackageSerial(byte[] datagram) {
        return byteToShort(new byte[]{datagram[ProtocolConstants.firstSerial], datagram[ProtocolConstants.secondSerial]});
    }

    /**
     * 报文会话 id [8..11]
     */
    public static int getPackageSession(byte[] datagram) {
        // The four session bytes are read little-endian, so {01, 00, 00, 00} gives 1.
        return bytesToInt(new byte[]{datagram[8], datagram[9], datagram[10], datagram[11]});
    }

    /**
     * 以 separator 分隔的十进制数值串转字节，如 "0,5,0,5,0,5,30,0,30,0"
     */
    public static byte[] getRGBWTBytes(String str, String separator) {
        // The separator is passed to String.split, so it is a regular expression. Characters such
        // as "." or "|" must be escaped.
        String[] parts = str.split(separator);
        byte[] result = new byte[parts.length];
        for (int i = 0; i < parts.length; i++) {
            result[i] = (byte) Integer.parseInt(parts[i].trim());
        }
        return result;
    }

    /**
     * 字节转以 separator 分隔的十进制数值串（无符号）
     */
    public static String getRGBWTString(byte[] bytes, String separator) {
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bytes.length; i++) {
            if (i > 0) {
                sb.append(separator);
            }
            sb.append(bytes[i] & 0xFF);
        }
        return sb.toString();
    }

    /**
     * 今天的睡眠时间点（秒）
     */
    public static int getTodaySleepInt() {
        return getTodaySeconds(SLEEP_HOUR);
    }

    /**
     * 今天的起床时间点（秒）
     */
    public static int getTodayUpInt() {
        return getTodaySeconds(GET_UP_HOUR);
    }

    private static int getTodaySeconds(int hour) {
        // The time is built in the device's default time zone, and the result may already lie in
        // the past.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * 逗号分隔的数字串转 int 数组，如 "12,34,56"；空串返回空数组
     */
    public static int[] stringToInts(String str) {
        List<Integer> values = new ArrayList<>();
        if (str != null) {
            for (String part : str.split(",")) {
                String p = part.trim();
                // Blank parts are skipped, so "1,,2" gives {1, 2}. A non-numeric part throws
                // NumberFormatException.
                if (p.length() > 0) {
                    values.add(Integer.parseInt(p));
                }
            }
        }
        int[] result = new int[values.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = values.get(i);
        }
        return result;
    }
}
