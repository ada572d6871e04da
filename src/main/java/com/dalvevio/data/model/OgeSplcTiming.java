/*
 * Holds one timer of a device whose timers carry a circuit number (shuntSerial), and turns it into
 * the add, update and delete command bytes or fills it from a received timer record. Each command
 * getter looks up the binding between the SDK's current uid and the device. If there is one, it
 * passes the decrypted password, the device model and this timer to SplcDeviceDatagramFactory. If
 * not, it logs and returns a zero-filled buffer of ProtocolConstants.bufferMinLength. Equality and
 * hashing use only the inherited serial and deviceId.
 */
package com.dalvevio.data.model;

import android.view.View;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.SplcDeviceDatagramFactory;

/**
 * 定时的数据保存到数据库的模型
 */

public class OgeSplcTiming extends OgeCommonTiming {
    public static final String PASS_KEY = "OgeSplcTiming";
    private int id;
    /**
     * 开关状态 0:关开关  1:开开关
     */
    private int switchState;
    /**
     * 回路序号 0:所有路线    1：第一路 2：第二路
     */
    private int shuntSerial;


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
        // Returns the same int as getSwitchState, not a boolean, so callers compare it with 1.
        return switchState;
    }

    public int getSwitchState() {
        return switchState;
    }

    public void setSwitchState(int switchState) {
        this.switchState = switchState;
    }

    /**
     * 回路序号 0:所有路线    1：第一路 2：第二路
     */
    public int getShuntSerial() {
        return this.shuntSerial;
    }


    public void setShuntSerial(int shuntSerial) {
        this.shuntSerial = shuntSerial;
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
        // The cast keeps only the low 8 bits, e.g. period 300 becomes 44 and 255 becomes -1.
        // Periods read by fillTiming come from one byte, so they always fit.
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
     * fillTiming never sets this field, so it stays 0 unless a caller sets it.
     */
    private int switchSerial = 0;

    public int getSwitchSerial() {
        return switchSerial;
    }

    public void setSwitchSerial(int switchSerial) {
        this.switchSerial = switchSerial;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        // getClass rather than instanceof means a subclass instance is never equal to an
        // OgeSplcTiming.
        if (o == null || getClass() != o.getClass()) return false;

        OgeSplcTiming timing = (OgeSplcTiming) o;

        // Only the timer slot and device are compared, so an edited clone still equals its
        // original.
        if (serial != timing.serial) return false;
        return deviceId == timing.deviceId;

    }

    @Override
    public int hashCode() {
        // Matches equals by hashing only serial and deviceId, e.g. serial 3 and deviceId 10 give
        // 31*3+10 = 103.
        int result = serial;
        result = 31 * result + deviceId;
        return result;
    }

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // With no binding the password is unknown, so no real command can be built.
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            // The error path returns a zero-filled buffer rather than null, so callers get bytes
            // either way and must not treat the result as a valid command.
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = SplcDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = SplcDeviceDatagramFactory.build0x0201_0x05(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel deviceModel) {
        byte[] data;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceModel.getDeviceID(), uid);
        if (deviceOfUser == null) {
            L.e("getAddTimingCMD3_0", "用户与设备的对应关系不存在");
            data = new byte[com.dalvevio.common.constant.ProtocolConstants.bufferMinLength];
        } else {
            data = SplcDeviceDatagramFactory.build0x0201_0x06(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
        }
        return data;
    }

    /**
     * 从byte数据中解析定时数据
     *
     * @param content      要解析内容
     * @param deviceModel 设备对象
     */
    @Override
    public void fillTiming(byte[] content, OgeCommonDeviceModel deviceModel) {
        // Reads a fixed 49-byte layout in order: serial, 32-byte name, enabled, period, circuit
        // number, switch state, 4-byte time, 4-byte date, 4-byte user. deviceModel is not read and
        // deviceId is left as it was.
        BytesIO bio = new BytesIO(content);
        setSerial(bio.get() & 0xff);
        setTimingName(bio.getString(32));
        setEnabled(bio.get() & 0xff);
        setPeriod(bio.get() & 0xff);
        setShuntSerial(bio.get() & 0xff);
        // Unlike its neighbours this byte is not masked, so values above 127 turn negative; 0 and
        // 1 read the same either way.
        setSwitchState(bio.get());
        // The 4-byte int is widened to the long field, so a negative int stays negative.
        setExecuteTime(bio.getInt());
        setLastModifyDate(bio.getBytes(4));
        setLastModifyUser(bio.getInt());
    }


    public String getSwitchString(View view) {
        StringBuilder b = new StringBuilder("");
        // Circuit 0 gets the all-routes label. Any other number is printed as-is, e.g. circuit 2
        // with state 1 gives "2路 " plus the turn-on string.
        if (shuntSerial == 0) {
            b.append("所有路线").append(" ").append(isSwitchState() == 1 ? view.getResources().getString(R.string.AddTimerView_Turnon_Text) : view.getResources().getString(R.string.AddTimerView_Turnoff_Text));
        } else {
            b.append(shuntSerial).append("路").append(" ").append(isSwitchState() == 1 ? view.getResources().getString(R.string.AddTimerView_Turnon_Text) : view.getResources().getString(R.string.AddTimerView_Turnoff_Text));
        }
        return b.toString();
    }

    @Override
    public OgeSplcTiming clone() {
        OgeSplcTiming timing = null;
        try {
            // super.clone makes a shallow field copy; if cloning is refused the exception is
            // swallowed and null is returned.
            timing = (OgeSplcTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return timing;
    }
}
