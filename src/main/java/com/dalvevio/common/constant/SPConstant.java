/*
 * Holds the key names used to save and read values in persistent key-value storage. Entries cover
 * the last user, the login model, the language, the Wi-Fi password, LAN login credentials, a
 * local-network flag, the nickname, the bitmap path, and cached JSON lists. Several of these lists
 * have a companion version key stored under a separate entry.
 */
package com.dalvevio.common.constant;

/**
 * 文件储存KEY值
 */
public class SPConstant {

    /**
     * Stored entries are found by the string value, not the constant name, so editing a value
     * stops the code from finding data already saved under the old key.
     */
    static public final String LAST_USER = "LAST_USER";
    /**
     * The stored key is "OgeUserLoginBean", not the constant's name, so searches of saved data
     * must use that string.
     */
    public static final String LB_INFO_MODEL = "OgeUserLoginBean";
    public static final String LANG_KEY = "LANG_KEY";

    //WIFI密码
    public static final String WIFI_PWD = "wifi_pwd";
    /*
     * SettingModule  支持的设备列表版本
     * */
    static public final String GetAppShowList_Version = "GetAppShowList_Version";
    /*
     * SettingModule   保存支持的设备列表json数据
     * */
    static public final String GetAppShowList = "GetAppShowList";
    /*
     * SettingModule   虚拟设备列表版本
     * */
    static public final String GetAppShowVirtualList_Version = "GetAppShowVirtualList_Version";
    /*
     * SettingModule   虚拟设备列表json数据
     * */
    static public final String GetAppShowVirtualList = "GetAppShowVirtualList";
    /*
     * SettingModule  支持的设备图标列表
     * */
    static public final String GetAppShowDeviceICONS = "GetAppShowDeviceICONS";

  /*
   *    SettingModule   区域列表版本
  */
    static public final String GetAreaList_VERSION = "GetAreaList_Version";

    /*
    *   SettingModule  保存区域列表json数据
    * */
    static public final String GetAreaList = "GetAreaList";

    /*
    * SettingModule  灯类型列表版本
    * */
    static public final String GetLampType_VERSION = "GetLampType_Version";
    /*
    * SettingModule  保存灯类型列表json数据
    * */
    static public final String GetLampType = "GetLampType";
    /*
    * SettingModule  保存配置的信息
    * */
    static public final String GetConfigList = "GetConfigList";
    /*
    * SettingModule   保存配置信息json的版本
    * */
    static public final String GetConfigList_VERSION = "GetConfigList_Version";

    /*
    * SettingModule  保存Bitmap的存储路径
    * */
    static public final String BITMAP_LIST_PATH = "Bitmap_list_path";

    /**
     * AR家居的品牌列表
     */
    public static final String AR_DEVICE_BRAND_LIST = "AR_DEVICE_BRAND_LIST";
    /**
     * 昵称
     */
    public static final String NICKNAME = "nick_name";

    //局域网用户名密码
    public static final String MAC_LOGIN_UID = "macLoginUID";
    public static final String MAC_LOGIN_PWD = "macLoginPWD";

    //是否为局域网
    public static final String IS_LOCAL = "is_local";

}
