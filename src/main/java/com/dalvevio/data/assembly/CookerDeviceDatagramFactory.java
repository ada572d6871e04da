/*
 * Builds the outgoing command packets for a rice cooker: start a cook, send a fixed 0xFF control
 * byte, and add, edit or delete a timing. Each builder sizes a byte array as 43 fixed bytes
 * (device id 4, user id 4, encrypted key 32, command type 1, data length 2) plus its own data
 * length. It fills the array with BytesIO in that same order, then passes it to the inherited
 * buildHeader, with command word 513 (0x0201), and to buildDatagram. The user id is read from the
 * SDK singleton at call time, once for the body and again for the header.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeCookerModel;
import com.dalvevio.data.model.OgeCookerTiming;

import java.util.Date;

/**
 * 智能电饭煲组包工厂
 *
 */
public class CookerDeviceDatagramFactory extends CommonDeviceDatagramFactory {

    /**
     * Command-type byte that each builder writes right after the encrypted key, one value per
     * builder from 0x01 to 0x05.
     */
    public static final byte D_C_0x01 = 0x01;
    public static final byte D_C_0x02 = 0x02;
    public static final byte D_C_0x03 = 0x03;
    public static final byte D_C_0x04 = 0x04;
    public static final byte D_C_0x05 = 0x05;

    /**
     * 0x0201设置
     */
    public static final byte[] build0x0201_0x01(String deviceKey, OgeCookerModel cookerModel) {
        byte commandType = D_C_0x01;

        // The 11 data bytes must match what the puts below write: status 1 + temperature 2 +
        // duration 2 + keep-warm 1 + cook type 1 = 7, so the recipe id has to fill the remaining
        // 4. The body is 43 + 11 = 54 bytes.
        int dataLength = 11;

        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        io.put(cookerModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        // The layout reserves 32 bytes for the encrypted key, so every later field's offset
        // assumes encryptAES yields exactly 32 bytes.
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        // The data length goes out as a 2-byte short and is the same value that sized the array,
        // so the declared payload and the written payload stay equal.
        io.put((short) dataLength);
        // The casts keep only the low bits: a heating status of 257 goes out as 1, and a
        // temperature or duration above 65535 wraps in the short casts below.
        io.put((byte) cookerModel.getHeatingStatus());
        io.put(cookerModel.getHeatingRecipeId());
        io.put((short) cookerModel.getHeatingTemperature());
        io.put((short) cookerModel.getHeatingDurationTime());
        io.put((byte) cookerModel.getKeepWarmStatus());
        io.put((byte) cookerModel.getCookType());

        //报文
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // The header was given datagram.length, so the length sum above decides what the header
        // announces for the body that buildDatagram combines with it.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0202设置
     */
    public static final byte[] build0x0201_0x02(String deviceKey, OgeCookerModel cookerModel) {
        byte commandType = D_C_0x02;

        // The body is 43 + 1 = 44 bytes.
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
        io.put(cookerModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(commandType);
        io.put((short) dataLength);
        // The single data byte is always 0xFF; the model supplies only the device id and none of
        // its cooking fields.
        io.put((byte) 0xFF);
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
     * 0x0203设置定时
     */
    public static final byte[] build0x0201_0x03(String deviceKey, OgeCommonDeviceModel deviceModel, OgeCookerTiming timing) {
        byte commandType = D_C_0x03;

        // The 51 data bytes are serial 1 + name 32 + enabled 1 + cook type 1 + execute time 4 +
        // temperature 2 + duration 2 = 43, leaving 8 for the recipe id and the getIntFromDate
        // value together. The body is 43 + 51 = 94 bytes.
        int dataLength = 51;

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
        // The first data byte is the serial slot, written as 0 for a new timing, while
        // build0x0201_0x04 writes the existing serial there.
        io.put((short) dataLength);
        //0x00不需要处理，固定写死
        io.put((byte) 0x00);
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //烹饪菜谱
        io.put(timing.getHeatingRecipeId());
        //烹饪类型
        io.put((byte) timing.getCookerType());
        //定时执行时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        //烹饪温度
        io.put((short) timing.getHeatingTemperature());
        //烹饪时间
        io.put((short) timing.getHeatingDurationTime());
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
        // The current time comes from new Date() when the packet is built, so a packet built early
        // and sent later carries the build moment.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0204修改编辑定时
     */
    public static final byte[] build0x0201_0x04(String deviceKey, OgeCommonDeviceModel deviceModel, OgeCookerTiming timing) {
        byte commandType = D_C_0x04;

        // This uses the same 51-byte layout as build0x0201_0x03, except that the first data byte
        // is timing.getSerial() cast to a byte, so serials above 255 wrap.
        int dataLength = 51;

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
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //烹饪菜谱
        io.put(timing.getHeatingRecipeId());
        //烹饪类型
        io.put((byte) timing.getCookerType());
        //定时时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        //烹饪温度
        io.put((short) timing.getHeatingTemperature());
        //烹饪时间
        io.put((short) timing.getHeatingDurationTime());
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
        // All five builders pass identical header arguments, so only the command-type byte and the
        // data tell these packets apart.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0205删除定时
     */
    public static final byte[] build0x0201_0x05(String deviceKey, OgeCommonDeviceModel deviceModel, OgeCookerTiming timing) {
        byte commandType = D_C_0x05;

        // Deletion sends only the timing's serial, giving a body of 43 + 1 = 44 bytes; no other
        // timing field is read.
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
