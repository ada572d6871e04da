/*
 * Holds one task action record (target device, delay, action type and its content, description and
 * state JSON) as a LitePal DataSupport row that is also Serializable. Setters store values as
 * given, while the three string getters turn null or empty into "" and keep that value. Equality
 * and hashing depend on taskID alone.
 */
package com.dalvevio.data.model;

import android.text.TextUtils;

import java.io.Serializable;

import org.litepal.annotation.Column;
import org.litepal.crud.DataSupport;

public class OgeCommonTaskModel extends DataSupport implements Serializable {
    public static final String PASS_KEY = "OgeCommonTaskModel";
    protected int deviceID;

    /**
     * Marked ignore, so LitePal neither writes nor reads deviceName and isCondition; they exist
     * only on the in-memory object and in Java serialization.
     */
    @Column(ignore = true)
    protected String deviceName;
    @Column(ignore = true)
    protected boolean isCondition;
    protected int applianceID; //自定义设备的ID

    protected int taskID;
    protected int delayTime;
    protected int actionType;
    protected String actionContent;
    protected String actionDesp;
    protected String actionStateJson;

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public boolean isCondition() {
        return isCondition;
    }

    public void setCondition(boolean condition) {
        isCondition = condition;
    }

    public int getDeviceID() {
        return deviceID;
    }

    public void setDeviceID(int deviceID) {
        this.deviceID = deviceID;
    }

    public int getTaskID() {
        return taskID;
    }

    public void setTaskID(int taskID) {
        this.taskID = taskID;
    }

    public int getDelayTime() {
        return delayTime;
    }

    public void setDelayTime(int delayTime) {
        this.delayTime = delayTime;
    }

    public int getActionType() {
        return actionType;
    }

    public void setActionType(int actionType) {
        this.actionType = actionType;
    }

    public String getActionContent() {
        // A null field is overwritten with "" on first read, so the getter never returns null and
        // the field stays non-null afterwards; the same pattern applies to actionDesp and
        // actionStateJson.
        if (TextUtils.isEmpty(actionContent)) actionContent = "";
        return actionContent;
    }

    public void setActionContent(String actionContent) {
        this.actionContent = actionContent;
    }

    public String getActionDesp() {
        if (TextUtils.isEmpty(actionDesp)) actionDesp = "";
        return actionDesp;
    }

    public void setActionDesp(String actionDesp) {
        this.actionDesp = actionDesp;
    }

    public String getActionStateJson() {
        if (TextUtils.isEmpty(actionStateJson)) actionStateJson = "";
        return actionStateJson;
    }

    public void setActionStateJson(String actionStateJson) {
        this.actionStateJson = actionStateJson;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;
        OgeCommonTaskModel that = (OgeCommonTaskModel) o;
        // Only taskID is compared, so two models with different devices or actions but the same
        // taskID are equal; for example, a HashSet already holding a model with taskID 5 rejects
        // any other model with taskID 5.
        return taskID == that.taskID;
    }

    public int getApplianceID() {
        return applianceID;
    }

    public void setApplianceID(int applianceID) {
        this.applianceID = applianceID;
    }

    @Override
    public int hashCode() {
        // Returns taskID directly so that equal objects, which share a taskID, always have the
        // same hash.
        return taskID;
    }

    @Override
    public String toString() {
        // Reads the raw fields, so an unread null string prints as null here, and applianceID is
        // left out of the output.
        return "OgeCommonTaskModel{" +
                "deviceID=" + deviceID +
                ", deviceName='" + deviceName + '\'' +
                ", taskID=" + taskID +
                ", delayTime=" + delayTime +
                ", actionType=" + actionType +
                ", actionContent='" + actionContent + '\'' +
                ", actionDesp='" + actionDesp + '\'' +
                ", actionStateJson='" + actionStateJson + '\'' +
                ", isCondition=" + isCondition +
                "} " + super.toString();
    }
}
