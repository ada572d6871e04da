/*
 * Device constants: the port 10000, name strings for devices and their access points, and one-byte
 * mode codes.
 */
package com.dalvevio.config;

public class DeviceConstants {
    //设备监听的端口号
    public static final int DEVICE_PORT = 10000;
    
    public static final String ST_SWITCH = "STswitch";
    public static final String ST_TATA_SWITCH = "TAswitch";
    public static final String ST_LIGHT = "STlight";
    public static final String SPLC_NAME = "SPLC";
    public static final String PLUG_APNAME = "STPlug";
    public static final String PLUG_TATA_APNAME = "TAPlug";
    /**
     * Begins with PLUG_APNAME, so a prefix test for that name also accepts this one.
     */
    public static final String PLUG_REPEART_APNAME = "STPlugRe";
    public static final String LIGHT_APNAME = "see-time light";
    public static final String LIGHT_APNAME1 = "Wifi smart light";
    public final static String FISH_APNAME = "FishFeed";
    public final static String STCOOKER_NAME = "STCooker";
    public final static String FAN_NAME = "TAFan";
    /**
     * Begins with STCOOKER_NAME, so a prefix test for that name also accepts this one.
     */
    public final static String SVCOOKER_BLE_NAME = "STCooker_Ble_";

    /**
     * The four mode codes 0x01 to 0x04 are distinct single bytes.
     */
    public static final byte AP_STYLE = 0x01;
    public static final byte STA_STYLE = 0x02;
    /**
     * 此类型指的是 配置后该设备自己转发，可手机直连
     */
    public static final byte AP_STA_TOGETHER = 0x04;
    /**
     * 自动模式，设备自动出现APP将其配置好
     */
    public static final byte AUTO_STYLE = 0x03;

}
