/*
 * Models a fish feeder device as a stored record that extends OgeCommonDeviceModel, holding its
 * live status, its feeding, drying and camera settings, and its stream credentials. Each command
 * method looks up the current SDK user's link to this device and passes the decrypted password and
 * this model to FishDeviceDatagramFactory to build a protocol packet; if no link exists, it
 * returns a zero-filled buffer. Incoming data goes the other way: parseParams turns a map from key
 * to bytes into a new model, while parseWorkStatus overwrites the status fields of this instance.
 * copy and copyCustomParams duplicate models, and static finders load stored records by MAC or
 * device id. Updates are skipped for virtual devices, and deleting a device also removes its
 * timing rows.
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
import com.dalvevio.data.assembly.FishDeviceDatagramFactory;
import com.dalvevio.data.bean.OgeDeviceActionBean;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;
import java.util.Random;

public class OgeFeedFishModel extends OgeCommonDeviceModel {
    public static final String TAG = OgeFeedFishModel.class.getSimpleName();//日志TAG
    /**
     * Connection-mode codes: remote is 1, off is 2 and LAN is 3, so they are not in the order they
     * are declared and code should compare against the constants rather than assume an ascending
     * order.
     */
    public static final int REMOTE_LINE = 1;//联网模式：远程
    public static final int LOCAL_LINE = 3;//联网模式：局域网
    public static final int OFF_LINE = 2;//联网模式：关闭
    /**
     * feedState, dryState, feedFishStatus, feedAllCount and feedNowCount are the live status
     * overwritten by parseWorkStatus; feedNowCount can also come from key 0xB06 in parseParams.
     */
    private int feedState;
    private int dryState;
    private int feedFishStatus;
    private int feedAllCount;
    private int feedNowCount;
    /**
     * The fields from dryEnable through frameBitRate are device settings that parseParams fills
     * from keys 0xC01 to 0xC10 and that copyCustomParams carries between models.
     */
    private boolean dryEnable;      //是否开启烘干
    private int dryStartTime;       //烘干开始时间
    private int dryDurationTime;    //烘干持续时间
    private int maxFeedCountDay;    //每天最大喂食次数
    private int feedDurationTime;   //喂食器下发控制电机转动的时间
    /**
     * 喂食的档位，有效范围1~4
     */
    private int feedGear = 1;
    /**
     * The four gear times travel as four consecutive shorts, which is the 8-byte layout read for
     * key 0xC07 and in setGearBytes and written by getGearBytes.
     */
    private int firstFeedGearTime;//第一档时间
    private int secondFeedGearTime;//第二档时间
    private int thirdFeedGearTime;//第三档时间
    private int fourthFeedGearTime;//第四档时间
    private boolean photoEnable;            //是否开启自动拍照
    private int feedRecordMaxCache;           //喂食记录最大缓存条数
    /**
     * The three tutk strings are decoded with ByteUtils.bytesToString from keys 0xC0A, 0xC0B and
     * 0xC0C.
     */
    private String tutkId;
    private String tutkUserName;
    private String tutkPassword;
    private int frameRate;                  //帧频
    private int frameWidth;                 //宽度
    private int frameHeight;                //高度
    private int frameBitRate;               //码流
    /**
     * Starts as an empty list; neither copy nor parseParams sets it, so copies and parsed models
     * always start with no phones.
     */
    private List<Phone> phones = new ArrayList<>();
    /**
     * Local record id returned by getId and passed on by the no-argument update(); copy does not
     * carry it, so a copy has id 0.
     */
    private int id;
    public OgeFeedFishModel() {
    }

    /**
     * Sets only the id, name and checked flag; status and settings keep their zero or false
     * defaults, and feedGear stays at 1.
     */
    public OgeFeedFishModel(String hostName, int did, boolean isChecked) {
        this.deviceID = did;
        this.deviceName = hostName;
        this.checked = isChecked;
    }

    @Override
    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getFeedState() {
        return feedState;
    }

    public void setFeedState(int feedState) {
        this.feedState = feedState;
    }

    public int getDryState() {
        return dryState;
    }

    public void setDryState(int dryState) {
        this.dryState = dryState;
    }

    public int getFeedFishStatus() {
        return feedFishStatus;
    }

    public void setFeedFishStatus(int feedFishStatus) {
        this.feedFishStatus = feedFishStatus;
    }

    public int getFeedAllCount() {
        return feedAllCount;
    }

    public void setFeedAllCount(int feedAllCount) {
        this.feedAllCount = feedAllCount;
    }

    public int getFeedNowCount() {
        return feedNowCount;
    }

    public void setFeedNowCount(int feedNowCount) {
        this.feedNowCount = feedNowCount;
    }

    public boolean isDryEnable() {
        return dryEnable;
    }

    public void setDryEnable(boolean dryEnable) {
        this.dryEnable = dryEnable;
    }

    public int getDryStartTime() {
        return dryStartTime;
    }

    public void setDryStartTime(int dryStartTime) {
        this.dryStartTime = dryStartTime;
    }

    public int getDryDurationTime() {
        return dryDurationTime;
    }

    public void setDryDurationTime(int dryDurationTime) {
        this.dryDurationTime = dryDurationTime;
    }

    public int getMaxFeedCountDay() {
        return maxFeedCountDay;
    }

    public void setMaxFeedCountDay(int maxFeedCountDay) {
        this.maxFeedCountDay = maxFeedCountDay;
    }

    public int getFeedDurationTime() {
        return feedDurationTime;
    }

    public void setFeedDurationTime(int feedDurationTime) {
        this.feedDurationTime = feedDurationTime;
    }

    public int getFeedGear() {
        // Clamps out-of-range gears when reading but not when storing: a stored 7 or 0 reads as 1,
        // while a stored 3 reads as 3. The raw field is still what toString prints and what
        // copyCustomParams copies.
        return feedGear >= 1 && feedGear <= 4 ? feedGear : 1;
    }

    public void setFeedGear(int feedGear) {
        this.feedGear = feedGear;
    }

    public int getFirstFeedGearTime() {
        return firstFeedGearTime;
    }

    public void setFirstFeedGearTime(int firstFeedGearTime) {
        this.firstFeedGearTime = firstFeedGearTime;
    }

    public int getSecondFeedGearTime() {
        return secondFeedGearTime;
    }

    public void setSecondFeedGearTime(int secondFeedGearTime) {
        this.secondFeedGearTime = secondFeedGearTime;
    }

    public int getThirdFeedGearTime() {
        return thirdFeedGearTime;
    }

    public void setThirdFeedGearTime(int thirdFeedGearTime) {
        this.thirdFeedGearTime = thirdFeedGearTime;
    }

    public int getFourthFeedGearTime() {
        return fourthFeedGearTime;
    }

    public void setFourthFeedGearTime(int fourthFeedGearTime) {
        this.fourthFeedGearTime = fourthFeedGearTime;
    }

    public boolean isPhotoEnable() {
        return photoEnable;
    }

    public void setPhotoEnable(boolean photoEnable) {
        this.photoEnable = photoEnable;
    }

    public int getFeedRecordMaxCache() {
        return feedRecordMaxCache;
    }

    public void setFeedRecordMaxCache(int feedRecordMaxCache) {
        this.feedRecordMaxCache = feedRecordMaxCache;
    }

    public String getTutkId() {
        return tutkId;
    }

    public void setTutkId(String tutkId) {
        this.tutkId = tutkId;
    }

    public String getTutkUserName() {
        return tutkUserName;
    }

    public void setTutkUserName(String tutkUserName) {
        this.tutkUserName = tutkUserName;
    }

    public String getTutkPassword() {
        return tutkPassword;
    }

    public void setTutkPassword(String tutkPassword) {
        this.tutkPassword = tutkPassword;
    }

    public int getFrameRate() {
        return frameRate;
    }

    public void setFrameRate(int frameRate) {
        this.frameRate = frameRate;
    }

    public int getFrameWidth() {
        return frameWidth;
    }

    public void setFrameWidth(int frameWidth) {
        this.frameWidth = frameWidth;
    }

    public int getFrameHeight() {
        return frameHeight;
    }

    public void setFrameHeight(int frameHeight) {
        this.frameHeight = frameHeight;
    }

    public int getFrameBitRate() {
        return frameBitRate;
    }

    public void setFrameBitRate(int frameBitRate) {
        this.frameBitRate = frameBitRate;
    }

    public List<Phone> getPhones() {
        return phones;
    }

    public void setPhones(List<Phone> phones) {
        this.phones = phones;
    }

    public synchronized int update() {
        // Virtual devices are never written back, and the method reports 0. Otherwise it widens
        // the int id to long and goes through the overridden update(long), which checks the
        // virtual flag a second time.
        if (isVirtualDevice) {
            return 0;
        } else {
            return update(id);
        }
    }

    @Override
    public synchronized int update(long id) {
        // This check also covers callers that pass an id directly; only non-virtual devices reach
        // the base update.
        if (isVirtualDevice) {
            return 0;
        } else {
            return super.update(id);
        }
    }

    /**
     * 获取控制CMD
     */
    public byte[] getControlCMD() {
        byte[] sendArray;
        // The user-to-device link is looked up by this device's id and the uid the SDK currently
        // holds; its decrypted password is what the factory uses to build the packet.
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getControlCMD", "用户与设备的对应关系不存在");
            // Without a link, the method returns an array of ProtocolConstants.bufferMinLength
            // bytes that are all zero instead of null, so callers get a placeholder packet rather
            // than an exception.
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            L.i(TAG, "device deviceIp=" + getIpString());
            sendArray = FishDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this);
        }
        return sendArray;
    }

    /**
     * 获取修改昵称CMD
     */
    @Override
    public byte[] getChangeHostNameCMD() {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Uses the same lookup and zero-buffer fallback as getControlCMD, but builds a 0x0202
        // packet, which also reads from this model.
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(this.deviceID, uid);
        if (devicePhone == null) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            sendArray = FishDeviceDatagramFactory.build0x0202(devicePhone.getPasswrodDecrypt(), this);
        }
        return sendArray;
    }

    /**
     * 设备恢复出厂设置
     */
    @Override
    public byte[] getRecoveryCMD() {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        // A reset packet is refused both when there is no link and when the link's user type is 2;
        // in either case the zero-filled buffer is returned.
        if (devicePhone == null || devicePhone.getUserType() == 2) {
            L.e("getChangeHostNameCMD", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            sendArray = FishDeviceDatagramFactory.build0x0F11(devicePhone.getPasswrodDecrypt(), this);
        }
        return sendArray;
    }

    public void setWifiMac(String macString) {
        // Converts the text MAC to bytes with ByteUtils.getMacBytes and hands it to the byte-array
        // overload; getWifiMacString performs the reverse conversion.
        setWifiMac(ByteUtils.getMacBytes(macString));
    }

    public String getWifiMacString() {
        return ByteUtils.getMacString(wifiMac);
    }

    public String getIpString() {
        // Returns deviceIp exactly as stored, so the result can be null if no IP was ever set.
        return deviceIp;
    }

    @Override
    public synchronized int delete() {
        // Timing rows for this deviceID are removed first. Any exception is caught there so that
        // the device record itself is still deleted by super.delete().
        try {
            OgeFeedFishTiming.deleteAll(OgeFeedFishTiming.class, "deviceID=?", deviceID + "");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return super.delete();
    }

    @Override
    public OgeFeedFishModel copy() {
        // Builds a new model from the shared base fields plus the live status, then adds the
        // settings through copyCustomParams. Fields not assigned here, such as id, phones and the
        // passwords, are left at the new object's defaults.
        OgeFeedFishModel device = new OgeFeedFishModel();
        device.deviceMAC = this.deviceMAC;
        device.deviceIp = this.deviceIp;
        device.deviceName = this.deviceName;
        device.onLineState = this.onLineState;
        // Assigns the array reference rather than a clone, so the copy and the source share the
        // same MAC bytes.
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
        device.feedState = this.feedState;
        device.dryState = this.dryState;
        device.feedFishStatus = this.feedFishStatus;
        device.feedAllCount = this.feedAllCount;
        device.feedNowCount = this.feedNowCount;
        copyCustomParams(device, this);
        return device;
    }

    /**
     * Copies only the settings group, from dryEnable through frameBitRate, from src into desc;
     * live status and identity fields on desc are left unchanged.
     */
    public static void copyCustomParams(OgeFeedFishModel desc, OgeFeedFishModel src) {
        desc.dryEnable = src.dryEnable;
        desc.dryStartTime = src.dryStartTime;
        desc.dryDurationTime = src.dryDurationTime;
        desc.maxFeedCountDay = src.maxFeedCountDay;
        desc.feedDurationTime = src.feedDurationTime;
        // The raw field is copied, so an out-of-range gear survives the copy even though
        // getFeedGear would report it as 1.
        desc.feedGear = src.feedGear;
        desc.firstFeedGearTime = src.firstFeedGearTime;
        desc.secondFeedGearTime = src.secondFeedGearTime;
        desc.thirdFeedGearTime = src.thirdFeedGearTime;
        desc.fourthFeedGearTime = src.fourthFeedGearTime;
        desc.photoEnable = src.photoEnable;
        desc.feedRecordMaxCache = src.feedRecordMaxCache;
        desc.tutkId = src.tutkId;
        desc.tutkUserName = src.tutkUserName;
        desc.tutkPassword = src.tutkPassword;
        desc.frameRate = src.frameRate;
        desc.frameWidth = src.frameWidth;
        desc.frameHeight = src.frameHeight;
        desc.frameBitRate = src.frameBitRate;
    }

    @Override
    public int hashCode() {
        // Hashes on deviceMAC alone, so models with the same MAC get the same hash whatever their
        // other fields are; a null MAC hashes to 0.
        return deviceMAC != null ? deviceMAC.hashCode() : 0;
    }

    public static final OgeFeedFishModel findByMac(String macString) {
        OgeFeedFishModel device = null;
        // A null or empty MAC returns null without querying the store.
        if (!TextUtils.isEmpty(macString)) {
            List<OgeFeedFishModel> devices = where("deviceMAC=?", macString).find(OgeFeedFishModel.class);
            // If several rows share the MAC, the first row returned by the query is used.
            if (devices.size() != 0) {
                device = devices.get(0);
            }
        }
        return device;
    }

    public static final OgeFeedFishModel findByDid(int did) {
        OgeFeedFishModel device = null;
        // A did of 0 is treated as "no device" and returns null without a query; otherwise the int
        // is turned into a string for the deviceID=? condition.
        if (did != 0) {
            List<OgeFeedFishModel> devices = where("deviceID=?", String.valueOf(did)).find(OgeFeedFishModel.class);
            if (devices.size() != 0) {
                device = devices.get(0);
            }
        }
        return device;
    }

    /**
     * 获取喂食CMD
     */
    public byte[] getFeedCMD() {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Builds exactly the same 0x0201/0x01 packet as getControlCMD, so both methods give the
        // same bytes for the same model and user.
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("writeParamsCMD", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            sendArray = FishDeviceDatagramFactory.build0x0201_0x01(devicePhone.getPasswrodDecrypt(), this);
        }
        return sendArray;
    }

    /**
     * 摄像头控制CMD（开始/停止/继续监控）
     */
    public byte[] getCameraCMD(Context context, int action, int ip, int port) {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Passes the action code, for example CAMERA_START, CAMERA_STOP or CAMERA_CONTINUE,
            // together with the fixed TIME_CONTINUE of 30 and the integer ip and port, into a
            // 0x0201/0x02 packet.
            sendArray = FishDeviceDatagramFactory.build0x0201_0x02(devicePhone.getPasswrodDecrypt(), this, action, TIME_CONTINUE, ip, port);
        }
        return sendArray;
    }

    /**
     * 查询固件版本CMD
     */
    public byte[] readDeviceFirmwareVersion() {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Asks for three parameter keys in one 0x0E02 query; the reply for 0x105 is the one
            // parseParams turns into the main and sub device types.
            List<Integer> queryStatus = new ArrayList<>();
            queryStatus.add(0x105);
            queryStatus.add(0x401);
            queryStatus.add(0x701);
            sendArray = FishDeviceDatagramFactory.build0x0E02(this, devicePhone.getPasswrodDecrypt(), queryStatus);
        }
        return sendArray;
    }

    /**
     * 查询设备工作模式
     */
    @Override
    public byte[] queryWorkType() {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        //不需要认证
        byte[] sendArray = FishDeviceDatagramFactory.build0x00A5();
        return sendArray;
    }

    /**
     * 设置设备工作模式
     */
    @Override
    public byte[] writeWorkType(int workType, String apPassword, String ssid, String password) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        byte[] bytes;
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            bytes = new byte[ProtocolConstants.bufferMinLength];
        } else {
            // Sends the requested work type together with the AP password, SSID and Wi-Fi
            // password; it falls back to a zero buffer when the user link is missing.
            bytes = FishDeviceDatagramFactory.build0x00A4(devicePhone.getPasswrodDecrypt(), workType, apPassword, ssid, password);
        }
        return bytes;
    }

    public static boolean deepEquals(OgeFeedFishModel srcDevice, OgeFeedFishModel device) {
        // Treats the same reference, or two nulls, as equal, and treats a single null as unequal.
        // It then compares device id, switch state, IP, online state, Wi-Fi power and name,
        // stopping at the first difference.
        if (device == srcDevice) {
            return true;
        }
        if (device == null || srcDevice == null) {
            return false;
        }
        if (srcDevice.getDeviceID() != device.getDeviceID()) {
            return false;
        }
        if (srcDevice.isSwitchState() != device.isSwitchState()) {
            return false;
        }
        // A source with a null IP is never equal to a different instance, even if the other
        // instance also has a null IP, because equals() cannot be called on null.
        if (srcDevice.getDeviceIp() == null) {
            return false;
        }
        if (!srcDevice.getDeviceIp().equals(device.getDeviceIp())) {
            return false;
        }
        if (srcDevice.getOnLineState() != device.getOnLineState()) {
            return false;
        }
        // The same rule applies to the name: a null name on the source makes the result false
        // before the name comparison below is reached.
        if (srcDevice.getDeviceName() == null) {
            return false;
        }
        if (srcDevice.getWifiPower() != device.getWifiPower()) {
            return false;
        }
        if (!srcDevice.getDeviceName().equals(device.getDeviceName())) {
            return false;
        }
        return true;
    }

    @Override
    public String getRandomDefaultPicPath() {
        String[] paths = {"img_home_1", "img_home_2", "img_home_3", "img_home_4"};
        Random random = new Random();
        return paths[random.nextInt(paths.length - 1)];
    }

    public static void parseWorkStatus(byte[] deviceState, OgeFeedFishModel device) {
    }

    // 显示WIFI信号强度的等级
    @Override
    public int getSignalIcon() {
        // Maps the Wi-Fi power level to one of four icons: 1 or 2 gives icon_wifi0, 3 gives
        // icon_wifi1, 4 gives icon_wifi2, and 5 or 6 gives icon_wifi3. Any other value, including
        // 0 or 7, falls back to icon_wifi0.
        int iconId;
        switch (wifiPower) {
            case 1:
            case 2:
                iconId = R.drawable.icon_wifi0;
                break;
            case 3:
                iconId = R.drawable.icon_wifi1;
                break;
            case 4:
                iconId = R.drawable.icon_wifi2;
                break;
            case 5:
            case 6:
                iconId = R.drawable.icon_wifi3;
                break;
            default:
                iconId = R.drawable.icon_wifi0;
                break;
        }
        return iconId;
    }

    @Override
    public boolean isPasswordAllEmpty() {
        // Tests only for null: an empty-string password counts as set, so this returns true only
        // when both fields are null.
        return deviceManagerPsw == null && devicePsw == null;
    }

    @Override
    public String toString() {
        return "OgeFeedFishModel{, deviceMAC='" + deviceMAC + '\'' +
                ", deviceIp='" + deviceIp + '\'' +
                ", deviceID=" + deviceID +
                ", proVersion='" + proVersion + '\'' +
                ", deviceName='" + deviceName + '\'' +
                ", onLineState=" + onLineState +
                ", deviceMainType=" + deviceMainType +
                ", deviceSubType=" + deviceSubType +
                ", wifiMac=" + Arrays.toString(wifiMac) +
                ", serverState=" + serverState +
                ", resetVersion=" + resetVersion +
                ", productAttribute=" + Arrays.toString(productAttribute) +
                ", deviceManagerPsw='" + deviceManagerPsw + '\'' +
                ", devicePsw='" + devicePsw + '\'' +
                ", deviceFirmware='" + deviceFirmware + '\'' +
                ", firmwareVersion='" + firmwareVersion + '\'' +
                ", checked=" + checked +
                ", workPattern=" + workPattern +
                ", deviceApSsid='" + deviceApSsid + '\'' +
                ", deviceApPwd='" + deviceApPwd + '\'' +
                ", picPath='" + picPath + '\'' +
                ", defaultPicPath='" + defaultPicPath + '\'' +
                ", configStatus=" + configStatus +
                ", safetyRank=" + safetyRank +
                ", deviceAuthCode=" + Arrays.toString(deviceAuthCode) +
                ", wifiPower=" + wifiPower +
                ", feedState=" + feedState +
                ", dryState=" + dryState +
                ", feedFishStatus=" + feedFishStatus +
                ", feedAllCount=" + feedAllCount +
                ", feedNowCount=" + feedNowCount +
                ", dryEnable=" + dryEnable +
                ", dryStartTime=" + dryStartTime +
                ", dryDurationTime=" + dryDurationTime +
                ", maxFeedCountDay=" + maxFeedCountDay +
                ", feedDurationTime=" + feedDurationTime +
                ", feedGear=" + feedGear +
                ", firstFeedGearTime(s)=" + firstFeedGearTime +
                ", secondFeedGearTime(s)=" + secondFeedGearTime +
                ", thirdFeedGearTime(s)=" + thirdFeedGearTime +
                ", fourthFeedGearTime(s)=" + fourthFeedGearTime +
                ", photoEnable=" + photoEnable +
                ", feedRecordMaxCache=" + feedRecordMaxCache +
                ", tutkId='" + tutkId + '\'' +
                ", tutkUserName='" + tutkUserName + '\'' +
                ", tutkPassword='" + tutkPassword + '\'' +
                ", frameRate=" + frameRate +
                ", frameWidth=" + frameWidth +
                ", frameHeight=" + frameHeight +
                ", frameBitRate=" + frameBitRate +
                ", isVirtualDevice=" + isVirtualDevice +
                '}';
    }

    /**
     * 档位数据转为byte数组
     */
    public byte[] getGearBytes() {
        // Packs the four gear times as four shorts into 8 bytes, in the same layout that
        // setGearBytes and key 0xC07 read back.
        byte[] bytes = new byte[8];
        BytesIO bytesIO = new BytesIO(bytes);
        // Zero times for the first three gears are replaced with 10, 15 and 20. For example, times
        // of 0, 12, 0 and 0 are written as 10, 12, 20 and 0; the cast to short keeps only the low
        // 16 bits of larger values.
        bytesIO.put((short) (firstFeedGearTime == 0 ? 10 : firstFeedGearTime));
        bytesIO.put((short) (secondFeedGearTime == 0 ? 15 : secondFeedGearTime));
        bytesIO.put((short) (thirdFeedGearTime == 0 ? 20 : thirdFeedGearTime));
        // The fourth gear has no default, so a zero is sent as 0.
        bytesIO.put((short) fourthFeedGearTime);
        return bytes;
    }

    /**
     * 档位数据设置
     */
    public void setGearBytes(byte[] data) {
        // Expects at least 8 bytes and reads four shorts in gear order. Unlike getGearBytes, it
        // does not replace zeros, so a received 0 stays 0 in the field.
        BytesIO bytesIO = new BytesIO(data);
        firstFeedGearTime = bytesIO.getShort();
        secondFeedGearTime = bytesIO.getShort();
        thirdFeedGearTime = bytesIO.getShort();
        fourthFeedGearTime = bytesIO.getShort();
    }

    @Override
    public boolean isSwitchState() {
        // A feeder always reports false and setSwitchState ignores its argument, so the switch
        // comparison in the static deepEquals never tells two feeder models apart.
        return false;
    }

    @Override
    public void setSwitchState(boolean switchState) {
    }

    @Override
    public boolean deepEquals(OgeCommonDeviceModel srcDevice, OgeCommonDeviceModel device) {
        return false;
    }

    /**
     * 解析设备参数，返回新的设备对象
     */
    @Override
    public OgeFeedFishModel parseParams(Map<Integer, byte[]> source) {
        // Fills a new model rather than this one, so the caller must merge the result itself, for
        // example with copyCustomParams. Keys missing from the map leave their defaults, and
        // unknown keys are ignored.
        OgeFeedFishModel fishDevice = new OgeFeedFishModel();
        for (Map.Entry<Integer, byte[]> entry : source.entrySet()) {
            byte[] value = entry.getValue();
            switch (entry.getKey()) {
                case 0x105:
                    // Single-byte values are masked with 0xff so that they read as 0 to 255; a
                    // byte 0xFE becomes 254 rather than -2. An empty array for any of these keys
                    // would throw an index exception.
                    fishDevice.setDeviceMainType(value[0] & 0xff);
                    fishDevice.setDeviceSubType(value[1] & 0xff);
                    break;
                case 0x901:
                    fishDevice.setSafetyRank(value[0] & 0xff);
                    break;
                case 0xB06:
                    fishDevice.setFeedNowCount(ByteUtils.bytesToInt(value));
                    break;
                case 0xC01:
                    // A flag is on only when the byte equals 1; any other value, including 2,
                    // gives false.
                    fishDevice.setDryEnable((value[0] & 0xff) == 1);
                    break;
                case 0xC02:
                    fishDevice.setDryStartTime(ByteUtils.bytesToInt(value));
                    break;
                case 0xC03:
                    fishDevice.setDryDurationTime(ByteUtils.bytesToInt(value));
                    break;
                case 0xC04:
                    fishDevice.setMaxFeedCountDay(value[0] & 0xff);
                    L.i(TAG, "MaxFeedCountDay=" + fishDevice.getMaxFeedCountDay());
                    break;
                case 0xC05:
                    fishDevice.setFeedDurationTime(ByteUtils.byteToShort(value));
                    break;
                case 0xC06:
                    fishDevice.setFeedGear(value[0] & 0xff);
                    break;
                // Reads the same 8-byte, four-short gear block that setGearBytes reads; a value
                // shorter than 8 bytes cannot fill all four gears.
                case 0xC07: {
                    BytesIO bytesIO = new BytesIO(value);
                    fishDevice.setFirstFeedGearTime(bytesIO.getShort());
                    fishDevice.setSecondFeedGearTime(bytesIO.getShort());
                    fishDevice.setThirdFeedGearTime(bytesIO.getShort());
                    fishDevice.setFourthFeedGearTime(bytesIO.getShort());
                    break;
                }
                case 0xC08:
                    fishDevice.setPhotoEnable((value[0] & 0xff) == 1);
                    break;
                case 0xC09:
                    fishDevice.setFeedRecordMaxCache(value[0] & 0xff);
                    break;
                case 0xC0A:
                    fishDevice.setTutkId(ByteUtils.bytesToString(value));
                    break;
                case 0xC0B:
                    fishDevice.setTutkUserName(ByteUtils.bytesToString(value));
                    break;
                case 0xC0C:
                    fishDevice.setTutkPassword(ByteUtils.bytesToString(value));
                    break;
                case 0xC0D:
                    fishDevice.setFrameRate(value[0] & 0xff);
                    break;
                case 0xC0E:
                    fishDevice.setFrameWidth(ByteUtils.byteToShort(value));
                    break;
                case 0xC0F:
                    fishDevice.setFrameHeight(ByteUtils.byteToShort(value));
                    break;
                case 0xC10:
                    fishDevice.setFrameBitRate(ByteUtils.bytesToInt(value));
                    break;
                default:
                    break;
            }
        }
        return fishDevice;
    }

    /**
     * 解析设备工作状态
     */
    @Override
    public void parseWorkStatus(byte[] deviceState) {
        // Reads the status record in a fixed order: one byte each for Wi-Fi power, feed state, dry
        // state and feeder status, then an int for the total count and a short for the current
        // count, 10 bytes in all. Unlike parseParams, it changes this instance directly.
        BytesIO bytesIO = new BytesIO(deviceState);
        setWifiPower(bytesIO.get() & 0xff);
        setFeedState(bytesIO.get() & 0xff);
        setDryState(bytesIO.get() & 0xff);
        setFeedFishStatus(bytesIO.get() & 0xff);
        // The counts come after the four single-byte fields, so adding or moving a byte earlier in
        // the record would shift both counts.
        setFeedAllCount(bytesIO.getInt());
        setFeedNowCount(bytesIO.getShort());
    }

    /**
     * 查询定时CMD
     */
    @Override
    public byte[] getQueryTimingCMD() {
        byte[] sendArray;
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        // Builds a 0x0201/0x06 timing-query packet under the same user-link rule, falling back to
        // the zero buffer.
        OgeDeviceOfUser devicePhone = OgeDeviceOfUser.findByDeviceAndUid(deviceID, uid);
        if (devicePhone == null) {
            L.e("getQueryCMD3_0", "用户与设备的对应关系不存在");
            sendArray = new byte[ProtocolConstants.bufferMinLength];
        } else {
            sendArray = FishDeviceDatagramFactory.build0x0201_0x06(devicePhone.getPasswrodDecrypt(), this);
        }
        return sendArray;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportActions(Context context) {
        List<OgeDeviceActionBean> actions = new ArrayList<>();
        return actions;
    }

    @Override
    public List<OgeDeviceActionBean> getDeviceSupportConditionActions(Context context) {
        List<OgeDeviceActionBean> actions = new ArrayList<>();
        return actions;
    }

    /**
     * OFF is 2, not 0, so a zero value matches neither constant.
     */
    public static final int ON = 1;//打开
    public static final int OFF = 2;//关闭

    /**
     * These are the action codes meant for getCameraCMD's action parameter.
     */
    public static final int CAMERA_START = 1;//开始监控/拍照等
    public static final int CAMERA_STOP = 2;//停止监控/等
    public static final int CAMERA_CONTINUE = 3;//继续监控/拍照等
    /**
     * getCameraCMD always sends this fixed value of 30 as its monitoring time.
     */
    public static final int TIME_CONTINUE = 30;//监控时间

    public static final int SEC_PUBLIC = 0;//público
    public static final int SEC_SECURITY = 1;//segurança
}
