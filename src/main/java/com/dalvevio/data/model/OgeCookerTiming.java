/*
 * Models a cooker timer entry with its heating settings and converts it to and from device
 * protocol bytes. The add, update and delete methods look up the user's binding for the given
 * device model. They pass its decrypted password, the model and this entry to the cooker datagram
 * factory. fillTiming fills this entry from a received record, and getDesp builds a one-line
 * summary for display.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.CookerDeviceDatagramFactory;

public class OgeCookerTiming extends OgeCommonTiming {
    public static final String PASS_KEY = "OgeCookerTiming";

    private int id;
    private int cookerType;
    private int heatingRecipeId;
    private int heatingTemperature;
    private int heatingDurationTime;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getCookerType() {
        return cookerType;
    }

    public void setCookerType(int cookerType) {
        this.cookerType = cookerType;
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

    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel deviceModel) {
        OgeDeviceOfUser deviceOfUser = getOgeDeviceOfUser(deviceModel);
        // Without a user binding there is no password, so a zero-filled buffer of the protocol's
        // minimum length is returned in place of a real command; callers get an array either way,
        // never null.
        if (deviceOfUser == null)
            return new byte[ProtocolConstants.bufferMinLength];
        else
            return CookerDeviceDatagramFactory.build0x0201_0x03(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel deviceModel) {
        OgeDeviceOfUser deviceOfUser = getOgeDeviceOfUser(deviceModel);
        if (deviceOfUser == null)
            return new byte[ProtocolConstants.bufferMinLength];
        else
            return CookerDeviceDatagramFactory.build0x0201_0x04(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel deviceModel) {
        OgeDeviceOfUser deviceOfUser = getOgeDeviceOfUser(deviceModel);
        if (deviceOfUser == null)
            return new byte[ProtocolConstants.bufferMinLength];
        else
            return CookerDeviceDatagramFactory.build0x0201_0x05(deviceOfUser.getPasswrodDecrypt(), deviceModel, this);
    }

    @Override
    public void fillTiming(byte[] info, OgeCommonDeviceModel deviceModel) {
        // Fields are read strictly in wire order, so reordering any call shifts every later field;
        // single-byte fields are masked with 0xFF so a raw byte such as -1 becomes 255.
        BytesIO bytesIO = new BytesIO(info);
        setSerial(bytesIO.get() & 0xFF);
        setTimingName(bytesIO.getString(32));
        setEnabled(bytesIO.get() & 0xFF);
        setHeatingRecipeId(bytesIO.getInt());
        setCookerType(bytesIO.get() & 0xFF);
        setExecuteTime(bytesIO.getInt());

        setHeatingTemperature(bytesIO.getShort());
        setHeatingDurationTime(bytesIO.getShort());

        setLastModifyDate(bytesIO.getBytes(4));
        setLastModifyUser(bytesIO.getInt());
        // The device id comes from the model, not from the record bytes.
        setDeviceId(deviceModel.getDeviceID());
    }

    public OgeCookerTiming clone() {
        OgeCookerTiming timing = null;
        try {
            // This is a shallow field copy. If cloning is refused, the exception is swallowed and
            // null is returned.
            timing = (OgeCookerTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return timing;
    }

    public String getDesp(Context context, int temperatureDisplayType) {
        String temperature = "";
        // A closed timer shows only the fixed label, without name, duration or temperature.
        if (cookerType == CookerType.COOKER_TYPE_CLOSE) {
            temperature = "关闭";
            return temperature;
        } else {
            // Integer division truncates the stored value, so 1855 gives 185°C. The Fahrenheit
            // branch converts that already truncated Celsius figure.
            if (temperatureDisplayType == 1)// 摄氏度
                temperature = (heatingTemperature / 10) + "°C";
            else
                // 不然就是华氏度
                temperature = OgeCookerModel.C2F((heatingTemperature / 10)) + "F";
            return timingName + "  " + heatingDurationTime + "分钟  " + temperature + "  "
                    + OgeCookerModel.getCookeTypeText(context, cookerType);
        }
    }

    /**
     * Only the closed value is tested in this class. Other values just pick the mode text.
     */
    public static class CookerType {
        public final static int COOKER_TYPE_CLOSE = 0;
        public final static int COOKER_TYPE_HEATING = 1;
        public final static int COOKER_TYPE_KEEP = 2;
        public final static int COOKER_TYPE_HEATING_AND_KEEP = 3;
    }
}
