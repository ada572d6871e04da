/*
 * Builds outgoing command packets for a fish feeder: manual feed, camera on/off with stream
 * settings, add, edit and delete a feeding timing, and clear all timings. Each builder sizes an
 * array as the 43-byte fixed prefix (device id, user id, 32-byte encrypted key, command type,
 * 2-byte data length) plus its data, and writes the fields in that order with BytesIO. It then
 * wraps the result with the inherited buildHeader, using command word 513 (0x0201), and
 * buildDatagram. Besides building bytes, the add-timing builder also sets the serial on the
 * caller's timing object.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeFeedFishTiming;

/**
 * 智能喂鱼机组包工厂
 *
 */

public class FishDeviceDatagramFactory extends CommonDeviceDatagramFactory {

    public static final short STATE_INIT_REPORT_0x0401 = 0x0401;
    public static final short STATE_REPORT_CMD_0x0402 = 0x0402;
    public static final short STATE_REPORT_CMD_0x0403 = 0x0403;

    /**
     * Sub-code values repeat across the report words, so a sub-code is only meaningful together
     * with its report word.
     */
    public static final short STATE_0402_REPORT_CMD_0x01 = 0x01;
    public static final short STATE_0402_REPORT_CMD_0x02 = 0x02;
    public static final short STATE_0402_REPORT_CMD_0x03 = 0x03;

    public static final short STATE_0403_REPORT_CMD_0x01 = 0x01;
    public static final short STATE_0403_REPORT_CMD_0x02 = 0x02;

    /**
     * Command-type byte written after the encrypted key, with 0x01 to 0x06 for the six builders
     * below.
     */
    public static final byte D_C_0x01 = 0x01;
    public static final byte D_C_0x02 = 0x02;
    public static final byte D_C_0x03 = 0x03;
    public static final byte D_C_0x04 = 0x04;
    public static final byte D_C_0x05 = 0x05;
    public static final byte D_C_0x06 = 0x06;

    /**
     * 0x0201-0x01-手动喂食
     */
    public static final byte[] build0x0201_0x01(String deviceKey, OgeFeedFishModel deviceModel) {
        byte cmdCommand = D_C_0x01;
        // The 2 data bytes are both written by a single short 0x0000; the model supplies only the
        // device id, so no amount is sent. The body is 45 bytes.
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
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        io.put((short) 0x0000);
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
     * 0x0201-0x02
     * 摄像头开关
     */
    public static final byte[] build0x0201_0x02(String deviceKey, OgeFeedFishModel deviceModel, int action, int timeContinue, int ip, int port) {
        byte cmdCommand = D_C_0x02;
        // The data length is summed field by field so that it tracks the puts below:
        // 1+4+4+2+1+2+2+4 = 20, giving a 63-byte body.
        int tempLen = 0;
        tempLen += 1;               //视频开关状态
        tempLen += 4;               //视频时长
        tempLen += 4;               //视频ip
        tempLen += 2;               //视频端口port
        tempLen += 1;               //视频帧率
        tempLen += 2;               //视频宽度
        tempLen += 2;               //视频高度
        tempLen += 4;               //码率

        int dataLength = tempLen;
        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        //固定字段
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        //数据
        io.put((byte) action);
        io.put(timeContinue);
        // timeContinue and ip are ints written as 4 bytes each, matching the 4 + 4 counted above.
        io.put(ip);
        io.put((short) port);
        io.put((byte) deviceModel.getFrameRate());
        io.put((short) deviceModel.getFrameWidth());
        io.put((short) deviceModel.getFrameHeight());
        io.put(deviceModel.getFrameBitRate());
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // All builders in this class pass identical header arguments, so only the command-type
        // byte and the data differ.
        return buildDatagram(header, datagram);
    }

    /**
     * 0x0201-0x03
     * 新增定时
     */
    public static final byte[] build0x0201_0x03(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFeedFishTiming timing) {
        // Serial value written for every new timing.
        int serial = 0;
        byte cmdCommand = D_C_0x03;
        // The 40 data bytes are serial 1 + name 32 + enabled 1 + rate 1 + execute time 4 = 39,
        // leaving 1 for the repeat value. Unlike the fan and cooker timings, there is no
        // current-time field. The body is 83 bytes.
        int dataLength = 40;
        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        // The serial is set on the caller's own timing object, so after this call
        // timing.getSerial() returns 0 for the caller too, and the serial written below is read
        // back from that object.
        BytesIO io = new BytesIO(datagram);
        //新增定时的序号固定为0
        timing.setSerial(serial);
        //固定字段
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        //数据
        io.put((byte) timing.getSerial());
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //定式循环
        io.put(timing.getRepeatByte());
        //喂食投喂速率
        io.put((byte) timing.getAction());
        //定时执行时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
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
     * 0x0201-0x04
     * 修改定时
     */
    public static final byte[] build0x0201_0x04(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFeedFishTiming timing) {
        byte cmdCommand = D_C_0x04;
        // This uses the same 40-byte layout as the add builder, but keeps the timing's own serial
        // instead of resetting it to 0; values above 255 wrap in the byte cast.
        int dataLength = 40;
        int length = 0;
        length += 4;               // deviceID
        length += 4;               // 用户id
        length += 32;              // deviceKey
        length += 1;               // commandType
        length += 2;               // dataLength
        length += dataLength;      // data

        byte[] datagram = new byte[length];
        BytesIO io = new BytesIO(datagram);
        //固定字段
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        //数据
        io.put((byte) timing.getSerial());
        //32位定时名称
        io.put(timing.getTimingName(), 32);
        //使能标记
        io.put((byte) (timing.getEnabled() ? 0x01 : 0x00));
        //定式循环
        io.put(timing.getRepeatByte());
        //喂食投喂速率
        io.put((byte) timing.getAction());
        //定时执行时间
        io.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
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
     * 0x0201-0x05
     * 删除定时
     */
    public static final byte[] build0x0201_0x05(String deviceKey, OgeCommonDeviceModel deviceModel, OgeFeedFishTiming timing) {
        byte cmdCommand = D_C_0x05;
        // Deletion sends only the serial, giving a body of 43 + 1 = 44 bytes.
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
        //固定字段
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        //数据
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

    /**
     * 0x0201-0x06
     * 清空所有定时
     */
    public static final byte[] build0x0201_0x06(String deviceKey, OgeFeedFishModel deviceModel) {
        byte cmdCommand = D_C_0x06;
        // There is no data: the 43-byte body holds only the fixed prefix with a data length of 0,
        // and clearing takes no serial.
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
        //固定字段
        io.put(deviceModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(deviceKey));
        io.put(cmdCommand);
        io.put((short) dataLength);
        ProtocolHeader header = buildHeader(datagram.length,
                513,
                1,
                0,
                0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        // The header carries datagram.length, here 43, so a builder without data still announces a
        // correct body size.
        return buildDatagram(header, datagram);
    }


}
