/*
 * Holds two broadcast action strings, one for a successful device configuration and one for
 * logout.
 */
package com.dalvevio.common.constant;

public class BroadcastConstants {

    public static final String BC_CONFIG_SUCCESS = "com.dalvevio.superapp.DeviceConfigModule.STA.SUCCESS";
    public static final String BC_LOGOUT = "com.dalvevio.superapp.LOGOUT";

}
