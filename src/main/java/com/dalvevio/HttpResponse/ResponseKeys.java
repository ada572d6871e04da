/*
 * String constants for four response key names and for two encryption-way values: no encryption
 * and default AES.
 */
package com.dalvevio.HttpResponse;

public class ResponseKeys {
    /**
     * 信息
     */
    public static final String MSG = "msg";
    /**
     * 错误码
     */
    public static final String ERROR_CODE = "errorCode";
    /**
     * 加密方式
     */
    public static final String ENCRYPTWAY = "encryptWay";
    /**
     * 数据
     */
    public static final String DATA = "data";
    /**
     * 不加密
     */
    public static final String NONE = "None";
    /**
     * AES默认加密
     */
    public static final String AES_DEFAULT = "AESDefault";
}
