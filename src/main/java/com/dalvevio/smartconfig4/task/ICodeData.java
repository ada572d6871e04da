package com.dalvevio.smartconfig4.task;

/**
 * 一组要以UDP包长度发送的编码数据
 */
public interface ICodeData {
    /**
     * 编码后的字节
     */
    byte[] getBytes();

    /**
     * 要发送的各个UDP包的长度
     */
    char[] getU8s();
}
