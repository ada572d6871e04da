package com.dalvevio.common2;

import java.io.Serializable;

public interface IRequest extends Serializable {

    /**
     * 是否需要异步的数据
     * 
     * @return
     */
    boolean isNeedAsyncResponse();

    /**
     * 获取序列号
     * 
     * @return
     */
    short getSerial();

    /**
     * 获取标记
     * 
     * @return
     */
    Object getTag();

    /**
     * 是否响应
     * 
     * @return
     */
    boolean isResponse();

    /**
     * 获取发送的时间
     * 
     * @return
     */
    long getSendTime();

    /**
     * 是否超时
     * 
     * @return
     */
    boolean isTimeout();

    void setSerial(short serial);

    /**
     * 获取回调
     * 
     * @return
     */
    IResponseCallback getResponseCallback();

    long getReceiverAsyncResponseTime();

    long getReceiverResponseTime();

    /**
     * 获取命令字
     * 
     * @return
     */
    int getCommand();

    /**
     * 获取发送的数据
     * 
     * @return
     */
    byte[] getRequestBody();

    /**
     * 是否是本地的请求
     * 
     * @return
     */
    boolean isLocal();


    Object getDevice();

    /**
     * 获取是否是异步响应
     * 
     * @return
     */
    boolean isAsyncResponse();

    /**
     * 获取发送的次数
     * 
     * @return
     */
    int getSendTimes();

    /**
     * 获取超时时间
     * 
     * @return
     */
    int getTimeouts();

}
