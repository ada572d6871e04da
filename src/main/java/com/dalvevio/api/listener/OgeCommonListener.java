package com.dalvevio.api.listener;

/**
 * 通用监听器
 */
public interface OgeCommonListener {
}
