/*
 * Adds feeder-device commands, all sent under code 0x0201 from the common factory. Each builder
 * writes a 40-byte prefix of device ID, app user ID and encrypted password. It then writes a
 * one-byte sub-command from the D_C constants, a two-byte length and that many bytes of data.
 * Every payload size is therefore 43 plus the declared length, and both numbers must change
 * together. Timer builders 0x03 to 0x05 identify a timer by its serial byte.
 */
package com.dalvevio.data.assembly.java;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFeedFishModel;
import com.dalvevio.data.model.OgeFeedFishTiming;

public class FishDeviceDatagramFactoryJava extends CommonDeviceDatagramFactoryJava {

    /**
     * Sub-command bytes written directly after the encrypted password in 0x0201 payloads; each of
     * 0x01 to 0x06 has one builder below.
     */
    public final static byte D_C_0x01 = 0x01;
    public final static byte D_C_0x02 = 0x02;
    public final static byte D_C_0x03 = 0x03;
    public final static byte D_C_0x04 = 0x04;
    public final static byte D_C_0x05 = 0x05;
    public final static byte D_C_0x06 = 0x06;


    /**
     * 0x0401 设备初始化状态上报
     */
    public final static short STATE_INIT_REPORT_0x0401 = 0x0401;
    /**
     * 0x0402 设备状态上报
     */
    public final static short STATE_REPORT_CMD_0x0402 = 0x0402;

    /**
     * 0x0403 APP订阅的设备状态上报
     */
    public final static short STATE_REPORT_CMD_0x0403 = 0x0403;


    /**
     * 0x0402 CMD字段类型
     */
    /**
     * 查询状态，0x01初始化多功能喂食器
     */
    public final static short STATE_0402_REPORT_CMD_0x01 = 0x0001;
    /**
     * 0x02定时器状态上报
     */
    public final static short STATE_0402_REPORT_CMD_0x02 = 0x0002;
    /**
     * 0x03轮询状态状态章步信息上报
     */
    public final static short STATE_0402_REPORT_CMD_0x03 = 0x0003;


    /**
     * 0x0403 CMD字段类型
     */
    /**
     * 0x01 上报多功能喂食器状态：设备名称，没有继电器，角度
     */
    public final static short STATE_0403_REPORT_CMD_0x01 = 0x0001;
    /**
     * 0x02 上报轮询状态：轮询任务名称，轮询的定时器个数
     */
    public final static short STATE_0403_REPORT_CMD_0x02 = 0x0002;


    /**
     * 0x0201 控制指令，D_C：0x01，数据长度2
     */
    public final static byte[] build0x0201_0x01(String pwd, OgeFeedFishModel commonDevice) {
        // 45 bytes = 43 + 2: the declared length 2 is followed by two zero bytes.
        byte[] data = new byte[45];
        BytesIO dst = new BytesIO(data);
        dst.put(commonDevice.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x01);
        dst.put((short) 2);
        dst.put((short) 0);

        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }


    /**
     * IP获取 和 远程桌面
     *
     * @param action
     */
    public final static byte[] build0x0201_0x02(String pwd, OgeFeedFishModel device, int action, int timeContinue, int ip, int port) {
        // 63 bytes = 43 + 20; the 20 are action 1, duration 4, IP 4, port 2, frame rate 1, width
        // 2, height 2, and 4 for the bit rate.
        byte[] data = new byte[63];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x02);
        dst.put((short) 20);

        dst.put((byte) action);
        dst.put(timeContinue);
        dst.put(ip);
        // The port is narrowed to a short, so only its low 16 bits are sent.
        dst.put((short) port);

        //图像参数
        dst.put((byte) device.getFrameRate());
        dst.put((short) device.getFrameWidth());
        dst.put((short) device.getFrameHeight());
        dst.put(device.getFrameBitRate());


        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 设置定时器 & 保存定时器
     */
    public final static byte[] build0x0201_0x03(String pwd, OgeCommonDeviceModel device, OgeFeedFishTiming timerModel) {
        // 83 bytes = 43 + 40: serial 1, name 32, enabled 1, repeat byte 1, action 1, execute time
        // 4.
        byte[] data = new byte[83];
        BytesIO dst = new BytesIO(data);
        // Sets the serial on the caller's timer object to 0 before it is written, so the object
        // passed in is changed; the inline note ties 0 to a timer first added from the phone.
        timerModel.setSerial(0);//手机首次添加设置为0
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x03);
        dst.put((short) 40);

        dst.put((byte) timerModel.getSerial());
        dst.put(timerModel.getTimingName(), 32);
        dst.put((byte) (timerModel.getEnabled() ? 1 : 0));
        dst.put(timerModel.getRepeatByte());
        dst.put((byte) timerModel.getAction());
        // ByteUtils.longToBytes with width 4 converts the execute time to four bytes.
        dst.put(ByteUtils.longToBytes(timerModel.getExecuteTime(), 4));


        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }


    /**
     * 更新定时器
     */
    public final static byte[] build0x0201_0x04(String pwd, OgeCommonDeviceModel device, OgeFeedFishTiming timerModel) {
        // Same 83-byte layout as build0x0201_0x03, but the timer's current serial, its ID per the
        // inline note, is sent unchanged.
        byte[] data = new byte[83];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x04);
        dst.put((short) 40);

        dst.put((byte) timerModel.getSerial());//每一个定时任务有一个ID
        dst.put(timerModel.getTimingName(), 32);
        dst.put((byte) (timerModel.getEnabled() ? 1 : 0));
        dst.put(timerModel.getRepeatByte());
        dst.put((byte) timerModel.getAction());
        dst.put(ByteUtils.longToBytes(timerModel.getExecuteTime(), 4));


        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }


    /**
     * 删除定时器
     */
    public final static byte[] build0x0201_0x05(String pwd, OgeCommonDeviceModel device, OgeFeedFishTiming timerModel) {
        // 44 bytes = 43 + the one-byte serial of the timer to delete.
        byte[] data = new byte[44];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x05);
        dst.put((short) 1);

        dst.put((byte) timerModel.getSerial());//每一个定时任务有一个ID


        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

    /**
     * 0x0201 控制指令，D_C：0x06，无附加数据
     */
    public final static byte[] build0x0201_0x06(String pwd, OgeFeedFishModel device) {
        // 43 bytes with a declared length of 0, so nothing follows the length field.
        byte[] data = new byte[43];
        BytesIO dst = new BytesIO(data);
        dst.put(device.getDeviceID());
        dst.put(SeeTimeSmartSDK.getInstance().getUid());

        dst.put(AESUtils.encryptAES(pwd));
        dst.put(D_C_0x06);
        dst.put((short) 0);


        byte[] header = buildHeader(data.length, CommonDeviceDatagramFactoryJava.CONTROL_DEVICE_0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagram = buildDatagram(header, data);
        return datagram;
    }

}
