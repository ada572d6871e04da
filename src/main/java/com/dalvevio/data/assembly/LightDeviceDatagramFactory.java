/*
 * Builds the byte datagrams the app sends to light devices: control and query commands under
 * message type 513 (0x0201), and pairing replies under 1025 (0x0401). Each builder sizes a content
 * buffer, writes fields in order through a BytesIO cursor, then wraps the buffer with the
 * inherited buildHeader or buildHeader2 and buildDatagram. Control builders share one prefix:
 * device id, the current uid from the SeeTimeSmartSDK singleton, the AES-encrypted control
 * password, a command code byte, a short payload length, then the payload. The timing builders
 * share fill helpers, and the scene builder derives its size from the list length. The buffer
 * size, the declared length and the bytes actually written must all agree, so a new payload field
 * has to grow all three.
 */
package com.dalvevio.data.assembly;

import android.text.TextUtils;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.model.OgeCommonDeviceModel;
import com.dalvevio.data.model.OgeLightModel;
import com.dalvevio.data.model.OgeLightScene;
import com.dalvevio.data.model.OgeLightTiming;

import java.util.List;

/**
 * Holds only static builders and constants, so calls share no state apart from what
 * SeeTimeSmartSDK returns; 513 in every control header is 0x0201 in hex, matching the method
 * names.
 */
public class LightDeviceDatagramFactory extends CommonDeviceDatagramFactory {
    public final static short STATE_STATE_REPORT_CMD_0x41 = 0x41;

    public final static short STATE_TIMING_REPORT_CMD_0x42 = 0x42;//一次性定时报告

    public final static short STATE_TIMING_REPORT_CMD_0x43 = 0x43;//循环定时报告数据

    public final static short STATE_TIMING_REPORT_CMD_0x44 = 0x44;//每天定时报告数据

    public final static short STATE_TIMING_REPORT_CMD_0x45 = 0x45;

    public final static byte D_C_0x01 = (byte) 0x01; //控制General Mode灯RGBWT值和开关状态

    public final static byte D_C_0x03 = (byte) 0x03; //设置顶灯开关延时时间

    public final static byte D_C_0x04 = (byte) 0x04; //获取顶灯开关延时时间

    public final static byte D_C_0x05 = (byte) 0x05; //设置一次性定时设备（General Mode）

    public final static byte D_C_0x06 = (byte) 0x06; //设置循环定时设备（General Mode）

    public final static byte D_C_0x07 = (byte) 0x07; //一次性循环定时设备任务删除（General Mode）

    public final static byte D_C_0x08 = (byte) 0x08; //设置general Mode睡眠模式

    public final static byte D_C_0x09 = (byte) 0x09; //获取general Mode睡眠模式

    public final static byte D_C_0x0A = (byte) 0x0A; //设置灯场景（General Mode）

    /**
     * Also sent with an empty payload by build0x0201_0x0B_ClockLight.
     */
    public final static byte D_C_0x0B = (byte) 0x0B; //设置自动关灯延时及状态

    /**
     * Shared by build0x0201_0x0C, which sends no payload, and build0x0201_0x0C_ClockLight, which
     * adds a 7-byte time and time-zone payload.
     */
    public final static byte D_C_0x0C = (byte) 0x0C;

    /**
     * Carries the 10-byte voice settings payload built in build0x0201_0x0D.
     */
    public static final byte D_C_0x0D = (byte) 0x0D;

    public static final byte D_C_0x0E = (byte) 0x0E;
    public static final byte D_C_0x11 = (byte) 0x11;

    public static final byte CONTROL_DETAIL_CMD_RGB = (byte) 0x0B;

    public static final byte CONTROL_DETAIL_CMD_W = (byte) 0x0C;

    public static final byte CONTROL_DETAIL_CMD_T = (byte) 0x0D;

    public static final byte CONTROL_DETAIL_CMD_STYLE = (byte) 0x0E;

    public static final byte CONTROL_DETAIL_CMD_OPEN = (byte) 0x0F;

    public static final byte[] build0x0201_0x01(String controlPsw, OgeCommonDeviceModel deviceModel) {
        // The cast throws ClassCastException unless the model passed in is an OgeLightModel.
        OgeLightModel lightModel = (OgeLightModel) deviceModel;
        // 55 bytes: the 43-byte prefix that the empty-payload builders allocate as 37 + 6, plus
        // the 12 payload bytes declared below.
        byte[] content = new byte[25 + 30];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        // Read from the singleton on each call and read again for the header, so both carry the
        // uid current at build time.
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x01);
        // Only its length matters: it declares 12 bytes made of the switch byte, getRGBWT() and
        // the special-way byte.
        byte[] controlContent = new byte[12];
        controlWriter.put((short) controlContent.length);
        // Light type 4 (marked as a combined light) sends 0xFF, the byte -1, in the switch slot
        // instead of 0x01 for on or 0x02 for off.
        if (lightModel.getLightType() == 4) {//组合灯
            controlWriter.put((byte) -1);
        } else {
            controlWriter.put((byte) (lightModel.isSwitchState() ? 0x01 : 0x02));
        }
        controlWriter.put(lightModel.getRGBWT());
        controlWriter.put((byte) lightModel.getSpecialWay());
        // The header receives the plain content length, since this body is not encrypted as a
        // whole.
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    public static final byte[] build0x0201_0x03(String controlPsw, OgeLightModel lightModel) {
        // 44 = 43-byte prefix + 1 payload byte holding getSwitchFunction() cut to a byte.
        byte[] content = new byte[38 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x03);
        byte[] controlContent = new byte[1];
        controlWriter.put((short) controlContent.length);
        controlWriter.put((byte) lightModel.getSwitchFunction());
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x04(String controlPsw, OgeLightModel lightModel) {
        // Empty-payload form: the buffer is exactly the prefix and the length field is written as
        // 0.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x04);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 设置(获取)一次性定时任务,循环定时任务
     */
    public static final byte[] build0x0201_0x05(String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming) {
        byte[] content;
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        // Overwrites the caller's timing serial with 0 before encoding, and the caller's object
        // keeps that change; the 0x06 builder sends the serial unchanged.
        lightTiming.setSerial(0);
        // Subtype 3 gets the 51-byte payload with 4 trailing alarm bytes, others the 47-byte
        // payload, giving content of 43 + 51 = 94 or 43 + 47 = 90 bytes, matching the two helper
        // buffers.
        if (lightDeviceModel.getDeviceSubType() == 3) {
            content = getClockTimingCmdContent(userId, controlPsw, lightDeviceModel, lightTiming, 51, D_C_0x05);
        } else {
            content = getNormalTimingCmdContent(userId, controlPsw, lightDeviceModel, lightTiming, 47, D_C_0x05);
        }
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    private static byte[] getNormalTimingCmdContent(int userId, String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming, int controlContentLength, byte cmd) {
        // 90 = 43 prefix + 47 payload; controlContentLength only fills the length field, so it
        // must stay 47 for the declared length to match this buffer.
        byte[] content = new byte[90];
        BytesIO controlWriter = new BytesIO(content);
        fillNormalTimingContent(userId, controlPsw, lightDeviceModel, lightTiming, controlWriter, controlContentLength, cmd);
        return content;
    }

    /**
     * Writes the prefix and the 47-byte timing body into the given writer and leaves its position
     * right after the remind time, which is where the clock variant appends its alarm bytes.
     */
    private static void fillNormalTimingContent(int userId, String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming, BytesIO controlWriter, int controlContentLength, byte cmd) {
        controlWriter.put(lightDeviceModel.getDeviceID());
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(cmd);
        controlWriter.put((short) controlContentLength);

        controlWriter.put((byte) lightTiming.getSerial());
        // A fixed 32-byte name field keeps every later field at a fixed offset whatever the name
        // length.
        controlWriter.put(lightTiming.getTimingName(), 32);
        controlWriter.put((byte) lightTiming.getType());
        controlWriter.put((byte) lightTiming.getWay());
        // Enabled is encoded 0x01/0x00, whereas the switch type below uses 0x01/0x02.
        controlWriter.put((byte) (lightTiming.getEnabled() ? 0x01 : 0x00));
        controlWriter.put(lightTiming.getRepeatByte());
        controlWriter.put((byte) (lightTiming.isSwitchType() ? 0x01 : 0x02));
        controlWriter.put((byte) lightTiming.getSpecialWay());
        // Execute and remind times each take a 4-byte field, so only values that fit in 4 bytes
        // can be represented.
        controlWriter.put(ByteUtils.longToBytes(lightTiming.getExecuteTime(), 4));
        controlWriter.put(ByteUtils.longToBytes(lightTiming.getRemindTime(), 4));
    }

    private static byte[] getClockTimingCmdContent(int userId, String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming, int controlContentLength, byte cmd) {
        // 94 = 90 + 4: the normal fill is followed by ring type, alarm remind switch, alarm remind
        // times and alarm interval, each cut to one byte.
        byte[] content = new byte[94];
        BytesIO controlWriter = new BytesIO(content);
        fillNormalTimingContent(userId, controlPsw, lightDeviceModel, lightTiming, controlWriter, controlContentLength, cmd);
        controlWriter.put((byte) lightTiming.getRingType());
        controlWriter.put((byte) lightTiming.getAlarmRemindSwitch());
        controlWriter.put((byte) lightTiming.getAlarmRemindTimes());
        controlWriter.put((byte) lightTiming.getAlarmInterval());
        return content;
    }

    public static final byte[] build0x0201_0x06(String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming) {
        byte[] content;
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        // Same subtype split and payload sizes as build0x0201_0x05, but the serial stored in
        // lightTiming is sent as it is.
        if (lightDeviceModel.getDeviceSubType() == 3) {
            content = getClockTimingCmdContent(userId, controlPsw, lightDeviceModel, lightTiming, 51, D_C_0x06);
        } else {
            content = getNormalTimingCmdContent(userId, controlPsw, lightDeviceModel, lightTiming, 47, D_C_0x06);
        }
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * 删除(获取)一次性定时任务,循环定时任务
     */
    public static final byte[] build0x0201_0x07(String controlPsw, OgeCommonDeviceModel lightDeviceModel, OgeLightTiming lightTiming) {
        // 44 = 43 + 1: the payload identifies the timing only by its serial byte.
        byte[] content = new byte[38 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightDeviceModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x07);
        byte[] controlContent = new byte[1];
        controlWriter.put((short) controlContent.length);
        controlWriter.put((byte) lightTiming.getSerial());
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x08(String controlPsw, OgeLightModel lightModel) {
        // 46 = 43 + 3: the switch byte (0x01 on, 0x02 off) followed by getDelayTime() in 2 bytes.
        byte[] content = new byte[38 + 8];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x08);
        byte[] controlContent = new byte[3];
        controlWriter.put((short) controlContent.length);
        controlWriter.put((byte) (lightModel.isSwitchState() ? 0x01 : 0x02));
        // A 2-byte field, so only delays up to 65535 can be represented.
        controlWriter.put(ByteUtils.intToBytes(lightModel.getDelayTime(), 2));
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x09(String controlPsw, OgeLightModel lightModel) {
        // Empty-payload request: only the prefix with command 0x09 and a zero length.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x09);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    /**
     * 设置灯光场景
     */
    public static final byte[] build0x0201_0x0A(String controlPsw, OgeLightModel lightModel, List<OgeLightScene> mLightScenes) {
        // Each scene takes a fixed 32-byte slot after a 1-byte count; for example 2 scenes give 1
        // + 64 = 65 payload bytes and a 43 + 65 = 108-byte buffer.
        int controlContentLength = 1 + 32 * mLightScenes.size();
        byte[] content = new byte[37 + 6 + controlContentLength];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0A);
        controlWriter.put((short) controlContentLength);
        // Only the low 8 bits of the list size are kept, and the short length field above holds 1
        // + 32n correctly only while n stays at or below 1023.
        controlWriter.put((byte) mLightScenes.size());
        for (int i = 0; i < mLightScenes.size(); i++) {
            OgeLightScene s = mLightScenes.get(i);
            controlWriter.put(s.getSerial());
            String name = s.getName();
            if (!TextUtils.isEmpty(name)) {
                for (int i1 = 0; i1 < name.length(); i1++) {
                    // Encoding one character at a time with the platform default charset (UTF-8 on
                    // Android) lets the cut fall between characters, never inside a multi-byte
                    // one.
                    byte[] bytes = name.substring(i1, i1 + 1).getBytes();
                    // The limit is 17 bytes into the current slot, counted back from the buffer
                    // end over the n - i slots still to write; with n = 2 and i = 0 it is 108 -
                    // (64 - 17) = 61, while the slot starts at 44.
                    if ((controlWriter.getPosition() + bytes.length) > (content.length - ((mLightScenes.size() - i) * 32 - 17))) {
                        // Stops at the first character that would overflow, dropping the rest; six
                        // 3-byte characters (18 bytes) against a 16-byte budget keep five (15
                        // bytes).
                        break;
                    }
                    controlWriter.put(bytes);
                }
                //和前面一个循环相关,是否需要填充
                int surCount = content.length - controlWriter.getPosition() - ((mLightScenes.size() - i) * 32 - 17);
                controlWriter.put(new byte[surCount]);
            } else {
                // TextUtils.isEmpty treats null and an empty string alike, and both leave 16 zero
                // bytes for the name.
                controlWriter.put(new byte[16]);
            }
            controlWriter.put(s.getRGBWT());
            controlWriter.put(s.getStyle());
            // Each scene is stamped with the time of the build from ByteUtils.getCurrentSeconds(),
            // not a stored value.
            controlWriter.put(ByteUtils.getCurrentSeconds());
        }
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    /**
     * General灯设置自动关灯延时及状态
     */
    public static final byte[] build0x0201_0x0B(String controlPsw, OgeLightModel lightModel) {
        // 48 = 43 + 5: the auto-shutdown flag (0x01/0x00) followed by getAutoShutDownTime()
        // filling the other 4 declared bytes.
        byte[] content = new byte[38 + 10];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0B);
        byte[] controlContent = new byte[5];
        controlWriter.put((short) controlContent.length);
        controlWriter.put((byte) (lightModel.isAutoShutDown() ? 0x01 : 0x00));
        controlWriter.put(lightModel.getAutoShutDownTime());
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x0B_ClockLight(String controlPsw, OgeLightModel lightModel) {
        // Shares command code 0x0B with build0x0201_0x0B but sends only the prefix with a zero
        // length.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0B);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x0C(String controlPsw, OgeLightModel lightModel) {
        // Empty-payload form of command 0x0C; the clock-light variant below sends the same code
        // with a 7-byte payload.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0C);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    /**
     * Clock light 手机校准时间
     */
    public static final byte[] build0x0201_0x0C_ClockLight(String controlPsw, OgeLightModel lightModel) {
        // 50 = 43 + 7: getCurrentTime(), then the time-zone hour, minute and a one-byte city id
        // fill the declared 7 bytes.
        byte[] content = new byte[50];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0C);
        byte[] controlContent = new byte[7];
        controlWriter.put((short) controlContent.length);

        controlWriter.put(lightModel.getCurrentTime());
        controlWriter.put(lightModel.getTimeZoneHour());
        controlWriter.put(lightModel.getTimeZoneMinute());
        // The city id is cast to a byte, so only its low 8 bits are sent.
        controlWriter.put((byte) lightModel.getTimeZoneCityId());
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }

    public static final byte[] build0x0201_0x0D(String controlPsw, OgeLightModel lightModel) {
        // 53 = 43 + 10: two flag bytes (1 or 0) and the two sleep bounds.
        byte[] content = new byte[38 + 15];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0D);
        byte[] controlContent = new byte[10];
        controlWriter.put((short) controlContent.length);


        controlWriter.put((byte) (lightModel.isVoiceFuc() ? 1 : 0));

        controlWriter.put((byte) (lightModel.isVoiceSleepFuc() ? 1 : 0));

        // Cast to int so each sleep bound takes 4 bytes, which with the two flag bytes makes up
        // the declared 10.
        controlWriter.put((int) lightModel.getVoiceSleepStart());

        controlWriter.put((int) lightModel.getVoiceSleepEnd());

        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x0E(String controlPsw, OgeLightModel lightModel) {
        // Empty-payload request carrying only the prefix with command 0x0E.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x0E);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    public static final byte[] build0x0201_0x11(String controlPsw, OgeLightModel lightModel) {
        // Empty-payload request carrying only the prefix with command 0x11.
        byte[] content = new byte[37 + 6];
        BytesIO controlWriter = new BytesIO(content);
        controlWriter.put(lightModel.getDeviceID());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        controlWriter.put(userId);
        controlWriter.put(AESUtils.encryptAES(controlPsw));
        controlWriter.put(D_C_0x11);
        byte[] controlContent = new byte[0];
        controlWriter.put((short) controlContent.length);
        ProtocolHeader header = buildHeader(content.length, 513,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), EMPTY_BYTES);
        return buildDatagram(header, content);
    }


    /**
     * 配网应答
     */
    public static final byte[] build0x0401(OgeLightModel lightModel) {
        // 78 bytes with no command code or length field: device id, current seconds, reset version
        // as a short, uid, then the two passwords.
        byte[] content = new byte[30 + 12 + 16 + 16 + 4];
        BytesIO writer = new BytesIO(content);
        writer.put(lightModel.getDeviceID());
        writer.put(ByteUtils.getCurrentSeconds());
        writer.put((short) lightModel.getResetVersion());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        writer.put(userId);
        // Each stored password is decoded with AESPaddingUtils and then re-encrypted with
        // AESUtils, so only the passwords are encrypted and the other fields go in plain.
        writer.put(AESUtils.encryptAES(AESPaddingUtils.decode(lightModel.getDeviceManagerPsw())));
        writer.put(AESUtils.encryptAES(AESPaddingUtils.decode(lightModel.getDevicePsw())));
        // Ten extension bytes for the header: main type and subtype in the first two, each cut to
        // a byte, and the other eight left zero.
        byte[] ext = new byte[10];
        ext[0] = (byte) lightModel.getDeviceMainType();
        ext[1] = (byte) lightModel.getDeviceSubType();
        // 1025 is 0x0401; unlike the control builders this header gets the ext bytes instead of
        // EMPTY_BYTES.
        ProtocolHeader header = buildHeader(content.length, 1025,
                0x01, 0x00, 0x0000, ByteUtils.intToBytes(SeeTimeSmartSDK.getInstance().getUid(), 4), ext);
        return buildDatagram(header, content);
    }

    /**
     * 配网应答
     */
    public static final byte[] build0x0401_2_50(OgeCommonDeviceModel oceanLightModel) {
        // 84 bytes: device id, seconds, reset version, uid, two fixed 32-byte password fields and
        // the 6-byte MAC.
        int contentLength = 4 + 4 + 2 + 4 + 32 + 32 + 6;
        byte[] content = new byte[contentLength];
        BytesIO writer = new BytesIO(content);
        writer.put(oceanLightModel.getDeviceID());
        writer.put(ByteUtils.getCurrentSeconds());
        writer.put((short) oceanLightModel.getResetVersion());
        int userId = SeeTimeSmartSDK.getInstance().getUid();
        writer.put(userId);
        // Passwords go in decoded rather than encrypted one by one, because the whole content is
        // encrypted below, unlike build0x0401.
        writer.put(AESPaddingUtils.decode(oceanLightModel.getDeviceManagerPsw()), 32);
        writer.put(AESPaddingUtils.decode(oceanLightModel.getDevicePsw()), 32);
        writer.put(ByteUtils.getMacBytes(oceanLightModel.getDeviceMAC()));
        // Encryption has to come before the header, since the header is given contentAesEnc.length
        // rather than the 84 plaintext bytes.
        byte[] contentAesEnc = AESPaddingUtils.encode(content);
        // Unlike the other builders, this header takes the session id and passes the device id,
        // not the uid, as its 4-byte array argument.
        byte[] header = buildHeader2(
                contentAesEnc.length,
                1025,
                SeeTimeSmartSDK.getInstance().getSessionId(),
                52,
                0x01,
                0x00, //加密向量
                0x01,  //加密类型:AES加密
                ByteUtils.intToBytes(oceanLightModel.getDeviceID(), 4), EMPTY_BYTES);
        return buildDatagram(header, contentAesEnc);
    }
}
