/*
 * Models a timed infrared-appliance action on a device: it builds add, update and delete command
 * datagrams and fills itself from a received byte record. Each command method looks up the current
 * user's link to the device. If the link is missing it returns a zero-filled buffer; otherwise it
 * passes getPasswrodDecrypt(), the device and this object to a factory build method. fillTiming
 * reads fields in a fixed order, and each stored length sets how many bytes the following read
 * takes. The display helpers read actionStruct by position: byte 0 for power, byte 1 for mode and
 * byte 2 for temperature.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.PlugDeviceDatagramFactory;

/**
 * Adds appliance fields to the inherited timing fields (serial, enabled, period, execute time,
 * last-modify data, device id), which fillTiming sets through inherited setters.
 */
public class OgeIrApplianceTiming extends OgeCommonTiming {
    private short actionDespLength;//操作描述长度
    private String actionDesp;//操作描述
    private int applicanceID;//家电设备ID
    private byte applicanceType;//家电类型
    private short actionContentLength;//内容长度
    private String actionContent;//操作遥控码内容
    /**
     * Holds the length read from the record; nothing here checks that it matches actionStruct's
     * real length.
     */
    private short actionStructLength;//具体的操作空调的信息结构长度
    private byte[] actionStruct;//具体的操作空调的信息结构


    public short getActionDespLength() {
        return actionDespLength;
    }

    public void setActionDespLength(short actionDespLength) {
        this.actionDespLength = actionDespLength;
    }

    public String getActionDesp() {
        return actionDesp;
    }

    public void setActionDesp(String actionDesp) {
        this.actionDesp = actionDesp;
    }

    public int getApplicanceID() {
        return applicanceID;
    }

    public void setApplicanceID(int applicanceID) {
        this.applicanceID = applicanceID;
    }

    public byte getApplicanceType() {
        return applicanceType;
    }

    public void setApplicanceType(byte applicanceType) {
        this.applicanceType = applicanceType;
    }

    public short getActionContentLength() {
        return actionContentLength;
    }

    public void setActionContentLength(short actionContentLength) {
        this.actionContentLength = actionContentLength;
    }

    public String getActionContent() {
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public short getActionStructLength() {
        return actionStructLength;
    }

    public void setActionStructLength(short actionStructLength) {
        this.actionStructLength = actionStructLength;
    }

    public byte[] getActionStruct() {
        return actionStruct;
    }

    public void setActionStruct(byte[] actionStruct) {
        this.actionStruct = actionStruct;
    }

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel device) {
        // The link is looked up by device id plus this uid, so each user has a separate record per
        // device.
        int phoneID = SeeTimeSmartSDK.getInstance().getUid();
        // 获取用户与设备的关联关系
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), phoneID);
        if (devicePhone == null) {
            L.e("getAddTimingCMD", "用户与设备的对应关系不存在");
            // A missing link yields a non-null buffer of bufferMinLength zero bytes, so callers
            // get an array rather than null; the only sign of failure is the log line.
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // The update and delete methods repeat these steps and differ only in the log tag and the
        // factory method (0x13, 0x14).
        return PlugDeviceDatagramFactory.build0x0201_0x12(devicePhone.getPasswrodDecrypt(), device, this);
    }

    // 更新定时的指令
    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel device) {
        int phoneID = SeeTimeSmartSDK.getInstance().getUid();
        // 获取用户与设备的关联关系
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), phoneID);
        if (devicePhone == null) {
            L.e("getUpdateTimingCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x13(devicePhone.getPasswrodDecrypt(), device, this);
    }

    // 删除的指令
    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel device) {
        int phoneID = SeeTimeSmartSDK.getInstance().getUid();
        // 获取用户与设备的关联关系
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), phoneID);
        if (devicePhone == null) {
            L.e("getDeleteTimingCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x14(devicePhone.getPasswrodDecrypt(), device, this);
    }

    /*
     * 填充定时信息
     */
    @Override
    public void fillTiming(byte[] timing, OgeCommonDeviceModel device) {
        BytesIO bio = new BytesIO(timing);
        // Masking with 0xff reads the byte as unsigned, so 0xFF gives 255 rather than -1.
        setSerial(bio.get() & 0xff);
        setEnabled(bio.get() & 0xff);
        setPeriod(bio.get() & 0xff);
        setExecuteTime(bio.getInt());
        setApplicanceID(bio.getInt());
        // Masking and then casting back to byte leaves the value unchanged, so types above 127 are
        // stored as negative bytes.
        setApplicanceType((byte) (bio.get() & 0xff));
        // The order must match the record: content, then description, then struct. Each short
        // length is used directly as the byte count for the read after it.
        setActionContentLength(bio.getShort());
        setActionContent(bio.getString(getActionContentLength()));
        setActionDespLength(bio.getShort());
        setActionDesp(bio.getString(getActionDespLength()));
        setActionStructLength(bio.getShort());
        setActionStruct(bio.getBytes(getActionStructLength()));
        // The four modify-date bytes are kept raw, with no conversion.
        setLastModifyDate(bio.getBytes(4));
        setLastModifyUser(bio.getInt());
        // The device id comes from the argument, not from the record bytes.
        setDeviceId(device.getDeviceID());
    }


    @Override
    public OgeIrApplianceTiming clone() {
        try {
            // Returns null if cloning is refused, so callers must handle a null result.
            return (OgeIrApplianceTiming) super.clone();
        } catch (CloneNotSupportedException e) {
            return null;
        }
    }

    public String getPowerString(Context context) {

        if (actionStruct == null || actionStruct.length == 0) {
            return "";
        } else {
            // Any nonzero first byte, positive or negative, selects row1; only zero selects row2.
            if (actionStruct[0] != 0) {
                return context.getString(R.string.Scene_creat_task_row1);
            }
            return context.getString(R.string.Scene_creat_task_row2);
        }
    }

    public String getModeString(Context context) {
        if (actionStruct == null) {
            return "";
        } else if (actionStruct.length <= 1) {
            return "";
        }
        // Byte values 1 to 5 map to labels; 0, values above 5 and bytes of 128 or more (negative
        // when signed) fall through to an empty string.
        switch (actionStruct[1]) {
            case 0:
                return "";

            case 1:
                return context.getString(R.string.Infrared_study_section4_row0);

            case 2:
                return context.getString(R.string.Infrared_study_section2_row1);

            case 3:
                return context.getString(R.string.Infrared_study_section2_row2);

            case 4:
                return context.getString(R.string.Infrared_study_section2_row3);

            case 5:
                return context.getString(R.string.Infrared_study_section2_row4);

            default:
                return "";
        }
    }

    public String getTempString(Context context) {
        if (actionStruct == null) {
            return "";
        } else if (actionStruct.length <= 2) {
            return "";
        }
        // Masking shows the byte as unsigned, so 0x1A prints "26" and 0xC8 prints "200" rather
        // than "-56".
        return String.valueOf(actionStruct[2] & 0xff);
    }


}
