/*
 * Holds the task list of a scene message, where each entry gives a device name, a delay, an action
 * text and a result code in which 0 means success; it only exposes getters.
 */
package com.dalvevio.superapp.MessageModule;

import java.util.List;

/**
 * 场景触发消息（411）的内容，消息 content 字段的 JSON
 */
public class SceneMessageContent {
    /**
     * Stays null when nothing assigns it, so callers of getTaskList must handle null.
     */
    private List<TaskListBean> TaskList;

    public List<TaskListBean> getTaskList() {
        return TaskList;
    }

    public static class TaskListBean {
        private String DeviceName;
        private int DelayTime;
        private String ActionDescribe;
        /**
         * 执行结果，0 表示成功
         */
        private int Result;

        public String getDeviceName() {
            return DeviceName;
        }

        public int getDelayTime() {
            return DelayTime;
        }

        public String getActionDescribe() {
            return ActionDescribe;
        }

        public int getResult() {
            return Result;
        }
    }
}
