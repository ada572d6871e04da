/*
 * Models one multi-channel light controller, keeping switch, brightness and colour-temperature
 * bytes in three 8-slot arrays and turning that state into protocol command buffers. Status
 * arrives through parseWorkStatus or parse0402_01Report, which replace the three arrays. Product
 * attributes set the channel count mutilShunt and lightType. The W/T accessors convert between
 * 0–100 percentages and stored 0–255 bytes, and the setAll methods spread one value over slot 0
 * and the channel slots. Every command builder first resolves the current SDK user's link to this
 * device, then passes the decrypted password and this model to SplcDeviceDatagramFactory.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.SplcDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Equality goes by deviceID alone, and copy gives an instance whose arrays are not shared with the
 * source.
 */
public class OgeSplcModel extends OgeCommonDeviceModel implements Serializable {
    public static final int ON = 1;
    public static final int OFF = 0;
    public static final int LIGHT_TYPE_ZERO = 0;
    public static final int LIGHT_TYPE_ONE = 1;

    private static final String TAG = "OgeSplcModel";
    private int address;
    private int moudlu;
    private int value;
    private int lineNo;
    /**
     * Row id passed to the inherited update call when a missing W/T array is rebuilt, and returned
     * by getId.
     */
    private int id;
    /**
     * Each array starts with eight slots. Slot 0 is the one isSwitchState and setSwitchState use
     * and the one setAllT and setAllW always write. Slots 1 to mutilShunt hold per-channel values.
     * A setter may replace an array with one of another length or with null.
     */
    private byte[] switchData = new byte[8];
    private byte[] brightData = new byte[8];
    private byte[] temperatureData = new byte[8];
    /**
     * Filled from byte 25 of a work-status payload only when the payload is longer than 25 bytes;
     * otherwise it keeps its earlier value.
     */
    private int minorType;

    public int getMinorType() {
        return minorType;
    }

    public void setMinorType(int minorType) {
        this.minorType = minorType;
    }

    private int cycleNumber;

    public int getCycleNumber() {
        return cycleNumber;
    }

    public void setCycleNumber(int cycleNumber) {
        this.cycleNumber = cycleNumber;
    }

    public int getMoudlu() {
        return moudlu;
    }

    public void setMoudlu(int moudlu) {
        this.moudlu = moudlu;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }

    public int getAddress() {
        return address;
    }

    public void setAddress(int address) {
        this.address = address;
    }

    public int getLineNo() {
        return lineNo;
    }

    public void setLineNo(int lineNo) {
        this.lineNo = lineNo;
    }

    public void setId(int id) {
        this.id = id;
    }

    public byte[] getSwitchData() {
        // When the array is null, a new zero array is returned but not stored, so writes into it
        // are lost; the W/T accessors instead store their replacement.
        return switchData == null ? new byte[8] : switchData;
    }

    /**
     * Keeps the caller's array itself, so later writes through the W/T setters land in that same
     * array.
     */
    public void setSwitchData(byte[] switchData) {
        this.switchData = switchData;
    }

    public byte[] getBrightData() {
        return brightData == null ? new byte[8] : brightData;
    }

    public void setBrightData(byte[] brightData) {
        this.brightData = brightData;
    }

    public byte[] getTemperatureData() {
        return temperatureData == null ? new byte[8] : temperatureData;
    }

    public void setTemperatureData(byte[] temperatureData) {
        this.temperatureData = temperatureData;
    }

    public int getMutilShunt() {
        return mutilShunt;
    }

    public void setMutilShunt(int mutilShunt) {
        this.mutilShunt = mutilShunt;
    }

    public int getLightType() {
        return lightType;
    }

    public void setLightType(int lightType) {
        this.lightType = lightType;
    }

    @Override
    public byte[] getProductAttribute() {
        return productAttribute;
    }

    @Override
    public void setProductAttribute(byte[] productAttribute) {
        super.setProductAttribute(productAttribute);
        this.productAttribute = productAttribute;
        // Byte 0 gives the channel count, with 0 read as 1, and byte 4 gives lightType masked to
        // 0–255. A null array or one shorter than five bytes ends in an exception.
        this.mutilShunt = this.productAttribute[0] == 0 ? 1 : this.productAttribute[0];
        this.lightType = this.productAttribute[4] & 0xff;
    }

    /**
     * 获取设置的W值
     *
     * @param position
     * @return
     */
    public int getW(int position) {
        // A missing array is rebuilt as eight zeros and saved through the inherited update(id)
        // before the read, so the result is 0 in that case.
        if (brightData == null) {
            brightData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            update(id);
        }
        // Position must be 0–7 for an eight-slot array. The byte is read unsigned and scaled to a
        // percentage with truncation: 128 gives 128*100/255 = 50, and 255 gives 100.
        int w = brightData[position] & 0xff;
        return w * 100 / 255;
    }

    /**
     * 设置t值
     *
     * @param t
     */
    public void setT(int t, int position) {
        if (temperatureData == null) {
            temperatureData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            update(id);
        }
        // Percent is scaled to 0–255 with truncation: 50 gives 127 and 100 gives 255. Inputs above
        // 100 overflow the byte, e.g. 101 gives 257, which is stored as 1, so callers keep t in
        // 0–100. Reading 127 back through getT gives 49, since both directions truncate.
        int _t = t * 255 / 100;
        temperatureData[position] = (byte) _t;
    }

    /**
     * 设置w值
     *
     * @param w
     */
    public void setW(int w, int position) {
        if (brightData == null) {
            brightData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            update(id);
        }
        // Same scaling as setT: w = 80 gives 20400/100 = 204, which getW turns back into exactly
        // 80.
        int _w = w * 255 / 100;
        brightData[position] = (byte) _w;
    }

    /**
     * 获取设置的t值
     *
     * @return
     */
    public int getT(int position) {
        if (temperatureData == null) {
            temperatureData = new byte[]{0, 0, 0, 0, 0, 0, 0, 0};
            update(id);
        }
        // Unsigned read, then a truncating scale: a stored 64 gives 6400/255 = 25.
        int t = temperatureData[position] & 0xff;
        return t * 100 / 255;
    }

    /**
     * 设置t值
     *
     * @param t
     */
    public void setAllT(int t) {
        // Slot 0 always takes the value. Channels 1 to mutilShunt take it only when their switch
        // byte is exactly 1, so switched-off channels keep their old temperature. Needs non-null
        // temperatureData and switchData, and mutilShunt at most 7 to stay inside eight-slot
        // arrays.
        temperatureData[0] = (byte) (t * 255 / 100);
        for (int i = 1; i <= mutilShunt; i++) {
            if (switchData[i] == 1) {
                temperatureData[i] = (byte) (t * 255 / 100);
            }
        }
    }

    /**
     * 设置w值
     *
     * @param w
     */
    public void setAllW(int w) {
        // Same rule as setAllT, for brightness. With mutilShunt 3 and switch slots 1–3 holding 1,
        // 0, 1, slots 0, 1 and 3 change and slot 2 keeps its value.
        brightData[0] = (byte) (w * 255 / 100);
        for (int i = 1; i <= mutilShunt; i++) {
            if (switchData[i] == 1) {
                brightData[i] = (byte) (w * 255 / 100);
            }
        }
    }

    public void setAllSwitchState(int state) {
        // Values other than 0 or 1 are ignored. Only channel slots 1 to mutilShunt change and slot
        // 0 is left as is; with mutilShunt 0, nothing changes.
        if (state == 0 || state == 1) {
            for (int i = 1; i <= mutilShunt; i++) {
                switchData[i] = (byte) state;
            }
        }
    }

    /**
     * Channel count. Both setProductAttribute and parseWorkStatus map a reported 0 to 1, while a
     * fresh instance holds 0 until one of them runs.
     */
    private int mutilShunt;
    /**
     * Unsigned byte 4 of the product attribute, set only through setProductAttribute or
     * setLightType.
     */
    private int lightType;

    /**
     * 通过设备id查找数据库
     *
     * @param did 设备DID
     * @return
     */
    public static final OgeSplcModel findByDid(int did) {
        OgeSplcModel m = null;
        // A did of 0 skips the query and returns null. Otherwise the first row whose deviceID
        // matches is returned, or null when none match.
        if (did != 0) {
            List<OgeSplcModel> models = where("deviceID=?",
                    String.valueOf(did)).find(OgeSplcModel.class);
            if (models.size() != 0) {
                m = models.get(0);
            }
        }
        return m;
    }

    /**
     * 控制指定设备
     *
     * @return
     */
    public byte[] getControlCMD() {
        // Looks up the link between the current SDK user and deviceID to get the decrypted
        // password the factory needs. Without that link the error is logged and a zero-filled
        // buffer of ProtocolConstants.bufferMinLength is returned instead of throwing, so callers
        // get a buffer either way; every builder below repeats this step.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // Position 0 is passed, the same value getControlCMD(0) would send.
        return SplcDeviceDatagramFactory.build0x0201_0x01(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, 0);
    }

    /**
     * 灯光开关控制
     *
     * @param position 灯通道
     * @return
     */
    public byte[] getControlCMD(int position) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // Position picks the light channel for the switch command built with the 0x01 builder.
        return SplcDeviceDatagramFactory.build0x0201_0x01(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, position);
    }

    public void setSwitchStateByIndex(int index, int value) {
        // A null array is replaced by eight zeros, so apart from this write, later reads see
        // zeros.
        if (switchData == null) {
            L.e(TAG, "setSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        if (index < 0 || index > 7) {
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        }
        // The cast keeps only the low eight bits of value.
        switchData[index] = (byte) value;
    }

    /**
     * 获取冷暖的W/T
     *
     * @param position
     * @return
     */
    public byte[] getWTControlCMD(int position) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // Uses the 0x02 builder, which also takes the channel position.
        return SplcDeviceDatagramFactory.build0x0201_0x02(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, position);
    }

    /**
     * 数据穿透控制开关
     *
     * @return
     */
    public byte[] getDataPenetrateSwitch(int deviceSwitchVal) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // deviceSwitchVal goes to the 0x07/0xC1 builder as given, with no range check here.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC1(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this,
                deviceSwitchVal);
    }

    /**
     * 数据穿透控制亮度和色温
     *
     * @return
     */
    public byte[] getDataPenetrateWT() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // The 0xC2 builder takes only the password and this model, with no extra argument.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC2(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this);
    }

    /**
     * 读取场景号控制
     *
     * @return
     */
    public byte[] getScenesControl(int scenesNumber) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // scenesNumber is passed through unchanged to the 0xC5 builder.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC5(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, scenesNumber);
    }

    /**
     * 场景与按键对应关系保存
     *
     * @return
     */
    public byte[] getScenesSaveControl(int scenesValue) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // scenesValue is passed through unchanged to the 0xC6 builder.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC6(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, scenesValue);
    }

    /**
     * 查找地址控制
     *
     * @return
     */
    public byte[] getFindAddressCMD(int type, int address) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // Both type and address go to the 0xC8 builder; the address argument is separate from the
        // model's own address field.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC8(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, type, address);
    }

    /**
     * 设置设备编号控制
     *
     * @return
     */
    public byte[] getDeviceAddressCMD(int address) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // address goes to the 0xC9 builder; the model's address field is not updated here.
        return SplcDeviceDatagramFactory.build0x0201_0x07_0xC9(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, address);
    }

    /**
     * 读取功能键控制
     *
     * @return
     */
    public byte[] getFunctionKeysCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return SplcDeviceDatagramFactory.build0x0201_0x08(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this);
    }

    public byte[] getWriteFunctionKeysCMD(OgeFunctionKeyModel model) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        // The function-key model is handed to the 0x09 builder along with this model.
        return SplcDeviceDatagramFactory.build0x0201_0x09(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this, model);
    }

    public int getSwitchStateByIndex(int index) {

        if (switchData == null) {
            L.e(TAG, "getSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        if (index < 0 || index > 7) {
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        }
        // Returns the signed byte, so a stored 0xFF reads as -1.
        return switchData[index];
    }

    @Override
    public void parseWorkStatus(byte[] _0x0201_0x90) {
        // Reads the payload in order: one wifi power byte, then eight switch, eight brightness and
        // eight temperature bytes, 25 in total. Each getBytes result replaces the matching array.
        BytesIO data = new BytesIO(_0x0201_0x90);
        this.setWifiPower(data.get());
        this.setSwitchData(data.getBytes(8));
        this.setBrightData(data.getBytes(8));
        this.setTemperatureData(data.getBytes(8));

        // Bytes 25 (minorType) and 26 (channel count) are optional. A 26-byte payload sets
        // minorType only, a 27-byte one sets both, and shorter payloads leave them unchanged.
        if (_0x0201_0x90.length > 25) {
            this.setMinorType(data.get());
        }
        if (_0x0201_0x90.length > 26) {
            int mutil = data.get() & 0xff;
            // Read unsigned, with 0 mapped to 1, so after this the setAll loops visit at least
            // channel 1.
            mutilShunt = mutil == 0 ? 1 : mutil;
        }
    }

    @Override
    public byte[] getQueryTimingCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser ogeDeviceOfUserModel = OgeDeviceOfUser
                .findByDeviceAndUid(deviceID, uid);
        if (ogeDeviceOfUserModel == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }
        return SplcDeviceDatagramFactory.build0x0201_0x03(
                ogeDeviceOfUserModel.getPasswrodDecrypt(), this);
    }

    @Override
    public OgeCommonDeviceModel parseParams(Map<Integer, byte[]> params) {
        // Ignores params and returns a new instance with default fields.
        return new OgeSplcModel();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isSwitchState() {
        // True only when slot 0 is exactly 1. Unlike the setter, this reads slot 0 directly, so
        // switchData must be non-null.
        return switchData[0] == 1;
    }

    @Override
    public void setSwitchState(boolean state) {
        // Rebuilds a null array as eight zeros before writing slot 0, so the other slots read 0.
        if (switchData == null) {
            switchData = new byte[8];
        }
        switchData[0] = (byte) (state ? 1 : 0);
    }

    @Override
    public boolean equals(Object o) {
        if (this == o)
            return true;
        if (o == null || getClass() != o.getClass())
            return false;

        OgeSplcModel that = (OgeSplcModel) o;

        // Instances of the same class are equal whenever they share deviceID, whatever their
        // switch, brightness or other fields hold.
        if (deviceID != that.deviceID)
            return false;

        return true;
    }

    /**
     * 深度复制OgeSplcModel数据模型
     *
     * @return
     */
    @Override
    public OgeSplcModel copy() {
        // The new instance owns its own eight-slot arrays, and productAttribute is cloned, so
        // changes to the copy do not reach this model. moudlu, value and cycleNumber are not
        // copied and stay at their defaults.
        OgeSplcModel model = new OgeSplcModel();
        model.deviceMAC = this.deviceMAC;
        model.deviceIp = this.deviceIp;
        model.deviceName = this.deviceName;
        model.onLineState = this.onLineState;
        model.wifiMac = this.wifiMac;
        model.serverState = this.serverState;
        model.deviceID = this.deviceID;
        model.proVersion = this.proVersion;
        model.deviceMainType = this.deviceMainType;
        model.deviceSubType = this.deviceSubType;
        model.address = this.address;
        model.lineNo = this.lineNo;
        model.firmwareVersion = this.firmwareVersion;
        model.resetVersion = this.resetVersion;
        model.productAttribute = this.productAttribute == null ? null : this.productAttribute.clone();
        model.mutilShunt = this.mutilShunt;
        model.lightType = this.lightType;
        model.minorType = this.minorType;
        model.id = this.id;
        model.wifiPower = this.wifiPower;
        model.isVirtualDevice = this.isVirtualDevice;

        // Copies by source length into the fresh arrays, so each source array must be non-null and
        // at most eight long.
        for (int i = 0; i < this.brightData.length; i++) {
            model.brightData[i] = this.brightData[i];
        }

        for (int i = 0; i < this.temperatureData.length; i++) {
            model.temperatureData[i] = this.temperatureData[i];
        }

        for (int i = 0; i < this.switchData.length; i++) {
            model.switchData[i] = this.switchData[i];
        }
        return model;
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        // Reports not equal for any pair of devices.
        return false;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {

        // Builds two scene actions in fixed order, on then off. The content string and the JSON
        // power field carry 1 or 0, and the descriptions come from string resources of the given
        // context.
        List<OgeDeviceActionBean> actionBeans = new ArrayList<>();

        OgeDeviceActionBean on = new OgeDeviceActionBean();
        on.setActionType(1);
        on.setActionContent("1");
        on.setActionDesp(context.getString(R.string.Scene_creat_task_row1));
        on.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":1}}");

        OgeDeviceActionBean off = new OgeDeviceActionBean();
        off.setActionType(1);
        off.setActionContent("0");
        off.setActionDesp(context.getString(R.string.Scene_creat_task_row2));
        off.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":1,\"content\":{\"power\":0}}");

        actionBeans.add(on);
        actionBeans.add(off);
        return actionBeans;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        // Condition variant of the same on/off pair. Its JSON state holds only the power field,
        // and the description is also set as the format text.
        List<OgeDeviceActionBean> actionBeans = new ArrayList<>();

        OgeDeviceActionBean on = new OgeDeviceActionBean();
        on.setActionType(1);
        on.setActionContent("1");
        on.setActionDesp(context.getString(R.string.Linkage_creat_task_row1));
        on.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row1));
        on.setActionJsonState("{\"power\":1}");

        OgeDeviceActionBean off = new OgeDeviceActionBean();
        off.setActionType(1);
        off.setActionContent("0");
        off.setActionDesp(context.getString(R.string.Linkage_creat_task_row2));
        off.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row2));
        off.setActionJsonState("{\"power\":0}");

        actionBeans.add(on);
        actionBeans.add(off);
        return actionBeans;
    }

    public void parse0402_01Report(byte[] data) {
        // Uses the same first 25-byte layout as parseWorkStatus, but wifi power is masked to 0–255
        // and no optional bytes are read. Any exception while reading is printed and swallowed, so
        // fields set before it keep their new values.
        try {
            BytesIO r = new BytesIO(data);
            this.wifiPower = r.get() & 0xFF;
            this.setSwitchData(r.getBytes(8));
            this.setBrightData(r.getBytes(8));
            this.setTemperatureData(r.getBytes(8));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
