package com.dalvevio.superapp.AppConfigModule;

/**
 * APP配置
 */
public class AppConfig {
    /**
     * 名称、账号等写入报文时使用的编码
     */
    public static String DEFAULT_CODE_TYPE = "utf-8";
}
