package com.dalvevio.superapp.MessageModule;

/**
 * 电饭煲消息（511 暂停报错、512 加热完成）的内容，消息 content 字段的 JSON
 */
public class CookerMessage {
    private String DeviceName;
    /**
     * 事件类型：511 时 1~5，512 时 1~3
     */
    private int EventType;

    public String getDeviceName() {
        return DeviceName;
    }

    public int getEventType() {
        return EventType;
    }
}
