/*
 * Declares a listener with one callback taking a boolean for the server connection state, plus a
 * KEY string.
 */
package com.dalvevio.api.listener;

/**
 * 服务器是否连接成功监听器
 */
public interface OgeServerConnectionStateChangedListener extends OgeCommonListener {

    public static final String KEY = "OgeServerConnectionStateChangedListener";

    void didReceiverServerConnectionStateChanged(boolean isConnection);
}
