/*
 * Smart plug device model, stored through the where(...).find query API. It builds command
 * datagrams and parses the plug's binary status reports into switch, power, energy and timer
 * fields. Each command builder gets the current SDK uid and looks up that user's binding to this
 * device. It then passes the decrypted password and this model to SPlugDeviceDatagramFactory. Both
 * status parsers read the same fixed field sequence from a BytesIO, in order.
 */
package com.dalvevio.data.model;

import android.content.Context;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.assembly.java.SPlugDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class OgeSPlugModel extends OgeCommonDeviceModel {
    public static final int REMOTE_LINE = 1;//远程
    public static final int OFF_LINE = 2;//断开
    public static final int LOCAL_LINE = 3;//近程

    /**
     * Set by the parsers as the raw integer reading divided by 220, then rounded to a fixed number
     * of decimals.
     */
    private Double power;
    /**
     * Set by the parsers as the raw long divided by 3,600,000, rounded to a whole number, then
     * divided by 1000; for example, raw 7,200,000 gives 2.0, rounds to 2 and is stored as 0.002.
     */
    private Double elect;       //电能
    private int lasttime;     //剩余时间
    private int opentime;      //开启时间
    private int autoclosingtime;  //自动关闭时间
    private int isdelay;      //  是否延时器1--有   0--无
    /**
     * 设备开关的状态
     */
    private boolean switchState; //设备状态
    private int id;

    /**
     * Returns null when did is 0 or no row matches; if several rows share the device ID, the first
     * one returned by the query wins.
     */
    public static final OgeSPlugModel findByDid(int did) {
        OgeSPlugModel plugModel = null;
        if (did != 0) {
            List<OgeSPlugModel> deviceList = where("deviceID=?", String.valueOf(did)).find(OgeSPlugModel.class);
            if (deviceList.size() != 0) {
                plugModel = deviceList.get(0);
            }
        }
        return plugModel;
    }

    /**
     * When the user has no binding to this device, it logs an error and returns a zero-filled
     * buffer of bufferMinLength bytes rather than null, so callers get an array in every case.
     */
    public byte[] getControlCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser userDevice = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        byte[] result;
        if (userDevice == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x01(userDevice.getPasswrodDecrypt(), this);
        }
        return result;
    }


    /**
     * Uses the same binding lookup and zero-buffer fallback as getControlCMD, but builds the
     * 0x0201_0x04 datagram.
     */
    public byte[] getAutoTimeCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser userDevice = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        byte[] result;
        if (userDevice == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x04(userDevice.getPasswrodDecrypt(), this);
        }
        return result;
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        // Always returns false, so any comparison through this method reports the two devices as
        // different.
        return false;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        // A new empty list is returned on each call, so this model offers no actions.
        List<OgeDeviceActionBean> conditionsBeens = new ArrayList<>();
        return conditionsBeens;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        List<OgeDeviceActionBean> conditionsBeens = new ArrayList<>();
        return conditionsBeens;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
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
    public void parseWorkStatus(byte[] content) {
        // The payload layout is a short switch flag (1 means on), an int power reading and a long
        // energy reading. Three int timers and two single bytes for direction and delay follow.
        // The reads must stay in this order, because each get advances the buffer and reordering
        // would shift every later field.
        BytesIO bytesIO = new BytesIO(content);
        setSwitchState(bytesIO.getShort() == 1);
        // DecimalFormat uses the default locale and may write a comma as the decimal separator;
        // the replace turns it back into a dot so parseDouble succeeds. For example, raw 440 gives
        // 2.0, formatted as "0002.000".
        setPower(Double.parseDouble(new DecimalFormat("0000.000").format(bytesIO.getInt() / 220f).replace(",", ".")));
        setElect((double) Math.round(bytesIO.getLong() / (1000 * 3600.0)) * 1.0 / 1000);
        setLasttime(bytesIO.getInt());
        setOpentime(bytesIO.getInt());
        setAutoclosingtime(bytesIO.getInt());
        setDirectionequipment(bytesIO.get());
        setIsdelay(bytesIO.get());
    }

    public Double getPower() {
        return power;
    }

    public void setPower(Double power) {
        this.power = power;
    }

    public Double getElect() {
        return elect;
    }

    public void setElect(Double elect) {
        this.elect = elect;
    }

    public int getLasttime() {
        return lasttime;
    }

    public void setLasttime(int lasttime) {
        this.lasttime = lasttime;
    }

    public int getOpentime() {
        return opentime;
    }

    public void setOpentime(int opentime) {
        this.opentime = opentime;
    }

    public int getAutoclosingtime() {
        return autoclosingtime;
    }

    public void setAutoclosingtime(int autoclosingtime) {
        this.autoclosingtime = autoclosingtime;
    }

    public int getIsdelay() {
        return isdelay;
    }

    public void setIsdelay(int isdelay) {
        this.isdelay = isdelay;
    }

    /**
     * Uses the same lookup and fallback as getControlCMD, building the 0x0201_0x06 timing query.
     */
    @Override
    public byte[] getQueryTimingCMD() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser userDevice = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        byte[] result;
        if (userDevice == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = SPlugDeviceDatagramFactory.build0x0201_0x06(userDevice.getPasswrodDecrypt(), this);
        }
        return result;
    }

    @Override
    public OgeSPlugModel parseParams(Map<Integer, byte[]> newParams) {
        // Ignores newParams and returns a new model with default field values.
        return new OgeSPlugModel();
    }

    @Override
    public boolean isSwitchState() {
        return switchState;
    }

    @Override
    public void setSwitchState(boolean switchState) {
        this.switchState = switchState;
    }

    /**
     * Copies the plug readings and the common device fields, but not id or serverState, which keep
     * their defaults in the copy.
     */
    public OgeSPlugModel copy() {
        OgeSPlugModel plugModel = new OgeSPlugModel();
        plugModel.power = power;
        plugModel.elect = elect;
        plugModel.lasttime = lasttime;
        plugModel.opentime = opentime;
        plugModel.autoclosingtime = autoclosingtime;
        plugModel.isdelay = isdelay;
        plugModel.onLineState = onLineState;
        plugModel.deviceName = deviceName;
        plugModel.directionequipment = directionequipment;
        plugModel.sessionId = sessionId;
        plugModel.deviceID = deviceID;
        plugModel.switchState = switchState;
        return plugModel;
    }

    /**
     * Reads the same layout as parseWorkStatus, but rounds power to one decimal; for example, raw
     * 500 gives 2.2727, formatted as "0002.3", and stored as 2.3.
     */
    public void parse0402_01Report(byte[] workStatus) {
        BytesIO bytesIO = new BytesIO(workStatus);
        setSwitchState(bytesIO.getShort() == 1);
        setPower(Double.parseDouble(new DecimalFormat("0000.0").format(bytesIO.getInt() / 220f).replaceAll(",", ".")));
        setElect((double) Math.round(bytesIO.getLong() / (1000 * 3600.0)) * 1.0 / 1000);
        setLasttime(bytesIO.getInt());
        setOpentime(bytesIO.getInt());
        setAutoclosingtime(bytesIO.getInt());
        setDirectionequipment(bytesIO.get());
        setIsdelay(bytesIO.get());
    }
}
