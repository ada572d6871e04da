package com.dalvevio.smartconfig4;

import java.util.List;

/**
 * smartconfig 任务：把路由器SSID和密码编码进UDP包长度广播出去
 */
public interface IEsptouchTask {
    /**
     * 执行任务（阻塞，直到超时或被中断）
     *
     * @param expectTaskResultCount 期望的结果数
     */
    List<IEsptouchResult> executeForResults(int expectTaskResultCount);

    /**
     * 中断任务
     */
    void interrupt();
}
