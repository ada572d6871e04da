/*
 * Holds the state of a fan device: eight switch bytes, with byte 0 as the on/off switch, plus
 * power, voltage and electric readings. Two parsers fill these fields from reported byte payloads,
 * each with its own byte layout. The command builders look up the current SDK user's link in
 * OgeDeviceOfUser and pass its decoded password and this model to FanDeviceDatagramFactory. It
 * also supplies the scene and linkage action lists for the fan, and a copy that clones the switch
 * array.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.FanDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class OgeFanModel extends OgeCommonDeviceModel {
    private static final String TAG = "OgeFanModel";
    public static final int OFF = 0;
    public static final int ON = 1;
    /**
     * Eight switch slots indexed 0-7; index 0 is the fan switch read by isSwitchState, and
     * parse0402_01Report also writes index 1.
     */
    private byte[] switchData;

    private int id;
    private int currentPower; // 当前功率
    private int currentVoltage; // 当前电压
    private int electric;// 电量

    public OgeFanModel() {
        // Starts as eight zero bytes, so a new model reads as off.
        switchData = new byte[8];
    }

    public byte[] getSwitchData() {
        return switchData;
    }

    public void setSwitchData(byte[] switchData) {
        this.switchData = switchData;
    }

    public void setId(int id) {
        this.id = id;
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

    /**
     * 设置开关的状态
     * <p>
     * --------------------------------------------------------------------------------
     * -------------------------------------- <br>
     * byte[0]: [0: 风扇开关 1 打开] <br>
     */
    public void setSwitchStateByIndex(int index, int switchState) {
        if (switchData == null) {
            L.e(TAG, "setSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        // Only indices 0-7 are accepted; the int is narrowed to a byte, so 1 stays 1 while 257 is
        // stored as 1 and 255 as -1.
        if (index < 0 || index > 7)
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        else
            switchData[index] = (byte) switchState;
    }

    @OgeSwitchState
    public int getSwitchStateByIndex(int index) {
        if (switchData == null) {
            L.e(TAG, "getSwitchStateByIndex switchData=null");
            switchData = new byte[8];
        }
        // Returns the stored byte widened to int, so a value written as 255 reads back as -1.
        if (index < 0 || index > 7)
            throw new IllegalArgumentException("开关的索引位置不能<0或不能大于7 [0-7]");
        else
            return switchData[index];
    }

    /**
     * 解析主动上报的设备工作信息
     *
     * @param info
     */
    public void parseWorkStatus(byte[] info) {
        // Layout read in order: one byte for wifi power, eight switch bytes, then three getInt
        // values for power, voltage and electric. Unlike parse0402_01Report, nothing is caught
        // here, so any exception from BytesIO reaches the caller.
        BytesIO bytesIO = new BytesIO(info);
        setWifiPower(bytesIO.get());
        setSwitchData(bytesIO.getBytes(8));
        setCurrentPower(bytesIO.getInt());
        setCurrentVoltage(bytesIO.getInt());
        setElectric(bytesIO.getInt());
    }

    /**
     * 获取设备控制CMD 0201-01
     *
     * @return
     */
    public byte[] getControlCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // findByDeviceAndUid returns null when deviceID or the SDK uid is 0 or when no link row
        // exists, and each of these takes the fallback branch.
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (deviceOfUser == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            // Fallback is a zero-filled array of bufferMinLength bytes rather than null, so
            // callers get a buffer either way.
            return new byte[ProtocolConstants.bufferMinLength];
        } else
            return FanDeviceDatagramFactory.build0x0201_0x01(deviceOfUser.getPasswrodDecrypt(), this);
    }

    @Override
    public byte[] getQueryTimingCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser deviceOfUser = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (deviceOfUser == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            return new byte[ProtocolConstants.bufferMinLength];
        } else
            return FanDeviceDatagramFactory.build0x0201_0x02(deviceOfUser.getPasswrodDecrypt(), this);
    }

    /**
     * Source-retention marker with no members; the compiler drops it, so it has no effect at run
     * time.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface OgeSwitchState {
    }

    /**
     * 公开方法，获取OgeFanModel对象,需要传入DID
     *
     * @param DID
     * @return
     */
    public static final OgeFanModel findByDid(int DID) {

        // 0 returns null at once; otherwise the first row with that deviceID is returned, with no
        // ordering applied.
        if (DID == 0)
            return null;
        List<OgeFanModel> fanDeviceModels = where("deviceID=?", String.valueOf(DID))
                .find(OgeFanModel.class);
        if (fanDeviceModels.size() == 0)
            return null;
        else {
            return fanDeviceModels.get(0);
        }
    }

    @Override
    public OgeCommonDeviceModel parseParams(Map<Integer, byte[]> allParams) {
        return new OgeFanModel();
    }

    @Override
    public int getId() {
        return id;
    }

    @Override
    public boolean isSwitchState() {
        // Only the exact value 1 counts as on; any other byte, nonzero included, reads as off.
        return switchData[0] == 1;
    }

    @Override
    public void setSwitchState(boolean isOn) {
        // Recreates the array when null so byte 0 can be written.
        if (switchData == null)
            switchData = new byte[8];
        this.switchData[0] = (byte) (isOn ? 1 : 0);
    }

    @Override
    public OgeFanModel copy() {
        OgeFanModel target = new OgeFanModel();
        target.deviceMAC = deviceMAC;
        target.deviceIp = deviceIp;
        // The switch array is cloned so changing the copy's switches leaves this model untouched;
        // the other fields are assigned directly.
        target.setSwitchData(switchData == null ? null : switchData.clone());
        target.deviceName = deviceName;
        target.onLineState = onLineState;
        target.wifiMac = wifiMac;
        target.serverState = serverState;
        target.deviceID = deviceID;
        target.proVersion = proVersion;
        target.deviceMainType = deviceMainType;
        target.deviceSubType = deviceSubType;
        target.firmwareVersion = firmwareVersion;
        target.resetVersion = resetVersion;
        target.productAttribute = productAttribute;
        target.wifiPower = wifiPower;
        target.isVirtualDevice = isVirtualDevice;
        target.setCurrentPower(currentPower);
        target.setElectric(electric);
        target.setCurrentVoltage(currentVoltage);
        return target;
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel networkDevice, OgeCommonDeviceModel databaseDevice) {
        return false;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        List<OgeDeviceActionBean> actionList = new ArrayList<>();
        OgeDeviceActionBean startModel = new OgeDeviceActionBean();
        startModel.setActionType(3);
        startModel.setActionContent("1");
        startModel.setActionDesp(context.getString(R.string.Scene_creat_task_row1));
        // Level 1 and 0 in the JSON mirror actionContent "1" and "0"; both entries use actionType
        // 3.
        startModel.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":11,\"content\":{\"Level\":1}}");

        OgeDeviceActionBean closeModel = new OgeDeviceActionBean();
        closeModel.setActionType(3);
        closeModel.setActionContent("0");// content 为开关状态 off=0 on=1
        closeModel.setActionDesp(context.getString(R.string.Scene_creat_task_row2));// row2
        closeModel.setActionJsonState("{\"isSmartDevice\":1,\"deviceType\":11,\"content\":{\"Level\":0}}");

        actionList.add(startModel);

        // An empty bean sits between on and off, so the list has three entries with the off action
        // at index 2.
        actionList.add(new OgeDeviceActionBean());

        actionList.add(closeModel);

        return actionList;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        List<OgeDeviceActionBean> actionList = new ArrayList<>();
        OgeDeviceActionBean startModel = new OgeDeviceActionBean();
        startModel.setActionType(3);
        startModel.setActionContent("1");
        startModel.setActionDesp(context.getString(R.string.Linkage_creat_task_row1));
        startModel.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row1));
        // Linkage conditions use the power key rather than Level, and this list holds only the on
        // and off entries.
        startModel.setActionJsonState("{\"power\":1}");

        OgeDeviceActionBean closeModel = new OgeDeviceActionBean();
        closeModel.setActionType(3);
        closeModel.setActionContent("0");// content 为开关状态 off=0 on=1
        closeModel.setActionDesp(context.getString(R.string.Linkage_creat_task_row2));// row2
        closeModel.setActionDespFormat(context.getString(R.string.Linkage_creat_task_row2));// row2
        closeModel.setActionJsonState("{\"power\":0}");

        actionList.add(startModel);
        actionList.add(closeModel);
        return actionList;
    }

    /**
     * 解析0402-01主动上报数据
     *
     * @param data
     */
    public void parse0402_01Report(byte[] data) {
        try {
            BytesIO bytesIO = new BytesIO(data);
            // Masking keeps the value in 0-255, so a raw byte 0xC8 gives 200.
            wifiPower = bytesIO.get() & 0xFF;
            setCurrentPower(bytesIO.getInt());
            setCurrentVoltage(bytesIO.getInt());
            setElectric(bytesIO.getInt());
            // Skips 17 bytes to reach the switch fields; the skipped bytes are not stored.
            bytesIO.getBytes(17);
            // The boolean sets byte 0 through setSwitchState, then the next byte is written to
            // index 1.
            setSwitchState(bytesIO.getBoolean());
            setSwitchStateByIndex(1, bytesIO.get());
            L.i(TAG, "当前插座的开关状态=" + Arrays.toString(switchData));
        } catch (Exception e) {
            e.printStackTrace();
            L.e("解析插座0402-01报错");
        }
    }

}
