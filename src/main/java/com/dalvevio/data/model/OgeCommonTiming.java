/*
 * Abstract timer record, persisted through LitePal's DataSupport and tied to a device id, holding
 * an execute time in whole seconds since the epoch, a weekday repeat mask, an enabled code and
 * last-modified data. Subclasses build the device command bytes for adding, updating and deleting
 * the timer, and fill a timer from received bytes. The base class turns the stored time and mask
 * into a minute-of-day code, a Date and a localized repeat description. The static timeToDate
 * helpers rebuild a Date on a chosen day with a given hour and minute.
 */
package com.dalvevio.data.model;

import android.view.View;

import com.dalvevio.api.SeeTimeSmartSDK;
import com.dalvevio.common.ByteUtils;
import com.dalvevio.common.L;
import com.dalvevio.data.R;

import java.io.Serializable;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

import org.litepal.crud.DataSupport;

/**
 * 计时器类
 */
public abstract class OgeCommonTiming extends DataSupport implements Serializable, Cloneable {
    public static final String PASS_KEY = "OgeCommonTiming";

    /**
     * Day bits for period: Monday to Saturday use 0x02 to 0x40 and Sunday uses the top bit 0x80,
     * so bit 0x01 names no day. EVERYDAY sets all seven day bits (0x02+0x04+…+0x80 = 0xFE), and
     * SINGLE, with no bits set, means run once.
     */
    public static final byte SUNDAY = (byte) 0x80;
    public static final byte MONDAY = (byte) 0x02;
    public static final byte TUESDAY = (byte) 0x04;
    public static final byte WEDNESDAY = (byte) 0x08;
    public static final byte THURSDA = (byte) 0x10;
    public static final byte FRIDAY = (byte) 0x20;
    public static final byte SATURDAY = (byte) 0x40;
    public static final byte EVERYDAY = (byte) 0xFE;
    public static final byte SINGLE = (byte) 0X00;

    protected int deviceId;

    protected String timingName;
    protected int serial = -1;
    /**
     * Stored in seconds, not milliseconds; 0 means no time set, which getExecuteTimeDate turns
     * into the current moment.
     */
    protected long executeTime;
    /*
     * 1~6位表示周一到周六，7位表示周日，0代表不执行，1代表要执行
     */
    protected int period;

    protected int lastModifyDate;

    protected int lastModifyUser;

    protected int enabled;

    public static final int DELETE = 2;


    public long getExecuteTime() {
        return this.executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public String getTimingName() {
        return timingName;
    }


    public void setTimingName(String timingName) {
        this.timingName = timingName;
    }

    /**
     * Drops the milliseconds, e.g. a Date at 1,500,999 ms stores 1500.
     */
    public void setExecuteTime(Date executeTime) {
        this.executeTime = executeTime.getTime() / 1000;
    }

    /**
     * Minutes since local midnight of the execute time, e.g. 07:30 gives 7*60+30 = 450; with no
     * time set it uses the current clock.
     */
    public int getCode() {
        int hour = getExecuteTimeDate().getHours();
        int min = getExecuteTimeDate().getMinutes();
        return hour * 60 + min;
    }

    public Date getExecuteTimeDate() {
        if (executeTime == 0) {
            return new Date();
        } else {
            return new Date(executeTime * 1000);
        }
    }

    public int getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(int deviceId) {
        this.deviceId = deviceId;
    }

    public int getSerial() {
        return serial;
    }

    public void setSerial(int serial) {
        this.serial = serial;
    }

    public int getPeriod() {
        return period;
    }

    /**
     * Keeps only the low eight bits, which hold the whole day mask.
     */
    public byte getRepeatByte() {
        return (byte) period;
    }


    public void setPeriod(int period) {
        this.period = period;
    }

    public int getLastModifyDate() {
        return lastModifyDate;
    }

    public void setLastModifyDate(int lastModifyDate) {
        this.lastModifyDate = lastModifyDate;
    }

    /**
     * Byte-array form of the modification stamp, converted with ByteUtils.bytesToInt.
     */
    public void setLastModifyDate(byte[] timeBytes) {
        this.lastModifyDate = ByteUtils.bytesToInt(timeBytes);
    }

    public int getLastModifyUser() {
        return lastModifyUser;
    }

    public void setLastModifyUser(int lastModifyUser) {
        this.lastModifyUser = lastModifyUser;
    }

    public int getUsed() {
        return enabled;
    }

    /**
     * True only for the code 1, while getUsed hands back the raw stored code.
     */
    public boolean getEnabled() {
        return enabled == 1;
    }

    public void setEnabled(int enabled) {
        this.enabled = enabled;
    }

    /**
     * Subclasses build the protocol frames for this timer on the given device and fill the timer
     * from a received byte array.
     */
    public abstract byte[] getUpdateTimingCMD(OgeCommonDeviceModel device);

    public abstract byte[] getAddTimingCMD(OgeCommonDeviceModel device);

    public abstract byte[] getDeleteTimingCMD(OgeCommonDeviceModel device);

    public abstract void fillTiming(byte[] seralArray, OgeCommonDeviceModel device);

    /**
     * Rebuilds the Date for the local day containing datatime (seconds) with hour and minute
     * replaced and seconds dropped. It formats to yyyy-MM-dd-HH-mm, swaps fields 3 and 4 for
     * zero-padded values (7 and 5 become "07" and "05") and parses back. Parsing is lenient by
     * default, so an hour of 24 rolls into the next day; if parsing fails, the unmodified datatime
     * Date is returned.
     */
    @SuppressWarnings("static-access")
    public static Date timeToDate(long datatime, int hour, int minite) {
        Date date = new Date(datatime * 1000);
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm", Locale.getDefault());
        String dStr = sdf.format(date);
        L.i("TIMING", "----------timeToDate------" + dStr + "hour=" + hour + "minite" + minite);
        String[] strs = dStr.split("-");
        String hourStr = hour >= 10 ? hour + "" : "0" + hour;
        String minStr = minite >= 10 ? minite + "" : "0" + minite;
        strs[3] = hourStr;
        strs[4] = minStr;
        String dStr2 = "";
        for (int i = 0; i < strs.length - 1; i++) {
            dStr2 += strs[i];
            dStr2 += "-";
        }
        dStr2 += strs[strs.length - 1];
        L.i("TIMING", "----------timeToDate------dStr2" + dStr2);

        try {
            date = sdf.parse(dStr2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    /**
     * Same rebuild on today's date; on a parse failure it returns the current moment with its
     * seconds intact.
     */
    @SuppressWarnings("static-access")
    public static Date timeToDate(int hour, int minite) {
        Date date = new Date();
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd-HH-mm");
        String dStr = sdf.format(date);
        String[] strs = dStr.split("-");
        String hourStr = hour >= 10 ? hour + "" : "0" + hour;
        String minStr = minite >= 10 ? minite + "" : "0" + minite;
        strs[3] = hourStr;
        strs[4] = minStr;
        String dStr2 = "";
        for (int i = 0; i < strs.length - 1; i++) {
            dStr2 += strs[i];
            dStr2 += "-";
        }
        dStr2 += strs[strs.length - 1];

        try {
            date = sdf.parse(dStr2);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public String getRepeatString(View view) {
        return getRepeatString(view, " ");
    }

    /**
     * Weekend text when only Saturday and Sunday are set; otherwise once, every day or workdays
     * for the masks 0x00, 0xFE and 0x3E (Monday to Friday), or else each set day from Monday to
     * Sunday joined by "、", e.g. 0x82 gives Monday、Sunday.
     */
    public String getRepeatString(View view, String sign) {
        ArrayList<String> strs = new ArrayList<String>();
        String s = "、";
        StringBuilder sb = new StringBuilder("");
        String str = "";
        if (isWeekend()) {//周末模式
            str = view.getResources().getString(R.string.Linkage_work_time_weekend);
        } else {//非周末模式
            // temp is a signed byte; in the & tests it widens with sign extension, so the Sunday
            // bit (byte -128) still yields 0x80.
            byte temp = (byte) period;
            if (temp == 0) {
                // 单次
                strs.add(view.getResources().getString(
                        R.string.Linkage_work_time_once));
            } else if (temp == (byte) 0xFE) {
                // 每星期重复
                strs.add(view.getResources().getString(
                        R.string.Linkage_work_time_everyday));
            } else if (temp == (byte) 0x3E) {
                // 周一到周五重复
                strs.add(view.getResources().getString(
                        R.string.Linkage_work_time_workday));
            } else {
                if ((temp & 0x02) == 0x02) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Mon));
                }
                if ((temp & 0x04) == 0x04) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Tue));
                }
                if ((temp & 0x08) == 0x08) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Wed));
                }
                if ((temp & 0x10) == 0x10) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Thu));
                }
                if ((temp & 0x20) == 0x20) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Fri));
                }
                if ((temp & 0x40) == 0x40) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Sat));
                }
                if ((temp & 0x80) ==0x80) {
                    strs.add(view.getResources().getString(
                            R.string.Linkage_work_time_Sun));
                }
            }
            for (int i = 0; i < strs.size() - 1; i++) {
                sb.append(strs.get(i));
                sb.append(s);
            }
            // A mask with only bit 0x01 set names no day, leaving the list empty, so the text
            // falls back to once.
            if (strs.size() == 0) {
                sb.append(view.getResources().getString(R.string.Linkage_work_time_once));
            } else {
                sb.append(strs.get(strs.size() - 1));
            }
            str = sb.toString();
        }
        return str;
    }

    /**
     * Masks to the low byte, so only exactly 0x40|0x80 = 0xC0 counts; 0xC2, with Monday added,
     * does not.
     */
    public boolean isWeekend() {
        return (period & 0xFF) == 0xC0;
    }

    /**
     * Finds the stored user-device record pairing this device with the SDK's current uid.
     */
    protected OgeDeviceOfUser getOgeDeviceOfUser(OgeCommonDeviceModel device) {
        int uid = SeeTimeSmartSDK.getInstance().getUid();
        return OgeDeviceOfUser.findByDeviceAndUid(device.getDeviceID(), uid);
    }
}
