/*
 * Contract for one server connection: setup and teardown through init and deInit, connecting and
 * disconnecting, state checks, sending either a built IRequest or raw bytes, recording the last
 * response time, stopping the heartbeat, and flags for the login button and login success.
 */
package com.dalvevio.common2;

import com.dalvevio.data.bean.OgeUserLoginBean;

public interface IConnection {
    /**
     * 初始化连接
     */
    void init();


    /**
     * 反初始化
     */
    void deInit();

    /**
     * 连接服务端
     */
    void connectToServer();

    /**
     * 断开服务端连接
     */
    void disconnectServer();

    /**
     * 判断连接是否正在连接
     *
     * @return
     */
    boolean isConnecting();

    boolean isConnected();

    /**
     * 检查服务端的信息
     *
     * @param oRespConnectSvr
     * @return
     */
    boolean checkServerInfo(OgeUserLoginBean oRespConnectSvr);


    /**
     * 发送数据到服务端
     *
     * @param request
     * @return
     */
    boolean send(IRequest request);

    boolean send(byte[] data);

    long getLastResonseTime();

    void setLastResonseTime(long lastResponseTime);

    void stopSendHeart();

    void setClickLoginBtn(boolean clickLoginBtn);

    void setLoginSuccess(boolean loginSuccess);
}
