/*
 * Builds outgoing command packets for a fan: set power and gear, a data-less 0x02 command, and
 * add, edit or delete a timing. Every builder writes the same 43-byte prefix (device id, user id,
 * 32-byte encrypted key, command type, 2-byte data length) and then its data, into an array sized
 * to exactly that sum. It then passes the array to the inherited buildHeader, with command word
 * 513 (0x0201), and to buildDatagram. The user id is read from the SDK singleton twice per call,
 * once for the body and once for the header.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFanModel;
import com.dalvevio.data.model.OgeFanTiming;

import java.util.Date;

/**
 * 智能风扇组包工厂
 *
 */
public class FanDeviceDatagramFactory extends CommonDeviceDatagramFactory {

    /**
     * Command-type byte written after the encrypted key; each builder uses one of these values
     * from 0x01 to 0x05.
     */
    public static final byte D_C_0x01 = 0x01;
    public static final byte D_C_0x02 = 0x02;
    public static final byte D_C_0x03 = 0x03;
    public static final byte D_C_0x04 = 0x04;
    public static final byte D_C_0x05 = 0x05;

    /**
     * 0x0201设置
     */
    public static final byte[] build0x0201_0x01(String deviceKey, OgeFanModel fanModel) {
        byte commandType = D_C_0x01;

        // The 2 data bytes are the power switch state taken from index 1 of the model, then the
        // first element of getSwitchData() as the gear; that element must be one byte for the
        // count to hold. The body is 45 bytes.
        int dataLength = 2;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(fanModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        // Every later offset assumes the encrypted key fills exactly the 32 bytes counted above.
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        io.put((short) dataLength);
        //风扇电源开关状态
        io.put((byte) fanModel.getSwitchStateByIndex(1));
        //风扇档位
        io.put(fanModel.getSwitchData()[0]);

        //报文
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // The header receives datagram.length, so the length sum decides what the header announces
        // for the body.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0202设置
     */
    public static final byte[] build0x0201_0x02(String deviceKey, OgeFanModel fanModel) {
        byte commandType = D_C_0x02;

        // There is no data, so the body is only the 43 fixed bytes and the declared data length is
        // 0; the model supplies only the device id.
        int dataLength = 0;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType

        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(fanModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        io.put((short) dataLength);
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0203新增定时
     */
    public static final byte[] build0x0201_0x03(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFanTiming timing) {
        byte commandType = D_C_0x03;

        // The 45 data bytes are serial 1 + gear 1 + name 32 + enabled 1 + switch state 1 + execute
        // time 4 = 40, leaving 5 for the repeat value and the current time together. Unlike the
        // cooker timing, there is no recipe, temperature or duration.
        int dataLength = 45;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        // The first data byte is the serial slot, fixed at 0 for a new timing, while
        // build0x0201_0x04 writes the existing serial there. Gear and switch state are cast to a
        // byte, so only their low 8 bits are sent.
        io.put((short) dataLength);
        //0x00不需要处理，固定写死
        io.put((byte) 0x00);
        //风扇档位
        io.put((byte) timing.getGear());
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //定式循环
        io.put(timing.getRepeatByte());
        //电源开关状态
        io.put((byte) timing.isSwitchState());
        //定时执行时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        //当前时间
        io.put(getIntFromDate(new Date()));

        //报文
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // The current time is read from new Date() when the packet is built, not when it is sent.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0204修改编辑定时
     */
    public static final byte[] build0x0201_0x04(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFanTiming timing) {
        byte commandType = D_C_0x04;

        // This uses the same 45-byte layout as the add builder, except that the first data byte
        // carries the timing's serial; serials above 255 wrap in the byte cast.
        int dataLength = 45;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        io.put((short) dataLength);
        //定时序号
        io.put((byte) timing.getSerial());
        //风扇档位
        io.put((byte) timing.getGear());
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //定式循环
        io.put(timing.getRepeatByte());
        //电源开关状态
        io.put((byte) timing.isSwitchState());
        //定时时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        //当前时间
        io.put(getIntFromDate(new Date()));

        //报文
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // All builders here pass identical header arguments, so the command-type byte and the data
        // are what differ between packets.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0205删除定时
     */
    public static final byte[] build0x0201_0x05(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFanTiming timing) {
        byte commandType = D_C_0x05;

        // Deletion sends only the serial, giving a body of 43 + 1 = 44 bytes; no other timing
        // field is read.
        int dataLength = 1;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType

        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        io.put((short) dataLength);
        io.put((byte) timing.getSerial());
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, datagram);
    }
}
