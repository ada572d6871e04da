/*
 * Holds the state of a water heating device and builds the command datagrams sent to it.
 * parseWorkStatus reads a status byte array in a fixed field order; the alarm byte and the output
 * relay byte are split into per-bit 0/1 int flags through compare. Each command method looks up
 * the user-device link for the SDK's current uid, then passes the link's decrypted password and
 * this model to WaterHeatingDeviceDatagramFactory. When no link exists, it returns a zero-filled
 * buffer instead. findByDid loads a stored instance by device id, and copy duplicates every field
 * this class declares.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.util.Log;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.WaterHeatingDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.util.List;
import java.util.Map;

/**
 * Relay state is kept in two forms: the byte outputRalays and the eight int flags
 * outputRelay1..outputRelay8. The getter rebuilds the byte from the flags, so the flags are what
 * the getter reports.
 */
public class OgeWaterHeatingModel extends OgeCommonDeviceModel {
    //1:在线模块 0：脱机模块
    private int PLCState;
    //流量故障警报   0表示未报警 1表示报警
    private int flowWarming;
    //液位警报         0表示未报警 1表示报警
    private int levelWarming;
    //温度告警      0表示未报警 1表示报警
    private int overtemperatureWarming;
    //漏水告警     0表示未报警 1表示报警
    private int aleakWarming;
    //室内温度
    private int roomTemperature;
    //出水温度
    private int outletTemperature;
    //TI温度
    private int backwaterTemperature;
    //地暖线圈1--
    private int outputRelay1;
    //地暖线圈2--
    private int outputRelay2;
    //地暖线圈3--
    private int outputRelay3;
    //地暖线圈4--
    private int outputRelay4;
    //地暖线圈5--
    private int outputRelay5;
    //地暖线圈6--
    private int outputRelay6;
    //地暖线圈7--
    private int outputRelay7;
    //地暖线圈8--
    private int outputRelay8;
    //轮询开关机   1表示开机 0表示关机
    private int powerState;
    //防冻模式 开关  1表示开机  0表示关机
    private int freezeProofingMode;
    //防冻模式是否启动  0 未启动   1启动
    private int freezIsEnable;
    //防冻温度开机出水温度
    private int antifreezingPowerOnWaterTemperature;
    //防冻温度关机出水温度
    private int antifreezingPowerOffWaterTemperature;
    //轮询自动控制当前运行模式   0：出水温度模式   1:室内温度模式
    private int currentRunningMode;
    //地暖盘管选择,按位每一个bit表示一个地暖盘管控制与否 0 不选择，1选择
    private byte heatingData;
    //功能区     0：首页     1：定时室内温度模式
    //2：定时出水温度模式     3：防冻室内温度模式
    //4：防冻出水温度模式     5: 温度模式
    //6: 地暖盘管选择         7：设置
    //8: 定时时间             9:轮询功能温度模式选择
    private int intentType;
    //当前室内温度
    private int currentRoomTemperature;
    //当前出水温度
    private int currentOutletTemperature;
    //当前回水温度
    private int currentBackwaterTemperature;
    //室内打开温度
    private int powerOnRoomTemperature;
    //室内关闭温度
    private int powerOffRoomTemperature;
    //出水打开温度
    private int powerOnWaterTemperature;
    //出水关闭温度
    private int powerOffWaterTemperature;
    //泵状态  0:不工作 1:工作
    private int pumpState;


    /**
     * Bit mask of the eight relay outputs, with bit n belonging to outputRelay(n+1). Assigning it
     * directly changes nothing that getOutputRalays returns, because that getter recomputes it
     * from the int flags.
     */
    private byte outputRalays;

    //主键ID
    private int id;

    public int getFreezIsEnable() {
        return freezIsEnable;
    }

    public void setFreezIsEnable(int freezIsEnable) {
        this.freezIsEnable = freezIsEnable;
    }

    public int getAntifreezingPowerOnWaterTemperature() {
        return antifreezingPowerOnWaterTemperature;
    }

    public void setAntifreezingPowerOnWaterTemperature(int antifreezingPowerOnWaterTemperature) {
        this.antifreezingPowerOnWaterTemperature = antifreezingPowerOnWaterTemperature;
    }

    public int getAntifreezingPowerOffWaterTemperature() {
        return antifreezingPowerOffWaterTemperature;
    }

    public void setAntifreezingPowerOffWaterTemperature(int antifreezingPowerOffWaterTemperature) {
        this.antifreezingPowerOffWaterTemperature = antifreezingPowerOffWaterTemperature;
    }

    public int getPLCState() {
        return PLCState;
    }

    public void setPLCState(int PLCState) {
        this.PLCState = PLCState;
    }

    public int getFlowWarming() {
        return flowWarming;
    }

    public void setFlowWarming(int flowWarming) {
        this.flowWarming = flowWarming;
    }

    public int getLevelWarming() {
        return levelWarming;
    }

    public void setLevelWarming(int levelWarming) {
        this.levelWarming = levelWarming;
    }

    public int getOvertemperatureWarming() {
        return overtemperatureWarming;
    }

    public void setOvertemperatureWarming(int overtemperatureWarming) {
        this.overtemperatureWarming = overtemperatureWarming;
    }

    public int getAleakWarming() {
        return aleakWarming;
    }

    public void setAleakWarming(int aleakWarming) {
        this.aleakWarming = aleakWarming;
    }

    public int getRoomTemperature() {
        return roomTemperature;
    }

    public void setRoomTemperature(int roomTemperature) {
        this.roomTemperature = roomTemperature;
    }

    public int getOutletTemperature() {
        return outletTemperature;
    }

    public void setOutletTemperature(int outletTemperature) {
        this.outletTemperature = outletTemperature;
    }

    public int getBackwaterTemperature() {
        return backwaterTemperature;
    }

    public void setBackwaterTemperature(int backwaterTemperature) {
        this.backwaterTemperature = backwaterTemperature;
    }

    /**
     * Bit i-1 of the result is taken from relay i. XOR on a zeroed value acts as OR here because
     * each relay lands on its own bit, as long as every flag is 0 or 1. Example: relay1=1 and
     * relay3=1 give (1<<0)^(1<<2)=0b101=5. The compound assignment narrows the int to a byte, so
     * relay8=1 (0x80) comes out as -128.
     */
    public byte getOutputRalays() {
        // rebuild the relay bit mask from the individual relay states
        int[] relays = {outputRelay1, outputRelay2, outputRelay3, outputRelay4,
                outputRelay5, outputRelay6, outputRelay7, outputRelay8};
        // The loop XORs into the field itself. Without this reset, bits left from an earlier call
        // would be toggled rather than replaced.
        outputRalays = 0;
        for (int i = 1; i <= 8; i++) {
            outputRalays ^= relays[i - 1] << (i - 1);
        }
        return outputRalays;
    }

    /**
     * Storing the byte alone would leave the flags stale, and the getter reads only the flags.
     * setOutputStatus therefore spreads the bits into outputRelay1..8 so that a set followed by a
     * get round-trips.
     */
    public void setOutputRalays(byte outputRalays) {
        this.outputRalays = outputRalays;
        setOutputStatus(outputRalays);
    }

    public int getOutputRelay1() {
        return outputRelay1;
    }

    public void setOutputRelay1(int outputRelay1) {
        this.outputRelay1 = outputRelay1;
    }

    public int getOutputRelay2() {
        return outputRelay2;
    }

    public void setOutputRelay2(int outputRelay2) {
        this.outputRelay2 = outputRelay2;
    }

    public int getOutputRelay3() {
        return outputRelay3;
    }

    public void setOutputRelay3(int outputRelay3) {
        this.outputRelay3 = outputRelay3;
    }

    public int getOutputRelay4() {
        return outputRelay4;
    }

    public void setOutputRelay4(int outputRelay4) {
        this.outputRelay4 = outputRelay4;
    }

    public int getOutputRelay5() {
        return outputRelay5;
    }

    public void setOutputRelay5(int outputRelay5) {
        this.outputRelay5 = outputRelay5;
    }

    public int getOutputRelay6() {
        return outputRelay6;
    }

    public void setOutputRelay6(int outputRelay6) {
        this.outputRelay6 = outputRelay6;
    }

    public int getOutputRelay7() {
        return outputRelay7;
    }

    public void setOutputRelay7(int outputRelay7) {
        this.outputRelay7 = outputRelay7;
    }

    public int getOutputRelay8() {
        return outputRelay8;
    }

    public void setOutputRelay8(int outputRelay8) {
        this.outputRelay8 = outputRelay8;
    }

    public int getPowerState() {
        return powerState;
    }

    public void setPowerState(int powerState) {
        this.powerState = powerState;
    }

    public int getFreezeProofingMode() {
        return freezeProofingMode;
    }

    public void setFreezeProofingMode(int freezeProofingMode) {
        this.freezeProofingMode = freezeProofingMode;
    }

    public int getCurrentRunningMode() {
        return currentRunningMode;
    }

    public void setCurrentRunningMode(int currentRunningMode) {
        this.currentRunningMode = currentRunningMode;
    }

    public int getCurrentRoomTemperature() {
        return currentRoomTemperature;
    }

    public void setCurrentRoomTemperature(int currentRoomTemperature) {
        this.currentRoomTemperature = currentRoomTemperature;
    }

    public int getCurrentOutletTemperature() {
        return currentOutletTemperature;
    }

    public void setCurrentOutletTemperature(int currentOutletTemperature) {
        this.currentOutletTemperature = currentOutletTemperature;
    }

    public int getCurrentBackwaterTemperature() {
        return currentBackwaterTemperature;
    }

    public void setCurrentBackwaterTemperature(int currentBackwaterTemperature) {
        this.currentBackwaterTemperature = currentBackwaterTemperature;
    }

    public int getPowerOnRoomTemperature() {
        return powerOnRoomTemperature;
    }

    public void setPowerOnRoomTemperature(int powerOnRoomTemperature) {
        this.powerOnRoomTemperature = powerOnRoomTemperature;
    }

    public int getPowerOffRoomTemperature() {
        return powerOffRoomTemperature;
    }

    public void setPowerOffRoomTemperature(int powerOffRoomTemperature) {
        this.powerOffRoomTemperature = powerOffRoomTemperature;
    }

    public int getPowerOnWaterTemperature() {
        return powerOnWaterTemperature;
    }

    public void setPowerOnWaterTemperature(int powerOnWaterTemperature) {
        this.powerOnWaterTemperature = powerOnWaterTemperature;
    }

    public int getPowerOffWaterTemperature() {
        return powerOffWaterTemperature;
    }

    public void setPowerOffWaterTemperature(int powerOffWaterTemperature) {
        this.powerOffWaterTemperature = powerOffWaterTemperature;
    }

    public int getPumpState() {
        return pumpState;
    }

    public void setPumpState(int pumpState) {
        this.pumpState = pumpState;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Returns the id declared in this class, which setId writes and copy carries over.
     */
    @Override
    public int getId() {
        return this.id;
    }


    /**
     * One bit per floor heating coil, 1 meaning the coil is selected. parseWorkStatus does not
     * fill it; only setHeatingData and copy write it.
     */
    public byte getHeatingData() {
        return heatingData;
    }

    public void setHeatingData(byte heatingData) {
        this.heatingData = heatingData;
    }


    /**
     * 设置地暖盘管开启关闭
     */
    public void setSwitchHeatingStateByIndex(int index, int value) {

    }

    /**
     * A did of 0 returns null before any query runs. Otherwise the result is the first row whose
     * deviceID matches, or null when there is none.
     */
    public static final OgeWaterHeatingModel findByDid(int did) {
        OgeWaterHeatingModel device = null;
        if (did == 0) {
            return null;
        }

        // The device id is bound as a string parameter of the inherited where(...).find query, and
        // every matching row is loaded even though only the first is used.
        List<OgeWaterHeatingModel> waterHeatingModels = where("deviceID=?", String.valueOf(did)).find(OgeWaterHeatingModel.class);

        device = (waterHeatingModels.size() != 0) ? waterHeatingModels.get(0) : null;

        return device;
    }


    /**
     * The layout is seven single-byte fields followed by seven 2-byte fields, 21 bytes in all.
     * Single bytes passed to int setters are sign-extended, so a raw 0xFF is stored as -1.
     */
    @Override
    public void parseWorkStatus(byte[] deviceState) {
        // Each read advances the BytesIO cursor, so these setter calls must stay in the datagram's
        // field order. Reordering or dropping one shifts every later field.
        BytesIO bi = new BytesIO(deviceState);
        //WIFI信号强度 1字节
        setWifiPower(bi.get());
        //PLC状态 1字节
        setPLCState(bi.get());

        //报警状态 1字节
        setAlarmStatus(bi.get());
        //输出继电器状态 1字节
        setOutputRalays(bi.get());

        //轮询开关机  1字节
        setPowerState(bi.get());

        //防冻开关   1字节
        setFreezeProofingMode(bi.get());
        //当前运行模式（自动控制状态）1字节
        setCurrentRunningMode(bi.get());
        //当前室内温度 2字节
        setCurrentRoomTemperature(bi.getShort());
        //当前出水温度 2字节
        setCurrentOutletTemperature(bi.getShort());
        //当前回水温度 2字节
        setCurrentBackwaterTemperature(bi.getShort());
        //开机室内温度 2字节
        setPowerOnRoomTemperature(bi.getShort());
        //关机室内温度 2字节
        setPowerOffRoomTemperature(bi.getShort());
        //开机出水温度 2字节
        setPowerOnWaterTemperature(bi.getShort());
        //关机出水温度 2字节
        setPowerOffWaterTemperature(bi.getShort());
    }


    /**
     * Bit n of output sets outputRelay(n+1) to 1 or 0. Every relay is written on each call, so
     * flags from an earlier byte are always cleared. Example: 0x05 sets relay1 and relay3 to 1 and
     * the other six to 0.
     */
    private void setOutputStatus(byte output) {

        if (compare(output, 0)) {
            setOutputRelay1(1);
        } else {
            setOutputRelay1(0);
        }
        if (compare(output, 1)) {
            setOutputRelay2(1);
        } else {
            setOutputRelay2(0);
        }
        if (compare(output, 2)) {
            setOutputRelay3(1);
        } else {
            setOutputRelay3(0);
        }

        if (compare(output, 3)) {
            setOutputRelay4(1);
        } else {
            setOutputRelay4(0);
        }

        if (compare(output, 4)) {
            setOutputRelay5(1);
        } else {
            setOutputRelay5(0);
        }

        if (compare(output, 5)) {
            setOutputRelay6(1);
        } else {
            setOutputRelay6(0);
        }
        if (compare(output, 6)) {
            setOutputRelay7(1);
        } else {
            setOutputRelay7(0);
        }
        if (compare(output, 7)) {
            setOutputRelay8(1);
        } else {
            setOutputRelay8(0);
        }
    }

    /**
     * Only bits 0, 1, 4 and 5 are read, mapping to the flow, level, over-temperature and leak
     * flags; bits 2, 3, 6 and 7 are ignored. Example: 0x11 sets flow and over-temperature to 1 and
     * level and leak to 0.
     */
    public void setAlarmStatus(byte alarm) {

        if (compare(alarm, 0)) {
            setFlowWarming(1);
        } else {
            setFlowWarming(0);
        }

        if (compare(alarm, 1))
            setLevelWarming(1);
        else
            setLevelWarming(0);

        if (compare(alarm, 4)) {
            setOvertemperatureWarming(1);
        } else {
            setOvertemperatureWarming(0);
        }


        if (compare(alarm, 5))
            setAleakWarming(1);
        else
            setAleakWarming(0);
    }


    /**
     * Tests whether bit bIndex of data is set. An index outside 0..7 is logged and reported as
     * false rather than thrown. The byte is widened to int with sign extension, but masking with
     * 1<<bIndex keeps only the tested bit. Example: data=0x12, bIndex=4 gives 0x12 & 0x10 = 0x10,
     * so the result is true. For bit 7, -128 & 0x80 = 0x80, also true.
     */
    public boolean compare(byte data, int bIndex) {
        boolean items = false;
        if (bIndex < 0x00 || bIndex > 0x07) {
            android.util.Log.e("OgeCommonDeviceModel", "获取属性索引值超出范围[0-7] bIndex=" + bIndex);
            return items;
        }

        // The masked value is compared with the mask itself, not with zero. For a single-bit mask
        // the two tests are equivalent.
        if ((data & (0x01 << bIndex)) == (0x01 << bIndex)) {
            items = true;
        }
        return items;
    }

    /**
     * 温度控制->指令2_0_1
     */
    public byte[] getQueryPumpCMD() {
        // The datagram needs the password stored on the link between this device and the current
        // SDK uid. That lookup must succeed before build0x0201_0x01 can run.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        // With no link for this uid, a zero-filled array of ProtocolConstants.bufferMinLength is
        // returned instead of null. Every command method below uses the same fallback.
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 防冻模式->指令2_0_2
     */
    public byte[] getQueryAntifreezingCMD() {
        // Uses the same uid lookup as the pump query, then builds the frame with build0x0201_0x02.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x02(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 按照自动温度设置启动    ->指令2_0_3
     */
    public byte[] getAutomaticTemperatureCMD() {
        // Uses the same uid lookup, then builds the frame with build0x0201_0x03.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x03(devicePhone.getPasswrodDecrypt(), this);
    }

    /**
     * 定时设置   ->指令2_0_4
     */
    @Override
    public byte[] getQueryTimingCMD() {
        // Overrides the superclass timing query and builds the frame with build0x0201_0x04.
        // Missing-link and password handling are the same as in the other commands.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser device = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (device == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x04(device.getPasswrodDecrypt(), this);
    }

    /**
     * 温度控制->指令2_0_1
     */
    public byte[] setSimpleControlCMD(int status) {

        // The only command here that takes an argument: status is passed unchanged to
        // build0x0201_0x05 along with the password and this model.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser device = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (device == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x05(device.getPasswrodDecrypt(), this, status);
    }


    /**
     * 设置防冻模式    ->指令2_0_2
     */
    public byte[] setAntifreezingCMD() {
        // Builds the frame with build0x0201_0x06. The factory receives this whole model, so the
        // fields should be set before this call.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser device = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (device == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x06(device.getPasswrodDecrypt(), this);
    }

    /**
     * 设置自动温度设置   ->指令2_0_3
     */
    public byte[] setAutomaticTemperatureCMD() {
        // Builds the frame with build0x0201_0x07, following the same lookup and fallback as the
        // other command methods.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser device = OgeDeviceOfUser.findByDeviceAndUid(
                this.deviceID, uid);
        if (device == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        }

        return WaterHeatingDeviceDatagramFactory.build0x0201_0x07(device.getPasswrodDecrypt(), this);
    }

    /**
     * Ignores source entirely and returns a new model with default field values. No entry of the
     * map is read.
     */
    @Override
    public OgeCommonDeviceModel parseParams(Map<Integer, byte[]> source) {
        return new OgeWaterHeatingModel();
    }

    /**
     * Only powerState exactly 1 counts as on. Any other value, including a sign-extended -1 from
     * parseWorkStatus, reads as off.
     */
    @Override
    public boolean isSwitchState() {
        return powerState == 1;
    }

    /**
     * Writes only powerState and sends nothing to the device. A command method must be called
     * afterwards to build a datagram.
     */
    @Override
    public void setSwitchState(boolean switchState) {
        this.powerState = switchState ? 1 : 0;
    }

    /**
     * Copies the inherited fields listed here and every field declared in this class into a new
     * instance. Because id is copied too, the copy carries the same primary key as the source.
     */
    @Override
    public OgeWaterHeatingModel copy() {
        OgeWaterHeatingModel d = new OgeWaterHeatingModel();
        d.deviceMAC = this.deviceMAC;
        d.deviceIp = this.deviceIp;
        d.deviceName = this.deviceName;
        d.onLineState = this.onLineState;
        d.wifiMac = this.wifiMac;
        d.serverState = this.serverState;
        d.deviceID = this.deviceID;
        d.proVersion = this.proVersion;
        d.deviceMainType = this.deviceMainType;
        d.deviceSubType = this.deviceSubType;
        d.firmwareVersion = this.firmwareVersion;
        d.resetVersion = this.resetVersion;
        d.productAttribute = this.productAttribute;
        d.wifiPower = this.wifiPower;
        d.isVirtualDevice=this.isVirtualDevice;
        d.PLCState = this.PLCState;
        d.flowWarming = this.flowWarming;
        d.levelWarming = this.levelWarming;
        d.overtemperatureWarming = this.overtemperatureWarming;
        d.aleakWarming = this.aleakWarming;
        d.roomTemperature = this.roomTemperature;
        d.outletTemperature = this.outletTemperature;
        d.backwaterTemperature = this.backwaterTemperature;
        d.powerState = this.powerState;
        d.freezeProofingMode = this.freezeProofingMode;
        d.currentRunningMode = this.currentRunningMode;
        d.currentRoomTemperature = this.currentRoomTemperature;
        d.currentOutletTemperature = this.currentOutletTemperature;
        d.currentBackwaterTemperature = this.currentBackwaterTemperature;
        d.powerOnRoomTemperature = this.powerOnRoomTemperature;
        d.powerOffRoomTemperature = this.powerOffRoomTemperature;
        d.powerOnWaterTemperature = this.powerOnWaterTemperature;
        d.powerOffWaterTemperature = this.powerOffWaterTemperature;
        d.pumpState = this.pumpState;
        d.outputRelay1 = this.outputRelay1;
        d.outputRelay2 = this.outputRelay2;
        d.outputRelay3 = this.outputRelay3;
        d.outputRelay4 = this.outputRelay4;
        d.outputRelay5 = this.outputRelay5;
        d.outputRelay6 = this.outputRelay6;
        d.outputRelay7 = this.outputRelay7;
        d.outputRelay8 = this.outputRelay8;
        // The cached byte is copied as it stands. The copy's getter will still rebuild it from the
        // relay flags copied above.
        d.outputRalays = this.outputRalays;
        d.freezIsEnable = this.freezIsEnable;
        d.antifreezingPowerOnWaterTemperature = this.antifreezingPowerOnWaterTemperature;
        d.antifreezingPowerOffWaterTemperature = this.antifreezingPowerOffWaterTemperature;
        d.heatingData = this.heatingData;
        d.intentType = this.intentType;
        d.id = this.id;
        return d;
    }

    /**
     * Returns false for any pair of arguments, so callers comparing two models through this method
     * always treat them as different.
     */
    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        return false;
    }

    public int getIntentType() {
        return intentType;
    }

    public void setIntentType(int intentType) {
        this.intentType = intentType;
    }

    /**
     * Returns null rather than an empty list, so callers must check for null before iterating.
     */
    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        return null;
    }

    /**
     * Returns null as well; callers must check for null before iterating.
     */
    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        return null;
    }

    /**
     * These constants mirror codes 0 to 9 documented on the intentType field. They are the values
     * meant for setIntentType and getIntentType.
     */
    public static class IntentType {
        //首页
        public final static int HEATING_TYPE_HOME = 0;
        //定时室内温度模式
        public final static int HEATING_TYPE_TIMING_ROOM_TEMPERATURE = 1;
        //定时出水温度模式
        public final static int HEATING_TYPE_TIMING_WATER_TEMPERATURE = 2;
        //防冻室内温度模式
        public final static int HEATING_TYPE_FREEZ_ROOM_TEMPERATURE = 3;
        //防冻出水温度模式
        public final static int HEATING_TYPE_FREEZ_WATER_TEMPERATURE = 4;
        //温度模式
        public final static int HEATING_TYPE_WARM_TEMPERATURE = 5;
        //地暖盘管选择
        public final static int HEATING_TYPE_FREEZ_TUBE_SELECT = 6;
        //设置
        public final static int HEATING_TYPE_SETTING = 7;

        /**
         * Code 8, the timed-schedule time screen in the intentType list.
         */
        public final static int HEATING_TYPE_TIMING_TIME = 8;

        /**
         * Code 9, the screen for choosing the polling function's temperature mode.
         */
        public final static int HEATING_TYPE_CONTROL_RUNNING_MODEL = 9;

    }
}
