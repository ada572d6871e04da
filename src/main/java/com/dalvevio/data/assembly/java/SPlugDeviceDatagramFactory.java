/*
 * Builds the byte datagrams sent to a smart plug, with one static method per command byte. Every
 * method fills a fixed-size body in the same order: device ID, SDK uid, the password in a 32-byte
 * field, the command byte, a short data length, then the command data. It then picks the transport
 * from the device's online state. When that state is 3, the plain body goes out with the device's
 * own session id and a header flag of 0. Otherwise the body is passed through
 * AESPaddingUtils.encode and sent with the SDK session id and flag 1. The inherited buildHeader2
 * and buildDatagram wrap the chosen body into the final packet.
 */
package com.dalvevio.data.assembly.java;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeSPlugModel;
import com.dalvevio.data.model.OgeSPlugTiming;

/**
 * 类介绍：智能插座
 */
public class SPlugDeviceDatagramFactory extends CommonDeviceDatagramFactory {

    // dC
    /**
     * 延时关功能
     */
    public static final byte D_C_0x01 = 0x01;

    /**
     * 状态查询
     */
    public static final byte D_C_0x02 = 0x02;

    /**
     * 时间工作
     */
    public static final byte D_C_0x03 = 0x03;

    /**
     * 闭合时间设置
     */
    public static final byte D_C_0x04 = 0x04;

    /**
     * 方向设备设置
     */
    public static final byte D_C_0x05 = 0x05;

    /**
     * 记忆关功能设置
     */
    public static final byte D_C_0x06 = 0x06;

    /**
     * 循环工作
     */
    public static final byte D_C_0x07 = 0x07;

    /**
     * 删除工作
     */
    public static final byte D_C_0x08 = 0x08;

    /**
     * 延时关设置
     *
     * @param password                密码
     * @param device                  智能插座设备对象
     */
    public static final byte[] build0x0201_0x01(String password, OgeSPlugModel device) {
        try {
            // Each body size is 43 plus the data length written after the command byte: here 43 +
            // 6 = 49. The same sum gives 55, 47 and 44 for the other commands, and 43 for command
            // 0x06, which carries no data.
            byte[] bodyBytes = new byte[49];
            BytesIO io = new BytesIO(bodyBytes);
            io.put(device.getDeviceID());
            io.put(SeeTimeSmartSDK.getInstance().getUid());
            io.put(password, 32);
            io.put(D_C_0x01);
            // 数据长度
            io.put((short) 6);
            // Switch state goes out as a short, 1 for on and 0 for off. The delay after it is
            // rounded up to whole minutes of seconds: 90 gives (90 / 60 + 1) * 60 = 120, while 120
            // stays 120 and 0 stays 0.
            io.put((short) (device.isSwitchState() ? 1 : 0));
            // 延时关时间，向上取整到整分钟
            io.put(device.getIsdelay() % 60 == 0 ? device.getIsdelay() :(device.getIsdelay() / 60 + 1) * 60 );

            // 在线状态 3 为局域网，本地发送不加密
            boolean localSend = device.getOnLineState() == 3;
            // The encoded copy is built on both paths, but only the one chosen by localSend is
            // used below.
            byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

            // The header's length argument is that of the body actually sent, so on the remote
            // path the padded encoded length replaces the raw 49. 513 is 0x0201 in decimal,
            // matching the method names, and the device ID is written here as 4 bytes.
            byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 4), EMPTY_BYTES);
            return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
        } catch (
                Exception e) {
            // Any exception while building is printed and turned into a null return, so callers of
            // this command must check for null. The other builders have no catch and let
            // exceptions propagate.
            e.printStackTrace();
            return null;
        }
    }

    /**
     * 时间工作
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x03(String password, OgeCommonDeviceModel device, OgeSPlugTiming sPlugTiming) {
        // Timing body: 43 + 12 = 55, where the 12 are serial, enabled flag, period and switch
        // state as one byte each, then begin and end time as ints.
        byte[] bodyBytes = new byte[55];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x03);
        // 数据长度
        io.put((short) 12);
        // A byte cast keeps only the low 8 bits, so a serial, period or switch state above 255
        // wraps, e.g. 256 becomes 0.
        io.put((byte)sPlugTiming.getSerial());
        io.put((byte) (sPlugTiming.getEnabled()?1:0));
        io.put((byte)sPlugTiming.getPeriod());
        io.put((byte)sPlugTiming.getSwitchState());
        io.put((int)sPlugTiming.getBegintime());
        io.put((int)sPlugTiming.getEndtime());
        // State 3 selects the unencrypted path, which reads device.getSessionId(), so that id must
        // be set for local sends or longValue() fails on null.
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }

    /**
     * 闭合时间设置
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x04(String password, OgeSPlugModel device) {
        // 43 + 4 = 47, the 4 bytes holding the auto-closing time written after the length.
        byte[] bodyBytes = new byte[47];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x04);
        // 数据长度
        io.put((short) 4);
        io.put(device.getAutoclosingtime());
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }

    /**
     * 方向设备设置
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x05(String password, OgeCommonDeviceModel device) {
        // 43 + 1 = 44; the getDirectionequipment value is cast to a single byte, so only its low 8
        // bits are sent.
        byte[] bodyBytes = new byte[44];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x05);
        // 数据长度
        io.put((short) 1);
        io.put((byte)device.getDirectionequipment());
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }


    /**
     * 记忆关功能设置
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x06(String password, OgeSPlugModel device) {
        // No data follows the zero length, so the body is the bare 43-byte common prefix and the
        // command byte alone selects the action.
        byte[] bodyBytes = new byte[43];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x06);
        // 数据长度
        io.put((short) 0);
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }


    /**
     * 循环工作
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x07(String password, OgeCommonDeviceModel device, OgeSPlugTiming sPlugTiming) {
        // Same 55-byte layout and field order as the 0x03 timing command; only the command byte
        // 0x07 differs.
        byte[] bodyBytes = new byte[55];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x07);
        // 数据长度
        io.put((short) 12);
        io.put((byte)sPlugTiming.getSerial());
        io.put((byte) (sPlugTiming.getEnabled()?1:0));
        io.put((byte)sPlugTiming.getPeriod());
        io.put((byte)sPlugTiming.getSwitchState());
        io.put((int)sPlugTiming.getBegintime());
        io.put((int)sPlugTiming.getEndtime());
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }


    /**
     * 删除工作
     *
     * @param password 密码
     * @param device 智能插座设备对象
     */
    public static final byte[] build0x0201_0x08(String password, OgeCommonDeviceModel device, OgeSPlugTiming sPlugTiming) {
        // Only the timing serial is sent, 43 + 1 = 44, so the entry to delete is chosen by its
        // serial alone and the other timing fields are ignored.
        byte[] bodyBytes = new byte[44];
        BytesIO io = new BytesIO(bodyBytes);
        io.put(device.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(password, 32);
        io.put(D_C_0x08);
        // 数据长度
        io.put((short) 1);
        io.put((byte)sPlugTiming.getSerial());
        boolean localSend = device.getOnLineState() == 3;
        byte[] tempBodyBytes = AESPaddingUtils.encode(bodyBytes);

        byte[] extra = buildHeader2(localSend ? bodyBytes.length : tempBodyBytes.length, 513, localSend ? device.getSessionId().longValue() : SeeTimeSmartSDK.getInstance().getSessionId(), 52, (short) 1, (byte) 0, localSend ? (byte) 0 : (byte) 1, ByteUtils.intToBytes(device.getDeviceID(), 6), EMPTY_BYTES);
        return buildDatagram(extra, localSend ? bodyBytes : tempBodyBytes);
    }

}
