/*
 * Builds command 0x0201 datagrams for a street-lamp controller. Each static builder fills a
 * fixed-size buffer in one order: device ID, the SDK uid, the AES-encrypted user password, a
 * one-byte sub-command, a two-byte load length, then the load. It then passes the buffer to the
 * inherited buildHeader and buildDatagram. The 0x07 builders nest a lamp sub-command (0xC1 to
 * 0xC9) behind a lamp byte and a sub-command length byte, and end it with a crc8 checksum. The
 * 0x09 builder packs short-press and long-press key tasks through getFunctionList. Every buffer is
 * sized as 43 bytes plus the declared load length, so a change to the load must update both
 * numbers.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeFunctionKeyModel;
import com.dalvevio.data.model.OgeFunctionKeyTaskModel;
import com.dalvevio.data.model.OgeSplcModel;
import com.dalvevio.data.model.OgeSplcTiming;

import java.util.Date;
import java.util.List;

/**
 * Has only static members. buildHeader, buildDatagram, crc8, getIntFromDate, TAG and EMPTY_BYTES
 * are not declared here, so they come from CommonDeviceDatagramFactory or its supertypes.
 */
public class SplcDeviceDatagramFactory extends CommonDeviceDatagramFactory {
    /**
     * These are the sub-command bytes written after the encrypted password. Only D_C_0x07 is used
     * by name in this file; the other builders write the same values as literals, so changing a
     * constant here does not change them.
     */
    public static final byte
            //控制开关状态
            D_C_0x01 = (byte) 0x01,
    //控制光暖值
    D_C_0x02 = (byte) 0x02,
    //查询状态
    D_C_0x03 = (byte) 0x03,
    //修改定时
    D_C_0x04 = (byte) 0x04,
    //修改定时名称
    D_C_0x05 = (byte) 0x05,
    //修改定时启动状态
    D_C_0x06 = (byte) 0x06,
    //修改灯具参数
    D_C_0x07 = (byte) 0x07,
    //查询灯具状态
    D_C_0x08 = (byte) 0x08,
    //修改功能按键
    D_C_0x09 = (byte) 0x09;

    /*****************************************    路灯灯具状态修改    ****************************************/
    // 手动控制开关
    public static final int T_R_0xC1 = (193);
    // 手动调节亮度和色温
    public static final int T_R_0xC2 = (194);
    // 调节亮度
    public static final int T_R_0xC3 = (195);
    // 调节色温
    public static final int T_R_0xC4 = (196);

    // 场景控制
    public static final int T_R_0xC5 = (197);

    // 零智场景（亮度和色温为复杂亮度和色温时）
    public static final int T_R_0xC6 = (198);

    // 自定义场景（亮度和色温为简单亮度和色温时）
    public static final int T_R_0xC8 = (200);

    //延时定时控制灯具
    public static final int T_R_0xC9 = (201);

    /**
     * Switches one shunt. The two-byte load is the shunt index followed by the switch state the
     * model holds for that index when this is called, so the model has to be updated before the
     * call.
     */
    public static final byte[] build0x0201_0x01(String user_pwd, OgeSplcModel oneLightDevice, int shuntIndex) {
        // The 45 bytes are the 43-byte fixed part plus the 2-byte load. With a 1-byte sub-command
        // and a 2-byte length, that leaves 40 bytes for device ID, uid and encrypted password, the
        // same in every builder.
        byte[] data = new byte[45];
        BytesIO io = new BytesIO(data);
        io.put(oneLightDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x01
        io.put((byte) 0x01);
        //负载长度
        io.put((short) 2);
        //Dale
        io.put((byte) shuntIndex);
        //Data
        io.put((byte) oneLightDevice.getSwitchStateByIndex(shuntIndex));
        // Logs the model's overall switch flag, not the state at shuntIndex that is actually sent.
        L.i(TAG, "控制之前的状态==" + oneLightDevice.isSwitchState());
        // The header gets the payload length, command 0x0201 and the uid as 4 bytes; every builder
        // in this class calls it the same way.
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }

    /**
     * lightNo is sent as the lamp byte and also used as an index into getBrightData and
     * getTemperatureData, so it must be valid for both arrays or an ArrayIndexOutOfBoundsException
     * is thrown. For example, lightNo 2 sends 02, brightData[2], temperatureData[2].
     */
    public static final byte[] build0x0201_0x02(String user_pwd, OgeSplcModel multichannelDevice, int lightNo) {
        byte[] data = new byte[46];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x02
        io.put((byte) 0x02);
        //负载长度
        io.put((short) 3);
        //Dale 灯号
        io.put((byte) lightNo);
        //Data 亮度
        io.put(multichannelDevice.getBrightData()[lightNo]);
        //色温
        io.put(multichannelDevice.getTemperatureData()[lightNo]);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }


    /**
     * 查询灯具状态
     */
    public static final byte[] build0x0201_0x03(String user_pwd, OgeSplcModel multichannelDevice) {
        // With a zero load, the buffer holds only the 40-byte identity prefix, the sub-command and
        // a length of 0, which gives 43 bytes.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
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
     * Writes one timing. The 45-byte load is a lamp byte fixed at 0 plus the 44 data bytes Byte0
     * to Byte43, so the buffer is 43 + 45 = 88.
     */
    public static final byte[] build0x0201_0x04(String user_pwd, OgeCommonDeviceModel multichannelDevice, OgeSplcTiming m) {
        byte[] data = new byte[88];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x04
        io.put((byte) 0x04);
        //负载长度
        int loadLen = 45;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) 0);
        //Data Byte0~31 指令名称
        // 最多15个中文或31字符（UTF-8），若超出，则最后一个中文或字符判为无效
        io.put(m.getTimingName(), 32);
        //Byte32 启动标志 0x00 关闭 ; 0x01 打开
        io.put((byte) (m.getEnabled() ? 1 : 0));
        //Byte33 重复执行标志 0x01 只执行一次；总8bit，第2~8bit 标注星期 1-7 1代表使能
        // 0x 0 00 10;0 控制结束后不上传定时结果，使用网络指令实际控制后再查询状态
        io.put(m.getRepeatByte());
        //Byte34 分路选择
        io.put((byte) m.getShuntSerial());
        //Byte35 1byte 开关状态 00H 关闭 01H 打开
        io.put((byte) m.isSwitchState());
        //Byte36~39 执行时间 UTC 时间戳 4byte（大端模式）
        io.put(ByteUtils.longToBytes(m.getExecuteTime(), 4));
        //Byte40~43 执行周期；UTC 时间戳 4byte（大端模式），若是仅一次性执行，则为设备首次执行时间
        io.put(getIntFromDate(new Date()));
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }

    /**
     * Uses the same layout and lengths as build0x0201_0x04, except that the lamp byte carries
     * m.getSerial() instead of 0.
     */
    public static final byte[] build0x0201_0x05(String user_pwd, OgeCommonDeviceModel multichannelDevice, OgeSplcTiming m) {
        byte[] data = new byte[88];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x05
        io.put((byte) 0x05);
        //负载长度
        int loadLen = 45;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) m.getSerial());
        //Data Byte0~31 指令名称
        // 最多15个中文或31字符（UTF-8），若超出，则最后一个中文或字符判为无效
        io.put(m.getTimingName(), 32);
        //Byte32 启动标志 0x00 关闭 ; 0x01 打开
        io.put((byte) (m.getEnabled() ? 1 : 0));
        //Byte33 重复执行标志 0x01 只执行一次；总8bit，第2~8bit 标注星期 1-7 1代表使能
        // 0x 0 00 10;0 控制结束后不上传定时结果，使用网络指令实际控制后再查询状态
        io.put(m.getRepeatByte());
        //Byte34 分路选择
        io.put((byte) m.getShuntSerial());
        //Byte35 1byte 开关状态 00H 关闭 01H 打开
        io.put((byte) m.isSwitchState());
        //Byte36~39 执行时间 UTC 时间戳 4byte（大端模式）
        io.put(ByteUtils.longToBytes(m.getExecuteTime(), 4));
        //Byte40~43 执行周期；UTC 时间戳 4byte（大端模式），若是仅一次性执行，则为设备首次执行时间
        io.put(getIntFromDate(new Date()));
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }

    /**
     * 修改定时的启动
     */
    public static final byte[] build0x0201_0x06(String user_pwd, OgeCommonDeviceModel multichannelDevice, OgeSplcTiming m) {
        // The load is a single byte, the timing serial from m, so the buffer is 43 + 1 = 44.
        byte[] data = new byte[44];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x06
        io.put((byte) 0x06);
        //负载长度
        int loadLen = 1;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) m.getSerial());

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改路灯具数据
     * C1：手动控制开关C1
     *
     * @param state 1byte   对应设备状态   0x00代表关 0x01代表 开
     */
    public static final byte[] build0x0201_0x07_0xC1(String userpwd, OgeSplcModel splcModel, int state) {
        // In the lamp sub-command framing, the lamp byte is getLineNo(). The sub-command length 4
        // counts the 3 bytes in buff plus the crc byte. The load length 6 adds the lamp byte and
        // the length byte: 1 + 1 + 4.
        byte[] data = new byte[49];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度
        int loadLen = 6;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 4);

        // Holds the sub-command code, the lamp address and the state. The casts keep only the low
        // 8 bits, so a state of 257 would be sent as 1.
        byte[] buff = {(byte) 0xC1, (byte) splcModel.getAddress(), (byte) state,};
        // The checksum from crc8 covers only buff, not the lamp number or the length byte, and it
        // is written straight after buff.
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改路灯具数据
     * C2：手动调节亮度和色温C2
     */
    public static final byte[] build0x0201_0x07_0xC2(String userpwd, OgeSplcModel splcModel) {
        // buff grows to 4 bytes (code, address, brightness, temperature), so the sub-command
        // length becomes 5 and the load 7. Only index 0 of each array is read, so both arrays must
        // be non-empty.
        byte[] data = new byte[50];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度
        int loadLen = 7;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 5);

        byte[] buff = {(byte) 0xC2, (byte) splcModel.getAddress(), splcModel.getBrightData()[0], splcModel.getTemperatureData()[0],};
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改路灯具数据
     * C5:场景控制C5
     */
    public static final byte[] build0x0201_0x07_0xC5(String userpwd, OgeSplcModel splcModel, int scenesNuber) {
        // Uses the same framing and lengths as C1, with the scene number in place of the switch
        // state.
        byte[] data = new byte[49];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度6
        int loadLen = 6;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 4);

        byte[] buff = {(byte) 0xC5, (byte) splcModel.getAddress(), (byte) scenesNuber,};
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改路灯具数据
     * C6:零智场景C6
     */
    public static final byte[] build0x0201_0x07_0xC6(String userpwd, OgeSplcModel splcModel, int scenesNuber) {
        // Identical to the C5 builder except for the code byte 0xC6.
        byte[] data = new byte[49];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度6
        int loadLen = 6;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 4);

        byte[] buff = {(byte) 0xC6, (byte) splcModel.getAddress(), (byte) scenesNuber,};
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * 修改路灯具数据
     * c8:自定义场景
     */
    public static final byte[] build0x0201_0x07_0xC8(String userpwd, OgeSplcModel splcModel, int scenesNuber, int adj) {
        // Unlike C1, C5 and C6, buff carries no lamp address: it holds the code, the scene number
        // and adj. It is still 3 bytes, so the lengths match C1.
        byte[] data = new byte[49];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度6
        int loadLen = 6;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 4);

        byte[] buff = {(byte) 0xc8, (byte) scenesNuber, (byte) adj,};
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }

    /**
     * C9:延时定时控制灯具C9
     */
    public static final byte[] build0x0201_0x07_0xC9(String userpwd, OgeSplcModel splcModel, int delay) {
        // buff has only two bytes, the code and the delay. That gives a sub-command length of 3 (2
        // + crc), a load of 5 and a buffer of 48. A delay above 255 keeps only its low byte; 300,
        // for example, is sent as 44.
        byte[] data = new byte[48];
        BytesIO io = new BytesIO(data);
        io.put(splcModel.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(userpwd));
        //0x0201：0x07
        io.put(D_C_0x07);
        //负载长度
        int loadLen = 5;
        io.put((short) loadLen);
        //Dale 灯号
        io.put((byte) splcModel.getLineNo());
        //子指令长度
        io.put((byte) 3);

        byte[] buff = {(byte) 0xc9, (byte) delay,};
        int crc8 = crc8(buff);
        io.put(buff);
        io.put((byte) crc8);

        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);
    }


    /**
     * 查询所有的状态
     */
    public static final byte[] build0x0201_0x08(String user_pwd, OgeSplcModel multichannelDevice) {
        // Same shape as the 0x03 query, with the sub-command byte 0x08 instead.
        byte[] data = new byte[43];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x08
        io.put((byte) 0x08);
        //负载长度
        io.put((short) 0);
        //Data
        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);

        return buildDatagram(header, data);


    }

    /**
     * 修改功能按键
     */
    public static final byte[] build0x0201_0x09(String user_pwd, OgeSplcModel multichannelDevice, OgeFunctionKeyModel m) {
        // The load is one count byte followed by all short-press entries and then all long-press
        // entries, each entry 8 bytes from getFunctionList.
        List<OgeFunctionKeyTaskModel> longKeyList = m.getOgeLongFunctionKeyTaskModels();
        List<OgeFunctionKeyTaskModel> shortKeyList = m.getOgeShortFunctionKeyTaskModels();

        // The key count is taken from the long-press list only. Each key is budgeted 16 bytes (8
        // short + 8 long), so the short-press list is expected to have the same size. With 3 keys,
        // loadLen is 1 + 48 = 49 and the buffer is 44 + 48 = 92.
        int totalKeyLength = longKeyList.size();
        byte[] data = new byte[44 + totalKeyLength * 16];
        BytesIO io = new BytesIO(data);
        io.put(multichannelDevice.getDeviceID());
        io.put(SeeTimeSmartSDK.getInstance().getUid());
        io.put(AESUtils.encryptAES(user_pwd));
        //0x0201：0x09
        io.put((byte) 0x09);
        //负载长度
        int loadLen = 1 + totalKeyLength * 16;
        io.put((short) loadLen);
        //Dale 功能按键个数
        io.put((byte) longKeyList.size());
        //Data 短按
        io.put(getFunctionList(shortKeyList));
        //Data 长按
        io.put(getFunctionList(longKeyList));


        ProtocolHeader header = buildHeader(data.length, 0x0201, 1, 0x00, 0x00, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, data);
    }

    /**
     * Packs each task into 8 bytes in list order: act type, line number, a two-byte delay in
     * minutes, a length byte, and three operand bytes. The result is sized at 8 bytes per task,
     * and an empty list gives an empty array.
     */
    public static byte[] getFunctionList(List<OgeFunctionKeyTaskModel> m) {
        byte[] result = new byte[m.size() * 8];
        BytesIO io = new BytesIO(result);
        for (int i = 0; i < m.size(); i++) {
            OgeFunctionKeyTaskModel model = m.get(i);
            //Data Byte0 灯具控制子指令
            //0xC1：手动控制开关（总2byte，Byte0~Byte1，剩余6byte 固定为0）
            //0xC2：手动调节亮度和色温（总6byte，Byte0~Byte3，剩余2byte 固定为0）
            //0xC5：场景控制（总2byte，Byte0~Byte1，剩余6byte 固定为0）
            //0xC6：零智场景（总2byte，Byte0~Byte1，剩余6byte 固定为0）
            int actType = model.getActType();
            // actType is sent as the first byte and also picks the switch branch below, which sets
            // the length byte and operands.
            io.put((byte) actType);
            //路由分路个数
            // lineNo
            io.put((byte) model.getLineNo());
            //Dale 按键延时 单位：分种(按键操作后按照按键延时时长进行动作执行，0执行立即响应）
            io.put((short) model.getDelayMinutes());

            // A new Java array starts zero-filled, so operand slots a branch does not set are sent
            // as 0. For example, 0xC1 sets only the address and the switch status.
            byte[] buff = new byte[3];
            // 0xC2 writes length 5 and three operands (address, brightness, temperature). 0xC1,
            // 0xC3, 0xC4, 0xC5 and 0xC6 write length 4 and two operands: the address plus a switch
            // status, brightness, temperature or scene number.
            switch (actType) {
                case 0xc1:
                    //负载长度
                    io.put((byte) 4);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getSwitchStatus();
                    break;
                case 0xc2:
                    //负载长度
                    io.put((byte) 5);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getBright();
                    buff[2] = (byte) model.getTemperature();
                    break;
                case 0xc3:
                    //负载长度
                    io.put((byte) 4);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getBright();
                    break;
                case 0xc4:
                    //负载长度
                    io.put((byte) 4);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getTemperature();
                    break;
                case 0xc5:
                    //负载长度
                    io.put((byte) 4);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getScenesNuber();
                    break;
                case 0xc6:
                    //负载长度
                    io.put((byte) 4);
                    buff[0] = (byte) model.getAddress();
                    buff[1] = (byte) model.getScenesNuber();

                    break;
            }
            // All three buff bytes are written whatever the case, so entries of the listed types
            // stay 8 bytes wide.
            io.put(buff);


        }
        // Returns the filled array. Its length, 8 per task, is what the 0x09 builder relies on
        // when it sizes its buffer.
        return result;
    }

}
