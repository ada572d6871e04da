/*
 * Fan timer entry that turns itself into add, update and delete command packets and refills itself
 * from a received record. Each command method looks up the current user's record for the target
 * device, then hands the decrypted password, the device model and this timer to
 * FanDeviceDatagramFactory. fillTiming reads the fields in a fixed order from a byte payload. Two
 * entries count as equal when serial and device ID match.
 */
package com.dalvevio.data.model;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.FanDeviceDatagramFactory;

public class OgeFanTiming extends OgeCommonTiming {
    /**
     * Fan speed level, filled from the second byte of a record in fillTiming; starts at 0.
     */
    private int gear = 0;
    private int switchState;

    public int getGear() {
        return gear;
    }

    public void setGear(int gear) {
        this.gear = gear;
    }


    public int isSwitchState() {
        return switchState;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OgeFanTiming timing = (OgeFanTiming) o;
        // Only serial and device ID decide identity; gear, name and times are ignored, so an
        // edited copy still equals the original.
        if (this.serial != timing.serial) return false;
        if (this.deviceId != timing.deviceId) return false;
        return true;
    }
    @Override
    public int hashCode() {
        int result = serial;
        // Example: serial 2 and device 5 give 31*2+5 = 67; the hash uses the same two fields as
        // equals.
        result = 31 * result + deviceId;
        return result;
    }
    @Override
    public OgeFanTiming clone() {
        OgeFanTiming o = null;
        try {
            // If super.clone throws CloneNotSupportedException, the exception is dropped and null
            // is returned.
            o = (OgeFanTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel models) {
        byte[] cmd;
        // The current uid from the SDK singleton and the device ID together pick the user-device
        // record that supplies the password.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(models.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            // The fallback is a zero-filled buffer of the protocol's minimum length, so a missing
            // user-device record still yields a non-null array and only the log shows it.
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = FanDeviceDatagramFactory.build0x0201_0x03(deviceOfUser.getPasswrodDecrypt(), models, this);
        }
        return cmd;
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel models) {
        byte[] cmd;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(models.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getModifyTiming3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Same lookup and fallback as the add command; only the builder differs.
            cmd = FanDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), models, this);
        }
        return cmd;
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel models) {
        byte[] cmd;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(models.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = FanDeviceDatagramFactory.build0x0201_0x05(deviceOfUser.getPasswrodDecrypt(), models, this);
        }
        return cmd;
    }

    @Override
    public void fillTiming(byte[] content, OgeCommonDeviceModel bDeviceModel) {
        // Fields are read one after another, so this order is the record layout: serial, gear,
        // 32-byte name, enabled, period, switch state, 4-byte time, 4 date bytes, 4-byte modifier,
        // 49 bytes in all.
        BytesIO bytesIO = new BytesIO(content);
        // Masking with 0xFF reads the byte as unsigned, e.g. 0xFF gives 255 rather than -1.
        this.setSerial(bytesIO.get() & 0xFF);
        setGear(bytesIO.get() & 0xFF);
        this.setTimingName(bytesIO.getString(32));
        this.setEnabled(bytesIO.get() & 0xFF);
        this.setPeriod(bytesIO.get() & 0xFF);
        // Stored without the 0xFF mask, so a byte of 0x80 or above comes out negative.
        this.setSwitchState(bytesIO.get());
        this.setExecuteTime(bytesIO.getInt());
        this.setLastModifyDate(bytesIO.getBytes(4));
        this.setLastModifyUser(bytesIO.getInt());
        // The device ID comes from the passed model, not from the payload.
        setDeviceId(bDeviceModel.getDeviceID());
    }
}
