/*
 * Cooker device model that keeps the appliance's last reported heating state and builds the
 * control and timing-query frames sent to it. parseWorkStatus fills that state from a status
 * packet, setSwitchState moves the heating status locally when power is toggled, and text helpers
 * turn status and cook-mode codes into localized strings. Rows are read back from the LitePal
 * table by device ID, and copy and copyTargetParams duplicate state between instances. Both
 * command builders first look up the current user's record for this device and fall back to a
 * zero-filled buffer when none exists.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.CookerDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.util.ArrayList;
import org.litepal.crud.DataSupport;
import java.util.List;
import java.util.Map;

/**
 * Cooker类
 */
public class OgeCookerModel extends OgeCommonDeviceModel {
    //协议-Cooker类
    private int heatingSerial;
    /**
     * One of the HeatingStatus codes 0 to 4; it drives isSwitchState, setSwitchState and
     * getHeatingStatusText.
     */
    private int heatingStatus;
    private int heatingRecipeId;
    private int heatingTemperature;
    private int heatingDurationTime;
    private int currentTemperature;
    private int remainTime;
    /**
     * Raw TemperatureDisplayType code from the device; a stored 0 is reported as Celsius by the
     * getter.
     */
    private int temperatureDisplayType;
    private int keepWarmStatus;
    private int keepWarmTemperature;
    private int cookType;
    /**
     * Changed only through its setter; parseWorkStatus, copy and copyTargetParams leave it
     * untouched.
     */
    private int messageSwitchType;

    /**
     * Separate from deviceID, which is the column findByDid searches.
     */
    private int id;//表的id

    public int getMessageSwitchType() {
        return messageSwitchType;
    }

    public void setMessageSwitchType(int messageSwitchType) {
        this.messageSwitchType = messageSwitchType;
    }

    public int getHeatingSerial() {
        return heatingSerial;
    }

    public void setHeatingSerial(int heatingSerial) {
        this.heatingSerial = heatingSerial;
    }

    public int getHeatingStatus() {
        return heatingStatus;
    }

    public void setHeatingStatus(int heatingStatus) {
        this.heatingStatus = heatingStatus;
    }

    public int getHeatingRecipeId() {
        return heatingRecipeId;
    }

    public void setHeatingRecipeId(int heatingRecipeId) {
        this.heatingRecipeId = heatingRecipeId;
    }

    public int getHeatingTemperature() {
        return heatingTemperature;
    }

    public void setHeatingTemperature(int heatingTemperature) {
        this.heatingTemperature = heatingTemperature;
    }

    public int getHeatingDurationTime() {
        return heatingDurationTime;
    }

    public void setHeatingDurationTime(int heatingDurationTime) {
        this.heatingDurationTime = heatingDurationTime;
    }

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getRemainTime() {
        return remainTime;
    }

    public void setRemainTime(int remainTime) {
        this.remainTime = remainTime;
    }

    public int getTemperatureDisplayType() {
        // Maps an unset 0 to CELSIUS (1), so callers never see 0 here even when the field holds
        // it.
        final int type = (temperatureDisplayType == 0) ? TemperatureDisplayType.CELSIUS : temperatureDisplayType;
        return type;
    }

    public void setTemperatureDisplayType(int temperatureDisplayType) {
        this.temperatureDisplayType = temperatureDisplayType;
    }

    public int getKeepWarmStatus() {
        return keepWarmStatus;
    }

    public void setKeepWarmStatus(int keepWarmStatus) {
        this.keepWarmStatus = keepWarmStatus;
    }

    public int getKeepWarmTemperature() {
        return keepWarmTemperature;
    }

    public void setKeepWarmTemperature(int keepWarmTemperature) {
        this.keepWarmTemperature = keepWarmTemperature;
    }

    public int getCookType() {
        return cookType;
    }

    public void setCookType(int cookType) {
        this.cookType = cookType;
    }

    public void setId(int id) {
        this.id = id;
    }

    @Override
    public int getId() {
        return id;
    }


    @Override
    public void parseWorkStatus(byte[] deviceState) {
        // Values are read in a fixed order from the start of the status bytes: Wi-Fi power,
        // heating status, recipe id, target temperature, heating duration, current temperature,
        // remaining time, display unit, keep-warm status and cook type. Reordering or changing a
        // read width shifts every later field. heatingSerial and keepWarmTemperature are not read
        // here and keep their previous values.
        BytesIO io = new BytesIO(deviceState);
        setWifiPower(io.get());

        setHeatingStatus(io.get());

        setHeatingRecipeId(io.getInt());
        setHeatingTemperature(io.getShort());
        setHeatingDurationTime(io.getShort());

        setCurrentTemperature(io.getShort());
        setRemainTime(io.getShort());

        setTemperatureDisplayType(io.get());
        setKeepWarmStatus(io.get());

        setCookType(io.get());
    }

    @Override
    public boolean isSwitchState() {
        // KEEP_HEATING (4) does not count as on, although it shares the heating label.
        return heatingStatus == HeatingStatus.HEATING || heatingStatus == HeatingStatus.KEEP_WARM;
    }

    /**
     * An id of 0 returns null without querying; otherwise the first row whose deviceID matches is
     * returned, or null if none does.
     */
    public static final OgeCookerModel findByDid(int did) {
        if (did == 0) return null;
        List<OgeCookerModel> pm = DataSupport.where("deviceID=?",
                String.valueOf(did)).find(OgeCookerModel.class);
        if (pm.size() == 0)
            return null;
        else
            return pm.get(0);
    }

    @Override
    public void setSwitchState(boolean switchState) {
        // Changes only local state, in three cases: turning off while HEATING gives SUSPEND (2),
        // turning off while KEEP_WARM gives OFF (0), and turning on while SUSPEND gives
        // KEEP_HEATING (4). Any other pair, such as turning on from OFF, leaves the status
        // unchanged.
        int open = switchState ? 1 : 2;
        if (open == 2 && heatingStatus == HeatingStatus.HEATING) {
            setHeatingStatus(2);
        } else if (open == 2 && heatingStatus == HeatingStatus.KEEP_WARM) {
            setHeatingStatus(0);
        } else if (open == 1 && heatingStatus == HeatingStatus.SUSPEND) {
            setHeatingStatus(4);
        }
    }

    /**
     * 拷贝目标实体类参数
     */
    public void copyTargetParams(OgeCookerModel target) {
        // Copies only cooker-specific fields, not base device fields, id or messageSwitchType; the
        // display unit goes through the target's getter, so a raw 0 arrives here as 1.
        this.heatingSerial = target.getHeatingSerial();
        this.heatingStatus = target.getHeatingStatus();
        this.heatingRecipeId = target.getHeatingRecipeId();
        this.heatingTemperature = target.getHeatingTemperature();
        this.heatingDurationTime = target.getHeatingDurationTime();
        this.currentTemperature = target.getCurrentTemperature();
        this.remainTime = target.getRemainTime();
        this.temperatureDisplayType = target.getTemperatureDisplayType();
        this.keepWarmStatus = target.getKeepWarmStatus();
        this.keepWarmTemperature = target.getKeepWarmTemperature();
        this.cookType = target.getCookType();
    }

    @Override
    public OgeCommonDeviceModel parseParams(Map<Integer, byte[]> params) {
        return new OgeCookerModel();
    }

    @Override
    public OgeCookerModel copy() {
        // Copies base device fields, BLE data and cooker state field by field; id and
        // messageSwitchType are not carried over and start at 0, and the display unit is copied
        // raw, so a 0 stays 0.
        OgeCookerModel device = new OgeCookerModel();
        device.deviceMAC = this.deviceMAC;
        device.deviceIp = this.deviceIp;
        device.deviceName = this.deviceName;
        device.onLineState = this.onLineState;
        device.wifiMac = this.wifiMac;
        device.serverState = this.serverState;
        device.deviceID = this.deviceID;
        device.proVersion = this.proVersion;
        device.deviceMainType = this.deviceMainType;
        device.deviceSubType = this.deviceSubType;
        device.firmwareVersion = this.firmwareVersion;
        device.resetVersion = this.resetVersion;
        device.productAttribute = this.productAttribute;
        device.wifiPower = this.wifiPower;
        device.isVirtualDevice = this.isVirtualDevice;
        device.heatingSerial = this.heatingSerial;
        device.heatingStatus = this.heatingStatus;
        device.heatingRecipeId = this.heatingRecipeId;
        device.heatingTemperature = this.heatingTemperature;
        device.heatingDurationTime = this.heatingDurationTime;
        device.currentTemperature = this.currentTemperature;
        device.remainTime = this.remainTime;
        device.temperatureDisplayType = this.temperatureDisplayType;
        device.keepWarmStatus = this.keepWarmStatus;
        device.keepWarmTemperature = this.keepWarmTemperature;
        device.cookType = this.cookType;
        device.bleOnLine = this.bleOnLine;
        device.mBLEMacAddress = this.mBLEMacAddress;
        device.mBLEName = this.mBLEName;
        return device;
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        return false;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        return new ArrayList<OgeDeviceActionBean>();
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        return new ArrayList<OgeDeviceActionBean>();
    }

    public byte[] getControlCMD() {
        byte[] cmd;
        // The control frame is built with the decrypted password from the current user's record
        // for this device; without that record the error is logged and a zero-filled buffer of
        // ProtocolConstants.bufferMinLength bytes is returned instead.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = CookerDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this);
        }

        return cmd;
    }

    @Override
    public byte[] getQueryTimingCMD() {
        byte[] cmd;
        // Same lookup and fallback as getControlCMD, but builds the timing-query frame.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = CookerDeviceDatagramFactory.build0x0201_0x02(devicePhone.getPasswrodDecrypt(), this);
        }

        return cmd;
    }

    public String getHeatingStatusText(Context context) {
        String status = "";
        // Any code outside 0 to 4 yields an empty string.
        switch (heatingStatus) {
            case HeatingStatus.OFF:
                status = context.getString(R.string.Cooker_State_Type1);//OFF
                break;
            case HeatingStatus.HEATING:
                status = context.getString(R.string.Cooker_State_Type2);//HEATING
                break;
            case HeatingStatus.SUSPEND:
                status = context.getString(R.string.Cooker_State_Type3);//SUSPEND
                break;
            case HeatingStatus.KEEP_WARM:
                status = context.getString(R.string.Cooker_State_Type4);//KEEP_WARM
                break;
            case HeatingStatus.KEEP_HEATING:
                status = context.getString(R.string.Cooker_State_Type2);//KEEP_HEATING
                break;
        }
        return status;
    }

    public static double F2C(int F) {
        // Computed in floating point: 212 gives (212-32)*5/9 = 100.0, and 100 gives about 37.78.
        return (F - 32) * 5.0 / 9d;
    }

    public static int C2F(int C) {
        // Truncated toward zero: 37 gives 37*1.8+32 = 98.6, returned as 98.
        return (int) (C * 1.8 + 32);
    }

    public static String getCookeTypeText(Context context, int cookType) {
        String cookeTypeString = "";
        // Codes 0 to 3 map to their mode labels; any other code returns an empty string.
        switch (cookType) {
            case 0:
                cookeTypeString = context.getString(R.string.Cooker_Mode_Type0);
                break;
            case 1:
                cookeTypeString = context.getString(R.string.Cooker_Mode_Type1);
                break;
            case 2:
                cookeTypeString = context.getString(R.string.Cooker_Mode_Type2);
                break;
            case 3:
                cookeTypeString = context.getString(R.string.Cooker_Mode_Type3);
                break;
        }
        return cookeTypeString;
    }

    /**
     * Heating status codes as stored in heatingStatus from the status packet.
     */
    public static class HeatingStatus {
        public static final int OFF = 0;
        public static final int HEATING = 1;
        public static final int SUSPEND = 2;
        public static final int KEEP_WARM = 3;
        public static final int KEEP_HEATING = 4;
    }

    /**
     * Display unit codes; 0 is not listed and is reported as CELSIUS by getTemperatureDisplayType.
     */
    public static class TemperatureDisplayType {
        public static final int CELSIUS = 1;
        public static final int FAHRENHEIT = 2;
    }

    /**
     * Codes for keepWarmStatus.
     */
    public static class KeepWarmStatus {
        public static final int KEEPWARM_DISABLE = 0;
        public static final int KEEPWARM_ENABLE = 1;
    }
}
