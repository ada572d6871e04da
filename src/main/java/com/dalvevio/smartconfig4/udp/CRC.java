/*
 * Static checksum and masking helpers over the first len bytes of an array: a 16-bit CRC with a
 * caller-chosen polynomial, a reflected 8-bit CRC, and a single-key XOR mask. len must not exceed
 * data.length, or indexing throws ArrayIndexOutOfBoundsException.
 */
package com.dalvevio.smartconfig4.udp;

/**
 * smartconfig 编码用的校验和掩码
 */
public class CRC {

    /**
     * CRC16，按高位在前逐位计算，初值0
     *
     * @param poly 生成多项式，如 0x1021
     */
    public static int CalCrc16(byte[] data, int len, short poly) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= (data[i] & 0xff) << 8;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x8000) != 0) {
                    crc = (crc << 1) ^ (poly & 0xffff);
                } else {
                    crc <<= 1;
                }
                // Keeps crc within 16 bits after each shift, so the next 0x8000 test sees the true
                // top bit.
                crc &= 0xffff;
            }
        }
        return crc;
    }

    /**
     * CRC8（多项式 x^8+x^5+x^4+1，低位在前，初值0）
     */
    public static int CalCrc8(byte[] data, int len) {
        int crc = 0;
        for (int i = 0; i < len; i++) {
            crc ^= data[i] & 0xff;
            for (int bit = 0; bit < 8; bit++) {
                if ((crc & 0x01) != 0) {
                    // 0x8c is the bit-reversed form of 0x31 (x^8+x^5+x^4+1), which is why this
                    // variant shifts right and tests bit 0.
                    crc = (crc >>> 1) ^ 0x8c;
                } else {
                    crc >>>= 1;
                }
            }
        }
        return crc & 0xff;
    }

    /**
     * 用 key 对前 len 个字节逐字节异或掩码
     */
    public static byte[] dalvevio_encrypt(byte[] data, int len, byte key) {
        // Returns a new array of length len and leaves the input unchanged; applying the same key
        // again restores the original bytes.
        byte[] result = new byte[len];
        for (int i = 0; i < len; i++) {
            result[i] = (byte) (data[i] ^ key);
        }
        return result;
    }
}
