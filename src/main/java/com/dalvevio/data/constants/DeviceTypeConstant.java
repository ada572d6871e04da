/*
 * Collects integer codes for device types and major and minor version numbers as public static
 * final int fields, which are compile-time constants copied into the classes that use them, so
 * changing a value means rebuilding those classes. Many values repeat across names: DOWN_LIGHT and
 * S201 are both 0xA1, and SWITCH_MAJOR_VERSION and SWITCH_DL01 are both 0x03. A code alone
 * therefore cannot be mapped back to one name, and a single switch over these fields would hit
 * duplicate case labels.
 */
package com.dalvevio.data.constants;

public class DeviceTypeConstant {

    public static final int FISH_MAJOR_VERSION = 0x02;
    public static final int FISH_MINOR_VERSION = 0x01;
    /**
     * S20
     */
    public static final int PLUG_MAJOR_VERSION = 0x01;

    /*弱电面板灯控 议事桌灯*/
    public static final int DOWN_LIGHT = 0xA1;
    /*S201*/
    public static final int S201 = 0xA1;
    /*S202*/
    public static final int S202 = 0xA7;
    /*S203*/
    public static final int S203 = 0xA8;
    public static final int VOICE_LIGHT = 0xA0;

    /**
     * 弱电三路开关
     */
    public static final int SWITCH_DL03 = 0x04;


    /**
     * 灯控
     */
    public static final int LIGHT_MAJOR_VERSION = 0x08;
    /**
     * LIGHT_F1 through LIGHT_FC each equal the hex digits in their name, giving twelve consecutive
     * values from 0xF1 to 0xFC.
     */
    public static final int LIGHT_F1 = 0xF1;
    public static final int LIGHT_F2 = 0xF2;
    public static final int LIGHT_F3 = 0xF3;
    public static final int LIGHT_F4 = 0xF4;
    public static final int LIGHT_F5 = 0xF5;
    public static final int LIGHT_F6 = 0xF6;
    public static final int LIGHT_F7 = 0xF7;
    public static final int LIGHT_F8 = 0xF8;

    public static final int LIGHT_F9 = 0xF9;
    public static final int LIGHT_FA = 0xFA;
    public static final int LIGHT_FB = 0xFB;
    public static final int LIGHT_FC = 0xFC;

    /**
     * 电蒸锅
     */
    public static final int SPLC_MAJOR_VERSION = 0x0D;
    /**
     * The value is carried in the name here, as in COOKER_0x01 and FAN_0x01, and all three share
     * 0x01.
     */
    public static final int SPLC_0x01 = 0x01;
    /**
     * 电蒸锅2
     */
    public static final int SPLC_0x03 = 0x03;

    /**
     * 电炖锅
     */
    public static final int COOKER_MAJOR_VERSION = 0x05;

    /**
     * 万能风扇
     */
    public static final int FAN_MAJOR_VERSION = 0x0B;

    /**
     * 两路智能插座
     */
    public static final int SWITCH_MAJOR_VERSION = 0x03;

    /**
     * 热水煲 + 投币式台灯
     */
    public static final int WATER_HEATING_MAJOR_VERSION = 0x06;

    /**
     * 插座 两路接口开关
     */
    public static final int SWITCH_DL01 = 0x03;

    /*温润智能杯*/
    public static final int MUSH_LIGHT = 0x02;


    public static final int S204 = 0x0B;

    /**
     * XIDING_LIGHT to QJD_LIGHT run from 0x04 to 0x07, and SA01 follows at 0x08, which is the same
     * value as LIGHT_MAJOR_VERSION.
     */
    public static final int XIDING_LIGHT = 0x04;
    public static final int LIULI_LIGHT = 0x05;
    public static final int QIUPAO_LIGHT = 0x06;
    public static final int QJD_LIGHT = 0x07;
    public static final int SA01 = 0x08;
    public static final int CLOCK_LIGHT = 0x03;
    /*厨电*/
    public static final int COOKER_0x01 = 0x01;
    public static final int FAN_0x01 = 0x01;

    /**
     * Java reads the uppercase 0X prefix the same as 0x, so this is 0xE1.
     */
    public static final int WEIPAO_LIGHT = 0XE1;

    /*微逸温静杯*/
    public static final int SM01_IR = 0xB1;
    /*智能遥控器*/
    public static final int TA03 = 0xB3;
    /*发光杯*/
    public static final int TA01 = 0x15;
    /*精油能量器*/
    public static final int TA02 = 0x16;
    /*智能光感探测器*/
    public static final int SU01 = 0x03;
    /*单色灯控*/
    public static final int SU02 = 0x06;
    /*雾化器器*/
    public static final int SF01 = 0x05;
    /*水氧仪*/
    public static final int SC01 = 0x01;

    /**
     * 0x07 equals QJD_LIGHT.
     */
    public static final int SE01 = 0x07;
    /*温润智能杯S*/
    public static final int SM01 = 0x0A;
    /*洗牙器*/
    public static final int SM02 = 0x09;
    /*智能电灌溉器*/
    public static final int SC71 = 0x02;
    /*彩光雾化器*/
    public static final int SC02 = 0x04;
    /*模式开关*/
    public static final int LIGHT_SWITCH = 0x04;
    /*单火线 调光控*/
    public static final int SW00102 = 0xA4;
    /*零火线 调光控*/
    public static final int SW001010 = 0xA3;
}
