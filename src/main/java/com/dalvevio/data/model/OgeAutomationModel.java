/*
 * Holds one automation, in which a condition on a main device triggers tasks on other devices, and
 * turns its period and times into display text. The condition lives in the main device and
 * condition fields and is removed by clearCondition, while the tasks live in a list created on
 * first access. Static helpers convert between Unix seconds and the local day and clock, and
 * periodText renders a period bitmask. Clones are shallow, so a copy shares its task list with the
 * original.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;
import android.view.View;

import com.dalvevio.data.R;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 自动化（联动）：主设备满足条件时，其他设备执行任务
 * （0x1521 列表项 / 0x1522 详情，0x1523/0x1524 新建、修改）
 */
public class OgeAutomationModel implements Serializable, Cloneable {
    private int automationID;
    private String name;
    private boolean enable;
    /**
     * 重复周期，同 OgeCommonTiming.period：0x80 周日，0x02~0x40 周一~周六，0xFE 每天
     */
    private int period;
    /**
     * 生效时段的开始、结束时间（Unix 时间戳，秒）
     */
    private int startTime;
    private int endTime;
    /**
     * 执行后是否发送消息通知
     */
    private boolean msgEnable;
    /**
     * 条件所在的主设备
     */
    private int mainDeviceID;
    private String mainDeviceName;
    /**
     * 条件类型，小于 0 表示还没有设置条件
     */
    private int conditionType = -1;
    /**
     * 条件内容：类型 1、3 为状态值，类型 2 为 "状态_时间"
     */
    private String conditionContent;
    private String conditionDesp;
    private String conditionStateJson;
    /**
     * 各任务的设备id，逗号分隔
     */
    private String taskDIDs;
    /**
     * Stays null until getOgeAutomationTaskModels first runs; the setter may put null back, and
     * the next read then replaces it with an empty list.
     */
    private List<OgeAutomationTaskModel> mOgeAutomationTaskModels;

    public int getAutomationID() {
        return automationID;
    }

    public void setAutomationID(int automationID) {
        this.automationID = automationID;
    }

    public String getName() {
        // Returns "" for a null or empty name, so callers need no null check. getConditionDesp and
        // getConditionStateJson follow the same rule, while getConditionContent and
        // getMainDeviceName may return null.
        return TextUtils.isEmpty(name) ? "" : name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public byte getRepeatByte() {
        // Keeps only the low 8 bits: period 0x1FE gives 0xFE, which comes back as the signed byte
        // -2.
        return (byte) period;
    }

    public int getStartTime() {
        return startTime;
    }

    public void setStartTime(int startTime) {
        this.startTime = startTime;
    }

    public int getEndTime() {
        return endTime;
    }

    public void setEndTime(int endTime) {
        this.endTime = endTime;
    }

    public boolean isMsgEnable() {
        return msgEnable;
    }

    public void setMsgEnable(boolean msgEnable) {
        this.msgEnable = msgEnable;
    }

    public int getMainDeviceID() {
        return mainDeviceID;
    }

    public void setMainDeviceID(int mainDeviceID) {
        this.mainDeviceID = mainDeviceID;
    }

    public String getMainDeviceName() {
        return mainDeviceName;
    }

    public void setMainDeviceName(String mainDeviceName) {
        this.mainDeviceName = mainDeviceName;
    }

    public int getConditionType() {
        return conditionType;
    }

    public void setConditionType(int conditionType) {
        this.conditionType = conditionType;
    }

    public String getConditionContent() {
        return conditionContent;
    }

    public void setConditionContent(String conditionContent) {
        this.conditionContent = conditionContent;
    }

    public String getConditionDesp() {
        return TextUtils.isEmpty(conditionDesp) ? "" : conditionDesp;
    }

    public void setConditionDesp(String conditionDesp) {
        this.conditionDesp = conditionDesp;
    }

    public String getConditionStateJson() {
        return TextUtils.isEmpty(conditionStateJson) ? "" : conditionStateJson;
    }

    public void setConditionStateJson(String conditionStateJson) {
        this.conditionStateJson = conditionStateJson;
    }

    public String getTaskDIDs() {
        return taskDIDs;
    }

    public void setTaskDIDs(String taskDIDs) {
        this.taskDIDs = taskDIDs;
    }

    public List<OgeAutomationTaskModel> getOgeAutomationTaskModels() {
        // Creates the list lazily so callers can add tasks to the returned object directly;
        // toString goes through this getter too, so printing a model also creates the list.
        if (mOgeAutomationTaskModels == null) {
            mOgeAutomationTaskModels = new ArrayList<>();
        }
        return mOgeAutomationTaskModels;
    }

    public void setOgeAutomationTaskModels(List<OgeAutomationTaskModel> ogeAutomationTaskModels) {
        mOgeAutomationTaskModels = ogeAutomationTaskModels;
    }

    /**
     * 去掉条件（主设备及其条件）
     */
    public void clearCondition() {
        // Resets only the condition side: name, period, times and tasks are kept. conditionType
        // goes back to -1, the same value a new model starts with.
        mainDeviceID = 0;
        mainDeviceName = null;
        conditionType = -1;
        conditionContent = null;
        conditionDesp = null;
        conditionStateJson = null;
    }

    @Override
    public OgeAutomationModel clone() {
        try {
            // Object.clone copies field by field, so the clone shares the same task list and
            // strings, and changing a task through one model changes it in the other. The catch
            // cannot fire, because the class implements Cloneable.
            return (OgeAutomationModel) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new AssertionError(e);
        }
    }

    public String getRepeatString(View view) {
        return periodText(view, period);
    }

    /**
     * 重复周期的文字（与 OgeCommonTiming.getRepeatString 相同）
     */
    static String periodText(View view, int period) {
        // Checked on the low byte before anything else: 0xC0 is Saturday (0x40) plus Sunday (0x80)
        // and shows the weekend text.
        if ((period & 0xFF) == 0xC0) {
            return view.getResources().getString(R.string.Linkage_work_time_weekend);
        }
        // Narrowing keeps the low 8 bits; the comparisons below cast their constants to byte as
        // well, so 0xFE matches as -2.
        byte temp = (byte) period;
        if (temp == 0) {
            return view.getResources().getString(R.string.Linkage_work_time_once);
        } else if (temp == (byte) 0xFE) {
            return view.getResources().getString(R.string.Linkage_work_time_everyday);
        } else if (temp == (byte) 0x3E) {
            // 0x3E is the bits 0x02 through 0x20 together, Monday to Friday.
            return view.getResources().getString(R.string.Linkage_work_time_workday);
        }
        // Entry i of bits pairs with day name i, from Monday (0x02) to Sunday (0x80). Bit 0x01 has
        // no day, so 0x0A gives Monday、Wednesday, and 0xFF lists all seven days rather than the
        // everyday text.
        int[] bits = {0x02, 0x04, 0x08, 0x10, 0x20, 0x40, 0x80};
        int[] names = {R.string.Linkage_work_time_Mon, R.string.Linkage_work_time_Tue, R.string.Linkage_work_time_Wed,
                R.string.Linkage_work_time_Thu, R.string.Linkage_work_time_Fri, R.string.Linkage_work_time_Sat,
                R.string.Linkage_work_time_Sun};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < bits.length; i++) {
            if ((temp & bits[i]) == bits[i]) {
                if (sb.length() != 0) {
                    sb.append("、");
                }
                sb.append(view.getResources().getString(names[i]));
            }
        }
        // Reached when no day bit is set; for example, period 0x01 falls back to the once text.
        if (sb.length() == 0) {
            sb.append(view.getResources().getString(R.string.Linkage_work_time_once));
        }
        return sb.toString();
    }

    /**
     * 今天 0 点（Unix 时间戳，秒）
     */
    public static int getTodayZeroSecond() {
        return getTimeAfterSetHourOfTheDay(false, 0);
    }

    /**
     * 明天 0 点（Unix 时间戳，秒）
     */
    public static int getTomorrowZeroSecond() {
        return getTimeAfterSetHourOfTheDay(true, 0);
    }

    /**
     * 今天（或明天）的 hour 点整（Unix 时间戳，秒）
     */
    public static int getTimeAfterSetHourOfTheDay(boolean tomorrow, int hour) {
        // Uses the device's default time zone and today's date, so the result is local midnight,
        // or the given hour, in seconds.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        if (tomorrow) {
            // The day is added after the hour is set, and Calendar rolls over months and years, so
            // the last day of a month moves to the first of the next.
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }
        return (int) (calendar.getTimeInMillis() / 1000);
    }

    /**
     * 时间（Unix 时间戳，秒）的 时:分
     */
    public static String getTimeFormatString(int time) {
        // time * 1000L is computed as a long: 1,700,000,000 seconds times 1000 is beyond the int
        // range.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(new Date(time * 1000L));
    }

    /**
     * 时间（Unix 时间戳，秒）是几点
     */
    public static int getTimeFormatStringHH(int time) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time * 1000L);
        return calendar.get(Calendar.HOUR_OF_DAY);
    }

    @Override
    public String toString() {
        return "OgeAutomationModel{" +
                "automationID=" + automationID +
                ", name='" + name + '\'' +
                ", enable=" + enable +
                ", period=" + period +
                ", startTime=" + startTime +
                ", endTime=" + endTime +
                ", msgEnable=" + msgEnable +
                ", mainDeviceID=" + mainDeviceID +
                ", mainDeviceName='" + mainDeviceName + '\'' +
                ", conditionType=" + conditionType +
                ", conditionContent='" + conditionContent + '\'' +
                ", conditionDesp='" + conditionDesp + '\'' +
                ", taskDIDs='" + taskDIDs + '\'' +
                ", tasks=" + getOgeAutomationTaskModels() +
                '}';
    }
}
