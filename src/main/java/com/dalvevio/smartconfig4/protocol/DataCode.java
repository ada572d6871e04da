/*
 * Encodes one data byte and its sequence index as six bytes that carry the byte, the index, and a
 * CRC8 over both, with data and CRC split into nibbles. The constructor computes the parts once;
 * getBytes builds a new array on each call.
 */
package com.dalvevio.smartconfig4.protocol;

import com.dalvevio.smartconfig4.udp.CRC;
import com.dalvevio.smartconfig4.util.ESPByteUtils;

/**
 * 一个数据字节的编码，6个字节，两两组成一个UDP包长度(见 {@link DatumCode#getU8s()})：
 * {0x00, crc高4位|数据高4位, 0x01, 序号, 0x00, crc低4位|数据低4位}，crc 为 CRC8(数据, 序号)
 */
public class DataCode {
    public static final int DATA_CODE_LEN = 6;

    private final byte mSeqHeader;
    private final byte mDataHigh;
    private final byte mDataLow;
    private final byte mCrcHigh;
    private final byte mCrcLow;

    /**
     * @param u8    数据 0..255
     * @param index 序号 0..255
     */
    public DataCode(char u8, int index) {
        // Example: u8 0xA5 splits into high 0x0A and low 0x05.
        byte[] dataBytes = ESPByteUtils.splitUint8To2bytes(u8);
        mDataHigh = dataBytes[0];
        mDataLow = dataBytes[1];
        // Only the low 8 bits of u8 and index enter the CRC, which matches their documented 0..255
        // ranges.
        char crc = (char) CRC.CalCrc8(new byte[]{(byte) u8, (byte) index}, 2);
        byte[] crcBytes = ESPByteUtils.splitUint8To2bytes(crc);
        mCrcHigh = crcBytes[0];
        mCrcLow = crcBytes[1];
        // The sequence byte is sent whole at position 3; only the data and the CRC are split into
        // nibbles.
        mSeqHeader = (byte) index;
    }

    public byte[] getBytes() {
        byte[] dataBytes = new byte[DATA_CODE_LEN];
        dataBytes[0] = 0x00;
        dataBytes[1] = ESPByteUtils.combine2bytesToOne(mCrcHigh, mDataHigh);
        dataBytes[2] = 0x01;
        dataBytes[3] = mSeqHeader;
        dataBytes[4] = 0x00;
        dataBytes[5] = ESPByteUtils.combine2bytesToOne(mCrcLow, mDataLow);
        return dataBytes;
    }
}
