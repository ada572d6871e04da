/*
 * Abstract, database-backed base model for the app's networked devices. It holds identity,
 * network, firmware, attribute and credential fields that LitePal persists through DataSupport;
 * fields marked ignore=true stay in memory only. Static finders search each concrete device table
 * in a fixed order, and getNewInstance picks a subclass from the main and sub type codes. Most
 * command builders first look up the current user's OgeDeviceOfUser relation by deviceID and SDK
 * uid. They then pass the relation's decrypted password and this model to a datagram factory, and
 * fall back to a zero-filled buffer when no relation exists. LAN status datagrams and 0x1333
 * records are parsed back into these fields, and status blocks are handed to the subclass's
 * parseWorkStatus.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.util.Log;

import com.dalvevio.MyApplication;
import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.AESPaddingUtils;
import com.dalvevio.common.AESUtils;
import com.dalvevio.common.APHelper;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.BytesIO;
import com.dalvevio.common.CrcUtils;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.AppConstant;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.common.constant.ProtocolHeader;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.AbstractDatagramFactory;
import com.dalvevio.data.assembly.CommonDeviceDatagramFactory;
import com.dalvevio.data.assembly.LightDeviceDatagramFactory;
import com.dalvevio.data.assembly.java.SPlugDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Random;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

/**
 * Subclasses supply the status-block parsing, the timing query command, the switch state,
 * parameter parsing, copying and the action lists. equals and hashCode here depend only on the
 * concrete class and deviceID.
 */
public abstract class OgeCommonDeviceModel extends DataSupport
        implements Serializable, Showable {

    /**
     * Also serves as the log tag for the range errors reported by isAttrEnable.
     */
    public static final String PASS_KEY = "OgeCommonDeviceModel";

    public static final int PORT = 10000;

    /**
     * Passed as the last argument of the L.e call in copy0x01304 and used there as that log's
     * switch.
     */
    public static boolean showLog = false;

    public static int OPEN_SERIAL = 15;

    /**
     * fillCommonDevice assigns this value to every device it fills from a LAN datagram.
     * getDeviceStateString and copy0x01304 test for it.
     */
    public static final int LOCAL_LINE = 3; /* 局域网在线状态 */
    public static final int REMOTE_LINE = 1; /* 远程在线状态 */
    /**
     * While a device is in this state, getSignalIcon shows icon_wifi4 whatever wifiPower holds.
     */
    public static final int OFF_LINE = 2; /* 离线 */

    /* 设备安全等级 */
    public static final int SEC_PUBLIC = 0; /* 公共设备 */
    public static final int SEC_SECURITY = 1; /* 安全设备 */

    /* 设备id */
    @Column(unique = true, nullable = false)
    protected int deviceID;

    /* 所属组id */
    protected int groupID;

    /* 设备名称 */
    protected String deviceName;

    /* 设备安全等级 */
    protected int safetyRank;

    /* 设备在线状态 */
    protected int onLineState;

    /* 设备状态块 */
    protected byte[] workStatus;

    /* 设备IP */
    protected String deviceIp;

    /* 设备MAC */
    protected String deviceMAC;
    /* 设备wifi MAC */
    protected byte[] wifiMac = new byte[6];
    /* 会话id */
    protected Long sessionId;

    /**
     * 当前设备与服务器的连接状态
     */
    protected int serverState;

    /**
     * 应用ID
     */
    @Column(ignore = true)
    protected int applianceID;

    /************
     * 硬件相关
     ****************/
    /* 主类型 */
    protected int deviceMainType;
    /* 子类型 */
    protected int deviceSubType;

    /* 已设置网络模式 */
    protected int workPattern;

    /* AP名称 */
    protected String deviceApSsid;
    /* AP密码 */
    protected String deviceApPwd;
    /* 无线配置进度状态值 */
    protected int configStatus;

    /* 固件版本编码 */
    protected String firmwareVersion;

    /* 产品属性 */
    protected byte[] productAttribute;

    /* 设备标识扩展 */
    protected byte[] identifierExtension;
    /* 特征版本号 */
    protected int resetVersion;
    /* 协议版本号 */
    protected String proVersion;

    /* 固件版本 */
    protected String deviceFirmware;

    /**
     * 信号强度
     */
    protected int wifiPower;

    protected byte timeZoneHour;

    protected byte timeZoneMinute;

    protected int timeZoneCityId;

    protected int automationSupportType;

    /* 用户连接密码 */
    protected byte[] deviceAuthCode;

    protected String defaultPicPath;

    protected String picPath;

    public String getDevicePsw() {
        return devicePsw;
    }

    public void setDevicePsw(String devicePsw) {
        this.devicePsw = devicePsw;
    }

    /**
     * Holds the AESPaddingUtils-encoded form that parse1333Data writes. getPasswrodDecrypt decodes
     * it when deviceUserType is not 1.
     */
    protected String devicePsw;

    /**
     * Holds the encoded password used instead of devicePsw when deviceUserType is 1, which
     * parse1333Data treats as the manager user.
     */
    protected String deviceManagerPsw;

    /**
     * 断开连接主动上报状态字节数组
     */
    @Column(ignore = true)
    protected byte[] reportStates;

    /* 为了在列表中选择 */
    @Column(ignore = true)
    protected boolean checked = false;

    public Long getSessionId() {
        return sessionId;
    }

    public void setSessionId(Long sessionId) {
        this.sessionId = sessionId;
    }

    public int getDirectionequipment() {
        return directionequipment;
    }

    public void setDirectionequipment(int directionequipment) {
        this.directionequipment = directionequipment;
    }

    /**
     * 方向（朝向）
     */
    protected int directionequipment;

    /**
     * LitePal does not persist this or the other ignore=true fields, so a device loaded from the
     * database starts with false here.
     */
    @Column(ignore = true)
    protected boolean bleOnLine; // 表示该设备是否为蓝牙在线的设备

    public boolean isBleOnLine() {
        return bleOnLine;
    }

    public void setBleOnLine(boolean bleOnLine) {
        this.bleOnLine = bleOnLine;
    }

    @Column(ignore = true)
    protected String mBLEMacAddress;

    public String getBLEMacAddress() {
        return mBLEMacAddress;
    }

    public void setBLEMacAddress(String mBLEMacAddress) {
        this.mBLEMacAddress = mBLEMacAddress;
    }

    @Column(ignore = true)
    protected String mBLEName;

    public String getBLEName() {
        return mBLEName;
    }

    public void setBLEName(String mBLEName) {
        this.mBLEName = mBLEName;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    /**
     * Reads byte 7 of productAttribute directly and sign-extends it, so stored byte 0xFF comes
     * back as -1. A null productAttribute throws, so setProductAttribute must have accepted an
     * 8-byte array before this is called.
     */
    public int getAutomationSupportType() {
        return productAttribute[7];
    }

    public void setAutomationSupportType(int automationSupportType) {
        this.automationSupportType = automationSupportType;
    }

    protected String routerSsid; // 路由器ssid

    /**
     * The null-to-empty substitution is written back into the field, so later reads and saves see
     * "" rather than null.
     */
    public String getRouterSsid() {
        if (routerSsid == null) {
            routerSsid = "";
        }
        return routerSsid;
    }

    public void setRouterSsid(String routerSsid) {
        this.routerSsid = routerSsid;
    }

    protected String routerPwd; // 路由器wifi密码

    /**
     * Like getRouterSsid, this stores the empty string in place of null before returning it.
     */
    public String getRouterPwd() {
        if (routerPwd == null) {
            routerPwd = "";
        }
        return routerPwd;
    }

    public void setRouterPwd(String routerPwd) {
        this.routerPwd = routerPwd;
    }

    public int getGroupID() {
        return groupID;
    }

    public void setGroupID(int groupID) {
        this.groupID = groupID;
    }

    public byte[] getWorkStatus() {
        return workStatus;
    }

    /**
     * The status array is stored first and then parsed by the subclass, so subclass state is
     * rebuilt from exactly the array now held. copy0x01304 and parse1333Data both rely on this
     * side effect.
     */
    public void setWorkStatus(byte[] workStatus) {
        this.workStatus = workStatus;
        /* 解析状态机 */
        parseWorkStatus(this.workStatus);
    }

    /*
     * 局域网状态转换ID
     */
    protected byte[] localConversionID;

    public byte[] getLocalConversionID() {
        return localConversionID;
    }

    public void setLocalConversionID(byte[] localConversionID) {
        this.localConversionID = localConversionID;
    }

    protected boolean isLocal; // 是否局域网可用

    /**
     * While this is true, setOnLineState drops every update, so a virtual device keeps the online
     * state it already had.
     */
    @Column(ignore = true)
    protected boolean isVirtualDevice; // 是否为虚拟设备

    public boolean isLocal() {
        return isLocal;
    }

    public void setLocal(boolean local) {
        isLocal = local;
    }

    /* 用户类型(1=管理员) */
    private int deviceUserType;

    /**
     * A value of 1 makes getPasswrodDecrypt use deviceManagerPsw. Any other value uses devicePsw.
     */
    public int getDeviceUserType() {
        return deviceUserType;
    }

    public void setDeviceUserType(int deviceUserType) {
        this.deviceUserType = deviceUserType;
    }

    public byte[] getReportStates() {
        return reportStates;
    }

    public void setReportStates(byte[] reportStates) {
        this.reportStates = reportStates;
    }

    public String getDefaultPicPath() {
        return defaultPicPath;
    }

    public void setDefaultPicPath(String defaultPicPath) {
        this.defaultPicPath = defaultPicPath;
    }

    /**
     * Returns "" for null without storing it, unlike the router getters.
     * get1333DataIngoreWorkStatus reads the field directly, so it can still see null.
     */
    public String getDeviceApPwd() {
        return deviceApPwd == null ? "" : deviceApPwd;
    }

    public void setDeviceApPwd(String deviceApPwd) {
        this.deviceApPwd = deviceApPwd;
    }

    public int getConfigStatus() {
        return configStatus;
    }

    public void setConfigStatus(int configStatus) {
        this.configStatus = configStatus;
    }

    public int getWorkPattern() {
        return workPattern;
    }

    public void setWorkPattern(int workPattern) {
        this.workPattern = workPattern;
    }

    public String getDeviceApSsid() {
        return deviceApSsid;
    }

    public void setDeviceApSsid(String deviceApSsid) {
        this.deviceApSsid = deviceApSsid;
    }

    public String getDeviceFirmware() {
        return deviceFirmware;
    }

    public boolean isVirtualDevice() {
        return isVirtualDevice;
    }

    public void setVirtualDevice(boolean virtualDevice) {
        isVirtualDevice = virtualDevice;
    }

    public void setDeviceFirmware(String deviceFirmware) {
        this.deviceFirmware = deviceFirmware;
    }

    public int getWifiPower() {
        return wifiPower;
    }

    public void setWifiPower(int wifiPower) {
        this.wifiPower = wifiPower;
    }

    public byte getTimeZoneHour() {
        return timeZoneHour;
    }

    public void setTimeZoneHour(byte timeZoneHour) {
        this.timeZoneHour = timeZoneHour;
    }

    public byte getTimeZoneMinute() {
        return timeZoneMinute;
    }

    public void setTimeZoneMinute(byte timeZoneMinute) {
        this.timeZoneMinute = timeZoneMinute;
    }

    public int getTimeZoneCityId() {
        return timeZoneCityId;
    }

    public void setTimeZoneCityId(int timeZoneCityId) {
        this.timeZoneCityId = timeZoneCityId;
    }

    public byte[] getDeviceAuthCode() {
        return deviceAuthCode;
    }

    public void setDeviceAuthCode(byte[] deviceAuthCode) {
        this.deviceAuthCode = deviceAuthCode;
    }

    public int getSafetyRank() {
        return safetyRank;
    }

    public void setSafetyRank(int safetyRank) {
        this.safetyRank = safetyRank;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public String getProVersion() {
        return proVersion;
    }

    public void setProVersion(String proVersion) {
        this.proVersion = proVersion;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public int getOnLineState() {
        return onLineState;
    }

    /**
     * Writes are ignored for virtual devices. This covers both the LAN path in fillCommonDevice
     * and the server path in copy0x01304.
     */
    public void setOnLineState(int onLineState) {
        if (!isVirtualDevice) {
            this.onLineState = onLineState;
        }
    }

    public String getDeviceMAC() {
        return deviceMAC;
    }

    public void setDeviceMAC(String deviceMAC) {
        this.deviceMAC = deviceMAC;
    }

    /**
     * 设置MAC字节数组，自动把mac的字节转换成对应的字符串
     *
     * @param mac
     */
    public void setMacString(byte[] mac) {
        // The string produced here is the form ByteUtils.getMacBytes turns back into bytes when
        // get1333DataIngoreWorkStatus builds its image.
        this.deviceMAC = ByteUtils.getMacString(mac);
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setDeviceIp(String deviceIp) {
        this.deviceIp = deviceIp;
    }

    public int getDeviceMainType() {
        return deviceMainType;
    }

    public void setDeviceMainType(int deviceMainType) {
        this.deviceMainType = deviceMainType;
    }

    public int getDeviceSubType() {
        return deviceSubType;
    }

    public void setDeviceSubType(int deviceSubType) {
        this.deviceSubType = deviceSubType;
    }

    public byte[] getWifiMac() {
        return wifiMac;
    }

    public void setWifiMac(byte[] wifiMac) {
        this.wifiMac = wifiMac;
    }

    public int getServerState() {
        return serverState;
    }

    public void setServerState(int serverState) {
        this.serverState = serverState;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public void setFirmwareVersion(String firmwareVersion) {
        this.firmwareVersion = firmwareVersion;
    }

    public byte[] getProductAttribute() {
        return productAttribute;
    }

    /**
     * Arrays of any length other than 8 are ignored and the previous attributes kept; a null
     * argument throws. Byte 7 is also copied into automationSupportType with sign extension, so
     * 0x80 is stored as -128.
     */
    public void setProductAttribute(byte[] productAttribute) {
        if (productAttribute.length == 8) {
            this.productAttribute = productAttribute;
            this.setAutomationSupportType(productAttribute[7]);
        }
    }

    /**
     * 是否支持过载报警
     *
     * @return
     */
    public boolean isOverloadAlarmSupport() {
        // Tests bit 1 of attribute byte 4, mask 0x02. For example, byte 4 = 0x06 gives true and
        // 0x04 gives false.
        return isAttrEnable(4, 1);
    }

    /**
     * 获取设备属性中某个字节的某个bit位是否为1
     *
     * @param position 数组中的第几个字节[0-7]
     * @param bIndex   第几个bit位 [0-7]
     * @return
     */
    public boolean isAttrEnable(int position, int bIndex) {
        // 先获取特征值然后与值相与，两个都为1 则为true，否则为false
        boolean value = false;

        // When no attributes are set, the result is false and nothing is logged. Only out-of-range
        // indexes are logged.
        if (productAttribute != null) {
            if (position >= 0 && position < productAttribute.length) {
                byte abyte = productAttribute[position];
                if (bIndex >= 0 && bIndex <= 7) {
                    // The byte is sign-extended to int, but only bits 0 to 7 are tested, so the
                    // sign does not matter. For example, position 4 holding 0x03 with bIndex 1
                    // gives (1<<1) & 3 = 2, which is true. A stored -128 (0x80) with bIndex 7
                    // gives 128 & -128 = 128, also true.
                    value = ((1 << bIndex) & abyte) != 0;
                } else {
                    Log.e(PASS_KEY, "获取属性索引值超出范围[0-7] bIndex=" + bIndex);
                }
            } else {
                Log.e(PASS_KEY,
                        "获取属性索引值超出范围" + productAttribute.length);
            }
        }

        return value;
    }

    /**
     * A missing value is replaced by 32 zero bytes, and that array is kept in the field. 32
     * matches the width this field occupies in the 0x1333 record.
     */
    public byte[] getIdentifierExtension() {

        /* 为空时返回32字节的默认值 */
        if (identifierExtension == null) {
            identifierExtension = new byte[32];
        }
        return identifierExtension;
    }

    public void setIdentifierExtension(byte[] identifierExtension) {
        this.identifierExtension = identifierExtension;
    }

    public int getResetVersion() {
        return resetVersion;
    }

    public void setResetVersion(int resetVersion) {
        this.resetVersion = resetVersion;
    }

    public String getDeviceManagerPsw() {
        return deviceManagerPsw;
    }

    public void setDeviceManagerPsw(String deviceManagerPsw) {
        this.deviceManagerPsw = deviceManagerPsw;
    }

    /**
     * 随机获取到一张首页背景图
     */
    public String getRandomDefaultPicPath() {
        // Returns only a resource-style name and does not set defaultPicPath. A fresh Random is
        // created on each call, so each of the four names is equally likely.
        String[] paths = {"img_home_1", "img_home_2", "img_home_3",
                "img_home_4"};
        Random random = new Random();
        return paths[random.nextInt(paths.length)];
    }

    /**
     * 根据设备id从数据库中查询设备
     */
    public static OgeCommonDeviceModel findByDid(int did) {
        // Tables are searched in a fixed order: light, switch, feed fish, cooker, fan, splc, then
        // SPlug, and the first match wins. The result is null when no table holds the ID.
        OgeCommonDeviceModel ogeCommonDeviceModel = OgeLightModel
                .findByDid(did);

        if (ogeCommonDeviceModel == null) {
            OgeSwitchModel switchModel = OgeSwitchModel.findByDid(did);
            if (switchModel != null) {
                ogeCommonDeviceModel = switchModel;
            } else {
                OgeFeedFishModel feedFishModel = OgeFeedFishModel.findByDid(did);
                if (feedFishModel != null) {
                    ogeCommonDeviceModel = feedFishModel;
                } else {
                    OgeCookerModel cookerModel = OgeCookerModel.findByDid(did);
                    if (cookerModel != null) {
                        ogeCommonDeviceModel = cookerModel;
                    } else {
                        OgeFanModel fanModel = OgeFanModel.findByDid(did);

                        if (fanModel != null) {
                            ogeCommonDeviceModel = fanModel;
                        } else {
                            OgeSplcModel splcModel = OgeSplcModel.findByDid(did);
                            if (splcModel != null) {
                                ogeCommonDeviceModel = splcModel;
                            } else {
                                OgeSPlugModel splugModel = OgeSPlugModel
                                        .findByDid(did);
                                if (splugModel != null) {
                                    ogeCommonDeviceModel = splugModel;
                                }
                            }
                        }
                    }
                }
            }

        }
        return ogeCommonDeviceModel;
    }

    public int getSignalIcon() {
        int res;
        // 离线时，图片显示wifi4
        if (onLineState == OFF_LINE) {

            res = R.drawable.icon_wifi4;
        } else {

            // Bucketing example: wifiPower 1 or 2 gives icon_wifi0, 3 gives icon_wifi1, 4 gives
            // icon_wifi2, and 5 or 6 gives icon_wifi3. Any other value, such as 0 or 7, falls to
            // the default icon_wifi0.
            switch (wifiPower) {
                case 1:
                case 2:
                    res = R.drawable.icon_wifi0;
                    break;
                case 3:
                    res = R.drawable.icon_wifi1;
                    break;
                case 4:
                    res = R.drawable.icon_wifi2;
                    break;
                case 5:
                case 6:
                    res = R.drawable.icon_wifi3;
                    break;
                default:
                    res = R.drawable.icon_wifi0;
                    break;
            }
        }
        return res;
    }

    /**
     * Uses the same buckets as getSignalIcon but never checks onLineState. Out-of-range values,
     * such as 0 or 7, fall to the default and get the WifiPower2 string.
     */
    public int getSignalStringResId() {
        int res;
        switch (wifiPower) {
            case 1:
            case 2:
                res = R.string.Relay_Switch_WifiPower1;
                break;
            case 3:
                res = R.string.Relay_Switch_WifiPower2;
                break;
            case 4:
                res = R.string.Relay_Switch_WifiPower3;
                break;
            case 5:
            case 6:
                res = R.string.Relay_Switch_WifiPower4;
                break;
            default:
                res = R.string.Relay_Switch_WifiPower2;
                break;
        }

        return res;
    }

    /**
     * 获取修改主机名的报文
     *
     * @return
     */
    public byte[] getChangeHostNameCMD() {
        byte[] cmd;

        // The uid of the logged-in user and this deviceID together select the user-device
        // relation. That relation, not this model, supplies the password used in the command.
        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            // With no relation, callers receive a zero-filled array of the minimum buffer length
            // rather than null. Every sibling builder follows the same convention.
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The password is decrypted from the relation row, which can differ from the devicePsw
            // or deviceManagerPsw stored on this model.
            cmd = CommonDeviceDatagramFactory.build0x0202(
                    devicePhone.getPasswrodDecrypt(),
                    this);
        }
        return cmd;
    }

    /**
     * 获取更改主机名报文，APP V2.50
     *
     * @return
     */
    public byte[] getChangeHostNameCMD2_50() {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Same relation gate as getChangeHostNameCMD, but the frame comes from the _250
            // variant of the 0x0202 builder.
            cmd = CommonDeviceDatagramFactory.build0x0202_250(
                    devicePhone.getPasswrodDecrypt(), this);
        }
        return cmd;
    }

    /**
     * 获取设备直连报文
     *
     * @return
     */
    public byte[] getDirectCMD() {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Every subclass gets its direct-connect frame from the SPlug factory's 0x0201/0x05
            // builder.
            cmd = SPlugDeviceDatagramFactory.build0x0201_0x05(
                    devicePhone.getPasswrodDecrypt(), this);
        }
        return cmd;
    }

    // 获取下发场景命令
    public byte[] getSendSceneCMD(OgeUserSceneTaskModel sceneTask) {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The scene task is passed through untouched; the factory builds the 0x0209 frame from
            // it, the password and this device.
            cmd = CommonDeviceDatagramFactory.build0x0209(
                    devicePhone.getPasswrodDecrypt(), this, sceneTask);
        }
        return cmd;
    }

    // 获取下发自动化命令
    public byte[] getEnableAutomationCMD(OgeAutomationModel automationModel) {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The automation model is encoded by the 0x020A builder together with the relation
            // password.
            cmd = CommonDeviceDatagramFactory.build0x020A(
                    devicePhone.getPasswrodDecrypt(), this, automationModel);
        }
        return cmd;
    }

    /**
     * 获取恢复出厂设置报文
     *
     * @return
     */
    public byte[] getRecoveryCMD() {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        // Relations whose user type is 2 are also refused and get the zero-filled buffer, even
        // though the logged message only mentions a missing relation.
        if (devicePhone == null || devicePhone.getUserType() == 2) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = LightDeviceDatagramFactory.build0x0F11(
                    devicePhone.getPasswrodDecrypt(), this);
        }
        return cmd;
    }

    /**
     * 获取恢复出厂设置报文
     *
     * @return
     */
    public byte[] getRecoveryCMD2_50() {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);

        if (devicePhone == null || devicePhone.getUserType() == 2) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Same user-type gate as getRecoveryCMD, with the frame built by the 2.50 variant of
            // the 0x0F11 builder.
            cmd = LightDeviceDatagramFactory.build0x0F11_2_50(
                    devicePhone.getPasswrodDecrypt(), this);
        }
        return cmd;
    }

    /**
     * 获取固件升级报文0x0F03 APP V2.50
     *
     * @return
     */
    public byte[] firmwareUpgradeCMD2_50(String ip, int port, String filePath) {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        // The relation only gates the call. The 0x0F03 builder receives the server ip, port and
        // file path but no password.
        if (devicePhone == null || devicePhone.getUserType() == 2) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            cmd = LightDeviceDatagramFactory.build0x0F03_2_50(this, ip, port,
                    filePath);
        }
        return cmd;
    }

    /**
     * 固件升级报文0x0F04
     *
     * @return
     */
    public byte[] firmwareUpgradeCMDS201_2_50(String ip, int port,
                                               String filePath, String key) {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null || devicePhone.getUserType() == 2) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Uses the same gate as the 0x0F03 variant and additionally forwards key to the 0x0F04
            // builder.
            cmd = LightDeviceDatagramFactory.build0x0F04_2_50(this, ip, port,
                    filePath, key);
        }
        return cmd;
    }

    /**
     * Each string must parse as an int, or NumberFormatException is thrown. A null array throws
     * here before the int overload's null check is reached.
     */
    public static List<OgeCommonDeviceModel> findByDids(String[] dids) {

        int[] devlist = new int[dids.length];
        for (int i = 0; i < dids.length; i++) {
            devlist[i] = Integer.parseInt(dids[i]);
        }

        return findByDids(devlist);
    }

    public static List<OgeCommonDeviceModel> findByDids(int[] dids) {

        List<OgeCommonDeviceModel> devices;
        // Null and empty inputs both return a new empty, mutable list without touching the
        // database.
        if (dids == null) {
            devices = new ArrayList<>();

        } else if (dids.length == 0) {
            devices = new ArrayList<>();
        } else {
            devices = new ArrayList<OgeCommonDeviceModel>();
            /* 查询灯 */
            for (int i = 0; i < dids.length; i++) {
                OgeLightModel device = OgeLightModel.findByDid(dids[i]);
                // Rows whose stored deviceID is 0 are deleted from the database as a side effect
                // and left out of the result. The same rule repeats for every table below.
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    // Results are grouped by table in the search order, not by input order. An ID
                    // present in more than one table appears once per table.
                    devices.add(device);
                }
            }
            /* 查询switch */
            for (int i = 0; i < dids.length; i++) {
                OgeSwitchModel device = OgeSwitchModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
            /* 查询feedfish */
            for (int i = 0; i < dids.length; i++) {
                OgeFeedFishModel device = OgeFeedFishModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
            /* 查询电饭锅 */
            for (int i = 0; i < dids.length; i++) {
                OgeCookerModel device = OgeCookerModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
            /* 查询风扇 */
            for (int i = 0; i < dids.length; i++) {
                OgeFanModel device = OgeFanModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
            /* 查询路灯 */
            for (int i = 0; i < dids.length; i++) {
                OgeSplcModel device = OgeSplcModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
            /* 查询SPlug */
            for (int i = 0; i < dids.length; i++) {
                OgeSPlugModel device = OgeSPlugModel.findByDid(dids[i]);
                if (device != null && device.getDeviceID() == 0) {
                    device.delete();
                } else if (device != null) {
                    devices.add(device);
                }
            }
        }

        return devices;
    }

    public static final List<OgeCommonDeviceModel> findByDids(
            List<OgeDeviceOfUser> devicePhones) {

        List<OgeCommonDeviceModel> devices;
        if (devicePhones == null) {
            devices = new ArrayList<OgeCommonDeviceModel>();

        } else if (devicePhones.size() == 0) {
            devices = new ArrayList<OgeCommonDeviceModel>();
        } else {
            int[] dids = new int[devicePhones.size()];
            for (int i = 0; i < devicePhones.size(); i++) {
                // Only each relation's device ID is used; the lookup then goes through the int
                // overload with its cleanup of ID-0 rows.
                dids[i] = devicePhones.get(i).getDeviceId();
            }
            devices = findByDids(dids);
        }

        return devices;
    }

    public static OgeCommonDeviceModel getNewInstance(int mainType,
                                                      int subType) {
        OgeCommonDeviceModel device = null;
        // Checks are ordered: 0x08 first, then the SPlug combinations, then any remaining 0x01 or
        // 0x03. Because && binds tighter than ||, the SPlug case is (0x03 with 0x0B) or (0x01 with
        // 0xA1, 0xA7 or 0xA8). For example, 0x01/0xA7 gives OgeSPlugModel and 0x01/0xA2 gives
        // OgeSwitchModel.
        if (mainType == 0x08) {
            /* 灯 */
            device = new OgeLightModel();
        } else if (mainType == 0x03 && subType == 0x0B
                || mainType == 0x01
                && (subType == 0xA1 || subType == 0xA7 || subType == 0xA8)) {
            /* SPlug */
            device = new OgeSPlugModel();
        } else if (mainType == 0x01 || mainType == 0x03) {
            /* Switch */
            device = new OgeSwitchModel();
        } else if (mainType == 0x02) {
            /* Feed Fish */
            device = new OgeFeedFishModel();
        } else if (mainType == 0x05) {
            /* cooker */
            device = new OgeCookerModel();
        } else if (mainType == 0x0B) {
            /* fan */
            device = new OgeFanModel();
        } else if (mainType == 0x0D) {
            /* 路灯 */
            device = new OgeSplcModel();
        } else if (mainType == 0x06) {
            // 热水器
            device = new OgeWaterHeatingModel();
        }

        // Only the main type is set on the new instance; the sub type and all other fields keep
        // their defaults. Unknown main types return null.
        if (device != null)
            device.setDeviceMainType(mainType);

        return device;
    }

    public byte[] getLoginCMD(byte[] authCode) {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getLoginCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Only the first two bytes receive the CRC. The other 30 stay zero in the login frame.
            byte[] authCode32 = new byte[32];

            try {
                int uid = SeeTimeSmartSDK.getInstance().getUid();

                devicePhone.getPasswrod();
                String deString = devicePhone.getPasswrodDecrypt();
                // The CRC input is the 4-byte uid, then authCode, then the password bytes in the
                // app's default charset, concatenated in that order. Changing the order changes
                // the CRC the device checks.
                byte[] input = AbstractDatagramFactory.addCMD(
                        ByteUtils.intToBytes(uid, 4), authCode,
                        deString.getBytes(AppConstant.DEFAULT_CODE_TYPE));
                short crc16 = CrcUtils.calCrc16(input, input.length,
                        CrcUtils.CRC_FIRST_DATA);
                byte[] crc16Byte = ByteUtils.shortToByte(crc16);
                // The byte order of the CRC is whatever ByteUtils.shortToByte produces, and it is
                // copied unchanged into bytes 0 and 1.
                authCode32[0] = crc16Byte[0];
                authCode32[1] = crc16Byte[1];
            } catch (UnsupportedEncodingException e) {
                // If the encoding is unsupported, the two CRC bytes stay zero and the 0x00A1 frame
                // is still built and returned.
                e.printStackTrace();
            }
            // Besides the ID, the reset version and the 32-byte code, the frame carries the
            // relation's user type.
            cmd = CommonDeviceDatagramFactory.build0x00A1(getDeviceID(),
                    getResetVersion(), authCode32, devicePhone.getUserType());
        }
        return cmd;
    }

    public byte[] getLoginCMD() {
        byte[] cmd;

        int myId = SeeTimeSmartSDK.getInstance().getUid();

        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getLoginCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Unlike the overload taking authCode, this variant hands the plain decrypted password
            // to the 2.50 builder and computes no CRC here.
            cmd = CommonDeviceDatagramFactory.build0x00A1_250(getDeviceID(),
                    getResetVersion(), devicePhone.getPasswrodDecrypt());
        }
        return cmd;
    }

    /**
     * 获取查询报文
     *
     * @return
     */
    public byte[] getQueryCMD3_0() {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The relation only gates the query. The 0x0301 frame is built from this model alone,
            // without a password.
            cmd = LightDeviceDatagramFactory.build0x0301(this);
        }
        return cmd;
    }

    public byte[] getQueryCMD2_50() {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        /* 通过用户ID和设备ID来查询对应关系表中的密码 */
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Same gate as getQueryCMD3_0, using the 2.50 variant of the 0x0301 builder.
            cmd = LightDeviceDatagramFactory.build0x0301_2_50(this);
        }
        return cmd;
    }

    /**
     * Returns the count reported by DataSupport.delete, or 0 when findByDid finds nothing. Only
     * the first table match from findByDid is deleted.
     */
    public static int deleteByDid(int did) {
        OgeCommonDeviceModel ogeDevice = findByDid(did);
        int i = 0;
        if (ogeDevice != null) {
            i = ogeDevice.delete();
        }
        return i;
    }

    public abstract int getId();

    /**
     * Both lists are sorted in place by deviceID, so the callers' lists are reordered. List.equals
     * then compares them pair by pair using equals, meaning class plus deviceID. For example, IDs
     * [5, 2] and [2, 5] of the same classes compare equal.
     */
    public static boolean isEqual(List<OgeCommonDeviceModel> devices,
                                  List<OgeCommonDeviceModel> otherDevices) {

        Comparator<OgeCommonDeviceModel> comparator = new Comparator<OgeCommonDeviceModel>() {

            @Override
            public int compare(OgeCommonDeviceModel lhs,
                               OgeCommonDeviceModel rhs) {
                return lhs.getDeviceID() - rhs.getDeviceID();
            }
        };

        Collections.sort(devices, comparator);
        Collections.sort(otherDevices, comparator);

        return devices.equals(otherDevices);
    }

    /**
     * 获取写设备参数报文
     *
     * @return
     */
    public byte[] getWriteParamsCMD(List<Integer> paramsID, List<byte[]> values) {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getWriteParamsCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // paramsID and values are passed as parallel lists, so the value for paramsID.get(i)
            // is values.get(i).
            cmd = CommonDeviceDatagramFactory.build0x0E01(this,
                    devicePhone.getPasswrodDecrypt(), paramsID, values);
        }
        return cmd;
    }

    public byte[] getReadParamsCMD(List<Integer> paramsID) {

        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getReadParamsCMD", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Only parameter IDs are needed for a read. The reply is decoded elsewhere through the
            // subclass's parseParams.
            cmd = CommonDeviceDatagramFactory.build0x0E02(this,
                    devicePhone.getPasswrodDecrypt(), paramsID);
        }

        return cmd;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // Requiring the same runtime class means a light and a switch with the same deviceID are
        // not equal.
        if (o == null || getClass() != o.getClass()) {
            return false;
        }

        OgeCommonDeviceModel that = (OgeCommonDeviceModel) o;

        if (deviceID != that.deviceID) {
            return false;
        }

        return true;
    }

    @Override
    public int hashCode() {
        // Consistent with equals, because objects that are equal share deviceID.
        return deviceID;
    }

    @StringRes
    public int getDeviceStateString() {
        L.i("OgeCommonDeviceModel", "mac=" + deviceMAC + " onLineState="
                + onLineState, false);
        // Any state other than 3 or 1, such as 0 or 2, maps to the offline text.
        return onLineState == OgeCommonDeviceModel.LOCAL_LINE ? R.string.Device_Local_Text
                : onLineState == OgeCommonDeviceModel.REMOTE_LINE ? R.string.Device_Remote_Text
                : R.string.Device_OffLine_Text;
    }

    /**
     * 获取设备对应的图标路径
     */
    public String getDeviceIconUri() {
        String picPath = "";
        try {

            // The key is the main and sub type as two-digit lowercase hex. For example, main 8 and
            // sub 0x1A give "081a", and "081A" is tried when the lowercase key finds nothing.
            String versionKey = String.format("%02x", deviceMainType)
                    + String.format("%02x", deviceSubType);
            picPath = MyApplication.getInstance().getDeviceICOsMap().get(versionKey);
            if (TextUtils.isEmpty(picPath)) {
                picPath = MyApplication.getInstance().getDeviceICOsMap().get(versionKey.toUpperCase());
                if (TextUtils.isEmpty(picPath)) {
                    picPath = "";
                }
            }
        } catch (Exception e) {
            picPath = "";
            e.printStackTrace();
        }
        return picPath;
    }

    /**
     * 创建查询命令
     *
     * @return
     */
    public byte[] queryWorkType() {
        // Needs no relation or password; the frame is built without any device data.
        return CommonDeviceDatagramFactory.build0x00A5();
    }

    /**
     * 创建设置工作模式的命令
     *
     * @param workType   工作模式
     * @param apPassword
     * @param ssid
     * @param pwd
     * @return
     */
    public byte[] writeWorkType(int workType, String apPassword, String ssid, String pwd) {
        byte[] cmd;
        int myId = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(
                deviceID, myId);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            cmd = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // The relation's decrypted password is sent together with the requested mode, the AP
            // password and the router ssid and pwd.
            cmd = CommonDeviceDatagramFactory.build0x00A4(devicePhone.getPasswrodDecrypt(), workType, apPassword, ssid, pwd);
        }
        return cmd;
    }

    public boolean isPasswordAllEmpty() {
        // Only null counts as missing, so empty strings are treated as set passwords.
        return (deviceManagerPsw == null && devicePsw == null);
    }

    /**
     * 根据APP通信协议解析局域网状态报文
     *
     * @param head
     * @return
     */
    public OgeCommonDeviceModel parseStateUDPDatagram(ProtocolHeader head,
                                                      byte[] body) {

        // The major version is the text before the first dot; "3.1" gives 3. A non-numeric prefix
        // throws NumberFormatException.
        Integer ver = Integer.valueOf(head.getProtocolVersion().split("\\.")[0]);
        // The body is read sequentially, so the order of the reads below must match the datagram
        // layout exactly.
        BytesIO bio = new BytesIO(body);

        int id = head.getIdFromRelationId();
        /* 异常供电恢复状态 */
        int errorReset = bio.getShort();

        String devidename = bio.getString(32);

        int mainType = bio.get() & 0xFF;
        int subType = bio.get() & 0xFF;
        int rank = 0; // 安全等级默认设置为0

        // The security-rank byte is present only above version 2. For version 2 or lower it is not
        // read and rank stays 0, so the following fields start one byte earlier.
        if (ver > 0x02) {
            rank = bio.get() & 0xFF; // 安全等级
        }

        // The header session is widened to long before being stored.
        setSessionId((long) head.getSession());

        String ip = bio.getIPString();
        String mac = bio.getMacString();

        byte[] attr = bio.getBytes(8);
        int workType = bio.get() & 0xFF;
        String apSsid = bio.getString(32);
        int configState = bio.getInt();

        // The length of the status block comes from the preceding short. The block is then read in
        // full.
        int workStatuLen = bio.getShort();
        byte[] workStatus = bio.getBytes(workStatuLen);

        // Fills the common fields on this object, which is also returned, before the status block
        // is parsed.
        fillCommonDevice(id, errorReset, devidename, mainType,
                subType, rank, ip, mac, attr, workType, apSsid,
                configState, this);

        parseWorkStatus(workStatus);

        // For main type 0x08, attribute bytes 0 and 1 become the light's ratio attributes as
        // unsigned values from 0 to 255. The cast throws ClassCastException if this object is not
        // an OgeLightModel.
        if (mainType == 0x08) {
            ((OgeLightModel) this)
                    .setColorRatioAttr(attr[0] & 0xFF);
            ((OgeLightModel) this)
                    .setWhiteRatioAttr(attr[1] & 0xFF);
        }

        return this;
    }

    /**
     * Besides filling the device, it overwrites the shared static APHelper.workPattern, so the
     * last device parsed sets it for the whole app.
     */
    protected static void fillCommonDevice(int id, int errorReset,
                                           String devidename, int mainType, int subType, int rank,
                                           String ip, String mac, byte[] attr, int workType, String apSsid,
                                           int configState, OgeCommonDeviceModel device) {
        device.setDeviceID(id);
        device.setDeviceMAC(mac); // 设备mac
        device.setDeviceName(devidename); // 设备名称
        // Marks the device as online over the LAN. This has no effect on virtual devices because
        // setOnLineState ignores them.
        device.setOnLineState(LOCAL_LINE); // 局域网状态
        /* 硬件工作模式信息 */
        device.setWorkPattern(workType); // 工作模式
        device.setDeviceApSsid(apSsid); // AP热点名称
        device.setConfigStatus(configState); // 配置状态

        /* 安全等级 */
        device.setSafetyRank(rank); // 设置安全等级
        // 同步全局工作模式
        APHelper.workPattern = workType;
        device.setDeviceIp(ip);
        device.setResetVersion(errorReset);

        // setProductAttribute keeps attr only when it has 8 bytes, which the LAN parser guarantees
        // by reading exactly 8.
        device.setProductAttribute(attr);
        device.setDeviceMainType(mainType);
        device.setDeviceSubType(subType);
    }

    /**
     * 先解析一份出来，重新new一个设备，把每个字段复制过去
     *
     * @return
     */
    public abstract OgeCommonDeviceModel copy();

    /**
     * 比较两个设备的数据是否完全一致 如果一致返回true，如果不一致返回false
     *
     * @param dest
     * @param src
     * @return
     */
    public abstract boolean deepEquals(OgeCommonDeviceModel dest,
                                       OgeCommonDeviceModel src);

    /**
     * 需要特殊处理
     *
     * @param dest
     * @param src
     */
    public static void copy(OgeCommonDeviceModel dest, OgeCommonDeviceModel src) {
        // Returns without change when either argument is null.
        if (src == null || dest == null) {
            return;
        }
        if (TextUtils.isEmpty(src.getDeviceIp()) && TextUtils.isEmpty(src.getDeviceMAC())) {

        } else {

        }
    }

    public static boolean copy0x01313(OgeCommonDeviceModel dest,
                                      OgeCommonDeviceModel src) {
        boolean isUpdateView = false;
        // srcbyte comes from dest and dstbyte from src. The images leave out online state, status
        // block and passwords, so only the remaining fields are compared.
        byte[] srcbyte = dest.get1333DataIngoreWorkStatus();
        byte[] dstbyte = src.get1333DataIngoreWorkStatus();

        // When the images differ, src's image is parsed into dest with fromServer false.
        // Passwords, server state and work status on dest are therefore left unchanged, and true
        // tells the caller to refresh.
        if (!Arrays.equals(srcbyte, dstbyte)) {// 不一样的时候才解析，一样的时候
            // 不需要解析
            dest.parse1333Data(dstbyte, false);

            isUpdateView = true;
        }

        return isUpdateView;
    }

    public static boolean copy0x01304(OgeCommonDeviceModel dest,
                                      OgeCommonDeviceModel src) {
        boolean isUpdateView = false;
        // 当前设备为局域网，只需要更新服务器连接状态，不需要更新工作状态
        if (dest.getOnLineState() == OgeCommonDeviceModel.LOCAL_LINE) {
            dest.setServerState(src.getServerState());
            // 设备离线时情况与其他相同处理，更新
        } else if (dest.getOnLineState() != src.getServerState() || !Arrays.equals(dest.getWorkStatus(), src.getWorkStatus())) {
            L.e("OgeCommonDeviceModel", "copy0x01304 src="
                    + src.getDeviceID() + "进入0x1314返回ture的分支" + " dest=" + dest
                    + "SRC STATUE=" + src.getServerState(), OgeCommonDeviceModel.showLog);

            /* state包含远程和本地在线状态 */
            dest.setOnLineState(src.getServerState());
            // setWorkStatus also runs dest's parseWorkStatus, so dest's derived state follows the
            // copied block.
            dest.setWorkStatus(src.getWorkStatus());
            isUpdateView = true;

        }

        return isUpdateView;
    }

    /**
     * 获取设备的密码
     *
     * @return
     */
    public String getPasswrodDecrypt() {
        // User type 1 selects the manager password. The stored value is the encoded form written
        // by parse1333Data, and it is decoded here.
        if (deviceUserType == 1) {
            return AESPaddingUtils.decode(deviceManagerPsw);
        } else {
            return AESPaddingUtils.decode(devicePsw);
        }
    }

    /**
     * 返回设备开关状态，如果没有开关或者不确定的话，默认返回false
     *
     * @return
     */
    public abstract boolean isSwitchState();

    /**
     * 设置设备开关状态
     *
     * @param isOnState true为开，false为关
     */
    public abstract void setSwitchState(boolean isOnState);

    /**
     * 返回设备报文命令
     *
     * @return
     */
    public abstract byte[] getQueryTimingCMD();

    /**
     * 从命令中解析出参数
     *
     * @param paramSet
     * @return
     */
    public abstract OgeCommonDeviceModel parseParams(
            Map<Integer, byte[]> paramSet);

    /**
     * 从命令中解析出workstatus
     *
     * @return
     */
    public abstract void parseWorkStatus(byte[] workStatus);

    /**
     * 获取该品档支持的操作项
     *
     * @param context
     * @return
     */
    public abstract List<OgeDeviceActionBean> getDeviceSupportActions(
            Context context);

    /**
     * Builds a fixed-length 0x1333 image whose field order matches what parse1333Data reads. The
     * online-state, status-block and password slots are written as 0, 32 zero bytes and the text
     * "error", so two images differ only in the remaining fields.
     */
    public byte[] get1333DataIngoreWorkStatus() {
        // The buffer size is fixed by ProtocolConstants, and every field below is written into it
        // in order.
        byte[] src = new byte[ProtocolConstants.STATUS_LENGTH_0x01333];

        // The writes below fill src, so the array returned at the end holds the serialised fields.
        BytesIO bio = new BytesIO(src);

        /* 设备大类型 */
        bio.put((byte) deviceMainType);
        /* 设备型号 */
        bio.put((byte) deviceSubType);
        /* 设备id */
        bio.put(deviceID);
        /* 设备mac */
        bio.put(ByteUtils.getMacBytes(deviceMAC));
        /* 群组id */
        bio.put((short) groupID);
        /* APIndex预留 0 */
        bio.put((byte) 0);
        /* 设备名称 */
        bio.put(deviceName, 32);
        /* 用户链接密码预留 */
        bio.put(new byte[32]);
        /* 用户类型 */
        bio.put((byte) deviceUserType);
        /* 用户密码(用户自己的密码)预留 */
        bio.put("error", 32);
        /* 复位版本 */
        bio.put((short) resetVersion);
        /* 设备固件型号 */
        bio.put(deviceFirmware, 8);
        /* 设备固件版本 */
        bio.put(getFirmwareVersionBytes());
        /* 产品属性 */
        bio.put(productAttribute);
        /* identifierExtension */
        bio.put(identifierExtension, 32);
        /* ASAP热点名称 */
        bio.put(deviceApSsid, 32);
        /* password */
        bio.put(deviceApPwd, 32);

        // Returns the filled buffer. copy0x01313 compares two such images with Arrays.equals.
        return src;
    }

    public void parse1333Data(byte[] src, boolean fromServer) {
        BytesIO bio = new BytesIO(src);

        // Type bytes are masked to 0 to 255, but online state and user type below are read as
        // signed bytes.
        int mainType = bio.get() & 0xFF;

        int subType = bio.get() & 0xFF;

        int id = bio.getInt();

        String mac = bio.getMacString();
        /* 群组id */
        short groupId = bio.getShort();
        /* 在线状态 */
        int onLineState = bio.get();
        /* 设备名称 */
        String devidename = bio.getString(32);
        /* 设备状态块 */
        byte[] deviceState = bio.getBytes(32);
        /* 用户类型 */
        int userType = bio.get();

        /* 用户密码 */
        byte[] userPassSrc = bio.getBytes(32);

        /* 设置用户类型 */
        setDeviceUserType(userType);

        // Left empty for local data, because only server records carry a password encrypted with
        // the SDK communication key.
        String serverPassStr = "";
        if (fromServer) {
            /* 服务器的话，需要进行密文解密 */
            serverPassStr = AESUtils.decryptAES32ToString(userPassSrc,
                    SeeTimeSmartSDK.getInstance().getCommunicationkey());
        }

        /* 设备的复位版本 */
        int resetVersion = bio.getShort();
        /* 设备固件型号 */
        String firmwareType = bio.getString(8);
        /* 设备固件版本 */
        String firmwareVersion = bio.getVersionString2();
        /* 产品属性 */
        byte[] productAttribute = bio.getBytes(8);
        /* 标识符 */
        byte[] identifierExtension = bio.getBytes(32);
        /* ap名称 */
        String ssid = bio.getString(32);
        /* ap密码 */
        String password = bio.getString(32);

        // Identity, name and firmware model are applied for both sources, before the server-only
        // block.
        setDeviceID(id);
        setDeviceMAC(mac);
        setDeviceName(devidename);
        setDeviceFirmware(firmwareType);

        /*
         * 如果用户类型是管理员的话，只设置manager密码，否则设置用户密码
         */
        if (fromServer) {
            // The decrypted server password is re-encoded with AESPaddingUtils so
            // getPasswrodDecrypt can reverse it later. Only the slot that matches the user type is
            // overwritten.
            if (userType == 1) {
                /* 用户组，管理员用户 */
                setDeviceManagerPsw(AESPaddingUtils.encode(serverPassStr));
            } else {
                setDevicePsw(AESPaddingUtils.encode(serverPassStr));
            }
            // Online state and status block are taken only from server records. A local image
            // carries placeholders in those slots.
            setServerState(onLineState);
            setWorkStatus(deviceState);
        }

        setGroupID(groupId);
        setResetVersion(resetVersion);
        setFirmwareVersion(firmwareVersion);
        // Exactly 8 bytes were read, so setProductAttribute accepts them and updates
        // automationSupportType from byte 7.
        setProductAttribute(productAttribute);

        setIdentifierExtension(identifierExtension);
        setDeviceMainType(mainType);
        setDeviceSubType(subType);

        setDeviceApSsid(ssid);
        setDeviceApPwd(password);

        // A zero attribute byte keeps the light's current ratio; otherwise the unsigned value
        // replaces it. For example, byte 0 = 0 keeps the current colour ratio and 0xC8 sets it to
        // 200.
        if (getDeviceMainType() == 0x08) {
            ((OgeLightModel) this)
                    .setColorRatioAttr((productAttribute[0] & 0xFF) == 0 ? ((OgeLightModel) this)
                            .getColorRatioAttr() : productAttribute[0] & 0xFF);
            ((OgeLightModel) this)
                    .setWhiteRatioAttr((productAttribute[1] & 0xFF) == 0 ? ((OgeLightModel) this)
                            .getWhiteRatioAttr() : productAttribute[1] & 0xFF);
        }
    }

    public byte[] getFirmwareVersionBytes() {
        byte[] res;
        if (this.firmwareVersion == null) {
            // A missing version is encoded as two zero bytes.
            res = new byte[]{0, 0};
        } else {
            // "1.2" becomes {1, 2}, and anything after the second part is dropped, so "1.2.3" also
            // gives {1, 2}. Parts above 127 wrap, so "200.1" gives {-56, 1}. A version without a
            // dot throws ArrayIndexOutOfBoundsException, and non-numeric parts throw
            // NumberFormatException.
            String[] split2 = this.firmwareVersion.split("\\.");
            res = new byte[]{(byte) Integer.parseInt(split2[0]),
                    (byte) Integer.parseInt(split2[1])};
        }

        return res;
    }

    /***************************
     * 开关
     ********************/
    /**
     * 获取该设备支持的条件项
     *
     * @param context
     * @return
     */
    public abstract List<OgeDeviceActionBean> getDeviceSupportConditionActions(
            Context context);

    @NonNull
    protected List<OgeDeviceActionBean> getDeviceSwitchActions(Context context) {
        // A new list is built on each call, so callers may modify it freely.
        List<OgeDeviceActionBean> deviceActionBeanList = new ArrayList<>();

        OgeDeviceActionBean on = new OgeDeviceActionBean();
        // The entry named on has action type 1, and off below has type 2. Each uses the same
        // string resource for description and content.
        on.setActionType(1);
        on.setActionDesp(context.getString(R.string.Linkage_creat_task_row1));
        on.setActionContent(context.getString(R.string.Linkage_creat_task_row1));
        deviceActionBeanList.add(on);

        OgeDeviceActionBean off = new OgeDeviceActionBean();
        off.setActionType(2);
        off.setActionDesp(context.getString(R.string.Linkage_creat_task_row2));
        off.setActionContent(context.getString(R.string.Linkage_creat_task_row2));
        deviceActionBeanList.add(off);
        return deviceActionBeanList;
    }

}
