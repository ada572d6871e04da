/*
 * Builds the byte datagrams that the app sends to control a smart plug. Each build0x0201_0xNN
 * method sizes a content array and fills it through BytesIO: device ID, user ID from the SDK
 * singleton, the AES-encrypted key, a command byte, a 2-byte payload length, then the command's
 * own fields. It then wraps the content with buildHeader and buildDatagram from the parent
 * factory. Each builder uses the same header arguments: message type 513 (0x0201 in hex, the
 * prefix of the method names) and the user ID as 4 bytes. The command sets cover switching,
 * timers, infrared forwarding, hotspot and router setup, appliance timers and countdowns.
 */
package com.dalvevio.data.assembly;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeIrApplianceTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchTiming;

import java.util.Arrays;
import java.util.Date;

/**
 * 生成插座报文的工厂方法类。
 */
public class PlugDeviceDatagramFactory extends CommonDeviceDatagramFactory {
    /**
     * Command bytes for the content's command field. The value in each name equals the literal
     * that the matching build0x0201_0xNN method writes; the builders write the literal rather than
     * reading these fields.
     */
    public static final byte D_C_0x01 = 0x01;
    public static final byte D_C_0x02 = 0x02;
    /**
     * 设置定时命令
     */
    public static final byte D_C_0x03 = 0x03;
    /**
     * 修改定时
     */
    public static final byte D_C_0x04 = 0x04;
    /**
     * 移除定时
     */
    public static final byte D_C_0x05 = 0x05;
    /**
     * Marks command 0x06, whose builder sends a session ID, an on/off flag and a 16-bit duration.
     */
    public static final byte D_C_0x06 = 0x06;
    /**
     * 红外转发
     */
    public static final byte D_C_0x07 = 0x07;
    /**
     * Marks command 0x08, which sends raw infrared timings rather than an encoded IR string.
     */
    public static final byte D_C_0x08 = 0x08;
    public static final byte D_C_0x09 = 0x09;
    /**
     * 设置设备热点的名称和密码
     */
    public static final byte D_C_0x0A = 0x0A;
    /**
     * 设置路由器的名称和密码
     */
    public static final byte D_C_0x0B = 0x0B;

    /**
     * Commands 0x11 to 0x14 carry appliance or timing data from OgeIrApplianceTiming, not switch
     * timings.
     */
    public static final byte D_C_0x11 = 0x11;
    public static final byte D_C_0x12 = 0x12;

    public static final byte D_C_0x13 = 0x13;
    public static final byte D_C_0x14 = 0x14;

    /**
     * Marks command 0x21, the countdown (delay time) setting.
     */
    public static final byte D_C_0x21 = 0x21;

    /**
     * 当前状态报告命令
     */
    public static final short STATE_STATE_REPORT_CMD_0x01 = 0x0001;
    /**
     * 定时列表
     */
    public static final short STATE_TIMING_REPORT_CMD_0x02 = 0x0002;

    /**
     * Sizes content at 45 bytes: the 43-byte prefix plus a 2-byte payload. The prefix is the
     * device ID, user ID, encrypted key, command byte and length field, which fill 43 bytes
     * exactly in the zero-payload builders 0x02 and 0x09. The payload is the switch index and the
     * state the model stores for that index, each written as one byte. The user ID must already be
     * set on the SDK, since it is read once for the content and again for the header.
     */
    public static final byte[] build0x0201_0x01(String key, OgeSwitchModel deviceModel, int index) {
        byte[] content = new byte[45];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x01);
        b.put((short) 2);
        b.put((byte) index);
        b.put((byte) deviceModel.getSwitchStateByIndex(index));
        // Logs only the model's overall switch state, not the per-index state that was just
        // written.
        L.i(TAG, "控制之前的状态==" + deviceModel.isSwitchState());

        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Has no payload: 43 bytes with a declared length of 0, so only the command byte 0x02 tells
     * the device what is wanted.
     */
    public static final byte[] build0x0201_0x02(String key, OgeSwitchModel deviceModel) {
        byte[] content = new byte[43];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x02);
        b.put((short) 0);

        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Creates a switch timer; 88 = 43 + 45, and 45 is the declared payload length.
     */
    public static final byte[] build0x0201_0x03(String key, OgeCommonDeviceModel deviceModel,
                                         OgeSwitchTiming switchTiming) {
        byte[] content = new byte[88];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x03);
        b.put((short) 45);
        // Serial 0 is sent for a new timer, unlike build0x0201_0x04, which sends the timer's own
        // serial so the device edits an existing entry.
        b.put((byte) 0x00);// 序列号
        b.put((byte) switchTiming.getSwitchSerial());
        // The timing name is given a fixed 32-byte field, so the payload size does not depend on
        // the name's length.
        b.put(switchTiming.getTimingName(), 32);
        b.put(switchTiming.getEnabled() ? (byte) 0x01 : (byte) 0x00);
        b.put(switchTiming.getRepeatByte());
        b.put((byte) switchTiming.isSwitchState());
        // Execute time is packed into 4 bytes, whatever width getExecuteTime returns.
        b.put(ByteUtils.longToBytes(switchTiming.getExecuteTime(), 4));
        // Appends the current time through getIntFromDate, so two identical calls can produce
        // different datagrams.
        b.put(getIntFromDate(new Date()));
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Modifies a timer; the layout matches build0x0201_0x03 byte for byte except the first payload
     * byte, which is the existing serial.
     */
    public static final byte[] build0x0201_0x04(String key, OgeCommonDeviceModel deviceModel,
                                         OgeSwitchTiming switchTiming) {
        byte[] content = new byte[88];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x04);
        b.put((short) 45);
        b.put((byte) switchTiming.getSerial());
        b.put((byte) switchTiming.getSwitchSerial());
        b.put(switchTiming.getTimingName(), 32);
        b.put(switchTiming.getEnabled() ? (byte) 0x01 : (byte) 0x00);
        b.put(switchTiming.getRepeatByte());
        b.put((byte) switchTiming.isSwitchState());
        b.put(ByteUtils.longToBytes(switchTiming.getExecuteTime(), 4));
        b.put(getIntFromDate(new Date()));
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Removes a timer: 44 = 43 + 1, and the payload is only the timer's serial as one byte.
     */
    public static final byte[] build0x0201_0x05(String key, OgeCommonDeviceModel deviceModel,
                                         OgeSwitchTiming switchTiming) {
        byte[] content = new byte[44];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x05);
        b.put((short) 1);
        b.put((byte) switchTiming.getSerial());
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 50 = 43 + 7. The payload is the SDK session ID, the enable flag and a 2-byte duration, so
     * the session ID and flag together take 5 bytes.
     */
    public static final byte[] build0x0201_0x06(String key, OgeCommonDeviceModel deviceModel, boolean enable, int duration) {
        byte[] content = new byte[50];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x06);
        b.put((short) 7);
        b.put(SeeTimeSmartSDK.getInstance().getSessionId());
        b.put(enable);
        // The cast keeps the low 16 bits, so a duration above 65535 wraps around.
        b.put((short) duration);
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 发送红外转发消息
     */
    public static final byte[] build0x0201_0x07(String key, OgeCommonDeviceModel device, int isReverseCode,
                                         int compressType, String irCode) {
        // Content is the 43-byte prefix plus 4 header bytes plus the IR string. For example, a
        // 4-character irCode gives 51 bytes of content and a declared payload length of 8.
        try {
            // Sizing uses the string's character count, so it relies on put(irCode, length)
            // writing one byte per character.
            byte[] content = new byte[irCode.length() + 47];
            BytesIO b = new BytesIO(content);
            b.put(device.getDeviceID());
            b.put(SeeTimeSmartSDK.getInstance().getUid());
            b.put(AESUtils.encryptAES(key));
            b.put((byte) 0x07);
            // The payload length counts reverse flag (1), compress type (1) and code length (2)
            // before the code itself.
            b.put((short) (irCode.length() + 4));
            b.put((byte) isReverseCode);// 是否反数据，1：是，0：否
            b.put((byte) compressType);// 压缩类型
            b.put((short) irCode.length());// 红外编码的长度
            b.put(irCode, irCode.length());// 红外编码
            L.i(TAG, "发送的红外数据  isReverseCode=" + isReverseCode + " ;CompressType =" + compressType + " ;irCode=" + irCode);
            ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                    ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                    EMPTY_BYTES);
            return buildDatagram(header, content);
        } catch (Exception e) {
            e.printStackTrace();

        }
        // Reached only on failure: an all-zero array of ProtocolConstants.bufferMinLength bytes,
        // not a built datagram.
        return new byte[ProtocolConstants.bufferMinLength];
    }

    public static final byte[] build0x0201_0x08(String key, OgeCommonDeviceModel device, int isReverseCode,
                                         int[] timings1, int[] timings2) {
        // When reverse data is requested, the second timing array is ignored and an empty list is
        // sent, so callers need not clear it.
        if (isReverseCode == 1) {
            timings2 = new int[0];
        }
        // A null second array is treated as empty, so it is sent as a zero count with no entries.
        if (timings2 == null) {
            timings2 = new int[0];
        }
        // Each timing takes 4 bytes, and 48 = 43 prefix + 1 reverse flag + two 2-byte counts. For
        // example, 3 and 2 timings give 12 + 48 + 8 = 68 bytes of content and a declared payload
        // of 25.
        byte[] content = new byte[timings1.length * 4 + 48 + timings2.length * 4];
        BytesIO b = new BytesIO(content);
        b.put(device.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x08);
        // The declared length excludes the 43-byte prefix, which is why it adds 5 here rather than
        // 48.
        b.put((short) (timings1.length * 4 + 5 + timings2.length * 4));
        b.put((byte) isReverseCode);// 是否反数据，1：是，0：否
        // Counts are written as shorts, so each array is limited to what 16 bits can hold.
        b.put((short) timings1.length);// 红外编码的个数
        for (int i = 0; i < timings1.length; i++) {
            b.put(timings1[i]);// 红外编码
        }
        b.put((short) timings2.length);// 红外编码的个数
        for (int i = 0; i < timings2.length; i++) {
            b.put(timings2[i]);// 红外编码
        }
        L.i(TAG, "发送的红外码原始波形  timings1 len=" + timings1.length + "isReverseCode=" + isReverseCode + "timings1=" + Arrays.toString(timings1) + "timings2=" + Arrays.toString(timings2));
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Has no payload, like 0x02: only the command byte 0x09 and a zero length follow the prefix.
     */
    public static final byte[] build0x0201_0x09(String key, OgeCommonDeviceModel device) {
        byte[] content = new byte[43];
        BytesIO b = new BytesIO(content);
        b.put(device.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x09);
        b.put((short) 0);
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 设置设备热点的名称和密码，仅对插座有效，其他设备生成空内容
     */
    public static final byte[] build0x0201_0x0A(String key, OgeCommonDeviceModel device) {
        // 109 = 43 + 66, with a 32-byte SSID, the encrypted password and two 1-byte flags, so the
        // encrypted password must take 32 bytes to fill the array.
        byte[] content = new byte[109];
        if (device instanceof OgeSwitchModel) {
            String apssid = device.getDeviceApSsid();
            // The password is trimmed before encryption, but the SSID is written as given.
            String appwd = device.getDeviceApPwd().trim();
            BytesIO b = new BytesIO(content);
            b.put(device.getDeviceID());
            b.put(SeeTimeSmartSDK.getInstance().getUid());
            b.put(AESUtils.encryptAES(key));
            b.put((byte) 0x0A);
            b.put((short) 66);
            b.put(apssid, 32);
            b.put(AESUtils.encryptAES(appwd));
            b.put((byte) ((OgeSwitchModel) device).getHideSsid());
            b.put((byte) ((OgeSwitchModel) device).getRoaming());
        } else {
            // For a device that is not an OgeSwitchModel, the content is replaced by an empty
            // array. A datagram with a header and zero-length content is still returned, rather
            // than null or an exception.
            content = new byte[0];
        }
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 设置路由器的名称和密码
     */
    public static final byte[] build0x0201_0x0B(String key, OgeCommonDeviceModel device) {
        // 107 = 43 + 64: a 32-byte router SSID field followed by the encrypted router password,
        // which must also take 32 bytes.
        byte[] content = new byte[107];
        BytesIO b = new BytesIO(content);
        b.put(device.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x0B);
        b.put((short) 64);
        b.put(device.getRouterSsid(), 32);
        b.put(AESUtils.encryptAES(device.getRouterPwd()));
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 47 = 43 + 4: the appliance ID is written as a full 4-byte int.
     */
    public static final byte[] build0x0201_0x11(String key, OgeCommonDeviceModel device, int applianceID) {
        byte[] content = new byte[47];
        BytesIO b = new BytesIO(content);
        b.put(device.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x11);
        b.put((short) 4);
        b.put(applianceID);

        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Creates an appliance timer whose size grows with its three variable parts. Content is 65
     * bytes plus the action content, description and struct lengths; 65 = 43 prefix + 22 fixed
     * payload bytes, matching the declared length below.
     */
    public static final byte[] build0x0201_0x12(String key, OgeCommonDeviceModel deviceModel,
                                         OgeIrApplianceTiming timing) {
        byte[] content = new byte[timing.getActionContentLength() + 65 + timing.getActionDespLength()
                + timing.getActionStructLength()];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x12);
        b.put((short) (timing.getActionContentLength() + 22 + timing.getActionDespLength()
                + timing.getActionStructLength()));
        // Serial 0 marks a new timer; build0x0201_0x13 sends the timer's own serial instead.
        b.put((byte) 0x00);// 序列号
        b.put(timing.getEnabled() ? (byte) 0x01 : (byte) 0x00);
        b.put(timing.getRepeatByte());
        b.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        b.put(timing.getApplicanceID());
        b.put(timing.getApplicanceType());
        // Each variable block is preceded by its length as returned by the getter. The BytesIO
        // overload chosen by that getter's return type decides the width of the field, and the 22
        // fixed bytes depend on it.
        b.put(timing.getActionContentLength());
        b.put(timing.getActionContent(), timing.getActionContentLength());
        b.put(timing.getActionDespLength());
        b.put(timing.getActionDesp(), timing.getActionDespLength());
        b.put(timing.getActionStructLength());
        b.put(timing.getActionStruct(), timing.getActionStructLength());
        // The current time is appended last, as in the switch-timer builders.
        b.put(getIntFromDate(new Date()));

        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Modifies an appliance timer; the layout is identical to build0x0201_0x12 except the first
     * payload byte, which carries the existing serial.
     */
    public static final byte[] build0x0201_0x13(String key, OgeCommonDeviceModel deviceModel,
                                         OgeIrApplianceTiming timing) {
        byte[] content = new byte[timing.getActionContentLength() + 65 + timing.getActionDespLength()
                + timing.getActionStructLength()];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x13);
        b.put((short) (timing.getActionContentLength() + 22 + timing.getActionDespLength()
                + timing.getActionStructLength()));
        b.put((byte) timing.getSerial());
        b.put(timing.getEnabled() ? (byte) 0x01 : (byte) 0x00);
        b.put(timing.getRepeatByte());
        b.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));
        b.put(timing.getApplicanceID());
        b.put(timing.getApplicanceType());
        b.put(timing.getActionContentLength());
        b.put(timing.getActionContent(), timing.getActionContentLength());
        b.put(timing.getActionDespLength());
        b.put(timing.getActionDesp(), timing.getActionDespLength());
        b.put(timing.getActionStructLength());
        b.put(timing.getActionStruct(), timing.getActionStructLength());
        b.put(getIntFromDate(new Date()));

        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Removes an appliance timer: 44 = 43 + 1, with only the serial as payload. The other timing
     * fields are ignored.
     */
    public static final byte[] build0x0201_0x14(String key, OgeCommonDeviceModel deviceModel,
                                         OgeIrApplianceTiming timing) {
        byte[] content = new byte[44];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x14);
        b.put((short) 1);
        b.put((byte) timing.getSerial());
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 45 = 43 + 2: the model's delay time is sent as a 2-byte countdown value.
     */
    public static final byte[] build0x0201_0x21(String key, OgeSwitchModel deviceModel) {
        byte[] content = new byte[45];
        BytesIO b = new BytesIO(content);
        b.put(deviceModel.getDeviceID());
        b.put(SeeTimeSmartSDK.getInstance().getUid());
        b.put(AESUtils.encryptAES(key));
        b.put((byte) 0x21);
        b.put((short) 2);
        // Only 2 bytes of the delay time are kept, so values past the 16-bit range do not reach
        // the device intact.
        b.put(ByteUtils.intToBytes(deviceModel.getDelayTime(), 2));// 倒计时设置
        ProtocolHeader header = buildHeader(content.length, 513, 1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4),
                EMPTY_BYTES);
        return buildDatagram(header, content);

    }
}
