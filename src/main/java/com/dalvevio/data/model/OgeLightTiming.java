/*
 * Models one timer or reminder of a light device, as stored locally and exchanged with the device.
 * Its times are held in seconds and turned into Dates on demand. The numeric codes for type, way
 * and effect are turned into localized text for display. fillTiming fills the fields from a device
 * record in a fixed byte order. The add, update and delete getters build command datagrams through
 * LightDeviceDatagramFactory, using the decrypted password of the user–device link that
 * getOgeDeviceOfUser finds. Two timers are equal when serial and deviceId match, whatever their
 * other fields hold.
 */
package com.dalvevio.data.model;

import android.content.Context;
import android.view.View;

import com.dalvevio.common.BytesIO;
import com.dalvevio.common.L;
import com.dalvevio.common.constant.ProtocolConstants;
import com.dalvevio.data.R;
import com.dalvevio.data.assembly.LightDeviceDatagramFactory;

import java.util.Date;

import org.litepal.annotation.Column;

public class OgeLightTiming extends OgeCommonTiming {

    private static final String TAG = "OgeLightTiming";
    /**
     * Values for the type field. They overlap the TIMING_TYPE_* codes below (1 and 2 occur in both
     * sets), so read type according to where the timer came from.
     */
    public static final int NONE = 0;//没有
    public static final int TIMIMG = 1;//定时
    public static final int REMIND = 2;//提醒
    /**
     * Type codes as parsed by fillTiming, where a device value of 0 is stored as
     * TIMING_TYPE_CUSTOM.
     */
    public static final int TIMING_TYPE_EVENT = 1;//事件
    public static final int TIMING_TYPE_SLEEP = 2;//睡眠
    public static final int TIMING_TYPE_CUSTOM = 3;//自定义


    /**
     * Codes for way (GLEAM/COLOR/EFFECT) and for specialWay (BRIGHT and the rest). getStyleString
     * compares specialWay against the same numbers as literals: 1, 2, 3, 4 and 7.
     */
    public static final int GLEAM = 1;//渐变
    public static final int COLOR = 2;
    public static final int EFFECT = 3;
    public static final int BRIGHT = 1;//柔和
    public static final int TWINKLE = 4; //闪烁
    public static final int GRADUAL_CHANGE = 2; //渐变
    public static final int BREATHING = 3;//  呼吸
    public static final int RAINBOW = 7;//彩虹

    public static final int DELETE = 2;

    /**
     * Not part of equals or hashCode, which use serial and deviceId.
     */
    private int id;//闹钟的Id,唯一识别码
    /**
     * 定时器类型:提醒或定时 1--定时    2--提醒  0-- 没有
     */
    private int type;
    /**
     * 定时方式：渐变或颜色
     */
    private int way;
    /**
     * 开灯还是关灯：  false--关灯      true--开灯
     */
    private boolean switchType;
    /**
     * 定时方式细分：  1--渐亮   2--渐暗   1--柔和      2--渐变 3-- 呼吸  4 --闪烁
     */
    private int specialWay;
    /**
     * 一周的某天，如星期一和星期五提醒   (Lunarday&0x80): Single (Lunarday&0x02): Monday (Lunarday&0x04): Tuesday (Lunarday&0x08): Wednesday (Lunarday&0x10): Thursday (Lunarday&0x20): Friday (Lunarday&0x40): Saturday (Lunarday&0x80): Sunday  (Lunarday&0xfd): 每天  /// 1*7+4+1=12 十二天
     */
    @Column(ignore = true)   //不存数据库
    private int remindDays;
    /**
     * 提醒的日期，如中秋提醒 /// 黄历日（0表示没设置）
     */
    private long remindTime;

    /**
     * 第二天的执行时间
     */
    @Column(ignore = true)   //不存数据库
    private long newExecuteTime;

    /**
     * Held only in memory and not saved by LitePal, so it is false again after the timer is loaded
     * from the database.
     */
    @Column(ignore = true)
    private boolean isMutilClose; // 是否为多设备同控

    /**
     * 闹铃类型：1~12 参照闹铃bell设置文档表
     */
    @Column(defaultValue = "1")
    private int ringType;//闹铃类型：1~12 参照闹铃bell设置文档

    /**
     * 1：闹铃提醒开启 0：关闭
     */
    @Column(defaultValue = "1")
    private int alarmRemindSwitch;//1：闹铃提醒开启 0：关闭

    /**
     * 闹铃提醒次数 1~9
     */
    @Column(defaultValue = "2")
    private int alarmRemindTimes;//闹铃提醒次数 1~9

    /**
     * 闹铃提醒间隔 1~60 分钟
     */
    @Column(defaultValue = "15")
    private int alarmInterval;//闹铃提醒间隔 1~60 分钟

    public int getRingType() {
        return ringType;
    }

    /**
     * ringType 0 maps to the last name in the array; any other value maps to index ringType - 1,
     * so ringType 3 gives ringNames[2]. An index out of range throws, the catch prints it, and the
     * method returns the empty string.
     */
    public String getRingTypeName(Context context) {
        String[] ringNames = context.getResources().getStringArray(R.array.rings_name);
        String result = "";
        try {
            if (ringType == 0)
                result = ringNames[ringNames.length - 1];
            else
                result = ringNames[ringType - 1];
        } catch (Exception e) {
            e.printStackTrace();
        }
        return result;
    }

    public void setRingType(int ringType) {
        this.ringType = ringType;
    }

    public int getAlarmRemindSwitch() {
        return alarmRemindSwitch;
    }

    public void setAlarmRemindSwitch(int alarmRemindSwitch) {
        this.alarmRemindSwitch = alarmRemindSwitch;
    }

    public int getAlarmRemindTimes() {
        return alarmRemindTimes;
    }

    public void setAlarmRemindTimes(int alarmRemindTimes) {
        this.alarmRemindTimes = alarmRemindTimes;
    }

    public int getAlarmInterval() {
        return alarmInterval;
    }

    public void setAlarmInterval(int alarmInterval) {
        this.alarmInterval = alarmInterval;
    }

    public boolean isMutilClose() {
        return isMutilClose;
    }

    public void setMutilClose(boolean mutilClose) {
        isMutilClose = mutilClose;
    }

    public OgeLightTiming() {

    }

    /**
     * Leaves id and remindTime at 0 and the alarm fields at their Java defaults, because only
     * LitePal applies the column defaults.
     */
    public OgeLightTiming(int deviceID, long executeTime, boolean switchType, int period, int serial, int specialWay, String timingName, int type, int way, int enabled) {
        super();
        this.deviceId = deviceID;
        this.executeTime = executeTime;
        this.switchType = switchType;
        this.period = period;
        this.serial = serial;
        this.specialWay = specialWay;
        this.timingName = timingName;
        this.type = type;
        this.way = way;
        this.enabled = enabled;
    }

    /**
     * Identity is the timer slot on a device: the same serial on the same deviceId. Name, time and
     * effect are not compared, so an edited copy still equals the original.
     */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        OgeLightTiming that = (OgeLightTiming) o;

        if (serial != that.serial) return false;
        return deviceId == that.deviceId;
    }

    @Override
    public int hashCode() {
        // Matches equals: serial 5 on device 12 gives 31 * 5 + 12 = 167.
        int result = serial;
        result = 31 * result + deviceId;
        return result;
    }

    /**
     * Same as the other constructor, plus id and remindTime; here period arrives as a byte.
     */
    public OgeLightTiming(int deviceID, long executeTime, int id, boolean switchType, long remindTime, byte period, int serial, int specialWay, String timingName, int type, int way, int enabled) {
        super();
        this.deviceId = deviceID;
        this.executeTime = executeTime;
        this.id = id;
        this.switchType = switchType;
        this.remindTime = remindTime;
        this.period = period;
        this.serial = serial;
        this.specialWay = specialWay;
        this.timingName = timingName;
        this.type = type;
        this.way = way;
        this.enabled = enabled;
    }

    public long getNewExecuteTime() {
        return newExecuteTime;
    }

    public void setNewExecuteTime(long newExecuteTime) {
        this.newExecuteTime = newExecuteTime;
    }

    public int getRemindDays() {
        return remindDays;
    }

    public void setRemindDays(int remindDays) {
        this.remindDays = remindDays;
    }

    public String getTimingName() {
        return timingName;
    }

    /**
     * The stored name is trimmed only for the comparison. "tm_get_up" and "tm_sleep" become
     * localized labels, any other name is returned as stored, and null stays null.
     */
    public String getTimingName(Context context) {
        if (this.timingName == null) {
            return timingName;
        } else {
            if ("tm_get_up".equals(this.timingName.trim())) {
                return context.getString(R.string.Light_Timer_Label_Get_Up);
            } else if ("tm_sleep".equals(this.timingName.trim())) {
                return context.getString(R.string.Light_Timer_Label_Sleep);
            } else {
                return timingName;
            }
        }
    }

    public void setTimingName(String timingName) {
        this.timingName = timingName;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getWay() {
        return way;
    }

    public void setWay(int way) {
        this.way = way;
    }

    /**
     * Raw enabled code. getEnabled is true only when that code is exactly 1.
     */
    public int getUsed() {
        return enabled;
    }

    public boolean getEnabled() {
        return enabled == 1;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }


    public boolean isSwitchType() {
        return switchType;
    }

    public void setSwitchType(boolean switchType) {
        this.switchType = switchType;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }


    public int getSpecialWay() {
        return specialWay;
    }

    public void setSpecialWay(int specialWay) {
        this.specialWay = specialWay;
    }

    /**
     * Without a user–device link it returns a zero-filled buffer of bufferMinLength, not null.
     * Unlike update and delete, this path logs nothing.
     */
    @Override
    public byte[] getAddTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = LightDeviceDatagramFactory.build0x0201_0x05(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    @Override
    public byte[] getUpdateTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            L.e("getModifyTiming3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = LightDeviceDatagramFactory.build0x0201_0x06(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    @Override
    public byte[] getDeleteTimingCMD(OgeCommonDeviceModel device) {
        OgeDeviceOfUser userDevice = getOgeDeviceOfUser(device);
        byte[] result;
        if (userDevice == null) {
            L.e("getDeleteTiming3_0", "用户与设备的对应关系不存在");
            result = new byte[ProtocolConstants.bufferMinLength];
        } else {
            result = LightDeviceDatagramFactory.build0x0201_0x07(userDevice.getPasswrodDecrypt(), device, this);
        }
        return result;
    }

    /**
     * specialWay 2 depends on type: for type 2 it shows fade up or fade down according to
     * switchType, otherwise the gradient label. Any code outside 1–4 and 7, including 0, falls
     * through to Bright.
     */
    public String getStyleString(View view) {
        String string;
        if (specialWay == 1) {
            string = view.getResources().getString(R.string.Light_Control_Effect_Stream);
        } else if (specialWay == 2) {
            if (type == 2) {
                if (switchType) {
                    string = view.getResources().getString(R.string.Light_Timer_Fade_Up);
                } else {
                    string = view.getResources().getString(R.string.Light_Timer_Fade_Down);
                }
            } else {
                string = view.getResources().getString(R.string.Show_msg_gradient);
            }
        } else if (specialWay == 3) {
            string = view.getResources().getString(R.string.Light_Control_Effect_Breathe);
        } else if (specialWay == 4) {
            string = view.getResources().getString(R.string.Light_Control_Effect_Flashing);
        } else if (specialWay == 7) {
            string = view.getResources().getString(R.string.Light_Control_Effect_Colorful);

        } else {
            string = view.getResources().getString(R.string.Light_Control_Effect_Bright);
        }
        return string;
    }

    @Override
    public Date getExecuteTimeDate() {
        // executeTime 0 means not set and yields the current time. Otherwise the seconds are
        // scaled to milliseconds, so 1000 gives Date(1000000).
        if (executeTime == 0) {
            return new Date();
        } else {
            return new Date(executeTime * 1000);
        }
    }

    /**
     * No zero check here, so a newExecuteTime or remindTime of 0 gives the epoch Date(0).
     */
    public Date getNewExecuteTimeDate() {
        return new Date(newExecuteTime * 1000);
    }

    public Date getRemindTimeDate() {
        return new Date(remindTime * 1000);
    }

    /**
     * Milliseconds are truncated to whole seconds to match how remindTime is stored.
     */
    public void setRemindTime(Date remindTimeDate) {
        this.remindTime = remindTimeDate.getTime() / 1000;
    }

    /**
     * @return 返回值为提前的天数
     */
    public int getRemindInterval() {
        // A remindTime below 1000 counts as not set and returns 0. Otherwise the whole days that
        // remindTime falls before executeTime are counted, truncated: executeTime 200000 and
        // remindTime 27200 differ by 172800 s, which gives 2.
        if (remindTime < 1000) {
            return 0;
        } else {
            long between_days = (executeTime - remindTime) / (24 * 3600);
            return Integer.parseInt(String.valueOf(between_days));
        }
    }

    /**
     * Minutes since midnight of the execute time in the device's default time zone, so 07:30 gives
     * 450. An unset executeTime yields the current time of day.
     */
    public int getCode() {
        int hours = getExecuteTimeDate().getHours();
        int minutes = getExecuteTimeDate().getMinutes();
        return hours * 60 + minutes;
    }

    @Override
    public OgeLightTiming clone() {
        OgeLightTiming o = null;
        try {
            o = (OgeLightTiming) super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return o;
    }

    @Override
    public String toString() {
        return "OgeLightTiming{" +
                "id=" + id +
                ", type=" + type +
                ", way=" + way +
                ", switchType=" + switchType +
                ", specialWay=" + specialWay +
                ", remindDays=" + remindDays +
                ", remindTime=" + remindTime +
                ", newExecuteTime=" + newExecuteTime +
                ", isMutilClose=" + isMutilClose +
                ", ringType=" + ringType +
                ", alarmRemindSwitch=" + alarmRemindSwitch +
                ", alarmRemindTimes=" + alarmRemindTimes +
                ", alarmInterval=" + alarmInterval +
                "} " + super.toString();
    }

    /**
     * Reads in this order: serial (1 byte), name (32), type (1), way (1), enabled (1), period (1),
     * switch (1), specialWay (1), executeTime (4), remindTime (4), four alarm bytes when present,
     * lastModifyDate (4). Changing the order shifts every later field. period and the alarm bytes
     * are read signed, and the switch is on only when its byte is exactly 1.
     */
    @Override
    public void fillTiming(byte[] content, OgeCommonDeviceModel device) {
        BytesIO bytesIO = new BytesIO(content);
        setSerial(bytesIO.get() & 0xFF);
        setTimingName(bytesIO.getString(32));
        int timingType = bytesIO.get() & 0xFF;
        // 0表示：自定义
        if (timingType == 0) {
            setType(OgeLightTiming.TIMING_TYPE_CUSTOM);
        } else {
            // Nonzero codes are kept as sent, so 1 becomes TIMING_TYPE_EVENT and 2 becomes
            // TIMING_TYPE_SLEEP.
            setType(timingType);
        }
        setWay(bytesIO.get() & 0xFF);
        setEnabled(bytesIO.get() & 0xFF);
        setPeriod(bytesIO.get());
        setSwitchType(bytesIO.get() == 1);
        setSpecialWay(bytesIO.get() & 0xFF);
        setExecuteTime(bytesIO.getInt());
        setRemindTime(bytesIO.getInt());
        // On other subtypes the four alarm fields keep their previous values, and lastModifyDate
        // is read directly after remindTime.
        if (device.getDeviceSubType() == 3) {//支持闹铃
            setRingType(bytesIO.get());
            setAlarmRemindSwitch(bytesIO.get());
            setAlarmRemindTimes(bytesIO.get());
            setAlarmInterval(bytesIO.get());
        }
        setLastModifyDate(bytesIO.getBytes(4));
        // deviceId comes from the device argument, not from the payload, so equals can match this
        // parsed timer against stored ones.
        setDeviceId(device.getDeviceID());
    }
}
