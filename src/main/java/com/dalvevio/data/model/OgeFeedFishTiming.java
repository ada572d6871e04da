/*
 * Fish-feeding timer entry that builds add, update and delete command packets and refills itself
 * from a received record. Each command method resolves the current user's device record, then
 * passes the decrypted password, the device model and this timer to FishDeviceDatagramFactory.
 * When no such record exists, it falls back to a zero-filled buffer of minimum length. fillTiming
 * decodes a fixed-order payload that, unlike the fan timer, also carries the device ID. Identity
 * rests on serial and device ID alone.
 */
package com.dalvevio.data.model;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.FishDeviceDatagramFactory;

public class OgeFeedFishTiming extends OgeCommonTiming {
    public static final int DELETE = 2;
    public static final String PASS_KEY = "OgeFeedFishTiming";
    private static final String TAG = "OgeFeedFishTiming";
    private int id;
    /**
     * Action byte from the record, read unsigned, so it ranges from 0 to 255.
     */
    private int action;

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OgeFeedFishTiming timing = (OgeFeedFishTiming) o;
        // Equality, like the hash below, uses serial and device ID only; the getClass check keeps
        // a fish timer from equaling a fan timer that has the same keys.
        if (this.serial != timing.serial) return false;
        if (this.deviceId != timing.deviceId) return false;
        return true;
    }
    @Override
    public int hashCode() {
        int result = serial;
        result = 31 * result + deviceId;
        return result;
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    @Override
    public String getTimingName() {
        return timingName;
    }

    @Override
    public void setTimingName(String timingName) {
        this.timingName = timingName;
    }



    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getSerial() {
        return serial;
    }

    @Override
    public void setSerial(int serial) {
        this.serial = serial;
    }

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel models) {
        byte[] cmd;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // The record is found by device ID plus the uid from the SDK singleton; its absence
        // selects the fallback buffer below.
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(models.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The decrypted password of the user-device record goes into the packet along with the
            // model and this timer's fields.
            cmd = FishDeviceDatagramFactory.build0x0201_0x03(deviceOfUser.getPasswrodDecrypt(), models, this);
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
            cmd = FishDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), models, this);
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
            cmd = FishDeviceDatagramFactory.build0x0201_0x05(deviceOfUser.getPasswrodDecrypt(), models, this);
        }
        return cmd;
    }

    @Override
    public OgeFeedFishTiming clone() {
        OgeFeedFishTiming o = null;
        try {
            // Returns null if super.clone throws CloneNotSupportedException.
            o = (OgeFeedFishTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public String toString() {
        // Labels differ from field names: used is enabled, repeat is period, userId is
        // lastModifyUser and date is lastModifyDate.
        return "OgeFeedFishTiming{" +
                "id=" + id +
                ", serial=" + serial +
                ", timingName='" + timingName + '\'' +
                ", used=" + enabled +
                ", executeTime=" + executeTime +
                ", repeat=" + period +
                ", action=" + action +
                ", deviceId=" + deviceId +
                ", userId=" + lastModifyUser +
                ", date=" + lastModifyDate +
                '}';
    }

    @Override
    public void fillTiming(byte[] cmd, OgeCommonDeviceModel bDeviceModel) {
        // Sequential reads define the layout: serial, 32-byte name, enabled, period, action,
        // 4-byte time, 4 date bytes, 4-byte device ID, 48 bytes in all; unlike the fan record,
        // there is no gear byte.
        BytesIO bytesIO = new BytesIO(cmd);
        this.serial = bytesIO.get() & 0xFF;
        this.timingName = bytesIO.getString(32);
        this.enabled = bytesIO.get() & 0xFF;
        // Period is stored without the 0xFF mask, so a byte above 0x7F becomes negative.
        this.period = bytesIO.get();
        this.action = bytesIO.get() & 0xFF;
        this.executeTime = bytesIO.getInt();
        this.setLastModifyDate(bytesIO.getBytes(4));
        // The device ID is taken from the payload rather than the model, and lastModifyUser is
        // left as it was.
        this.deviceId = bytesIO.getInt();
    }
}
