/*
 * Holds one timer for a device with numbered switches, and turns it into add, update and delete
 * command bytes or fills it from a received timer record. Each command getter finds the binding
 * between the SDK's current uid and the device. If found, it hands the decrypted password, the
 * model and this timer to PlugDeviceDatagramFactory. If not, it logs and returns a zero-filled
 * buffer of ProtocolConstants.bufferMinLength. fillTiming also sets deviceId from the model, which
 * equals and hashCode then rely on.
 */
package com.dalvevio.data.model;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.PlugDeviceDatagramFactory;

public class OgeSwitchTiming extends OgeCommonTiming {
    public static final String PASS_KEY = "OgeSwitchTiming";
    private int id;
    /**
     * 开关状态 0:关开关  1:开开关
     */
    private int switchState;

    /**
     * Returns the same field as isSwitchState; both yield the raw int, 1 for on and 0 for off.
     */
    public int getSwitchState() {
        return switchState;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass instead of instanceof keeps equality symmetric and excludes subclasses.
        if (o == null || getClass() != o.getClass()) return false;

        OgeSwitchTiming timing = (OgeSwitchTiming) o;

        // Same slot serial and same device count as one timer, whatever the name, time or state.
        if (serial != timing.serial) return false;
        return deviceId == timing.deviceId;

    }

    @Override
    public int hashCode() {
        // Same fields as equals, e.g. serial 2 and deviceId 7 hash to 31*2+7 = 69.
        int result = serial;
        result = 31 * result + deviceId;
        return result;
    }

    /**
     * Defaults to 0 and is overwritten by the second byte of a record in fillTiming.
     */
    private int switchSerial = 0;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * 0:关开关  1:开开关
     */
    public int isSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    @Override
    public long getExecuteTime() {
        return this.executeTime;
    }

    @Override
    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    @Override
    public int getPeriod() {
        return this.period;
    }

    @Override
    public byte getRepeatByte() {
        return (byte) this.period;
    }

    @Override
    public void setPeriod(int period) {
        this.period = period;
    }

    @Override
    public int getDeviceId() {
        return this.deviceId;
    }

    @Override
    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    /**
     * 回路序号
     * 用来区分定时是属于哪个开关的
     */
    public int getSwitchSerial() {
        return switchSerial;
    }

    public void setSwitchSerial(int switchSerial) {
        this.switchSerial = switchSerial;
    }

    /**
     * 获取添加定时的指令
     */
    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Without a binding for this uid the device password is unknown, so no real frame can be
        // built.
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            // A zero-filled buffer, not null, comes back here, so callers cannot tell failure by a
            // null check.
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = PlugDeviceDatagramFactory.build0x0201_0x03(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    /**
     * 获取修改定时的指令
     */
    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getModifyTiming3_0", "用户与设备的对应关系不存在");
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = PlugDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    /**
     * 获取删除定时的指令
     */
    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = PlugDeviceDatagramFactory.build0x0201_0x05(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    /**
     * Shallow copy via Object.clone; if cloning is refused the result is null.
     */
    @Override
    public OgeSwitchTiming clone() {
        OgeSwitchTiming timing = null;
        try {
            timing = (OgeSwitchTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return timing;
    }

    @Override
    public String toString() {
        // Labels differ from the field names: used is enabled, repeat is period and open is
        // switchState.
        return "OgeSwitchTiming{" +
                "id=" + id +
                ", serial=" + serial +
                ", switchSerial=" + switchSerial +
                ", timingName='" + timingName + '\'' +
                ", used=" + enabled +
                ", repeat=" + period +
                ", open=" + switchState +
                ", executeTime=" + executeTime +
                ", deviceId=" + deviceId +
                ", date=" + lastModifyDate +
                '}';
    }

    /**
     * 从byte数据中解析定时数据
     *
     * @param content      要解析内容
     * @param deviceModel 设备对象
     */
    @Override
    public void fillTiming(byte[] content, OgeCommonDeviceModel deviceModel) {
        // Reads a fixed 49-byte layout in order: serial, circuit number, 32-byte name, enabled,
        // period, switch state, 4-byte time, 4-byte date, 4-byte user. Reordering these reads
        // shifts every later field.
        BytesIO bio = new BytesIO(content);
        setSerial(bio.get() & 0xff);
        setSwitchSerial(bio.get() & 0xff); //回路序号
        setTimingName(bio.getString(32));
        setEnabled(bio.get() & 0xff);
        setPeriod(bio.get() & 0xff);
        // This byte is not masked, so values above 127 come out negative; 0 and 1 are unaffected.
        setSwitchState(bio.get());
        setExecuteTime(bio.getInt());
        setLastModifyDate(bio.getBytes(4));
        setLastModifyUser(bio.getInt());
        // deviceId comes from the model, not the record, so timers parsed for one device compare
        // by serial alone within it.
        setDeviceId(deviceModel.getDeviceID());
    }
}
