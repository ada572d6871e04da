/*
 * Declares a listener with one no-argument callback for a received infrared signal, plus a fixed
 * string KEY.
 */
package com.dalvevio.api.listener;

/**
 * 红外遥控学习信号监听器
 */
public interface OgeIRLearnSingalListener extends OgeCommonListener {

    public static final String KEY = "OgeIRLearnSingalListener";

    void didReceiveInfraredSignal();
}
