/*
 * Builds the byte datagrams sent to light devices. Each public method fills a fixed-size content
 * array through BytesIO, then wraps it with buildHeader and buildDatagram inherited from
 * CommonDeviceDatagramFactoryJava. In every 0x0201 builder the array is exactly 43 bytes plus the
 * declared data length. That 43-byte prefix holds device ID, the SDK singleton's UID, the
 * AES-encrypted password, a command byte and a short data length. Timing frames go through
 * fillNormalTimingContent, and the clock variant appends alarm bytes after it. build0x0401 uses a
 * separate 78-byte layout with no command byte and puts the device type in the header extension.
 */
package com.dalvevio.data.assembly.java;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.data.model.OgeLightTiming;

import java.util.List;

/**
 * 灯具相关数据报
 */
public class LightDeviceDatagramFactoryJava extends CommonDeviceDatagramFactoryJava {


    /**
     * Data-command codes written as the DC byte of 0x0201 frames. 0x0B and 0x0C each serve two
     * builders, a plain form and a clock-light form.
     */
    public static final byte D_C_0x01 = 1;
    public static final byte D_C_0x03 = 3;
    public static final byte D_C_0x04 = 4;
    public static final byte D_C_0x05 = 5;
    public static final byte D_C_0x06 = 6;
    public static final byte D_C_0x07 = 7;
    public static final byte D_C_0x08 = 8;
    public static final byte D_C_0x09 = 9;
    public static final byte D_C_0x0A = 10;
    public static final byte D_C_0x0B = 11;
    public static final byte D_C_0x0C = 12;
    public static final byte D_C_0x0D = 13;
    public static final byte D_C_0x0E = 14;
    /**
     * These share values 0x0B–0x0E with D_C_0x0B–D_C_0x0E, so a raw command byte alone cannot tell
     * the two sets apart.
     */
    public static final byte CONTROL_DETAIL_CMD_RGB = 0x0B;
    public static final byte CONTROL_DETAIL_CMD_W = 0x0C;
    public static final byte CONTROL_DETAIL_CMD_T = 0x0D;
    public static final byte CONTROL_DETAIL_CMD_STYLE = 0x0E;
    public static final byte CONTROL_DETAIL_CMD_OPEN = 0x0F;

    // 状态查询应答cmd
    public static final short STATE_STATE_REPORT_CMD_0x41 = (short) 0x0041;

    public static final short STATE_TIMING_REPORT_CMD_0x42 = (short) 0x0042;

    public static final short STATE_TIMING_REPORT_CMD_0x43 = (short) 0x0043;

    public static final short STATE_TIMING_REPORT_CMD_0x44 = (short) 0x0044;

    public static final short STATE_TIMING_REPORT_CMD_0x45 = (short) 0x0045;

    /**
     * 灯具控制帧0x01
     *
     * @param psw
     * @param device
     * @return
     */
    public static final byte[] build0x0201_0x01(String psw, OgeCommonDeviceModel device) {
        // The cast is unchecked: a device that is not an OgeLightModel throws ClassCastException
        // before anything is written.
        OgeLightModel light = (OgeLightModel) device;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 55 = 43-byte prefix + 12 data bytes. The declared 12 must match what the switch byte,
        // RGBWT value and special-function byte below write, since BytesIO fills this fixed array.
        byte[] content = new byte[55];// 9+46
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x01);// DC
        bos.put((short) 12);// 数据长度
        // On is 0x01 and off is 0x02, not zero; build0x0201_0x08 and the timing switch byte use
        // the same encoding.
        bos.put((byte) (light.isSwitchState() ? 0x01 : 0x02));// 开关状态
        bos.put(light.getRGBWT());// 色值
        bos.put((byte) light.getSpecialWay());// 特殊功能
        // The header carries the UID again, fetched from the singleton as four bytes, and passes
        // EMPTY_BYTES where build0x0401 passes its 10-byte type block.
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具设置背光灯
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x03(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 44 = 43-byte prefix + the one backlight byte declared below.
        byte[] content = new byte[9 + 32 + 2 + 1];// 44字节
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x03);// DC
        bos.put((short) 0x01);// 数据长度
        bos.put((byte) light.getSwitchFunction());// 是否打开背光灯
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具获取背光灯状态
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x04(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Query frame: prefix only, so the declared length is zero.
        byte[] content = new byte[42 + 1];// 43字节
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x04);// DC
        bos.put((short) 0x0);// 数据长度
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x05
     *
     * @param psw
     * @param device
     * @param timing
     * @return
     */
    public static final byte[] build0x0201_0x05(String psw, OgeCommonDeviceModel device, OgeLightTiming timing) {

        int uid = SeeTimeSmartSDK.getInstance().getUid();

        // Overwrites the caller's timing serial with 0 before encoding, so this frame always
        // carries serial 0 and the caller's object is changed; build0x0201_0x06 keeps the existing
        // serial.
        timing.setSerial(0);
        byte[] content;
        // 0x03表示钟表灯
        if (device.getDeviceSubType() == 0x03) {
            // Sub type 0x03 takes the clock layout: 51 data bytes (the 47 normal timing bytes plus
            // four alarm bytes) in a 94-byte array. Every other sub type uses 47 bytes in a
            // 90-byte array.
            content = getClockTimingCmdContent(uid, psw, device, timing, 51, D_C_0x05);
        } else {
            content = getNormalTimingCmdContent(uid, psw, device, timing, 47, D_C_0x05);
        }
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 获取普通灯的定时
     *
     * @param uid
     * @param psw
     * @param device
     * @param timing
     * @param dataLength
     * @param cmd
     * @return
     */
    private static byte[] getNormalTimingCmdContent(int uid, String psw, OgeCommonDeviceModel device, OgeLightTiming timing, int dataLength,
            byte cmd) {
        // 90 = 43-byte prefix + the 47 data bytes both callers pass. dataLength is only written
        // into the frame, so a different value would not resize the array.
        byte[] content = new byte[90];
        BytesIO bos = new BytesIO(content);
        fillNormalTimingContent(uid, psw, device, timing, bos, dataLength, cmd);
        return content;
    }

    /**
     * 填充普通灯的定时
     *
     * @param uid
     * @param psw
     * @param device
     * @param timing
     * @param bos
     * @param dataLength
     * @param cmd
     */
    private static void fillNormalTimingContent(int uid, String psw, OgeCommonDeviceModel device, OgeLightTiming timing, BytesIO bos,
            int dataLength, byte cmd) {
        // Writes into the caller's BytesIO and returns nothing, so getClockTimingCmdContent can
        // keep appending where this leaves off.
        bos.put(device.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(cmd);// DC
        bos.put((short) dataLength);// 数据长度
        bos.put((byte) timing.getSerial());// 定时顺序
        bos.put(timing.getTimingName(), 32);// 定时名字
        bos.put((byte) timing.getType());// 定时类型
        bos.put((byte) timing.getWay());// 时间类型
        // Enable is encoded 0x01/0x00, while the switch byte below uses 0x01/0x02.
        bos.put((byte) (timing.getEnabled() ? 0x01 : 0x00));// 定时使能
        bos.put(timing.getRepeatByte());// 重复周期
        bos.put((byte) (timing.isSwitchType() ? 0x01 : 0x02));// 开关状态
        bos.put((byte) timing.getSpecialWay());// 特殊功能
        // Execute and remind times are each encoded in four bytes, so the values must fit that
        // width.
        bos.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));// 定时时间
        bos.put(ByteUtils.longToBytes(timing.getRemindTime(), 4));// 提醒时间
    }

    /**
     * 增加灯具时钟定时
     *
     * @param uid        UID
     * @param psw
     * @param device     设备对象
     * @param timing     定时对象
     * @param dataLength 数据长度
     * @param cmd        命令编号
     * @return 组装的字节数组
     */
    private static byte[] getClockTimingCmdContent(int uid, String psw, OgeCommonDeviceModel device, OgeLightTiming timing, int dataLength,
            byte cmd) {
        // 94 = 90 + the four alarm bytes appended after the shared timing fields.
        byte[] content = new byte[94];
        BytesIO bos = new BytesIO(content);
        fillNormalTimingContent(uid, psw, device, timing, bos, dataLength, cmd);
        // 增加闹钟额外信息
        bos.put((byte) timing.getRingType());// 提示音类型
        bos.put((byte) timing.getAlarmRemindSwitch());// 闹钟提醒开关
        bos.put((byte) timing.getAlarmRemindTimes());// 重复次数
        bos.put((byte) timing.getAlarmInterval());// 重复间隔
        return content;
    }


    /**
     * 灯具控制帧0x06
     *
     * @param psw
     * @param device
     * @param timing
     * @return
     */
    public static final byte[] build0x0201_0x06(String psw, OgeCommonDeviceModel device, OgeLightTiming timing) {

        int uid = SeeTimeSmartSDK.getInstance().getUid();
        byte[] content;
        // 0x03表示钟表灯
        if (device.getDeviceSubType() == 0x03) {
            // Same layout choice as build0x0201_0x05, but the timing's own serial is sent, so the
            // caller must have set it beforehand.
            content = getClockTimingCmdContent(uid, psw, device, timing, 51, D_C_0x06);
        } else {
            content = getNormalTimingCmdContent(uid, psw, device, timing, 47, D_C_0x06);
        }

        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x07
     *
     * @param psw
     * @param device
     * @param timing
     * @return
     */
    public static final byte[] build0x0201_0x07(String psw, OgeCommonDeviceModel device, OgeLightTiming timing) {

        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Here dataLength holds the 43-byte prefix size, not the data length. The array adds one
        // byte for the serial, and the length field written below is 1.
        int dataLength = 9 + 32 + 2;
        byte[] content = new byte[dataLength + 1];
        BytesIO bos = new BytesIO(content);
        bos.put(device.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x07);// DC
        bos.put((short) 0x01);// 数据长度
        bos.put((byte) timing.getSerial());// 定时顺序
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x08
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x08(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 46 = prefix + switch byte + two-byte delay, so a delay must fit in two bytes.
        byte[] content = new byte[46];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x08);// DC
        bos.put((short) 0x03);// 数据长度
        bos.put((byte) (light.isSwitchState() ? 0x01 : 0x02));// 开关状态
        bos.put(ByteUtils.intToBytes(light.getDelayTime(), 2));// 延时时间
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x09
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x09(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Prefix-only frame with zero declared length; apart from the DC byte it has the same
        // shape as build0x0201_0x04 and build0x0201_0x0E.
        byte[] content = new byte[42 + 1];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x09);// DC
        bos.put((short) 0x0);// 数据长度
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x0A
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0A(String psw, OgeLightModel light, List<OgeLightScene> sceneList) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Each scene takes 32 bytes after a one-byte count. For example, two scenes give 44 + 64 =
        // 108 bytes and a declared length of 65. An empty list yields a 44-byte frame with count
        // 0.
        byte[] content = new byte[44 + sceneList.size() * 32];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0A);// DC
        // The length is cast to short and the count to byte. Above 127 scenes the count wraps
        // negative, and from 1024 scenes on, 1 + n*32 exceeds 32767 and the length wraps.
        bos.put((short) (1 + sceneList.size() * 32));// 数据长度
        bos.put((byte) sceneList.size());// 灯光效果数量
        for (int i = 0; i < sceneList.size(); i++) {
            OgeLightScene scene = sceneList.get(i);
            bos.put(scene.getSerial());// 编号
            // The name is written in a fixed 16-byte field, keeping each scene entry at 32 bytes.
            bos.put(scene.getName(), 16);
            bos.put(scene.getRGBWT());
            bos.put(scene.getStyle());
            // Each scene is stamped with the time at which it is encoded, not a value stored on
            // the scene.
            bos.put(ByteUtils.getCurrentSeconds());
        }
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具自动关灯
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0B(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 48 = prefix + one switch byte + the auto-shutdown time, which must fill the remaining
        // four bytes to match the declared 5.
        byte[] content = new byte[42 + 1 + 5];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0B);// DC
        bos.put((short) 0x05);// 数据长度
        bos.put((byte) (light.isAutoShutDown() ? 0x01 : 0x00));// 自动关灯开关
        bos.put(light.getAutoShutDownTime());
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x0B, 钟表灯
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0B_ClockLight(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Same DC 0x0B as build0x0201_0x0B but with no data: 43 bytes, declared length zero.
        byte[] content = new byte[9 + 32 + 2];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0B);// DC
        bos.put((short) 0x00);// 数据长度
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x0C
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0C(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Prefix-only 0x0C frame; build0x0201_0x0C_ClockLight reuses 0x0C with seven data bytes.
        byte[] content = new byte[9 + 32 + 2];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0C);// DC
        bos.put((short) 0x00);// 数据长度
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x0C, 设置钟表灯的当前时间
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0C_ClockLight(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 50 = prefix + 7 declared bytes. The current time plus the three time-zone values below
        // must together fill exactly seven.
        byte[] content = new byte[9 + 32 + 8 + 1];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0C);// DC
        bos.put((short) 0x07);// 数据长度
        bos.put(light.getCurrentTime());// 设置当前时间
        bos.put(light.getTimeZoneHour());// 本地时区的小时
        bos.put(light.getTimeZoneMinute());// 本地时区的分钟
        bos.put((byte) light.getTimeZoneCityId());// 本地时区
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯具控制帧0x0D
     *
     * @param psw
     * @param light
     * @return
     */
    public static final byte[] build0x0201_0x0D(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // 53 = prefix + 10 data bytes: two flag bytes and the two sleep-window bounds.
        byte[] content = new byte[9 + 32 + 10 + 2];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0D);// DC
        bos.put((short) 0x0A);// 数据长度
        bos.put((byte) (light.isVoiceFuc() ? 0x01 : 0x00));// 提示音开关
        bos.put((byte) (light.isVoiceSleepFuc() ? 0x01 : 0x00));// 提示音休眠开关
        // The int casts select BytesIO's int overload, so each bound takes the width that the
        // declared length of 10 relies on.
        bos.put((int) light.getVoiceSleepStart());
        bos.put((int) light.getVoiceSleepEnd());
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * Prefix-only frame with DC 0x0E and zero declared length, 43 bytes in all.
     */
    public static final byte[] build0x0201_0x0E(String psw, OgeLightModel light) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        byte[] content = new byte[9 + 32 + 1 + 1];
        BytesIO bos = new BytesIO(content);
        bos.put(light.getDeviceID());// 设备ID
        bos.put(uid);// UID
        bos.put(AESUtils.encryptAES(psw));// 密码
        bos.put(D_C_0x0E);// DC
        bos.put((short) 0x0);// 数据长度
        byte[] dH = buildHeader(content.length, 0x0201, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(dH, content);
    }

    /**
     * 灯设置
     *
     * @param device
     * @return
     */
    public static final byte[] build0x0401(OgeLightModel device) {
        // No DC or length field here: the 78 bytes hold device ID, timestamp, reset version, UID
        // and two encrypted passwords.
        int lightControlLength = 78;
        byte[] content = new byte[lightControlLength];
        BytesIO bos = new BytesIO(content);
        bos.put(device.getDeviceID());// 设备ID
        bos.put(ByteUtils.getCurrentSeconds());// 时间戳
        // The reset version is narrowed to a short.
        bos.put((short) device.getResetVersion());// 用于标识是否被恢复出厂了
        bos.put(SeeTimeSmartSDK.getInstance().getUid());
        // Stored passwords are first decoded with AESPaddingUtils and then encrypted again with
        // AESUtils, the same encryption the 0x0201 frames apply to their psw argument.
        bos.put(AESUtils.encryptAES(AESPaddingUtils.decode(device.getDeviceManagerPsw())));// 设备管理员密码
        bos.put(AESUtils.encryptAES(AESPaddingUtils.decode(device.getDevicePsw())));// 设备密码
        // Ten-byte header extension: byte 0 is the main type, byte 1 the sub type, and the other
        // eight stay zero.
        byte[] ext = new byte[10];
        ext[0] = (byte) device.getDeviceMainType();
        ext[1] = (byte) device.getDeviceSubType();
        // Passes lightControlLength rather than content.length; the two agree only because that
        // variable also sizes the array.
        byte[] dH = buildHeader(lightControlLength, 0x0401, 1, 0, 0, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                ext);
        return buildDatagram(dH, content);
    }

}
