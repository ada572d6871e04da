/*
 * Models a switch or plug device whose on/off state lives in an 8-byte switchData array. Index 0
 * is the total switch and indexes 1 to 7 are the individual ways. The array is filled from binary
 * device reports by parseWorkStatus and parse0402_01Report, and setProductAttribute decodes
 * capability flags from the product attribute bytes. Each command builder looks up the user-device
 * binding for the SDK's current uid and passes its decrypted password to
 * PlugDeviceDatagramFactory. The class also supplies scene and linkage action descriptors and uses
 * LitePal's where(...).find query to load a stored model by device id.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.text.TextUtils;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.PlugDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.litepal.annotation.Column;

public class OgeSwitchModel extends OgeCommonDeviceModel {

    public static final int METER_NONE = 1;
    public static final int PORT = 9957;// 服务端口号

    /**
     * 开关状态
     */
    // 继电器开关ON
    public static final int ON = 0x01;
    // 继电器开关OFF
    public static final int OFF = 0x00;
    private static final String TAG = "OgeSwitchModel";

    /**
     * Holds the switch states that every getSwitchState_* getter and isSwitchState read. Each
     * setter that finds it null replaces it with eight zero bytes before writing, so a lost array
     * reads as all off.
     */
    private byte[] switchData = new byte[8];

    /**
     * Mirror copies of switchData[0..7], written only by setSwitchData and the setSwitchState_*
     * setters. setSwitchStateByIndex, setSwitchState, setAllSwitchState and copy change switchData
     * alone, and the getters never read these fields.
     */
    private int switchState_Total;
    private int switchState_I;
    private int switchState_II;
    private int switchState_III;
    private int switchState_IV;
    private int switchState_V;
    private int switchState_VI;
    private int switchState_VII;

    private int currentPower; // 功率
    private int electric; // 电量
    private int currentVoltage; // 电压

    private int currentTemperature;//当前温度

    /**
     * Filled from productAttribute bytes 0 to 3 by setProductAttribute. Each byte is widened with
     * its sign, so an attribute byte of 0x80 is stored as -128 and 0x01 as 1.
     */
    private int mutilSwitchAttr; // 产品属性第1个字节 是否支持多路
    private int meterAttr; // 产品属性第2个字节 电表
    private int infraredAttr; // 产品属性第3个字节 是否支持红外功能
    private int repeartAttr; // 产品属性第4个字节 是否是中继器
    private int roaming; // 漫游（中继）
    private int hideSsid; // 隐藏SSID
    /**
     * Fields marked ignore=true are not mapped to columns by LitePal, so clientNum, exactSignal
     * and connectRouter exist only in memory and come back at their defaults from findByDid.
     */
    @Column(ignore = true)
    private int clientNum; // 接入的客户端数量
    @Column(ignore = true)
    private short exactSignal; // 精确信号值
    /**
     * Any non-zero value adds the two temperature conditions in getDeviceSupportConditionActions.
     * Only setTemperatureAttr assigns it in this class.
     */
    private int temperatureAttr; // 温度属性 0：不支持 非0：支持
    @Column(ignore = true)
    private boolean connectRouter; // 是否连接着路由器
    /**
     * This class keeps its own id field, separate from deviceID, and the overridden getId returns
     * this field.
     */
    private int id;
    private int multifunction;
    /**
     * Holds bit 2 of productAttribute[4] as 0 or 1, decoded in setProductAttribute.
     */
    private int delaySwitch; // 是否支持延时开关

    public int getRepeartAttr() {
        return repeartAttr;
    }

    public void setRepeartAttr(int repeartAttr) {
        this.repeartAttr = repeartAttr;
    }

    public boolean isConnectRouter() {
        return connectRouter;
    }

    public void setConnectRouter(boolean connectRouter) {
        this.connectRouter = connectRouter;
    }

    public short getExactSignal() {
        return exactSignal;
    }

    public void setExactSignal(short exactSignal) {
        this.exactSignal = exactSignal;
    }

    public int getClientNum() {
        return clientNum;
    }

    public void setClientNum(int clientNum) {
        this.clientNum = clientNum;
    }

    public int getHideSsid() {
        return hideSsid;
    }

    public void setHideSsid(int hideSsid) {
        this.hideSsid = hideSsid;
    }

    public int getRoaming() {
        return roaming;
    }

    public void setRoaming(int roaming) {
        this.roaming = roaming;
    }

    public int getCurrentTemperature() {
        return currentTemperature;
    }

    public void setCurrentTemperature(int currentTemperature) {
        this.currentTemperature = currentTemperature;
    }

    public int getMutilSwitchAttr() {
        return mutilSwitchAttr;
    }

    public void setMutilSwitchAttr(int mutilSwitchAttr) {
        this.mutilSwitchAttr = mutilSwitchAttr;
    }

    public int getMeterAttr() {
        return meterAttr;
    }

    public void setMeterAttr(int meterAttr) {
        this.meterAttr = meterAttr;
    }

    public int getInfraredAttr() {
        return infraredAttr;
    }

    public void setInfraredAttr(int infraredAttr) {
        this.infraredAttr = infraredAttr;
    }

    public int getTemperatureAttr() {
        return temperatureAttr;
    }

    public void setTemperatureAttr(int temperatureAttr) {
        this.temperatureAttr = temperatureAttr;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    /**
     * Filled from a short in parseWorkStatus when the report is 23 or 25 bytes long, and in
     * parse0402_01Report when it is 50 bytes long.
     */
    private int delayTime; // 延时开关时间


    /**
     * 判断该设备是否有多路定时
     *
     * @return
     */
    public boolean isMutilTimingSupport() {
        return isAttrEnable(4, 0);
    }

    /**
     * With source retention and no elements, this annotation is dropped at compile time and adds
     * no runtime check.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OgeSwitchState {
    }

    /**
     * Rejects indexes outside 0 to 7 with IllegalArgumentException. The value is cast to a byte,
     * so only its low 8 bits are kept: 0x101 is stored as 0x01, and 256 is stored as 0.
     */
    public void setSwitchStateByIndex(int index, int switchState) {
        if (switchData == null) {
            L.e(TAG, "setSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        if (index < 0 || index > 7) {
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        }
        switchData[index] = (byte) switchState;
    }

    /**
     * Returns the stored byte widened with its sign, so a stored 0xFF comes back as -1 rather than
     * 255. The same 0 to 7 bounds check applies as in the setter.
     */
    public int getSwitchStateByIndex(int index) {
        if (switchData == null) {
            L.e(TAG, "getSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        if (index < 0 || index > 7) {
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        }
        return switchData[index];
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the field itself, so writes into the result change this model. When the field is
     * null, a fresh zero array is returned but not stored, so writes into it are lost.
     */
    public byte[] getSwitchData() {
        return switchData == null ? new byte[8] : switchData;
    }

    /**
     * Stores the caller's array by reference after replacing null with eight zeros. An array
     * shorter than 8 is stored and then throws ArrayIndexOutOfBoundsException while filling the
     * mirrors. A longer array is kept whole, but only its first eight bytes are mirrored.
     */
    public void setSwitchData(byte[] switchData) {
        if (switchData == null) {
            switchData = new byte[8];
        }
        this.switchData = switchData;


        this.switchState_Total = switchData[0];
        this.switchState_I = switchData[1];
        this.switchState_II = switchData[2];
        this.switchState_III = switchData[3];
        this.switchState_IV = switchData[4];
        this.switchState_V = switchData[5];
        this.switchState_VI = switchData[6];
        this.switchState_VII = switchData[7];
    }


    public int getCurrentPower() {
        return currentPower;
    }

    public void setCurrentPower(int currentPower) {
        this.currentPower = currentPower;
    }

    public int getCurrentVoltage() {
        return currentVoltage;
    }

    public void setCurrentVoltage(int currentVoltage) {
        this.currentVoltage = currentVoltage;
    }

    public int getElectric() {
        return electric;
    }

    public void setElectric(int electric) {
        this.electric = electric;
    }


    @Override
    public boolean isPasswordAllEmpty() {
        // Uses the non-short-circuit & operator, so both fields are always evaluated. The result
        // is true only when both passwords are null; an empty string counts as set.
        return deviceManagerPsw == null & devicePsw == null;
    }

    /*=====================================父类成员变量的getter/setter=====================================*/

    @Override
    public String getDefaultPicPath() {
        return defaultPicPath;
    }

    @Override
    public void setDefaultPicPath(String defaultPicPath) {
        this.defaultPicPath = defaultPicPath;
    }

    @Override
    public String getDeviceApPwd() {
        // Null and empty both come back as "", so callers can use the result without a null check.
        return TextUtils.isEmpty(deviceApPwd) ? "" : deviceApPwd;
    }

    @Override
    public void setDeviceApPwd(String deviceApPwd) {
        this.deviceApPwd = deviceApPwd;
    }

    @Override
    public int getConfigStatus() {
        return configStatus;
    }

    @Override
    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    @Override
    public int getWorkPattern() {
        return workPattern;
    }

    @Override
    public void setWorkPattern(int workPattern) {
        this.workPattern = workPattern;
    }

    @Override
    public String getDeviceApSsid() {
        // Null and empty are normalized to "" here as well.
        return TextUtils.isEmpty(deviceApSsid) ? "" : deviceApSsid;
    }

    @Override
    public void setDeviceApSsid(String deviceApSsid) {
        this.deviceApSsid = deviceApSsid;
    }

    /**
     * Reads switchData[0], not the switchState_Total field, so a value written through
     * setSwitchStateByIndex(0, ...) is seen here.
     */
    public int getSwitchState_Total() {
        return getSwitchStateByIndex(0);
    }

    /**
     * Writes both the mirror field and switchData[0]. The value is narrowed to a byte in the
     * array, while the mirror keeps the full int.
     */
    public void setSwitchState_Total(int switchState_Total) {
        this.switchState_Total = switchState_Total;
        setSwitchStateByIndex(0, switchState_Total);
    }

    public int getSwitchState_I() {
        return getSwitchStateByIndex(1);
    }

    public void setSwitchState_I(int switchState_I) {
        this.switchState_I = switchState_I;
        setSwitchStateByIndex(1, switchState_I);
    }

    public int getSwitchState_II() {
        return getSwitchStateByIndex(2);
    }

    public void setSwitchState_II(int switchState_II) {
        this.switchState_II = switchState_II;
        setSwitchStateByIndex(2, switchState_II);
    }

    public int getSwitchState_III() {
        return getSwitchStateByIndex(3);
    }

    public void setSwitchState_III(int switchState_III) {
        this.switchState_III = switchState_III;
        setSwitchStateByIndex(3, switchState_III);
    }

    public int getSwitchState_IV() {
        return getSwitchStateByIndex(4);
    }

    public void setSwitchState_IV(int switchState_IV) {
        this.switchState_IV = switchState_IV;
        setSwitchStateByIndex(4, switchState_IV);
    }

    public int getSwitchState_V() {
        return getSwitchStateByIndex(5);
    }

    public void setSwitchState_V(int switchState_V) {
        this.switchState_V = switchState_V;
        setSwitchStateByIndex(5, switchState_V);
    }

    public int getSwitchState_VI() {
        return getSwitchStateByIndex(6);
    }

    public void setSwitchState_VI(int switchState_VI) {
        this.switchState_VI = switchState_VI;
        setSwitchStateByIndex(6, switchState_VI);
    }

    public int getSwitchState_VII() {
        return getSwitchStateByIndex(7);
    }

    public void setSwitchState_VII(int switchState_VII) {
        this.switchState_VII = switchState_VII;
        setSwitchStateByIndex(7, switchState_VII);
    }

    @Override
    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    @Override
    public boolean isVirtualDevice() {
        return isVirtualDevice;
    }

    @Override
    public void setVirtualDevice(boolean virtualDevice) {
        isVirtualDevice = virtualDevice;
    }

    @Override
    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    @Override
    public int getWifiPower() {
        return wifiPower;
    }

    @Override
    public void setWifiPower(int wifiPower) {
        this.wifiPower = wifiPower;
    }

    @Override
    public byte getTimeZoneHour() {
        return timeZoneHour;
    }

    @Override
    public void setTimeZoneHour(byte timeZoneHour) {
        this.timeZoneHour = timeZoneHour;
    }

    @Override
    public byte getTimeZoneMinute() {
        return timeZoneMinute;
    }

    @Override
    public void setTimeZoneMinute(byte timeZoneMinute) {
        this.timeZoneMinute = timeZoneMinute;
    }

    @Override
    public int getTimeZoneCityId() {
        return timeZoneCityId;
    }

    @Override
    public void setTimeZoneCityId(int timeZoneCityId) {
        this.timeZoneCityId = timeZoneCityId;
    }

    @Override
    public byte[] getDeviceAuthCode() {
        return deviceAuthCode;
    }

    @Override
    public void setDeviceAuthCode(byte[] deviceAuthCode) {
        this.deviceAuthCode = deviceAuthCode;
    }

    @Override
    public int getSafetyRank() {
        return safetyRank;
    }

    @Override
    public void setSafetyRank(int safetyRank) {
        this.safetyRank = safetyRank;
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    @Override
    public int getDeviceID() {
        return deviceID;
    }

    @Override
    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    @Override
    public String getProVersion() {
        return proVersion;
    }

    @Override
    public void setProVersion(String proVersion) {
        this.proVersion = proVersion;
    }

    @Override
    public String getDeviceName() {
        return deviceName;
    }

    @Override
    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    @Override
    public int getOnLineState() {
        return onLineState;
    }

    @Override
    public void setOnLineState(int onLineState) {
        // For a virtual device the online state is frozen and calls are ignored. In copy, this
        // setter runs before setVirtualDevice, so the value is copied while the new object still
        // has its initial virtual flag.
        if (!this.isVirtualDevice) {
            this.onLineState = onLineState;
        }
    }

    @Override
    public String getDeviceMAC() {
        return deviceMAC;
    }

    @Override
    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    @Override
    public void setMacString(byte[] mac) {
        // Converts the raw MAC bytes with ByteUtils.getMacString and overwrites any string set
        // earlier through setDeviceMAC.
        this.deviceMAC = ByteUtils.getMacString(mac);
    }

    @Override
    public String getDeviceIp() {
        return deviceIp;
    }

    @Override
    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    @Override
    public int getDeviceMainType() {
        return deviceMainType;
    }

    @Override
    public void setDeviceMainType(int deviceMainType) {
        this.deviceMainType = deviceMainType;
    }

    @Override
    public int getDeviceSubType() {
        return deviceSubType;
    }

    @Override
    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    @Override
    public byte[] getWifiMac() {
        return wifiMac;
    }

    @Override
    public void setWifiMac(byte[] wifiMac) {
        this.wifiMac = wifiMac;
    }

    @Override
    public int getServerState() {
        return serverState;
    }

    @Override
    public void setServerState(int serverState) {
        this.serverState = serverState;
    }

    @Override
    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    @Override
    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    @Override
    public byte[] getProductAttribute() {
        // Returns the stored array itself, which copy also shares with the copied model.
        return productAttribute;
    }

    public int getMultifunction() {
        return multifunction;
    }

    public void setMultifunction(int multifunction) {
        this.multifunction = multifunction;
    }

    public int getDelaySwitch() {
        return delaySwitch;
    }

    public void setDelaySwitch(int delaySwitch) {
        this.delaySwitch = delaySwitch;
    }

    @Override
    public void setProductAttribute(byte[] productAttribute) {
        // Bytes 0 to 3 are read outside the try block, so a null array or one shorter than 4 bytes
        // throws out of this method. By then the parent setter has already run and
        // this.productAttribute has already been replaced. A 4-byte array fails only at byte 4
        // inside the try, leaving delaySwitch unchanged.
        super.setProductAttribute(productAttribute);
        this.productAttribute = productAttribute;
        this.mutilSwitchAttr = this.productAttribute[0];
        this.meterAttr = this.productAttribute[1];
        this.infraredAttr = this.productAttribute[2];
        this.repeartAttr = this.productAttribute[3];

        // 第5个字节的二进制倒数第3位表示是否支持延时开关
        try {
            // The byte is widened with its sign, so a negative byte gives a 32-digit string whose
            // third-last digit is still bit 2. Example: 0x04 gives "100", substring(0, 1) is "1",
            // so delaySwitch becomes 1. Example: 0x03 gives "11", which has fewer than three
            // digits, so delaySwitch keeps its previous value.
            String str = Integer.toBinaryString(this.productAttribute[4]);
            if (str.length() >= 3) {
                delaySwitch = Integer.valueOf(str.substring(str.length() - 3, str.length() - 2));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int getResetVersion() {
        return resetVersion;
    }

    @Override
    public void setResetVersion(int resetVersion) {
        this.resetVersion = resetVersion;
    }

    @Override
    public String getDevicePsw() {
        return devicePsw;
    }

    @Override
    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    @Override
    public String getDeviceManagerPsw() {
        return deviceManagerPsw;
    }

    @Override
    public void setDeviceManagerPsw(String deviceManagerPsw) {
        this.deviceManagerPsw = deviceManagerPsw;
    }

    public String getPicPath() {
        return picPath;
    }

    public void setPicPath(String picPath) {
        this.picPath = picPath;
    }

    /**
     * 通过did查找SwitchDevice
     *
     * @param did
     * @return
     */
    public final static OgeSwitchModel findByDid(int did) {
        // A did of 0 returns null without querying. When several rows share the deviceID, the
        // first row LitePal returns is used, and no rows also gives null.
        OgeSwitchModel e = null;
        if (did != 0) {
            List<OgeSwitchModel> result =
                    where("deviceID=?", String.valueOf(did)).find(OgeSwitchModel.class);
            if (result.size() != 0) {
                e = result.get(0);
            }
        }
        return e;
    }

    @Override
    public void parseWorkStatus(byte[] deviceState) {
        // The report is read in order: one signal byte, eight switch bytes, then three ints for
        // power, voltage and electricity. The total length decides the tail. A 23-byte report
        // reads one more short as delayTime. A 25-byte report reads that short and then a second
        // short as the temperature. Any other length stops after the three ints and leaves the
        // delay and temperature unchanged.
        BytesIO io = new BytesIO(deviceState);
        setWifiPower(io.get());
        setSwitchData(io.getBytes(8));
        setCurrentPower(io.getInt());
        setCurrentVoltage(io.getInt());
        setElectric(io.getInt());
        if (deviceState.length == 23 || deviceState.length == 25) {
            this.setDelayTime(io.getShort());
        }

        if (deviceState.length == 25) {
            this.setCurrentTemperature(io.getShort());
        }
    }

    @Override
    public boolean isSwitchState() {
        // True only when byte 0 equals ON (1), so any other value, for example 2, reads as off.
        // Unlike the setters, this getter does not replace a null array.
        return switchData[0] == ON;
    }

    @Override
    public void setSwitchState(boolean switchState) {
        // Changes only the total switch at index 0; the per-way bytes 1 to 7 and the
        // switchState_Total mirror are left as they were.
        if (switchData == null) {
            switchData = new byte[8];
        }
        switchData[0] = switchState ? (byte) ON : (byte) OFF;
    }

    public void setAllSwitchState(int switchState) {
        // Any value other than ON or OFF is ignored without an error. A valid value is written to
        // all eight bytes, including the total switch at index 0.
        if (switchState != OFF
                && switchState != ON) {
            return;
        }
        for (int i = 0; i < switchData.length; i++) {
            switchData[i] = (byte) switchState;
        }
    }

    @Override
    public OgeSwitchModel copy() {
        OgeSwitchModel device = new OgeSwitchModel();
        device.setDeviceMAC(this.deviceMAC);
        device.setDeviceIp(this.deviceIp);
        // Cloning the array means switch changes on the copy do not reach the source model.
        device.switchData = this.switchData == null ? null : this.switchData.clone();
        device.setDeviceName(this.deviceName);
        device.setOnLineState(this.onLineState);
        device.setWifiMac(this.wifiMac);
        device.setServerState(this.serverState);
        device.setDeviceID(this.deviceID);
        device.setProVersion(this.proVersion);
        device.setDeviceMainType(this.deviceMainType);
        device.setDeviceSubType(this.deviceSubType);
        device.setFirmwareVersion(this.firmwareVersion);
        device.setResetVersion(this.resetVersion);
        // Assigned directly, bypassing setProductAttribute. The copy therefore shares the same
        // array, and its decoded fields (mutilSwitchAttr, meterAttr, infraredAttr, repeartAttr,
        // delaySwitch) are not filled in. Fields not listed here, such as the temperature, the
        // passwords and temperatureAttr, keep the new object's initial values.
        device.productAttribute = this.productAttribute;
        device.setWifiPower(wifiPower);
        device.setVirtualDevice(isVirtualDevice);
        device.setCurrentPower(currentPower);
        device.setElectric(electric);
        device.setCurrentVoltage(currentVoltage);
        device.setDelayTime(delayTime);
        return device;
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        // Returns false for any pair of devices, so comparisons made through this method never
        // report two models as equal.
        return false;
    }

    /**
     * 生成开关控制命令（索引0）
     */
    public byte[] getControlCMD() {
        // Each command builder below follows the same pattern. It reads the uid from the SDK
        // singleton, loads the binding between that uid and deviceID, and builds the datagram with
        // the binding's decrypted password. With no binding it logs and returns a zero-filled
        // buffer of ProtocolConstants.bufferMinLength instead of null. This variant targets switch
        // index 0, the total switch.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this, 0);
    }

    /**
     * 控制指定开关
     *
     * @param index
     * @return
     */
    public byte[] getControlCMD(int index) {
        // The index is passed to the factory unchecked here, unlike setSwitchStateByIndex, which
        // enforces 0 to 7.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this, index);
    }

    /**
     * 查询定时器命令
     */
    @Override
    public byte[] getQueryTimingCMD() {
        // Builds the 0x0201/0x02 timing query using the same binding lookup and fallback buffer as
        // getControlCMD.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x02(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 查询某一路定时器命令
     */
    public byte[] getQueryApplianceTimingCMD(int appliance) {
        // Passes the way number to the 0x0201/0x11 builder so the timing query covers a single way
        // rather than all of them.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x11(devicePhone.getPasswrodDecrypt(), this, appliance);
    }

    /**
     * 获取接入中继器的WiFi客户端
     *
     * @return
     */
    public byte[] getWIFIClientsFromRepeater() {
        // Builds the 0x0201/0x09 request for the WiFi clients attached to the repeater. The count
        // that comes back can be held in clientNum, which is not stored by LitePal.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x09(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 获取中继设置
     *
     * @return
     */
    public byte[] getRepeaterSetting() {
        // Builds the 0x0201/0x0A repeater-settings query with the same fallback on a missing
        // binding.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x0A(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 获取连接的路由器设置
     *
     * @return
     */
    public byte[] getRepeaterRouterSetting() {
        // Builds the 0x0201/0x0B query for the router the repeater is attached to.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x0B(devicePhone.getPasswrodDecrypt(), this);
    }

    /******************** 学习和发射红外接口 ***********************/

    /**
     * 操作进入接收红外码的协议
     *
     * @param enable   是否开启接收
     * @param duration 接收时长
     * @return
     */
    public byte[] getOperateIRReceive(boolean enable, int duration) {
        // Passes enable and duration straight to the 0x0201/0x06 builder; neither value is
        // validated here.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x06(devicePhone.getPasswrodDecrypt(), this, enable, duration);
    }

    /**
     * 发送红外码组
     *
     * @param codeSet
     * @return
     */
    public byte[] getSendIRCodeCMD(OgeInfraredCodeSet codeSet) {
        // The codeSet is only read after the binding check. A null codeSet therefore returns the
        // fallback buffer when no binding exists, and otherwise throws NullPointerException.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x07(devicePhone.getPasswrodDecrypt(),
                this, codeSet.getIsReverseCode(), codeSet.getCompressType(), codeSet.getCompressCodeSet());
    }

    /**
     * 发送未压缩的红外码组
     *
     * @param isReverseCode 是否需要翻转红外码数据
     * @param code1         第一组码
     * @param code2         第二组码
     * @return
     */
    public byte[] getSendIROrginDataCMD(int isReverseCode, int[] code1, int[] code2) {
        // Sends the two raw code arrays and the reverse flag unchanged to the 0x0201/0x08 builder,
        // with no compression step in between.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x08(devicePhone.getPasswrodDecrypt(),
                this, isReverseCode, code1, code2);
    }

    /**
     * 获取延时数据
     *
     * @return
     */
    public byte[] getDelayCMD3_0() {
        // Builds the 0x0201/0x21 request for the delay data, whose value parseWorkStatus and
        // parse0402_01Report store in delayTime.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getDelayCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return PlugDeviceDatagramFactory.build0x0201_0x21(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 不解析参数，返回新的对象
     *
     * @param temp
     * @return
     */
    @Override
    public OgeSwitchModel parseParams(Map<Integer, byte[]> temp) {
        // The map is ignored and a blank model is returned, so none of this object's state carries
        // over to the result.
        return new OgeSwitchModel();
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        // Produces two type-1 actions, on and then off. Their content is "1" and "0", matching
        // "power" 1 and 0 in the JSON state.
        List<OgeDeviceActionBean> addableActions = new ArrayList<>();
        OgeDeviceActionBean actionOn = new OgeDeviceActionBean();
        actionOn.setActionType(1);
        actionOn.setActionContent("1");
        actionOn.setActionDesp(context.getString(R.string.Scene_creat_task_row1));
        actionOn.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":1}}");

        OgeDeviceActionBean actionOff = new OgeDeviceActionBean();
        actionOff.setActionType(1);
        actionOff.setActionContent("0");
        actionOff.setActionDesp(context.getString(R.string.Scene_creat_task_row2));
        actionOff.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":0}}");

        addableActions.add(actionOn);
        addableActions.add(actionOff);

        return addableActions;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        // The on and off conditions are always present. Their JSON holds only the power value,
        // unlike the scene actions, which wrap it in device fields.
        List<OgeDeviceActionBean> addableActions = new ArrayList<>();

        /****************************** 开关状态（开） *********************************/
        OgeDeviceActionBean actionOn = new OgeDeviceActionBean();
        actionOn.setActionType(1);
        actionOn.setActionContent("1");
        actionOn.setActionDesp(context.getString(R.string.Linkage_creat_task_row1));
        actionOn.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row1));
        actionOn.setActionJsonState("{\"power\":1}");

        /****************************** 开关状态（关） *********************************/
        OgeDeviceActionBean actionOff = new OgeDeviceActionBean();
        actionOff.setActionType(1);
        actionOff.setActionContent("0");
        actionOff.setActionDesp(context.getString(R.string.Linkage_creat_task_row2));
        actionOff.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row2));
        actionOff.setActionJsonState("{\"power\":0}");

        addableActions.add(actionOn);
        addableActions.add(actionOff);

        // Both temperature conditions use "--" as a placeholder threshold in the content,
        // description and JSON. The %d format is for filling in a real number later. The content
        // prefix matches logicType: 2 for greater than and 0 for less than.
        if (temperatureAttr != 0) { /*插座支持温度时显示温度条件*/
            OgeDeviceActionBean actionsBig = new OgeDeviceActionBean();
            actionsBig.setActionType(2);
            actionsBig.setActionContent("2_--");
            actionsBig.setActionDesp("当环境温度大于--°");
            actionsBig.setActionDespFormat("当环境温度大于%d°");
            actionsBig.setActionJsonState("{\"temperature\":\"--\",\"logicType\":2}");

            OgeDeviceActionBean actionLittle = new OgeDeviceActionBean();
            actionLittle.setActionType(2);
            actionLittle.setActionContent("0_--");
            actionLittle.setActionDesp("当环境温度小于--°");
            actionLittle.setActionDespFormat("当环境温度小于%d°");
            actionLittle.setActionJsonState("{\"temperature\":\"--\",\"logicType\":0}");

            addableActions.add(actionsBig);
            addableActions.add(actionLittle);
        }
        return addableActions;
    }

    /**
     * 空调红外控制
     */
    public OgeDeviceActionBean getIRACControlAction(Context context) {
        // A type-2 action whose content and JSON are placeholders, with every air-conditioner
        // field set to 0, for filling in later.
        OgeDeviceActionBean actionIRAC = new OgeDeviceActionBean();
        actionIRAC.setActionType(2);
        actionIRAC.setActionContent("0_0_xxx_xxx");
        actionIRAC.setActionDesp(context.getString(R.string.Infrared_study_control_ac));
        actionIRAC.setActionDespFormat(context.getString(R.string.Infrared_study_control_ac));
        actionIRAC.setActionJsonState("{\"isSmartDevice\":0,\"deviceType\":1,\"content\":{\"power\":0,\"mode\":0,\"temperature\":0,\"fanSpeed\":0,\"swing\":0,\"timer\":0}}");
        return actionIRAC;
    }

    /**
     * 电风扇红外控制
     */
    public OgeDeviceActionBean getIRFANControlAction(Context context) {
        // Same type, content and description as the air-conditioner action, but deviceType is 2
        // and the content object is empty.
        OgeDeviceActionBean actionIRAC = new OgeDeviceActionBean();
        actionIRAC.setActionType(2);
        actionIRAC.setActionContent("0_0_xxx_xxx");
        actionIRAC.setActionDesp(context.getString(R.string.Infrared_study_control_ac));
        actionIRAC.setActionDespFormat(context.getString(R.string.Infrared_study_control_ac));
        actionIRAC.setActionJsonState("{\"isSmartDevice\":0,\"deviceType\":2,\"content\":{}}");
        return actionIRAC;
    }

    /**
     * 解析设备的返回数据
     */
    public void parse0402_01Report(byte[] params) {
        // The signal byte is masked with 0xff, so it lands in 0 to 255. Power, voltage and
        // electricity are written straight to the fields. The total length selects the rest. 50
        // bytes: skip 17, read one boolean into switch index 0 only, then the delay short. 128
        // bytes: skip 43, then read eight switch bytes. 130 bytes: do the same as 128, then skip
        // 64 and read the temperature short. Any other length updates only the first four values.
        // Fields assigned before an exception keep their new values, because the catch only logs.
        try {
            BytesIO io = new BytesIO(params);
            this.wifiPower = io.get() & 0xff;
            this.currentPower = io.getInt();
            this.currentVoltage = io.getInt();
            this.electric = io.getInt();
            if (params.length == 50) {// 单路开关状态与延时
                io.getBytes(17);
                this.setSwitchState(io.getBoolean());
                this.setDelayTime(io.getShort());

            } else if (params.length == 128) {// 多路开关
                io.getBytes(43);
                this.setSwitchData(io.getBytes(8));
            } else if (params.length == 130) {// 多路开关，带温度
                io.getBytes(43);
                this.setSwitchData(io.getBytes(8));
                io.getBytes(64);
                this.currentTemperature = io.getShort();
            }

            // Logs the whole switch array after every parse, including lengths that left it
            // unchanged.
            L.i(TAG, "当前插座的开关状态=" + Arrays.toString(this.switchData));
        } catch (Exception e) {
            e.printStackTrace();
            L.e("解析插座0402-01报错");
        }
    }

}
