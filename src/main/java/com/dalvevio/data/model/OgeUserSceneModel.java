/*
 * Serializable model of one user scene: its id, sort order, type, name, icon, notify flag,
 * comma-separated task and task-device id strings next to a task object list, and an optional
 * timed run. The execution time is held in Unix seconds. setExecuteTime(Date), getExecuteTimeDate
 * and getHourAndMinuteText convert it to and from Date or clock text, and they treat zero as the
 * current moment. The repeat period is kept as an int. getRepeatByte narrows it to one byte, and
 * its text comes from OgeAutomationModel.periodText.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;
import android.view.View;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 用户场景（0x1501 列表项 / 0x1502 详情，0x1503/0x1504 新建、修改）
 */
public class OgeUserSceneModel implements Serializable {
    private int sceneID;
    private int sortNum;
    /**
     * 场景类型，决定图标
     */
    private int type;
    private String sceneName;
    private int iconID;
    /**
     * 执行后是否发送消息通知
     */
    private boolean msgEnable;
    /**
     * 各任务id，逗号分隔
     */
    private String taskIDs;
    /**
     * 各任务的设备id，逗号分隔，与 taskIDs 一一对应
     */
    private String taskDIDs;
    private List<OgeUserSceneTaskModel> mOgeUserSceneTaskModels;

    /**
     * 定时执行：是否开启、执行时间（Unix 时间戳，秒）、重复周期（同 OgeCommonTiming.period）
     */
    private boolean timingEnable;
    private long executeTime;
    private int period;

    public int getSceneID() {
        return sceneID;
    }

    public void setSceneID(int sceneID) {
        this.sceneID = sceneID;
    }

    public void setSortNum(int sortNum) {
        this.sortNum = sortNum;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getSceneName() {
        // Never returns null: a null or empty name becomes "", so callers can use the result
        // without a null check.
        return TextUtils.isEmpty(sceneName) ? "" : sceneName;
    }

    public void setSceneName(String sceneName) {
        this.sceneName = sceneName;
    }

    public int getIconID() {
        return iconID;
    }

    public void setIconID(int iconID) {
        this.iconID = iconID;
    }

    public boolean isMsgEnable() {
        return msgEnable;
    }

    public void setMsgEnable(boolean msgEnable) {
        this.msgEnable = msgEnable;
    }

    public String getTaskIDs() {
        return taskIDs;
    }

    public void setTaskIDs(String taskIDs) {
        this.taskIDs = taskIDs;
    }

    public String getTaskDIDs() {
        return taskDIDs;
    }

    public void setTaskDIDs(String taskDIDs) {
        this.taskDIDs = taskDIDs;
    }

    public List<OgeUserSceneTaskModel> getOgeUserSceneTaskModels() {
        // Creates the list on first access, so the result is never null. The field itself is
        // returned, so adding to it changes this model.
        if (mOgeUserSceneTaskModels == null) {
            mOgeUserSceneTaskModels = new ArrayList<>();
        }
        return mOgeUserSceneTaskModels;
    }

    public void setOgeUserSceneTaskModels(List<OgeUserSceneTaskModel> ogeUserSceneTaskModels) {
        mOgeUserSceneTaskModels = ogeUserSceneTaskModels;
    }

    public boolean isTimingEnable() {
        return timingEnable;
    }

    public void setTimingEnable(boolean timingEnable) {
        this.timingEnable = timingEnable;
    }

    public long getExecuteTime() {
        return executeTime;
    }

    public void setExecuteTime(long executeTime) {
        this.executeTime = executeTime;
    }

    public void setExecuteTime(Date executeTime) {
        // The date must not be null. Milliseconds become seconds by integer division, so 90500 ms
        // is stored as 90 and the sub-second part is lost.
        this.executeTime = executeTime.getTime() / 1000;
    }

    public Date getExecuteTimeDate() {
        // A time of zero, which is the field's default, yields the current moment instead of the
        // 1970 epoch.
        if (executeTime == 0) {
            return new Date();
        } else {
            // The seconds are multiplied as a long, so large timestamps do not overflow int
            // arithmetic.
            return new Date(executeTime * 1000);
        }
    }

    /**
     * 执行时间的时:分
     */
    public String getHourAndMinuteText() {
        // Formats in the default time zone and locale. A new SimpleDateFormat is built on each
        // call, so no formatter instance is shared.
        return new SimpleDateFormat("HH:mm", Locale.getDefault()).format(getExecuteTimeDate());
    }

    public int getPeriod() {
        return period;
    }

    public void setPeriod(int period) {
        this.period = period;
    }

    public byte getRepeatByte() {
        // The narrowing cast keeps only the low 8 bits: a period of 127 stays 127, while 200
        // becomes -56 as a signed byte.
        return (byte) period;
    }

    /**
     * 重复周期的文字，同 OgeCommonTiming.getRepeatString
     */
    public String getRepeatString(View view) {
        return OgeAutomationModel.periodText(view, period);
    }
}
