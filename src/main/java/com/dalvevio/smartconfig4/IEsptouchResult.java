package com.dalvevio.smartconfig4;

/**
 * smartconfig 任务的结果
 */
public interface IEsptouchResult {
    /**
     * 任务是否被取消
     */
    boolean isCancelled();

    /**
     * 配置是否成功
     */
    boolean isSuc();

    /**
     * 设备返回的用户数据，没有时为null
     */
    byte[] getUserData();
}
