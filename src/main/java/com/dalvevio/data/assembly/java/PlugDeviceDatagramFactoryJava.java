/*
 * Builds the byte datagrams for the 0x0201 parameter-setting command sent to plug and infrared
 * devices, with one static builder per directive code. Each builder sizes a body array exactly and
 * fills it in order through a BytesIO cursor: device ID, SDK user ID, encrypted password,
 * directive code, a two-byte value length, then the directive's value content. It then gets a
 * header from the inherited buildHeader and joins the two with buildDatagram. The user ID is read
 * from the SeeTimeSmartSDK singleton twice per call, once for the body and once as the header's
 * four-byte field, so the SDK must already hold it. The builders keep no state between calls.
 */
package com.dalvevio.data.assembly.java;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeIrApplianceTiming;
import com.dalvevio.data.model.OgeSwitchModel;
import com.dalvevio.data.model.OgeSwitchTiming;

import java.util.Arrays;
import java.util.Date;

/**
 * Adds only directive builders; buildHeader, buildDatagram, getIntFromDate, EMPTY_BYTES and TAG
 * come from the parent class.
 */
public class PlugDeviceDatagramFactoryJava extends CommonDeviceDatagramFactoryJava {
    /**
     * The directive codes go into the single directive byte after the encrypted password, and each
     * builder below writes exactly one of them.
     */
    public final static byte D_C_0x01 = 0x01;// 设备控制：开关控制
    public final static byte D_C_0x02 = 0x02;
    public final static byte D_C_0x03 = 0x03;// 设备控制：增加定时
    public final static byte D_C_0x04 = 0x04;// 设备控制：设置定时
    public final static byte D_C_0x05 = 0x05;// 设备控制：删除定时
    public final static byte D_C_0x06 = 0x06;
    public final static byte D_C_0x07 = 0x07;// 设备控制：发送红外数据
    public final static byte D_C_0x08 = 0x08;// 设备控制：发送红外码原始波形
    public final static byte D_C_0x09 = 0x09;

    public final static byte D_C_0x0A = 0x0A;// 发送AP信息（含AP SSID，AP密码）
    public final static byte D_C_0x0B = 0x0B;// 发送路由器信息（含路由器SSID，路由器密码）

    public final static byte D_C_0x11 = (byte) 0x11;
    public final static byte D_C_0x12 = (byte) 0x12;// 红外家电：增加定时
    public final static byte D_C_0x13 = (byte) 0x13;// 红外家电：修改定时
    public final static byte D_C_0x14 = (byte) 0x14;// 红外家电：删除定时

    // --------参数设定指令[0x0201]------------
    // | device_id(4) | client_uid(4) | password(32)
    // | directive_code(1) | value_length(2) | value_content |
    // -----------------------------------------

    public final static short STATE_STATE_REPORT_CMD_0x01 = 0x01;
    public final static short STATE_TIMING_REPORT_CMD_0x02 = 0x02;

    // --------D_C_0x01-----------------
    public final static byte[] build0x0201_0x01(String pwd, OgeSwitchModel switchModel, int switchSerial) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 1 + 1];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x01);// 1
        // value_length counts only the bytes after it, here the index byte and the state byte.
        bufferIO.put((short) 2);// 2 value_length
        bufferIO.put((byte) switchSerial);// 1
        bufferIO.put((byte) switchModel.getSwitchStateByIndex(switchSerial));// 1

        L.i(TAG, "控制之前的状态==" + switchModel.isSwitchState());

        // The header gets the body length, command 0x0201 and the user ID as four bytes; every
        // builder below repeats this same call shape.
        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x02-----------------
    public final static byte[] build0x0201_0x02(String pwd, OgeSwitchModel switchModel) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x02);// 1
        bufferIO.put((short) 0);// 0（无其他内容）

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x03-----------------
    public final static byte[] build0x0201_0x03(String pwd, OgeCommonDeviceModel switchModel, OgeSwitchTiming ogeTiming) {
        byte[] bufferBytes =
                new byte[4 + 4 + 32 + 1 + 2 + 1 + 1 + 32 + 1 + 1 + 1 + 4 + 4];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x03);// 1
        // 45 must match the sum of the field widths written after it, so changing any timing field
        // means updating both this value and the array size above.
        bufferIO.put((short) 45);// 2

        bufferIO.put((byte) 0);// 1 新增定时，序号填0

        bufferIO.put((byte) ogeTiming.getSwitchSerial());// 1
        bufferIO.put(ogeTiming.getTimingName(), 32);// 32
        // The boolean enabled flag is sent as 1 or 0.
        bufferIO.put((byte) (ogeTiming.getEnabled() ? 1 : 0));// 1

        bufferIO.put(ogeTiming.getRepeatByte());// 1
        bufferIO.put((byte) ogeTiming.isSwitchState());// 1
        // Execute time is a long, but only a four-byte form of it is sent.
        bufferIO.put(ByteUtils.longToBytes(ogeTiming.getExecuteTime(), 4));// 4
        // The current send time from the inherited getIntFromDate follows the timing fields.
        bufferIO.put(getIntFromDate(new Date()));// 4


        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x04-----------------
    public final static byte[] build0x0201_0x04(String pwd, OgeCommonDeviceModel switchModel, OgeSwitchTiming ogeTiming) {
        byte[] bufferBytes =
                new byte[4 + 4 + 32 + 1 + 2 + 1 + 1 + 32 + 1 + 1 + 1 + 4 + 4];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x04);// 1
        bufferIO.put((short) 45);// 2

        // The serial is narrowed to one byte, so 256 would be sent as 0.
        bufferIO.put((byte) ogeTiming.getSerial());// 1
        bufferIO.put((byte) ogeTiming.getSwitchSerial());// 1
        bufferIO.put(ogeTiming.getTimingName(), 32);// 32
        bufferIO.put((byte) (ogeTiming.getEnabled() ? 1 : 0));// 1

        bufferIO.put(ogeTiming.getRepeatByte());// 1
        bufferIO.put((byte) ogeTiming.isSwitchState());// 1
        bufferIO.put(ByteUtils.longToBytes(ogeTiming.getExecuteTime(), 4));// 4
        bufferIO.put(getIntFromDate(new Date()));// 4


        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x05-----------------
    public final static byte[] build0x0201_0x05(String pwd, OgeCommonDeviceModel switchModel, OgeSwitchTiming ogeTiming) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 1];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x05);// 1
        bufferIO.put((short) 1);// 2

        bufferIO.put((byte) ogeTiming.getSerial());

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x06-----------------
    public final static byte[] build0x0201_0x06(String pwd, OgeCommonDeviceModel switchModel, boolean enable,
                                                int duration) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 4 + 1 + 2];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x06);// 1
        bufferIO.put((short) 7);// 2
        // The session ID is read from the SDK singleton at build time, like the user ID.
        bufferIO.put(SeeTimeSmartSDK.getInstance().getSessionId());// 4
        // The array size counts the boolean as one byte.
        bufferIO.put(enable);// 1
        bufferIO.put((short) duration);// 2

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x07-----------------
    public final static byte[] build0x0201_0x07(String pwd, OgeCommonDeviceModel switchModel, int isReverseCode,
                                                int CompressType, String irCode) {
        byte[] bufferBytes;
        // Any exception while building, such as from a null irCode, is caught and printed. The
        // method then returns a zero-filled array of ProtocolConstants.bufferMinLength bytes
        // instead of a datagram, so callers get an array rather than an exception.
        try {
            bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 1 + 1 + 2 + irCode.length()];
            BytesIO bufferIO = new BytesIO(bufferBytes);
            bufferIO.put(switchModel.getDeviceID());// 4
            bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
            bufferIO.put(AESUtils.encryptAES(pwd));// 32
            bufferIO.put(D_C_0x07);// 1
            bufferIO.put((short) (irCode.length() + 4));// 2

            // Both flags are narrowed to one byte.
            bufferIO.put((byte) isReverseCode);// 1
            bufferIO.put((byte) CompressType);// 1
            bufferIO.put((short) irCode.length());// 2
            bufferIO.put(irCode, irCode.length());// Length

            L.i(TAG, "发送的红外数据  isReverseCode=" + isReverseCode + " ;CompressType =" + CompressType + " ;irCode=" + irCode);

            byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                    1, 0, 0,
                    ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
            byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
            return datagramBytes;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return new byte[ProtocolConstants.bufferMinLength];
    }

    // --------D_C_0x08-----------------
    public final static byte[] build0x0201_0x08(String pwd, OgeCommonDeviceModel switchModel, int isReverseCode,
                                                int[] codes1, int[] codes2) {
        if (isReverseCode == 1) {
            // 反向时不发送第二组波形
            codes2 = new int[0];
        }
        // A null second group becomes empty, so it still contributes its two-byte zero count. A
        // null codes1 has no such guard and fails at codes1.length, with no catch in this method.
        if (codes2 == null) {
            codes2 = new int[0];
        }
        byte[] bufferBytes =
                new byte[4 + 4 + 32 + 1 + 2 + 1 + 2 + codes1.length * 4 + 2 + codes2.length * 4];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x08);// 1
        bufferIO.put((short) (1 + 2 + codes1.length * 4 + 2 + codes2.length * 4));// 2

        bufferIO.put((byte) isReverseCode);// 1
        bufferIO.put((short) codes1.length);// 2
        for (int i = 0; i < codes1.length; i++) {
            bufferIO.put(codes1[i]);
        }

        bufferIO.put((short) codes2.length);// 2
        for (int i = 0; i < codes2.length; i++) {
            bufferIO.put(codes2[i]);
        }

        L.i(TAG, "发送的红外码原始波形  codes1 len=" + codes1.length + "isReverseCode=" + isReverseCode + "codes1=" + Arrays.toString(codes1) + "codes2=" + Arrays.toString(codes2));

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x09-----------------
    public final static byte[] build0x0201_0x09(String pwd, OgeCommonDeviceModel switchModel) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x09);// 1
        bufferIO.put((short) 0);// 2

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x0A-----------------
    public final static byte[] build0x0201_0x0A(String pwd, OgeCommonDeviceModel switchModel) {
        byte[] bufferBytes = new byte[0];
        if (switchModel instanceof OgeSwitchModel) {
            String APSsid = switchModel.getDeviceApSsid();
            // The AP password is trimmed before encryption, while the SSID is not. A null password
            // from the model would throw here, with no catch.
            String APPwd = switchModel.getDeviceApPwd().trim();
            bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 32 + 32 + 1 + 1];
            BytesIO bufferIO = new BytesIO(bufferBytes);
            bufferIO.put(switchModel.getDeviceID());// 4
            bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
            bufferIO.put(AESUtils.encryptAES(pwd));// 32
            bufferIO.put(D_C_0x0A);// 1
            // 66 = SSID field(32) + encrypted password(32) + hide-SSID flag(1) + roaming flag(1),
            // giving a 109-byte body.
            bufferIO.put((short) (64 + 1 + 1));// 2
            bufferIO.put(APSsid, 32);// 32
            // The size counts the encrypted AP password as 32 bytes, the same as the login
            // password.
            bufferIO.put(AESUtils.encryptAES(APPwd));// 32
            bufferIO.put((byte) ((OgeSwitchModel) switchModel).getHideSsid());// 1
            bufferIO.put((byte) ((OgeSwitchModel) switchModel).getRoaming());// 1
        }
        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x0B-----------------
    public final static byte[] build0x0201_0x0B(String pwd, OgeCommonDeviceModel switchModel) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 32 + 32];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x0B);// 1
        bufferIO.put((short) 64);// 2
        bufferIO.put(switchModel.getRouterSsid(), 32);// 32
        bufferIO.put(AESUtils.encryptAES(switchModel.getRouterPwd()));// 32

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // -------------------------------------------- 红外家电
    // --------D_C_0x11-----------------
    public final static byte[] build0x0201_0x11(String pwd, OgeCommonDeviceModel switchModel, int applianceID) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 4];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x11);// 1
        bufferIO.put((short) 4);// appliance_id(4)
        bufferIO.put(applianceID);// 4

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x12-----------------
    public final static byte[] build0x0201_0x12(String pwd, OgeCommonDeviceModel switchModel, OgeIrApplianceTiming timing) {
        // Each length getter is read here, again for value_length and again when writing, so the
        // timing must return the same lengths across calls or the cursor and the array size will
        // disagree.
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 22
                + timing.getActionContentLength() + timing.getActionDespLength()
                + timing.getActionStructLength()];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x12);// 1
        bufferIO.put((short) (22 + timing.getActionContentLength() + timing.getActionDespLength()
                + timing.getActionStructLength()));// 2

        bufferIO.put((byte) 0);// serial，新增定时填0

        bufferIO.put((byte) (timing.getEnabled() ? 1 : 0));// 1
        bufferIO.put(timing.getRepeatByte());// 1
        // Execute time is sent in four bytes, as for switch timings.
        bufferIO.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));// 4

        // The appliance ID, type and the three length fields use BytesIO overloads chosen by the
        // getters' return types. Together they must fill the 11 fixed bytes left after serial,
        // enabled, repeat and the two four-byte times.
        bufferIO.put(timing.getApplicanceID());
        bufferIO.put(timing.getApplicanceType());
        bufferIO.put(timing.getActionContentLength());
        // The content is written into a field exactly as wide as its declared length.
        bufferIO.put(timing.getActionContent(), timing.getActionContentLength());

        bufferIO.put(timing.getActionDespLength());
        bufferIO.put(timing.getActionDesp(), timing.getActionDespLength());

        bufferIO.put(timing.getActionStructLength());
        bufferIO.put(timing.getActionStruct(), timing.getActionStructLength());

        // The current time closes the value, after the variable parts.
        bufferIO.put(getIntFromDate(new Date()));// 4

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x13-----------------
    public final static byte[] build0x0201_0x13(String pwd, OgeCommonDeviceModel switchModel, OgeIrApplianceTiming timing) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 22
                + timing.getActionContentLength() + timing.getActionDespLength()
                + timing.getActionStructLength()];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x13);// 1
        bufferIO.put((short) (22 + timing.getActionContentLength() + timing.getActionDespLength()
                + timing.getActionStructLength()));// 2

        // The serial is narrowed to one byte, so values above 255 wrap.
        bufferIO.put((byte) timing.getSerial());// 1

        bufferIO.put((byte) (timing.getEnabled() ? 1 : 0));// 1
        bufferIO.put(timing.getRepeatByte());// 1
        bufferIO.put(ByteUtils.longToBytes(timing.getExecuteTime(), 4));// 4

        bufferIO.put(timing.getApplicanceID());
        bufferIO.put(timing.getApplicanceType());
        bufferIO.put(timing.getActionContentLength());
        bufferIO.put(timing.getActionContent(), timing.getActionContentLength());

        bufferIO.put(timing.getActionDespLength());
        bufferIO.put(timing.getActionDesp(), timing.getActionDespLength());

        bufferIO.put(timing.getActionStructLength());
        bufferIO.put(timing.getActionStruct(), timing.getActionStructLength());

        bufferIO.put(getIntFromDate(new Date()));// 4

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

    // --------D_C_0x14-----------------
    public final static byte[] build0x0201_0x14(String pwd, OgeCommonDeviceModel switchModel, OgeIrApplianceTiming timing) {
        byte[] bufferBytes = new byte[4 + 4 + 32 + 1 + 2 + 1];
        BytesIO bufferIO = new BytesIO(bufferBytes);
        bufferIO.put(switchModel.getDeviceID());// 4
        bufferIO.put(SeeTimeSmartSDK.getInstance().getUid());// 4
        bufferIO.put(AESUtils.encryptAES(pwd));// 32
        bufferIO.put(D_C_0x14);// 1
        bufferIO.put((short) 1);// 2

        bufferIO.put((byte) timing.getSerial());

        byte[] headerBytes = buildHeader(bufferBytes.length, 0x0201,
                1, 0, 0,
                ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        byte[] datagramBytes = buildDatagram(headerBytes, bufferBytes);
        return datagramBytes;
    }

}
