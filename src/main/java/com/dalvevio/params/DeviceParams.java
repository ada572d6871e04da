package com.dalvevio.params;

public class DeviceParams {

    public static int DP_0x0504 = 0x0504;


    /**
     * Select the gateway domain name. If the gateway domain name cannot be connected, select the standby domain name for connection
     */
    public static int DP_0x0201 = 0x0201;
    /**
     * GW communication port
     */
    public static int DP_0x0202 = 0x0202;
    /**
     * Standby domain name
     */
    public static int DP_0x0301 = 0x0301;
    /**
     * standby port
     */
    public static int DP_0x0302 = 0x0302;

    /**
     * The IP address of the device
     */
    public static int DP_0x0401 = 0x0401;


    /**
     * Backup IP address
     */
    public static int DP_0x1401 = 0x1401;

    public static int DP_0x0112 = 0x0112;

    /**
     * Equipment working status PARAM
     */
    public static int DP_0x0A03 = 0x0A03;

}
