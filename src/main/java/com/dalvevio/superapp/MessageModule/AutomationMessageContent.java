/*
 * Data holder for an automation message. It carries an automation's id and name, its effective
 * cycle, start and end values, the device and condition involved, an event time and a list of task
 * entries. Each field has a plain getter and setter that store and return the value with no checks
 * or conversion. The nested TaskListBean holds one task's device, delay, action details and result
 * status in the same way.
 */
package com.dalvevio.superapp.MessageModule;

import java.util.List;

public class AutomationMessageContent {
    private int AutomationID;
    private String AutomationName;
    /**
     * Cycle, start and end are kept as raw ints; nothing here relates them to each other or checks
     * their range.
     */
    private int EffectiveCycle;
    private int EffectiveStart;
    private int EffectiveEnd;
    private int DID;
    private String DeviceName;
    private int ConditionType;
    private String ConditionDescribe;
    /**
     * The condition structure is held as a string and is not parsed in this class.
     */
    private String ConditionStructure;
    /**
     * The event time is a string, not a parsed date; no format is enforced here.
     */
    private String EventTime;
    /**
     * Null until setTaskList is called; getTaskList returns this same reference, so changes made
     * through it are seen by this object.
     */
    private List<TaskListBean> TaskList;

    /**
     * Until their setters run, int fields read 0 and the string and list fields read null.
     */
    public int getAutomationID() {
        return AutomationID;
    }

    public void setAutomationID(int AutomationID) {
        this.AutomationID = AutomationID;
    }

    public String getAutomationName() {
        return AutomationName;
    }

    public void setAutomationName(String AutomationName) {
        this.AutomationName = AutomationName;
    }

    public int getEffectiveCycle() {
        return EffectiveCycle;
    }

    public void setEffectiveCycle(int EffectiveCycle) {
        this.EffectiveCycle = EffectiveCycle;
    }

    public int getEffectiveStart() {
        return EffectiveStart;
    }

    public void setEffectiveStart(int EffectiveStart) {
        this.EffectiveStart = EffectiveStart;
    }

    public int getEffectiveEnd() {
        return EffectiveEnd;
    }

    public void setEffectiveEnd(int EffectiveEnd) {
        this.EffectiveEnd = EffectiveEnd;
    }

    public int getDID() {
        return DID;
    }

    public void setDID(int DID) {
        this.DID = DID;
    }

    public String getDeviceName() {
        return DeviceName;
    }

    public void setDeviceName(String DeviceName) {
        this.DeviceName = DeviceName;
    }

    public int getConditionType() {
        return ConditionType;
    }

    public void setConditionType(int ConditionType) {
        this.ConditionType = ConditionType;
    }

    public String getConditionDescribe() {
        return ConditionDescribe;
    }

    public void setConditionDescribe(String ConditionDescribe) {
        this.ConditionDescribe = ConditionDescribe;
    }

    public String getConditionStructure() {
        return ConditionStructure;
    }

    public void setConditionStructure(String ConditionStructure) {
        this.ConditionStructure = ConditionStructure;
    }

    public String getEventTime() {
        return EventTime;
    }

    public void setEventTime(String EventTime) {
        this.EventTime = EventTime;
    }

    public List<TaskListBean> getTaskList() {
        return TaskList;
    }

    /**
     * Stores the given list reference as is and accepts null.
     */
    public void setTaskList(List<TaskListBean> TaskList) {
        this.TaskList = TaskList;
    }

    /**
     * Static, so a task entry can be created without an enclosing message.
     */
    public static class TaskListBean {
        private int TaskID;
        private int DID;
        private String DeviceName;
        /**
         * Delay for this task as a raw int; this class neither converts nor bounds it.
         */
        private int DelayTime;
        private int DevActionID;
        private String ActionContent;
        private String ActionDescribe;
        private String ActionStructure;
        /**
         * Raw status code whose values are not interpreted anywhere in this class.
         */
        private int ResultStatus;

        public int getTaskID() {
            return TaskID;
        }

        public void setTaskID(int TaskID) {
            this.TaskID = TaskID;
        }

        public int getDID() {
            return DID;
        }

        public void setDID(int DID) {
            this.DID = DID;
        }

        public String getDeviceName() {
            return DeviceName;
        }

        public void setDeviceName(String DeviceName) {
            this.DeviceName = DeviceName;
        }

        public int getDelayTime() {
            return DelayTime;
        }

        public void setDelayTime(int DelayTime) {
            this.DelayTime = DelayTime;
        }

        public int getDevActionID() {
            return DevActionID;
        }

        public void setDevActionID(int DevActionID) {
            this.DevActionID = DevActionID;
        }

        public String getActionContent() {
            return ActionContent;
        }

        public void setActionContent(String ActionContent) {
            this.ActionContent = ActionContent;
        }

        public String getActionDescribe() {
            return ActionDescribe;
        }

        public void setActionDescribe(String ActionDescribe) {
            this.ActionDescribe = ActionDescribe;
        }

        public String getActionStructure() {
            return ActionStructure;
        }

        public void setActionStructure(String ActionStructure) {
            this.ActionStructure = ActionStructure;
        }

        public int getResultStatus() {
            return ResultStatus;
        }

        public void setResultStatus(int ResultStatus) {
            this.ResultStatus = ResultStatus;
        }
    }
}
