/*
 * Builds command 0x0201 datagrams for a water-heating device, with the same frame as the other
 * device factories: device ID, uid, AES-encrypted password, a one-byte sub-command, a two-byte
 * load length, the load, and then the inherited buildHeader and buildDatagram. The four freeze
 * commands carry an empty load and the switch command carries one state byte. Two parameter
 * commands write temperature settings as two-byte values followed by the heating data. The timing
 * command writes a control type and five timing points, five room temperatures and five water
 * temperatures. Every buffer is sized as 43 bytes plus the declared load length.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeWaterHeatingModel;
import com.dalvevio.data.model.OgeWaterHeatingTiming;

/**
 * Has only static builders. The header, datagram and EMPTY_BYTES helpers are inherited from
 * CommonDeviceDatagramFactory or its supertypes.
 */
public class WaterHeatingDeviceDatagramFactory extends CommonDeviceDatagramFactory {
    /**
     * Only D_C_0x05 through D_C_0x08 are used by name. The four freeze builders write their
     * sub-command bytes as literals, so they do not follow changes to these constants.
     */
    public static final byte
            //通电冻结
            D_C_0x01 = (byte) 0x01,
    //断电冻结
    D_C_0x02 = (byte) 0x02,
    //暂停冻结
    D_C_0x03 = (byte) 0x03,
    //取消冻结
    D_C_0x04 = (byte) 0x04,
    //控制开关
    D_C_0x05 = (byte) 0x05,
    // 修改设置参数
    D_C_0x06 = (byte) 0x06,
    // 修改工作参数
    D_C_0x07 = (byte) 0x07,
    //修改定时
    D_C_0x08 = (byte) 0x08;

    /**
     * 通电冻结
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x01(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // Has a zero load, so the 43 bytes hold only the 40-byte identity prefix, the sub-command
        // byte and a length of 0.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x01
        io.put((byte) 0x01);
        //负载长度
        io.put((short) 0);
        //Data
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 断电冻结
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x02(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // Differs from build0x0201_0x01 only in the sub-command byte, 0x02.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x02
        io.put((byte) 0x02);
        //负载长度
        io.put((short) 0);
        //Data
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 暂停冻结
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x03(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // Differs from build0x0201_0x01 only in the sub-command byte, 0x03.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x03
        io.put((byte) 0x03);
        //负载长度
        io.put((short) 0);
        //Data
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 取消冻结
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x04(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // Differs from build0x0201_0x01 only in the sub-command byte, 0x04.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x04
        io.put((byte) 0x04);
        //负载长度
        io.put((short) 0);
        //Data
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 控制开关
     * 00——关闭
     * 01——开启
     * 02——杀菌
     * 03——黑电
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x05(String user_pwd, OgeWaterHeatingModel waterHeatingDevice, int state) {
        // state is passed through unchecked as the single load byte, and the cast keeps its low 8
        // bits. The documented values 0 to 3 each fit in that byte, so the buffer is 43 + 1 = 44.
        byte[] data = new byte[44];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x05
        io.put(D_C_0x05);
        //负载长度
        io.put((short) 1);
        //Data
        io.put((byte) state);
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }


    /**
     * 修改设置参数
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x06(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // The 16-byte load is 1 byte for the freeze flag, 2 for the freeze mode and 12 for six
        // two-byte temperatures, which is 15. That leaves exactly 1 byte for getHeatingData, and
        // the buffer is 43 + 16 = 59.
        byte[] data = new byte[59];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x06
        io.put(D_C_0x06);
        //负载长度
        io.put((short) 16);
        //Data
        //防冻是否开启
        io.put((byte) waterHeatingDevice.getFreezIsEnable());
        //防冻方式
        io.put((short) waterHeatingDevice.getFreezeProofingMode());

        //室温开机ADV
        io.put((short) waterHeatingDevice.getPowerOnRoomTemperature());
        //室温关机ADV
        io.put((short) waterHeatingDevice.getPowerOffRoomTemperature());



        //水温开机ADV
        io.put((short) waterHeatingDevice.getPowerOnWaterTemperature());
        //水温关机ADV
        io.put((short) waterHeatingDevice.getPowerOffWaterTemperature());



        //防冻开机水温
        io.put((short) waterHeatingDevice.getAntifreezingPowerOnWaterTemperature());
        //防冻关机水温
        io.put((short) waterHeatingDevice.getAntifreezingPowerOffWaterTemperature());
        // Fills the last byte of the load. If getHeatingData returns more than one byte, the
        // declared length of 16 and the 59-byte buffer no longer match what is written.
        io.put(waterHeatingDevice.getHeatingData());
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改工作参数
     *
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 热水器设备
     */
    public static final byte[] build0x0201_0x07(String user_pwd, OgeWaterHeatingModel waterHeatingDevice) {
        // Sends the four room and water temperature thresholds of 0x06 without the freeze fields:
        // 4 × 2 = 8 bytes plus 1 byte of heating data gives a load of 9 and a buffer of 52.
        byte[] data = new byte[52];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度
        io.put((short) 9);
        //Data
        //室温开机ADV
        io.put((short) waterHeatingDevice.getPowerOnRoomTemperature());
        //室温关机ADV
        io.put((short) waterHeatingDevice.getPowerOffRoomTemperature());



        //水温开机ADV
        io.put((short) waterHeatingDevice.getPowerOnWaterTemperature());
        //水温关机ADV
        io.put((short) waterHeatingDevice.getPowerOffWaterTemperature());

        io.put(waterHeatingDevice.getHeatingData());





        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改定时
     * @param user_pwd           用户密码，在此处通过AESUtils.encryptAES(String)加密
     * @param waterHeatingDevice 设备状态模型
     */
    public static final byte[] build0x0201_0x08(String user_pwd, OgeWaterHeatingModel waterHeatingDevice,OgeWaterHeatingTiming m) {
        // The buffer is 43 + 81 = 124, so the control type and the fifteen timing and temperature
        // getters below must write exactly 81 bytes between them.
        byte[] data = new byte[124];
        BytesIO io = new BytesIO(data);
        io.put(waterHeatingDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x08
        io.put(D_C_0x08);

        //负载长度
        int loadLen = 81;
        io.put((short) loadLen);
        //Dale
        //Byte0~20 5个自定义定时时间点 共 5byte,星期+时间格式，UTF-8，大端
//		7  6  5  4  3  2  1  0
//		保留   保留 保留 保留 保留 保留 星期为 1  为3‐1  星期为 7 为5‐3  最后5bit 为0‐23 时间
//		（2：3=周二 3 点）     5:7=周四 7 点）
        io.put(m.getControlType());
        // Timing points go out in order 1 to 5 right after the control type. The room temperatures
        // then follow in the same order, and the water temperatures after them, so point N of each
        // group lines up by position.
        io.put(m.getTiming1());
        io.put(m.getTiming2());
        io.put(m.getTiming3());
        io.put(m.getTiming4());
        io.put(m.getTiming5());
        //Data Byte21~41 5 个一字节设置温度，UTF-8，大端在高位
        io.put(m.getTimingRoomTemperature1());
        io.put(m.getTimingRoomTemperature2());
        io.put(m.getTimingRoomTemperature3());
        io.put(m.getTimingRoomTemperature4());
        io.put(m.getTimingRoomTemperature5());
        //Data Byte42~62 根据ControlType 的值和定温1~5 命令字节的值来处理，UTF-8，大端在高位
        io.put(m.getTimingWaterTemperature1());
        io.put(m.getTimingWaterTemperature2());
        io.put(m.getTimingWaterTemperature3());
        io.put(m.getTimingWaterTemperature4());
        io.put(m.getTimingWaterTemperature5());
        // As in the other builders, the header is computed from the full 124-byte buffer, not just
        // the 81-byte load.
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }
}
