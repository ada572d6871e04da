package com.dalvevio.common;

/**
 * CRC16（CCITT，多项式 0x1021，MSB 先行）
 */
public class CrcUtils {

    /**
     * CRC 初始值
     */
    public static final int CRC_FIRST_DATA = 0xFFFF;

    private static final int POLYNOMIAL = 0x1021;

    private CrcUtils() {
    }

    /**
     * 计算 data 前 len 个字节的 CRC16
     *
     * @param crc 初始值，一般为 {@link #CRC_FIRST_DATA}
     */
    public static short calCrc16(byte[] data, int len, int crc) {
        crc &= 0xFFFF;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xFF) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = ((crc << 1) ^ POLYNOMIAL) & 0xFFFF;
                } else {
                    crc = (crc << 1) & 0xFFFF;
                }
            }
        }
        return (short) crc;
    }
}
