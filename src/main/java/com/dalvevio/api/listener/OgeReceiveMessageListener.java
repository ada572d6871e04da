/*
 * Declares a listener whose single callback passes the int ID of an unread message, plus a KEY
 * string.
 */
package com.dalvevio.api.listener;

/**
 * 消息接收监听器
 */
public interface OgeReceiveMessageListener extends OgeCommonListener {

    public static final String KEY = "OgeReceiveMessageListener";

    /**
     * 收到新消息通知
     * @param messageID 消息ID
     */
    public void didReceiveUnreadMessageWithMessageID(int messageID);
}
