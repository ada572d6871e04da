/*
 * Declares a listener for one-key matching: a start callback with a success flag, a no-argument
 * result callback and a stop callback, plus a fixed string KEY.
 */
package com.dalvevio.api.listener;

/**
 * 一键配色监听器（一键配色中监听）
 */
public interface OgeOneKeyMatchListener extends OgeCommonListener {

    public static final String KEY = "OgeOneKeyMatchListener";

    /**
     * 一键配色开始结果
     */
    void didStartOneKeyMatch(boolean isSuccess);

    /**
     * 收到一键配色结果
     */
    void didReceiveMatchResult();

    /**
     * 一键配色真正结束
     */
    void didStopOneKeyMatch();
}
