/*
 * Builds the datum sequence from an SSID, a password, optional user data and a device type, with
 * one DataCode per entry. The entries are, in order: a six-entry header (total count, the three
 * lengths, a zero and the device type), then the SSID, password and user-data bytes as unsigned
 * values, then two CRC bytes. The constructor does all the work. getBytes joins the six bytes of
 * each DataCode, and getU8s reads those bytes back as pairs offset by EXTRA_LEN.
 */
package com.dalvevio.smartconfig4.protocol;

import com.dalvevio.smartconfig4.task.ICodeData;
import com.dalvevio.smartconfig4.udp.CRC;
import com.dalvevio.smartconfig4.util.ESPByteUtils;
import com.dalvevio.smartconfig4.util.OgeByteUtils;

public class DatumCode implements ICodeData {
    /**
     * Index of the last header entry, so the payload starts at EXTRA_HEAD_LEN + 1, which is 6.
     */
    private static final int EXTRA_HEAD_LEN = 5;
    /**
     * Offset added to every value that getU8s returns.
     */
    private static final int EXTRA_LEN = 40;

    private final DataCode[] mDataCodes;

    public DatumCode(String apSsid, String apPassword, byte[] userData, byte deviceType) {
        char apPwdLen = (char) ESPByteUtils.getBytesByString(apPassword).length;
        char apSsidLen = (char) ESPByteUtils.getBytesByString(apSsid).length;
        // Null user data counts as length 0, so the user-data loops below do nothing.
        char userDatalen = userData != null ? (char) userData.length : 0;


        // The 8 covers the six header entries plus the two CRC bytes. For a 2-byte SSID, a 4-byte
        // password and no user data this gives 14: the SSID sits at 6 and 7, the password at 8 to
        // 11 and the CRC at 12 and 13.
        char totalLen = (char) (apSsidLen + apPwdLen + userDatalen + 8);
        mDataCodes = new DataCode[totalLen];
        mDataCodes[0] = new DataCode(totalLen, 0);
        mDataCodes[1] = new DataCode(apSsidLen, 1);
        mDataCodes[2] = new DataCode(apPwdLen, 2);
        mDataCodes[3] = new DataCode(userDatalen, 3);
        mDataCodes[4] = new DataCode((char) 0, 4);
        mDataCodes[5] = new DataCode((char) deviceType, 5);

        //此处直接获取byte的Uint8避免转String可能遇到的编码问题
        byte[] apSsidBytes = ESPByteUtils.getBytesByString(apSsid);
        char[] apSsidChars = new char[apSsidBytes.length];
        for (int i = 0; i < apSsidBytes.length; i++) {
            apSsidChars[i] = ESPByteUtils.convertByte2Uint8(apSsidBytes[i]);
        }
        for (int i = 0; i < apSsidChars.length; i++) {
            mDataCodes[i + EXTRA_HEAD_LEN + 1] = new DataCode(apSsidChars[i], i + EXTRA_HEAD_LEN + 1);
        }
        byte[] apPwdBytes = ESPByteUtils.getBytesByString(apPassword);
        char[] apPwdChars = new char[apPwdBytes.length];
        for (int i = 0; i < apPwdBytes.length; i++) {
            apPwdChars[i] = ESPByteUtils.convertByte2Uint8(apPwdBytes[i]);
        }
        for (int i = 0; i < apPwdChars.length; i++) {
            mDataCodes[i + EXTRA_HEAD_LEN + 1 + apSsidLen] = new DataCode(apPwdChars[i], i + EXTRA_HEAD_LEN + 1 + apSsidLen);
        }
        char[] userdataChars = new char[userDatalen];
        for (int i = 0; i < userDatalen; i++) {
            userdataChars[i] = ESPByteUtils.convertByte2Uint8(userData[i]);
        }
        for (int i = 0; i < userdataChars.length; i++) {
            mDataCodes[i + EXTRA_HEAD_LEN + 1 + apSsidLen + apPwdLen] = new DataCode(userdataChars[i], i + EXTRA_HEAD_LEN + 1 + apSsidLen + apPwdLen);
        }
        byte[] msg = OgeByteUtils.getdata_crc(apSsid, apPassword, userData, deviceType);
        int msg_len = msg.length;

        // This is a CRC-16 with polynomial 0x1021 over the bytes from getdata_crc. Only two bytes
        // are stored, in the order big_intToByte returns them.
        int crc = CRC.CalCrc16(msg, msg_len, (short) 0x1021);

        byte[] crcbyte = OgeByteUtils.big_intToByte(crc, 2);
        char[] crcChars = new char[2];
        for (int i = 0; i < 2; i++) {
            crcChars[i] = ESPByteUtils.convertByte2Uint8(crcbyte[i]);
        }
        for (int i = 0; i < crcChars.length; i++) {
            mDataCodes[i + EXTRA_HEAD_LEN + 1 + apSsidLen + apPwdLen + userDatalen] = new DataCode(crcChars[i],
                    i + EXTRA_HEAD_LEN + 1 + apSsidLen + apPwdLen + userDatalen);
        }
    }

    @Override
    public byte[] getBytes() {
        // Each DataCode adds exactly six bytes, so the 14-entry example gives 84 bytes.
        byte[] datumCode = new byte[mDataCodes.length * 6];
        for (int i = 0; i < mDataCodes.length; i++) {
            System.arraycopy(mDataCodes[i].getBytes(), 0, datumCode, i * 6, 6);
        }
        return datumCode;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        byte[] dataBytes = getBytes();
        for (int i = 0; i < dataBytes.length; i++) {
            String hexString = ESPByteUtils.convertByte2HexString(dataBytes[i]);
            sb.append("0x");
            // Pads a single-digit hex value so every byte prints as two digits.
            if (hexString.length() == 1) {
                sb.append("0");
            }
            sb.append(hexString).append(" ");
        }
        return sb.toString();
    }

    @Override
    public char[] getU8s() {
        byte[] dataBytes = getBytes();
        // Each consecutive byte pair becomes one value, so 84 bytes give 42 values, each shifted
        // up by EXTRA_LEN.
        int len = dataBytes.length / 2;
        char[] dataU8s = new char[len];
        for (int i = 0; i < len; i++) {
            byte high = dataBytes[i * 2];
            byte low = dataBytes[i * 2 + 1];
            dataU8s[i] = (char) (ESPByteUtils.combine2bytesToU16(high, low) + EXTRA_LEN);
        }
        return dataU8s;
    }
}
