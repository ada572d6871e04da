/*
 * Byte helpers for the smartconfig encoding: charset-aware string encoding, unsigned conversions,
 * and splitting or joining 4-bit nibbles.
 */
package com.dalvevio.smartconfig4.util;

import com.dalvevio.smartconfig4.Config;

import java.io.UnsupportedEncodingException;

/**
 * smartconfig 编码用的字节工具
 */
public class ESPByteUtils {

    /**
     * 按 {@link Config#DEFAULT_CHAR_SET} 编码字符串，null 得到空数组
     */
    public static byte[] getBytesByString(String string) {
        if (string == null) {
            return new byte[0];
        }
        try {
            return string.getBytes(Config.getDefaultCharSet());
        } catch (UnsupportedEncodingException e) {
            // Falls back to the platform default charset if the configured one is unsupported.
            return string.getBytes();
        }
    }

    /**
     * byte 转无符号值 0..255
     */
    public static char convertByte2Uint8(byte b) {
        return (char) (b & 0xff);
    }

    public static String convertByte2HexString(byte b) {
        // No zero padding: 0x0A gives "a", not "0a".
        return Integer.toHexString(b & 0xff);
    }

    /**
     * 高字节和低字节组成无符号16位数
     */
    public static char combine2bytesToU16(byte high, byte low) {
        // Masking stops negative bytes from sign-extending; high 0x12 and low 0xFF give 0x12FF.
        return (char) (((high & 0xff) << 8) | (low & 0xff));
    }

    /**
     * 0..255 的值拆成高4位和低4位
     */
    public static byte[] splitUint8To2bytes(char uint8) {
        // Bits above the low 8 are dropped; 0x3C gives {0x03, 0x0C}.
        return new byte[]{(byte) ((uint8 >> 4) & 0x0f), (byte) (uint8 & 0x0f)};
    }

    /**
     * 两个4位数组成一个字节
     */
    public static byte combine2bytesToOne(byte high, byte low) {
        // Each argument is masked to 4 bits, so stray high bits are ignored; {0x03, 0x0C} gives
        // 0x3C.
        return (byte) (((high & 0x0f) << 4) | (low & 0x0f));
    }
}
