/*
 * Holds SDK-wide settings: fixed UDP multicast and broadcast endpoints, the default text encoding,
 * a config-query id, a remote timeout and a mutable static app id. Call setAPPID before getAPPID
 * or getShortAppID, because both getters throw IllegalArgumentException while the id is null or
 * empty.
 */
package com.dalvevio.common.constant;

import android.text.TextUtils;

public class AppConstant {

    /*固定的UDP组播   应用固定IP和端口号*/
    public static final String LOCALMULTICASTIP = com.dalvevio.server.ServerConfig.Mutilcast.LOCALMULTICASTIP;
    public static final int LOCALMULTICASTPORT = 10003;

    /*固定的UDP广播   应用固定IP和端口号*/
    public static final String LOCALBROADCASTIP = com.dalvevio.server.ServerConfig.LOCAL_HOST;
    public static final int LOCALBROADCASTPORT = 20003;

    /**
     * 默认编码方式
     */
    public static String DEFAULT_CODE_TYPE = "utf-8";
    /**
     * 查询全部配置的id
     */
    public static final String QUERY_CONFIG_ALL = "QUERY_CONFIG_ALL";

    /**
     * app id，getShortAppID 取其前8位
     */
    public static String APPID = "";

    public static String getAPPID() {
        if (TextUtils.isEmpty(APPID)) {
            throw new IllegalArgumentException("Please invoke SeeTimeSmartSDK.initWithAppId('you_appId') " +
                    "in you Application onCreate() method,请调用SDK的初始化方法");
        } else return APPID;
    }

    public static void setAPPID(String APPID) {
        AppConstant.APPID = APPID;
    }

    /**
     * Returns the first 8 characters, so an id shorter than 8 characters makes substring throw
     * StringIndexOutOfBoundsException instead of the IllegalArgumentException above.
     */
    public static String getShortAppID() {
        if (TextUtils.isEmpty(APPID)) {
            throw new IllegalArgumentException("Please invoke SeeTimeSmartSDK.initWithAppId('you_appId') " +
                    "in you Application onCreate() method,请调用SDK的初始化方法");
        } else return APPID.substring(0, 8);
    }

    /**
     * 超时时间 6s
     */
    public static final long REMOTE_TIMEOUT = 60 * 100;

}
